package com.jaltatia.deviceinfoliststorage

import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpplayexport.bean.protocolbean.DecorationDiaryBean

import tracelog.MethodTrace

object DecorationDiaryAccessibleRequest {
    /**
     * Asks the cloud whether the decoration diary service is available for this device, tagged
     * with the "app" client type.
     */
    suspend operator fun invoke(deviceId: String): Pair<Int, String> {
        MethodTrace.begin(41101)
        val bean = DecorationDiaryBean(
            deviceId,
            clientType = "app",
        )
        // Returns the raw pair of error code and response body, and parsing is left to the
        // callback.
        val result = TPNetworkContext.submitCloudReqWithSubUrl(
            "/vms/app/decorationDiary/v1/",
            "isServiceAccessible",
            bean,
            "service.vmsCloud"
        )
        MethodTrace.end(41101)
        return result
    }
}
