/*
 * Adapts the device-add service interface to the app's repositories, stores and screens. Most
 * overrides forward their arguments to DeviceAddRepository, DevAddContext, DeviceAddUtils or an
 * activity's start method. Where the repository takes its own listener types, anonymous objects
 * receive each event and pass it to the caller's callback, wrapped in trace calls. The class
 * declares no fields, so any shared state lives in those singletons and the device-list manager.
 * Only dealDeviceAddFailed, getCloudRouterDiscoverList, getDeviceName and
 * obtainCameraDisplayCapability return a result directly; the rest report through callbacks, whose
 * timing and thread depend on the callee.
 */
package com.jaltatia.tpdeviceaddimplmodule

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.deviceinfoliststorage.DevLoginResponse
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.filemanager.TPFileUtils
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.text.string.uriEncodeFromUTF8
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceAddStatus
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBeanFromOnvif
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBeanFromOnvifForDeviceList
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBindAccountTypeBean
import com.jaltatia.tpdeviceaddexportmodule.service.DeviceAddService
import com.jaltatia.tpdeviceaddimplmodule.ui.DeviceAddForgetPwdHelpActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.DeviceAddWifiCheckActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.password.DeviceAddPwdActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.tester.IPCTesterChangeNetworkActivity
import com.jaltatia.tpdeviceaddimplmodule.utils.RealImgHelper
import com.jaltatia.tplibcomm.bean.CameraDisplayCapabilityBean
import com.jaltatia.tplibcomm.bean.DeviceCloudRouterDiscover
import com.jaltatia.tpnetworkutil.TPNetworkContext
import deviceadd.AddRemoteDevCallback
import deviceadd.DeviceBindCallback as BindDeviceCallback
import deviceadd.LoadingListener as BindLoadingCallback
import deviceadd.DeviceAddCallback
import deviceadd.FinishCallback
import deviceadd.LoadingCallback
import deviceadd.OnvifDeviceCallback
import deviceadd.ResultCallback
import app.deviceadd.DeviceAddRepository
import app.deviceadd.DeviceInfoCallback
import app.deviceadd.FinishListener
import app.deviceadd.LoadingListener
import app.deviceadd.LoginCallback
import app.deviceadd.OnvifDeviceListener
import app.deviceadd.ServiceLocator
import app.deviceadd.StateCallback
import addsource.DeviceAddSource
import app.devicehelper.AppUtils
import app.devicehelper.UiHelper
import app.crypto.DeviceAddUtils
import devicelist.DeviceListManagerProvider
import java.io.File
import java.util.ArrayList
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import tracelog.MethodTrace

/**
 * Routing-registered implementation of DeviceAddService. Each method brackets its body with
 * MethodTrace.enter/exit calls that use the same id, so an early return or thrown exception skips the
 * closing trace.
 */
@Route(path = "/DeviceAdd/DeviceAddService")
class DeviceAddServiceImpl : DeviceAddService {
    /**
     * Left empty, so the router's initialization step has no effect here and all work happens in
     * the per-call methods.
     */
    override fun init(context: Context?) {
    }

    override fun startRecordSetActivity(
        activity: Activity,
        devId: Long,
        devType: Int,
        deviceAddSource: Int
    ) {
        MethodTrace.enter(13238)
        // The device id, type and add source go through unchanged, and true is always passed as
        // the final flag.
        IPCTesterChangeNetworkActivity.start(activity, devId, devType, deviceAddSource, true)
        MethodTrace.exit(13238)
    }

    override fun dealDeviceAddFailed(
        scope: CoroutineScope,
        mac: String,
        username: String,
        password: String
    ): Int {
        MethodTrace.enter(13197)
        // Sends one blocking request to the device with this MAC through the device store and
        // returns only the response's error field. The body is a JSON "do" command whose
        // cloud_config.bind object carries the username as given and the password after URI
        // encoding from UTF-8.
        return TPDeviceInfoStorageContext.sendRequest(
            mac,
            0xffffffff.toInt(),
            0x01,
            "{\"method\": \"do\", \"cloud_config\": { \"bind\": { \"username\": \"$username\", \"password\": \"${password.uriEncodeFromUTF8()}\"}}}"
        ).error.also {
            // Because the exit trace sits inside also, it runs after sendRequest has returned and
            // before the error code reaches the caller.
            MethodTrace.exit(13197)
        }
    }

