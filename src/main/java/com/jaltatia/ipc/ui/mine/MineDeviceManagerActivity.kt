/*
 * A settings screen that lists device-management entries and sends each tap to the matching screen
 * or action. initView sets the title bar, hides the deposit row when the view model reports
 * deposit disabled, and makes the activity the click listener for four rows. onClick finds which
 * row was tapped and either launches another screen or asks the view model to reset the password.
 * The companion start opens this screen from a fragment.
 */
package com.jaltatia.ipc.ui.mine

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.ipc.R
import com.jaltatia.ipc.common.BaseVMActivity
import com.jaltatia.ipc.common.TitleBar
import com.jaltatia.ipc.ui.deposit.DepositMainActivity
import com.jaltatia.ipc.ui.mine.viewmodel.MineDeviceManagerViewModel
import com.jaltatia.ipc.ui.wifidirect.WiFiDirectDeviceListActivity
import shared.lib.utils.ViewUtils

class MineDeviceManagerActivity :
    BaseVMActivity<MineDeviceManagerViewModel>(false) {

    override fun getLayoutResId(): Int {
        return R.layout.activity_mine_device_manager
    }

    override fun initData() {
    }

    override fun initView() {
        findViewById<TitleBar>(R.id.device_manager_titlebar)
            .setCenterText(getString(R.string.mine_menu_device_setting))
            .setLeftBackIconClick { finish() }
        // The deposit row and its divider are hidden together, so no stray divider is left when
        // deposit is off.
        if (!viewModel.isDepositEnabled) {
            ViewUtils.setVisibility(
                View.GONE,
                findViewById(R.id.device_manager_deposit_layout),
                findViewById(R.id.device_manager_deposit_divider)
            )
        }
        // The activity is the listener for all four rows, so every tap on them goes through
        // onClick below.
        ViewUtils.setOnClickListener(
            this,
            findViewById(R.id.device_manager_lan_layout),
            findViewById(R.id.device_manager_wifidirect_layout),
            findViewById(R.id.device_manager_deposit_layout),
            findViewById(R.id.device_manager_reset_password_layout)
        )
    }

    override fun initVM(): MineDeviceManagerViewModel {
        // A provider scoped to this activity returns the same view model instance across
        // configuration changes.
        return ViewModelProvider(this).get(MineDeviceManagerViewModel::class.java)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        // Each branch compares the tapped view with a fresh lookup of a row. A view not in the
        // list gets no handling beyond super.onClick.
        when (v) {
            findViewById<LinearLayout>(R.id.device_manager_lan_layout) -> {
                MineLocalDeviceActivity.launch(this)
            }
            findViewById<LinearLayout>(R.id.device_manager_wifidirect_layout) -> {
                WiFiDirectDeviceListActivity.launch(this)
            }
            findViewById<LinearLayout>(R.id.device_manager_deposit_layout) -> {
                DepositMainActivity.navigator.navigate(this)
            }
            findViewById<LinearLayout>(R.id.device_manager_reset_password_layout) -> {
                viewModel.resetPassword(this)
            }
        }
    }

    companion object {
        @JvmStatic
        fun start(fragment: Fragment) {
            // Launches through the fragment, so the fragment's startActivity is used and the host
            // activity is the intent's context.
            fragment.startActivity(Intent(fragment.activity, MineDeviceManagerActivity::class.java))
        }
    }
}
