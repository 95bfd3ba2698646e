package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * The ids list is serialized under the key "chm_reset_dev" rather than the property name.
 */
data class ChmResetInfoBean(@c_2("chm_reset_dev") val chmInfo: ChmResetChannelIdsInfo)
