/*
 * Splits a group-order map into parallel key and value lists and submits them through the device
 * list manager. It then switches to the main thread to report the returned error code to the
 * optional callback.
 */
package devicelist

import app.async.ResponseCallback
import com.jaltatia.devicelistmanagerexport.bean.GroupOrderTag
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

class UpdateGroupOrderCoroutine2(
    private val groupOrderData: Map<String, GroupOrderTag>,
    private val deviceListManagerImplement: DeviceListManagerImplement,
    private val callback: ResponseCallback<String>?) {

    suspend fun run() {
        MethodTrace.begin(14932)
        val key = ArrayList<String>()
        val values = ArrayList<GroupOrderTag>()
        // Both lists are filled in one pass, so the key at each index belongs to the value at the
        // same index.
        groupOrderData.entries.forEach {
            key.add(it.key)
            values.add(it.value)
        }
        val errorCode = deviceListManagerImplement.reqUpdateGroupDeviceListOrder(key, values)

        withContext(Dispatchers.Main) {
            GroupOrderCallbackCoroutine(callback, errorCode).run()
        }

        MethodTrace.end(14932)
    }
}
