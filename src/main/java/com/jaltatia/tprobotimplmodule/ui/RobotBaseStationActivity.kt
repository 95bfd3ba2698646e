/*
 * Shows a robot's base station screen: it reads a device id, work mode and fan speed from the
 * launching intent into a shared view model, mirrors the robot's collect-dust, wash-mop, dry-mop,
 * pump-water, light and water-box states onto icons and animations, and turns clicks into view
 * model setting updates. Most actions pass through checkChargeBaseAndRun, which gates them on the
 * charge base connection and on no station task running. Progress dialogs all share one fragment
 * tag and are told apart by dialogTag, while abnormal dialogs are tracked by lastMsgId;
 * tryShowDialog refuses any progress dialog while an abnormal one is recorded. Push and alarm
 * messages arrive through view model LiveData observed in observeViewModel and go to toasts or
 * abnormal dialogs, which close themselves after five minutes through a cancellable coroutine job.
 */
package com.jaltatia.tprobotimplmodule.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.devicehelper.AppRecoveryUtils
import app.resid.ColorIds
import resid.ProgressIconIds
import app.resid.ResIds
import app.resid.ResourceIds
import app.resid.SingleResId
import app.robot.RobotDialogHelper
import app.robot.RobotMapManager
import app.robot.barrier.RobotControlViewModel2
import app.ui.binding2.FullSettingsBinding
import com.jaltatia.tprobotexportmodule.bean.RobotPushMsgBean
import com.jaltatia.tprobotimplmodule.bean.RobotBaseStationWorkProgressBean
import com.jaltatia.tprobotimplmodule.ui.base.RobotBaseVMActivity
import com.jaltatia.uifoundation.dialog.dismissDialog
import com.jaltatia.uifoundation.dialog.findDialog
import com.jaltatia.uifoundation.dialog.showByManager
import com.jaltatia.util.TPViewUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.Pair
import androidx.core.content.ContextCompat
import tracelog.MethodTrace

class RobotBaseStationActivity: RobotBaseVMActivity<FullSettingsBinding, RobotControlViewModel2>(false) {
    /**
     * Message id of the abnormal or work-error dialog now shown, or -1 when none.
     * showAbnormalDialog and showWorkErrorDialog skip a repeat of the same id, tryShowDialog
     * blocks progress dialogs while it is not -1, and resetErrorState clears it only when given
     * the matching id.
     */
    private var lastMsgId: Int = -1
    /**
     * Tag of the progress dialog last accepted by tryShowDialog, or null. Every progress dialog is
     * actually shown under TAG_DIALOG, so this field is what tells them apart, for example to show
     * the dust-collection toast only when a collect-dust dialog reaches 100 percent.
     */
    private var dialogTag: String? = null
    /**
     * Coroutine that closes the abnormal dialog after the five-minute delay; it is cancelled and
     * replaced on each new delayed dismissal, and cancelled in resetErrorState and onDestroy, so
     * at most one such timer is pending.
     */
    private var abnormalDialogJob: Job? = null
    /**
     * Holds the result of AppRecoveryUtils.recoverAndFinish from onCreate and is handed back to
     * AppRecoveryUtils.restoreActivity in onDestroy.
     */
    private var securityCheckPassed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.begin(56866)
        // When recoverAndFinish returns true, onCreate returns early without calling
        // super.onCreate, so the rest of the base class's creation does not run for this instance.
        securityCheckPassed = AppRecoveryUtils.recoverAndFinish(this)
        if (securityCheckPassed) {
            MethodTrace.end(56866)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.end(56866)
    }

    override fun onDestroy() {
        MethodTrace.begin(56250)
        // When restoreActivity returns true, onDestroy returns before super.onDestroy and before
        // the timer and animation cleanup below.
        if (AppRecoveryUtils.restoreActivity(this, securityCheckPassed)) {
            MethodTrace.end(56250)
            return
        }
        super.onDestroy()
        // Cancelling the pending auto-dismiss job keeps it from touching dialogs or views after
        // the activity is destroyed.
        abnormalDialogJob?.cancel()
        abnormalDialogJob = null
        // Stops the animations on four of the views that onWorkStateChanged and refreshAllStates
        // may have started.
        setImageAnimation(arrayOf(binding.imageView10, binding.imageView4, binding.imageView15, binding.imageView7), false)
        MethodTrace.end(56250)
    }

    override fun onPause() {
        MethodTrace.begin(55978)
        super.onPause()
        // Pausing stops the dry-mop countdown; after resume refreshAllStates may start it again,
        // since it calls startCountdown when dryMopState is 1.
        viewModel.stopCountdown()
        MethodTrace.end(55978)
    }

    override fun onResume() {
        MethodTrace.begin(55976)
        super.onResume()
        // Selects the device again on every resume, before checkChargeBaseAndRun reads
        // viewModel.robotState.
        viewModel.selectDevice(viewModel.deviceId)
        // isDeviceState = true bypasses the busy-task check, so the screen refreshes even while a
        // station task runs; it still stops when the map view check fails or the charge base is
        // disconnected.
        checkChargeBaseAndRun(isDeviceState = true) {
            refreshAllStates()
            // When isCleanSinkState2 returns 1 the clean-sink page opens straight away instead of
            // refreshing the mode state.
            if (viewModel.isCleanSinkState2() == 1) {
                openCleanSinkPage()
            } else {
                viewModel.refreshModeState()
            }
        }
        MethodTrace.end(55976)
    }

