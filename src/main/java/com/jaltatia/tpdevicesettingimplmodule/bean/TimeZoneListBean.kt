/*
 * Groups several city names under one GMT text; the list is mutable and gmt reassignable.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import java.util.ArrayList
import tracelog.MethodTrace

data class TimeZoneListBean(
    val cityList: ArrayList<String> = ArrayList(),
    var gmt: String = ""
) {
    init {
        MethodTrace.enter(30697)
        MethodTrace.exit(30697)
    }
}
