/*
 * Implements RobotService by forwarding each call to the robot module. Most launchers first reset
 * the shared RobotStatus, then call RobotControlManager.loadRobot for the device, and only then
 * start a screen. Control calls pass the caller's coroutine scope and callback to
 * RobotControlManager. Dialog calls go to RobotDialogHelper. Nullable callbacks are swapped for a
 * do-nothing callback through orNone. Most methods wrap their work in MethodTrace enter/exit
 * pairs.
 */
package com.jaltatia.tprobotimplmodule.manager

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.storage.SPUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotexportmodule.RobotService
import com.jaltatia.tprobotexportmodule.bean.RobotBasicStateBean
import com.jaltatia.tprobotexportmodule.bean.RobotCleaningModeBean
import com.jaltatia.tprobotimplmodule.ui.RobotBaseStationActivity
import com.jaltatia.tprobotimplmodule.ui.RobotCaptureGuideActivity
import com.jaltatia.tprobotimplmodule.ui.RobotMapBannerDetailActivity
import com.jaltatia.tprobotimplmodule.ui.RobotMapHomeActivity
import com.jaltatia.tprobotimplmodule.ui.RobotPasswordValidateActivity
import com.jaltatia.tprobotimplmodule.ui.RobotPreviewPrivacyPolicyActivity
import com.jaltatia.tprobotimplmodule.ui.setting.RobotSettingBaseActivity
import com.jaltatia.tprobotimplmodule.ui.setting.RobotSettingHomeActivity
import kotlinx.coroutines.CoroutineScope
import app.robot.RobotControlManager
import app.robot.RobotDialogHelper
import app.robot.RobotStatus
import app.resid.ServiceRegistry
import tracelog.MethodTrace

/**
 * ARouter registers this class under "/Robot/RobotService", so other modules can look it up by
 * that path instead of referencing the class.
 */
@Route(path = "/Robot/RobotService")
class RobotServiceImpl : RobotService {
    /**
     * Left empty. Robot state is prepared per call by the launchers through loadRobot.
     */
    override fun init(context: Context) {

    }

    override fun startRobotSettingActivity(activity: Activity, devID: String, channelID: Int, taskType: Int) {
        MethodTrace.enter(54700)
        // Resets RobotStatus before loadRobot, so the screen opens with state loaded for this
        // devID, channelID and taskType.
        RobotStatus.clearInstance()
        RobotControlManager.loadRobot(devID, channelID, taskType)
        // The with block brings the companion's Activity extension into scope. Note that it takes
        // taskType before channelID.
        with(RobotSettingHomeActivity) { activity.startRobotSettingHomeActivity(devID, taskType, channelID) }
        MethodTrace.exit(54700)
    }

    override fun startRobotSettingDetailActivityDirect(activity: Activity, type: Int, devID: String, channelID: Int, taskType: Int, data: Bundle?) {
        MethodTrace.enter(54739)
        // Neither resets RobotStatus nor calls loadRobot. The detail page opens with whatever
        // robot is currently loaded.
        RobotSettingBaseActivity.start(activity, devID, channelID, taskType, type, data)
        MethodTrace.exit(54739)
    }

    override fun startRobotMapActivityDirect(activity: Activity, devID: String, channelID: Int, taskType: Int, resultCode: Int?) {
        MethodTrace.enter(54668)
        // Like the detail launcher, this opens the map screen without resetting or loading robot
        // state.
        RobotMapHomeActivity.startForResult(activity, devID, channelID, taskType, resultCode)
        MethodTrace.exit(54668)
    }

    override fun startRobotFragment(fragment: Fragment, devID: String, channelID: Int, taskType: Int) {
        MethodTrace.enter(54711)
        RobotStatus.clearInstance()
        RobotControlManager.loadRobot(devID, channelID, taskType)
        // requireActivity throws IllegalStateException if the fragment is not attached to an
        // activity.
        with(RobotSettingHomeActivity) { fragment.requireActivity().startRobotSettingHomeActivity(devID, taskType, channelID) }
        MethodTrace.exit(54711)
    }

    override fun startRobotActivity(activity: Activity, fragment: Fragment, devID: String, channelID: Int, taskType: Int) {
        MethodTrace.enter(54774)
        RobotStatus.clearInstance()
        RobotControlManager.loadRobot(devID, channelID, taskType)
        // The screen is started through the fragment, so the fragment receives any result.
        RobotBaseStationActivity.startForFragment(activity, fragment, devID, channelID, taskType)
        MethodTrace.exit(54774)
    }

