/*
 * Declares the ARouter provider that does the device-add work: ONVIF discovery, authentication and
 * cloud registration, device pictures, network setup, naming, passwords, account binding, clearing
 * caches and stored devices, and opening follow-up screens. Many members take a CoroutineScope and
 * return nothing, so their results reach the caller only through the callback interfaces or
 * lambdas passed in. Only loadDeviceImage has a body, and it hands its arguments unchanged to
 * DeviceAddUtils.loadDeviceImage.
 */
package com.jaltatia.tpdeviceaddexportmodule.service

import app.crypto.DeviceAddUtils
import android.app.Activity
import android.widget.ImageView

import com.alibaba.android.arouter.facade.template.IProvider
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBeanFromOnvifForDeviceList
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBindAccountTypeBean
import com.jaltatia.tplibcomm.bean.CameraDisplayCapabilityBean
import com.jaltatia.tplibcomm.bean.DeviceCloudRouterDiscover

import deviceadd.AddRemoteDevCallback
import deviceadd.DeviceAddCallback
import deviceadd.DeviceBindCallback
import deviceadd.FinishCallback
import deviceadd.LoadingCallback
import deviceadd.LoadingListener
import deviceadd.OnvifDeviceCallback
import deviceadd.ResultCallback

import addsource.DeviceAddSource

import java.util.ArrayList

import kotlinx.coroutines.CoroutineScope

interface DeviceAddService : IProvider {
    fun getOnvifDeviceList(activity: CoroutineScope, ip: String, cloudEncryption: Boolean, listener: ResultCallback<ArrayList<DeviceBeanFromOnvifForDeviceList>>)
    fun auth(context: CoroutineScope, ipAddr: String, port: Int, password: String, callback: FinishCallback)
    /**
     * radius defaults to 32 for Kotlin callers; implementations inherit that default and cannot
     * redeclare it. getDeviceCardCover below has no default, so its radius must always be passed.
     */
    fun loadDeviceImg(context: CoroutineScope, cloudDeviceID: String, ivDeviceCover: ImageView, deviceType: Int, radius: Int = 32)
    fun getDeviceCardCover(context: CoroutineScope, devID: Long, chlID: Int, listType: Int, imageView: ImageView, radius: Int)

    /**
     * Shows the picture of [deviceModel] (from the cache, else downloaded into it), at [imageWidth] when
     * given; [resId] stands until then or without one.
     */
    fun loadDeviceImage(scope: CoroutineScope, deviceModel: String, imageView: ImageView, resId: Int, imageWidth: Int? = null) {
        // An implementation may override this; otherwise a null imageWidth reaches DeviceAddUtils
        // unchanged.
        DeviceAddUtils.loadDeviceImage(scope, deviceModel, imageView, resId, imageWidth)
    }

    fun showRemoteView(activity: Activity, requestCode: Int, source: DeviceAddSource, deviceType: String)

    /**
     * Nullable, so callers must handle the case where no capability comes back.
     */
    fun obtainCameraDisplayCapability(cloudDeviceID: String, channelID: Int): CameraDisplayCapabilityBean?

    fun onDeviceAddResult(requestCode: Int, loadingViewCallback: LoadingCallback, bindCallback: DeviceAddCallback)

    fun clearCloudAndLocalCache(deviceID: String)

    fun setDeviceOnlineStatus(cloudDeviceID: String, channelID: Int, isOnline: Boolean)

    /**
     * Returns Unit; the outcome reaches the caller only through loadingListener and
     * startDeviceRegister.
     */
    fun getCloudDeviceID(
        context: CoroutineScope,
        ip: String,
        port: Int,
        username: String,
        password: String,
        type: Int,
        processUrl: String,
        loadingListener: LoadingListener,
        startDeviceRegister: DeviceBindCallback
    )

