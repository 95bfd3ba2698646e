package com.jaltatia.tprobotimplmodule.bean.protocolbean

/**
 * volume is a nullable Int and stays null unless a value is supplied.
 */
data class SpeakerBean(

    /**
     * JSON字段定义:
     * volume: 喇叭音量
     */
    var volume: Int? = null
)
