/*
 * Tests DialogUpdateActivity, opened with an apk url, an update log and an isupdate flag.
 * Installing now finishes the dialog and starts UpdateService. The test then runs that service by
 * hand until it stops itself, and checks the installer intent and the downloaded bytes. Later
 * closes the dialog, and a forced update hides it.
 */
package com.brirator.mvc.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brirator.R;
import com.brirator.standin.ApiServer;
import com.brirator.updateapp.UpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogUpdateActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private DialogUpdateActivity open(int isupdate) {
        Intent intent = new Intent(app, DialogUpdateActivity.class)
                .putExtra("apkurl", "api.app-server.example/files/brirator.apk")
                .putExtra("updatelog", "1. 修复已知问题")
                .putExtra("isupdate", isupdate);
        return Robolectric.buildActivity(DialogUpdateActivity.class, intent).setup().get();
    }

    @Test
    public void installNowDownloadsTheServedApkAndStartsTheInstaller() throws Exception {
        ApiServer.ensureRunning();
        DialogUpdateActivity dialog = open(0);
        assertEquals("1. 修复已知问题", ((TextView) dialog.findViewById(R.id.update_log)).getText().toString());

        dialog.findViewById(R.id.install_now).performClick();
        assertTrue(dialog.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("正在下载新版"));
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
        assertEquals("https://api.app-server.example/files/brirator.apk", start.getStringExtra("url"));

        // Robolectric records started services without running them, so the service is built and
        // started here with the dialog's own intent.
        UpdateService service = Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1).get();
        // Up to 100 rounds of idling the main looper and sleeping 50 ms, about 5 s, wait for the
        // download to end in stopSelf.
        for (int i = 0; i < 100 && !shadowOf(service).isStoppedBySelf(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a content uri from the app's FileProvider authority, not a raw file
        // path.
        assertEquals("com.brirator.fileprovider", install.getData().getAuthority());
        assertEquals("brirator.apk", install.getData().getLastPathSegment());
        // The saved file must match the served file byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/files/brirator.apk")),
                Files.readAllBytes(new File(app.getFilesDir(), "brirator.apk").toPath()));
    }

    @Test
    public void laterClosesAndForcedUpdateHidesLater() {
        DialogUpdateActivity dialog = open(0);
        dialog.findViewById(R.id.later_bt).performClick();
        assertTrue(dialog.isFinishing());

        // isupdate 1 marks a forced update, which leaves later_bt GONE.
        assertEquals(View.GONE, open(1).findViewById(R.id.later_bt).getVisibility());
    }
}
