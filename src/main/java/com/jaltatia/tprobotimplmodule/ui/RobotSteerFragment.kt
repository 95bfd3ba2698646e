/*
 * A fragment for steering a robot with an on-screen joystick. It also shows the robot's task state
 * and push messages. Every joystick press goes through runIfStickReady, which passes the press to
 * the view model only in remote-control state; in other states it first moves the robot out of its
 * current task. The state callbacks reload state from the view model and then redraw the action
 * button, the joystick's enabled state and alpha, and the hint text. The observers in startObserve
 * send push messages to the top and bottom banners, tips dialogs and toasts. The three flags below
 * carry state from one callback to the next.
 */
package com.jaltatia.tprobotimplmodule.ui

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.banner.RobotBannerHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.tprobotexportmodule.bean.RobotPushMsgBean
import com.jaltatia.tprobotimplmodule.ui.base.RobotBaseVMFragment
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.view.JoyStick
import commonres.CommonStringIds
import app.ui.binding2.JoyStickBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.resid.ResIds
import app.res.text.StringIds
import app.res.ViewIds
import selector.CleanModeSelector
import app.robot.PushMessageManager
import app.robot.clean.BannerAdapter
import app.robot.RobotDialogHelper
import app.robot.barrier.RobotSettingSteerViewModel

