package com.jaltatia.tpdevicesettingimplmodule

import com.jaltatia.deviceinfoliststorage.DevResponse
import devicesetting.DevResponseCallback
import devicesetting.DeviceSettingManagerImpl
import tracelog.MethodTrace
import yl.v_2

internal class VideoResolutionCallbackAdapter(private val callback: (Int, String, List<String>) -> Unit) :
    DevResponseCallback {
    override fun onLoading() {
    }

    override fun onResponse(response: DevResponse) {
        MethodTrace.enter(7072)
        // Both beans are read for index 0, whatever the response held; the error code is passed
        // through alongside them.
        val bean = DeviceSettingManagerImpl.getVideoCapabilityBean(0)
        val videoInfoBean = DeviceSettingManagerImpl.getVideoInfoBean(0)
        callback(response.error, videoInfoBean.resolutionStr,
            v_2.K(bean.resolutionStrList).filter { s ->
                s.isNotEmpty()
            })
        MethodTrace.exit(7072)
    }
}
