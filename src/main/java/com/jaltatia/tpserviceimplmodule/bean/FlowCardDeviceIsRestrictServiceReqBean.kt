/*
 * Carries a nullable list of device id strings, one per device.
 */
package com.jaltatia.tpserviceimplmodule.bean

data class FlowCardDeviceIsRestrictServiceReqBean(
        val deviceIdList: ArrayList<String>?
)
