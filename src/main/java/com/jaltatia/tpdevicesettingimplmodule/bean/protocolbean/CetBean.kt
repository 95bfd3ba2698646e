/*
 * Nests an optional MediaEncryptBean under the JSON key media_encrypt.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class CetBean(
    @SerializedName("media_encrypt")
    val mediaEncrypt: MediaEncryptBean? = null
)
