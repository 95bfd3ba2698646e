/*
 * Holds a required, non-null list of names that has no default.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class AudioAlarmClockPlanName(val name: List<String>)
