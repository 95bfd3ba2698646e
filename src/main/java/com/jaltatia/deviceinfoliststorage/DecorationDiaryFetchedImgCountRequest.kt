/*
 * Sends the device id with a fetch time window as the getFetchedImgCount cloud request and returns
 * the raw status code and body.
 */
package com.jaltatia.deviceinfoliststorage

import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpplayexport.bean.protocolbean.DecorationDiaryBean

import kotlin.Pair

import tracelog.MethodTrace

object DecorationDiaryFetchedImgCountRequest {
    suspend operator fun invoke(
        deviceId: String,
        startDate: String,
        endDate: String,
    ): Pair<Int, String> {
        MethodTrace.begin(41268)
        // Both dates are passed on as given, with no parsing or range check here, so a start after
        // the end is sent unchanged.
        val bean = DecorationDiaryBean(
            deviceId,
            fetchStartTime = startDate,
            fetchEndTime = endDate,
        )
        val result = TPNetworkContext.submitCloudReqWithSubUrl(
            "/vms/app/decorationDiary/v1/",
            "getFetchedImgCount",
            bean,
            "service.vmsCloud"
        )
        MethodTrace.end(41268)
        return result
    }
}
