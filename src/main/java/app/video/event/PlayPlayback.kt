package app.video.event

import com.jaltatia.videoplayexportmodule.bean.PlayBackPlayParamBean

/**
 * 播放回放
 */
data class PlayPlayback(
    val paramBean : PlayBackPlayParamBean?
) : PlayerEvent()
