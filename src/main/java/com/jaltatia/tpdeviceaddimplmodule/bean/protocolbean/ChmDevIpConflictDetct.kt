/*
 * Wraps a ChmDevIpConflictDetctBean as chm, passing "do" to the Method superclass.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import tracelog.MethodTrace

data class ChmDevIpConflictDetct(val chm: ChmDevIpConflictDetctBean) : Method("do") {

    init {
        MethodTrace.enter(16930)
        MethodTrace.exit(16930)
    }
}
