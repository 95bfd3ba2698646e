/*
 * Pairs an error_code with a user_management object, which is typed as RtspInfoBean.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class UserManagementBean(
    @SerializedName("error_code")
    val errorCode: Int? = null,
    @SerializedName("user_management")
    val userManagement: RtspInfoBean? = null
)
