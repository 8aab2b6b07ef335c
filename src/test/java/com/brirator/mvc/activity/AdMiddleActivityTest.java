/*
 * Checks AdMiddleActivity, which is opened with a package, an app label and a deeplink as extras.
 * The tests cover the tip text and image, what the enter row starts for a working or unusable
 * deeplink, and what the tip image starts once the server has answered. open() fixes the package
 * and label, so each test varies only the deeplink.
 */
package com.brirator.mvc.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirator.R;
import com.brirator.standin.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdMiddleActivityTest {

    private static final String PKG = "com.tencent.qqlive";

    private static AdMiddleActivity open(String deeplink) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdMiddleActivity.class)
                .putExtra("apppkg", PKG).putExtra("appname", "腾讯视频").putExtra("deeplink", deeplink);
        // setup() runs the activity through create, start and resume, so its views are bound
        // before the test touches them.
        return Robolectric.buildActivity(AdMiddleActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheTencentTipAndEnterOpensTheDeeplink() {
        AdMiddleActivity activity = open("tenvideo2://?action=1");
        assertEquals("进入腾讯视频", ((TextView) activity.findViewById(R.id.go_app)).getText().toString());
        ImageView img = activity.findViewById(R.id.img);
        // getCreatedFromResId ties the shown image to the tip drawable for this package rather
        // than to any image.
        assertEquals(R.drawable.img_tips_tengxun, shadowOf(img.getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.go_app_ll).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The exact deeplink string is expected as the VIEW intent's data.
        assertEquals(Uri.parse("tenvideo2://?action=1"), started.getData());
        // Handing off to the other app also finishes this activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAWorkingDeeplinkEnterLaunchesTheApp() {
        // The video app is installed, with its launcher activity; nothing handles the bad deeplink.
        ComponentName launcher = new ComponentName(PKG, PKG + ".SplashActivity");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, main);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // With checkActivities(true), startActivity throws when nothing resolves the intent, as on
        // a device. The unknown scheme therefore fails, and the activity has to fall back to the
        // package's launch intent.
        app.checkActivities(true);

        // Both an empty deeplink and an unhandled scheme must end at the launcher. The deeplink is
        // the assertion message, so a failure names the case.
        for (String deeplink : new String[]{"", "nosuchscheme://open"}) {
            AdMiddleActivity activity = open(deeplink);
            activity.findViewById(R.id.go_app_ll).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(deeplink, launcher, started.getComponent());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void tipImageOpensTheServersMiddlePage() throws Exception {
        ApiServer.ensureRunning();
        AdMiddleActivity activity = open("");
        Intent started = null;
        // getMidBt answers on the main thread: tap the tip until the button's link has come (5 s at most).
        for (int i = 0; i < 100 && started == null; i++) {
            // The looper is idled before each tap so the server's answer, once posted, is applied.
            // Up to 100 tries of 50 ms give about 5 s.
            shadowOf(Looper.getMainLooper()).idle();
            activity.findViewById(R.id.img).performClick();
            started = shadowOf(activity).getNextStartedActivity();
            if (started == null) Thread.sleep(50);
        }
        assertNotNull("the tip opened nothing", started);
        assertEquals(TodayHotInfoActivity.class.getName(), started.getComponent().getClassName());
        // The url extra must be the middle-page link from the server's response.
        assertEquals("http://www.app-site.example/middle", started.getStringExtra("url"));
    }
}
