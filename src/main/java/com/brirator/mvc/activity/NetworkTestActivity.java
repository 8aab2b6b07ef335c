/*
 * Runs a network speed test screen: a click on go_test posts a runnable to mHandler, whose run
 * builds and starts a SpeedManager. The SpeedManager listeners store formatted download and upload
 * speeds in shared fields and send message codes 100 (delay), 101 (progress) or 102 (finished) to
 * mHandler, which reads those fields to update the text views and both speed gauges. Outside the
 * "yyb" channel it also asks a server whether to show a banner ad, then builds and loads the
 * banner. onDestroy ends that request through lifecycleSubject and destroys the banner.
 */
package com.brirator.mvc.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirator.R;
import com.brirator.mvc.base.App;
import com.brirator.mvc.base.BaseAc;
import com.brirator.net.AppUtils;
import com.brirator.net.NetworkUtil;
import com.brirator.net.OnOffAdBean;
import com.brirator.netspeed.SpeedManager;
import com.brirator.netspeed.listener.NetDelayListener;
import com.brirator.netspeed.listener.SpeedListener;
import com.brirator.netspeed.utils.ConverUtil;
import com.brirator.netspeed.views.AwesomeSpeedView;
import com.brirator.netspeed.views.PointerSpeedView;
import com.jaeger.library.StatusBarUtil;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;
import com.umeng.analytics.AnalyticsConfig;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;

public class NetworkTestActivity extends BaseAc implements View.OnClickListener {
    Toolbar mToolbar;
    AwesomeSpeedView speedometer;
    TextView delay_tv;
    TextView down_speed_tv;
    PointerSpeedView point_speedview;
    TextView up_speed_tv;
    Button go_test;
    //测速完成之后的测试结果展示
    RelativeLayout result_test_rl;
    TextView hightest_speed;
    //获取生命周期
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    /**
     * Placeholder shown until the first speed callback replaces it; each result array is read as
     * {value, unit}, e.g. {"8.8", "MB/S"}.
     */
    private String downResultEx[] = {"8.8", "MB/S"};

    /**
     * Null until the first speeding or finishSpeed callback; messages 101 and 102 are only sent
     * after it is set, so the handler never reads it earlier.
     */
    private String upResultEx[];

    /**
     * Raw download speed that ConverUtil.getSpeedPercent turns into a gauge position; the
     * formatted arrays are only for display.
     */
    private long downSpeedEx = 10;

    View view_need_offset;

