package com.jaltatia.devicelistmanagerexport.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

/**
 * The SerializedName annotation maps the JSON key light_mode onto lightMode.
 */
data class LightDataBean(@SerializedName("light_mode")val lightMode: String) {
    init {
        MethodTrace.enter(33456)
        MethodTrace.exit(33456)
    }
}