    override fun auth(
        scope: CoroutineScope,
        devID: String,
        deviceAddSource: Int,
        ip: String,
        callback: FinishCallback
    ) {
        MethodTrace.enter(13268)
        // The repository checks the device's IP. Its two events map one-to-one onto the
        // FinishCallback: loading goes to onLoading, and success goes to onFinish with the
        // response's error code.
        DeviceAddRepository.checkDeviceIp(
            scope,
            devID,
            deviceAddSource,
            ip,
            object : DeviceInfoCallback {
                override fun onSuccess(response: DevResponse) {
                    MethodTrace.enter(13043)
                    // Only the error code of the DevResponse reaches the caller; every other field
                    // of the response is dropped.
                    callback.onFinish(response.error)
                    MethodTrace.exit(13043)
                }

                override fun onLoading() {
                    MethodTrace.enter(13039)
                    callback.onLoading()
                    MethodTrace.exit(13039)
                }
            })
        MethodTrace.exit(13268)
    }

    override fun addOnvifDeviceToCloud(
        devID: String,
        supportAiAuto: Int,
        oldPwd: String,
        newPwd: String,
        killInvoke: Boolean,
        callback: FinishCallback
    ) {
        MethodTrace.enter(13146)
        // All six values are forwarded unchanged. The repository reports progress through a
        // LoadingListener and the outcome through a FinishListener, and both are bridged to the
        // one FinishCallback the caller supplied.
        DeviceAddRepository.addDeviceForOnboarding(devID, supportAiAuto, oldPwd, newPwd, killInvoke, object : LoadingListener{
            override fun onLoading() {
                MethodTrace.enter(12977)
                callback.onLoading()
                MethodTrace.exit(12977)
            }
        }, object : FinishListener {
            override fun onFinish(error: Int) {
                MethodTrace.enter(12987)
                callback.onFinish(error)
                MethodTrace.exit(12987)
            }
        })
        MethodTrace.exit(13146)
    }

    override fun showRemoteView(
        activity: Activity,
        devType: Int,
        resetEnterType: DeviceAddSource,
        qrCode: String
    ) {
        MethodTrace.enter(13230)
        // Uses the help activity's QR-code entry point; intentDeviceSelectActivity opens the same
        // activity through its devId entry point instead.
        DeviceAddForgetPwdHelpActivity.startWithQrCode(activity, devType, resetEnterType, qrCode)
        MethodTrace.exit(13230)
    }

    override fun loadDeviceImg(
        scope: CoroutineScope,
        deviceModel: String,
        deviceIv: ImageView,
        width: Int,
        height: Int,
    ) {
        MethodTrace.enter(13153)
        // Width and height are passed straight through. getDeviceCardCover calls the same loader
        // but derives the width from the device itself.
        DeviceAddUtils.loadDeviceImage(scope, deviceModel, deviceIv, width, height)
        MethodTrace.exit(13153)
    }

    override fun openDeviceDetailActivity(activity: Activity, devId: Long, devType: Int) {
        MethodTrace.enter(13244)
        // The helper takes devType before devId, which is the reverse of this method's parameter
        // order, so the arguments are swapped here on purpose.
        StartDeviceAddActivityImpl.getInstance().startDeviceAddOfflineHelpActivity(
            activity,
            devType,
            devId
        )
        MethodTrace.exit(13244)
    }

