/*
 * Gson-mapped record naming a map ID and two area IDs within it; all three default to null.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class MergeMapAreaBean(
        @SerializedName(value = "map_id")
        var mapID: Int? = null,

        @SerializedName(value = "area_id_1")
        var areaIDOne: Int? = null,

        @SerializedName(value = "area_id_2")
        var areaIDTwo: Int? = null

)
