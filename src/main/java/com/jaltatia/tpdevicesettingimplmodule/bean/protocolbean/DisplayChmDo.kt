package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace as a_2

/**
 * Sends chm with the method fixed to "do" by the Method superclass.
 */
data class DisplayChmDo(val chm: DisplayChmBean): Method("do") {
    init {
        a_2.v(48357)
        a_2.y(48357)
    }
}
