/*
 * Carries one device's cloud message push settings: only deviceId is required, while channel, the
 * on/off flag, unsubscribed event types and the limit config default to null.
 */
package com.jaltatia.tpnetworkutil.bean

import java.util.ArrayList

import tracelog.MethodTrace

/**
 * 云端消息推送开关的请求对象
 */
data class CloudMsgPushOnOffReqBean(
    val deviceId: String,
    val channelNum: String? = null,
    val isMsgPushOn: Boolean? = null,
    val unsubscribeEventList: ArrayList<CloudMsgUnpushEventTypeList>? = null,
    val limitConfig: CloudMsgPushLimitConfig? = null
) {
    /**
     * Runs on every construction, including copy(), and makes an enter and an exit trace call with
     * the same id and nothing in between.
     */
    init {
        MethodTrace.enter(47626)
        MethodTrace.exit(47626)
    }
}
