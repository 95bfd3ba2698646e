/*
 * Maps "dev_status" to SmartLockStatus, which defaults to SmartLockStatus() rather than null.
 */
package com.jaltatia.devmanager.ui.bean

import com.jaltatia.devicelistmanagerexport.bean.SmartLockStatus
import com.google.gson.annotations.SerializedName

class RespDevManager(
    @SerializedName("dev_status")
    val devStatus: SmartLockStatus = SmartLockStatus(),
) {

}
