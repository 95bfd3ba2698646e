package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only the keys "group_info_black_0" and "group_info_white" are mapped; either may be absent and
 * stay null.
 */
data class DefaultComparisonGroupInfoResponse(
    @c_2("group_info_black_0") val defaultBlackGroupInfo: DefaultComparisonGroupInfo? = null,
    @c_2("group_info_white") val defaultWhiteGroupInfo: DefaultComparisonGroupInfo? = null
)
