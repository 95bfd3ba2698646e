/*
 * Describes one video message with its sender, receiver, link, file and key details; only status
 * and msgType can change after construction.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class VideoMessageBean(
    val timestamp: String,
    val senderId: String,
    val senderName: String,
    val receiverId: String,
    val receiverName: String,
    var status: String,
    var msgType: String,
    val link: String,
    val fileInfo: VideoFileInfo,
    val secretKeyInfo: SecretKeyInfo
)
