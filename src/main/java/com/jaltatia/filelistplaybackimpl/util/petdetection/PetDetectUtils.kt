/*
 * Calls a native pet quality check that takes a cropped bitmap and a models directory and returns
 * a PetDetectResult.
 */
package com.jaltatia.filelistplaybackimpl.util.petdetection

import android.graphics.Bitmap

object PetDetectUtils {
    init {
        System.loadLibrary("c++_shared")
        System.loadLibrary("IPCCloudStorage")
    }

    @JvmStatic
    public external fun petQualityCheck(croppedBitmap: Bitmap, modelsDir: String): PetDetectResult
}
