package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

/**
 * @desc 设备详细信息Bean
 */
data class DevInfoBean(
        val mac: String ?= null
)
