/*
 * Stores the system-created Application in a static field and caches the package's version code,
 * version name and package name from AppUtil.getPackageInfo, then turns StatService debug output
 * off. Activities read the cached fields and call getUserAgent or getAppInfo to build a browser
 * user-agent string and an encoded device and app description for outgoing requests. Both methods
 * depend on onCreate having run first.
 */
package com.garmetro.ybjkthree;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.webkit.WebView;

import com.baidu.mobstat.StatService;
import com.garmetro.ybjkthree.utils.AbDES;
import com.garmetro.ybjkthree.utils.AbJsonUtil;
import com.garmetro.ybjkthree.utils.AppUtil;
import com.garmetro.ybjkthree.utils.NetworkUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class GarmetroApplication extends Application {
    private static GarmetroApplication instance;

    public int versionCode;
    public String versionName;
    public String packageName;

    public static GarmetroApplication getInstance() {
        if (null == instance) {
            instance = new GarmetroApplication();
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned here so getInstance returns the system-created Application for the rest of the
        // process.
        instance = this;
        PackageInfo pkgInfo = AppUtil.getPackageInfo(getApplicationContext());
        versionCode = pkgInfo.versionCode;
        versionName = pkgInfo.versionName;
        packageName = pkgInfo.packageName;
        StatService.setDebugOn(false);
    }

    public String getUserAgent() {
        // The WebView's default user agent is wrapped: the fixed prefix goes first, then the
        // default string, then app tokens ending in packageName/versionName/versionCode. Creating
        // a WebView means this must be called on the main thread.
        String oldUserAgent = new WebView(getApplicationContext()).getSettings().getUserAgentString();
        return "MozillaMobile/10.17 " + oldUserAgent +
                " example.mockexam.app/1.0 RBBrowser/1.0.1 " + this.packageName
                + "/" + this.versionName + "/" + this.versionCode;
    }

    // Device and app info as Base64-encoded JSON
    public String getAppInfo() {
        String brand = Build.BRAND;
        String osVersion = Build.VERSION.RELEASE;
        String imei = AppUtil.getDeviceId(getApplicationContext());
        String deviceName = Build.MODEL;
        // deviceName and model both come from Build.MODEL, so the two keys always hold the same
        // value.
        String model = Build.MODEL;
        String os = "android";
        PackageInfo pkgInfo = AppUtil.getPackageInfo(getApplicationContext());
        String appName = getResources().getString(R.string.app_name);
        String appVersion = pkgInfo.versionName;
        // versionCode is an int; concatenating it with an empty string turns it into its decimal
        // text.
        String appCode = pkgInfo.versionCode + "";
        String netWorkModel = NetworkUtil.GetNetworkType(getApplicationContext());

        Map<String, String> urlParamsMap = new HashMap<>();
        urlParamsMap.put("brand", brand);
        urlParamsMap.put("osVersion", osVersion);
        urlParamsMap.put("imei", imei);
        urlParamsMap.put("deviceName", deviceName);
        urlParamsMap.put("model", model);
        urlParamsMap.put("os", os);
        urlParamsMap.put("appName", appName);
        urlParamsMap.put("appVersion", appVersion);
        urlParamsMap.put("appCode", appCode);
        urlParamsMap.put("wlan", netWorkModel);
        String json = AbJsonUtil.toJson(urlParamsMap);
        try {
            // UTF-8 is always available on Java, so the catch is not expected to run; if it did,
            // the method would return an empty string rather than the unencoded JSON.
            json = AbDES.encodeBase64(json.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            json = "";
        }
        return json;
    }

}
