package com.jaltatia.tpdevicesettingexportmodule.service

import android.app.Activity
import android.os.Bundle
import com.jaltatia.tplibcomm.app.BaseApplication

import androidx.fragment.app.Fragment

import app.callback.RequestCallback
import app.callback2.LoadCallback
import app.callback.RequestListener

import com.alibaba.android.arouter.facade.template.IProvider
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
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
import com.jaltatia.tplibcomm.bean.BackendFrameStatus
import com.jaltatia.tplibcomm.bean.DeviceBatchSetPwdResponse
import com.jaltatia.tplibcomm.bean.DoorbellCapabilityBean
import com.jaltatia.tplibcomm.bean.LampCapabilityBean
import com.jaltatia.tplibcomm.bean.LocationBean
import com.jaltatia.tplibcomm.bean.LocationInfoBean
import com.jaltatia.tplibcomm.bean.NVRBatchModifyPwdResultBean
import com.jaltatia.tplibcomm.bean.SingleMusicInfo
import com.jaltatia.tpplayexport.bean.ImageSwitchBean
import com.jaltatia.tpplayexport.bean.protocolbean.SimConfigBean

import app.callback3.ExtendedCallback
import app.callback3.FinishCallback
import app.callback3.PairResultCallback
import app.callback3.ProgressCallback
import app.callback3.RequestStateListener
import app.callback3.ResultCallback
import app.callback3.SimpleCallback

import app.async.ResponseCallback

import java.util.ArrayList

import kotlin.Pair

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Service contract for device settings, registered as an ARouter IProvider so other modules can
 * reach it without a compile-time dependency on the implementation. Declarations here carry no
 * bodies, so behaviour is fixed only by the signatures.
 */
interface DeviceSettingService : IProvider {

    fun clearDeviceCache()

    fun devGetStringByInt(pos: Int): String

    fun devGetStringByLong(devId: Long): String

    fun devGetStringFromId(devId: String): String

    fun devSetStringBool(devId: String, channelID: Int, firmwareVersion: String, remind: Boolean)

    fun devSetStringValue(devId: String, type: Int, ip: String)

    fun devSetIntSettingsLocal(devId: String, type: Int, channel: Int, value: Int)

    /**
     * Marks a channel of an NVR that hides inactive channels as active or inactive.
     */
    fun updateChannelInactive(devId: String, channelId: Int, listType: Int, inactive: Boolean)

    fun devCheckStringFlag(devId: String, channelID: Int, firmwareVersion: String): Boolean

    fun devCheckStringIntFlag(devId: String, channelID: Int, listType: Int): Boolean

    fun devCheckLongFlag(devId: Long, channelID: Int, listType: Int): Boolean

    fun devCheckLongIntFlag(devId: Long, listType: Int): Boolean

    fun devCheckIntFlag(devId: String, channelID: Int, listType: Int): Boolean

    fun devGetStringByInts(status: Int, percent: Int): String
    /** The battery icon of a status and percent (0: none), by the capability's power per cell. */
    fun devGetIntWithFlag(status: Int, percent: Int, isLowEnergy: Boolean, powerPerCell: Int): Int

    fun devGetIntValue(devId: String, channelID: Int, listType: Int): Int

    fun devGetIntFromString(devId: String, channelID: Int, listType: Int): Int

    fun devSetStringsLocal(devId: String, cloudDeviceID: String, channelID: Int, listType: Int, alias: String)

    fun devSetLongIntString(devId: Long, listType: Int, channelID: Int, tag: String)

    /**
     * The three trailing strings default to null, so callers may pass only devId and method. Named
     * arguments are needed to set feature or model while leaving value unset.
     */
    fun devSetFromPluginDeviceInfo(devId: String, method: Int, value: String? = null, feature: String? = null, model: String? = null)

    /**
     * The result comes back through the lambda, not a return value. Its lifetime is tied to the
     * passed scope, so cancelling that scope may mean the callback never runs.
     */
    fun devCloudReqGetTextAndCode(scope: CoroutineScope, devId: String, method: String, model: String, callback: (Int, String) -> Unit)

    fun setCurrentDeviceType(deviceType: Int)

    /**
     * bundle is nullable, so implementations must accept a call with no extras.
     */
    fun startActivityFragmentBundle(
        activity: Activity,
        fragment: Fragment,
        fragmentTag: Long,
        pos: Int,
        requestCode: Int,
        resultCode: Int,
        bundle: Bundle?
    )

    fun closeSettingActivity(activity: Activity)

    /**
     * Back to the device setting page that opened the screens above it: every screen above the
     * newest setting module page closes, [activity] with them. With no setting page open, only
     * [activity] closes.
     */
    fun returnToSetting(activity: Activity) {
        val stack = BaseApplication.instance.activityStack
        val settingIndex = stack.indexOfLast {
            it !== activity && it.javaClass.name.startsWith("com.jaltatia.tpdevicesettingimplmodule.")
        }
        if (settingIndex < 0) {
            activity.finish()
            return
        }
        stack.drop(settingIndex + 1).forEach { it.finish() }
    }

    /** The share flow started from a device setting page ends there: that page comes back to the front. */
    fun openDeviceSettings(activity: Activity) = returnToSetting(activity)

    fun dismissSettingDialog(activity: Activity)

    fun showSettingDialog(activity: Activity)

