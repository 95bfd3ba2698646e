/*
 * Wraps a native video recorder that receives YUV frames. A single shared recorder and the
 * recording flag live in the companion object, so every instance reads and changes the same state.
 * Callers get or replace the shared recorder through newInstance, createRecorder and getInstance,
 * then call start before pushing frames. pushVideoFrameData forwards a frame to native code with
 * this instance's pointer, but only while recording and while a shared recorder exists. stop
 * clears both, and later frames are ignored until start is called again.
 */
package com.jaltatia.media

import tracelog.MethodTrace

class TPVideoRecorder(private val nativePointer: Long, private val frameWidth: Int, private val frameHeight: Int, private val frameRate: Int) {

    companion object {

        init {
            MethodTrace.enter(47922)
            MethodTrace.exit(47922)
        }

        /**
         * This flag lives in the companion object, so it is shared by all instances.
         */
        private var isRecording: Boolean = false

        private var videoRecorder: TPVideoRecorder? = null

        /**
         * One million is passed with every frame as the time scale for its timestamp.
         */
        private const val DEFAULT_TIME_SCALE_US: Int = 1000 * 1000

        private const val YUV_BYTE_ARRAY_SIZE: Int = 3
        private const val YUV_BYTE_INDEX_Y: Int = 0
        private const val YUV_BYTE_INDEX_U: Int = 1
        private const val YUV_BYTE_INDEX_V: Int = 2

        @JvmStatic
        fun getInstance(): TPVideoRecorder? {
            MethodTrace.enter(47916)
            val instance = getRecorder()
            MethodTrace.exit(47916)
            return instance
        }

        @JvmStatic
        fun newInstance(nativePointer: Long, width: Int, height: Int, frameRate: Int): TPVideoRecorder {
            MethodTrace.enter(47914)
            // Every call replaces the shared recorder that getInstance returns.
            val instance = createRecorder(nativePointer, width, height, frameRate)
            MethodTrace.exit(47914)
            return instance
        }

        fun getRecorder(): TPVideoRecorder? {
            MethodTrace.enter(47868)
            val recorder = videoRecorder
            MethodTrace.exit(47868)
            return recorder
        }

        fun createRecorder(nativePointer: Long, width: Int, height: Int, frameRate: Int): TPVideoRecorder {
            MethodTrace.enter(47866)
            val recorder = TPVideoRecorder(nativePointer, width, height, frameRate)
            videoRecorder = recorder
            MethodTrace.exit(47866)
            return recorder
        }

        fun initNative() {
            MethodTrace.enter(47863)
            setRefToNative()
            MethodTrace.exit(47863)
        }

        @JvmStatic
        external fun setRefToNative()
    }

    init {
        MethodTrace.enter(47884)
        // c++_shared is loaded before TPMediaKit on every construction. Repeat loads of a library
        // that is already loaded have no effect.
        System.loadLibrary("c++_shared")
        System.loadLibrary("TPMediaKit")
        MethodTrace.exit(47884)
    }

    fun pushVideoFrameData(timeStamp: Long, yuvData: ArrayList<ByteArray>, width: Int, height: Int) {
        MethodTrace.enter(47909)
        // Frames are dropped without notice when recording is off or the shared recorder has been
        // cleared. The frame still goes to this instance's nativePointer, not to the shared
        // recorder's.
        if (isRecording && videoRecorder != null) {
            // Only a list of exactly three planes, in Y, U, V order, is forwarded. Any other size
            // is dropped.
            if (yuvData.size == YUV_BYTE_ARRAY_SIZE) {
                recordVideoFrameDataNative(nativePointer, timeStamp, DEFAULT_TIME_SCALE_US, width, height, yuvData[YUV_BYTE_INDEX_Y], yuvData[YUV_BYTE_INDEX_U], yuvData[YUV_BYTE_INDEX_V])
            }
        }
        MethodTrace.exit(47909)
    }

    fun start(): Int {
        MethodTrace.enter(47894)
        // If no shared recorder exists, a new one is created from this instance's settings and
        // registered. Either way the method returns 0.
        if (videoRecorder == null) {
            createRecorder(nativePointer, frameWidth, frameHeight, frameRate)
        }
        isRecording = true
        MethodTrace.exit(47894)
        return 0
    }

    fun stop(): Int {
        // Clearing the shared recorder makes pushVideoFrameData ignore frames until start is
        // called again.
        videoRecorder = null
        isRecording = false
        return 0
    }

    private external fun recordVideoFrameDataNative(nativePointer: Long, timeStamp: Long, timeScaleUs: Int, width: Int, height: Int, y: ByteArray, u: ByteArray, v: ByteArray)
}
