/*
 * Holds a device's address parts, all nullable and defaulting to null, so any may be omitted.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class DeviceAddressBean(
    val deviceId: String? = null,
    val address: String? = null,   //详细地址
    val province: String? = null, //省
    val city: String? = null,     //市
    val district: String? = null,  //区局
    val street: String? = null     //街道
)
