package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * @desc 设备设置系统相关详Bean
 */
data class DevSysDetailBean(
        @c_2("dev_alias")
        val devAlias: String ?= null,
        val timezone: String ?= null
)
