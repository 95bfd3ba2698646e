/*
 * Registers the 30 routes under the system prefix, every one hosted by BridgeNativeSystemMethod:
 * loadInto builds each BridgeMeta through BridgeMeta.FACTORY and puts it into the given map under
 * its full path. The group argument is system in all entries, and the last argument is true in all
 * of them. The eight paths ending in /sync are registered SYNC and the other 22 ASYNC.
 * TSBridge_Root_tpbridge maps the system key to this class, so that key, the group argument and
 * each path's first segment must agree.
 */
package com.jaltatia.tsbridge.bridges

import bridge3.BridgeMeta
import bridgecore.BridgeMode
import bridgeloader.RouteGroupLoader
import app.resources4.BridgeNativeSystemMethod
import tracelog.MethodTrace

public class TSBridge_Group_tpbridge_system : RouteGroupLoader {
  /**
   * Only adds to the map, so entries from other groups survive. If one of these paths is already
   * present, its entry is replaced.
   */
  override fun loadInto(map: MutableMap<String, BridgeMeta>) {
    // Trace id 44046 pairs this enter with the exit at the end of the method.
    MethodTrace.enter(44046)
    // Navigation, finish and event tracking come first, all ASYNC. For each of them, the path's
    // last segment and the name string are the same.
    var meta = BridgeMeta.FACTORY.create("system/navigateTo", "system", BridgeMode.ASYNC,
        "navigateTo", BridgeNativeSystemMethod::class.java, true)
    map["system/navigateTo"] = meta

    meta = BridgeMeta.FACTORY.create("system/navigateBack", "system", BridgeMode.ASYNC,
        "navigateBack", BridgeNativeSystemMethod::class.java, true)
    map["system/navigateBack"] = meta

    meta = BridgeMeta.FACTORY.create("system/finish", "system", BridgeMode.ASYNC,
        "finish", BridgeNativeSystemMethod::class.java, true)
    map["system/finish"] = meta

    meta = BridgeMeta.FACTORY.create("system/trackEvent", "system", BridgeMode.ASYNC,
        "trackEvent", BridgeNativeSystemMethod::class.java, true)
    map["system/trackEvent"] = meta

    meta = BridgeMeta.FACTORY.create("system/notifyH5LifeCycle", "system", BridgeMode.ASYNC,
        "notifyH5LifeCycle", BridgeNativeSystemMethod::class.java,
        true)
    map["system/notifyH5LifeCycle"] = meta

    meta = BridgeMeta.FACTORY.create("system/showToast", "system", BridgeMode.ASYNC,
        "showToast", BridgeNativeSystemMethod::class.java, true)
    map["system/showToast"] = meta

    meta = BridgeMeta.FACTORY.create("system/openLocalBrowserApplication", "system",
        BridgeMode.ASYNC,
        "openLocalBrowserApplication",
        BridgeNativeSystemMethod::class.java, true)
    map["system/openLocalBrowserApplication"] = meta

    meta = BridgeMeta.FACTORY.create("system/callPhone", "system", BridgeMode.ASYNC,
        "callPhone", BridgeNativeSystemMethod::class.java, true)
    map["system/callPhone"] = meta

    // This is the first SYNC route in the group. The /sync suffix is part of the key, so
    // system/getStatusBarHeight alone matches nothing.
    meta = BridgeMeta.FACTORY.create("system/getStatusBarHeight/sync", "system",
        BridgeMode.SYNC, "getStatusBarHeight",
        BridgeNativeSystemMethod::class.java, true)
    map["system/getStatusBarHeight/sync"] = meta

    meta = BridgeMeta.FACTORY.create("system/showAlert", "system", BridgeMode.ASYNC,
        "showAlert", BridgeNativeSystemMethod::class.java, true)
    map["system/showAlert"] = meta

    meta = BridgeMeta.FACTORY.create("system/copyToPasteboard", "system", BridgeMode.ASYNC,
        "copyToPasteboard", BridgeNativeSystemMethod::class.java, true)
    map["system/copyToPasteboard"] = meta

    meta = BridgeMeta.FACTORY.create("system/takePicture", "system", BridgeMode.ASYNC,
        "takePicture", BridgeNativeSystemMethod::class.java, true)
    map["system/takePicture"] = meta

    meta = BridgeMeta.FACTORY.create("system/deleteFile", "system", BridgeMode.ASYNC,
        "deleteFile", BridgeNativeSystemMethod::class.java, true)
    map["system/deleteFile"] = meta

    meta = BridgeMeta.FACTORY.create("system/copyFile", "system", BridgeMode.ASYNC,
        "copyFile", BridgeNativeSystemMethod::class.java, true)
    map["system/copyFile"] = meta

    // listFiles is SYNC, while the deleteFile and copyFile routes just above it are ASYNC.
    meta = BridgeMeta.FACTORY.create("system/listFiles/sync", "system", BridgeMode.SYNC,
        "listFiles", BridgeNativeSystemMethod::class.java, true)
    map["system/listFiles/sync"] = meta

    meta = BridgeMeta.FACTORY.create("system/saveImageToLocalAlbum", "system",
        BridgeMode.ASYNC,
        "saveImageToLocalAlbum", BridgeNativeSystemMethod::class.java,
        true)
    map["system/saveImageToLocalAlbum"] = meta

    meta = BridgeMeta.FACTORY.create("system/getAppInfo/sync", "system", BridgeMode.SYNC,
        "getAppInfo", BridgeNativeSystemMethod::class.java, true)
    map["system/getAppInfo/sync"] = meta

    meta = BridgeMeta.FACTORY.create("system/getErrorLocalizedDescription/sync", "system",
        BridgeMode.SYNC,
        "getErrorLocalizedDescription", BridgeNativeSystemMethod::class.java,
        true)
    map["system/getErrorLocalizedDescription/sync"] = meta

    meta = BridgeMeta.FACTORY.create("system/invokeNativeKeyboard", "system", BridgeMode.ASYNC,
        "invokeNativeKeyboard", BridgeNativeSystemMethod::class.java,
        true)
    map["system/invokeNativeKeyboard"] = meta

    meta = BridgeMeta.FACTORY.create("system/uploadData", "system", BridgeMode.ASYNC,
        "uploadData", BridgeNativeSystemMethod::class.java, true)
    map["system/uploadData"] = meta

    meta = BridgeMeta.FACTORY.create("system/checkThirdPartyAppInstall/sync", "system",
        BridgeMode.SYNC,
        "checkThirdPartyAppInstall",
        BridgeNativeSystemMethod::class.java, true)
    map["system/checkThirdPartyAppInstall/sync"] = meta

    meta = BridgeMeta.FACTORY.create("system/getSystemAuthority", "system", BridgeMode.ASYNC,
        "getSystemAuthority", BridgeNativeSystemMethod::class.java,
        true)
    map["system/getSystemAuthority"] = meta

    meta = BridgeMeta.FACTORY.create("system/getFileMD5/sync", "system", BridgeMode.SYNC,
        "getFileMD5", BridgeNativeSystemMethod::class.java, true)
    map["system/getFileMD5/sync"] = meta

    meta = BridgeMeta.FACTORY.create("system/goToWechatMiniProgram", "system",
        BridgeMode.ASYNC,
        "goToWechatMiniProgram", BridgeNativeSystemMethod::class.java,
        true)
    map["system/goToWechatMiniProgram"] = meta

    meta = BridgeMeta.FACTORY.create("system/compressImage", "system", BridgeMode.ASYNC,
        "compressImage", BridgeNativeSystemMethod::class.java, true)
    map["system/compressImage"] = meta

    meta = BridgeMeta.FACTORY.create("system/popupView", "system", BridgeMode.ASYNC,
        "popupView", BridgeNativeSystemMethod::class.java, true)
    map["system/popupView"] = meta

    // This is the only route in the group whose name string differs from its path:
    // loadDataFromLocal is registered with reqLoadDataFromLocal. saveDataToLocal below keeps its
    // own name.
    meta = BridgeMeta.FACTORY.create("system/loadDataFromLocal", "system", BridgeMode.ASYNC,
        "reqLoadDataFromLocal", BridgeNativeSystemMethod::class.java,
        true)
    map["system/loadDataFromLocal"] = meta

    meta = BridgeMeta.FACTORY.create("system/saveDataToLocal", "system", BridgeMode.ASYNC,
        "saveDataToLocal", BridgeNativeSystemMethod::class.java, true)
    map["system/saveDataToLocal"] = meta

    // The last two routes, getFilePath and getDirectoryByType, are both SYNC.
    meta = BridgeMeta.FACTORY.create("system/getFilePath/sync", "system", BridgeMode.SYNC,
        "getFilePath", BridgeNativeSystemMethod::class.java, true)
    map["system/getFilePath/sync"] = meta

    meta = BridgeMeta.FACTORY.create("system/getDirectoryByType/sync", "system",
        BridgeMode.SYNC,
        "getDirectoryByType", BridgeNativeSystemMethod::class.java,
        true)
    map["system/getDirectoryByType/sync"] = meta
    // Closes the trace once all 30 routes have been added.
    MethodTrace.exit(44046)
  }
}
