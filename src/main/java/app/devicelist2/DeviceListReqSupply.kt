/*
 * Starts the background requests that fill in extra data for a list of DeviceForList entries: AI
 * analysis and battery doorbell account lookups, cloud firmware, cloud channel and plan counts,
 * per-device capability queries, cover thumbnails, and share and deposit data. Each public entry
 * point launches coroutines and either returns the Jobs so a caller can join or cancel them, or
 * runs a callback once its own work ends. The AI analysis path shares one CopyOnWriteArrayList of
 * Jobs between its launches and applyAiAnalysisServiceInfo. The first active or expired service
 * found there cancels the listed lookups and caches the result under a per-account preference key.
 */
package app.devicelist2

import app.devicehelper.AppUtils
import android.annotation.SuppressLint
import app.async.ResponseCallback
import app.callback3.SimpleCallback
import app.devicelist.util.setOblaVikInfo
import app.devicelist.util.setRobotBasicState
import app.devicelist.util.downloadDevicePreviewThumb
import app.velnodor.UsageState
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.devicelistmanagerexport.bean.ChargingStationStatusCodeData
import com.jaltatia.devicelistmanagerexport.bean.ChargingStationStatusData
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.devmanager.ui.bean.ReqModuleSectionInfoEntity
import com.jaltatia.devmanager.ui.bean.RespSmartLockPowerEntity
import com.jaltatia.gson.TPGson
import com.jaltatia.storage.SPUtils
import com.jaltatia.tpdevicesettingexportmodule.bean.OblaVikInfoInDevList
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.AiAnalysisServiceInfo
import devicelist.DeviceListManagerProvider
import devicelist.ServiceLocator
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import org.json.JSONObject
import tracelog.MethodTrace

/**
 * Runs the AI analysis check and the battery doorbell account request inside one supervisorScope
 * on IO. The callback therefore fires only after every child launched in that scope has finished
 * or been cancelled. A failing child does not cancel its siblings.
 */
@SuppressLint("NewApi")
fun asyncReqGetAIAnalysisInfo(
    coroutineScope: CoroutineScope,
    devList: List<DeviceForList>,
    callback: () -> Unit
): Job {
    MethodTrace.enter(59246)
    val job = coroutineScope.launch(Dispatchers.IO) {
        MethodTrace.enter(58403)
        supervisorScope {
            reqCheckAccountNeedShowIPCAIAnalysis(this, devList)
            fetchBatteryDoorbellStates(this, devList)
        }
        // This callback runs on the IO dispatcher, not on Main.
        callback.invoke()
        MethodTrace.exit(58403)
    }
    MethodTrace.exit(59246)
    return job
}

/**
 * Clears the stored firmware batch info, then hands the eligible cloud IDs to
 * cloudFwListCoroutine. The callback runs on IO only after the supervisorScope returns.
 */
fun asyncReqGetCloudFwList(
    coroutineScope: CoroutineScope,
    devList: List<DeviceForList>,
    callback: () -> Unit
): Job {
    MethodTrace.enter(59332)
    val job = coroutineScope.launch(Dispatchers.IO) {
        MethodTrace.enter(58519)
        // Reset before the new pass, so devices skipped this time keep no entry from an earlier
        // pass.
        DeviceListManagerProvider.getDeviceListManager().setFwBatchInfo(emptyList())
        // Only online devices that are neither shared from others nor charging stations qualify.
        // For example, a list of an online owned camera, an offline camera and a shared camera
        // yields one ID. An empty result is still passed on.
        val cloudIds = devList
            .filter { it.isOnline && !it.isShareFromOthers && !it.isChargingStation }
            .map { it.cloudDeviceID }
        supervisorScope {
            cloudFwListCoroutine(cloudIds)
        }
        callback.invoke()
        MethodTrace.exit(58519)
    }
    MethodTrace.exit(59332)
    return job
}

