/*
 * Immutable share details for a device-list entry, where defaults mark unset values: -1 for the
 * device and channel IDs, 0 for seqNum, empty strings and false flags.
 */
package com.jaltatia.devicelistmanagerexport.bean

import tracelog.MethodTrace

data class ShareInfoForDevList(
    val shareID: String = "",
    val cloudDeviceID: String = "",
    val deviceID: Long = -1,
    val channelID: Int = -1,
    val isShareFromOthers: Boolean = false,
    val isShareEnable: Boolean = false,
    val isInSharePeriod: Boolean = false,
    val shareOwnerName: String = "",
    val isSharing: Boolean = false,
    val seqNum: Int = 0,
    val shareName: String = ""
) {
    /**
     * Only trace markers; nothing is checked.
     */
    init {
        MethodTrace.enter(34977)
        MethodTrace.exit(34977)
    }
}
