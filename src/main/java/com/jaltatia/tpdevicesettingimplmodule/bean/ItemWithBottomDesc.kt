/*
 * Holds a name with bottom and right description strings, stored as given. Its init block only
 * records a trace.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import tracelog.MethodTrace

data class ItemWithBottomDesc(
    val name: String,
    val bottomDesc: String,
    val rightDesc: String
)  {
    init {
        MethodTrace.begin(19495)
        MethodTrace.end(19495)
    }
}
