/*
 * Data-class key whose equals and hashCode cover tab item, width and bold flag.
 */
package com.jaltatia.devicedetailimplmodule.bean

import tracelog.MethodTrace

data class EllipsizeKey(val tabItem: TabItem, val availWidth: Int, val bold: Boolean) {
    init {
        MethodTrace.enter(20929)
        MethodTrace.exit(20929)
    }
}
