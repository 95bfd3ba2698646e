/*
 * Shows the firmware versions of a battery doorbell and its repeater, marks each with a "new
 * version" label when an upgrade is available, and opens the upgrade screen for a tapped row. The
 * fragment asks the view model for firmware info from initData and again on swipe refresh.
 * initView draws both rows once from the current LiveData values, and the observers in
 * startObserve then keep the rows in step. The check button starts an upgrade check, and the
 * check-status observer shows a toast when the check ends with neither device needing an upgrade.
 * A row tap opens DeviceSettingModifyActivity with the view model's device, list type and channel
 * ids, plus a bundle naming the device to upgrade.
 */
package com.jaltatia.ipc.ui.doorbell

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.ipc.R
import com.jaltatia.ipc.ui.deviceSetting.BaseDeviceDetailSettingVMFragment
import com.jaltatia.ipc.ui.deviceSetting.DeviceSettingModifyActivity
import com.jaltatia.ipc.ui.deviceSetting.SettingItemView
import com.jaltatia.ipc.ui.doorbell.viewmodel.BatteryDoorbellSettingFirmwareViewModel
import kotlinx.android.synthetic.main.fragment_battery_doorbell_setting_firmware.*

class BatteryDoorbellSettingFirmwareFragment : BaseDeviceDetailSettingVMFragment<BatteryDoorbellSettingFirmwareViewModel>(false),
    SettingItemView.onItemViewClickListener {

    override fun getLayoutResId(): Int {
        return R.layout.fragment_battery_doorbell_setting_firmware
    }

    override fun initData() {
        viewModel.requestFirmwareInfo()
    }

    override fun onSwipeLayoutRefresh() {
        // The base refresh handling runs first, then firmware info is requested again. The new
        // values reach the rows only through the observers registered in startObserve.
        super.onSwipeLayoutRefresh()
        viewModel.requestFirmwareInfo()
    }

    override fun initView() {
        mTitleBar.run {
            setCenterText(getString(R.string.setting_recorder_firmware_upgrade_main_title_doorbell))
            setLeftBackIcon(R.drawable.titlebar_back_light, View.OnClickListener { mActivity.finish() })
        }

        // These calls read LiveData values directly, so they show whatever is already loaded.
        // Values that arrive later are drawn by the observers.
        initDoorbellFirmwareItemView()
        initRepeaterFirmwareItemView()

        initCheckBtn()
    }

    private fun initCheckBtn() {
        battery_doorbell_setting_firmware_check_btn.setOnClickListener {
            // The result comes back through getCheckStatus and the two need-upgrade LiveData, not
            // through this call.
            viewModel.checkFirmwareUpgrade(true)
        }
    }

    private fun initDoorbellFirmwareItemView() {
        battery_doorbell_setting_firmware_doorbell_item.run {
            // Before any firmware info arrives the version value may be null, and it is passed
            // through unchanged.
            setBottomTextColored(viewModel.getDoorbellFirmwareVersion().value, ContextCompat.getColor(context, R.color.black_60))
            // Comparing with true treats a null flag (no info yet) the same as false, so the label
            // and arrow stay hidden and the row stays disabled.
            if (viewModel.getDoorbellNeedUpgrade().value == true) {
                setRightTextVisible(true)
                setRightNextVisible(true)
                setRightTextColored((getString(R.string.battery_doorbell_setting_firmware_has_new_version)), ContextCompat.getColor(mActivity, R.color.theme_highlight_on_bright_bg))

                // The row is enabled only while an upgrade is pending, together with the visible
                // label and arrow.
                isEnabled = true
            } else {
                setRightTextVisible(false)
                setRightNextVisible(false)

                isEnabled = false
            }

            setItemClickListener(this@BatteryDoorbellSettingFirmwareFragment)
        }
    }

    private fun initRepeaterFirmwareItemView() {
        battery_doorbell_setting_firmware_repeater_item.run {
            // This mirrors the doorbell row, driven by the repeater's version and upgrade flag.
            setBottomTextColored(viewModel.getRepeaterFirmwareVersion().value, ContextCompat.getColor(context, R.color.black_60))
            if (viewModel.getRepeaterNeedUpgrade().value == true) {
                setRightTextVisible(true)
                setRightNextVisible(true)
                setRightTextColored((getString(R.string.battery_doorbell_setting_firmware_has_new_version)), ContextCompat.getColor(mActivity, R.color.theme_highlight_on_bright_bg))

                isEnabled = true
            } else {
                setRightTextVisible(false)
                setRightNextVisible(false)

                isEnabled = false
            }

            setItemClickListener(this@BatteryDoorbellSettingFirmwareFragment)
        }
    }

    override fun initVM(): BatteryDoorbellSettingFirmwareViewModel {
        // ViewModelProvider(this) scopes the view model to this fragment, so it is not shared with
        // the host activity.
        return ViewModelProvider(this).get(BatteryDoorbellSettingFirmwareViewModel::class.java)
    }

    override fun startObserve() {
        super.startObserve()
        viewModel.run {
            // The fragment is the lifecycle owner here, so updates are delivered only while it is
            // at least started.
            getDoorbellFirmwareVersion().observe(this@BatteryDoorbellSettingFirmwareFragment, Observer {
                battery_doorbell_setting_firmware_doorbell_item.run {
                    setBottomTextColored(it, ContextCompat.getColor(mActivity, R.color.black_60))
                }
            })
            getRepeaterFirmwareVersion().observe(this@BatteryDoorbellSettingFirmwareFragment, Observer {
                battery_doorbell_setting_firmware_repeater_item.run {
                    setBottomTextColored(it, ContextCompat.getColor(mActivity, R.color.black_60))
                }
            })

            // This repeats the show or hide logic of initDoorbellFirmwareItemView each time the
            // flag changes, so both paths must stay in step when either is edited.
            getDoorbellNeedUpgrade().observe(this@BatteryDoorbellSettingFirmwareFragment, Observer {
                battery_doorbell_setting_firmware_doorbell_item.run  {
                    if (it) {
                        setRightTextVisible(true)
                        setRightNextVisible(true)
                        setRightTextColored((getString(R.string.battery_doorbell_setting_firmware_has_new_version)), ContextCompat.getColor(mActivity, R.color.theme_highlight_on_bright_bg))

                        isEnabled = true
                    } else {
                        setRightTextVisible(false)
                        setRightNextVisible(false)

                        isEnabled = false
                    }
                }
            })
            getRepeaterNeedUpgrade().observe(this@BatteryDoorbellSettingFirmwareFragment, Observer {
                battery_doorbell_setting_firmware_repeater_item.run  {
                    if (it) {
                        setRightTextVisible(true)
                        setRightNextVisible(true)
                        setRightTextColored((getString(R.string.battery_doorbell_setting_firmware_has_new_version)), ContextCompat.getColor(mActivity, R.color.theme_highlight_on_bright_bg))

                        isEnabled = true
                    } else {
                        setRightTextVisible(false)
                        setRightNextVisible(false)

                        isEnabled = false
                    }
                }
            })

            // status 1: check finished; tell the user when neither device needs an upgrade
            getCheckStatus().observe(this@BatteryDoorbellSettingFirmwareFragment, Observer {
                // Both flags must be exactly false. If the doorbell flag is false but the repeater
                // flag is still null, no toast is shown, because the state is not yet known.
                if (it == 1 && viewModel.getDoorbellNeedUpgrade().value == false && viewModel.getRepeaterNeedUpgrade().value == false) {
                    showToast(getString(R.string.battery_doorbell_setting_firmware_check_not_need_upgrade))
                }
            })
        }
    }

    // The rows on this screen have no switch action, and the empty body only satisfies the
    // listener interface.
    override fun onItemSwitchClicked(settingItemView: SettingItemView?) {

    }

    override fun onItemViewClicked(settingItemView: SettingItemView?) {
        Bundle().run {
            // The tapped view is matched against the two row views. The doorbell row puts 1 under
            // "firmware_upgrade" and the repeater row puts 2. Any other view leaves the bundle
            // empty, but the activity is still started.
            when (settingItemView) {
                battery_doorbell_setting_firmware_doorbell_item -> putInt("firmware_upgrade", 1)
                battery_doorbell_setting_firmware_repeater_item -> putInt("firmware_upgrade", 2)
            }
            // The fixed tag and the bundle are handed to startDetailSettingFragmentByTag, which
            // adds the device identifiers.
            startDetailSettingFragmentByTag(14, this)
        }
    }

    private fun startDetailSettingFragmentByTag(settingActivityTag: Int, bundle: Bundle) {
        // The ids come from the view model, so the opened screen works on the same device, list
        // type and channel as this one.
        DeviceSettingModifyActivity.startFromFragment(activity, this, viewModel.getDeviceId(), viewModel.getListType(),
            viewModel.getChannelId(), settingActivityTag, bundle)
    }

    override fun onDestroyView() {
        // This only calls the base implementation.
        super.onDestroyView()
    }

}
