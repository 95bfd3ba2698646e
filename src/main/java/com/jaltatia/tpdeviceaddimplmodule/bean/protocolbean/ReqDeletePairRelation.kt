/*
 * Carries one optional pair ID string, null unless set.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

data class ReqDeletePairRelation(
    val pairId: String? = null
)
