/*
 * Edits one robot cleaning appointment, either a new one or a copy of an entry from the list the
 * view model loads, and saves the whole list back through the view model. initData loads maps and
 * appointments and picks the bean to edit. initView then builds the title bar, the hour and minute
 * wheels and three setting rows. The rows open a repeat-rule screen, a map screen whose answers
 * come back through onActivityResult, or a clean-parameter popup, and each writes into
 * appointmentBean. Saving first checks for time clashes and the do-not-disturb period, and its
 * outcome arrives later through appointmentStatusLive, which closes the screen on success.
 */
package com.jaltatia.tprobotimplmodule.ui.setting

import resid.R
import app.robot.barrier.AppointmentViewModel
import robotviewmodel.PlanRuleFormatter
import app.robot.clean.CleanParameterPopup
import app.ui.binding2.WheelPickerSettingsBinding
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.tprobotimplmodule.bean.RobotAppointmentBean
import com.jaltatia.tprobotimplmodule.bean.RobotGlobalCleaningConfigBean
import com.jaltatia.tprobotimplmodule.bean.RobotMapManageBean
import com.jaltatia.uifoundation.view.SettingItemView
import com.jaltatia.uifoundation.wheelpicker.TPWheelPickerView
import tracelog.MethodTrace

class RobotSettingAppointmentEditFragment : RobotSettingBaseVMFragment<WheelPickerSettingsBinding, AppointmentViewModel>(false), SettingItemView.OnItemViewClickListener{

    private var cleanSettingPopup : CleanParameterPopup? = null
    /**
     * Index of the edited entry in appointmentBeanList; -1 (EDIT_ADD) means a new appointment is
     * being created.
     */
    private var appointmentBeanPosition = -1
    private var appointmentBeanList = ArrayList<RobotAppointmentBean>()
    /**
     * Working copy that all rows and popups write into; the list itself is changed only in a new
     * list built on save.
     */
    private var appointmentBean = RobotAppointmentBean()
    private var mapList = ArrayList<RobotMapManageBean>()

    private var editText = ""
    /**
     * The wheel selection is kept here rather than in the bean and is copied into the bean only in
     * onSaveClicked; 9 and 30 also seed a new appointment's time.
     */
    private var planHour = 9
    private var planMinute = 30

    override fun initData() {
        MethodTrace.enter(68129)

        // The list must be loaded before initDefaultBean, because generateAppointmentId reads it
        // to avoid reusing an ID.
        this.mapList = this.viewModel.loadMapList()
        this.appointmentBeanPosition = arguments?.getInt(KEY_APPOINTMENT_BEAN_POSITION, -1) ?: -1
        appointmentBeanList = this.viewModel.loadAppointments() ?: ArrayList()

        if (this.appointmentBeanPosition > -1) {
            // copy() keeps edits away from the loaded list entry, so Cancel leaves it untouched.
            this.appointmentBean = appointmentBeanList[appointmentBeanPosition].copy()
        } else {
            initDefaultBean()
        }
        // For a new bean these read back the 9:30 defaults that initDefaultBean just wrote, so the
        // wheels start there.
        this.planHour = appointmentBean.planHour
        this.planMinute = appointmentBean.planMinute

        // This text becomes the title, and onSaveResult compares it with the edit string to choose
        // edit or add messages; with no argument the screen counts as editing.
        editText = arguments?.getString(KEY_APPOINTMENT_BEAN_EDIT_TEXT) ?: getString(R.string.robot_setting_appointment_edit)
        MethodTrace.exit(68129)
    }

    override fun initView() {
        MethodTrace.enter(68130)
        initTitleBar()
        initWheelPicker()
        bindItemListeners()
        MethodTrace.exit(68130)
    }

    private fun initDefaultBean() {
        MethodTrace.enter(68138)
        this.appointmentBean.apply {
            appointmentID = generateAppointmentId(appointmentBeanList)
            isEnabled = true
            planHour = this@RobotSettingAppointmentEditFragment.planHour
            planMinute = this@RobotSettingAppointmentEditFragment.planMinute
            // planRule is treated as a bit mask by the clash check in onSaveClicked; mapID 0x007F
            // equals 127, the value updateMapItemText shows with the auto text.
            planRule = 127

            cleanMode = 1
            mapID = 0x007F
            cleanParam = 0
            suction = 2
            waterYield = 2
            cleanTimes = 1
            cleanMethod = 2
        }
        MethodTrace.exit(68138)
    }

