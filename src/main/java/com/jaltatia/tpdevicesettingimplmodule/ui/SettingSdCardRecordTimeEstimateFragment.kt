/*
 * Shows estimated SD card recording times and offers SD card purchase or cloud storage as
 * alternatives. Setup asks the view model via purchaseCdCard, and initView wires the buttons, the
 * clickable support phone number and the cloud storage section's visibility. Results come back
 * through two observed values: a true purchaseSuccess fills the four estimate rows, and a
 * non-empty estimateResult opens the third-party shop. Confirming the tips dialog calls
 * loadEstimateResult on the view model.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.content.Intent
import android.net.Uri
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.devicehelper.UiHelper
import config.AppConfig
import app.devicesetting.viewmodel.SdCardRecordTimeViewModel
import app.res.ColorRes
import app.res.ResourceIds
import app.res.ServiceLocator
import app.res.StringRes
import app.track2.TrackProxy
import com.jaltatia.text.string.StringUtils
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.util.TPViewUtils
import ui.binding2.ScrollLayoutBinding2

class SettingSdCardRecordTimeEstimateFragment : BaseDeviceDetailSettingVMFragment<SdCardRecordTimeViewModel, ScrollLayoutBinding2>(false), View.OnClickListener {
    override fun initData() {
        viewModel.purchaseCdCard()
    }

    override fun initView() {
        initTitleBar()
        // The purchase button is shown only when the app configuration enables SD card purchase;
        // otherwise it is removed from layout, not just hidden.
        TPViewUtils.setVisibility(if (AppConfig.getInstance().isSdCardPurchaseEnabled()) View.VISIBLE else View.GONE, binding?.button2)
        TPViewUtils.setOnClickListenerTo(this, binding?.button2, binding?.button1)
        // Only the customer service phone text inside the tip is made clickable, using phoneSpan;
        // that span is already built because property initializers run before initView.
        binding?.textView2?.setText(StringUtils.setClickString(phoneSpan, StringRes.recordTimeEstimateTip, StringRes.customerServicePhoneText, context, ColorRes.clickableText, null))
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan, so
        // the phone number could not be tapped.
        binding?.textView2?.setMovementMethod(LinkMovementMethod.getInstance())
        // The cloud storage section appears only when all three hold: the device supports cloud
        // storage, channel 0 is selected and the view model's feature check returns false.
        binding?.constraintLayout1?.setVisibility(
            if (deviceForSetting.isSupportCloudStorage
                && deviceChannelId == 0
                && !viewModel.isFeatureEnabled()
            ) View.VISIBLE else View.GONE
        )
    }

    fun initTitleBar() {
        titleBar.updateLeftImage(ResourceIds.titleBarBack) { settingActivity.finish() }
        titleBar.updateDividerVisibility(View.GONE)
    }

    fun refreshEstimateViews() {
        val viewModel = viewModel
        viewModel.initEstimates()
        // A first estimate of "-" means no estimate is available, so the initial tip with its
        // phone link and the hidden rows stay unchanged.
        if (viewModel.estimateLevel1 != "-") {
            // Replaces the tip, including its clickable phone span, with the result heading.
            binding?.textView2?.setText(getString(StringRes.recordTimeEstimateResult))
            binding?.textView3?.visibility = View.VISIBLE
            binding?.textView8?.text = getString(StringRes.recordTimeValue, viewModel.estimateLevel1)
            binding?.textView9?.text = getString(StringRes.recordTimeValue, viewModel.estimateLevel2)
            binding?.textView6?.text = getString(StringRes.recordTimeValue, viewModel.estimateLevel3)
            binding?.textView7?.text = getString(StringRes.recordTimeValue, viewModel.estimateLevel4)
        }
    }

    fun showTipsDialog() {
        val tipsDialog = TipsDialog.newInstance(getString(StringRes.recordTimeEstimateDialogTitle), null, false, false)
        tipsDialog.addButton(1, getString(StringRes.commonCancel))
        tipsDialog.addButton(2, getString(StringRes.commonConfirm), ColorRes.dialogConfirmText)
        // The dialog closes on either button; only button id 2 loads the result.
        tipsDialog.setOnClickListener { which, _ ->
            tipsDialog.dismiss()
            // 2 is the confirm button added above
            if (which == 2) {
                viewModel.loadEstimateResult()
            }
        }
        // If the fragment has no fragment manager, the dialog is silently not shown.
        fragmentManager?.let { fm -> tipsDialog.show(fm, tag) }
    }

    override fun onClick(v: View?) {
        // The click is reported to tracking before it is dispatched.
        v?.let { TrackProxy.onViewClicked(it) }
        when (v) {
            binding?.button2 -> showTipsDialog()
            binding?.button1 -> activity?.let { act ->
                ServiceLocator.getServiceService().startCloudServiceActivity(
                    act,
                    this,
                    deviceForSetting.cloudDeviceID,
                    deviceSettingCategory,
                    false,
                    false
                )
            }
        }
    }

    override fun startObserve() {
        super.startObserve()
        viewModel.estimateResult.observe(viewLifecycleOwner) {
            // An empty value is ignored, so no shop page opens for it.
            if (it.isNotEmpty()) {
                UiHelper.jumpToThirdPartyShop(activity, it)
            }
        }
        viewModel.purchaseSuccess.observe(viewLifecycleOwner) {
            if (it) {
                refreshEstimateViews()
            }
        }
    }

    val phoneSpan: ClickableSpan = object : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            // Drops the default link underline while keeping the colour that setClickString
            // applies.
            ds.isUnderlineText = false
        }

        override fun onClick(widget: View) {
            callPhone("tel:" + getString(StringRes.customerServicePhone))
        }
    }

    fun callPhone(phone: String) {
        // ACTION_DIAL only fills in the dialer with the number; the user still has to place the
        // call.
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse(phone)
        startActivity(intent)
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): ScrollLayoutBinding2 {
        return ScrollLayoutBinding2.inflate(inflater, container, false)
    }

    override fun createViewModel(): SdCardRecordTimeViewModel {
        // Using the fragment as owner scopes the view model to this fragment.
        return ViewModelProvider(this).get(SdCardRecordTimeViewModel::class.java)
    }

    companion object
}
