/*
 * Routes the device-setting service's calls, reached through ARouter at the path in @Route, onto
 * this module's setting managers, repositories and setting pages. Most methods wrap one delegated
 * call in MethodTrace.enter and exit with a matching id. They also adapt the caller's callback
 * type (SimpleCallback, FinishCallback, LoadCallback, ResultCallback or a lambda) to the
 * DevResponseCallback the managers answer through, passing onLoading and the response's error code
 * on. Requests run inside this class go to Dispatchers.IO and post their result back with
 * withContext(Dispatchers.Main). Page launches that need the device's settings first empty
 * SettingManagerContext with clearAll and then set it up again with initDeviceSettings.
 */
package com.jaltatia.tpdevicesettingimplmodule

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils

import androidx.fragment.app.Fragment

import app.callback.RequestCallback
import app.callback.RequestListener
import app.callback3.ResultCallback
import app.callback3.SimpleCallback

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.reflect.TypeToken
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.gson.TPGson
import com.jaltatia.storage.SPUtils
import com.jaltatia.text.string.StringUtils
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl
import com.jaltatia.tpaccountexportmodule.bean.UserBean
import com.jaltatia.tpdevicesettingexportmodule.bean.AudioCloudDetailBean
import com.jaltatia.tpdevicesettingexportmodule.bean.AudioRingtoneAdjustBean
import com.jaltatia.tpdevicesettingexportmodule.bean.BatteryCapabilityBean
import com.jaltatia.tpdevicesettingexportmodule.bean.CheckSecurityBulletinStatusBean
import com.jaltatia.tpdevicesettingexportmodule.bean.ChmUpgradeInfoBean
import com.jaltatia.tpdevicesettingexportmodule.bean.DevStorageInfoForFileList
import com.jaltatia.tpdevicesettingexportmodule.bean.DevStorageInfoForMsg
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceStorageInfo
import com.jaltatia.tpdevicesettingexportmodule.bean.LowPowerStatus
import com.jaltatia.tpdevicesettingexportmodule.bean.LowPowerWakeUpEntity
import com.jaltatia.tpdevicesettingexportmodule.bean.PreviewBatteryInfo
import com.jaltatia.tpdevicesettingexportmodule.bean.OblaVikInfoInDevList
import com.jaltatia.tpdevicesettingexportmodule.service.DevInfoServiceForSetting
import com.jaltatia.tpdevicesettingexportmodule.service.DeviceSettingService
import com.jaltatia.tpdevicesettingimplmodule.bean.BatteryStatusModel
import com.jaltatia.tpdevicesettingimplmodule.bean.DetectionInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceVideoInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.AmsEventsMotionBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CheckCalibStatus
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CheckCalibStatusReqBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ChmUpdateStatusBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CommonGetBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DeviceAddVoice
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ImageComfigGet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PreviewLowPowerInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PreviewLowPowerInfoGet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqGetCalibrateStatus
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ReqMultimediaUploadSpaceLeft
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SystemGet
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpdevicesettingimplmodule.ui.DeviceAddSetForcedRemovalActivity
import com.jaltatia.tpdevicesettingimplmodule.ui.DeviceModifyPwdActivity
import com.jaltatia.tpdevicesettingimplmodule.ui.DeviceSettingActivity
import com.jaltatia.tpdevicesettingimplmodule.ui.DeviceSettingModifyActivity
import com.jaltatia.tpdevicesettingimplmodule.ui.FlowCardInfoActivity
import com.jaltatia.tpdevicesettingimplmodule.ui.NVRDetectActivity
import com.jaltatia.tpdevicesettingimplmodule.ui.SecurityTesterDeviceSettingActivity
import com.jaltatia.tpdevicesettingimplmodule.ui.SettingAudioAlgorithmModeActivity
import com.jaltatia.tpdevicesettingimplmodule.ui.SettingModifyDevPwdByVerifyCodeActivity
import com.jaltatia.tpdevicesettingimplmodule.ui.SettingOsdInfoActivity
import com.jaltatia.tpdevicesettingimplmodule.ui.SettingPassengerFlowRegionActivity
import com.jaltatia.tpdevicesettingimplmodule.ui.SettingObvaZoActivity
import com.jaltatia.tpdevicesettingimplmodule.ui.TesterIPCDeviceSettingActivity
import com.jaltatia.tpdevicesettingimplmodule.ui.TesterIPCInfoExportCameraActivity
import com.jaltatia.tpdevicesettingimplmodule.ui.batterydoorbell.BatteryDoorbellChargeHelpActivity
import com.jaltatia.tpdevicesettingimplmodule.ui.centercontrol.CenterControlChooseActivity
import com.jaltatia.tpdevicesettingimplmodule.ui.centercontrol.CenterControlMessageRecordActivity
import com.jaltatia.tpdevicesettingimplmodule.ui.centercontrol.CenterControlSendMessageActivity
import com.jaltatia.tpdevicesettingimplmodule.ui.musicplay.DeviceMusicPlayerActivity
import com.jaltatia.tpdevicesettingimplmodule.ui.oblavik.BatteryStatisticsDetailsActivity
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.BackendFrameStatus
import com.jaltatia.tplibcomm.bean.DeviceBatchSetPwdResponse
import com.jaltatia.tplibcomm.bean.DeviceForCover
import com.jaltatia.tplibcomm.bean.DoorbellCapabilityBean
import com.jaltatia.tplibcomm.bean.LampCapabilityBean
import com.jaltatia.tplibcomm.bean.LocationBean
import com.jaltatia.tplibcomm.bean.LocationInfoBean
import com.jaltatia.tplibcomm.bean.NVRBatchModifyPwdResultBean
import com.jaltatia.tplibcomm.bean.SingleMusicInfo
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tpplayexport.bean.ImageSwitchBean
import com.jaltatia.tpplayexport.bean.protocolbean.SimConfigBean
import com.jaltatia.util.TPTimeUtils

import app.callback3.ExtendedCallback
import app.callback3.FinishCallback
import app.callback3.PairResultCallback
import app.callback3.ProgressCallback
import app.callback3.RequestStateListener
import app.callback2.LoadCallback

import app.res.ServiceLocator
import app.res.StringRes

import java.io.File

import kotlin.Pair

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import tracelog.MethodTrace

import app.remoteconfig.ConfigManager
import devicelist.DeviceListManagerProvider

import devicesetting.AiPlanManager
import devicesetting.AudioApi
import devicesetting.ButtonCallRequester
import devicesetting.ClientRecordManagerImpl
import devicesetting.SharedMsgPushManager
import devicesetting.CloudStoragePlanRepo
import devicesetting.DevResponseCallback
import devicesetting.DevResponseListener
import devicesetting.DeviceSettingManagerImpl
import devicesetting.DeviceSettingsApi
import devicesetting.DoorbellSettingProvider
import devicesetting.OblaVikRepository
import devicesetting.MusicStore
import devicesetting.PetDetectionImp
import devicesetting.SecurityBulletinImp
import devicesetting.SettingAudioManagerImp
import devicesetting.SetPwdRequest
import devicesetting.SettingMsgDetectionImp
import devicesetting.SettingStudyCareImpl
import devicesetting.testerResetCoroutine
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ChmResetBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ChmResetChannelIdsInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ChmResetInfoBean
import devicesetting.SettingTimeMiniatureImpl
import com.jaltatia.tpdevicesettingimplmodule.TimeMiniatureStatusHandler
import devicesetting.SettingWeatherForecastImp as WeatherForecastImp

import app.doorbell.launch.BatteryDoorbellLauncher

import app.async.RequestExecutor
import app.async.ResponseCallback

import app.devicehelper.CalibValueUtils

@Route(path = "/DeviceSetting/DeviceSettingService")
class DeviceSettingServiceImpl : DeviceSettingService {
    /**
     * The last charging state buildSolarInfo decided: 3 after it reported charging, 0 after not
     * charging. It is kept between calls so the state only flips when the watt difference passes
     * 1.0 the other way. There is one value for every device this instance serves, and
     * solarInfoFor uses it too.
     */
    private var solarMode: Int = 0

    /**
     * Nothing is prepared here. Every method reaches the singleton managers directly, so no call
     * has to come before the others after construction.
     */
    override fun init(context: Context?) {
        //do nothing
    }

    @Suppress("DEPRECATION")
    override fun isDeviceSupportedForList(deviceBean: DeviceForList, channelID: Int): Boolean {
        // Each MethodTrace.enter id is closed by an exit with the same id before every return. A
        // new return path needs its own matching exit, as in devCheckLongFlag.
        MethodTrace.enter(8018)
        val ret = DeviceListManagerProvider.getDeviceListManager().isDeviceMatched(deviceBean, channelID)
        MethodTrace.exit(8018)
        return ret
    }

    @Suppress("DEPRECATION")
    override fun devReqGetLocationInfo(coroutineScope: CoroutineScope, cloudDeviceID: String, callback: (result: Int, locationBean: LocationBean) -> Unit) {
        MethodTrace.enter(8282)
        OblaVikRepository.queryDeviceAddress(coroutineScope, cloudDeviceID, callback)
        MethodTrace.exit(8282)
    }

    /**
     * Delivers a signal value through callback(errorCode, signal), or (-1, 0) when the signal is
     * not read. A device with the Wi-Fi switch capability is asked its network type first, and the
     * signal is read only on a "4g" answer. Other devices are asked their status, and the signal
     * is read only when that succeeds and SettingManagerContext.isLightAutoOff is false. Both
     * paths answer after this method has returned.
     */
    @Suppress("DEPRECATION")
    override fun devReqGetIntPairNotifyB(coroutineScope: CoroutineScope, devID: String, channelID: Int, listType: Int, callback: (Int, Int) -> Unit) {
        MethodTrace.enter(9858)
        val manager = DeviceSettingManagerImpl
        // The two branches never both run: the return after the network-type request keeps the
        // device-status request from starting as well.
        if (manager.getDeviceSettingByName(devID, channelID, listType).isSupportWifiSwitch()) {
            manager.reqGetNetworkType(coroutineScope, devID, channelID, listType) { errorCode: Int, networkType: String ->
                MethodTrace.enter(5877)
                // the signal strength is only queried on a 4G connection
                if (errorCode == 0 && TextUtils.equals(networkType, "4g")) {
                    queryDeviceStatus(coroutineScope, devID, channelID, listType, callback)
                } else {
                    callback(-1, 0)
                }
                MethodTrace.exit(5877)
            }
            // Exit is traced here because this branch returns early; the callback has not run yet
            // at this point.
            MethodTrace.exit(9858)
            return
        }
        manager.reqGetDeviceStatus(coroutineScope, devID, channelID, listType, object : DevResponseCallback {
            override fun onResponse(response: DevResponse) {
                MethodTrace.enter(5901)
                // isLightAutoOff is read when the status reply arrives. An error of 0 with the
                // flag true still yields (-1, 0).
                if (response.error == 0 && !SettingManagerContext.isLightAutoOff) {
                    queryDeviceStatus(coroutineScope, devID, channelID, listType, callback)
                } else {
                    callback(-1, 0)
                }
                MethodTrace.exit(5901)
            }

            override fun onLoading() {}
        })
        MethodTrace.exit(9858)
    }

    /**
     * Works synchronously: the request is sent and its answer parsed on the calling thread, with
     * no coroutine. The result always carries deviceId, and its status is -1 when the request
     * fails or the reply lacks any step of the path to the value.
     */
    override fun devReqGetLowPowerStatus(deviceId: String, channelID: Int, listType: Int): LowPowerStatus? {
        MethodTrace.enter(8596)
        val status: LowPowerStatus
        // Only the "status" field of the low-power block is asked for, as the single entry of
        // CommonGetBean's field list.
        val resp = TPDeviceInfoStorageContext.sendRequest(deviceId, channelID, listType, PreviewLowPowerInfoGet(
            CommonGetBean(arrayListOf("status"))
        ))
        if (resp.error == 0) {
            val previewLowPowerInfoBean = TPGson.fromJson(resp.data, PreviewLowPowerInfoBean::class.java)
            // Each step of the path can be null, so the elvis falls back to -1. A reply without
            // lowPower gives the same -1 as a failed request.
            status = LowPowerStatus(deviceId, previewLowPowerInfoBean?.lowPower?.status?.status ?: -1)
        } else {
            status = LowPowerStatus(deviceId, -1)
        }
        MethodTrace.exit(8596)
        return status
    }

    /**
     * Sets one new password on every device whose id is in devIDs, with veriCode as the
     * verification code. The batch response goes to callback as the manager builds it.
     */
    override fun devReqSetPwdBatchResponse(coroutineScope: CoroutineScope, devIDs: ArrayList<Long>, newPwd: String, veriCode: String, callback: (DeviceBatchSetPwdResponse) -> Unit) {
        MethodTrace.enter(9813)
        DeviceSettingManagerImpl.reqBatchSetPwd(coroutineScope, devIDs, newPwd, veriCode, callback)
        MethodTrace.exit(9813)
    }

    /**
     * Stores the model and the firmware and hardware versions a plugin reports, keyed by device
     * and channel, in the device-info service. Null values are passed on as they are.
     */
    override fun devSetFromPluginDeviceInfo(devID: String, channelID: Int, model: String?, fwVer: String?, hwVer: String?) {
        MethodTrace.enter(8139)
        ServiceLocator.getDevInfoServiceForSetting().setDeviceAttributes(devID, channelID, model, fwVer, hwVer)
        MethodTrace.exit(8139)
    }

    /**
     * The battery result reaches callback through a BatteryPreviewHandler built with that callback
     * and devID. isDoorbellLegacy is handed to DoorbellSettingProvider unchanged.
     */
    @Suppress("DEPRECATION")
    override fun devReqGetBatteryInfo(coroutineScope: CoroutineScope, devID: String, channelID: Int, listType: Int, isDoorbellLegacy: Boolean, callback: (PreviewBatteryInfo) -> Unit) {
        MethodTrace.enter(8584)
        DoorbellSettingProvider.notifyBatteryResult(coroutineScope, devID, channelID, listType, isDoorbellLegacy, BatteryPreviewHandler(callback, devID))
        MethodTrace.exit(8584)
    }

    /**
     * onLoading is passed on. The response's error code and raw data string both go to onFinish,
     * so the caller parses the data itself.
     */
    @Suppress("DEPRECATION")
    override fun devReqSetBoolStringsCallback(devID: String, channelID: Int, listType: Int, enable: Boolean, callback: FinishCallback, tag: String) {
        MethodTrace.enter(8387)
        DoorbellSettingProvider.fetchDevicePreList(devID, channelID, listType, enable, object : DevResponseCallback {
            override fun onLoading() {
                callback.onLoading()
            }

            override fun onResponse(response: DevResponse) {
                callback.onFinish(response.error, response.data)
            }
        }, tag)
        MethodTrace.exit(8387)
    }

    /**
     * Read from the cached SettingManagerContext with no request. The context takes listType
     * before channelID.
     */
    @Suppress("DEPRECATION")
    override fun devGetBatteryCapability(devID: String, channelID: Int, listType: Int): BatteryCapabilityBean {
        MethodTrace.enter(8708)
        val cap = SettingManagerContext.getBatteryCapability(devID, listType, channelID)
        MethodTrace.exit(8708)
        return cap
    }

    /**
     * The SimpleCallback goes straight to the manager, so its onLoading and onFinish come from
     * there. queryDeviceStatusByMac routes through this method.
     */
    @Suppress("DEPRECATION")
    override fun devReqSetStringsTwoB(mac: String, channelID: Int, listType: Int, callback: SimpleCallback, tag: String) {
        MethodTrace.enter(8146)
        DeviceSettingManagerImpl.reqGetDeviceInfo(mac, channelID, listType, callback, tag)
        MethodTrace.exit(8146)
    }

    /**
     * Refreshes the device's status entry in the device-info service. cloudDeviceID may be null
     * and is passed on as it is.
     */
    override fun devSetStringsTwo(devID: String, cloudDeviceID: String?, channelID: Int, listType: Int) {
        MethodTrace.enter(8131)
        ServiceLocator.getDevInfoServiceForSetting().updateDeviceStatus(devID, cloudDeviceID, channelID, listType)
        MethodTrace.exit(8131)
    }

    /**
     * Keeps the channel's IP, netmask and gateway in the setting context only; nothing is sent to
     * the device. updateChannelIp routes here with the same values.
     */
    override fun devSetThreeStringsLocal(deviceId: String, channelID: Int, listType: Int, ip: String, netmask: String, gateway: String) {
        MethodTrace.enter(8702)
        SettingManagerContext.setChmDeviceInfo(deviceId, listType, channelID, ip, netmask, gateway)
        MethodTrace.exit(8702)
    }

    /**
     * enable may be null and is passed to the weather forecast request as it is. Only the result
     * code comes back.
     */
    @Suppress("DEPRECATION")
    override fun devReqSetWeatherForecastInfo(coroutineScope: CoroutineScope, devID: String, channelID: Int, listType: Int, enable: Boolean?, cityId: String, callback: (result: Int) -> Unit) {
        MethodTrace.enter(8288)
        WeatherForecastImp.devReqSetWeatherForecastInfo(coroutineScope, devID, channelID, listType, enable, cityId, callback)
        MethodTrace.exit(8288)
    }

    /**
     * The message push switch and the inform switch are set together in one request.
     */
    @Suppress("DEPRECATION")
    override fun devReqSetTwoBoolsNotify(coroutineScope: CoroutineScope, devID: String, channelID: Int, listType: Int, msgPush: Boolean, inform: Boolean, callback: (result: Int) -> Unit) {
        MethodTrace.enter(8060)
        DeviceSettingManagerImpl.reqSetMsgPushConfig(coroutineScope, devID, channelID, listType, msgPush, inform, callback)
        MethodTrace.exit(8060)
    }

    /**
     * This and devReqSetIntMapSettingsAlt take the same calibGroupMap (group to value) and
     * RequestStateListener. This one calls startCalibrationLoad; the other calls syncCalibGroups.
     */
    @Suppress("DEPRECATION")
    override fun devReqSetIntMapSettings(coroutineScope: CoroutineScope, devID: String, channelID: Int, listType: Int, calibGroupMap: Map<Int, Int>, loadCallback: RequestStateListener) {
        MethodTrace.enter(8769)
        DeviceSettingManagerImpl.startCalibrationLoad(coroutineScope, devID, channelID, listType, calibGroupMap, loadCallback)
        MethodTrace.exit(8769)
    }

    @Suppress("DEPRECATION")
    override fun devReqSetIntMapSettingsAlt(coroutineScope: CoroutineScope, devID: String, channelID: Int, listType: Int, calibGroupMap: Map<Int, Int>, loadCallback: RequestStateListener) {
        MethodTrace.enter(8762)
        DeviceSettingManagerImpl.syncCalibGroups(coroutineScope, devID, channelID, listType, calibGroupMap, loadCallback)
        MethodTrace.exit(8762)
    }

