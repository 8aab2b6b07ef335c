/*
 * Tests the splash screen WelcomeActivity, opened the way the launcher opens it. It covers the
 * first-start privacy dialog and the runtime permission request, then the timed move to
 * MainActivity and the daily open values in the "adfilter" preferences. It also covers the ad
 * switch the local ApiServer returns for each channel, and the splash shown again when the app
 * comes back after more than ten seconds in the background. Static state shared between tests is
 * reset before each test or set before each launch: AdFromServer.adInfolists,
 * WelcomeActivity.videoadapter, and App's channel and ad flag. Server answers arrive on other
 * threads, so waitFor polls the main looper for up to 5 s.
 */
package com.brirator.mvc.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;

import com.brirator.MainActivity;
import com.brirator.R;
import com.brirator.mvc.base.App;
import com.brirator.mvc.views.PrivacyDialog;
import com.brirator.net.AdFromServer;
import com.brirator.standin.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 4: the app start and the splash screen, launched from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * The three runtime permissions the splash asks for; granting them in advance keeps the prompt
     * out of the background-return test.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};
    private Application app;

    @Before
    public void setUp() {
        // The server has to be running before any launch, because launches fetch the ad switch and
        // ad slots from it.
        ApiServer.ensureRunning();
        app = RuntimeEnvironment.getApplication();
        // Emptied so that the ad counts a test sees come only from its own launches.
        AdFromServer.adInfolists = new ArrayList<>();
        WelcomeActivity.videoadapter = null;
    }

    /** The launcher icon tapped. */
    static WelcomeActivity launch() {
        // ACTION_MAIN with CATEGORY_LAUNCHER gives the activity the same intent a launcher tap
        // would.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
        return Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
    }

    static void notFirstStart() {
        // commit writes synchronously, so the next launch already reads FIRST_START as false and
        // skips the privacy dialog.
        RuntimeEnvironment.getApplication().getSharedPreferences("adfilter", 0).edit().putBoolean("FIRST_START", false).commit();
    }

    /** Idles the main looper until the condition holds, 5 s at most. */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // 100 rounds with a 50 ms sleep make the 5 s limit. The sleep lets background threads
        // deliver, and idle then runs whatever they posted to the main thread.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        // Returns false at the limit, so a caller can also assert that a condition stayed false
        // for the whole wait.
        return false;
    }

    @Test
    public void firstLaunchShowsPrivacyDialogThenAsksPermissionsThenOpensMainScreen() throws Exception {
        WelcomeActivity splash = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());
        // While the dialog is showing, no permission has been requested yet.
        assertNull(shadowOf(splash).getLastRequestedPermission());
        // The default of true is read back because nothing has been stored yet.
        assertTrue("still a first start until agreed", app.getSharedPreferences("adfilter", 0).getBoolean("FIRST_START", true));

        // The privacy link opens AdWebViewActivity; building that activity from the recorded
        // intent shows which page it loads.
        dialog.findViewById(R.id.tv_link).performClick();
        Intent link = shadowOf(app).getNextStartedActivity();
        AdWebViewActivity web = Robolectric.buildActivity(AdWebViewActivity.class, link).setup().get();
        assertEquals("https://privacy.example/docs/read",
                shadowOf((WebView) web.findViewById(R.id.ad_webview)).getLastLoadedUrl());

        // Agreeing closes the dialog and only then requests the three permissions.
        dialog.findViewById(R.id.bt_ok).performClick();
        assertFalse(dialog.isShowing());
        PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertEquals(3, asked.requestedPermissions.length);
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // new int[3] is all zeros, and PERMISSION_GRANTED is 0, so all three count as granted.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[3]);
        // Drops the activity that the permission request recorded, so the next started activity
        // read is the splash's own.
        shadowOf(app).clearNextStartedActivities();   // the permission prompt
        // Both splash ads fail (no ad network); the main screen follows 2 s later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        // Worked timing: nothing has started at 1900 ms, and MainActivity has started by 2100 ms,
        // so the move lands between 1.9 and 2.1 s after the permission result.
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        SharedPreferences p = app.getSharedPreferences("adfilter", 0);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // After the first open on a day: opennumber is 0, openday and everydayfirst hold today's
        // yyyy-MM-dd date, and iseverydayfirst is true.
        assertEquals(0, p.getInt("opennumber", -1));
        assertEquals(today, p.getString("openday", null));
        assertFalse(p.getBoolean("FIRST_START", true));
        assertEquals(today, p.getString("everydayfirst", null));
        assertTrue(p.getBoolean("iseverydayfirst", false));

        // A second open the same day: no dialog, and not the day's first open.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // A second launch the same day adds no shown dialog and clears iseverydayfirst.
        launch();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertFalse(p.getBoolean("iseverydayfirst", true));
    }

    @Test
    public void deniedPermissionOpensTheSettingsPageAndFinishes() {
        notFirstStart();
        WelcomeActivity splash = launch();
        PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        // Only the second of the three is denied, and that one denial is enough to send the user
        // to settings.
        int[] results = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED};
        shadowOf(app).clearNextStartedActivities();   // the permission prompt
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings page opened is the application details screen for this package, after which
        // the splash finishes.
        assertEquals("package:com.brirator", settings.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void adSwitchFollowsTheServersAnswerForTheChannel() throws Exception {
        notFirstStart();
        // channel: the server's answer (stubs/server/data/switch) -> ads on?, container visibility
        Object[][] cases = {{"ppzs", false, View.INVISIBLE}, {"off", false, View.INVISIBLE},
                {"yyb", true, View.VISIBLE}, {"nosuchchannel", true, View.VISIBLE}};
        // Each case gives a channel, whether ads should end up on, and the splash container's
        // expected visibility.
        for (Object[] c : cases) {
            boolean on = (Boolean) c[1];
            App.ChannelName = (String) c[0];
            // The ad flag starts at the opposite of the expected value, so waitFor only succeeds
            // once the server's answer has actually been applied.
            App.setIsAdOn(!on);
            AdFromServer.adInfolists = new ArrayList<>();
            WelcomeActivity splash = launch();
            assertTrue((String) c[0], waitFor(() -> App.isIsAdOn() == on));
            // With ads off the splash container is INVISIBLE, and with ads on it is VISIBLE.
            assertEquals((String) c[0], c[2], (Object) splash.findViewById(R.id.splash_container).getVisibility());
            // Ads on, or the request failed: the ad slots are loaded from the server. (A slower answer
            // to an earlier test's splash may still land: clear it, then look again.)
            if (!on) {
                AdFromServer.adInfolists = new ArrayList<>();
            }
            // With ads on, three slots must arrive. With ads off, the list must stay empty for the
            // full 5 s wait, which is why waitFor's false result is negated.
            assertTrue((String) c[0], on ? waitFor(() -> AdFromServer.adInfolists.size() == 3)
                    : !waitFor(() -> !AdFromServer.adInfolists.isEmpty()));
        }
    }

    private void foreground(boolean front) {
        // A single process entry for this app and pid; its importance decides whether the app
        // counts as in front.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        info.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
    }

    @Test
    @Config(instrumentedPackages = "com.brirator.mvc.base")   // App's clock follows the idled looper
    public void comingBackAfterMoreThanTenSecondsShowsTheSplashWhichThenFinishes() throws Exception {
        notFirstStart();
        shadowOf(app).grantPermissions(PERMISSIONS);
        // Another screen of the app is showing, so leaving and coming back run through its pause,
        // stop, restart and resume.
        ActivityController<AdWebViewActivity> screen = Robolectric.buildActivity(AdWebViewActivity.class,
                new Intent(app, AdWebViewActivity.class).putExtra("url", "about:blank")).setup();
        Intent back = null;
        // Worked timing: after 9 s away no activity is started, and after 11 s the splash is
        // started, so the limit lies above 10 s.
        for (int away : new int[]{9, 11}) {
            // The process is marked background before the stop and foreground before the restart,
            // so each lifecycle step reads the matching state.
            foreground(false);
            screen.pause().stop();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(away));
            foreground(true);
            screen.restart().resume();
            back = shadowOf(app).getNextStartedActivity();
            assertEquals("away " + away + " s", away > 10, back != null);
        }
        assertEquals(WelcomeActivity.class.getName(), back.getComponent().getClassName());
        // The back2front extra marks the splash as a return to the app rather than a fresh start.
        assertTrue(back.getBooleanExtra("back2front", false));

        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class, back).setup().get();
        // In this case the splash finishes after about 2 s and starts nothing, unlike a fresh
        // start, which opens MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
