/*
 * Each start carries a url in an intent extra. A worker thread downloads it into a ".part" file,
 * renames that to the apk name only after the whole body is written, opens the installer, then
 * stops the service for that start id only. From Android N on the installer gets a FileProvider
 * content uri with read permission, before that a file uri.
 */
package com.brirator.updateapp;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an apk from a url into the app's files folder, off the main thread, and hands it to the
 * system installer. A failed download leaves no file and starts no install.
 */
public class UpdateService extends Service {

    private static final String TAG = "UpdateService";
    private static final String EXTRA_URL = "url";
    /**
     * getUriForFile needs a FileProvider declared with this authority and a path covering the
     * files folder, else it throws.
     */
    private static final String AUTHORITY = "com.brirator.fileprovider";
    private static final String APK_MIME = "application/vnd.android.package-archive";

    public static class Builder {
        private String url;

        public static Builder create(String url) {
            Builder builder = new Builder();
            builder.url = url;
            return builder;
        }

        /**
         * Starts UpdateService for the url.
         */
        public Builder build(Context context) {
            Intent intent = new Intent(context, UpdateService.class);
            intent.putExtra(EXTRA_URL, url);
            context.startService(intent);
            return this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A start with no intent or no url has nothing to download and is ended at once.
        final String url = intent == null ? null : intent.getStringExtra(EXTRA_URL);
        if (url == null) {
            // stopSelf(startId) stops the service only if this is its latest start, so a download
            // running for a later start carries on.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // onStartCommand runs on the main thread, where network access is not allowed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File apk = download(url);
                if (apk != null) {
                    install(apk);
                }
                stopSelf(startId);
            }
        }, "UpdateService").start();
        return START_NOT_STICKY;
    }

    private File download(String url) {
        // A url ending in /files/app.apk gives "app.apk"; a url with no path gives null and falls
        // back to update.apk.
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null || name.isEmpty()) {
            name = "update.apk";
        }
        File apk = new File(getFilesDir(), name);
        // Bytes land in the .part file, so an interrupted download never sits under the apk's
        // name.
        File part = new File(getFilesDir(), name + ".part");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Any code but 200, including an unfollowed redirect, counts as failure; the finally
            // block still disconnects.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "download failed: " + conn.getResponseCode() + " " + url);
                return null;
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            // renameTo reports failure by returning false; turning that into an IOException sends
            // it to the catch, which returns null.
            if (!part.renameTo(apk)) {
                throw new IOException("cannot rename " + part);
            }
            return apk;
        } catch (IOException e) {
            Log.e(TAG, "download failed: " + url, e);
            return null;
        } finally {
            // After a successful rename the .part file is gone and this does nothing; after any
            // failure it removes the partial data.
            part.delete();
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A service is not an activity, so starting one from it needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        // From N on, handing a file uri to another app throws, so a content uri is used and the
        // installer is granted read access to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, AUTHORITY, apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, APK_MIME);
        startActivity(intent);
    }
}
