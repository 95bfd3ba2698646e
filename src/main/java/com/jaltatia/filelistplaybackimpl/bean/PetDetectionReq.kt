package com.jaltatia.filelistplaybackimpl.bean

import tracelog.MethodTrace

/**
 * name defaults to null.
 */
data class PetDetectionReq(
    val name: String? = null
){
    init {
        MethodTrace.v(49455)
        MethodTrace.y(49455)
    }
}
