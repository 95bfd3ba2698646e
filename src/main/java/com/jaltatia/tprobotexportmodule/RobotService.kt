/*
 * Declares the contract, as an ARouter IProvider, through which other modules reach robot
 * features. It covers dialogs and pickers shown with an Activity and FragmentManager, and set and
 * rename commands. Those commands run in a caller-supplied CoroutineScope and report through a
 * nullable RobotControlCallback. It also has synchronous state getters and launchers for robot
 * screens and fragments.
 */
package com.jaltatia.tprobotexportmodule

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.facade.template.IProvider
import com.jaltatia.tprobotexportmodule.bean.RobotBasicStateBean
import com.jaltatia.tprobotexportmodule.bean.RobotCleaningModeBean
import kotlinx.coroutines.CoroutineScope

interface RobotService : IProvider {

    /**
     * The selection arrives as a String through onSelected.
     */
    fun showRobotSelector(activity: Activity, fmgr: FragmentManager, onSelected: (String) -> Unit)

    /**
     * Unlike showRobotSelector, onSelected here receives no value.
     */
    fun showRobotPicker(activity: Activity, fmgr: FragmentManager, listType: Int, channelID: Int, onSelected: () -> Unit)

    /**
     * The callback is nullable, so callers may pass null to ignore the outcome.
     */
    fun setCleaningMode(scope: CoroutineScope, cleaningModeBean: RobotCleaningModeBean, callback: RobotControlCallback?)

    fun renameRobotArea(scope: CoroutineScope, newAreaName: String, areaId: Int, callback: RobotControlCallback?)

    fun showRobotDialog(activity: Activity, fmgr: FragmentManager, onConfirm: () -> Unit)

    /**
     * Takes no device id, unlike getRobotBasicState.
     */
    fun getRobotStatus(): Int

    /**
     * The result is nullable, so callers must handle null.
     */
    fun getRobotBasicState(devId: String): RobotBasicStateBean?

    fun getCleaningMode(): RobotCleaningModeBean?

    fun queryRobotBasicState(devId: String, channelID: Int, listType: Int): RobotBasicStateBean?

    fun setRobotMode(scope: CoroutineScope, devId: String, channelID: Int, listType: Int, action: Int, callback: RobotControlCallback?)

    /**
     * The pose may be null.
     */
    fun setRobotPose(scope: CoroutineScope, stop: Boolean, pose: FloatArray?, callback: RobotControlCallback?)

    fun setRobotRoute(scope: CoroutineScope, devId: String, channelID: Int, listType: Int, routeName: String, newRoute: Boolean, callback: RobotControlCallback?)

    fun renameRobot(scope: CoroutineScope, newRobotName: String, callback: RobotControlCallback?)

    fun setRobotParam(scope: CoroutineScope, setting: Int, callback: RobotControlCallback?)

    fun setRobotSwitch(scope: CoroutineScope, orientSwitch: Boolean, callback: RobotControlCallback?)

    fun setRobotSetting(scope: CoroutineScope, setting: Int, callback: RobotControlCallback?)

    fun startRobotSettingActivity(activity: Activity, deviceId: String, channelId: Int, listType: Int)

    /**
     * requestCode is the request code for the launch, and extras defaults to null when omitted.
     */
    fun startRobotSettingDetailActivityDirect(activity: Activity, requestCode: Int, deviceId: String, channelId: Int, listType: Int, extras: Bundle? = null)

    /**
     * mapId defaults to null when omitted.
     */
    fun startRobotMapActivityDirect(activity: Activity, deviceId: String, channelId: Int, listType: Int, mapId: Int? = null)

    fun startRobotDetailActivity(activity: Activity, deviceId: String, childDeviceId: String?, channelId: Int, listType: Int, mapId: Int?, isPartialClean: Boolean)

    fun startRobotFragment(fragment: Fragment, deviceId: String, channelId: Int, listType: Int)

    fun startRobotFragmentWith(activity: Activity, fragment: Fragment, containerId: Int, deviceId: String, channelId: Int, listType: Int)

    fun startRobotActivity(activity: Activity, fragment: Fragment, deviceId: String, channelId: Int, listType: Int)

    fun startRobotCleanFragment(fragment: Fragment, deviceId: String, childDeviceId: String?, channelId: Int, listType: Int, mapId: Int?, isPartialClean: Boolean)

    /**
     * overTimeListener is a Pair of an Int and a String.
     */
    fun startRobotPairing(activity: Activity, fragment: Fragment, deviceId: String, channelId: Int, listType: Int, overTimeListener: Pair<Int, String>)

    /**
     * The activity is nullable here, unlike the other launchers.
     */
    fun startRobotTask(activity: Activity?, deviceId: String, listType: Int, operationCode: Int, taskId: Int)

    /**
     * Both being and json default to false.
     */
    fun startRobotPreviewPrivacyPolicyActivity(activity: Activity, deviceId: String, listType: Int, channelId: Int, being: Boolean = false, json: Boolean = false)

}
