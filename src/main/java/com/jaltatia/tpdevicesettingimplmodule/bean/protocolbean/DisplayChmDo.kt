/*
 * Passes "do" to Method's constructor and carries a DisplayChmBean under the property name "chm".
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

data class DisplayChmDo(val chm: DisplayChmBean): Method("do") {
    init {
        MethodTrace.enter(48357)
        MethodTrace.exit(48357)
    }
}
