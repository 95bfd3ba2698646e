/*
 * Lets the user set one deposited device's duration in whole hours on a wheel picker, starting
 * from the bean passed to start. When started in batch mode, confirming writes the new duration
 * into the bean and returns it with result code 1 for the caller to store. Otherwise, confirming
 * asks the view model to update the device, and a true update-success value opens
 * DeviceSettingActivity with refresh. initTitleBar chooses the title bar buttons from the batch
 * flag that initData reads, so initData has to run before initView.
 */
package com.jaltatia.ipc.ui.deposit

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.DepositDeviceBean
import com.jaltatia.ipc.common.BaseVMActivity
import com.jaltatia.ipc.common.TitleBar
import com.jaltatia.ipc.common.WheelPicker
import com.jaltatia.ipc.ui.deposit.viewmodel.DepositSettingViewModel
import com.jaltatia.ipc.ui.deviceSetting.DeviceSettingActivity

class DepositSetDurationActivity : BaseVMActivity<DepositSettingViewModel>(false) {

    private lateinit var mDepositDeviceBean: DepositDeviceBean

    /**
     * Defaults to true, and that value is also used when the intent carries no batch extra.
     */
    private var mIsBatchDeposit = true

    override fun initVM(): DepositSettingViewModel {
        return ViewModelProvider(this).get(DepositSettingViewModel::class.java)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_deposit_set_duration
    }

    override fun initData() {
        mDepositDeviceBean = intent.getParcelableExtra("deposit_device_bean")
        mIsBatchDeposit = intent.getBooleanExtra("deposit_is_batch", true)

    }

    override fun initView() {
        initTitleBar()
        // durationTime is in milliseconds, so a value of 10800000 is 3 hours and selects wheel
        // position 2.
        val wheelPicker = findViewById<WheelPicker>(R.id.deposit_wheel_picker)
        // Each wheel position is one hour, the first position being one hour
        wheelPicker.setSelectedItemPosition((mDepositDeviceBean.durationTime / 3600000L - 1L).toInt())
    }

    override fun startObserve() {
        super.startObserve()
        viewModel.getUpdateSuccess().observe(this, Observer { success ->
            if (success) {
                // This fires only in non-batch mode, where updateDepositDevice is called.
                DeviceSettingActivity.startWithRefresh(this, true)
            }
        })
    }


    private fun initTitleBar() {
        findViewById<TitleBar>(R.id.deposit_titlebar).setCenterText(getString(R.string.deposit_set_duration))
        if (mIsBatchDeposit) {
            // Batch mode swaps the back icon for a cancel text button and saves nothing here,
            // handing the result back to the caller instead.
            findViewById<TitleBar>(R.id.deposit_titlebar)
                .setLeftBackIcon(0, null)
                .setLeftTextClick(getString(R.string.common_cancel), View.OnClickListener {
                    finish()
                })
                .setRightTextWithClick(getString(R.string.common_confirm), resources.getColor(R.color.theme_highlight_on_bright_bg), View.OnClickListener {
                    // This reverses the mapping in initView: position 2 gives (2 + 1) * 3600000 =
                    // 10800000 ms, which is three hours.
                    mDepositDeviceBean.durationTime = (findViewById<WheelPicker>(R.id.deposit_wheel_picker).currentItemPosition + 1) * 3600000L
                    val intent = Intent()
                    intent.putExtra("deposit_device_bean", mDepositDeviceBean)
                    // Result code 1 is the value that DepositSelectDeviceActivity checks before
                    // replacing its item.
                    setResult(1, intent)
                    finish()
                })
        } else {
            findViewById<TitleBar>(R.id.deposit_titlebar).setLeftBackIconClick(View.OnClickListener { finish() })
                .setRightTextButton(getString(R.string.common_confirm), resources.getColor(R.color.white), View.OnClickListener {
                    mDepositDeviceBean.durationTime = (findViewById<WheelPicker>(R.id.deposit_wheel_picker).currentItemPosition + 1) * 3600000L
                    // Non-batch mode saves directly through the view model, and startObserve
                    // reacts when it reports success.
                    viewModel.updateDepositDevice(mDepositDeviceBean)
                })
        }

    }

    companion object {
        fun start(activity: Activity, depositDeviceBean: DepositDeviceBean, batch: Boolean) {
            val intent = Intent(activity, DepositSetDurationActivity::class.java)
            intent.putExtra("deposit_device_bean", depositDeviceBean)
            intent.putExtra("deposit_is_batch", batch)
            // DepositSelectDeviceActivity's onActivityResult does not check request code 2702 and
            // matches on the result code only.
            activity.startActivityForResult(intent, 2702)
        }
    }
}
