/*
 * Holds a pet-detection enable value as a string. isEnable is true only for exactly "on", so null
 * gives false.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

data class PetRecognitionBean(
    val enable: String? = null
){
    fun isEnable():Boolean{
        MethodTrace.enter(64283)
        return enable == "on".also { MethodTrace.exit(64283) }
    }
}
