package devicesetting

import android.annotation.SuppressLint
import app.async.RequestExecutor
import app.async.ResponseCallback
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.AICapability
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CommonGetBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartDetectionGet
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.bean.CloudMsgUnpushEventTypeList
import devicesetting.contract.TaskNameListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tracelog.MethodTrace

internal object SettingMsgDetectionImp : DeviceSettingsApi, TaskNameListener {

    fun requestSettingWithCallback(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        key: Int,
        enable: Boolean,
        intValue: Int,
        callback: (Int) -> Unit
    ) {
        MethodTrace.methodTrace(95846)
        // Network work runs on the IO dispatcher; the trace end marks only the launch, not
        // completion of the task.
        scope.launch(Dispatchers.IO) {
            NvrChannelMdRequestCoroutine(enable, devID, channelId, key, intValue, callback).doTaskInCoroutine()
        }
        MethodTrace.methodTraceEnd(95846)
    }

    fun runSettingTask(coroutineScope: CoroutineScope, devId: String, channelId: Int, index: Int) {
        MethodTrace.methodTrace(95906)
        coroutineScope.launch(Dispatchers.IO) {
            NvrChannelMdRestartCoroutine(devId, channelId, index).doTaskInCoroutine()
        }
        MethodTrace.methodTraceEnd(95906)
    }

    override fun setBoolSwitch(scope: CoroutineScope, deviceID: String, channelId: Int, index: Int, value: Boolean) {
        MethodTrace.methodTrace(95792)
        scope.launch(Dispatchers.IO) {
            PtzLockCoroutine(value, channelId, deviceID, index).doTaskInCoroutine()
        }
        MethodTrace.methodTraceEnd(95792)
    }

    override fun getStringState(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        callback: ResponseCallback<String>
    ) {
        MethodTrace.methodTrace(95859)
        RequestExecutor.executeScopedRequest(
            scope,
            CloudGetPublicAccountInfo(devID, channelId),
            PublicAccountInfoHandler(channelId, callback),
            PublicAccountErrorHandler(callback),
        )
        // onRequest runs after the request is handed to the executor; callers should not assume
        // the handlers fire after it.
        callback.onRequest()
        MethodTrace.methodTraceEnd(95859)
    }

    override fun cloudReqGetStringConfig(
        devID: String,
        channelId: Int,
        unionID: String,
        username: String?,
        password: String?,
        callback: ResponseCallback<String>
    ) {
        MethodTrace.methodTrace(95769)
        RequestExecutor.executeRequest(
            BindWeChatSuspend(devID, channelId, unionID, username, password),
            WeChatBindCallback(channelId, unionID, callback),
            ErrorMessageHandler(callback),
        )
        // Same ordering as the scoped variant: onRequest follows submission of the bind request.
        callback.onRequest()
        MethodTrace.methodTraceEnd(95769)
    }

    fun getMutexUnsupportList(mutexId: String): ArrayList<Int>? {
        MethodTrace.methodTrace(95910)
        // mutexId is treated as 1-based, so "1" selects the first config entry; an unparsable or
        // zero id gives index -1 or below, which getOrNull turns into null instead of throwing.
        val result = SettingManagerContext.getMutexConfigDetails()?.getOrNull(mutexId.toIntSafe() - 1)?.getUnsupportList()?.filter { isSupportedEventType(it) }?.let { ArrayList(it) }
        MethodTrace.methodTraceEnd(95910)
        return result
    }

