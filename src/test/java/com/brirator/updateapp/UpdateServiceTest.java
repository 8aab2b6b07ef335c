/*
 * Checks that UpdateService, given a URL for which the server has no file, stops itself without
 * leaving a downloaded or partial apk and without starting any activity such as an installer.
 */
package com.brirator.updateapp;

import android.app.Application;
import android.os.Looper;

import com.brirator.standin.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

    @Test
    public void urlTheServerDoesNotHaveLeavesNoFileAndNoInstall() throws Exception {
        ApiServer.ensureRunning();
        Application app = RuntimeEnvironment.getApplication();
        UpdateService.Builder.create("http://api.app-server.example/files/missing.apk").build(app);

        // Robolectric only records services started through the application, so the test takes
        // that recorded intent and drives create and startCommand itself.
        UpdateService service = Robolectric.buildService(UpdateService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1).get();
        // Polls up to 100 times, 50 ms apart (about 5 seconds), idling the main looper each pass
        // so work posted to it runs, and leaves early once the service has stopped itself.
        for (int i = 0; i < 100 && !shadowOf(service).isStoppedBySelf(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
        // Both the final name and the ".part" name are checked, so a leftover partial download
        // also fails the test.
        assertFalse(new File(app.getFilesDir(), "missing.apk").exists());
        assertFalse(new File(app.getFilesDir(), "missing.apk.part").exists());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
