/*
 * Shows a small window over other apps with the current download and upload speed, taken from the
 * TrafficStats byte totals. onCreate checks the overlay permission, adds the window and records
 * the first counter readings. From then on, the refresh runnable runs each second: it divides the
 * bytes gained since the last reading by the elapsed milliseconds and posts itself again on the
 * handler. lastRx, lastTx and lastTime are shared by onCreate and refresh. onDestroy stops the
 * loop before it removes the window.
 */
package com.brirator.mvc.floatwindow;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.brirator.R;
import com.brirator.mvc.utils.FloatWindowManager;
import com.brirator.netspeed.utils.ConverUtil;

/**
 * Shows a small window over other apps with the network's current download and upload speed,
 * from the device's traffic counters, refreshed every second while the service runs. The window
 * sits below the status bar (SP_STATUSBAR_HEIGHT, saved by RealTimeFlowActivity) and is removed
 * when the service stops.
 */
public class FloatWindowService extends Service {

    /**
     * Only the delay between readings; the speed comes from the measured gap, so a late run does
     * not inflate it.
     */
    private static final long REFRESH_MS = 1000;

    private WindowManager windowManager;
    private View floatView;
    private TextView downSpeed;
    private TextView upSpeed;
    /**
     * Built when the service is constructed, which happens on the main thread, so refresh runs
     * where the TextViews may be touched.
     */
    private final Handler handler = new Handler();

    private long lastRx;
    private long lastTx;
    private long lastTime;

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            long rx = TrafficStats.getTotalRxBytes();
            long tx = TrafficStats.getTotalTxBytes();
            long now = SystemClock.elapsedRealtime();
            // Clamped to at least 1 ms so two readings in the same millisecond cannot divide by
            // zero. Example: 300000 more bytes over 1500 ms gives 300000 * 1000 / 1500 = 200000
            // bytes per second.
            long ms = Math.max(1, now - lastTime);
            show(downSpeed, "↓ ", (rx - lastRx) * 1000 / ms);
            show(upSpeed, "↑ ", (tx - lastTx) * 1000 / ms);
            lastRx = rx;
            lastTx = tx;
            lastTime = now;
            // Posting again from inside run keeps the loop going until onDestroy removes the
            // callback.
            handler.postDelayed(this, REFRESH_MS);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Without the overlay permission the system refuses the window: nothing to show.
        if (!FloatWindowManager.getInstance().checkPermission(this)) {
            stopSelf();
            return;
        }
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        floatView = LayoutInflater.from(this).inflate(R.layout.float_window, null);
        downSpeed = floatView.findViewById(R.id.float_down_speed);
        upSpeed = floatView.findViewById(R.id.float_up_speed);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.TOP | Gravity.END;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Moves the window down by the saved status bar height; with nothing saved it is 0 and the
        // window sits at the very top.
        params.y = PreferenceUtil.getSingleton(this).getInt("SP_STATUSBAR_HEIGHT", 0);
        windowManager.addView(floatView, params);

        show(downSpeed, "↓ ", 0);
        show(upSpeed, "↑ ", 0);
        // Baseline readings are taken once the window is up, so the first refresh measures from
        // here.
        lastRx = TrafficStats.getTotalRxBytes();
        lastTx = TrafficStats.getTotalTxBytes();
        lastTime = SystemClock.elapsedRealtime();
        handler.postDelayed(refresh, REFRESH_MS);
    }

    private static void show(TextView view, String arrow, long bytesPerSecond) {
        // A negative difference is shown as 0; the first two parts of fomartSpeed's result are
        // joined after the arrow.
        String[] speed = ConverUtil.fomartSpeed(Math.max(0, bytesPerSecond));
        view.setText(arrow + speed[0] + speed[1]);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(refresh);
        // floatView is still null when onCreate stopped early for lack of permission, and then
        // there is no window to remove.
        if (floatView != null) {
            windowManager.removeView(floatView);
            floatView = null;
        }
    }
}
