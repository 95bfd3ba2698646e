/*
 * Builds the route table for every bridge call under the superApp prefix: loadInto creates one
 * BridgeMeta per call through BridgeMeta.FACTORY and stores it in the caller's map under that
 * call's full path. Each entry ties a path to a mode, a name string and the class that hosts the
 * call. Every entry uses the same group string and a final true flag. Paths ending in /sync are
 * registered with BridgeMode.SYNC and all others with BridgeMode.ASYNC. TSBridge_Root_app maps the
 * superApp key to this class, so that key must stay equal to the group string and the first path
 * segment used here.
 */
package com.jaltatia.tsbridge.bridges

import bridge3.BridgeMeta
import bridgecore.BridgeMode
import bridgeloader.RouteGroupLoader
import bridgeapi.CloudServiceBridge
import bridge.BridgeHelper
import app.devicelist4.DeviceListBridge
import app.selleria.SelleRiaBridge
import app.entrust.DeviceEntrustApi
import app.message2.MessageBridge
import app.obvinor.ObviNor
import app.smartsearch.SmartSearchUtils
import tracelog.MethodTrace

/**
 * Only adds to the map and never reads or removes from it, so entries other loaders put in the
 * same map are kept unless a path repeats.
 */
public class TSBridge_Group_app_superApp : RouteGroupLoader {
  /**
   * Each put uses the same string that was passed as the first argument to create, so a lookup by
   * path finds the matching meta. A path already in the map is overwritten by the new meta.
   */
  override fun loadInto(map: MutableMap<String, BridgeMeta>) {
    // The trace id 56365 is passed to both enter and exit, pairing the two calls around the
    // registrations.
    MethodTrace.enter(56365)
    // The first argument is the route path and map key. The second is the group, equal to the
    // path's first segment. The fourth string is passed separately and need not match the path's
    // last segment.
    var meta = BridgeMeta.FACTORY.create("superApp/deviceAdd/addSuccess", "superApp",
        BridgeMode.ASYNC, "addSuccess",
        BridgeHelper::class.java, true)
    map["superApp/deviceAdd/addSuccess"] = meta

    // The /sync suffix is part of the key and goes with BridgeMode.SYNC, so a lookup for
    // superApp/deviceList/getDeviceList without the suffix finds no entry.
    meta = BridgeMeta.FACTORY.create("superApp/deviceList/getDeviceList/sync", "superApp",
        BridgeMode.SYNC, "getDeviceList",
        DeviceListBridge::class.java, true)
    map["superApp/deviceList/getDeviceList/sync"] = meta

    meta = BridgeMeta.FACTORY.create("superApp/entrust/getEntrustInfoAsTrustee/sync",
        "superApp", BridgeMode.SYNC,
        "getEntrustInfoAsTrustee",
        DeviceEntrustApi::class.java, true)
    map["superApp/entrust/getEntrustInfoAsTrustee/sync"] = meta

    // Reads the bridge's static scope field; the value itself is unused.
    val messageScope = MessageBridge.scope
    meta = BridgeMeta.FACTORY.create("superApp/message/getMessageList", "superApp",
        BridgeMode.ASYNC,
        "getMessageList", MessageBridge::class.java, true)
    map["superApp/message/getMessageList"] = meta

    // SmartSearchUtils hosts the next eleven routes, which mix SYNC and ASYNC. The mode follows
    // the path suffix, not the host class.
    meta = BridgeMeta.FACTORY.create("superApp/playback/getDeviceForPlayback/sync",
        "superApp", BridgeMode.SYNC,
        "getDeviceForPlayback", SmartSearchUtils::class.java, true)
    map["superApp/playback/getDeviceForPlayback/sync"] = meta

    meta = BridgeMeta.FACTORY.create("superApp/playback/startQuickSmartSearch", "superApp",
        BridgeMode.ASYNC,
        "startQuickSmartSearch", SmartSearchUtils::class.java, true)
    map["superApp/playback/startQuickSmartSearch"] = meta

    meta = BridgeMeta.FACTORY.create("superApp/playback/generateImageSearchPictures", "superApp",
        BridgeMode.ASYNC,
        "generateImageSearchPictures", SmartSearchUtils::class.java, true)
    map["superApp/playback/generateImageSearchPictures"] = meta

    meta = BridgeMeta.FACTORY.create("superApp/playback/startImageSearchWithImage", "superApp",
        BridgeMode.ASYNC,
        "startImageSearchWithImage", SmartSearchUtils::class.java, true)
    map["superApp/playback/startImageSearchWithImage"] = meta

    meta = BridgeMeta.FACTORY.create("superApp/playback/startImageSearchWithText", "superApp",
        BridgeMode.ASYNC,
        "startImageSearchWithText", SmartSearchUtils::class.java, true)
    map["superApp/playback/startImageSearchWithText"] = meta

    meta = BridgeMeta.FACTORY.create("superApp/playback/getRemainingSmartSearchResult",
        "superApp", BridgeMode.ASYNC,
        "getRemainingSmartSearchResult", SmartSearchUtils::class.java, true)
    map["superApp/playback/getRemainingSmartSearchResult"] = meta

    meta = BridgeMeta.FACTORY.create("superApp/playback/sortSmartSearchResult", "superApp",
        BridgeMode.ASYNC,
        "sortSmartSearchResult", SmartSearchUtils::class.java, true)
    map["superApp/playback/sortSmartSearchResult"] = meta

    meta = BridgeMeta.FACTORY.create("superApp/playback/clearSmartSearchResult", "superApp",
        BridgeMode.ASYNC,
        "clearSmartSearchResult", SmartSearchUtils::class.java, true)
    map["superApp/playback/clearSmartSearchResult"] = meta

    // The last three playback routes switch back to SYNC because their paths end in /sync.
    meta = BridgeMeta.FACTORY.create("superApp/playback/stopNVRSmartSearch/sync", "superApp",
        BridgeMode.SYNC,
        "stopNVRSmartSearch", SmartSearchUtils::class.java, true)
    map["superApp/playback/stopNVRSmartSearch/sync"] = meta

    meta = BridgeMeta.FACTORY.create("superApp/playback/closeAllSmartSearchMediaPlayer/sync",
        "superApp", BridgeMode.SYNC,
        "closeAllSmartSearchMediaPlayer", SmartSearchUtils::class.java, true)
    map["superApp/playback/closeAllSmartSearchMediaPlayer/sync"] = meta

    meta = BridgeMeta.FACTORY.create("superApp/playback/setSearchedDoorbellLogList/sync",
        "superApp", BridgeMode.SYNC,
        "setSearchedDoorbellLogList", SmartSearchUtils::class.java, true)
    map["superApp/playback/setSearchedDoorbellLogList/sync"] = meta

    // Reads the bridge's static scope field; the value itself is unused.
    val cloudScope = CloudServiceBridge.scope
    // The next ten cloudService routes all use CloudServiceBridge. Sync getters and async req
    // variants are separate paths, such as getCloudServiceInfo/sync and reqGetCloudServiceInfo,
    // each with its own entry.
    meta = BridgeMeta.FACTORY.create("superApp/cloudService/getFlowCardInfoList/sync",
        "superApp", BridgeMode.SYNC,
        "getFlowCardInfoList", CloudServiceBridge::class.java, true)
    map["superApp/cloudService/getFlowCardInfoList/sync"] = meta

    // The name string cloudReqGetFlowCardInfo differs from the path's last segment
    // reqGetFlowCardInfo. Renaming either one does not update the other, so they must be kept
    // paired by hand.
    meta = BridgeMeta.FACTORY.create("superApp/cloudService/reqGetFlowCardInfo", "superApp",
        BridgeMode.ASYNC,
        "cloudReqGetFlowCardInfo", CloudServiceBridge::class.java, true)
    map["superApp/cloudService/reqGetFlowCardInfo"] = meta

    // Same split as above: reqBatchGetFlowCardInfos in the path is registered with the name
    // cloudBatchReqGetFlowCardInfos.
    meta = BridgeMeta.FACTORY.create("superApp/cloudService/reqBatchGetFlowCardInfos",
        "superApp", BridgeMode.ASYNC,
        "cloudBatchReqGetFlowCardInfos", CloudServiceBridge::class.java, true)
    map["superApp/cloudService/reqBatchGetFlowCardInfos"] = meta

    meta = BridgeMeta.FACTORY.create("superApp/cloudService/getDeviceForService/sync",
        "superApp", BridgeMode.SYNC,
        "getDeviceForService", CloudServiceBridge::class.java, true)
    map["superApp/cloudService/getDeviceForService/sync"] = meta

    meta = BridgeMeta.FACTORY.create("superApp/cloudService/getCloudServiceInfo/sync",
        "superApp", BridgeMode.SYNC,
        "getCloudServiceInfo", CloudServiceBridge::class.java, true)
    map["superApp/cloudService/getCloudServiceInfo/sync"] = meta

    meta = BridgeMeta.FACTORY.create("superApp/cloudService/reqGetCloudServiceInfo",
        "superApp", BridgeMode.ASYNC,
        "reqGetCloudServiceInfo", CloudServiceBridge::class.java, true)
    map["superApp/cloudService/reqGetCloudServiceInfo"] = meta

    meta = BridgeMeta.FACTORY.create("superApp/cloudService/getServiceTransferDevices/sync",
        "superApp", BridgeMode.SYNC,
        "getServiceTransferDevices", CloudServiceBridge::class.java, true)
    map["superApp/cloudService/getServiceTransferDevices/sync"] = meta

    meta = BridgeMeta.FACTORY.create("superApp/cloudService/reqGetServiceTransferDevices",
        "superApp", BridgeMode.ASYNC,
        "reqGetServiceTransferDevices", CloudServiceBridge::class.java, true)
    map["superApp/cloudService/reqGetServiceTransferDevices"] = meta

    meta = BridgeMeta.FACTORY.create("superApp/cloudService/reqGetTransferredDevices",
        "superApp", BridgeMode.ASYNC,
        "reqGetTransferredDevices", CloudServiceBridge::class.java, true)
    map["superApp/cloudService/reqGetTransferredDevices"] = meta

    meta = BridgeMeta.FACTORY.create("superApp/cloudService/pay/sync", "superApp",
        BridgeMode.SYNC,
        "pay", CloudServiceBridge::class.java, true)
    map["superApp/cloudService/pay/sync"] = meta

    // The five deviceSetting routes are all SYNC and all share SelleRiaBridge as host class.
    meta = BridgeMeta.FACTORY.create("superApp/deviceSetting/getDeviceForSetting/sync",
        "superApp", BridgeMode.SYNC,
        "getDeviceForSetting", SelleRiaBridge::class.java, true)
    map["superApp/deviceSetting/getDeviceForSetting/sync"] = meta

    meta = BridgeMeta.FACTORY.create("superApp/deviceSetting/getSettingData/sync", "superApp",
        BridgeMode.SYNC,
        "getSettingData", SelleRiaBridge::class.java, true)
    map["superApp/deviceSetting/getSettingData/sync"] = meta

    meta = BridgeMeta.FACTORY.create("superApp/deviceSetting/setSettingData/sync", "superApp",
        BridgeMode.SYNC,
        "setSettingData", SelleRiaBridge::class.java, true)
    map["superApp/deviceSetting/setSettingData/sync"] = meta

    meta = BridgeMeta.FACTORY.create("superApp/deviceSetting/getObvaZoStatus/sync",
        "superApp", BridgeMode.SYNC,
        "getObvaZoStatus", SelleRiaBridge::class.java, true)
    map["superApp/deviceSetting/getObvaZoStatus/sync"] = meta

    meta = BridgeMeta.FACTORY.create("superApp/deviceSetting/setObvaZoStatus/sync",
        "superApp", BridgeMode.SYNC,
        "setObvaZoStatus", SelleRiaBridge::class.java, true)
    map["superApp/deviceSetting/setObvaZoStatus/sync"] = meta

    // The three share routes use ObviNor as host class. Two of them are SYNC getters.
    meta = BridgeMeta.FACTORY.create("superApp/share/getShareInfoAsSharer/sync", "superApp",
        BridgeMode.SYNC,
        "getShareInfoAsSharer", ObviNor::class.java, true)
    map["superApp/share/getShareInfoAsSharer/sync"] = meta

    meta = BridgeMeta.FACTORY.create("superApp/share/getDeviceForShare/sync", "superApp",
        BridgeMode.SYNC,
        "getDeviceForShare", ObviNor::class.java, true)
    map["superApp/share/getDeviceForShare/sync"] = meta

    // The path carries a V2 suffix that the name string requestAddDeviceShare lacks, so the key
    // and the name differ here.
    meta = BridgeMeta.FACTORY.create("superApp/share/requestAddDeviceShareV2", "superApp",
        BridgeMode.ASYNC,
        "requestAddDeviceShare", ObviNor::class.java, true)
    map["superApp/share/requestAddDeviceShareV2"] = meta
    // Closes the trace opened with the same id once all 33 routes are in the map.
    MethodTrace.exit(56365)
  }
}