    override fun createBinding(): FullSettingsBinding {
        MethodTrace.begin(55939)
        val createBindingCompat = FullSettingsBinding.inflate(layoutInflater)
        MethodTrace.end(55939)
        return createBindingCompat
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.begin(55962)
        // Missing extras fall back to an empty device id and -1 for work mode and fan speed.
        // workMode travels under EXTRA_CHANNEL_ID and fanSpeed under EXTRA_LIST_TYPE, matching
        // start and startForFragment, and all three values are forwarded unchanged to each
        // sub-page opened from here.
        viewModel.deviceId = intent.getStringExtra(EXTRA_DEVICE_ID) ?: ""
        viewModel.workMode = intent.getIntExtra(EXTRA_CHANNEL_ID, -1)
        viewModel.fanSpeed = intent.getIntExtra(EXTRA_LIST_TYPE, -1)
        viewModel.selectDevice(viewModel.deviceId)
        MethodTrace.end(55962)
    }

    override fun createViewModel(): RobotControlViewModel2 {
        MethodTrace.begin(55947)
        // Scoped to this activity through ViewModelProvider, so the same instance survives
        // configuration changes.
        val createViewModelCompat = ViewModelProvider(this).get(RobotControlViewModel2::class.java)
        MethodTrace.end(55947)
        return createViewModelCompat
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.begin(55970)
        initTitleBar()
        bindClickListeners()
        // layout4, which carries the light toggle click, is shown only when the control capability
        // reports isSupportCleanTankLight.
        TPViewUtils.setVisibility(if (viewModel.getControlCapability().isSupportCleanTankLight) View.VISIBLE else View.GONE, binding.layout4)
        MethodTrace.end(55970)
    }

    override fun observeViewModel() {
        MethodTrace.begin(56665)
        super.observeViewModel()
        // Each LiveData drives one handler; using this activity as the owner ties the
        // subscriptions to its lifecycle.
        viewModel.stateLiveData.observe(this, ::onWorkStateChanged)
        viewModel.progressLiveData.observe(this, ::onWorkProgressChanged)
        viewModel.modeLiveData.observe(this, ::onWashMopErrorChanged)
        viewModel.countdownLiveData.observe(this, ::updateStatusText)
        viewModel.alarmLiveData.observe(this, ::onWorkPushMsg)
        viewModel.pushLiveData.observe(this, ::onPushMessage)
        MethodTrace.end(56665)
    }

    private fun initTitleBar() {
        MethodTrace.begin(56261)
        binding.titleBar.let {
            // The left image acts as back and calls onBackClick, which finishes the activity.
            it.updateLeftImage(::onBackClick)
            it.updateCenterText(getString(ResourceIds.baseStationTitle), ContextCompat.getColor(it.context, ColorIds.titleTextColor))
            it.updateDividerVisibility(View.VISIBLE)
        }
        MethodTrace.end(56261)
    }

    /**
     * Switches between three layouts: 0 shows imageView5 with imageView10 animated, 1 shows
     * imageView5 with linearLayout, and 2 shows only scrollView. Any other value, null included,
     * leaves the views unchanged.
     */
    protected fun onWorkStateChanged(state: Int?) {
        MethodTrace.begin(56775)
        when (state) {
            0 -> {
                binding.imageView5.visibility = View.VISIBLE
                binding.scrollView.visibility = View.GONE
                binding.imageView10.visibility = View.VISIBLE
                setImageAnimation(arrayOf(binding.imageView10), true)
                binding.linearLayout.visibility = View.GONE
            }
            1 -> {
                binding.imageView5.visibility = View.VISIBLE
                binding.scrollView.visibility = View.GONE
                setImageAnimation(arrayOf(binding.imageView10), false)
                binding.imageView10.visibility = View.GONE
                binding.linearLayout.visibility = View.VISIBLE
            }
            2 -> {
                binding.imageView5.visibility = View.GONE
                binding.scrollView.visibility = View.VISIBLE
                setImageAnimation(arrayOf(binding.imageView10), false)
                binding.imageView10.visibility = View.GONE
                binding.linearLayout.visibility = View.GONE
            }
        }
        MethodTrace.end(56775)
    }

    protected fun onWorkProgressChanged(progressBean: RobotBaseStationWorkProgressBean) {
        MethodTrace.begin(56795)
        // Looks up whichever progress dialog is showing under TAG_DIALOG; if none is shown the
        // progress update is dropped. At 100 percent the dialog closes, and the toast appears only
        // when dialogTag says it was the collect-dust dialog.
        val progressDialog = (findDialog(this, supportFragmentManager, TAG_DIALOG) as? RobotProgressDialog)
        if (progressDialog != null) {
            progressDialog.setProgress(progressBean.baseStationWorkPercentage)
            if (progressBean.baseStationWorkPercentage == 100) {
                progressDialog.dismiss()
                if (dialogTag == TAG_COLLECT_DUST_DIALOG) { //集尘完成时弹toast提示
                    showToast(getString(ResourceIds.collectDustFinishedTip))
                }
            }
        }
        MethodTrace.end(56795)
    }

