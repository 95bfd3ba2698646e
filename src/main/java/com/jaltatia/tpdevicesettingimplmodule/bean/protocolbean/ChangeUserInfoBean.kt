package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Every field is nullable with a null default, so callers fill in only the credentials they have.
 * The Kotlin names differ from the keys: oldPassword is old_passwd, password is passwd, secName is
 * secname.
 */
data class ChangeUserInfoBean(
    @JsonKeyName("username")
    val username: String? = null,
    @JsonKeyName("old_passwd")
    val oldPassword: String? = null,
    @JsonKeyName("passwd")
    val password: String? = null,
    @JsonKeyName("secname")
    val secName: String? = null,
    @JsonKeyName("comment")
    val comment: String? = null,
    @JsonKeyName("ciphertext")
    val cipherText: String? = null,
    @JsonKeyName("encrypt_type")
    val encryptType: String? = null,
    @JsonKeyName("nonce")
    val nonce: String? = null
)
