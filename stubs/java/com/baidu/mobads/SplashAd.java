// Stand-in for the Baidu ad SDK's (com.baidu.mobads) SplashAd, which no registry here serves. There
// is no ad network here: the splash answers onAdFailed through the listener, posted on the main
// thread, so the app goes on to its fallback.
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class SplashAd {

    public SplashAd(Context context, ViewGroup container, final SplashAdListener listener,
                    String adPlaceId, boolean canClick) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed("no ad network here");
            }
        });
    }
}
