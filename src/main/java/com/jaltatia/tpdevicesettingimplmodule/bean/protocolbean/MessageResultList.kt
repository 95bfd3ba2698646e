/*
 * Splits cloud messages by outcome into two non-null lists, either of which may be empty.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class MessageResultList(
    /**
     * 成功的消息列表
     */
    val successList: List<CloudMessageBean>,
    /**
     * 失败的消息列表
     */
    val failList: List<CloudMessageBean>
)
