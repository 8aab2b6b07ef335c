/*
 * Tests how installed apps are synced into Netflow.db and how the splash fills its static grid
 * adapter with video apps. It also tests the ad slots that the adapter adds from AdFromServer.
 * setUp resets statics that outlive a single test: the splash's adapter, the ad list and the
 * filter switch. It also grants the splash's permissions and marks the app as not on first start.
 * Results arrive asynchronously, so tests wait through WelcomeActivityTest.waitFor on conditions
 * such as a preference key or a row count.
 */
package com.brirator.mvc.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brirator.MainActivity;
import com.brirator.R;
import com.brirator.mvc.adapter.AppGridAdapter;
import com.brirator.mvc.bean.DTOApp;
import com.brirator.net.AdFromServer;
import com.brirator.standin.ApiServer;
import com.brirator.updateapp.UpdateService;
import com.utils.Helper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import static com.brirator.mvc.activity.WelcomeActivityTest.launch;
import static com.brirator.mvc.activity.WelcomeActivityTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5: the app database sync and the video app list that the splash builds. */
@RunWith(RobolectricTestRunner.class)
public class AppListSyncTest {

    private Application app;

    @Before
    public void setUp() {
        ApiServer.ensureRunning();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(WelcomeActivityTest.PERMISSIONS);
        WelcomeActivityTest.notFirstStart();
        // Clearing videoadapter is what lets a test wait for it to become non-null, or assert that
        // it stays null.
        WelcomeActivity.videoadapter = null;
        AdFromServer.adInfolists = new ArrayList<>();
        MainActivity.toggleSwith = false;
    }

