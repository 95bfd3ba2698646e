/*
 * Wraps a native voice-changing engine in a synchronized init, process and deInit lifecycle, with
 * a volatile flag that makes process do nothing until init succeeds and again after deInit.
 */
package com.jaltatia.media.jni

import java.nio.ByteBuffer

/**
 * Description: 本地数据处理，变声
 */

object VoiceChangeUtils {

    @Volatile
    private var mIsInit = false

    @Synchronized
    fun init(sampleRate: Int): Int {
        return if (!mIsInit) {
            val initNative = initNative(sampleRate)
            // A nonzero native result calls deInitNative to release partial state and leaves the
            // flag false, so init can be retried.
            if (initNative == 0) mIsInit = true else deInitNative()
            initNative
        } else {
            VC_EC_ALREADY_INIT
        }
    }

    @Synchronized
    fun process(data: ByteBuffer, length: Int) {
        if (mIsInit) processNative(data, length)
    }

    @Synchronized
    fun deInit() {
        if (mIsInit) {
            deInitNative()
            mIsInit = false
        }
    }

    private external fun initNative(sampleRate: Int): Int
    private external fun processNative(data: ByteBuffer, length: Int)
    private external fun deInitNative()

}