    fun startActivityWithFragment(
        activity: Activity,
        fragment: Fragment,
        requestCode: Int,
        deviceID: Long,
        resultCode: Int,
        resultCode2: Int,
        flag: Boolean
    )

    fun startActivityIntLong(
        activity: Activity,
        code: Int,
        deviceID: Long,
        channelID: Int,
        listType: Int,
        flag: Boolean
    )

    fun startActivityIntBundle(activity: Activity, listType: Int, fragmentCode: Int, bundle: Bundle)

    fun startFragmentWithId(fragment: Fragment, deviceID: Long, viewId: Int)

    fun startFragmentStringInts(fragment: Fragment, deviceID: String, requestCode: Int, resultCode: Int)

    fun startFragmentLong(fragment: Fragment, deviceID: Long, requestCode: Int, resultCode: Int)

    fun startFragmentLongFive(fragment: Fragment, deviceID: Long, requestCode: Int, resultCode: Int, resultCode2: Int)

    fun startFragmentLongInts(fragment: Fragment, deviceID: Long, requestCode: Int, resultCode: Int)

    fun startFragmentBoolFlag(fragment: Fragment, deviceID: String, channelID: Int, listType: Int, flag: Boolean)

    /**
     * bundle defaults to null. Existing four-argument calls stay valid if the parameter list is
     * reordered only after osdId and flag.
     */
    fun startSettingOsdInfoActivity(activity: Activity, deviceID: Long, osdId: Int, flag: Int, bundle: Bundle? = null)

    fun startActivityLongPlus(activity: Activity, deviceID: Long, requestCode: Int, resultCode: Int, realId: Int)

    fun startActivityLongIntsC(activity: Activity, deviceID: Long, requestCode: Int, resultCode: Int)

    fun startActivityLongIntsA(activity: Activity, deviceId: Long, listType: Int, channelId: Int)

    fun startActivityLongIntsB(activity: Activity, deviceID: Long, listType: Int, channelId: Int)

    fun startActivityLongIntsD(activity: Activity, deviceID: Long, requestCode: Int, resultCode: Int)

    fun startActivityLongInts(activity: Activity, deviceID: Long, pos: Int, channelId: Int)

    fun startActivityWithIntList(activity: Activity, deviceID: Long, requestCode: Int, selectedResult: ArrayList<Int>, viewId: Boolean)

    fun isSupportedByDevice(): Boolean

    fun getDeviceCount(): Int

    fun isDeviceSupportedForList(device: DeviceForList, channelID: Int): Boolean

    /**
     * Returns a kotlin.Pair, not an Android Pair. The first component is an Int code and the
     * second a Boolean flag, and callers destructure them by position.
     */
    fun getDeviceOnlineStatus(device: DeviceForList, channel: Int): Pair<Int, Boolean>

    /** True once the device's settings answer that no event pushes a message (DeviceSettingServiceImpl overrides it). */
    fun isAllMsgPushClosed(devID: String, channelID: Int, listType: Int): Boolean

    /** The channel's cloud storage upload switch as last read or set (false before a read). */
    fun isCloudStorageSettingEnabled(devID: String, channelID: Int, listType: Int): Boolean

    fun refreshDeviceList()

    /**
     * Told by the share module after a share was added, changed or cancelled: the devices' share
     * state that the settings read comes with the device list, so it is loaded again.
     */
    fun onShareInfoChanged() = refreshDeviceList()

    /** True while the device's media encryption is on and the user has not authenticated to it yet. */
    fun isAuthenticationRequired(cloudDeviceID: String, channelID: Int): Boolean

    fun devFetchByIdAsync(devId: Long, channel: Int, listener: ExtendedCallback)

    fun devFetchByLongAsync(devId: Long, channel: Int, listener: ExtendedCallback)

    fun isCloudEnabled(): Boolean

    /**
     * pageToken defaults to the string "0", so a call without it asks for the first page. Later
     * pages must pass the token the caller holds.
     */
    fun devCloudReqGetCloudVoiceListByPage(isOverTime: Boolean, pageToken: String = "0", callback: ResultCallback<List<AudioRingtoneAdjustBean>>)

    /**
     * The result list type is nullable, so the callback must handle a null list as well as an
     * empty one.
     */
    fun devCloudReqGetAudioCloudDetails(scope: CoroutineScope, fileIdList: List<String>, callback: ResultCallback<List<AudioCloudDetailBean>?>)

    fun devReqSetBoolsNotify(scope: CoroutineScope, devId: String, value: Int, type: Int, childId: String, callback: (result: Int) -> Unit)

    fun devReqSetStringsNotify(coroutineScope: CoroutineScope, mac: String, username: String, password: String, callback: (errorCode: Int) -> Unit)

    /**
     * callback sits before tag here, unlike most other setters. Positional callers must keep this
     * order, and the trailing comma lets new parameters be appended cleanly.
     */
    fun devReqSetAudioCloudDetail(
        devId: String,
        channelID: Int,
        listType: Int,
        audioID: String,
        sourceId: Int,
        detail: AudioCloudDetailBean?,
        callback: SimpleCallback,
        tag: String,
    )

    /** Hangs up the ringing of the doorbell's channel (the call screen's answer elsewhere, refuse and hang-up). */
    fun devReqSetStringCallback(devId: String, channelId: Int, listType: Int, callback: SimpleCallback, tag: String)

    fun devReqSetIntSettingNotify(scope: CoroutineScope, devId: String, channelID: Int, listType: Int, callback: (result: Int) -> Unit)

