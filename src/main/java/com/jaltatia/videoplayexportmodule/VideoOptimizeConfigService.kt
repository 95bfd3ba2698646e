/*
 * Declares an ARouter provider contract for deciding whether video optimization is enabled per
 * play mode, switch type and page indicator. It also reports the last switch time per mode and
 * switch type, and applies a configuration bean.
 */
package com.jaltatia.videoplayexportmodule

import com.alibaba.android.arouter.facade.template.IProvider
import com.jaltatia.tplibcomm.bean.VideoOptimizeConfigBean
import com.jaltatia.tplibcomm.bean.VideoOptimizePageIndicator
import com.jaltatia.tplibcomm.bean.VideoOptimizeSwitchType
import app.video.event.PlayMode

interface VideoOptimizeConfigService : IProvider {
    fun isOptimizeEnabled(
        playMode: PlayMode,
        switchType: VideoOptimizeSwitchType,
        pageIndicator: VideoOptimizePageIndicator,
    ): Boolean

    fun getLastSwitchTime(playMode: PlayMode, switchType: VideoOptimizeSwitchType): Long

    fun applyConfig(config: VideoOptimizeConfigBean)
}
