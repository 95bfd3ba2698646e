/*
 * Immutable value holding a foreground flag, a VideoOptimizeSwitchType and an optional
 * VideoOptimizePageIndicator.
 */
package app.video.event

import com.jaltatia.tplibcomm.bean.VideoOptimizePageIndicator
import com.jaltatia.tplibcomm.bean.VideoOptimizeSwitchType

data class TorbeTixForegroundState constructor(
    val isForeground: Boolean,
    val switchType: VideoOptimizeSwitchType,
    val pageIndicator: VideoOptimizePageIndicator?
)
