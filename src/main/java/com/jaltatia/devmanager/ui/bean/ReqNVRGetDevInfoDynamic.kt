/*
 * Request whose "chm" field wraps the dynamic device-info query, with "method" defaulting to "do".
 */
package com.jaltatia.devmanager.ui.bean

class ReqNVRGetDevInfoDynamic(
    val chm: ReqNVRGetDevInfoDynamicWrapper? = null,
    val method: String = "do"
)
