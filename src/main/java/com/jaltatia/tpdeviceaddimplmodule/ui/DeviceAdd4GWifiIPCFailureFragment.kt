/*
 * Fills the shared 4G failure page for Wi-Fi IPCs, laying out a MainContentBinding with a
 * three-step checklist, troubleshooting and contact-service links, and two actions. setupViews
 * runs the base setup and then setupList, which writes each checklist step with a bolded part into
 * includedPanel. initViews turns the spans into clickable links. initListeners wires the action
 * button to the presenter's status check and labelText2 to the first setup step. The failure
 * message and tip resources match those of the plain 4G IPC page.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui

import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.res.ColorRes
import app.res.StringRes
import app.ui.binding5.MainContentBinding
import com.jaltatia.text.string.StringUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

/**
 * Failure page for adding a 4G Wi-Fi IPC.
 */
open class DeviceAdd4GWifiIPCFailureFragment : BaseDeviceAdd4GDeviceFailureFragment<MainContentBinding>() {

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): MainContentBinding {
        MethodTrace.begin(38967)
        val vb = MainContentBinding.inflateWithParent(inflater, container, false)
        MethodTrace.end(38967)
        return vb
    }

    override fun getFailureMessage(): String {
        MethodTrace.begin(39041)
        val string = getString(StringRes.flow_card_info_error)
        MethodTrace.end(39041)
        return string
    }

    override fun getTipText(): String {
        MethodTrace.begin(39044)
        val string = getString(StringRes.setting_flow_type_select)
        MethodTrace.end(39044)
        return string
    }

    override fun setupViews(view: View) {
        MethodTrace.begin(38969)
        super.setupViews(view)
        setupList()
        MethodTrace.end(38969)
    }

    override fun initViews() {
        MethodTrace.begin(39036)
        // Both links follow one pattern: each is built only when its span and target view exist,
        // and LinkMovementMethod makes the clickable part respond to taps.
        troubleshootSpan?.let { span ->
            binding?.subtitleText?.let { view ->
                view.text = StringUtils.setClickString(
                        span, StringRes.wifi_ipc_troubleshoot_tip, StringRes.troubleshoot_link,
                        context, ColorRes.link_color, null)
                view.movementMethod = LinkMovementMethod.getInstance()
            }
        }
        connectServiceSpan?.let { span ->
            binding?.footerText?.let { view ->
                view.text = StringUtils.setClickString(
                        span, StringRes.contact_service_tip, StringRes.contact_service_link,
                        context, ColorRes.link_color, null)
                view.movementMethod = LinkMovementMethod.getInstance()
            }
        }
        MethodTrace.end(39036)
    }

    override fun initListeners() {
        MethodTrace.begin(38982)
        binding?.actionButton?.let { view ->
            view.setOnClickListener {
                // If presenter is null, the tap does nothing.
                presenter?.startStatusCheck()
            }
        }
        // The first setup step is shown only when the host is AddDeviceBySmartConfigActivity;
        // under any other host the click does nothing.
        binding?.labelText2?.let { view ->
            view.setOnClickListener {
                (activity as? AddDeviceBySmartConfigActivity)?.showStepOneFragment()
            }
        }
        MethodTrace.end(38982)
    }

    fun setupList() {
        MethodTrace.begin(39063)
        // Each row is built from a full step string plus the part of it to bold. The resources
        // come from BaseApplication's instance rather than the fragment's context.
        TPViewUtils.setText(binding?.includedPanel?.titleText, StringUtils.setBoldString(
                StringRes.wifi_ipc_check_step_one, StringRes.wifi_ipc_check_step_one_bold,
                BaseApplication.getInstance()))
        TPViewUtils.setText(binding?.includedPanel?.valueText, StringUtils.setBoldString(
                StringRes.wifi_ipc_check_step_two, StringRes.wifi_ipc_check_step_two_bold,
                BaseApplication.getInstance()))
        // The rows map in order to titleText, valueText and captionText for steps one, two and
        // three.
        TPViewUtils.setText(binding?.includedPanel?.captionText, StringUtils.setBoldString(
                StringRes.wifi_ipc_check_step_three, StringRes.wifi_ipc_check_step_three_bold,
                BaseApplication.getInstance()))
        MethodTrace.end(39063)
    }
}
