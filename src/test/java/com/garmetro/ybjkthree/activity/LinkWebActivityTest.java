/*
 * Checks LinkWebActivity's web behaviour against Robolectric's shadow WebView, which records
 * loaded URLs, extra headers and goBack calls instead of using the network. setUp starts the
 * screen with a URL and a title, and each test reads what the shadow recorded.
 */
package com.garmetro.ybjkthree.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.garmetro.ybjkthree.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class LinkWebActivityTest {

    private LinkWebActivity activity;
    private WebView webView;
    private ShadowWebView shadow;

    @Before
    public void setUp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LinkWebActivity.class)
                .putExtra("KEY_URL", "http://www.drivingexam.example/").putExtra("KEY_TITLE", "示例官网");
        activity = Robolectric.buildActivity(LinkWebActivity.class, intent).setup().get();
        webView = (WebView) activity.findViewById(R.id.web_view);
        shadow = shadowOf(webView);
    }

    @Test
    public void loadsTheUrlWithAppInfoHeaderAndUserAgent() throws Exception {
        assertEquals("http://www.drivingexam.example/", shadow.getLastLoadedUrl());
        // The app-info header is Base64 of UTF-8 JSON. DEFAULT decoding also accepts the
        // single-line NO_WRAP form. The version fields must read 1.0 and 1.
        String header = shadow.getLastAdditionalHttpHeaders().get("Garmetro-Appinfo");
        JSONObject info = new JSONObject(new String(Base64.decode(header, Base64.DEFAULT), "UTF-8"));
        assertEquals("android", info.getString("os"));
        assertEquals("科目三路考", info.getString("appName"));
        assertEquals("1.0", info.getString("appVersion"));
        assertEquals("1", info.getString("appCode"));
        String userAgent = webView.getSettings().getUserAgentString();
        // The user agent has to start with a fixed prefix and end with the package name, version
        // name and version code joined by slashes.
        assertTrue(userAgent.startsWith("MozillaMobile/10.17 "));
        assertTrue(userAgent.endsWith(" com.garmetro.ybjkthree/1.0/1"));
        assertEquals("示例官网", ((TextView) activity.findViewById(R.id.txv_title)).getText().toString());
    }

    @Test
    public void backGoesBackInTheWebViewThenFinishes() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // While history exists, back is consumed by the WebView and the screen stays open. Once
        // history is empty, the same key finishes the screen.
        shadow.setCanGoBack(true);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadow.setCanGoBack(false);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeFinishes() {
        activity.findViewById(R.id.img_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refreshReloadsWithTheHeader() {
        // Loads a second URL first so the refresh can be told apart from the first load. onRefresh
        // must reload that current URL and send the header again.
        webView.loadUrl("https://m.example/b");
        activity.onRefresh();
        assertEquals("https://m.example/b", shadow.getLastLoadedUrl());
        assertTrue(shadow.getLastAdditionalHttpHeaders().containsKey("Garmetro-Appinfo"));
    }

    @Test
    public void linksLoadInPlaceOrOpenTheMarketForAMissingApp() {
        // A return of true means the app handled the link. A plain web link is reloaded in place
        // with the header.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "https://m.example/a"));
        assertEquals("https://m.example/a", shadow.getLastLoadedUrl());
        assertTrue(shadow.getLastAdditionalHttpHeaders().containsKey("Garmetro-Appinfo"));
        // An intent URI whose package is not installed is answered with a market search for that
        // package.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView,
                "intent://open#Intent;scheme=demo;package=com.example.missing;end"));
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://search?q=pname:com.example.missing", market.getDataString());
        // A custom scheme with no package returns false, which leaves the URL to the WebView.
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "demo://no-package"));
        // From this point, starting an unresolvable activity throws. The check is that the link
        // still counts as handled, without a crash.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView,
                "intent://open#Intent;scheme=demo;package=com.example.missing;end"));
    }
}
