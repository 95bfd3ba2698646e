/*
 * Pairs the current light mode string with the list of available scenes; its init only traces.
 */
package com.jaltatia.devicelistmanagerexport.bean

import tracelog.MethodTrace

data class LightScenesData(val curLightMode: String, val lightModeList: List<LightSceneBean>) {
    init {
        MethodTrace.enter(33950)
        MethodTrace.exit(33950)
    }
}
