package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * @desc 设备设置系统相关详Bean
 */
data class DevSysBean(
        val sys: DevSysDetailBean ?= null,
        @SerializedName("basic_info")
        val basicInfo: SystemBasicInfo ?= null
)