    /**
     * 把设备从默认家庭移到当前家庭
     */
    override fun deleteCloudAndDBDevice(scope: CoroutineScope, mac: String) {
        MethodTrace.enter(13223)
        // mUsernameGroupType holds the current PGroup id and mPGuroupID the default one. They
        // become targetPGroupId and srcPGroupId in the request below.
        val mUsernameGroupType = DeviceListManagerProvider.getDeviceListManager().getCurrentPGroupId()
        val mPGuroupID = DeviceListManagerProvider.getDeviceListManager().getDefaultPGroupId()
        val gid = DeviceListManagerProvider.getDeviceListManager().getCurrentGroupId()
        // When the current PGroup equals the default PGroup, no request is built or sent, and the
        // method only records its traces.
        if (mPGuroupID != mUsernameGroupType) {
            var deviceId = ""
            // Scans the list returned for argument 1 and compares MACs case-insensitively using
            // the default locale. If several entries match, the last one's cloudDeviceID wins. If
            // none match, deviceId stays empty and is still sent.
            for (item in DeviceListManagerProvider.getDeviceListManager().getDeviceList(1)) {
                if (item.mac.lowercase(Locale.getDefault()) == mac.lowercase(Locale.getDefault())) {
                    deviceId = item.cloudDeviceID
                }
            }
            // Builds the JSON by string interpolation with action fixed at 0. For example, gid 5,
            // deviceId "abc", default PGroup "p1" and current PGroup "p2" give targetGroupIds
            // ["5"], deviceIds ["abc"], srcPGroupId "p1" and targetPGroupId "p2".
            val jsonString = "{\"action\": 0, \"targetGroupIds\": [\"$gid\"], " +
                " \"deviceIds\": [\"$deviceId\"], " +
                " \"srcPGroupId\":  \"$mPGuroupID\", \"targetPGroupId\":  \"$mUsernameGroupType\" }"
            // The cloud call runs in a coroutine on the caller's scope, so this method returns and
            // closes its trace before the request finishes. The call's result is not read, and
            // cancelling the scope can stop the request.
            scope.launch {
                TPNetworkContext.submitCloudRequestWithSubUrl("/biz/v1/", "transferFamily", jsonString)
            }
        }
        MethodTrace.exit(13223)
    }

    override fun addSingleDevice(
        ip: String,
        deviceId: Int,
        userName: String,
        pwd: String,
        mac: String,
        fwVersion: Int,
        lightingType: Int,
        supportAiAuto: Int,
        devType: Int,
        callback: FinishCallback,
        tag: String
    ) {
        MethodTrace.enter(13275)
        // lightingType is forwarded raw here, whereas configureNet first splits it through
        // getNightVisionPair. A successful login hands res.error to onFinish.
        DeviceAddRepository.addDeviceByIpDefault(ip, deviceId, userName, pwd, mac,
            fwVersion, lightingType, supportAiAuto, devType, object : LoginCallback{
                override fun onLoginSuccess(res: DevLoginResponse) {
                    MethodTrace.enter(12818)
                    callback.onFinish(res.error)
                    MethodTrace.exit(12818)
                }

                override fun onFailure() {
                    MethodTrace.enter(12813)
                    callback.onLoading()
                    MethodTrace.exit(12813)
                }
            }, tag)
        MethodTrace.exit(13275)
    }

    override fun bindAccountToCloudByType(
        devId: Long,
        accountId: Long,
        pwd: String,
        loadCallback: AddRemoteDevCallback,
        tag: String
    ) {
        MethodTrace.enter(13101)
        // The caller's AddRemoteDevCallback goes to the repository directly, so its events arrive
        // without bridging or tracing from this class.
        DeviceAddRepository.updateDeviceInfo(devId, accountId, pwd, loadCallback, tag)
        MethodTrace.exit(13101)
    }

    override fun clearCloudAndLocalCache(qrCode: String) {
        MethodTrace.enter(13124)
        // All clearing is done by the repository's cancelQrScan for this QR code; this method adds
        // nothing of its own.
        DeviceAddRepository.cancelQrScan(qrCode)
        MethodTrace.exit(13124)
    }

