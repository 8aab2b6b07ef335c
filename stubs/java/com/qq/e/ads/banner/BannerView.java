// Stand-in for the Tencent ad SDK's (GDT) BannerView, which no registry here serves. There is no
// ad network here: loadAD answers onNoAD through the listener, posted on the main thread, and the
// view stays empty.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class BannerView extends FrameLayout {

    private AbstractBannerADListener listener;
    private int refresh;
    private boolean showClose;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
    }

    public void setRefresh(int seconds) {
        refresh = seconds;
    }

    public void setShowClose(boolean show) {
        showClose = show;
    }

    public void setADListener(AbstractBannerADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNoAD(new AdError(AdError.NO_AD, "no ad network here"));
                }
            }
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