    private int mColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_test);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        StatusBarUtil.setTranslucentForImageView(this,33, view_need_offset); //View实现状态栏透明，并可以占用状态栏位置
        go_test.setOnClickListener(this);

        if(!"yyb".equals(AnalyticsConfig.getChannel(this))) {

            getAdOnOff();        //应用宝渠道关闭所有广告
            // initBanner has to run before loadAD on the next line, because it is what creates bv.
            initBanner();            //初始化广告
            bv.loadAD();            //加载广告
        }
    }

    BannerView bv;

    /**
     * 获取开关广告接口
     */
    private void getAdOnOff() {
        NetworkUtil.gdtads("?type=brirator_gdtads_"+App.ChannelName)
                .compose(RxLifecycleAndroid.bindActivity(lifecycleSubject))
                .subscribe(new Observer<OnOffAdBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(OnOffAdBean response) {
                        Log.i("cyh888","cyh服务器字串请求成功 = "+response.getStatus());
                        // The banner shows only when the switch is on and the server's appversion
                        // differs from the installed version; an equal version or a false status
                        // hides it with INVISIBLE, which keeps its layout space.
                        if(response.getStatus()) {
                            if(!AppUtils.getVersion(NetworkTestActivity.this).equals(response.getAppversion())){
                                if(bannerContainer!=null)
                                    bannerContainer.setVisibility(View.VISIBLE);
                            }else{
                                bannerContainer.setVisibility(View.INVISIBLE);        //版本一致，关闭广告
                            }
                        }else{
                            bannerContainer.setVisibility(View.INVISIBLE);        //广告开关关闭
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a failed request the container's visibility is left as the layout set
                        // it.
                        Log.i("cyh888","e.getMessage() = "+e.getMessage());

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    ViewGroup bannerContainer;

    @Override
    protected void setStatusBar() {
        mColor = getResources().getColor(R.color.colorPrimary);
        StatusBarUtil.setColor(this, mColor);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen; the item is still passed to the superclass afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    SpeedManager speedManager;

    private void start() {
        speedManager = new SpeedManager.Builder()
                .setNetDelayListener(new NetDelayListener() {
                    @Override
                    public void result(String obj) {
                        // Each delay result goes through mHandler as code 100 with the text in
                        // obj, so the TextView is changed only on the handler's thread.
                        Message message = new Message();
                        message.obj = obj;
                        message.what = 100;
                        mHandler.sendMessage(message);

                    }
                })
                .setSpeedListener(new SpeedListener() {
                    @Override
                    public void speeding(long downSpeed, long upSpeed) {
                        // Only the shared fields are updated here; message 101 carries no data, so
                        // the handler shows whatever the fields hold when it runs.
                        downResultEx = ConverUtil.fomartSpeed(downSpeed);
                        upResultEx = ConverUtil.fomartSpeed(upSpeed);
                        downSpeedEx = downSpeed;

                        Message message = new Message();
                        message.what = 101;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void finishSpeed(long downSpeed, long upSpeed) {
                        //将下载字段保存起来
                        downResultEx = ConverUtil.fomartSpeed(downSpeed);
                        downSpeedEx = downSpeed;

                        upResultEx = ConverUtil.fomartSpeed(upSpeed);
                        Message message = new Message();
                        message.what = 102;
                        mHandler.sendMessage(message);
                    }
                })
                .setPindCmd(System.getProperty("brirator.ping.host", "203.0.113.10"))  //测试网络延迟的主机名或者IP
                .setSpeedCount(6) //测试速度的次数
                .setSpeedTimeOut(2000) //测速超时时间
                .builder();

        speedManager.startSpeed();
    }

    private void setSpeedView(long downSpeedEx, String result[]) {
        // Returns early unless the result holds exactly a value and a unit, since both indexes are
        // read below.
        if (result == null || 2 != result.length) {
            return;
        }

        //真实的速度指针
        speedometer.setCurrentSpeed(result[0]);
        speedometer.setUnit(result[1]);
        // The needle position comes from the raw speed and the label from the formatted text, so
        // the two use different sources.
        speedometer.speedPercentTo(ConverUtil.getSpeedPercent(downSpeedEx));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.go_test) {
            // Disabling the button first keeps a second click from starting another test; it stays
            // disabled until message 102 hides it.
            go_test.setEnabled(false);
            go_test.setText("测速中...");
            go_test.setTextColor(getResources().getColor(R.color.test_ing));
            go_test.setBackground(getResources().getDrawable(R.drawable.testing_bg));
            // The thread only posts runnable to mHandler, so start() itself runs on the thread
            // that owns mHandler's looper, not on this new thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Looper.prepare();
                    mHandler.post(runnable);
                    Looper.myLooper().quitSafely();
                    Looper.loop();
                }
            }).start();
        }
    }
    //线程更新
    final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            start();
        }
    };
    /**
     * Created by the no-argument constructor while the activity is constructed, so it uses that
     * thread's looper, the main thread for activities.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any exception while updating views is printed and the message dropped, so a bad
            // value does not end the activity.
            try {
                if (msg.what == 100) {
                    delay_tv.setText(msg.obj.toString());
                }
                if (msg.what == 101) {        //在测试运行的过程中不断改变下载和上传速度
                    down_speed_tv.setText(downResultEx[0] + downResultEx[1]);
                    setSpeedView(downSpeedEx, downResultEx);
                    up_speed_tv.setText(upResultEx[0] + upResultEx[1]);
                }
                // Final result: the pointer gauge gets the last download value, hightest_speed
                // shows the number without its unit, and the result panel replaces the start
                // button.
                if (msg.what == 102) {
                    down_speed_tv.setText(downResultEx[0] + downResultEx[1]);
                    setSpeedView(downSpeedEx, downResultEx);
                    //测试完成

                    //仪表盘显示
                    if (downResultEx != null && 2 == downResultEx.length) {
                        //动态指针的速度模拟
                        point_speedview.setCurrentSpeed(downResultEx[0]);
                        Log.i("cyh3333","setUnit MB/s= "+downResultEx[1]);
                        point_speedview.setUnit(downResultEx[1]);
                        Log.i("cyh3333","speedPercentTo = "+ConverUtil.getSpeedPercent(downSpeedEx));
                        Log.i("cyh3333","downSpeedEx = "+downSpeedEx);
                        point_speedview.speedPercentTo(ConverUtil.getSpeedPercent(downSpeedEx));
                    }

                    up_speed_tv.setText(upResultEx[0] + upResultEx[1]);
                    hightest_speed.setText(downResultEx[0]);    //最终下载速度在显示在这里
                    result_test_rl.setVisibility(View.VISIBLE);
                    go_test.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private void initBanner() {
        String appId = "YOUR_GDT_APP_ID";

        String posId = "YOUR_GDT_BANNER_POS_ID";

        // Each call creates a new banner, and the container is emptied before adding it so it
        // holds only this one.
        bv = new BannerView(this, ADSize.BANNER, appId, posId);
        bv.setRefresh(0);        //不做自动刷新
        bv.clearAnimation();
        bv.setShowClose(true);        //有关闭按钮
        bv.setADListener(new AbstractBannerADListener() {

            @Override
            public void onNoAD(AdError adError) {
                Log.i(
                        "AD_DEMO",
                        String.format("Banner onNoAD，eCode = %d, eMsg = %s",
                                adError.getErrorCode(), adError.getErrorMsg()));
            }

            @Override
            public void onADReceiv() {
                Log.i("AD_DEMO", "ONBannerReceive");
            }
        });
        if (bannerContainer.getChildCount() > 0)
            bannerContainer.removeAllViews();
        bannerContainer.addView(bv);
    }

    //刷新广告
    private void doRefreshBanner() {
        if(bv == null){
            initBanner();
        }
        bv.loadAD();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Emitting DESTROY ends the subscription bound in getAdOnOff, so its onNext no longer
        // touches the views.
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        doCloseBanner();
    }

    //关闭广告
    private void doCloseBanner() {
        // The check covers the "yyb" channel, where no banner was created, and resetting to null
        // makes a second call do nothing.
        if (bv != null) {
            bv.destroy();
            bv = null;
        }
    }
}
