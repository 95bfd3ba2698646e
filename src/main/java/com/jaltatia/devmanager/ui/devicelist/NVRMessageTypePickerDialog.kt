/*
 * Shows a right-anchored dialog listing message types, lets the user pick some, and reports the
 * choice to a SelectionListener and the view model. In onCreate, initData fills messageTypes from
 * the view model, so viewModel must already be set, either by the one-argument constructor or by
 * the fallback there. createView builds the adapter over that list. onViewCreated then asks the
 * view model for each item's value, and each reply patches the matching adapter row. Reset and
 * confirm both notify the listener, save to or reset the view model, and dismiss.
 */
package com.jaltatia.devmanager.ui.devicelist

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import analytics.AnalyticsTracker

import callback.ResultCallback

import com.jaltatia.devmanager.R
import com.jaltatia.ipc.bean.MessageTypeBeanForFilterWrapper
import com.jaltatia.ipc.bean.MessageTypeListFactory
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.uifoundation.dialog.BaseDialog
import com.jaltatia.util.TPViewUtils

import java.util.ArrayList

import messagefilter.MessageTypeFilterAdapter
import messagefilter.MessageTypeFilterViewModel

import nvrmessage.NVRMessageListViewModel

import tracelog.MethodTrace

class NVRMessageTypePickerDialog(): BaseDialog(), View.OnClickListener, MessageTypeFilterAdapter.OnItemClickListener {

    /**
     * Any read before the constructor or onCreate assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: MessageTypeFilterViewModel

    /**
     * This constructor sets no listener, so callers that use it also need setListener.
     */
    constructor(viewModel: MessageTypeFilterViewModel) : this() {
        this.viewModel = viewModel
    }

    private var rootView: View? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: MessageTypeFilterAdapter? = null
    private var resetButton: TextView? = null
    private var confirmButton: TextView? = null
    /**
     * Starts empty and is replaced by the view model's list in initData; the adapter keeps
     * whatever list this holds when createView runs.
     */
    private var messageTypes: List<MessageTypeBeanForFilterWrapper> = ArrayList()
    /**
     * When null, reset and confirm still update the view model and dismiss, but nobody is told.
     */
    private var listener: SelectionListener? = null

