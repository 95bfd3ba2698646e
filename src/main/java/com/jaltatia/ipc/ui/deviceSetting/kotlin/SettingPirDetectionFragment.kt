/*
 * Shows and edits a device's PIR motion detection settings through SettingPirDetectionViewModel,
 * which is also bound to the layout. initData has the view model set up and load the config, and
 * initView fills the setting rows from the view model's observable fields. Clicking a row opens
 * either a modify activity for distance or a picker dialog, and each choice is passed back to a
 * view model update method. Coming back from the distance page with request code 5501 refreshes
 * the distance. Battery doorbells see only the push and distance rows.
 */
package com.jaltatia.ipc.ui.deviceSetting.kotlin

import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.ipc.R
import com.jaltatia.ipc.common.OptionPickerDialog
import com.jaltatia.ipc.databinding.FragmentPirDetectionBinding
import com.jaltatia.ipc.ui.deviceSetting.BaseDeviceDetailSettingVMFragment
import com.jaltatia.ipc.ui.deviceSetting.DeviceSettingModifyActivity
import com.jaltatia.ipc.ui.deviceSetting.SettingGreeterMuteTriggersDialog
import com.jaltatia.ipc.ui.deviceSetting.SettingItemView
import com.jaltatia.ipc.ui.deviceSetting.kotlin.viewmodel.SettingPirDetectionViewModel
import kotlinx.android.synthetic.main.fragment_pir_detection.*

class SettingPirDetectionFragment : BaseDeviceDetailSettingVMFragment<SettingPirDetectionViewModel>(), SettingItemView.onItemViewClickListener {

    override fun onSwipeLayoutRefresh() {
        // Pull-to-refresh reloads with false, unlike the first load in initData, which passes
        // true.
        viewModel.loadPirConfig(false)
    }


    public override fun initVM(): SettingPirDetectionViewModel {
        return ViewModelProvider(this).get(SettingPirDetectionViewModel::class.java)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_pir_detection
    }

    override fun initData() {
        // initPirConfig runs before loadPirConfig, so setup is done before the first load starts.
        viewModel.initPirConfig()
        viewModel.loadPirConfig(true)
    }

    override fun initView() {
        (mViewDataBinding as FragmentPirDetectionBinding).setViewModel(viewModel)

        titleBar.setLeftIconClickListener { settingActivity.finish() }
                .setTitleText(getString(R.string.setting_pir_detection))

        // The switch state is read once here, and the == true check makes a null value show as
        // off.
        pir_msg_push_item.setSingleLineWithSwitch(viewModel.msgPushEnabled.get() == true)
                .setBackground(resources.getDrawable(R.drawable.layerlist_setting_white_cell_with_vertical_divider))

        pir_distance_item.setRightText(viewModel.pirDistance.get()).setOnItemViewClickListener(this)

        // For battery doorbells the three rows below stay hidden and never get a click listener,
        // so only the distance row can reach onItemViewClicked.
        if (!mDevice.isBatteryDoorbell()) {

        pir_stay_duration_item.setSecondaryText(getString(R.string.setting_dir_detection_duration_seconds_format, viewModel.stayDuration.get()))
                .setOnItemViewClickListener(this)

        pir_oneshot_record_duration_item.setSecondaryText(viewModel.oneShotRecordDurationText.get()).setOnItemViewClickListener(this)

        pir_interval_item.setSecondaryText(getString(R.string.setting_dir_detection_duration_seconds_format, viewModel.recordInterval.get()))
                .setOnItemViewClickListener(this)


        }
        else {
            pir_stay_duration_item.visibility = View.GONE
            pir_oneshot_record_duration_item.visibility = View.GONE
            pir_interval_item.visibility = View.GONE
        }
    }

