/*
 * Shows an upgrade page for one device channel. After the recovery guard passes, onCreate sets the
 * content view, copies the device id and channel from the launch Intent, and then builds the title
 * bar, an intro fragment and the upgrade trigger. That order matters because the click handler
 * reads deviceId and channelId when tapped, and readIntentExtras fills them before the listener is
 * installed. Tapping the label opens MealSelectActivity in smart-cloud-storage choose mode for the
 * same device and channel.
 */
package com.jaltatia.tpserviceimplmodule.cloudstorage

import app.devicehelper.AppRecoveryUtils
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.binding7.TitleFrameBinding
import app.cloudservice.CloudServiceHelper
import app.res.StringRes
import app.res.ViewIds
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import tracelog.MethodTrace

class SmartCloudServiceUpgradeActivity : CommonBaseActivity<TitleFrameBinding>() {

    // Set when the recovery guard takes over this launch; lifecycle work is then skipped.
    @JvmField
    var intercepted: Boolean = false

    /**
     * Holds an empty string when the launch carried no device id, while channelId falls back to
     * -1. Both are forwarded unchanged to MealSelectActivity.
     */
    @JvmField
    var deviceId: String = ""
    @JvmField
    var channelId: Int = -1

    override fun createBinding(): TitleFrameBinding {
        MethodTrace.begin(45245)
        val createBinding = inflateBinding()
        MethodTrace.end(45245)
        return createBinding
    }

    fun inflateBinding(): TitleFrameBinding {
        MethodTrace.begin(45190)
        val inflate = TitleFrameBinding.inflate(layoutInflater)
        MethodTrace.end(45190)
        return inflate
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.begin(45194)
        intercepted = AppRecoveryUtils.recoverAndFinish(this)
        if (intercepted) {
            MethodTrace.end(45194)
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(binding.getRootLayout())
        readIntentExtras()
        initViews()
        MethodTrace.end(45194)
    }

    override fun onDestroy() {
        MethodTrace.begin(45253)
        if (AppRecoveryUtils.restoreActivity(this, intercepted)) {
            MethodTrace.end(45253)
            return
        }
        super.onDestroy()
        MethodTrace.end(45253)
    }

    /**
     * Left empty; view setup is done by initViews, which onCreate calls.
     */
    override fun initView() {
    }

    fun readIntentExtras() {
        MethodTrace.begin(45203)
        deviceId = intent.getStringExtra("extra_device_id") ?: ""
        channelId = intent.getIntExtra("extra_channel_id", -1)
        MethodTrace.end(45203)
    }

    fun initViews() {
        MethodTrace.begin(45206)
        setupTitleBar()
        showIntroFragment()
        setupUpgradeButton()
        MethodTrace.end(45206)
    }

    fun setupTitleBar() {
        MethodTrace.begin(45214)
        with(binding.titleBar) {
            updateCenterText(getString(StringRes.upgradeTitle))
            // The back arrow only finishes this screen; no result is set anywhere in this class.
            updateLeftImage {
                MethodTrace.begin(45232)
                finish()
                MethodTrace.end(45232)
            }
        }
        MethodTrace.end(45214)
    }

    fun showIntroFragment() {
        MethodTrace.begin(45226)
        val ft = supportFragmentManager.beginTransaction()
        val url ="${CloudServiceHelper.getSecurityUrl()}/pages/intelligence-cloud-storage-intro.html"
        CloudServicePrivilegeIntroduceFragment(showIntro = false, introUrl = url).also {
            // replace drops a fragment restored after recreation; it comes back with the
            // constructor defaults (showIntro, plain intro url) instead of these values.
            ft.replace(ViewIds.introFragmentContainer, it, CloudServicePrivilegeIntroduceFragment::class.java.simpleName)
            ft.commitAllowingStateLoss()
        }
        MethodTrace.end(45226)
    }

    fun setupUpgradeButton() {
        MethodTrace.begin(45230)
        binding.labelText.setOnClickListener {
            MethodTrace.begin(45241)
            MealSelectActivity.startChooseSmartCloudStorage(this, deviceId, channelId, true)
            MethodTrace.end(45241)
        }
        MethodTrace.end(45230)
    }

    companion object {
        init {
            MethodTrace.begin(45248)
            MethodTrace.end(45248)
        }

        /**
         * Starts for result with request code 1620. deviceId is non-null here, but
         * readIntentExtras still falls back to an empty string for launches made elsewhere.
         */
        fun startForDevice(activity: Activity, deviceId: String, channelId: Int) {
            MethodTrace.begin(45175)
            val intent = Intent(activity, SmartCloudServiceUpgradeActivity::class.java)
            with(intent) {
                putExtra("extra_device_id", deviceId)
                putExtra("extra_channel_id", channelId)
            }
            activity.startActivityForResult(
                intent, 1620
            )
            MethodTrace.end(45175)
        }
    }
}
