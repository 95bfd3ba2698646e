/*
 * Wraps a single field, which is a list of device id strings.
 */
package com.jaltatia.tpserviceimplmodule.bean

data class GetSupLifeTimeServiceRequest(
    val deviceIdList: List<String>,
)
