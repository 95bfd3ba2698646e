/*
 * Carries the fields of one attachment, each with a default value, so an instance can be built
 * with no arguments.
 */
package com.jaltatia.tplibcomm.bean

data class RingMsgDataAttachments(
    val actionType:String? = null,
    val snapshotUrl:String? = null,
    val subType:Int = 0,
    val iconUrl:String? = null,
    val isNeedPopup:Boolean = false,
    val deviceId:String? = null,
    val isNeedSave:Boolean = false,
    val channelId:Int = 0,
    val createTime:Long = 0L,
    val extraParams:RingMsgDataAttachmentsExtraParams? = null,
)
