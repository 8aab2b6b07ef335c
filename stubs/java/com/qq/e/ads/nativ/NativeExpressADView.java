// Stand-in for the Tencent ad SDK's (GDT) NativeExpressADView, which no registry here serves. The
// stand-in NativeExpressAD loads no ad, so no such view is ever handed to the app.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {

    NativeExpressADView(Context context) {
        super(context);
    }

    public void render() {
    }

    public void destroy() {
        removeAllViews();
    }
}
