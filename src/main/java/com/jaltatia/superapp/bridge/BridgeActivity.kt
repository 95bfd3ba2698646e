/*
 * Hosts a web bridge page. On creation it picks a fragment from the launch extras, puts it in the
 * container and registers it as the web view fragment. Activity results go on to that fragment,
 * and its page id decides whether some push messages are handled here. A recovery check can stop
 * creation early, and its result is passed to the restore step on destroy.
 */
package com.jaltatia.superapp.bridge

import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.ipc.R
import com.jaltatia.superapp.bridge.playback.BridgePlaybackFragment
import com.jaltatia.superapp.bridge.service.BridgeServiceFragment
import com.jaltatia.tpbridge.BridgeWebViewActivity
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.PushMsgBean
import app.devicehelper.AppRecoveryUtils
import tracelog.MethodTrace

@Route(path = "/ModuleBridge/BridgeActivity")
open class BridgeActivity : BridgeWebViewActivity() {

    /**
     * Set in onCreate from the recovery check and read in onDestroy; true means creation returned
     * before super.onCreate ran.
     */
    @JvmField
    var isIntercepted = false

    fun createFragment(bundle: Bundle): BridgeFragment {
        MethodTrace.enter(48670)
        // A missing type falls back to the Common path, which, like any unknown value, reaches the
        // else branch and gets the generic fragment.
        return when (bundle.getString("bridge_fragment_type") ?: "/ModuleBridge/BridgeActivity/Common") {
            "/ModuleBridge/BridgeActivity/Service" ->
                BridgeServiceFragment.newInstance(bundle)
            "/ModuleBridge/BridgeActivity/Playback" ->
                BridgePlaybackFragment.newInstance(bundle)
            else -> BridgeFragment.createInstance(bundle)
        }.apply {
            // apply runs after whichever branch built the fragment, so the trace exit is recorded
            // on every path.
            MethodTrace.exit(48670)
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(48661)
        super.onActivityResult(requestCode, resultCode, data)
        getWebViewFragment()?.onActivityResult(requestCode, resultCode, data)
        MethodTrace.exit(48661)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(48655)
        // Checked before super.onCreate, so an intercepted launch returns without building any
        // fragment.
        isIntercepted = AppRecoveryUtils.recoverAndFinish(this)
        if (isIntercepted) {
            MethodTrace.exit(48655)
            return
        }
        super.onCreate(savedInstanceState)
        // Without extras, no fragment is created or registered.
        intent.extras?.let { bundle ->
            val fragment = createFragment(bundle)
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment, "bridge_fragment_tag")
                .commit()
            // Registering the fragment lets onActivityResult and handlePushMessage reach it
            // through getWebViewFragment.
            setWebViewFragment(fragment)
        }
        MethodTrace.exit(48655)
    }

    public override fun onDestroy() {
        MethodTrace.enter(48686)
        // When restoreActivity returns true, super.onDestroy is skipped.
        if (AppRecoveryUtils.restoreActivity(this, isIntercepted)) {
            MethodTrace.exit(48686)
            return
        }
        super.onDestroy()
        MethodTrace.exit(48686)
    }

    public override fun handlePushMessage(pushInfoBean: PushMsgBean): Boolean {
        MethodTrace.enter(48681)
        val pageId = getWebViewFragment()?.getPageId
        val filterDevices = pageId?.contains("msg-filter-devices") ?: false
        // Push type 0, no Wi-Fi connection and a page id containing msg-filter-devices must all
        // hold; then the result depends only on isStarted and isAttached, and otherwise the base
        // class decides.
        val result = if (pushInfoBean.mPushType == 0 &&
            !BaseApplication.getInstance().isWifiConnected &&
            filterDevices
        ) {
            isStarted && isAttached
        } else {
            super.handlePushMessage(pushInfoBean)
        }
        MethodTrace.exit(48681)
        return result
    }
}
