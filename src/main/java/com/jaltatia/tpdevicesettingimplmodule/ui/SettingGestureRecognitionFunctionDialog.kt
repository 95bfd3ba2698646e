/*
 * Presents a bottom dialog listing the gesture functions in a RecyclerView, with a check icon on
 * the current one. Each tap is reported to a FunctionSelectListener. The list and current function
 * come from the constructor, and only currentFunction changes afterwards, when a row is tapped.
 * The close button dismisses the dialog. The lifecycle hooks report visibility changes to
 * TrackProxy.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.track2.TrackProxy
import app.res.ResourceIds2
import app.res.ViewIds
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

class SettingGestureRecognitionFunctionDialog(

    private var functionList: List<String>,

    private var currentFunction: String

) : CustomLayoutDialog() {



    interface FunctionSelectListener {

        fun onFunctionSelected(function: String)

    }


    /**
     * While null, a tap only moves the check mark.
     */
    private var listener: FunctionSelectListener? = null

    private var adapter: FunctionAdapter? = null

    private var recyclerView: RecyclerView? = null

    init {

        MethodTrace.enter(101268)

        MethodTrace.exit(101268)

    }

    fun setListener(listener: FunctionSelectListener) {

        MethodTrace.enter(101270)

        this.listener = listener

        MethodTrace.exit(101270)

    }

    /**
     * Supplies the dialog's layout resource to CustomLayoutDialog.
     */
    override fun intLayoutId(): Int {

        return ResourceIds2.dialog_gesture_recognition_function

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        MethodTrace.enter(101269)
        val view = super.onCreateView(inflater, container, savedInstanceState)

        view?.let {

            // The close button dismisses the dialog without notifying the listener.
            TPViewUtils.setOnClickListenerTo({

                MethodTrace.enter(101271)

                this.dismiss()

                MethodTrace.exit(101271)

            }, it.findViewById<View>(ViewIds.gesture_recognition_function_close_btn))

        }

        // Falls back to the application's base context when the fragment has no context.
        val context = context ?: BaseApplication.BASEINSTANCE.baseContext

        adapter = FunctionAdapter(context, ResourceIds2.listitem_gesture_recognition_function)

        // Rows follow functionList order, one row per entry, duplicates included.
        adapter?.setData(functionList)

        recyclerView = view?.findViewById<RecyclerView>(ViewIds.gesture_recognition_function_rv)

        recyclerView?.apply {

            adapter = this@SettingGestureRecognitionFunctionDialog.adapter

            // A plain vertical list.
            layoutManager = LinearLayoutManager(this.context)

        }

        MethodTrace.exit(101269)

        return view

    }

    override fun onHiddenChanged(hidden: Boolean) {

        MethodTrace.enter(101274)

        // Visibility is reported before the superclass handles the change.
        TrackProxy.onFragmentVisibilityChanged(this, hidden)

        super.onHiddenChanged(hidden)

        MethodTrace.exit(101274)

    }

    override fun onPause() {

        MethodTrace.enter(101273)

        // Each pause is reported as the dialog being hidden.
        TrackProxy.onFragmentHidden(this)

        super.onPause()

        MethodTrace.exit(101273)

    }

    override fun onResume() {

        MethodTrace.enter(101272)

        // Each resume is reported as the dialog being shown.
        TrackProxy.onFragmentShown(this)

        super.onResume()

        MethodTrace.exit(101272)

    }

    private inner class FunctionAdapter(

        context: Context,

        layoutId: Int

    ) : BaseRecyclerAdapter<String>(context, layoutId) {

        init {

            MethodTrace.enter(101265)

            MethodTrace.exit(101265)

        }

        override fun convert(holder: BaseRecyclerViewHolder, position: Int) {

            MethodTrace.enter(101266)

            // Items are raw function keys, and SettingUtil turns each into its display name.
            val functionName = items[position]

            val tvName = holder.getView<TextView>(ViewIds.gesture_recognition_function_tv)

            val ivSelected = holder.getView<ImageView>(ViewIds.gesture_recognition_function_check_iv)

            // Only rows equal to currentFunction are checked, so with items [A, B] and current B
            // only position 1 shows the icon.
            ivSelected.visibility = if (currentFunction == functionName) View.VISIBLE else View.GONE

            tvName.text = SettingUtil.getFunctionName(functionName)

            holder.itemView.setOnClickListener {

                MethodTrace.enter(101267)

                // The selection is updated before the listener runs. The host may dismiss the
                // dialog from onFunctionSelected, and this row and the previously checked one are
                // redrawn afterwards.
                val previousPosition = items.indexOf(currentFunction)

                currentFunction = functionName

                listener?.onFunctionSelected(functionName)

                this@FunctionAdapter.notifyItemChanged(position)

                // Tapping the already checked row redraws it only once.
                if (previousPosition >= 0 && previousPosition != position) {
                    this@FunctionAdapter.notifyItemChanged(previousPosition)
                }

                MethodTrace.exit(101267)

            }

            MethodTrace.exit(101266)

        }

    }

}
