/*
 * Edits one audio alarm plan: its hour and minute on two wheel pickers, its repeat days, its
 * comment and its audio. initData gives AudioAlarmClockPlanViewModel the plan list and index from
 * the arguments and has it load the plan. Every view item then shows that plan's values, and each
 * change is written back into the view model. Repeat days, comment and audio are each edited on a
 * separate DeviceSettingModifyActivity screen started with its own request code. onActivityResult
 * applies the returned value only when the result code is 1. Saving is refused while the audio ID
 * is "0". When the save result observed from getSaveResult is true, the host activity gets result
 * code 1 and the plan index, and then closes.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.alarm

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.devicesetting.viewmodel.AudioAlarmClockPlanViewModel
import res.AnimRes
import app.res.ColorRes
import app.res.StringRes
import com.jaltatia.log.TPLog
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tpdevicesettingimplmodule.ui.BaseDeviceDetailSettingVMFragment
import com.jaltatia.tpdevicesettingimplmodule.ui.DeviceSettingModifyActivity
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.uifoundation.view.SettingItemView
import com.jaltatia.uifoundation.wheelpicker.TPMultiWheelDialog
import com.jaltatia.uifoundation.wheelpicker.WheelPicker
import tracelog.MethodTrace
import ui.binding2.WheelPickerSettingBinding

/**
 * The fragment is itself the wheel picker listener and the item click listener, so both pickers
 * and all three items report back to this one class.
 */
