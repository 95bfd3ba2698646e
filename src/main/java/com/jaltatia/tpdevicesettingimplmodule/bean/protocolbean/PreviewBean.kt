/*
 * Gson reads the set_fisheye JSON key into setFishEye, which defaults to null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class PreviewBean(
    @SerializedName("set_fisheye") val setFishEye: SetFishEyeBean? = null
)
