/*
 * Hosts the add-security-tester flow: it places SecurityTesterAddByAutoDiscoverFragment in the
 * fragment container and opens SecurityTesterAddByWiFiDirectActivity when the bottom layout is
 * tapped. Two request tag names built from the class name are added to pendingPermissions in
 * initView3. When the activity is destroyed, that list is passed to DevAddContext and
 * DeviceAddRepository. The tag getters expose the same strings outside the class.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui.tester

import app.devicehelper.AppRecoveryUtils
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.deviceadd.DeviceAddRepository
import app.deviceadd.IdRes
import app.ui.binding5.SettingsItemBinding
import com.jaltatia.tpdeviceaddimplmodule.DevAddContext
import com.jaltatia.tpdeviceaddimplmodule.ui.BaseDeviceAddActivity
import tracelog.MethodTrace

class SecurityTesterAddActivity : BaseDeviceAddActivity<SettingsItemBinding>() {


    companion object {
        private val TAG: String = SecurityTesterAddActivity::class.java.simpleName
        /**
         * Built from the simple class name, for example
         * "SecurityTesterAddActivity_reqDiscoverDevice".
         */
        private val reqDiscoverDeviceTag: String = "${TAG}_reqDiscoverDevice"
        private val reqAddDeviceToLocalTag: String = "${TAG}_reqAddDeviceToLocal"

        fun getReqAddDeviceToLocalTag(): String {
            MethodTrace.enter(72924)
            val ret = reqAddDeviceToLocalTag
            MethodTrace.exit(72924)
            return ret
        }

        fun getReqDiscoverDeviceTag(): String {
            MethodTrace.enter(72922)
            val ret = reqDiscoverDeviceTag
            MethodTrace.exit(72922)
            return ret
        }

        fun start(activity: Activity) {
            MethodTrace.enter(72929)
            Intent(activity, SecurityTesterAddActivity::class.java).apply {
                // If an instance is already in the task, the activities above it are cleared and
                // that instance receives the intent instead of a new one stacking up.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                activity.startActivity(this)
            }
            MethodTrace.exit(72929)
        }
    }

    private var isRecovered = false

    override fun createBinding(): SettingsItemBinding {
        MethodTrace.enter(72938)
        val ret = SettingsItemBinding.inflate(layoutInflater)
        MethodTrace.exit(72938)
        return ret
    }

    override fun initView3() {
        MethodTrace.enter(72951)
        // Both tags are added on every call, so these exact names reach onEventNames when the
        // activity is destroyed.
        pendingPermissions.add(reqDiscoverDeviceTag)
        pendingPermissions.add(reqAddDeviceToLocalTag)
        MethodTrace.exit(72951)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(72943)
        isRecovered = AppRecoveryUtils.recoverAndFinish(this)
        if (isRecovered) {
            MethodTrace.exit(72943)
            return
        }
        super.onCreate(savedInstanceState)
        // Runs only on the non-recovered path, after super.onCreate.
        initFragment()
        MethodTrace.exit(72943)
    }

    override fun onDestroy() {
        MethodTrace.enter(72948)
        // On the recovery path, the return skips both super.onDestroy and the onEventNames calls.
        if (AppRecoveryUtils.restoreActivity(this, isRecovered)) {
            MethodTrace.exit(72948)
            return
        }
        super.onDestroy()
        DevAddContext.onEventNames(pendingPermissions)
        DeviceAddRepository.onEventNames(pendingPermissions)
        MethodTrace.exit(72948)
    }

    private fun initFragment() {
        MethodTrace.enter(72958)
        binding.let {
            it.titleBar.updateDividerVisibility(View.INVISIBLE)
                .updateLeftImage { view -> onBackClick(view) }
            it.bottomLayout.setOnClickListener { view -> onWifiDirectClick(view) }
        }
        supportFragmentManager.beginTransaction().apply {
            // replace, rather than add, leaves exactly one discovery fragment in the container
            // each time this runs.
            replace(IdRes.fragmentContainer, SecurityTesterAddByAutoDiscoverFragment())
            commit()
        }
        MethodTrace.exit(72958)
    }

    private fun onBackClick(view: View) {
        MethodTrace.enter(72959)
        finish()
        MethodTrace.exit(72959)
    }

    private fun onWifiDirectClick(view: View) {
        MethodTrace.enter(72960)
        SecurityTesterAddByWiFiDirectActivity.start(this)
        MethodTrace.exit(72960)
    }
}