    /**
     * The six address parts are sent for the cloud device, and only a result code comes back.
     */
    override fun devReqSetSixStrings(coroutineScope: CoroutineScope, cloudDeviceID: String, address: String, province: String, city: String, district: String, street: String, callback: (result: Int) -> Unit) {
        MethodTrace.enter(8274)
        OblaVikRepository.updateDeviceAddress(coroutineScope, cloudDeviceID, address, province, city, district, street, callback)
        MethodTrace.exit(8274)
    }

    /**
     * Local only: the linkage type and id are kept in the setting context for the device's
     * channel, with listType before channelID.
     */
    override fun devSetIntsLocal(devID: String, channelID: Int, listType: Int, linkageType: Int, linkageId: Int) {
        MethodTrace.enter(8554)
        SettingManagerContext.updateSetting(devID, listType, channelID, linkageType, linkageId)
        MethodTrace.exit(8554)
    }

    /**
     * Reads the image switch through devReqGetTypedCallbackJob and parses the raw data into
     * ImageSwitchBean. Null data gives a null bean, and the error code is still passed. The Job
     * returned is that request's Job, so cancelling it stops the read.
     */
    @Suppress("DEPRECATION")
    override fun devReqGetImageSwitch(coroutineScope: CoroutineScope, devID: String, channelID: Int, listType: Int, callback: (result: Int, value: ImageSwitchBean?) -> Unit): Job? {
        MethodTrace.enter(8550)
        // The loading signal is dropped; only the final code and bean reach callback.
        val job = devReqGetTypedCallbackJob(coroutineScope, devID, channelID, listType, object : FinishCallback {
            override fun onLoading() {}

            override fun onFinish(errorCode: Int, result: String?) {
                callback(errorCode, result?.let { TPGson.fromJson(it, ImageSwitchBean::class.java) })
            }
        })
        MethodTrace.exit(8550)
        return job
    }

    /**
     * The config's raw data string is handed to onFinish with the error code, unparsed.
     */
    @Suppress("KotlinConstantConditions")
    override fun devReqGetCallbackC(coroutineScope: CoroutineScope, devID: String, channelID: Int, listType: Int, callback: FinishCallback) {
        MethodTrace.enter(8717)
        DoorbellSettingProvider.reqGetConfig(coroutineScope, devID, channelID, listType, object : DevResponseCallback {
            override fun onLoading() {
                callback.onLoading()
            }

            override fun onResponse(response: DevResponse) {
                callback.onFinish(response.error, response.data)
            }
        })
        MethodTrace.exit(8717)
    }

    /**
     * Not an override. toIntOrNull parses the data string, so "12" gives 12, while missing or
     * non-numeric data gives null alongside the error code.
     */
    @Suppress("DEPRECATION")
    fun devReqGetIntegerCallback(coroutineScope: CoroutineScope, devID: String, channelID: Int, callback: ResultCallback<Int>) {
        MethodTrace.enter(8723)
        // The request runs on Dispatchers.IO and the callback is called on the main thread through
        // withContext. Other inline requests in this class follow the same split.
        coroutineScope.launch(Dispatchers.IO) {
            val response = DeviceSettingManagerImpl.reqGetIntValueSync(devID, channelID)
            withContext(Dispatchers.Main) {
                callback.callback(response.error, response.data?.toIntOrNull(), null)
            }
        }
        // Exit is traced as soon as the coroutine is launched, before any result exists. For
        // asynchronous methods the trace covers the launch only.
        MethodTrace.exit(8723)
    }

    /**
     * EarliestRecordTimeCoroutine is constructed inside the IO coroutine with the callback. The
     * result reaches the caller only through that callback.
     */
    @Suppress("DEPRECATION")
    override fun devReqGetLongCallback(coroutineScope: CoroutineScope, devID: String, channelID: Int, callback: ResultCallback<Long>) {
        MethodTrace.enter(8739)
        coroutineScope.launch(Dispatchers.IO) {
            EarliestRecordTimeCoroutine(devID, channelID, callback)
        }
        MethodTrace.exit(8739)
    }

    @Suppress("DEPRECATION")
    override fun devReqGetDoubleArray(coroutineScope: CoroutineScope, devID: String, channelID: Int, callback: ResultCallback<DoubleArray>) {
        MethodTrace.enter(8733)
        coroutineScope.launch(Dispatchers.IO) {
            // The RecordSizeOfOneDayCoroutine object is invoked after it is built (the trailing
            // parentheses). The earliest-time request above only constructs its object.
            RecordSizeOfOneDayCoroutine(devID, channelID, callback)()
        }
        MethodTrace.exit(8733)
    }

    /**
     * Builds a device-list row's solar info from a fresh battery-status query. A device whose
     * setting has the OblaVik capability uses the controller's own status, input and output watts.
     * Otherwise, or when the device is not found, buildSolarInfo derives the charging state. The
     * query's result code is ignored, so a failed query still builds a row from the model it
     * returns.
     */
    override fun devReqGetSolarInfo(coroutineScope: CoroutineScope, devID: String, channelID: Int, listType: Int, callback: (info: OblaVikInfoInDevList) -> Unit) {
        MethodTrace.enter(8160)
        // The device-info service is looked up by its ARouter path. The type check leaves setting
        // null, rather than throwing, when the route resolves to something else.
        val service = ARouter.getInstance().build("/DevInfoManager/DevInfoForSetting").navigation()
        val setting = if (service is DevInfoServiceForSetting) service else null
        val devInfo = setting?.getDeviceForSetting(devID, channelID, listType)
        OblaVikRepository.queryBatteryStatus(coroutineScope, devID, channelID, listType) { _: Int, model: BatteryStatusModel ->
            if (devInfo != null && devInfo.isSupportOblaVikCapability()) {
                // The percentage is converted once with toInt and used for both the charging state
                // and the percent text.
                val batteryPercentage = model.batteryPercentage.toInt()
                callback(OblaVikInfoInDevList(
                    SettingUtil.getSolarGeneratingState(model.status, batteryPercentage, true),
                    SettingUtil.formatPower(model.inputWatt, StringRes.unit_watt),
                    SettingUtil.formatPower(model.outputWatt, StringRes.unit_watt),
                    SettingUtil.getBatteryPercentStr(batteryPercentage)
                ))
            } else {
                // buildSolarInfo both reads and updates solarMode, so this branch changes the
                // state later rows start from.
                callback(buildSolarInfo(model, devID, channelID, listType))
            }
        }
        MethodTrace.exit(8160)
    }

    /**
     * Derives the charging state with hysteresis. Batteries reading -40 are left out. When the
     * warmest remaining battery is below 3, the state follows the net input power and flips only
     * when the difference passes 1.0 watt the other way. With no readable battery, maxTemp falls
     * back to 4, which reports not charging and resets solarMode to 0.
     */
    private fun buildSolarInfo(info: BatteryStatusModel, devID: String, channelID: Int, listType: Int): OblaVikInfoInDevList {
        MethodTrace.enter(8252)
        val tempList = arrayListOf<Int>()
        // -40 marks a battery whose temperature cannot be read
        if (info.battery1Temperature != -40) {
            tempList.add(info.battery1Temperature)
        }
        if (info.battery2Temperature != -40) {
            tempList.add(info.battery2Temperature)
        }
        if (info.battery3Temperature != -40) {
            tempList.add(info.battery3Temperature)
        }
        val maxTemp = tempList.maxOrNull() ?: 4
        // The capability check uses the manager's setting for the device, not the device-info
        // service's entry that devReqGetSolarInfo checks.
        val setting = DeviceSettingManagerImpl.getDeviceSettingByName(devID, channelID, listType)
        var curStatus = 0

        // Without the capability the input is panel current times panel voltage: 2 at 18 gives 36.
        val inputWatt = if (setting.isSupportOblaVikCapability()) {
            info.inputWatt
        } else {
            info.panelCurrent * info.panelVoltage
        }

        // The output falls back to the payload current times 12: 1.5 gives 18.
        val outputWatt = if (setting.isSupportOblaVikCapability()) {
            info.outputWatt
        } else {
            info.payloadOutPutCurrent * 12
        }

        // Example starting from solarMode 0: input 36 and output 18 differ by 18 > 1.0, so
        // charging and solarMode 3. A next call with input 18 and output 18.5 exceeds by only 0.5,
        // so it stays charging. Output 20 against input 18 (2 > 1.0) then turns it to not
        // charging.
        if (maxTemp < 3) {
            if (solarMode == 0){
                if (inputWatt - outputWatt > 1.0) {
                    curStatus = StringRes.solar_charging
                    solarMode = 3
                } else {
                    curStatus = StringRes.solar_not_charging
                    solarMode = 0
                }
            } else{
                if (outputWatt - inputWatt > 1.0) {
                    curStatus = StringRes.solar_not_charging
                    solarMode = 0
                } else {
                    curStatus = StringRes.solar_charging
                    solarMode = 3
                }
            }
        } else {
            curStatus = StringRes.solar_not_charging
            solarMode = 0
        }

        // The row shows info's own inputWatt and outputWatt, not the derived figures, which only
        // choose curStatus. curStatus is a string resource id resolved through the application.
        val oblaVik = OblaVikInfoInDevList(
            BaseApplication.instance.getString(curStatus),
            SettingUtil.formatPower(info.inputWatt, StringRes.unit_watt),
            SettingUtil.formatPower(info.outputWatt, StringRes.unit_watt),
            SettingUtil.getBatteryPercentStr(info.batteryPercentage.toInt())
        )

        MethodTrace.exit(8252)
        return oblaVik
    }

    /**
     * Answers from the last battery status OblaVikRepository holds, with no request. It returns
     * null when that status belongs to another device or channel. The device must be known to the
     * routed device-info service: a null from getDeviceForSetting throws at the !!, and the cast
     * throws if the route returns another type.
     */
    override fun devGetOblaVikInfo(devID: String, channelID: Int, listType: Int): OblaVikInfoInDevList? {
        MethodTrace.enter(8205)
        val setting = (ARouter.getInstance().build("/DevInfoManager/DevInfoForSetting").navigation() as DevInfoServiceForSetting).getDeviceForSetting(devID, channelID, listType)!!
        val info = OblaVikRepository.batteryStatus
        val ret = if (info.devID != devID || info.channelID != channelID) {
            null
        } else {
            // Same two cases as devReqGetSolarInfo, so a list row reads alike whether it comes
            // from the cache or from a fresh query.
            if (setting.isSupportOblaVikCapability()) {
                val batteryPercentage = info.batteryPercentage.toInt()
                OblaVikInfoInDevList(
                    SettingUtil.getSolarGeneratingState(info.status, batteryPercentage, true),
                    SettingUtil.formatPower(info.inputWatt, StringRes.unit_watt),
                    SettingUtil.formatPower(info.outputWatt, StringRes.unit_watt),
                    SettingUtil.getBatteryPercentStr(batteryPercentage)
                )
            } else {
                buildSolarInfo(info, devID, channelID, listType)
            }
        }
        MethodTrace.exit(8205)
        return ret
    }

    /**
     * Read from DoorbellSettingProvider's cached capability; no request is sent.
     */
    @Suppress("DEPRECATION")
    override fun devGetDoorbellCapability(devID: String, channelID: Int, listType: Int): DoorbellCapabilityBean {
        MethodTrace.enter(8507)
        val cap = DoorbellSettingProvider.getDoorbellCapability(devID, channelID, listType)
        MethodTrace.exit(8507)
        return cap
    }

    /**
     * Not an override. It resolves a city id from coordinates through the weather forecast
     * implementation. The interface's devCloudReqGetTextAndCode further down has a different
     * signature and looks the city up locally.
     */
    fun devCloudReqGetTextAndCode(coroutineScope: CoroutineScope, longitude: String, latitude: String, callback: (errorCode: Int, result: String) -> Unit) {
        MethodTrace.enter(8270)
        WeatherForecastImp.cloudReqGetCityIdByCoordinate(coroutineScope, longitude, latitude, callback)
        MethodTrace.exit(8270)
    }

    /**
     * The address is sent for geocoding, and OblaVikRepository fills the pair of strings handed to
     * callback.
     */
    override fun devReqGetPairNotify(coroutineScope: CoroutineScope, address: String, callback: (Int, Pair<String, String>) -> Unit) {
        MethodTrace.enter(8266)
        OblaVikRepository.queryCoordinatesByAddress(coroutineScope, address, callback)
        MethodTrace.exit(8266)
    }

    /**
     * Opens SettingObvaZoActivity from the fragment. isFromNetworkPage goes with it, and the
     * setting context is not touched.
     */
    override fun startFragmentBoolFlag(fragment: Fragment, deviceID: String, channelID: Int, listType: Int, isFromNetworkPage: Boolean) {
        MethodTrace.enter(9840)
        SettingObvaZoActivity.launchFromFragmentWithOptions(fragment, deviceID, channelID, listType, isFromNetworkPage)
        MethodTrace.exit(9840)
    }

    /**
     * Before the battery doorbell page opens, clearAll empties the shared setting context and
     * initDeviceSettings sets it up for this device's cloud id. The page then starts from a
     * context prepared for this device. The playback start time, event and file types and
     * defaultChannelID go to the page.
     */
    override fun startFragmentSettingActivity(fragment: Fragment, deviceID: Long, listType: Int, channelID: Int, startTime: Long, eventType: Int, fileType: Int, defaultChannelID: Int) {
        MethodTrace.enter(8357)
        SettingManagerContext.clearAll()
        SettingManagerContext.initDeviceSettings(DeviceSettingManagerImpl.findDeviceForSetting(deviceID, channelID, listType).cloudDeviceID, channelID, listType)
        BatteryDoorbellLauncher.launchFromFragmentWithChannel(fragment, deviceID, listType, channelID, startTime, eventType, fileType, defaultChannelID)
        MethodTrace.exit(8357)
    }

    /**
     * The battery doorbell's settings home opened from a message (MsgServiceLocator): the jump
     * source and low-power mode go with it, the shared settings set up for the device first.
     */
    override fun startActivityForDeviceLong(activity: Activity, deviceID: Long, channelID: Int, listType: Int, jumpFrom: Int, lowPowerMode: Int) {
        SettingManagerContext.clearAll()
        SettingManagerContext.initDeviceSettings(DeviceSettingManagerImpl.findDeviceForSetting(deviceID, channelID, listType).cloudDeviceID, channelID, listType)
        BatteryDoorbellLauncher.launchFromActivityWithJump(activity, deviceID, channelID, listType, jumpFrom, lowPowerMode)
    }

    /** No caller: the plainest body its name tells, the setting screen finished. */
    override fun closeSettingActivity(activity: Activity) {
        activity.finish()
    }

    /**
     * Same context preparation as startFragmentSettingActivity, then the battery doorbell page
     * from the fragment without playback arguments.
     */
    override fun startFragmentLong(fragment: Fragment, deviceID: Long, listType: Int, channelID: Int) {
        MethodTrace.enter(8339)
        SettingManagerContext.clearAll()
        SettingManagerContext.initDeviceSettings(DeviceSettingManagerImpl.findDeviceForSetting(deviceID, channelID, listType).cloudDeviceID, channelID, listType)
        BatteryDoorbellLauncher.launchFromFragment(fragment, deviceID, listType, channelID)
        MethodTrace.exit(8339)
    }

    /**
     * Opens the battery statistics page for the given type from the fragment. The setting context
     * is not reset here, unlike startActivityLongIntsB.
     */
    override fun startActivityWithFragment(activity: Activity, fragment: Fragment, type: Int, deviceID: Long, channelID: Int, listType: Int, isFromNetworkPage: Boolean) {
        MethodTrace.enter(7843)
        BatteryStatisticsDetailsActivity.startFromFragment(activity, fragment, type, deviceID, channelID, listType, isFromNetworkPage)
        MethodTrace.exit(7843)
    }

    /**
     * The centre control message record page for the device named by mac.
     */
    override fun startActivityWithString(activity: Activity, mac: String) {
        MethodTrace.enter(7875)
        CenterControlMessageRecordActivity.start(activity, mac)
        MethodTrace.exit(7875)
    }

    /**
     * Opens CenterControlChooseActivity from the activity; nothing else happens.
     */
    override fun showSettingDialog(activity: Activity) {
        MethodTrace.enter(7872)
        CenterControlChooseActivity.start(activity)
        MethodTrace.exit(7872)
    }

    /**
     * Opens CenterControlSendMessageActivity from the activity; nothing is dismissed here.
     */
    override fun dismissSettingDialog(activity: Activity) {
        MethodTrace.enter(7877)
        CenterControlSendMessageActivity.start(activity)
        MethodTrace.exit(7877)
    }

    /**
     * The export page gets the selected indices as chosen, along with autoUsePageSettings. The
     * setting context is not touched.
     */
    override fun startActivityWithIntList(activity: Activity, deviceID: Long, listType: Int, selectedResult: ArrayList<Int>, autoUsePageSettings: Boolean) {
        MethodTrace.enter(8503)
        TesterIPCInfoExportCameraActivity.start(activity, deviceID, listType, selectedResult, autoUsePageSettings)
        MethodTrace.exit(8503)
    }

    /**
     * Read from the setting context only, with listType before channelID; srcType is passed
     * through.
     */
    override fun devReqGetIntPolicyB(cloudDevID: String, channelID: Int, listType: Int, srcType: Boolean): Int {
        MethodTrace.enter(9874)
        val setting = SettingManagerContext.getIntSetting(cloudDevID, listType, channelID, srcType)
        MethodTrace.exit(9874)
        return setting
    }

    /**
     * The manager's channel value for the cloud device and channel; no request is sent.
     */
    override fun devGetIntFromString(cloudDeviceID: String, channelID: Int, listType: Int): Int {
        MethodTrace.enter(7884)
        val token = DeviceSettingManagerImpl.getChannelValue(cloudDeviceID, channelID, listType)
        MethodTrace.exit(7884)
        return token
    }

    /**
     * Pure computation in SettingUtil.calcType; no device state is read.
     */
    override fun devGetIntWithFlag(channelId: Int, srcType: Int, bool: Boolean, value: Int): Int {
        MethodTrace.enter(8601)
        val newType = SettingUtil.calcType(channelId, srcType, bool, value)
        MethodTrace.exit(8601)
        return newType
    }

    /**
     * The snapshot URL goes to the device settings page with the device, list type and channel.
     */
    override fun startActivityLongString(activity: Activity, deviceID: Long, listType: Int, channelID: Int, snapShotUrl: String) {
        MethodTrace.enter(7800)
        DeviceSettingActivity.startActivity(activity, deviceID, listType, channelID, snapShotUrl)
        MethodTrace.exit(7800)
    }

