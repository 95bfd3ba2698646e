/*
 * Gson request whose ConnectBean is written under the JSON key multi_ssid; "do" goes to Method's
 * constructor.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class DevGalriNixConnectReq(
    @SerializedName("multi_ssid")
    val connect: ConnectBean
) : Method("do") {
    init {
        MethodTrace.enter(46882)
        MethodTrace.exit(46882)
    }
}
