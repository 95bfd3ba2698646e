/*
 * Holds a table list whose default is a single entry, "plan".
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class AudioAlarmClock(val table: List<String> = arrayListOf("plan"))
