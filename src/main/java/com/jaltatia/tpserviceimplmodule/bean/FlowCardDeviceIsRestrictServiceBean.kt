/*
 * Wraps a nullable list of per-device restrict-service entries.
 */
package com.jaltatia.tpserviceimplmodule.bean

data class FlowCardDeviceIsRestrictServiceBean(
        val deviceList: ArrayList<FlowCardDeviceIsRestrictServiceInfoBean>?
)
