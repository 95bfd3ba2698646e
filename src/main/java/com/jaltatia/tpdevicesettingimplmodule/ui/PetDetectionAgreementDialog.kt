/*
 * Shows a pet detection agreement that the user must tick before agreeing. Ticking the check box
 * flips isAgreed, which drives both the box and the agree button's enabled state. The agree button
 * then calls the listener stored in the companion and records an analytics event, while the close
 * button only dismisses. The listener is shared by every instance and is cleared in onDestroy, so
 * it has to be set before each dialog is shown.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.jaltatia.tpdatastatistics.DataRecordUtils
import com.jaltatia.uifoundation.dialog.BaseDialog
import com.jaltatia.util.TPViewUtils
import app.devicehelper.UiHelper
import app.res.ResourceIds2
import app.res.StringRes
import app.res.ViewIds
import app.track2.TrackProxy

class PetDetectionAgreementDialog : BaseDialog(), View.OnClickListener {
    private val tag: String = PetDetectionAgreementDialog::class.java.simpleName
    private var contentView: View? = null
    private var agreeCheckBox: CheckBox? = null
    private var closeButton: TextView? = null
    private var agreeButton: TextView? = null
    private var agreementText: TextView? = null
    /**
     * Starts false, so the agree button stays disabled until the check box is clicked.
     */
    private var isAgreed: Boolean = false

    companion object Factory {
        @JvmStatic
        fun create(): PetDetectionAgreementDialog {
            return PetDetectionAgreementDialog()
        }

        /**
         * The listener lives in the companion, so it is shared by every instance until it is
         * replaced, set to null, or cleared when a dialog is destroyed.
         */
        private var agreeListener: AgreeListener? = null

        fun setAgreeListener(listener: AgreeListener?) {
            agreeListener = listener
        }

        @JvmStatic
        fun withAgreeListener(listener: AgreeListener) = apply { setAgreeListener(listener) }
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View? {
        contentView = inflater.inflate(ResourceIds2.dialog_pet_detection_agreement, container, false)
        contentView?.let { view ->
            agreeCheckBox = view.findViewById(ViewIds.agreeCheckBox)
            closeButton = view.findViewById(ViewIds.closeButton)
            agreeButton = view.findViewById(ViewIds.agreeButton)
            agreementText = view.findViewById(ViewIds.agreementText)
        }
        // Only the check box and the two buttons get this as their click listener; the agreement
        // text handles its own link taps through its movement method.
        TPViewUtils.setOnClickListenerTo(this, agreeCheckBox, closeButton, agreeButton)
        agreementText?.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight hides the tap flash on the links inside the span built below.
        agreementText?.highlightColor = Color.TRANSPARENT
        agreementText?.text = UiHelper.buildStorageAgreementSpan(activity, getString(StringRes.pet_agreement_content))
        // Clears the window's default background, so only the inflated layout is drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return contentView
    }

    override fun getCanceledOnTouchOutside(): Boolean = false

    override fun onClick(v: View) {
        TrackProxy.onViewClicked(v)
        when (v.id) {
            ViewIds.closeButton -> {
                dismiss()
            }
            ViewIds.agreeCheckBox -> {
                // Toggles from the stored flag rather than the box's own state, then forces the
                // box to match, so two taps return to unchecked with the agree button disabled.
                isAgreed = isAgreed.not()
                agreeCheckBox?.isChecked = isAgreed
                agreeButton?.isEnabled = isAgreed
                // The read event is recorded only when ticking the box, not when unticking it.
                if (isAgreed) {
                    (activity as? Activity)?.apply {
                        DataRecordUtils.trackEventOnActivity(getString(StringRes.pet_agreement_enid_read), this, hashMapOf())
                    }
                }
            }
            ViewIds.agreeButton -> {
                // The dialog is not dismissed here; the listener receives it. With no listener
                // set, only the agree event is recorded.
                agreeListener?.onAgree(this)
                (activity as? Activity)?.apply {
                    DataRecordUtils.trackEventOnActivity(getString(StringRes.pet_agreement_enid_agree), this, hashMapOf())
                }
            }
        }
    }

    interface AgreeListener {
        fun onAgree(dialog: PetDetectionAgreementDialog)
    }

    override fun onResume() {
        TrackProxy.onFragmentShown(this)
        super.onResume()
    }

    override fun onPause() {
        TrackProxy.onFragmentHidden(this)
        super.onPause()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        TrackProxy.onFragmentVisibilityChanged(this, hidden)
        super.onHiddenChanged(hidden)
    }

    override fun onDestroy() {
        // Clears the shared listener for every instance, so a later dialog needs setAgreeListener
        // again.
        agreeListener = null
        super.onDestroy()
    }
}
