/*
 * Shows a dialog that lists colors with a check mark on the selected one, plus confirm and cancel
 * buttons. onCreateView sends both button taps to this dialog's onClick, which passes them to the
 * ColorDialogListener given to setCancelListener. Tapping a row stores that row's shown name in
 * currentSelectedColor and rebinds every row, so the check mark moves to it.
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

import com.jaltatia.uifoundation.dialog.CustomLayoutDialog

import app.devicehelper.UiHelper

import com.jaltatia.util.TPViewUtils

import res.Layouts
import app.res.ViewIds

class SettingHumanoidMarkersColorDialog(
    var currentSelectedColor: String,
    private val colorList: List<String>
): CustomLayoutDialog(),
    View.OnClickListener {
    private var recyclerView: RecyclerView? = null
    private var listener: ColorDialogListener? = null
    override fun intLayoutId(): Int {
        return Layouts.colorDialog
    }

    /**
     * If setCancelListener was never called, listener is null and both buttons do nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            ViewIds.colorDialogConfirm -> listener?.onConfirm()
            ViewIds.colorDialogCancel -> listener?.onCancel()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = super.onCreateView(inflater, container, savedInstanceState)
        root?.let {
            it.findViewById<View>(ViewIds.colorDialogConfirm)
                .let { positiveButton ->
                    val negativeButton = it.findViewById<View>(ViewIds.colorDialogCancel)
                    TPViewUtils.setOnClickListenerTo(this,positiveButton,negativeButton)
                }
        }
        recyclerView = root?.findViewById(ViewIds.colorDialogList)
        val layoutManager = LinearLayoutManager(context)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = ColorListAdapter(colorList)
        // set the item animator duration to zero
        recyclerView?.itemAnimator?.changeDuration = 0L
        return root
    }

    fun setCancelListener(listener: ColorDialogListener) {
        this.listener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    inner class ColorViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val colorText: TextView = view.findViewById(ViewIds.colorItemText)
        val checkIcon: ImageView = view.findViewById(ViewIds.colorItemCheck)
        val divider: View = view.findViewById(ViewIds.colorItemDivider)
    }

    inner class ColorListAdapter(private val colors: List<String>) : RecyclerView.Adapter<ColorViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                Layouts.colorDialogItem,
                parent,
                false
            )
            val viewHolder = ColorViewHolder(view)
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // The row text is the converted name, so the stored selection stays a display
                    // name.
                    currentSelectedColor = viewHolder.colorText.text.toString()
                    // Every row is rebound, so the old row hides its check and the tapped row
                    // shows one.
                    notifyDataSetChanged()
                }
            })
            return viewHolder
        }

        override fun getItemCount(): Int {
            return colors.size
        }

        override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {
            // If colorCodeToName returns null, the row shows no text and never gets the check,
            // because currentSelectedColor is a non-null String.
            val currentColor = UiHelper.colorCodeToName(colors[position])
            holder.colorText.text = currentColor
            if (currentSelectedColor == currentColor) {
                holder.checkIcon.visibility = View.VISIBLE
            } else {
                holder.checkIcon.visibility = View.GONE
            }
            // Only the last row hides its divider; with three colors that is position 2.
            if (position == colors.size - 1) {
                holder.divider.visibility = View.GONE
            } else {
                holder.divider.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Called from onClick for the confirm and cancel buttons only, not when a row is tapped.
     */
    interface ColorDialogListener{
        fun onCancel()
        fun onConfirm()
    }

}
