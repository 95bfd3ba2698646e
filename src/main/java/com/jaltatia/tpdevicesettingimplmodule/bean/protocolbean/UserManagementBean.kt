package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Both actions are nullable and default to null, so either can be sent alone.
 */
data class UserManagementBean(
    @JsonKeyName(value = "get_encrypt_info")
    val getEncryptInfo: String? = null,
    @JsonKeyName(value = "change_user_info")
    val changeUserInfo: ChangeUserInfoBean? = null
)