    init {
        MethodTrace.begin(50100)
        MethodTrace.end(50100)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.begin(50108)
        super.onCreate(savedInstanceState)
        // Recreated by the framework: the screen's view model, and the screen as the listener.
        if (!::viewModel.isInitialized) {
            // The view model comes from the activity's scope, so it is shared with that activity;
            // `as?` leaves the listener null if the activity does not implement SelectionListener.
            viewModel = ViewModelProvider(requireActivity()).get(NVRMessageListViewModel::class.java)
            listener = activity as? SelectionListener
        }
        // This runs before createView, so the adapter is built over a filled list.
        initData()
        MethodTrace.end(50108)
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View? {
        MethodTrace.begin(50122)
        rootView = inflater.inflate(R.layout.nvr_message_type_picker_dialog, container, false)
        resetButton = rootView?.findViewById(R.id.device_list_favorite_reset_tv)
        confirmButton = rootView?.findViewById(R.id.device_list_favorite_confirm_tv)
        TPViewUtils.setOnClickListenerTo(this, confirmButton, resetButton)
        recyclerView = rootView?.findViewById(R.id.device_list_favorite_rv)
        adapter = MessageTypeFilterAdapter(
            this.activity,
            messageTypes,
            this
        )
        adapter?.initSelectedState()
        recyclerView?.let {
            it.adapter = adapter
            it.layoutManager = LinearLayoutManager(it.context)
        }
        // `also` returns rootView unchanged and only closes the trace.
        return rootView.also {
            MethodTrace.end(50122)
        }
    }

    override fun onStart() {
        MethodTrace.begin(50128)
        super.onStart()
        val window: Window? = dialog?.window
        if (window != null) {
            window.setGravity(Gravity.RIGHT)
            val windowParams: WindowManager.LayoutParams = window.attributes
            windowParams.dimAmount = 0.4f
            // Width is the first value from getScreenSize minus dimen_218x; for example, 1080 px
            // minus a 300 px dimension gives a 780 px panel.
            val screenWidth =
                if (activity == null) 0 else (TPScreenUtils.getScreenSize(activity)[0] - resources.getDimension(
                    R.dimen.dimen_218x
                )).toInt()
            windowParams.width = if (activity == null) 0 else screenWidth
            windowParams.height = WindowManager.LayoutParams.MATCH_PARENT
            window.decorView.setPadding(0, 0, 0, 0)
            window.attributes = windowParams
            window.attributes.windowAnimations = R.style.DialogSlideHorizontalAnimation
            // A transparent window background leaves only the layout's own background visible.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        MethodTrace.end(50128)
    }

    override fun onResume() {
        MethodTrace.begin(50166)
        AnalyticsTracker.instance.onFragmentResume(this)
        super.onResume()
        MethodTrace.end(50166)
    }

    override fun onPause() {
        MethodTrace.begin(50168)
        AnalyticsTracker.instance.onFragmentPause(this)
        super.onPause()
        MethodTrace.end(50168)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        MethodTrace.begin(50172)
        AnalyticsTracker.instance.onFragmentHiddenChanged(this, hidden)
        super.onHiddenChanged(hidden)
        MethodTrace.end(50172)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodTrace.begin(50135)
        super.onViewCreated(view, savedInstanceState)
        // This sends one asynchronous request per item, and each result is written back to the row
        // with the same index.
        messageTypes.forEachIndexed { index, messageTypeBeanForFilterWrapper ->
            updateMessageType(messageTypeBeanForFilterWrapper, index)
        }
        MethodTrace.end(50135)
    }

    fun initData() {
        MethodTrace.begin(50140)
        viewModel.initMessageTypeList(MessageTypeListFactory(context))
        messageTypes = viewModel.messageTypeList
        MethodTrace.end(50140)
    }

    /**
     * Returning true lets a tap outside the panel dismiss it.
     */
    override fun getCanceledOnTouchOutside(): Boolean {
        return true
    }

    override fun onClick(v: View) {
        MethodTrace.begin(50153)
        AnalyticsTracker.instance.onViewClick(v)
        when (v.id) {
            // Reset passes two empty lists to the listener, so it sees the filter as cleared.
            R.id.device_list_favorite_reset_tv -> {
                adapter?.clearSelectedState()
                listener?.onSelected(mutableListOf(), mutableListOf())
                viewModel.resetMessageTypeFilter()
                dismiss()
            }
            R.id.device_list_favorite_confirm_tv -> {
                // If the adapter is null, empty defaults are used, so the listener and view model
                // still receive a selection.
                val messageTypeToIndex = adapter?.selectedMessageTypes ?: mutableSetOf()
                val filterItemInfos = viewModel.getFilterItemInfos(messageTypeToIndex)
                val messageTypeIndexList = adapter?.selectedIndexList ?: arrayListOf()
                // The listener is notified before the selection is saved to the view model.
                listener?.onSelected(filterItemInfos, messageTypeIndexList)
                viewModel.saveSelectedMessageTypes(messageTypeToIndex)
                viewModel.saveMessageTypeIndexList(messageTypeIndexList)
                dismiss()
            }
        }
        MethodTrace.end(50153)
    }

    override fun onItemClick(position: Int, holder: MessageTypeFilterAdapter.ViewHolder) {
        MethodTrace.begin(50162)
        // Taps only toggle adapter state; nothing is saved until confirm.
        adapter?.toggleSelected(position, holder)
        MethodTrace.end(50162)
    }

    fun setListener(listener: SelectionListener) {
        this.listener = listener
    }

    fun updateMessageType(messageType: MessageTypeBeanForFilterWrapper, position: Int) {
        MethodTrace.begin(50157)
        viewModel.requestMessageTypeValue(messageType, object: ResultCallback<Int> {

            override fun onRequest() {
                MethodTrace.begin(50085)
                super.onRequest()
                MethodTrace.end(50085)
            }

            override fun onResult(result: Int, value: Int, error: String) {
                MethodTrace.begin(50083)
                // Only a zero result updates the row; other results and the error text are
                // ignored, and an update is dropped if the adapter is still null.
                if (result == 0) {
                    adapter?.updateItemValue(value, position)
                }
                MethodTrace.end(50083)
            }

        })
        MethodTrace.end(50157)
    }

    /**
     * On reset, both lists are empty; on confirm, they hold the view model's filter pairs and the
     * adapter's selected indexes.
     */
    interface SelectionListener {
        fun onSelected(filterInfoList: List<Pair<IntArray, IntArray>>, devIndex: List<Int>)
    }
}
