/*
 * Wraps a single optional EnabledBean that Gson reads from a JSON key, and hand-writes equals,
 * hashCode and toString around trace calls.
 */
package com.jaltatia.tpmsgimplmodule.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class MediaEncryptBean(
    @field:SerializedName("media_encrypt")
    val mediaEncrypt: EnabledBean? = null
) {
    override fun equals(other: Any?): Boolean {
        MethodTrace.begin(14377)
        val result = other is MediaEncryptBean
                && mediaEncrypt == other.mediaEncrypt
        MethodTrace.end(14377)
        return result
    }

    override fun hashCode(): Int {
        MethodTrace.begin(14373)
        // A missing mediaEncrypt hashes to 0; otherwise the hash is exactly that of the
        // EnabledBean.
        val result = mediaEncrypt?.hashCode() ?: 0
        MethodTrace.end(14373)
        return result
    }

    override fun toString(): String {
        MethodTrace.begin(14369)
        val toString = "MediaEncryptBean(" +
                "mediaEncrypt=$mediaEncrypt)"
        MethodTrace.end(14369)
        return toString
    }
}
