// Stand-in for the Umeng share SDK's UMShareAPI, which no registry here serves. App only obtains
// the instance; the app shares through the WeChat SDK and the QQ stand-in.
package com.umeng.socialize;

import android.content.Context;

public class UMShareAPI {

    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }
}
