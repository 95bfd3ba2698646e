package com.jaltatia.tprobotimplmodule.bean.protocolbean

/**
 * Both fields are nullable with null defaults, so any value not supplied stays null.
 */
data class SetAudioPackageResultBean(

    /**
     * JSON字段定义：
     * result: 结果
     */
    var result: String? = null,

    /**
     *   JSON字段定义:
     *   percent: 发送音频文件的进度
     */
    var percent: Int? = null
)
