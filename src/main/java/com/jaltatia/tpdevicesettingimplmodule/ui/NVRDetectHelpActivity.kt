/*
 * Shows a help screen for one device, where a number passed in the launch intent picks which of
 * four state panels is visible. Callers start it through Launcher.start, which packs the device
 * id, list type and tag into extras. onCreate reads these back before initViews uses tag to choose
 * the panel. The device id and list type are kept for onDeviceChanged, which opens the deposit
 * page for list type 0 when the changed device matches this one's cloud id.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.viewbinding.ViewBinding
import app.devicehelper.AppRecoveryUtils
import app.res.ServiceLocator
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import devicesetting.DeviceSettingManagerImpl
import tracelog.MethodTrace
import ui.binding2.NVRDetectHelpBinding

class NVRDetectHelpActivity : CommonBaseActivity<NVRDetectHelpBinding>() {
    /**
     * Read from "extra_list_type" and 0 when absent. Only 0 lets onDeviceChanged open the deposit
     * page.
     */
    private var listType = 0
    /**
     * Read from "extra_tag". Tags 1 to 4 show containers 1 to 4.
     */
    private var tag = 0
    /**
     * Set from AppRecoveryUtils.recoverAndFinish in onCreate and handed back to restoreActivity in
     * onDestroy, so both calls work from the same decision.
     */
    private var redirected = false
    /**
     * Read from "extra_device_id" and -1 when absent. This Long keys the settings lookup, unlike
     * the String id that onDeviceChanged receives.
     */
    private var deviceId : Long = -1

    override fun createBinding(): NVRDetectHelpBinding {
        MethodTrace.begin(98537)
        return inflateBinding().apply {
            MethodTrace.end(98537)
        }
    }

    private fun updateStateVisibility() {
        MethodTrace.begin(98533)
        val viewBinding = binding as NVRDetectHelpBinding
        // Exactly one container becomes visible and the other three are gone. Any other tag,
        // including the default 0, touches none of them, leaving the layout's own visibility.
        when(tag) {
            1 -> {
                viewBinding.stateContainer1.visibility = View.VISIBLE
                viewBinding.stateContainer2.visibility = View.GONE
                viewBinding.stateContainer3.visibility = View.GONE
                viewBinding.stateContainer4.visibility = View.GONE
            }

            2 -> {
                viewBinding.stateContainer1.visibility = View.GONE
                viewBinding.stateContainer2.visibility = View.VISIBLE
                viewBinding.stateContainer3.visibility = View.GONE
                viewBinding.stateContainer4.visibility = View.GONE
            }

            3 -> {
                viewBinding.stateContainer1.visibility = View.GONE
                viewBinding.stateContainer2.visibility = View.GONE
                viewBinding.stateContainer3.visibility = View.VISIBLE
                viewBinding.stateContainer4.visibility = View.GONE
            }

            4 -> {
                viewBinding.stateContainer1.visibility = View.GONE
                viewBinding.stateContainer2.visibility = View.GONE
                viewBinding.stateContainer3.visibility = View.GONE
                viewBinding.stateContainer4.visibility = View.VISIBLE
            }
        }
        MethodTrace.end(98533)
    }

    private fun initTitleBar() {
        MethodTrace.begin(98532)
        (binding as NVRDetectHelpBinding).titleBar.apply {
            updateDividerVisibility(View.GONE)
            updateLeftImage {
                MethodTrace.begin(98535)
                finish()
                MethodTrace.end(98535)
            }
        }
        MethodTrace.end(98532)
    }

    fun inflateBinding(): NVRDetectHelpBinding {
        MethodTrace.begin(98529)
        return NVRDetectHelpBinding.inflate(layoutInflater).apply {
            MethodTrace.end(98529)
        }
    }

    private fun initViews() {
        MethodTrace.begin(98531)
        initTitleBar()
        updateStateVisibility()
        MethodTrace.end(98531)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.begin(98528)
        // The recovery check runs before super.onCreate. When it returns true, the method returns
        // at once, so no content view is set and no extras or views are set up for this instance.
        redirected = AppRecoveryUtils.recoverAndFinish(this)
        if (redirected) {
            MethodTrace.end(98528)
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Extras must be read before initViews, so that tag is known when updateStateVisibility
        // picks a panel.
        readIntentExtras()
        initViews()
        MethodTrace.end(98528)
    }

    override fun onDestroy() {
        MethodTrace.begin(98539)
        // When restoreActivity reports true, super.onDestroy is skipped.
        if(AppRecoveryUtils.restoreActivity(this, redirected)) {
            MethodTrace.end(98539)
            return
        }
        super.onDestroy()
        MethodTrace.end(98539)
    }

    override fun onDeviceChanged(deviceId: String) {
        MethodTrace.begin(98534)
        super.onDeviceChanged(deviceId)
        // The parameter deviceId shadows the field, so this.deviceId keys the lookup and the
        // parameter is compared with that device's cloudDeviceID. TextUtils.equals treats two
        // nulls as equal, and the lookup runs before the list type is checked.
        if(TextUtils.equals(deviceId, DeviceSettingManagerImpl.getDeviceSetting(this.deviceId, listType).cloudDeviceID) && listType == 0) {
            ServiceLocator.getDepositService().openDepositPage(this, TAG)
        }
        MethodTrace.end(98534)
    }

    override fun initView(){

    }

    private fun readIntentExtras() {
        MethodTrace.begin(98530)
        deviceId = intent.getLongExtra("extra_device_id", -1)
        listType = intent.getIntExtra("extra_list_type", 0)
        tag = intent.getIntExtra("extra_tag", 0)
        MethodTrace.end(98530)
    }



    companion object Launcher {
        private val TAG = NVRDetectHelpActivity::class.java.simpleName


        /**
         * Example: start(activity, 42L, 0, 2) gives deviceId 42, listType 0 and tag 2, so only
         * stateContainer2 is shown.
         */
        fun start(activity: Activity, deviceId: Long, listType: Int, tag: Int) {
            MethodTrace.begin(98527)
            val intent = Intent(activity, NVRDetectHelpActivity::class.java).apply {
                putExtra("extra_device_id", deviceId)
                putExtra("extra_list_type", listType)
                putExtra("extra_tag", tag)
            }
            activity.startActivity(intent)
            MethodTrace.end(98527)
        }


    }

}
