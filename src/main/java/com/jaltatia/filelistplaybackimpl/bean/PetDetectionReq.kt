/*
 * Request holding an optional name, null by default; init only traces.
 */
package com.jaltatia.filelistplaybackimpl.bean

import tracelog.MethodTrace

data class PetDetectionReq(
    val name: String? = null
){
    init {
        MethodTrace.enter(49455)
        MethodTrace.exit(49455)
    }
}
