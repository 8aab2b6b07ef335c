package com.brirator.netspeed;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.brirator.netspeed.listener.NetDelayListener;
import com.brirator.netspeed.listener.SpeedListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

/**
 * Measures the network on a thread of its own: the delay to the ping host (the time of a TCP
 * connect to its port 80), then setSpeedCount rounds of a download and an upload against the app's
 * server, each cut at setSpeedTimeOut milliseconds. The listeners are called on the main thread,
 * with speeds in bytes per second computed from the bytes really transferred.
 */
public class SpeedManager {

    public static final String DOWNLOAD_URL = "http://api.app-server.example/speedtest/download";
    public static final String UPLOAD_URL = "http://api.app-server.example/speedtest/upload";

    private static final String TAG = "SpeedManager";
    private static final int PING_PORT = 80;
    /** Bytes sent in one upload round, unless the round's time runs out first. */
    private static final int UPLOAD_BYTES = 2 * 1024 * 1024;
    /** The least time between two speeding calls within a round. */
    private static final long REPORT_MS = 250;

    private final NetDelayListener netDelayListener;
    private final SpeedListener speedListener;
    private final String pingHost;
    private final int speedCount;
    private final int timeOut;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private long lastDown;
    private long lastUp;
    private long lastReport;

    private SpeedManager(Builder builder) {
        netDelayListener = builder.netDelayListener;
        speedListener = builder.speedListener;
        pingHost = builder.pingHost;
        speedCount = builder.speedCount;
        timeOut = builder.timeOut;
    }

    public void startSpeed() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                measure();
            }
        }, TAG).start();
    }

    private void measure() {
        final String delay = delay();
        if (netDelayListener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    netDelayListener.result(delay);
                }
            });
        }
        long downBytes = 0, downNanos = 0, upBytes = 0, upNanos = 0;
        lastReport = System.nanoTime();
        for (int i = 0; i < speedCount; i++) {
            long start = System.nanoTime();
            downBytes += download();
            downNanos += System.nanoTime() - start;
            lastDown = speed(downBytes, downNanos);
            start = System.nanoTime();
            upBytes += upload();
            upNanos += System.nanoTime() - start;
            lastUp = speed(upBytes, upNanos);
            report(false, lastDown, lastUp);
        }
        report(true, speed(downBytes, downNanos), speed(upBytes, upNanos));
    }

    /** The connect time to the ping host as "12ms", or "失败" when no connection could be made within the time-out. */
    private String delay() {
        Socket socket = new Socket();
        try {
            long start = System.nanoTime();
            socket.connect(new InetSocketAddress(pingHost, PING_PORT), timeOut);
            return (System.nanoTime() - start) / 1000000 + "ms";
        } catch (IOException e) {
            Log.i(TAG, "delay: " + e);
            return "失败";
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** One download round: the bytes received before the round's time ran out or the body ended. */
    private long download() {
        long bytes = 0;
        long start = System.nanoTime();
        HttpURLConnection conn = null;
        try {
            conn = open(DOWNLOAD_URL);
            InputStream in = conn.getInputStream();
            byte[] buf = new byte[8192];
            int n;
            while (!expired(start) && (n = in.read(buf)) != -1) {
                bytes += n;
                progress(speed(bytes, System.nanoTime() - start), lastUp);
            }
        } catch (IOException e) {
            Log.i(TAG, "download: " + e);
        } finally {
            if (conn != null) conn.disconnect();
        }
        return bytes;
    }

    /** One upload round: the bytes sent before the round's time ran out or the whole body was sent. */
    private long upload() {
        long bytes = 0;
        long start = System.nanoTime();
        HttpURLConnection conn = null;
        try {
            conn = open(UPLOAD_URL);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setChunkedStreamingMode(8192);
            OutputStream out = conn.getOutputStream();
            byte[] buf = new byte[8192];
            while (!expired(start) && bytes < UPLOAD_BYTES) {
                out.write(buf);
                bytes += buf.length;
                progress(lastDown, speed(bytes, System.nanoTime() - start));
            }
            out.close();
            conn.getResponseCode();
        } catch (IOException e) {
            Log.i(TAG, "upload: " + e);
        } finally {
            if (conn != null) conn.disconnect();
        }
        return bytes;
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(timeOut);
        conn.setReadTimeout(timeOut);
        conn.setUseCaches(false);
        return conn;
    }

    private boolean expired(long startNanos) {
        return System.nanoTime() - startNanos >= timeOut * 1000000L;
    }

    private static long speed(long bytes, long nanos) {
        return bytes * 1000000000L / Math.max(1, nanos);
    }

    /** Reports a running speed within a round, at most every REPORT_MS. */
    private void progress(long down, long up) {
        if (System.nanoTime() - lastReport >= REPORT_MS * 1000000L) {
            report(false, down, up);
        }
    }

    private void report(final boolean finish, final long down, final long up) {
        lastReport = System.nanoTime();
        if (speedListener == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (finish) {
                    speedListener.finishSpeed(down, up);
                } else {
                    speedListener.speeding(down, up);
                }
            }
        });
    }

    public static class Builder {
        private NetDelayListener netDelayListener;
        private SpeedListener speedListener;
        private String pingHost;
        private int speedCount = 1;
        private int timeOut = 2000;

        public Builder setNetDelayListener(NetDelayListener listener) {
            netDelayListener = listener;
            return this;
        }

        public Builder setSpeedListener(SpeedListener listener) {
            speedListener = listener;
            return this;
        }

        /** The host name or IP address whose delay is measured. */
        public Builder setPindCmd(String host) {
            pingHost = host;
            return this;
        }

        public Builder setSpeedCount(int count) {
            speedCount = count;
            return this;
        }

        /** The longest time in milliseconds of one download or upload round and of the delay test. */
        public Builder setSpeedTimeOut(int timeOut) {
            this.timeOut = timeOut;
            return this;
        }

        public SpeedManager builder() {
            return new SpeedManager(this);
        }
    }
}
