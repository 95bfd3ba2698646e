/*
 * Shows and edits the infrared (PIR) detection settings of one device channel, with a
 * SettingsBinding4 layout bound to an InfraredDetectionViewModel. initView fills each row from the
 * view model's observable states and from capability beans in SettingManagerContext, and sets the
 * first visibility. startObserve then recomputes visibility whenever the view model reports a
 * successful plan, PIR or push result. Row taps open dialogs, or open DeviceSettingModifyActivity
 * with a request code that onActivityResult maps back to refreshing the matching row or state. The
 * view model is asked to sync the message plan with true at start and on leaving, and with false
 * when the activity progress is hidden.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.devicesetting.viewmodel.InfraredDetectionViewModel
import res.LayoutIds
import resources.ResIds
import app.res.StringRes
import app.res.ViewIds
import app.devicehelper.AppUtils
import devicesetting.SettingMsgDetectionImp
import ui.binding2.SettingsBinding4
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tpdevicesettingimplmodule.bean.InfraredDetLevelDistanceUnit
import com.jaltatia.tpdevicesettingimplmodule.bean.InfraredDetectionCapability
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tplibcomm.ui.dialog.SettingSelectDialog
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog
import com.jaltatia.uifoundation.dialog.CustomLayoutDialogViewHolder
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.view.SettingItemView
import com.jaltatia.uifoundation.wheelpicker.TPSingleWheelDialog
import com.jaltatia.util.TPViewUtils

/**
 * 红外侦测设置
 */