    /**
     * needInit decides whether the setting context is emptied and set up for this device before
     * the bottom-sheet modify page opens. With false, the page uses whatever the context already
     * holds.
     */
    override fun startActivityLongBundleFlag(activity: Activity, deviceID: Long, listType: Int, type: Int, channelID: Int, bundle: Bundle?, needInit: Boolean) {
        MethodTrace.enter(7824)
        val devInfo: DeviceForCover = DeviceSettingManagerImpl.findDeviceForSetting(deviceID, listType, channelID)
        if (needInit) {
            SettingManagerContext.clearAll()
            SettingManagerContext.initDeviceSettings(devInfo.cloudDeviceID, channelID, listType)
        }
        DeviceSettingModifyActivity.startModifyActivityFromBottomWithBundle(activity, deviceID, listType, type, channelID, bundle)
        MethodTrace.exit(7824)
    }

    /**
     * Adapts the audio manager's ResponseCallback to the caller's ResultCallback. onRequest, the
     * code, the list and the message pass through unchanged.
     */
    override fun devCloudReqGetAudioCloudDetails(coroutineScope: CoroutineScope, fileIdList: List<String>, callback: ResultCallback<List<AudioCloudDetailBean>?>) {
        MethodTrace.enter(8398)
        SettingAudioManagerImp.getAudioCloudDetails(coroutineScope, fileIdList, object : ResponseCallback<List<AudioCloudDetailBean>> {
            override fun onRequest() {
                callback.onRequest()
            }

            override fun callback(errorCode: Int, result: List<AudioCloudDetailBean>, error: String) {
                callback.callback(errorCode, result, error)
            }
        })
        MethodTrace.exit(8398)
    }

    /**
     * Keeps a flag for this firmware version of the device's channel in the manager.
     */
    override fun devSetStringBool(devID: String, channelID: Int, firmwareVersion: String, value: Boolean) {
        MethodTrace.enter(8303)
        DeviceSettingManagerImpl.setFirmwareVersionFlag(devID, channelID, firmwareVersion, value)
        MethodTrace.exit(8303)
    }

    /**
     * Answers from the manager at once, with no request.
     */
    override fun devCheckStringFlag(devID: String, channelID: Int, firmwareVersion: String): Boolean {
        MethodTrace.enter(8299)
        val flag = DeviceSettingManagerImpl.checkFirmwareVersion(devID, channelID, firmwareVersion)
        MethodTrace.exit(8299)
        return flag
    }

    override fun devCheckStringFlagB(devID: String, channelID: Int, firmwareVersion: String): Boolean {
        MethodTrace.enter(8295)
        val flag = DeviceSettingManagerImpl.checkFirmwareVersionSupport(devID, channelID, firmwareVersion)
        MethodTrace.exit(8295)
        return flag
    }

    /**
     * onLoading is forwarded and only the error code reaches onFinish; the response data is
     * dropped. tag goes to the manager with the callback.
     */
    override fun devReqSetBoolStringTagged(devID: String, channelID: Int, listType: Int, enable: Boolean, loadCallback: SimpleCallback, tag: String) {
        MethodTrace.enter(8647)
        DeviceSettingManagerImpl.reqSetEnable(devID, channelID, listType, enable, object : DevResponseCallback {
            override fun onLoading() {
                loadCallback.onLoading()
            }

            override fun onResponse(response: DevResponse) {
                loadCallback.onFinish(response.error)
            }
        }, tag)
        MethodTrace.exit(8647)
    }

    /**
     * Fetches the doorbell setting list. Only loading and the final code reach the SimpleCallback.
     */
    @Suppress("DEPRECATION")
    override fun devReqSetStringsCallback(coroutineScope: CoroutineScope, devID: String, channelID: Int, listType: Int, callback: SimpleCallback, tag: String) {
        MethodTrace.enter(8381)
        DoorbellSettingProvider.fetchSettingList(coroutineScope, devID, channelID, listType, object : DevResponseCallback {
            override fun onLoading() {
                callback.onLoading()
            }

            override fun onResponse(response: DevResponse) {
                callback.onFinish(response.error)
            }
        }, tag)
        MethodTrace.exit(8381)
    }

    /**
     * Starts a firmware upgrade for a device or, with isSubDevice, a sub-device. Error 0 maps to
     * onSuccess and any other code to onError with that code.
     */
    override fun devReqSetLongBool(coroutineScope: CoroutineScope, deviceID: Long, channelID: Int, listType: Int, isSubDevice: Boolean, callback: ExtendedCallback) {
        MethodTrace.enter(8066)
        DeviceSettingManagerImpl.reqUpgradeFirmware(coroutineScope, deviceID, channelID, listType, isSubDevice, object : DevResponseCallback {
            override fun onLoading() {
                callback.onLoading()
            }

            override fun onResponse(response: DevResponse) {
                if (response.error == 0) callback.onSuccess() else callback.onError(response.error)
            }
        })
        MethodTrace.exit(8066)
    }

    /**
     * The device answers with a result code only, which goes to callback.
     */
    @Suppress("KotlinConstantConditions")
    override fun devReqSetIntSettingNotify(coroutineScope: CoroutineScope, devID: String, channelID: Int, listType: Int, callback: (result: Int) -> Unit) {
        MethodTrace.enter(8033)
        DeviceSettingsApi.reqSetIntSetting(coroutineScope, devID, channelID, listType, callback)
        MethodTrace.exit(8033)
    }

    /**
     * Local only: the flag is stored in the setting context, listType before channelID.
     */
    override fun devSetBoolLocal(devID: String, channelID: Int, listType: Int, value: Boolean) {
        MethodTrace.enter(9878)
        SettingManagerContext.setBoolFlag(devID, listType, channelID, value)
        MethodTrace.exit(9878)
    }

    /**
     * True only when the channel's loaded detection info supports package detection. With no info
     * loaded for the channel the answer is false. Only channelID is used for the lookup.
     */
    override fun devCheckStringIntFlagC(deviceID: String, channelID: Int, listType: Int): Boolean {
        MethodTrace.enter(8468)
        val detectionInfo = SettingManagerContext.getDetectionInfo(channelID)
        val flag = detectionInfo?.isSupportPackageDet
        val isSupport = flag ?: false
        MethodTrace.exit(8468)
        return isSupport
    }

    /**
     * Decides whether to show the firmware upgrade reminder. It is never shown for an NVR.
     * Otherwise it is shown only for an online device that is the user's own and needs a firmware
     * or weak-repeater upgrade, and at most once per 7 days per key.
     */
    override fun devCheckLongFlag(deviceID: Long, channelID: Int, listType: Int): Boolean {
        MethodTrace.enter(8104)
        val context = DeviceSettingManagerImpl.findDeviceForSetting(deviceID, channelID, listType)
        if (context.isNVR){
            MethodTrace.exit(8104)
            return false
        }
        if ((context.needUpgrade() || context.batteryDoorbellWeakRepeaterNeedUpgrade()) && context.isOnline && !context.isOthers) {
            // The reminder time is kept in SharedPreferences under a key built from deviceID and
            // listType. A missing key reads 0, so the first check always passes.
            val oldRemindTime = SPUtils.getLong(BaseApplication.instance, String.format("deviceID%d_channelID%d_firmware_upgrade_remind_time", deviceID, listType), 0)
            val nowTime = TPTimeUtils.getCalendarInGMTByTimeZone().time.time
            // 7 * 86400 * 1000 is 604,800,000 ms. A reminder stored at time T allows the next one
            // at T + 604,800,000 or later. The 86400L literal makes the product a Long, like
            // nowTime.
            val period = nowTime - oldRemindTime
            // remind at most once a week
            if (period >= 7 * 86400L * 1000) {
                // The new time is written only when the reminder is shown, so a check that returns
                // false does not push the next one back.
                SPUtils.putLong(BaseApplication.instance, String.format("deviceID%d_channelID%d_firmware_upgrade_remind_time", deviceID, listType), nowTime)
                MethodTrace.exit(8104)
                return true
            }
            MethodTrace.exit(8104)
            return false
        }
        MethodTrace.exit(8104)
        return false
    }

    /**
     * Reminds the user to activate NVR channels. It applies only to a strict NVR that is the
     * user's own, when any channel is active but has no password. It fires at most once per 24
     * hours per deviceID.
     */
    override fun devCheckLongIntFlag(deviceID: Long, listType: Int): Boolean {
        MethodTrace.enter(8455)
        val setting = DeviceSettingManagerImpl.getDeviceSetting(deviceID, listType)
        if (setting.isStrictNVRDevice() && !setting.isOthers){
            var needActivate = false
            // The loop sets needActivate on any matching channel and does not stop early; one
            // match is enough for the result.
            for(item in setting.getChannelList()) {
                if (item.isActive() && !item.isHasPwd()) {
                    needActivate = true
                }
            }
            if (needActivate){
                // 86400 * 1000 = 86,400,000 ms. This key holds deviceID only, without the list
                // type.
                val oldRemindTime = SPUtils.getLong(BaseApplication.instance, String.format("deviceID%d_activate_chm_remind_time", deviceID), 0)
                val nowTime = TPTimeUtils.getCalendarInGMTByTimeZone().time.time
                val period = nowTime - oldRemindTime
                // remind at most once a day
                if (period >= 86400L * 1000) {
                    SPUtils.putLong(BaseApplication.instance, String.format("deviceID%d_activate_chm_remind_time", deviceID), nowTime)
                    MethodTrace.exit(8455)
                    return true
                }
            }
        }
        MethodTrace.exit(8455)
        return false
    }

    /**
     * Same lookup as devCheckStringIntFlagC, for people-visit detection. It is false when no
     * detection info is loaded for the channel.
     */
    @Suppress("DEPRECATION")
    override fun devCheckIntFlag(deviceID: String, channelID: Int, listType: Int): Boolean {
        MethodTrace.enter(8464)
        val detectionInfo = SettingManagerContext.getDetectionInfo(channelID)
        val flag = detectionInfo?.isSupportPeopleVisitDet
        val isSupport = flag ?: false
        MethodTrace.exit(8464)
        return isSupport
    }

    /**
     * Same lookup for disassemble detection, false with no info loaded.
     */
    @Suppress("DEPRECATION")
    override fun devCheckStringIntFlag(deviceID: String, channelID: Int, listType: Int): Boolean {
        MethodTrace.enter(8486)
        val detectionInfo = SettingManagerContext.getDetectionInfo(channelID)
        val flag = detectionInfo?.isSupportDisassembleDet
        val isSupport = flag ?: false
        MethodTrace.exit(8486)
        return isSupport
    }

    /**
     * True when the channel supports none of disassemble, people-visit and PIR detection. With no
     * info loaded, a freshly built DetectionInfoBean is judged instead.
     */
    @Suppress("DEPRECATION")
    override fun devCheckStringIntFlagB(deviceID: String, channelID: Int, listType: Int): Boolean {
        MethodTrace.enter(8479)
        val detectionInfo = SettingManagerContext.getDetectionInfo(channelID) ?: DetectionInfoBean()
        val noDetection = !detectionInfo.isSupportDisassembleDet && !detectionInfo.isSupportPeopleVisitDet && !detectionInfo.isSupportPirDet
        MethodTrace.exit(8479)
        return noDetection
    }

    /**
     * Local only: the IP is kept in the setting context for the device's channel.
     */
    override fun devSetStringValue(devID: String, channelID: Int, ip: String) {
        MethodTrace.enter(8490)
        SettingManagerContext.setDeviceIp(devID, channelID, ip)
        MethodTrace.exit(8490)
    }

    @Suppress("DEPRECATION")
    override fun devReqGetStringNotify(coroutineScope: CoroutineScope, deviceID: Long, listType: Int, callback: (json: String) -> Unit) {
        MethodTrace.enter(8496)
        // The device's WAN address (the upgrade list's missing IPs), "" on failure: WanStatusCallback
        // keeps it and hands it on.
        DeviceSettingManagerImpl.loadTaskStatus(coroutineScope, deviceID, listType, WanStatusCallback(deviceID, listType, callback))
        MethodTrace.exit(8496)
    }

    /**
     * Not an override. It asks the device to reboot and reports loading and the error code through
     * LoadCallback.
     */
    @Suppress("DEPRECATION")
    fun devSetStringIntCallback(devID: String, channelID: Int, callback: LoadCallback) {
        MethodTrace.enter(8500)
        DeviceSettingManagerImpl.reqRebootDevice(devID, channelID, object : DevResponseCallback {
            override fun onLoading() {
                callback.onLoading()
            }

            override fun onResponse(response: DevResponse) {
                callback.onFinish(response.error)
            }
        })
        MethodTrace.exit(8500)
    }

    /**
     * Opens the device music player page; the music state it shows lives in MusicStore.
     */
    override fun startActivityLongInts(activity: Activity, deviceID: Long, channelID: Int, listType: Int) {
        MethodTrace.enter(7998)
        DeviceMusicPlayerActivity.start(activity, deviceID, channelID, listType)
        MethodTrace.exit(7998)
    }

    /**
     * No device id here: the modify page gets listType, type and the bundle only, and the setting
     * context is not touched.
     */
    override fun startActivityIntBundle(activity: Activity, listType: Int, type: Int, bundle: Bundle) {
        MethodTrace.enter(7829)
        DeviceSettingModifyActivity.startModifyActivityFromBottom(activity, listType, type, bundle)
        MethodTrace.exit(7829)
    }

    /**
     * Context emptied and set up by cloud id, then the battery doorbell page opened from an
     * activity.
     */
    override fun startActivityLongIntsA(activity: Activity, deviceID: Long, listType: Int, channelID: Int) {
        MethodTrace.enter(8346)
        SettingManagerContext.clearAll()
        SettingManagerContext.initDeviceSettings(DeviceSettingManagerImpl.findDeviceForSetting(deviceID, channelID, listType).cloudDeviceID, channelID, listType)
        BatteryDoorbellLauncher.launchFromActivity(activity, deviceID, listType, channelID)
        MethodTrace.exit(8346)
    }

    /**
     * Here the context is set up with the device's devID, not its cloud id, before the battery
     * statistics page opens.
     */
    override fun startActivityLongIntsB(activity: Activity, deviceID: Long, listType: Int, channelID: Int) {
        MethodTrace.enter(8374)
        SettingManagerContext.clearAll()
        SettingManagerContext.initDeviceSettings(DeviceSettingManagerImpl.findDeviceForSetting(deviceID, channelID, listType).devID, channelID, listType)
        BatteryStatisticsDetailsActivity.startForBattery(activity, deviceID, channelID, listType)
        MethodTrace.exit(8374)
    }

    /**
     * Opens the tester's IPC device settings page with no context preparation.
     */
    override fun startActivityLongIntsD(activity: Activity, deviceID: Long, listType: Int, channelID: Int) {
        MethodTrace.enter(7848)
        TesterIPCDeviceSettingActivity.startActivity(activity, deviceID, listType, channelID)
        MethodTrace.exit(7848)
    }

    /**
     * Opens the device settings page for the device, list type and channel. startActivityIntLong
     * routes here.
     */
    override fun startActivityLongIntsC(activity: Activity, deviceID: Long, listType: Int, channelID: Int) {
        MethodTrace.enter(7793)
        DeviceSettingActivity.startActivity(activity, deviceID, listType, channelID)
        MethodTrace.exit(7793)
    }

    /**
     * Context emptied and set up by cloud id, then the modify page of the given type.
     */
    override fun startActivityLongPlus(activity: Activity, deviceID: Long, listType: Int, type: Int, channelID: Int) {
        MethodTrace.enter(7807)
        SettingManagerContext.clearAll()
        SettingManagerContext.initDeviceSettings(DeviceSettingManagerImpl.findDeviceForSetting(deviceID, listType, channelID).cloudDeviceID, channelID, listType)
        DeviceSettingModifyActivity.startModifyActivity(activity, deviceID, listType, type, channelID)
        MethodTrace.exit(7807)
    }

    /**
     * Verification-code password change page from an activity; startActivityStringIntsB opens the
     * same page.
     */
    override fun startActivityStringInts(activity: Activity, deviceID: String, channelID: Int, listType: Int) {
        MethodTrace.enter(7853)
        SettingModifyDevPwdByVerifyCodeActivity.startFromActivity(activity, deviceID, channelID, listType)
        MethodTrace.exit(7853)
    }

    /**
     * The same page started from a fragment, so the fragment receives its result.
     */
    override fun startFragmentStringInts(fragment: Fragment, deviceID: String, channelID: Int, listType: Int) {
        MethodTrace.enter(7858)
        SettingModifyDevPwdByVerifyCodeActivity.startFromFragment(fragment, deviceID, channelID, listType)
        MethodTrace.exit(7858)
    }

    /**
     * Opens the device settings page with only the network-page flag; no device is named.
     */
    override fun setActivityFlag(activity: Activity, isFromNetworkPage: Boolean) {
        MethodTrace.enter(7815)
        DeviceSettingActivity.startActivity(activity, isFromNetworkPage)
        MethodTrace.exit(7815)
    }

    /**
     * Context emptied and set up by cloud id, then the modify page opened through the fragment
     * with type and bundle. startActivityFragmentBundle routes here.
     */
    override fun startSettingActivityWithBundleBool(activity: Activity, fragment: Fragment, deviceID: Long, channelID: Int, listType: Int, type: Int, bundle: Bundle?) {
        MethodTrace.enter(7812)
        SettingManagerContext.clearAll()
        SettingManagerContext.initDeviceSettings(DeviceSettingManagerImpl.findDeviceForSetting(deviceID, listType, channelID).cloudDeviceID, channelID, listType)
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(activity, fragment, deviceID, channelID, listType, type, bundle)
        MethodTrace.exit(7812)
    }

    /**
     * Opens the OSD info page with the optional bundle; the setting context is not touched.
     */
    override fun startSettingOsdInfoActivity(activity: Activity, deviceID: Long, channelID: Int, listType: Int, bundle: Bundle?) {
        MethodTrace.enter(8637)
        SettingOsdInfoActivity.startActivity(activity, deviceID, channelID, listType, bundle)
        MethodTrace.exit(8637)
    }

    /**
     * Logs into the device by mac with the user name and password off the main thread. The error
     * code comes back on the main thread, and coroutineScope is also handed to the sync login.
     */
    override fun devReqSetStringsNotify(coroutineScope: CoroutineScope, mac: String, username: String, password: String, callback: (errorCode: Int) -> Unit) {
        MethodTrace.enter(8513)
        coroutineScope.launch(Dispatchers.IO) {
            val errorCode = DeviceSettingManagerImpl.reqLoginDeviceSync(coroutineScope, mac, username, password)
            withContext(Dispatchers.Main) {
                callback(errorCode)
            }
        }
        MethodTrace.exit(8513)
    }

