/*
 * Sends error messages to Android's log under one fixed app tag.
 */
package com.pn.colorblackwhitephoto.utils;

import android.util.Log;

/**
 * Log helper
 */
public class L {

    private static final String TAG = "ColorBlackWhitePhoto";

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
