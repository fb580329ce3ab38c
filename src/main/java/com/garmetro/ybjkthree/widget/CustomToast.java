/*
 * Keeps one process-wide instance. It creates a single Toast on first use and after that only
 * changes the text and shows it again.
 */
package com.garmetro.ybjkthree.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * One Toast reused for every message, so a new message replaces the one on screen.
 */
public class CustomToast {
    private static CustomToast instance;

    private final Context context;
    private Toast toast;

    private CustomToast(Context context) {
        // Stores the application context so the shared instance keeps no activity alive. Contexts
        // passed on later getInstance calls are ignored.
        this.context = context.getApplicationContext();
    }

    public static CustomToast getInstance(Context context) {
        if (null == instance) {
            instance = new CustomToast(context);
        }
        return instance;
    }

    public void showToast(String message) {
        if (toast == null) {
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
    }
}
