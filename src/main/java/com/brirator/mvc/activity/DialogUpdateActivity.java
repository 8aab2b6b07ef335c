/*
 * Shows an update prompt built from intent extras: the change log, the download address and a flag
 * for forced updates. Installing hands the address to UpdateService, shows a toast and closes.
 * "Later" just closes, and it is hidden when the update is forced.
 */
package com.brirator.mvc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.brirator.R;
import com.brirator.net.ToastUtils;
import com.brirator.updateapp.UpdateService;

public class DialogUpdateActivity extends Activity implements View.OnClickListener {


    TextView update_log;
    Button install_now;
    Button later_bt;
    /**
     * getStringExtra replaces these defaults with null when an extra is missing; onResume's
     * isEmpty check covers a null log.
     */
    private String apkurl = "";
    private String updatelog = "";
    private int isupdate = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.update_activity_layout);


        update_log = findViewById(R.id.update_log);
        install_now = findViewById(R.id.install_now);
        install_now.setOnClickListener(this);
        later_bt = findViewById(R.id.later_bt);
        later_bt.setOnClickListener(this);

        if (getIntent() != null) {
            apkurl = getIntent().getStringExtra("apkurl");
            updatelog = getIntent().getStringExtra("updatelog");
            isupdate = getIntent().getIntExtra("isupdate", 0);
        }

        // Only the value 1 hides the later button; any other value, including the default 0, keeps
        // it.
        if (isupdate == 1) {  //强制更新，隐藏取消
            later_bt.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(updatelog)) {
            update_log.setText(updatelog);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.install_now:
                UpdateService.Builder.create("https://" + apkurl).build(this);

                ToastUtils.showToast(this,"正在下载新版 " + getResources().getString(R.string.app_name));
                finish();

                break;
            case R.id.later_bt:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed whatever the update mode, so the two buttons are the only way out.
        if(keyCode == KeyEvent.KEYCODE_BACK){  //屏蔽返回键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
