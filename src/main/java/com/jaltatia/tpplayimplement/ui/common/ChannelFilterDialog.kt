/*
 * A dialog fragment that lists a caller-supplied list of FeatureName values by name in a vertical
 * RecyclerView. Tapping a row passes that item and the dialog itself to the supplied callback, and
 * the callback decides whether to dismiss. onViewCreated builds the inner ItemAdapter, which reads
 * channelDataList live on each count and bind. The lifecycle callbacks report visibility to
 * TrackProxy, and MethodTrace enter/exit pairs bracket each method, including each early return.
 */
package com.jaltatia.tpplayimplement.ui.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import res.LayoutIds
import app.res.ViewIds

import app.track2.TrackProxy

import app.ui.FeatureName

import com.jaltatia.uifoundation.dialog.CustomLayoutDialog
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerViewAdapter

import tracelog.MethodTrace

/**
 * Holds the items and the click callback. The callback receives the dialog so it can dismiss it or
 * keep it open.
 */
class ChannelFilterDialog<T: FeatureName>(val channelDataList: ArrayList<T>,
    val onItemClickListener: (channel: T, dialog: ChannelFilterDialog<T>) -> Unit): CustomLayoutDialog() {

    /**
     * Wraps one row inflated from itemChannelFilter. textView is nullable, so a row without
     * channelFilterItemName binds without error and simply shows no text.
     */
    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView? = itemView.findViewById(ViewIds.channelFilterItemName)

        init {
            MethodTrace.enter(45296)
            MethodTrace.exit(45296)
        }
    }

    /**
     * Declared inner so it can read channelDataList and refer to the enclosing dialog in its click
     * handlers.
     */
    inner class ItemAdapter : BaseRecyclerViewAdapter() {

        override fun getCount(): Int {
            MethodTrace.enter(45242)
            val size = channelDataList.size
            MethodTrace.exit(45242)
            return size
        }

        fun bindItem(holder: ItemViewHolder, position: Int) {
            MethodTrace.enter(45273)
            // getOrNull returns null for a position outside the list, such as position 5 with 3
            // items, and the row is then left unbound. The run block exits the trace before
            // returning, so enter and exit stay paired.
            val channel = channelDataList.getOrNull(position) ?: run {
                MethodTrace.exit(45273)
                return
            }
            holder.apply {
                textView?.text = channel.name
                // The listener is replaced on every bind, so a recycled holder reports the item it
                // now shows, not the one it showed before.
                itemView.setOnClickListener {
                    invokeItemClick(this@ChannelFilterDialog, channel, it)
                }
            }
            MethodTrace.exit(45273)
        }

        override fun onBindCustomizeViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            MethodTrace.enter(45288)
            // The cast holds because createItemViewHolder is the adapter's only holder factory and
            // getViewType returns a single type.
            bindItem(holder as ItemViewHolder, position)
            MethodTrace.exit(45288)
        }

        override fun onCreateCustomizeViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            MethodTrace.enter(45283)
            val holder = createItemViewHolder(parent, viewType)
            MethodTrace.exit(45283)
            return holder
        }

        /**
         * The view argument is unused; the item and the dialog go straight to the caller's
         * callback.
         */
        private fun invokeItemClick(dialog: ChannelFilterDialog<T>, item:T, view: View) {
            MethodTrace.enter(45279)
            dialog.onItemClickListener.invoke(item, dialog)
            MethodTrace.exit(45279)
        }

        fun createItemViewHolder(parent: ViewGroup, viewType: Int) : ItemViewHolder {
            MethodTrace.enter(45255)
            // attachToRoot is false because the RecyclerView adds the row itself.
            val view: View =  LayoutInflater.from(parent.context).inflate(LayoutIds.itemChannelFilter, parent, false)
            val holder = ItemViewHolder(view)
            MethodTrace.exit(45255)
            return holder
        }

        override fun getViewType(position: Int): Int {
            return 0
        }
    }

    init {
        MethodTrace.enter(45312)
        MethodTrace.exit(45312)
    }

    override fun intLayoutId(): Int {
        return LayoutIds.dialogChannelFilter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodTrace.enter(45334)
        super.onViewCreated(view, savedInstanceState)
        // Without a context nothing is wired up, which leaves an empty list and a close button
        // that does nothing.
        if (context == null) {
            MethodTrace.exit(45334)
            return
        }
        val rvPreviewChannel = view.findViewById<RecyclerView>(ViewIds.channelFilterRecyclerView)
        val adapter = ItemAdapter()
        rvPreviewChannel.adapter = adapter
        rvPreviewChannel.layoutManager = LinearLayoutManager(rvPreviewChannel.context)

        // Close only dismisses the dialog and never calls onItemClickListener.
        view.findViewById<TextView>(ViewIds.channelFilterClose).setOnClickListener(::onCloseClick)
        MethodTrace.exit(45334)
    }

    private fun onCloseClick(view: View) {
        MethodTrace.enter(45339)
        dismiss()
        MethodTrace.exit(45339)
    }

    /**
     * In all three lifecycle methods, tracking is notified before super runs.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        MethodTrace.enter(45349)
        TrackProxy.onFragmentVisibilityChanged(this, hidden)
        super.onHiddenChanged(hidden)
        MethodTrace.exit(45349)
    }

    override fun onPause() {
        MethodTrace.enter(45346)
        TrackProxy.onFragmentHidden(this)
        super.onPause()
        MethodTrace.exit(45346)
    }

    override fun onResume() {
        MethodTrace.enter(45342)
        TrackProxy.onFragmentShown(this)
        super.onResume()
        MethodTrace.exit(45342)
    }
}
