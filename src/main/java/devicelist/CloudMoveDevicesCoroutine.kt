/*
 * For each target group id, sends updateDeviceTag cloud requests in batches of devices; each entry
 * tags one device into that group with a channel bitmap and an empty afterDeviceId order. The
 * three holders are shared state: resultHolder flags any failure, errorHolder keeps a failing
 * code, and updatedIds collects processed group ids. When updatedIds holds as many ids as there
 * are groups, the result goes either to MoveDevicesCallbackJob on the main thread or to
 * manager.onAllGroupsMoved.
 */
package devicelist

import app.async.ResponseCallback
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlin.jvm.internal.Ref
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import tracelog.MethodTrace

// 逐个分组更新设备标签，所有分组处理完成后回调结果
private suspend fun cloudMoveDevicesCoroutine(
    allDeviceIds: List<String>,
    devices: List<DeviceForList>,
    manager: DeviceListManagerImplement,
    resultHolder: Ref.BooleanRef,
    errorHolder: Ref.IntRef,
    updatedIds: MutableList<String>,
    callback: ResponseCallback<String>
) {
    MethodTrace.enter(8730)
    for(id in allDeviceIds) {
        // Starts at -1, so an empty device list leaves err nonzero and marks the group as failed.
        var err = -1
        var i = 0
        // With 12 devices, the requests cover indices 0–4, 5–9 and 10–11.
        while (i < devices.size) {
            val deviceLists = JSONArray()
            // 每次请求最多提交 5 个设备
            val endIndex = min(i + 5, devices.size)
            for (j in i until endIndex) {
                val tempObject = devices[j]
                val tempChlIdObject = JSONObject()
                // Real devices are keyed by deviceId; other entries are sent as device_group items
                // keyed by uuid; both use cloudDeviceID.
                if (tempObject.isRealDevice) {
                    tempChlIdObject.put("deviceId", tempObject.cloudDeviceID)
                } else {
                    tempChlIdObject.put("deviceType", "device_group")
                    tempChlIdObject.put("uuid", tempObject.cloudDeviceID)
                }
                val addArray = JSONArray()
                val addListObject = JSONObject()
                addListObject.put("groupId", id)
                // The variable is reused: first it holds orderUpdate, then a fresh object wrapping
                // the group array as devTag.
                var insertIntoSomeone = JSONObject()
                insertIntoSomeone.put("afterDeviceId", "")
                addListObject.put("orderUpdate", insertIntoSomeone)
                val maxChlNum = tempObject.maxChannelNumber
                addListObject.put("channelBitmap", manager.channelBitmap(tempObject.isNVR, tempObject.channelList, maxChlNum))
                addArray.put(addListObject)
                insertIntoSomeone = JSONObject()
                insertIntoSomeone.put("group", addArray)
                tempChlIdObject.put("devTag", insertIntoSomeone)
                deviceLists.put(tempChlIdObject)
            }
            val requestJSONObject = JSONObject()
            requestJSONObject.put("deviceList", deviceLists)
            requestJSONObject.put("pGroupId", manager.parentGroupId)
            val submitString = requestJSONObject.toString()
            val pair = TPNetworkContext.submitCloudRequestWithSubUrl(
                "/biz/v1/",
                "updateDeviceTag",
                submitString
            )
            // The !! throws if the code is null; a nonzero code skips this group's remaining
            // batches.
            err = pair.first!!
            if(err != 0) {
                break
            }
            i += 5
        }
        // One failing group flags the whole move as failed; errorHolder ends with the code of the
        // latest failing group.
        if (err != 0) {
            resultHolder.element = true
            errorHolder.element = err
        }
        synchronized(updatedIds) {
            updatedIds.add(id)
        }
        // With three groups, only the pass that adds the third id triggers the final callback.
        if(updatedIds.size == allDeviceIds.size) {
            if(resultHolder.element) {
                withContext(Dispatchers.Main) {
                    MoveDevicesCallbackJob(callback, errorHolder, err)
                }
            } else {
                // On success, control passes to the manager with true and the callback wrapped in
                // ErrorCodeCallback.
                manager.onAllGroupsMoved(true, ErrorCodeCallback(callback))
            }
        }
    }
    MethodTrace.exit(8730)
}
