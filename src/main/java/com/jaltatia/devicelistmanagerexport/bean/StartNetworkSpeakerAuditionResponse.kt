/*
 * Mutable result holding failDeviceNum and duration, both defaulting to zero.
 */
package com.jaltatia.devicelistmanagerexport.bean

data class StartNetworkSpeakerAuditionResponse(
    var failDeviceNum: Int = 0,
    var duration: Int = 0
)
