/*
 * Tests sharing in DialogShareAppActivity and in SharePopup with the same helpers for both. The
 * WeChat friend and moments buttons must hand a SendMessageToWX request to the WeChat package, the
 * QQ buttons must show install toasts because QQ is not installed, and the close icon must dismiss
 * the screen. ButterKnife's debounce is static state: it is switched back on before each test, and
 * released after each tap by idling the main looper.
 */
package com.brirator.mvc.views;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.brirator.R;
import com.brirator.mvc.activity.DialogShareAppActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Sharing, through DialogShareAppActivity and the main screen's SharePopup. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Before
    public void clicksEnabled() throws Exception {
        // ButterKnife turns clicks back on through a post to the main looper: one that an earlier
        // test left unrun would leave them off here.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        // The field is static, so it is set with a null instance.
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    private static void tap(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();  // ends ButterKnife's debounce
    }

    /** WeChat installed on the device, signed as the SDK expects the real one. */
    private static void installWeChat() throws Exception {
        // The signature constant is read from the SDK by reflection, so the installed package
        // always carries the value this SDK build checks.
        Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sig.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) sig.get(null))};
        // installPackage makes the shadow package manager report this package and signature to the
        // SDK.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** Taps WeChat friends, then moments, and reads the requests that the SDK handed to WeChat. */
    private static void sharesToWeChat(Activity activity, View root) {
        String title = activity.getString(R.string.share_title);
        int[] ids = {R.id.weixin_friend, R.id.wechat_zone};
        // Scenes are matched to button ids by index: friends use the session scene, and moments
        // use the timeline scene.
        int[] scenes = {SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneTimeline};
        for (int i = 0; i < 2; i++) {
            tap(root, ids[i]);
            // The SDK hands the request over by starting an activity in WeChat's package, with the
            // request in the intent extras.
            Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
            // The Bundle constructor rebuilds the request from those extras.
            SendMessageToWX.Req req = new SendMessageToWX.Req(sent.getExtras());
            assertEquals(scenes[i], req.scene);
            assertEquals(title, req.message.title);
            // Only the friend share is checked for the summary text.
            if (i == 0) assertEquals(activity.getString(R.string.share_summary1), req.message.description);
            // A thumbnail must have been encoded into the message.
            assertTrue(req.message.thumbData.length > 0);
        }
    }

    /** QQ is absent: the QQ buttons ask to install it. */
    private static void asksForQQ(Activity activity, View root) {
        tap(root, R.id.qq_friend);
        assertEquals(activity.getString(R.string.install_qq), ShadowToast.getTextOfLatestToast());
        tap(root, R.id.qq_zone);
        assertEquals(activity.getString(R.string.install_qqzone), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dialogSharesToWeChatAsksForQQAndCloses() throws Exception {
        installWeChat();
        DialogShareAppActivity activity = Robolectric.buildActivity(DialogShareAppActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        sharesToWeChat(activity, root);
        asksForQQ(activity, root);
        tap(root, R.id.close_iv);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void popupSharesToWeChatAsksForQQAndCloses() throws Exception {
        installWeChat();
        // A plain Activity hosts the popup, so the popup is tested on its own without the main
        // screen.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SharePopup popup = new SharePopup(activity);
        // The popup is anchored to the decor view, and its content view is the root the taps look
        // in.
        popup.show(activity.getWindow().getDecorView());
        View root = popup.getContentView();
        sharesToWeChat(activity, root);
        asksForQQ(activity, root);
        tap(root, R.id.close_iv);
        // Closing dismisses the popup; there is no activity of its own to finish.
        assertFalse(popup.isShowing());
    }
}