    /** A launchable app that uses the network, on the device's package manager (StartApp too). */
    public static void install(String pkg, String label, int uid) {
        Application app = RuntimeEnvironment.getApplication();
        // The PackageInfo carries the uid and the INTERNET request. The ResolveInfo under a
        // MAIN/LAUNCHER intent is what makes the package appear in a query for launchable apps.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.requestedPermissions = new String[]{"android.permission.INTERNET"};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.uid = uid;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = pkg;
        resolve.activityInfo.name = pkg + ".Main";
        resolve.activityInfo.applicationInfo = info.applicationInfo;
        resolve.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), resolve);
    }

    /** Rows of a query on Netflow.db: first two columns. */
    private List<String> rows(String sql) {
        List<String> rows = new ArrayList<>();
        // When the database file does not exist yet, an empty list is returned, so a waitFor poll
        // can call this before the splash creates the database.
        if (!app.getDatabasePath("Netflow.db").exists()) return rows;
        // The database is opened read-only and closed on every call, so no connection stays open
        // while the app writes. Each row becomes its first two columns joined by a space, e.g.
        // "10101 1".
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("Netflow.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) rows.add(c.getString(0) + " " + c.getString(1));
        } finally {
            db.close();
        }
        return rows;
    }

    private static View item(AppGridAdapter adapter, Activity host, int position) {
        // A fresh holder is made with view type 0 on a new FrameLayout for each call, so each
        // returned view is bound to that position alone.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(host), 0);
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String label(View item) {
        return ((TextView) item.findViewById(R.id.item_app_tv)).getText().toString();
    }

    @Test
    public void splashSyncsTheNetworkAppsAndListsTheVideoApps() throws Exception {
        install("com.qiyi.video", "爱奇艺", 10101);
        install("com.example.notes", "Notes", 10102);
        install("com.hunantv.imgo.activity", "芒果TV", 10103);
        install("com.tencent.qqlive", "腾讯视频", 10104);
        // The uid 1000 package is absent from the expected APPINFOS rows, so only the five apps
        // with uids 10101 to 10105 are synced.
        install("com.android.systemthing", "System", 1000);
        install("com.youku.phone", "优酷", 10105);
        WelcomeActivity splash = launch();
        assertTrue(waitFor(() -> WelcomeActivity.videoadapter != null
                && app.getSharedPreferences("adfilter", 0).contains("protect_version")));

        assertEquals(Arrays.asList("10101 com.qiyi.video", "10102 com.example.notes", "10103 com.hunantv.imgo.activity",
                "10104 com.tencent.qqlive", "10105 com.youku.phone"),
                rows("select _id, APPPACAGENAME from APPINFOS order by _id"));
        // NETCTRL holds a single row with _id 0 and CUR_USE 0 after the sync.
        assertEquals(Collections.singletonList("0 0"), rows("select _id, CUR_USE from NETCTRL"));
        // The first install gives the default-protected apps their PROTECTED rows (App.onNewVersion).
        assertEquals(Arrays.asList("10101 1", "10103 1", "10104 1", "10105 1"),
                rows("select _id, P_ENABLE from PROTECTED order by _id"));

        AppGridAdapter adapter = WelcomeActivity.videoadapter;
        // The first three positions are compared as a set, since their order is not fixed, while
        // position 3 is asserted exactly.
        assertEquals(new HashSet<>(Arrays.asList("爱奇艺", "腾讯视频", "优酷")), new HashSet<>(Arrays.asList(
                label(item(adapter, splash, 0)), label(item(adapter, splash, 1)), label(item(adapter, splash, 2)))));
        assertEquals("芒果TV", label(item(adapter, splash, 3)));
        assertTrue(Helper.ReadConfigBooleanData(app, "tencent", false));
        assertTrue(Helper.ReadConfigBooleanData(app, "youku", false));

        // With filtering on, a tap opens the middle page with the app's deeplink from the server.
        MainActivity.toggleSwith = true;
        for (int i = 0; i < 3; i++) {
            View tencent = item(adapter, splash, i);
            if (!label(tencent).equals("腾讯视频")) continue;
            tencent.findViewById(R.id.item_app_lin).performClick();
            Intent open = shadowOf(app).getNextStartedActivity();
            assertEquals(AdMiddleActivity.class.getName(), open.getComponent().getClassName());
            assertEquals("com.tencent.qqlive", open.getStringExtra("apppkg"));
            assertEquals("腾讯视频", open.getStringExtra("appname"));
            assertEquals("tenvideo2://?action=1", open.getStringExtra("deeplink"));
        }
    }

    @Test
    public void laterRunAddsNewAppsByTheirListsAndFollowsAChangedUid() throws Exception {
        install("com.example.notes", "Notes", 10102);
        // The first run has only a non-video app, so the wait keys on the protect_version and
        // "tencent" preferences instead of the adapter, which must stay null.
        launch();
        assertTrue(waitFor(() -> app.getSharedPreferences("adfilter", 0).contains("protect_version")
                && app.getSharedPreferences("config", 0).contains("tencent")));
        assertNull("no video app, no list", WelcomeActivity.videoadapter);

        // Two new packages appear, and an existing package comes back under uid 10300. The
        // expected APPINFOS rows hold 10300 and no longer 10102. PROTECTED gains rows only for the
        // two new apps, 0 for one and 1 for the other.
        install("com.adguard.android", "AdGuard", 10201);
        install("com.sohu.sohuvideo", "搜狐视频", 10202);
        install("com.example.notes", "Notes", 10300);
        launch();
        // Its list (Sohu is a video app) is awaited too, so that it can't land in a later test.
        assertTrue(waitFor(() -> rows("select _id, P_ENABLE from PROTECTED").size() == 2
                && WelcomeActivity.videoadapter != null));
        assertEquals(Arrays.asList("10201 com.adguard.android", "10202 com.sohu.sohuvideo", "10300 com.example.notes"),
                rows("select _id, APPPACAGENAME from APPINFOS order by _id"));
        assertEquals(Arrays.asList("10201 0", "10202 1"), rows("select _id, P_ENABLE from PROTECTED order by _id"));
    }

    @Test
    public void tapsOpenBySwitchAndAdSlotsByType() throws Exception {
        // A bare Activity hosts the adapter, so this test runs without the splash.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AdFromServer.getAds("adsafe", "3.2.1", "yyb");
        assertTrue(waitFor(() -> AdFromServer.adInfolists.size() == 3));
        AppGridAdapter adapter = new AppGridAdapter(host, Collections.singletonList(
                new DTOApp("优酷", null, "com.youku.phone", "video", "youku://root/home")));
        // One app plus the three served ads gives 4 items.
        assertEquals(4, adapter.getItemCount());

        // toggleSwith is still false from setUp, so tapping the app opens DialogOpenActivity
        // instead of the middle page.
        item(adapter, host, 0).performClick();   // filtering off
        assertEquals(DialogOpenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        View page = item(adapter, host, 1);       // type 1: the page
        assertEquals("Today's news", label(page));
        page.performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(TodayHotInfoActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://news.example/today", web.getStringExtra("url"));
        assertEquals(2, web.getIntExtra("fromwhere", 0));

        item(adapter, host, 2).performClick();    // type 2: download linkurl
        assertDownload("http://api.app-server.example/files/game.apk");

        item(adapter, host, 3).performClick();    // type 3, app absent: download applink
        assertDownload("http://api.app-server.example/files/shop.apk");
        // Installing the package between two taps on the same slot changes its action, so whether
        // the app is installed is checked at click time.
        install("com.example.shop", "Shop", 10400);
        item(adapter, host, 3).performClick();    // type 3, app installed: the deep link
        Intent deep = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, deep.getAction());
        assertEquals("shopapp://home", deep.getDataString());

        // With four ads the count stays 4, so ad slots stop at three.
        AdFromServer.adInfolists.add(AdFromServer.adInfolists.get(0));   // a fourth ad gets no slot
        assertEquals(4, adapter.getItemCount());
    }

    private void assertDownload(String url) {
        // getNextStartedService consumes the intent, so each call checks the next download in
        // order.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
        assertEquals(url, service.getStringExtra("url"));
    }
}
