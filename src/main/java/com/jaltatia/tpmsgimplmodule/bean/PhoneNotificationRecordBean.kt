/*
 * Describes one phone notification record: index, time, message type and subtypes, device, channel
 * and notify type. Every field is nullable with a null default, and the hand-written equals,
 * hashCode and toString compare and print all seven fields inside trace calls.
 */
package com.jaltatia.tpmsgimplmodule.bean

import tracelog.MethodTrace

/**
 * Any field may be missing, so readers must handle null on each field rather than assume a full
 * record.
 */
data class PhoneNotificationRecordBean(
    val msgIndex: Long? = null,
    val time: Long? = null,
    val msgType: Int? = null,
    val msgSubType: List<Int>? = null,
    val deviceId: String? = null,
    val channelId: Int? = null,
    val notifyType: Int? = null
) {
    override fun equals(other: Any?): Boolean {
        MethodTrace.begin(14584)
        // The msgSubType lists match only when they hold the same ints in the same order.
        val result = other is PhoneNotificationRecordBean
                && msgIndex == other.msgIndex
                && time == other.time
                && msgType == other.msgType
                && msgSubType == other.msgSubType
                && deviceId == other.deviceId
                && channelId == other.channelId
                && notifyType == other.notifyType
        MethodTrace.end(14584)
        return result
    }

    override fun hashCode(): Int {
        MethodTrace.begin(14572)
        // Each null field adds 0; with msgIndex 5 and all other fields null the result is 5 times
        // 31 to the sixth power, 4437518405, which wraps in Int to 142551109.
        var result = msgIndex?.hashCode() ?: 0
        result = 31 * result + (time?.hashCode() ?: 0)
        result = 31 * result + (msgType?.hashCode() ?: 0)
        result = 31 * result + (msgSubType?.hashCode() ?: 0)
        result = 31 * result + (deviceId?.hashCode() ?: 0)
        result = 31 * result + (channelId?.hashCode() ?: 0)
        result = 31 * result + (notifyType?.hashCode() ?: 0)
        MethodTrace.end(14572)
        return result
    }

    override fun toString(): String {
        MethodTrace.begin(14551)
        // Printed in declaration order, with null fields shown as the text null.
        val toString = "PhoneNotificationRecordBean(" +
                "msgIndex=$msgIndex," +
                " time=$time," +
                " msgType=$msgType," +
                " msgSubType=$msgSubType," +
                " deviceId=$deviceId," +
                " channelId=$channelId," +
                " notifyType=$notifyType)"
        MethodTrace.end(14551)
        return toString
    }
}
