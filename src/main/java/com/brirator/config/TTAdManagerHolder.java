/*
 * A static flag guards TTAdSdk.init, so later calls do nothing once the first call has returned.
 */
package com.brirator.config;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Initialises the TT ad SDK once per process.
 */
public class TTAdManagerHolder {

    private static boolean sInit;

    /**
     * synchronized stops two threads from both reading false and initialising the SDK twice.
     */
    public static synchronized void init(Context context) {
        if (!sInit) {
            TTAdSdk.init(context, new TTAdConfig.Builder()
                    .appId("YOUR_TT_APP_ID")
                    .appName("brirator")
                    .build());
            sInit = true;
        }
    }
}
