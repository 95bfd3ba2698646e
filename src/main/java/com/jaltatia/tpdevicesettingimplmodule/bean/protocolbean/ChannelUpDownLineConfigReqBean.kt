/*
 * Holds a read-only device id plus a mutable channel number, push switch and reminder list, all
 * nullable.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class ChannelUpDownLineConfigReqBean(
    val deviceId: String? = null,
    var channelNum: String? = null,
    var isMsgPushOn: Boolean? = null,
    var reminderConfigs: List<ChannelUpDownLineReminderConfigBean>? = null
)
