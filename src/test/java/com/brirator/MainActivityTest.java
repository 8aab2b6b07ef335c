/*
 * Robolectric tests that launch MainActivity through its controller and check its header, video
 * list and entries, and which activities, services, popups and toasts it starts. setUp calls
 * ApiServer.ensureRunning and VpnRouterLibrary.install, then resets the static fields the screen
 * reads, so each test starts with the switch off, one video app listed and no ads. Launched
 * screens are kept so tearDown destroys any left open. Started activities are drained into a list,
 * so looking for one class keeps the others. Work finishing on other threads is awaited by
 * polling, with the main looper idled between tries.
 */
package com.brirator;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.brirator.mvc.activity.AboutActivity;
import com.brirator.mvc.activity.AdMiddleActivity;
import com.brirator.mvc.activity.DialogActivity;
import com.brirator.mvc.activity.DialogOpenActivity;
import com.brirator.mvc.activity.DialogShareAppActivity;
import com.brirator.mvc.activity.DialogUpdateActivity;
import com.brirator.mvc.activity.NetworkTestActivity;
import com.brirator.mvc.activity.RealTimeFlowActivity;
import com.brirator.mvc.activity.TodayHotInfoActivity;
import com.brirator.mvc.activity.VideoPlayActivity;
import com.brirator.mvc.activity.WelcomeActivity;
import com.brirator.mvc.adapter.AppGridAdapter;
import com.brirator.mvc.bean.DTOApp;
import com.brirator.mvc.utils.Constants;
import com.brirator.mvc.views.SharePopup;
import com.brirator.net.AdFromServer;
import com.brirator.standin.ApiServer;
import com.quamerel.ShadowVpnServiceBuilder;
import com.quamerel.VpnRouterLibrary;
import com.quamerel.VpnRouterService;
import com.utils.Helper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The main screen, launched as the splash launches it, with the video list the splash built. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVpnServiceBuilder.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * In launch order; close takes only the latest.
     */
    private final List<ActivityController<MainActivity>> screens = new ArrayList<>();
    /**
     * Started activity intents already taken off the shadow's queue but not yet claimed by
     * started.
     */
    private final List<Intent> starts = new ArrayList<>();

    /**
     * Lets a wait condition throw, as the reflective field read in the update test does.
     */
    interface Check { boolean ok() throws Exception; }

    /**
     * Up to 100 tries 50 ms apart, about five seconds. Each try checks first, then runs the main
     * looper's pending tasks so results posted from worker threads arrive; the test fails when the
     * tries run out.
     */
    private static void waitFor(Check check) throws Exception {
        for (int i = 0; i < 100; i++) {
            if (check.ok()) return;
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        fail("timed out");
    }

    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets the binding's debounced listener take the next click
    }

    @Before
    public void setUp() throws Exception {
        ApiServer.ensureRunning();
        VpnRouterLibrary.install();
        // Static fields outlive one test in the same process, so each is reset here.
        MainActivity.toggleSwith = false;
        AdFromServer.adInfolists = new ArrayList<>();
        // The screen's list uses this static adapter, as WelcomeActivity would have set it.
        WelcomeActivity.videoadapter = new AppGridAdapter(app, new ArrayList<>(Collections.singletonList(
                new DTOApp("腾讯视频", null, "com.tencent.qqlive", "video", ""))));
    }

    @After
    public void tearDown() {
        // Destroys screens a test leaves open; close has already removed those it ended.
        for (ActivityController<MainActivity> c : screens) c.pause().stop().destroy();
    }

    private MainActivity launch() {
        // setup() takes the activity through create, start and resume and makes it visible; idling
        // afterwards runs what those posted.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        screens.add(c);
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    private void close(MainActivity main) {
        ActivityController<MainActivity> c = screens.remove(screens.size() - 1);
        // close assumes the screen passed in is the one launched last; this check catches a
        // mismatch.
        assertSame(main, c.get());
        c.pause().stop().destroy();
    }

    /** The first activity started so far (and not yet taken) of the given class, or null. */
    private Intent started(Class<?> c) {
        // Robolectric records started activities without launching them, and each is taken off its
        // queue once, so all are kept here for later calls.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) starts.add(i);
        for (Intent i : starts) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(c.getName())) {
                // Removing inside the loop is fine because the method returns at once; a second
                // call then finds a later start of the same class, as the two VideoPlayActivity
                // entries need.
                starts.remove(i);
                return i;
            }
        }
        return null;
    }

    private static int shownRes(ImageView v) {
        // The resource the drawable was built from, so header images can be compared by id.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private static void assertHeader(MainActivity main, boolean on) {
        // The switch, the static flag, the filter row and both header images must agree on on or
        // off.
        assertEquals(on, main.switch_butt.isChecked());
        assertEquals(on, MainActivity.toggleSwith);
        assertEquals(on ? View.VISIBLE : View.GONE, main.ll_filter.getVisibility());
        assertEquals(on ? R.mipmap.img_head_open : R.mipmap.img_head_close, shownRes(main.bg_iv));
        assertEquals(on ? R.mipmap.img_select_logo : R.mipmap.img_notselect_logo, shownRes(main.safe_icon));
    }

    /** Opens the about menu and taps its item at the given position (about, share, update). */
    private void menu(MainActivity main, int position) {
        click(main.findViewById(R.id.about_us_icon));
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        // The popup's content is either the list itself or a group holding it as first child.
        ListView list = content instanceof ListView ? (ListView) content : (ListView) ((ViewGroup) content).getChildAt(0);
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void switchAsksConsentStartsFilteringAndTurnsOffThroughDialog() throws Exception {
        // The service is created and its binder registered so MainActivity's bindService connects
        // to it.
        ServiceController<VpnRouterService> service = Robolectric.buildService(VpnRouterService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, VpnRouterService.class), service.get().onBind(new Intent()));
        Calendar firstDay = Calendar.getInstance();
        firstDay.add(Calendar.DAY_OF_MONTH, -3);
        // A first open date three days back makes the day counter read "3".
        app.getSharedPreferences("adfilter", 0).edit()
                .putString("openday", new SimpleDateFormat("yyyy-MM-dd").format(firstDay.getTime())).commit();
        final MainActivity main = launch();
        assertHeader(main, false);
        shadowOf(app).clearStartedServices(); // the binding's

        click(main.switch_butt);
        // Declining the VPN consent must leave everything off, start no service and show the
        // could-not-configure toast.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(main.getString(R.string.could_not_configure_vpn_service), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
        assertHeader(main, false);

        click(main.switch_butt);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // Accepting starts VpnRouterService; its start command is run by hand, and the switch
        // turns on only after that, so the test waits.
        assertEquals(VpnRouterService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        service.startCommand(0, 1);
        waitFor(() -> main.switch_butt.isChecked());
        assertHeader(main, true);
        assertEquals("3", main.tv_already_time.getText().toString());

        click(main.switch_butt);
        // Turning off asks first: the switch stays on until the dialog is answered.
        assertTrue(main.switch_butt.isChecked());
        // The dialog is built from the intent MainActivity started, since Robolectric does not
        // launch it.
        DialogActivity ask = Robolectric.buildActivity(DialogActivity.class, started(DialogActivity.class)).setup().get();
        click(ask.findViewById(R.id.dialog_yes));
        assertTrue(ask.isFinishing());
        // Yes stores STATE "off" and resets the header.
        assertEquals("off", Helper.ReadConfigStringData(app, "STATE", ""));
        assertHeader(main, false);

        // a stop that reaches no callback comes as the service's broadcast
        close(main);
        // A saved STATE of on makes the next screen open with the header on.
        Helper.WriteConfigData(app, "STATE", "on");
        MainActivity next = launch();
        assertHeader(next, true);
        // The broadcast alone must turn the header off.
        app.sendBroadcast(new Intent("com.adsafe.vpnservicedestory"));
        shadowOf(Looper.getMainLooper()).idle();
        assertHeader(next, false);
    }

    @Test
    public void listsVideoAppsAndTheirLinksOpenThemAsTheListDoes() throws Exception {
        // These config flags decide which per-app links are shown.
        Helper.WriteConfigBooleanData(app, "tencent", true);
        Helper.WriteConfigBooleanData(app, "youku", false);
        MainActivity main = launch();
        assertEquals(View.VISIBLE, main.list_lay.getVisibility());
        assertEquals(View.GONE, main.empty_tv.getVisibility());
        assertSame(WelcomeActivity.videoadapter, main.recyclerView.getAdapter());
        assertTrue(main.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(View.VISIBLE, main.Tencent_tv.getVisibility());
        assertEquals(View.GONE, main.Youku_tv.getVisibility());

        // filtering off: the link asks to turn it on, and yes asks for the VPN consent
        click(main.Tencent_tv);
        DialogOpenActivity ask = Robolectric.buildActivity(DialogOpenActivity.class, started(DialogOpenActivity.class)).setup().get();
        click(ask.findViewById(R.id.dialog_yes));
        // A consent request shows that yes went on to ask for the VPN.
        assertNotNull(shadowOf(main).getNextStartedActivityForResult());
        close(main);

        // filtering on (the service's state): the link opens the middle page for that app
        Helper.WriteConfigData(app, "STATE", "on");
        main = launch();
        click(main.Tencent_tv);
        // The extras come from the list entry set in setUp.
        Intent middle = started(AdMiddleActivity.class);
        assertEquals("com.tencent.qqlive", middle.getStringExtra("apppkg"));
        assertEquals("腾讯视频", middle.getStringExtra("appname"));
        close(main);

        // With no adapter the list is hidden and the empty text shown.
        WelcomeActivity.videoadapter = null;
        main = launch();
        assertEquals(View.GONE, main.list_lay.getVisibility());
        assertEquals(View.VISIBLE, main.empty_tv.getVisibility());
    }

    @Test
    public void entriesMenuAndShareOpenTheirScreens() throws Exception {
        MainActivity main = launch();
        click(main.tip_one);
        assertNotNull(started(VideoPlayActivity.class));
        click(main.findViewById(R.id.study_tv));
        assertNotNull(started(VideoPlayActivity.class));
        click(main.findViewById(R.id.question_tv));
        assertEquals("http://www.app-site.example/question.html", started(TodayHotInfoActivity.class).getStringExtra("url"));
        click(main.ll_test_network);
        assertNotNull(started(NetworkTestActivity.class));
        click(main.ll_realtime_data);
        assertNotNull(started(RealTimeFlowActivity.class));
        click(main.todayhot_ll);
        // The hot-info entry opens the page with no url, unlike the question entry.
        assertNull(started(TodayHotInfoActivity.class).getStringExtra("url"));
        click(main.ad_icon);
        String tuia = started(TodayHotInfoActivity.class).getStringExtra("url");
        // The ad entry's url is Constants.tuiaUrl with something appended.
        assertTrue(tuia, tuia.startsWith(Constants.tuiaUrl) && tuia.length() > Constants.tuiaUrl.length());

        click(main.share_iv);
        assertTrue(shadowOf(app).getLatestPopupWindow() instanceof SharePopup);
        // Dismissed so the menu's popup becomes the latest one.
        shadowOf(app).getLatestPopupWindow().dismiss();
        menu(main, 0);
        assertNotNull(started(AboutActivity.class));
        menu(main, 1);
        assertTrue(shadowOf(app).getLatestPopupWindow() instanceof SharePopup);
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
    }

    @Test
    public void secondOpenAsksToShareAndOnlyANewerVersionOffersTheUpdate() throws Exception {
        MainActivity first = launch();
        // The first open offers the update once the check returns, and does not ask to share.
        waitFor(() -> started(DialogUpdateActivity.class) != null);
        assertNull(started(DialogShareAppActivity.class));
        close(first);

        MainActivity second = launch();
        // The second open asks to share right away, with no wait.
        assertNotNull(started(DialogShareAppActivity.class));
        waitFor(() -> started(DialogUpdateActivity.class) != null);
        menu(second, 2);
        Intent update = started(DialogUpdateActivity.class);
        // The menu's update item opens the dialog again, with the server's log starting "3.3.0".
        assertTrue(update.getStringExtra("updatelog").startsWith("3.3.0"));
        close(second);

        // the installed version is the server's: no dialog, and the menu says it is the latest
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "3.3.0";
        final MainActivity latest = launch();
        // With no dialog to wait for, the test reads the private updateBeanEx to know when the
        // check has returned.
        final Field known = MainActivity.class.getDeclaredField("updateBeanEx");
        known.setAccessible(true);
        waitFor(() -> "3.3.0".equals(((com.brirator.net.UpdateBean) known.get(latest)).getAppversion()));
        assertNull(started(DialogUpdateActivity.class));
        menu(latest, 2);
        assertNull(started(DialogUpdateActivity.class));
        // The update item then only shows this toast.
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }
}
