/*
 * Loads the breakpad_client native library once, then passes start's path to native code.
 */
package com.jaltatia.ipc.util;

public class Breakpad {
    static {
        System.loadLibrary("breakpad_client");
    }

    public static void start(String path) {
        startNative(path);
    }

    private static native void startNative(String path);
}
