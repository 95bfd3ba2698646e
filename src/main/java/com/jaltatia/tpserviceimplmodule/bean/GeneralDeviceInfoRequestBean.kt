/*
 * Holds one device id and channel number as an immutable pair of values.
 */
package com.jaltatia.tpserviceimplmodule.bean

data class GeneralDeviceInfoRequestBean(val deviceId: String, val channelId: Int)