    protected fun onWashMopErrorChanged(value: Int?) {
        MethodTrace.begin(56805)
        // Shows the work error dialog only when the value is not -1 and washMopState is 2;
        // refreshAllStates applies the same rule from its washMopState 2 branch.
        if (value != -1 && viewModel.robotState.washMopState == 2) {
            showWorkErrorDialog(value!!)
        }
        MethodTrace.end(56805)
    }

    /**
     * Formats the pair's first and second values into the dryMopCountdown string while either is
     * zero or more; a null pair or two negative values hide textView5. Example: (5, 30) shows the
     * text filled with 5 and 30, while (-1, -1) hides it.
     */
    protected fun updateStatusText(countdown: Pair<Int, Int>?) {
        MethodTrace.begin(56826)
        val stateText =
            when {
                countdown == null -> null
                countdown.first >= 0 || countdown.second >= 0 -> {
                    getString(ResourceIds.dryMopCountdown, countdown.first, countdown.second)
                }
                else -> null
            }
        // The first non-null countdown after switchOn is set opens the dry-mop dialog, passing
        // viewModel.totalWorkHours as its minutes argument; clearing switchOn makes this happen
        // once per switch-on.
        if (countdown != null && viewModel.switchOn) {
            showDryMopDialog(viewModel.totalWorkHours)
            viewModel.switchOn = false
        }
        binding.textView5.let {
            it.text = stateText
            it.visibility = if (stateText != null) View.VISIBLE else View.GONE
        }
        MethodTrace.end(56826)
    }

    protected fun onWorkPushMsg(pushMsgBean: RobotPushMsgBean) {
        MethodTrace.begin(56830)
        // Alarm messages always go to the abnormal dialog with its default mode 0;
        // showAbnormalDialog ignores a repeat of the message id already on screen.
        showAbnormalDialog(pushMsgBean)
        MethodTrace.end(56830)
    }

    protected fun onPushMessage(pushMsgBean: RobotPushMsgBean) {
        MethodTrace.begin(56842)
        // Routes push messages by id: the first group becomes toasts, the second becomes abnormal
        // dialogs after convertToDialog, 94 and 95 are shown as they are, 84 to 86 are handed to
        // viewModel.setModeValue, and 87, 129 and 130 pass ResIds.ABNORMAL_DIALOG_ICON as the
        // dialog mode. Ids in none of the lists are ignored.
        when (pushMsgBean.msgID) {
            90, 92, 131, 132, 146, 147, 158 -> {
                showToast(pushMsgBean.msgTitle)
            }
            83, 88, 89, 113, 133, 148, 150, 151, 152, 159, 160, 161, 162 -> {
                showAbnormalDialog(pushMsgBean.convertToDialog())
            }
            94, 95 -> {
                showAbnormalDialog(pushMsgBean)
            }
            84, 85, 86 -> { //洗拖布的告警
                viewModel.setModeValue(pushMsgBean.msgID)
            }
            87, 129, 130 -> {
                showAbnormalDialog(pushMsgBean.convertToDialog(), ResIds.ABNORMAL_DIALOG_ICON)
            }
        }
        MethodTrace.end(56842)
    }

    protected fun onBackClick(view: View) {
        MethodTrace.begin(56670)
        finish()
        MethodTrace.end(56670)
    }

    override fun onBasicStateChanged(devID: String) {
        MethodTrace.begin(55936)
        // Ignores state changes for other devices; for this one it selects the device again and
        // refreshes the views, bypassing the busy-task check like onResume.
        if (devID == viewModel.deviceId) {
            viewModel.selectDevice(devID)
            checkChargeBaseAndRun(isDeviceState = true) {
                refreshAllStates()
            }
        }
        MethodTrace.end(55936)
    }

    protected fun onTankCleanClick(view: View) {
        MethodTrace.begin(56676)
        // Calls viewModel.reset directly, without the charge-base check used by most other station
        // actions.
        viewModel.reset()
        MethodTrace.end(56676)
    }

    protected fun onWaterBoxClick(view: View) {
        MethodTrace.begin(56678)
        openWaterBoxPage()
        MethodTrace.end(56678)
    }

    protected fun onCollectDustClick(view: View) {
        MethodTrace.begin(56684)
        // Toggles dust collection: requests collectDust off only when collectDustState is 1 and on
        // for any other state. Because isDeviceState stays false, it does nothing while any
        // station task is running.
        checkChargeBaseAndRun {
            viewModel.updateSettings(collectDust = (viewModel.robotState.collectDustState != 1))
        }
        MethodTrace.end(56684)
    }

    protected fun onWashMopClick(view: View) {
        MethodTrace.begin(56692)
        // Requests washMop off only when washMopState is 1 and on for any other state, under the
        // same charge-base and busy checks.
        checkChargeBaseAndRun {
            viewModel.updateSettings(washMop = (viewModel.robotState.washMopState != 1))
        }
        MethodTrace.end(56692)
    }

