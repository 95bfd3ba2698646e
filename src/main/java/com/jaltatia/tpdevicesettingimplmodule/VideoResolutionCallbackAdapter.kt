/*
 * On each response, reports the error code along with the current resolution and the supported
 * resolutions for index 0. Both are read from DeviceSettingManagerImpl, not from the response.
 */
package com.jaltatia.tpdevicesettingimplmodule

import com.jaltatia.deviceinfoliststorage.DevResponse
import devicesetting.DevResponseCallback
import devicesetting.DeviceSettingManagerImpl
import tracelog.MethodTrace

internal class VideoResolutionCallbackAdapter(private val callback: (Int, String, List<String>) -> Unit) :
    DevResponseCallback {
    override fun onLoading() {
    }

    override fun onResponse(response: DevResponse) {
        MethodTrace.enter(7072)
        val bean = DeviceSettingManagerImpl.getVideoCapability(0)
        val videoInfoBean = DeviceSettingManagerImpl.getVideoInfo(0)
        // Missing info gives an empty string, a missing list gives an empty list, and empty
        // entries are removed.
        callback(response.error, videoInfoBean?.resolutionStr ?: "",
            bean?.resolutionStrList.orEmpty().filter { s ->
                s.isNotEmpty()
            })
        MethodTrace.exit(7072)
    }
}
