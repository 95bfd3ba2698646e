/*
 * Holds share details for one device channel. Every field has a default, so a no-argument instance
 * has empty strings, IDs of -1, seqNum 0 and all flags false.
 */
package com.jaltatia.tpshareexportmodule.bean

data class DeviceShareInfoForDevList(
        val shareID: String = "",
        val cloudDeviceID: String = "",
        val deviceID: Long = -1,
        val channelID: Int = -1,
        val isShareFromOthers: Boolean = false,
        val isShareEnable: Boolean = false,  //是否启用
        val isInSharePeriod: Boolean = false,  //是否在有效期内
        val shareOwnerName: String = "",
        val isSharing: Boolean = false,
        val seqNum: Int = 0,
        val shareName: String = ""
)
