package app.res.attr

import app.looper.callback.EventCallback
import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import com.jaltatia.tpdepositimplmodule.DepositManagerContext
import com.jaltatia.tpdepositimplmodule.GetDepositHistoryCallBack
import com.jaltatia.tpdepositimplmodule.GetNewDepositResultCallBack
import com.jaltatia.tpdepositimplmodule.bean.DepositErrorBean
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.DepositChangeEvent
import com.jaltatia.tplibcomm.bean.DepositDeviceBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.uifoundation.dialog.TipsDialog
import app.callback4.TickListener
import app.cover.DeviceCover
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.alibaba.android.arouter.launcher.ARouter
import tracelog.MethodTrace

object DepositManagerImpl {

    private val myDepositDevices =
        CopyOnWriteArrayList<DepositDeviceBean>()
    private val otherDepositDevices =
        CopyOnWriteArrayList<DepositDeviceBean>()
    private var currentDeviceId: String? = null
    private var listener: TickListener? = null
    val deviceIds: ArrayList<String> = ArrayList()
    private var timer: Timer? = null
    private var tickCount = 0

    private class AccountListener : EventCallback {
        override fun onReport(value: Boolean, account: String, token: String) {
            MethodTrace.enter(17682)
            // Any account callback drops all cached deposit state.
            reset()
            MethodTrace.exit(17682)
        }
    }

    val logoutListener: EventCallback = AccountListener()

    private fun onTipsDialogClick(
        activity: AppCompatActivity,
        button: Int,
        dialog: TipsDialog
    ) {
        MethodTrace.enter(18018)
        dialog.dismiss()
        // Only the button with id 2, the one added in showDepositTipsDialog, goes to the main
        // screen; every click still dismisses the dialog.
        if (button == 2) {
            navigateToMain(activity, true)
        }
        MethodTrace.exit(18018)
    }

    fun bindDeposit(deviceId: String, account: String) {
        MethodTrace.enter(17886)
        DepositManagerContext.setEntrustInfoAccountByDeviceId(deviceId, account)
        MethodTrace.exit(17886)
    }

    fun setDepositEnabled(deviceId: String, enabled: Boolean) {
        MethodTrace.enter(17888)
        DepositManagerContext.setIsEntrustExistByDeviceId(deviceId, enabled)
        MethodTrace.exit(17888)
    }

    fun getDepositStatus(deviceId: String, state: Int): Int {
        MethodTrace.enter(17937)
        val status = DepositManagerContext.updateEntrustment(deviceId, state)
        MethodTrace.exit(17937)
        return status
    }

    fun getVerifyStatus(verifyCode: String): Int {
        MethodTrace.enter(17893)
        val status = DepositManagerContext.verifyEntrustDevVeriCode(verifyCode)
        MethodTrace.exit(17893)
        return status
    }

    fun getDepositCountForAccount(): Int {
        MethodTrace.enter(17890)
        val count = DepositManagerContext.getEntrustDevVeriCode(
            ServiceLocator.getAccountService().getCurrentAccount()
        )
        MethodTrace.exit(17890)
        return count
    }

    fun getErrorMessage(total: Int, errorResult: ArrayList<DepositErrorBean>): String {
        MethodTrace.enter(17932)
        val context = BaseApplication.getInstance()
        // Sizes are compared against total: no errors reports success, errors for every device
        // report failure, and anything in between reports a partial count.
        val message = when {
            errorResult.size == 0 -> {
                if (total == 1) {
                    context.getString(StringResources.depositCreateSuccess)
                } else {
                    context.getString(StringResources.depositCreateSuccessCount, total)
                }
            }

            // If every failure has the same error code, the network library's message for that
            // code is shown; for example codes {-1, -1} give that code's text, while {-1, -2} give
            // the generic failure string.
            errorResult.size == total -> {
                val codes = HashSet<Int>()
                errorResult.forEach { code ->
                    codes.add(code.errorCode)
                }
                if (codes.size == 1) {
                    TPNetworkContext.getErrorMessage(codes.iterator().next())
                } else {
                    context.getString(StringResources.depositCreateFail)
                }
            }

            else -> {
                // With total 5 and 2 errors the arguments are 3 succeeded and 2 failed.
                context.getString(StringResources.depositCreatePartialFail, total - errorResult.size, errorResult.size)
            }
        }
        MethodTrace.exit(17932)
        return message
    }

    fun getDepositTotal(): Int {
        MethodTrace.enter(17862)
        val total = DepositManagerContext.reqGetEntrustListAsOwner()
        MethodTrace.exit(17862)
        return total
    }

    fun refreshDepositTotal(updateDeviceList: Boolean): Int {
        MethodTrace.enter(17867)
        val total = DepositManagerContext.reqGetEntrustListAsTrustee()
        if (updateDeviceList) {
            ServiceLocator.getDeviceListService().refreshDeviceList()
        }
        MethodTrace.exit(17867)
        return total
    }

