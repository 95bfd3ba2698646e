/*
 * Wraps the black and white group settings, read by Gson from group_info_black_0 and
 * group_info_white; a missing key leaves that property null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class DefaultComparisonGroupInfoResponse(
    @SerializedName("group_info_black_0") val defaultBlackGroupInfo: DefaultComparisonGroupInfo? = null,
    @SerializedName("group_info_white") val defaultWhiteGroupInfo: DefaultComparisonGroupInfo? = null
)
