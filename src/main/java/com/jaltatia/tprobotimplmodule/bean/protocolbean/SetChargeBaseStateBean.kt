package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * Every state here is a nullable String defaulting to null. The property lightState differs from
 * its annotated key cleaning_tank_light_state, so a rename must keep that annotation.
 */
data class SetChargeBaseStateBean(

    /**
     * JSON字段定义:
     * wash_mop: 清洗拖布
     */
    @SerializedName("wash_mop")
    var washMop: String? = null,

    /**
     * JSON字段定义:
     * dry_mop: 烘干拖布
     */
    @SerializedName("dry_mop")
    var dryMop: String? = null,

    /**
     *   JSON字段定义:
     *   collect_dust: 集尘
     */
    @SerializedName("collect_dust")
    var collectDust: String? = null,

    /**
     * JSON字段定义:
     * pump_water: 抽水
     */
    @SerializedName("pump_water")
    var pumpWater: String? = null,

    /**
     *   JSON字段定义:
     *   cleaning_tank_light_state: 清洁液灯光状态
     */
    @SerializedName("cleaning_tank_light_state")
    var lightState: String? = null

)