    private fun initTitleBar() {
        MethodTrace.enter(68170)
        titleBar?.apply {
            // Cancel only finishes the activity, so nothing edited here is saved.
            updateLeftText(getString(R.string.common_cancel)) {
                this@RobotSettingAppointmentEditFragment.onCancelClicked(it)
            }
            updateLeftImage(0, null)
            updateDividerVisibility(View.GONE)
            updateRightText(getString(R.string.common_done), ContextCompat.getColor(context, R.color.title_bar_right_text)) {
                this@RobotSettingAppointmentEditFragment.onSaveClicked(it)
            }
            updateCenterText(editText, ContextCompat.getColor(context, R.color.title_bar_center_text))
        }
        MethodTrace.exit(68170)
    }

    private fun initWheelPicker() {
        MethodTrace.enter(68181)
        binding?.wheelPicker?.apply {
            // Wheel order matters: onWheelPickerChanged takes index 0 as the hour and index 1 as
            // the minute, and ignores the seconds wheel added third.
            add(TPWheelPickerView.HOUR_LABELS_24, planHour, true, true)
            add(TPWheelPickerView.MINUTE_LABELS, planMinute, true, true)
            add(TPWheelPickerView.SECOND_LABELS, 0, false, false)
            updateView()
            setWheelItemChangeListener {index, wheelIndex, label ->
                onWheelPickerChanged(index, wheelIndex, label)
            }
        }
        MethodTrace.exit(68181)
    }

    private fun bindItemListeners() {
        MethodTrace.enter(68190)
        binding?.apply {
            // thirdItem opens the repeat rule, secondItem the map choice and firstItem the
            // clean-parameter popup, as dispatched in onItemViewClicked.
            thirdItem.setOnItemViewClickListener(this@RobotSettingAppointmentEditFragment)
            secondItem.setOnItemViewClickListener(this@RobotSettingAppointmentEditFragment)
            firstItem.setOnItemViewClickListener(this@RobotSettingAppointmentEditFragment)
        }
        // Fill in each row's right-hand text from the bean once, right after the listeners are
        // set.
        updateRepeatPlanText()
        updateMapItemText()
        updateCleanSettingText()
        MethodTrace.exit(68190)
    }

    override fun startObserve() {
        MethodTrace.enter(68193)
        super.startObserve()
        // saveAppointments reports back here rather than through a return value, so success
        // handling lives in onSaveResult.
        this.viewModel.appointmentStatusLive.observe(viewLifecycleOwner) {
            onSaveResult(it)
        }
        MethodTrace.exit(68193)
    }

    override fun onItemViewClicked(view: SettingItemView) {
        MethodTrace.enter(68209)
        when (view) {
            binding?.thirdItem -> {
                val bundle = Bundle().apply {
                    // The current rule is passed in so the repeat screen can start from it; the
                    // answer returns under REQUEST_CODE_REPEAT_TIME.
                    putInt(KEY_APPOINTMENT_BEAN_EDIT_REPEAT_PLAN_RULE, appointmentBean.planRule)
                }
                settingActivity?.let {
                    RobotSettingBaseActivity.startForResult(
                        it, this, it.deviceId, it.channelId, it.listType, REQUEST_CODE_REPEAT_TIME, bundle
                    )
                }
            }
            binding?.secondItem -> {
                val bundle = Bundle().apply {
                    // Passes the list index of the current map (-1 when not found) and the chosen
                    // areas; the answer returns under REQUEST_CODE_MAP.
                    putInt(KEY_APPOINTMENT_BEAN_EDIT_MAP_POSITION, findMapIndex(appointmentBean.mapID))
                    putIntegerArrayList(KEY_APPOINTMENT_BEAN_EDIT_MAP_SELECTED_AREA_ID, appointmentBean.cleanAreaList)
                }
                settingActivity?.let {
                    RobotSettingBaseActivity.startForResult(
                        it, this, it.deviceId, it.channelId, it.listType, REQUEST_CODE_MAP, bundle
                    )
                }
            }
            binding?.firstItem -> {
                showCleanSettingPopup()
            }
            else -> {}
        }
        MethodTrace.exit(68209)
    }

