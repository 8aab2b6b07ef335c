/*
 * Presents a dialog-styled screen that shares a fixed link to QQ friends, QQ zone, or WeChat chat
 * or timeline. After setContentView, ButterKnife.bind runs the generated binding, which wires the
 * buttons to the share methods and fills the string fields; regShare then creates the WeChat and
 * QQ SDK handles those methods use. Each share method first checks that the needed client is
 * installed, using a time-cached list of installed packages. It then sends its request with the
 * current summary text in name and swaps name for another string resource. QQ outcomes come back
 * through onActivityResult into MyIUiListener, which closes the dialog only on success.
 */
package com.brirator.mvc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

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

public class DialogShareAppActivity extends Activity {


    /**
     * Package-private rather than private, because the generated binding class assigns these
     * strings directly.
     */
    String shareCancel;
    String shareSuccess;
    String shareTitle;
    String shareContent;
    String shareFail;
    String installQQ;
    String installQQzone;
    String installWechat;
    private MyIUiListener mIUiListener;
    private Activity mContext;
    private IWXAPI wechatApi;
    private Tencent mTencent;

    private String name;
    /**
     * Time of the last installed-package query, checked against the five-minute window in
     * getCachedList.
     */
    private long lastDetectTime = 0L;


    void setqqfriend() {

        if (!isQQClientAvailable(mContext)) {
            ToastUtils.showToast(mContext, installQQ);
            return;
        }

        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title",  shareTitle);
        params.putString("summary", name);
        params.putString("targetUrl", Constants.REDIRECT_URL);
        params.putString("imageUrl", "http://share.example/img/logo.png");
        params.putString("appName",  shareTitle);
        mTencent.shareToQQ(mContext, params, mIUiListener);

        // The request bundle already holds the old summary, so changing name here only affects the
        // next share.
        name = mContext.getResources().getString(R.string.share_summary2);
    }


    /**
     * Bound to both WeChat buttons. The clicked view's id picks both the analytics event and the
     * target scene, and any id other than weixin_friend is treated as timeline.
     */
    public void share2WechatFriend(View view) {

        if (!isWeixinAvailable(mContext)) {
            ToastUtils.showToast(mContext, installWechat);
            return;
        }

        if (view.getId() == R.id.weixin_friend) {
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
            // The app icon is decoded and converted to bytes to serve as the link's thumbnail.
            msg.thumbData = ImageUtils.bmp2ByteArray(thumb);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The timestamp makes the transaction tag differ for shares sent in different
            // milliseconds.
            req.transaction = "share2wechat" + System.currentTimeMillis();
            req.message = msg;
            if (view.getId() == R.id.weixin_friend) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }
            wechatApi.sendReq(req);

            // Skipped if anything above throws, in which case the summary stays the same for the
            // next share.
            name = mContext.getResources().getString(R.string.share_summary3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void setqqzone() {


        // Proceeds when either the QQ zone app or the QQ client is installed; the toast appears
        // only when both are missing. The second check reuses the list cached by the first.
        if (!isQQzoneAvailable(mContext) && !isQQClientAvailable(mContext)) {
            ToastUtils.showToast(mContext, installQQzone);
            return;
        }

        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareTitle);
        params.putString("summary", name);
        params.putString("targetUrl", Constants.REDIRECT_URL);
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add("http://share.example/img/logo.png"); // 图片链接ArrayList
        // QQ zone takes its images as a list of URLs, unlike the single string used for QQ
        // friends.
        params.putStringArrayList("imageUrl", imageUrls);
        mTencent.shareToQzone(mContext, params, mIUiListener);

        name = mContext.getResources().getString(R.string.share_summary1);
    }

    private boolean isWeixinAvailable(Context context) {
        return isPackageAvailable(context, "com.tencent.mm");
    }

    private boolean isQQClientAvailable(Context context) {
        return isPackageAvailable(context, "com.tencent.mobileqq");
    }

    private boolean isQQzoneAvailable(Context context) {
        return isPackageAvailable(context, "com.qzone");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, since Android rejects window features requested after
        // content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_share_backup);

        Window window = getWindow();
        LayoutParams lp = window.getAttributes();
        lp.width = LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;  //显示居中

        // Needs the content view already set so the binding can find its views.
        ButterKnife.bind(this);
        regShare();
        mContext = this;

        name = mContext.getResources().getString(R.string.share_summary1);
    }

    private void regShare() {
        wechatApi = WXAPIFactory.createWXAPI(this, Constants.WECHAT_APP_ID, true);
        wechatApi.registerApp(Constants.WECHAT_APP_ID);

        mTencent = Tencent.createInstance(Constants.TENCENT_APP_ID, getApplicationContext());
        mIUiListener = new MyIUiListener();
    }


    public void onCloseiv(ImageView iv) {
        finish();
    }

    private boolean isPackageAvailable(Context context, String pkg) {
        String packageName;

        List<PackageInfo> list = getCachedList(context);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {

                // Names are lowercased before comparison, so pkg must be given in lowercase to
                // match.
                packageName = list.get(i).packageName.toLowerCase();
                Log.i("dbgdbg", "应用包名为 = " + packageName);

                if (packageName.equals(pkg)) {
                    //有指定包名时返回true
                    return true;
                }
            }
        }
        return false;
    }

    private List<PackageInfo> cachedList;

    /**
     * 返回上次检测结果，避免连续发生检测
     */
    private List<PackageInfo> getCachedList(Context context) {

        PackageManager pm = context.getPackageManager();
        // Re-queries when there is no list yet, the list is empty, or more than 300000 ms
        // (1000*60*5) have passed. For example, a check 120000 ms after the last query reuses the
        // list, while one at 300001 ms reloads it.
        if (cachedList == null || cachedList.size() == 0 || System.currentTimeMillis() - lastDetectTime > 1000 * 60 * 5) {
            cachedList = pm.getInstalledPackages(0);
            lastDetectTime = System.currentTimeMillis();
        }
        return cachedList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the returned result to the QQ SDK along with mIUiListener; this is how the
        // listener learns the share outcome.
        Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
        Tencent.handleResultData(data, mIUiListener);
    }

    //QQ及QQ空间分享监听器
    class MyIUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            ToastUtils.showToast(mContext, shareSuccess);
            finish();
        }

        @Override
        public void onError(UiError e) {
            ToastUtils.showToast(mContext, shareFail);
        }

        @Override
        public void onCancel() {
            ToastUtils.showToast(mContext, shareCancel);
        }
    }
}
