/*
 * Base activity that shows a waking-up progress dialog and a wake-up failure dialog for a sleeping
 * device, driven by its view model. While resumed it is registered with TPNetworkContext as the
 * sleep handler, and onDeviceSleep passes the request on to the view model. Each countdown value
 * keeps the progress dialog up, and a value of zero or less swaps it for the failure dialog. A
 * wake-up status of 0 closes the dialog and calls reqData so subclasses can reload. Each dialog is
 * built once and paired with a flag so the same instance is not shown twice.
 */
package com.jaltatia.tpdevicesettingexportmodule.manager

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.uifoundation.dialog.TipsDialog
import app.async.DeviceSleepListener
import app.res.StringRes
import app.event.DeviceWakeUpExportViewModel
import app.event.DeviceWakeUpViewModel

abstract class DeviceWakeUpActivity<VM : DeviceWakeUpViewModel, VB : ViewBinding> :
    BaseVMActivity<VM, VB>(), DeviceSleepListener {

    /**
     * Cache behind wakeUpExportViewModel, filled on the first read of that property.
     */
    private var wakeUpViewModel: DeviceWakeUpExportViewModel? = null
    private var wakingUpDialog: TipsDialog? = null
    private var wakingUpErrorDialog: TipsDialog? = null
    /**
     * These flags track whether each dialog is on screen; the show methods check them and the
     * dismiss paths clear them.
     */
    private var isWakingUpDialogShow = false
    private var isWakingUpErrorShow = false
    /**
     * Set by the first onDeviceSleep and never cleared, so only that first call passes true to
     * reqWakeUp.
     */
    private var hasReqWakeUp = false

    private fun reqWakeUp(isWakeUp: Boolean) {
        viewModel.onWakeUpStateChanged(isWakeUp)
    }

    open fun dismissWakingUpDialog() {
        isWakingUpDialogShow = false
        wakingUpDialog?.dismiss()
        // Every path that closes the progress dialog also calls stopWakeUpTimer on the view model.
        viewModel.stopWakeUpTimer()
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // Each countdown value goes through onRemainTimeChanged; for example, 5 keeps the progress
        // dialog up, while 0 replaces it with the failure dialog.
        viewModel.countdown.observe(this) {
            onRemainTimeChanged(it)
        }
        viewModel.wakeUpStatus.observe(this) {
            onDeviceWakeUpResult(it)
        }
    }

    open fun showWakingUpDialog(remainTime: Int) {
        if (wakingUpDialog == null) {
            wakingUpDialog = TipsDialog.newInstance(
                getString(StringRes.device_waking_up),
                null,
                true,
                false
            ).also {
                it.addButton(2, getString(StringRes.common_cancel))
                it.setOnClickListener { clickedId, tipsDialog ->
                    onWakingUpDialogClick(clickedId, tipsDialog)
                }
            }
        }
        // Repeated countdown ticks reach this point, and the flag lets only the first of them show
        // the dialog.
        if (!isWakingUpDialogShow) {
            wakingUpDialog?.show(supportFragmentManager, WAKEUP_TAG)
            isWakingUpDialogShow = true
        }
    }

    open fun showWakingUpErrorDialog() {
        if (wakingUpErrorDialog == null) {
            wakingUpErrorDialog = TipsDialog.newInstance(
                getString(StringRes.device_wake_up_device_failed),
                null,
                true,
                false
            ).also {
                it.addButton(1, getString(StringRes.common_back))
                it.addButton(2, getString(StringRes.common_retry))
                it.setOnClickListener { clickedId, tipsDialog ->
                    onWakingUpErrorDialogClick(clickedId, tipsDialog)
                }
            }
        }
        if (!isWakingUpErrorShow) {
            wakingUpErrorDialog?.show(supportFragmentManager, WAKEUP_ERROR_TAG)
            isWakingUpErrorShow = true
        }
    }

    open fun reqData() {

    }

    /** The screens read their intent in [initData2]. */
    override fun initData(savedInstanceState: Bundle?) = initData2(savedInstanceState)

    open fun initData2(savedInstanceState: Bundle?) {}

    private fun onRemainTimeChanged(remainTime: Int) {
        // Zero or negative remaining time counts as a timeout.
        if (remainTime <= 0) {
            dismissWakingUpDialog()
            showWakingUpErrorDialog()
        } else {
            showWakingUpDialog(remainTime)
        }
    }

    open fun onDeviceWakeUpResult(wakeUpStatus: Int?) {
        dismissWakingUpDialog()
        // Any value but 0 counts as a failure, null included: null != 0 is true, so the failure
        // dialog appears.
        if (wakeUpStatus != 0) {
            showWakingUpErrorDialog()
        } else {
            reqData()
        }
    }

    private fun onWakingUpDialogClick(clickedId: Int, itDialog: TipsDialog) {
        when (clickedId) {
            2 -> {
                dismissWakingUpDialog()
                isWakingUpDialogShow = false
                finish()
            }
        }
    }

    private fun onWakingUpErrorDialogClick(clickedId: Int, itDialog: TipsDialog) {
        itDialog.dismiss()
        // Clearing the flag lets a later failure show this same dialog again.
        isWakingUpErrorShow = false
        // Retry passes false, the same value that every onDeviceSleep after the first sends.
        when (clickedId) {
            //retry
            2 -> reqWakeUp(false)
            //cancel
            1 -> finish()
        }
    }


    //region DeviceSleepListener
    override fun onDeviceSleep() {
        // The first sleep notice sends true and later ones send false; for example, two calls in a
        // row send true, then false.
        reqWakeUp(!hasReqWakeUp)
        if (!hasReqWakeUp) {
            hasReqWakeUp = true
        }
    }

    override fun onResume() {
        super.onResume()
        // The handler is registered in onResume and removed in onPause, so it is held only while
        // this activity is resumed.
        TPNetworkContext.setDeviceSleepHandler(this)
    }

    override fun onPause() {
        super.onPause()
        TPNetworkContext.removeDeviceSleepHandler(this)
    }
    //endregion

    val wakeUpExportViewModel: DeviceWakeUpExportViewModel
        get() {
            // The model is obtained from an activity-scoped ViewModelProvider on first use and
            // cached, so later reads skip the provider.
            var model = wakeUpViewModel
            if (model == null) {
                model = ViewModelProvider(this).get(DeviceWakeUpExportViewModel::class.java)
                wakeUpViewModel = model
            }
            return model
        }

    companion object {

        private const val WAKEUP_TAG = "tag_wakeUp"
        private const val WAKEUP_ERROR_TAG = "tag_wakeUp_err"
    }
}