/**
 * Builds (cloudDeviceID, channel) pairs for owned, non-deposit devices with cloud storage and
 * requests their channel counts. The caller's callback fires from the response, whatever its error
 * code.
 */
@SuppressLint("NewApi")
fun asyncReqGetCloudServiceInfo(
    coroutineScope: CoroutineScope,
    devList: List<DeviceForList>,
    callback: () -> Unit
): Job {
    MethodTrace.enter(59236)
    val pairs = mutableListOf<Pair<String, Int>>()
    devList.forEach {
        if (it.isSupportCloudStorage && !it.isShareFromOthers && !it.isDepositFromOthers) {
            // NVRs and multi-sensor IPCs contribute one pair per channel. For example, an NVR with
            // channels 1, 2 and 3 yields three pairs sharing one cloud ID. Every other device
            // contributes one pair with its own channelID.
            if (it.isNVR || (it.isIPC && it.isSupportMultiSensor)) {
                it.channelList.forEach { channel ->
                    pairs.add(Pair(it.cloudDeviceID, channel.getChannelID()))
                }
            } else {
                pairs.add(Pair(it.cloudDeviceID, it.channelID))
            }
        }
    }
    // With no pairs, nothing is requested. A job on the scope's default dispatcher still runs the
    // callback, so callers get a Job and a callback in both cases.
    if (pairs.isEmpty()) {
        val emptyJob = coroutineScope.launch {
            MethodTrace.enter(58546)
            callback.invoke()
            MethodTrace.exit(58546)
        }
        MethodTrace.exit(59236)
        return emptyJob
    }
    val job = coroutineScope.launch(Dispatchers.IO) {
        MethodTrace.enter(58576)
        ServiceLocator.getServiceService().requestCloudChannelCounts(
            this,
            pairs,
            object : ResponseCallback<Int> {
                // Invoked for success and failure alike, since errorCode, data and error are
                // ignored.
                override fun callback(errorCode: Int, data: Int, error: String) = callback.invoke()
            }
        )
        MethodTrace.exit(58576)
    }
    MethodTrace.exit(59236)
    return job
}

/**
 * Fans out per-device requests based on capability flags. Only the robot state, wake-up status,
 * smart lock config and the two charging station requests are added to the returned list. The
 * force-initialize, flow card, solar, thumbnail, cover, plan count and session requests are not
 * returned, so joining the result does not wait for them.
 */
