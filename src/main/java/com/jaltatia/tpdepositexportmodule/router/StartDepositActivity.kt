/*
 * Declares ARouter-discoverable navigation entry points that open deposit screens from a caller's
 * Activity: generally, for a given DepositDeviceBean or device id, as owner detail or not, or
 * awaiting a result under a request code.
 */
package com.jaltatia.tpdepositexportmodule.router

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider
import com.jaltatia.tplibcomm.bean.DepositDeviceBean

interface StartDepositActivity : IProvider {

    fun startDepositHome(activity: Activity)

    fun startDepositDevice(activity: Activity, depositDeviceBean: DepositDeviceBean)

    fun startDepositDetail(activity: Activity, depositDeviceBean: DepositDeviceBean, isOwnerDetail: Boolean)

    fun startDepositByDeviceId(activity: Activity, deviceId: String)

    fun startDepositForResult(activity: Activity, isFromMine: Boolean, requestCode: Int)
}
