/*
 * Provides the routed StartDepositActivity implementation, which maps each navigation request to a
 * static starter on one of four screen classes. Each call is wrapped in MethodTrace begin/end with
 * a matching id. The given Activity is passed through as the launching context. The class holds no
 * state, and init does nothing.
 */
package com.jaltatia.tpdepositimplmodule

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.tpdepositexportmodule.router.StartDepositActivity
import com.jaltatia.tpdepositimplmodule.ui.DepositChooseDepositaryActivity
import com.jaltatia.tpdepositimplmodule.ui.DepositMainActivity
import com.jaltatia.tpdepositimplmodule.ui.DepositSettingActivity
import com.jaltatia.tpdepositimplmodule.ui.DepositVerifyAccountActivity
import com.jaltatia.tplibcomm.bean.DepositDeviceBean
import tracelog.MethodTrace

@Route(path = "/Deposit/StartActivityService")
class StartDepositActivityImpl : StartDepositActivity {
    override fun init(context: Context?) {
    }

    override fun startDepositDetail(
        activity: Activity,
        depositDeviceBean: DepositDeviceBean,
        isMultiDeposit: Boolean
    ) {
        MethodTrace.begin(18547)
        // The device bean and the isMultiDeposit flag are forwarded unchanged to the
        // verify-account screen.
        DepositVerifyAccountActivity.startForDeviceResult(activity, depositDeviceBean, isMultiDeposit)
        MethodTrace.end(18547)
    }

    override fun startDepositDevice(activity: Activity, depositDeviceBean: DepositDeviceBean) {
        MethodTrace.begin(18551)
        // The third argument is always true on this path, so callers cannot choose it.
        DepositChooseDepositaryActivity.launch(activity, depositDeviceBean, true)
        MethodTrace.end(18551)
    }

    override fun startDepositByDeviceId(activity: Activity, cloudDeviceId: String) {
        MethodTrace.begin(18556)
        // Only the cloud device id is forwarded here, unlike the other device-related entry
        // points, which pass a DepositDeviceBean.
        DepositSettingActivity.start(activity, cloudDeviceId)
        MethodTrace.end(18556)
    }

    override fun startDepositHome(activity: Activity) {
        MethodTrace.begin(18571)
        DepositMainActivity.start(activity)
        MethodTrace.end(18571)
    }

    override fun startDepositForResult(
        activity: Activity,
        isFirstIn: Boolean,
        requestCode: Int
    ) {
        MethodTrace.begin(18566)
        // This reaches the same screen class as startDepositHome but uses startForResult,
        // forwarding isFirstIn and requestCode unchanged.
        DepositMainActivity.startForResult(activity, isFirstIn, requestCode)
        MethodTrace.end(18566)
    }
}
