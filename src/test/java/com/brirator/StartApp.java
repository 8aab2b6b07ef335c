/*
 * Runs the app's cold start in a Robolectric sandbox as a scripted session and prints each screen
 * instead of asserting anything. It puts launchable apps on the package manager and installs the
 * routing library. It registers a created VpnRouterService's binder for binding, then builds
 * whatever activity the launch intent names. It answers the privacy dialog and any permission
 * request, polls until the splash starts an activity, builds that activity and dumps its visible
 * views. settle() mixes real sleeps with looper time so that work finishing off the main thread
 * can post back.
 */
package com.brirator;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.brirator.mvc.activity.AppListSyncTest;
import com.brirator.standin.ApiServer;
import com.quamerel.VpnRouterLibrary;
import com.quamerel.VpnRouterService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, run by `mvn -q test -Dtest=StartApp` (plain `mvn test` leaves it out). It does the
 * device's part and no more: a few video apps installed, the filtering service's library in place
 * and its binder handed to whoever binds it, the launcher icon tapped, the privacy dialog's OK and the
 * permission prompt's "allow" tapped as a user would; then it lets the splash run its course to the
 * main screen and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server is brought up before any activity is built, so requests made during activity
        // setup find it running.
        ApiServer.ensureRunning();
        Application app = RuntimeEnvironment.getApplication();
        // Each app gets its own uid and a MAIN/LAUNCHER entry through AppListSyncTest.install, so
        // the splash sees them as launchable apps that request INTERNET.
        AppListSyncTest.install("com.qiyi.video", "爱奇艺", 10101);
        AppListSyncTest.install("com.tencent.qqlive", "腾讯视频", 10102);
        AppListSyncTest.install("com.youku.phone", "优酷", 10103);
        AppListSyncTest.install("com.example.notes", "Notes", 10104);
        VpnRouterLibrary.install();
        VpnRouterService service = Robolectric.buildService(VpnRouterService.class).create().get();
        // Registering the binder under the service's ComponentName makes a bindService call from
        // the app to VpnRouterService receive this binder; without it the app's connection would
        // get no service.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, VpnRouterService.class), service.onBind(new Intent()));

        // The activity class comes from the manifest's launch intent, so the run follows whichever
        // activity is marked as launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        // One settle lets the splash's first posted work run before its views are printed.
        settle();
        print("Splash", splash.getWindow().getDecorView());

        // getLatestDialog can be null, or a dialog that is no longer showing, so only a showing
        // dialog has its bt_ok clicked.
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing()) {
            print("Privacy dialog", privacy.getWindow().getDecorView());
            privacy.findViewById(R.id.bt_ok).performClick();
        }
        // getLastRequestedPermission is null when the splash asked for nothing, and then the
        // permission step is skipped.
        String[] asked = shadowOf(splash).getLastRequestedPermission() == null ? null
                : shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        if (asked != null) {
            System.out.println("== Permissions asked for, allowed: " + String.join(", ", asked));
            // Permissions are granted before the callback, so checks made inside
            // onRequestPermissionsResult also see them granted. The new int array is all zeros,
            // which is PERMISSION_GRANTED, one entry per permission.
            shadowOf(app).grantPermissions(asked);
            int[] granted = new int[asked.length];
            splash.onRequestPermissionsResult(
                    shadowOf(splash).getLastRequestedPermission().requestCode, asked, granted);
        }

        Intent next = null;
        // Each pass gives about 50 ms of real time and 100 ms of looper time, so the splash has up
        // to 100 passes, about 10 s of looper time. getNextStartedActivity consumes intents, so an
        // intent with no component is dropped and polling goes on.
        for (int i = 0; i < 100 && (next == null || next.getComponent() == null); i++) {
            settle();
            next = shadowOf(app).getNextStartedActivity();
        }
        System.out.println("== Splash opened: " + next);
        if (next == null || next.getComponent() == null) {
            return;
        }
        Activity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        for (int i = 0; i < 20; i++) {
            settle();
        }
        print("Main screen", main.getWindow().getDecorView());
        ApiServer.stop();
    }

    /** Lets network answers arrive and the main looper run what is due, about 100 ms a call. */
    private static void settle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void print(String screen, View root) {
        System.out.println("== " + screen);
        dump(root);
    }

    private static void dump(View view) {
        // A view that is INVISIBLE or GONE is skipped with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // CompoundButton is tested before TextView because it is a TextView subclass, so switches
        // print their id name and on/off state rather than their label.
        if (view instanceof CompoundButton) {
            System.out.println("  [" + view.getResources().getResourceEntryName(view.getId()) + "] "
                    + (((CompoundButton) view).isChecked() ? "on" : "off"));
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // RecyclerView only prints a "list:" marker; its rows are printed as ordinary children
        // below it.
        if (view instanceof RecyclerView) {
            System.out.println("  list:");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
