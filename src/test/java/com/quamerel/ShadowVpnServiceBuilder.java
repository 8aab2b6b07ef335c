package com.quamerel;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * The device's part of VpnService.Builder under Robolectric: the String overloads of addAddress and
 * addRoute go to the InetAddress ones, and establish() gives the read end of a pipe as the tunnel,
 * whose write end is {@link #tunnelPeer} (bytes written there reach the tunnel's fd).
 * Use with {@code @Config(shadows = ShadowVpnServiceBuilder.class)}.
 */
@Implements(VpnService.Builder.class)
public class ShadowVpnServiceBuilder {

    /**
     * When true, establish() returns null, as when the VPN is not prepared or was revoked. Static
     * state lives on across the tests of a sandbox: a test that sets it sets it back.
     */
    public static volatile boolean establishNull;

    /** Write end of the tunnel that establish() made last. */
    public static volatile ParcelFileDescriptor tunnelPeer;

    @RealObject
    private VpnService.Builder realBuilder;

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) {
        return realBuilder.addAddress(parse(address), prefixLength);
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) {
        return realBuilder.addRoute(parse(address), prefixLength);
    }

    @Implementation
    protected ParcelFileDescriptor establish() throws IOException {
        if (establishNull) {
            return null;
        }
        ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
        tunnelPeer = pipe[1];
        return pipe[0];
    }

    private static InetAddress parse(String address) {
        try {
            return InetAddress.getByName(address);
        } catch (UnknownHostException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