    private fun onOneShotRecordDurationItemClicked() {

        // The cast only works if the view model's list is really an ArrayList.
        val dm = viewModel.oneShotRecordDurationList as ArrayList<String>
        var tag = TAG
        var curValue = viewModel.currentOneShotRecordDuration
        val title = getString(R.string.setting_dir_detection_one_shot_record_duration_title)
        SettingGreeterMuteTriggersDialog.newInstance(title, dm, curValue, true)
                .setListener { dialog, selectedItem ->
                    dialog.dismiss()
                    viewModel.updateOneShotRecordDuration(selectedItem)
                }
                .show(parentFragmentManager, tag)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 5501 has to match the request code that onItemViewClicked passes when it opens the
        // distance page.
        when(requestCode) {
            // returning from the PIR distance setting page
            5501 -> viewModel.refreshPirDistance()
            else -> {}
        }
    }

    override fun onItemViewClicked(itemView: SettingItemView?) {
        when(itemView) {
            // Opens the modify page for a result with request code 5501, which onActivityResult
            // handles.
            pir_distance_item ->
                    DeviceSettingModifyActivity.startFromFragment(settingActivity, this, mDevice.deviceID,
                            mDeviceListIndex, mChannelID, 5501, null)
            pir_stay_duration_item     ->  onStayDurationItemClicked()
            pir_oneshot_record_duration_item -> onOneShotRecordDurationItemClicked()
            pir_interval_item      -> onRecordIntervalItemClicked()
        }
    }

    private fun onRecordIntervalItemClicked() {

        var secStr = ""

        var list = viewModel.recordIntervalOptions.toList()
        val builder = OptionPickerDialog.Builder(settingActivity)
        // The picker has three columns: an empty leading column, the numbers and a seconds label.
        // onTimeSet reads labels[1], which is the numeric column.
        builder.addColumn(listOf(secStr), 0, false, true)
        var ls = ArrayList<String>(list.size)
        // Each option goes through toInt and back to text, so an option 30 is shown as "30".
        list.mapTo(ls) {it.toInt().toString()}
        // indexOf gives -1 when the current interval is not among the options, and max turns that
        // into 0, so the first option is preselected.
        builder.addColumn(ls, Math.max(0, list.indexOf(viewModel.recordInterval.get())), true,true)
        builder.addColumn(listOf(getString(R.string.setting_time_sec)), 0, false, true)
        builder.setTitle(getString(R.string.setting_dir_detection_record_interval_title))
        builder.setOnTimeSetListener(object : OptionPickerDialog.OnTimeSetListener {
            override fun onTimeSet(vararg labels: String) {
                val setTime = labels[1]
                // The observable field is set before the update call. The stay duration picker
                // below only calls the update method.
                viewModel.recordInterval.set(setTime.toInt())
                viewModel.updateRecordInterval(setTime.toInt())
            }

            override fun onCancel() {}

        })
        builder.build().show()
    }

    private fun onStayDurationItemClicked() {

        var list = viewModel.stayDurationOptions.toList()
        var secStr = ""

        val builder = OptionPickerDialog.Builder(settingActivity)
        builder.addColumn(listOf(secStr), 0, false, true)
        var ls = ArrayList<String>(list.size)
        list.mapTo(ls) {it.toInt().toString()}
        // The stay duration picker clamps a missing current value to index 0 in the same way.
        builder.addColumn(ls, Math.max(0, list.indexOf(viewModel.stayDuration.get())), true,true)
        builder.addColumn(listOf(getString(R.string.setting_time_sec)), 0, false, true)
        builder.setTitle(getString(R.string.setting_dir_detection_stay_duration_title))
        builder.setOnTimeSetListener(object : OptionPickerDialog.OnTimeSetListener {
            override fun onTimeSet(vararg labels: String) {
                // labels[1] is the chosen number from the middle column, parsed back to an Int.
                val setTime = labels[1]
                viewModel.updateStayDuration(setTime.toInt())
            }

            override fun onCancel() {}

        })
        builder.build().show()
    }

    override fun onItemSwitchClicked(itemView: SettingItemView?) {}
    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Used as the fragment tag when the one-shot record duration dialog is shown.
         */
        private val TAG = SettingPirDetectionFragment::class.java.simpleName
    }
}
