/*
 * Battery threshold settings read from low_percent and normal_percent, then converted into a
 * BatterySettingBean with fallback values.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.jaltatia.tpdevicesettingimplmodule.bean.BatterySettingBean
import com.google.gson.annotations.SerializedName

data class BatterySetting(
    @SerializedName("low_percent")
    val lowPercent: Int? = null,
    @SerializedName("normal_percent")
    val normalPercent: Int? = null
) {
    /**
     * Missing values fall back to 5 and 20, so receiving only low_percent 10 yields
     * BatterySettingBean(10, 20).
     */
    fun transferToBatterySettingBean(): BatterySettingBean {
        return BatterySettingBean(
            lowPercent ?: 5,
            normalPercent ?: 20
        )
    }

}
