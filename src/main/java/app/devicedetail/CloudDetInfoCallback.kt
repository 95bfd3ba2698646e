/*
 * Converts a cloud detection info reply into two flags for the callback, supported and open;
 * callback passes a CloudDetInfoBean on to onCloudDetInfo.
 */
package app.devicedetail

import app.async.ResponseCallback
import com.jaltatia.tplibcomm.bean.CloudDetInfoBean
import tracelog.MethodTrace

class CloudDetInfoCallback(private val callback: (Boolean, Boolean) -> Unit, private val channelId: Int) : ResponseCallback<Any?> {

    override fun onRequest() {
        MethodTrace.enter(12556)
        super.onRequest()
        MethodTrace.exit(12556)
    }

    override fun callback(err: Int, data: Any?, error: String) {
        MethodTrace.enter(12561)
        // Without a CloudDetInfoBean there is nothing to read, so both flags are reported as false.
        val bean = data as? CloudDetInfoBean
        if (bean != null) {
            onCloudDetInfo(err, bean, error)
        } else {
            callback(false, false)
        }
        MethodTrace.exit(12561)
    }

    fun onCloudDetInfo(err: Int, res: CloudDetInfoBean, error: String) {
        MethodTrace.enter(12554)
        // All four conditions must hold, so err 1 yields false even when res.isSupport is true.
        val isSupport = err == 0 && res.isSupport && DeviceDetailManager.getDeviceDetail().isChannelSupportDevicePlayback(channelId) && DeviceDetailManager.isMainChannel()
        // isDetectOpen passes through unchanged even when err is non-zero.
        callback(isSupport, res.isDetectOpen)
        MethodTrace.exit(12554)
    }
}