class SettingPirDetectionFragment :
    BaseDeviceDetailSettingVMFragment<InfraredDetectionViewModel, SettingsBinding4>()
    , SettingItemView.OnItemViewClickListener {

    /**
     * TAG is the fragment tag used for every TipsDialog and SettingSelectDialog shown from this
     * screen.
     */
    companion object {
        @JvmField
        val TAG: String = SettingPirDetectionFragment::class.java.simpleName

        /**
         * Built from TAG, so it reads "SettingPirDetectionFragment_work_next_time_dialog" and
         * stays apart from the other dialog tag.
         */
        @JvmField
        val WORK_NEXT_TIME_DIALOG_TAG = "${TAG}_work_next_time_dialog"
    }

    /**
     * attachToParent is false because a fragment's view is added to its container by the fragment
     * machinery, not by the inflater.
     */
    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): SettingsBinding4 {
        return SettingsBinding4.inflate(inflater, container, false)
    }

    /**
     * Scoping the provider to this fragment gives it its own view model instance, which is not
     * shared with the activity or sibling fragments.
     */
    override fun createViewModel(): InfraredDetectionViewModel {
        return ViewModelProvider(this)[InfraredDetectionViewModel::class.java]
    }

    /**
     * The same call runs again from onSettingLeave with true, and from hideActivityProgress with
     * false.
     */
    override fun initData() {
        viewModel.syncMsgPlan(true)
    }

    override fun initView() {
        binding?.setViewModel(viewModel)
        titleBar.updateLeftImage {
            settingActivity.finish()
        }.updateCenterText(getString(StringRes.pir_guidance))

        binding?.itemStatus?.setOnItemViewClickListener(this)

        // `== true` treats a null push state as off.
        binding?.itemDate?.setSingleLineWithSwitchStyle(viewModel.getMsgPushEnabledState().get() == true)

        // The alarm-mode row (itemPhone) appears only when a linkage capability exists and
        // supports a light or sound alarm; a null bean hides it.
        val linkageBean = SettingManagerContext.getLinkageCapability(deviceSettingCategory)
        val isSupportLightOrSoundAlarm =
            linkageBean != null &&
                    (linkageBean.isSupportPirDetLightAlarm() || linkageBean.isSupportPirDetSoundAlarm())
        // The visibility is assigned to the result of the whole safe-call chain, so nothing is set
        // when binding is null.
        binding?.itemPhone
            ?.setSingleLineWithRightTextStyle(getAlarmModeText())
            ?.setOnItemViewClickListener(this)
            ?.visibility = if (isSupportLightOrSoundAlarm) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding?.itemAddress?.setSingleLineWithRightTextStyle(viewModel.getMsgPushPlanState().get())
            ?.setOnItemViewClickListener(this)

        // itemAccount and itemName both show the sensitivity text; isMsgNotifySupported decides
        // which one is visible, both below and in updateItemVisibility.
        binding?.itemAccount?.setSingleLineWithRightTextStyle(viewModel.getSensitivityState().get())
            ?.setOnItemViewClickListener(this)
        binding?.itemName?.setTwoLineWithRightTextStyle(viewModel.getSensitivityState().get())
            ?.setOnItemViewClickListener(this)

        // Detection info is looked up per channel; when it is null or lacks PIR support, only
        // itemStatus is hidden and the other rows keep their unstyled layout.
        val detectionInfoBean = SettingManagerContext.getDetectionInfo(deviceChannelId)
        if (detectionInfoBean != null && detectionInfoBean.isSupportPirDet) {
            binding?.itemStatus?.setTwoLineWithSwitchStyle(viewModel.getPirDetectionEnabledState().get() == true)
                ?.setBackground(ContextCompat.getDrawable(requireContext(), ResIds.setting_item_bg))
            binding?.itemNote?.setTwoLineWithSwitchStyle(viewModel.getPeopleEnabledState().get() == true)
                ?.setOnItemViewClickListener(this)
            binding?.itemExtra?.setTwoLineWithRightTextStyle(getString(StringRes.seconds_return_default, viewModel.getStayDurationState().get()))
                ?.setOnItemViewClickListener(this)

            binding?.itemTime?.setTwoLineWithRightTextStyle(viewModel.getRecordTimeText().get())
                ?.setOnItemViewClickListener(this)

            binding?.itemEmail?.setTwoLineWithRightTextStyle(getString(StringRes.seconds_return_default, viewModel.getIntervalState().get()))
                ?.setSubTitleTvSingleLine(false)
                ?.setOnItemViewClickListener(this)

            // On low-power devices the "play when detected" header shows and the stay-duration row
            // is hidden, but updateItemVisibility later sets itemExtra again from
            // isDurationSupported.
            if (deviceForSetting.isLowPowerIPC()) {
                binding?.titleText?.visibility = View.VISIBLE
                binding?.titleText?.text = getString(StringRes.play_when_detected)
                binding?.itemExtra?.visibility = View.GONE
            } else {
                binding?.titleText?.visibility = View.GONE
            }
        } else {
            binding?.itemStatus?.visibility = View.GONE
        }
        // This runs after the PIR branch, so in notify mode it overrides the itemStatus visibility
        // set there.
        if (viewModel.isMsgNotifySupported()) {
            TPViewUtils.setVisibility(View.GONE, binding?.itemStatus, binding?.footerLayout, binding?.itemAccount)
            TPViewUtils.setVisibility(View.VISIBLE, binding?.itemName)
        }
        updateLowPowerHint()
    }

    /**
     * Without a super call the base implementation does not run; only the sync with false happens.
     */
    override fun hideActivityProgress() {
        viewModel.syncMsgPlan(false)
    }

    /**
     * The request codes are those passed when opening DeviceSettingModifyActivity: 5501 from
     * itemAccount, 4 or 1502 from openPirDetectionSettings, and 201 from itemAddress. resultCode
     * is not checked, so each refresh also runs when the page is cancelled.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == 5501){
            viewModel.refreshSensitivity()
        }
        if (requestCode == 4 || requestCode == 1502) {
            binding?.itemPhone?.updateRightTv(getAlarmModeText())
        }
        if (requestCode == 201) {
            // Missing data, or a missing extra, both count as online (true).
            val isCloudOnline = data?.getBooleanExtra("setting_is_cloud_online", true) ?: true
            // The online status set here drives the observer in startObserve, which shows the
            // work-next-time dialog when the value is true.
            viewModel.setOnline(AppUtils.isDryDoorbellWakeUp(isCloudOnline, deviceForSetting.isSupportShadow(), deviceForSetting.subType))
            viewModel.syncMsgPushPlan()
        }
    }

    /**
     * Observers use viewLifecycleOwner, so they stop once the view is destroyed; a false result
     * leaves the rows untouched.
     */
    override fun startObserve() {
        super.startObserve()

        viewModel.getMsgPlanResultLive().observe(viewLifecycleOwner) { result ->
            if (result) {
                updateItemVisibility()
            }
        }

        viewModel.getPirResultLive().observe(viewLifecycleOwner) { result ->
            if (result) {
                updateItemVisibility()
            }
        }

        // A push result only recomputes the itemAddress row, not the full layout.
        viewModel.getMsgPushResultLive().observe(viewLifecycleOwner) { result ->
            if (result) {
                updateDisassembleVisibility()
            }
        }

        viewModel.getOnlineStatus().observe(viewLifecycleOwner) { onlineStatus ->
            if (onlineStatus) {
                AppUtils.showWorkNextTimeDialog(requireFragmentManager(), WORK_NEXT_TIME_DIALOG_TAG)
            }
        }
    }

    /**
     * Taps are dispatched by comparing the view with each binding row. itemEmail opens
     * showSensitivityDialog, which edits the detection interval, and itemTime opens
     * showAlarmModeDialog, which edits the record duration.
     */
    override fun onItemViewClicked(itemView: SettingItemView) {
        if (itemView == binding?.itemAccount) {
            DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
                settingActivity,
                this,
                deviceForSetting.getDeviceID(),
                deviceSettingCategory,
                deviceChannelId, 5501, null)
        } else if (itemView == binding?.itemName) {
            showDistanceDialog()
        } else if (itemView == binding?.itemExtra) {
            showDelayDialog()
        } else if (itemView == binding?.itemTime) {
            showAlarmModeDialog()
        } else if (itemView == binding?.itemEmail) {
            showSensitivityDialog()
        } else if (itemView == binding?.itemPhone) {
            openPirDetectionSettings()
        } else if (itemView == binding?.itemAddress) {
            val bundle = Bundle()
            // The modify page receives page type 5, and its result returns under request code 201.
            bundle.putInt("setting_page_type", 5)
            DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
                settingActivity,
                this,
                deviceForSetting.getDeviceID(),
                deviceSettingCategory,
                deviceChannelId, 201, bundle
            )
        }
    }

    /**
     * Nothing is toggled here directly; a switch state changes only through the view-model calls
     * below, some of them after a confirmation dialog.
     */
    override fun onItemSwitchClicked(itemView: SettingItemView) {
        if (itemView == binding?.itemStatus) {
            // Turning PIR off asks first. Button id 2 (common_close) toggles PIR, while id 1 only
            // dismisses the dialog.
            if (viewModel.getPirDetectionEnabledState().get() == true) {
                activity?.supportFragmentManager?.let {
                    TipsDialog.newInstance(getString(StringRes.pir_guidance_close_tips), "", false, false)
                        .addButton(2, getString(StringRes.common_close))
                        .addButton(1, getString(StringRes.common_syncing_on))
                        .setOnClickListener { which, dialog ->
                            if (which == 2) {
                                viewModel.togglePirDetection()
                            }
                            dialog.dismiss()
                        }.show(it, TAG)
                }
            } else {
                viewModel.togglePirDetection()
            }
        } else if (itemView == binding?.itemNote) {
            // Only an explicit false asks before enabling people detection. A null state takes the
            // else branch and disables it.
            if (viewModel.getPeopleEnabledState().get() == false) {
                activity?.supportFragmentManager?.let {
                    TipsDialog.newInstance(getString(StringRes.people_detection_close_tips), "", false, false)
                        .addButton(2, getString(StringRes.common_turn_on))
                        .addButton(1, getString(StringRes.common_syncing_on))
                        .setOnClickListener { which, dialog ->
                            if (which == 2) {
                                viewModel.setPeopleDetection(enabled = true)
                            }
                            dialog.dismiss()
                        }.show(it, TAG)
                }
            } else {
                viewModel.setPeopleDetection(enabled = false)
            }

        }
    }

    /**
     * Falls back to a default InfraredDetectionCapability when none is cached. It builds one row
     * per distance unit, plus an optional "closed" row, inside the dialog's view holder callback.
     */
    fun showDistanceDialog() {
        val levelDistanceList =
            SettingManagerContext.infraredDetectionCapability
                ?: InfraredDetectionCapability()
        val list: ArrayList<InfraredDetLevelDistanceUnit> = levelDistanceList.levelDistanceUnitList
        activity?.supportFragmentManager?.let {
            val distanceSensitivityDialog = CustomLayoutDialog.init()
            distanceSensitivityDialog
                .setLayoutId(LayoutIds.dialog_distance_sensitivity)
                .setConvertViewHolder { viewHolder: CustomLayoutDialogViewHolder, _ ->
                    val linearLayout = viewHolder.getView<LinearLayout>(ViewIds.distance_sensitivity_container)
                    for (item in list) {
                        val key = item.key
                        val title = getString(StringRes.detect_ranges, item.detectRange)
                        // The key is the row title and the detect range is the summary. Tapping
                        // dismisses the dialog, then enables PIR with that unit's
                        // distanceSensitivityMax; for example, a unit with max 3 sends sensitivity
                        // 3.
                        addItemView(linearLayout, key, title).setOnClickListener {
                            distanceSensitivityDialog.dismiss()
                            viewModel.setPirDetection(enabled = true, sensitivity = item.distanceSensitivityMax)
                        }
                    }

                    // The "closed" row goes last, and it disables PIR only after
                    // showDisassembleTipsDialog confirms.
                    if (viewModel.isPirDetectionSupported()) {
                        val title = getString(StringRes.setting_pir_detection_closed)
                        val summary = getString(StringRes.setting_pir_detection_closed_desc)
                        addItemView(linearLayout, title, summary).setOnClickListener {
                            distanceSensitivityDialog.dismiss()
                            showDisassembleTipsDialog()
                        }
                    }

                }.setDimAmount(0.3f)
                .setShowBottom(true)
                .show(it)
        }
    }

    /**
     * Inflating with a null parent means the root's layout_ attributes from XML are not applied
     * before addView. The view is returned so the caller can attach its click listener.
     */
    fun addItemView(linearLayout: LinearLayout, key: String, title: String): View {
        val view: View =
            View.inflate(linearLayout.context, LayoutIds.item_distance_sensitivity, null)
        val tvTitle = view.findViewById<TextView>(ViewIds.item_title_tv)
        val tvSummary = view.findViewById<TextView>(ViewIds.item_desc_tv)
        val ivIndicator = view.findViewById<ImageView>(ViewIds.item_selected_iv)
        tvTitle.text = key
        tvSummary.text = title
        // The tick shows when the row key equals the current sensitivity text. For the "closed"
        // row the key is its localized title, so that text must match.
        ivIndicator.visibility =
            if (key == viewModel.getSensitivityState().get()) View.VISIBLE else View.GONE
        linearLayout.addView(view)
        return view
    }

    /**
     * The hint text depends on the channel's isSupportDisassembleDet; a null detection bean picks
     * the disassemble_desc_for_SD100 text.
     */
    fun showDisassembleTipsDialog() {
        val detectionInfoBean = SettingManagerContext.getDetectionInfo(deviceChannelId)

        val hintTxt = if (detectionInfoBean?.isSupportDisassembleDet == true) {
            getString(StringRes.disassemble_desc)
        } else {
            getString(StringRes.disassemble_desc_for_SD100)
        }

        activity?.supportFragmentManager?.let {
            TipsDialog.newInstance(hintTxt, "", false, false)
                .addButton(2, getString(StringRes.common_close))
                .addButton(1, getString(StringRes.common_syncing_on))
                .setOnClickListener { which, dialog ->
                    if (which == 2) {
                        // Only button id 2 disables PIR; any other button just closes the dialog.
                        viewModel.setPirDetection(enabled = false)
                    }
                    dialog.dismiss()
                }.show(it, TAG)
        }
    }

    /**
     * Builds the alarm-mode summary for itemPhone from the cached notify map, keyed with detection
     * type 20, the same type openPirDetectionSettings passes. A null map gives an empty string.
     */
    fun getAlarmModeText(): String {
        val detectMap = SettingManagerContext.detectionNotifyMap ?: return ""
        val detectionBean = detectMap[SettingMsgDetectionImp.getDetectionKey(deviceForSetting.devID, deviceSettingCategory, deviceChannelId, 20)]
        // A missing bean leaves both flags false, which gives warning_mode_none. With sound true
        // and light false, the result is warning_mode_sound.
        val soundAlarm = detectionBean?.soundAlarmEnabled == true
        val lightAlarm = detectionBean?.lightAlarmEnabled == true
        return if (soundAlarm && lightAlarm) {
            getString(StringRes.warning_mode_sound_and_light)
        } else if (soundAlarm) {
            getString(StringRes.warning_mode_sound)
        } else if (lightAlarm) {
            getString(StringRes.warning_mode_light)
        } else {
            getString(StringRes.warning_mode_none)
        }

    }

    /**
     * The selected text goes back to the view model unchanged, and the dialog is dismissed before
     * setRecordDuration runs.
     */
    fun showAlarmModeDialog() {
        val texts = viewModel.getRecordDurationItems()
        activity?.supportFragmentManager?.let {
            SettingSelectDialog.newInstanceWithDivider(getString(StringRes.alarm_mode), texts, viewModel.getRecordTimeIndex(), false)
                .setSelectListener(object : SettingSelectDialog.SelectListener {
                    override fun onItemSelected(dialog: SettingSelectDialog, selectText: String) {
                        dialog.dismiss()
                        viewModel.setRecordDuration(selectText)
                    }
                })
                .show(it, TAG)
        }
    }

    /**
     * Low-power devices get a list dialog whose chosen text is converted through getIntervalValue.
     * Other devices get a wheel of the numeric interval values shown as strings.
     */
    fun showSensitivityDialog() {
        if (deviceForSetting.isLowPowerIPC()) {
            activity?.supportFragmentManager?.let {
                SettingSelectDialog.newInstanceWithDivider(getString(StringRes.detection_interval), viewModel.getIntervalItems(), viewModel.getIntervalIndex(), true)
                    .setSelectListener(object : SettingSelectDialog.SelectListener {
                        override fun onItemSelected(dialog: SettingSelectDialog, selectText: String) {
                            dialog.dismiss()
                            viewModel.updateInterval(viewModel.getIntervalValue(selectText))
                        }
                    })
                    .show(it, TAG)
            }
        } else {
            val texts = viewModel.getIntervalValues()
            val dataItems = ArrayList<String>()
            for (i in texts) {
                dataItems.add(i.toString())
            }
            TPSingleWheelDialog.Builder(settingActivity)
                .add(
                    dataItems,
                    true,
                    maxOf(0, texts.indexOf(viewModel.getIntervalState().get()))
                )
                .setTitle(
                    getString(StringRes.detection_interval)
                )
                .setUnitTv(getString(StringRes.seconds))
                .setOnTitleClickListener(object : TPSingleWheelDialog.OnTitleClickListener {
                    override fun onCancelClicked() {

                    }

                    // The confirmed string is parsed with toIntSafe, and a null value is ignored.
                    override fun onConfirmClicked(data: String?) {
                        data?.let {
                            viewModel.updateInterval(it.toIntSafe())
                        }
                    }
                }).build().showFromBottom()
        }

    }

    /**
     * Same wheel pattern as the interval dialog, built over the stay-duration range. A current
     * value outside the range starts the wheel at index 0.
     */
    fun showDelayDialog() {
        val texts = viewModel.getStayDurationRange().toList()
        val dataItems = ArrayList<String>()
        for (i in texts) {
            dataItems.add(i.toString())
        }
        TPSingleWheelDialog.Builder(settingActivity)
            .add(
                dataItems,
                true,
                maxOf(0, texts.indexOf(viewModel.getStayDurationState().get()))
            )
            .setTitle(
                getString(StringRes.stay_duration)
            )
            .setUnitTv(getString(StringRes.seconds))
            .setOnTitleClickListener(object : TPSingleWheelDialog.OnTitleClickListener {
                override fun onCancelClicked() {

                }

                override fun onConfirmClicked(data: String?) {
                    data?.let {
                        viewModel.setStayDuration(it.toIntSafe())
                    }
                }
            }).build().showFromBottom()
    }

    /**
     * Re-syncs the message plan with true when the user leaves the setting.
     */
    override fun onSettingLeave() {
        viewModel.syncMsgPlan(true)
    }

    /**
     * Rebuilds row visibility in two modes. Notify mode shows only container and itemName among
     * its rows. Otherwise each row follows its support or enabled flag. The shared tail then
     * decides itemAddress, itemTime, itemExtra and itemEmail, overriding earlier settings of those
     * rows.
     */
    fun updateItemVisibility() {
        if (viewModel.isMsgNotifySupported()) {
            TPViewUtils.setVisibility(
                View.GONE,
                binding?.itemStatus,
                binding?.footerLayout,
                binding?.itemAccount,
                binding?.itemNote
            )
            TPViewUtils.setVisibility(View.VISIBLE, binding?.container, binding?.itemName)
        } else {
            TPViewUtils.setVisibility(if (viewModel.isPirDetectionSupported()) View.VISIBLE else View.GONE, binding?.itemStatus)
            // The people row needs both smart codec support and PIR switched on; a null PIR state
            // hides it.
            TPViewUtils.setVisibility(if (viewModel.isSmartCodecEnabledState() && viewModel.getPirDetectionEnabledState().get() == true) View.VISIBLE else View.GONE, binding?.itemNote)
            // The footer and container follow the PIR switch, so they hide while PIR is off or
            // unknown.
            TPViewUtils.setVisibility(
                if (viewModel.getPirDetectionEnabledState().get() == true) View.VISIBLE else View.GONE,
                binding?.footerLayout,
                binding?.container
            )
            // Only channel 0 shows the date and address rows, though itemAddress is set again
            // below.
            TPViewUtils.setVisibility(
                if (deviceChannelId == 0) View.VISIBLE else View.GONE,
                binding?.itemDate,
                binding?.itemAddress
            )
            TPViewUtils.setVisibility(View.VISIBLE, binding?.itemAccount)
            TPViewUtils.setVisibility(View.GONE, binding?.itemName)
        }
        // `!= false` treats a null push state as enabled. For example, a null state with plan
        // support shows itemAddress, while false hides it.
        TPViewUtils.setVisibility(
            if (viewModel.getMsgPushEnabledState().get() != false
                && viewModel.isMsgPushPlanSupported()
            ) View.VISIBLE else View.GONE,
            binding?.itemAddress
        )
        binding?.itemPhone?.updateRightTv(getAlarmModeText())

        TPViewUtils.setVisibility(if (viewModel.isRecordTimeSupported()) View.VISIBLE else View.GONE, binding?.itemTime)
        TPViewUtils.setVisibility(if (viewModel.isDurationSupported()) View.VISIBLE else View.GONE, binding?.itemExtra)
        TPViewUtils.setVisibility(if (viewModel.isIntervalSupported()) View.VISIBLE else View.GONE, binding?.itemEmail)
    }

    /**
     * Uses the same rule as the tail of updateItemVisibility, so a push result can refresh
     * itemAddress without relaying out the other rows.
     */
    fun updateDisassembleVisibility() {
        TPViewUtils.setVisibility(
            if (viewModel.getMsgPushEnabledState().get() != false && viewModel.isMsgPushPlanSupported()) View.VISIBLE else View.GONE,
            binding?.itemAddress
        )
    }

    /**
     * The hint shows for low-power devices unless the capability is night-vision only. A null
     * capability passes the check, and the text is then set from null. This method only ever shows
     * the layout; it never hides it.
     */
    fun updateLowPowerHint() {
        val lowPowerCapability = deviceForSetting.getLowPowerCapability()
        if (deviceForSetting.isLowPowerIPC() && lowPowerCapability?.isOnlySupportNightVisionMode() != true) {
            binding?.root?.let { root ->
                TPViewUtils.setText(root.findViewById<TextView>(ViewIds.pir_detection_hint_tv), lowPowerCapability?.getPirDetectionHintStr())
                TPViewUtils.setVisibility(View.VISIBLE, root.findViewById<View>(ViewIds.pir_detection_hint_layout))
            }
        }
    }

    /**
     * Opens the detection page with type 20, the key getAlarmModeText reads, and with the
     * alarm-entrance flag off. Strict IPC devices use request code 4 and others use 1502, and
     * onActivityResult handles both the same way.
     */
    fun openPirDetectionSettings() {
        val bundle = Bundle()
        bundle.putInt(
            "setting_detection_type",
            20
        )
        bundle.putBoolean("setting_entrance_is_alarm", false)
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
            settingActivity, this,
            deviceForSetting.getDeviceID(), deviceSettingCategory, deviceChannelId,
            if (deviceForSetting.isStrictIPCDevice()) {
                4
            } else {
                1502
            }, bundle
        )
    }
}
