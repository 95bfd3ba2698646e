/*
 * Response payload wrapping an optional list of load entries, null when absent.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import java.util.ArrayList

data class DeviceLoadInfoResBean(
    val loadList: ArrayList<DeviceLoadInfoBean>? = null
)
