/*
 * Request that places a UserManagementBean under user_management and passes "do" to the Method
 * superclass constructor.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class UserManagerDo(
    @SerializedName(value = "user_management")
    val userManagement: UserManagementBean? = null
): Method("do")