    override fun openAddDeviceActivity(
        activity: Activity,
        devType: Int,
        devId: Long,
        deviceAddSource: Int,
        bindResult: Boolean
    ) {
        MethodTrace.enter(13281)
        // bindResult is passed through to the password screen along with the type, id and add
        // source.
        DeviceAddPwdActivity.start(activity, devType, devId, deviceAddSource, bindResult)
        MethodTrace.exit(13281)
    }
    
    /**
     * 加载设备图片
     */
    override fun getDeviceCardCover(
        scope: CoroutineScope,
        devId: Long,
        devType: Int,
        accountId: Int,
        deviceIv: ImageView,
        height: Int,
    ) {
        MethodTrace.enter(13167)
        // Looks the device up by its long id, type and account id. The image key is
        // factoryDeviceModel unless that is empty, in which case getModel() is used; for example,
        // an empty factory model and getModel() "X1" load the image for "X1".
        val device = ServiceLocator.getDevInfoServiceForDeviceAdd().getDeviceForAddByLongId(devId, devType, accountId)
        val url =
            device.factoryDeviceModel.ifEmpty { device.getModel() }

        // UiHelper.getDeviceIconBig(device) fills the width slot that loadDeviceImg fills with its
        // width parameter. The height comes from the caller.
        DeviceAddUtils.loadDeviceImage(
            scope, url, deviceIv,
            UiHelper.getDeviceIconBig(device), height
        )
        MethodTrace.exit(13167)
    }

    override fun updateAddButtonState(activity: Activity, isOpenApDeviceDetail: Boolean) {
        MethodTrace.enter(13246)
        // Starts DeviceAddWifiCheckActivity through startGalriNix with the flag unchanged; no
        // button or other state is touched in this method.
        DeviceAddWifiCheckActivity.startGalriNix(activity, isOpenApDeviceDetail)
        MethodTrace.exit(13246)
    }

    /**
     * 获取路由器列表
     */
    override fun getCloudRouterDiscoverList(isAddRouterDevice: Boolean): List<DeviceCloudRouterDiscover> {
        MethodTrace.enter(13175)
        // Returns the list exactly as DevAddContext builds it; the caller's flag is the only
        // input.
        val list = DevAddContext.getCloudRouterDevices(isAddRouterDevice)
        MethodTrace.exit(13175)
        return list
    }

