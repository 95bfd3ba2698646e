/*
 * Gson-mapped reply carrying a reported position, an error code and an out-of-limit flag.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class RespPanoramaCloseupStitchMoveBean(
    @SerializedName("out_of_limit") val outOfLimit: Int? = null,
    @SerializedName("position_x") val posX: Int? = null,
    @SerializedName("position_y") val posY: Int? = null,
    @SerializedName("error_code") val errorCode: Int? = null
) {

    /**
     * Only exactly 1 counts; null, 0 or any other value yields false.
     */
    fun isOutOfLimit() = outOfLimit == 1
}
