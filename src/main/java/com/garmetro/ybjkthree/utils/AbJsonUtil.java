/*
 * Serializes any object to JSON text, using a new Gson instance on each call.
 */
package com.garmetro.ybjkthree.utils;

import com.google.gson.Gson;

public class AbJsonUtil {

    public static String toJson(Object src) {
        return new Gson().toJson(src);
    }
}
