/*
 * Holds process-wide advertising state in static fields and refreshes it from the server through
 * NetworkUtil. getAds replaces the ad list when a response arrives, and getOnOffAd starts a
 * request for the channel-specific ad switch. Both requests run on an IO thread and deliver
 * results on the main thread, so the fields change some time after the call returns.
 */
package com.brirator.net;

import android.util.Log;

import com.brirator.mvc.base.App;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.List;

public class AdFromServer {
    /**
     * Each non-null getAds response replaces this list rather than merging into it; the list is
     * kept as is when the response is null or the request fails.
     */
    public static List<AdInfo> adInfolists = new ArrayList<>();
    private final static BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();
    public static boolean OnOffAd = true;

    public static void getAds(final String language, String phoneType, String size) {
        NetworkUtil.getAds(language, phoneType, size).compose(RxLifecycleAndroid.bindActivity(lifecycleSubject))
                .subscribe(new Observer<List<AdInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<AdInfo> adInfolist) {
                        if (adInfolist != null) {
                            adInfolists = adInfolist;
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("cyh", "e.getMessage() = " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public static boolean getOnOffAd() {
        // The query string is the fixed prefix followed by App.ChannelName, so each channel has
        // its own switch.
        NetworkUtil.gdtads("?type=brirator_gdtads_" + App.ChannelName).compose(RxLifecycleAndroid.bindActivity(lifecycleSubject))
                .subscribe(new Observer<OnOffAdBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(OnOffAdBean gdtAdsBean) {
                        Log.i("cyh888", "cyh服务器字串请求成功 = " + gdtAdsBean.getStatus());

                        if (gdtAdsBean.getStatus() == true) {
                            OnOffAd = true;
                        } else {
                            OnOffAd = false;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("cyh888", "e.getMessage() = " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });

        // Returns the flag as it stands at the call; this request's response updates it later, so
        // the value returned is the default or an earlier response.
        return OnOffAd;
    }

}
