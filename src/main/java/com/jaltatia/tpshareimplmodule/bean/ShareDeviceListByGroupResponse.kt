package com.jaltatia.tpshareimplmodule.bean

import tracelog.MethodTrace

data class ShareDeviceListByGroupResponse(var result: ShareDeviceListByResultList?, var errorCode: Int) {
    /**
     * No-arg constructor gives an empty result list with errorCode -1 rather than a null result.
     */
    constructor() : this(ShareDeviceListByResultList(), -1) {
        MethodTrace.v(9180)
        MethodTrace.y(9180)
    }
}
