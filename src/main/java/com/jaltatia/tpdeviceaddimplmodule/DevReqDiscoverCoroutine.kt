package com.jaltatia.tpdeviceaddimplmodule

import app.deviceadd.OnvifDeviceListener
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.phone.network.TPNetworkUtils
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBeanFromOnvif
import com.jaltatia.tplibcomm.bean.DeviceCloudRouterDiscover
import devicelist.DeviceListManagerProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the native discovery on the caller's dispatcher and reports on the main thread; a negative
 * code goes to onError, otherwise every found device goes to onDevicesFound, not just the filtered
 * ones.
 */
suspend fun CoroutineScope.devReqDiscoverCoroutine(
    mode: Int,
    hasLocal: Boolean,
    listener: OnvifDeviceListener
) {
    val infoList: ArrayList<DeviceBeanFromOnvif> = ArrayList()
    val ipList: ArrayList<String> = ArrayList(TPNetworkUtils.getAllIPAddress(true))
    // discoverDevices fills infoList in place and returns a status code; the list may be partly
    // filled even when the code is negative.
    val code = DevAddContext.discoverDevices(mode, ipList, infoList, hasLocal, TPDeviceInfoStorageContext.getNativeHandle())

    // keep only the device types 9, 14 and 15
    val list = ArrayList<DeviceBeanFromOnvif>()
    infoList.forEach {
        if (it.type == 9 || it.type == 14 || it.type == 15) {
            list.add(it)
        }
    }

    // hand the selected devices over as cloud router discoveries
    val discovers = ArrayList<DeviceCloudRouterDiscover>(list.size)
    list.forEach {
        discovers.add(
            DeviceCloudRouterDiscover(
                it.mac, it.id, it.port, it.subType,
                it.alias, it.ip, it.type,
                it.isAdded, it.qrCode, it.activateType, it.featureType, it.username, it.model
            )
        )
    }
    // This runs before the code is checked, so a failed discovery still replaces the stored
    // routers, possibly with an empty list.
    DeviceListManagerProvider.getDeviceListManager().setRouters(discovers)

    // callback
    withContext(Dispatchers.Main) {
        if (code < 0) {
            listener.onError(code)
        } else {
            listener.onDevicesFound(infoList)
        }
    }
}
