/*
 * Sends an ImageComfigGet request for one device channel through TPDeviceInfoStorageContext and
 * hands back its DevResponse.
 */
package com.jaltatia.tpdevicesettingimplmodule

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ImageComfigGet
import tracelog.MethodTrace

fun ImageSwitchConfigCoroutine(
    devID: String,
    channelID: Int,
    type: Int,
    component: ImageComfigGet
): DevResponse {
    MethodTrace.enter(6396)
    // This is a plain call that returns the response, so the function returns only after
    // sendRequest does; the trailing false is passed as given.
    val response = TPDeviceInfoStorageContext.sendRequest(
        devID, channelID, type,
        component, false
    )
    MethodTrace.exit(6396)
    return response
}
