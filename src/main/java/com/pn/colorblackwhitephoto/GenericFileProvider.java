package com.pn.colorblackwhitephoto;

import android.support.v4.content.FileProvider;

/**
 * Generic file provider based on {@link android.support.v4.content.FileProvider FileProvider}
 */
public class GenericFileProvider extends FileProvider {
}
