/*
 * Account-level push settings. Every field is nullable with a null default, so any subset may be
 * set.
 */
package com.jaltatia.tpserviceimplmodule.bean

data class AccountDimensionPushConfigInfoBean(
    val isShortMsgPushOn: Boolean? = null,
    val isPhoneRemindOn: Boolean? = null,
    val pushPlan: String? = null,
    val pushInterval: Int? = null,
    val unansweredStrategy: Int? = null
)
