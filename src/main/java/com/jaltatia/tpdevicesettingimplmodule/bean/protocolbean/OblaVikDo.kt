/*
 * Puts an OblaVikBean under the "solar_controller" key and passes "do" to Method.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class OblaVikDo(@SerializedName("solar_controller") val oblaVik: OblaVikBean) :
    Method("do") {
    /**
     * Enter and exit use the same trace id with nothing between them.
     */
    init {
        MethodTrace.enter(76751)
        MethodTrace.exit(76751)
    }
}
