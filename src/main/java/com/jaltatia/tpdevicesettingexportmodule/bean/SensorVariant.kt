package com.jaltatia.tpdevicesettingexportmodule.bean

import tracelog.MethodTrace

/**
 * The init block only emits the paired enter/exit trace calls with this class's id; construction does no
 * validation.
 */
data class SensorVariant(val name: String, val decimal: String, val unit: String) {
    init {
        MethodTrace.enter(32849)
        MethodTrace.exit(32849)
    }
}