class SettingAudioAlarmTimeFragment : BaseDeviceDetailSettingVMFragment<AudioAlarmClockPlanViewModel, WheelPickerSettingBinding>(false),
    WheelPicker.OnItemSelectedListener, SettingItemView.OnItemViewClickListener {

    companion object {
        private val TAG = SettingAudioAlarmTimeFragment::class.java.simpleName
    }

    override fun createViewModel(): AudioAlarmClockPlanViewModel {
        MethodTrace.enter(104295)
        return ViewModelProvider(this)[AudioAlarmClockPlanViewModel::class.java].also {
            MethodTrace.exit(104295)
        }
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): WheelPickerSettingBinding? {
        MethodTrace.enter(104313)
        return createBinding(inflater, container).apply {
        }.also {
            MethodTrace.exit(104313)
        }
    }

    fun createBinding(inflater: LayoutInflater, container: ViewGroup?): WheelPickerSettingBinding {
        MethodTrace.enter(104294)
        return WheelPickerSettingBinding.inflate(inflater, container, false).apply {
        }.also {
            MethodTrace.exit(104294)
        }
    }

    override fun isSettingEnabled(): Boolean {
        return false
    }

    override fun initData() {
        MethodTrace.enter(104296)
        settingActivity = activity as? DeviceSettingModifyActivity
        arguments?.also {
            with(viewModel) {
                planList =
                        it.getParcelableArrayList("setting_alarm_time_list")
                // A missing key passes -1. initTitleBar shows the add title when getPlanIndex() is
                // negative and the edit title otherwise.
                setPlanIndex(it.getInt("setting_alarm_time_position", -1))
                // This runs after both the list and the index are set, since loading the plan
                // depends on them and every item later reads getCurrentPlan().
                loadPlan()
            }
            Unit
        }
        MethodTrace.exit(104296)
    }

    override fun initView() {
        MethodTrace.enter(104297)
        initTitleBar()
        initRepeatItem()
        initCommentItem()
        initAudioItem()
        initWheelPickers()
        MethodTrace.exit(104297)
    }

    fun initTitleBar() {
        MethodTrace.enter(104301)
        titleBar?.run {
            updateCenterText(
                getString(
                    if (viewModel.getPlanIndex() < 0) StringRes.alarmTimeAddTitle
                    else StringRes.alarmTimeEditTitle
                ),
                true,
                0,
                null
            )
            // Cancel goes through onBackPressed, which only finishes the activity, so no result is
            // set and nothing is saved.
            updateLeftText(getString(StringRes.cancel)) {
                onBackClick(it)
            }
            updateRightText(getString(StringRes.save), ContextCompat.getColor(context, ColorRes.saveText)) {
                onSaveClick(it)
            }
            updateLeftImage(0, null)
            Unit
        }
        MethodTrace.exit(104301)
    }

    private fun onBackClick(v: View) {
        MethodTrace.enter(104311)
        onBackPressed()
        MethodTrace.exit(104311)
    }

    private fun onSaveClick(v: View) {
        MethodTrace.enter(104312)
        viewModel.getCurrentPlan()?.let {
            // "0" is the same value initAudioItem shows as no audio chosen, so the save is refused
            // with a toast. A null current plan does nothing at all.
            if (it.audioID == "0") {
                showToast(getString(StringRes.audioNotChosen))
            } else {
                // The outcome does not come back as a return value. It reaches onSaveResult
                // through the getSaveResult observer set up in startObserve.
                viewModel.save()
            }
            Unit
        }
        MethodTrace.exit(104312)
    }

    private fun onSaveResult(result: Boolean) {
        MethodTrace.enter(104310)
        // A false result leaves the screen open and sets no activity result.
        if (result) {
            val intent = Intent()
            with(viewModel) {
                intent.putExtra("setting_alarm_time_position", getPlanIndex())
                // setResult must come before onBackPressed, because that call finishes the
                // activity.
                settingActivity?.setResult(1, intent)
                onBackPressed()
            }

            Unit
        }
        MethodTrace.exit(104310)
    }

    fun initRepeatItem() {
        MethodTrace.enter(104303)
        binding?.secondItem?.run {
            // The right-hand text is the current plan's getDayRepeatInfo for the view model's
            // repeat mask. It is refreshed the same way when request 39 returns.
            setSingleLineWithRightTextStyle(viewModel.getCurrentPlan()?.getDayRepeatInfo(viewModel.getRepeatDate()))
            setOnItemViewClickListener(this@SettingAudioAlarmTimeFragment)
        }
        MethodTrace.exit(104303)
    }

    fun initCommentItem() {
        MethodTrace.enter(104304)
        binding?.firstItem?.run {
            setSingleLineWithRightTextStyle(viewModel.getCurrentPlan()?.planComment)
            setOnItemViewClickListener(this@SettingAudioAlarmTimeFragment)
        }
        MethodTrace.exit(104304)
    }

    fun initAudioItem() {
        MethodTrace.enter(104305)
        binding?.thirdItem?.run {
            // This uses the same "0" test as onSaveClick and the request-42 result, so all three
            // agree on when no audio is set.
            if (viewModel.getCurrentPlan()?.audioID == "0") {
                updateRightTv(getString(StringRes.audioNoChoice), ContextCompat.getColor(context, ColorRes.grayText))
            } else {
                updateRightTv(viewModel.getCurrentPlan()?.audioName, ContextCompat.getColor(context, ColorRes.audioNameText))
            }
            setOnItemViewClickListener(this@SettingAudioAlarmTimeFragment)
            Unit
        }
        MethodTrace.exit(104305)
    }


    fun initWheelPickers() {
        MethodTrace.enter(104302)
        binding?.firstPicker?.run {
            setupWheelPicker(TPMultiWheelDialog.HOUR_LABELS_24, true)
            setOnItemSelectedListener(this@SettingAudioAlarmTimeFragment)
            // The wheel position is the index in data of the plan's hour, or of 0 when there is no
            // current plan.
            setSelectedItemPosition(data.indexOf(viewModel.getCurrentPlan()?.hour ?: 0))
        }
        binding?.secondPicker?.run {
            setupWheelPicker(TPMultiWheelDialog.MINUTE_LABELS, true)
            setOnItemSelectedListener(this@SettingAudioAlarmTimeFragment)
            setSelectedItemPosition(data.indexOf(viewModel.getCurrentPlan()?.minute ?: 0))
        }
        MethodTrace.exit(104302)
    }

    /**
     * A WheelPicker extension that gives both pickers one style: seven visible rows, a 1 dp
     * indicator, and colours taken from the application instance rather than from the fragment.
     */
    fun WheelPicker.setupWheelPicker(mutableList: MutableList<String>, cyclic: Boolean) {
        MethodTrace.enter(104307)
        with(this@setupWheelPicker) {
            data = mutableList
            setCyclic(cyclic)
            setVisibleItemCount(7)
            setSelectedItemTextColor(ContextCompat.getColor(BaseApplication.instance, ColorRes.pickerSelectedText))
            setItemTextColor(ContextCompat.getColor(BaseApplication.instance, ColorRes.pickerText))
            setIndicator(true)
            setIndicatorColor(ContextCompat.getColor(BaseApplication.instance, ColorRes.grayText))
            setIndicatorSize(TPScreenUtils.dp2px(1, BaseApplication.instance))
            Unit
        }
        MethodTrace.exit(104307)
    }

    fun openAudioLibrary() {
        MethodTrace.enter(104306)
        val bundle = Bundle()
        bundle.putString("setting_audio_lib_audio_id", viewModel.getCurrentPlan()?.audioID ?: "")
        bundle.putInt("extra_from", 3)
        // Request code 42 ties this launch to the onActivityResult branch that reads back the
        // chosen audio ID and name.
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
            settingActivity,
            this@SettingAudioAlarmTimeFragment,
            deviceForSetting.getDeviceID(),
            deviceSettingCategory,
            deviceChannelId,
            42,
            bundle
        )
        MethodTrace.exit(104306)
    }

    override fun startObserve() {
        MethodTrace.enter(104298)
        super.startObserve()
        // The observer is bound to viewLifecycleOwner, so LiveData stops delivering save results
        // once the view is destroyed.
        viewModel.getSaveResult().observe(viewLifecycleOwner) {
            onSaveResult(it)
        }
        MethodTrace.exit(104298)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(104309)
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 1 is applied. Any other code, such as a screen closed without a result,
        // leaves the plan unchanged.
        if (1 == resultCode) {
            when (requestCode) {
                39 -> {
                    // Missing data or a missing key falls back to 127, with all seven day bits
                    // set.
                    viewModel.setRepeatDate(data?.getIntExtra(
                        "setting_alarm_repeat_days",
                        127
                    ) ?: 127)
                    binding?.secondItem?.updateRightTv(viewModel.getCurrentPlan()?.getDayRepeatInfo(viewModel.getRepeatDate()))
                }

                101 -> {
                    // If the comment extra is missing, neither the plan nor the item changes.
                    data?.getStringExtra("setting_alarm_comment")?.let { comment ->
                        viewModel.getCurrentPlan()?.planComment = comment
                        binding?.firstItem?.updateRightTv(comment)
                        Unit
                    }
                }

                42 -> {
                    // Missing extras become empty strings. An empty ID is not "0", so the item
                    // then shows the empty name in the audio-name colour instead of the no-choice
                    // text.
                    val value = data?.getStringExtra("setting_audio_lib_audio_id") ?: ""
                    TPLog.d(TAG,"----audioID = $value")
                    val audioName = data?.getStringExtra("setting_audio_lib_audio_name")?:""
                    viewModel.getCurrentPlan()?.let {
                        it.audioID = value
                        it.audioName = audioName
                    }
                    val checked = "0" != value
                    binding?.thirdItem?.run {
                        updateRightTv(
                            if (checked) audioName else getString(StringRes.audioNoChoice),
                            ContextCompat.getColor(
                                context,
                                if (checked) ColorRes.audioNameText else ColorRes.grayText
                            )
                        )
                    }
                }
            }
        }
        MethodTrace.exit(104309)
    }

    override fun onItemSelected(view: WheelPicker?, data: Any, position: Int) {
        MethodTrace.enter(104308)
        view?.let {
            // Any picker other than firstPicker is treated as the minute picker. Both values are
            // stored as the selected label's string.
            if (it.id == binding?.firstPicker?.id) {
                viewModel.planHour = data.toString()
            } else {
                viewModel.planMinute = data.toString()
            }
            Unit
        }
        MethodTrace.exit(104308)
    }


    /**
     * Switch clicks on these items are ignored.
     */
    override fun onItemSwitchClicked(itemView: SettingItemView) {
        MethodTrace.enter(104300)

        MethodTrace.exit(104300)
    }

    override fun onItemViewClicked(itemView: SettingItemView) {
        MethodTrace.enter(104299)
        // Each branch compares the clicked item with a binding item. With a null binding no branch
        // matches and the click does nothing.
        when (itemView) {
            binding?.secondItem -> {
                DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
                    settingActivity,
                    this@SettingAudioAlarmTimeFragment,
                    deviceForSetting.getDeviceID(),
                    deviceSettingCategory,
                    deviceChannelId,
                    39,
                    Bundle().apply {
                        // Sends the view model's current mask. The edited mask returns under the
                        // same key with request code 39.
                        putInt("setting_alarm_repeat_days", viewModel.getRepeatDate())
                    }
                )
            }

            binding?.firstItem -> {
                DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(
                    settingActivity,
                    this@SettingAudioAlarmTimeFragment,
                    deviceForSetting.getDeviceID(),
                    deviceSettingCategory,
                    deviceChannelId,
                    101,
                    Bundle().apply {
                        // Request 101 returns the edited text under "setting_alarm_comment", which
                        // onActivityResult copies into the plan and the first item.
                        putInt(
                            "setting_edit_type",
                            3
                        )
                        putString(
                            "setting_alarm_comment",
                            viewModel.getCurrentPlan()?.planComment ?: ""
                        )
                    }
                )
            }

            binding?.thirdItem -> {
                openAudioLibrary()
            }
        }
        MethodTrace.exit(104299)
    }

    override fun onBackPressed(): Boolean {
        MethodTrace.enter(104293)
        // finish comes first, and overridePendingTransition then sets the animation for this
        // close. Returning true marks the back press as handled.
        settingActivity?.finish()
        settingActivity?.overridePendingTransition(
            AnimRes.enterAnim,
            AnimRes.exitAnim
        )
        MethodTrace.exit(104293)
        return true
    }

}
