/*
 * Shows the clean-tank state of one robot base station and lets the user act on it. The launcher
 * puts a device id and two ints into the intent. initData copies them into the
 * RobotControlViewModel2 and selects the device. initViews then draws the title bar and the tank
 * section from viewModel.robotState. Each basic-state change for the same device reselects it and
 * redraws, so the section tracks the robot. The help text opens the guide screen with the same
 * three values. The tank-light row sends the inverted light state through updateSettings.
 */
package com.jaltatia.tprobotimplmodule.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.devicehelper.AppRecoveryUtils
import app.robot.barrier.RobotControlViewModel2
import resid.StringIds
import res.DrawableIds
import app.resid.ColorIds
import app.ui.binding2.TitleListBinding
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.tprobotimplmodule.ui.base.RobotBaseVMActivity
import com.jaltatia.util.TPViewUtils
import androidx.core.content.ContextCompat
import tracelog.MethodTrace

class RobotBaseStationCleanSinkDetailActivity : RobotBaseVMActivity<TitleListBinding, RobotControlViewModel2>() {

    companion object Launcher {
        /**
         * Runs once when the companion is first initialised and only emits a trace begin/end pair;
         * it holds no state.
         */
        init {
            MethodTrace.begin(56998)
            MethodTrace.end(56998)
        }

        /**
         * Started for result with request code 3218. The extras are read back in initData under
         * the same keys, so the key strings must match on both sides.
         */
        fun launch(activity: Activity, devID: String, barrierId: Int, containerId: Int) {
            MethodTrace.begin(56885)
            val intent = Intent(activity, RobotBaseStationCleanSinkDetailActivity::class.java)
            intent.putExtra("extra_device_id", devID)
            intent.putExtra("extra_channel_id", barrierId)
            intent.putExtra("extra_list_type", containerId)
            activity.startActivityForResult(intent, 3218)
            MethodTrace.end(56885)
        }
    }

    override fun createBinding(): TitleListBinding {
        MethodTrace.begin(56994)
        val binding = inflateViewBinding()
        MethodTrace.end(56994)
        return binding
    }

    override fun createViewModel(): RobotControlViewModel2 {
        MethodTrace.begin(56997)
        val viewModel = obtainViewModel()
        MethodTrace.end(56997)
        return viewModel
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.begin(56923)
        viewModel.apply {
            // Missing extras fall back to an empty device id and -1 for both ints. barrierId
            // arrives as workMode and containerId as fanSpeed, and openGuidePage later forwards
            // both unchanged.
            deviceId = intent.getStringExtra("extra_device_id") ?: ""
            workMode = intent.getIntExtra("extra_channel_id", -1)
            fanSpeed = intent.getIntExtra("extra_list_type", -1)

            // The same selectDevice call is repeated in onBasicStateChanged before each redraw,
            // which keeps robotState tied to deviceId.
            selectDevice(viewModel.deviceId)
        }
        MethodTrace.end(56923)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.begin(56925)
        initTitleBar()
        updateCleanSinkView()
        MethodTrace.end(56925)
    }

    /**
     * Only a state change for this screen's device is selected and redraws the view; changes for
     * other devices are ignored.
     */
    override fun onBasicStateChanged(devID: String) {
        MethodTrace.begin(56907)
        if (devID == viewModel.deviceId) {
            viewModel.selectDevice(devID)
            updateCleanSinkView()
        }
        MethodTrace.end(56907)
    }

