/*
 * Handles device password changes as a ModifyPwdController that ARouter can find by path, passing
 * the work to DeviceSettingManagerImpl, the account service and the device-add service. Device
 * settings are looked up by device ID, channel and channel type, and a null device ID is passed on
 * as an empty string. The two nested callback classes turn device-layer results into the caller's
 * ResponseCallback<String>: loading becomes onRequest and results become callback.
 */
package com.jaltatia.tpdevicesettingimplmodule

import android.app.Activity
import android.content.Context
import app.async.ResponseCallback
import app.res.ServiceLocator
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.ui.provider.ModifyPwdController
import com.jaltatia.tpdevicesettingimplmodule.ui.SettingModifyDevPwdByVerifyCodeActivity
import com.jaltatia.tpnetworkutil.TPNetworkContext
import deviceadd.FinishCallback
import devicesetting.DeviceSettingManagerImpl
import tracelog.MethodTrace

@Route(path = "/DeviceSetting/ModifyPwdController")
class DeviceModifyPwdController : ModifyPwdController {
    override fun init(context: Context?) {

    }

    /**
     * Always reports support, whatever the device.
     */
    override fun isSupported(): Boolean {
        return true
    }

    override fun isLoggedIn(): Boolean = ServiceLocator.getAccountService().isLoggedIn()

    override fun isPwdValid(devID: String?, channelId: Int, chType: Int): Boolean {
		        MethodTrace.enter(4883)
        val devInfo =
            DeviceSettingManagerImpl.getDeviceSettingByName(devID ?: "", channelId, chType)
        return devInfo.isCameraDisplay().also {
		            MethodTrace.exit(4883)
		        }
    }

    override fun requestCaptcha(
        activity: Activity,
        devID: String?,
        channelId: Int,
        chType: Int,
        callback: ResponseCallback<Int>?
    ) {
		        MethodTrace.enter(4911)
        val deviceBasicInfo =
            DeviceSettingManagerImpl.getDeviceSettingByName(devID ?: "", channelId, chType)
        // The verification-code screen opens only for a logged-in user, channel type 0 and a
        // device that supports verification-based password changes. Otherwise the device state is
        // requested for the cloud user.
        if (ServiceLocator.getAccountService().isLoggedIn() && chType == 0 && deviceBasicInfo.isSupportVerificationChangePwd()) {
            SettingModifyDevPwdByVerifyCodeActivity.startFromActivity(
                activity,
                devID ?: "",
                channelId,
                chType
            )
        } else {
            // With a null callback, this branch does nothing.
            callback?.let { BaseApplication.Companion.getInstance().requestDeviceState(ServiceLocator.getAccountService().getCloudUserId(), it) }
        }
		        MethodTrace.exit(4911)
    }

    override fun fetchVerifyCode(
        devID: String?,
        channelId: Int,
        chType: Int,
        pwd: String,
        callback: ResponseCallback<String>?
    ) {
		        MethodTrace.enter(4929)
        DeviceSettingManagerImpl.setDeviceLanguage(
            devID ?: "",
            channelId,
            chType,
            pwd,
            false,
            ModifyPwdResponseCallback(callback)
        )
		        MethodTrace.exit(4929)
    }

    class ModifyPwdResponseCallback(val responseCallback: ResponseCallback<String>?) :
        devicesetting.DevResponseCallback {
        override fun onResponse(response: DevResponse) {
			        MethodTrace.enter(4803)
            // Passes the error code and data straight through with an empty message.
            responseCallback?.callback(response.error, response.data, "")
			        MethodTrace.exit(4803)
        }

        override fun onLoading() {
			        MethodTrace.enter(4798)
            responseCallback?.onRequest()
			        MethodTrace.exit(4798)
        }
    }

    class ModifyPwdFinishCallback(private val responseCallback: ResponseCallback<String>?) : FinishCallback {
        override fun onLoading() {
			        MethodTrace.enter(4588)
            responseCallback?.onRequest()
			        MethodTrace.exit(4588)
        }

        override fun onFinish(errorCode: Int) {
			        MethodTrace.enter(4592)
            // Passes no data, only the error code and the message TPNetworkContext gives for it.
            responseCallback?.callback(errorCode, "", TPNetworkContext.getErrorMessage(errorCode))
			        MethodTrace.exit(4592)
        }
    }

    override fun bindTplinkAccount(
        oldPwd: String?,
        newPwd: String?,
        devID: String?,
        channelId: Int,
        chType: Int,
        callback: ResponseCallback<String>?
    ) {
		        MethodTrace.enter(4920)

        // Null passwords and a null device ID are passed as empty strings, and the result reaches
        // the caller through ModifyPwdFinishCallback.
        ServiceLocator.getDeviceAddService().modifyDevicePwd(devID ?: "", chType, oldPwd ?: "", newPwd ?: "", false, ModifyPwdFinishCallback(callback))
		        MethodTrace.exit(4920)
    }

    override fun fetchToken(
        newPwd: String?,
        callback: ResponseCallback<String>?
    ) {
		        MethodTrace.enter(4936)
		        MethodTrace.exit(4936)

    }

}
