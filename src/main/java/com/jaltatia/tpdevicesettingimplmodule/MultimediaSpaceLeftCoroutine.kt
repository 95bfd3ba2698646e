/*
 * Sends a multimedia upload space-left request for one device and returns the DevResponse that
 * TPDeviceInfoStorageContext.sendRequest produces.
 */
package com.jaltatia.tpdevicesettingimplmodule

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqMultimediaUploadSpaceLeft
import tracelog.MethodTrace

/**
 * 请求多媒体上传剩余空间
 */
class MultimediaSpaceLeftCoroutine(private val devId: String, private val type: Int, private val request: ReqMultimediaUploadSpaceLeft) {

    fun getResp(): DevResponse {
        MethodTrace.enter(6465)
        // The second argument is fixed at -1, while type and the request body come from the
        // constructor. The call's result is returned as is.
        val resp = TPDeviceInfoStorageContext.sendRequest(devId, -1, type, request)
        MethodTrace.exit(6465)
        return resp
    }
}
