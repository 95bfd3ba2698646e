/*
 * Names a device, channel and notification type; the list of unsubscribed events defaults to null.
 */
package com.jaltatia.tpnetworkutil.bean

import java.util.ArrayList

data class CloudMessageOrPhoneUnpushEventReqBean(
    val deviceId: String,
    val channelId: Int,
    val notificationType: Int,
    val unsubscribeEventList: ArrayList<CloudMsgUnpushEventTypeList>? = null

)