    override fun startRobotCleanFragment(fragment: Fragment, cloudDeviceID: String, childDeviceID: String?, channelID: Int, taskType: Int, resultCode: Int?, isFullScreen: Boolean) {
        // A child device id, when present, is used for the guide key, loading and launching. The
        // share check still uses cloudDeviceID.
        val devID = childDeviceID ?: cloudDeviceID
        MethodTrace.enter(54693)

        val deviceId = BaseApplication.getInstance()
        // For example, devID "D1" gives the key "deviceIDD1_robot_capture_guide".
        val key = String.format("deviceID%s_robot_capture_guide", devID)
        // Defaults to false when nothing is stored, so the guide counts as unseen.
        var hasShowCaptureGuide = SPUtils.getBoolean(deviceId, key, false)
        var starterAuth = if (taskType == 0) {
            // Only taskType 0 asks whether the channel is shared. The !! throws
            // NullPointerException if shareService is null.
            ServiceRegistry.shareService!!.isChannelShared(cloudDeviceID, channelID)
        } else {
            false
        }
        RobotStatus.clearInstance()
        RobotControlManager.loadRobot(devID, channelID, taskType)
        // The capture guide is shown only in full screen and only until it has been seen
        if (hasShowCaptureGuide || starterAuth || !isFullScreen) {
            // A shared channel also skips the guide. For example: full screen, guide unseen and
            // channel not shared goes to the guide. Changing any one of these three conditions
            // opens the map home instead.
            RobotMapHomeActivity.startFromFragment(fragment, devID, channelID, taskType, resultCode)
        } else {
            RobotCaptureGuideActivity.launchFromFragment(fragment, devID, channelID, taskType)
        }

        MethodTrace.exit(54693)
    }

    /**
     * Same decision as startRobotCleanFragment, but both screens are started from the activity,
     * not from a fragment.
     */
    override fun startRobotDetailActivity(activity: Activity, cloudDeviceID: String, childDeviceID: String?, channelID: Int, taskType: Int, resultCode: Int?, isFullScreen: Boolean) {
        val devID = childDeviceID ?: cloudDeviceID
        MethodTrace.enter(54662)

        val deviceId = BaseApplication.getInstance()
        val key = String.format("deviceID%s_robot_capture_guide", devID)
        var hasShowCaptureGuide = SPUtils.getBoolean(deviceId, key, false)
        var starterAuth = if (taskType == 0) {
            ServiceRegistry.shareService!!.isChannelShared(cloudDeviceID, channelID)
        } else {
            false
        }
        RobotStatus.clearInstance()
        RobotControlManager.loadRobot(devID, channelID, taskType)
        // The capture guide is shown only in full screen and only until it has been seen
        if (hasShowCaptureGuide || starterAuth || !isFullScreen) {
            RobotMapHomeActivity.startForResult(activity, devID, channelID, taskType, resultCode)
        } else {
            RobotCaptureGuideActivity.launch(activity, devID, channelID, taskType)
        }

        MethodTrace.exit(54662)
    }

    override fun getRobotBasicState(devID: String) : RobotBasicStateBean? {
        MethodTrace.enter(54822)
        // Returns whatever RobotControlManager returns for devID, including null.
        val state = RobotControlManager.getBasicStateFor(devID)
        MethodTrace.exit(54822)
        return state
    }

    override fun setRobotPose(scope: CoroutineScope, isAutoReturnCharge: Boolean, pointArray: FloatArray?, callback: RobotControlCallback?) {
        MethodTrace.enter(54861)
        // A null pointArray is sent as an empty FloatArray. A null callback is replaced by the
        // no-op callback.
        RobotControlManager.startPointClean(scope, isAutoReturnCharge, pointArray ?: FloatArray(0), callback.orNone())
        MethodTrace.exit(54861)
    }

    override fun setCleaningMode(scope: CoroutineScope, cleaningMode: RobotCleaningModeBean, callback: RobotControlCallback?) {
        MethodTrace.enter(54846)
        RobotControlManager.setCleaningMode(scope, cleaningMode, callback.orNone())
        MethodTrace.exit(54846)
    }

    override fun getCleaningMode() : RobotCleaningModeBean? {
        MethodTrace.enter(54836)
        val mode = RobotControlManager.getCleaningMode()
        MethodTrace.exit(54836)
        return mode
    }

    override fun setRobotSetting(scope: CoroutineScope, hideBasestationVoiceAndPosition: Int, callback: RobotControlCallback?) {
        MethodTrace.enter(54858)
        // The int is forwarded unchanged as the requested mode.
        RobotControlManager.reqSetRobotMode(scope, hideBasestationVoiceAndPosition, callback.orNone())
        MethodTrace.exit(54858)
    }

    override fun setRobotSwitch(scope: CoroutineScope, onSwitch: Boolean, callback: RobotControlCallback?) {
        MethodTrace.enter(54852)
        // The switch request sends an empty FloatArray as its float data.
        RobotControlManager.reqSteerControl(scope, onSwitch, FloatArray(0), callback.orNone())
        MethodTrace.exit(54852)
    }

    override fun getRobotStatus() : Int {
        MethodTrace.enter(54869)
        // The status comes from the manager's wifi mode value.
        val statusValue = RobotControlManager.getWifiModeValue()
        MethodTrace.exit(54869)
        return statusValue
    }

    override fun queryRobotBasicState(devID: String, chnID: Int, listType: Int) : RobotBasicStateBean? {
        MethodTrace.enter(54818)
        val queryState = RobotControlManager.fetchBasicState(devID, chnID, listType)
        MethodTrace.exit(54818)
        return queryState
    }