    /**
     * Rewrites the whole tank section from robotState and is called from initViews and after each
     * matching state change. Every listener here is therefore set again on each call, and each
     * setOnClickListener replaces the previous one.
     */
    fun updateCleanSinkView() {
        MethodTrace.begin(56970)
        val mopStatus = viewModel.robotState.washTankNeedCleanStatus
        binding.run {
            // Status 1 asks for a reinstall and labels the action as install done, and 2 asks for
            // a change and labels it reset. Any other value, including 0, hides both text views.
            // Either label triggers the same resetMopCounters call below.
            when (mopStatus) {
                1 -> {
                    TPViewUtils.setVisibility(View.VISIBLE, textView6, textView1)
                    TPViewUtils.setText(textView6, getString(StringIds.robo_mop_need_reinstall))
                    TPViewUtils.setText(textView1, getString(StringIds.robo_install_done))
                }
                2 -> {
                    TPViewUtils.setVisibility(View.VISIBLE, textView6, textView1)
                    TPViewUtils.setText(textView6, getString(StringIds.robo_mop_need_change))
                    TPViewUtils.setText(textView1, getString(StringIds.robo_mop_reset))
                }
                else -> {
                    TPViewUtils.setVisibility(View.GONE, textView6, textView1)
                }
            }
            textView2.setOnClickListener {
                MethodTrace.begin(56982)
                openGuidePage()
                MethodTrace.end(56982)
            }
            textView1.setOnClickListener {
                MethodTrace.begin(56985)
                viewModel.resetMopCounters()
                MethodTrace.end(56985)
            }
            // The light row and its text are shown only when the control capability reports
            // tank-light support. Otherwise both are GONE and no light listener is attached in
            // this pass.
            if (viewModel.getControlCapability().isSupportCleanTankLight) {
                TPViewUtils.setVisibility(View.VISIBLE, layout1, textView4)
                layout1.setOnClickListener {
                    MethodTrace.begin(56991)
                    // Sends the negation of the current isLightOn. The icon is not changed in this
                    // click; it is redrawn on the next update, for example when
                    // onBasicStateChanged fires for this device.
                    viewModel.updateSettings(
                        light = !viewModel.robotState.isLightOn
                    )
                    MethodTrace.end(56991)
                }
                TPViewUtils.setImageSource(
                    imageView2, if (viewModel.robotState.isLightOn) {
                        DrawableIds.clean_tank_light_on
                    } else {
                        DrawableIds.clean_tank_light_off
                    }
                )
            } else {
                TPViewUtils.setVisibility(View.GONE, layout1, textView4)
            }
        }
        MethodTrace.end(56970)
    }

    fun openGuidePage() {
        MethodTrace.begin(56978)
        // workMode and fanSpeed fill the barrierId and containerId parameters, so the guide
        // receives the same two ints under the same extra keys this screen was started with.
        RobotBaseStationCleanSinkGuideActivity.Launcher.launch(
            this,
            viewModel.deviceId,
            viewModel.workMode,
            viewModel.fanSpeed
        )
        MethodTrace.end(56978)
    }

    fun obtainViewModel(): RobotControlViewModel2 {
        MethodTrace.begin(56914)
        // A provider scoped to this activity returns the same view model instance across
        // configuration changes.
        val provider = ViewModelProvider(this)
        val viewModel = provider.get(RobotControlViewModel2::class.java)
        MethodTrace.end(56914)
        return viewModel
    }

    fun initTitleBar() {
        MethodTrace.begin(56934)
        binding.titleBar.run {
            updateLeftImage {
                MethodTrace.begin(56980)
                finish()
                MethodTrace.end(56980)
            }
            updateCenterText(getString(StringIds.robo_clean_tank), ContextCompat.getColor(context, ColorIds.title_text))
            updateDividerVisibility(View.GONE)
        }
        MethodTrace.end(56934)
    }

    fun inflateViewBinding(): TitleListBinding {
        MethodTrace.begin(56911)
        val binding = TitleListBinding.inflate(layoutInflater)
        MethodTrace.end(56911)
        return binding
    }

    @JvmField
    var guarded = false
    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.begin(57001)
        // When recoverAndFinish returns true, super.onCreate is skipped entirely and the flag is
        // kept for onDestroy.
        guarded = AppRecoveryUtils.recoverAndFinish(this)
        if (guarded) {
            // The trace is closed on the early-return path too, so begin and end stay paired.
            MethodTrace.end(57001)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.end(57001)
    }

    override fun onDestroy() {
        MethodTrace.begin(57003)
        // The flag set in onCreate is handed back. When restoreActivity returns true,
        // super.onDestroy is skipped.
        if (AppRecoveryUtils.restoreActivity(this, guarded)) {
            MethodTrace.end(57003)
            return
        }
        super.onDestroy()
        MethodTrace.end(57003)
    }
}