    /** An added camera's channel shown again (inactive false) on an NVR that hides inactive channels: the store's per-channel hide flag. */
    override fun updateChannelInactive(devId: String, channelId: Int, listType: Int, inactive: Boolean) {
        SettingManagerContext.setIsHideChannel(devId, channelId, listType, inactive)
    }

    /** The device's disks read again (harddisk_manage hd_info), as the NVR add's disk pages reload them before listing. */
    override fun loadDeviceCover(scope: CoroutineScope, devId: String, listType: Int, channelId: Int, callback: SimpleCallback) {
        DeviceSettingManagerImpl.requestSdcardStatus(scope, devId, channelId, listType, callback)
    }

    /**
     * Clears the device list manager's cache; the next read is left to that manager.
     */
    override fun clearDeviceCache() {
        MethodTrace.enter(8307)
        DeviceListManagerProvider.getDeviceListManager().clearCache()
        MethodTrace.exit(8307)
    }

    override fun isAuthenticationRequired(cloudDeviceID: String, channelID: Int): Boolean {
        // As the message pages judge it: encryption on, and no "/dev<devID>/IsAuthenticationCompleted" yet.
        val device = DeviceSettingManagerImpl.findDeviceSetting(cloudDeviceID, 0) ?: return false
        // The lookup uses channel 0 whatever channelID is given, and a device the manager does not
        // have needs no authentication. Example: encryption supported and on, with nothing stored
        // under the key for devID, gives true. Once true is stored there, the answer is false.
        return device.isSupportMediaEncrypt() && device.getMediaEncryptStatus() && !SPUtils.getBoolean(
            BaseApplication.instance, String.format("/dev%s/IsAuthenticationCompleted", device.devID), false
        )
    }

    /**
     * Asks the device list manager to refresh its list; nothing is returned to the caller.
     */
    override fun refreshDeviceList() {
        MethodTrace.enter(8305)
        DeviceListManagerProvider.getDeviceListManager().refreshDeviceList()
        MethodTrace.exit(8305)
    }

    /**
     * Channel -1 is used both to find the device and to set up the context, so the forced-removal
     * page works on the whole device.
     */
    override fun startActivityLongBool(activity: Activity, deviceID: Long, listType: Int, isFromNetworkPage: Boolean) {
        MethodTrace.enter(7864)
        SettingManagerContext.clearAll()
        SettingManagerContext.initDeviceSettings(DeviceSettingManagerImpl.findDeviceForSetting(deviceID, listType, -1).cloudDeviceID, -1, listType)
        DeviceAddSetForcedRemovalActivity.start(activity, deviceID, listType, isFromNetworkPage)
        MethodTrace.exit(7864)
    }

    /**
     * The flag is stored in the manager for deviceID.
     */
    override fun setDeviceGroupFlag(flag: Boolean, deviceID: String) {
        MethodTrace.enter(8022)
        DeviceSettingManagerImpl.setDeviceFlag(flag, deviceID)
        MethodTrace.exit(8022)
    }

    /**
     * Updates the alias of the device or channel in the device-info service. devSetStringsLocal
     * routes here.
     */
    override fun setDeviceAttributes(devID: String, cloudDeviceID: String?, channelID: Int, listType: Int, alias: String) {
        MethodTrace.enter(8124)
        ServiceLocator.getDevInfoServiceForSetting().updateDeviceConfig(devID, cloudDeviceID, channelID, listType, alias)
        MethodTrace.exit(8124)
    }

    /**
     * Stored in ConfigManager for whoever reads the refresh flag.
     */
    override fun setRefreshFlag(flag: Boolean) {
        MethodTrace.enter(9967)
        ConfigManager.setRefreshFlag(flag)
        MethodTrace.exit(9967)
    }

    /**
     * Not an override. It starts the device's upgrade; error 0 maps to onSuccess and any other
     * code to onError.
     */
    fun setUpgradeCallbackLong(deviceID: Long, listType: Int, upgradeCallback: ExtendedCallback) {
        MethodTrace.enter(8072)
        DeviceSettingManagerImpl.reqStartUpgrade(deviceID, listType, object : DevResponseCallback {
            override fun onLoading() {
                upgradeCallback.onLoading()
            }

            override fun onResponse(response: DevResponse) {
                if (response.error == 0) upgradeCallback.onSuccess() else upgradeCallback.onError(response.error)
            }
        })
        MethodTrace.exit(8072)
    }

    /**
     * The current song is stored in the MusicStore singleton and read back by getSingleMusicInfo.
     * null leaves no song stored.
     */
    override fun setSingleMusicInfo(info: SingleMusicInfo?) {
        MethodTrace.enter(9954)
        MusicStore.getInstance().currentMusic = info
        MethodTrace.exit(9954)
    }

    /**
     * The value is stored as MusicStore.position.
     */
    override fun setCurrentDeviceType(position: Int) {
        MethodTrace.enter(9962)
        MusicStore.getInstance().position = position
        MethodTrace.exit(9962)
    }

    override fun devSetIntSettingsLocal(devID: String, channelID: Int, listType: Int, value: Int) {
        MethodTrace.enter(8831)
        // The preview motor panel's PTZ speed step, kept as the setting context's last PTZ speed.
        SettingManagerContext.setLastPtzSpeed(value)
        MethodTrace.exit(8831)
    }

    /**
     * Formats the named disks. RequestListener's onRequest stands for loading, and onFinish gets
     * the error code. tag goes to the manager with the callback.
     */
    override fun devSetLongListB(deviceID: Long, listType: Int, diskNames: ArrayList<String>, loadCallback: RequestListener, tag: String) {
        MethodTrace.enter(7979)
        DeviceSettingManagerImpl.reqFormatDisks(deviceID, listType, diskNames, object : DevResponseCallback {
            override fun onLoading() {
                loadCallback.onRequest()
            }

            override fun onResponse(response: DevResponse) {
                loadCallback.onFinish(response.error)
            }
        }, tag)
        MethodTrace.exit(7979)
    }

    /**
     * Syncs the device time; the last argument to setDeviceTime is always false from here.
     */
    override fun devSetLongIntString(deviceID: Long, listType: Int, channelID: Int, tag: String) {
        MethodTrace.enter(8061)
        DeviceSettingManagerImpl.setDeviceTime(deviceID, listType, channelID, tag, false)
        MethodTrace.exit(8061)
    }

    /**
     * The count comes from the device list manager as it stands.
     */
    override fun getDeviceCount(): Int {
        MethodTrace.enter(9880)
        val nums = DeviceListManagerProvider.getDeviceListManager().getDeviceCount()
        MethodTrace.exit(9880)
        return nums
    }

    /**
     * The pair from getMsgPushEnabled is returned as it is: first the code, then whether message
     * push is on, as checkPhoneSetting reads it.
     */
    override fun getDeviceOnlineStatus(device: DeviceForList, channelID: Int): Pair<Int, Boolean> {
        MethodTrace.enter(8873)
        val status = SettingMsgDetectionImp.getMsgPushEnabled(device, channelID)
        MethodTrace.exit(8873)
        return status
    }

    /**
     * True when the device list manager reports a cloud account.
     */
    override fun isCloudEnabled(): Boolean {
        MethodTrace.enter(10006)
        val enabled = DeviceListManagerProvider.getDeviceListManager().hasCloudAccount()
        MethodTrace.exit(10006)
        return enabled
    }

    /**
     * True only when the first signed-in account's device-add config file parses with sonicType 1.
     * An empty account list puts an empty account name in the path. A missing, empty or unparsed
     * file gives false.
     */
    override fun isSettingEnabled(): Boolean {
        MethodTrace.enter(8567)
        val list: List<UserBean> = ServiceLocator.getAccountService().getUserList()
        var flag = false
        val accountName = if (list.isEmpty()) "" else list[0].userName
        // The path is the files directory, a separator, the account name, then the constants'
        // multi-version directory and device-add config file.
        val fileToString = StringUtils.getFileToString(BaseApplication.instance.filesDir.absolutePath + File.separator + accountName + IPCAppBaseConstants.multiVersionDir + IPCAppBaseConstants.deviceAddConfigFile)
        if (!TextUtils.isEmpty(fileToString)) {
            val deviceAddVoice = TPGson.fromJson(fileToString, DeviceAddVoice::class.java)
            if (deviceAddVoice != null && deviceAddVoice.sonicType == 1) {
                flag = true
            }
        }
        MethodTrace.exit(8567)
        return flag
    }

    /**
     * Answers from ConfigManager at once.
     */
    @Suppress("KotlinConstantConditions")
    override fun isSupportedByDevice(): Boolean {
        MethodTrace.enter(8823)
        val supported = ConfigManager.isSupported()
        MethodTrace.exit(8823)
        return supported
    }

    /**
     * Product names for the product types. The response data string goes to the callback as it is,
     * with the error text null.
     */
    @Suppress("DEPRECATION")
    override fun devReqGetStringArray(productTypeArray: IntArray, callback: ResultCallback<String>, tag: String) {
        MethodTrace.enter(8046)
        DeviceSettingManagerImpl.reqGetProductNames(productTypeArray, object : DevResponseCallback {
            override fun onLoading() {
                callback.onRequest()
            }

            override fun onResponse(response: DevResponse) {
                callback.callback(response.error, response.data, null)
            }
        }, tag)
        MethodTrace.exit(8046)
    }

    /**
     * Verifies pwd against the device; only loading and the error code are reported.
     */
    @Suppress("DEPRECATION")
    override fun devReqSetStringTagged(devID: String, channelID: Int, listType: Int, pwd: String, callback: SimpleCallback, tag: String) {
        MethodTrace.enter(8422)
        DeviceSettingManagerImpl.reqVerifyPassword(devID, channelID, listType, pwd, object : DevResponseCallback {
            override fun onLoading() {
                callback.onLoading()
            }

            override fun onResponse(response: DevResponse) {
                callback.onFinish(response.error)
            }
        }, tag)
        MethodTrace.exit(8422)
    }

    /**
     * Reads the channel's image switch. onLoading is called at once on the caller's thread, then
     * the request runs on coroutineScope and asks for one module only. The raw data and the code
     * go to onFinish. The Job returned lets the caller cancel the request.
     */
    @Suppress("KotlinConstantConditions")
    override fun devReqGetTypedCallbackJob(coroutineScope: CoroutineScope, devID: String, channelID: Int, listType: Int, loadCallback: FinishCallback): Job? {
        MethodTrace.enter(8545)
        loadCallback.onLoading()
        val getSwitch = ImageComfigGet()
        // getChannelSensorName picks the module name for this channel, which becomes the only
        // entry of the image get list.
        val moduleName = TPDeviceInfoStorageContext.getChannelSensorName(devID, channelID, listType, false, "switch")
        val list = ArrayList<String>()
        list.add(moduleName)
        getSwitch.image = CommonGetBean(list)
        // Only onSuccess is given here; no onException handler is passed.
        val job = RequestExecutor.executeSingleRequestWithScope(
            scope = coroutineScope,
            request = { TPDeviceInfoStorageContext.sendRequest(devID, channelID, listType, getSwitch) },
            onSuccess = { response: DevResponse -> loadCallback.onFinish(response.error, response.data) }
        )
        MethodTrace.exit(8545)
        return job
    }

    /**
     * Changes only the main stream's resolution: the stream-0 bean gets the new resolutionStr and
     * is sent for channelID. getVideoInfo(0) must have been loaded, since the !! throws on null.
     */
    @Suppress("DEPRECATION")
    override fun devReqSetBoolsNotify(coroutineScope: CoroutineScope, deviceId: String, channelID: Int, listType: Int, resolutionStr: String, callback: (result: Int) -> Unit) {
        MethodTrace.enter(9997)
        val manager = DeviceSettingManagerImpl
        val bean: DeviceVideoInfoBean = manager.getVideoInfo(0)!!
        // The returned bean is changed in place before sending; requestSetResolution sends a
        // copy() instead.
        bean.resolutionStr = resolutionStr
        manager.devReqSetVideoInfo(intArrayOf(channelID), coroutineScope, deviceId, listType, bean, 0, object : DevResponseCallback {
            override fun onLoading() {}

            override fun onResponse(response: DevResponse) {
                callback(response.error)
            }
        })
        MethodTrace.exit(9997)
    }

    /**
     * LowPowerKeepAliveCallback wraps the ProgressCallback for the cloud status fetch.
     */
    @Suppress("DEPRECATION")
    override fun devReqSetWithCallbackF(coroutineScope: CoroutineScope, devID: String, channelID: Int, listType: Int, callback: ProgressCallback) {
        MethodTrace.enter(8605)
        DoorbellSettingProvider.fetchCloudStatus(coroutineScope, devID, channelID, listType, LowPowerKeepAliveCallback(callback))
        MethodTrace.exit(8605)
    }

    /**
     * Checks the calibration status for the given horizontal and vertical values. Each non-null
     * value is converted with CalibValueUtils and sent as a string; a null one is sent as null.
     * The reply's data is parsed with toIntOrNull and given with the code on the main thread.
     */
    @Suppress("DEPRECATION")
    override fun devReqGetIntegerPair(coroutineScope: CoroutineScope, devID: String, horizontal: Int?, vertical: Int?, channelID: Int, loadCallback: ResultCallback<Int>) {
        MethodTrace.enter(8791)
        val horizontalValue = if (horizontal != null) CalibValueUtils.convertValue(horizontal).toString() else null
        val verticalValue = if (vertical != null) CalibValueUtils.convertValue(vertical).toString() else null
        val reqBean = CheckCalibStatusReqBean(horizontalValue, verticalValue)
        val checkStatus = CheckCalibStatus(reqBean)
        val request = ReqGetCalibrateStatus(checkStatus)
        coroutineScope.launch(Dispatchers.IO) {
            val response = TPDeviceInfoStorageContext.sendRequest(devID, -1, channelID, request, false)
            withContext(Dispatchers.Main) {
                loadCallback.callback(response.error, response.data?.toIntOrNull(), null)
            }
        }
        MethodTrace.exit(8791)
    }

    /**
     * Synchronous: returns the value setLowPowerWakeup gives for the device and channel.
     */
    override fun devGetIntValue(deviceID: String, channelID: Int, listType: Int): Int {
        MethodTrace.enter(8810)
        val value = TPDeviceInfoStorageContext.setLowPowerWakeup(deviceID, channelID, listType)
        MethodTrace.exit(8810)
        return value
    }

    /**
     * Loads the status of the one channel. callback gets the code, the response data (or "") in
     * the errorMsg place, and always an empty list.
     */
    override fun devReqGetStatusList(coroutineScope: CoroutineScope, deviceId: String, channelID: Int, listType: Int, callback: (result: Int, errorMsg: String, statusList: List<String>) -> Unit) {
        MethodTrace.enter(9988)
        DeviceSettingManagerImpl.reqLoadChannelsStatus(coroutineScope, deviceId, listType, intArrayOf(channelID), object : DevResponseCallback {
            override fun onLoading() {}

            override fun onResponse(response: DevResponse) {
                callback(response.error, response.data ?: "", emptyList())
            }
        })
        MethodTrace.exit(9988)
    }

    /**
     * Loads the cloud upload plan. checkTimePlan and reqToggleDeviceStorage load the same plan.
     */
    override fun devReqGetIntCallbackD(coroutineScope: CoroutineScope, devId: String, channelID: Int, listType: Int, callback: SimpleCallback) {
        MethodTrace.enter(8820)
        CloudStoragePlanRepo.loadUploadPlan(coroutineScope, devId, channelID, listType, object : DevResponseCallback {
            override fun onLoading() {
                callback.onLoading()
            }

            override fun onResponse(response: DevResponse) {
                callback.onFinish(response.error)
            }
        })
        MethodTrace.exit(8820)
    }

    /**
     * Pure conversion in SettingUtil; no device state is read.
     */
    override fun getIntByInt(value: Int): Int {
        MethodTrace.enter(9870)
        val result = SettingUtil.convertIntValue(value)
        MethodTrace.exit(9870)
        return result
    }

    /**
     * Returns the cached lamp capability, or a new default LampCapabilityBean when the context has
     * none, so callers never get null.
     */
    override fun devGetLampCapability(devId: String, channelID: Int, listType: Int): LampCapabilityBean {
        MethodTrace.enter(8829)
        val capacity = SettingManagerContext.getLampCapability(devId, listType, channelID)
        val result = capacity ?: LampCapabilityBean()
        MethodTrace.exit(8829)
        return result
    }

    /**
     * Sets the two switches in one request; only loading and the code are forwarded.
     */
    override fun devReqSetBoolPair(devID: String, channelID: Int, enable: Boolean, inform: Boolean, tag: String, callback: SimpleCallback) {
        MethodTrace.enter(8051)
        DeviceSettingManagerImpl.reqSetBoolPair(devID, channelID, enable, inform, object : DevResponseCallback {
            override fun onLoading() {
                callback.onLoading()
            }

            override fun onResponse(response: DevResponse) {
                callback.onFinish(response.error)
            }
        }, tag)
        MethodTrace.exit(8051)
    }

    /**
     * StorageInfoLoader turns the manager's result into the DevStorageInfoForMsg list for
     * callback.
     */
    override fun devReqGetStorageMsgList(coroutineScope: CoroutineScope, devID: String, channelID: Int, callback: RequestCallback<ArrayList<DevStorageInfoForMsg>>) {
        MethodTrace.enter(7915)
        DeviceSettingManagerImpl.reqLoadStorageInfos(coroutineScope, devID, channelID, StorageInfoLoader(callback))
        MethodTrace.exit(7915)
    }

    /**
     * The manager takes groupId, value and then type; only loading and the code are forwarded.
     */
    override fun devReqSetLongGroup(coroutineScope: CoroutineScope, deviceID: Long, type: Int, channelID: Int, listType: Int, groupId: Int, value: Int, loadCallback: SimpleCallback) {
        MethodTrace.enter(8552)
        DeviceSettingManagerImpl.reqSetGroupConfig(coroutineScope, deviceID, channelID, listType, groupId, value, type, object : DevResponseCallback {
            override fun onLoading() {
                loadCallback.onLoading()
            }

            override fun onResponse(response: DevResponse) {
                loadCallback.onFinish(response.error)
            }
        })
        MethodTrace.exit(8552)
    }

    /**
     * Formatting only, in SettingUtil.
     */
    override fun devGetStringByInts(first: Int, second: Int): String {
        MethodTrace.enter(8599)
        val value = SettingUtil.formatIntPair(first, second)
        MethodTrace.exit(8599)
        return value
    }

