/*
 * Holds per-device firmware info as a list of FwListBatchInfoBean that may be null.
 */
package com.jaltatia.devicelistmanagerexport.bean

import java.util.ArrayList

data class FwListBatchResBean(
    val deviceList: ArrayList<FwListBatchInfoBean>? = null
)
