/*
 * Builds its own view in code, a date label above a list of frame pictures, and then connects that
 * list to a view model that loads the pictures and tracks the selected one. onCreateView must run
 * first, because it creates the adapter and list that the observers in onViewCreated use. Loaded
 * pictures are copied into the shared pictures list, and the adapter shows that list. A change of
 * selected index marks a row and scrolls to it. A tap sends that picture's time to the host
 * activity's file list view model.
 */
package com.jaltatia.filelistplaybackimpl.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.playback.cloudlist.PictureTimeAxisAdapter
import app.playback.cloudlist.PictureTimeAxisViewModel
import com.jaltatia.filelistplaybackimpl.base.BaseFragmentPlaybackActivity
import com.jaltatia.filelistplaybackimpl.bean.FramePicture

/**
 * The time axis of an event's frame pictures (the security bulletin's highlight images): the
 * pictures the cloud lists from startTime on, under the date label of the
 * "security_bulletin_current_date" argument, vertical in landscape. The picture of the played frame
 * is selected; a tapped picture seeks the host's player to its time.
 */
class PictureTimeAxisFragment(private val isLandscapeMode: Boolean = false, private val startTime: Long = 0L) :
    Fragment() {

    /**
     * Backs the adapter and the click listener, so a tapped position matches the row shown; it is
     * refilled each time the view model reports a load.
     */
    private val pictures = ArrayList<FramePicture>()
    private var adapter: PictureTimeAxisAdapter? = null
    private var listView: RecyclerView? = null
    /**
     * Created on first use and scoped to this fragment, so onViewCreated is the first place that
     * touches it.
     */
    private val viewModel: PictureTimeAxisViewModel by lazy {
        ViewModelProvider(this)[PictureTimeAxisViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val dateText = TextView(context)
        dateText.text = arguments?.getString("security_bulletin_current_date") ?: ""
        val list = RecyclerView(context)
        // Landscape stacks the pictures top to bottom; any other mode lays them out left to right.
        list.layoutManager = LinearLayoutManager(
            context, if (isLandscapeMode) RecyclerView.VERTICAL else RecyclerView.HORIZONTAL, false
        )
        val pictureAdapter = PictureTimeAxisAdapter(context, pictures)
        pictureAdapter.setOnItemClickListener(object : PictureTimeAxisAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // getOrNull ignores a position outside the list, such as a tap that lands while
                // the list is being refilled.
                pictures.getOrNull(position)?.let { picture ->
                    (activity as? BaseFragmentPlaybackActivity)?.getFileListViewModel()?.seekToTime(picture.timeStamp)
                }
            }
        })
        list.adapter = pictureAdapter
        adapter = pictureAdapter
        listView = list
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.addView(dateText)
        // The list takes the full width and the space left under the date label.
        root.addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a BaseFragmentPlaybackActivity host nothing is set up or loaded, and the list
        // stays empty.
        val host = activity as? BaseFragmentPlaybackActivity ?: return
        // The device, channel and start time are set before loadHighlightTimestamps runs below.
        viewModel.setDeviceId(host.getCurrentDeviceId(), host.getCurrentChannelId())
        viewModel.startTimeMillis = startTime
        // Only a true value refills the list; null or false leaves the current pictures as they
        // are.
        viewModel.getLoadedStateLive().observe(viewLifecycleOwner) { loaded ->
            if (loaded == true) {
                // Clearing first means a repeated load replaces the rows instead of adding
                // duplicates.
                pictures.clear()
                for (i in 0 until viewModel.framePictures.size()) {
                    pictures.add(viewModel.framePictures.valueAt(i))
                }
                adapter?.notifyDataSetChanged()
            }
        }
        // Each new index marks that row as selected, refreshes it and scrolls it into view.
        viewModel.getSelectedIndexLive().observe(viewLifecycleOwner) { index ->
            adapter?.setSelectedIndex(index)
            adapter?.updatePicture(index, null)
            listView?.scrollToPosition(index)
        }
        // The load starts last, after both observers are attached.
        viewModel.loadHighlightTimestamps(host.getCurrentDeviceId(), host.getCurrentChannelId(), startTime)
    }

    /** The picture of a played frame: its saved path goes to its row, which becomes the selected one. */
    fun updateFramePicture(framePicture: FramePicture) {
        // The fragment does no work itself and only passes the picture on to the view model.
        viewModel.updateFramePicture(framePicture)
    }
}
