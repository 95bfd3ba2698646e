/*
 * Reports an alarm-mode setting result to the callback. Only the status code from the pair's first
 * element is passed on, with empty data and message, and the device list is not forwarded.
 */
package devicelist

import app.async.ResponseCallback
import com.jaltatia.devicelistmanagerexport.bean.DeviceListBean
import tracelog.MethodTrace

/**
 * 警报模式设置回调
 *
 */
class AlarmConfigCallbackCoroutine(private val callback: ResponseCallback<String>,
                                   private val result: Pair<Int, List<DeviceListBean>>) {
    suspend fun run() {
        MethodTrace.enter(7976)
        callback.callback(result.first, "", "")
        MethodTrace.exit(7976)
    }
}
