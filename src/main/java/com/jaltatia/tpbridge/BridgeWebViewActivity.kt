/*
 * Hosts a bridge web-view fragment that is attached from outside through setWebViewFragment, and
 * forwards page results, events, permission requests, back presses and new intents to it. While no
 * fragment is set, those calls do nothing. The layout comes from createBinding, which defers to
 * the open inflateBinding so a subclass can swap it. The handled flag links creation and
 * destruction: the recovery result saved in onCreate is handed to the restore check in onDestroy.
 */
package com.jaltatia.tpbridge

import android.content.Intent
import android.os.Bundle
import app.resources4.ColorIds
import app.devicehelper.AppRecoveryUtils
import androidx.viewbinding.ViewBinding
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.phone.permission.PermissionListener
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import java.io.UnsupportedEncodingException
import tracelog.MethodTrace
import ui.binding3.FrameLayoutBinding

@Route(path = "/Bridge/BridgeWebViewActivity")
open class BridgeWebViewActivity : CommonBaseActivity<FrameLayoutBinding>() {
    private var webViewFragment: BridgeWebViewFragment? = null
    private var handled = false

    /**
     * Init blocks and property initializers run in declaration order, so this begin and the end
     * below bracket the storedIntent initializer.
     */
    init {
        MethodTrace.begin(41520)
    }

    /**
     * A fresh empty Intent made for each instance; it is not the activity's launch intent, and
     * onNewIntent does not change it.
     */
    private val storedIntent: Intent = Intent()

    init {
        MethodTrace.end(41520)
    }

    open fun inflateBinding(): FrameLayoutBinding {
        MethodTrace.begin(41530)
        val binding = FrameLayoutBinding.inflate(layoutInflater)
        MethodTrace.end(41530)
        return binding
    }

    fun getStoredIntent(): Intent = storedIntent

    fun notifyFragment(code: Int, data: String?) {
        MethodTrace.begin(41558)
        webViewFragment?.onPageResult(code, data)
        MethodTrace.end(41558)
    }

    @Throws(UnsupportedEncodingException::class)
    fun dispatchEvent(eventName: String, requestParams: String) {
        MethodTrace.begin(41570)
        webViewFragment?.dispatchEvent(eventName, requestParams)
        MethodTrace.end(41570)
    }

    fun requestPermission(permission: String, listener: PermissionListener): Boolean {
        MethodTrace.begin(41576)
        // With no fragment attached, the request is not made and the call reports false.
        val granted = webViewFragment?.requestPermission(permission, listener) ?: false
        MethodTrace.end(41576)
        return granted
    }

    override fun fitsSystemWindows(): Boolean = false

    override fun getNavigationBarColor(): Int = ColorIds.colorAccent

    override fun initView() {
    }

    fun setWebViewFragment(fragment: BridgeWebViewFragment?) {
        this.webViewFragment = fragment
    }

    fun getWebViewFragment(): BridgeWebViewFragment? = webViewFragment

    fun sendDataToFragment(type: String, data:HashMap<String,Any?>) {
        MethodTrace.begin(41587)
        webViewFragment?.onEventData(type,data)
        MethodTrace.end(41587)
    }

    override fun createBinding(): FrameLayoutBinding {
        MethodTrace.begin(41589)
        val binding = inflateBinding()
        MethodTrace.end(41589)
        return binding
    }

    override fun onBackPressed() {
        MethodTrace.begin(41550)
        // The system back action runs only if the fragment invokes this callback; with no fragment
        // attached, nothing happens.
        webViewFragment?.evaluateBackPress {
            MethodTrace.begin(41503)
            super.onBackPressed()
            MethodTrace.end(41503)
        }
        MethodTrace.end(41550)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.begin(41537)
        // When the recovery check returns true, creation stops before super.onCreate and before
        // any content is set.
        handled = AppRecoveryUtils.recoverAndFinish(this)
        if (handled) {
            MethodTrace.end(41537)
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        MethodTrace.end(41537)
    }

    override fun onDestroy() {
        MethodTrace.begin(41598)
        if (AppRecoveryUtils.restoreActivity(this, handled)) {
            MethodTrace.end(41598)
            return
        }
        super.onDestroy()
        MethodTrace.end(41598)
    }

    override fun onNewIntent(intent: Intent) {
        MethodTrace.begin(41543)
        super.onNewIntent(intent)
        // The activity's intent is replaced first, so code reached from the reload sees the new
        // one through getIntent.
        setIntent(intent)
        webViewFragment?.reload()
        MethodTrace.end(41543)
    }

}
