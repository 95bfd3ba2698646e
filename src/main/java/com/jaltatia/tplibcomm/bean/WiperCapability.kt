/*
 * Lists supported wiper mode names and is empty by default. Each construction makes a paired trace
 * enter and exit call.
 */
package com.jaltatia.tplibcomm.bean

import java.util.ArrayList

import tracelog.MethodTrace

data class WiperCapability(
    val modeList: ArrayList<String> = arrayListOf()
) {
    init {
        MethodTrace.enter(64472)
        MethodTrace.exit(64472)
    }
}
