/*
 * Keeps service and relay URLs in a native cache and fills it from cloud requests. Loading the
 * object loads the native libraries, and initDatabase opens a handle bound to a database path.
 * reqAllServiceUrl fetches every service URL from cloudUrl, writes it to the native cache and
 * passes it to a listener. reqGetRelayClusterAddress reads those cached URLs back, asks the relay
 * location service about every device in batches, and pushes each batch's result to the native
 * side with the account token. Because of this, initDatabase and a successful reqAllServiceUrl
 * must come before reqGetRelayClusterAddress can send anything.
 */
package com.jaltatia.tpurlmanager

import android.annotation.SuppressLint
import app.async.RequestExecutor
import app.constants.DeviceTypeNames
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.devicelistmanagerexport.service.DeviceListService
import com.jaltatia.gson.TPGson
import com.jaltatia.tpaccountexportmodule.core.AccountService
import com.jaltatia.tplibcomm.bean.RelayClusterAddressBean
import com.jaltatia.tplibcomm.bean.ServiceUrlInfo
import com.jaltatia.tplibcomm.service.DepositService
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpurlmanager.bean.RelayClusterAddress
import com.jaltatia.tpurlmanager.bean.RelayDeviceInfo
import com.alibaba.android.arouter.launcher.ARouter
import serviceurl.ServiceUrlListener
import serviceurl.ServiceUrlStore
import serviceurl.OnServiceUrlUpdateListener as UrlChangeListener
import org.json.JSONArray
import org.json.JSONObject
import tracelog.MethodTrace

object TPUrlManager {
    /**
     * Stays -1 until initDatabase stores the handle from the native init. Cache reads and updates
     * pass it as it is, so calling them earlier hands -1 to the native side.
     */
    private var nativeHandle: Long = -1 //native层缓存数据库handle

    /**
     * Base URL for the request in reqAllServiceUrl. It stays empty until a caller assigns it, and
     * the setter only adds tracing.
     */
    var cloudUrl: String = ""
        set(value) {
            MethodTrace.enter(23881)
            field = value
            MethodTrace.exit(23881)
        }

    /**
     * Runs on first access to the object, so both libraries are loaded before any native method
     * below is called. The shared C++ runtime is loaded ahead of urlmanager.
     */
    init {
        MethodTrace.enter(23996)
        UrlManagerNative.loadLibrary("c++_shared")
        UrlManagerNative.loadLibrary("urlmanager")
        MethodTrace.exit(23996)
    }

    /**
     * 初始化缓存数据
     */
    fun initDatabase(dbPath: String) {
        MethodTrace.enter(23886)
        // The new handle is kept first and then used to bind the database path. The Int that
        // setupDBInfo returns is ignored.
        nativeHandle = init()
        setupDBInfo(dbPath, nativeHandle)
        MethodTrace.exit(23886)
    }

    /**
     * 注册Url更新通知监听器
     */
    fun registerUrlCallback(callback: UrlChangeListener) {
        MethodTrace.enter(23888)
        // Delegates to ServiceUrlStore, and this object keeps no reference to the listener.
        ServiceUrlStore.registerListener(callback)
        MethodTrace.exit(23888)
    }

    /**
     * 保存所有服务域名数据
     */
    fun saveServiceUrlInfo(serviceUrlInfo: ServiceUrlInfo) {
        MethodTrace.enter(23890)
        // This writes to ServiceUrlStore, not to the native cache that getServiceUrlInfo reads
        // from.
        ServiceUrlStore.save(serviceUrlInfo)
        MethodTrace.exit(23890)
    }

    /**
     * 获取所有域名数据
     */
    // The broadcast URL before the service URLs are saved (WebBridge's "broadcastUrl"): no default
    // broadcast server is configured in the app, so the page gets an empty URL.
    fun getDefaultBroadcastUrl(): String = ""

    /**
     * Reads through the current handle. A null result makes reqGetRelayClusterAddress return
     * without sending anything.
     */
    fun getServiceUrlInfo(): ServiceUrlInfo? {
        MethodTrace.enter(23981)
        val urlInfo = getUrlInfo(nativeHandle)
        MethodTrace.exit(23981)
        return urlInfo
    }

