/*
 * Wraps a native heat-map object whose handle is created in the constructor and passed to every
 * native call until finalize releases it. Callers generate the map, then either save it to a path
 * or copy it into a new Bitmap sized from the native width and height. Int results from the native
 * side are returned unchanged.
 */
package com.jaltatia.applibs;

import android.graphics.Bitmap;

import tracelog.MethodTrace;

public class TPHeatMapGeneratorJNI {
    
    static {
        // Loads the libraries directly through System.loadLibrary, c++_shared first, before any
        // native method of this class can be bound.
        MethodTrace.enter(45276);
        System.loadLibrary("c++_shared");
        System.loadLibrary("AppLibs");
        MethodTrace.exit(45276);
    }

    /**
     * Native handle from nativeConstruct, fixed for the object's life and passed as the first
     * argument of every native call.
     */
    public final long pointer;

    public TPHeatMapGeneratorJNI() {
        MethodTrace.enter(45238);
        pointer = nativeConstruct();
        MethodTrace.exit(45238);
    }

    public int generateHeatMap(String timestamp, boolean motion) {
        MethodTrace.enter(45260);
        int oRet = nativeGenerateHeatMap(pointer, timestamp, motion);
        MethodTrace.exit(45260);
        return oRet;
    }

    public int saveToAlbum(String savePath) {
        MethodTrace.enter(45257);
        int oRet = nativeSaveHeatMapToAlbum(pointer, savePath);
        MethodTrace.exit(45257);
        return oRet;
    }

    public Bitmap createBitmap() {
        MethodTrace.enter(45252);
        int heatMapWidth = nativeGetHeatMapWidth(pointer);
        int heatMapHeight = nativeGetHeatMapHeight(pointer);
        // Bitmap.createBitmap throws IllegalArgumentException if either native dimension is zero
        // or negative; ARGB_8888 takes four bytes per pixel, so a 100 by 50 map needs 20000 bytes.
        Bitmap bitmap = Bitmap.createBitmap(heatMapWidth, heatMapHeight, Bitmap.Config.ARGB_8888);
        // The bitmap is discarded and null returned when the native fill reports false.
        if (nativeFillBitmap(pointer, bitmap)) {
            MethodTrace.exit(45252);
            return bitmap;
        }else {
            MethodTrace.exit(45252);
            return null;
        }
    }

    public void setBlockValues(int startX, int endX, int[] blockValues, int value){
        MethodTrace.enter(45266);
        nativeSetBlockValues(pointer, startX, endX, blockValues, value);
        MethodTrace.exit(45266);
    }

    @Override
    public void finalize() throws Throwable {
        MethodTrace.enter(45272);
        // The finally block runs super.finalize and closes the trace even if releasing the native
        // handle throws.
        try {
            nativeFinalize(pointer);
        } finally {
            super.finalize();
            MethodTrace.exit(45272);
        }
    }
    
    private native long nativeConstruct();
    private native void nativeFinalize(long pointer);
    private native int nativeGenerateHeatMap(long pointer, String timestamp, boolean motion);
    private native int nativeSaveHeatMapToAlbum(long pointer, String savePath);
    private native boolean nativeFillBitmap(long pointer, Object bitmap);
    private native int nativeGetHeatMapWidth(long pointer);
    private native int nativeGetHeatMapHeight(long pointer);
    private native void nativeSetBlockValues(long pointer, int startX, int endX, int[] blockValues, int value);
    

}
