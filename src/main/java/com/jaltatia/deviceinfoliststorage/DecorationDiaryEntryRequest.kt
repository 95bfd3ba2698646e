package com.jaltatia.deviceinfoliststorage

import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpplayexport.bean.protocolbean.DecorationDiaryBean

import kotlin.Pair

import tracelog.MethodTrace

object DecorationDiaryEntryRequest {
    /**
     * Fetches the diary entry for the device, returning the error code and raw JSON body.
     */
    suspend operator fun invoke(deviceId: String): Pair<Int, String> {
        MethodTrace.begin(41187)
        // Only the device id is set here, unlike the accessibility request, which also sends
        // clientType.
        val bean = DecorationDiaryBean(
            deviceId
        )
        val result =  TPNetworkContext.submitCloudReqWithSubUrl(
            "/vms/app/decorationDiary/v1/",
            "getDiaryEntry",
            bean,
            "service.vmsCloud"
        )
        MethodTrace.end(41187)
        return result
    }
}
