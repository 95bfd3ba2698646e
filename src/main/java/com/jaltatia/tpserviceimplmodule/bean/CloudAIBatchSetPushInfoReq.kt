/*
 * Carries one batch push settings request: the target devices, the SMS and phone switches, the
 * unsubscribe event lists, and each phone number with its verify code.
 */
package com.jaltatia.tpserviceimplmodule.bean

import tracelog.MethodTrace

data class CloudAIBatchSetPushInfoReq(
    val deviceList: List<CloudAIBatchGetPushDeviceInfo>,
    val isShortMsgPushOn: Boolean,
    val isPhoneRemindOn: Boolean,
    val unsubscribeEventListForSms: List<CloudAIBatchSetPushMsgEventInfo>?,
    val unsubscribeEventListForPhone: List<CloudAIBatchSetPushMsgEventInfo>?,
    val phoneNumber: String?,
    val phoneNumberVerifyCode: String?,
    val subPhoneNumber: String?,
    val subPhoneNumberVerifyCode: String?,
    val smsNumber: String?,
    val smsNumberVerifyCode: String?
) {
    /**
     * Runs on every construction and only records a trace begin and end pair.
     */
    init {
        MethodTrace.begin(10882)
        MethodTrace.end(10882)
    }
}
