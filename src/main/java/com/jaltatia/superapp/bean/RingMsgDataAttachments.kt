/*
 * Holds the attachment details of a ring message and nests optional extra parameters. Every field
 * has a default, so an empty instance is possible.
 */
package com.jaltatia.superapp.bean

data class RingMsgDataAttachments(
    val actionType: String? = null,
    val snapshotUrl: String? = null,
    val subType: Int = 0,
    val iconUrl: String? = null,
    val isNeedPopup: Boolean = false,
    val deviceId: String? = null,
    val isNeedSave: Boolean = false,
    val channelId: Int = 0,
    val createTime: Long = 0,
    val extraParams: RingMsgDataAttachmentsExtraParams? = null
)
