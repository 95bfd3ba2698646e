/*
 * Carries a password change request for Gson as nullable strings: an id, a strength value, and the
 * old and new passwords.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ChmModDevPswBean(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("passwd_strength")
    val pwdStrength: String? = null,
    @SerializedName("old_passwd")
    val oldPwd: String? = null,
    @SerializedName("new_passwd")
    val newPwd: String? = null
)
