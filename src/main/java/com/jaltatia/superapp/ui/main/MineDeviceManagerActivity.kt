/*
 * Presents a device-management menu whose rows open device add, device list, deposit, other-device
 * add and a navigation entry. setupViews sets the title and back action, hides the deposit row and
 * its divider when the view model reports deposit disabled, and registers this activity as click
 * handler for five rows. Most rows launch their target directly from onClick. The entry row
 * instead asks the view model for a decision, and observeViewModel reacts to each emitted
 * DeviceManagerNavigation by opening the enabled page, the disabled page or the add page. The view
 * model comes from ViewModelProvider, so it is scoped to this activity.
 */
package com.jaltatia.superapp.ui.main

import aa.AppManager
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.devmanager.ui.DeviceListServiceImp
import com.jaltatia.ipc.R
import com.jaltatia.tpdepositimplmodule.ui.DepositMainActivity
import com.jaltatia.tpdeviceaddimplmodule.StartDeviceAddActivityImpl
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.tplibcomm.ui.view.TitleBar
import fa.ActivityHelper
import ia.DeviceManagerNavigation
import ia.MineDeviceManagerViewModel
import l9.CountDownViewUtil
import w9.MineToolRegisterViewIds

@Route(path = "/ModuleMine/MineDeviceManagerActivity")
class MineDeviceManagerActivity : BaseVMActivity<MineDeviceManagerViewModel>(false) {

    companion object {

        fun start(activity: Activity) {
            val intent = Intent(activity, MineDeviceManagerActivity::class.java)
            // Together these flags reuse an existing instance in the task and drop any activities
            // above it, instead of stacking a second copy.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            activity.startActivity(intent)
        }

        @JvmStatic
        fun startFromFragment(fragment: Fragment) {
            fragment.startActivity(
                Intent(
                    fragment.activity,
                    MineDeviceManagerActivity::class.java
                )
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mine_device_manager
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        findViewById<TitleBar>(MineToolRegisterViewIds.device_manager_title_bar).setTitle(getString(R.string.mine_menu_device_setting))
            .setBackClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }
            })
        // The deposit row and its divider line are hidden together, so no stray divider stays
        // visible.
        if (!getViewModel().isDepositEnabled()) {
            CountDownViewUtil.setVisibility(View.GONE,
                findViewById<LinearLayout>(MineToolRegisterViewIds.device_manager_deposit_layout),
                findViewById(MineToolRegisterViewIds.device_manager_deposit_line)
            )
        }
        CountDownViewUtil.setOnClickListeners(
            this,
            findViewById(MineToolRegisterViewIds.device_manager_add_layout),
            findViewById(MineToolRegisterViewIds.device_manager_list_layout),
            findViewById(MineToolRegisterViewIds.device_manager_deposit_layout),
            findViewById(MineToolRegisterViewIds.device_manager_entry_layout),
            findViewById(MineToolRegisterViewIds.device_manager_other_add_layout)
        )
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {

    }

    override fun observeViewModel() {
        super.observeViewModel()
        // The three flags are checked independently rather than with else, so one event can start
        // more than one page if several flags are true.
        getViewModel().getNavigationEvent().observe(this, object : Observer<DeviceManagerNavigation> {
            override fun onChanged(t: DeviceManagerNavigation) {
                if (t.shouldStartEnabled()) {
                    ActivityHelper.startPage(this@MineDeviceManagerActivity, true)
                }
                if (t.shouldStartDisabled()) {
                    ActivityHelper.startPage(this@MineDeviceManagerActivity, false)
                }
                if (t.shouldStartAdd()) {
                    // The add source is read from AppManager each time the event fires and passed
                    // to the add page.
                    val addSource = AppManager.getDeviceAddSource()
                    ActivityHelper.startAddPage(this@MineDeviceManagerActivity, addSource)
                }
            }
        })
    }

    /**
     * ViewModelProvider returns the same instance for this activity across configuration changes,
     * so observers stay attached to one navigation source.
     */
    override fun createViewModel(): MineDeviceManagerViewModel {
        return ViewModelProvider(this).get(MineDeviceManagerViewModel::class.java)
    }

    override fun onClick(v: View) {
        // The base class handles the click first, and then the branches below compare the view by
        // identity.
        super.onClick(v)
        when (v) {
            findViewById<View>(MineToolRegisterViewIds.device_manager_add_layout) -> {
                // 添加设备
                StartDeviceAddActivityImpl.instance.startDeviceAdd(this)
            }
            findViewById<View>(MineToolRegisterViewIds.device_manager_list_layout) -> {
                // 设备列表
                DeviceListServiceImp.instance.startDeviceList(this)
            }
            findViewById<View>(MineToolRegisterViewIds.device_manager_deposit_layout) -> {
                DepositMainActivity.start(this)
            }
            findViewById<View>(MineToolRegisterViewIds.device_manager_entry_layout) -> {
                // This does not navigate directly. The result arrives through the navigation event
                // observed in observeViewModel.
                getViewModel().requestNavigation()
            }
            findViewById<View>(MineToolRegisterViewIds.device_manager_other_add_layout) -> {
                StartDeviceAddActivityImpl.instance.startOtherDeviceAdd(this)
            }
            else -> {
                // do noting
            }
        }
    }
}