    override fun devGetStringByLong(value: Long): String {
        MethodTrace.enter(7955)
        val result = SettingUtil.formatLong(value)
        MethodTrace.exit(7955)
        return result
    }

    override fun devGetStringByInt(value: Int): String {
        MethodTrace.enter(9869)
        val result = SettingUtil.getTypeString(value)
        MethodTrace.exit(9869)
        return result
    }

    /**
     * Config read: loading and the code are forwarded, and the data stays with the manager.
     */
    @Suppress("DEPRECATION")
    override fun devReqGetIntCallbackE(coroutineScope: CoroutineScope, devId: String, channelID: Int, listType: Int, loadCallback: SimpleCallback) {
        MethodTrace.enter(8658)
        DeviceSettingManagerImpl.reqGetConfig(coroutineScope, devId, channelID, listType, object : DevResponseCallback {
            override fun onLoading() {
                loadCallback.onLoading()
            }

            override fun onResponse(response: DevResponse) {
                loadCallback.onFinish(response.error)
            }
        })
        MethodTrace.exit(8658)
    }

    /**
     * SetPwdRequest is constructed inside an IO coroutine with the old and new password and the
     * callback. The callback is answered through that object, not here.
     */
    override fun devReqSetStringsFive(coroutineScope: CoroutineScope, devID: String, channelID: Int, oldPwd: String, newPwd: String, callback: SimpleCallback) {
        MethodTrace.enter(9807)
        coroutineScope.launch(Dispatchers.IO) { SetPwdRequest(devID, channelID, oldPwd, newPwd, callback) }
        MethodTrace.exit(9807)
    }

    /**
     * Passes calibGroupMap and the SimpleCallback to stopCalibrate unchanged.
     */
    override fun devReqSetIntMapSettingsWithCallback(coroutineScope: CoroutineScope, devID: String, channelID: Int, listType: Int, calibGroupMap: Map<Int, Int>, loadCallback: SimpleCallback) {
        MethodTrace.enter(8774)
        DeviceSettingManagerImpl.stopCalibrate(coroutineScope, devID, channelID, listType, calibGroupMap, loadCallback)
        MethodTrace.exit(8774)
    }

    /**
     * Sets the message detection switch; null goes in the manager's argument after enable.
     */
    override fun devReqSetIntBoolCallback(coroutineScope: CoroutineScope, devID: String, channelID: Int, listType: Int, enable: Boolean, loadCallback: SimpleCallback) {
        MethodTrace.enter(7993)
        SettingMsgDetectionImp.reqSetEnable(coroutineScope, devID, channelID, listType, enable, null, object : DevResponseCallback {
            override fun onLoading() {
                loadCallback.onLoading()
            }

            override fun onResponse(response: DevResponse) {
                loadCallback.onFinish(response.error)
            }
        })
        MethodTrace.exit(7993)
    }

    /**
     * Sets one integer detection config value; loading and the code are forwarded.
     */
    override fun devReqSetIntSettingFour(coroutineScope: CoroutineScope, devID: String, channelID: Int, listType: Int, value: Int, loadCallback: SimpleCallback) {
        MethodTrace.enter(7985)
        SettingMsgDetectionImp.reqSetIntConfig(coroutineScope, devID, channelID, listType, value, object : DevResponseCallback {
            override fun onLoading() {
                loadCallback.onLoading()
            }

            override fun onResponse(response: DevResponse) {
                loadCallback.onFinish(response.error)
            }
        })
        MethodTrace.exit(7985)
    }

    /**
     * StorageListCallback turns the manager's result into the file list's storage entries.
     */
    @Suppress("DEPRECATION")
    override fun devGetStorageFileList(coroutineScope: CoroutineScope, devID: String, channelID: Int, listType: Int, callback: RequestCallback<ArrayList<DevStorageInfoForFileList>>) {
        MethodTrace.enter(7933)
        DeviceSettingManagerImpl.reqLoadStorageInfos(coroutineScope, devID, listType, StorageListCallback(callback))
        MethodTrace.exit(7933)
    }

    /**
     * The ResponseCallback is passed to SharedMsgPushManager unchanged.
     */
    @Suppress("DEPRECATION")
    override fun devReqGetBooleanCallback(coroutineScope: CoroutineScope, cloudDeviceID: String, channelID: Int, callback: ResponseCallback<Boolean>) {
        MethodTrace.enter(8630)
        SharedMsgPushManager.getEnabledFlag(coroutineScope, cloudDeviceID, channelID, callback)
        MethodTrace.exit(8630)
    }

    @Suppress("DEPRECATION")
    override fun devReqGetIntCallbackC(coroutineScope: CoroutineScope, devID: String, channelID: Int, listType: Int, callback: SimpleCallback) {
        MethodTrace.enter(8754)
        // The doorbell call screen's hang-up: the button call request's hang-up (call type 1).
        ButtonCallRequester.devReqSetButtonCall(coroutineScope, devID, channelID, listType, 1, object : DevResponseCallback {
            override fun onLoading() {
                callback.onLoading()
            }

            override fun onResponse(response: DevResponse) {
                callback.onFinish(response.error)
            }
        })
        MethodTrace.exit(8754)
    }

    /**
     * Config set: loading and the code are forwarded.
     */
    @Suppress("DEPRECATION")
    override fun devReqGetWithCallbackE(coroutineScope: CoroutineScope, devId: String, channelID: Int, listType: Int, loadCallback: SimpleCallback) {
        MethodTrace.enter(8653)
        DeviceSettingManagerImpl.reqSetConfig(coroutineScope, devId, channelID, listType, object : DevResponseCallback {
            override fun onLoading() {
                loadCallback.onLoading()
            }

            override fun onResponse(response: DevResponse) {
                loadCallback.onFinish(response.error)
            }
        })
        MethodTrace.exit(8653)
    }

    /**
     * Doorbell info read; tag goes with the callback, and only loading and the code reach the
     * caller.
     */
    @Suppress("DEPRECATION")
    override fun devReqSetStringsTwo(devID: String, channelID: Int, listType: Int, callback: SimpleCallback, tag: String) {
        MethodTrace.enter(8038)
        DoorbellSettingProvider.reqGetInfo(devID, channelID, listType, object : DevResponseCallback {
            override fun onLoading() {
                callback.onLoading()
            }

            override fun onResponse(response: DevResponse) {
                callback.onFinish(response.error)
            }
        }, tag)
        MethodTrace.exit(8038)
    }

    /**
     * Opens SettingObvaZoActivity from an activity; startFragmentBoolFlag is the fragment form.
     */
    override fun startActivityStringIntsBool(activity: Activity, deviceID: String, channelID: Int, listType: Int, isFromNetworkPage: Boolean) {
        MethodTrace.enter(9834)
        SettingObvaZoActivity.launch(activity, deviceID, channelID, listType, isFromNetworkPage)
        MethodTrace.exit(9834)
    }

    /**
     * The network type string comes back with the code unchanged. devReqGetIntPairNotifyB compares
     * it with "4g".
     */
    override fun devReqGetStringNotifyB(coroutineScope: CoroutineScope, deviceId: String, channelID: Int, listType: Int, callback: (Int, String) -> Unit) {
        MethodTrace.enter(9979)
        DeviceSettingManagerImpl.reqGetNetworkType(coroutineScope, deviceId, channelID, listType, callback)
        MethodTrace.exit(9979)
    }

    /**
     * Reads the space left for multimedia upload. SpaceLeftResponseHandler turns the response into
     * callback's pair, and any exception gives (-1, 0). The SystemGet argument is the string
     * "null" as written.
     */
    @Suppress("DEPRECATION")
    override fun devReqGetIntPairNotify(coroutineScope: CoroutineScope, devID: String, channelID: Int, callback: (Int, Int) -> Unit) {
        MethodTrace.enter(9916)
        val request = ReqMultimediaUploadSpaceLeft(SystemGet("null"))
        RequestExecutor.executeSingleRequestWithScope(
            scope = coroutineScope,
            request = { MultimediaSpaceLeftCoroutine(devID, channelID, request).getResp() },
            onSuccess = SpaceLeftResponseHandler(callback),
            onException = { _: Throwable -> callback(-1, 0) }
        )
        MethodTrace.exit(9916)
    }

    /**
     * Returns the cached results of the last batch password change for the device and channel.
     */
    override fun devGetNvrBatchResults(devID: String, channelID: Int): ArrayList<NVRBatchModifyPwdResultBean> {
        MethodTrace.enter(8437)
        val results = SettingManagerContext.getBatchModifyPwdResults(devID, channelID)
        MethodTrace.exit(8437)
        return results
    }

    /**
     * Loads the message push info; only its code reaches callback.
     */
    override fun devReqGetIntNotifyE(coroutineScope: CoroutineScope, devID: String, channelID: Int, listType: Int, callback: (result: Int) -> Unit) {
        MethodTrace.enter(8026)
        SettingMsgDetectionImp.loadMsgPushInfo(coroutineScope, devID, channelID, listType, callback)
        MethodTrace.exit(8026)
    }

    /**
     * TimeMiniatureStatusHandler passes the code and the enabled flag on unchanged.
     */
    override fun devReqGetBoolNotifyC(coroutineScope: CoroutineScope, deviceId: String, channelID: Int, callback: (result: Int, value: Boolean) -> Unit) {
        MethodTrace.enter(9786)
        SettingTimeMiniatureImpl.cloudReqGetTimeMiniatureStatus(coroutineScope, deviceId, channelID, TimeMiniatureStatusHandler { errorCode: Int, enabled: Boolean ->
            callback(errorCode, enabled)
        })
        MethodTrace.exit(9786)
    }

    override fun devReqGetBoolNotifyD(coroutineScope: CoroutineScope, deviceId: String, channelID: Int, callback: (result: Int, value: Boolean) -> Unit) {
        MethodTrace.enter(9770)
        // A null enabled value from PetDetectionImp counts as false.
        PetDetectionImp.getPetDetEnabled(coroutineScope, deviceId, channelID) { errorCode: Int, enabled: Boolean? -> callback(errorCode, enabled == true) }
        MethodTrace.exit(9770)
    }

    /**
     * Reverse geocoding of the coordinates into a LocationBean.
     */
    override fun devReqGetLocationNotify(coroutineScope: CoroutineScope, lat: String, lng: String, callback: (result: Int, locationBean: LocationBean) -> Unit) {
        MethodTrace.enter(8255)
        OblaVikRepository.queryAddressByLatLng(coroutineScope, lat, lng, callback)
        MethodTrace.exit(8255)
    }

    /**
     * Reads the SIM config list off the main thread; data that does not parse to a list gives an
     * empty list. The device setting is looked up on the calling thread before the launch, and its
     * isOnline is read when the result is delivered.
     */
    override fun devReqGetSimConfigList(coroutineScope: CoroutineScope, devID: String, channelID: Int, listType: Int, callback: (Int, List<SimConfigBean>, Boolean) -> Unit) {
        MethodTrace.enter(9825)
        val setting = DeviceSettingManagerImpl.getDeviceSettingByName(devID, channelID, listType)
        coroutineScope.launch(Dispatchers.IO) {
            val response = DeviceSettingManagerImpl.reqGetSimConfigSync(devID, channelID, listType)
            val simList: List<SimConfigBean>? = TPGson.fromJson(response.data, object : TypeToken<List<SimConfigBean>>() {}.type)
            withContext(Dispatchers.Main) {
                callback(response.error, simList.orEmpty(), setting.isOnline)
            }
        }
        MethodTrace.exit(9825)
    }

    /**
     * Doorbell config set; loading and the code are forwarded.
     */
    override fun devReqSetIntsFour(coroutineScope: CoroutineScope, devID: String, channelID: Int, listType: Int, callback: SimpleCallback) {
        MethodTrace.enter(8815)
        DoorbellSettingProvider.reqSetConfig(coroutineScope, devID, channelID, listType, object : DevResponseCallback {
            override fun onLoading() {
                callback.onLoading()
            }

            override fun onResponse(response: DevResponse) {
                callback.onFinish(response.error)
            }
        })
        MethodTrace.exit(8815)
    }

    /**
     * The same battery result request as devReqGetBatteryInfo, with true fixed where that method
     * passes isDoorbellLegacy, and the raw four-value callback.
     */
    override fun devReqSetFourCallback(coroutineScope: CoroutineScope, devID: String, channelID: Int, listType: Int, callback: (result: Int, msg: String, type: String, value: Boolean) -> Unit) {
        MethodTrace.enter(8714)
        DoorbellSettingProvider.notifyBatteryResult(coroutineScope, devID, channelID, listType, true, callback)
        MethodTrace.exit(8714)
    }

    /**
     * Sets the switch; the result code goes to callback unchanged.
     */
    override fun devReqGetBooleanSetting(coroutineScope: CoroutineScope, devID: String, channelID: Int, listType: Int, enable: Boolean, callback: (result: Int) -> Unit) {
        MethodTrace.enter(9762)
        DeviceSettingManagerImpl.reqSetSwitchStatus(coroutineScope, devID, channelID, listType, enable, callback)
        MethodTrace.exit(9762)
    }

    /**
     * Button call with the caller's mode. setVoiceCallMode uses this request, and
     * devReqGetIntCallbackC makes the same call with mode 1.
     */
    override fun devReqSetIntsFive(coroutineScope: CoroutineScope, devID: String, channelID: Int, listType: Int, mode: Int, callback: SimpleCallback) {
        MethodTrace.enter(8615)
        ButtonCallRequester.devReqSetButtonCall(coroutineScope, devID, channelID, listType, mode, object : DevResponseCallback {
            override fun onLoading() {
                callback.onLoading()
            }

            override fun onResponse(response: DevResponse) {
                callback.onFinish(response.error)
            }
        })
        MethodTrace.exit(8615)
    }

    /**
     * Security bulletin status; the bean and error message come from SecurityBulletinImp as it
     * builds them.
     */
    override fun devReqGetSecurityStatus(coroutineScope: CoroutineScope, deviceId: String, channelID: Int, callback: (result: Int, checkSecurityStatus: CheckSecurityBulletinStatusBean?,errorMsg: String?) -> Unit) {
        MethodTrace.enter(9735)
        SecurityBulletinImp.checkSecurityBulletinStatus(coroutineScope, deviceId, channelID, callback)
        MethodTrace.exit(9735)
    }

    /**
     * MusicPlayerStatusCoroutine is constructed inside the IO coroutine and answers through
     * callback.
     */
    override fun devReqGetSingleMusicNotify(coroutineScope: CoroutineScope, devID: String, channelID: Int, listType: Int, callback: (Int, SingleMusicInfo?) -> Unit) {
        MethodTrace.enter(9942)
        coroutineScope.launch(Dispatchers.IO) {
            MusicPlayerStatusCoroutine(devID, channelID, listType, callback)
        }
        MethodTrace.exit(9942)
    }

    /**
     * Channel record query; the RequestCallback goes to the manager unchanged.
     */
    override fun devGetBooleanRequest(devID: String, channelID: Int, listType: Int, callback: RequestCallback<Boolean>) {
        MethodTrace.enter(7938)
        DeviceSettingManagerImpl.queryChannelRecord(devID, channelID, listType, callback)
        MethodTrace.exit(7938)
    }

    /**
     * Found by device id string, channel and list type through the manager.
     */
    override fun devGetDeviceForSetting(deviceID: String, channelID: Int, listType: Int): DeviceForSetting {
        MethodTrace.enter(8800)
        val setting = DeviceSettingManagerImpl.getDeviceSettingByName(deviceID, channelID, listType)
        MethodTrace.exit(8800)
        return setting
    }

    /**
     * The same request as loadDeviceCover.
     */
    override fun loadStorageInfos(scope: CoroutineScope, devId: String, channelId: Int, listType: Int, callback: SimpleCallback) =
        DeviceSettingManagerImpl.requestSdcardStatus(scope, devId, channelId, listType, callback)

    /**
     * SettingUtil's rule, separate from isSdCardAbnormal below.
     */
    override fun isStorageAbnormal(info: DeviceStorageInfo): Boolean = SettingUtil.isStorageAbnormal(info)

    /**
     * Returns the storage list held in the setting context, which is null when none has been
     * loaded.
     */
    override fun devGetDeviceStorageInfos(devID: String, channelID: Int, listType: Int): ArrayList<DeviceStorageInfo>? {
        MethodTrace.enter(7953)
        val list = SettingManagerContext.getStorageInfoList()
        MethodTrace.exit(7953)
        return list
    }

    /**
     * Synchronous read of the wake-up status from the storage context.
     */
    override fun devGetLowPowerWakeUpEntity(deviceID: String, channelID: Int, listType: Int): LowPowerWakeUpEntity {
        MethodTrace.enter(8807)
        val entity = TPDeviceInfoStorageContext.devReqGetWakeupStatus(deviceID, channelID, listType)
        MethodTrace.exit(8807)
        return entity
    }

    /**
     * StringRequestCallback adapts the caller's ResultCallback. extra and flag follow the callback
     * in the manager's argument order.
     */
    @Suppress("DEPRECATION")
    override fun devReqSetManyStrings(coroutineScope: CoroutineScope, devId: String, time: Long, recordType: String, clientType: String, clientId: String, ip: String, extra: String, flag: Boolean, callback: ResultCallback<String>) {
        MethodTrace.enter(8626)
        ClientRecordManagerImpl.INSTANCE.uploadClientRecord(coroutineScope, devId, time, recordType, clientType, clientId, ip, StringRequestCallback(callback), extra, flag)
        MethodTrace.exit(8626)
    }

    override fun devReqGetIntPolicy(devID: String, channelID: Int, listType: Int, flag: Boolean): Int {
        MethodTrace.enter(8640)
        // The batch upgrade's step before the upgrade: the device's basic info (its firmware version) loaded, the code returned.
        val token = DeviceSettingManagerImpl.requestBasicInfo(devID, listType, channelID, flag).error
        MethodTrace.exit(8640)
        return token
    }

    /**
     * Requests the signal strength and passes the code and signal to cb. Both branches of
     * devReqGetIntPairNotifyB end here.
     */
    private fun queryDeviceStatus(coroutineScope: CoroutineScope, devID: String, channelID: Int, listType: Int, cb: (errorCode: Int, signal: Int) -> Unit) {
        MethodTrace.enter(9865)
        DeviceSettingManagerImpl.reqGetSignalStrength(coroutineScope, devID, channelID, listType) { errorCode: Int, signal: Int ->
            cb(errorCode, signal)
        }
        MethodTrace.exit(9865)
    }

