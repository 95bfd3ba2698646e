/*
 * Holds a visitor list and a next sequence id, both null when not set.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import java.util.ArrayList

data class GetVisitorListOfComparisonResponse(
    val nextSequenceId: String? = null,

    val visitorList: ArrayList<ComparisonVisitorInfo>? = null
)
