package com.quamerel;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import com.aidl.IAdsVpnService;
import com.aidl.IVpnStateCallback;
import com.brirator.standin.ApiServer;
import com.utils.Helper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVpnServiceBuilder.class)
public class VpnRouterServiceTest {

    private static final File FILES = new File("/data/data/com.brirator/files");
    private static final String LISTS = "http://cdn.desktop-server.example/redirect/";
    private static final String[] IDS = {"9101", "9102", "9103"};

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private final IVpnStateCallback.Stub client = new IVpnStateCallback.Stub() {
        public void updateVpnState(boolean state) { events.add("state " + state); }
        public void updateFilterTimes() { events.add("times"); }
        public void onAdsStartFinished(boolean open) { events.add("start " + open); }
    };

    interface Check { boolean ok() throws Exception; }

    private static void waitFor(Check check) throws Exception {
        for (int i = 0; i < 100 && !check.ok(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(check.ok());
    }

    private String state() { return Helper.ReadConfigStringData(app, "STATE", ""); }

    private static IAdsVpnService api(ServiceController<VpnRouterService> c) {
        return IAdsVpnService.Stub.asInterface(c.get().onBind(new Intent()));
    }

    @Before
    public void setUp() throws Exception {
        VpnRouterLibrary.install();
        ApiServer.ensureRunning();
        Helper.m_strDataPath = app.getFilesDir().getParent();
        FILES.mkdirs();
    }

    @After
    public void tearDown() {
        ShadowVpnServiceBuilder.establishNull = false;
        for (String id : IDS) new File(FILES, id + "_data").delete();
    }

    @Test
    public void startRunsRouterFetchesRedirectListCountsTrafficAndStops() throws Exception {
        ServiceController<VpnRouterService> c = Robolectric.buildService(VpnRouterService.class).create();
        final IAdsVpnService api = api(c);
        Files.write(Paths.get(api.getUrlRedirect()), (LISTS + "empty.txt key=9102\n" + LISTS + "adrules.txt key=9101\n"
                + "endoflist\n" + LISTS + "adrules.txt key=9103\n").getBytes("UTF-8"));
        api.registerCallback(client);

        c.startCommand(0, 1);
        waitFor(() -> "on".equals(state()));
        assertEquals(Arrays.asList("start true"), events);
        assertTrue(Helper.ReadConfigBooleanData(app, "open_state", false));
        assertTrue(api.vpnThreadIsRunning());
        final byte[] served = Files.readAllBytes(Paths.get("stubs/server/data/redirect/adrules.txt"));
        final File fetched = new File(FILES, "9101_data");
        final File afterLineWithoutSpace = new File(FILES, "9103_data");
        waitFor(() -> fetched.exists() && Arrays.equals(served, Files.readAllBytes(fetched.toPath()))
                && afterLineWithoutSpace.exists() && Arrays.equals(served, Files.readAllBytes(afterLineWithoutSpace.toPath())));

        final long used = Long.parseLong(api.getUsedTraffic());
        long today = Long.parseLong(api.getTodayUsedTraffic());
        OutputStream tunnel = new FileOutputStream(ShadowVpnServiceBuilder.tunnelPeer.getFileDescriptor());
        tunnel.write(new byte[1500]);
        waitFor(() -> Long.parseLong(api.getUsedTraffic()) == used + 1500);
        assertEquals(today + 1500, Long.parseLong(api.getTodayUsedTraffic()));

        events.clear();
        c.startCommand(0, 2);
        assertEquals(Arrays.asList("start true"), events);

        api.stopVpn();
        assertEquals(Arrays.asList("start true", "state false"), events);
        assertEquals("off", state());
        assertFalse(Helper.ReadConfigBooleanData(app, "open_state", true));
        assertFalse(api.vpnThreadIsRunning());
        assertTrue(shadowOf(c.get()).isStoppedBySelf());
        tunnel.write(new byte[100]);
        Thread.sleep(300);
        assertEquals(used + 1500, Long.parseLong(api.getUsedTraffic()));
        // an empty body writes nothing
        assertFalse(new File(FILES, "9102_data").exists());
    }

    @Test
    public void failedTunnelReportsOffAndStopWithoutClientBroadcasts() throws Exception {
        ShadowVpnServiceBuilder.establishNull = true;
        ServiceController<VpnRouterService> failed = Robolectric.buildService(VpnRouterService.class).create();
        api(failed).registerCallback(client);
        assertEquals(Service.START_NOT_STICKY, failed.get().onStartCommand(new Intent(), 0, 1));
        assertEquals(Arrays.asList("start false"), events);
        assertEquals("off", state());

        ShadowVpnServiceBuilder.establishNull = false;
        ServiceController<VpnRouterService> c = Robolectric.buildService(VpnRouterService.class).create().startCommand(0, 1);
        waitFor(() -> "on".equals(state()));
        api(c).stopVpn();
        assertEquals("off", state());
        assertEquals("com.adsafe.vpnservicedestory", shadowOf(app).getBroadcastIntents().get(0).getAction());
    }
}
