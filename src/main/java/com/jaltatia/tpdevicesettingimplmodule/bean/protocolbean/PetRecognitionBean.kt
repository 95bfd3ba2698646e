package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

data class PetRecognitionBean(
    val enable: String? = null
){
    /**
     * Returns true only for the exact string "on", and null reads as false.
     */
    fun isEnable():Boolean{
        MethodTrace.v(64283)
        return enable == "on".also { MethodTrace.y(64283) }
    }
}
