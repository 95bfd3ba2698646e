/*
 * Wraps a ChmAllocateIpBean as chm, passing "do" to the Method superclass.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import tracelog.MethodTrace

data class ChmDevAllocateIp(val chm: ChmAllocateIpBean) : Method("do") {

    init {
        MethodTrace.enter(16839)
        MethodTrace.exit(16839)
    }
}