    fun devReqSetIntArrayNotify(scope: CoroutineScope, devId: String, channelID: Int, listType: Int, channelIds: IntArray, callback: SimpleCallback)

    fun devReqSetStringPair(scope: CoroutineScope, devId: String, channelID: Int, listType: Int, type: Int, newPwd: String, oldPwd: String, callback: SimpleCallback)

    fun devReqSetFourCallback(scope: CoroutineScope, deviceId: String, channelID: Int, listType: Int, callback: (result: Int, msg: String, type: String, value: Boolean) -> Unit)

    fun devReqGetTripleStatus(scope: CoroutineScope, devId: String, channelID: Int, callback: (first: Int, second: Boolean, third: Boolean) -> Unit)

    fun devReqGetStringNotify(scope: CoroutineScope, devId: Long, listType: Int, callback: (json: String) -> Unit)

    fun devReqGetBoolNotifyC(scope: CoroutineScope, devId: String, channelID: Int, callback: (result: Int, value: Boolean) -> Unit)

    fun devReqGetBoolNotifyD(scope: CoroutineScope, devId: String, channelID: Int, callback: (result: Int, value: Boolean) -> Unit)

    /**
     * Returns the launched Job, or null when nothing was started. Callers that cancel must
     * null-check it. The bean in the callback is also nullable, even when a result code is
     * delivered.
     */
    fun devReqGetImageSwitch(
        scope: CoroutineScope,
        devId: String,
        code: Int,
        channelId: Int,
        callback: (result: Int, value: ImageSwitchBean?) -> Unit
    ): Job?

    suspend fun devReqGetBooleanSuspend(scope: CoroutineScope, devId: String, method: Int): Boolean

    /**
     * Shares its callback shape with the C and D variants but adds a list type. Variants must not
     * be swapped, since all take Int and Boolean in the same positions.
     */
    fun devReqGetBoolNotifyB(scope: CoroutineScope, devId: String, channelID: Int, listType: Int, callback: (result: Int, value: Boolean) -> Unit)

    fun devReqGetBooleanSetting(
        scope: CoroutineScope,
        devId: String,
        channelID: Int,
        listType: Int,
        enable: Boolean,
        callback: (result: Int) -> Unit
    )


    fun devReqGetBooleanCallback(scope: CoroutineScope, devId: String, channelID: Int, callback: ResponseCallback<Boolean>)

    fun devReqGetCallback(scope: CoroutineScope, devId: String, method: Int, callback: SimpleCallback)

    fun devReqGetTypedCallback(
        scope: CoroutineScope,
        devId: String,
        channelID: Int,
        listType: Int,
        callback: FinishCallback
    )

    fun devReqGetCallbackC(
        scope: CoroutineScope,
        devId: String,
        channelID: Int,
        listType: Int,
        callback: FinishCallback
    )

    fun devReqGetIntNotifyB(scope: CoroutineScope, devId: String, channelID: Int, listType: Int, callback: (result: Int) -> Unit)


    fun devReqSetIntArraySetting(devId: String, listType: Int, channelIdArray: IntArray, newPwd: String, oldPwd: String, callback: SimpleCallback)

    /**
     * The Alt variant and this one have identical signatures. Only the name tells them apart, so
     * renaming either one breaks callers silently.
     */
    fun devReqSetIntMapSettings(scope: CoroutineScope, devId: String, channelID: Int, listType: Int,valuesMap: Map<Int, Int>, callback: RequestStateListener)

    fun devReqSetIntMapSettingsWithCallback(scope: CoroutineScope, devId: String, channelID: Int, listType: Int,valuesMap: Map<Int, Int>, callback: SimpleCallback)

    fun devReqSetIntMapSettingsAlt(scope: CoroutineScope, devId: String, channelID: Int, listType: Int, valuesMap: Map<Int, Int>, callback: RequestStateListener)

    fun isSettingEnabled(): Boolean

    fun startSettingActivityLong(activity: Activity, deviceID: Long, requestCode: Int, resultCode: Int)

    fun startActivityLongBool(activity: Activity, deviceID: Long, requestCode: Int, isFromNetworkPage: Boolean)

    fun startActivityLongEight(
        activity: Activity,
        deviceID: Long,
        requestCode: Int,
        resultCode: Int,
        fragmentTag2: Long,
        realId: Int,
        operation: Int,
        json: Int,
    )

    fun startActivityLongIntPair(activity: Activity, deviceID: Long, requestCode: Int, resultCode: Int)

    fun startActivityLongFive(
        activity: Activity,
        deviceID: Long,
        requestCode: Int,
        resultCode: Int,
        requestCode2: Int
    )

    fun isDeviceStorageAvailable(info: DeviceStorageInfo): Boolean

    fun devReqGetStorageMsgList(
        scope: CoroutineScope, devId: String, method: Int,
        callback: RequestCallback<ArrayList<DevStorageInfoForMsg>>
    )

    /**
     * Both the status bean and the error message are nullable. A caller should read the Int result
     * before trusting either.
     */
    fun devReqGetSecurityStatus(scope: CoroutineScope, devId: String, channelID: Int, callback: (result: Int, checkSecurityStatus: CheckSecurityBulletinStatusBean?,errorMsg: String?) -> Unit)

    fun devReqGetStatusList(scope: CoroutineScope, devId: String, channelID: Int, listType: Int, callback: (result: Int, errorMsg: String, statusList: List<String>) -> Unit)

