/*
 * Connects a SimpleCallback to a RequestCallback that expects a list of storage messages. When
 * onFinish is called, the code reads the current storage infos from SettingManagerContext. It maps
 * each one to its status, an abnormal flag and its disk name, then reports the list with the error
 * code and its message. A loading signal becomes onRequest.
 */
package com.jaltatia.tpdevicesettingimplmodule

import android.annotation.SuppressLint
import app.callback.RequestCallback
import app.callback3.SimpleCallback
import com.jaltatia.tpdevicesettingexportmodule.bean.DevStorageInfoForMsg
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceStorageInfo
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class StorageInfoLoader(private val callback: RequestCallback<ArrayList<DevStorageInfoForMsg>>): SimpleCallback {

    @SuppressLint("NewApi")
    override fun onFinish(errorCode: Int) {
        MethodTrace.enter(6330)
        super.onFinish(errorCode)
        // The list is built even when getStorageInfos returns null, so the callback then gets an
        // empty list rather than null.
        val infoList = ArrayList<DevStorageInfoForMsg>()
        SettingManagerContext.getStorageInfos()?.forEach { it: DeviceStorageInfo ->
            infoList.add(
                DevStorageInfoForMsg(
                    it.status,
                    SettingUtil.isStorageAbnormal(it),
                    it.diskName
                )
            )
        }
        // The list is sent whatever errorCode is, so on failure it holds whatever infos the
        // manager context holds at that moment.
        callback.callback(errorCode, infoList, TPNetworkContext.getErrorMessage(errorCode))
        MethodTrace.exit(6330)
    }

    override fun onLoading() {
        MethodTrace.enter(6325)
        callback.onRequest()
        MethodTrace.exit(6325)
    }
}
