/*
 * Groups eight optional string fields that all default to null, and SerializedName ties each
 * property to its JSON key, so oldPassword is written as old_passwd, password as passwd and
 * encryptType as encrypt_type.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ChangeUserInfoBean(
    @SerializedName("username")
    val username: String? = null,
    @SerializedName("old_passwd")
    val oldPassword: String? = null,
    @SerializedName("passwd")
    val password: String? = null,
    @SerializedName("secname")
    val secName: String? = null,
    @SerializedName("comment")
    val comment: String? = null,
    @SerializedName("ciphertext")
    val cipherText: String? = null,
    @SerializedName("encrypt_type")
    val encryptType: String? = null,
    @SerializedName("nonce")
    val nonce: String? = null
)
