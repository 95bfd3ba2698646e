/*
 * Keeps at most one GifDecoder, which startDecoder creates with hardware decoding off and
 * stopDecoder discards. As the decoder's listener, it hands each finished bean to that bean's own
 * asyncCallback.
 */
package app.decode

import com.jaltatia.tplibcomm.bean.GifDecodeBean
import com.jaltatia.util.queue.TPLIFOBlockingDeque
import kotlinx.coroutines.CoroutineScope

object GifDecodeManager : app.decode.GifDecodeListener {
    private var decoder: GifDecoder? = null

    fun startDecoder(scope: CoroutineScope) {
        if (decoder == null) {
            decoder = GifDecoder(TPLIFOBlockingDeque(), this, false)
            decoder!!.start(scope)
        }
    }

    fun stopDecoder() {
        decoder?.cancel()
        decoder = null
    }

    fun requestDecode(tsPath: String, callback: (GifDecodeBean) -> Unit) {
        val bean =
            GifDecodeBean(tsPath, "", 0, 1) {
                callback(it)
            }
        // With no running decoder, the request is silently dropped.
        decoder?.decodeQueue?.enqueueDecode(bean)
    }

    override fun onGifDecodeComplete(gifDecodeBean: GifDecodeBean) {
        gifDecodeBean.asyncCallback?.accept(gifDecodeBean)
    }
}
