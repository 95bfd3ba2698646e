/*
 * Holds the optional MsgPushResponseData payload of a capability reply, defaulting to null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class MsgPushCapabilityResp(
    val responseData: MsgPushResponseData? = null
)