@Route(path = "/Robot/RobotMapSteerFragment")
class RobotSteerFragment : RobotBaseVMFragment<RobotSettingSteerViewModel, JoyStickBinding>(),
    JoyStick.DirectionEventListener,
    CleanModeSelector.OnModeSelectListener, BannerAdapter.OnBannerItemClickListener {
    /**
     * Both views stay null until initView finds them, and every use goes through a safe call, so
     * calls made earlier do nothing.
     */
    private var joyStick: JoyStick? = null
    private var actionButton: TextView? = null

    /**
     * Holds the last value passed to updateActionButton. initData seeds it so initView can draw
     * the button before any state callback arrives.
     */
    private var isCleaningMode = false
    /**
     * Limits the part-clean size toast to once per task. initData sets it when the screen opens
     * mid-task in mode 3, and it is cleared once the task finishes.
     */
    private var hasShownCleanToast = false
    /**
     * Remote-control flag from the previous onBasicStateChanged call, read by the standby branch
     * there.
     */
    private var wasRemoteControl = false

    private val bannerHelper = RobotBannerHelper(this)

    companion object {
        private val TAG = RobotSteerFragment::class.java.simpleName
        // The argument keys set here are the ones initData reads back.
        fun newInstance(deviceID: String, channelId: Int, listType: Int): RobotSteerFragment {
            val bundle = Bundle()
            val fragment = RobotSteerFragment()
            bundle.putString("extra_device_id", deviceID)
            bundle.putInt("extra_channel_id", channelId)
            bundle.putInt("extra_list_type", listType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onBasicStateChanged(deviceId: String) {
        // The state is reloaded first, so the getBasicState calls below see the new values.
        viewModel.loadBasicState(deviceId)
        // 检查清洁任务Toast
        showCleanToastIfNeeded()

        // 更新 ActionButton
        val basicState = viewModel.getBasicState()
        // The button shows pause only when the main state is cleaning and the cleaning mode is 3;
        // any other case shows stop.
        updateActionButton(basicState.isMainStateCleaning && viewModel.getCleaningMode().mode == 3)
        if (basicState.isCleanFinish) {
            hasShownCleanToast = false // 一次任务完成后重置标记
        }

        // Examples: remote control with sub state not ready gives false; standby right after
        // remote control gives true even if the stick was disabled; standby with the stick
        // disabled and no remote control before gives false; any other main state gives true.
        val enableStick =
            if (basicState.isMainStateRemoteControl) {
                basicState.isSubStateAlready
            } else if (basicState.isMainStateStandBy) {
                joyStick?.isEnabled == true || wasRemoteControl
            } else {
                true
            }

        // Stored only after enableStick is computed, because that computation needs the previous
        // value.
        wasRemoteControl = basicState.isMainStateRemoteControl
        // This must run before updateRemoteHint, which reads the stick's isEnabled.
        joyStick?.setEnable(enableStick)

        // 更新遥控提示文本可见性
        updateRemoteHint()

        joyStick?.setAlpha(if (enableStick) 1.0f else 0.5f)
        if (basicState.isSubStateAlready) {
            dismissLoading("robot_loading")
            // 仅在待命或充电状态下执行待续的请求
            if (basicState.isMainStateStandBy || basicState.isMainStateCharging) {
                // The queued request runs only in standby or charging. It is cleared before it is
                // invoked, so it runs at most once, even if invoking it leads back into this
                // callback.
                val nextRequest = viewModel.getNextRequest()
                if (nextRequest != null) {
                    viewModel.setNextRequest(null)
                    nextRequest.invoke()
                }
            }
        }
    }

    override fun onCleaningModeChanged(deviceId: String) {
        // Same order as onBasicStateChanged: reload first, then read the state for the toast and
        // the button.
        viewModel.loadCleaningMode()
        showCleanToastIfNeeded()
        // 更新 ActionButton
        updateActionButton(
            viewModel.getCleaningMode().mode == 3 && viewModel.getBasicState().isMainStateCleaning
        )
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): JoyStickBinding =
        JoyStickBinding.inflateWithGroup(inflater, container, false)

    override fun initVM(): RobotSettingSteerViewModel =
        ViewModelProvider(this).get(RobotSettingSteerViewModel::class.java)


    override fun initData(savedInstanceState: Bundle?) {
        // 从 arguments 中获取参数并赋值
        arguments?.let { args ->
            viewModel.deviceId = args.getString("extra_device_id", "")
            // If the arguments lack these keys, the ids default to -1 and the device id defaults
            // to "".
            viewModel.channelId = args.getInt("extra_channel_id", -1)
            viewModel.devType = args.getInt("extra_list_type", -1)
        }
        // 加载基础状态
        viewModel.loadBasicState(viewModel.deviceId)
        viewModel.loadCleaningMode()

        // Uses the same rule as the callbacks, so the first drawing of the button matches later
        // updates.
        isCleaningMode = viewModel.getCleaningMode().mode == 3 &&
                viewModel.getBasicState().isMainStateCleaning
        // If a mode-3 clean is already running when the screen opens, the size toast is treated as
        // already shown.
        hasShownCleanToast = isCleaningMode
    }

    override fun initView(savedInstanceState: Bundle?) {
        joyStick = requireView().findViewById<JoyStick>(ViewIds.joy_stick)

        joyStick?.run {
            setIDirectionEventListener(this@RobotSteerFragment)
            setJoyStickOptMode(0)
        }
        actionButton = requireView().findViewById(ViewIds.action_button)
        // updateActionButton on the next line replaces this listener, choosing stop or pause.
        actionButton?.setOnClickListener { stopRobot() }
        updateActionButton(isCleaningMode)
    }

    /**
     * Runs doAction only if the stick exists, is enabled and the robot is in remote control. In
     * any other state the press is dropped, and the stick may be disabled while the robot is moved
     * toward remote control. It stays disabled until onBasicStateChanged or enableJoyStick turns
     * it back on.
     */
    private fun runIfStickReady(doAction: () -> Unit) {
        val js = joyStick ?: return
        if (!js.isEnabled) {
            return
        }
        val basicState = viewModel.getBasicState()

        if (basicState.isMainStateRemoteControl) {
            doAction()
            return
        }

        // Assign-location state skips the dialog: it sends task request "2" directly, and
        // setMopEnabled runs only in that request's callback.
        if (basicState.isMainStateAssignLocation) {
            js.setEnable(false)
            viewModel.sendTaskRequest("2") {
                viewModel.setMopEnabled(true)
            }
            return
        }

        if (basicState.isMainStateExitStation) {
            showToast(getString(StringIds.robot_exit_station_tip))
            return
        }

        // When no recharge is running and cleaning is finished, there is no task to stop, so
        // setMopEnabled is called directly. Standby additionally waits until its sub state is
        // ready.
        if (!basicState.isMainStateRecharge && basicState.isCleanFinish) {
            if (basicState.isMainStateStandBy) {
                if (!basicState.isSubStateAlready) {
                    return
                }
                js.setEnable(false)
                viewModel.setMopEnabled(true)
            } else {
                js.setEnable(false)
                viewModel.setMopEnabled(true)
            }
            return
        }

        // Any other state, such as an unfinished clean or a recharge, needs user confirmation
        // before the task request.
        showConfirmDialog(StringIds.stop_task_for_remote_control_tip) {
            js.setEnable(false)
            viewModel.sendTaskRequest("2") {
                viewModel.setMopEnabled(true)
            }
        }
    }

    /**
     * Also rebinds the click listener, so one button switches between pause (cleaning mode 6) and
     * stop.
     */
    private fun updateActionButton(isCleaning: Boolean) {
        isCleaningMode = isCleaning
        actionButton?.let {
            if (isCleaning) {
                it.text = getString(StringIds.steer_pause)
                it.setBackgroundResource(ResIds.steer_pause_bg)
                it.setOnClickListener { onPauseClick() }
            } else {
                it.text = getString(StringIds.steer_stop)
                it.setBackgroundResource(ResIds.steer_stop_bg)
                it.setOnClickListener { stopRobot() }
            }
        }
    }

    /**
     * All four press callbacks go through the same gate.
     */
    override fun onLongPress(direction: JoyStick.Direction) {
        runIfStickReady { viewModel.onLongPress(direction) }
    }

    override fun onLongPressUp(direction: JoyStick.Direction) {
        runIfStickReady { viewModel.onLongPressUp(direction) }
    }

    override fun onShortPress(direction: JoyStick.Direction) {
        runIfStickReady { viewModel.onShortPress(direction) }
    }

    override fun onShortPressUp(direction: JoyStick.Direction) {
        runIfStickReady { viewModel.onShortPressUp(direction) }
    }

    private fun showCleanToastIfNeeded() {
        val basicState = viewModel.getBasicState()
        // Shown only in the prepare sub-state of a mode-3 clean. The flag is set before the size
        // list is checked, so a list of the wrong length uses up the toast without showing it.
        if (
            basicState.isMainStateCleaning && basicState.isSubStatePrepare &&
            viewModel.getCleaningMode().mode == 3 && !hasShownCleanToast
        ) {
            hasShownCleanToast = true
            val sizeList = viewModel.getPartCleanSizeList2()
            // The tip string needs exactly two values; any other list length shows nothing.
            if (sizeList.size == 2) {
                showToast(getString(StringIds.part_clean_size_tip, sizeList[0], sizeList[1]))
            }
        }
    }

    private fun onPauseClick() {
        viewModel.setCleaningMode(6)
    }

    /**
     * Remote-control and assign-location states stop without confirmation. A recharge or an
     * unfinished clean asks first. In a finished, non-recharging state, mode 3 is set without a
     * task request.
     */
    private fun stopRobot() {
        val basicState = viewModel.getBasicState()
        if (basicState.isMainStateRemoteControl || basicState.isMainStateAssignLocation) {
            viewModel.sendTaskRequest("3") {
                viewModel.setCleaningMode(3)
            }
        } else {
            if (basicState.isMainStateRecharge || !basicState.isCleanFinish) {
                showConfirmDialog(StringIds.stop_task_confirm_tip) {
                    viewModel.sendTaskRequest("3") {
                        viewModel.setCleaningMode(3)
                    }
                }
            } else {
                viewModel.setCleaningMode(3)
            }
        }
    }

    private fun showConfirmDialog(messageResId: Int, action: () -> Unit) {
        RobotDialogHelper.showNeedStopCleaningDialog(
            activity, childFragmentManager, messageResId, StringIds.need_stop_cleaning_confirm, action
        )
    }

    private fun showTipsDialog(message: RobotPushMsgBean, isRemoteControl: Boolean) {
        // The tips dialog's single button dismisses the dialog. For messages that interrupt remote
        // control, the button also brings the stick back at once.
        TipsDialog.newInstance(message.msgTitle, message.msgContent, true, false)
            .apply {
                setTitleTextStyle(Typeface.DEFAULT)
                addButton(2, this@RobotSteerFragment.getString(StringIds.tips_dialog_button))
                    .setOnClickListener { _, dialog ->
                        dialog.dismiss()
                        if (isRemoteControl) {
                            enableJoyStick(false)
                        }
                    }
            }.show(childFragmentManager, this@RobotSteerFragment.TAG)
    }

    override fun onModeSelected(mode: Int) {
        viewModel.setCleaningMode(mode)
    }

    private fun updateRemoteHint() {
        val stickEnabled = joyStick?.isEnabled == true
        val isRemote = viewModel.getBasicState().isMainStateRemoteControl
        binding?.leftText?.visibility = if (!stickEnabled && isRemote) View.VISIBLE else View.GONE
    }

    /**
     * The argument chooses timing, not on or off: true restores the stick after 1000 ms on
     * mainScope, and false restores it at once. Nothing happens if the stick is missing or already
     * enabled.
     */
    private fun enableJoyStick(enable: Boolean) {
        val js = joyStick
        if (js != null && !js.isEnabled) {
            val enableAction: () -> Unit = {
                js.setEnable(true)
                js.alpha = 1.0f
                updateRemoteHint()
            }
            // 延迟 1 秒后再恢复摇杆
            if (enable) {
                mainScope.launch {
                    delay(1000)
                    enableAction()
                }
            } else {
                enableAction()
            }
        }
    }

    override fun onItemClick(position: Int) {
        activity?.let { ctx ->
            PushMessageManager.jumpToDetail(
                position, ctx, viewModel.deviceId, viewModel.devType, viewModel.channelId
            )
        }
    }

    /** A banner closed by the user: its reminder is cleared. */
    override fun onItemDelete(msgId: Int) = PushMessageManager.clearAlarmMsg(msgId)

    override fun startObserve() {
        super.startObserve()
        viewModel.getStateLive().observe(viewLifecycleOwner) { cleanState ->

            when (cleanState) {
                // Only state 1 is handled. Both push message 17 and a clean-log detail must exist,
                // or the update is skipped.
                1 -> {
                    val pushMsg = viewModel.getPushMsg(17)
                        ?: return@observe
                    val cleanLogDetail = viewModel.getCleanLogDetail() ?: return@observe
                    val title = getString(
                        CommonStringIds.clean_finish_detail, cleanLogDetail.cleanArea, cleanLogDetail.cleanTime
                    )
                    // The message content is overwritten in place with the area and time text
                    // before the message goes to the bottom banner.
                    pushMsg.msgContent = title

                    binding?.includedPanel?.let {
                        it.bottomBanner?.let { banner ->
                            bannerHelper.onNotifyBannerShouldUpgrade(
                                mainScope,
                                banner,
                                pushMsg
                            )
                        }
                    }
                }
            }
        }
        // The pair's first item fills the top banner. Its optional second item is a message id,
        // and the stick is re-enabled after a delay if that message interrupts remote control.
        viewModel.getAlarmListLive().observe(viewLifecycleOwner) { alarmListLive ->
            activity?.also { act ->
                binding?.includedPanel?.let {
                    it.topBanner?.let { banner ->
                        bannerHelper.onAlarmBannerShouldUpgrade(
                            mainScope,
                            banner,
                            alarmListLive.first as ArrayList<RobotPushMsgBean>,
                            act,
                            childFragmentManager
                        )
                    }
                }
                alarmListLive.second?.also {
                    viewModel.getPushMsg(it)?.let { pushMsg ->
                        if (pushMsg.isGroupInterruptRemoteControl()) {
                            enableJoyStick(true)
                        }
                    }
                }
            }
        }
        viewModel.getCleanLogMsgLive().observe(viewLifecycleOwner) {
            binding?.includedPanel?.let { includedPanel ->
                includedPanel.bottomBanner?.let { banner ->
                    bannerHelper.onNotifyBannerShouldUpgrade(
                        mainScope,
                        banner,
                        it
                    )
                }
            }
        }
        // The tips dialog is shown immediately and re-enables the stick only when its button is
        // pressed, while an error message below re-enables it after the delay.
        viewModel.getInfoMsgLive().observe(viewLifecycleOwner) { pushBean ->
            showTipsDialog(pushBean, pushBean.isGroupInterruptRemoteControl())
        }
        viewModel.getErrorMsgLive().observe(viewLifecycleOwner) { pushBean ->
            showToast(pushBean.msgTitle)
            if (pushBean.isGroupInterruptRemoteControl()) {
                enableJoyStick(true)
            }
        }
    }

    override fun onResume() {
        // The push callback is unregistered while the screen is in front and registered again once
        // it pauses, so the two calls alternate over the fragment's life.
        viewModel.unregisterPushCallback()
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        viewModel.registerPushCallback()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Banner animations started on mainScope are cancelled when the fragment is destroyed.
        bannerHelper.cancelAnimations()
    }
}
