/*
 * Builds a dialog from device_linkage_quick_entry_dialog and shapes it from three flags:
 * showTitle, checked and expanded. onCreateView inflates through the superclass, then bindViews
 * sets texts, visibilities and bottom margins. showWithState can change the flags later and rerun
 * bindViews on the live view. A click on the confirm button or the part container goes to the
 * Listener and then dismisses the dialog.
 */
package com.jaltatia.devmanager.ui.linkagelist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.track2.TrackProxy
import app.resources.R
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

class LinkageListQuickEntryDialog(
    private val showTitle: Boolean = true, // true hides the title view, false replaces the hint text
    private var checked: Boolean = true, // picks the go_all text; its inverse is passed to onToggled
    private var expanded: Boolean = false // visibility of the part container
) : CustomLayoutDialog(), View.OnClickListener {
    private var listener: Listener? = null
    /**
     * Inflated bottom margin of go_all, read the first time the unchecked layout is bound so the
     * checked layout can restore it; until then it is null.
     */
    private var goAllBottomMargin: Int? = null

    override fun intLayoutId() = R.layout.device_linkage_quick_entry_dialog

    /**
     * May run more than once on the same view, because each branch sets texts and visibility
     * explicitly instead of relying on the inflated defaults.
     */
    private fun bindViews(view: View) {
        MethodTrace.enter(77651)
        if (showTitle) {
            view.findViewById<TextView>(R.id.title).run {
                TPViewUtils.setVisibility(View.GONE, this)
                this
            }.let {
                view.findViewById<View>(R.id.hint).applyBottomMargin()
            }
        } else {
            TPViewUtils.setText(view.findViewById(R.id.hint), getString(R.string.common_r3))
        }
        if (!checked) {
            TPViewUtils.setVisibility(View.GONE, view.findViewById(R.id.go_part))
            view.findViewById<TextView>(R.id.go_all).run {
                // Read only once: after an unchecked bind the margin is already 16dp, and a second
                // read would store that instead of the inflated value.
                if (goAllBottomMargin == null) goAllBottomMargin = (layoutParams as? LinearLayout.LayoutParams)?.bottomMargin
                TPViewUtils.setText(this, getString(R.string.common_q3))
                this
            }.applyBottomMargin()
        } else {
            TPViewUtils.setVisibility(View.VISIBLE, view.findViewById(R.id.go_part))
            view.findViewById<TextView>(R.id.go_all).let { goAll ->
                TPViewUtils.setText(goAll, getString(R.string.common_p3))
                // Undoes the 16dp from an earlier unchecked bind; if the view was never bound
                // unchecked, the margin is left as inflated.
                goAllBottomMargin?.let { margin -> goAll.applyBottomMargin(margin) }
            }
        }
        view.findViewById<LinearLayout>(R.id.part_container).setVisibility(if (expanded) View.VISIBLE else View.GONE)
        TPViewUtils.setOnClickListenerTo(this, view.findViewById<LinearLayout>(R.id.btn_confirm))
        TPViewUtils.setOnClickListenerTo(this, view.findViewById<LinearLayout>(R.id.part_container))
        MethodTrace.exit(77651)
    }

    /**
     * Always expands the part container. Before the view exists the flags are only stored, and
     * onCreateView binds them later.
     */
    fun showWithState(checked: Boolean) {
        MethodTrace.enter(77652)
        expanded = true
        this.checked = checked
        view?.let {
            bindViews(it)
        }
        MethodTrace.exit(77652)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        MethodTrace.enter(77631)
        val v = super.onCreateView(inflater, container, savedInstanceState)
        if (v != null) {
            bindViews(v)
        }
        MethodTrace.exit(77631)
        return v
    }

    override fun onClick(v: View?) {
        MethodTrace.enter(77663)
        if (v != null) TrackProxy.onViewClicked(v)
        when (v?.id) {
            R.id.btn_confirm -> {
                listener?.onConfirmed()
                dismiss()
            }
            R.id.part_container -> {
                // Sends the opposite of the current state, e.g. checked true gives
                // onToggled(false); the dialog does not update itself, it just closes.
                listener?.onToggled(!checked)
                dismiss()
            }
        }
        MethodTrace.exit(77663)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        MethodTrace.enter(77670)
        TrackProxy.onFragmentVisibilityChanged(this, hidden)
        super.onHiddenChanged(hidden)
        MethodTrace.exit(77670)
    }

    override fun onPause() {
        MethodTrace.enter(77669)
        TrackProxy.onFragmentHidden(this)
        super.onPause()
        MethodTrace.exit(77669)
    }

    override fun onResume() {
        MethodTrace.enter(77667)
        TrackProxy.onFragmentShown(this)
        super.onResume()
        MethodTrace.exit(77667)
    }

    /**
     * Only one listener is kept; a later call replaces it, and with none set clicks just dismiss.
     */
    fun setListener(listener: Listener) {
        MethodTrace.enter(77633)
        this.listener = listener
        MethodTrace.exit(77633)
    }

    /**
     * Reassigning layoutParams makes the view request a new layout so the changed margin takes
     * effect.
     */
    private fun View.applyBottomMargin(margin: Int = TPScreenUtils.dp2px(16)) {
        MethodTrace.enter(77657)
        val params = layoutParams as? LinearLayout.LayoutParams
        params?.bottomMargin = margin
        layoutParams = params
        MethodTrace.exit(77657)
    }

    interface Listener {
        fun onConfirmed()
        fun onToggled(toggleToState: Boolean)
    }

    companion object
}
