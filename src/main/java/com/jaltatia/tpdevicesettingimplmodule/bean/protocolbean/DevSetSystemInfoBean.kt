package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

/**
 * @desc 设备设置系统相关信息Bean
 */
data class DevSetSystemInfoBean(
        val system: DevSysBean ?= null
):Method("set")
