/*
 * Receives payment results from the WeChat SDK and passes them on to whichever in-app payment
 * screens currently exist. The shared IWXAPI from AppState is handed each incoming intent, in
 * onCreate and again in onNewIntent, and calls back onResp with this activity as handler. A pay
 * response becomes one status code, which is pushed to MealPayResultActivity and OrderBaseActivity
 * through their static instances, and the bridge fragment is told when it has a payment pending.
 * The activity then closes itself.
 */
package com.jaltatia.ipc.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.track2.TrackProxy
import app.cloudservice.AppState
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.jaltatia.ipc.R
import com.jaltatia.superapp.bridge.service.BridgeServiceFragment
import com.jaltatia.tpserviceimplmodule.cloudstorage.MealPayResultActivity
import com.jaltatia.tpserviceimplmodule.order.OrderBaseActivity
import tracelog.MethodTrace

class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    private var wxApi: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(46743)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wx_pay_entry)
        // If AppState.wxapi is null no callback arrives, and since only onResp calls finish, the
        // activity then stays open.
        wxApi = AppState.wxapi
        wxApi?.handleIntent(intent, this)
        MethodTrace.exit(46743)
    }

    override fun onNewIntent(intent: Intent) {
        MethodTrace.enter(46754)
        super.onNewIntent(intent)
        // Replacing the stored intent keeps getIntent in step with the intent being dispatched
        // below.
        setIntent(intent)
        wxApi?.handleIntent(intent, this)
        MethodTrace.exit(46754)
    }

    override fun onReq(req: BaseReq) {
        MethodTrace.enter(46757)
        MethodTrace.exit(46757)
    }

    override fun onResp(resp: BaseResp) {
        MethodTrace.enter(46789)
        // Responses of any other type are ignored and leave the activity open.
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            val pStatus: Int
            // An errCode of 0 maps to status 3 and every other code, negative ones included, to 1;
            // both screens receive the same value.
            if (resp.errCode == 0) {
                pStatus = 3
            } else {
                pStatus = 1
            }
            val mealPayResultActivity = MealPayResultActivity.instance
            mealPayResultActivity?.setPayState(pStatus)
            val orderBaseActivity = OrderBaseActivity.instance
            orderBaseActivity?.setPayState(pStatus)

            val intlBridgeServiceFragment = BridgeServiceFragment.getFragment()
            if (intlBridgeServiceFragment != null && intlBridgeServiceFragment.isPayPending()) {
                intlBridgeServiceFragment.finishPay(resp.errCode != 0)
            }
            finish()
        }
        MethodTrace.exit(46789)
    }

    override fun onResume() {
        MethodTrace.enter(46799)
        TrackProxy.onActivityShown(this)
        super.onResume()
        MethodTrace.exit(46799)
    }

    override fun onPause() {
        MethodTrace.enter(46803)
        TrackProxy.onActivityHidden(this)
        super.onPause()
        MethodTrace.exit(46803)
    }

    companion object {
        val className: String

        init {
            MethodTrace.enter(46795)
            className = WXPayEntryActivity::class.java.name
            MethodTrace.exit(46795)
        }
    }
}