    fun getDepositDeviceCount(): Int {
        MethodTrace.enter(17968)
        val count = DepositManagerContext.getEntrustDeviceListForSelect().size
        MethodTrace.exit(17968)
        return count
    }

    fun getDepositAmount(deviceId: String): Int {
        MethodTrace.enter(17871)
        val amount = DepositManagerContext.reqGetEntrustListByDevIdsAsOwner(deviceId)
        MethodTrace.exit(17871)
        return amount
    }

    fun getDepositRemainder(deviceId: String): Int {
        MethodTrace.enter(17876)
        val remainder = DepositManagerContext.reqGetEntrustListByDevIdsAsTrustee(deviceId)
        MethodTrace.exit(17876)
        return remainder
    }

    fun queryDepositHistory(callback: GetDepositHistoryCallBack) {
        MethodTrace.enter(17896)
        DepositManagerContext.getHistoryAsTrustee(callback)
        MethodTrace.exit(17896)
    }

    fun queryNewDepositResult(depositDeviceBeans: ArrayList<DepositDeviceBean>, callback: GetNewDepositResultCallBack) {
        MethodTrace.enter(17899)
        DepositManagerContext.newEntrustment(depositDeviceBeans, callback)
        MethodTrace.exit(17899)
    }

    fun refreshDepositDevices(ownerFlag: Boolean, trusteeFlag: Boolean) {
        MethodTrace.enter(17839)
        if (ownerFlag) {
            val refreshed = fetchMyDepositDevices()
            // Every cached entry whose cloudDeviceId is missing from the refreshed owner list gets
            // a DepositChangeEvent before the cache is replaced, so listeners learn about deposits
            // that ended on the server side; CopyOnWriteArrayList lets the loop remove entries
            // without a concurrent modification error.
            for (existing in myDepositDevices) {
                var located = false
                for (updated in refreshed) {
                    if (TextUtils.equals(existing.cloudDeviceId, updated.cloudDeviceId)) {
                        located = true
                        break
                    }
                }
                if (!located) {
                    BaseApplication.getInstance().busManager.postEvent(
                        DepositChangeEvent(1, existing.cloudDeviceId, true)
                    )
                    myDepositDevices.remove(existing)
                }
            }
            // The cache is replaced wholesale, so refreshed beans carry the server's remainTime
            // and any countdown progress on the old beans is discarded.
            myDepositDevices.clear()
            myDepositDevices.addAll(refreshed)
        }
        if (trusteeFlag) {
            val refreshed = fetchOtherDepositDevices()
            // Same reconciliation for the trustee list; its events use type 0 and false where the
            // owner list uses 1 and true.
            for (existing in otherDepositDevices) {
                var located = false
                for (updated in refreshed) {
                    if (TextUtils.equals(existing.cloudDeviceId, updated.cloudDeviceId)) {
                        located = true
                        break
                    }
                }
                if (!located) {
                    BaseApplication.getInstance().busManager.postEvent(
                        DepositChangeEvent(0, existing.cloudDeviceId, false)
                    )
                    otherDepositDevices.remove(existing)
                }
            }
            otherDepositDevices.clear()
            otherDepositDevices.addAll(refreshed)
        }
        // The countdown restarts on every refresh that leaves any entry, which also resets
        // tickCount to 0 and delays the next periodic reload.
        if (myDepositDevices.isEmpty() && otherDepositDevices.isEmpty()) {
            stopCountdown()
        } else {
            startCountdown()
        }
        MethodTrace.exit(17839)
    }

    fun refreshMyDevices() {
        MethodTrace.enter(17808)
        refreshDepositDevices(true, false)
        MethodTrace.exit(17808)
    }

    fun refreshOtherDevices() {
        MethodTrace.enter(17804)
        refreshDepositDevices(false, true)
        MethodTrace.exit(17804)
    }

    fun hasMyDeposit(deviceId: String): Boolean {
        MethodTrace.enter(17999)
        val entry = getOwnDepositDevice(deviceId)
        val exists = entry != null
        MethodTrace.exit(17999)
        return exists
    }

    fun hasOtherDeposit(deviceId: String): Boolean {
        MethodTrace.enter(17994)
        val entry = getSharedDepositDevice(deviceId)
        val exists = entry != null
        MethodTrace.exit(17994)
        return exists
    }

    fun resetDepositCache() {
        MethodTrace.enter(18003)
        DepositManagerContext.readEntrustInfoFromDB()
        MethodTrace.exit(18003)
    }

    /**
     * Only one device and listener are tracked at a time; a later call replaces both.
     */
    fun setCurrentDevice(devId: String?, listener: TickListener?) {
        MethodTrace.enter(17849)
        currentDeviceId = devId
        this.listener = listener
        MethodTrace.exit(17849)
    }

