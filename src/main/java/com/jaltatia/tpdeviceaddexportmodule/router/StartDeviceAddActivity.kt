/*
 * Declares the ARouter provider through which other modules open the device-add screens, with one
 * entry for each starting point and argument set. Each member takes the launching Activity or
 * Fragment, and most also take a requestCode with the device id and flags that screen needs. Only
 * the three-argument startDeviceAddWithRemote has a body, and it forwards to its five-argument
 * overload.
 */
package com.jaltatia.tpdeviceaddexportmodule.router

import android.app.Activity

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.template.IProvider
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBeanFromOnvifForDeviceList

import com.jaltatia.tpdeviceaddexportmodule.ActivateEnterType

/**
 * As an IProvider it can be looked up through ARouter, which calls its init(Context) when it
 * creates the instance.
 */
interface StartDeviceAddActivity : IProvider {

    fun startDeviceAddLanding(activity: Activity)

    fun startDeviceAddHome(activity: Activity)

    /**
     * The fragment receives the result (the location page is started from it).
     */
    fun startDeviceAddFromEither(activity: Activity, fragment: Fragment, deviceID: Long, requestCode: Int, isSelectDevice: Boolean)

    fun startDeviceAddIntro(activity: Activity)

    fun startDeviceAddSearch(activity: Activity)

    fun startDeviceAddReset(activity: Activity)

    fun startDeviceAddForSetup(activity: Activity, deviceID: Long, requestCode: Int)

    fun startDeviceAddWithType(activity: Activity, deviceID: Long, requestCode: Int, deviceType: Int)

    /**
     * The overload below adds searchFlag; which flag value this shorter form behaves like is left
     * to the implementation.
     */
    fun startDeviceAddWithDeviceId(activity: Activity, cloudDeviceID: Long, requestCode: Int)

    fun startDeviceAddWithDeviceId(activity: Activity, cloudDeviceID: Long, requestCode: Int, searchFlag: Boolean)

    fun startDeviceAddWithFlags(activity: Activity, cloudDeviceID: Long, requestCode: Int, deviceType: Int, searchFlag: Boolean)

    fun startDeviceAddWithQr(activity: Activity, isSelectDevice: Boolean, requestCode: Int, cloudDeviceID: Long, qrCode: String)

    /**
     * isNVR and isShowKitDisplay default to false for Kotlin callers; an overriding implementation
     * inherits these defaults and, by Kotlin's rules, cannot declare its own.
     */
    fun startDeviceAddOfflineHelpActivity(activity: Activity, requestCode: Int, deviceID: Long, isNVR: Boolean = false, isShowKitDisplay: Boolean = false)

    fun startDeviceAddWithChannel(activity: Activity, cloudDeviceID: Long, requestCode: Int)

    fun startDeviceAddWithWifiInfo(activity: Activity, requestCode: Int, connectType: Int, ssid: String, encType: Int, password: String, channelID: Int)

    fun startOnvifDeviceAdd(activity: Activity, cloudDeviceInfo: DeviceBeanFromOnvifForDeviceList, requestCode: Int, cameraAddCallback: ActivateEnterType)

    fun startOnvifDeviceSetup(activity: Activity, cloudDeviceInfo: DeviceBeanFromOnvifForDeviceList, requestCode: Int)

    fun startDeviceAddWithName(activity: Activity, requestCode: Int, cloudDeviceID: Long, name: String)

    /**
     * Has the same parameter list as startDeviceAddFragmentWithOption, so only the method name
     * decides which screen opens.
     */
    fun startDeviceAddFragmentWithFlag(fragment: Fragment, requestCode: Int, cloudDeviceID: Long, cameraType: Int, isDoorbell: Boolean)

    fun startDeviceAddByDevice(activity: Activity, cloudDeviceID: Long, requestCode: Int)

    fun startDeviceAddFragmentWithOption(fragment: Fragment, requestCode: Int, cloudDeviceID: Long, cameraType: Int, isDoorbell: Boolean)

    fun startDeviceAddWithCredentials(activity: Activity, requestCode: Int, deviceID: Long, username: String, password: String)

    fun startDeviceAddWithAlias(activity: Activity, deviceId: Long, requestCode: Int, alias: String)

    fun startDeviceAddWithMode(activity: Activity, requestCode: Int, mode: Int)

    /**
     * The three-argument overload below passes 1 as requestCode, its listType as cameraType and
     * false as isDoorbell.
     */
    fun startDeviceAddWithRemote(activity: Activity, requestCode: Int, cloudDeviceID: Long, cameraType: Int, isDoorbell: Boolean)

    /**
     * The password page opened again from a setting page (the wake-up tips' re-add): entry 1, so
     * the page asks its caller to refresh when the password is taken; no encryption switch.
     */
    fun startDeviceAddWithRemote(activity: Activity, listType: Int, cloudDeviceID: Long) =
        startDeviceAddWithRemote(activity, 1, cloudDeviceID, listType, false)

    fun startDeviceAddFragmentWithType(fragment: Fragment, deviceId: Long, requestCode: Int, deviceType: Int)

    /**
     * requestCode comes before the device id here, the reverse of startDeviceAddFragmentWithType.
     * Swapped Int and Long variables will not compile, but swapped integer literals can compile
     * unnoticed.
     */
    fun startDeviceAddFromFragment(fragment: Fragment, requestCode: Int, deviceID: Long)

    fun startDeviceAddFromFragmentSimple(fragment: Fragment, requestCode: Int)

}
