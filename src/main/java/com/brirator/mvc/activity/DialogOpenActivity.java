package com.brirator.mvc.activity;

import com.brirator.R;

/**
 * Asks whether to turn filtering on before a video app is opened; yes posts IsOpen(true, 200).
 */
public class DialogOpenActivity extends DialogActivity {

    @Override
    protected int getMessage() {
        return R.string.dialog_open_filter;
    }

    @Override
    protected boolean isOpen() {
        return true;
    }
}
