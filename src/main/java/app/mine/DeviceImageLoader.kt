/*
 * Declares one contract for loading a device's image, identified by ID, channel and list type,
 * into an ImageView.
 */
package app.mine

import android.widget.ImageView
import kotlinx.coroutines.CoroutineScope

/**
 * 设备图片加载工具
 */
interface DeviceImageLoader {
    fun loadDeviceImage(
            scope: CoroutineScope,
            devId: Long, channelId: Int, listType: Int,
            imageView: ImageView, defaultResId: Int =
                    32)
}