    protected fun onDryMopOnClick(view: View) {
        MethodTrace.begin(56699)
        // layout3 turns automatic drying on and textView9 turns it off; refreshAllStates makes
        // layout3 unclickable and shows textView9 only while dryMopState is 1.
        checkChargeBaseAndRun {
            viewModel.updateSettings(autoDry = true)
        }
        MethodTrace.end(56699)
    }

    protected fun onDryMopOffClick(view: View) {
        MethodTrace.begin(56702)
        checkChargeBaseAndRun {
            viewModel.updateSettings(autoDry = false)
        }
        MethodTrace.end(56702)
    }

    protected fun onPumpWaterClick(view: View) {
        MethodTrace.begin(56708)
        checkChargeBaseAndRun {
            // Requests pumpWater off only when pumpWaterState is 1 and on for any other state.
            viewModel.updateSettings(pumpWater = (viewModel.robotState.pumpWaterState != 1))
        }
        MethodTrace.end(56708)
    }

    protected fun onSuggestionClick(view: View) {
        MethodTrace.begin(56712)
        openSuggestionPage()
        MethodTrace.end(56712)
    }

    protected fun onCleanSinkClick(view: View) {
        MethodTrace.begin(56718)
        // Opens the clean-sink page only after the charge-base and busy checks pass, unlike
        // onWaterBoxClick and onSuggestionClick, which open their pages directly.
        checkChargeBaseAndRun {
            openCleanSinkPage()
        }
        MethodTrace.end(56718)
    }

    protected fun onLightClick(view: View) {
        MethodTrace.begin(56723)
        checkChargeBaseAndRun {
            // Sends the inverse of the current isLightOn value.
            viewModel.updateSettings(light = !viewModel.robotState.isLightOn)
        }
        MethodTrace.end(56723)
    }

    /**
     * Runs an action only when allowed. If RobotMapManager.isViewRemovedAfterStart returns true, a
     * toast is shown and nothing is posted. Otherwise it posts 2 when the charge base is connected
     * and 1 when it is not, and runs the action only in the connected case. With isDeviceState
     * false the action is also skipped, without feedback, while collectDustState is 2,
     * washMopState 4, dryMopState 3 or pumpWaterState 2, the values for which refreshAllStates
     * starts an animation.
     */
    fun checkChargeBaseAndRun(isDeviceState: Boolean = false, run: () -> Unit) {
        MethodTrace.begin(56325)
        if (RobotMapManager.isViewRemovedAfterStart()) {
            showToast(getString(ResourceIds.operationUnavailableTip))
            MethodTrace.end(56325)
            return
        }
        val basicStateBean = viewModel.robotState
        if (basicStateBean.isChargeBaseConnect) {
            viewModel.postState(2)
            //非强制执行时，基站集尘/洗拖布/烘干/泵水进行中则不运行
            if (isDeviceState ||
                    !(basicStateBean.collectDustState == 2 ||
                    basicStateBean.washMopState == 4 ||
                    basicStateBean.dryMopState == 3 ||
                    basicStateBean.pumpWaterState == 2)) {
                run()
            }
        } else {
            viewModel.postState(1)
        }
        MethodTrace.end(56325)
    }

    /**
     * Admits a progress dialog by tag: false while lastMsgId records an abnormal dialog, false
     * when the same tag is already current, otherwise it stores the tag and returns true. Example:
     * with lastMsgId -1 and dialogTag null, a call with the collect-dust tag returns true and an
     * identical second call returns false, so repeated refreshes do not reopen the dialog.
     */
    fun tryShowDialog(tag: String): Boolean {
        MethodTrace.begin(56541)
        val result =
            //已有错误信息时，不能显示另一个dialog
            if (lastMsgId != -1) false
            else (dialogTag != tag).also { if (it) dialogTag = tag }
        MethodTrace.end(56541)
        return result
    }

    fun openCleanSinkPage() {
        MethodTrace.begin(56307)
        // The three page launchers forward the same device id, work mode and fan speed that
        // initData read from the intent.
        RobotBaseStationCleanSinkDetailActivity.launch(this, viewModel.deviceId, viewModel.workMode, viewModel.fanSpeed)
        MethodTrace.end(56307)
    }

    fun openSuggestionPage() {
        MethodTrace.begin(56299)
        RobotBaseStationSuggestionActivity.launch(this, viewModel.deviceId, viewModel.workMode, viewModel.fanSpeed)
        MethodTrace.end(56299)
    }

    fun openWaterBoxPage() {
        MethodTrace.begin(56294)
        RobotBaseStationWaterBoxActivity.launch(this, viewModel.deviceId, viewModel.workMode, viewModel.fanSpeed)
        MethodTrace.end(56294)
    }

    fun resetErrorState(msgId: Int) {
        MethodTrace.begin(56607)
        // Clears the error only when msgId matches the recorded one, so a callback from an older
        // dialog cannot clear a newer error. It then stops the auto-dismiss timer and redraws all
        // states, which may reopen a progress dialog now that tryShowDialog is no longer blocked.
        if (lastMsgId == msgId) {
            lastMsgId = -1
            abnormalDialogJob?.cancel()
            abnormalDialogJob = null
            refreshAllStates()
        }
        MethodTrace.end(56607)
    }

