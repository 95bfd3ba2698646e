package com.jaltatia.filelistplaybackimpl.filelist.album.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.album.feature.AlbumFeatureAdapter
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tpdownloader.TPDownloadManager
import com.jaltatia.tplibcomm.bean.BaseDetAlbumFeatureBean
import com.jaltatia.uifoundation.list.viewholder.ViewProducer
import feature.download.BaseAlbumViewModel

/**
 * Base of the all-album screens (all people, all pets): the shown day's album events, with the day's
 * album items (their covers and names) as the list's header; choosing one opens its single album (onFaceSelected), and the
 * file list's "go to settings" opens the album's detection setting (onFragmentAttached).
 */
abstract class BaseAllAlbumPlaybackActivity : BaseAlbumPlaybackActivity<BaseDetAlbumFeatureBean, BaseAlbumViewModel>() {

    private val albumItems = ArrayList<BaseDetAlbumFeatureBean>()
    private var albumItemsAdapter: AlbumFeatureAdapter? = null
    private var headerTitleView: TextView? = null

    /** A day's album item was chosen. */
    abstract fun onFaceSelected(clickData: BaseDetAlbumFeatureBean)

    /** The file list asks for the album's setting (the album is off or not followed). */
    abstract fun onFragmentAttached(fragment: Fragment)

    /** The header's title above the day's album items. */
    open fun getHeaderTitle(): String = getString(getTitleResId())

    /** The title bar's right text (the follow page's entry) works only while the list allows it. */
    fun setRightTextEnabled(enabled: Boolean) {
        titleBar.setRightTextEnable(enabled)
    }

    override fun initData2(savedInstanceState: Bundle?) {
        super.initData2(savedInstanceState)
        viewModel.initAlbumData()
    }

    override fun observeViewModel() {
        super.observeViewModel()
        viewModel.getAlbumItemsResult().observe(this, Observer { errorCode ->
            if (errorCode == 0) {
                albumItems.clear()
                albumItems.addAll(viewModel.getAlbumItems())
                albumItemsAdapter?.notifyDataSetChanged()
                headerTitleView?.visibility = if (albumItems.isEmpty()) View.GONE else View.VISIBLE
            }
        })
    }

    /** No header in landscape: the list then shows only the events. */
    override fun getViewProducer(): ViewProducer? = if (isLandscape2()) null else headerProducer

    private val headerProducer: ViewProducer by lazy {
        object : ViewProducer {
            override fun onCreateMyViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
                val padding = TPScreenUtils.dp2px(16, parent.context)
                val header = LinearLayout(parent.context).apply {
                    orientation = LinearLayout.VERTICAL
                    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    setPadding(padding, padding / 2, padding, padding / 2)
                }
                headerTitleView = TextView(parent.context).apply { text = getHeaderTitle() }
                header.addView(headerTitleView)
                val list = RecyclerView(parent.context).apply {
                    layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
                    adapter = AlbumFeatureAdapter(parent.context, albumItems, { item -> onFaceSelected(item) }) { item, callback ->
                        // The item's cover by its file id (downloadUrl), on the album's device channel and list type.
                        TPDownloadManager.requestAlbumThumb(viewModel.cloudDeviceId, viewModel.channelId, viewModel.listType, item.downloadUrl, callback)
                    }.also { albumItemsAdapter = it }
                }
                header.addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                return ViewProducer.DefaultHeaderViewHolder(header)
            }

            override fun onBindMyViewHolder(holder: RecyclerView.ViewHolder) {
                headerTitleView?.visibility = if (albumItems.isEmpty()) View.GONE else View.VISIBLE
                albumItemsAdapter?.notifyDataSetChanged()
            }
        }
    }
}
