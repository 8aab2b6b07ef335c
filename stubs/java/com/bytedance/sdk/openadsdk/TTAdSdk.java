// Stand-in for the TT (Pangle) ad SDK's TTAdSdk, which no registry here serves: only what
// com.brirator.config.TTAdManagerHolder calls. There is no ad network here; init only logs the
// configuration it was given.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {

    public static void init(Context context, TTAdConfig config) {
        Log.i("TTAdSdk", "init appId=" + config.appId + " appName=" + config.appName);
    }
}
