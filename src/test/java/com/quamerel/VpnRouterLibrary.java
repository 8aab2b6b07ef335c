package com.quamerel;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Copies the stand-in native library (built into $BUILD/native, which is on java.library.path)
 * into the app's "lib" folder, where VpnRouterService's static block loads it from. Call it before
 * VpnRouterService is first touched in a test: each test's app folder differs, so each Robolectric
 * sandbox loads its own copy (a JVM binds a native library to one class loader only).
 */
public final class VpnRouterLibrary {

    public static final String SO_NAME = "libVpnRouter.so";

    private VpnRouterLibrary() {
    }

    public static File install() throws IOException {
        File dir = RuntimeEnvironment.getApplication().getDir("lib", Context.MODE_PRIVATE);
        File target = new File(dir, SO_NAME);
        for (String path : System.getProperty("java.library.path").split(File.pathSeparator)) {
            File built = new File(path, SO_NAME);
            if (built.isFile()) {
                Files.copy(built.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                return target;
            }
        }
        throw new IOException(SO_NAME + " not found on java.library.path");
    }
}
