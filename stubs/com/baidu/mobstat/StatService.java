/*
 * Stand-in for Baidu Mobile Statistics' StatService, an analytics service that no registry here
 * serves. It keeps the two members the app calls and sends nothing anywhere.
 */
package com.baidu.mobstat;

import android.content.Context;
import android.webkit.WebView;

public class StatService {

    private static boolean debugOn;

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }

    /** The real service injects its page-statistics script; this stand-in leaves the page as it is. */
    public static void bindJSInterface(Context context, WebView webView) {
    }
}
