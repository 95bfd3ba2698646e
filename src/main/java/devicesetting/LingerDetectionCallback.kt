/*
 * Wraps another DevResponseCallback and forwards loading unchanged. When a successful response
 * carries linger detection data, it stores the enable value and threshold in
 * SettingManagerContext, then forwards the response.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LingerDetectioBeanResBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import tracelog.MethodTrace

internal class LingerDetectionCallback(private val callback: DevResponseCallback) : DevResponseCallback {
    override fun onLoading() {
        MethodTrace.enter(94153)
        callback.onLoading()
        MethodTrace.exit(94153)
    }

    override fun onResponse(response: DevResponse) {
        MethodTrace.enter(94155)
        if (response.error == 0) {
            val lingerDetectionBean = TPGson.fromJson(
                response.data,
                LingerDetectioBeanResBean::class.java
            )
            val lingerDetection = lingerDetectionBean?.lingerDetection?.detection
            if (lingerDetection != null) {
                val settingManager = SettingManagerContext
                // Both setters run only when the detection object parsed; the enable value goes to
                // setDoorbellOnline and the threshold to setCloudTimeout.
                settingManager.setDoorbellOnline(lingerDetection.getEnable())
                settingManager.setCloudTimeout(lingerDetection.getThreshold())
            }
        }
        // This runs on every path, including errors and data that did not parse, so the wrapped
        // callback always hears back.
        callback.onResponse(response)
        MethodTrace.exit(94155)
    }
}
