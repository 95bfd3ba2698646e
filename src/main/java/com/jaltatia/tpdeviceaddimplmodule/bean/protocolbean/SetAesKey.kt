/*
 * Holds an AES key and a nonce as nullable strings, defaulting to null.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

data class SetAesKey(
    val key: String? = null,
    val nonce: String? = null
)
