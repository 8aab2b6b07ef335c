// Stand-in for the Baidu ad SDK's (com.baidu.mobads) splash listener, which no registry here serves.
package com.baidu.mobads;

public interface SplashAdListener {

    void onAdDismissed();

    void onAdFailed(String msg);

    void onAdPresent();

    void onAdClick();
}
