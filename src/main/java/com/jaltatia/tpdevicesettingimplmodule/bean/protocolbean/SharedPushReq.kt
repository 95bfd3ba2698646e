/*
 * Carries a device id with an optional channel, push switch, subscriptions and reminders, each
 * mutable and null until set.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

data class SharedPushReq(
    val deviceId: String,
    var channelNum: String? = null,
    var isMsgPushOn: Boolean? = null,
    var subscribeMsg: Map<String, Map<String, List<Int>>>? = null,
    var reminderConfigs: List<Map<String, String>>? = null,
) {
    init {
        MethodTrace.enter(74553)
        MethodTrace.exit(74553)
    }
}
