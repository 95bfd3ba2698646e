package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Passwords are held as plain strings; every field is optional and defaults to null.
 */
data class ChmModDevPswBean(
    @c_2("id")
    val id: String? = null,
    @c_2("passwd_strength")
    val pwdStrength: String? = null,
    @c_2("old_passwd")
    val oldPwd: String? = null,
    @c_2("new_passwd")
    val newPwd: String? = null
)
