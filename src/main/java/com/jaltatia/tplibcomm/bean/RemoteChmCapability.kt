/*
 * Holds a maximum count and two lists, defaulting to zero and new empty lists.
 */
package com.jaltatia.tplibcomm.bean

import java.util.ArrayList

import tracelog.MethodTrace

class RemoteChmCapability(
    val maxChmNum: Int = 0,
    val addDevMethodSupportList: ArrayList<String> = ArrayList(),
    val supportCameraTypeList: ArrayList<Int> = ArrayList()
) {
    /**
     * Traces each construction.
     */
    init {
        MethodTrace.enter(60570)
        MethodTrace.exit(60570)
    }
}
