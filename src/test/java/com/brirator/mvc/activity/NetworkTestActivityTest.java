/*
 * Tests NetworkTestActivity's speed test against ApiServer, both while it runs and in its final
 * readings. It also covers the server-down case and ConverUtil's formatting and dial mapping.
 * tapAndWait drives the main looper one task at a time, so that speed readings posted while the
 * result panel is still hidden can be seen. It reports such a reading through a one-element
 * boolean array.
 */
package com.brirator.mvc.activity;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brirator.R;
import com.brirator.netspeed.utils.ConverUtil;
import com.brirator.standin.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkTestActivityTest {

    /**
     * Matches a whole number with an optional single decimal digit, a B, KB or MB unit and "/S",
     * e.g. "8.8MB/S".
     */
    private static final String SPEED = "\\d+(\\.\\d)?(B|KB|MB)/S";

    /** Taps go_test and runs the main looper task by task until the result shows (30 s at most). */
    private static NetworkTestActivity tapAndWait(boolean[] sawRunning) throws InterruptedException {
        NetworkTestActivity a = Robolectric.buildActivity(NetworkTestActivity.class).setup().get();
        Button go = a.findViewById(R.id.go_test);
        go.performClick();
        assertFalse(go.isEnabled());
        assertEquals("测速中...", go.getText().toString());
        View result = a.findViewById(R.id.result_test_rl);
        TextView down = a.findViewById(R.id.down_speed_tv);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 30000;
        // Running one task at a time, rather than idling, leaves room to read intermediate texts.
        // A 20 ms sleep on an empty queue gives the background work time to post more. The wait
        // stops after 30 s even if no result shows.
        while (result.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            if (main.isIdle()) {
                Thread.sleep(20);
            } else {
                main.runOneTask();
                // A speed shown while the result panel is still hidden counts as a running
                // reading.
                if (result.getVisibility() != View.VISIBLE && down.getText().toString().matches(SPEED)) {
                    sawRunning[0] = true;
                }
            }
        }
        assertEquals(View.VISIBLE, result.getVisibility());
        assertEquals(View.GONE, go.getVisibility());
        return a;
    }

    private static String text(NetworkTestActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void goTestShowsDelayRunningAndFinalSpeeds() throws Exception {
        ApiServer.ensureRunning();
        boolean[] sawRunning = {false};
        NetworkTestActivity a = tapAndWait(sawRunning);
        assertTrue(sawRunning[0]);
        assertTrue(text(a, R.id.delay_tv), text(a, R.id.delay_tv).matches("\\d+ms"));
        // downSpeedEx and percent are read by reflection, so the shown text and the dial can be
        // checked against ConverUtil applied to the same value.
        long down = ReflectionHelpers.getField(a, "downSpeedEx");
        assertTrue(down > 0);
        String[] f = ConverUtil.fomartSpeed(down);
        assertEquals(f[0] + f[1], text(a, R.id.down_speed_tv));
        assertEquals(f[0], text(a, R.id.hightest_speed));
        assertTrue(text(a, R.id.up_speed_tv).matches(SPEED));
        assertNotEquals("0B/S", text(a, R.id.up_speed_tv));
        int percent = ReflectionHelpers.getField(a.findViewById(R.id.point_speedview), "percent");
        assertEquals(ConverUtil.getSpeedPercent(down), percent);
        // the thread that the tap started has ended
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement e : stack) {
                assertFalse(e.toString(), e.getClassName().startsWith(NetworkTestActivity.class.getName() + "$"));
            }
        }
    }

    @Test
    public void withTheServerDownTheTestEndsWithWhatItMeasured() throws Exception {
        // The finally block restarts the server even when an assertion fails, so later tests still
        // find it up.
        ApiServer.stop();
        try {
            NetworkTestActivity a = tapAndWait(new boolean[1]);
            assertEquals("失败", text(a, R.id.delay_tv));
            assertEquals("0B/S", text(a, R.id.down_speed_tv));
            assertEquals("0B/S", text(a, R.id.up_speed_tv));
        } finally {
            ApiServer.ensureRunning();
        }
    }

    @Test
    public void converUtilFormatsEachUnitAtItsBoundsAndMapsTheDial() {
        long[] in = {0, 1023, 1024, 1024 * 1024 - 1, 1024 * 1024, 9227469};
        // Division by 1024 truncates to one decimal rather than rounding: 1048575 bytes is
        // 1023.999 KB, shown as "1023.9KB/S" and not "1024.0". 9227469 bytes is 8.80 MB, shown as
        // "8.8MB/S".
        String[] out = {"0B/S", "1023B/S", "1.0KB/S", "1023.9KB/S", "1.0MB/S", "8.8MB/S"};
        for (int i = 0; i < in.length; i++) {
            String[] r = ConverUtil.fomartSpeed(in[i]);
            assertEquals(2, r.length);
            assertEquals(out[i], r[0] + r[1]);
        }
        assertEquals(0, ConverUtil.getSpeedPercent(0));
        // The dial maps 0 to 0, 768 KB to 50 and 10 MB to 100, and stays at 100 for 100 MB.
        assertEquals(50, ConverUtil.getSpeedPercent(768 * 1024));
        assertEquals(100, ConverUtil.getSpeedPercent(10 * 1024 * 1024));
        assertEquals(100, ConverUtil.getSpeedPercent(100L * 1024 * 1024));
    }
}