    /**
     * port is nullable here, unlike the Int port elsewhere; the answer arrives in listener as a
     * Boolean and a String.
     */
    fun isExistOnvif(activity: CoroutineScope, ip: String, port: Int?, listener: (Boolean, String) -> Unit)

    fun getBindAccountTypeByID(context: CoroutineScope, cloudDeviceID: String, deviceBindAccountTypeBean: (Int, DeviceBindAccountTypeBean) -> Unit)

    /**
     * Takes the device id as a Long, while most members here take a String id, so convert the form
     * when chaining calls.
     */
    fun bindAccountToCloudByType(
        deviceID: Long,
        accountID: Long,
        bindStr: String,
        bindAccountTypeBean: AddRemoteDevCallback,
        extra: String
    )

    /**
     * Returns the list directly, without a scope or callback; refresh is passed straight to the
     * implementation.
     */
    fun getCloudRouterDiscoverList(refresh: Boolean): List<DeviceCloudRouterDiscover>

    fun addOnvifDeviceToCloud(
        ip: String,
        port: Int,
        gwUsername: String,
        gwPassword: String,
        isEncrypted: Boolean,
        deviceCallback: FinishCallback
    )

    /**
     * Has ten parameters with several String and Int values side by side, so named arguments keep
     * ssid, password, netInfo and mac from being swapped. The result comes back only as the Int
     * given to callback.
     */
    fun configureNet(
        cloudDeviceID: String,
        channelID: Int,
        ssid: String,
        password: String,
        netInfo: String,
        encType: Int,
        connectType: Int,
        mac: String,
        timeout: Int,
        callback: (Int) -> Unit
    )

    fun updateAddButtonState(activity: Activity, isAddButtonEnabled: Boolean)

    /**
     * The four Int parameters in a row (deviceType, cameraType, addType, channelNum) can be
     * swapped without any error when passed by position.
     */
    fun addSingleDevice(host: String, port: Int, userName: String, password: String, imgUrl: String, deviceType: Int, cameraType: Int, addType: Int, channelNum: Int, result: FinishCallback, source: String)

    /**
     * Nullable, so callers must handle a null name.
     */
    fun getDeviceName(deviceID: String, channelID: Int): String?

    fun openAddDeviceActivity(activity: Activity, requestCode: Int, deviceID: Long, resetType: Int, isOnVolt: Boolean)

    fun openDeviceDetailActivity(activity: Activity, cloudDeviceID: Long, requestCode: Int)

    fun getSolarAovDevType(context: CoroutineScope, cloudDeviceID: String, callback: ResultCallback<Int>)

    fun deleteCloudAndDBDevice(activity: CoroutineScope, cloudDeviceID: String)

    fun setDeviceName(deviceID: String, channelID: Int, name: String)

    /** Keeps the SSID of the device's own access point (type 2: its Wi-Fi direct AP) after a change. */
    fun saveApSsid(deviceID: String, type: Int, ssid: String)

    /** Changes the device's password from oldPwd to newPwd (isIpc: a camera behind a recorder); the code goes to callback.onFinish. */
    fun modifyDevicePwd(deviceID: String, listType: Int, oldPwd: String, newPwd: String, isIpc: Boolean, callback: FinishCallback)

    fun startRecordSetActivity(activity: Activity, cloudDeviceID: Long, requestCode: Int, channelID: Int)

    fun getOnvifDeviceInfo(requestCode: Int, callback: OnvifDeviceCallback, deviceID: String)

    fun intentDeviceSelectActivity(
        activity: Activity, requestCode: Int, source: DeviceAddSource,
        cloudDeviceIDForAddDevice: Long
    )

    /**
     * Takes a scope but returns an Int directly instead of through a callback.
     */
    fun dealDeviceAddFailed(context: CoroutineScope, deviceID: String, userName: String, password: String): Int

    /** Keeps whether a battery doorbell has been initialized (its essential_initialize state). */
    fun updateInitializeStatus(deviceId: String, channelId: Int, initialized: Boolean)
}
