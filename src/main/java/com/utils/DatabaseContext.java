package com.utils;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The context that DatabaseHelper.getInstance builds before the helper: the app's own context.
 */
public class DatabaseContext extends ContextWrapper {

    public DatabaseContext(Context base) {
        super(base);
    }
}
