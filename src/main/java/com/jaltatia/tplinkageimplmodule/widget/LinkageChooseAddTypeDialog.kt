/*
 * Shows a dialog offering a choice between adding a manual or an automatic linkage, and reports
 * the choice to the LinkageListener passed in at construction. onCreateView lets the base class
 * inflate the layout, then initView wires the click handling. Taps on the two option rows and on
 * the title bar's left text all go to this dialog's onClick. The lifecycle overrides report
 * visibility to TrackProxy before passing control to the superclass.
 */
package com.jaltatia.tplinkageimplmodule.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.track2.TrackProxy
import app.res.ids.ColorIds
import app.res.ids.DimenIds
import app.res.ids.LayoutIds
import resid.StringIds
import app.res.ViewIds
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog
import com.jaltatia.uifoundation.view.TitleBar
import linkage2.LinkageListener
import tracelog.MethodTrace

class LinkageChooseAddTypeDialog(val listener: LinkageListener) : CustomLayoutDialog(),
    View.OnClickListener {

    init {
        MethodTrace.enter(8280)
        MethodTrace.exit(8280)
    }

    /**
     * Supplies the layout resource that the base dialog inflates in super.onCreateView.
     */
    override fun intLayoutId(): Int {
        return LayoutIds.linkage_choose_add_type_dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        MethodTrace.enter(8289)
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // Wiring runs only when the base class returned a view; a null view is returned unchanged.
        view?.apply {
            initView(this)
        }

        MethodTrace.exit(8289)
        return view
    }

    fun initView(view: View) {
        MethodTrace.enter(8306)

        view.findViewById<ConstraintLayout>(ViewIds.manualLayout).setOnClickListener(this)
        view.findViewById<ConstraintLayout>(ViewIds.autoLayout).setOnClickListener(this)
        view.findViewById<TitleBar>(ViewIds.titleBar).apply {
            // Hides the left icon so the cancel text fills the left slot, and passes this dialog,
            // an OnClickListener, to that text.
            leftIv.visibility = View.GONE
            updateLeftText(getString(StringIds.linkage_btn_cancel),
                ContextCompat.getColor(context,
                    ColorIds.linkage_tv_left_text),
                resources.getDimensionPixelOffset(DimenIds.dmy_16dp),
                this@LinkageChooseAddTypeDialog)
            updateCenterText(
                getString(StringIds.linkage_cover_add),
                ContextCompat.getColor(context, ColorIds.linkage_tv_middle_text),
                null
            )
        }

        MethodTrace.exit(8306)
    }

    override fun onClick(v: View?) {
        MethodTrace.enter(8324)
        v?.let { TrackProxy.onViewClicked(it) }
        // The listener is notified before dismiss() is requested; a null view or any other id does
        // nothing.
        when (v?.id) {
            ViewIds.manualLayout -> {
                listener.onAddManualLinkage()
                dismiss()
            }
            ViewIds.autoLayout -> {
                listener.onAddAutoLinkage()
                dismiss()
            }
            ViewIds.closeView -> dismiss()
        }
        MethodTrace.exit(8324)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        MethodTrace.enter(8336)
        // The visibility change is reported to tracking before the superclass handles it.
        TrackProxy.onFragmentVisibilityChanged(this, hidden)
        super.onHiddenChanged(hidden)
        MethodTrace.exit(8336)
    }

    override fun onPause() {
        MethodTrace.enter(8331)
        TrackProxy.onFragmentHidden(this)
        super.onPause()
        MethodTrace.exit(8331)
    }

    override fun onResume() {
        MethodTrace.enter(8327)
        TrackProxy.onFragmentShown(this)
        super.onResume()
        MethodTrace.exit(8327)
    }
}
