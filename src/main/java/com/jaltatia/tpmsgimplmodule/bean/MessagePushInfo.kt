/*
 * Pairs one push status with a list of further statuses. The equals, hashCode and toString
 * overrides compare and print both fields and are wrapped in trace calls.
 */
package com.jaltatia.tpmsgimplmodule.bean

import tracelog.MethodTrace

/**
 * Neither field is nullable, so callers must always supply both a status and a list, even if the
 * list is empty.
 */
data class MessagePushInfo(
    val status: MessagePushStatus, val data: ArrayList<MessagePushStatus>
) {
    override fun equals(other: Any?): Boolean {
        MethodTrace.begin(14407)
        val result = other is MessagePushInfo
                && status == other.status
                && data == other.data
        MethodTrace.end(14407)
        return result
    }

    override fun hashCode(): Int {
        MethodTrace.begin(14404)
        var result = status.hashCode()
        // The list hash depends on element order, so the same statuses in another order give a
        // different hash.
        result = 31 * result + data.hashCode()
        MethodTrace.end(14404)
        return result
    }

    override fun toString(): String {
        MethodTrace.begin(14402)
        val toString = "MessagePushInfo(" +
                "status=$status," +
                " data=$data)"
        MethodTrace.end(14402)
        return toString
    }
}
