/*
 * Declares a service that refuses binding, since onBind returns null.
 */
package com.brirator.net;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DownApkService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
