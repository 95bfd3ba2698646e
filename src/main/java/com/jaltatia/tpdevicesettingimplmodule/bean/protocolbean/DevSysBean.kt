package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * @desc 设备设置系统相关详Bean
 */
data class DevSysBean(
        val sys: DevSysDetailBean ?= null,
        @c_2("basic_info")
        val basicInfo: SystemBasicInfo ?= null
)
