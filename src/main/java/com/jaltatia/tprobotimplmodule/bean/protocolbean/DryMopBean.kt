/*
 * Gson reads the dry_mop_mode key into dryMopMode, which defaults to null.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class DryMopBean(
    @SerializedName("dry_mop_mode")
    var dryMopMode:Int?=null
)
