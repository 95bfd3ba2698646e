package com.jaltatia.devicelistmanagerexport.bean

import com.google.gson.annotations.SerializedName as c_2
import tracelog.MethodTrace

/**
 * The c_2 annotation maps the JSON key light_mode onto lightMode.
 */
data class LightDataBean(@c_2("light_mode")val lightMode: String) {
    init {
        MethodTrace.enter(33456)
        MethodTrace.exit(33456)
    }
}
