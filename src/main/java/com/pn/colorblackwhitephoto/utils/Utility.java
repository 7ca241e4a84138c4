/*
 * Finds the folder that saved photos go to in shared external storage.
 */
package com.pn.colorblackwhitephoto.utils;

import android.content.Context;
import android.os.Environment;

import com.pn.colorblackwhitephoto.R;

import java.io.File;

/**
 * Utility class
 */
public class Utility {

    /**
     * Returns the folder of the saved photos, named after the app in the shared Pictures folder
     * (the external-path that GenericFileProvider serves), and makes it when missing.
     */
    public static File getAppDirectory(Context context) {
        // External storage root plus the standard Pictures folder name, for example
        // /storage/emulated/0/Pictures; the folder named after the app goes inside it.
        File pictures = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        File dir = new File(pictures, context.getString(R.string.app_name));
        // Callers may rely on the folder existing, since tests list it and the share test writes
        // into it right after this call.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
