/*
 * Turns the Gson-parsed info_4g block into a DeviceLTEStatusInfoBean, filling a default for every
 * value that is absent.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.jaltatia.text.string.decodeToUTF8
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceLTEStatusInfoBean

import com.google.gson.annotations.SerializedName

import tracelog.MethodTrace

data class LTEStatusInfo(
    @SerializedName("info_4g")
    val info4g: Info4g?,
){
    /**
     * Numeric strings go through toIntSafe and fall back to 0 when info4g or the field yields
     * null, so a missing block still gives a full bean; isp falls back to 3 instead, and
     * networkMode is decoded with decodeToUTF8 or becomes an empty string.
     */
    fun transTo(): DeviceLTEStatusInfoBean{
        // Begin and end share the id 56121 and bracket the whole conversion.
        MethodTrace.begin(56121)
        val deviceLTEStatusInfoBean = DeviceLTEStatusInfoBean(
            isp = info4g?.isp?.toIntSafe() ?: 3,
            simStatus = info4g?.simStatus?.toIntSafe() ?: 0,
            netWorkMode = info4g?.networkMode?.decodeToUTF8() ?: "",
            signalInfo = info4g?.signalInfo?.toIntSafe() ?: 0,
            snr = info4g?.snr?.toIntSafe() ?: 0,
            rsrq = info4g?.rsrq?.toIntSafe() ?: 0,
            rsrp = info4g?.rsrp?.toIntSafe() ?: 0,
            band = info4g?.band?.toIntSafe() ?: 0,
            rxTraffic = info4g?.rxTraffic?.toIntSafe() ?: 0,
            txTraffic = info4g?.txTraffic?.toIntSafe() ?: 0,
            rxSpeed = info4g?.rxSpeed?.toIntSafe() ?: 0,
            txSpeed = info4g?.txSpeed?.toIntSafe() ?: 0,
            lac = info4g?.lac?.toIntSafe() ?: 0,
            ci = info4g?.ci?.toIntSafe() ?: 0
        )
        MethodTrace.end(56121)
        return deviceLTEStatusInfoBean
    }
}
