/*
 * Requests the hard-disk management info for a device channel and reports a pair (enabled flag,
 * extend mode) with the request's error code to a callback on the main dispatcher.
 */
package com.jaltatia.tpdevicesettingimplmodule

import app.callback3.PairResultCallback
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.HardDiskExtendInfoResp
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.HardDiskManageInfoGet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.HardDiskManageInfoGetBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun HardDiskExtendStatusCoroutine(deviceID: String, channelID: Int, callback: PairResultCallback<Int>) {
    MethodTrace.enter(6303)
    val response = TPDeviceInfoStorageContext.sendRequest(deviceID, -1, channelID, HardDiskManageInfoGet(HardDiskManageInfoGetBean("hd_extend")))
    if (response.error == 0) {
        TPGson.fromJson(response.data, HardDiskExtendInfoResp::class.java)
    } else {
        null
    }.let { hardDiskExtendInfoResp ->
        val hardDiskExtendInfo = hardDiskExtendInfoResp?.hardDiskManage?.hdextend
        withContext(Dispatchers.Main) {
            callback.onResult(
                response.error,
                Pair(
                    if (hardDiskExtendInfo != null && hardDiskExtendInfo.isEnabled()) {
                        1
                    } else {
                        0
                    },
                    // A failed request reports mode 0 instead of no mode.
                    if (response.error == 0) {
                        // On success with no hdextend section, the mode is null, so the second
                        // element can be null.
                        hardDiskExtendInfo?.run {
                            toExtendMode()
                        }
                    } else {
                        0
                    }
                )
            )
        }
    }
    MethodTrace.exit(6303)
}
