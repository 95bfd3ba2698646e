/*
 * Turns a router Hyfi scan response into a flat list and hands it to the result handler along with
 * the device. The JSON is parsed into RouterHyfiEntity. Each value in each map under scanExt is
 * collected, with its mac upper-cased.
 */
package devicelist

import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.devicelistmanagerexport.bean.RouterHyfiEntity
import com.jaltatia.devicelistmanagerexport.bean.RouterHyfiScanExt
import com.jaltatia.gson.TPGson
import app.async.ResponseCallback as ReqCallback
import tracelog.MethodTrace
import java.util.Locale

/**
 * 路由器Hyfi扩展扫描结果回调
 */
class RouterHyfiScanCallback(
    private val onResult: (
        device: DeviceForList,
        scanResult: ArrayList<RouterHyfiScanExt>
    ) -> Unit,
    private val device: DeviceForList
) : ReqCallback<String> {

    fun onScanResult(i: Int, res: String, error: String) {
        MethodTrace.enter(15655)
        // A non-zero code calls no handler at all.
        if (i == 0) {
            val hyfi = TPGson.fromJson(res, RouterHyfiEntity::class.java)
            val scanResult = ArrayList<RouterHyfiScanExt>()
            // scanExt holds a list of maps, and map order and key order decide list order. A
            // missing entity or scanExt leaves the list empty, and the handler is still called
            // with it.
            hyfi?.hyfi?.scanExt?.let {
                for (map in it) {
                    for (key in map.keys) {
                        // Null values are skipped. Locale.US keeps the upper-casing independent of
                        // the default locale.
                        map[key]?.let { ext ->
                            ext.mac = ext.mac.uppercase(Locale.US)
                            scanResult.add(ext)
                        }
                    }
                }
            }
            onResult(device, scanResult)
        }
        MethodTrace.exit(15655)
    }

    override fun callback(i: Int, t: String, method: String) {
        MethodTrace.enter(15659)
        onScanResult(i, t, method)
        MethodTrace.exit(15659)
    }

    override fun onRequest() {
        MethodTrace.enter(15657)
        super.onRequest()
        MethodTrace.exit(15657)
    }
}
