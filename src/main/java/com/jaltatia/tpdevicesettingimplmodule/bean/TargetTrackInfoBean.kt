/*
 * Mutable tracking switches and timings that callers edit in place; every field defaults to off or
 * zero.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

data class TargetTrackInfoBean(
    var enabled: Boolean = false,
    var peopleEnabled: Boolean = false,
    var vehicleEnabled: Boolean = false,
    var soundEnabled: Boolean = false,
    var peopleZoomTrackEnable: Boolean = false,
    var backTime: Int = 0,
    var trackTime: Int = 0,
    var trackScale: Float = 0f,
    var nonVehicleEnabled: Boolean = false,
    var petTypeMap: Int = 0,
    var petEnabled: Boolean = false
) {
    /**
     * Multiplies by ten and truncates toward zero, so 0.25 gives 2 and 1.0 gives 10.
     */
    val trackScaleForUI: Int
        get() = (trackScale * 10).toInt()
}
