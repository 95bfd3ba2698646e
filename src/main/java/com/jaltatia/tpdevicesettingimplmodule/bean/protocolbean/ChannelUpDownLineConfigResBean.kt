/*
 * Holds a read-only push flag and reminder list, both nullable and defaulting to null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class ChannelUpDownLineConfigResBean(
    val isMsgPushOn: Boolean? = null,
    val reminderConfigs: List<ChannelUpDownLineReminderConfigBean>? = null
)
