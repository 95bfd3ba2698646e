/*
 * Holds the ring schedule as one non-null string with no default.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class DoorBellRingSchedule(val schedule: String)
