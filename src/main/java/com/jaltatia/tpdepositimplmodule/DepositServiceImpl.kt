/*
 * Provides the routed DepositService implementation, and every method except the empty init hands
 * its work to the DepositManagerImpl object. Each call is wrapped in MethodTrace.begin/end with
 * one numeric id per method. The synchronous methods return the manager's value unchanged. The two
 * Pair-returning queries read a status number first and ask for a device list only when it is 0.
 * The callback methods call onLoading on the caller's thread, run the manager call through
 * RequestExecutor on a fresh IO-dispatched CoroutineScope, and pass the success value to onFinish.
 * The class holds no state of its own.
 */
package com.jaltatia.tpdepositimplmodule

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import app.callback4.LoadingListener
import app.callback4.TickListener
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.tplibcomm.bean.DepositDeviceBean
import com.jaltatia.tplibcomm.service.DepositService
import app.res.attr.DepositManagerImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import app.async.RequestExecutor
import tracelog.MethodTrace
import java.util.ArrayList

@Route(path = "/Deposit/DepositService")
class DepositServiceImpl : DepositService {
    override fun init(context: Context?) {
    }
    override fun getDepositDevices(): Pair<Int, ArrayList<DepositDeviceBean>> {
        // The begin and end ids must match, so the end call comes before the return on every path.
        MethodTrace.begin(18353)
        val manager = DepositManagerImpl
        // The status number decides the list: 0 gives (0, fetchMyDepositDevices()), while any
        // other value, such as 3, gives (3, an empty list) so callers never get a null list.
        val process = manager.getDepositTotal()
        val devices = if (process == 0) {
            manager.fetchMyDepositDevices()
        } else {
            ArrayList<DepositDeviceBean>()
        }
        MethodTrace.end(18353)
        return Pair(process, devices)
    }

    override fun fetchDepositDevices(forceRefresh: Boolean, callback: LoadingListener?) {
        MethodTrace.begin(18345)
        callback?.onLoading()
        val dispatcher = Dispatchers.IO
        // A new scope is created on each call and is not kept, so this class has no way to cancel
        // the request later.
        RequestExecutor.executeSingleRequestWithScope(scope = CoroutineScope(dispatcher), request = {
            val manager = DepositManagerImpl
            manager.refreshDepositTotal(forceRefresh)
        }, onSuccess = {
            callback?.onFinish(it)
        })
        // This runs as soon as the request is handed off, so the trace covers only the dispatch,
        // not the IO work.
        MethodTrace.end(18345)
    }

    /**
     * Unlike getDepositDevices, this gets its status from refreshDepositTotal(forceRefresh) and
     * reads fetchOtherDepositDevices on success, all synchronously on the caller's thread.
     */
    override fun queryDepositDevices(forceRefresh: Boolean): Pair<Int, ArrayList<DepositDeviceBean>> {
        MethodTrace.begin(18340)
        val manager = DepositManagerImpl
        val process = manager.refreshDepositTotal(forceRefresh)
        val devices = if (process == 0) {
            manager.fetchOtherDepositDevices()
        } else {
            ArrayList<DepositDeviceBean>()
        }
        MethodTrace.end(18340)
        return Pair(process, devices)
    }

    override fun setDepositEnabled(enable: Boolean) {
        MethodTrace.begin(18334)
        DepositManagerImpl.updateDepositInfo(enable)
        MethodTrace.end(18334)
    }

    override fun refreshDepositState() {
        MethodTrace.begin(18421)
        // clearCurrentDevice pairs with setCurrentDevice in payDeposit; these are the only two
        // calls here that touch that current-device value.
        DepositManagerImpl.clearCurrentDevice()
        MethodTrace.end(18421)
    }

    override fun getDepositDevice(deviceId: String): DepositDeviceBean? {
        MethodTrace.begin(18403)
        // apply runs the trace end after the manager call and returns the manager's value
        // unchanged, including null.
        return DepositManagerImpl.getSharedDepositDevice(deviceId).apply {
            MethodTrace.end(18403)
        }
    }

    override fun isDepositDevice(deviceId: String): Boolean {
        MethodTrace.begin(18436)
        return DepositManagerImpl.hasMyDeposit(deviceId).apply {
            MethodTrace.end(18436)
        }
    }

    override fun hasDepositBalance(deviceId: String, permission: Int): Boolean {
        MethodTrace.begin(18461)
        // This goes through findDepositDevice, so the lookup uses getOwnDepositDevice and records
        // its own nested trace.
        val device = findDepositDevice(deviceId)
        // The && stops a null device from being read. The permission is tested as a bitmask: a
        // device permission of 6 with an argument of 2 gives 2 > 0, which is true, but an argument
        // of 8 gives 0, which is false.
        return (device != null && (device.permission and permission) > 0).apply {
            MethodTrace.end(18461)
        }
    }

