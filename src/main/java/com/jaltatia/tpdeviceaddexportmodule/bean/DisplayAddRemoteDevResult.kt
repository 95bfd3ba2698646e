/*
 * Carries one remote-add outcome as mutable channel, device ID and error code fields.
 */
package com.jaltatia.tpdeviceaddexportmodule.bean

data class DisplayAddRemoteDevResult(
    var channelID: Int = 0,
    var deviceID: String = "",
    var errorCode: Int = 0
)
