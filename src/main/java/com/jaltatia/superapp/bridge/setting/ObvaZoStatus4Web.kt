/*
 * Converts a zoom configuration into web form, deriving center and scale from the selected area's
 * location and a single ratio used on both axes.
 */
package com.jaltatia.superapp.bridge.setting

import com.jaltatia.tplibcomm.bean.ObvaZoConfig
import tracelog.MethodTrace

data class ObvaZoStatus4Web(
    val enabled: Boolean = false,
    val center: Center4Web = Center4Web(0.5f, 0.5f),
    val scale: Float = 2f,
    val number: Float? = null
) {
    companion object {
        /**
         * Example: location (0.2, 0.3) and ratio 0.5 give center (0.45, 0.55) and scale 2; a ratio
         * of 0 yields an infinite scale, not an exception, since the division is on floats.
         */
        fun from(
            obvaZoConfig: ObvaZoConfig
        ): ObvaZoStatus4Web {
            MethodTrace.enter(54905)
            // the center is the selected area's origin shifted by half its ratio
            val ret = ObvaZoStatus4Web(
                enabled = obvaZoConfig.enabled,
                center = Center4Web(
                    x = (obvaZoConfig.selectedAreaLocation.first) + obvaZoConfig.selectedAreaRatio / 2,
                    y = obvaZoConfig.selectedAreaLocation.second + obvaZoConfig.selectedAreaRatio / 2
                ),
                scale = 1 / obvaZoConfig.selectedAreaRatio,
                number = obvaZoConfig.selectedAreaRatio
            )
            MethodTrace.exit(54905)
            return ret
        }
    }
}
