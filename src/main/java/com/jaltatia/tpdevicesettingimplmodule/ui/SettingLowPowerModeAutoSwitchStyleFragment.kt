/*
 * Shows a screen for choosing how a low-power device switches its power style automatically, using
 * three rows backed by SettingLowPowerModeViewModel. initData asks the view model to load power
 * mode info and refresh settings. initView shows the first and third rows only when the device's
 * low-power capability reports support for the matching style. startObserve then redraws the rows
 * whenever the setting power mode LiveData emits. A row tap either sets the mode on the view model
 * or, for the second row, opens the custom plan screen.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.jaltatia.tpdevicesettingimplmodule.ui.recordplan.SettingRecordPlanCustomActivity
import com.jaltatia.uifoundation.view.SettingItemView
import ui.binding2.SettingThreeItemBinding
import res.R
import tracelog.MethodTrace
import app.devicesetting.viewmodel.SettingLowPowerModeViewModel

class SettingLowPowerModeAutoSwitchStyleFragment : BaseDeviceDetailSettingVMFragment<SettingLowPowerModeViewModel, SettingThreeItemBinding>(false), SettingItemView.OnItemViewClickListener {

    override fun createViewModel(): SettingLowPowerModeViewModel {
        MethodTrace.enter(101604)
        val vm = provideViewModel()
        MethodTrace.exit(101604)
        return vm
    }

    fun provideViewModel(): SettingLowPowerModeViewModel {
        MethodTrace.enter(101593)
        // ViewModelProvider(this) scopes the view model to this fragment, so the same instance is
        // returned while the fragment's ViewModelStore lives, including across configuration
        // changes.
        val vm = ViewModelProvider(this).get(SettingLowPowerModeViewModel::class.java)
        MethodTrace.exit(101593)
        return vm
    }

    override fun initData() {
        MethodTrace.enter(101594)
        // No result is read here; the rows change only when the observer set up in startObserve
        // fires.
        viewModel.requestPowerModeInfos()
        viewModel.refreshPowerSettings()
        MethodTrace.exit(101594)
    }

    fun initTitleBar() {
        MethodTrace.enter(101599)
        titleBar.updateCenterText(getString(R.string.power_mode_auto))
        titleBar.updateDividerVisibility(View.VISIBLE)
        // Routes the title bar back arrow through onBackPressed, so both ways out take the same
        // path.
        titleBar.updateLeftImage(this::onTitleBackClicked)
        MethodTrace.exit(101599)
    }

    override fun initView() {
        MethodTrace.enter(101595)

        initTitleBar()

        (binding as SettingThreeItemBinding?)?.firstItem?.setOnItemViewClickListener(this)?.visibility = if (deviceForSetting.getLowPowerCapability()?.isSupportAutoSwitchStylePower() == true) View.VISIBLE else View.GONE
        (binding as SettingThreeItemBinding?)?.thirdItem?.setOnItemViewClickListener(this)?.visibility = if (deviceForSetting.getLowPowerCapability()?.isSupportAutoSwitchStyleTime() == true) View.VISIBLE else View.GONE

        (binding as SettingThreeItemBinding?)?.secondItem?.setOnItemViewClickListener(this)
        MethodTrace.exit(101595)
    }

    override fun onBackPressed(): Boolean {
        MethodTrace.enter(101596)
        // Marks the result before finishing the activity; returning true reports the back press as
        // consumed.
        setNeedRefreshResult()
        settingActivity.finish()
        MethodTrace.exit(101596)
        return true
    }

    private fun onTitleBackClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        MethodTrace.enter(101602)
        onBackPressed()
        MethodTrace.exit(101602)
    }

    override fun startObserve() {
        MethodTrace.enter(101597)
        super.startObserve()
        viewModel.getSettingPowerModeLive().observe(viewLifecycleOwner) {
            // The emitted value itself is not used; refreshRightIcons rereads the mode through
            // getSettingPowerMode.
            onModeChanged(it)
        }
        MethodTrace.exit(101597)
    }

    private fun onModeChanged(@Suppress("UNUSED_PARAMETER") mode: Int?) {
        MethodTrace.enter(101601)
        refreshRightIcons()
        MethodTrace.exit(101601)
    }

    override fun onItemViewClicked(view: SettingItemView?) {
        MethodTrace.enter(101598)

        // Mode 0 switches by battery level, mode 1 by time
        if (view == (binding as SettingThreeItemBinding?)?.firstItem) {
            viewModel.setPowerMode(0)
        } else if (view == (binding as SettingThreeItemBinding?)?.thirdItem) {
            // Example: after this call and the next emission, refreshRightIcons moves the check to
            // the third row and makes the second row visible.
            viewModel.setPowerMode(1)
        } else if (view == (binding as SettingThreeItemBinding?)?.secondItem) {
            // Opens the custom plan screen for this device, channel and setting category, passing
            // this fragment along with the activity.
            SettingRecordPlanCustomActivity.startForPlan(settingActivity, this, deviceForSetting.getDeviceID(),
                deviceChannelId, deviceSettingCategory, 1)
        }

        MethodTrace.exit(101598)
    }

    /**
     * Switch taps have no effect on this screen.
     */
    override fun onItemSwitchClicked(view: SettingItemView?) {
    }

    /**
     * Example: with mode 0, the first row gets the green check, the third row is passed 0 in its
     * place, and the second row is GONE. With mode 1, the checks swap and the second row shows.
     * Any other value passes 0 to both rows and hides the second row.
     */
    fun refreshRightIcons() {
        MethodTrace.enter(101600)
        (binding as SettingThreeItemBinding?)?.firstItem?.updateRightNextIv(
            if (viewModel.getSettingPowerMode() == 0) R.drawable.common_selection_green else 0
        )
        (binding as SettingThreeItemBinding?)?.thirdItem?.updateRightNextIv(
            if (viewModel.getSettingPowerMode() == 1) R.drawable.common_selection_green else 0
        )
        (binding as SettingThreeItemBinding?)?.secondItem?.visibility = if (viewModel.getSettingPowerMode() != 1) View.GONE else View.VISIBLE
        MethodTrace.exit(101600)
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): SettingThreeItemBinding {
        MethodTrace.enter(101603)
        val viewBinding = inflateBinding(inflater, container)
        MethodTrace.exit(101603)
        return viewBinding
    }

    fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) : SettingThreeItemBinding {
        MethodTrace.enter(101592)
        // Passing false leaves the inflated root unattached; the container only supplies layout
        // params.
        val viewBinding = SettingThreeItemBinding.inflate(inflater, container, false)
        MethodTrace.exit(101592)
        return viewBinding
    }

}
