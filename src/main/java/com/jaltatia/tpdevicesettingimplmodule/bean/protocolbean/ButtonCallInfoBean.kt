/*
 * Holds three optional strings, answer, hangup and reject, all defaulting to null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class ButtonCallInfoBean(
    val answer: String? = null,
    val hangup: String? = null,
    val reject: String? = null
)
