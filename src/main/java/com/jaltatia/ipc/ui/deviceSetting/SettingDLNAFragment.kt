/*
 * Shows a single DLNA on/off switch for one device and sends changes through SettingDLNAViewModel.
 * On view creation the ViewModel is fetched, given the device, channel and list-type values, and
 * asked for the current status; then the switch is wired and the UI-state and status streams are
 * observed. Turning the switch on first asks for confirmation in a dialog, while turning it off
 * sends the request at once. mSwitchStatus mirrors the switch and is changed by taps, by
 * cancelling the dialog and by every status emission.
 */
package com.jaltatia.ipc.ui.deviceSetting

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.foundation.ui.dialog.TipsDialog
import com.jaltatia.ipc.R
import com.jaltatia.ipc.common.BaseVMFragment
import com.jaltatia.ipc.common.BaseViewModel
import com.jaltatia.ipc.ui.deviceSetting.viewmodel.SettingDLNAViewModel

class SettingDLNAFragment : BaseModifyDeviceSettingInfoFragment(), SettingItemView.onItemViewClickListener {

    /**
     * Assigned in onViewCreated before initData, initView and startObserve run, so all three can
     * use it.
     */
    private lateinit var mViewModel: SettingDLNAViewModel

    /**
     * Flipped on each tap, reset to false when the dialog is cancelled, and overwritten whenever
     * the status stream emits.
     */
    private var mSwitchStatus = false

    override fun getFragmentLayoutResId(): Int =
        R.layout.fragment_dlna

    private fun initTitleBar() {
        titleBar.setTitleText(getString(R.string.setting_dlna_main_title))
        // The back arrow closes the hosting activity rather than popping this fragment.
        titleBar.setLeftImage(R.drawable.titlebar_back_light, View.OnClickListener { mModifyActivity.finish() })
    }

    fun showDLNADialog() {
        // Button ids 1 (cancel) and 2 (open) are the values checked in the click listener below.
        TipsDialog.newInstance(
            getString(R.string.setting_dialog_dlna_content),
            "",
            false, false
        )
            .addButton(
                1,
                getString(R.string.common_cancel)
            )
            .addButtonWithColor(
                2,
                getString(R.string.common_open), R.color.text_blue_dark
            )
            .setOnClickListener(TipsDialog.OnTipsDialogClickListener { buttonId, dialog ->
                dialog.dismiss()
                // Only button 2 (open) sends the enable request; cancelling sends nothing and
                // restores the local flag and the switch to off.
                if (buttonId == 2) {
                    mViewModel.setDLNAEnabled(true)
                } else {
                    mSwitchStatus = false
                    requireView().findViewById<SettingItemView>(R.id.setting_dlna_switch_item).updateSwitchStatus(false)
                }
            }).show(childFragmentManager, BaseVMFragment.TAG)
    }

    private fun startObserve() {
        // Each field of a UiState is handled on its own, so one emission can show loading text,
        // dismiss loading and show a toast together.
        mViewModel.getUiState().observe(viewLifecycleOwner, Observer<BaseViewModel.UiState> { uiState ->
            uiState.getLoadingText()?.let {
                showLoading(it)
            }
            if (uiState.isDismissLoading())
                dismissLoading()

            uiState.getToastText()?.let {
                showToast(it)
            }
        })
        //查询修改DLNA状态
        mViewModel.getDLNAStatus().observe(viewLifecycleOwner, Observer {
            // For example, an emission of true sets the flag, turns the switch on and shows the
            // tip text; false hides the tip with GONE.
            mSwitchStatus = it
            requireView().findViewById<SettingItemView>(R.id.setting_dlna_switch_item).updateSwitchStatus(it)
            if (mSwitchStatus) {
                requireView().findViewById<TextView>(R.id.setting_dlna_tip_tv).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.setting_dlna_tip_tv).visibility = View.GONE
            }
        })
    }

    override fun onItemSwitchClicked(itemView: SettingItemView?) {
        // The tapped view is compared with the switch found in this layout, so taps from any other
        // item are ignored.
        if (itemView == requireView().findViewById<SettingItemView>(R.id.setting_dlna_switch_item)) {
            // The flag is flipped before acting: if it becomes true the confirmation dialog opens,
            // and if it becomes false disabling is requested without confirmation.
            this.mSwitchStatus = !mSwitchStatus
            if (mSwitchStatus)
                showDLNADialog()
            else
                mViewModel.setDLNAEnabled(false)
        }
    }

    override fun onItemViewClicked(itemView: SettingItemView?) {
    }

    private fun initData() {
        mViewModel.setDeviceId(mModifyActivity.getDeviceId())
        mViewModel.setChannelId(mModifyActivity.initSwipeRefresh())
        mViewModel.setListType(mModifyActivity.getListType())
        // The result arrives through getDLNAStatus, which startObserve subscribes to after this
        // call.
        mViewModel.queryDLNAStatus()
    }

    private fun initView() {
        initTitleBar()

        // mSwitchStatus is still false here because no status has been observed yet, so the switch
        // starts in the off style.
        requireView().findViewById<SettingItemView>(R.id.setting_dlna_switch_item)
            .setOnItemViewClickListener(this)
            .setSwitchStyle(mSwitchStatus)
            .setSwitchEnable(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before initData, which immediately calls into the ViewModel.
        mViewModel = ViewModelProvider(this).get(SettingDLNAViewModel::class.java)
        initData()
        initView()
        startObserve()
    }
}