    override fun onItemSwitchClicked(view: SettingItemView) {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(68231)
        super.onActivityResult(requestCode, resultCode, data)

        // Only a result code of 1 is acted on; any other code leaves the bean unchanged.
        if (resultCode == 1) {
            when (requestCode) {
                REQUEST_CODE_REPEAT_TIME -> {
                    data?.let {
                        val repeatPlanRule = it.getIntExtra(KEY_APPOINTMENT_BEAN_EDIT_REPEAT_PLAN_RULE, 0)
                        appointmentBean.planRule = repeatPlanRule
                        updateRepeatPlanText()
                    }
                }
                REQUEST_CODE_MAP -> {
                    data?.let {
                        // A missing map ID extra falls back to 127, the value shown as the auto
                        // choice.
                        val mapId = it.getIntExtra(KEY_APPOINTMENT_BEAN_EDIT_MAP_ID, 127)
                        appointmentBean.mapID = mapId
                        // When the area list extra is absent, both the area list and cleanMode
                        // keep their old values; an empty list sets cleanMode 1, any area sets 2.
                        it.getIntegerArrayListExtra(KEY_APPOINTMENT_BEAN_EDIT_MAP_SELECTED_AREA_ID)?.let { selectedAreaList ->
                            appointmentBean.cleanAreaList = selectedAreaList
                            if (selectedAreaList.isEmpty()) {
                                appointmentBean.cleanMode = 1
                            } else {
                                appointmentBean.cleanMode = 2
                            }
                        }
                        updateMapItemText()
                    }
                }
                else -> {}
            }
        }

        MethodTrace.exit(68231)
    }

    private fun onSaveClicked(view: View) {
        MethodTrace.enter(68345)
        // Saving always re-enables the appointment and takes the time from the wheels, not from
        // the bean's old values.
        appointmentBean.isEnabled = true
        appointmentBean.planHour = planHour
        appointmentBean.planMinute = planMinute

        // A clash needs at least one shared bit in planRule plus the same hour and minute; the ID
        // test skips the entry being edited. Example: rules 5 and 4 share bit 4, so both at 9:30
        // clash.
        val sameTimeBean = this.appointmentBeanList.firstOrNull {
            (it.planRule and appointmentBean.planRule) > 0
                    && it.planHour == appointmentBean.planHour
                    && it.planMinute == appointmentBean.planMinute
                    && it.appointmentID != appointmentBean.appointmentID
        }

        if (sameTimeBean != null) {
            showToast(getString(R.string.robot_setting_appointment_same_time_error))
            MethodTrace.exit(68345)
            return
        }

        if (isInAppointmentDndPeriod()) {
            showToast(getString(R.string.robot_setting_appointment_within_dnd_period_error))
            MethodTrace.exit(68345)
            return
        }

        val toEditList = ArrayList<RobotAppointmentBean>(appointmentBeanList)
        // A new bean goes to the front of the list; an edited one replaces its entry at the same
        // index.
        if (appointmentBeanPosition == EDIT_ADD) {
            toEditList.add(0, appointmentBean)
        } else {
            toEditList[appointmentBeanPosition] = appointmentBean
        }
        // Only the request is sent here; the screen stays open until appointmentStatusLive
        // delivers a result.
        this.viewModel.saveAppointments(toEditList)
        MethodTrace.exit(68345)
    }

    private fun onSaveResult(integer: Int?) {
        MethodTrace.enter(68372)
        // 0 means saved: the activity returns result 1 and closes. 1 means failure and the screen
        // stays open; null or any other value does nothing.
        if (integer == 0 ) {
            settingActivity?.setResult(1)
            if (editText == getString(R.string.robot_setting_appointment_edit)) {
                showToast(getString(R.string.robot_setting_appointment_edit_success))
                settingActivity?.finish()

            } else {
                showToast(getString(R.string.robot_setting_appointment_add_success))
                settingActivity?.finish()
            }

        } else if (integer == 1){
            if (editText == getString(R.string.robot_setting_appointment_edit)) {
                showToast(getString(R.string.robot_setting_appointment_edit_error))
            } else {
                showToast(getString(R.string.robot_setting_appointment_add_error))
            }
        }
        MethodTrace.exit(68372)
    }

    private fun onCancelClicked(view: View) {
        MethodTrace.enter(68325)
        settingActivity?.finish()
        MethodTrace.exit(68325)
    }

    /**
     * index is the wheel position and label is its text; a label that is not a number leaves the
     * stored value as it was.
     */
    private fun onWheelPickerChanged(index: Int, wheelIndex: Int, label: String) {
        MethodTrace.enter(68355)
        when (index) {
            0 -> {
                label.toIntOrNull()?.let { hour ->
                    planHour = hour.toInt()
                }

            }
            1 -> {
                label.toIntOrNull()?.let { minute ->
                    planMinute = minute.toInt()
                }
            }
            else -> {}
        }
        MethodTrace.exit(68355)
    }

