/*
 * Queries and uploads a device's client video-access records through a cloud video-record service.
 * Each request is built as JSON and run by RequestExecutor on the caller's coroutine scope, and
 * the outcome is reported through a ResponseCallback. Both request methods call callback.onRequest
 * before doing anything else. A query result replaces one of three shared lists in
 * SettingManagerContext, chosen by the record type. As a TaskNameListener, the singleton cancels
 * requests by tag when task names arrive.
 */
package devicesetting

import app.async.RequestExecutor
import app.async.ResponseCallback
import com.jaltatia.gson.TPGson
import com.jaltatia.log.TPLog
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ClientRecordDetailBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ClientRecordListBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ClientRecordUploadbean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import devicesetting.contract.TaskNameListener
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import tracelog.MethodTrace

class ClientRecordManagerImpl private constructor() : TaskNameListener {
    companion object {
        @JvmField
        val INSTANCE = ClientRecordManagerImpl()
    }

    /**
     * A null list is ignored; otherwise each name is treated as a request tag and passed to
     * cancelRequestsByTag.
     */
    override fun onEventNames(nameList: List<String>?) {
        nameList?.let { RequestExecutor.cancelRequestsByTag(it) }
    }

    init {
        MethodTrace.enter(93419)
        MethodTrace.exit(93419)
    }

    // 0 = owner, 1 = friend, 2 = hls; anything else falls back to owner
    fun recordTypeName(type: Int): String {
        val typeName = when (type) {
            2 -> "hls"
            1 -> "friend"
            0 -> "owner"
            else -> "owner"
        }
        return typeName
    }

    fun queryClientRecord(
        scope: CoroutineScope,
        devId: String,
        recordType: Int,
        type: Int,
        callback: ResponseCallback<String>
    ) {
        MethodTrace.enter(93416)
        callback.onRequest()
        val requestJson = JSONObject().apply {
            put("deviceId", devId)
            // The numeric type is sent as a name, for example 1 becomes "friend" and 9 becomes
            // "owner".
            put("recordType", recordTypeName(recordType))
        }

        // On success, result.first is the status code and result.second is the response body
        // parsed into a ClientRecordListBean. On exception, the callback gets -1 and the exception
        // message.
        RequestExecutor.executeSingleRequestWithScope(
            scope = scope,
            request = {
                TPNetworkContext.submitCloudRequestWithSubUrl(
                    "/tvss/videoRecordManager/v1/",
                    "queryDeviceVideoRecord",
                    requestJson.toString(),
                    "service.bizCloud"
                )
            },
            onSuccess = { result ->
                val response = TPGson.fromJson(result.second, ClientRecordListBean::class.java)
                when (recordType) {
                    // Each branch clears its list before refilling it. A null response or
                    // recordList leaves that list empty, and a null context list is skipped. A
                    // recordType outside 0 to 2 updates no list, but the callback still runs.
                    0 -> {
                        SettingManagerContext.clientRecordBeans?.clear()
                        response?.recordList?.let {
                            SettingManagerContext.clientRecordBeans?.addAll(it)
                        }
                    }
                    // Type 2 fills clientRecordList and type 1 fills pushClientRecords. Type 0
                    // uses clientRecordBeans.
                    2 -> {
                        SettingManagerContext.clientRecordList?.clear()
                        response?.recordList?.let {
                            SettingManagerContext.clientRecordList?.addAll(it)
                        }
                    }
                    1 -> {
                        SettingManagerContext.pushClientRecords?.clear()
                        response?.recordList?.let {
                            SettingManagerContext.pushClientRecords?.addAll(it)
                        }
                    }
                }
                callback.callback(result.first, "", TPNetworkContext.getErrorMessage(result.first))
            },
            onException = { e ->
                callback.callback(-1, "", e.message.toString())
            }
        )
        MethodTrace.exit(93416)
    }

    fun uploadClientRecord(
        scope: CoroutineScope,
        devId: String,
        timestamp: Long,
        recordType: String,
        clientType: String,
        clientId: String,
        ip: String,
        callback: ResponseCallback<String>,
        requestSubUrl: String?,
        needExtraInfo: Boolean
    ) {
        MethodTrace.enter(93417)
        callback.onRequest()
        // The details are nested: clientType, clientId and ip go into a ClientRecordDetailBean
        // inside the upload bean.
        val json = TPGson.toJson(
            ClientRecordUploadbean(
                devId, timestamp, recordType, ClientRecordDetailBean(
                    clientType, clientId, ip
                )
            )
        )
        // If serialization yields null, no request is sent and only the trace exit runs.
        if (json == null) {
            MethodTrace.exit(93417)
        } else {
            TPLog.d("SettingClientRecordManagerImpl", json)
            // This call also passes requestSubUrl and needExtraInfo through to the network layer.
            // On success, only the status code and its error message reach the callback, and the
            // body is not read.
            RequestExecutor.executeSingleRequestWithScope(scope = scope, request = {
                TPNetworkContext.submitCloudRequestWithSubUrl(
                    "/tvss/videoRecordManager/v1/",
                    "uploadDeviceVideoRecord",
                    json,
                    "service.bizCloud",
                    null,
                    needExtraInfo,
                    requestSubUrl
                )
            }, onSuccess = { result ->
                callback.callback(result.first, "", TPNetworkContext.getErrorMessage(result.first))
            }, onException = { e ->
                callback.callback(-1, "", e.message.toString())
            })
            MethodTrace.exit(93417)
        }
    }
}
