/*
 * @Parcelize generates the Parcelable code, so instances can pass through Bundles. The defaults
 * fill fields not supplied, with the signal starting at -200.
 */
package com.jaltatia.tprobotimplmodule.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RobotWifiMapInfoBean(
    var aveSignalIntensity: Int = -200,
    var ssid: String = "-",
    var band: Int = 0,
    var time: Long = 0L,
    var grade: Int = 0,
    var status: Int = 0
) : Parcelable
