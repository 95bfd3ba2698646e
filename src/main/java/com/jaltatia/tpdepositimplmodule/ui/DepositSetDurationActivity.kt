/*
 * Lets the user pick a deposit duration in whole hours on a wheel picker. It then either returns
 * the updated bean to the caller or submits it through DepositSettingViewModel. start() puts the
 * bean, the batch flag and the NVR-detect flag into an intent. initData reads them back, and
 * initViews turns the stored milliseconds into a wheel position. Confirm turns the wheel position
 * back into milliseconds. In batch mode the bean goes back with result code 1; otherwise
 * reqCreateDeposit runs, and observeViewModel handles the createSucceeded outcome.
 */
package com.jaltatia.tpdepositimplmodule.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tpdatastatistics.DataRecordUtils
import com.jaltatia.tpdevicesettingexportmodule.service.DeviceSettingService
import com.jaltatia.tplibcomm.bean.DepositDeviceBean
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import app.binding2.WheelPickerBinding
import app.res.ColorRes
import app.res.attr.FilterLabelFormatter
import app.res.attr.StringResources
import app.devicehelper.AppRecoveryUtils
import tracelog.MethodTrace
import deposit.viewmodel.DepositSettingViewModel

/**
 * Deposit service duration setting
 */
class DepositSetDurationActivity : BaseVMActivity<DepositSettingViewModel, WheelPickerBinding>(false) {

    /**
     * Set in onCreate and read again in onDestroy, so AppRecoveryUtils learns whether normal setup
     * was skipped.
     */
    private var isRedirected = false

    /**
     * Chooses the title bar mode: true returns the bean with Cancel/Confirm, false submits a
     * create request.
     */
    private var isBatch = true
    private var depositDeviceBean : DepositDeviceBean? = null

    override fun initData(savedInstanceState: Bundle?) {
        // A missing extra falls back to a new bean built from an empty string, so the later
        // null-safe calls normally find a bean.
        depositDeviceBean = intent.getParcelableExtra(PARAM_DEPOSIT_DEVICE) ?: DepositDeviceBean("")
        isBatch = intent.getBooleanExtra(PARAM_IS_BATCH, true)
    }

    override fun createBinding(): WheelPickerBinding {
        return WheelPickerBinding.inflate(layoutInflater)
    }

    override fun createViewModel(): DepositSettingViewModel {
        return ViewModelProvider(this)[DepositSettingViewModel::class.java]
    }

    override fun initViews(savedInstanceState: Bundle?) {
        initTitleBar()

        // Example: durationTime 7200000 gives 7200000 / 3600000 = 2, minus 1, which is wheel
        // position 1.
        depositDeviceBean?.let { bean ->
            binding.wheelPicker.apply {

                // one wheel item per hour, starting at one hour
                setSelectedItemPosition((bean.durationTime / 3600000 - 1).toInt())

                setIndicator(true)
                setIndicatorColor(ContextCompat.getColor(this@DepositSetDurationActivity, ColorRes.wheelIndicator))
                setIndicatorSize(TPScreenUtils.dp2px(1, this@DepositSetDurationActivity))
            }
        }

    }

    override fun observeViewModel() {
        super.observeViewModel()

        // Only a true value triggers navigation and tracking; a false value does nothing here.
        viewModel.createSucceeded.observe(this) {
            if (it) {
                if (intent.getBooleanExtra(PARAM_FROM_NVR_DETECT,false)) {
                    // Result code 1 is the value DepositSetPermissionActivity.onActivityResult
                    // checks, so that screen closes too.
                    setResult(1, null)
                    finish()
                } else {
                    (ARouter.getInstance().build("/DeviceSetting/DeviceSettingService").navigation() as DeviceSettingService).setActivityFlag(
                        this@DepositSetDurationActivity,true)
                }
                val map = HashMap<String,String>()
                depositDeviceBean?.let {
                    map["permission"] = FilterLabelFormatter.formatQuotedLabels(it.permission)
                    // Reported in whole hours, e.g. 10800000 ms becomes "3".
                    map["duration"] = (it.durationTime / 3600000).toString()
                }
                DataRecordUtils.trackEventOnActivity(getString(StringResources.startEntrustConfigEvent), this@DepositSetDurationActivity, map)
                DataRecordUtils.trackEventOnActivity(getString(StringResources.startEntrustSuccessEvent), this@DepositSetDurationActivity, HashMap())
            }
        }

    }

    private fun initTitleBar() {
        binding.titleBar.updateCenterText(getString(StringResources.depositSetDurationTitle))
        if (isBatch) {
            binding.titleBar.updateLeftImage(0,null)
                .updateLeftText(getString(StringResources.cancel)) { finish() }
                .updateRightText(getString(StringResources.confirm), ContextCompat.getColor(this,ColorRes.titleBarRightText)) {
                    // Inverse of the mapping in initViews: position 2 gives (2 + 1) * 3600000 =
                    // 10800000 ms, three hours.
                    depositDeviceBean?.durationTime = (binding.wheelPicker.currentItemPosition + 1) * 3600000L
                    setResult(1, Intent().apply {
                        putExtra(PARAM_DEPOSIT_DEVICE, depositDeviceBean)
                    })
                    finish()
            }
        } else {
            binding.titleBar.updateLeftImage { finish() }
                .updateRightTextWithBg(getString(StringResources.confirm), ContextCompat.getColor(this,ColorRes.titleBarRightTextWithBg)){
                    depositDeviceBean?.durationTime = (binding.wheelPicker.currentItemPosition + 1) * 3600000L
                    // Non-batch confirm does not finish the screen; closing depends on the
                    // createSucceeded observer.
                    depositDeviceBean?.apply {  viewModel.reqCreateDeposit(this) }
                }
        }
    }

    companion object {
        private const val PARAM_DEPOSIT_DEVICE = "deposit_device_bean"
        private const val PARAM_FROM_NVR_DETECT = "deposit_from_nvr_detect"
        private const val PARAM_IS_BATCH = "deposit_is_batch"

        fun start(activity: Activity, depositDeviceBean: DepositDeviceBean, isBatch: Boolean, fromNvrDetect: Boolean = false) {
            Intent(activity,DepositSetDurationActivity::class.java).apply {
                putExtra(PARAM_DEPOSIT_DEVICE, depositDeviceBean)
                putExtra(PARAM_IS_BATCH, isBatch)
                putExtra(PARAM_FROM_NVR_DETECT, fromNvrDetect)
            }.also {
                // Request code 2702 comes back to the caller's onActivityResult;
                // DepositSetPermissionActivity acts on the result code only.
                activity.startActivityForResult(it, 2702)
            }
        }
    }

	override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(21366)
        // When the helper returns true, super.onCreate is never called, so none of the base-class
        // setup runs.
        isRedirected = AppRecoveryUtils.recoverAndFinish(this)
        // skip the normal setup when the helper reports a redirect
        if (isRedirected) {
            MethodTrace.exit(21366)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(21366)
    }

    override fun onDestroy() {
        MethodTrace.enter(21372)
        // skip super.onDestroy() when the helper handles it
        if (AppRecoveryUtils.restoreActivity(this, isRedirected)) {
            MethodTrace.exit(21372)
            return
        }
        super.onDestroy()
        MethodTrace.exit(21372)
    }
}