    @SuppressLint("NewApi")
    internal fun updateUnpushEventList(devID: String, channelId: Int, unsubscribeEventList: ArrayList<CloudMsgUnpushEventTypeList>, type: Int) {
        MethodTrace.methodTrace(95765)
        var index1List: ArrayList<Int>? = null
        var index2List: ArrayList<Int>? = null
        when (type) {
            1 -> {
                index1List = SettingManagerContext.getChannelIdsForSound()
            }
            2 -> {
                index1List = SettingManagerContext.getChannelIdsForLinkage()
            }
            3 -> {
                index1List = SettingManagerContext.getChannelIdsForPeople()
                index2List = SettingManagerContext.getChannelIdsForFace()
            }
            4 -> {
                index1List = SettingManagerContext.getChannelIdsForVehicle()
            }
        }
        // The shared lists are cleared and refilled in place, so callers holding the same list
        // objects see the new contents; an unknown type leaves both null and changes nothing.
        index1List?.clear()
        index2List?.clear()
        val combinedUnpushSubTypeList = ArrayList<Int>()
        unsubscribeEventList.forEach { cloudMsgUnpushEventTypeList ->
            cloudMsgUnpushEventTypeList.getMsgType()?.toInt()?.let {
                cloudMsgUnpushEventTypeList.getMsgSubTypeList()?.let { msgSubTypeList ->
                    combinedUnpushSubTypeList.addAll(convertSubMsgTypes(msgSubTypeList, it))
                }
            }
        }
        // pushed types are the detection types that are not in the unpush list
        val detectionTypes = SettingUtil.getDetectionTypes(devID, channelId)
        // Example: detection types [1, 2, 3] with unpush sub types [2] leave [1, 3] as the pushed
        // list.
        val combinedPushSubTypeList = ArrayList(detectionTypes.minus(combinedUnpushSubTypeList.toSet()))
        index1List?.addAll(combinedPushSubTypeList)
        // Only type 3 sets a second list; it receives the unpushed sub types while the first list
        // receives the pushed ones.
        index2List?.addAll(combinedUnpushSubTypeList)
        MethodTrace.methodTraceEnd(95765)
    }

    internal fun convertSubMsgTypes(unpushSubMsgTypeList: ArrayList<Int>, it: Int): ArrayList<Int> {
        MethodTrace.methodTrace(95766)
        // Each sub type is converted with the parent message type, so one sub type can map to
        // different values under different message types.
        val result = ArrayList(unpushSubMsgTypeList.map { inListType -> SettingUtil.getSensitivityValue(it, inListType) })
        MethodTrace.methodTraceEnd(95766)
        return result
    }

    // get isSupportVD license_plate osd config
    // 人辆车 车牌 OSD叠加
    internal fun sendLicensePlateOsdConfig(
        scope: CoroutineScope,
        devID: String,
        channelId: Int,
        streamType: Int,
        callback: (Int) -> Unit
    ) {
        MethodTrace.methodTrace(95783)
        val deviceSetting: DeviceForSetting = DeviceSettingManagerImpl.getDeviceSettingByName(devID, channelId, streamType)
        // Devices without license plate OSD support return before any request is launched, so the
        // callback is never invoked for them.
        if (!deviceSetting.isSupportVDLicensePlateOSD()) {
            MethodTrace.methodTraceEnd(95783)
            return
        }
        val isNvr = deviceSetting.isNVR()
        // The last flag is the inverse of the NVR check, so NVR and non-NVR devices resolve the
        // config name differently.
        val licensePlateOSDConfigName = TPDeviceInfoStorageContext.getChannelSensorName(devID, channelId, streamType, !isNvr, "license_plate_osd_config")
        val commonGetBean = CommonGetBean(ArrayList(), ArrayList())
        // The name list is created just above, so the safe call only guards a nullable property
        // type.
        commonGetBean.name?.add(licensePlateOSDConfigName)
        val smartDetectionGet = SmartDetectionGet(commonGetBean = commonGetBean)
        scope.launch(Dispatchers.IO) {
            LicensePlateOsdCoroutine(devID, channelId, streamType, smartDetectionGet, licensePlateOSDConfigName, callback).doTaskInCoroutine()
        }
        MethodTrace.methodTraceEnd(95783)
    }

    override fun isVehicleEnhanceSupported(channelId: Int, version: Int, isPerson: Boolean): Boolean {
        MethodTrace.methodTrace(95776)
        // map the version to its bit in the vehicle enhance capability mask
        val result = if (!isPerson) {
            when (version) {
                0 -> 1
                2 -> 4
                4 -> 2
                5 -> 8
                // Versions without a listed bit map to 0, which can never match the mask, so they
                // report unsupported.
                6 -> 16
                else -> 0
            }
        } else {
            // For person checks the version is used directly as the bit mask rather than mapped.
            version
        }
        val capability: AICapability? = SettingManagerContext.getAiCapability(channelId)
        // A missing capability for the channel always reports unsupported; otherwise any shared
        // bit with the mask counts as support.
        val supported = if (capability != null) (capability.mVehicleEnhanceVersion and result) > 0 else false
        MethodTrace.methodTraceEnd(95776)
        return supported
    }

    /**
     * Values outside 1..100 fall back to 50.
     */
    internal fun whetherInCloudDefaultPlanRange(value: Int): Int {
        // Example: 0 or 150 becomes 50, while 100 is kept.
        return if (value in 1..100) value else 50
    }
}
