/*
 * Gson body for user management with an optional get_encrypt_info string and an optional
 * change_user_info object.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * Both fields default to null, and Gson leaves null fields out of its output unless it is set to
 * write nulls.
 */
data class UserManagementBean(
    @SerializedName(value = "get_encrypt_info")
    val getEncryptInfo: String? = null,
    @SerializedName(value = "change_user_info")
    val changeUserInfo: ChangeUserInfoBean? = null
)
