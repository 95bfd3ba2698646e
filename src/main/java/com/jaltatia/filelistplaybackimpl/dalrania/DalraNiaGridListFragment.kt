package com.jaltatia.filelistplaybackimpl.dalrania

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.async.RequestExecutor
import app.async.ResponseCallback
import briviza.CollectionListRequest
import briviza.CollectionListResultHandler
import briviza.CollectionLongErrorHandler
import briviza.DalraNiaManager
import com.jaltatia.image.imageloader.TPImageLoaderOptions
import com.jaltatia.image.imageloader.TPImageLoaderUtil
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.bean.DalraNiaEvent
import com.jaltatia.util.TPTimeUtils

/**
 * The cloud space page of one device ("/CloudStorage/DalraNiaFragment"; arguments extra_device_id and
 * extra_channel_id): the files the device channel has in the cloud space, newest first, as a grid of
 * their covers. The list is DalraNiaManager's collection list, asked with the device filter.
 */
class DalraNiaGridListFragment : Fragment() {

    private val items = ArrayList<DalraNiaEvent>()
    private val gridAdapter = GridAdapter(items)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = GridLayoutManager(inflater.context, SPAN_COUNT)
            adapter = gridAdapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadItems()
    }

    /** The device channel's first page of files; the manager's cached list is replaced by it. */
    private fun loadItems() {
        val deviceId = arguments?.getString("extra_device_id").orEmpty()
        val channelId = arguments?.getInt("extra_channel_id", -1) ?: -1
        val callback = object : ResponseCallback<Long> {
            override fun callback(errorCode: Int, data: Long, error: String) {
                if (errorCode != 0) return
                items.clear()
                items.addAll(DalraNiaManager.events)
                gridAdapter.notifyDataSetChanged()
            }
        }
        DalraNiaManager.clearCachedEvents()
        // All file types, no tag, up to now; no file cursor yet, PAGE_SIZE files, newest first (-1).
        val request = CollectionListRequest(
            deviceId, channelId, arrayListOf(), null, 0L, TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis,
            DalraNiaManager.unsetFileId, PAGE_SIZE, -1
        )
        RequestExecutor.executeSingleRequestWithScope(
            null, viewLifecycleOwner.lifecycleScope, request, CollectionListResultHandler(callback),
            CollectionLongErrorHandler(callback)
        )
    }

    /** One square cover a file. */
    private class GridAdapter(private val events: List<DalraNiaEvent>) : RecyclerView.Adapter<GridAdapter.CoverHolder>() {

        class CoverHolder(val coverView: ImageView) : RecyclerView.ViewHolder(coverView)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CoverHolder {
            val size = parent.resources.displayMetrics.widthPixels / SPAN_COUNT
            val coverView = ImageView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(size, size)
                scaleType = ImageView.ScaleType.CENTER_CROP
                val margin = TPScreenUtils.dp2px(1, parent.context)
                setPadding(margin, margin, margin, margin)
            }
            return CoverHolder(coverView)
        }

        override fun onBindViewHolder(holder: CoverHolder, position: Int) {
            TPImageLoaderUtil.getInstance().loadImg(
                holder.coverView.context, events[position].getImgPath(), holder.coverView,
                TPImageLoaderOptions().setGif(false)
            )
        }

        override fun getItemCount(): Int = events.size
    }

    companion object {
        private const val SPAN_COUNT = 3
        private const val PAGE_SIZE = 100
    }
}
