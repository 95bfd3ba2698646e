package app.callback2

/** A long request that reports its progress (percent), then its result code. */
interface ProgressCallback {
    fun onProgress(progress: Int)

    fun onFinish(errorCode: Int)

    fun onRequest()
}
