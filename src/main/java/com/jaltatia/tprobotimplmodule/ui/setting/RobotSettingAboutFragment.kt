/*
 * Shows a read-only About page for the current device with four rows: IP, device ID, model with
 * hardware version, and user name. The page sets its own title through titleBar. When the device
 * is shared from others and offline, it hides the IP row and blanks the user name.
 */
package com.jaltatia.tprobotimplmodule.ui.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.ui.binding2.SettingsListBinding
import robotimpl.R

class RobotSettingAboutFragment : RobotSettingInfoFragment<SettingsListBinding>() {

    /**
     * Returns false; initTitleBar sets the title on titleBar instead and does nothing if titleBar
     * is null.
     */
    override fun shouldUseTitleBar(): Boolean = false

    fun initTitleBar() {
        titleBar?.let {
            it.updateCenterText(
                getString(R.string.robot_setting_about),
                true,
                ContextCompat.getColor(it.context, R.color.robot_setting_title_text),
                null
            )
        }
    }

    override fun initVB(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): SettingsListBinding {
        return SettingsListBinding.inflateWithGroup(inflater, container, false)
    }

    fun initView() {
        // Called from onViewCreated before super.onViewCreated.
        initTitleBar()
        updateDeviceInfo()
    }

    fun updateDeviceInfo() {
        (binding as SettingsListBinding?)?.apply {
            thirdItem.updateRightNextIv(0).setSingleLineWithRightTextStyle(device?.deviceModelWithHWVersion)
            secondItem.updateRightNextIv(0).setSingleLineWithRightTextStyle(device?.devID)
            firstItem.updateRightNextIv(0).setSingleLineWithRightTextStyle(device?.iP).apply {
                // Hidden only for a shared device that is offline. For example, shared=true and
                // online=false gives GONE, but a null device leaves the row visible because null
                // == false is false.
                if (device?.isShareFromOthers == true && device?.isOnline == false) this.setVisibility(View.GONE)
            }
            // Uses the same condition as the IP row: an empty string for a shared offline device,
            // otherwise userName, which is null when device is null.
            fourthItem.updateRightNextIv(0).setSingleLineWithRightTextStyle(if (device?.isShareFromOthers == true && device?.isOnline == false) "" else device?.userName)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initView runs before super.onViewCreated.
        initView()
        super.onViewCreated(view, savedInstanceState)
    }
}
