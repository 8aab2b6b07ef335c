/*
 * Acts as a stop between the caller and another installed app. It reads the target package,
 * display name and optional deep link from the launching intent and shows a tip image picked by
 * package. Tapping the "go" row records analytics events, opens the target and closes this screen.
 * A button configuration is fetched in the background into a static field, which the tip image's
 * click handler reads. When ads are enabled, refreshAd requests a native express ad and the
 * listener callbacks own its lifecycle: onADLoaded puts one view in the container, onADClosed
 * empties and hides it, and onDestroy releases the last view.
 */
package com.brirator.mvc.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirator.R;
import com.brirator.mvc.base.App;
import com.brirator.mvc.base.BaseAc;
import com.brirator.mvc.bean.AdMidBt;
import com.brirator.mvc.utils.SystemUtil;
import com.brirator.net.NetworkUtil;
import com.jaeger.library.StatusBarUtil;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class AdMiddleActivity extends BaseAc implements View.OnClickListener, NativeExpressAD.NativeExpressADListener {
    private ImageView img;
    private LinearLayout go_app_ll;
    private TextView go_app;
    private TextView title;
    /**
     * Static, so all instances share it and it outlives this screen. It starts as an empty AdMidBt
     * so the img click handler has an object to read before the request in onCreate answers, and a
     * failed request leaves the previous value in place.
     */
    private static AdMidBt adMidBtEx = new AdMidBt();
    private String apppkg;
    private String appname;
    private String deeplink = "";
    private ViewGroup container;
    private NativeExpressAD nativeExpressAD;
    /**
     * Holds only the most recently loaded ad view; onADLoaded destroys earlier ones before
     * replacing them.
     */
    private NativeExpressADView nativeExpressADView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.admiddle_activity);
        title = findViewById(R.id.title);
        img = findViewById(R.id.img);
        img.setOnClickListener(this);

        go_app = findViewById(R.id.go_app);
        go_app_ll = findViewById(R.id.go_app_ll);
        go_app_ll.setOnClickListener(this);
        container = findViewById(R.id.gdt_ad);
        apppkg = getIntent().getStringExtra("apppkg");
        Log.i("dbg111", "apppkg = " + apppkg);
        appname = getIntent().getStringExtra("appname");
        // getStringExtra returns null when the extra is absent, replacing the "" default.
        // onClick's TextUtils.isEmpty treats null and "" alike, so both fall back to launching the
        // package.
        deeplink = getIntent().getStringExtra("deeplink");
        go_app.setText("进入" + appname);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.gray), 33);
        setAdTips(apppkg);
        // Answers asynchronously, so if the user taps the image right away the stored config may
        // still be the previous or empty one.
        NetworkUtil.getMidBt().subscribe(bt -> adMidBtEx = bt, e -> Log.i("dbg", "getMidBt e = " + e));
        // Each refreshAd call builds its own loader and asks for one ad. Because onADLoaded
        // destroys and replaces whatever view is showing, the container holds the ad from
        // whichever load answers last.
        if (App.isIsAdOn()) {
            Log.e("dbg888", "加载广告");
            refreshAd();
            refreshAd();
        }
    }

    private void setAdTips(String pkg) {
        // Exact string match. A null or unlisted package gets the generic tip image, since equals
        // is called on the literal.
        if ("com.youku.phone".equals(pkg)) {
            img.setImageResource(R.drawable.img_tips_youku);
        }else if ("com.tencent.qqlive".equals(pkg)) {
            img.setImageResource(R.drawable.img_tips_tengxun);
        }else if ("com.hunantv.imgo.activity".equals(pkg)) {
            img.setImageResource(R.drawable.img_tips_magnguotv);
        } else {
            img.setImageResource(R.drawable.img_tips_other);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onEvent(this, "z01");  //中间页面打开次数
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_app_ll:
                Log.i("dbg888", "中间页" + apppkg);
                MobclickAgent.onEvent(this, "z04");  //中间跳转次数

                // Only the listed packages add a per-app event on top of the general jump event;
                // any other package records just the general one.
                if ("com.youku.phone".equals(apppkg)) {
                    MobclickAgent.onEvent(this, "D1");  //优酷跳转
                } else if ("com.qiyi.video".equals(apppkg)) {
                    MobclickAgent.onEvent(this, "D2");
                } else if ("com.tencent.qqlive".equals(apppkg)) {
                    MobclickAgent.onEvent(this, "D3");
                } else if ("com.hunantv.imgo.activity".equals(apppkg)) {
                    MobclickAgent.onEvent(this, "D4");
                } else if ("com.pplive.androidphone".equals(apppkg)) {
                    MobclickAgent.onEvent(this, "D5");
                } else if ("com.ss.android.ugc.aweme".equals(apppkg)) {
                    Log.i("dbg999", "抖音--");
                    MobclickAgent.onEvent(this, "D6");
                } else if ("com.ss.android.ugc.live".equals(apppkg)) {
                    MobclickAgent.onEvent(this, "D7");
                } else if ("com.ss.android.article.video".equals(apppkg)) {
                    MobclickAgent.onEvent(this, "D8");
                }
                try {
                    // Without a deep link the package is launched directly. If that throws, the
                    // outer catch logs it and finish is skipped, so the user stays on this screen.
                    if (TextUtils.isEmpty(deeplink)) {
                        Log.i("dbg999", "deeplink = " + "为空");
                        SystemUtil.launchOtherPkg(this, apppkg);
                        finish();
                    } else {
                        try {
                            Log.i("dbg99i", "deeplink = " + deeplink);
                            // If no app handles the parsed link, startActivity throws and the
                            // inner catch falls back to launching the package. finish then runs
                            // unless the fallback also throws.
                            Uri uri = Uri.parse(deeplink);
                            Intent deeplinkIntent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(deeplinkIntent);
                        } catch (Exception e) {
                            Log.i("dbg99i", "deeplink ex = " + e);
                            SystemUtil.launchOtherPkg(this, apppkg);
                        }
                        finish();
                    }
                } catch (Exception e) {
                    Log.i("dbg", "exxx = " + e);
                }
                break;
            case R.id.img:
                // The image only navigates once the fetched config carries a non-empty link; until
                // then taps do nothing.
                if (!TextUtils.isEmpty(adMidBtEx.getLinkurl())) {

                    Intent intent = new Intent(this, TodayHotInfoActivity.class);
                    intent.putExtra("url", adMidBtEx.getLinkurl());
                    intent.putExtra("fromwhere", 99);
                    startActivityForResult(intent, 10010);
                }
                break;
            default:
                break;
        }
    }

    private void refreshAd() {
        try {
            // 全宽、自适应高度
            nativeExpressAD = new NativeExpressAD(this, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT),
                    "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID",
                    this);
            VideoOption videoOption = new VideoOption.Builder()
                    .setAutoPlayPolicy(0)
                    .setAutoPlayMuted(true)
                    .build();
            nativeExpressAD.setVideoOption(videoOption);
            // Asks for a single ad; the result arrives through this activity's listener methods,
            // onADLoaded or onNoAD.
            nativeExpressAD.loadAD(1);
        } catch (NumberFormatException e) {
            Log.i("Fatal了", "NumberFormatException = " + e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
    }


    @Override
    public void onNoAD(AdError adError) {
        Log.e("dbg", String.format("onNoAD, eCode=%d, errorMsg=%s",
                adError.getErrorCode(),
                adError.getErrorMsg()));
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        Log.e("dbg", "onRenderFail");
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        MobclickAgent.onEvent(this, "z02");  //观看广告次数
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        // The container is hidden rather than left empty; onADLoaded makes it visible again if
        // another ad arrives.
        if (container != null && container.getChildCount() > 0) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        // The old view is destroyed before it is dropped from the container, so its resources are
        // freed.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        // onADClosed may have hidden the container, so a later load has to show it again.
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        // Relies on the list holding at least one view, matching the single ad requested in
        // refreshAd.
        nativeExpressADView = adList.get(0);  //只加载一条广告
        container.addView(nativeExpressADView);
        // The render outcome is reported through onRenderSuccess or onRenderFail.
        nativeExpressADView.render();
    }

}