    fun devReqGetFrameStatusList(
        scope: CoroutineScope, devId: String, channelID: Int, listType: Int,
        callback: (Int, List<BackendFrameStatus>) -> Unit
    )

    fun devReqGetBooleanNotify(
        scope: CoroutineScope,
        devId: String,
        channelID:Int,
        callback: (Int, Boolean) -> Unit
    )

    fun devReqGetIntNotifyE(scope: CoroutineScope, devId: String, channelID: Int, listType: Int,callback: (result: Int) -> Unit)

    fun devReqGetLocationInfo(
        scope: CoroutineScope,
        devId: String,
        callback: (result: Int, locationBean: LocationBean) -> Unit
    )

    fun devReqGetLocationNotify(
        scope: CoroutineScope, lat: String,
        lng: String,
        callback: (result: Int, locationBean: LocationBean) -> Unit
    )

    /**
     * Same parameter list as devReqSetStringsTwoB. Keep the callback-then-tag order in both,
     * since positional callers rely on it.
     */
    fun devReqSetStringsTwo(devId: String, channelID: Int, listType: Int, callback: SimpleCallback, tag: String)

    fun devReqSetSixStrings(scope: CoroutineScope, devId: String, address: String, province: String, city: String, district: String, street: String, callback: (result: Int) -> Unit)

    /**
     * timestamp is a Long, so an Int constant needs explicit conversion at the call site.
     */
    fun devReqSetManyStrings(scope: CoroutineScope, devId: String, timestamp: Long, recordType: String, clientType: String, clientId: String, ip: String, requestSubUrl: String, needExtraInfo: Boolean, callback: ResultCallback<String>)

    fun devReqSetIntSetting(scope: CoroutineScope,devId: String, setType: Int, channel: Int, value: Int, callback: (result: Int) -> Unit)

    fun devReqSetIntArrayWithCallback(scope: CoroutineScope, devId: String, channelIds: IntArray, listType: Int, callback: SimpleCallback)

    fun devReqSetStringsCallback(scope: CoroutineScope, devID: String, channelID: Int, listType: Int, callback: SimpleCallback, tag: String)

    fun devReqSetStringsFive(scope: CoroutineScope, devId: String, method: Int, oldPwd: String, newPwd: String, callback: SimpleCallback)

    fun devReqSetBoolPair(devID: String, method: Int, enable: Boolean, b2: Boolean, dialogTag: String, callback: SimpleCallback)

    fun devReqSetBoolIntCallback(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        enable: Boolean,
        mode: Int,
        callback: SimpleCallback
    )

    fun devReqSetLongGroup(scope: CoroutineScope, deviceID: Long, type: Int, channelID: Int, listType: Int, groupId: Int, value: Int, callback: SimpleCallback)

    fun devReqSetLongBool(scope: CoroutineScope, deviceID: Long, channelID: Int, listType: Int, isSubDevice: Boolean, callback: ExtendedCallback)

    fun devReqSetLongStrings(
        scope: CoroutineScope,
        devId: String,
        newName: String,
        listType: Int,
        channelId: Int,
        type: Int,
        index: Int,
        callback: SimpleCallback,
        dialogTag: String
    )

    fun devReqSetWithCallbackF(scope: CoroutineScope, devID: String, channelID: Int, listType: Int, callback: ProgressCallback)

    fun devSetLongListB(deviceID: Long, listType: Int, diskNames: ArrayList<String>, listener: RequestListener, tag: String)

    fun devReqSetIntSettingFour(scope: CoroutineScope, devId: String, channelID: Int, listType: Int,value: Int, callback: SimpleCallback)

    fun devReqSetIntsCallback(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        listType: Int,
        type: Int,
        callback: SimpleCallback
    )

    /**
     * enable defaults to null. Because cityId and callback follow it without defaults, callers
     * that omit enable must name the remaining arguments.
     */
    fun devReqSetWeatherForecastInfo(scope: CoroutineScope,
                                     devID: String,
                                     channelID: Int,
                                     listType: Int,
                                     enable: Boolean? = null,
                                     cityId: String,
                                     callback: (result: Int) -> Unit)

    /**
     * devIds is a mutable ArrayList and is handed over by reference. Callers should not change it
     * while the request is running.
     */
    fun devReqSetPwdBatchResponse(scope: CoroutineScope,
                                  devIds: ArrayList<Long>,
                                  newPwd: String,
                                  dialogTag: String,
                                  callback: (DeviceBatchSetPwdResponse) -> Unit)

    fun devReqSetIntsFour(scope: CoroutineScope, devID: String, channelID: Int, listType: Int, callback: SimpleCallback)

    fun devReqSetIntsFive(scope: CoroutineScope, devID: String, method: Int, channelID: Int, value: Int, callback: SimpleCallback)

    fun devReqSetStringFlag(scope: CoroutineScope, devID: String, channelID: Int, listType: Int, pluginModel: String, callback: (Int, Boolean) -> Unit)

    fun devReqSetStringWithBeanCallback(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        listType: Int,
        diskName: String,
        callback: RequestListener
    )

    fun devReqSetBoolNotify(scope: CoroutineScope,cloudDeviceID: String, channelID: Int, enable: Boolean, callback: (result: Int) -> Unit)

    fun devReqSetIntArrayCallback(scope: CoroutineScope, devId: String, channelID: Int, listType: Int, channelIds: IntArray, callback: SimpleCallback)

