/*
 * Runs a native JPEG-to-MPEG-TS conversion on an IO thread and reports start, failure or success
 * through a callback on the main thread.
 */
package com.jaltatia.applibs.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object TPJpegTrans2MPEGTSJNI {

    private external fun cloudAIJpegTrans2MPEGTSNative(jpegFilePath: String):Int

    interface TransCallback{
        fun onTransStart()
        fun onTransFail()
        fun onTransSuccess()
    }

    fun cloudAIJpegTrans2MPEGTS(jpegPath:String,callback: TransCallback){
        // Each call launches in a new Main scope whose job is not kept, so callers cannot cancel
        // it.
        CoroutineScope(Dispatchers.Main).launch {
            callback.onTransStart()
            val transResult = withContext(Dispatchers.IO) {
                cloudAIJpegTrans2MPEGTSNative(jpegPath)
            }
            // A negative native result means the conversion failed
            if (transResult<0){
                callback.onTransFail()
            }else{
                callback.onTransSuccess()
            }
        }
    }

    /**
     * Runs on first use of the object, before any native call.
     */
    init{
        System.loadLibrary("c++_shared")
        System.loadLibrary("AppLibs")
    }
}
