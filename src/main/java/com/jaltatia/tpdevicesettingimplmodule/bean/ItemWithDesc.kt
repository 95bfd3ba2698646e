/*
 * Immutable name and description pair; each construction, copy() included, is traced.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import tracelog.MethodTrace

data class ItemWithDesc(val name: String, val desc: String) {

    init {
        MethodTrace.enter(19544)
        MethodTrace.exit(19544)
    }
}
