// Stand-in for the Umeng common SDK's UMConfigure, which no registry here serves. There is no
// Umeng service to set up, so init has nothing to do.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
