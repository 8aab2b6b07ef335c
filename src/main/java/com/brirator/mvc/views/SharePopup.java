/*
 * Full-screen popup that shares a fixed web page to WeChat chat, WeChat timeline, QQ or Qzone
 * through their SDKs. The constructor inflates the layout and lets ButterKnife attach
 * SharePopup_ViewBinding, which fills the package-private text fields and routes each button to a
 * share method. Each share method first checks the installed-package list and shows an install
 * prompt if the app is missing. QQ and Qzone results come back through the IUiListener callbacks.
 */
package com.brirator.mvc.views;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.ButterKnife;

import com.brirator.R;
import com.brirator.mvc.utils.Constants;
import com.brirator.mvc.utils.ImageUtils;
import com.brirator.net.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SharePopup extends PopupWindow implements IUiListener {
    /**
     * Millisecond timestamp of the last installed-package scan, read and set by getCachedList.
     */
    private long lastDetectTime = 0;
    /**
     * Summary text sent with the next share; starts as share_summary1 and is replaced after each
     * share or by setMessage.
     */
    private String name;
    private Activity mContext;
    private IWXAPI wechatApi;
    private Tencent mTencent;
    private IUiListener listener;
    private List<PackageInfo> cachedList;

    /**
     * Filled from string resources by SharePopup_ViewBinding during the ButterKnife.bind call in
     * the constructor.
     */
    String shareTitle;
    String shareContent;
    String shareCancel;
    String shareSuccess;
    String shareFail;

    String installWechat;
    String installSina;
    String installQQ;
    String installQQzone;

    public SharePopup(Activity ctx) {
        super(ctx);
        setBackgroundDrawable(new ColorDrawable(ctx.getResources().getColor(R.color.half_trans)));
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.mContext = ctx;
        View view = LayoutInflater.from(ctx).inflate(R.layout.popup_share, null);
        ButterKnife.bind(this, view);
        setContentView(view);
        // Any touch that reaches the root view closes the popup; returning false leaves the event
        // unconsumed.
        getContentView().setOnTouchListener((v, event) -> {
            dismiss();
            return false;
        });
        regShare();
        setAnimationStyle(R.style.popup);

        name = ctx.getResources().getString(R.string.share_summary1);
    }

    public void setMessage(String name){
        this.name = name;
    }

    /**
     * Creates the WeChat handle, registers the app id with it, and creates the QQ handle from the
     * application context; all three share methods rely on these.
     */
    private void regShare() {
        wechatApi = WXAPIFactory.createWXAPI(mContext, Constants.WECHAT_APP_ID, true);
        wechatApi.registerApp(Constants.WECHAT_APP_ID);
        mTencent = Tencent.createInstance(Constants.TENCENT_APP_ID, mContext.getApplicationContext());
    }

    void cancel() {
        dismiss();
    }

    public void show(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void share2WechatFriend(View v) {
        if (!isWeixinAvailable(mContext)) {
            ToastUtils.showToast(mContext, installWechat);
            return;
        }
        // Two buttons call this method, and the id of the clicked view selects both the analytics
        // event and the WeChat scene below: weixin_friend goes to chat, and any other id, such as
        // wechat_zone, goes to the timeline.
        if (v.getId() == R.id.weixin_friend) {
            MobclickAgent.onEvent(mContext, Constants.SHARE_WECHAT);
        } else {
            MobclickAgent.onEvent(mContext, Constants.SHARE_WECHAT_TIMELINE);
        }

        try {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = Constants.REDIRECT_URL;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = shareTitle;
            msg.description = name;
            Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon);
            msg.thumbData = ImageUtils.bmp2ByteArray(thumb);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Appending the current time in ms makes each request's transaction id distinct.
            req.transaction = "share2wechat" + System.currentTimeMillis();
            req.message = msg;
            req.scene = v.getId() == R.id.weixin_friend ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            wechatApi.sendReq(req);

            // The summary advances only after sendReq returns; if building the message throws, the
            // catch below leaves name unchanged.
            name = mContext.getResources().getString(R.string.share_summary2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void setqqfriend() {
        if (!isQQClientAvailable(mContext)) {
            ToastUtils.showToast(mContext, installQQ);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", shareTitle);
        bundle.putString("summary", name);
        bundle.putString("targetUrl", Constants.REDIRECT_URL);
        String logo = "http://www.app-site.example/img/logo.png";
        bundle.putString("imageUrl", logo);
        bundle.putString("appName", shareTitle);
        // Passing this routes the QQ result to onComplete, onError or onCancel.
        mTencent.shareToQQ(mContext, bundle, this);

        name = mContext.getResources().getString(R.string.share_summary3);
    }

    void setqqzone() {
        // Qzone sharing goes ahead if either the Qzone app or the QQ app is installed; the install
        // prompt appears only when neither is found.
        if (isQQzoneAvailable(mContext) || isQQClientAvailable(mContext)) {
            Bundle bundle = new Bundle();
            bundle.putInt("req_type", 1);

            bundle.putString("title", shareTitle);
            bundle.putString("summary", name);
            bundle.putString("targetUrl", Constants.REDIRECT_URL);
            ArrayList<String> logo = new ArrayList<>();
            logo.add("http://www.app-site.example/img/logo.png");
            // Unlike the QQ share, Qzone takes the image as a list of URLs under the same key.
            bundle.putStringArrayList("imageUrl", logo);
            mTencent.shareToQzone(mContext, bundle, this);

            name = mContext.getResources().getString(R.string.share_summary1);
        } else {
            ToastUtils.showToast(mContext, installQQzone);
        }
    }

    private List<PackageInfo> getCachedList(Context context) {
        PackageManager pm = context.getPackageManager();
        // The list is rescanned when it is missing, empty, or older than 5 * 60 * 1000 = 300000
        // ms; for example, a check 301 seconds after the last scan queries PackageManager again.
        if (cachedList == null || cachedList.size() == 0
                || System.currentTimeMillis() - lastDetectTime > 5 * 60 * 1000) {
            cachedList = pm.getInstalledPackages(0);
            lastDetectTime = System.currentTimeMillis();
        }
        return cachedList;
    }

    private boolean isPackageAvailable(Context ctx, String packageName) {
        boolean isRight = false;
        List<PackageInfo> packageInfoList = getCachedList(ctx);
        if (packageInfoList != null) {
            for (int i = 0; i < packageInfoList.size(); i++) {
                // Installed names are lower-cased before an exact comparison, so the packageName
                // argument must be in lower case to match.
                String name = packageInfoList.get(i).packageName.toLowerCase();
                if (name.equals(packageName)) {
                    isRight = true;
                    break;
                }
            }
        }
        return isRight;
    }

    private boolean isWeixinAvailable(Context ctx) {
        return isPackageAvailable(ctx, "com.tencent.mm");
    }

    private boolean isQQClientAvailable(Context ctx) {
        return isPackageAvailable(ctx, "com.tencent.mobileqq");
    }

    private boolean isQQzoneAvailable(Context ctx) {
        return isPackageAvailable(ctx, "com.qzone");
    }

    @Override
    public void onComplete(Object arg0) {
        // Only a completed QQ or Qzone share closes the popup; errors and cancels show a toast and
        // leave it open.
        ToastUtils.showToast(mContext, shareSuccess);
        dismiss();
    }

    @Override
    public void onError(UiError arg0) {
        ToastUtils.showToast(mContext, shareFail);
    }

    @Override
    public void onCancel() {
        ToastUtils.showToast(mContext, shareCancel);
    }
}
