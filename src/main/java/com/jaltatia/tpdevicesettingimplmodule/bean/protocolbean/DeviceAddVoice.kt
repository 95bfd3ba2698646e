package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

/**
 * @desc 设备添加的语音播报
 */
data class DeviceAddVoice(
    val sonicType: Int = -1
)
