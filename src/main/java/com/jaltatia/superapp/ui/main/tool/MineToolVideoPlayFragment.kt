/*
 * Screen for choosing the video auto-play mode among three rows (both Wi-Fi and mobile, Wi-Fi
 * only, disabled). initData asks the view model to load the stored mode, and startObserve ties its
 * LiveData to the view. A row click sends the matching VideoPlayMode to setAutoPlayMode. Within
 * this class, only the observer changes which of the three check-mark images is shown.
 */
package com.jaltatia.superapp.ui.main.tool

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.ipc.R
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import com.jaltatia.tplibcomm.ui.view.TitleBar
import videoplay.VideoPlayMode
import viewext.ToolPermissionHelper
import viewext.ViewVisibility
import viewmodel.MineToolVideoPlayViewModel
import w9.MineToolRegisterViewIds
import colorutil.ContextColorHelper

class MineToolVideoPlayFragment : BaseVMFragment<MineToolVideoPlayViewModel>(false),
    View.OnClickListener {
    lateinit var mTitleBar: TitleBar

    /**
     * ViewModelProvider(this) scopes the view model to the fragment itself, so it outlives a
     * destroyed and recreated view while the fragment remains.
     */
    override fun initVM(): MineToolVideoPlayViewModel {
        return ViewModelProvider(this).get(MineToolVideoPlayViewModel::class.java)
    }

    override fun initData(savedInstanceState: Bundle?) {
        getViewModel().loadAutoPlayMode()
    }

    override fun initView(savedInstanceState: Bundle?) {
        initTitleBar()

        // The fragment is passed as the View.OnClickListener together with the three option rows,
        // so that onClick below can match the row that was tapped.
        ToolPermissionHelper.setOnClickListeners(
            this,
            view?.findViewById<LinearLayout>(MineToolRegisterViewIds.bothWifiMobileLayout),
            view?.findViewById<LinearLayout>(MineToolRegisterViewIds.onlyWifiLayout),
            view?.findViewById<LinearLayout>(MineToolRegisterViewIds.disableLayout)
        )
    }

    override fun onClick(v: View?) {
        // Compares the clicked view by identity with each row, looked up by id. A view that is
        // none of the three rows matches no branch and changes nothing.
        when (v) {
            view?.findViewById<LinearLayout>(MineToolRegisterViewIds.bothWifiMobileLayout) -> {
                getViewModel().setAutoPlayMode(VideoPlayMode.BOTH)
            }
            view?.findViewById<LinearLayout>(MineToolRegisterViewIds.onlyWifiLayout) -> {
                getViewModel().setAutoPlayMode(VideoPlayMode.ONLY_WIFI)
            }
            view?.findViewById<LinearLayout>(MineToolRegisterViewIds.disableLayout) -> {
                getViewModel().setAutoPlayMode(VideoPlayMode.DISABLE)
            }
        }
    }

    fun initTitleBar() {
        // This cast requires the host to be a MineToolManagerActivity. Any other host throws
        // ClassCastException here, before the title is set.
        val managerActivity = activity as MineToolManagerActivity
        mTitleBar = managerActivity.titleBar
        // The title colour is resolved through the application instance rather than the fragment's
        // context.
        mTitleBar.setTitleText(
            getString(R.string.mine_tool_video_auto_play),
            ContextColorHelper.getColor(BaseApplication.Companion.getInstance(), R.color.black_80)
        )
            .setBackClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Back closes the whole host activity, not just this fragment; if the fragment
                    // is detached, activity is null and nothing happens.
                    activity?.finish()
                }
            })
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(
            R.layout.fragment_mine_tool_video_auto_play,
            container,
            false
        )
    }

    override fun startObserve() {
        // Bound to viewLifecycleOwner so updates stop when the view is destroyed. Each mode shows
        // exactly one indicator and hides the other two; for example, ONLY_WIFI shows only the
        // middle one. A null mode reaches the empty else branch and leaves the indicators
        // unchanged.
        getViewModel().getAutoPlayModeLiveData().observe(
            viewLifecycleOwner,
            object : Observer<VideoPlayMode> {
                override fun onChanged(mode: VideoPlayMode?) {
                    when (mode) {
                        VideoPlayMode.BOTH ->{
                            ViewVisibility.show(view?.findViewById<ImageView>(MineToolRegisterViewIds.bothWifiMobileChosenIv)!!)
                            ViewVisibility.hide(view?.findViewById<ImageView>(MineToolRegisterViewIds.onlyWifiChosenIv)!!)
                            ViewVisibility.hide(view?.findViewById<ImageView>(MineToolRegisterViewIds.notChosenIv)!!)
                        }
                        VideoPlayMode.ONLY_WIFI -> {
                            ViewVisibility.hide(view?.findViewById<ImageView>(MineToolRegisterViewIds.bothWifiMobileChosenIv)!!)
                            ViewVisibility.show(view?.findViewById<ImageView>(MineToolRegisterViewIds.onlyWifiChosenIv)!!)
                            ViewVisibility.hide(view?.findViewById<ImageView>(MineToolRegisterViewIds.notChosenIv)!!)

                        }
                        VideoPlayMode.DISABLE -> {
                            ViewVisibility.hide(view?.findViewById<ImageView>(MineToolRegisterViewIds.bothWifiMobileChosenIv)!!)
                            ViewVisibility.hide(view?.findViewById<ImageView>(MineToolRegisterViewIds.onlyWifiChosenIv)!!)
                            ViewVisibility.show(view?.findViewById<ImageView>(MineToolRegisterViewIds.notChosenIv)!!)

                        }

                        else -> {}
                    }
                }
            }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Names the same layout that onCreateView inflates, so the two must be changed together.
     */
    override fun getLayoutResId(): Int {
        return R.layout.fragment_mine_tool_video_auto_play
    }

}
