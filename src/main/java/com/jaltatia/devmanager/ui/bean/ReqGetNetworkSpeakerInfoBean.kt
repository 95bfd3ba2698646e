/*
 * Payload whose type defaults to "0" and whose devType defaults to "1", written to JSON as
 * "dev_type"; construction calls MethodTrace enter and exit.
 */
package com.jaltatia.devmanager.ui.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class ReqGetNetworkSpeakerInfoBean(
    val type: String = "0",
    @SerializedName("dev_type")
    val devType: String = "1"
) {
    init {
        MethodTrace.enter(29549)
        MethodTrace.exit(29549)
    }
}
