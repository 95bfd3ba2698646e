package com.jaltatia.tplibcomm.bean

/**
 * 告警事件消息返回的附件实体类
 */
data class MsgDataAttachments(
    val msgType: Int? = null,
    val msgSubType: IntArray? = null
)
