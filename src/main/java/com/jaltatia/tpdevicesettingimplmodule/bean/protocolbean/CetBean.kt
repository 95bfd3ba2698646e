package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import g6.JsonKeyName

/**
 * The single field is stored under the media_encrypt key, not mediaEncrypt.
 */
data class CetBean(
    @JsonKeyName("media_encrypt")
    val mediaEncrypt: MediaEncryptBean? = null
)
