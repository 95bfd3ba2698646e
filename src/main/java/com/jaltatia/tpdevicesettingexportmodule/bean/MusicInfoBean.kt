/*
 * Mutable data class for one music entry, compared by all four fields.
 */
package com.jaltatia.tpdevicesettingexportmodule.bean

import tracelog.MethodTrace

/**
 * type0=local,type1=website
 * */
data class MusicInfoBean(var type: Int = 0, var name: String = "", var url: String = "", var duration: String = "") {
    /**
     * This runs for every instance, including ones made by copy().
     */
    init {
        MethodTrace.enter(31314)
        MethodTrace.exit(31314)
    }
}