    fun devReqSetBoolStringCallback(scope: CoroutineScope, devID: String, channelID: Int, listType: Int, password: String, isEncrypted: Boolean, callback: SimpleCallback)

    fun setSingleMusicInfo(singleMusicInfo: SingleMusicInfo?)

    fun getSingleMusicInfo(): SingleMusicInfo?

    fun devReqGetLongCallback(scope: CoroutineScope, devID: String, channelID: Int, callback: ResultCallback<Long>)

    fun devReqGetIntCallbackB(scope: CoroutineScope, devID: String, channelID: Int, listType: Int, callback: SimpleCallback)

    fun devGetDeviceForSetting(deviceId: String, channelID: Int, listType: Int): DeviceForSetting?
    /** The device of a web page's album upload (BridgeUploadMethod); the implementation's lookup never answers null. */
    fun getDeviceForSetting(deviceId: String, channelId: Int, listType: Int): DeviceForSetting =
        checkNotNull(devGetDeviceForSetting(deviceId, channelId, listType))

    fun devReqGetIntCallbackC(scope: CoroutineScope,devID: String, method: Int, channelID: Int, callback: SimpleCallback)

    fun devReqGetIntCallbackD(scope: CoroutineScope,devId: String, channelID: Int, listType: Int, callback: SimpleCallback)

    fun devReqGetIntCallbackE(scope: CoroutineScope,devId: String, channelID: Int, listType: Int, callback: SimpleCallback)

    fun devReqGetIntCallbackF(scope: CoroutineScope,devID: String, channelID: Int, listType: Int, callback: SimpleCallback)

    /**
     * Takes no scope or device id, only the int array. The result is delivered through callback,
     * and dialogTag comes last.
     */
    fun devReqGetStringArray(productTypes: IntArray, callback: ResultCallback<String>, dialogTag: String)

    fun devReqGetDoubleArray(scope: CoroutineScope, devID: String, channelID: Int, callback: ResultCallback<DoubleArray>)

    fun devReqGetPairNotify(scope: CoroutineScope, address: String, callback: (Int, Pair<String, String>) -> Unit)

    fun devReqGetIntPairNotifyB(scope: CoroutineScope, devID: String, channelID: Int, listType: Int, callback: (Int, Int) -> Unit)

    fun devReqGetIntPairNotify(scope: CoroutineScope,devID: String, channelID: Int, callback: (Int, Int) -> Unit)

    fun devReqGetIntNotifyD(scope: CoroutineScope, devID: String, channelID: Int, listType: Int, callback: (result: Int?) -> Unit)

    fun devReqGetIntNotifyC(scope: CoroutineScope, devID: String, channelID: Int, listType: Int, callback: (result: Int) -> Unit)

    fun devReqGetIntCallback(scope: CoroutineScope, devID: String, channelID: Int, callback: PairResultCallback<Int>)

    /**
     * Synchronous Int lookup with no scope. realCameraAndDefault is passed straight through, and
     * the policy variant B takes a plain flag instead.
     */
    fun devReqGetIntPolicy(devId: String, channelID: Int, listType: Int, realCameraAndDefault: Boolean): Int

    fun devReqGetIntFromPlugin(
        devId: String,
        channelID: Int,
        listType: Int,
        password: String,
        isEncrypted: Boolean
    ): Int

    fun devReqSetIntBoolCallback(
        scope: CoroutineScope,
        devID: String,
        channelID: Int,
        listType: Int,
        enable: Boolean,
        callback: SimpleCallback
    )

    fun devReqSetBoolStringsCallback(
        devID: String,
        channelID: Int,
        listType: Int,
        notify: Boolean,
        callback: FinishCallback,
        tag: String
    )

    fun devReqSetBoolCallback(
        devID: String,
        channelID: Int,
        listType: Int,
        enable: Boolean,
        callback: SimpleCallback
    )

    fun devReqGetSimConfigList(scope: CoroutineScope,
        devId: String,
        channelID: Int,
        listType: Int,
        callback: (Int, List<SimConfigBean>, Boolean) -> Unit
    )

    /**
     * showError defaults to true. Callers that want silent polling must pass false explicitly,
     * using a named argument because callback follows it.
     */
    fun devReqGetBatteryInfo(scope: CoroutineScope,
        devId: String,
        channelID: Int,
        listType: Int,
        showError: Boolean = true,
        callback: (PreviewBatteryInfo) -> Unit
    )

    /**
     * The return is nullable, so null and an empty list are distinct outcomes for callers.
     */
    fun devGetNvrBatchResults(devID: String, modifyResult: Int): ArrayList<NVRBatchModifyPwdResultBean>?

    /** Sets the password of the given channels of an NVR (their activation too) in one request. */
    fun devReqModifyChannelsPwd(devID: String, listType: Int, channelIdArray: IntArray, newPwd: String, oldPwd: String, callback: LoadCallback)

    /** Changes one channel's (or device's) password from oldPwd to newPwd; type is the password kind. */
    fun devReqModifyPwd(scope: CoroutineScope, devID: String, channelID: Int, listType: Int, type: Int, newPwd: String, oldPwd: String, callback: LoadCallback)

    /** Checks a password against the device (SettingManagerContext.checkPassword); the callback gets its code. */
    fun devReqCheckPassword(scope: CoroutineScope, devID: String, channelID: Int, listType: Int, password: String, isEncrypted: Boolean, callback: LoadCallback)

