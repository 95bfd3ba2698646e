/*
 * Declares the provider contract for deposit devices and accounts. It covers looking devices up,
 * listing them, fetching them, applying for, paying, cancelling and removing deposits, and
 * querying or flagging account deposit info. Single-device lookups return a nullable bean. List
 * queries return a pair of an Int and a nullable list. Several operations report back through
 * optional LoadingListener or TickListener callbacks instead of return values.
 */
package com.jaltatia.tplibcomm.service

import androidx.appcompat.app.AppCompatActivity

import com.alibaba.android.arouter.facade.template.IProvider
import com.jaltatia.tplibcomm.bean.DepositDeviceBean

import app.callback4.LoadingListener
import app.callback4.TickListener

import java.util.ArrayList

/**
 * Extends IProvider so implementations can be obtained through ARouter's service lookup.
 */
interface DepositService: IProvider {
    fun getDepositDevice(devId: String): DepositDeviceBean?

    fun queryDepositDevices(refresh: Boolean): Pair<Int, ArrayList<DepositDeviceBean>?>

    fun fetchDepositDevices(async: Boolean, listener: LoadingListener?)

    fun setDepositEnabled(enabled: Boolean)

    fun findDepositDevice(devId: String): DepositDeviceBean?

    fun isDepositDevice(devId: String): Boolean

    fun clearDepositCache()

    /**
     * The force flag is passed along with the device id, and the listener may be null.
     */
    fun applyDeposit(devId: String, force: Boolean, listener: LoadingListener?)

    fun cancelDeposit()

    fun hasDeposit(appServerUrl: String): Boolean

    fun openDepositPage(fragmentActivity: AppCompatActivity, appServerUrl: String)

    fun refreshDepositState()

    /**
     * Unlike queryDepositDevices, this takes no refresh flag.
     */
    fun getDepositDevices(): Pair<Int, ArrayList<DepositDeviceBean>?>

    fun hasDepositBalance(devId: String, strategy: Int): Boolean

    fun verifyDeposit(devId: String, isDoorBell: Boolean): Boolean

    fun registerDepositListener(listener: LoadingListener?)

    fun payDeposit(devId: String, listener: TickListener?)

    fun loadDepositStatus(devId: String, listener: LoadingListener?)

    fun removeDeposit(devId: String)

    fun queryDepositInfo(accountId: String, listener: LoadingListener?)

    fun updateDepositFlag(accountId: String, flag: Boolean)

    fun bindDepositAccount(accountId: String, refId: String)
}