    // Returns the smallest positive ID that is not yet used by the list
    private fun generateAppointmentId(list: ArrayList<RobotAppointmentBean>): Int {
        MethodTrace.enter(68156)

        // IDs are sorted and compared with 1, 2, 3 and so on; the first gap is returned. Example:
        // IDs 3, 1, 4 sort to 1, 3, 4, and index 1 expects 2 but finds 3, so 2 is returned.
        list.map {
            return@map it.appointmentID
        }.sorted().forEachIndexed {index, value ->
            val key = index + 1
            if (key != value) {
                MethodTrace.exit(68156)
                return key
            }

        }
        MethodTrace.exit(68156)
        // With no gap, as with IDs 1, 2, 3, the next number is returned (4), and an empty list
        // gives 1.
        return list.size + 1
    }

    /**
     * PlanRuleFormatter turns the rule into the text shown on the repeat row.
     */
    private fun updateRepeatPlanText() {
        MethodTrace.enter(68279)
        settingActivity?.let {
            binding?.thirdItem?.updateRightTv(PlanRuleFormatter.format(appointmentBean.planRule), ContextCompat.getColor(it, R.color.setting_item_right_text))
        }
        MethodTrace.exit(68279)
    }

    private fun updateMapItemText() {
        MethodTrace.enter(68296)

        // Text rules: mapID 127 shows the auto text; a known map shows its name plus auto or
        // by-room wording from cleanMode.
        val mapIndex = findMapIndex(appointmentBean.mapID)
        settingActivity?.let {
            binding?.secondItem?.updateRightTv(
                if (appointmentBean.mapID == 127) {
                    getString(R.string.cleaning_parameter_example_auto)
                } else {
                    if (mapIndex >= 0) {
                        "${mapList[mapIndex].mapName}" + if (appointmentBean.cleanMode == 1) {
                            "，${getString(R.string.timer_follow_map_cleaning_mode_auto)}"
                        } else {
                            "，${getString(R.string.timer_follow_map_cleaning_mode_by_room)}"
                        }
                    } else {
                        // A map ID that is not in mapList is reset to 127 here, so this display
                        // call can change what gets saved.
                        appointmentBean.mapID = 127
                        getString(R.string.cleaning_parameter_example_auto)
                    }
                }, ContextCompat.getColor(it, R.color.setting_item_right_text))
        }
        MethodTrace.exit(68296)
    }

    private fun updateCleanSettingText() {
        MethodTrace.enter(68312)
        settingActivity?.let {
            binding?.firstItem?.updateRightTv(
                viewModel.getAppointmentDescription(appointmentBean)
                , ContextCompat.getColor(it, R.color.setting_item_right_text))
        }
        MethodTrace.exit(68312)
    }

    private fun showCleanSettingPopup() {
        MethodTrace.enter(68254)
        val capability = viewModel.getCapability()
        // A new popup is built on each open, seeded from the bean's current suction, water yield,
        // clean times, mopping mode and clean method.
        cleanSettingPopup = settingActivity?.let {
            CleanParameterPopup(
                it,
                object: CleanParameterPopup.CleanParameterListener {
                    override fun setSuction(suction: Int) {
                        MethodTrace.enter(68034)
                        // Each callback updates both the popup and the bean; suction, clean method
                        // and water yield also refresh the row text.
                        cleanSettingPopup?.updateSuctionLevel(suction)

                        appointmentBean.suction = suction
                        updateCleanSettingText()
                        MethodTrace.exit(68034)
                    }

                    override fun setCleanMethod(cleanMethod: Int) {
                        MethodTrace.enter(68031)
                        cleanSettingPopup?.updateCleanMethod(cleanMethod)
                        appointmentBean.cleanMethod = cleanMethod
                        updateCleanSettingText()
                        MethodTrace.exit(68031)
                    }

                    override fun setWaterYield(waterYield: Int) {
                        MethodTrace.enter(68038)
                        cleanSettingPopup?.updateWaterYield(waterYield)
                        appointmentBean.waterYield = waterYield
                        updateCleanSettingText()
                        MethodTrace.exit(68038)
                    }

                    override fun setMopMode(mopMode: Int) {
                        MethodTrace.enter(68044)
                        cleanSettingPopup?.updateMopMode(mopMode)
                        // Mop mode and clean times change the bean without refreshing the row
                        // text.
                        appointmentBean.moppingMode = mopMode
                        MethodTrace.exit(68044)
                    }

                    override fun setCleanTimes(cleanTimes: Int) {
                        MethodTrace.enter(68050)
                        cleanSettingPopup?.updateCleanTimes(cleanTimes)
                        appointmentBean.cleanTimes = cleanTimes
                        MethodTrace.exit(68050)
                    }

                },
                null,
                RobotGlobalCleaningConfigBean(
                    appointmentBean.suction, appointmentBean.waterYield, appointmentBean.cleanTimes, appointmentBean.moppingMode, appointmentBean.cleanMethod
                ),
                capability!!, false, appointmentBean.cleanParam != 1, true
            )
        }
        cleanSettingPopup?.also {
            it.setTabListener(object: CleanParameterPopup.TabListener {
                override fun onCustomTabSelected() {
                    MethodTrace.enter(68064)
                    // The tabs only switch cleanParam between 1 (custom) and 0 (normal); the other
                    // parameter values are left as they are.
                    appointmentBean.cleanParam = 1
                    updateCleanSettingText()
                    MethodTrace.exit(68064)
                }

                override fun onNormalTabSelected() {
                    MethodTrace.enter(68061)
                    appointmentBean.cleanParam = 0
                    updateCleanSettingText()
                    MethodTrace.exit(68061)
                }

                override fun onClose() {}

            })
            // The popup is shown at the bottom of the window, anchored to the title bar's left
            // text view.
            it.showAtLocation(titleBar?.getLeftTv(),
                Gravity.BOTTOM, 0, 0)
        }
        MethodTrace.exit(68254)
    }