@SuppressLint("NewApi")
fun asyncReqJoinAllInfo(coroutineScope: CoroutineScope, devList: List<DeviceForList>): List<Job> {
    MethodTrace.enter(59326)
    // If the scope's Job is no longer active, this throws CancellationException before any request
    // starts.
    coroutineScope.ensureActive()
    val jobs = mutableListOf<Job>()
    devList.forEach {
        // Requires a battery doorbell whose capability lookup is non-null and reports
        // force-initialize support. Both callback methods are empty, so the result is not used
        // here.
        if (it.isBatteryDoorbell && ServiceLocator.getDeviceSettingService().devGetDoorbellCapability(it.devID, it.channelID, it.listType)?.isSupportForceInitialize == true) {
            ServiceLocator.getDeviceSettingService().reqForceInitializeInfo(
                coroutineScope,
                it.cloudDeviceID,
                it.channelID,
                it.listType,
                object : SimpleCallback {
                    override fun onLoading() {
                    }

                    override fun onFinish(result: Int) {
                    }
                })
        }
        if (it.isSupportLTE) {
            ServiceLocator.getServiceService().requestFlowCardInfo(coroutineScope, it.cloudDeviceID, null)
        }
        // The solar info delivered to the lambda is stored on the same device object through
        // setOblaVikInfo.
        if (it.isOblaVik) {
            ServiceLocator.getDeviceSettingService().devReqGetSolarInfo(
                coroutineScope,
                it.cloudDeviceID,
                it.channelID,
                it.listType
            ) { info: OblaVikInfoInDevList ->
                MethodTrace.enter(58780)
                it.setOblaVikInfo(info)
                MethodTrace.exit(58780)
            }
        }
        if (it.isRobot) {
            jobs.add(coroutineScope.launch(Dispatchers.IO) {
                MethodTrace.enter(58791)
                // A null state leaves the device unchanged.
                ServiceLocator.getRobotService().getRobotBasicState(it.devID)?.let { state ->
                    it.setRobotBasicState(state)
                }
                MethodTrace.exit(58791)
            })
        }
        if (it.isSupportLowPower && it.lowPowerCapability.wakeUpSupport) {
            jobs.add(coroutineScope.launch(Dispatchers.IO) {
                MethodTrace.enter(58814)
                TPDeviceInfoStorageContext.devReqGetWakeupStatus(it.devID, it.channelID, it.listType)
                MethodTrace.exit(58814)
            })
        }
        // Runs for every device, with no capability check, on the Main dispatcher. Only a status
        // of 5 marks the cover for refresh.
        coroutineScope.launch(Dispatchers.Main) {
            MethodTrace.enter(58851)
            val device = it
            device.downloadDevicePreviewThumb { status, _, _, _ -> if (status == 5) device.needRefreshCover = true }
            MethodTrace.exit(58851)
        }
        if (it.isBatteryDoorbell || it.isSmartLock) {
            // Dual-device doorbells download one cover per channel. Each cover is keyed by the
            // device mac and that channel, and any one success sets needRefreshCover.
            if (it.isDoorbellDualDevice) {
                it.channelList.forEach { channel ->
                    downloadDeviceCover(
                        coroutineScope,
                        it.cloudDeviceID,
                        channel.getChannelID(),
                        it.mac,
                        it.isDepositFromOthers
                    ) {
                        MethodTrace.enter(58869)
                        it.needRefreshCover = true
                        MethodTrace.exit(58869)
                    }
                }
            } else {
                downloadDeviceCover(
                    coroutineScope,
                    it.cloudDeviceID,
                    it.channelID,
                    it.mac,
                    it.isDepositFromOthers
                ) {
                    MethodTrace.enter(58881)
                    it.needRefreshCover = true
                    MethodTrace.exit(58881)
                }
            }

        }
        // Fetches the smart lock's config through the cloud. The body is parsed only when
        // result.first is 0, and a null parse is skipped. smartLockInfoCoroutine runs on the main
        // thread.
        if (it.isSmartLock) {
            jobs.add(
                coroutineScope.launch(Dispatchers.IO) {
                    MethodTrace.enter(58647)
                    val result = TPNetworkContext.submitCloudReqWithSubUrl(
                        "/biz/v1/",
                        "getDeviceConfig",
                        ReqModuleSectionInfoEntity(it.cloudDeviceID)
                    )
                    // result.second holds the response body that is parsed.
                    if (result.first == 0) {
                        TPGson.fromJson<RespSmartLockPowerEntity?>(
                            result.second,
                            RespSmartLockPowerEntity::class.java
                        )?.let { entity ->
                            withContext(Dispatchers.Main.immediate) {
                                smartLockInfoCoroutine(it, entity)
                            }
                        }

                    }
                    MethodTrace.exit(58647)
                }
            )
        }
        // Two independent requests on port "0", one for port status and one for the status code.
        // Either can succeed while the other fails, and each result is handled on Main by its own
        // helper.
        if (it.isChargingStation) {
            jobs.add(
                coroutineScope.launch(Dispatchers.IO) {
                    MethodTrace.enter(58709)
                    // Builds {"charging_manager":{"get_port_status":{"port":"0"}},"method":"do"}.
                    val getPortStatus = JSONObject()
                    getPortStatus.put("port", "0")
                    val manager = JSONObject()
                    manager.put("get_port_status", getPortStatus)
                    val reqObject = JSONObject()
                    reqObject.put("charging_manager", manager)
                    reqObject.put("method", "do")

                    val result = TPDeviceInfoStorageContext.sendRequest(
                        it.cloudDeviceID,
                        -1,
                        0,
                        reqObject.toString(),
                        false
                    )
                    // Only an error of 0 with a non-null parse reaches chargingStatusCoroutine.
                    if (result.error == 0) {
                        TPGson.fromJson<ChargingStationStatusData?>(
                            result.data,
                            ChargingStationStatusData::class.java
                        )?.let { entity ->
                            withContext(Dispatchers.Main) {
                                chargingStatusCoroutine(it, entity)
                            }
                        }
                    }
                    MethodTrace.exit(58709)
                }
            )
            jobs.add(
                coroutineScope.launch(Dispatchers.IO) {
                    MethodTrace.enter(58763)
                    // Same body as above, except the key is get_port_status_code.
                    val getPortStatus = JSONObject()
                    getPortStatus.put("port", "0")
                    val manager = JSONObject()
                    manager.put("get_port_status_code", getPortStatus)
                    val reqObject = JSONObject()
                    reqObject.put("charging_manager", manager)
                    reqObject.put("method", "do")

                    val result = TPDeviceInfoStorageContext.sendRequest(
                        it.cloudDeviceID,
                        -1,
                        0,
                        reqObject.toString(),
                        false
                    )
                    // Only an error of 0 with a non-null parse reaches
                    // chargingStatusCodeCoroutine.
                    if (result.error == 0) {
                        TPGson.fromJson<ChargingStationStatusCodeData?>(
                            result.data,
                            ChargingStationStatusCodeData::class.java
                        )?.let { entity ->
                            withContext(Dispatchers.Main) {
                                chargingStatusCodeCoroutine(it, entity)
                            }
                        }
                    }
                    MethodTrace.exit(58763)
                }
            )
        }
    }
    // Uses the same channel expansion as the cloud service pairs, but selects devices supporting
    // the AI assistant.
    val planPairs = mutableListOf<Pair<String, Int>>()
    devList.forEach {
        if (it.isSupportAIAssistant) {
            if (it.isNVR || (it.isIPC && it.isSupportMultiSensor)) {
                it.channelList.forEach { channel ->
                    planPairs.add(Pair(it.cloudDeviceID, channel.getChannelID()))
                }
            } else {
                planPairs.add(Pair(it.cloudDeviceID, it.channelID))
            }
        }
    }
    if (planPairs.isNotEmpty()) {
        // The plan count response is ignored here.
        ServiceLocator.getServiceService().queryCloudPlanCounts(coroutineScope, planPairs, object : ResponseCallback<Int> {
            override fun callback(errorCode: Int, data: Int, error: String) {}
        })
    }
    // These two calls run on every invocation, even for an empty device list.
    ServiceLocator.getServiceService().requestCloudServiceSession(coroutineScope)
    ServiceLocator.getServiceService().refreshFlowCardStatus()
    MethodTrace.exit(59326)
    return jobs
}

