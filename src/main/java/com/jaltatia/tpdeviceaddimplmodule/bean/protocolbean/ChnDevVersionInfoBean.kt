/*
 * Holds one entry's id, model, hardware version and firmware version; defaults are -1 and empty
 * strings.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class ChnDevVersionInfoBean(val id: Int= -1, val model: String= "", @SerializedName("hardware_version")val hardwareVersion: String= "", @SerializedName("firmware_version")val firmwareVersion: String= ""){
    /**
     * Each construction is traced under id 17466.
     */
    init {
        MethodTrace.enter(17466)
        MethodTrace.exit(17466)
    }
}
