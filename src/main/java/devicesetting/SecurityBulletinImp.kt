/*
 * Reads and writes a device channel's highlight settings on the cloud through TPNetworkContext.
 * Both requests go to "/taas/humanHighlight/v1/" under "service.bizCloud", and each is run by
 * RequestExecutor in the caller's scope. Code 0 means success. Any other code is passed back with
 * TPNetworkContext's message for it, and an exception becomes -1 with the exception's text. The
 * read also parses the response, stores the flags in SettingManagerContext.securityBulletinInfo
 * and pushes the highlight flag to the file list service, all before calling back.
 */
package devicesetting

import app.async.RequestExecutor
import app.res.ServiceLocator
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingexportmodule.bean.CheckSecurityBulletinStatusBean
import com.jaltatia.tpdevicesettingexportmodule.bean.GetHighLightSettingReq
import com.jaltatia.tpdevicesettingexportmodule.bean.PushTime
import com.jaltatia.tpdevicesettingexportmodule.bean.SecurityBulletinInfo
import com.jaltatia.tpdevicesettingexportmodule.bean.UpdateDevSecurityBulletinStatusReq
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlinx.coroutines.CoroutineScope
import tracelog.MethodTrace

internal object SecurityBulletinImp : SecurityBulletinApi {

    /** Each request runs in the caller's scope and no job is kept under a name, so there is nothing to cancel here. */
    override fun onEventNames(nameList: List<String>?) {
    }


    /**
     * Null flags are put into the request as they are. Success and failure both leave the second
     * callback string empty.
     */
    override fun updateSecurityBulletinStatus(
        scope: CoroutineScope,
        deviceId: String,
        channel: Int,
        msgPushOpen: Boolean?,
        highlightOpen: Boolean?,
        humanoidPeriod: String?,
        callback: (Int, String, String) -> Unit
    ) {
        MethodTrace.enter(96139)
        // channel.coerceAtLeast(0) sends, for example, channel -1 as 0.
        RequestExecutor.executeSingleRequestWithScope(scope = scope, request = {
            MethodTrace.enter(96130)
            val service = TPNetworkContext
            val request = UpdateDevSecurityBulletinStatusReq(
                deviceId,
                channel.coerceAtLeast(0),
                msgPushOpen,
                highlightOpen,
                humanoidPeriod
            )
            return@executeSingleRequestWithScope service.submitCloudReqWithSubUrl(
                "/taas/humanHighlight/v1/",
                "updateHighlightSetting",
                request,
                "service.bizCloud"
            ).apply {
                MethodTrace.exit(96130)
            }
        }, onSuccess = { res ->
            MethodTrace.enter(96134)
            if (res.first == 0) {
                // On success the message argument is empty.
                callback(res.first, "", "")
            } else {
                // The cloud's code is returned unchanged, with its looked-up message as the third
                // argument.
                callback(res.first, "", TPNetworkContext.getErrorMessage(res.first))
            }

            MethodTrace.exit(96134)
        }, onException = {
            MethodTrace.enter(96136)
            callback(-1, "", it.toString())
            MethodTrace.exit(96136)
        })

        MethodTrace.exit(96139)
    }

    override fun checkSecurityBulletinStatus(
        scope: CoroutineScope,
        deviceId: String,
        channel: Int,
        callback: (Int, CheckSecurityBulletinStatusBean?, String) -> Unit
    ) {
        MethodTrace.enter(96138)
        // Same request path and channel clamping as the update, but with the getHighlightSetting
        // method and no flags.
        RequestExecutor.executeSingleRequestWithScope(scope = scope, request = {
            MethodTrace.enter(96122)
            val service = TPNetworkContext
            val request =
                GetHighLightSettingReq(deviceId, channel.coerceAtLeast(0))
            return@executeSingleRequestWithScope service.submitCloudReqWithSubUrl(
                "/taas/humanHighlight/v1/",
                "getHighlightSetting",
                request,
                "service.bizCloud"
            ).apply {
                MethodTrace.exit(96122)
            }
        }, onSuccess = { res ->
            MethodTrace.enter(96126)
            if (res.first == 0) {
                // res.second is parsed as JSON. A null result skips the also block and reaches the
                // run branch below.
                val response: CheckSecurityBulletinStatusBean? = TPGson.fromJson(
                    res.second,
                    CheckSecurityBulletinStatusBean::class.java
                )
                response?.also {
                    val deviceId = deviceId
                    val channel = channel
                    val callback = callback
                    val inner = SettingManagerContext
                    // If no info is stored yet, a fresh SecurityBulletinInfo is created. Either
                    // way it is updated with the parsed push, highlight and period values.
                    val bulletinInfo = inner.securityBulletinInfo ?: SecurityBulletinInfo()
                    bulletinInfo.updateDetStatus(
                        it.isMsgPushOpen,
                        it.isHighlightOpen,
                        PushTime(it.humanoidPeriod)
                    )
                    // The write-back is what stores a freshly created object. When one already
                    // existed, the same object is assigned again.
                    inner.securityBulletinInfo = bulletinInfo
                    // The device channel's cloud storage flag follows isHighlightOpen, for example
                    // true when highlight is on.
                    ServiceLocator.getFileListService().setCloudStorageEnabled(
                        deviceId,
                        channel,
                        it.isHighlightOpen
                    )

                    // Runs only after the context and the file list service have been updated, so
                    // the callback sees their new state.
                    callback(
                        res.first,
                        response,
                        ""
                    )
                } ?: kotlin.run {
                    // Code 0 with a null parse is reported as -1, a null bean and an empty
                    // message.
                    callback(-1, null, "")
                }
            } else {
                // A failed read passes the cloud's code, a null bean and the looked-up message.
                callback(res.first, null, TPNetworkContext.getErrorMessage(res.first))
            }

            MethodTrace.exit(96126)
        }, onException = {
            MethodTrace.enter(96128)
            callback(-1, null, it.toString())
            MethodTrace.exit(96128)
        })
        MethodTrace.exit(96138)
    }
}
