/*
 * Holds a single required pushMobile string and bases equality, hash and text on it alone, tracing
 * each method's entry and exit with one id per method.
 */
package com.jaltatia.tpserviceimplmodule.bean

import tracelog.MethodTrace

data class CloudAITryPhoneNotificationBean (
    val pushMobile: String
){
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(11132)
        if (this === other) {
            MethodTrace.exit(11132)
            return true
        }
        if (other !is CloudAITryPhoneNotificationBean) {
            MethodTrace.exit(11132)
            return false
        }

        // String comparison is by content and case-sensitive, so values that differ only in case
        // or spacing count as different beans.
        if (pushMobile != other.pushMobile) {
            MethodTrace.exit(11132)
            return false
        }
        MethodTrace.exit(11132)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.enter(11129)
        val result = pushMobile.hashCode()
        MethodTrace.exit(11129)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(11125)
        var ret = "CloudAITryPhoneNotificationBean(pushMobile=$pushMobile)"
        MethodTrace.exit(11125)
        return ret
    }
}
