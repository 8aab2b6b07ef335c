/*
 * Builds a dialog with no title and two buttons. Its text and the flag it posts come from the
 * overridable getMessage and isOpen hooks, so one layout serves both questions.
 */
package com.brirator.mvc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.brirator.R;
import com.brirator.mvc.bean.IsOpen;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks whether to turn filtering off; yes posts IsOpen(false, 200), which MainActivity.onEvent
 * handles. DialogOpenActivity asks the opposite question through getMessage and isOpen.
 */
public class DialogActivity extends Activity implements View.OnClickListener {

    TextView dialog_content;
    Button dialog_yes;
    Button dialog_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because Android throws if a feature
        // is requested after the content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dialog);

        dialog_content = findViewById(R.id.dialog_content);
        dialog_content.setText(getMessage());
        dialog_yes = findViewById(R.id.dialog_yes);
        dialog_yes.setOnClickListener(this);
        dialog_no = findViewById(R.id.dialog_no);
        dialog_no.setOnClickListener(this);
    }

    /**
     * Returns a string resource id, which setText(int) looks up, so overrides must return an id
     * and not text.
     */
    protected int getMessage() {
        return R.string.dialog_close_filter;
    }

    protected boolean isOpen() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_yes:
                // The event is posted before finish, and the dialog closes whatever the subscriber
                // does with it.
                EventBus.getDefault().post(new IsOpen(isOpen(), 200));
                finish();
                break;
            case R.id.dialog_no:
                finish();
                break;
        }
    }
}