    fun loadAccountDeposit(account: String) {
        MethodTrace.enter(18001)
        DepositManagerContext.setEntrustInfoDB(account)
        MethodTrace.exit(18001)
    }

    /**
     * True when the device is already entrusted to the entered account: the deposit screens then
     * ask before entrusting it there again.
     */
    fun checkInputId(deviceId: String, inputId: String): Boolean {
        val entry = getSharedDepositDevice(deviceId)
        return entry != null && TextUtils.equals(entry.depositAccount, inputId)
    }

    fun isDeviceSharedTo(deviceID: String, sharerID: String): Boolean {
        MethodTrace.enter(17972)
        val shared = ServiceLocator.getShareService().isChannelShared(deviceID, sharerID.toInt())
        MethodTrace.exit(17972)
        return shared
    }

    fun showDepositTipsDialog(activity: AppCompatActivity, tag: String) {
        MethodTrace.enter(17984)
        val dialog = TipsDialog.newInstance(
            activity.getString(StringResources.depositTipsTitle),
            "",
            false,
            false
        )
        dialog.addButton(2, activity.getString(StringResources.depositTipsButton))
            .setOnClickListener { button, tipsDialog ->
                onTipsDialogClick(activity, button, tipsDialog)
            }.show(activity.supportFragmentManager, tag)
        MethodTrace.exit(17984)
    }

    fun fetchMyDepositDevices(): ArrayList<DepositDeviceBean> {
        MethodTrace.enter(17863)
        val devices = DepositManagerContext.getOwnerList()
        MethodTrace.exit(17863)
        return devices
    }

    fun fetchOtherDepositDevices(): ArrayList<DepositDeviceBean> {
        MethodTrace.enter(17870)
        val devices = DepositManagerContext.getTrusteeList()
        MethodTrace.exit(17870)
        return devices
    }

    /**
     * With updateDevice true the lists are reloaded from the server asynchronously; with false the
     * cached lists in DepositManagerContext are reapplied at once on the calling thread.
     */
    fun updateDepositInfo(updateDevice: Boolean) {
        MethodTrace.enter(17802)
        if (updateDevice) {
            launchUpdateOtherDeposit()
        } else {
            refreshDepositDevices(true, true)
        }
        MethodTrace.exit(17802)
    }

    private fun navigateToMain(activity: AppCompatActivity, applySettings: Boolean) {
        MethodTrace.enter(18010)
        // SINGLE_TOP with CLEAR_TOP brings an existing main activity forward and finishes the
        // activities stacked on it instead of opening a second copy; tab_index 0 picks the first
        // tab.
        ARouter.getInstance().build("/ModuleMain/MainActivity")
            .withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .withInt("tab_index", 0)
            .withBoolean("setting_need_refresh", applySettings)
            .navigation(activity)
        MethodTrace.exit(18010)
    }

    private fun startCountdown() {
        MethodTrace.enter(17845)
        // Any running timer is cancelled before a new one is made, so at most one CountdownTask is
        // scheduled; the first tick comes one second after the start.
        tickCount = 0
        timer?.cancel()
        timer = Timer()
        timer?.schedule(CountdownTask(), 1000, 1000)
        MethodTrace.exit(17845)
    }

    fun stopCountdown() {
        MethodTrace.enter(17847)
        tickCount = 0
        timer?.cancel()
        timer = null
        MethodTrace.exit(17847)
    }

    /**
     * Clears the countdown, the tracked device, the tick listener and every cached id list; the
     * data in DepositManagerContext is left as it is.
     */
    fun reset() {
        MethodTrace.enter(17799)
        stopCountdown()
        currentDeviceId = null
        listener = null
        myDepositDevices.clear()
        otherDepositDevices.clear()
        deviceIds.clear()
        MethodTrace.exit(17799)
    }

    private fun launchUpdateMyDeposit() {
        MethodTrace.enter(17815)
        // The owner request runs on the IO dispatcher, and the list reconciliation is then moved
        // to the main thread, so refreshDepositDevices and any countdown restart it causes happen
        // there.
        CoroutineScope(Dispatchers.IO).launch {
            MethodTrace.enter(17724)
            getDepositTotal()
            withContext(Dispatchers.Main) {
                MethodTrace.enter(17708)
                refreshDepositDevices(true, true)
                MethodTrace.exit(17708)
            }
            MethodTrace.exit(17724)
        }
        MethodTrace.exit(17815)
    }

    private fun launchUpdateOtherDeposit() {
        MethodTrace.enter(17812)
        // The trustee total is requested before launchUpdateMyDeposit starts, so both lists have
        // been requested before refreshDepositDevices(true, true) runs.
        CoroutineScope(Dispatchers.IO).launch {
            MethodTrace.enter(17755)
            refreshDepositTotal(false)
            launchUpdateMyDeposit()
            MethodTrace.exit(17755)
        }
        MethodTrace.exit(17812)
    }

