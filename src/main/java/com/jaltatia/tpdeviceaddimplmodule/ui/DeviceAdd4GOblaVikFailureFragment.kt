/*
 * Fills the shared 4G failure page with the solar-controller version of its texts and links, using
 * a DetailBinding layout. setupViews runs the base setup and then setupFooterSpan, which builds
 * the contact-service link. initViews builds the troubleshooting link, and initListeners points
 * the action button at the presenter's status check. Unlike the IPC pages, no device info is read,
 * so every controller gets the same content.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui

import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.res.ColorRes
import app.res.StringRes
import app.ui.binding5.DetailBinding
import com.jaltatia.text.string.StringUtils
import tracelog.MethodTrace

/**
 * Failure page for adding a 4G solar controller.
 */
class DeviceAdd4GOblaVikFailureFragment : BaseDeviceAdd4GDeviceFailureFragment<DetailBinding>() {

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): DetailBinding {
        MethodTrace.begin(38861)
        val vb = DetailBinding.inflate(inflater, container, false)
        MethodTrace.end(38861)
        return vb
    }

    override fun getFailureMessage(): String {
        MethodTrace.begin(38932)
        val string = getString(StringRes.flow_card_info_error)
        MethodTrace.end(38932)
        return string
    }

    override fun getTipText(): String {
        MethodTrace.begin(38927)
        // Only this tip resource differs from the IPC pages; the failure message resource is the
        // same one they use.
        val string = getString(StringRes.controller_flow_type_select)
        MethodTrace.end(38927)
        return string
    }

    override fun setupViews(view: View) {
        MethodTrace.begin(38866)
        super.setupViews(view)
        // setupFooterSpan is public, so the footer link can also be rebuilt from outside after
        // setup.
        setupFooterSpan()
        MethodTrace.end(38866)
    }

    override fun initViews() {
        MethodTrace.begin(38922)
        troubleshootSpan?.let { span ->
            binding?.thirdText?.let {
                it.text = StringUtils.setClickString(
                        span, StringRes.solar_controller_troubleshoot_tip, StringRes.troubleshoot_link,
                        context, ColorRes.link_color, null)
            }
            // The movement method is set only when troubleshootSpan exists. Without it, the span
            // in thirdText would render but not respond to taps.
            binding?.thirdText?.movementMethod = LinkMovementMethod.getInstance()
        }
        MethodTrace.end(38922)
    }

    override fun initListeners() {
        MethodTrace.begin(38899)
        binding?.actionButton?.let { view ->
            view.setOnClickListener {
                // Taps go to the presenter's status check and are ignored when presenter is null.
                presenter?.startStatusCheck()
            }
        }
        MethodTrace.end(38899)
    }

    fun setupFooterSpan() {
        MethodTrace.begin(38890)
        // When connectServiceSpan is null, sixthText keeps its layout text and no link is set.
        connectServiceSpan?.let { span ->
            binding?.sixthText?.let {
                it.text = StringUtils.setClickString(
                        span, StringRes.solar_controller_contact_service_tip, StringRes.contact_service_link,
                        context, ColorRes.link_color, null)
            }
            binding?.sixthText?.movementMethod = LinkMovementMethod.getInstance()
        }
        MethodTrace.end(38890)
    }
}
