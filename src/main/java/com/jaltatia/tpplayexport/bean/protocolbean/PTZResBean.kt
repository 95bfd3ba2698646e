/*
 * Response wrapper whose ptz key holds a PTZBean, or null when the key is absent.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class PTZResBean(
    @SerializedName("ptz")
    val ptz: PTZBean? = null
)
