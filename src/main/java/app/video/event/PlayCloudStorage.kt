package app.video.event

import com.jaltatia.videoplayexportmodule.bean.CloudStoragePlayParamBean

/**
 * 播放事件
 */
data class PlayCloudStorage constructor(
    val paramBean : CloudStoragePlayParamBean?
) : PlayerEvent()
