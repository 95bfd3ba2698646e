package com.jaltatia.tprobotimplmodule.bean.protocolbean

import g6.c_2

/**
 * Wraps basic_info, and stays null when the response has no such key.
 */
data class DeviceInfoBean(
    @c_2("basic_info")
    val basicInfo: BasicInfoBean? = null
)