    override fun findDepositDevice(deviceId: String): DepositDeviceBean? {
        MethodTrace.begin(18406)
        return DepositManagerImpl.getOwnDepositDevice(deviceId).apply {
            MethodTrace.end(18406)
        }
    }

    override fun payDeposit(deviceId: String, listener: TickListener?) {
        MethodTrace.begin(18419)
        // The listener is handed to the manager together with the device id; this method does not
        // call it itself.
        DepositManagerImpl.setCurrentDevice(deviceId, listener)
        MethodTrace.end(18419)
    }

    override fun registerDepositListener(callback: LoadingListener?) {
        MethodTrace.begin(18381)
        callback?.onLoading()
        val dispatcher = Dispatchers.IO
        RequestExecutor.executeSingleRequestWithScope(scope = CoroutineScope(dispatcher), request = {
            val manager = DepositManagerImpl
            manager.getDepositCountForAccount()
        }, onSuccess = {
            callback?.onFinish(it)
        })
        MethodTrace.end(18381)
    }

    override fun cancelDeposit() {
        MethodTrace.begin(18376)
        DepositManagerImpl.refreshOtherDevices()
        MethodTrace.end(18376)
    }

    /**
     * onLoading is always sent before the background work starts, and onFinish receives whatever
     * getDepositDeviceState returns.
     */
    override fun applyDeposit(deviceId: String, enable: Boolean, callback: LoadingListener?) {
        MethodTrace.begin(18374)
        callback?.onLoading()
        val dispatcher = Dispatchers.IO
        // Only onSuccess is wired here, so onFinish receives the state value only when
        // RequestExecutor reports success.
        RequestExecutor.executeSingleRequestWithScope(scope = CoroutineScope(dispatcher), request = {
            val manager = DepositManagerImpl
            manager.getDepositDeviceState(deviceId, enable)
        }, onSuccess = {
            callback?.onFinish(it)
        })
        MethodTrace.end(18374)
    }

    override fun bindDepositAccount(deviceId: String, account: String) {
        MethodTrace.begin(18412)
        DepositManagerImpl.bindDeposit(deviceId, account)
        MethodTrace.end(18412)
    }

    override fun updateDepositFlag(deviceId: String, enable: Boolean) {
        MethodTrace.begin(18415)
        DepositManagerImpl.setDepositEnabled(deviceId, enable)
        MethodTrace.end(18415)
    }

    override fun queryDepositInfo(deviceId: String, callback: LoadingListener?) {
        MethodTrace.begin(18389)
        callback?.onLoading()
        val dispatcher = Dispatchers.IO
        RequestExecutor.executeSingleRequestWithScope(scope = CoroutineScope(dispatcher), request = {
            val manager = DepositManagerImpl
            manager.getDepositAmount(deviceId)
        }, onSuccess = {
            callback?.onFinish(it)
        })
        MethodTrace.end(18389)
    }

    override fun loadDepositStatus(deviceId: String, callback: LoadingListener?) {
        MethodTrace.begin(18398)
        callback?.onLoading()
        val dispatcher = Dispatchers.IO
        RequestExecutor.executeSingleRequestWithScope(scope = CoroutineScope(dispatcher), request = {
            val manager = DepositManagerImpl
            manager.getDepositRemainder(deviceId)
        }, onSuccess = {
            callback?.onFinish(it)
        })
        MethodTrace.end(18398)
    }

    override fun clearDepositCache() {
        MethodTrace.begin(18446)
        DepositManagerImpl.resetDepositCache()
        MethodTrace.end(18446)
    }

    override fun verifyDeposit(deviceId: String, verify: Boolean): Boolean {
        MethodTrace.begin(18429)
        // Whatever boolean setAutoDeposit returns is passed back as-is; the verify flag is its
        // second argument.
        return DepositManagerImpl.setAutoDeposit(deviceId, verify).apply {
            MethodTrace.end(18429)
        }
    }

    override fun removeDeposit(account: String) {
        MethodTrace.begin(18441)
        DepositManagerImpl.loadAccountDeposit(account)
        MethodTrace.end(18441)
    }

    override fun openDepositPage(activity: AppCompatActivity, tag: String) {
        MethodTrace.begin(18426)
        // The activity and tag are passed straight through, so the caller must supply an
        // AppCompatActivity it can use to show the dialog.
        DepositManagerImpl.showDepositTipsDialog(activity, tag)
        MethodTrace.end(18426)
    }

    override fun hasDeposit(deviceId: String): Boolean {
        MethodTrace.begin(18433)
        return DepositManagerImpl.hasOtherDeposit(deviceId).apply {
            MethodTrace.end(18433)
        }
    }
}
