/*
 * Shows a device's bluetooth setting and lets the user turn it on or off through a view model. On
 * view creation it builds the view model, passes it ids and the list type from the host activity,
 * loads data, wires the switch row and then observes four streams. Bluetooth info sets the switch
 * and its subtitle, connect info reports a successful connection, and switch results confirm or
 * roll back a toggle. mSwitchStatus is shared by the click handler and these observers, so it has
 * to stay in step with what the device reports.
 */
package com.jaltatia.ipc.ui.deviceSetting

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.ipc.R
import com.jaltatia.ipc.ui.deviceSetting.viewmodel.SettingBlueToothViewModel
import app.res.ViewIds

class SettingBlueToothFragment : BaseModifyDeviceSettingInfoFragment(), SettingItemView.onItemViewClickListener {

    private lateinit var mViewModel: SettingBlueToothViewModel
    /**
     * Starts false, is replaced by each bluetooth info emission, and is flipped by switch clicks.
     */
    private var mSwitchStatus: Boolean = false

    override fun getFragmentLayoutResId(): Int {
        return R.layout.fragment_blue_tooth
    }

    // While bluetooth is on only the status is refreshed, otherwise the settings are loaded again
    override fun onSwipeLayoutRefresh() {
        super.onSwipeLayoutRefresh()
        if (mSwitchStatus) {
            mViewModel.refresh()
        } else {
            mViewModel.loadData()
        }
    }

    override fun onMyResume() {
        super.onMyResume()
        // Runs on every resume, in addition to the loadData call made during onViewCreated.
        mViewModel.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to this fragment, so the same view model instance is returned across
        // configuration changes.
        mViewModel = ViewModelProvider(this).get(SettingBlueToothViewModel::class.java)

        // Order matters: the ids must be set before loadData, and initView reads mSwitchStatus
        // while it is still false.
        initData()
        initView()
        startObserve()
    }

    private fun initData() {
        mViewModel.setDeviceId(mModifyActivity.getDeviceId())
        mViewModel.setChannelId(mModifyActivity.initSwipeRefresh())
        mViewModel.setListType(mModifyActivity.getListType())
        mViewModel.loadData()
    }

    private fun initView() {
        initTitleBar()
        requireView().findViewById<SettingItemView>(ViewIds.setting_blue_tooth_switch_item).setItemClickListener(this)
            .setTitleSwitchChecked(mSwitchStatus)
    }

    private fun startObserve() {
        // One state can trigger all three: showing loading, dismissing it and showing a toast.
        mViewModel.getUiState().observe(viewLifecycleOwner, Observer { uiState ->
            uiState.loadingText?.let { loadingText -> showLoading(loadingText) }
            if (uiState.dismissLoading) {
                dismissLoading()
            }
            uiState.toastText?.let { toastText -> showToast(toastText) }

        })

        mViewModel.getBlueToothInfo().observe(viewLifecycleOwner, Observer {
            // Set without animation because this mirrors the stored device state, not a user
            // toggle.
            initViewBlueSwitch(it.enable, it.name)
            // Stored so that the next click flips from the state the device reported.
            mSwitchStatus = it.enable
            if (!it.enable) {
                requireView().findViewById<TextView>(ViewIds.setting_blue_tooth_tip_tv).visibility = View.GONE
                return@Observer
            }

            requireView().findViewById<TextView>(ViewIds.setting_blue_tooth_tip_tv).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.setting_blue_tooth_tip_tv).text = getString(R.string.setting_blue_tooth_wait_connect_tip)
        })

        mViewModel.getConnectInfo().observe(viewLifecycleOwner, Observer {
            // Any status other than 1 leaves the tip as it is.
            if (it.status != 1) {
                return@Observer
            }

            requireView().findViewById<TextView>(ViewIds.setting_blue_tooth_tip_tv).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.setting_blue_tooth_tip_tv).text = getString(R.string.setting_blue_tooth_connect_success_tip, it.name)
        })

        // Only a successful switch request updates the switch and the tip
        mViewModel.getSwitchStatus().observe(viewLifecycleOwner, Observer {
            if (!it) {
                mSwitchStatus = !mSwitchStatus
                return@Observer
            }

            // On success, mSwitchStatus already holds the requested value. For example, if it was
            // false, a click set it to true, and success now animates the switch on and shows the
            // waiting tip.
            requireView().findViewById<SettingItemView>(ViewIds.setting_blue_tooth_switch_item).setSwitchCheckedAnimated(mSwitchStatus)
            if (mSwitchStatus) {
                requireView().findViewById<TextView>(ViewIds.setting_blue_tooth_tip_tv).visibility = View.VISIBLE
                requireView().findViewById<TextView>(ViewIds.setting_blue_tooth_tip_tv).text = getString(R.string.setting_blue_tooth_wait_connect_tip)
            } else {
                requireView().findViewById<TextView>(ViewIds.setting_blue_tooth_tip_tv).visibility = View.GONE
            }
        })
    }

    private fun initTitleBar() {
        titleBar.setTitle(getString(R.string.setting_blue_tooth_fragment_title))
        titleBar.setLeftButton(R.drawable.titlebar_back_light, object : View.OnClickListener {
            override fun onClick(view: View) {
                // The back button closes the whole host activity, not only this fragment.
                mModifyActivity.finish()
            }
        })
    }

    private fun initViewBlueSwitch(switchStatus: Boolean, blueName: String) {
        // The subtitle is built from the reported bluetooth name, and the bottom text is always
        // made visible.
        requireView().findViewById<SettingItemView>(ViewIds.setting_blue_tooth_switch_item).setBottomTextVisible(true).setBottomText(getString(R.string.setting_blue_tooth_mode_sub_title, blueName)).setSwitchChecked(switchStatus)
    }

    /**
     * Clicks on the row outside its switch are ignored.
     */
    override fun onItemViewClicked(view: SettingItemView) {
    }

    override fun onItemSwitchClicked(switchView: SettingItemView) {
        // Compares against the switch row itself, so switch clicks from any other item view are
        // ignored.
        if (switchView != requireView().findViewById<SettingItemView>(ViewIds.setting_blue_tooth_switch_item)) {
            return
        }

        // The flag is flipped before the request is answered, so it holds the requested state; the
        // switch view is only animated to it once getSwitchStatus reports success. A failed
        // request flips the flag back so it matches the view again.
        mSwitchStatus = !mSwitchStatus
        mViewModel.setSwitchStatus(mSwitchStatus)
    }
}
