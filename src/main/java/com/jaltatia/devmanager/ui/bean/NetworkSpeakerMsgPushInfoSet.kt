/*
 * Extends Method with the argument "set" and carries a map of String keys to CommonEnableBean
 * values that Gson serializes under spk_msg_push. Equality and hashCode ignore the Method argument
 * and depend only on this map.
 */
package com.jaltatia.devmanager.ui.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class NetworkSpeakerMsgPushInfoSet(
    @SerializedName("spk_msg_push") val spkMsgPush: Map<String, CommonEnableBean>? = null
) : Method("set") {
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(29406)
        if (this === other) {
            MethodTrace.exit(29406)
            return true
        }
        if (other !is NetworkSpeakerMsgPushInfoSet) {
            MethodTrace.exit(29406)
            return false
        }
        // Maps compare by entries, so key order does not matter here.
        if (spkMsgPush != other.spkMsgPush) {
            MethodTrace.exit(29406)
            return false
        }
        MethodTrace.exit(29406)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.enter(29401)
        val hashCode = spkMsgPush?.hashCode() ?: 0
        MethodTrace.exit(29401)
        return hashCode
    }

}