    fun devGetStorageInfoList(scope: CoroutineScope,devId: String, channelId: Int, listType: Int,callback: RequestCallback<ArrayList<DevStorageInfoForMsg>>)

    fun devGetBatteryCapability(devId: String, channelID: Int, listType: Int): BatteryCapabilityBean?

    fun devGetStorageFileList(scope: CoroutineScope,
        devId: String, channelId: Int, listType: Int,
        callback: RequestCallback<ArrayList<DevStorageInfoForFileList>>
    )

    fun devReqGetIntNotify(scope: CoroutineScope, regionCode: String, callback: (Int) -> Unit)

    /**
     * horizontal and vertical are nullable Int?. Boxing applies, and implementations must treat null
     * as absent rather than zero.
     */
    fun devReqGetIntegerPair(scope: CoroutineScope, devID: String, horizontal: Int?, vertical: Int?, type: Int, callback: ResultCallback<Int>)

    fun devReqGetSolarInfo(scope: CoroutineScope, devID: String, channel: Int, listType: Int, callback: (info: OblaVikInfoInDevList) -> Unit)

    fun devReqGetSingleMusicNotify(scope: CoroutineScope, devID: String, channelID: Int, listType: Int, callback: (Int, SingleMusicInfo?) -> Unit)

    fun devGetLampCapability(devId: String, channel: Int, type: Int): LampCapabilityBean?

    fun devGetDoorbellCapability(devId: String, channel: Int, type: Int): DoorbellCapabilityBean?

    fun devReqGetLowPowerStatus(devId: String, channelId: Int, method: Int) : LowPowerStatus?

    fun setRefreshFlag(refreshFlag: Boolean)
    fun setDeviceGroupFlag(deviceGroupFlag: Boolean,deviceID: String)

    fun setActivityFlag(activity: Activity, flag: Boolean)
    /**
     * Opens the battery doorbell page of the device's channel, passing jumpFrom and lowPowerMode on
     * to it.
     */
    fun startActivityForDeviceLong(activity: Activity,
                              deviceID: Long,
                              channelID: Int,
                              listType: Int,
                              jumpFrom: Int,
                              lowPowerMode: Int)

    fun devGetLowPowerWakeUpEntity(devId: String, channelID: Int, requestMethod: Int) : LowPowerWakeUpEntity?

    fun startActivityStringIntsFlag(activity: Activity, devId: String, channelId: Int, requestCode: Int, resultCode: Int, flag: Boolean)

    fun devGetBooleanRequest(devId: String, channelID: Int, listType: Int, callback: RequestCallback<Boolean>)

    /**
     * Mirrors startActivityLongEight but takes a Fragment host, so results return to that
     * fragment. Keep both argument orders identical so call sites can be switched between them.
     */
    fun startFragmentLongEight(
        fragment: Fragment,
        deviceID: Long,
        requestCode: Int,
        resultCode: Int,
        fragmentTag2: Long,
        realId: Int,
        operation: Int,
        json: Int,
    )

    fun devReqSetStringTagged(devId: String, channelID: Int, listType: Int, password: String, callback: SimpleCallback, dialogTag: String)

    fun devGetDeviceForSettingByLong(devId: Long, channelId: Int, method: Int): DeviceForSetting?

    fun isChannelPermissionDenied(cloudDeviceId: String, channelID: Int): Boolean

    fun startActivityLongBundle(activity: Activity, deviceID: Long, requestCode: Int, resultCode: Int, pos: Int, bundle: Bundle?)

    fun startActivityLongBundleFlag(
        activity: Activity,
        deviceID: Long,
        requestCode: Int,
        resultCode: Int,
        pos: Int,
        bundle: Bundle?,
        flag: Boolean
    )

    fun startActivityWithString(activity: Activity, devId: String)

    fun devGetDeviceStorageInfos(devId: String, channelId: Int, method: Int): ArrayList<DeviceStorageInfo>?

    /** Asks the device (channel) for its storage cards; the callback gets the request's code. */
    fun loadStorageInfos(scope: CoroutineScope, devId: String, channelId: Int, listType: Int, callback: SimpleCallback)

    /** The storage cards [loadStorageInfos] brought, none when nothing is loaded. */
    fun getStorageInfos(devId: String, listType: Int, channelId: Int): ArrayList<DeviceStorageInfo> =
        devGetDeviceStorageInfos(devId, channelId, listType) ?: ArrayList()

    /** A card in an error state, or one whose capacity check found it expanded. */
    fun isStorageAbnormal(info: DeviceStorageInfo): Boolean

    fun startPageWithCallback(
        scope: CoroutineScope,
        activity: Activity,
        fragment: Fragment,
        requestCode: Int,
        devId: String,
        deviceID: Long,
        channelId: Int,
        listType: Int,
        callback: (String) -> Unit
    )

    fun startActivityStringInts(activity: Activity, devId: String, channelId: Int, listType: Int)

    fun startActivityStringIntsB(activity: Activity, devId: String, channelId: Int, listType: Int)

    fun devCheckStringFlagB(devId: String, channelID: Int, firmwareVersion: String): Boolean

    fun devReqSetBoolStringTagged(devId: String, method: Int, channelId: Int, value: Boolean, callback: SimpleCallback, dialogTag: String)

    fun devReqSetThreeStrings(scope: CoroutineScope, devId: String, oldPwd: String, newPwd: String, callback: (result: Int) -> Unit)

