package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

data class RespPanoramaCloseupStitchMoveBean(
    @c_2("out_of_limit") val outOfLimit: Int? = null,
    @c_2("position_x") val posX: Int? = null,
    @c_2("position_y") val posY: Int? = null,
    @c_2("error_code") val errorCode: Int? = null
) {

    /**
     * Only the exact value 1 counts as out of limit; null, 0 or any other value reads as within
     * limits.
     */
    fun isOutOfLimit() = outOfLimit == 1
}
