/*
 * Shows whether the robot's water box is installed and what state it is in, using an icon, a text
 * and a trailing icon. The launcher starts it for result with request code 3221. initData stores
 * the device id and two ints in RobotControlViewModel2 and selects that device, and initViews sets
 * the title bar and draws the state. onBasicStateChanged reselects and redraws only when the
 * changed id matches deviceId, so robotState is refreshed before refreshWaterBoxState reads it.
 * Apart from the back icon, the screen has no actions of its own.
 */
package com.jaltatia.tprobotimplmodule.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.devicehelper.AppRecoveryUtils
import res.DrawableIds
import resid.StringIds
import app.robot.barrier.RobotControlViewModel2
import app.ui.binding2.ToolbarBinding
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.tprobotimplmodule.ui.base.RobotBaseVMActivity
import androidx.core.content.ContextCompat
import tracelog.MethodTrace
import app.resid.ColorIds

class RobotBaseStationWaterBoxActivity : RobotBaseVMActivity<ToolbarBinding, RobotControlViewModel2>() {

    companion object Launcher {
        init {
            MethodTrace.begin(57254)
            MethodTrace.end(57254)
        }

        /**
         * Started for result with request code 3221. The extras are read back in initData under
         * the same keys.
         */
        fun launch(activity: Activity, devID: String, barrierId: Int, containerId: Int) {
            MethodTrace.begin(57171)
            val intent = Intent(activity, RobotBaseStationWaterBoxActivity::class.java)
            intent.putExtra("extra_device_id", devID)
            intent.putExtra("extra_channel_id", barrierId)
            intent.putExtra("extra_list_type", containerId)
            activity.startActivityForResult(intent, 3221)
            MethodTrace.end(57171)
        }
    }

    override fun createBinding(): ToolbarBinding {
        MethodTrace.begin(57250)
        val binding = inflateViewBinding()
        MethodTrace.end(57250)
        return binding
    }

    override fun createViewModel(): RobotControlViewModel2 {
        MethodTrace.begin(57252)
        val viewModel = obtainViewModel()
        MethodTrace.end(57252)
        return viewModel
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.begin(57204)
        viewModel.apply {
            // Absent extras leave an empty device id and -1 in workMode and fanSpeed. barrierId
            // lands in workMode and containerId in fanSpeed.
            deviceId = intent.getStringExtra("extra_device_id") ?: ""
            workMode = intent.getIntExtra("extra_channel_id", -1)
            fanSpeed = intent.getIntExtra("extra_list_type", -1)

            // Selects the stored id, which is empty when the extra was missing.
            selectDevice(viewModel.deviceId)
        }
        MethodTrace.end(57204)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.begin(57209)
        initTitleBar()
        refreshWaterBoxState()
        MethodTrace.end(57209)
    }

    override fun onBasicStateChanged(devID: String) {
        MethodTrace.begin(57186)
        // Updates for any other device id leave the screen unchanged.
        if (devID == viewModel.deviceId) {
            viewModel.selectDevice(devID)
            refreshWaterBoxState()
        }
        MethodTrace.end(57186)
    }

    fun inflateViewBinding(): ToolbarBinding {
        MethodTrace.begin(57188)
        val binding = ToolbarBinding.inflate(layoutInflater)
        MethodTrace.end(57188)
        return binding
    }

    fun obtainViewModel(): RobotControlViewModel2 {
        MethodTrace.begin(57189)
        // A provider scoped to this activity returns the same view model instance across
        // configuration changes.
        val provider = ViewModelProvider(this)
        val viewModel = provider.get(RobotControlViewModel2::class.java)
        MethodTrace.end(57189)
        return viewModel
    }

    fun initTitleBar() {
        MethodTrace.begin(57219)
        binding.titleBar.run {
            updateLeftImage {
                MethodTrace.begin(57248)
                finish()
                MethodTrace.end(57248)
            }
            updateCenterText(getString(StringIds.robo_water_box), ContextCompat.getColor(context, ColorIds.title_text))
            updateDividerVisibility(View.GONE)
        }
        MethodTrace.end(57219)
    }

    fun refreshWaterBoxState() {
        MethodTrace.begin(57245)
        // Takes one robotState reference and sets all three views from it.
        val robotState = viewModel.robotState
        binding.run {
            // isWaterBoxInstalled is checked first. When it is false, waterBoxState is not read at
            // all, and the no-install icon and text show with the right icon visible.
            if (!robotState.isWaterBoxInstalled) {
                leftIcon.setImageResource(DrawableIds.water_box_no_install)
                rightIcon.visibility = View.VISIBLE
                centerText.text = getString(StringIds.robo_water_box_no_install)
            } else {
                // For an installed box, 0 shows the normal icon and hides the right icon. 1 shows
                // the empty icon and 2 the not-installed one, both with the right icon visible.
                // The when has no else, so any other value, such as 3, leaves all three views as
                // the previous refresh or the layout defaults set them.
                when (robotState.waterBoxState) {
                    0 -> {
                        leftIcon.setImageResource(DrawableIds.water_box_normal)
                        rightIcon.visibility = View.GONE
                        centerText.text = getString(StringIds.robo_water_box_normal_install)
                    }
                    1 -> {
                        leftIcon.setImageResource(DrawableIds.water_box_empty)
                        rightIcon.visibility = View.VISIBLE
                        centerText.text = getString(StringIds.robo_water_box_empty)
                    }
                    2 -> {
                        leftIcon.setImageResource(DrawableIds.water_box_not_install)
                        rightIcon.visibility = View.VISIBLE
                        centerText.text = getString(StringIds.robo_water_box_not_install)
                    }
                }
            }
        }
        MethodTrace.end(57245)
    }



    @JvmField
    var guarded = false
    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.begin(57258)
        guarded = AppRecoveryUtils.recoverAndFinish(this)
        // On a true guard result, super.onCreate is skipped and the trace is closed before
        // returning.
        if (guarded) {
            MethodTrace.end(57258)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.end(57258)
    }

    override fun onDestroy() {
        MethodTrace.begin(57262)
        // The flag saved in onCreate decides restoration, and a true result skips super.onDestroy.
        if (AppRecoveryUtils.restoreActivity(this, guarded)) {
            MethodTrace.end(57262)
            return
        }
        super.onDestroy()
        MethodTrace.end(57262)
    }
}
