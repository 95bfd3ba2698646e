/*
 * Battery action payload, serialized under the key check_battery_info_valid, defaulting to the
 * text "null".
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class BatteryDoBean(

    @SerializedName("check_battery_info_valid")
    val checkBatteryInfoValid: String = "null"

)
