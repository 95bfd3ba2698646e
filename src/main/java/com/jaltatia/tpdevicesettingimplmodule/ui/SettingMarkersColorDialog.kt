/*
 * Shows a dialog that lists colors in a RecyclerView and lets the user pick one, marking the
 * picked row with a check image. The adapter turns each color code into a display name with
 * UiHelper.colorCodeToName. Tapping a row copies that row's text into selectedColor and redraws
 * every row. The cancel and confirm buttons only forward to the registered ColorDialogListener.
 * The dialog's own lifecycle hooks report visibility changes to TrackProxy.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.devicehelper.UiHelper
import app.res.R
import app.track2.TrackProxy
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

class SettingMarkersColorDialog(currentSelectedColor: String, private val colorList: List<String>) : CustomLayoutDialog(), View.OnClickListener {

    /**
     * This init block and the one after selectedColor wrap the property initializer in a trace
     * entry/exit pair, because Kotlin runs init blocks and initializers in declaration order.
     */
    init {
        MethodTrace.enter(101751)
    }

    /**
     * Rows are marked by comparing this value with the converted display name, and a row tap
     * stores that name here. A row is therefore only marked at first if currentSelectedColor is
     * passed in that same name form.
     */
    var selectedColor: String = currentSelectedColor
        set(value) {
            MethodTrace.enter(101752)
            field = value
            MethodTrace.exit(101752)
        }

    init {
        MethodTrace.exit(101751)
    }

    private var recyclerView: RecyclerView? = null
    interface ColorDialogListener {
        fun onConfirmClicked()
        fun onCancelClicked()
    }

    /**
     * If no listener is set before the buttons are tapped, the clicks are ignored because the
     * calls are null-safe.
     */
    private var listener: ColorDialogListener? = null

    fun setListener(listener: ColorDialogListener) {
        MethodTrace.enter(101755)
        this.listener = listener
        MethodTrace.exit(101755)
    }

    override fun intLayoutId(): Int {
        return R.layout.setting_markers_color_list_dialog
    }

    /**
     * The dialog doesn't dismiss itself here. The listener decides what happens, and it can read
     * selectedColor for the current pick.
     */
    override fun onClick(v: View) {
        MethodTrace.enter(101754)
        TrackProxy.instance.onViewClicked(v)
        when (v?.id) {
            R.id.markers_color_cancel -> listener?.onCancelClicked()
            R.id.markers_color_confirm -> listener?.onConfirmClicked()
        }
        MethodTrace.exit(101754)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        MethodTrace.enter(101753)
        // The click handlers and the list are wired only when the base class returns a view; with
        // null, nothing is bound and null is returned.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        view?.let {
            TPViewUtils.setOnClickListenerTo(this, it.findViewById(R.id.markers_color_cancel), it.findViewById(R.id.markers_color_confirm))
        }
        recyclerView = view?.findViewById(R.id.markers_color_recycler_view)
        val layoutManager = LinearLayoutManager(context)
        recyclerView?.apply {
            this.layoutManager = layoutManager
            adapter = ColorListAdapter(colorList)
            // A change duration of 0 makes the full rebind after each tap move the check mark
            // instantly rather than cross-fading rows.
            itemAnimator?.let { animator ->
                animator.changeDuration = 0L
            }
        }
        MethodTrace.exit(101753)
        return view
    }

    override fun onHiddenChanged(hidden: Boolean) {
        MethodTrace.enter(101758)
        TrackProxy.instance.onFragmentVisibilityChanged(this, hidden)
        super.onHiddenChanged(hidden)
        MethodTrace.exit(101758)
    }

    override fun onPause() {
        MethodTrace.enter(101757)
        TrackProxy.instance.onFragmentHidden(this)
        super.onPause()
        MethodTrace.exit(101757)
    }

    override fun onResume() {
        MethodTrace.enter(101756)
        TrackProxy.instance.onFragmentShown(this)
        super.onResume()
        MethodTrace.exit(101756)
    }

    private inner class ColorListAdapter(private val colorList: List<String>) : RecyclerView.Adapter<ColorViewHolder>() {

        init {
            MethodTrace.enter(101743)
            MethodTrace.exit(101743)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorViewHolder {
            MethodTrace.enter(101748)
            MethodTrace.enter(101744)
            val view = LayoutInflater.from(parent.context).inflate(R.layout.setting_markers_color_item, parent, false)
            val holder = ColorViewHolder(view)
            // The handler reads the holder's current text at tap time, so it stays correct after a
            // recycled holder is bound to another position.
            view.setOnClickListener {
                MethodTrace.enter(101747)
                selectedColor = holder.colorTextView.text.toString()
                // A full rebind is needed because both the previously marked row and the new one
                // must update their check image.
                notifyDataSetChanged()
                MethodTrace.exit(101747)
            }
            MethodTrace.exit(101744)
            MethodTrace.exit(101748)
            return holder
        }

        override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {
            MethodTrace.enter(101749)
            MethodTrace.enter(101745)
            // Each row shows the converted name, and the check image is visible only on the row
            // whose name equals selectedColor.
            val colorName = UiHelper.colorCodeToName(colorList[position])
            holder.colorTextView.text = colorName
            if (selectedColor == colorName) {
                holder.colorImageView.visibility = View.VISIBLE
            } else {
                holder.colorImageView.visibility = View.GONE
            }

            // The last row hides its divider. For example, with three colors, position 2 equals
            // size - 1 and gets View.GONE.
            if (position == colorList.size - 1) {
                holder.dividerView.visibility = View.GONE
            } else {
                holder.dividerView.visibility = View.VISIBLE
            }
            MethodTrace.exit(101745)
            MethodTrace.exit(101749)
        }

        override fun getItemCount(): Int {
            MethodTrace.enter(101746)
            val size = colorList.size
            MethodTrace.exit(101746)
            return size
        }
    }

    private inner class ColorViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            MethodTrace.enter(101750)
        }

        val colorTextView: TextView = view.findViewById(R.id.markers_color_item_text_view)
        val colorImageView: ImageView = view.findViewById(R.id.markers_item_color_image)
        val dividerView: View = view.findViewById(R.id.markers_divider)

        init {
            MethodTrace.exit(101750)
        }
    }
}
