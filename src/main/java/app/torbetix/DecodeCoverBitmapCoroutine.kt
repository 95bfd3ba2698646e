/*
 * Decodes a cell's cover picture as a bitmap sampled against 160x120 and caches it under the cell
 * ID. It then tells the UI which cell index to redraw. An empty URL or a null decode does nothing.
 */
package app.torbetix

import android.text.TextUtils
import com.jaltatia.image.PictureUtils
import tracelog.MethodTrace

suspend fun BaseTorbeTixViewModel.decodeCoverBitmapCoroutine(picUrl: String, cellId: String) {
    MethodTrace.enter(12835)
    if (!TextUtils.isEmpty(picUrl)) {
        val bitmap = PictureUtils.decodeSampledBitmapFromUrl(picUrl, 160, 120, true)
        if (bitmap != null) {
            cellCoverBitmaps.put(cellId, bitmap)
            // The index is looked up after decoding. If the cell is no longer found, the bitmap
            // stays cached but no redraw event is sent.
            findCellIndex(cellId)?.let { cellIndex ->
                sendVMEvent(VideoPlayAction.UpdateCoverBitmap(cellIndex))
            }
        }
    }
    MethodTrace.exit(12835)
}
