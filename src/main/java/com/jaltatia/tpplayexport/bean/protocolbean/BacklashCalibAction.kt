package com.jaltatia.tpplayexport.bean.protocolbean

/**
 *  @param action 云台校准动作
 */
class BacklashCalibAction(
    val action: String? = null
)
