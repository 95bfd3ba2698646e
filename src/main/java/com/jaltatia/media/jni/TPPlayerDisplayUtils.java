/*
 * Converts points between device coordinates and screen coordinates, both directions, through
 * native code, using the same width, ratio, offset, scale, display-mode and flip parameters. Each
 * public wrapper turns the boolean flipMode into 1 or 0, calls the native method and returns its
 * float array.
 */
package com.jaltatia.media.jni;

import tracelog.MethodTrace;

public class TPPlayerDisplayUtils {
    public static native float[] TPDisplayTransferDeviceCoordinatesToScreenNative(
            float x, float y,
            int width, float xRatio, float yRatio, int flipMode,
            float xRatioOffset, float yRatioOffset, float scale, int displayMode, float editedVideoScale);

    /**
     * Passing true for flipMode sends 1 to native code and false sends 0; the returned array comes
     * back unchanged.
     */
    public static float[] TPDisplayTransferDeviceCoordinatesToScreen(
            float x, float y,
            int width, float xRatio, float yRatio, boolean flipMode,
            float xRatioOffset, float yRatioOffset, float scale, int displayMode, float editedVideoScale) {
        MethodTrace.enter(56940);
        float[] result = TPDisplayTransferDeviceCoordinatesToScreenNative(x, y, width, xRatio, yRatio, flipMode ? 1 : 0,
                xRatioOffset, yRatioOffset, scale, displayMode, editedVideoScale);
        MethodTrace.exit(56940);
        return result;
    }

    public static native float[] TPDisplayTransferScreenCoordinatesToDeviceNative(
            float x, float y,
            int width, float xRatio, float yRatio, int flipMode,
            float xRatioOffset, float yRatioOffset, float scale, int displayMode, float editedVideoScale);

    /**
     * This is the reverse of TPDisplayTransferDeviceCoordinatesToScreen: it takes the same
     * parameter list and applies the same 1 or 0 flip conversion.
     */
    public static float[] TPDisplayTransferScreenCoordinatesToDevice(
            float x, float y,
            int width, float xRatio, float yRatio, boolean flipMode,
            float xRatioOffset, float yRatioOffset, float scale, int displayMode, float editedVideoScale) {
        MethodTrace.enter(56942);
        float[] result = TPDisplayTransferScreenCoordinatesToDeviceNative(x, y, width, xRatio, yRatio,
                flipMode ? 1 : 0, xRatioOffset, yRatioOffset, scale, displayMode, editedVideoScale);
        MethodTrace.exit(56942);
        return result;
    }
}
