/*
 * Pairs a device id with its firmware list, and either may be null.
 */
package com.jaltatia.devicelistmanagerexport.bean

import java.util.ArrayList

data class FwListBatchInfoBean(
    val deviceId: String? = null,
    val fwList: ArrayList<FwBean>? = null
)
