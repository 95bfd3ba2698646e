/*
 * Binds a router to a cloud account, then polls the router's bind status until it reaches a final
 * state, and reports one integer code to the caller on the main thread. The bind request comes
 * first, and only a zero result starts polling. Each poll sends a get request for the cloud bind
 * status and parses the reply into RouterDevBindEntity. Action status "0" ends with the reply's
 * error code, "4" ends with success (0), and any other status waits one second and polls again.
 * Every path that is not cancelled calls the callback once and then returns.
 */
package com.jaltatia.tpdevicesettingimplmodule

import app.res.ServiceLocator
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.devicelistmanagerexport.service.DevInfoServiceForList
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.RouterDevBindEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

/**
 * Runs as an extension so ensureActive checks the receiver's job. The separate scope argument is
 * only handed to the device-add service.
 */
suspend fun CoroutineScope.bindRouterAndCheckCoroutine(scope: CoroutineScope, deviceID: String, cloudUserName: String, cloudPassword: String, callback: (Int) -> Unit) {
    MethodTrace.enter(5528)
    val bindActionBody = "{\"method\": \"get\", \"cloud_status\": { \"name\": \"bind\"} }"
    var errorCodeInt = ServiceLocator.getDeviceAddService().reqBindRouter(scope, deviceID, cloudUserName, cloudPassword)
    // If the scope was cancelled during the bind request, this throws, so no polling starts and no
    // callback runs.
    ensureActive()
    if (errorCodeInt == 0) {
        var tryCount = 0
        // At most 10 polls run, with one-second waits between them. A router that stays in another
        // status gives up after roughly ten seconds with -1.
        while (tryCount < 10) {
            val resp = TPDeviceInfoStorageContext.sendRequest(deviceID, -1, 1, bindActionBody)
            errorCodeInt = resp.error
            if (errorCodeInt != 0) {
                withContext(Dispatchers.Main) {
                    callback(errorCodeInt)
                }
                MethodTrace.exit(5528)
                return
            }
            val info = TPGson.fromJson(resp.data, RouterDevBindEntity::class.java)
            if (info != null) {
                when (info.cloudStatus.bind.actionStatus) {
                    "0" -> {
                        withContext(Dispatchers.Main) {
                            callback(info.cloudStatus.bind.errCode)
                        }
                        MethodTrace.exit(5528)
                        return
                    }
                    "4" -> {
                        ServiceLocator.getDeviceAddService().onRouterBound(scope, deviceID)
                        val devInfoForList = ARouter.getInstance().build("/DevInfoManager/DevInfoForList").navigation() as DevInfoServiceForList
                        val deviceForList = devInfoForList.findDevice(deviceID, -1, 1)
                        //SMB路由器且开启了隔离，绑定成功后，关闭隔离
                        if (deviceForList.isSmbRouter && deviceForList.discoverFeatureType != 6 && deviceForList.isAppCloudIsolate) {
                            TPDeviceInfoStorageContext.sendRequest(deviceID, -1, 1, "{\"method\": \"set\", \"cloud_config\": { \"conf_mngt\": { \"config_save_type\": \"\", \"mngt_switch\": \"0\" } } }")
                        }
                        withContext(Dispatchers.Main) {
                            callback(0)
                        }
                        MethodTrace.exit(5528)
                        return
                    }
                    else -> {
                        delay(1000)
                        tryCount += 1
                    }
                }
            } else {
                // A reply that does not parse ends the wait with -1 instead of retrying.
                withContext(Dispatchers.Main) {
                    callback(-1)
                }
                MethodTrace.exit(5528)
                return
            }
        }
        errorCodeInt = -1
        withContext(Dispatchers.Main) {
            callback(errorCodeInt)
        }
        MethodTrace.exit(5528)
    } else {
        withContext(Dispatchers.Main) {
            callback(errorCodeInt)
        }
        MethodTrace.exit(5528)
    }
}
