package com.jaltatia.tpdevicesettingexportmodule.bean

import tracelog.MethodTrace

/**
 * The init block only emits the paired v/y trace calls with this class's id; construction does no
 * validation.
 */
data class SensorVariant(val name: String, val decimal: String, val unit: String) {
    init {
        MethodTrace.v(32849)
        MethodTrace.y(32849)
    }
}
