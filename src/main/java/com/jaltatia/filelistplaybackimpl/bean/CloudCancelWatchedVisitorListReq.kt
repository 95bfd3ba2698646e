/*
 * A request carrying a device id, a channel number and a list of visitor ids, none of them
 * nullable.
 */
package com.jaltatia.filelistplaybackimpl.bean

import java.util.ArrayList

data class CloudCancelWatchedVisitorListReq(
    val deviceId: String,
    val channelId: Int,
    val visitorIdList: ArrayList<String>
)
