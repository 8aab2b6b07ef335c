// Stand-in for the QQ open SDK's (com.tencent.tauth) Tencent, which no registry here serves. A
// share is handed to the QQ app, and QQ, the host app, is not here: shareToQQ and shareToQzone
// answer onError through the listener, posted on the main thread. As QQ never runs, no result of
// it ever comes back to onActivityResultData or handleResultData.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        hostAppAbsent(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        hostAppAbsent(listener);
    }

    private void hostAppAbsent(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(-1, "QQ is not available here (app id " + appId + ")"));
            }
        });
    }

    public static void onActivityResultData(int requestCode, int resultCode, Intent data,
                                            IUiListener listener) {
    }

    public static void handleResultData(Intent data, IUiListener listener) {
    }
}
