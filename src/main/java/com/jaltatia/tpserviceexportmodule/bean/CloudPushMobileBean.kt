/*
 * Holds the three phone numbers used for push and phone reminders, each defaulting to empty.
 */
package com.jaltatia.tpserviceexportmodule.bean

import tracelog.MethodTrace

data class CloudPushMobileBean(
    val pushMobile: String = "",
    val phoneRemindMobile: String = "",
    val subPhoneRemindMobile: String = ""
) {
    fun isPhoneNotSet(): Boolean {
        MethodTrace.enter(32802)
        // One non-empty number is enough to return false, and a whitespace-only number counts as
        // set.
        val xResult = pushMobile.isEmpty() && phoneRemindMobile.isEmpty() && subPhoneRemindMobile.isEmpty()
        MethodTrace.exit(32802)
        return xResult
    }
}