    /**
     * Null entries are skipped. Starting loads a fresh animation from SingleResId.RES_ID for each
     * view; stopping cancels and detaches whatever animation the view holds, so stopping an idle
     * view does nothing.
     */
    fun setImageAnimation(views: Array<out ImageView?>, start: Boolean) {
        MethodTrace.begin(56638)
        views.forEach {
            if (it != null) {
                if (start) {
                    AnimationUtils.loadAnimation(this, SingleResId.RES_ID).also { anim ->
                        it.animation = anim
                        anim.start()
                    }
                } else {
                    it.animation?.cancel()
                    it.animation = null
                }
            }
        }
        MethodTrace.end(56638)
    }

    fun showCollectDustDialog() {
        MethodTrace.begin(56483)
        // This dialog and those built in the show methods below are created only if tryShowDialog
        // accepts their tag. Here the left button closes the dialog and finishes the whole
        // activity; the right button does nothing.
        if (tryShowDialog(TAG_COLLECT_DUST_DIALOG)) {
            RobotProgressDialog(getString(ResourceIds.collectDustProgressTitle), getString(ResourceIds.progressExit), null, ProgressIconIds.COLLECT_DUST, 33L).let { dialog ->
                dialog.setListener(object: RobotProgressDialog.ButtonListener {
                    override fun onLeftBtnClick() {
                        MethodTrace.begin(55289)
                        dialog.dismiss()
                        this@RobotBaseStationActivity.finish()
                        MethodTrace.end(55289)
                    }

                    override fun onRightBtnClick() {}
                })
                // Mode 1 makes showProgressDialog call setMode(1) right after showing and send
                // mode command 1 when the dialog is dismissed.
                showProgressDialog(dialog, 1)
            }
        }
        MethodTrace.end(56483)
    }

    fun showDryMopDialog(minutes: Int) {
        MethodTrace.begin(56520)
        // Unlike the other progress dialogs, the left button here only closes the dialog and
        // clears dialogTag so it can be accepted again; mode 0 means no dismiss listener and no
        // setMode call.
        if (tryShowDialog(TAG_DRY_MOP_DIALOG)) {
            RobotProgressDialog(getString(ResourceIds.dryMopProgressTitle, minutes), getString(ResourceIds.dryMopProgressButton), null, ProgressIconIds.DRY_MOP, 40L, false).let { dialog ->
                dialog.setListener(object: RobotProgressDialog.ButtonListener {
                    override fun onLeftBtnClick() {
                        MethodTrace.begin(55314)
                        if (dialogTag == TAG_DRY_MOP_DIALOG) {
                            dialogTag = null
                        }
                        dialog.dismiss()
                        MethodTrace.end(55314)
                    }

                    override fun onRightBtnClick() {}
                })
                showProgressDialog(dialog, 0)
            }
        }
        MethodTrace.end(56520)
    }

    fun showPumpDialog(dialogTagName: String) {
        MethodTrace.begin(56509)
        if (tryShowDialog(dialogTagName)) {
            // The title is formatted with 30 for the wash-mop pump tag and 20 for any other tag;
            // both tags share this dialog shape and mode 5, yet tryShowDialog treats them as
            // different dialogs.
            RobotProgressDialog(getString(ResourceIds.pumpWaterProgressTitle, if (dialogTagName == TAG_WASH_MOP_PUMP_DIALOG) 30 else 20), getString(ResourceIds.progressExit), null, ProgressIconIds.PUMP_WATER, 40L).let { dialog ->
                dialog.setListener(object: RobotProgressDialog.ButtonListener {
                    override fun onLeftBtnClick() {
                        MethodTrace.begin(55866)
                        dialog.dismiss()
                        this@RobotBaseStationActivity.finish()
                        MethodTrace.end(55866)
                    }

                    override fun onRightBtnClick() {}
                })
                showProgressDialog(dialog, 5)
            }
        }
        MethodTrace.end(56509)
    }


    fun showWashMopDialog() {
        MethodTrace.begin(56493)
        // Has two buttons: the left one closes the dialog and finishes the activity, the right one
        // turns wash-mop off, frees dialogTag and closes the dialog.
        if (tryShowDialog(TAG_WASH_MOP_WASHING_DIALOG)) {
            RobotProgressDialog(getString(ResourceIds.washMopProgressTitle), getString(ResourceIds.progressExit), getString(ResourceIds.washMopStop), ProgressIconIds.WASH_MOP, 40L).let { dialog ->
                dialog.setListener(object: RobotProgressDialog.ButtonListener {
                    override fun onLeftBtnClick() {
                        MethodTrace.begin(55899)
                        dialog.dismiss()
                        this@RobotBaseStationActivity.finish()
                        MethodTrace.end(55899)
                    }

                    override fun onRightBtnClick() {
                        MethodTrace.begin(55907)
                        viewModel.updateSettings(washMop = false)
                        if (dialogTag == TAG_WASH_MOP_WASHING_DIALOG) {
                            dialogTag = null
                        }
                        dialog.dismiss()
                        MethodTrace.end(55907)
                    }
                })
                showProgressDialog(dialog, 2)
            }
        }
        MethodTrace.end(56493)
    }