    /** The device's own password (channel -1) changed through the device store, off the main thread; the code on the main thread. */
    @Suppress("UNUSED_PARAMETER")
    override fun modifyDevicePwd(deviceID: String, listType: Int, oldPwd: String, newPwd: String, isIpc: Boolean, callback: FinishCallback) {
        // onLoading is called on the caller's thread before any work starts, so the loading state
        // is shown even before the coroutine is scheduled.
        callback.onLoading()
        // Each call creates a new CoroutineScope on Dispatchers.IO that is tied to no lifecycle.
        // The change keeps running after the calling screen is gone, and the returned Job is not
        // kept.
        CoroutineScope(kotlinx.coroutines.Dispatchers.IO).launch {
            // The code returned by changePassword becomes the onFinish argument. If the call
            // throws, the coroutine fails before the switch below, and onFinish is never reached.
            val error = TPDeviceInfoStorageContext.changePassword(deviceID, -1, oldPwd, newPwd, isIpc = isIpc)
            kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) { callback.onFinish(error) }
        }
    }

    /** setDeviceName is this SSID set (the first commit's sendDeviceCommand) under the interface's older name; nothing calls it. */
    override fun setDeviceName(deviceID: String, channelID: Int, name: String) = saveApSsid(deviceID, channelID, name)

    override fun saveApSsid(deviceID: String, accountID: Int, ssid: String) {
        MethodTrace.enter(13297)
        // accountID is passed in the slot where setDeviceName passes its channelID.
        DevAddContext.setDevSsid(deviceID, accountID, ssid)
        MethodTrace.exit(13297)
    }

    override fun configureNet(
        ip: String,
        deviceId: Int,
        userName: String,
        pwd: String,
        mac: String,
        fwVersion: Int,
        accId: Int,
        model: String,
        lightingType: Int,
        callback: (Int) -> Unit,
    ) {
        MethodTrace.enter(13187)
        // getNightVisionPair turns lightingType into two values. Its first and second members are
        // passed, in that order, as the two arguments just before fwVersion.
        val pair = AppUtils.getNightVisionPair(lightingType)
        // The tag is always an empty string. Because onFailure is empty, the callback runs only
        // after a successful login.
        DeviceAddRepository.addDeviceByIp(
            ip,
            deviceId,
            userName,
            pwd,
            mac,
            pair.first,
            pair.second,
            fwVersion,
            accId,
            model,
            object : LoginCallback{
                override fun onLoginSuccess(res: DevLoginResponse) {
                    MethodTrace.enter(12803)
                    callback.invoke(res.error)
                    MethodTrace.exit(12803)
                }

                override fun onFailure() {
                }

            }, ""
        )
        MethodTrace.exit(13187)
    }

    @SuppressLint("NewApi")
    override fun getOnvifDeviceList(
        coroutineScope: CoroutineScope,
        mac: String,
        intModel: Boolean,
        callback: ResultCallback<ArrayList<DeviceBeanFromOnvifForDeviceList>>
    ) {
        MethodTrace.enter(13259)
        // The listener is registered for this MAC. Start, error and found events map to onLoading,
        // onError and onSuccess.
        DeviceAddRepository.registerMacCallback(
            coroutineScope,
            mac,
            intModel,
            object : OnvifDeviceListener {
                override fun onStart() {
                    MethodTrace.enter(12949)
                    callback.onLoading()
                    MethodTrace.exit(12949)
                }

                override fun onError(code: Int) {
                    MethodTrace.enter(12951)
                    callback.onError(code)
                    MethodTrace.exit(12951)
                }

                override fun onDevicesFound(devs: ArrayList<DeviceBeanFromOnvif>) {
                    MethodTrace.enter(12968)
                    // Each found device is copied into the list bean with only mac, subType, ip,
                    // type and wakeUpStatus. map keeps the original order, an empty input gives an
                    // empty list, and wrapping in ArrayList matches the callback's type.
                    callback.onSuccess(ArrayList(devs.map {
                        DeviceBeanFromOnvifForDeviceList(
                            it.mac,
                            it.subType,
                            it.ip,
                            it.type,
                            it.wakeUpStatus
                        )
                    }))
                    MethodTrace.exit(12968)
                }

            })
        MethodTrace.exit(13259)
    }


    override fun getDeviceName(deviceModel: String, len: Int): String {
        MethodTrace.enter(13295)
        // The returned value is DeviceAddUtils.getDeviceImagePath for the model and length.
        // isExistOnvif treats it as a local file path.
        return DeviceAddUtils.getDeviceImagePath(deviceModel,len).also {
            MethodTrace.exit(13295)
        }
    }

    override fun obtainCameraDisplayCapability(devID: String, authMode: Int): CameraDisplayCapabilityBean {
        MethodTrace.enter(13277)
        // Runs synchronously on the caller's thread and returns whatever the repository produces
        // for this id and auth mode.
        return DeviceAddRepository.getCameraCapability(devID, authMode).also {
            MethodTrace.exit(13277)
        }
    }

    override fun isExistOnvif(
        scope: CoroutineScope,
        deviceModel: String,
        iconNeedDp: Int?,
        callback: (Boolean, String) -> Unit
    ) {
        MethodTrace.enter(13174)
        // Resolves the real image URL for the model. If iconNeedDp is given and the local image
        // file is missing, the resized image is downloaded into that file before the result is
        // reported.
        RealImgHelper.loadRealImgUrl(deviceModel, object :RealImgHelper.UrlLoadCallback{
            override fun onLoadSuccess(imgUrl: String) {
                MethodTrace.enter(12784)
                if (iconNeedDp != null) {
                    val newPath: String = getDeviceName(deviceModel, iconNeedDp)
                    val imgFile = File(newPath)
                    // Kotlin's infix and does not short-circuit, so imgFile.exists() is evaluated
                    // even when newPath is empty.
                    if ((newPath.isNotEmpty()) and (!imgFile.exists())) {
                        // The suffix requests a server-side resize to the pixel width that dp2px
                        // gives for iconNeedDp; a result of 144 px, for instance, appends
                        // "?image_process=resize,w_144".
                        val url =  imgUrl + "?image_process=resize,w_" +
                                TPScreenUtils.dp2px(iconNeedDp)
                        RealImgHelper.downloadRealImg(scope, url, object :RealImgHelper.DownloadCallback2{
                            override fun onSuccess(file: File) {
                                MethodTrace.enter(12725)
                                // Copying the download into imgFile makes the file exist, so later
                                // calls for the same model and size skip the download. A failed
                                // download is ignored and not retried.
                                TPFileUtils.copyFile(
                                    file,
                                    imgFile
                                )
                                MethodTrace.exit(12725)
                            }

                            override fun onFailure() {
                            }

                        })
                    }
                }
                // Reports success with the URL immediately, without waiting for the download
                // started above.
                callback.invoke(true, imgUrl)
                MethodTrace.exit(12784)
            }

            override fun onLoadFail() {
                MethodTrace.enter(12787)
                // A failed lookup reports false with an empty URL.
                callback.invoke(false, "")
                MethodTrace.exit(12787)
            }

            override fun onLoading() {
            }

        })
        MethodTrace.exit(13174)
    }

    override fun onDeviceAddResult(
        timeout: Int,
        loadCallback: LoadingCallback,
        callBack: DeviceAddCallback
    ) {
        MethodTrace.enter(13128)
        // The repository waits up to timeout. Loading events go to loadCallback, and the final
        // extra value and DeviceAddStatus go unchanged to callBack.
        DeviceAddRepository.getDeviceStatus(timeout,object : LoadingListener{
            override fun onLoading() {
                MethodTrace.enter(13022)
                loadCallback.onLoading()
                MethodTrace.exit(13022)
            }

        },object : GetDeviceStatusCallback{
            override fun callback(extra: Int, deviceAddStatus: DeviceAddStatus) {
                MethodTrace.enter(13029)
                callBack.callback(extra, deviceAddStatus)
                MethodTrace.exit(13029)
            }

        })
        MethodTrace.exit(13128)
    }

    override fun setDeviceOnlineStatus(
            deviceID: String,
            accountID: Int,
            isOnline: Boolean
    ) {
        MethodTrace.enter(13249)
        // This is the same DevAddContext call that updateInitializeStatus makes, so both methods
        // write the same status.
        DevAddContext.setDoorbellInitializeStatus(deviceID, accountID, isOnline)
        MethodTrace.exit(13249)
    }

    override fun getOnvifDeviceInfo(deviceAddSource: Int, callback: OnvifDeviceCallback, tag: String) {
        MethodTrace.enter(13287)
        // All three listener events are passed to the OnvifDeviceCallback unchanged, and the
        // caller's tag goes with the registration.
        DeviceAddRepository.registerDeviceCallback(deviceAddSource, object : OnvifDeviceListener{
            override fun onStart() {
                MethodTrace.enter(12932)
                callback.onStart()
                MethodTrace.exit(12932)
            }

            override fun onError(code: Int) {
                MethodTrace.enter(12933)
                callback.onError(code)
                MethodTrace.exit(12933)
            }

            override fun onDevicesFound(devs: ArrayList<DeviceBeanFromOnvif>) {
                MethodTrace.enter(12937)
                callback.onDevicesFound(devs)
                MethodTrace.exit(12937)
            }

        }, tag)
        MethodTrace.exit(13287)
    }

    override fun getBindAccountTypeByID(
        scope: CoroutineScope,
        mac: String,
        callback: (Int, DeviceBindAccountTypeBean) -> Unit
    ) {
        MethodTrace.enter(13301)
        // null is passed as the second argument, and the caller's lambda is handed to the
        // repository without wrapping.
        DeviceAddRepository.queryBindAccountType(scope,null, mac, callback)
        MethodTrace.exit(13301)
    }

    override fun getSolarAovDevType(
        coroutineScope: CoroutineScope,
        deviceIP: String,
        callback: ResultCallback<Int>
    ) {
        MethodTrace.enter(13241)
        DeviceAddRepository.queryDeviceByIp(coroutineScope, deviceIP,object : StateCallback{
            override fun onStart() {
                MethodTrace.enter(13060)
                callback.onLoading()
                MethodTrace.exit(13060)
            }

            override fun onProgress(precent: Int) {
                MethodTrace.enter(13064)
                callback.onError(precent)
                MethodTrace.exit(13064)
            }

            override fun onError(error: Int) {
                MethodTrace.enter(13070)
                callback.onSuccess(error)
                MethodTrace.exit(13070)
            }

        })
        MethodTrace.exit(13241)
    }

    override fun intentDeviceSelectActivity(
        activity: Activity,
        devType: Int,
        resetEnterType: DeviceAddSource,
        devId: Long
    ) {
        MethodTrace.enter(13235)
        // Same help activity as showRemoteView, but opened with a device id instead of a QR code.
        DeviceAddForgetPwdHelpActivity.start(activity, devType, resetEnterType, devId)
        MethodTrace.exit(13235)
    }


    override fun getCloudDeviceID(
        coroutineScope: CoroutineScope,
        ip: String,
        deviceSource: Int,
        userName: String,
        pwd: String,
        deviceAddressType: Int,
        mac: String,
        loadCallback: BindLoadingCallback,
        callback: BindDeviceCallback
    ) {
        MethodTrace.enter(13120)
        // mac is not sent with the credentials; it is used only for the follow-up bind-type query.
        // The gid and accountID that the repository reports are not forwarded to the caller.
        DeviceAddRepository.addDeviceWithCredentials(
            coroutineScope,
            ip,
            deviceSource,
            userName,
            pwd,
            deviceAddressType,
            object : LoadingListener {
                override fun onLoading() {
                    MethodTrace.enter(12827)
                    loadCallback.onLoading()
                    MethodTrace.exit(12827)
                }
            },
            object : BindDevCallback {
                override fun callback(result: Int, deviceID: String?, gid: Int, accountID: Int) {
                    MethodTrace.enter(12925)
                    // -20506 时再查询设备绑定的账号类型
                    if (result == -20506) {
                        // The query's first lambda argument is ignored. The caller receives
                        // -20506, the device id (empty when null) and the bind type. This arrives
                        // after the outer callback has already returned, so trace 12925 closes
                        // before 12899 opens.
                        DeviceAddRepository.queryBindAccountType(
                            coroutineScope,
                            null,
                            mac
                        ) { _, bindAccountType ->
                            MethodTrace.enter(12899)
                            callback.callback(
                                -20506,
                                deviceID.orEmpty(),
                                bindAccountType
                            )
                            MethodTrace.exit(12899)
                        }
                    } else {
                        // Every other result uses the two-argument callback, with a null deviceID
                        // turned into an empty string.
                        callback.callback(result, deviceID.orEmpty())
                    }
                    MethodTrace.exit(12925)
                }
            }
        )
        MethodTrace.exit(13120)
    }


    /**
     * Writes the same doorbell status as setDeviceOnlineStatus, with channelId in the slot that
     * method fills with accountID, and records no trace.
     */
    override fun updateInitializeStatus(deviceId: String, channelId: Int, initialized: Boolean) =
        DevAddContext.setDoorbellInitializeStatus(deviceId, channelId, initialized)
}
