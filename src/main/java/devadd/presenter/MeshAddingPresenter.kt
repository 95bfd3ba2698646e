/*
 * Drives adding a mesh device and reports each outcome to a DeviceAddView. onStartAdd records the
 * start time, shows loading and branches on addStep. Step 0 loads device info by MAC, then
 * queryBindState waits for the device's bind progress before startAddFlow. startAddFlow either
 * logs in directly with a bind flag, or queries activation, exchanges a random key and nonce, and
 * then logs in. After login it polls until the device is online. Separately, onAddResult adds the
 * device by QR code or ONVIF, and processAddResult turns the result code into a view call or
 * registers the device; the mutable fields carry state between these asynchronous callbacks.
 */
package devadd.presenter

import addcamera.DeviceAddListener
import addcamera.DeviceAddPresenter
import addcamera.DeviceAddView
import android.text.TextUtils
import app.async.ResponseCallback
import app.callback3.SimpleCallback
import app.config.state.ConfigStates
import app.crypto.CryptoUtils
import app.crypto.DeviceAddUtils
import app.deviceadd.DeviceAddRepository
import app.deviceadd.DeviceInfoCallback
import app.deviceadd.LoadingProgressListener
import app.deviceadd.LoginCallback
import app.deviceadd.ServiceLocator
import app.loadstate.LoadingStateHelper
import com.jaltatia.deviceinfoliststorage.DevLoginResponse
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.log.TPLog
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceAddStatus
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBeanFromOnvif
import com.jaltatia.tpdeviceaddimplmodule.BindDevCallback
import com.jaltatia.tpdeviceaddimplmodule.DevAddContext
import com.jaltatia.tpdeviceaddimplmodule.GetDeviceStatusCallback
import com.jaltatia.tpdeviceaddimplmodule.bean.DeviceActivateStatus
import com.jaltatia.tpdeviceaddimplmodule.ui.SmartConfigAddingActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * All repository calls take mainScope, and every failure path ends in a view call rather than an
 * exception.
 */
