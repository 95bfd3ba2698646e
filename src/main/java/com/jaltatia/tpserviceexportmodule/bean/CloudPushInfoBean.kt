/*
 * Holds two push switches, short message and phone reminder, both on by default.
 */
package com.jaltatia.tpserviceexportmodule.bean

data class CloudPushInfoBean(
    val isShortMsgPushOn: Boolean = true,
    val isPhoneRemindOn: Boolean = true
)
