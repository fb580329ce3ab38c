/*
 * Loads the URL passed as the KEY_URL extra into a WebView inside a pull-to-refresh layout, and
 * shows KEY_TITLE, or else the page title, in the header. bindWidget must run before process,
 * because process attaches the chrome and view clients to the WebView that bindWidget found. It
 * then loads the page with a header carrying GarmetroApplication.getAppInfo. The same header map
 * is reused for pull-to-refresh and for followed http or https links. The chrome client switches
 * to a full-screen video container and drives the refresh spinner, and other URL schemes are
 * passed to outside apps when one can handle them.
 */
package com.garmetro.ybjkthree.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.garmetro.ybjkthree.R;
import com.garmetro.ybjkthree.GarmetroApplication;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

public class LinkWebActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private WebView webView;
    private SwipeRefreshLayout lytSwipe;
    private FrameLayout flVideoView;
    /**
     * Built once in process and reused by onRefresh and shouldOverrideUrlLoading.
     */
    private Map<String, String> httpHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_web);
        this.bindWidget();
        this.process();
    }

    @SuppressLint("JavascriptInterface")
    private void bindWidget() {
        flVideoView = (FrameLayout) findViewById(R.id.lyt_video);
        lytSwipe = (SwipeRefreshLayout) findViewById(R.id.lyt_swipe);
        lytSwipe.setOnRefreshListener(this);
        lytSwipe.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_blue_bright,
                android.R.color.holo_green_light);
        webView = (WebView) findViewById(R.id.web_view);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new LinkWebActivity(), "success");
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSaveFormData(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setNeedInitialFocus(false);
        webView.setLongClickable(true);
        webView.setScrollbarFadingEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setDrawingCacheEnabled(true);
        // App tokens appended to the default user agent; they end in
        // packageName/versionName/versionCode, as in GarmetroApplication.getUserAgent.
        String UA = "com.examplecorp.app/1.0 (ExampleCorp) RBBrowser/1.0.1 "
                + GarmetroApplication.getInstance().packageName + "/" + GarmetroApplication.getInstance().versionName
                + "/" + GarmetroApplication.getInstance().versionCode;
        String userAgent = webSettings.getUserAgentString();
        // The prefix check keeps the tokens from being added twice when the settings already carry
        // a modified agent. Otherwise the result is the prefix, the default agent, then UA.
        if (!userAgent.startsWith("MozillaMobile/10.17")) {
            userAgent = "MozillaMobile/10.17 " + userAgent + " " + UA;
        }
        webSettings.setUserAgentString(userAgent);
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animFinish();
            }
        });
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 means the first loaded page is showing, so back closes the screen. After
                // one followed link the index is 1, so it steps back one page and also reveals the
                // close button for leaving from deeper pages in one tap.
                WebBackForwardList history = webView.copyBackForwardList();
                if (history.getCurrentIndex() == 0) {
                    animFinish();
                } else {
                    findViewById(R.id.img_close).setVisibility(View.VISIBLE);
                    webView.goBack();
                }
            }
        });
        TextView txvTitle = (TextView) findViewById(R.id.txv_title);
        // May be null when no title extra is given; onReceivedTitle then fills the header from the
        // page.
        String title = getIntent().getStringExtra("KEY_TITLE");
        txvTitle.setText(title);
    }

    private void process() {
        // The header map must exist before the first loadUrl and before any link reaches
        // shouldOverrideUrlLoading.
        httpHeader = new HashMap<>();
        httpHeader.put("Garmetro-Appinfo", GarmetroApplication.getInstance().getAppInfo());
        // Clients are attached before loadUrl so the first page's progress, title and link events
        // go through them.
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        webView.loadUrl(getIntent().getStringExtra("KEY_URL"), httpHeader);
        StatService.bindJSInterface(this, webView);
    }

    @Override
    public void onRefresh() {
        // Reloads the current URL through loadUrl so the refreshed request sends the app-info
        // header too.
        webView.loadUrl(webView.getUrl(), httpHeader);
    }

    @Override
    protected void onDestroy() {
        // Cache and history are cleared, then the WebView is destroyed and nulled so this block
        // runs at most once.
        if (webView != null) {
            webView.clearCache(true);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: it steps back through page history and closes the screen only
        // when there is none. Other keys get the default handling.
        boolean processed = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                animFinish();
            }
        } else {
            processed = super.onKeyDown(keyCode, event);
        }
        return processed;
    }

    private WebChromeClient webChromeClient = new WebChromeClient() {

        // At most one full-screen view is held; a non-null xCustomView marks that one is showing.
        private View xCustomView;
        private CustomViewCallback xCustomViewCallback;

        @Override
        public void onShowCustomView(final View view, final CustomViewCallback callback) {
            // Full screen locks landscape and hides the page. If a view is already showing, the
            // new one is refused by calling its callback at once, while the page stays hidden and
            // in landscape.
            LinkWebActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            webView.setVisibility(View.GONE);
            if (xCustomView != null) {
                callback.onCustomViewHidden();
            } else {
                flVideoView.addView(view);
                this.xCustomView = view;
                this.xCustomViewCallback = callback;
                flVideoView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onHideCustomView() {
            // Acts only when a view is showing. It restores portrait, removes the view from
            // flVideoView, tells the WebView through the saved callback, then shows the page
            // again.
            if (xCustomView != null) {
                LinkWebActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                xCustomView.setVisibility(View.GONE);
                flVideoView.removeView(xCustomView);
                xCustomView = null;
                flVideoView.setVisibility(View.GONE);
                xCustomViewCallback.onCustomViewHidden();
                webView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.d("ANDROID_LAB", "TITLE=" + title);
            TextView txvTitle = (TextView) findViewById(R.id.txv_title);
            // The header is filled only while it is empty, so a KEY_TITLE passed in the intent is
            // never replaced by the page's title.
            if (txvTitle.getText().equals("")) {
                txvTitle.setText(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The spinner tracks load progress: for example, 40 turns it on and 90 turns it off.
            // The isRefreshing checks avoid repeated calls.
            if (newProgress > 85) {
                if (lytSwipe.isRefreshing()) {
                    lytSwipe.setRefreshing(false);
                }
            } else {
                if (!lytSwipe.isRefreshing()) {
                    lytSwipe.setRefreshing(true);
                }
            }
            super.onProgressChanged(view, newProgress);
        }
    };

    private WebViewClient webViewClient = new WebViewClient() {
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Stops the spinner even if the last progress report stayed at or below 85.
            lytSwipe.setRefreshing(false);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links with any scheme other than http or https are parsed as intent URIs and sent
            // outside the WebView.
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                Intent intent;
                try {
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                } catch (URISyntaxException ex) {
                    // Returning false lets the WebView try to load the unparseable URL itself.
                    return false;
                }
                // The selector is cleared so only the parsed intent itself is resolved and
                // launched.
                intent.setSelector(null);
                PackageManager pm = getPackageManager();
                ResolveInfo info = pm.resolveActivity(intent, 0);
                // When no app handles the intent and it names a package, a market search for that
                // package opens, and a missing market app is ignored; the link still counts as
                // handled. With no package, false leaves the URL to the WebView.
                if (info == null) {
                    String packageName = intent.getPackage();
                    if (packageName != null) {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://search?q=pname:" + packageName));
                        marketIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                        try {
                            animStartActivity(marketIntent);
                        } catch (ActivityNotFoundException ex) {
                        }
                        return true;
                    }
                    return false;
                } else {
                    // BROWSABLE is added and the component cleared so launch goes through normal
                    // resolution. Request code -1 expects no result, and a failed launch is
                    // dropped.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    try {
                        LinkWebActivity.this.startActivityIfNeeded(intent, -1);
                    } catch (ActivityNotFoundException ex) {
                    }
                    return true;
                }
            } else {
                // http and https links load in this WebView with httpHeader, so each followed link
                // sends the app-info header; true stops the WebView from loading the URL again
                // itself.
                view.loadUrl(url, httpHeader);
                return true;
            }
        }

    };

}
