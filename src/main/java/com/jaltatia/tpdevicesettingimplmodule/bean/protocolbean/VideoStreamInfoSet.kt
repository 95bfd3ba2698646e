/*
 * A "set" request whose video field maps string keys to ChmMain entries; construction only records
 * a trace enter/exit pair.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

data class VideoStreamInfoSet(
    val video: Map<String, ChmMain>
) : Method("set") {
    init {
        MethodTrace.enter(79113)
        MethodTrace.exit(79113)
    }

}