    /**
     * Unlike reset(), this leaves the timer and device lists running, so the countdown continues
     * without reporting ticks.
     */
    fun clearCurrentDevice() {
        currentDeviceId = null
        listener = null
    }

    private class CountdownTask : TimerTask() {
        override fun run() {
            MethodTrace.enter(17696)
            // Walks a reversed snapshot of each list so that removing an expired entry, or the
            // list being cleared meanwhile, does not disturb the entries still to be visited;
            // remainTime is in milliseconds and drops by 1000 per one-second tick.
            for (device in myDepositDevices.reversed()) {
                device.remainTime -= 1000
                // An entry is dropped only once remainTime goes below zero, so a device at exactly
                // 0 still gets one more tick reported before it is removed on the next run.
                if (device.remainTime < 0) {
                    BaseApplication.getInstance().busManager.postEvent(
                        DepositChangeEvent(1, device.cloudDeviceId, true)
                    )
                    myDepositDevices.remove(device)
                } else if (TextUtils.equals(currentDeviceId, device.cloudDeviceId)) {
                    listener?.onTick(device.remainTime)
                }
            }
            for (device in otherDepositDevices.reversed()) {
                device.remainTime -= 1000
                if (device.remainTime < 0) {
                    BaseApplication.getInstance().busManager.postEvent(
                        DepositChangeEvent(0, device.cloudDeviceId, false)
                    )
                    otherDepositDevices.remove(device)
                } else if (TextUtils.equals(currentDeviceId, device.cloudDeviceId)) {
                    listener?.onTick(device.remainTime)
                }
            }
            // Runs on the Timer thread; stopCountdown here cancels the timer from inside its own
            // task, which lets this run finish and prevents further runs.
            if (myDepositDevices.isEmpty() && otherDepositDevices.isEmpty()) {
                stopCountdown()
            } else if (tickCount >= 600) {
                // Periodically reload both deposit lists from the server.
                tickCount = 0
                updateDepositInfo(true)
            } else {
                tickCount++
            }
            MethodTrace.exit(17696)
        }
    }

    fun getEntrustStatus(entrustCode: String): Int {
        MethodTrace.enter(17948)
        val status = DepositManagerContext.takeOverDevByEntrustCode(entrustCode)
        MethodTrace.exit(17948)
        return status
    }

    fun getDepositDeviceState(deviceId: String, checkPermission: Boolean): Int {
        MethodTrace.enter(17943)
        val state = DepositManagerContext.cancelEntrustment(deviceId, checkPermission)
        MethodTrace.exit(17943)
        return state
    }

    fun getDepositInfo(deviceID: String, deviceIndex: Int): DeviceCover? {
        MethodTrace.enter(17851)
        // Passes -1 as userCount and the device index as the refresh argument of queryDepositInfo.
        val cover = queryDepositInfo(deviceID, -1, deviceIndex)
        MethodTrace.exit(17851)
        return cover
    }

    fun queryDepositInfo(deviceID: String, userCount: Int, refresh: Int): DeviceCover? {
        MethodTrace.enter(17855)
        val cover = ServiceLocator.getDepositService().getDevInfo(deviceID, userCount, refresh)
        MethodTrace.exit(17855)
        return cover
    }

    fun setAutoDeposit(deviceId: String, autoRenew: Boolean): Boolean {
        MethodTrace.enter(17986)
        val result = DepositManagerContext.clearEntrustDevice(deviceId, autoRenew)
        MethodTrace.exit(17986)
        return result
    }

    @SuppressLint("NewApi")
    fun buildDepositDevices(accountId: String?): ArrayList<DepositDeviceBean> {
        MethodTrace.enter(17964)
        val devices = ArrayList<DepositDeviceBean>()
        // Each selectable device becomes a new bean holding only its id, alias and the given
        // account; accountId may be null and is stored as given.
        for (info in DepositManagerContext.getEntrustDeviceListForSelect()) {
            val bean = DepositDeviceBean(info.cloudDeviceID)
            bean.deviceAlias = info.alias
            bean.depositAccount = accountId
            devices.add(bean)
        }
        MethodTrace.exit(17964)
        return devices
    }

    fun getSharedDepositDevice(deviceId: String): DepositDeviceBean? {
        MethodTrace.enter(17872)
        val entry = DepositManagerContext.getEntrustInfoByDeviceId(deviceId, true)
        MethodTrace.exit(17872)
        return entry
    }

    fun getOwnDepositDevice(deviceId: String): DepositDeviceBean? {
        MethodTrace.enter(17881)
        val entry = DepositManagerContext.getEntrustInfoByDeviceId(deviceId, false)
        MethodTrace.exit(17881)
        return entry
    }
}