    override fun shouldUseTitleBar(): Boolean {
        return false
    }

    private fun findMapIndex(mapId: Int):Int {
        MethodTrace.enter(68322)
        var position = -1

        // Keeps the first matching index, so with duplicate IDs the earliest map wins; returns -1
        // when none matches.
        this.mapList.forEachIndexed {index, mapInfo ->
            if (position == -1 && mapInfo.mapID == mapId) {
                position = index
            }
        }
        MethodTrace.exit(68322)
        return position
    }

    private fun isInAppointmentDndPeriod(): Boolean {
        MethodTrace.enter(68268)
        val dndMode = viewModel.getDndMode()
        // Without a do-not-disturb setting, or with it disabled, every time is allowed.
        return if (dndMode != null && dndMode.isEnabled) {
            // Times are minutes since midnight, for example 9:30 becomes 570.
            val appointmentTimeMinuteOfDay = appointmentBean.planHour.times(60).plus(appointmentBean.planMinute)
            val dndStartTimeMinuteOfDay = dndMode.planStartHour.times(60).plus(dndMode.planStartMinute)
            val dndEndTimeMinuteOfDay = dndMode.planEndHour.times(60).plus(dndMode.planEndMinute)
            val result = if (dndMode.isInOneDay()) {
                (appointmentTimeMinuteOfDay in dndStartTimeMinuteOfDay until dndEndTimeMinuteOfDay)
            } else {
                // The period wraps past midnight
                ((appointmentTimeMinuteOfDay >= 0) && (appointmentTimeMinuteOfDay < dndEndTimeMinuteOfDay))
                        || ((dndStartTimeMinuteOfDay <= appointmentTimeMinuteOfDay) && (appointmentTimeMinuteOfDay <= 1440))
            }
            MethodTrace.exit(68268)
            result
        } else {
            MethodTrace.exit(68268)
            false
        }
    }

    override fun finishWithRefresh() {}

    override fun createViewModel(): AppointmentViewModel {
        MethodTrace.enter(68107)
        // The ViewModelProvider is scoped to this fragment, so the view model lives as long as the
        // fragment does.
        val viewModel = ViewModelProvider(this)[AppointmentViewModel::class.java]
        MethodTrace.exit(68107)
        return viewModel
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): WheelPickerSettingsBinding {
        MethodTrace.enter(68102)
        val binding = WheelPickerSettingsBinding.inflate(inflater, container, false)
        MethodTrace.exit(68102)
        return binding
    }

    companion object {
        /**
         * The request codes tell the two result screens apart in onActivityResult.
         */
        const val REQUEST_CODE_MAP = 203
        const val REQUEST_CODE_REPEAT_TIME = 202

        const val KEY_APPOINTMENT_BEAN_POSITION = "extra_appointment_bean_position"
        const val KEY_APPOINTMENT_BEAN_EDIT_MAP_POSITION = "extra_appointment_bean_edit_map_position"
        const val KEY_APPOINTMENT_BEAN_EDIT_MAP_ID = "extra_appointment_bean_edit_map_id"
        const val KEY_APPOINTMENT_BEAN_EDIT_MAP_SELECTED_AREA_ID = "extra_appointment_bean_edit_map_selected_area_id"
        const val KEY_APPOINTMENT_BEAN_EDIT_TEXT = "extra_appointment_bean_edit_text"
        const val KEY_APPOINTMENT_BEAN_EDIT_REPEAT_PLAN_RULE = "extra_appointment_bean_edit_repeat_plan_rule"

        /**
         * Same value as the default position read in initData, so a missing position argument
         * means adding an appointment.
         */
        const val EDIT_ADD = -1
    }

}
