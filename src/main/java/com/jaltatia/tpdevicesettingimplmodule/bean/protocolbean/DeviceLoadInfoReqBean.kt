/*
 * Request payload with a device id, an action code, a single load id and info, and a load list.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import java.util.ArrayList

data class DeviceLoadInfoReqBean(
    val deviceId: String? = null,
    val action: Int? = null,
    val loadId: String? = null,
    val loadInfo: String? = null,
    val loadList: ArrayList<DeviceLoadInfoBean>? = null
)
