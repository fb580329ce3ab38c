/*
 * Sets up the image loader singleton with the library's default configuration. This must run once
 * before any image is loaded through it.
 */
package com.garmetro.ybjkthree.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoaderUtil {

    public static void init(Context context) {
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
    }
}
