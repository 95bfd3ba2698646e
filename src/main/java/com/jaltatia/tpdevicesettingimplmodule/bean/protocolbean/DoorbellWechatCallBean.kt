/*
 * Pairs a doorbell WeChat call enabled flag with an alias; neither has a default.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

data class DoorbellWechatCallBean(
    val enabled: Boolean,
    val alias: String
) {
    init {
        MethodTrace.begin(49715)
        MethodTrace.end(49715)
    }
}
