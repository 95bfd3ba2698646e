/*
 * Fragment version of the wake-up base. It shows the same waking-up and failure dialogs, driven by
 * the view model's countdown and wakeUpStatus, and registers as TPNetworkContext's sleep handler
 * while resumed. Observers are bound to viewLifecycleOwner, so they follow the fragment's view
 * rather than the fragment itself. The cancel and back buttons finish the host activity, not just
 * the fragment. Subclasses override reqData to reload once the wake-up status is 0.
 */
package com.jaltatia.tpdevicesettingexportmodule.manager

import androidx.viewbinding.ViewBinding
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.uifoundation.dialog.TipsDialog
import app.async.DeviceSleepListener
import app.res.StringRes
import app.event.DeviceWakeUpViewModel

abstract class DeviceWakeUpFragment<VM : DeviceWakeUpViewModel, VB : ViewBinding> :
    BaseVMFragment<VM, VB>(), DeviceSleepListener {

    /**
     * Set on the first onDeviceSleep and never reset, so only that call passes true to reqWakeUp.
     */
    private var hasReqWakeUp = false
    private var isWakingUpDialogShow = false
    private var isWakingUpErrorShow = false
    private var wakingUpDialog: TipsDialog? = null
    private var wakingUpErrorDialog: TipsDialog? = null

    private fun reqWakeUp(isWakeUp: Boolean) {
        viewModel.onWakeUpStateChanged(isWakeUp)
    }

    open fun dismissWakingUpDialog() {
        isWakingUpDialogShow = false
        wakingUpDialog?.dismiss()
        // Every close of the progress dialog also calls stopWakeUpTimer on the view model.
        viewModel.stopWakeUpTimer()
    }

    override fun startObserve() {
        super.startObserve()
        viewModel.countdown.observe(viewLifecycleOwner) { remainTime ->
            if (remainTime <= 0) {
                dismissWakingUpDialog()
                showWakingUpErrorDialog()
            } else {
                showWakingUpDialog(remainTime)
            }
        }
        viewModel.wakeUpStatus.observe(viewLifecycleOwner) { wakeUpStatus ->
            dismissWakingUpDialog()
            // Any status but 0 shows the failure dialog, null included; 0 calls reqData.
            if (wakeUpStatus != 0) {
                showWakingUpErrorDialog()
            } else {
                reqData()
            }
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
                    if (clickedId == 2) {
                        dismissWakingUpDialog()
                        isWakingUpDialogShow = false
                        activity?.finish()
                    }
                }
            }
        }
        // The flag stops repeated countdown ticks from showing this instance again.
        if (!isWakingUpDialogShow) {
            fragmentManager?.let {
                wakingUpDialog?.show(it, "tag_wakeUp")
            }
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
                    tipsDialog.dismiss()
                    // Clearing the flag lets a later failure show this same dialog again.
                    isWakingUpErrorShow = false
                    // Retry sends false, matching every onDeviceSleep after the first; back
                    // finishes the host activity.
                    when (clickedId) {
                        //retry
                        2 -> reqWakeUp(false)
                        //cancel
                        1 -> activity?.finish()
                    }
                }
            }
        }
        if (!isWakingUpErrorShow) {
            fragmentManager?.let {
                wakingUpErrorDialog?.show(it, "tag_wakeUp_err")
            }
            isWakingUpErrorShow = true
        }
    }

    open fun reqData() {

    }

    //region DeviceSleepListener
    override fun onDeviceSleep() {
        // The first notice sends true and the second sends false.
        reqWakeUp(!hasReqWakeUp)
        if (!hasReqWakeUp) {
            hasReqWakeUp = true
        }
    }

    override fun onResume() {
        super.onResume()
        // This fragment is held as the sleep handler only from onResume to onPause.
        TPNetworkContext.setDeviceSleepHandler(this)
    }

    override fun onPause() {
        super.onPause()
        TPNetworkContext.removeDeviceSleepHandler(this)
    }
    //endregion

    companion object {
        private const val TAG_WAKEUP = "tag_wakeUp"
        private const val TAG_WAKEUP_ERROR = "tag_wakeUp_err"
    }
}
