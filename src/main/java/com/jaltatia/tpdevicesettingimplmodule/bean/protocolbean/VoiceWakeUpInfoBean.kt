/*
 * Holds the voice wake-up setting as a mutable, nullable CommonEnableBean.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class VoiceWakeUpInfoBean(
    var info: CommonEnableBean? = null
)
