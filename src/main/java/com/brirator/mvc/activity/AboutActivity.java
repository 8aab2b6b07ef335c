/*
 * Puts the app version from SystemUtil.getVersion into the about layout's version text.
 */
package com.brirator.mvc.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.brirator.R;
import com.brirator.mvc.utils.SystemUtil;

/**
 * About page: the app's name and version.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        TextView about_version = findViewById(R.id.about_version);
        // getString(id, args) formats the version into the about_version resource, so that
        // resource's placeholder decides where the version appears.
        about_version.setText(getString(R.string.about_version, SystemUtil.getVersion(this)));
    }
}
