/*
 * Shows one album feature item along with a grid of the items already marked interested, and lets
 * the user add, reset or close through a FeatureCoverCallback listener. create passes in the item,
 * the list, the AlbumTypes that supply every text and badge resource, and the listener. createView
 * inflates the binding, and onViewCreated then fills the grid, sets the texts and click actions,
 * and loads the cover. The cover comes from the item's own path, from the listener's cache, or
 * from a later download callback. Each MethodTrace.begin has a matching end, and each early return
 * ends its trace first.
 */
package com.jaltatia.filelistplaybackimpl.dialog

import tracker.ClickTracker as TrackProxy
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import app.album.feature.AlbumFeatureAdapter
import app.album.feature.AlbumTypes
import app.album.feature.FeatureCoverCallback
import app.res.ids4.DrawableIds
import app.ui.binding6.ProfileBinding
import com.jaltatia.image.imageloader.TPImageLoaderOptions
import com.jaltatia.image.imageloader.TPImageLoaderUtil
import com.jaltatia.tpdownloader.DownloadCallbackWithID
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.BaseDetAlbumFeatureBean
import com.jaltatia.uifoundation.dialog.BaseDialog
import com.jaltatia.util.TPViewUtils
import mathutils.MathUtils
import tracelog.MethodTrace

class AlbumAddInterestDialog() : BaseDialog() {

    private lateinit var featureBean: BaseDetAlbumFeatureBean
    private lateinit var buildParams: AlbumTypes
    private lateinit var listener: FeatureCoverCallback

    /**
     * Only this constructor sets the lateinit fields, so an instance made through the no-argument
     * constructor leaves them unset; onCreate checks listener for that case.
     */
    private constructor(
        featureBean: BaseDetAlbumFeatureBean,
        interestedItems: List<BaseDetAlbumFeatureBean>,
        buildParams: AlbumTypes,
        listener: FeatureCoverCallback,
    ) : this() {
        this.featureBean = featureBean
        this.buildParams = buildParams
        this.listener = listener
        MethodTrace.begin(74331)
        // The copy is made so the adapter does not share the caller's list. It is not overwritten
        // by the initializer below, because this() runs all property initializers before this body
        // does.
        mInterestedItems = ArrayList(interestedItems)
        MethodTrace.end(74331)
    }

    companion object {

        init {
            MethodTrace.begin(74379)
            MethodTrace.end(74379)
        }

        fun create(
            unInterestedItem: BaseDetAlbumFeatureBean,
            interestedItems: List<BaseDetAlbumFeatureBean>,
            buildParams: AlbumTypes,
            listener: FeatureCoverCallback,
        ): AlbumAddInterestDialog {
            MethodTrace.begin(74285)
            val dialog =
                AlbumAddInterestDialog(unInterestedItem, interestedItems, buildParams, listener)
            MethodTrace.end(74285)
            return dialog
        }
    }

    /**
     * This default is used only by instances the framework creates through the no-argument
     * constructor.
     */
    private var mInterestedItems: MutableList<BaseDetAlbumFeatureBean> = ArrayList()

    private var mBinding: ProfileBinding? = null

