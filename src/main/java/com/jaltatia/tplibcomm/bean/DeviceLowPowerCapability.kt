package com.jaltatia.tplibcomm.bean

import com.jaltatia.tplibcomm.app.BaseApplication

import tracelog.MethodTrace

// Maps a low power mode index to its default display text
private fun getDefaultLowPowerModeStr(index : Int): String {
    MethodTrace.enter(51196)
    val context = BaseApplication.Companion.instance
    var result = when(index) {
        // Indices 0 to 3 map to auto, full, PIR and standby; any other index yields an empty
        // string rather than failing.
        0 -> {
            context.getString(app.resources5.R.string.low_power_mode_auto)
        }
        1 -> {
            context.getString(app.resources5.R.string.low_power_mode_full)
        }
        2 -> {
            context.getString(app.resources5.R.string.low_power_mode_pir)
        }
        3 -> {
            context.getString(app.resources5.R.string.low_power_mode_standby)
        }
        else -> {
            ""
        }
    }
    MethodTrace.exit(51196)
    return result
}
