/*
 * Holds an optional cloud device ID and channel number, both null by default.
 */
package com.jaltatia.tpmsgimplmodule.bean

data class CareDeviceInfo(val cloudDeviceID:String? = null, val channelID:Int? = null)