    private var adapter: AlbumFeatureAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the framework, without the item and listener that create gave: the screen
        // shows a new dialog from its view model's loaded list, so this copy is removed before it
        // builds a view.
        if (!::listener.isInitialized) {
            dismiss()
        }
    }

    override fun createView(inflater: LayoutInflater, group: ViewGroup?): View? {
        MethodTrace.begin(74332)
        mBinding = ProfileBinding.inflate(inflater, group, false)
        val layout = mBinding?.rootLayout
        MethodTrace.end(74332)
        return layout
    }

    override fun onDestroyView() {
        MethodTrace.begin(74351)
        super.onDestroyView()
        // Cleared so that cover callbacks arriving after the view is gone find no binding and do
        // nothing.
        mBinding = null
        MethodTrace.end(74351)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        MethodTrace.begin(74386)
        // The tracker is told before the superclass handles the change; onPause and onResume keep
        // the same order.
        TrackProxy.onFragmentHiddenChanged(this, hidden)
        super.onHiddenChanged(hidden)
        MethodTrace.end(74386)
    }

    override fun onPause() {
        MethodTrace.begin(74383)
        TrackProxy.onFragmentPause(this)
        super.onPause()
        MethodTrace.end(74383)
    }

    override fun onResume() {
        MethodTrace.begin(74381)
        TrackProxy.onFragmentResume(this)
        super.onResume()
        MethodTrace.end(74381)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        MethodTrace.begin(74348)
        // Ending the trace before each early return keeps the begin and end calls paired.
        val binding = mBinding ?: kotlin.run {
            MethodTrace.end(74348)
            return
        }

        val context = context ?: run {
            MethodTrace.end(74348)
            return
        }

        // With no interested items, the grid and its footer are hidden, and no adapter or layout
        // manager is set.
        if (mInterestedItems.isEmpty()) {
            TPViewUtils.setVisibility(View.GONE, binding.listView, binding.footerText)
        } else {
            // The column count comes from MathUtils.coerce applied to the item count and 3.
            binding.listView.layoutManager =
                GridLayoutManager(context, MathUtils.coerce(mInterestedItems.size, 3))
            adapter = AlbumFeatureAdapter(
                context,
                mInterestedItems,
                {
                    // Tapping a grid item passes that bean to the listener to be added, then
                    // closes the dialog.
                    MethodTrace.begin(74291)
                    listener.onAddToInterested(it)
                    dismiss()
                    MethodTrace.end(74291)
                },
                { bean: BaseDetAlbumFeatureBean, callback: DownloadCallbackWithID ->
                    MethodTrace.begin(74303)
                    // Cover requests for grid cells go straight to the listener, and its returned
                    // bean is handed back to the adapter.
                    val resultBean = listener.requestCover(bean, callback)
                    MethodTrace.end(74303)
                    resultBean
                }
            )
            binding.listView.adapter = adapter
            TPViewUtils.setVisibility(View.VISIBLE, binding.listView, binding.footerText)
        }

        binding.countText.text = getString(buildParams.countTextRes())
        binding.statusText.text = getString(buildParams.statusTextRes())
        binding.badgeImage.setImageDrawable(ContextCompat.getDrawable(context, buildParams.badgeImageRes()))
        binding.footerText.text = getString(buildParams.footerTextRes())
        binding.descriptionText.text = getString(buildParams.descriptionTextRes())
        // The description acts as a reset: it calls listener.reset before closing, while a tap on
        // the name only closes.
        binding.descriptionText.setOnClickListener {
            MethodTrace.begin(74376)
            listener.reset()
            dismiss()
            MethodTrace.end(74376)
        }
        binding.nameText.setOnClickListener {
            MethodTrace.begin(74377)
            dismiss()
            MethodTrace.end(74377)
        }

        // This runs last, so the avatar and badge views it changes are already bound.
        loadCoverImage()

        MethodTrace.end(74348)
    }

    private fun loadCoverImage() {
        MethodTrace.begin(74364)
        mBinding?.avatarImage?.apply {
            // A non-empty stored path is shown at once; otherwise the placeholder and the badge
            // appear while the cover is requested.
            if (featureBean.coverImagePath.isNotEmpty()) {
                showCoverImage(featureBean.coverImagePath)
            } else {
                TPViewUtils.setVisibility(View.VISIBLE, mBinding?.badgeImage)
                TPViewUtils.setImageDrawable(
                    this,
                    ContextCompat.getDrawable(BaseApplication.getInstance(), DrawableIds.coverPlaceholder)
                )
                val bean =
                    listener.requestCover(featureBean, object : DownloadCallbackWithID {
                        override fun onCallback(
                            state: Int,
                            index: Int,
                            id: Long,
                            currentPath: String,
                            total: Long
                        ) {
                            MethodTrace.begin(74312)
                            // Only a callback with state 5 shows the downloaded path, and every
                            // other state is ignored.
                            if (state == 5) {
                                showCoverImage(currentPath)
                            }
                            MethodTrace.end(74312)
                        }
                    })

                // If the listener already has the cover cached, it is shown right away without
                // waiting for the callback; a null cachePath is replaced with "".
                if (bean.isExistInCache) {
                    showCoverImage(bean.cachePath ?: "")
                }
            }
        }

        MethodTrace.end(74364)
    }

    private fun showCoverImage(path: String) {
        MethodTrace.begin(74373)
        // Because of the null-safe binding, a load that finishes after onDestroyView changes
        // nothing.
        mBinding?.apply {
            avatarImage?.let {
                TPImageLoaderUtil.getInstance().loadImg(
                    BaseApplication.getInstance(),
                    path,
                    it,
                    TPImageLoaderOptions().setDiskCache(false)
                )
                // Once a real image is loading, the badge is hidden and the placeholder background
                // is cleared.
                TPViewUtils.setVisibility(View.GONE, badgeImage)
                TPViewUtils.setBackground(it, null)
            }
        }
        MethodTrace.end(74373)
    }
}
