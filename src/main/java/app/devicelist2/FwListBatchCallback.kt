/*
 * Handles a batch firmware info reply for a known set of requested device IDs. The callback method
 * forwards to onFwListResult. For a non-null list, that method deletes the stored firmware upgrade
 * alarm level preference of every requested device missing from the reply, then passes the list to
 * the device list manager. A null list leaves preferences and the manager untouched.
 */
package app.devicelist2

import app.async.ResponseCallback
import com.jaltatia.devicelistmanagerexport.bean.FwListBatchInfoBean
import com.jaltatia.storage.SPUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import devicelist.DeviceListManagerProvider
import tracelog.MethodTrace

class FwListBatchCallback(private val deviceIds:List<String>) : ResponseCallback<List<FwListBatchInfoBean>?>{
    override fun onRequest() {
        MethodTrace.enter(58442)
        super.onRequest()
        MethodTrace.exit(58442)
    }

    override fun callback(i: Int, result: List<FwListBatchInfoBean>?, s: String) {
        MethodTrace.enter(58444)
        onFwListResult(i, result, s)
        MethodTrace.exit(58444)
    }

    fun onFwListResult(i: Int, list: List<FwListBatchInfoBean>?, s: String){
        MethodTrace.enter(58440)
        list?.let {
            val deviceIds = deviceIds
            val context = BaseApplication.instance

            val retDeviceIds = mutableListOf<String?>()
            list.forEach { fwListBatchInfoBean ->
                retDeviceIds.add(fwListBatchInfoBean.deviceId)
            }
            val removedDeviceIds = mutableListOf<String>()
            // Example: requested [A, B, C], reply holds A and C, so only B goes into
            // removedDeviceIds.
            deviceIds.forEach { deviceId ->
                if (!retDeviceIds.contains(deviceId)){
                    removedDeviceIds.add(deviceId)
                }
            }

            removedDeviceIds.forEach {
                // For device B the key is "deviceIDB_firmware_upgrade_alarm_level".
                val key = "deviceID$it" + "_firmware_upgrade_alarm_level"
                SPUtils.remove(context, key)
            }

            DeviceListManagerProvider.getDeviceListManager().setFwBatchInfo(it)
        }
        MethodTrace.exit(58440)
    }
}
