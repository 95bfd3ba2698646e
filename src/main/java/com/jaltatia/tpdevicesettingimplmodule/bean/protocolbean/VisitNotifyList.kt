/*
 * Holds a watched visitor id and an optional comment; both default to null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class VisitNotifyList(
    val watchedVisitorId:String? = null,
    val comment:String? = null
)
