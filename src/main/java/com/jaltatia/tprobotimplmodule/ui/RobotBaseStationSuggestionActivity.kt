/*
 * Offers a single action that asks the view model for setting data and, on a positive answer,
 * sends the user to a third-party shop. The launcher uses plain startActivity, so no request code
 * is involved. initData only copies the device id and two ints into RobotControlViewModel2; unlike
 * the clean-tank and water-box screens, it selects no device. A tap on the title text calls
 * requestSettingData(2). observeViewModel then reacts to switchLiveData: a true value opens the
 * shop with viewModel.responseData, and a false one does nothing.
 */
package com.jaltatia.tprobotimplmodule.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.devicehelper.AppRecoveryUtils
import app.devicehelper.UiHelper
import app.robot.barrier.RobotControlViewModel2
import app.ui.binding2.TitleBarLayoutBinding
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.tprobotimplmodule.ui.base.RobotBaseVMActivity
import tracelog.MethodTrace

class RobotBaseStationSuggestionActivity : RobotBaseVMActivity<TitleBarLayoutBinding, RobotControlViewModel2>(false) {

    companion object Launcher {
        init {
            MethodTrace.begin(57152)
            MethodTrace.end(57152)
        }

        fun launch(activity: Activity, devID: String, barrierId: Int, containerId: Int) {
            MethodTrace.begin(57086)
            val intent = Intent(activity, RobotBaseStationSuggestionActivity::class.java)
            intent.putExtra("extra_device_id", devID)
            intent.putExtra("extra_channel_id", barrierId)
            intent.putExtra("extra_list_type", containerId)
            activity.startActivity(intent)
            MethodTrace.end(57086)
        }
    }

    override fun createBinding(): TitleBarLayoutBinding {
        MethodTrace.begin(57146)
        val binding = inflateViewBinding()
        MethodTrace.end(57146)
        return binding
    }

    override fun createViewModel(): RobotControlViewModel2 {
        MethodTrace.begin(57148)
        val viewModel = obtainViewModel()
        MethodTrace.end(57148)
        return viewModel
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.begin(57117)
        viewModel.apply {
            deviceId = intent.getStringExtra("extra_device_id") ?: ""
            // Absent extras give an empty device id and -1 for workMode and fanSpeed. barrierId
            // lands in workMode and containerId in fanSpeed.
            workMode = intent.getIntExtra("extra_channel_id", -1)
            fanSpeed = intent.getIntExtra("extra_list_type", -1)
        }
        MethodTrace.end(57117)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.begin(57119)
        initTitleBar()
        // The click target is the binding's titleText, and each tap calls requestSettingData
        // again.
        binding.titleText.setOnClickListener {
            MethodTrace.begin(57134)
            setSuggestionMode()
            MethodTrace.end(57134)
        }
        MethodTrace.end(57119)
    }

    override fun observeViewModel() {
        MethodTrace.begin(57129)
        // The super call keeps whatever observers the base class registers. The observer below is
        // bound to this activity's lifecycle, so it only receives values while the screen is
        // started and is removed on destroy.
        super.observeViewModel()
        viewModel.switchLiveData.observe(this) {
            MethodTrace.begin(57143)
            if (it) {
                // responseData is read from the view model when the true value arrives; it is not
                // carried in the emitted value.
                UiHelper.jumpToThirdPartyShop(this, viewModel.responseData)
            }
            MethodTrace.end(57143)
        }
        MethodTrace.end(57129)
    }

    fun setSuggestionMode() {
        MethodTrace.begin(57127)
        viewModel.requestSettingData(2)
        MethodTrace.end(57127)
    }

    fun inflateViewBinding(): TitleBarLayoutBinding {
        MethodTrace.begin(57103)
        val binding = TitleBarLayoutBinding.inflate(layoutInflater)
        MethodTrace.end(57103)
        return binding
    }

    fun obtainViewModel(): RobotControlViewModel2 {
        MethodTrace.begin(57106)
        val provider = ViewModelProvider(this)
        val viewModel = provider.get(RobotControlViewModel2::class.java)
        MethodTrace.end(57106)
        return viewModel
    }

    fun initTitleBar() {
        MethodTrace.begin(57125)
        binding.titleBar.run {
            updateLeftImage {
                MethodTrace.begin(57138)
                finish()
                MethodTrace.end(57138)
            }
            updateDividerVisibility(View.GONE)
        }
        MethodTrace.end(57125)
    }



    @JvmField
    var guarded = false
    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.begin(57155)
        guarded = AppRecoveryUtils.recoverAndFinish(this)
        // When the recovery guard intercepts creation, super.onCreate is skipped, and the trace is
        // ended before returning.
        if (guarded) {
            MethodTrace.end(57155)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.end(57155)
    }

    override fun onDestroy() {
        MethodTrace.begin(57158)
        // Passes back the flag from onCreate; a true result skips super.onDestroy.
        if (AppRecoveryUtils.restoreActivity(this, guarded)) {
            MethodTrace.end(57158)
            return
        }
        super.onDestroy()
        MethodTrace.end(57158)
    }
}
