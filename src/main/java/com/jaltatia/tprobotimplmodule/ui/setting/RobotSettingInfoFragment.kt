/*
 * Base for the robot setting screens shown inside RobotSettingBaseActivity, plus a factory that
 * turns a menu code into the matching subclass. During creation it caches the host activity in
 * onCreate, then in onCreateView reads the title bar and device from it and calls handleArguments.
 * onViewCreated then sets whether the host's submit action is enabled. Subclasses override the
 * open hooks for arguments, reloading, back handling and result reporting. The helper methods
 * forward progress, results and animation calls to the host activity or the given view.
 */
package com.jaltatia.tprobotimplmodule.ui.setting

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import app.resid.R
import com.jaltatia.tprobotexportmodule.bean.DeviceForRobot
import com.jaltatia.tprobotimplmodule.ui.base.RobotBaseFragment
import com.jaltatia.uifoundation.view.TitleBar
import tracelog.MethodTrace

open class RobotSettingInfoFragment<VB:ViewBinding>: RobotBaseFragment<VB>() {
    var settingActivity: RobotSettingBaseActivity? = null
    private var rootView: View? =null
    var titleBar: TitleBar? = null
    var device: DeviceForRobot? = null

    companion object{

        /**
         * Maps a menu code to a fresh fragment: 1301 gives RobotSettingFirmwarePlanFragment and 7
         * gives RobotSettingVoiceFragment. An unlisted code gives a plain
         * RobotSettingInfoFragment, which uses only the default hooks.
         */
        fun createFragment(menuType: Int, args: Bundle?): RobotSettingInfoFragment<*> {
            MethodTrace.begin(73652)
            val fragment = when (menuType) {
                1 -> RobotSettingBasicInfoFragment()
                2 -> RobotSettingAppointmentFragment()
                3 -> RobotSettingDndFragment()
                4 -> RobotSettingCleanLogFragment()
                5 -> RobotSettingCodFragment()
                6 -> RobotSettingMaintainFragment()
                7 -> RobotSettingVoiceFragment()
                8 -> RobotSettingSteerFragment()
                9 -> RobotSettingCaptureFragment()
                10 -> RobotSettingWifiFragment()
                11 -> RobotSettingAboutFragment()
                12 -> RobotSettingAfterSaleFragment()
                13 -> RobotSettingFirmwareFragment()
                14 -> RobotSettingPreviewFragment()
                15 -> RobotSettingBarrierFeedbackTypeFragment()
                16 -> RobotSettingMopRaiseFragment()
                17 -> RobotSettingMopWashFragment()
                18 -> RobotSettingEntityButtonFragment()
                19 -> RobotSettingWifiEnhanceConditionFragment()
                20 -> RobotSettingIntelligentCleanFragment()
                201 -> RobotSettingAppointmentEditFragment()
                202 -> RobotSettingAppointmentEditRepeatFragment()
                203 -> RobotSettingAppointmentEditMapFragment()
                601 -> RobotSettingMaintainDetailFragment()
                401 -> RobotSettingCleanLogDetailFragment()
                101 -> RobotSettingNameFragment()
                102 -> RobotSettingQRCodeFragment()
                1301 -> RobotSettingFirmwarePlanFragment()
                1401 -> RobotSettingPreviewAlertFragment()
                else -> RobotSettingInfoFragment<ViewBinding>()
            }
            // A null bundle leaves arguments unset, so handleArguments later receives null.
            args?.let {
                fragment.arguments = it
            }
            MethodTrace.end(73652)
            return fragment
        }
    }

    open fun shouldUseTitleBar(): Boolean = true

    open fun handleArguments(arguments: Bundle?) {
    }

    /**
     * By default this only hides the host's refresh indicator; subclasses that override it can
     * start a real reload.
     */
    open fun reloadData() {
        MethodTrace.begin(73745)
        setProgressVisible(false)
        MethodTrace.end(73745)
    }

    fun setProgressVisible(visible: Boolean) {
        MethodTrace.begin(73731)
        settingActivity?.setRefreshing(visible)
        MethodTrace.end(73731)
    }

    /**
     * Sets result code 1 on the host with the extra "setting_need_refresh" set to true but does
     * not close the screen; callers such as the firmware plan fragment go back separately
     * afterwards.
     */
    open fun finishWithRefresh() {
        MethodTrace.begin(73742)
        val data = Intent()
        data.putExtra("setting_need_refresh", true)
        settingActivity?.setResult(1, data)
        MethodTrace.end(73742)
    }

    /**
     * Enabling loads the rotation animation from R.anim.infinite_dimen_90 and starts it on the
     * view. Disabling cancels any running animation and clears it from the view. A null view is
     * ignored.
     */
    fun setAnimationEnabled(imageView: ImageView?, enabled: Boolean) {
        MethodTrace.begin(73758)
        imageView?.run {
            if (enabled) {
                // enable animation
                val rotate = AnimationUtils.loadAnimation(settingActivity, R.anim.infinite_dimen_90)
                animation = rotate
                rotate.start()
            } else {
                // disable animation
                animation?.apply {
                    cancel()
                    animation = null
                }
            }
        }
        MethodTrace.end(73758)
    }

    open fun onBackPressed(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.begin(73700)
        super.onCreate(savedInstanceState)
        // The safe cast gives null when the host is some other activity, and every later
        // settingActivity call then does nothing.
        settingActivity = activity as? RobotSettingBaseActivity
        MethodTrace.end(73700)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        MethodTrace.begin(73714)
        rootView = super.onCreateView(inflater, container, savedInstanceState)
        // Title bar and device are read only here, so they stay null until onCreateView runs.
        titleBar = settingActivity?.getTitleBar()
        device = settingActivity?.deviceInfo
        // Gets the fragment arguments set by the factory.
        handleArguments(arguments)
        MethodTrace.end(73714)
        return rootView
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodTrace.begin(73722)
        super.onViewCreated(view, savedInstanceState)
        // The host's submit action is enabled or disabled to match shouldUseTitleBar, which is
        // true unless a subclass overrides it.
        settingActivity?.setSubmitEnabled(shouldUseTitleBar())
        MethodTrace.end(73722)
    }

}
