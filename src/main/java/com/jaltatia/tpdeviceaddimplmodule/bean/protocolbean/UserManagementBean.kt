package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * errorCode defaults to null here, unlike the -1 default in UnbindDeviceWakeupStatusResponseData.
 */
data class UserManagementBean(
    @c_2("error_code")
    val errorCode: Int? = null,
    @c_2("user_management")
    val userManagement: RtspInfoBean? = null
)
