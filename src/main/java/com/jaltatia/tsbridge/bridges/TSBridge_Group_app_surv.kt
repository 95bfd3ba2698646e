/*
 * Registers the 25 bridge routes under the surv prefix: loadInto builds each BridgeMeta through
 * BridgeMeta.FACTORY and puts it into the given map under its full path. Data routes go to
 * WebBridge, and download and upload routes to their own method classes. Network, password,
 * utility and Wi-Fi calls each go to one class. Every /sync path is registered SYNC and the rest
 * ASYNC. TSBridge_Root_app maps the surv key to this class, so that key must match the group
 * argument in every entry.
 */
package com.jaltatia.tsbridge.bridges

import bridge3.BridgeMeta
import bridgecore.BridgeMode
import bridgeloader.RouteGroupLoader
import app.bridge.BridgeDownloadMethod
import app.bridge.BridgeUploadMethod
import app.bridge.BridgeUtilsMethod
import app.bridge.NetworkBridge
import app.bridge.PasswordBridge
import app.bridge.WebBridge
import app.bridge.WifiInfoMethod
import tracelog.MethodTrace

public class TSBridge_Group_app_surv : RouteGroupLoader {
  /**
   * Only adds entries; a path already present in the map is replaced by the meta created here.
   */
  override fun loadInto(map: MutableMap<String, BridgeMeta>) {
    // Trace id 56372 opens here and is closed with the same id at the end.
    MethodTrace.enter(56372)
    // All seven data routes are SYNC and hosted by WebBridge. The key equals the create call's
    // first argument, so a lookup by path returns this meta.
    var meta = BridgeMeta.FACTORY.create("surv/data/getData/sync", "surv", BridgeMode.SYNC,
        "getData", WebBridge::class.java, true)
    map["surv/data/getData/sync"] = meta

    meta = BridgeMeta.FACTORY.create("surv/data/setData/sync", "surv", BridgeMode.SYNC,
        "setData", WebBridge::class.java, true)
    map["surv/data/setData/sync"] = meta

    meta = BridgeMeta.FACTORY.create("surv/data/sanityCheck/sync", "surv", BridgeMode.SYNC,
        "sanityCheck", WebBridge::class.java, true)
    map["surv/data/sanityCheck/sync"] = meta

    // The path speaks of local storage while the name string is getSPData. The two are set
    // independently, and only the path serves as the map key.
    meta = BridgeMeta.FACTORY.create("surv/data/getLocalStorageKeyValue/sync", "surv",
        BridgeMode.SYNC,
        "getSPData", WebBridge::class.java, true)
    map["surv/data/getLocalStorageKeyValue/sync"] = meta

    meta = BridgeMeta.FACTORY.create("surv/data/getLoginInfo/sync", "surv", BridgeMode.SYNC,
        "getLoginInfo", WebBridge::class.java, true)
    map["surv/data/getLoginInfo/sync"] = meta

    meta = BridgeMeta.FACTORY.create("surv/data/getMultiVersionConfig/sync", "surv",
        BridgeMode.SYNC, "getMultiVersionConfig",
        WebBridge::class.java, true)
    map["surv/data/getMultiVersionConfig/sync"] = meta

    // Same split as the getter: setLocalStorageKeyValue/sync is registered with the name
    // setSPData.
    meta = BridgeMeta.FACTORY.create("surv/data/setLocalStorageKeyValue/sync", "surv",
        BridgeMode.SYNC,
        "setSPData", WebBridge::class.java, true)
    map["surv/data/setLocalStorageKeyValue/sync"] = meta

    // The six download routes are all ASYNC and hosted by BridgeDownloadMethod.
    meta = BridgeMeta.FACTORY.create("surv/download/reqDownloadCloudThumb", "surv",
        BridgeMode.ASYNC,
        "reqDownloadCloudThumb", BridgeDownloadMethod::class.java, true)
    map["surv/download/reqDownloadCloudThumb"] = meta

    meta = BridgeMeta.FACTORY.create("surv/download/downloadDeviceThumb", "surv",
        BridgeMode.ASYNC,
        "downloadDeviceThumb", BridgeDownloadMethod::class.java, true)
    map["surv/download/downloadDeviceThumb"] = meta

    meta = BridgeMeta.FACTORY.create("surv/download/reqDownloadCloudVoice", "surv",
        BridgeMode.ASYNC,
        "reqDownloadCloudVoice", BridgeDownloadMethod::class.java, true)
    map["surv/download/reqDownloadCloudVoice"] = meta

    meta = BridgeMeta.FACTORY.create("surv/download/downloadDeviceAlbumThumb", "surv",
        BridgeMode.ASYNC,
        "downloadDeviceAlbumThumb", BridgeDownloadMethod::class.java, true)
    map["surv/download/downloadDeviceAlbumThumb"] = meta

    meta = BridgeMeta.FACTORY.create("surv/download/downloadSDCardEventCover", "surv",
        BridgeMode.ASYNC,
        "downloadSDCardEventCover", BridgeDownloadMethod::class.java, true)
    map["surv/download/downloadSDCardEventCover"] = meta

    meta = BridgeMeta.FACTORY.create("surv/download/downloadMessageThumb", "surv",
        BridgeMode.ASYNC,
        "downloadMessageThumb", BridgeDownloadMethod::class.java, true)
    map["surv/download/downloadMessageThumb"] = meta

    // The path segment request is paired with the name string networkRequest.
    meta = BridgeMeta.FACTORY.create("surv/network/request", "surv", BridgeMode.ASYNC,
        "networkRequest", NetworkBridge::class.java, true)
    map["surv/network/request"] = meta

    meta = BridgeMeta.FACTORY.create("surv/password/reqAuthenticatePassword", "surv",
        BridgeMode.ASYNC,
        "reqAuthenticatePassword", PasswordBridge::class.java, true)
    map["surv/password/reqAuthenticatePassword"] = meta

    // Reads the bridge's static scope field; the value itself is unused.
    val uploadScope = BridgeUploadMethod.scope
    // The path says uploadDeviceAlbumThumb but the name string is uploadDevicePeopleAlbumThumb.
    // The other four upload routes use their last path segment as the name.
    meta = BridgeMeta.FACTORY.create("surv/upload/uploadDeviceAlbumThumb", "surv",
        BridgeMode.ASYNC,
        "uploadDevicePeopleAlbumThumb", BridgeUploadMethod::class.java, true)
    map["surv/upload/uploadDeviceAlbumThumb"] = meta

    meta = BridgeMeta.FACTORY.create("surv/upload/getUploadInfoList", "surv",
        BridgeMode.ASYNC,
        "getUploadInfoList", BridgeUploadMethod::class.java, true)
    map["surv/upload/getUploadInfoList"] = meta

    meta = BridgeMeta.FACTORY.create("surv/upload/removeUploadInfo", "surv",
        BridgeMode.ASYNC,
        "removeUploadInfo", BridgeUploadMethod::class.java, true)
    map["surv/upload/removeUploadInfo"] = meta

    meta = BridgeMeta.FACTORY.create("surv/upload/retryUpload", "surv", BridgeMode.ASYNC,
        "retryUpload", BridgeUploadMethod::class.java, true)
    map["surv/upload/retryUpload"] = meta

    meta = BridgeMeta.FACTORY.create("surv/upload/markUploadResultsViewed", "surv",
        BridgeMode.ASYNC,
        "markUploadResultsViewed", BridgeUploadMethod::class.java, true)
    map["surv/upload/markUploadResultsViewed"] = meta

    // transferTSToGif, transferFileType and rsaEncrypt are ASYNC. getTerminalUUID below is the
    // only SYNC route on BridgeUtilsMethod.
    meta = BridgeMeta.FACTORY.create("surv/utils/transferTSToGif", "surv", BridgeMode.ASYNC,
        "transferTSToGif", BridgeUtilsMethod::class.java, true)
    map["surv/utils/transferTSToGif"] = meta

    meta = BridgeMeta.FACTORY.create("surv/utils/transferFileType", "surv", BridgeMode.ASYNC,
        "transferFileType", BridgeUtilsMethod::class.java, true)
    map["surv/utils/transferFileType"] = meta

    meta = BridgeMeta.FACTORY.create("surv/utils/rsaEncrypt", "surv", BridgeMode.ASYNC,
        "rsaEncrypt", BridgeUtilsMethod::class.java, true)
    map["surv/utils/rsaEncrypt"] = meta

    meta = BridgeMeta.FACTORY.create("surv/utils/getTerminalUUID/sync", "surv",
        BridgeMode.SYNC,
        "getTerminalUUID", BridgeUtilsMethod::class.java, true)
    map["surv/utils/getTerminalUUID/sync"] = meta

    // WifiInfoMethod hosts just this one route.
    meta = BridgeMeta.FACTORY.create("surv/utils/getCurrentWifiInfo/sync", "surv",
        BridgeMode.SYNC,
        "getCurrentWifiInfo", WifiInfoMethod::class.java, true)
    map["surv/utils/getCurrentWifiInfo/sync"] = meta
    // Closes the trace after all 25 routes are in the map.
    MethodTrace.exit(56372)
  }
}
