/*
 * Drives RealTimeFlowActivity under Robolectric and checks three things: its overlay switch icon,
 * the FloatWindowService it starts or stops, and the floating speed window that service adds to
 * the window manager. Overlay permission and traffic counters are set through Robolectric shadows
 * before each activity or service is built, because the code under test reads them while it is
 * being set up. The activity only records start and stop intents for the service, so the tests
 * create and destroy the service themselves with a ServiceController to get or remove the real
 * window. The PreferenceUtil singleton is reset before every test, so values written in one test
 * do not carry into the next.
 */
package com.brirator.mvc.activity;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirator.R;
import com.brirator.mvc.floatwindow.FloatWindowService;
import com.brirator.mvc.floatwindow.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RealTimeFlowActivityTest {

    private Application app;
    /**
     * The component that every start and stop intent is compared with; its package is the test
     * application's.
     */
    private final ComponentName service = new ComponentName("com.brirator", FloatWindowService.class.getName());

    @Before
    public void freshPreferences() {
        // The singleton would keep the preferences of an earlier test's application.
        ReflectionHelpers.setStaticField(PreferenceUtil.class, "singleton", null);
        // Taken after the reset, so that the first getSingleton(app) call in a test builds a fresh
        // instance on this test's application.
        app = RuntimeEnvironment.getApplication();
    }

    private int icon(RealTimeFlowActivity a) {
        // Reads the resource id the switch's drawable was created from, so on and off are compared
        // as mipmap ids rather than as pixels.
        return shadowOf(((ImageView) a.findViewById(R.id.float_permission)).getDrawable()).getCreatedFromResId();
    }

    /** The floating window among the window manager's views (the activity's window is there too). */
    private View floatWindow() {
        // Robolectric's window manager shadow lists every view added through addView, which
        // includes activity windows as well as the overlay.
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        View found = null;
        for (View v : wm.getViews()) {
            // The overlay is recognised by holding the down-speed TextView; if two such views are
            // attached, for example after a second service create with no destroy, the assertNull
            // fails.
            if (v.findViewById(R.id.float_down_speed) != null) {
                assertNull("one window", found);
                found = v;
            }
        }
        // Null when no overlay is attached, which the check after the service is destroyed relies
        // on.
        return found;
    }

    @Test
    public void withoutPermissionShowsOffAndATapOpensThePermissionScreen() {
        // Without permission, setup shows the off icon, records a stopService for the float
        // service and starts nothing.
        ShadowSettings.setCanDrawOverlays(false);
        RealTimeFlowActivity a = Robolectric.buildActivity(RealTimeFlowActivity.class).setup().get();
        assertEquals(R.mipmap.icon_switchoff, icon(a));
        assertEquals(service, shadowOf(app).getNextStoppedService().getComponent());
        assertNull(shadowOf(app).getNextStartedService());

        // A tap sends the user to the system overlay-permission screen for this package, through a
        // package: data uri.
        a.findViewById(R.id.float_permission).performClick();
        Intent asked = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        assertEquals(Uri.parse("package:com.brirator"), asked.getData());
    }

    @Test
    public void withPermissionTheWindowShowsTrafficSpeedsAndATapToggles() {
        ShadowSettings.setCanDrawOverlays(true);
        // Baseline totals, taken before the service is created; the speeds shown later are
        // measured as growth from these values.
        ShadowTrafficStats.setTotalRxBytes(1000);
        ShadowTrafficStats.setTotalTxBytes(5000);
        RealTimeFlowActivity a = Robolectric.buildActivity(RealTimeFlowActivity.class).setup().get();
        assertEquals(R.mipmap.icon_switchon, icon(a));
        ShadowApplication sa = shadowOf(app);
        assertEquals(service, sa.getNextStartedService().getComponent());

        // The device runs the service that was started.
        ServiceController<FloatWindowService> sc = Robolectric.buildService(FloatWindowService.class).create();
        // The service's onCreate has to add exactly one overlay, placed with the overlay window
        // type.
        View window = floatWindow();
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) window.getLayoutParams();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, lp.type);

        // Worked example: received bytes grow by 3 * 1024 * 1024 = 3145728 in one second, shown as
        // "3.0MB/S", and sent bytes grow by 2048, shown as "2.0KB/S". This shows that the units
        // step by 1024 and keep one decimal.
        ShadowTrafficStats.setTotalRxBytes(1000 + 3 * 1024 * 1024);
        ShadowTrafficStats.setTotalTxBytes(5000 + 2048);
        // Moving the main looper clock on by one second runs the service's timed update, which
        // samples TrafficStats again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("↓ 3.0MB/S", ((TextView) window.findViewById(R.id.float_down_speed)).getText().toString());
        assertEquals("↑ 2.0KB/S", ((TextView) window.findViewById(R.id.float_up_speed)).getText().toString());

        // With permission on, the first tap turns the switch off and records a stop intent. The
        // recorded intent does not run the service, so the destroy below removes the window.
        a.findViewById(R.id.float_permission).performClick();
        assertEquals(R.mipmap.icon_switchoff, icon(a));
        assertEquals(service, sa.getNextStoppedService().getComponent());
        // Once destroyed, the service must have taken its overlay off the window manager.
        sc.destroy();
        assertNull(floatWindow());

        // A second tap turns the switch back on and records a new start of the same service.
        a.findViewById(R.id.float_permission).performClick();
        assertEquals(R.mipmap.icon_switchon, icon(a));
        assertEquals(service, sa.getNextStartedService().getComponent());
    }

    @Test
    public void statusBarHeightIsSavedOnceAndPlacesTheWindow() {
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildActivity(RealTimeFlowActivity.class).setup();
        PreferenceUtil pref = PreferenceUtil.getSingleton(app);
        // The first setup stores a positive status-bar height under this key.
        assertTrue(pref.getInt("SP_STATUSBAR_HEIGHT", 0) > 0);

        // The stored value is replaced by 77, so a later setup that measured and saved the height
        // again would be caught overwriting it.
        pref.saveInt("SP_STATUSBAR_HEIGHT", 77);
        Robolectric.buildActivity(RealTimeFlowActivity.class).setup();
        assertEquals(77, pref.getInt("SP_STATUSBAR_HEIGHT", 0));

        Robolectric.buildService(FloatWindowService.class).create();
        // The service reads the stored height and uses it as the overlay's y offset.
        assertEquals(77, ((WindowManager.LayoutParams) floatWindow().getLayoutParams()).y);
    }
}