    override fun startRobotFragmentWith(activity: Activity, fragment: Fragment, reqCode: Int, devID: String, channelID: Int, taskType: Int) {
        MethodTrace.enter(54757)
        RobotStatus.clearInstance()
        RobotControlManager.loadRobot(devID, channelID, taskType)
        // Resets and loads the robot, then opens the settings base screen with no extra data. The
        // result is returned to the fragment under reqCode.
        RobotSettingBaseActivity.startForResult(activity, fragment, devID, channelID, taskType, reqCode, null)
        MethodTrace.exit(54757)
    }

    override fun startRobotPreviewPrivacyPolicyActivity(activity: Activity, devID: String, listType: Int, chnID: Int, isAutoStartCleaning: Boolean, needHaveStopCleaningTip: Boolean) {
        MethodTrace.enter(54787)
        // Note the argument order: chnID is passed before listType, the reverse of this method's
        // parameter order.
        RobotPreviewPrivacyPolicyActivity.start(activity, devID, chnID, listType, isAutoStartCleaning, needHaveStopCleaningTip)
        MethodTrace.exit(54787)
    }

    override fun showRobotDialog(activity: Activity, manager: FragmentManager, clickEvent: () -> Unit) {
        MethodTrace.enter(54928)
        RobotDialogHelper.showReAuthErrorPasswordDialog(activity, manager, clickEvent)
        MethodTrace.exit(54928)
    }

    override fun setRobotMode(scope: CoroutineScope, devID: String, channelID: Int, type: Int, wifiMode: Int, callback: RobotControlCallback?) {
        MethodTrace.enter(54878)
        // Loads the robot without resetting RobotStatus. Loading comes first so that the
        // wifiEnhance read on the next line belongs to this device.
        RobotControlManager.loadRobot(devID, channelID, type)
        // copy changes only enhanceCondition and keeps the other current wifiEnhance fields.
        RobotControlManager.setWifiEnhance(scope, RobotStatus.instance.wifiEnhance.copy(enhanceCondition = wifiMode), callback.orNone())
        MethodTrace.exit(54878)
    }

    override fun showRobotPicker(activity: Activity, manager: FragmentManager, pan: Int, tilt: Int, clickEvent: () -> Unit) {
        MethodTrace.enter(54919)
        // pan and tilt are forwarded to the dialog unchanged.
        RobotDialogHelper.showNeedStopCleaningDialog(activity, manager, pan, tilt, clickEvent)
        MethodTrace.exit(54919)
    }

    override fun startRobotPairing(activity: Activity, fragment: Fragment, devID: String, chnId: Int, taskType: Int, detailPair: Pair<Int, String>) {
        MethodTrace.enter(54813)
        RobotMapBannerDetailActivity.start(activity, devID, chnId, taskType, detailPair)
        MethodTrace.exit(54813)
    }

    override fun renameRobotArea(scope: CoroutineScope, devID: String, type: Int, callback: RobotControlCallback?) {
        MethodTrace.enter(54883)
        // Only onFinish is relayed. onRequest is never called here, and a null callback simply
        // drops the result.
        RobotControlManager.requestUserInfo(scope, devID, type) { callback?.onFinish(it) }
        MethodTrace.exit(54883)
    }

    override fun renameRobot(scope: CoroutineScope, taskType: String, callback: RobotControlCallback?) {
        MethodTrace.enter(54897)
        // The task string is forwarded unchanged.
        RobotControlManager.requestTask(scope, taskType, callback.orNone())
        MethodTrace.exit(54897)
    }

    override fun setRobotParam(scope: CoroutineScope, param: Int, callback: RobotControlCallback?) {
        MethodTrace.enter(54827)
        RobotControlManager.reqSteerDirection(scope, param, callback.orNone())
        MethodTrace.exit(54827)
    }

    override fun setRobotRoute(scope: CoroutineScope, devID: String, channelID: Int, type: Int, pwd: String, position: Boolean, callback: RobotControlCallback?) {
        MethodTrace.enter(54888)
        // Hands the password and the position flag to the password check. The outcome arrives
        // through the callback.
        RobotControlManager.verifyDevicePassword(scope, devID, channelID, type, pwd, position, callback.orNone())
        MethodTrace.exit(54888)
    }

    override fun showRobotSelector(activity: Activity, manager: FragmentManager, clickEvent: (String) -> Unit) {
        MethodTrace.enter(54921)
        // The dialog's click handler receives a String.
        RobotDialogHelper.showReAuthDialog(activity, manager, clickEvent)
        MethodTrace.exit(54921)
    }

    override fun startRobotTask(activity: Activity?, devID: String, robotChannelID: Int, robotCloudDeviceID: Int, timeoutMs: Int) {
        MethodTrace.enter(54804)
        // A null activity makes the method return at once without starting anything.
        RobotPasswordValidateActivity.start(activity ?: return, devID, robotChannelID, robotCloudDeviceID, timeoutMs)
        MethodTrace.exit(54804)
    }

    /** The members' callbacks may be null; the requests answer a callback that drops the answer then. */
    private fun RobotControlCallback?.orNone(): RobotControlCallback = this ?: object : RobotControlCallback {
        override fun onRequest() = Unit
        override fun onFinish(err: Int) = Unit
    }
}
