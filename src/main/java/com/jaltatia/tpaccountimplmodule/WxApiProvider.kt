/*
 * Creates a WXAPIFactory API object bound to the application context and registers it with the
 * same app id.
 */
package com.jaltatia.tpaccountimplmodule

import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.jaltatia.tplibcomm.app.BaseApplication
import tracelog.MethodTrace

internal object WxApiProvider {
    init {
        MethodTrace.enter(12991)
        MethodTrace.exit(12991)
    }

    fun createWxApi(): IWXAPI {
        MethodTrace.enter(12986)

        val instance = BaseApplication.instance
        // Each call builds a new instance; true is the SDK's signature-check flag.
        val wxApi = WXAPIFactory.createWXAPI(instance, "YOUR_WECHAT_APP_ID", true).apply {
            registerApp("YOUR_WECHAT_APP_ID")
        }

        MethodTrace.exit(12986)

        return wxApi
    }
}
