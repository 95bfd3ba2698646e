/*
 * Wraps an optional list of service-info entries returned per device list.
 */
package com.jaltatia.tpserviceexportmodule.bean

data class GetServiceInfoByDeviceListResponseBean(
    val serviceInfo: List<GetServiceInfoResponseBean>? = null
)
