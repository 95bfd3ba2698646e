/*
 * Response holding the returned device account entries; the list is null when absent.
 */
package com.jaltatia.tpmineimplmodule.bean

import java.util.ArrayList

data class BatchGetDeviceAccountInfoResBean(
    val deviceAccountInfoList: ArrayList<DeviceAccountInfoBean>? = null
)