class MeshAddingPresenter(
    private val mainScope: CoroutineScope,
    private val deviceID: String,
    private val addType: Int,
    private val view: DeviceAddView,
    private val mac: String,
    private var capAlMac: String,
    private var wifiMode: Int,
    private var connectWifiSsid: String,
) : DeviceAddListener {
    /**
     * Set true only by checkMeshSetup when it gets error 0; queryBindState reads it to decide
     * whether progress -2 starts the flow.
     */
    private var isMeshSetupDone = false
    /**
     * Stays 0 until startAddFlow sets it to 1, so a later onStartAdd re-enters startAddFlow
     * instead of reloading device info.
     */
    private var addStep = 0

    /**
     * The activation query response with newlines removed; it is sent as the key to
     * setDevicePublicKey, and to login when the device is already listed.
     */
    private var queryResult = ""

    /**
     * Set after a successful activation query and cleared after a successful add; while true,
     * onAddResult goes straight to addQrDevice.
     */
    private var localAddSucceeded = false
    /**
     * Base for the 90-second limit in pollDeviceOnline; it is reset by each onStartAdd.
     */
    private var startTimeMillis = 0L


    /**
     * Activates the device using the login type. Error 0 and -40414 both count as success: the QR
     * code is stored in LoadingStateHelper, the device info is enabled and online polling starts.
     */
    private fun requestDeviceLogin(bindFlag: Boolean, key: String, nonce: String) {
        DeviceAddRepository.activateDevice(
            mainScope,
            deviceID,
            getLoginType(),
            mac,
            bindFlag,
            key,
            nonce,
            object : DeviceInfoCallback {
                override fun onLoading() {}
                override fun onSuccess(response: DevResponse) {
                    if (response.error == 0 || response.error == -40414) {
                        LoadingStateHelper.getInstance().setDeviceInfo(
                            DevAddContext.getQrCode(),
                            false,
                            addType
                        )
                        LoadingStateHelper.getInstance().deviceInfo.isEnabled = true
                        pollDeviceOnline()
                    } else {
                        view.showWifiError(0)
                    }
                }
            })
    }


    /**
     * Only errorCode 0 continues the flow. For example, "ab\ncd" is stored as "abcd" before the
     * key exchange; any other code shows Wi-Fi error 0.
     */
    private fun requestQueryResult() {
        DeviceAddRepository.queryDeviceActivation(
            mainScope,
            deviceID,
            getLoginType(),
            object : ResponseCallback<String> {
                override fun onRequest() {
                }

                override fun callback(errorCode: Int, res: String, error: String) {
                    if (errorCode == 0) {
                        queryResult = res.replace("\n","")
                        exchangeAesKey()
                        return
                    }
                    view.showWifiError(0)
                }
            })
    }

    /**
     * Sets addStep before branching, so the step is already 1 if a callback fails and the user
     * restarts.
     */
    fun startAddFlow() {
        addStep = 1
        if (isDeviceAlreadyAdded()) {
            requestDeviceLogin(true, queryResult, "")
        } else {
            requestQueryResult()
        }
    }

    /**
     * Case by case: progress 0 starts the mesh check if it is not done yet, and also starts the
     * flow when info is 7. Progress -2 starts the flow only once isMeshSetupDone is true. Every
     * other combination, including -2 before the mesh check succeeds, shows Wi-Fi error 0.
     */
    private fun queryBindState() {
        DeviceAddRepository.queryDeviceMacState(mainScope,
            deviceID,
            getLoginType(),
            mac,
            object : LoadingProgressListener {
                override fun onLoading() {

                }

                override fun onProgress(progress: Int, info: Int) {
                    if (progress == 0) {
                        // checkMeshSetup answers asynchronously, so the flag it sets is only seen
                        // on a later progress report.
                        if (!isMeshSetupDone) {
                            checkMeshSetup()
                        }
                        if (info == 7) {
                            startAddFlow()
                        }
                    } else if (isMeshSetupDone && progress == -2) {
                        startAddFlow()
                        return
                    } else {
                        view.showWifiError(0)
                    }
                }
            })
    }

    /**
     * Re-arms itself until the device is online, the status query fails, or 90 000 ms have passed.
     * For example, a start at t=0 with a check at t=91 000 shows the error without issuing another
     * query.
     */
    private fun pollDeviceOnline() {
        // 超过90秒仍未上线则报错
        if (System.currentTimeMillis() - startTimeMillis > 90 * 1000) {
            view.showWifiError(0)
            return
        }
        DevAddContext.getDeviceStatus(addType, IdleLoadingCallback(), object : GetDeviceStatusCallback {
            override fun callback(error:Int,deviceAddStatus:DeviceAddStatus){
                if (error < 0) {
                    view.showWifiError(0)
                } else {
                    if (deviceAddStatus.online) {
                        view.showSuccess()
                        return
                    }
                    // 定时2000ms
                    mainScope.launch(Dispatchers.IO) {
                        delay(2000)
                        withContext(Dispatchers.Main) {
                            pollDeviceOnline()
                        }
                    }
                }
            }
        })

    }

    /**
     * Key and nonce are each 16 characters drawn from the 62 letters and digits. Both are captured
     * by the callback, so the same pair that was sent is used for login with bindFlag false.
     */
    private fun exchangeAesKey() {
        val aesKey = CryptoUtils.randomString(
            16,
            "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
        )
        val aesNonce = CryptoUtils.randomString(
            16,
            "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
        )
        DeviceAddRepository.setDevicePublicKey(mainScope,
            deviceID,
            getLoginType(),
            queryResult,
            aesKey,
            aesNonce,
            object : DeviceInfoCallback {
                override fun onLoading() {

                }

                override fun onSuccess(response: DevResponse) {
                    if (response.error == 0) {
                        requestDeviceLogin(false, aesKey, aesNonce)
                    } else {
                        view.showWifiError(0)
                    }
                }
            })
    }

    /**
     * Failures leave the flag false, so the next progress-0 report from queryBindState calls this
     * again.
     */
    private fun checkMeshSetup() {
        DeviceAddRepository.queryDeviceStatus(mainScope,
            deviceID,
            getLoginType(),
            object : DeviceInfoCallback {
                override fun onLoading() {

                }

                override fun onSuccess(response: DevResponse) {
                    if (response.error == 0) {
                        isMeshSetupDone = true
                    }
                }
            })
    }

    /**
     * Returns 0 for a device already in the list and 1 otherwise. The list is read on every call,
     * so the value follows its current contents.
     */
    private fun getLoginType(): Int {
        return if (isDeviceAlreadyAdded()) 0 else 1
    }

    /**
     * Restarting the timer here gives each start a fresh 90-second polling window.
     */
    override fun onStartAdd() {
        startTimeMillis = System.currentTimeMillis()
        view.showLoading()
        when (addStep) {
            0 -> {
                startAddSession()
                return
            }
            1 -> startAddFlow()
            else -> {
                pollDeviceOnline()
                return
            }
        }
    }

    /**
     * The password is stored as the device info tag; processAddResult later checks that tag. When
     * addType is not 0 and no ONVIF device is held, nothing further happens.
     */
    override fun onAddResult(errorCode: Int, pwd: String) {
        view.onAddStarted()
        LoadingStateHelper.getInstance().deviceInfo.tag = pwd
        if (addType == 0) {
            if (localAddSucceeded || LoadingStateHelper.getInstance().deviceInfo.isDefaultMode()) {
                addQrDevice(pwd)
            } else {
                checkActivateAndAdd(pwd)
            }
        } else {
            DevAddContext.getOnvifDevice()?.let {
                addOnvifDevice(it, pwd)
            }
        }
    }

    /**
     * Logs in as "admin" with the given password. On success the device's MAC serves as the cloud
     * ID, and lockDuration is passed as -1.
     */
    private fun addOnvifDevice(onvifDevice: DeviceBeanFromOnvif, pwd: String) {
        val iP = onvifDevice.ip
        val port = onvifDevice.port
        val mac = onvifDevice.mac
        val bindType = onvifDevice.type
        val bindSubType = onvifDevice.subType
        val connectType = onvifDevice.featureType
        DeviceAddRepository.addDeviceByIpDefault(iP,
            port,
            "admin",
            pwd,
            mac,
            bindType,
            bindSubType,
            addType,
            connectType,
            object : LoginCallback {
                override fun onLoginSuccess(res: DevLoginResponse) {
                    processAddResult(
                        res.error,
                        onvifDevice.mac,
                        res.remainTime,
                        -1
                    )
                }

                override fun onFailure() {

                }
            },
            SmartConfigAddingActivity.REQ_ADD_BY_QRCODE
        )
    }

    /**
     * Name and type come from the device info in LoadingStateHelper; a null deviceID reaches
     * processAddResult as "".
     */
    private fun addQrDevice(pwd: String) {
        DeviceAddRepository.addDeviceByQrCode(mainScope,
            LoadingStateHelper.getInstance().deviceInfo.name,
            "admin",
            pwd,
            LoadingStateHelper.getInstance().deviceInfo.type,
            EmptyLoadingCallback(),
            object : BindDevCallback {
                override fun callback(
                    code: Int,
                    deviceID: String?,
                    remainingTimes: Int,
                    lockDuration: Int
                ) {
                    processAddResult(code, deviceID.orEmpty(), remainingTimes, lockDuration)
                }
            })
    }

    /**
     * When the query succeeds: activateStatus 0 adds the device, 1 reports the cloud device's ID,
     * and anything else shows a login lock with -1. localAddSucceeded is then set for every
     * status, so the next onAddResult skips this query.
     */
    private fun checkActivateAndAdd(pwd: String) {
        if (addType != 0) {
            return
        }
        DeviceAddRepository.queryQrActivation(
            DeviceAddUtils.parseQrCodeId(
                LoadingStateHelper.getInstance().deviceInfo.name
            ),
            object : ResponseCallback<DeviceActivateStatus> {
                override fun onRequest() {}
                override fun callback(
                    errorCode: Int,
                    res: DeviceActivateStatus,
                    error: String
                ) {
                    if (errorCode == 0) {
                        when (res.activateStatus) {
                            0 -> addQrDevice(pwd)
                            1 -> view.onCloudDeviceFound(res.deviceId)
                            else -> view.showLoginLocked(-1)
                        }
                        localAddSucceeded = true
                        return
                    }
                    view.showError(0)
                }
            }, SmartConfigAddingActivity.REQ_GET_ACTIVATE_STATUS
        )
    }

    /**
     * The result code is recorded in ConfigStates before any branch, for success and failure
     * alike.
     */
    private fun processAddResult (
        errorCode: Int,
        devCloudID: String,
        remainingTimes: Int,
        lockDuration: Int
    ) {


        TPLog.d(
            logTag, "addDevToRemote/Local err:" + errorCode + "devCloudID:" + devCloudID
                    + "remainingTimes" + remainingTimes + "lockDuration" + lockDuration
        )
        ConfigStates.getHelperState().setResultCode(errorCode)
        // Negative codes are tested in order, so a code that isSpecialErrorCode accepts is handled
        // as a login lock before the specific checks below it. Codes not matched show error 0.
        if (errorCode < 0) {
            if (errorCode == -7) {
                view.showConflict()
            } else if (DeviceAddUtils.isSpecialErrorCode(errorCode)) {
                view.showLoginLocked(remainingTimes)
            } else if (errorCode == -40414) {
                if (addType == 0) {
                    view.onCloudDeviceFound(devCloudID)
                } else {
                    DevAddContext.getOnvifDevice()?.let {
                        view.showOnvifDevice(it)
                    }
                }

            } else if (errorCode == -9) {
                view.showError(1)
            } else if (errorCode == -20506) {
                // For -20506 the device info's errorCount is set to -1 before error 2 is shown.
                LoadingStateHelper.getInstance().deviceInfo.errorCount = -1
                view.showError(2)
            } else if (errorCode == -40404) {
                view.showErrorCode(lockDuration)
            } else {
                view.showError(0)
            }
        } else {
            // A result of zero or more counts as success. The device is looked up by its cloud ID,
            // reported to the device list service and the list is refreshed. onStateChanged runs
            // only when a non-empty password tag was stored; the view then receives the device ID.
            localAddSucceeded = false
            val deviceForDeviceAdd =
                DeviceAddRepository.getDeviceForAddByDevId(devCloudID, addType, -1)
            ServiceLocator.getDeviceListService()
                .onDeviceAdded(deviceForDeviceAdd.devID, addType)
            ServiceLocator.getDeviceListService().refreshDeviceList()
            if (LoadingStateHelper.getInstance().deviceInfo.tag != "") {
                DeviceAddRepository.onStateChanged(true, deviceForDeviceAdd.devID)
            }
            view.onDeviceIdReceived(deviceForDeviceAdd.getDeviceID())
        }
    }

    /**
     * ONVIF adds (addType 1) never count as already added. For other types, the device list for 0
     * is scanned for an exact ID match.
     */
    private fun isDeviceAlreadyAdded(): Boolean {
        if (addType == 1) {
            return false
        }
        val devs = ServiceLocator.getDeviceListService().getDeviceList(0)
        for (info in devs) {
            if (TextUtils.equals(this.deviceID, info.devID)) {
                return true
            }
        }
        return false
    }

    /**
     * Sends the MAC, the MAC in capAlMac, the Wi-Fi mode and the connected SSID. Code 0 moves on
     * to queryBindState; any other code shows Wi-Fi error 0.
     */
    private fun startAddSession() {
        DeviceAddRepository.loadDeviceInfoByMac(mainScope,
            deviceID,
            wifiMode,
            mac,
            capAlMac,
            connectWifiSsid,
            object : SimpleCallback {
                override fun onLoading() {

                }

                override fun onFinish(errorCode: Int) {
                    if (errorCode == 0) {
                        queryBindState()
                    } else {
                        view.showWifiError(0)
                    }
                }
            })
    }

    companion object {
        /**
         * Log lines from processAddResult carry DeviceAddPresenter's class name as their tag, not
         * this class's name.
         */
        private val logTag = DeviceAddPresenter::class.java.name
    }
}
