/*
 * Loads the CloudytraceBreakpad native library and registers a crash-dump handler that writes into
 * a given directory. It tracks whether registration succeeded so that unregistering calls into
 * native code only when needed.
 */
package com.mivaro.statistics.nativecrash;

import java.io.File;

public class BreakpadUtil {

    private static boolean isRegistered = false;

    public static boolean registerBreakpad(File dumpDir) {
        // Throws when the directory is null, does not exist, or is not a directory.
        if (dumpDir == null || !(dumpDir.exists() && dumpDir.isDirectory())) {
            throw new IllegalArgumentException("dumpDir is illegal.");
        }

        System.loadLibrary("CloudytraceBreakpad");
        isRegistered = registerBreakpad(dumpDir.getAbsolutePath());
        return isRegistered;
    }

    public static boolean unregister() {
        // Without a successful registration this does nothing; the result is true either way.
        if (isRegistered) {
            unregisterBreakpad();
            isRegistered = false;
        }
        return true;
    }

    private static native boolean registerBreakpad(String crashDir);

    private static native void unregisterBreakpad();
}
