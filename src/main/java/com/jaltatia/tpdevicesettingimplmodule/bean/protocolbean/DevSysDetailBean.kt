package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * @desc 设备设置系统相关详Bean
 */
data class DevSysDetailBean(
        @SerializedName("dev_alias")
        val devAlias: String ?= null,
        val timezone: String ?= null
)