/**
 * Launches the share info load plus two deposit queries. The deposit jobs use new standalone IO
 * scopes, so no caller scope cancels them; only the returned Jobs can.
 */
fun asyncReqJoinCloudDevList(): List<Job> {
    MethodTrace.enter(59195)
    val jobs = mutableListOf<Job>()
    val job = ServiceLocator.getShareService().reqLoadSharerAndOwnerShareInfo()
    // The share call's result is added only when it is a Job.
    if (job is Job) {
        jobs.add(job)
    }
    jobs.add(CoroutineScope(Dispatchers.IO).launch {
        MethodTrace.enter(58893)
        ServiceLocator.getDepositService().queryDepositDevices(false)
        MethodTrace.exit(58893)
    })
    jobs.add(CoroutineScope(Dispatchers.IO).launch {
        MethodTrace.enter(58908)
        ServiceLocator.getDepositService().getDepositDevices()
        MethodTrace.exit(58908)
    })
    MethodTrace.exit(59195)
    return jobs
}

/**
 * Determines whether the current account has AI analysis. Owned devices are always queried.
 * Deposit and shared devices are queried only when the per-account preference flag is not yet set.
 * Every lookup's Job goes into one shared list so a positive answer can cancel the rest.
 */
internal fun reqCheckAccountNeedShowIPCAIAnalysis(scope: CoroutineScope, devList: List<DeviceForList>) {
    MethodTrace.enter(59398)
    // The account name is embedded in the key, so the cached flag is kept per account.
    val accountKey =
        String.format("account%s_has_shown_ipc_ai_analysis", ServiceLocator.getAccountService().getAccountName())
    val aiAnalysisRelatedDeviceList = mutableListOf<DeviceForList>()
    devList.forEach {
        if (it.isSupportAIAnalysisForIPC) {
            aiAnalysisRelatedDeviceList.add(it)
        }
    }
    // No AI-capable devices means no request and no change to the account state.
    if (aiAnalysisRelatedDeviceList.isEmpty()) {
        MethodTrace.exit(59398)
        return
    }
    // A CopyOnWriteArrayList lets applyAiAnalysisServiceInfo iterate the list while later launches
    // are still being added, without ConcurrentModificationException.
    val jobs = CopyOnWriteArrayList<Job>()
    // This owned-device lookup is launched before the cached flag is checked, so it runs even when
    // the flag is already true.
    jobs.add(
        scope.launch {
            MethodTrace.enter(58986)
            // Single-sensor strict IPCs contribute their own channelID. Multi-sensor strict IPCs
            // and strict NVRs contribute every channel.
            val notSharedIPC = aiAnalysisRelatedDeviceList.filter { item ->
                !item.isOthers && item.isStrictIPCDevice && !item.isSupportMultiSensor
            }
            val pairs = mutableListOf<Pair<String, Int>>()
            notSharedIPC.forEach { pairs.add(Pair(it.cloudDeviceID, it.channelID)) }
            aiAnalysisRelatedDeviceList.filter { !it.isOthers && (it.isMultiSensorStrictIPC || it.isStrictNVRDevice) }
                .forEach {
                    it.channelList.forEach { channel ->
                        pairs.add(Pair(it.cloudDeviceID, channel.getChannelID()))
                    }
                }
            if (pairs.isNotEmpty()) {
                ServiceLocator.getServiceService().requestAiAnalysisCounts(
                    scope,
                    pairs,
                    false
                ) { errorCode, infoMap -> applyAiAnalysisServiceInfo(accountKey, jobs, errorCode, infoMap) }
            }
            MethodTrace.exit(58986)
        }
    )

    // A cached true flag marks the account at once and skips the deposit and shared lookups. The
    // owned-device job above keeps running.
    if (SPUtils.getBoolean(BaseApplication.getContext(), accountKey, false)) {
        ServiceLocator.getDeviceSettingService().setAccountHasAIAnalysis(true)
        MethodTrace.exit(59398)
        return
    }
    // Each deposit device gets its own launch, with one pair per channel and no device-type
    // filter. The counts are requested with the flag set to true.
    aiAnalysisRelatedDeviceList.filter { it.isDepositFromOthers }.forEach {
        jobs.add(
            scope.launch {
                MethodTrace.enter(59044)
                val pairs = mutableListOf<Pair<String, Int>>()
                it.channelList.forEach { channel ->
                    pairs.add(Pair(it.cloudDeviceID, channel.getChannelID()))
                }
                if (pairs.isNotEmpty()) {
                    ServiceLocator.getServiceService().requestAiAnalysisCounts(
                        scope,
                        pairs,
                        true
                    ) { errorCode, infoMap -> applyAiAnalysisServiceInfo(accountKey, jobs, errorCode, infoMap) }
                }
                MethodTrace.exit(59044)
            }
        )
    }

    // Shared devices follow the same pair rules as owned ones, but each pair gets a separate
    // requestAiAnalysisInfo call.
    val pairs = mutableListOf<Pair<String, Int>>()
    aiAnalysisRelatedDeviceList.filter { it.isShareFromOthers && it.isStrictIPCDevice && !it.isSupportMultiSensor }
        .forEach {
            pairs.add(Pair(it.cloudDeviceID, it.channelID))
        }
    aiAnalysisRelatedDeviceList.filter { it.isShareFromOthers && (it.isMultiSensorStrictIPC || it.isStrictNVRDevice) }
        .forEach {
            it.channelList.forEach { channel ->
                pairs.add(Pair(it.cloudDeviceID, channel.getChannelID()))
            }
        }
    pairs.forEach {
        jobs.add(
            scope.launch {
                MethodTrace.enter(59088)
                ServiceLocator.getServiceService().requestAiAnalysisInfo(
                    scope,
                    it.first,
                    it.second,
                    true,
                    false,
                    AiServiceInfoCallback(it, accountKey, jobs)
                )
                MethodTrace.exit(59088)
            }
        )
    }
    MethodTrace.exit(59398)
}