    /**
     * For any mode other than 0, a dismiss listener is attached before showing that sends mode as
     * a command, and setMode(mode) is called after the dialog is shown; mode 0 only shows it.
     * Every progress dialog uses TAG_DIALOG, so onWorkProgressChanged and dismissProgressDialog
     * find it whichever kind it is.
     */
    fun showProgressDialog(dialog: RobotProgressDialog, mode: Int) {
        MethodTrace.begin(56531)
        val setResult = mode != 0
        if (setResult) {
            dialog.setDismissListener {
                MethodTrace.begin(55830)
                viewModel.sendModeCommand(mode)
                MethodTrace.end(55830)
            }
        }
        dialog.showByManager(this, supportFragmentManager, TAG_DIALOG, true)
        if (setResult) {
            viewModel.setMode(mode)
        }
        MethodTrace.end(56531)
    }

    /**
     * Repeats of the message id already on screen are ignored. Otherwise the id is recorded, any
     * progress dialog is closed, and the known dialog is shown under the shared abnormal tag with
     * a callback that calls resetErrorState for this id. A five-minute auto-dismiss timer then
     * starts, replacing any earlier one.
     */
    fun showAbnormalDialog(pushMsgBean: RobotPushMsgBean, mode: Int = 0) {
        MethodTrace.begin(56571)
        if (lastMsgId == pushMsgBean.msgID) {
            MethodTrace.end(56571)
            return
        }
        lastMsgId = pushMsgBean.msgID
        dismissProgressDialog() //确定弹窗显示时关闭进度弹窗
        RobotDialogHelper.showKnownDialog(pushMsgBean.msgTitle, pushMsgBean.msgContent, mode, this, supportFragmentManager, true, "base_station_abnormal_dialog_tag") {
           resetErrorState(pushMsgBean.msgID)
        }
        dismissAbnormalDialog(true)
        MethodTrace.end(56571)
    }


    /**
     * A repeat of the recorded id only sets the mode value back to -1. Otherwise 84, 85 and 86 map
     * to their own tip strings and any other value falls back to the water-box tip. The dialog's
     * first callback turns wash-mop off and the second turns it on, each then clearing the error;
     * the mode value is set to -1 once the dialog is shown.
     */
    fun showWorkErrorDialog(value: Int) {
        MethodTrace.begin(56559)
        if (lastMsgId == value) {
            viewModel.setModeValue(-1)
            MethodTrace.end(56559)
            return
        }

        val stringId = when(value) {
            84 -> getString(ResourceIds.waterBoxOutTip)
            85 -> getString(ResourceIds.washMopErrorTip)
            86 -> getString(ResourceIds.washMopErrorOtherTip)
            else -> getString(ResourceIds.waterBoxOutTip)
        }
        lastMsgId = value
        dismissProgressDialog() //确定弹窗显示时关闭进度弹窗
        RobotDialogHelper.showAssignTagDialog(this, supportFragmentManager, stringId, "base_station_abnormal_dialog_tag", true, {
            viewModel.updateSettings(washMop = false)
            resetErrorState(value)

        }){
            viewModel.updateSettings(washMop = true)
            resetErrorState(value)
        }
        viewModel.setModeValue(-1)
        dismissAbnormalDialog(true)
        MethodTrace.end(56559)
    }

    /**
     * Builds one action that closes the abnormal dialog by its tag and calls resetErrorState with
     * the current lastMsgId, which always matches itself, so the error is cleared and the views
     * redrawn. With enableDelay the action runs in a coroutine after 300,000 ms, five minutes,
     * once any earlier timer is cancelled; without it the action runs at once.
     */
    fun dismissAbnormalDialog(enableDelay: Boolean) {
        MethodTrace.begin(56599)
        val dismissAction = {
            MethodTrace.begin(55109)
            dismissDialog(this, supportFragmentManager, "base_station_abnormal_dialog_tag")
            resetErrorState(lastMsgId)
            MethodTrace.end(55109)
        }
        if (enableDelay) {
            abnormalDialogJob?.cancel()
            //5分钟后自动关闭异常弹窗
            abnormalDialogJob = getCoroutineScope().launch {
                delay(300_000L)
                dismissAction()
            }
        }
        else {
            dismissAction()
        }
        MethodTrace.end(56599)
    }

    fun dismissProgressDialog() {
        MethodTrace.begin(56582)
        // Closes the progress dialog only when dialogTag shows one was accepted, and clears the
        // tag so tryShowDialog can accept a new one.
        if (dialogTag != null) {
            dismissDialog(this, supportFragmentManager, TAG_DIALOG)
            dialogTag = null
        }
        MethodTrace.end(56582)
    }

