/*
 * Extension that wraps a bean in a NEED_DECODE event, the only event type the decoder loop acts
 * on, and adds it to the deque.
 */
package app.decode

import com.jaltatia.tplibcomm.bean.GifDecodeBean
import com.jaltatia.tplibcomm.bean.GifDecodeEvent
import com.jaltatia.tplibcomm.bean.GifDecodeEventType
import com.jaltatia.util.queue.TPLIFOBlockingDeque

fun TPLIFOBlockingDeque<GifDecodeEvent>.enqueueDecode(gifDecodeBean: GifDecodeBean) {
    this.add(GifDecodeEvent(GifDecodeEventType.NEED_DECODE, gifDecodeBean))
}
