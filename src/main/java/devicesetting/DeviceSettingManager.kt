/*
 * Wraps three custom-voice cloud calls as suspending top-level functions. Each sends a request
 * bean to the /biz/customVoice/v1/ path on service.bizCloud through TPNetworkContext and returns
 * the Int status from the first element of the resulting pair. Every function brackets its work
 * with MethodTrace enter and exit calls that share one id.
 */
package devicesetting

import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingexportmodule.bean.AudioRingtoneAdjustBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqCloudVoiceFileIdList
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqCloudVoiceList
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqCloudVoiceModify
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.RespVoiceFileList
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

/**
 * isFirstPage becomes the string flag "0" or "1" in the request, and lastId defaults to "0".
 */
suspend fun rawDevCloudReqGetCloudVoiceListByPage(isFirstPage: Boolean, lastId: String = "0"): Pair<Int, List<AudioRingtoneAdjustBean>> {
    MethodTrace.enter(92479)
    val page = ReqCloudVoiceList(30, 0, if (isFirstPage) "0" else "1", lastId)
    val pair = TPNetworkContext.submitCloudReqWithSubUrl(
        "/biz/customVoice/v1/", "getVoiceListByPage",
        page, "service.bizCloud"
    )
    // The body is parsed only when the status is 0. A non-zero status or a null parse result both
    // fall back to a default RespVoiceFileList, so the status still reaches the caller.
    val list = (if (pair.first == 0) {
        TPGson.fromJson(pair.second, RespVoiceFileList::class.java)
    } else {
        RespVoiceFileList()
    }) ?: RespVoiceFileList()
    val result =  Pair(pair.first, list.voiceFileList.map { AudioRingtoneAdjustBean(4, it.fileId, it.text) })
    MethodTrace.exit(92479)
    return result
}

suspend fun rawDevCloudReqModifyCloudVoiceName(voiceId: String, newName: String) : Int {
    MethodTrace.enter(92481)
    val reqModify = ReqCloudVoiceModify(voiceId, newName)
    val result = TPNetworkContext.submitCloudReqWithSubUrl(
        "/biz/customVoice/v1/",
        "modifyVoiceText", reqModify, "service.bizCloud"
    ).first
    MethodTrace.exit(92481)
    return result
}

suspend fun rawDevReqDeleteGreeterFile(fileIdList: List<String>): Int {
    MethodTrace.enter(92484)
    val reqBody = ReqCloudVoiceFileIdList(fileIdList)
    val result = TPNetworkContext.submitCloudReqWithSubUrl(
        "/biz/customVoice/v1/",
        "deleteVoices", reqBody, "service.bizCloud"
    ).first
    MethodTrace.exit(92484)
    return result
}
