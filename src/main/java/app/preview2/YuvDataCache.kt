/*
 * Holds the last handled frame's cropped YUV planes, timestamp, size and rotation.
 */
package app.preview2

import android.util.Size

data class YuvDataCache(
    val ptc: Long,
    val yuvData: ArrayList<ByteArray>,
    val size: Size,
    val degrees: Int
)
