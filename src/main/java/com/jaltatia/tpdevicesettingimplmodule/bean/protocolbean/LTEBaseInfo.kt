/*
 * Reads the info_base object and converts it through transTo into a DeviceLTEBaseInfoBean, turning
 * a missing object or field into an empty string.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceLTEBaseInfoBean
import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class LTEBaseInfo(
        @SerializedName("info_base")
        val infoBase: InfoBase?
){
    fun transTo() : DeviceLTEBaseInfoBean{
        MethodTrace.enter(55991)

        // Arguments are positional in the order vender, product, version, imei, iccid, and imsi is
        // dropped. For example, a null infoBase gives five empty strings.
        val deviceLTEBaseInfo = DeviceLTEBaseInfoBean(
                infoBase?.vender?: "",
                infoBase?.product?: "",
                infoBase?.version?: "",
                infoBase?.imei?: "",
                infoBase?.iccid?: ""
        )
        // Must pair with the enter call above before returning.
        MethodTrace.exit(55991)
        return deviceLTEBaseInfo
    }
}
