/*
 * Holds an optional reminder time as text, null when unset.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class ChannelUpDownLineReminderConfigBean(
    val reminderTime: String? = null,
)
