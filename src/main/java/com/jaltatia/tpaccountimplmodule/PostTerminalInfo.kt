/*
 * Builds a JSON terminal description and posts it to the cloud service. The description holds the
 * app package, version code, first-connect flag, supported device types and, until acknowledged
 * once, the recorded old terminal UUID. After the request, it refreshes the application session
 * and may mark the UUID as uploaded.
 */
package com.jaltatia.tpaccountimplmodule

import android.text.TextUtils
import app.devicehelper.UiHelper
import app.devicehelper.DeviceTypeList
import com.jaltatia.gson.TPGson
import com.jaltatia.phone.system.TPAppsUtils
import com.jaltatia.tpaccountimplmodule.bean.TerminalInfoBean
import com.jaltatia.tpaccountimplmodule.bean.TerminalInfoSupportBean
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

/**
 * savedFlagSource is sent unchanged as isFirstConnect.
 */
internal class PostTerminalInfo(private val savedFlagSource: Boolean) {

    suspend fun execute() {
        MethodTrace.enter(12754)

        val instance = BaseApplication.instance
        val uuid = UiHelper.getRecordUuid(instance)
        val termInfoUploaded = UiHelper.isPostTermInfoUploaded()
        val param = TPGson.toJson(
            TerminalInfoBean(
                packageName = "com.jaltatia.ipc",
                versionCode = TPAppsUtils.getAppVersionCode(instance),
                isFirstConnect = savedFlagSource,
                oldTerminalUUID = if (TextUtils.isEmpty(uuid) || termInfoUploaded) null else uuid,
                support = TerminalInfoSupportBean(
                    true,
                    DeviceTypeList.getDeviceTypes(),
                    UiHelper.getDefaultTypeList()
                )
            )
        )
        // If serialization yields null, the method closes the trace and returns without any
        // request or session refresh.
        param ?: run {
            MethodTrace.exit(12754)
            return
        }
        val res = TPNetworkContext.submitCloudRequestWithSubUrl(
            "/biz/v1/",
            "postTerminalInfo",
            param
        )
        // The session is refreshed after every posted request, whatever error code comes back.
        instance.refreshSession()
        val errorCode = res.first
        // The uploaded mark is set only when the UUID was actually sent and the code is
        // non-negative. For example, UUID "abc" with no mark and code 0 sets it, so later posts
        // send null.
        if (errorCode >= 0 && !TextUtils.isEmpty(uuid) && !termInfoUploaded) {
            UiHelper.setPostTermInfoUploaded(true)
        }

        MethodTrace.exit(12754)
    }
}
