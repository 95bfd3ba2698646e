/*
 * Counts messages across the selected device channels. Devices are grouped by cloud device ID, and
 * each group's channel IDs go to one proxy count call with the shared types, subtypes, time and
 * flag. The summed count is then passed to the callback on the main dispatcher.
 */
package com.jaltatia.tpmsgimplmodule

import app.async.ResponseCallback
import com.jaltatia.ipc.bean.DeviceBeanForMessageSelect
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

class MsgCountAggregator(
    private val devices: List<DeviceBeanForMessageSelect>,
    private val proxy: MessageManagerProxyImp,
    private val types: IntArray,
    private val subTypes: IntArray,
    private val time: Long?,
    private val flag: Boolean,
    private val callback: ResponseCallback<Int>
) {
    suspend operator fun invoke() {
        MethodTrace.enter(6360)
        val deviceChannelMap = mutableMapOf<String, java.util.ArrayList<DeviceBeanForMessageSelect>>()
        for (device in devices) {
            val cloudDeviceId = device.cloudDeviceID
            val devicesAbout = deviceChannelMap[cloudDeviceId]
            // The list is created and stored only the first time an ID appears, so later channels
            // of the same device join it.
            val tempDevicesAbout = devicesAbout ?: ArrayList<DeviceBeanForMessageSelect>().apply {
                deviceChannelMap[cloudDeviceId] = this
            }
            tempDevicesAbout.add(device)
        }
        // 入参
        val all = deviceChannelMap.toList().map { pair ->
            pair.first to pair.second.map { it.channelID }.toIntArray()
        }
        // 出参
        var num = 0
        for (item in all) {
            // Example: device A with channels 1 and 2 and device B with channel 3 make two calls
            // whose results are added.
            num += proxy.getMsgCount(item.first, item.second, types, subTypes, time, flag)
        }
        withContext(Dispatchers.Main) {
            MsgCountResultNotifier(callback, num)()
        }
        MethodTrace.exit(6360)
    }
}
