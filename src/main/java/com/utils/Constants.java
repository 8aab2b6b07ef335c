package com.utils;

import android.os.Environment;

public class Constants {

    /**
     * The external storage root, ending in "/".
     */
    public static final String SDCARD = Environment.getExternalStorageDirectory().getPath() + "/";
}