    /**
     * Reads the speaker volume on IO but reports only the error code on the main thread.
     */
    override fun devReqGetIntNotifyB(coroutineScope: CoroutineScope, devID: String, channelID: Int, listType: Int, callback: (result: Int) -> Unit) {
        MethodTrace.enter(9976)
        coroutineScope.launch(Dispatchers.IO) {
            val response = DeviceSettingManagerImpl.reqGetSpeakerVolumeSync(devID, channelID, listType)
            withContext(Dispatchers.Main) {
                callback(response.error)
            }
        }
        MethodTrace.exit(9976)
    }

    /**
     * Sets the integer value off the main thread; the manager takes value before devID.
     */
    override fun devReqSetIntSetting(coroutineScope: CoroutineScope, devID: String, channelID: Int, listType: Int, value: Int, callback: (result: Int) -> Unit) {
        MethodTrace.enter(9951)
        coroutineScope.launch(Dispatchers.IO) {
            val response = DeviceSettingManagerImpl.reqSetIntValueSync(value, devID, channelID, listType)
            withContext(Dispatchers.Main) {
                callback(response.error)
            }
        }
        MethodTrace.exit(9951)
    }

    /**
     * Sets one password on several channels. The strength level sent is 5 minus the sanity check's
     * error code, with 8 and 64 passed as the length bounds: an error code of 2 gives level 3.
     * onLoading is called at once. The request runs in a new IO scope not tied to any caller, and
     * the code arrives on the main thread.
     */
    override fun devReqModifyChannelsPwd(devID: String, listType: Int, channelIdArray: IntArray, newPwd: String, oldPwd: String, callback: LoadCallback) {
        MethodTrace.enter(8435)
        callback.onLoading()
        val pwdLevel = 5 - SanityCheckUtilImpl.sanityCheckNewDevicePassword(newPwd, 8, 64).errorCode
        CoroutineScope(Dispatchers.IO).launch {
            val errorCode = DeviceSettingManagerImpl.reqModifyChannelsPwdSync(devID, listType, channelIdArray, pwdLevel, newPwd, oldPwd)
            withContext(Dispatchers.Main) {
                callback.onFinish(errorCode)
            }
        }
        MethodTrace.exit(8435)
    }

    /**
     * Opens the passenger-flow region page at regionIndex, for editing when isEdit is true.
     */
    override fun startActivityStringIntsFlag(activity: Activity, devID: String, channelID: Int, listType: Int, regionIndex: Int, isEdit: Boolean) {
        MethodTrace.enter(10001)
        SettingPassengerFlowRegionActivity.launch(activity, devID, channelID, listType, regionIndex, isEdit)
        MethodTrace.exit(10001)
    }

    /**
     * Synchronous authentication with the password, encrypted or not; devReqCheckPassword runs the
     * same call off the main thread.
     */
    override fun devReqGetIntFromPlugin(devID: String, channelID: Int, listType: Int, password: String, isEncrypted: Boolean): Int {
        MethodTrace.enter(7892)
        val result = SettingManagerContext.requestAuthenticate(devID, channelID, listType, password, isEncrypted)
        MethodTrace.exit(7892)
        return result
    }

    /**
     * The manager takes listType before channelID, then the type and the new and old passwords.
     */
    override fun devReqModifyPwd(coroutineScope: CoroutineScope, devID: String, channelID: Int, listType: Int, type: Int, newPwd: String, oldPwd: String, callback: LoadCallback) {
        MethodTrace.enter(9801)
        DeviceSettingManagerImpl.reqModifyChannelPwd(coroutineScope, devID, listType, channelID, type, newPwd, oldPwd, object : DevResponseCallback {
            override fun onLoading() {
                callback.onLoading()
            }

            override fun onResponse(response: DevResponse) {
                callback.onFinish(response.error)
            }
        })
        MethodTrace.exit(9801)
    }

    /**
     * Sets the channel list; loading and the code are forwarded.
     */
    override fun devReqSetChannels(coroutineScope: CoroutineScope, deviceId: String, channelIds: IntArray, listType: Int, callback: SimpleCallback) {
        MethodTrace.enter(8700)
        DeviceSettingManagerImpl.reqSetChannels(coroutineScope, deviceId, channelIds, listType, object : DevResponseCallback {
            override fun onLoading() {
                callback.onLoading()
            }

            override fun onResponse(response: DevResponse) {
                callback.onFinish(response.error)
            }
        })
        MethodTrace.exit(8700)
    }

    override fun devReqGetFrameStatusList(coroutineScope: CoroutineScope, devId: String, channelID: Int, listType: Int, callback: (Int, List<BackendFrameStatus>) -> Unit) {
        MethodTrace.enter(9908)
        // A null code becomes -1 and a null list an empty one, so callback never gets nulls.
        SettingMsgDetectionImp.getBackendFrameStatus(coroutineScope, devId, channelID, listType) { retCode: Int?, statusList: List<BackendFrameStatus>? -> callback(retCode ?: -1, statusList.orEmpty()) }
        MethodTrace.exit(9908)
    }

    /**
     * Not an override. It checks for an upgrade; error 0 maps to onSuccess and others to onError.
     */
    fun devReqCheckUpgrade(deviceID: Long, listType: Int, upgradeCallback: ExtendedCallback) {
        MethodTrace.enter(8068)
        DeviceSettingManagerImpl.reqCheckUpgrade(deviceID, listType, object : DevResponseCallback {
            override fun onLoading() {
                upgradeCallback.onLoading()
            }

            override fun onResponse(response: DevResponse) {
                if (response.error == 0) upgradeCallback.onSuccess() else upgradeCallback.onError(response.error)
            }
        })
        MethodTrace.exit(8068)
    }

    /**
     * StudyCareStatusHandler passes the code, the enabled flag and the supported flag on in that
     * order.
     */
    override fun devReqGetTripleStatus(coroutineScope: CoroutineScope, deviceId: String, channelID: Int, callback: (first: Int, second: Boolean, third: Boolean) -> Unit) {
        MethodTrace.enter(9791)
        SettingStudyCareImpl.cloudReqGetStudyCareConfig(coroutineScope, deviceId, channelID, StudyCareStatusHandler { errorCode: Int, enabled: Boolean, supported: Boolean ->
            callback(errorCode, enabled, supported)
        })
        MethodTrace.exit(9791)
    }

    /**
     * Sets the cloud switch for the cloud device's channel; the result code goes to callback.
     */
    override fun devReqSetBoolNotify(coroutineScope: CoroutineScope, cloudDeviceID: String, channelID: Int, enable: Boolean, callback: (result: Int) -> Unit) {
        MethodTrace.enter(7887)
        DeviceSettingManagerImpl.reqSetCloudSwitch(coroutineScope, cloudDeviceID, channelID, enable, callback)
        MethodTrace.exit(7887)
    }

    /**
     * Context emptied and set up by cloud id, then the battery doorbell page with eventType and
     * fileType among the jump arguments.
     */
    override fun startSettingActivityWithInts(activity: Activity, deviceID: Long, listType: Int, channelID: Int, eventType: Int, fileType: Int) {
        MethodTrace.enter(8363)
        SettingManagerContext.clearAll()
        SettingManagerContext.initDeviceSettings(DeviceSettingManagerImpl.findDeviceForSetting(deviceID, channelID, listType).cloudDeviceID, channelID, listType)
        BatteryDoorbellLauncher.launchFromActivityWithJump(activity, deviceID, listType, channelID, eventType, fileType)
        MethodTrace.exit(8363)
    }

    /**
     * StorageMsgListCallback turns the manager's result into the DevStorageInfoForMsg list.
     */
    @SuppressLint("NewApi")
    override fun devGetStorageInfoList(coroutineScope: CoroutineScope, devID: String, channelID: Int, listType: Int, callback: RequestCallback<ArrayList<DevStorageInfoForMsg>>) {
        MethodTrace.enter(7906)
        DeviceSettingManagerImpl.reqLoadStorageInfos(coroutineScope, devID, listType, StorageMsgListCallback(callback))
        MethodTrace.exit(7906)
    }

    /**
     * The storage infos load with the plain SimpleCallback handed straight to the manager.
     */
    override fun devReqGetCallback(coroutineScope: CoroutineScope, devID: String, channelID: Int, loadCallback: SimpleCallback) {
        MethodTrace.enter(7944)
        DeviceSettingManagerImpl.reqLoadStorageInfos(coroutineScope, devID, channelID, loadCallback)
        MethodTrace.exit(7944)
    }

    /**
     * Loads the districts for the cloud device's region; only a code comes back.
     */
    override fun devReqGetIntNotify(coroutineScope: CoroutineScope, cloudDeviceID: String, callback: (Int) -> Unit) {
        MethodTrace.enter(8260)
        OblaVikRepository.queryDistrictsByRegionCode(coroutineScope, cloudDeviceID, callback)
        MethodTrace.exit(8260)
    }

    /**
     * Renames on the server. tag goes with the callback, and devReqSetLongStrings routes here.
     */
    override fun devReqModifyName(coroutineScope: CoroutineScope, devID: String, newName: String, channelID: Int, listType: Int, type: Int, index: Int, callback: SimpleCallback, tag: String) {
        MethodTrace.enter(8122)
        DeviceSettingManagerImpl.reqModifyName(coroutineScope, devID, newName, channelID, listType, type, index, object : DevResponseCallback {
            override fun onLoading() {
                callback.onLoading()
            }

            override fun onResponse(response: DevResponse) {
                callback.onFinish(response.error)
            }
        }, tag)
        MethodTrace.exit(8122)
    }

    /**
     * setHardDiskExtendStatusCoroutine runs inside the IO coroutine and answers through callback.
     */
    override fun devReqSetBoolIntCallback(coroutineScope: CoroutineScope, devID: String, channelID: Int, enable: Boolean, mode: Int, callback: SimpleCallback) {
        MethodTrace.enter(8728)
        coroutineScope.launch(Dispatchers.IO) {
            setHardDiskExtendStatusCoroutine(enable, mode, devID, channelID, callback)
        }
        MethodTrace.exit(8728)
    }

    /**
     * Checks the plugin model; the code and the boolean answer go to callback.
     */
    override fun devReqSetStringFlag(coroutineScope: CoroutineScope, devID: String, channelID: Int, listType: Int, pluginModel: String, callback: (Int, Boolean) -> Unit) {
        MethodTrace.enter(10005)
        DeviceSettingManagerImpl.reqCheckPlugin(coroutineScope, devID, channelID, listType, pluginModel, callback)
        MethodTrace.exit(10005)
    }

    /**
     * Doorbell status: the raw data string and the code go to onFinish.
     */
    override fun devReqGetTypedCallback(coroutineScope: CoroutineScope, devId: String, channelID: Int, listType: Int, loadCallback: FinishCallback) {
        MethodTrace.enter(8672)
        DoorbellSettingProvider.fetchDoorbellStatus(coroutineScope, devId, channelID, listType, object : DevResponseCallback {
            override fun onLoading() {
                loadCallback.onLoading()
            }

            override fun onResponse(response: DevResponse) {
                loadCallback.onFinish(response.error, response.data)
            }
        })
        MethodTrace.exit(8672)
    }

    /**
     * Opens the password change page for a result, which comes back to the activity.
     */
    override fun startSettingActivityLong(activity: Activity, deviceID: Long, channelID: Int, listType: Int) {
        MethodTrace.enter(9741)
        DeviceModifyPwdActivity.startForResult(activity, deviceID, channelID, listType)
        MethodTrace.exit(9741)
    }

    /**
     * Plays the audio by id and type; bean may be null and is passed on. Only loading and the code
     * are reported.
     */
    override fun devReqSetAudioCloudDetail(devID: String, channelID: Int, listType: Int, audioID: String, type: Int, bean: AudioCloudDetailBean?, callback: SimpleCallback, tag: String) {
        MethodTrace.enter(8412)
        DoorbellSettingProvider.playAudio(devID, channelID, listType, audioID, type, bean, object : DevResponseCallback {
            override fun onLoading() {
                callback.onLoading()
            }

            override fun onResponse(response: DevResponse) {
                callback.onFinish(response.error)
            }
        }, tag)
        MethodTrace.exit(8412)
    }

    /**
     * Clears the doorbell ring with no MethodTrace; loading and the code are forwarded.
     */
    override fun devReqSetStringCallback(devId: String, channelId: Int, listType: Int, callback: SimpleCallback, tag: String) {
        DoorbellSettingProvider.clearDoorbellRing(devId, channelId, listType, object : DevResponseCallback {
            override fun onLoading() {
                callback.onLoading()
            }

            override fun onResponse(response: DevResponse) {
                callback.onFinish(response.error)
            }
        }, tag)
    }

    /**
     * Reads an integer status on IO but reports only the error code on the main thread.
     */
    override fun devReqGetIntNotifyC(coroutineScope: CoroutineScope, devID: String, channelID: Int, listType: Int, callback: (result: Int) -> Unit) {
        MethodTrace.enter(9933)
        coroutineScope.launch(Dispatchers.IO) {
            val response = DeviceSettingManagerImpl.reqGetIntStatusSync(devID, channelID, listType)
            withContext(Dispatchers.Main) {
                callback(response.error)
            }
        }
        MethodTrace.exit(9933)
    }

    override fun devReqGetIntCallbackB(coroutineScope: CoroutineScope, devID: String, channelID: Int, listType: Int, loadCallback: SimpleCallback) {
        MethodTrace.enter(7952)
        DeviceSettingManagerImpl.reqLoadStorageInfos(coroutineScope, devID, listType, loadCallback)
        MethodTrace.exit(7952)
    }

    /**
     * Not an override: the same call as devReqGetIntNotifyE.
     */
    fun devReqGetMsgPushStatus(coroutineScope: CoroutineScope, devID: String, channelID: Int, listType: Int, loadCallback: (errorCode: Int) -> Unit) {
        MethodTrace.enter(8870)
        SettingMsgDetectionImp.loadMsgPushInfo(coroutineScope, devID, channelID, listType, loadCallback)
        MethodTrace.exit(8870)
    }

    /**
     * PetDetectStatusHandler passes the code and whether pet detection is supported.
     */
    override fun devReqGetBooleanNotify(coroutineScope: CoroutineScope, deviceId: String, channelID: Int, callback: (Int, Boolean) -> Unit) {
        MethodTrace.enter(9778)
        PetDetectionImp.getPetDetStatus(coroutineScope, deviceId, channelID, PetDetectStatusHandler { errorCode: Int, supported: Boolean ->
            callback(errorCode, supported)
        })
        MethodTrace.exit(9778)
    }

    /**
     * Sets the detection type; loading and the code are forwarded.
     */
    override fun devReqSetIntsCallback(coroutineScope: CoroutineScope, devID: String, channelID: Int, listType: Int, type: Int, callback: SimpleCallback) {
        MethodTrace.enter(8323)
        SettingMsgDetectionImp.reqSetDetection(coroutineScope, devID, channelID, listType, type, callback = object : DevResponseCallback {
            override fun onLoading() {
                callback.onLoading()
            }

            override fun onResponse(response: DevResponse) {
                callback.onFinish(response.error)
            }
        })
        MethodTrace.exit(8323)
    }

    /**
     * A suspend call: the caller's coroutine waits for checkSupport's answer.
     */
    override suspend fun devReqGetBooleanSuspend(coroutineScope: CoroutineScope, devID: String, channelID: Int): Boolean {
        MethodTrace.enter(8795)
        val supported = DeviceSettingManagerImpl.checkSupport(coroutineScope, devID, channelID)
        MethodTrace.exit(8795)
        return supported
    }

    /**
     * Opens the device settings page with no arguments.
     */
    override fun startActivityDefault(activity: Activity) {
        MethodTrace.enter(7794)
        DeviceSettingActivity.startActivity(activity)
        MethodTrace.exit(7794)
    }

    /**
     * Reads a boolean status; the code and value go to callback unchanged.
     */
    override fun devReqGetBoolNotifyB(coroutineScope: CoroutineScope, devID: String, channelID: Int, listType: Int, callback: (result: Int, value: Boolean) -> Unit) {
        MethodTrace.enter(9755)
        DeviceSettingManagerImpl.reqGetBoolStatus(coroutineScope, devID, channelID, listType, callback)
        MethodTrace.exit(9755)
    }

    /**
     * Opens the NVR detection page from the fragment.
     */
    override fun startNVRDetectActivity(fragment: Fragment, deviceID: Long, listType: Int) {
        MethodTrace.enter(7871)
        NVRDetectActivity.start(fragment, deviceID, listType)
        MethodTrace.exit(7871)
    }

    /**
     * Not an override. It returns the address cached for the cloud device, read with no request.
     */
    fun getLocationAddress(cloudDeviceID: String): String {
        MethodTrace.enter(8292)
        val address = OblaVikRepository.getCachedAddress(cloudDeviceID)
        MethodTrace.exit(8292)
        return address
    }

    /**
     * Nullable lookup by local id; the manager takes listType before channelID.
     */
    override fun devGetDeviceForSettingByLong(deviceID: Long, channelID: Int, listType: Int): DeviceForSetting? {
        MethodTrace.enter(8804)
        val setting = DeviceSettingManagerImpl.findDeviceForSetting(deviceID, listType, channelID)
        MethodTrace.exit(8804)
        return setting
    }

    /**
     * Context set up by devID (not the cloud id), then the modify page with the bundle.
     * startActivityLongBundle routes here.
     */
    override fun startModifyActivityWithBundle(activity: Activity, deviceID: Long, listType: Int, type: Int, channelID: Int, bundle: Bundle?) {
        MethodTrace.enter(7834)
        SettingManagerContext.clearAll()
        SettingManagerContext.initDeviceSettings(DeviceSettingManagerImpl.findDeviceForSetting(deviceID, listType, channelID).devID, channelID, listType)
        DeviceSettingModifyActivity.startModifyActivityWithBundle(activity, deviceID, listType, type, channelID, bundle)
        MethodTrace.exit(7834)
    }

    /**
     * Reads the song setSingleMusicInfo stored, or null.
     */
    override fun getSingleMusicInfo(): SingleMusicInfo? {
        MethodTrace.enter(9959)
        val info = MusicStore.getInstance().currentMusic
        MethodTrace.exit(9959)
        return info
    }

    /**
     * Sets the config of the listed channels; loading and the code are forwarded.
     */
    override fun devReqSetChannelsConfig(coroutineScope: CoroutineScope, devId: String, channelID: Int, listType: Int, channelIds: IntArray, loadCallback: SimpleCallback) {
        MethodTrace.enter(8683)
        DeviceSettingManagerImpl.reqSetChannelsConfig(coroutineScope, devId, channelID, listType, channelIds, object : DevResponseCallback {
            override fun onLoading() {
                loadCallback.onLoading()
            }

            override fun onResponse(response: DevResponse) {
                loadCallback.onFinish(response.error)
            }
        })
        MethodTrace.exit(8683)
    }

