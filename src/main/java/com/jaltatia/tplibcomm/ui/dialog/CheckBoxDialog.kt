package com.jaltatia.tplibcomm.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.jaltatia.uifoundation.dialog.BaseDialog

import mc.h_2
import mc.i_2
import mc.j_2

class CheckBoxDialog : BaseDialog(), View.OnClickListener {
    private var checked = false

    private var listener: CheckBoxListener? = null

    private var checkImage: ImageView? = null

    // Views looked up by id from the fragment's root view, cleared when the view is destroyed
    private var viewCache: HashMap<Int, View?>? = null

    companion object {
        /**
         * Texts travel in the arguments bundle so they survive the dialog being recreated.
         */
        fun newInstance(titleText: String, checkText: String, confirmText: String, cancelText: String): CheckBoxDialog {
            val bundle = Bundle()
            bundle.putString("bundle_key_title_text", titleText)
            bundle.putString("bundle_key_check_text", checkText)
            bundle.putString("bundle_key_confirm_text", confirmText)
            bundle.putString("bundle_key_cancel_text", cancelText)
            val checkBoxDialog = CheckBoxDialog()
            checkBoxDialog.arguments = bundle
            return checkBoxDialog
        }
    }

    fun isChecked(): Boolean {
        return checked
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val rootView = inflater.inflate(j_2.f, container, false)
        val titleTextView = rootView.findViewById<TextView>(i_2.q0)
        val checkLayout = rootView.findViewById<LinearLayout>(i_2.n0)
        val checkTextView = rootView.findViewById<TextView>(i_2.o0)
        checkImage = rootView.findViewById(i_2.m0)
        val confirmTextView = rootView.findViewById<TextView>(i_2.p0)
        val cancelTextView = rootView.findViewById<TextView>(i_2.l0)
        // With no arguments the texts keep whatever the layout sets.
        if (arguments != null) {
            titleTextView.text = arguments!!.getString("bundle_key_title_text")
            checkTextView.text = arguments!!.getString("bundle_key_check_text")
            confirmTextView.text = arguments!!.getString("bundle_key_confirm_text")
            cancelTextView.text = arguments!!.getString("bundle_key_cancel_text")
        }
        checkLayout.setOnClickListener(this)
        confirmTextView.setOnClickListener(this)
        cancelTextView.setOnClickListener(this)
        return rootView
    }


    override fun onClick(v: View?) {
        when (v) {
            // Views come from the cache, so these branches match only while this fragment's view
            // is attached; with no view every lookup is null and a tap does nothing.
            findCachedViewById(i_2.n0) as LinearLayout? -> {
                if (checked) {
                    checkImage?.setImageResource(h_2.o)
                    listener?.onUnchecked()
                } else {
                    checkImage?.setImageResource(h_2.i)
                    listener?.onChecked()
                }
                // The flag flips only after the icon and callback run, so the branch reads the
                // state before the tap.
                checked = !checked
            }
            findCachedViewById(i_2.p0) as TextView? -> listener?.onConfirm()
            findCachedViewById(i_2.l0) as TextView? -> listener?.onCancel()
        }
    }

    private fun findCachedViewById(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var cachedView = cache[id]
        // A null entry is retried on each lookup rather than kept, so a view that was missing
        // earlier can still be found later.
        if (cachedView == null) {
            val rootView = view ?: return null
            cachedView = rootView.findViewById<View>(id)
            cache[id] = cachedView
        }
        return cachedView
    }

    /**
     * Only the confirm and cancel buttons close the flow; touching outside is ignored.
     */
    override val canceledOnTouchOutside: Boolean get() {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing drops views of the old hierarchy; otherwise a recreated view would be matched
        // against stale instances and no click would fire.
        viewCache?.clear()
    }

    interface CheckBoxListener {
        fun onUnchecked()

        fun onChecked()

        fun onConfirm()

        fun onCancel()
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    fun setListener(listener: CheckBoxListener): CheckBoxDialog {
        this.listener = listener
        return this
    }
}