    /**
     * Redraws every station section from viewModel.robotState. For each task, one state value
     * selects the animated icon and another opens that task's progress dialog through the show
     * methods, which tryShowDialog keeps from reopening. Example: collectDustState 2 swaps
     * imageView3 for an animated imageView4, while 1 keeps imageView3 and calls
     * showCollectDustDialog.
     */
    fun refreshAllStates() {
        MethodTrace.begin(56444)
        val basicStateBean = viewModel.robotState
        binding.let {
            when(basicStateBean.collectDustState) {
                2 -> {
                    it.imageView3.visibility = View.GONE
                    it.imageView4.visibility = View.VISIBLE
                    setImageAnimation(arrayOf(it.imageView4), true)
                }
                1 -> {
                    it.imageView3.visibility = View.VISIBLE
                    it.imageView4.visibility = View.GONE
                    setImageAnimation(arrayOf(it.imageView4), false)
                    showCollectDustDialog()
                }
                else -> {
                    it.imageView3.visibility = View.VISIBLE
                    it.imageView4.visibility = View.GONE
                    setImageAnimation(arrayOf(it.imageView4), false)
                }
            }
            // washMopState 2 shows again the pending wash-mop error read from modeLiveData, 4
            // animates imageView15, 1 opens the washing dialog and 3 opens the wash-mop pump
            // dialog.
            when(basicStateBean.washMopState) {
                2 -> {
                    it.imageView14.visibility = View.VISIBLE
                    it.imageView15.visibility = View.GONE
                    setImageAnimation(arrayOf(it.imageView15), false)
                    val washMopError = viewModel.modeLiveData.value ?: -1
                    if (washMopError != -1) {
                        showWorkErrorDialog(washMopError)
                    }
                }
                4 -> {
                    it.imageView14.visibility = View.GONE
                    it.imageView15.visibility = View.VISIBLE
                    setImageAnimation(arrayOf(it.imageView15), true)
                }
                1 -> {
                    it.imageView14.visibility = View.VISIBLE
                    it.imageView15.visibility = View.GONE
                    setImageAnimation(arrayOf(it.imageView15), false)
                    showWashMopDialog()
                }
                3 -> {
                    it.imageView14.visibility = View.VISIBLE
                    it.imageView15.visibility = View.GONE
                    setImageAnimation(arrayOf(it.imageView15), false)
                    showPumpDialog(TAG_WASH_MOP_PUMP_DIALOG)
                }
                else -> {
                    it.imageView14.visibility = View.VISIBLE
                    it.imageView15.visibility = View.GONE
                    setImageAnimation(arrayOf(it.imageView15), false)
                }
            }
            // dryMopState 1 starts the countdown, shows textView9 as the off button and makes
            // layout3 unclickable; 3 animates imageView7; any other value shows imageView6. Both
            // branches other than 1 stop the countdown.
            when(basicStateBean.dryMopState) {
                3 -> {
                    it.imageView6.visibility = View.GONE
                    it.textView9.visibility = View.GONE
                    it.imageView7.visibility = View.VISIBLE
                    it.layout3.isClickable = true
                    viewModel.stopCountdown()
                    setImageAnimation(arrayOf(it.imageView7), true)
                }
                1 -> {
                    it.imageView6.visibility = View.GONE
                    it.textView9.visibility = View.VISIBLE
                    it.imageView7.visibility = View.GONE
                    it.layout3.isClickable = false
                    viewModel.startCountdown()
                    setImageAnimation(arrayOf(it.imageView7), false)
                }
                else -> {
                    it.imageView6.visibility = View.VISIBLE
                    it.textView9.visibility = View.GONE
                    it.imageView7.visibility = View.GONE
                    it.layout3.isClickable = true
                    viewModel.stopCountdown()
                    setImageAnimation(arrayOf(it.imageView7), false)
                }
            }
            // pumpWaterState 2 animates imageView12 and 1 opens the pump-water dialog.
            when(basicStateBean.pumpWaterState) {
                2 -> {
                    it.imageView11.visibility = View.GONE
                    it.imageView12.visibility = View.VISIBLE
                    setImageAnimation(arrayOf(it.imageView12), true)
                }
                1 -> {
                    it.imageView11.visibility = View.VISIBLE
                    it.imageView12.visibility = View.GONE
                    setImageAnimation(arrayOf(it.imageView12), false)
                    showPumpDialog(TAG_PUMP_WATER_DIALOG)
                }
                else -> {
                    it.imageView11.visibility = View.VISIBLE
                    it.imageView12.visibility = View.GONE
                    setImageAnimation(arrayOf(it.imageView12), false)
                }
            }
            TPViewUtils.setImageSource(it.imageView8, if (basicStateBean.isLightOn) ResIds.LIGHT_ON else ResIds.LIGHT_OFF)
            // The progress dialog is closed only when the dust, wash-mop and pump-water states are
            // all 0; dryMopState is not part of this check.
            if (basicStateBean.collectDustState == 0 && basicStateBean.washMopState == 0 && basicStateBean.pumpWaterState == 0) {
                dismissProgressDialog()
            }

            // textView1 is shown when washTankNeedCleanStatus is 1 or 2 and hidden for any other
            // value.
            TPViewUtils.setVisibility(if (basicStateBean.washTankNeedCleanStatus == 1 || basicStateBean.washTankNeedCleanStatus == 2) View.VISIBLE else View.GONE, it.textView1)
            refreshWaterBoxState()
        }
        MethodTrace.end(56444)
    }

