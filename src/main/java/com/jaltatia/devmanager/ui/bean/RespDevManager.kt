package com.jaltatia.devmanager.ui.bean

import com.jaltatia.devicelistmanagerexport.bean.SmartLockStatus
import com.google.gson.annotations.SerializedName as c_2

/**
 * The default status object means devStatus is never null, even when dev_status is missing.
 */
class RespDevManager(
    @c_2("dev_status")
    val devStatus: SmartLockStatus = SmartLockStatus(),
) {

}
