package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Wraps user_management in a request whose method is "do".
 */
data class UserManagerDo(
    @JsonKeyName(value = "user_management")
    val userManagement: UserManagementBean? = null
): Method("do")
