/*
 * Carries one device and channel's push settings, all nullable, and turns the SMS and phone
 * unsubscribe lists into message sub type arrays, with each getter wrapped in trace begin and end
 * markers.
 */
package com.jaltatia.tpserviceimplmodule.bean

import tracelog.MethodTrace

data class CloudAIBatchPushInfoBean(
    val deviceId: String?,
    val channelId: Int?,
    val isShortMsgPushOn: Boolean?,
    val isPhoneRemindOn: Boolean?,
    val unsubscribeEventListForSms: List<CloudAIBatchSetPushMsgEventInfo>?,
    val unsubscribeEventListForPhone: List<CloudAIBatchSetPushMsgEventInfo>?,
    val phoneRemindMobile: String?,
    val subPhoneRemindMobile: String?,
    val pushMobile: String?
) {
    /**
     * Computed again on every read and never stored: a null list, or one without an event whose
     * msgType is 1, yields an empty array.
     */
    val unsubscribeEventMsgTypesForSms: IntArray
        get() {
            MethodTrace.begin(10771)
            val array = this.unsubscribeEventListForSms.toMsgTypeArray()
            MethodTrace.end(10771)
            return array
        }

    val unsubscribeEventMsgTypesForPhone: IntArray
        get() {
            MethodTrace.begin(10772)
            val array = this.unsubscribeEventListForPhone.toMsgTypeArray()
            MethodTrace.end(10772)
            return array
        }
}
