/*
 * Holds an optional count from an AI storage notification, with hand-written equality, hashing and
 * text form; each method calls MethodTrace.enter and then MethodTrace.exit with the same id before
 * every return.
 */
package com.jaltatia.tpserviceimplmodule.bean

import tracelog.MethodTrace

/**
 * AI存储服务通知返回消息
 */
data class CloudAINotificationBean(
    val count: Int? = null
){
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(11033)
        if (this === other) {
            MethodTrace.exit(11033)
            return true
        }
        if (other !is CloudAINotificationBean) {
            MethodTrace.exit(11033)
            return false
        }

        // Two null counts compare equal here, so two beans built with the default are equal.
        if (count != other.count) {
            MethodTrace.exit(11033)
            return false
        }
        MethodTrace.exit(11033)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.enter(11031)
        val result = count?.hashCode() ?: 0
        MethodTrace.exit(11031)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(11029)
        var ret = "CloudAINotificationBean(count=$count)"
        MethodTrace.exit(11029)
        return ret
    }
}
