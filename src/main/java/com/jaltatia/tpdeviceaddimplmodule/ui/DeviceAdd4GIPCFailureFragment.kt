/*
 * Fills the shared 4G failure page with IPC-specific text, icons and links, and adjusts the layout
 * using the device info held by LoadingStateHelper. Each overridden hook reads that device info
 * again. setupViews hides or swaps header elements and toggles the hint entry. initViews turns the
 * troubleshoot and contact-service spans into clickable links and picks the status text.
 * initListeners labels the action button and wires it to the presenter's status check. initVB
 * supplies the DetailPageBinding3 these hooks write into, and the hooks reach it through
 * null-checked calls, so an absent binding leaves the views unchanged.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui

import app.loadstate.LoadingStateHelper
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.res.ColorRes
import app.deviceadd.DrawableIds
import app.res.StringRes
import app.ui.binding5.DetailPageBinding3
import com.jaltatia.text.string.StringUtils
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

/**
 * Failure page for adding a 4G IPC.
 */
open class DeviceAdd4GIPCFailureFragment : BaseDeviceAdd4GDeviceFailureFragment<DetailPageBinding3>() {

    override fun getFailureMessage(): String {
        // Each begin is closed by an end with the same id before the value is returned, so the
        // traced span covers only the resource lookup.
        MethodTrace.begin(38829)
        val string = getString(StringRes.flow_card_info_error)
        MethodTrace.end(38829)
        return string
    }

    override fun getTipText(): String {
        MethodTrace.begin(38832)
        val string = getString(StringRes.setting_flow_type_select)
        MethodTrace.end(38832)
        return string
    }

    override fun setupViews(view: View) {
        MethodTrace.begin(38752)
        // The base setup runs first, and the per-device changes below are layered on top of
        // whatever it configured.
        super.setupViews(view)
        val deviceInfo = LoadingStateHelper.getInstance().deviceInfo
        // The branches are checked in order. A guest-mode device that is also type twenty-five
        // gets only the guest treatment: header, detail, footer and arrow are hidden, the status
        // text is replaced, and the icon swap is skipped. Any other device falls through with no
        // change.
        when {
            deviceInfo.isGuestMode() -> {
                TPViewUtils.setVisibility(
                        View.GONE,
                        binding?.headerLayout, binding?.detailText, binding?.footerText, binding?.arrowIcon
                )
                TPViewUtils.setText(binding?.statusText, getString(StringRes.failure_status_guest_mode))
            }
            deviceInfo.isTypeTwentyFive() -> {
                // The drawable is loaded with the host activity as its context. When the fragment
                // has no activity, the arrow keeps its current icon.
                activity?.let {
                    TPViewUtils.setImageDrawable(binding?.arrowIcon,
                            ContextCompat.getDrawable(it, DrawableIds.common_power_return_icon))
                }

            }
        }
        // Only model 26 offers the entry back to the first setup step
        if (LoadingStateHelper.getInstance().deviceInfo.model == 26) {
            TPViewUtils.setVisibility(View.VISIBLE, binding?.hintText)
            // Because the cast uses as?, the tap does nothing unless the host is
            // AddDeviceBySmartConfigActivity.
            binding?.hintText?.setOnClickListener {
                (activity as? AddDeviceBySmartConfigActivity)?.showStepOneFragment()
            }
        } else {
            // Hiding the hint explicitly for every other model keeps it hidden whatever its layout
            // visibility is.
            TPViewUtils.setVisibility(View.GONE, binding?.hintText)
        }
        MethodTrace.end(38752)
    }

    override fun initViews() {
        MethodTrace.begin(38825)
        val deviceInfo = LoadingStateHelper.getInstance().deviceInfo
        // Each link is built only when both its span and the target TextView exist.
        // LinkMovementMethod is what lets the clickable span inside the text receive taps.
        troubleshootSpan?.let { span ->
            binding?.nameText?.let { view ->
                view.text = StringUtils.setClickString(
                        span, StringRes.ipc_troubleshoot_tip, StringRes.troubleshoot_link,
                        context, ColorRes.link_color, null)
                view.movementMethod = LinkMovementMethod.getInstance()
            }
        }
        connectServiceSpan?.let { span ->
            binding?.labelText?.let { view ->
                view.text = StringUtils.setClickString(
                        span, StringRes.contact_service_tip, StringRes.contact_service_link,
                        context, ColorRes.link_color, null)
                view.movementMethod = LinkMovementMethod.getInstance()
            }
        }
        // Example: a type-ten device gets failure_status_type_ten and every other device gets the
        // default status. Guest mode is not considered here.
        TPViewUtils.setText(binding?.statusText, getString(
                if (deviceInfo.isTypeTen()) StringRes.failure_status_type_ten else StringRes.failure_status_default))
        MethodTrace.end(38825)
    }

    override fun initListeners() {
        MethodTrace.begin(38767)
        val deviceInfo = LoadingStateHelper.getInstance().deviceInfo
        // The priority is guest mode, then type twenty-five, then type ten, then the default. For
        // example, a non-guest type-ten device is labelled with failure_action_type_ten.
        val text = when {
            deviceInfo.isGuestMode() -> getString(StringRes.failure_action_guest_mode)
            deviceInfo.isTypeTwentyFive() -> getString(StringRes.failure_action_kind_twenty_five)
            deviceInfo.isTypeTen() -> getString(StringRes.failure_action_type_ten)
            else -> getString(StringRes.failure_action_default)
        }
        binding?.actionButton.let { view ->
            TPViewUtils.setText(view, text)
            // Whatever the label, a tap always asks the presenter to start the status check. If
            // presenter is null, the tap is ignored.
            view?.setOnClickListener {
                presenter?.startStatusCheck()
            }
        }
        MethodTrace.end(38767)
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): DetailPageBinding3 {
        MethodTrace.begin(38675)
        // attachToRoot is false, so the inflated root is not added to container here.
        val vb = DetailPageBinding3.inflate(inflater, container, false)
        MethodTrace.end(38675)
        return vb
    }
}
