/*
 * Doorbell version of the 4G failure screen. It inflates MainContentBinding and connects the
 * action button to the presenter's status check. After the base setup, it makes the title text a
 * clickable service line that opens the base contact dialog through connectServiceSpan.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui

import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.deviceadd.R
import app.ui.binding5.MainContentBinding
import com.jaltatia.text.string.StringUtils
import tracelog.MethodTrace

class DeviceAdd4GDoorbellFailureFragment : BaseDeviceAdd4GDeviceFailureFragment<MainContentBinding>() {
    override fun initVB(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): MainContentBinding {
        MethodTrace.enter(38608)
        var orCreate = MainContentBinding.inflateWithParent(inflater, container, false)
        MethodTrace.exit(38608)
        return orCreate
    }

    override fun initListeners() {
        MethodTrace.enter(38644)
        // The presenter is read when the button is clicked, so it is the one the latest initData
        // created.
        binding?.actionButton?.setOnClickListener {
            MethodTrace.enter(38653)
            presenter?.startStatusCheck()
            MethodTrace.exit(38653)
        }
        MethodTrace.exit(38644)
    }

    override fun setupViews(view: View) {
        MethodTrace.enter(38612)
        // The base setup runs first, so the title bar and the listeners are ready before the text
        // is set.
        super.setupViews(view)
        setupServiceText()
        MethodTrace.exit(38612)
    }

    private fun setupServiceText() {
        MethodTrace.enter(38636)
        // initData sets this span before setupViews runs; if it is null, the title text is left
        // unchanged.
        connectServiceSpan?.let { span ->
            binding?.titleText?.text = StringUtils.setClickString(
                span,
                R.string.tpdeviceaddimpl_contact_service_tips,
                R.string.tpdeviceaddimpl_service_tel,
                context,
                R.color.common_primary,
                null
            )
            // Without LinkMovementMethod, taps on the clickable span would not reach its onClick.
            binding?.titleText?.movementMethod = LinkMovementMethod.getInstance()
        }
        MethodTrace.exit(38636)
    }
}