    fun startActivityStringIntsBool(activity: Activity, devId: String, channelId: Int, requestCode: Int, flag: Boolean)

    fun devReqSetTwoBoolsNotify(
        scope: CoroutineScope,
        devId: String,
        channelID: Int,
        listType: Int,
        msgPush: Boolean,
        inform: Boolean,
        callback: (result: Int) -> Unit
    )

    /**
     * Synchronous and returns a plain Int, so a lookup failure can only be signalled through the
     * value itself.
     */
    fun devReqGetIntPolicyB(devId: String, channelID: Int, listType: Int, flag: Boolean): Int

    fun devGetOblaVikInfo(devId: String, channelId: Int, method: Int): OblaVikInfoInDevList?

    fun startActivityStringInt(activity: Activity, devId: String, channelId: Int)

    fun getIntByFlag(value: Int, type: Int, flag: Boolean, def: Int): Int

    fun devCheckStringInt(devId: String, channelID: Int): Boolean

    fun getIntByInt(value: Int): Int

    fun getLocationInfoList(): List<LocationInfoBean>?

    fun devSetIntsLocal(devId: String, channelID: Int, listType: Int, linkageType: Int, linkageId: Int)

    fun startActivityLongString(activity: Activity, deviceID: Long, listType: Int, channelID: Int, snapShotUrl: String)

    fun devSetThreeStringsLocal(devId: String, type: Int, listType: Int, ip: String, netmask: String, gateway: String)

    fun devReqGetStringNotifyB(scope: CoroutineScope, devId: String, channelID: Int, listType: Int, callback: (Int, String) -> Unit)

    fun startActivityDefault(activity: Activity)

    fun devCheckStringIntFlagB(devId: String, channelID: Int, listType: Int): Boolean

    fun getChmUpgradeInfo(): ChmUpgradeInfoBean?

    fun devReqGetTypedCallbackJob(
        scope: CoroutineScope,
        devId: String,
        method: Int,
        type: Int,
        callback: FinishCallback
    ): Job?

    fun devCheckStringIntFlagC(devId: String, channelID: Int, listType: Int): Boolean

    fun devSetStringsLocalB(devId: String, cloudDeviceID: String, channelID: Int, listType: Int)

    fun devReqSetSimple(devId: String, method: Int, callback: SimpleCallback)

    fun devSetBoolLocal(devId: String, channelID: Int, listType: Int, value: Boolean)

    fun devReqSetStringsTwoB(mac: String, method: Int, listType: Int, callback: SimpleCallback, tag: String)

    fun devCheckStringIntFlagD(devId: String, type: Int, channel: Int): Boolean

    /** Asks the device with this MAC for its status (device add: onLoading, then the code). */
    fun queryDeviceStatusByMac(mac: String, channelId: Int, listType: Int, callback: SimpleCallback, tag: String)

    fun loadDeviceCover(scope: CoroutineScope, devId: String, listType: Int, channelId: Int, callback: SimpleCallback)

    /** The string id of the device stored under this long id. */
    fun getDeviceUid(devIdLong: Long): String

    /** The voice-call (talk) mode of one channel, e.g. 1 for voice activity detection. */
    fun setVoiceCallMode(devId: String, channelId: Int, mode: Int)

    /** The app's device mode the mine tool list shows: 0 disabled, 1 work at home. */
    fun getDeviceMode(): Int

    /** Keeps the IP settings an NVR gave one of its channels. */
    fun updateChannelIp(devId: String, listType: Int, channelId: Int, ip: String, netmask: String, gateway: String)

    /** Opens a battery doorbell's settings from a fragment (an NVR channel's doorbell among them). */
    fun startFragmentSettingActivity(fragment: Fragment, deviceID: Long, listType: Int, channelID: Int, startTime: Long, eventType: Int, fileType: Int, defaultChannelID: Int)

    /** Opens one setting page (its type) of a device channel from a fragment, with the page's extras. */
    fun startSettingActivityWithBundleBool(activity: Activity, fragment: Fragment, deviceID: Long, channelID: Int, listType: Int, type: Int, bundle: Bundle?)

    /** Opens the NVR's one-click diagnosis from a fragment. */
    fun startNVRDetectActivity(fragment: Fragment, deviceID: Long, listType: Int)

    /** Turns a channel's cloud continuous-record upload plan on (all day, every day). */
    fun reqOpenCloudContinuousRecordPlan(scope: CoroutineScope, devId: String, channelID: Int, listType: Int, callback: ResponseCallback<Int>)

    /** Opens the setting page [type] of one device channel for a result (request code [type]), with [bundle] as its extras. */
    fun startModifyActivityWithBundle(activity: Activity, deviceID: Long, listType: Int, type: Int, channelID: Int, bundle: Bundle?)

    /** Opens the battery statistics page of one device channel. */
    fun startBatteryStatisticsActivity(activity: Activity, type: Int, deviceID: Long, channelID: Int, listType: Int, isFromNetworkPage: Boolean)

    /** Opens a battery doorbell's page (its settings prepared first). */
    fun startSettingActivityWithInts(activity: Activity, deviceID: Long, listType: Int, channelID: Int, eventType: Int, fileType: Int)

    /** Renames a device or channel on the server (device add: onLoading, then the code). */
    fun devReqModifyName(scope: CoroutineScope, devId: String, newName: String, channelID: Int, listType: Int, type: Int, index: Int, callback: SimpleCallback, tag: String)

