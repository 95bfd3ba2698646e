package com.jaltatia.devmanager.ui.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * start and limit map to "index" and "count" and are passed as strings.
 */
class ReqNVRGetDevInfoDynamicBean(
    val type: String? = null,
    @c_2("dev_type") val devType: String? = null,
    @c_2("index") val start: String? = null,
    @c_2("count") val limit: String? = null
)
