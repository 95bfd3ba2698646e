/*
 * Shows a dialog with a title, a tappable check row and confirm and cancel buttons, whose texts
 * travel from newInstance to createView in the arguments bundle. createView fills the texts and
 * registers the dialog as click listener for the three controls. onClick tells them apart by
 * comparing the clicked view with ones found through a lazy id cache. That cache is emptied in
 * onDestroyView. Callbacks reach the caller only after setListener; otherwise taps just swap the
 * check image.
 */
package com.jaltatia.tplibcomm.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.jaltatia.tplibcomm.R
import com.jaltatia.uifoundation.dialog.BaseDialog

class CheckBoxDialog : BaseDialog(), View.OnClickListener {
    /**
     * Starts false and isn't restored from arguments, so the first tap shows the checked image and
     * calls onChecked.
     */
    private var checked = false

    private var listener: CheckBoxListener? = null

    private var checkImage: ImageView? = null

    // Views looked up by id from the fragment's root view, cleared when the view is destroyed
    private var viewCache: HashMap<Int, View?>? = null

    companion object {
        /**
         * The four keys must match those read in createView; a mismatched key leaves that text
         * null.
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
        val rootView = inflater.inflate(R.layout.dialog_checkbox, container, false)
        val titleTextView = rootView.findViewById<TextView>(R.id.dialog_checkbox_title_tv)
        val checkLayout = rootView.findViewById<LinearLayout>(R.id.dialog_checkbox_check_layout)
        val checkTextView = rootView.findViewById<TextView>(R.id.dialog_checkbox_check_tv)
        // Kept as a field so onClick can swap its drawable.
        checkImage = rootView.findViewById(R.id.dialog_checkbox_check_iv)
        val confirmTextView = rootView.findViewById<TextView>(R.id.dialog_checkbox_confirm_tv)
        val cancelTextView = rootView.findViewById<TextView>(R.id.dialog_checkbox_cancel_tv)
        // Null when the dialog is built without newInstance; the texts then keep their layout
        // defaults.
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
            findCachedViewById(R.id.dialog_checkbox_check_layout) as LinearLayout? -> {
                if (checked) {
                    checkImage?.setImageResource(R.drawable.checkbox_unchecked)
                    listener?.onUnchecked()
                } else {
                    checkImage?.setImageResource(R.drawable.checkbox_checked)
                    listener?.onChecked()
                }
                // Flipped after the callback, so isChecked() inside onChecked or onUnchecked still
                // returns the previous state.
                checked = !checked
            }
            findCachedViewById(R.id.dialog_checkbox_confirm_tv) as TextView? -> listener?.onConfirm()
            findCachedViewById(R.id.dialog_checkbox_cancel_tv) as TextView? -> listener?.onCancel()
        }
    }

    private fun findCachedViewById(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var cachedView = cache[id]
        // A null entry, including an id not found, triggers a fresh lookup on every call.
        if (cachedView == null) {
            // Returns before caching when no view exists yet, so a later call can still find it.
            val rootView = view ?: return null
            cachedView = rootView.findViewById<View>(id)
            cache[id] = cachedView
        }
        return cachedView
    }

    /**
     * Touches outside the dialog never dismiss it.
     */
    override fun getCanceledOnTouchOutside(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops stale views from a destroyed layout being matched in onClick after the view is
        // recreated.
        viewCache?.clear()
    }

    interface CheckBoxListener {
        fun onUnchecked()

        fun onChecked()

        fun onConfirm()

        fun onCancel()
    }

    /**
     * Returns the dialog so it can be chained after newInstance.
     */
    fun setListener(listener: CheckBoxListener): CheckBoxDialog {
        this.listener = listener
        return this
    }
}