    /** Keeps a device's new alias in the local device store. */
    fun setDeviceAttributes(devId: String, cloudDeviceID: String?, channelID: Int, listType: Int, alias: String)

    /** Keeps a device's cloud id in the local device store. */
    fun devSetStringsTwo(devId: String, cloudDeviceID: String?, channelID: Int, listType: Int)

    /** Removes these channels from an NVR. */
    fun devReqSetChannels(scope: CoroutineScope, deviceId: String, channelIds: IntArray, listType: Int, callback: SimpleCallback)

    /** Reads the configuration of these NVR channels (the channel upgrade check). */
    fun devReqGetChannelsConfig(scope: CoroutineScope, devId: String, channelID: Int, listType: Int, channelIds: IntArray, callback: SimpleCallback)

    /** Sets the configuration of these NVR channels (the channel upgrade). */
    fun devReqSetChannelsConfig(scope: CoroutineScope, devId: String, channelID: Int, listType: Int, channelIds: IntArray, callback: SimpleCallback)

    /** Sets a device's configuration (the NVR adds its channels). */
    fun devReqGetWithCallbackE(scope: CoroutineScope, devId: String, channelID: Int, listType: Int, callback: SimpleCallback)

    // Asked by the cloud service screens (VideoUploadSettingActivity, CloudAIServiceActivity, MealPayResultActivity);
    // DeviceSettingServiceImpl (listed) has no request of these shapes yet.
    fun reqCheckMotionDetectSupport(scope: CoroutineScope, devId: String, channelId: Int, callback: (errorCode: Int, supported: Boolean) -> Unit)
    fun reqGetMotionDetectEnabled(scope: CoroutineScope, devId: String, channelId: Int, callback: (errorCode: Int, enabled: Boolean) -> Unit)
    fun checkPhoneSetting(scope: CoroutineScope, devId: String, channelId: Int, listType: Int, callback: (result: Int) -> Unit)
    fun checkTimePlan(scope: CoroutineScope, devId: String, channelId: Int, listType: Int, callback: (result: Int) -> Unit)
    fun reqToggleDeviceStorage(scope: CoroutineScope, devId: String, channelId: Int, listType: Int, callback: (errorCode: Int) -> Unit)
    fun reqToggleDeviceSpace(scope: CoroutineScope, devId: String, channelId: Int, listType: Int, callback: (errorCode: Int) -> Unit)

    /** The device's password check (the cell's password dialog): devReqGetIntFromPlugin under its callers' name. */
    fun reqAuthenticate(devId: String, channelId: Int, listType: Int, password: String, isEncrypted: Boolean): Int =
        devReqGetIntFromPlugin(devId, channelId, listType, password, isEncrypted)

    /** Formats one storage card of the device (channel): its percent while the device reports it, then the result code, on the main thread. */
    fun reqFormatDisk(scope: CoroutineScope, devId: String, channelId: Int, listType: Int, diskName: String, callback: app.callback2.ProgressCallback)

    /** The shop link of the given product types (0: storage cards), or the error; run under tag. */
    fun reqBuyStorageCard(productTypes: IntArray, callback: ResponseCallback<String>, tag: String)

    /** Whether the device (channel) holds a storage card in a usable state, of those [loadStorageInfos] brought. */
    fun checkDeviceStorageStatus(devId: String, channelId: Int, listType: Int): Boolean =
        getStorageInfos(devId, listType, channelId).any { isDeviceStorageAvailable(it) }

    /** A storage card format (reqFormatDisk) followed through a RequestListener, as the people album's list asks for it. */
    fun requestDiskStorage(scope: CoroutineScope, devId: String, channelId: Int, listType: Int, diskName: String, listener: RequestListener) =
        reqFormatDisk(scope, devId, channelId, listType, diskName, object : app.callback2.ProgressCallback {
            override fun onRequest() = listener.onRequest()
            override fun onProgress(progress: Int) = listener.onProgress(progress)
            override fun onFinish(errorCode: Int) = listener.onFinish(errorCode)
        })

    /** A battery doorbell's force-initialize state asked from the device (doorbell_ring essential_initialize), kept for the device list. */
    fun reqForceInitializeInfo(scope: CoroutineScope, devID: String, channelID: Int, listType: Int, callback: SimpleCallback)

    /** Marks that the signed-in account has (or had) the IPC AI analysis service, as the device list's check finds it. */
    fun setAccountHasAIAnalysis(hasAIAnalysis: Boolean)

    /** Sets the channel's image flip and rotate types (its image switch section); the error code goes to [callback] on the main thread. */
    fun setImageFlipRotate(scope: CoroutineScope, deviceIdInLocal: Long, channelId: Int, listType: Int, changeType: Int,
                           flipType: Int, rotateType: Int, callback: (Int) -> Unit)

    /** Loads the channel's main stream: the error code, its resolution and the resolutions it can be set to, on the main thread. */
    fun requestResolutions(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int,
                           callback: (Int, String?, List<String>) -> Unit)

    /** Sets the channel's main stream resolution, its other settings as last loaded; the error code on the main thread. */
    fun requestSetResolution(scope: CoroutineScope, deviceId: String, channelId: Int, listType: Int, resolution: String,
                             callback: (Int) -> Unit)

    /** Switches the channel's AR mode (the ar_mode section); the error code on the main thread. */
    fun reqSetDeviceSwitch(scope: CoroutineScope, deviceId: String, channelId: Int, enable: Boolean, callback: (Int) -> Unit)
}