    fun refreshWaterBoxState() {
        MethodTrace.begin(56471)
        val basicStateBean = viewModel.robotState
        binding.let {
            // Installation is checked first: an uninstalled water box shows the not-installed text
            // whatever waterBoxState is. An installed box maps state 0 to the normal colour, text
            // and icon and states 1 and 2 to abnormal ones; any other state leaves the previous
            // text, colour and icon.
            if (!basicStateBean.isWaterBoxInstalled) {
                it.textView12.setTextColor(ContextCompat.getColorStateList(this, ColorIds.abnormalTextColor))
                it.textView12.text = getString(ResourceIds.waterBoxNotInstalled)
                it.imageView16.setImageResource(ResIds.WATER_BOX_ABNORMAL)
            } else if (basicStateBean.waterBoxState == 0) {
                it.textView12.setTextColor(ContextCompat.getColorStateList(this, ColorIds.normalTextColor))
                it.textView12.text = getString(ResourceIds.waterBoxNormal)
                it.imageView16.setImageResource(ResIds.WATER_BOX_NORMAL)
            } else if (basicStateBean.waterBoxState == 1) {
                it.textView12.setTextColor(ContextCompat.getColorStateList(this, ColorIds.abnormalTextColor))
                it.textView12.text = getString(ResourceIds.waterBoxStateOne)
                it.imageView16.setImageResource(ResIds.WATER_BOX_ABNORMAL)
            } else if (basicStateBean.waterBoxState == 2) {
                it.textView12.setTextColor(ContextCompat.getColorStateList(this, ColorIds.abnormalTextColor))
                it.textView12.text = getString(ResourceIds.waterBoxStateTwo)
                it.imageView16.setImageResource(ResIds.WATER_BOX_ABNORMAL)
            }
        }
        MethodTrace.end(56471)
    }

    fun bindClickListeners() {
        MethodTrace.begin(56288)
        binding.let {
            // Each clickable area maps to one handler; layout3 and textView9 split dry-mop on and
            // off between them.
            it.layout2.setOnClickListener(::onTankCleanClick)
            it.layout8.setOnClickListener(::onWaterBoxClick)
            it.layout1.setOnClickListener(::onCollectDustClick)
            it.imageView1.setOnClickListener(::onWashMopClick)
            it.layout3.setOnClickListener(::onDryMopOnClick)
            it.textView9.setOnClickListener(::onDryMopOffClick)
            it.layout6.setOnClickListener(::onPumpWaterClick)
            it.imageView13.setOnClickListener(::onSuggestionClick)
            it.layout5.setOnClickListener(::onCleanSinkClick)
            it.layout4.setOnClickListener(::onLightClick)
        }
        MethodTrace.end(56288)
    }

    companion object {
        /**
         * TAG_DIALOG is the fragment tag shared by every progress dialog; the other TAG_ constants
         * are only values for dialogTag. The EXTRA_ keys below carry device id, work mode and fan
         * speed, in that order.
         */
        private const val TAG_DIALOG = "base_station_progress_dialog_tag"
        private const val TAG_COLLECT_DUST_DIALOG = "collect_dust_dialog_tag"
        private const val TAG_DRY_MOP_DIALOG = "dry_mop_dialog_tag"
        private const val TAG_WASH_MOP_PUMP_DIALOG = "wash_mop_pump_dialog_tag"
        private const val TAG_PUMP_WATER_DIALOG = "pump_water_dialog_tag"
        private const val TAG_WASH_MOP_WASHING_DIALOG = "wash_mop_washing_dialog_tag"

        private const val EXTRA_DEVICE_ID = "extra_device_id"
        private const val EXTRA_CHANNEL_ID = "extra_channel_id"
        private const val EXTRA_LIST_TYPE = "extra_list_type"

        /**
         * Starts the screen from an activity with request code 3220, so the caller's
         * onActivityResult receives the outcome under that code.
         */
        fun start(activity: Activity, devID: String, workMode: Int, fanSpeed: Int) {
            MethodTrace.begin(54949)
            with(Intent(activity, RobotBaseStationActivity::class.java)) {
                putExtra(EXTRA_DEVICE_ID, devID)
                putExtra(EXTRA_CHANNEL_ID, workMode)
                putExtra(EXTRA_LIST_TYPE, fanSpeed)
                activity.startActivityForResult(this, 3220)
            }
            MethodTrace.end(54949)
        }

        /**
         * Uses the same extras and request code as start, but makes the request through the
         * fragment, so the fragment gets the result callback.
         */
        fun startForFragment(activity: Activity, fragment: Fragment, devID: String, workMode: Int, fanSpeed: Int) {
            MethodTrace.begin(54960)
            val intent = Intent(activity, RobotBaseStationActivity::class.java)
            intent.putExtra(EXTRA_DEVICE_ID, devID)
            intent.putExtra(EXTRA_CHANNEL_ID, workMode)
            intent.putExtra(EXTRA_LIST_TYPE, fanSpeed)
            fragment.startActivityForResult(intent, 3220)
            MethodTrace.end(54960)
        }
    }
}
