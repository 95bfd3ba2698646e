/*
 * Holds a pushed ring message; every field except voIPTimeStamp has a default, so only that one
 * must be passed.
 */
package com.jaltatia.tplibcomm.bean

data class PushRingMsgData(
    val badge :Long = 0 ,
    val msgType : String? = null ,
    val voIPTimeStamp : Long,
    val time: String? = null,
    val msgId: String? = null,
    val title : String? = null ,
    val content : String? = null ,
    val attachments: RingMsgDataAttachments? = null
)
