/*
 * Pairs a grouped share device list result with an error code.
 */
package com.jaltatia.tpshareimplmodule.bean

import tracelog.MethodTrace

data class ShareDeviceListByGroupResponse(var result: ShareDeviceListByResultList?, var errorCode: Int) {
    /**
     * The no-argument form starts with an empty, non-null result and error code -1.
     */
    constructor() : this(ShareDeviceListByResultList(), -1) {
        MethodTrace.enter(9180)
        MethodTrace.exit(9180)
    }
}
