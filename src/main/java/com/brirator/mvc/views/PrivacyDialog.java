/*
 * Shows a centred dialog built from the privacy_dialog layout, with a link text and a confirm
 * button, and passes taps on them to a caller-supplied ClickListenerInterface. onCreate inflates
 * and wires the layout through init, so setClickListener should be called before either view can
 * be tapped. The back key is swallowed, so the dialog closes only through the caller's code.
 */
package com.brirator.mvc.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.brirator.R;

public class PrivacyDialog extends Dialog {

    private Context context;
    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {
        void doConfirm();

        void clickLink();
    }

    public PrivacyDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.privacy_dialog, null);
        setContentView(view);

        TextView tvLink = view.findViewById(R.id.tv_link);
        Button btnSure = view.findViewById(R.id.bt_ok);

        tvLink.setOnClickListener(new clickListener());
        btnSure.setOnClickListener(new clickListener());

        Window dialogWindow = getWindow();
        dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
    }

    public void setClickListener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    /**
     * The empty override keeps the back key from dismissing the dialog.
     */
    @Override
    public void onBackPressed() {}

    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Both views share this listener class, so the id of the clicked view picks the
            // callback; any other id does nothing.
            switch (v.getId()) {
                case R.id.bt_ok:
                    clickListenerInterface.doConfirm();
                    break;
                case R.id.tv_link:
                    clickListenerInterface.clickLink();
                    break;
            }
        }
    }
}
