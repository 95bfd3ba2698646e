/*
 * Immutable request value pairing a device ID string with a channel ID.
 */
package com.jaltatia.tpdevicesettingexportmodule.bean

data class GetHighLightSettingReq(val deviceId: String, val channelId: Int) {
}
