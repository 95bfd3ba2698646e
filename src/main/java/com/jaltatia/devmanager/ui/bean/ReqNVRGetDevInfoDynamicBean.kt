/*
 * Paging query for dynamic device info with string fields: start is serialized as "index", limit
 * as "count", and devType as "dev_type", while type keeps its property name.
 */
package com.jaltatia.devmanager.ui.bean

import com.google.gson.annotations.SerializedName

class ReqNVRGetDevInfoDynamicBean(
    val type: String? = null,
    @SerializedName("dev_type") val devType: String? = null,
    @SerializedName("index") val start: String? = null,
    @SerializedName("count") val limit: String? = null
)
