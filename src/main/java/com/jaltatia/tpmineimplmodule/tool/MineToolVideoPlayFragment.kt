/*
 * Lets the user choose one of three video auto-play modes and marks the current choice with a
 * single visible image. Button clicks only pass a mode to AutoPlayViewModel. The images are
 * redrawn solely from the view model's autoPlayMode observable, which initData fills through
 * loadAutoPlayMode and startObserve watches. Whatever the observable last emitted decides the
 * marks shown.
 */
package com.jaltatia.tpmineimplmodule.tool

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.binding4.ImageItemsBinding
import app.resid.ColorIds
import app.res2.StringIds
import app.track2.TrackProxy
import app.video.AutoPlayMode
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import com.jaltatia.uifoundation.view.TitleBar
import com.jaltatia.util.TPViewUtils
import mine.tool.AutoPlayViewModel
import androidx.core.content.ContextCompat
import viewext.makeInvisible
import viewext.showView

class MineToolVideoPlayFragment : BaseVMFragment<AutoPlayViewModel, ImageItemsBinding>(false), View.OnClickListener {

    /**
     * Borrowed from the host activity in initTitleBar; stays null when the host is not a
     * MineToolManagerActivity.
     */
    private var titleBar: TitleBar? = null

    override fun initView(savedInstanceState: Bundle?) {
        initTitleBar()
        TPViewUtils.setOnClickListenerTo(this, binding?.btnLayout1, binding?.btnLayout3, binding?.btnLayout2)
    }

    override fun initData(savedInstanceState: Bundle?) {
        viewModel.loadAutoPlayMode()
    }

    override fun onClick(v: View) {
        TrackProxy.onViewClicked(v)
        // Matches by view identity. The numbering is not in mode order: layout 3 sets ONLY_WIFI
        // and layout 2 sets DISABLE, and updateChosenIcons pairs img3 and img2 the same way.
        when (v) {
            binding?.btnLayout1 -> {
                viewModel.setAutoPlayMode(AutoPlayMode.BOTH)
            }
            binding?.btnLayout3 -> {
                viewModel.setAutoPlayMode(AutoPlayMode.ONLY_WIFI)

            }
            binding?.btnLayout2 -> {
                viewModel.setAutoPlayMode(AutoPlayMode.DISABLE)
            }
        }
    }

    override fun initVB(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = ImageItemsBinding.inflate(inflater, container, false)

    override fun initVM() = ViewModelProvider(this).get(AutoPlayViewModel::class.java)

    override fun startObserve() {
        // Tied to viewLifecycleOwner so emissions stop once the view is destroyed and never touch
        // a released binding.
        viewModel.autoPlayMode.observe(viewLifecycleOwner) {
            updateChosenIcons(it)
        }
    }

    private fun updateChosenIcons(autoPlayMode: AutoPlayMode?) {
        binding?.apply {
            // Each known mode leaves exactly one image shown; a null mode leaves the images as
            // they were.
            when (autoPlayMode) {
                AutoPlayMode.BOTH -> {
                    showView(img1)
                    makeInvisible(img3)
                    makeInvisible(img2)
                }

                AutoPlayMode.ONLY_WIFI -> {
                    makeInvisible(img1)
                    showView(img3)
                    makeInvisible(img2)
                }

                AutoPlayMode.DISABLE -> {
                    makeInvisible(img1)
                    makeInvisible(img3)
                    showView(img2)
                }

                else -> {

                }
            }

        }
    }

    private fun initTitleBar() {
        titleBar = (activity as? MineToolManagerActivity)?.titleBar
        titleBar?.apply {
            // updateCenterText may return null, so the back-button handler is attached only when
            // it returns a bar.
            updateCenterText(
                getString(StringIds.videoPlayTitle),
                ContextCompat.getColor(BaseApplication.instance, ColorIds.titleText)
            )?.updateLeftImage {
                // The back arrow closes the whole host activity rather than just this fragment.
                activity?.finish()
            }
        }
    }
}