    /**
     * Reads the config of the listed channels; loading and the code are forwarded.
     */
    override fun devReqGetChannelsConfig(coroutineScope: CoroutineScope, devId: String, channelID: Int, listType: Int, channelIds: IntArray, loadCallback: SimpleCallback) {
        MethodTrace.enter(8663)
        DeviceSettingManagerImpl.reqGetChannelsConfig(coroutineScope, devId, channelID, listType, channelIds, object : DevResponseCallback {
            override fun onLoading() {
                loadCallback.onLoading()
            }

            override fun onResponse(response: DevResponse) {
                loadCallback.onFinish(response.error)
            }
        })
        MethodTrace.exit(8663)
    }

    /**
     * Calls setDeviceCountry with the disk name. RequestListener gets onRequest, then each
     * onErrorCode as onProgress, then onFinish with the final code.
     */
    override fun devReqSetStringWithBeanCallback(coroutineScope: CoroutineScope, devID: String, channelID: Int, listType: Int, diskName: String, callback: RequestListener) {
        MethodTrace.enter(7926)
        DeviceSettingManagerImpl.setDeviceCountry(coroutineScope, devID, channelID, diskName, listType, object : DevResponseListener {
            override fun onRequest() {
                callback.onRequest()
            }

            override fun onErrorCode(errorCode: Int) {
                callback.onProgress(errorCode)
            }

            override fun onResponse(response: DevResponse) {
                callback.onFinish(response.error)
            }
        })
        MethodTrace.exit(7926)
    }

    /**
     * onLoading runs on the caller's thread, authentication runs on IO, and the code comes back on
     * the main thread.
     */
    override fun devReqCheckPassword(coroutineScope: CoroutineScope, devID: String, channelID: Int, listType: Int, password: String, isEncrypted: Boolean, callback: LoadCallback) {
        MethodTrace.enter(7902)
        callback.onLoading()
        coroutineScope.launch(Dispatchers.IO) {
            val errorCode = SettingManagerContext.requestAuthenticate(devID, channelID, listType, password, isEncrypted)
            withContext(Dispatchers.Main) {
                callback.onFinish(errorCode)
            }
        }
        MethodTrace.exit(7902)
    }

    /**
     * Checks the service status for the cloud device first. Only code 0 opens the battery
     * statistics page, as if from a network page; any other code shows the message through
     * showToastCallback.
     */
    override fun startPageWithCallback(coroutineScope: CoroutineScope, activity: Activity, fragment: Fragment, type: Int, cloudDeviceID: String, deviceID: Long, channelID: Int, listType: Int, showToastCallback: (String) -> Unit) {
        MethodTrace.enter(9927)
        LocationSolarManagerImp.reqGetServiceStatus(coroutineScope, cloudDeviceID, channelID, listType, type) { errorCode: Int, message: String ->
            if (errorCode == 0) {
                BatteryStatisticsDetailsActivity.startFromFragment(activity, fragment, type, deviceID, channelID, listType, true)
            } else {
                showToastCallback(message)
            }
        }
        MethodTrace.exit(9927)
    }

    /**
     * Opens the security tester's settings page with the given type.
     */
    override fun startActivityLongFive(activity: Activity, deviceID: Long, listType: Int, channelID: Int, type: Int) {
        MethodTrace.enter(7846)
        SecurityTesterDeviceSettingActivity.start(activity, deviceID, listType, channelID, type)
        MethodTrace.exit(7846)
    }

    /**
     * Opens the flow card info page for the device's channel.
     */
    override fun startActivityStringInt(activity: Activity, devID: String, channelID: Int) {
        MethodTrace.enter(7995)
        FlowCardInfoActivity.launch(activity, devID, channelID)
        MethodTrace.exit(7995)
    }

    /**
     * Sets the boolean config; loading and the code are forwarded.
     */
    override fun devReqSetBoolCallback(devID: String, channelID: Int, listType: Int, enable: Boolean, callback: SimpleCallback) {
        MethodTrace.enter(8112)
        DeviceSettingManagerImpl.reqSetBoolConfig(devID, channelID, listType, enable, object : DevResponseCallback {
            override fun onLoading() {
                callback.onLoading()
            }

            override fun onResponse(response: DevResponse) {
                callback.onFinish(response.error)
            }
        })
        MethodTrace.exit(8112)
    }

    /**
     * Not an override. Because && binds tighter than ||, a card is abnormal when its status is
     * none of 1, 2, 3, 4, 7 and 10, or it is write-protected or read-only, or its detectStatus is
     * 2, 3, 4, 7 or 8. Example: status 5 gives true; status 2 with detectStatus 0 and no flags
     * gives false; status 2 with detectStatus 3 gives true. isDeviceStorageAvailable is its
     * negation.
     */
    fun isSdCardAbnormal(sdCardInfo: DeviceStorageInfo): Boolean {
        MethodTrace.enter(8751)
        val abnormal = sdCardInfo.status != 2 && sdCardInfo.status != 3 && sdCardInfo.status != 4 && sdCardInfo.status != 7
                && sdCardInfo.status != 10 && sdCardInfo.status != 1 || sdCardInfo.isWriteProtect || sdCardInfo.isReadOnly
                || sdCardInfo.detectStatus == 4 || sdCardInfo.detectStatus == 3 || sdCardInfo.detectStatus == 2
                || sdCardInfo.detectStatus == 7 || sdCardInfo.detectStatus == 8
        MethodTrace.exit(8751)
        return abnormal
    }

    /**
     * Answers from the manager at once.
     */
    override fun devCheckStringInt(deviceID: String, channelID: Int): Boolean {
        MethodTrace.enter(8013)
        val supported = DeviceSettingManagerImpl.isSupportFeature(deviceID, channelID)
        MethodTrace.exit(8013)
        return supported
    }

    /**
     * Not an override: opens the audio algorithm mode page.
     */
    fun startAudioAlgorithmModeActivity(activity: Activity) {
        MethodTrace.enter(7881)
        SettingAudioAlgorithmModeActivity.launch(activity)
        MethodTrace.exit(7881)
    }

    /**
     * AudioRingtoneListCallback adapts the cloud voice list page to the caller's ResultCallback.
     */
    override fun devCloudReqGetCloudVoiceListByPage(flag: Boolean, usage: String, callback: ResultCallback<List<AudioRingtoneAdjustBean>>) {
        MethodTrace.enter(8391)
        SettingAudioManagerImp.getCloudVoiceListByPage(flag, usage, AudioRingtoneListCallback(callback))
        MethodTrace.exit(8391)
    }

    /**
     * The fragment form of startActivityLongIntsC.
     */
    override fun startFragmentLongInts(fragment: Fragment, deviceID: Long, listType: Int, channelID: Int) {
        MethodTrace.enter(7797)
        DeviceSettingActivity.startActivity(fragment, deviceID, listType, channelID)
        MethodTrace.exit(7797)
    }

    /**
     * The location list as OblaVikRepository loads it.
     */
    override fun getLocationInfoList(): List<LocationInfoBean> {
        MethodTrace.enter(8290)
        val list = OblaVikRepository.loadLocationInfoList()
        MethodTrace.exit(8290)
        return list
    }

    /**
     * Opens the battery statistics page from an activity; the setting context is not reset.
     */
    override fun startBatteryStatisticsActivity(activity: Activity, type: Int, deviceID: Long, channelID: Int, listType: Int, isFromNetworkPage: Boolean) {
        MethodTrace.enter(7838)
        BatteryStatisticsDetailsActivity.start(activity, type, deviceID, channelID, listType, isFromNetworkPage)
        MethodTrace.exit(7838)
    }

    /**
     * Context emptied and set up by cloud id, then the battery doorbell page with the playback
     * start time, event and file types and defaultChannelID. startFragmentSettingActivity is the
     * fragment form, and startFragmentLongEight routes to it.
     */
    override fun startActivityLongEight(activity: Activity, deviceID: Long, listType: Int, channelID: Int, startTime: Long, eventType: Int, fileType: Int, defaultChannelID: Int) {
        MethodTrace.enter(8370)
        SettingManagerContext.clearAll()
        SettingManagerContext.initDeviceSettings(DeviceSettingManagerImpl.findDeviceForSetting(deviceID, channelID, listType).cloudDeviceID, channelID, listType)
        BatteryDoorbellLauncher.launchFromActivityWithChannel(activity, deviceID, listType, channelID, startTime, eventType, fileType, defaultChannelID)
        MethodTrace.exit(8370)
    }

    /**
     * Converts the manager's CHM update status into the export bean, copying each upgrade entry's
     * id, status, rate and return code. A null list gives an empty list, a null updateFlag becomes
     * 1, and no status at all gives ChmUpgradeInfoBean()'s defaults.
     */
    override fun getChmUpgradeInfo(): ChmUpgradeInfoBean {
        MethodTrace.enter(8681)
        val statusBean: ChmUpdateStatusBean? = DeviceSettingManagerImpl.getChmUpdateStatus()
        val info = if (statusBean != null) {
            // The full name keeps the export module's ChmUpdateStatusBean apart from the imported
            // protocol bean of the same simple name.
            val list = ArrayList<com.jaltatia.tpdevicesettingexportmodule.bean.ChmUpdateStatusBean>()
            val upgradeList = statusBean.upgradeList
            if (upgradeList != null) {
                for (item in upgradeList) {
                    list.add(com.jaltatia.tpdevicesettingexportmodule.bean.ChmUpdateStatusBean(item.id,
                        item.updateStatus, item.rate, item.retCode))
                }
            }
            ChmUpgradeInfoBean(statusBean.updateFlag ?: 1, list)
        } else {
            ChmUpgradeInfoBean()
        }
        MethodTrace.exit(8681)
        return info
    }

    /**
     * The same page as startActivityStringInts.
     */
    override fun startActivityStringIntsB(activity: Activity, devID: String, channelID: Int, listType: Int) {
        MethodTrace.enter(9746)
        SettingModifyDevPwdByVerifyCodeActivity.startFromActivity(activity, devID, channelID, listType)
        MethodTrace.exit(9746)
    }

    /**
     * Example: devID "d1", channel 0 and list type 1 read the key "d1_0_1"; a missing entry gives
     * false.
     */
    override fun isCloudStorageSettingEnabled(devID: String, channelID: Int, listType: Int): Boolean {
        // CloudStoragePlanRepo keeps the upload plan's switch under this key when it reads or sets it.
        return SettingManagerContext.calreRioPlans["${devID}_${channelID}_$listType"]?.second ?: false
    }

