/*
 * Pairs a visitor id with its error code; either may be null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class VisitorResultList(
    val visitorId:String? = null,
    val errorCode:Int? = null
)
