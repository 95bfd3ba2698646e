/*
 * Listener for a request's start, integer progress updates and finish with an error code.
 */
package app.callback

interface RequestListener{
    fun onRequest()
    fun onProgress(progress:Int)
    fun onFinish(err:Int)
}