    /**
     * True when no detection among event types 102 to 105 has "msg_push" in its list. eventMap,
     * empty when passed, is read after buildDetectionResponse; it holds, per module key, pairs
     * whose first value names an entry of that module. A failed response gives false, while a
     * successful one with nothing found or unparsed data gives true.
     */
    override fun isAllMsgPushClosed(devID: String, channelID: Int, listType: Int): Boolean {
        MethodTrace.enter(9728)
        var closed = false
        val eventTypes = mutableListOf(102, 103, 104, 105)
        val eventMap: MutableMap<String, MutableList<Pair<String, Int>>> = LinkedHashMap()
        val response = SettingMsgDetectionImp.buildDetectionResponse(devID, channelID, listType, eventTypes, eventMap)
        if (response.error == 0) {
            val dataMap: Map<String, Any>? = TPGson.fromJson(response.data, object : TypeToken<Map<String, Any>>() {}.type)
            // Closed is assumed until an entry shows "msg_push", which is why an empty eventMap
            // ends as true.
            closed = true
            for ((key, value) in eventMap) {
                if (dataMap != null) {
                    val module = dataMap[key]
                    if (module != null) {
                        // Each module value is converted with toString and parsed again as a map
                        // of entry name to AmsEventsMotionBean.
                        val motionMap: Map<String, AmsEventsMotionBean>? = TPGson.fromJson(module.toString(), object : TypeToken<Map<String, AmsEventsMotionBean>>() {}.type)
                        if (motionMap != null) {
                            for (pair in value) {
                                val bean = motionMap[pair.first]
                                if (bean != null) {
                                    val list = bean.list
                                    if (list != null && list.contains("msg_push")) {
                                        closed = false
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        MethodTrace.exit(9728)
        return closed
    }

    /**
     * Opens the battery doorbell charge help page from the fragment.
     */
    override fun startFragmentLongFive(fragment: Fragment, deviceID: Long, listType: Int, channelID: Int, type: Int) {
        MethodTrace.enter(7868)
        BatteryDoorbellChargeHelpActivity.launch(fragment, deviceID, listType, channelID, type)
        MethodTrace.exit(7868)
    }

    /**
     * Forwards to devReqSetStringsTwoB with a wrapper that passes onLoading and onFinish through.
     */
    override fun queryDeviceStatusByMac(mac: String, channelId: Int, listType: Int, callback: SimpleCallback, tag: String) {
        devReqSetStringsTwoB(mac, channelId, listType, object : SimpleCallback {
            override fun onLoading() = callback.onLoading()
            override fun onFinish(result: Int) = callback.onFinish(result)
        }, tag)
    }

    /**
     * The devID of the device found by local id with channel -1 and list type 0.
     */
    override fun getDeviceUid(devIdLong: Long): String =
        DeviceSettingManagerImpl.findDeviceForSetting(devIdLong, -1, 0).devID

    /**
     * Fire-and-forget: list type 0, a new IO scope, and a callback that ignores loading and the
     * result.
     */
    override fun setVoiceCallMode(devId: String, channelId: Int, mode: Int) {
        devReqSetIntsFive(CoroutineScope(Dispatchers.IO), devId, channelId, 0, mode, object : SimpleCallback {
            override fun onLoading() {}
            override fun onFinish(result: Int) {}
        })
    }

    /**
     * Local only, the same as devSetThreeStringsLocal.
     */
    override fun updateChannelIp(devId: String, listType: Int, channelId: Int, ip: String, netmask: String, gateway: String) =
        devSetThreeStringsLocal(devId, channelId, listType, ip, netmask, gateway)

    /**
     * Read from SharedPreferences; 1 when never stored.
     */
    override fun getDeviceMode(): Int = SPUtils.getInt(BaseApplication.instance, "mine_tool_device_mode", 1)

    /**
     * Turns on a continuous cloud upload plan: one RecordPlanBean per day from 0 to 6, each from
     * minute 0 to 24 * 60 = 1440, saved with the switch true. The callback gets onRequest for
     * loading, then the error code as both code and result, with an empty message.
     */
    override fun reqOpenCloudContinuousRecordPlan(scope: CoroutineScope, devId: String, channelID: Int, listType: Int, callback: ResponseCallback<Int>) {
        val allDay = arrayListOf<com.jaltatia.tpdevicesettingimplmodule.bean.RecordPlanBean>()
        for (day in 0..6) {
            allDay.add(com.jaltatia.tpdevicesettingimplmodule.bean.RecordPlanBean(1, day, 0, 24 * 60))
        }
        CloudStoragePlanRepo.saveUploadPlan(scope, devId, channelID, listType, allDay, true, object : DevResponseCallback {
            override fun onLoading() {
                callback.onRequest()
            }

            override fun onResponse(response: DevResponse) {
                callback.callback(response.error, response.error, "")
            }
        })
    }

    // The members below the service declares in forms the class above does not hold; each is
    // written from its callers onto the class's own requests.

    /** The alias of a device or channel kept in the local store (the rename's local half). */
    override fun devSetStringsLocal(devId: String, type: String, value: Int, channel: Int, json: String) =
        setDeviceAttributes(devId, type, value, channel, json)

    /** A device's cloud id kept in the local store. */
    override fun devSetStringsLocalB(devId: String, type: String, value: Int, channel: Int) =
        devSetStringsTwo(devId, type, value, channel)

    /** Renames a device on the server: devId, the new name, the list type, the channel, then the name's type and index. */
    override fun devReqSetLongStrings(scope: CoroutineScope, devId: String, newName: String, listType: Int, channelId: Int, type: Int, index: Int, callback: SimpleCallback, dialogTag: String) =
        devReqModifyName(scope, devId, newName, channelId, listType, type, index, callback, dialogTag)

    /** Opens the setting page [resultCode] of a channel from a fragment, with its extras (the file list's SD card and record pages). */
    override fun startActivityFragmentBundle(activity: Activity, fragment: Fragment, fragmentTag: Long, pos: Int, requestCode: Int, resultCode: Int, bundle: Bundle?) =
        startSettingActivityWithBundleBool(activity, fragment, fragmentTag, pos, requestCode, resultCode, bundle)

    /** Opens the device setting page of a searched device: the device id, its channel, the list type. */
    override fun startActivityIntLong(activity: Activity, code: Int, fragmentTag: Long, fragmentCode: Int, listType: Int, flag: Boolean) =
        startActivityLongIntsC(activity, fragmentTag, listType, fragmentCode)

    /** Opens the setting page [requestCode] of a channel with its extras; the page's settings are read again first. */
    override fun startActivityLongBundle(activity: Activity, fragmentTag: Long, requestCode: Int, resultCode: Int, pos: Int, bundle: Bundle?) =
        startModifyActivityWithBundle(activity, fragmentTag, requestCode, resultCode, pos, bundle)

    /** The fragment form of startActivityLongEight (a doorbell under an NVR channel), with the same arguments. */
    override fun startFragmentLongEight(fragment: Fragment, fragmentTag: Long, requestCode: Int, resultCode: Int, fragmentTag2: Long, realId: Int, operation: Int, json: Int) =
        startFragmentSettingActivity(fragment, fragmentTag, requestCode, resultCode, fragmentTag2, realId, operation, json)

    /** A storage card or disk that can be used: one that isSdCardAbnormal does not reject. */
    override fun isDeviceStorageAvailable(info: DeviceStorageInfo): Boolean = !isSdCardAbnormal(info)

    /** The password change of a channel, in the service's other argument form. */
    override fun devReqSetStringPair(scope: CoroutineScope, devId: String, method: Int, chid: Int, action: Int, type: String, msg: String, callback: SimpleCallback) =
        devReqModifyPwd(scope, devId, method, chid, action, type, msg, callback.asLoadCallback())

    /** The password set of several NVR channels, in the service's other argument form. */
    override fun devReqSetIntArraySetting(devId: String, method: Int, channelIds: IntArray, newPwd: String, oldPwd: String, callback: SimpleCallback) =
        devReqModifyChannelsPwd(devId, method, channelIds, newPwd, oldPwd, callback.asLoadCallback())

    /** The password check against the device, in the service's other argument form. */
    override fun devReqSetBoolStringCallback(scope: CoroutineScope, devId: String, method: Int, channelID: Int, type: String, typeBool: Boolean, callback: SimpleCallback) =
        devReqCheckPassword(scope, devId, method, channelID, type, typeBool, callback.asLoadCallback())

    /**
     * Lets the forms that take a SimpleCallback reach the methods that take a LoadCallback; both
     * calls go straight to the wrapped callback.
     */
    private fun SimpleCallback.asLoadCallback(): LoadCallback = object : LoadCallback {
        override fun onLoading() = this@asLoadCallback.onLoading()
        override fun onFinish(result: Int) = this@asLoadCallback.onFinish(result)
    }

    /** Resets these channel devices of the tester's NVR (chm reset_dev of their ids): onLoading, then the device's code. */
    override fun devReqSetIntArrayWithCallback(scope: CoroutineScope, devId: String, channelIds: IntArray, method: Int, callback: SimpleCallback) {
        // onLoading is called at once on the caller's thread; the reset runs on IO and the code
        // comes back on the main thread.
        callback.onLoading()
        scope.launch(Dispatchers.IO) {
            // Channel ids go as strings: [1, 3] becomes ["1", "3"].
            val ids = channelIds.mapTo(ArrayList()) { it.toString() }
            val response = testerResetCoroutine(devId, method, ChmResetBean(ChmResetInfoBean(ChmResetChannelIdsInfo(ids))))
            withContext(Dispatchers.Main) { callback.onFinish(response.error) }
        }
    }

    /**
     * A channel of a device shared with the user that the share does not open to them: the shared
     * channel permission rule of the device detail (DeviceForDetailImpl.hasSharedChannelPermission,
     * share status bit 4), for a remote device.
     */
    override fun isChannelPermissionDenied(cloudDeviceId: String, channelID: Int): Boolean {
        // Denied only when isShareOwner is true and the value 4 is missing from the share status.
        // Infix and binds tighter than !=, so it reads (status and 4) != 4. A channel of -1 is
        // asked as 0. Example: status 6 gives 6 and 4 = 4, so not denied; status 3 gives 0, so
        // denied.
        val shareService = ServiceLocator.getShareService()
        return shareService.isShareOwner(cloudDeviceId, channelID) &&
            shareService.getShareStatus(cloudDeviceId, channelID.coerceAtLeast(0), false) and 4 != 4
    }

    /** Reads a device's basic info again (the robot home's refresh): onLoading, then the device's code. */
    override fun devReqSetSimple(devId: String, method: Int, callback: SimpleCallback) {
        // The basic info is requested through RequestExecutor without a scope, with channel -1 and
        // false. A thrown exception reports -1.
        callback.onLoading()
        RequestExecutor.executeSingleRequest(request = { DeviceSettingManagerImpl.requestBasicInfo(devId, method, -1, false) },
            onSuccess = { callback.onFinish(it.error) }, onException = { callback.onFinish(-1) })
    }

    /** Whether the NVR's hard disks extend (the first value, 1 on) and its extend mode (the second), as the NVR overview reads them. */
    override fun devReqGetIntCallback(scope: CoroutineScope, devId: String, method: Int, callback: PairResultCallback<Int>) {
        // HardDiskExtendStatusCoroutine is constructed inside the IO coroutine and answers through
        // callback.
        scope.launch(Dispatchers.IO) { HardDiskExtendStatusCoroutine(devId, method, callback) }
    }

    /** The speaker volume of a channel (the device list cover's alarm volume), null when the device does not answer it. */
    override fun devReqGetIntNotifyD(scope: CoroutineScope, devId: String, method: Int, channelID: Int, callback: (result: Int?) -> Unit) {
        // SpeakerVolumeLoader is built and then invoked, and it delivers the value or null.
        scope.launch(Dispatchers.IO) { SpeakerVolumeLoader(devId, method, channelID, callback)() }
    }

    /** The firmware upgrade page's listeners, each told through the manager's upgrade listener it was added as. */
    private val upgradeListeners = java.util.WeakHashMap<ExtendedCallback, devicesetting.SettingStateListener>()

    /** Adds the firmware upgrade page's listener of a device's (or channel's) upgrade. */
    override fun devFetchByIdAsync(devId: Long, channel: Int, listener: ExtendedCallback) {
        // The wrapper is kept under the caller's listener so devFetchByLongAsync can hand the same
        // wrapper back to the manager. In the WeakHashMap an entry goes once the caller's listener
        // is not strongly held elsewhere. Adding the same listener twice replaces the kept wrapper
        // with the newer one.
        val stateListener = ProgressCallbackWrapper(listener)
        upgradeListeners[listener] = stateListener
        DeviceSettingManagerImpl.queryDeviceStatus(devId, channel, stateListener)
    }

    /** Removes the listener devFetchByIdAsync added. */
    override fun devFetchByLongAsync(devId: Long, channel: Int, listener: ExtendedCallback) {
        // A listener never added, or already removed, ends the call here, with nothing sent to the
        // manager.
        val stateListener = upgradeListeners.remove(listener) ?: return
        DeviceSettingManagerImpl.queryDeviceWithProgress(devId, channel, stateListener)
    }

    // The interface members that had no form in the class.

    /** The city's id in the weather city list (weathercity.WeatherRepository, the weather forecast's cities) by its name and province; "" with -1 when the list holds no such city. */
    override fun devCloudReqGetTextAndCode(scope: CoroutineScope, devId: String, method: String, model: String, callback: (Int, String) -> Unit) {
        // Matches locally with no request. Among cities whose name begins devId's text, the first
        // whose province begins method's text wins, otherwise the first such city. Example: devId
        // "Riverton North" matches the city "Riverton"; with two Rivertons, method's text picks by
        // province.
        val cities = weathercity.WeatherRepository.getInstance().getAllCities()
        val named = cities.filter { !it.city.isNullOrEmpty() && devId.startsWith(it.city) }
        val city = named.firstOrNull { !it.province.isNullOrEmpty() && method.startsWith(it.province) } ?: named.firstOrNull()
        if (city != null) callback(0, city.cityId) else callback(-1, "")
    }

    /** The name of the device with this cloud id (the whole device, in the cloud list), "" when it is not in the list. */
    override fun devGetStringFromId(devId: String): String =
        ServiceLocator.getDevInfoServiceForSetting().getDeviceForSetting(devId, -1, 0)?.alias.orEmpty()

    /** No caller: the device settings home started from this fragment for the device (its id in the list) and channel. */
    override fun startFragmentWithId(fragment: Fragment, fragmentTag: Long, viewId: Int) {
        // The list type is passed as 0, with viewId in the channel's place.
        DeviceSettingActivity.startActivity(fragment, fragmentTag, 0, viewId)
    }

    /** No caller: these channels' configuration set, as devReqSetChannelsConfig sets it (the channel in method's place, the list type in chid's, as devReqSetIntSettingNotify reads them). */
    override fun devReqSetIntArrayNotify(scope: CoroutineScope, devId: String, method: Int, chid: Int, msg: IntArray, callback: SimpleCallback) =
        devReqSetChannelsConfig(scope, devId, method, chid, msg, callback)

    /** No caller: the device settings home started for the device (its id in the list), its list type and channel. */
    override fun startActivityLongIntPair(activity: Activity, fragmentTag: Long, requestCode: Int, resultCode: Int) {
        // The same argument order as startActivityLongIntsC: the list type in requestCode's place
        // and the channel in resultCode's.
        DeviceSettingActivity.startActivity(activity, fragmentTag, requestCode, resultCode)
    }

    /** No caller: as devReqSetIntArrayNotify. */
    override fun devReqSetIntArrayCallback(scope: CoroutineScope, devId: String, method: Int, channel: Int, msg: IntArray, callback: SimpleCallback) =
        devReqSetChannelsConfig(scope, devId, method, channel, msg, callback)

    /** No caller: the device's (or channel's) basic info read, its code told (the channel in method's place, the list type in channelID's, as devReqGetIntCallbackC reads them). */
    override fun devReqGetIntCallbackF(scope: CoroutineScope, devId: String, method: Int, channelID: Int, callback: SimpleCallback) {
        // onLoading is called at once. requestBasicInfo's flag is true for method 0 or above and
        // false below 0. An exception reports -1.
        callback.onLoading()
        RequestExecutor.executeSingleRequestWithScope(request = { DeviceSettingManagerImpl.requestBasicInfo(devId, channelID, method, method >= 0) },
            onSuccess = { callback.onFinish(it.error) }, onException = { callback.onFinish(-1) }, scope = scope)
    }

    /** No caller: the device's password changed from the first string to the second (the whole device); its code on the main thread. */
    override fun devReqSetThreeStrings(scope: CoroutineScope, devId: String, oldPwd: String, newPwd: String, callback: (Int) -> Unit) {
        // Password change for the whole device (channel -1) on IO; the code is posted to the main
        // thread.
        scope.launch(Dispatchers.IO) {
            val error = com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext.changePassword(devId, -1, oldPwd, newPwd)
            withContext(Dispatchers.Main) { callback(error) }
        }
    }

    /** No caller: the value when the flag is set, else the default. */
    @Suppress("UNUSED_PARAMETER")
    override fun getIntByFlag(value: Int, type: Int, flag: Boolean, def: Int): Int = if (flag) value else def

    /** No caller: whether the loaded detection of this kind (type) is on for the device's channel. */
    override fun devCheckStringIntFlagD(devId: String, type: Int, channel: Int): Boolean =
        SettingMsgDetectionImp.isDetectionEnabled(type, devId, channel, 0)

    /** Whether the device's channel has motion detection (its capability). */
    override fun reqCheckMotionDetectSupport(scope: CoroutineScope, devId: String, channelId: Int, callback: (Int, Boolean) -> Unit) {
        // Answers at once from the cached device, with no request. It gives (-1, false) when the
        // device-info service does not know the device, else (0, its motion capability). The
        // lookup uses list type 0.
        val device = ServiceLocator.getDevInfoServiceForSetting().getDeviceForSetting(devId, channelId, 0)
        if (device == null) callback(-1, false) else callback(0, device.isSupportMotion())
    }

    /** Whether the channel's motion detection (type 0) is on: the detection loaded from the device, then read from the setting context. */
    override fun reqGetMotionDetectEnabled(scope: CoroutineScope, devId: String, channelId: Int, callback: (Int, Boolean) -> Unit) {
        // Loads detection type 0 for the channel, then reads the result from the detection store.
        // Any error gives false along with the code.
        SettingMsgDetectionImp.getDetection(scope, devId, channelId, 0, 0, true, object : DevResponseCallback {
            override fun onLoading() {}

            override fun onResponse(response: DevResponse) {
                callback(response.error, response.error == 0 && SettingMsgDetectionImp.isDetectionEnabled(0, devId, channelId, 0))
            }
        })
    }

    /** 0 when the channel's messages are pushed to the phone, 1 when its push is off, else the device's code. */
    override fun checkPhoneSetting(scope: CoroutineScope, devId: String, channelId: Int, listType: Int, callback: (Int) -> Unit) {
        // A device missing from the list service reports -1 at once, before any coroutine starts.
        val device = ServiceLocator.getDevInfoServiceForList().getDeviceByIdAndChannel(devId, channelId, listType)
        if (device == null) {
            callback(-1)
            return
        }
        scope.launch(Dispatchers.IO) {
            val (error, enabled) = SettingMsgDetectionImp.getMsgPushEnabled(device, listType)
            // A nonzero code wins; otherwise 0 means push is on and 1 means it is off.
            withContext(Dispatchers.Main) { callback(if (error != 0) error else if (enabled) 0 else 1) }
        }
    }

    /** 0 when the channel's cloud storage upload plan is on, 1 when it is off, else the device's code (CloudStoragePlanRepo's plan, loaded). */
    override fun checkTimePlan(scope: CoroutineScope, devId: String, channelId: Int, listType: Int, callback: (Int) -> Unit) {
        // The plan is loaded first, so the switch read afterwards from calreRioPlans is the one
        // just loaded. Example: a loaded switch of true under "d1_0_1" gives 0.
        CloudStoragePlanRepo.loadUploadPlan(scope, devId, channelId, listType, object : DevResponseCallback {
            override fun onLoading() {}

            override fun onResponse(response: DevResponse) {
                callback(if (response.error != 0) response.error else if (SettingManagerContext.calreRioPlans["${devId}_${channelId}_$listType"]?.second == true) 0 else 1)
            }
        })
    }

    /** The channel's cloud storage upload plan loaded from the device (CloudStoragePlanRepo), before the purchase turns it on. */
    override fun reqToggleDeviceStorage(scope: CoroutineScope, devId: String, channelId: Int, listType: Int, callback: (Int) -> Unit) {
        // Only the load's code is reported. The plan stays in calreRioPlans for
        // reqToggleDeviceSpace.
        CloudStoragePlanRepo.loadUploadPlan(scope, devId, channelId, listType, object : DevResponseCallback {
            override fun onLoading() {}

            override fun onResponse(response: DevResponse) = callback(response.error)
        })
    }

    /** The channel's cloud storage upload turned on with its loaded plan (CloudStoragePlanRepo.saveUploadPlan). */
    override fun reqToggleDeviceSpace(scope: CoroutineScope, devId: String, channelId: Int, listType: Int, callback: (Int) -> Unit) {
        // Saves the plan list kept under the same key, with the switch true. With nothing kept, an
        // empty list is saved, so reqToggleDeviceStorage runs first to load this channel's plan.
        CloudStoragePlanRepo.saveUploadPlan(scope, devId, channelId, listType, SettingManagerContext.calreRioPlans["${devId}_${channelId}_$listType"]?.first ?: ArrayList(), true,
            object : DevResponseCallback {
                override fun onLoading() {}

                override fun onResponse(response: DevResponse) = callback(response.error)
            })
    }

    /** A storage card formatted by DeviceSettingManagerImpl.formatDisk: its percent, then the result code, to the callback. */
    override fun reqFormatDisk(scope: CoroutineScope, devId: String, channelId: Int, listType: Int, diskName: String, callback: app.callback2.ProgressCallback) {
        // onRequest is called at once. The two lambdas pass the percent to onProgress and the
        // final code to onFinish.
        callback.onRequest()
        DeviceSettingManagerImpl.formatDisk(scope, devId, channelId, listType, diskName, { callback.onProgress(it) }, { callback.onFinish(it) })
    }

    /** The storage cards' shop link (DeviceSettingManagerImpl.reqGetThirdPartyShopLink). */
    override fun reqBuyStorageCard(productTypes: IntArray, callback: ResponseCallback<String>, tag: String) {
        // The ResponseCallback and tag go to the manager unchanged.
        DeviceSettingManagerImpl.reqGetThirdPartyShopLink(productTypes, callback, tag)
    }

    companion object

    /** A device list row's solar info from a battery status without the solar controller's figures (OblaVikInfoCallback): buildSolarInfo's reading. */
    fun solarInfoFor(info: BatteryStatusModel, devID: String, channelID: Int, listType: Int): OblaVikInfoInDevList =
        buildSolarInfo(info, devID, channelID, listType)

    /** Asks the doorbell's essential_initialize state; DoorBellInitStatusCallback keeps it, the code goes to [callback]. */
    override fun reqForceInitializeInfo(scope: CoroutineScope, devID: String, channelID: Int, listType: Int, callback: SimpleCallback) {
        // Only the "essential_initialize" field of the doorbell ring config is asked for.
        val reqGet = com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DoorBellRingGet(CommonGetBean(arrayListOf("essential_initialize")))
        SettingManagerContext.launchDevRequestDefaults(scope, devID, channelID, listType, reqGet, false, true,
            callback = devicesetting.DoorBellInitStatusCallback(object : DevResponseCallback {
                override fun onLoading() = callback.onLoading()
                override fun onResponse(response: DevResponse) = callback.onFinish(response.error)
            }, devID, channelID))
    }

    /** Whether the signed-in account has (or had) the IPC AI analysis service (setAccountHasAIAnalysis). */
    private var accountHasAIAnalysis = false

    /**
     * Kept in this instance only; nothing is sent or persisted here.
     */
    override fun setAccountHasAIAnalysis(hasAIAnalysis: Boolean) {
        accountHasAIAnalysis = hasAIAnalysis
    }

    /** DeviceSettingManagerImpl.setImageFlipRotate, its response's error code handed on. */
    override fun setImageFlipRotate(scope: CoroutineScope, deviceIdInLocal: Long, channelId: Int, listType: Int, changeType: Int,
                                    flipType: Int, rotateType: Int, callback: (Int) -> Unit) {
        // The manager's order differs: listType comes before changeType, and channelId comes last.
        // onLoading is dropped.
        DeviceSettingManagerImpl.setImageFlipRotate(scope, deviceIdInLocal, listType, changeType, flipType, rotateType, channelId,
            object : DevResponseCallback {
                override fun onLoading() {}
                override fun onResponse(response: DevResponse) = callback(response.error)
            })
    }

    /** DeviceSettingManagerImpl.reqLoadVideoCapability (capability, then settings) and the main stream's kept resolution and resolution list. */
    override fun requestResolutions(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int,
                                    callback: (Int, String?, List<String>) -> Unit) {
        // The resolution and list are read from the setting context after the response, whatever
        // its code. On a failure they are whatever the context holds, or null and an empty list
        // when nothing was loaded.
        DeviceSettingManagerImpl.reqLoadVideoCapability(scope, deviceId, channelId, listType, object : DevResponseCallback {
            override fun onLoading() {}
            override fun onResponse(response: DevResponse) = callback(response.error,
                SettingManagerContext.getVideoInfo(0)?.resolutionStr, SettingManagerContext.getVideoCapability(0)?.resolutionStrList.orEmpty())
        })
    }

    /** DeviceSettingManagerImpl.setVideoInfo of the main stream with the new resolution. */
    override fun requestSetResolution(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, resolution: String,
                                      callback: (Int) -> Unit) {
        // copy() leaves the context's stream-0 bean unchanged; with none loaded, a default
        // DeviceVideoInfoBean is the base.
        val info = (SettingManagerContext.getVideoInfo(0) ?: DeviceVideoInfoBean()).copy(resolutionStr = resolution)
        DeviceSettingManagerImpl.setVideoInfo(scope, deviceId, listType, intArrayOf(channelId), info, 0, object : DevResponseCallback {
            override fun onLoading() {}
            override fun onResponse(response: DevResponse) = callback(response.error)
        })
    }

    /** devicesetting.DeviceCoverManager.devSetARModeEnabled (it runs on RequestExecutor, not on [scope]). */
    override fun reqSetDeviceSwitch(scope: CoroutineScope, deviceId: String, channelId: Int, enable: Boolean, callback: (Int) -> Unit) {
        // scope is not handed on; enable and callback go to DeviceCoverManager unchanged.
        devicesetting.DeviceCoverManager.devSetARModeEnabled(deviceId, channelId, enable, callback)
    }
}