/**
 * Callers in this file pass the response error code as serviceType, so nothing happens unless it
 * is 0. Each non-null entry that is active or in the EXPIRED state marks the account, stores the
 * flag, and cancels every Job in the list at that moment. For example, a map holding one null
 * entry and one expired entry sets the flag once.
 */
internal fun applyAiAnalysisServiceInfo(
    accountKey: String,
    jobs: List<Job>,
    serviceType: Int,
    infoMap: Map<Pair<String, Int>, AiAnalysisServiceInfo?>
) {
    MethodTrace.enter(59420)
    if (serviceType == 0) {
        infoMap.values.filterNotNull().forEach {
            if (it.isActive() || it.state == UsageState.EXPIRED.value) {
                ServiceLocator.getDeviceSettingService().setAccountHasAIAnalysis(true)
                SPUtils.putBoolean(
                    BaseApplication.getContext(),
                    accountKey,
                    true
                )
                jobs.forEach { job -> job.cancel() }
            }
        }
    }
    MethodTrace.exit(59420)
}

/**
 * Asks for the device's face record state and downloads the thumbnail only when code is 0, the URL
 * is non-empty, and the local file is missing or not newer than timeFlag. For example, a file
 * modified at 1000 with a timeFlag of 1200 is downloaded again, while a timeFlag of 900 skips it.
 */
