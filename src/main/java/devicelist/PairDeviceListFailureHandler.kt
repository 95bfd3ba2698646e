/*
 * Turns a throwable raised while fetching the paired device list into a log entry and a callback
 * with code -1 and the throwable's text.
 */
package devicelist

import app.async.ResponseCallback
import com.jaltatia.log.TPLog

/**
 * Handler for failure of pairing device list.
 * 配对设备列表的失败处理程序。
 */
internal class PairDeviceListFailureHandler(private val callback: ResponseCallback<String>) : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        TPLog.d("devicelist_manager", "cloudGetPairDeviceList fail")
        callback.callback(-1, "", throwable.toString())
    }
}
