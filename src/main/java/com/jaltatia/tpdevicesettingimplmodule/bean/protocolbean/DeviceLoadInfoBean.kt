/*
 * Holds one load's id, source type, icon and name, all nullable.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class DeviceLoadInfoBean(
    val loadId: String? = null,
    val sourceType: Int? = null,
    val icon: String? = null,
    val name: String? = null
)
