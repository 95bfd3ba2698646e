/*
 * Fetches a device channel's LTE base info and LTE status info through
 * TPDeviceInfoStorageContext.sendRequest, parses each JSON reply with TPGson, and converts the
 * parsed lteManager into a settings bean with transTo. Each function returns the request's error
 * code paired with that bean.
 */
@file:JvmName("DeviceLteInfoMapper")

package devicesetting

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceLTEBaseInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceLTEStatusInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LTEBaseInfoManager
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.LTEStatusInfoManager
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.QueryDeviceLTEBaseInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.QueryDeviceLTEStatusInfoBean
import tracelog.MethodTrace

/**
 * The first element is response.error unchanged, so an error of 0 can still come with an empty
 * bean when the reply has no usable lteManager.
 */
fun queryLteBaseInfo(
    devID: String,
    chanID: Int,
    retryCount: Int
): Pair<Int, DeviceLTEBaseInfoBean> {
    // The begin and end trace calls share the same id, 92555.
    MethodTrace.begin(92555)
    val response = TPDeviceInfoStorageContext.sendRequest(
        devID,
        retryCount, chanID, QueryDeviceLTEBaseInfoBean(), false
    )
    // Falls back to an empty bean when the request fails or the reply cannot be parsed
    val lteInfoBean = if (response.error == 0) {
        // A null result from fromJson or a null lteManager both drop through to the empty bean.
        TPGson.fromJson(response.data, LTEBaseInfoManager::class.java)?.lteManager
            ?.transTo() ?: DeviceLTEBaseInfoBean()
    } else DeviceLTEBaseInfoBean()
    MethodTrace.end(92555)
    return Pair(response.error, lteInfoBean)
}

/**
 * Mirrors queryLteBaseInfo with the status request and beans, traced under id 92554.
 */
fun queryLteStatusInfo(
    devID: String,
    chanID: Int,
    retryCount: Int
): Pair<Int, DeviceLTEStatusInfoBean> {
    MethodTrace.begin(92554)
    val response = TPDeviceInfoStorageContext.sendRequest(
        devID,
        retryCount, chanID, QueryDeviceLTEStatusInfoBean(), false
    )
    val lteInfoBean = if (response.error == 0) {
        TPGson.fromJson(response.data, LTEStatusInfoManager::class.java)?.lteManager
            ?.transTo() ?: DeviceLTEStatusInfoBean()
    } else DeviceLTEStatusInfoBean()
    MethodTrace.end(92554)
    return Pair(response.error, lteInfoBean)
}
