/*
 * Holds one nullable enabled string; equals and hashCode depend only on it, so two beans with the
 * same text, or both null, are equal.
 */
package com.jaltatia.devmanager.ui.bean

import tracelog.MethodTrace

data class NetworkSpeakerMsgPushInfoBean(
    val enabled: String? = null
) {
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(29318)
        if (this === other) {
            MethodTrace.exit(29318)
            return true
        }
        if (other !is NetworkSpeakerMsgPushInfoBean) {
            MethodTrace.exit(29318)
            return false
        }
        if (enabled != other.enabled) {
            MethodTrace.exit(29318)
            return false
        }
        MethodTrace.exit(29318)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.enter(29306)
        // A null enabled hashes to 0, as in the data class default.
        val hashCode = enabled?.hashCode() ?: 0
        MethodTrace.exit(29306)
        return hashCode
    }

}