    fun reqAllServiceUrl(callback: ServiceUrlListener) {
        MethodTrace.enter(23895)
        // The result is a pair of status code and response body. Only code 0 with a body that
        // parses leads to any update; every other outcome ends quietly without calling the
        // callback.
        RequestExecutor.executeSingleRequest(
            request = {
                MethodTrace.enter(23657)
                val ret = TPNetworkContext.submitCloudRequestWithSubUrl(
                    "/ipcservice/",
                    "",
                    "{\"method\":\"requestUrl\",\"params\":{\"type\":\"all\"}}",
                    "service.bizCloud",
                    cloudUrl
                )
                MethodTrace.exit(23657)
                ret
            },
            onSuccess = {
                MethodTrace.enter(23699)
                if (it.first == 0) {
                    val serviceUrlInfo = TPGson.fromJson(it.second, ServiceUrlInfo::class.java)
                    serviceUrlInfo?.let {
                        // The native cache is written before the listener is told, and the Int
                        // result is ignored.
                        updateServiceUrl(it, nativeHandle)
                        callback.onUpdated(it)
                    }
                }
                MethodTrace.exit(23699)
            }
        )
        MethodTrace.exit(23895)
    }

    /**
     * Returns early, sending nothing, when there is no cached URL info, no relayLocationUrl, or no
     * devices. Otherwise it sends one request per batch of up to 20 devices.
     */
    @SuppressLint("NewApi")
    fun reqGetRelayClusterAddress() {
        MethodTrace.enter(23979)
        val serviceUrlInfo = getServiceUrlInfo()
        if (serviceUrlInfo == null) {
            MethodTrace.exit(23979)
            return
        }
        val relayLocationUrl = serviceUrlInfo.relayLocationUrl
        if (relayLocationUrl == null) {
            MethodTrace.exit(23979)
            return
        }
        // Each service is looked up by its route path and cast with as. A null or wrong-typed
        // result throws here, before any request goes out.
        val accountService = ARouter.getInstance().build("/Account/AccountService").navigation() as AccountService
        val deviceListService = ARouter.getInstance().build("/DeviceListManager/ServicePath").navigation() as DeviceListService
        val depositService =  ARouter.getInstance().build("/Deposit/DepositService").navigation() as DepositService
        // orEmpty turns a null device list into an empty one, so the check below ends the call.
        val deviceList: List<DeviceForList> = deviceListService.getDevicesByTypeAll(0).orEmpty().toList()
        if (deviceList.isNullOrEmpty()) {
            MethodTrace.exit(23979)
            return
        }
        val requestParamArr =ArrayList<ArrayList<DeviceForList>>()
        var list =ArrayList<DeviceForList>()
        // 每20个设备分为一组请求
        deviceList.forEachIndexed { index, deviceForList ->
            list.add(deviceForList)
            // Indexes 19, 39 and so on close a batch. With 45 devices, batches of 20 and 20 close
            // here and the last 5 are added below. With 40 devices the list is empty after index
            // 39, so no empty batch is added.
            if (index % 20 == 19) {
                requestParamArr.add(list)
                list = ArrayList()
            }
        }
        if (!list.isNullOrEmpty()) {
            requestParamArr.add(list)
        }
        requestParamArr.forEach { ls ->
            val deviceListArr = JSONArray()
            ls.forEach { deviceForList ->
                val item = JSONObject()
                item.put("deviceId", deviceForList.cloudDeviceID)
                                item.put(
                    "deviceType",
                    DeviceTypeNames.getDeviceTypeName(deviceForList.subType)
                )
                val hwType = deviceForList.model
                item.put("hwType", hwType)
                val hwVersion = deviceForList.firmwareVersion
                item.put("hwVersion", hwVersion)
                // relationType
                var needReq = true
                // The deposit check comes first, so a deposited device counts as trustee even if
                // it is shared. A device shared from others goes out as sharer with its shareId.
                // If it is shared but has no shareID, it is left out, and anything else is owner.
                if (depositService.isDepositDevice(deviceForList.cloudDeviceID)) {
                    item.put("relationType", "trustee")
                } else if (deviceForList.shareInfo?.isShareFromOthers == true) {
                    if (deviceForList.shareInfo?.let { !it.shareID.isNullOrEmpty() } == true) {
                        item.put("relationType", "sharer")
                        item.put("shareId", deviceForList.shareInfo?.shareID)
                    } else {
                        needReq = false
                    }
                } else {
                    item.put("relationType", "owner")
                }

                // Devices left out still count toward the batch of 20. A batch can therefore send
                // fewer items, even an empty deviceList.
                if (needReq) {
                    deviceListArr.put(item)
                }
            }
            val param = JSONObject()
            param.put("deviceList", deviceListArr)
            // Each batch is a separate async request that captures its own param and device list.
            // Results can arrive in any order and are not merged.
            RequestExecutor.executeSingleRequest(
                request = {
                    MethodTrace.enter(23735)
                    val ret = TPNetworkContext.submitCloudRequestWithSubUrl(
                        "/biz/relayLocation/v1/",
                        "getRelayClusterAddress",
                        param.toString(),
                        "service.bizCloud",
                        relayLocationUrl
                    )
                    MethodTrace.exit(23735)
                    ret
                },
                onSuccess = {
                    MethodTrace.enter(23861)
                    if (it.first == 0) {
                        val network = TPGson.fromJson(it.second, RelayClusterAddressBean::class.java)
                        val devInfoArr: ArrayList<RelayDeviceInfo> = ArrayList()
                        val clusterAddressArr: ArrayList<RelayClusterAddress> = ArrayList()
                        network?.addressInfoList?.forEach { addressInfo ->
                            val relayDeviceInfo = RelayDeviceInfo()
                            // Entries with a nonzero errorCode are dropped.
                            if (addressInfo.errorCode == 0) {
                                relayDeviceInfo.clusterId = addressInfo.clusterId
                                // The cloud device id is mapped back to devID using only this
                                // batch's devices. If nothing matches, the cloud id is kept.
                                relayDeviceInfo.deviceId = ls.firstOrNull { Device -> Device.cloudDeviceID == addressInfo.deviceId }?.devID ?: addressInfo.deviceId
                                devInfoArr.add(relayDeviceInfo)
                            }
                        }
                        // Clusters are copied field by field. When relayUrl is missing, the four
                        // certificate URL fields stay null.
                        network?.clusterInfoList?.forEach { clusterInfo ->
                            val clusterAddress = RelayClusterAddress()
                            clusterAddress.clusterId = clusterInfo.clusterId
                            clusterAddress.dccaHttp = clusterInfo.relayUrl?.dccaHttp
                            clusterAddress.dccaHttps = clusterInfo.relayUrl?.dccaHttps
                            clusterAddress.selfcaHttp = clusterInfo.relayUrl?.selfcaHttp
                            clusterAddress.selfcaHttps = clusterInfo.relayUrl?.selfcaHttps
                            clusterAddress.relayMasterUrl = clusterInfo.relayMasterUrl
                            clusterAddress.relayMasterDualStackUrl = clusterInfo.relayMasterDualStackUrl
                            clusterAddressArr.add(clusterAddress)
                        }
                        // The token is read when the response arrives. serviceUrlInfo is the value
                        // read when the method started, not a fresh read.
                        val token = accountService.getToken()
                        // Called once for each successful batch, with only that batch's devices
                        // and clusters.
                        updateUrlInfoForPipeManager(token, serviceUrlInfo, devInfoArr.toTypedArray(), clusterAddressArr.toTypedArray())
                    }
                    MethodTrace.exit(23861)
                }
            )
        }
        MethodTrace.exit(23979)
    }

    private fun init(): Long = UrlManagerNative.init()

    private fun setupDBInfo(dbPath: String,handle: Long): Int = UrlManagerNative.setupDBInfo(dbPath, handle)

    private fun updateServiceUrl(urlInfo: ServiceUrlInfo, handle: Long): Int = UrlManagerNative.updateServiceUrl(urlInfo, handle)

    private fun getUrlInfo(handle: Long): ServiceUrlInfo? = UrlManagerNative.getUrlInfo(handle)

    /**
     * This is the only wrapper besides init that passes no cache handle.
     */
    private fun updateUrlInfoForPipeManager(token:String, urlInfo: ServiceUrlInfo,  deviceInfos: Array<RelayDeviceInfo>, clusterAddresses: Array<RelayClusterAddress>) =
        UrlManagerNative.updateUrlInfoForPipeManager(token, urlInfo, deviceInfos, clusterAddresses)

}
