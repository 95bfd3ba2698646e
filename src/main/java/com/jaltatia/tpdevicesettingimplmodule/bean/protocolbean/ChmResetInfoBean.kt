/*
 * Places the id list under the JSON key "chm_reset_dev" through Gson's SerializedName.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ChmResetInfoBean(@SerializedName("chm_reset_dev") val chmInfo: ChmResetChannelIdsInfo)
