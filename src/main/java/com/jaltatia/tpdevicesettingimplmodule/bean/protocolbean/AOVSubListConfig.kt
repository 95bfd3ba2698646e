/*
 * Gson reads sub_list_config_type into subListConfigType, which defaults to null when omitted.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class AOVSubListConfig(
    @SerializedName("sub_list_config_type")
    val subListConfigType: Int? = null,
)
