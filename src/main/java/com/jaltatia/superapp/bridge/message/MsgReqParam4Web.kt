/*
 * Carries optional message-query filters; each field defaults to null, so a caller can set only
 * the criteria it uses.
 */
package com.jaltatia.superapp.bridge.message

data class MsgReqParam4Web(val deviceList: List<DeviceInfo4Web>? = null, val msgType: IntArray? = null,
                      val msgSubType: IntArray? = null, val startTimestamp: Long? = null,
                      val endTimestamp: Long? = null, val limit: Int? = null)
