/*
 * Exposes native face detection on a Bitmap; the static block loads c++_shared and then
 * IPCCloudStorage when the class first initializes, before facedetect can run.
 */
package com.jaltatia.filelistplaybackimpl.util;

import android.graphics.Bitmap;

import tracelog.MethodTrace;

public class FaceDetectUtils {
    static {
        MethodTrace.enter(95341);
        System.loadLibrary("c++_shared");
        System.loadLibrary("IPCCloudStorage");
        MethodTrace.exit(95341);
    }

    public static native FaceDetectResult facedetect(Bitmap bitmap);
}
