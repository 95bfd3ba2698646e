/*
 * Holds an optional list of failed timestamp strings, null by default.
 */
package com.jaltatia.tpplayimplement.ui.bean

data class CloudReqDeleteHistoryRespBean(
    val failedTimestampList: ArrayList<String>? = null,
)
