/*
 * Holds a ringtone volume and the selected ringtone as a string.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class RingtoneInfo(val volume: Int,
                        val selected: String
)
