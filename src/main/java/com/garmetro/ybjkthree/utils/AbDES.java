package com.garmetro.ybjkthree.utils;

import android.util.Base64;

public class AbDES {

    /** Base64 text on one line, fit for an HTTP header. */
    public static String encodeBase64(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
