/*
 * Extends Method with the argument "get" and carries a speaker message push bean that Gson maps to
 * the JSON key spk_msg_push. Equality and hashCode use only spkMsgPush; the value passed to Method
 * takes no part in them.
 */
package com.jaltatia.devmanager.ui.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class NetworkSpeakerMsgPushInfoGet(
    @SerializedName("spk_msg_push") val spkMsgPush: ReqGetNetworkSpeakerMsgPushBean? = null
) : Method("get") {
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(29366)
        if (this === other) {
            MethodTrace.exit(29366)
            return true
        }
        if (other !is NetworkSpeakerMsgPushInfoGet) {
            MethodTrace.exit(29366)
            return false
        }
        if (spkMsgPush != other.spkMsgPush) {
            MethodTrace.exit(29366)
            return false
        }
        MethodTrace.exit(29366)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.enter(29357)
        // A null spkMsgPush hashes to 0, so two instances without it are equal and hash alike.
        val hashCode = spkMsgPush?.hashCode() ?: 0
        MethodTrace.exit(29357)
        return hashCode
    }

}
