/*
 * Online-status request for one device ID; construction logs a trace enter/exit pair.
 */
package com.jaltatia.tpnetworkutil.bean

import tracelog.MethodTrace

data class GetOnlineStatusReqBean(

    val deviceId:String

) {
    init {
        MethodTrace.enter(49671)
        MethodTrace.exit(49671)
    }
}
