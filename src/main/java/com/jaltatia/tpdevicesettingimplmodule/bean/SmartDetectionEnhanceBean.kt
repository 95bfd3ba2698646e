/*
 * Holds three mutable enhancement flags for people, vehicle and nonvehicle. clear resets all of
 * them to false, and isAllEnhanceEnable reports true only when every flag is set.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

data class SmartDetectionEnhanceBean(
    var peopleEnhanceStatus: Boolean = false,
    var vehicleEnhanceStatus: Boolean = false,
    var nonvehicleEnhanceStatus: Boolean = false
) {
    fun clear() {
        peopleEnhanceStatus = false
        vehicleEnhanceStatus = false
        nonvehicleEnhanceStatus = false
    }

    fun isAllEnhanceEnable() : Boolean{
        return peopleEnhanceStatus && vehicleEnhanceStatus && nonvehicleEnhanceStatus
    }
}
