/*
 * Handles the response to a router Hyfi scan-status query for one device. On a zero result code
 * the JSON is parsed into RouterHyfiEntity. A scan status of 1 makes the manager start a Hyfi scan
 * with the same index, device and result handler. Any other status marks the device with the
 * scanStop tag.
 */
package devicelist

import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.devicelistmanagerexport.bean.RouterHyfiEntity
import com.jaltatia.devicelistmanagerexport.bean.RouterHyfiScanExt
import com.jaltatia.gson.TPGson
import app.async.ResponseCallback as ReqCallback
import tracelog.MethodTrace

/**
 * 路由器Hyfi扩展扫描状态回调
 *
 */
class HyfiScanStatusCallback(
    private val deviceListManagerImplement: DeviceListManagerImplement,
    private val deviceIndex: Int,
    private val device: DeviceForList,
    private val onResult: (
        device: DeviceForList,
        scanResult: ArrayList<RouterHyfiScanExt>
    ) -> Unit
) : ReqCallback<String> {

    fun onScanStatusResult(i: Int, res: String, error: String) {
        MethodTrace.enter(15688)
        // A non-zero code neither starts a scan nor sets the tag.
        if (i == 0) {
            val hyfi = TPGson.fromJson(res, RouterHyfiEntity::class.java)
            // A null entity or missing nested fields make this check false, so they also lead to
            // the scanStop tag.
            if (hyfi?.hyfi?.scanExtStatus?.status == 1) {
                deviceListManagerImplement.startHyfiScan(deviceIndex, device, onResult)
            } else {
                device.setTag("scanStop", true)
            }
        }
        MethodTrace.exit(15688)
    }

    override fun callback(i: Int, t: String, method: String) {
        MethodTrace.enter(15695)
        onScanStatusResult(i, t, method)
        MethodTrace.exit(15695)
    }

    override fun onRequest() {
        MethodTrace.enter(15691)
        super.onRequest()
        MethodTrace.exit(15691)
    }
}
