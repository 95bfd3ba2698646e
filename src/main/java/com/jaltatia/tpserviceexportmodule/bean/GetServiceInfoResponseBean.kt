/*
 * Groups the service-info response values into one data class with generated equals, hashCode and
 * copy. Every field is nullable and defaults to null, so a caller can set any subset by name and
 * the rest read as null.
 */
package com.jaltatia.tpserviceexportmodule.bean

import org.json.JSONObject

data class GetServiceInfoResponseBean(
    val deviceId: String? = null,
    val channelId: Int? = null,
    val serviceId: String? = null,
    val productId: Int? = null,
    val productName: String? = null,
    val serviceDuration: Int? = null,
    val serviceDurationUnit: String? = null,
    val startTimestamp: String? = null,
    val endTimestamp: String? = null,
    val serviceEndTimestamp: String? = null,
    val origin: String? = null,
    val remainTime: Long? = null,

    val availPackageNum: Int? = null,

    val state: String? = null,

    val videoSummaryEnabled: Boolean? = null,
    val eventSummaryEnabled: Boolean? = null,
    val sceneTypeList: List<String>? = null,
    val sceneConfig: JSONObject? = null
)
