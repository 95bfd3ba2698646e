/*
 * Wraps the per-device results of an add-devices call as one list. Init only traces construction.
 */
package com.jaltatia.tpserviceimplmodule.bean

import java.util.ArrayList

import tracelog.MethodTrace

data class AddDevicesResponseBean(
    val addResults:ArrayList<SimpleDeviceResponseBean>
) {
    init {
        MethodTrace.enter(9166)
        MethodTrace.exit(9166)
    }
}
