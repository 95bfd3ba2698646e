/*
 * Firmware entries wrapped in an optional list that defaults to null.
 */
package com.jaltatia.devicelistmanagerexport.bean

data class FwListBean(
    val fwList: java.util.ArrayList<FwBean>? = null
)
