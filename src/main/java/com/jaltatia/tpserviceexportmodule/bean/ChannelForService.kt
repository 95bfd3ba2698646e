/*
 * Read-only view of a device channel for service code: identity, network address, firmware,
 * sharing and online state, and capability flags. Implementers decide how needUpgrade and
 * isSupportSpecificCapability compute their answers.
 */
package com.jaltatia.tpserviceexportmodule.bean

interface ChannelForService {
    val channelID: Int
    val name: String
    val alias: String
    val newVersion: String
    val releaseLog: String
    val isSharing: Boolean
    val coverUri: String
    val mac: String
    val ip: String
    val deviceModel: String
    val port: Int
    val firmwareVersion: String
    val isSupportFishEye: Boolean
    val isSupportTimingReboot: Boolean
    val isDualStitching: Boolean
    val isOnline: Boolean
    val isSupportMessagePush: Boolean
    val channelMessagePushStatus: Boolean
    val isActive: Boolean
    val isOurOwnDevice: Boolean
    fun isSupportSpecificCapability(capability: Int): Boolean
    fun needUpgrade(): Boolean
    val isHasPwd: Boolean
}
