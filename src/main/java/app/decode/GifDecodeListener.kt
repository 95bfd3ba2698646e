package app.decode

import com.jaltatia.tplibcomm.bean.GifDecodeBean

/** Told by [GifDecoder] when a queued clip has been decoded into its preview frames. */
interface GifDecodeListener {
    fun onGifDecodeComplete(gifDecodeBean: GifDecodeBean)
}