private fun downloadDeviceCover(
    scope: CoroutineScope,
    deviceId: String,
    channelId: Int,
    mac: String,
    isDeposit: Boolean,
    onDonwloadSuccess: () -> Unit
) {
    MethodTrace.enter(59345)
    ServiceLocator.getFileListService().requestFaceRecordState(scope, deviceId, channelId, isDeposit, null) { code: Int, thumbUrl: String, timeFlag: Long ->
        MethodTrace.enter(59148)
        val path = AppUtils.getRawDeviceCover(mac, channelId)
        val localDownloadFile = File(path)
        if (code == 0 && thumbUrl.isNotEmpty() && (!localDownloadFile.exists() || localDownloadFile.lastModified() <= timeFlag)) {
            TPDownloadManager.requestCloudThumbToPath(
                mac,
                channelId,
                timeFlag,
                thumbUrl,
                path,
                true
            ) { _, _, _, _, _ ->
                scope.launch(Dispatchers.Main) {
                    onDonwloadSuccess.invoke()
                }
            }
        }
        MethodTrace.exit(59148)
    }
    MethodTrace.exit(59345)
}

/**
 * Sends one account list request covering all battery doorbell cloud IDs. Nothing is sent when
 * there are none.
 */
internal fun fetchBatteryDoorbellStates(scope: CoroutineScope, devList: List<DeviceForList>) {
    MethodTrace.enter(59367)
    val cloudIds = devList.filter { it.isBatteryDoorbell }.map { it.cloudDeviceID }
    if (cloudIds.isNotEmpty()) {
        ServiceLocator.getServiceService().requestCloudAccountList(
            scope,
            cloudIds
        )
    }
    MethodTrace.exit(59367)
}
