/*
 * Pairs a device id with its isRestrictService flag; both default to null.
 */
package com.jaltatia.tpserviceimplmodule.bean

data class FlowCardDeviceIsRestrictServiceInfoBean(
        val deviceId: String? = null,
        val isRestrictService: Boolean? = null,
)
