/*
 * Holds one message's subtype, type name, content text and image link, which default to zero or
 * empty.
 */
package com.jaltatia.ipc.bean

data class CloudGetMsgInfoBean(
    /**
     * 消息子类型
     */
    val msgSubType: Int = 0,
    /**
     * 消息类型名称
     */
    val chineseName: String = "",
    /**
     * 消息内容
     */
    val detailContent: String = "",
    /**
     * 消息图片链接
     */
    val detailImageUrl: String = ""
)
