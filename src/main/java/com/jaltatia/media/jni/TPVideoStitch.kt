/*
 * Exposes a native horizontal stitch of two JPG files into a destination path; the native library
 * loads once, when the object is first used.
 */
package com.jaltatia.media.jni

object TPVideoStitch {
    init {
        System.loadLibrary("TPMediaKit")
    }

    private external fun horizontalStitchJPGNative(
        srcPath1: String, srcPath2: String,
        stitchMapKey: String, destPath: String
    ): Int

    fun horizontalStitchJPG(srcPath1: String, srcPath2: String, stitchMapKey: String,
                            destPath: String) : Int {
        return horizontalStitchJPGNative(srcPath1, srcPath2, stitchMapKey, destPath)
    }
}
