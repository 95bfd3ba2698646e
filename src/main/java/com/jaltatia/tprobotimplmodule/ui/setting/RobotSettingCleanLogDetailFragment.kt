/*
 * Shows the details of one clean log: a summary footer, the log's map with its overlays, and a
 * delete action in the title bar. initData reads the log id and asks the view model to load that
 * log's details and download its map. startObserve wires three LiveData streams to the views: the
 * download state switches the footer between loading, drawn, retry and no-map layouts, the
 * selected detail fills the text fields, and the finished flag closes the screen after a delete.
 * The map and its overlays are drawn only when the download state reaches 1, using whatever detail
 * is held at that moment.
 */
package com.jaltatia.tprobotimplmodule.ui.setting

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.tprobotimplmodule.ui.RobotMapFragment
import com.jaltatia.util.TPViewUtils
import app.ui.binding2.MultiSectionBinding
import app.robot.RobotDialogHelper
import app.resid.ColorIds
import res.DrawableIds
import resid.StringIds
import tracelog.MethodTrace
import app.res.ViewIds
import app.robot.barrier.RobotCleanLogViewModel

class RobotSettingCleanLogDetailFragment :
    RobotSettingBaseVMFragment<MultiSectionBinding, RobotCleanLogViewModel>() {

    /**
     * Taken from the restored child fragments or created once per fragment instance, and attached
     * in setupMapFragment; the download observer draws into it, so it must be in place before
     * state 1 arrives.
     */
    private val mapFragment by lazy {
        childFragmentManager.findFragmentByTag(RobotMapFragment.TAG) as? RobotMapFragment
            ?: RobotMapFragment.newMainInstance()
    }

    /**
     * Log id from the arguments, or 0 when there are none; the same id is used to load the detail
     * and to delete the log.
     */
    private var cleanLogId = 0

    override fun initData() {
        MethodTrace.enter(70813)
        // A missing arguments bundle falls back to 0 through the elvis operator, and a bundle
        // without the key also gives 0, so id 0 is passed on in both cases.
        cleanLogId = arguments?.getInt("extra_clean_log_id") ?: 0
        viewModel.selectCleanLogDetail(cleanLogId)
        // The map download runs alongside the detail load, and its progress comes back only
        // through mapDownloadState.
        viewModel.downloadCleanMap()
        MethodTrace.exit(70813)
    }

    /**
     * Nothing is configured if titleBar is null. The right-hand text opens a confirmation dialog,
     * and the log is deleted only when that dialog's callback runs. The outcome then arrives
     * through cleanFinished.
     */
    fun initTitleBar() {
        MethodTrace.enter(70831)
        titleBar?.apply {
            updateRightText(getString(StringIds.deleteText)) {
                MethodTrace.enter(70849)
                RobotDialogHelper.showDeleteCleanLogDialog(activity, childFragmentManager) {
                    MethodTrace.enter(70757)
                    MethodTrace.enter(70751)
                    viewModel.deleteCleanLog(cleanLogId)
                    MethodTrace.exit(70751)
                    MethodTrace.exit(70757)
                }
                MethodTrace.exit(70849)
            }
            updateCenterText(
                getString(StringIds.cleanLogDetailTitle),
                true,
                ContextCompat.getColor(context, ColorIds.titleText),
                null
            )
            updateBackground(
                ContextCompat.getColor(
                    context,
                    ColorIds.titleBackground
                )
            )
            updateDividerVisibility(View.GONE)
        }
        MethodTrace.exit(70831)
    }

    override fun startObserve() {
        MethodTrace.enter(70841)
        super.startObserve()

        // Each state sets all four footer views, so the layout does not depend on the previous
        // state. The footer icon animates only in state 0. Values other than 0 to 3, or a null
        // binding, leave the views as they are.
        viewModel.mapDownloadState.observe(viewLifecycleOwner) {
            MethodTrace.enter(70898)
            val binder = binding
            if (binder != null) {
                when (it) {
                    // map is being downloaded
                    0 -> {
                        // INVISIBLE keeps the map frame's space in the layout, whereas the rows
                        // below are hidden with isVisible = false, which collapses them.
                        binder.footerFrame.visibility = View.INVISIBLE
                        binder.footerRow.isVisible = false
                        binder.footerText.isVisible = false
                        binder.footerRowTwo.isVisible = true
                        setAnimationEnabled(binder.footerIcon, true)
                    }
                    // map downloaded, draw it with the log's walls, areas and barriers
                    1 -> {
                        binder.footerFrame.isVisible = true
                        binder.footerRow.isVisible = false
                        binder.footerText.isVisible = false
                        binder.footerRowTwo.isVisible = false
                        setAnimationEnabled(binder.footerIcon, false)
                        mapFragment.run {
                            setMapLayerVisible(true)
                            drawMapFrame(
                                this@RobotSettingCleanLogDetailFragment.viewModel.mapFrame,
                                true,
                                false,
                                false,
                                false,
                                this@RobotSettingCleanLogDetailFragment.viewModel.pathFrame
                            )
                            // The detail is read only once, at draw time. If it has not arrived
                            // yet, no walls, forbidden areas or barriers are drawn, and the
                            // selectedDetail observer below does not draw them later.
                            val info = this@RobotSettingCleanLogDetailFragment.viewModel.selectedDetail.value
                            if (info != null) {
                                applyWallInfo(info.virtualWallInfoList)
                                applyForbidInfo(info.forbidAreaInfoList)
                                applyBarrierInfo(info.barrierInfoList)
                            }
                        }
                    }
                    // download failed, tap to retry
                    2 -> {
                        binder.footerFrame.visibility = View.INVISIBLE
                        binder.footerRow.isVisible = true
                        binder.footerText.isVisible = false
                        binder.footerRowTwo.isVisible = false
                        setAnimationEnabled(binder.footerIcon, false)
                        // This replaces any listener set by an earlier failure, so one tap starts
                        // one new download.
                        binder.footerRow.setOnClickListener {
                            MethodTrace.enter(70852)
                            viewModel.downloadCleanMap()
                            MethodTrace.exit(70852)
                        }
                    }
                    // no map available
                    3 -> {
                        binder.footerFrame.visibility = View.INVISIBLE
                        binder.footerRow.isVisible = false
                        binder.footerText.isVisible = true
                        binder.footerRowTwo.isVisible = false
                        setAnimationEnabled(binder.footerIcon, false)
                    }
                }
            }
            MethodTrace.exit(70898)
        }

        // Fills the footer and section texts each time a detail is posted. The detail is used
        // without a null check.
        viewModel.selectedDetail.observe(viewLifecycleOwner) {
            MethodTrace.enter(70927)
            val binder = binding
            if (binder != null) {
                binder.footerBadgeIcon.setImageResource(
                    if (it.cleanResult == 1) {
                        DrawableIds.cleanResultDone
                    } else {
                        DrawableIds.cleanResultNotDone
                    }
                )
                // The result title string is formatted with two arguments, in order: the start
                // time, then the result text.
                binder.footerBadgeText.text =
                    getString(StringIds.cleanLogResultTitle, it.getCleanStartTimeString(), it.getCleanResultString())

                binder.actionText.text = it.getCleanModeString()
                binder.sectionOneTitle.text = it.getCleanAreaString()
                binder.sectionThreeTitle.text = it.getCleanMethodString()
                binder.actionValue.text = it.getCleanTimeString()
                binder.sectionFourTitle.text = it.getCleanStartModeString()
                // The barrier count is shown as a bare number, so 3 becomes "3".
                binder.sectionTwoTitle.text = it.barrierNum.toString()
            }
            MethodTrace.exit(70927)
        }

        viewModel.cleanFinished.observe(viewLifecycleOwner) {
            MethodTrace.enter(70933)
            // Comparing with true treats both null and false as not finished.
            if (it == true) {
                showToast(getString(StringIds.deleteSuccess))
                // Leaves the screen after the toast, so the deleted log is no longer shown.
                settingActivity?.onBackPressed()
            }
            MethodTrace.exit(70933)
        }
        MethodTrace.exit(70841)
    }

    override fun initView() {
        MethodTrace.enter(70819)
        initTitleBar()
        setupMapFragment()

        // Raises the footer by 30 so it sits above the map. A null binding passes null to the
        // helper.
        TPViewUtils.setElevation(
            30,
            binding?.footerLayout
        )
        MethodTrace.exit(70819)
    }

    override fun onDestroy() {
        MethodTrace.enter(70803)
        super.onDestroy()
        // Stops the footer animation when the fragment is destroyed, in case the state was still
        // 0. The safe call covers a binding that is already null.
        setAnimationEnabled(binding?.footerIcon, false)
        MethodTrace.exit(70803)
    }

    override fun shouldUseTitleBar(): Boolean {
        return false
    }

    fun setupMapFragment() {
        MethodTrace.enter(70838)
        // After a restore, the lazy lookup may return the tagged fragment, which is already added.
        // This check keeps it from being added a second time.
        if (!mapFragment.isAdded) {
            childFragmentManager.beginTransaction()
                .add(ViewIds.mapContainer, mapFragment, RobotMapFragment.TAG)
                .commitAllowingStateLoss()
        }
        MethodTrace.exit(70838)
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): MultiSectionBinding {
        MethodTrace.enter(70936)
        MethodTrace.enter(70794)
        return MultiSectionBinding.inflate(inflater, container, false).also {
            MethodTrace.exit(70794)
            MethodTrace.exit(70936)
        }
    }

    override fun createViewModel(): RobotCleanLogViewModel {
        MethodTrace.enter(70939)
        MethodTrace.enter(70799)
        // The view model is scoped to this fragment, so it outlives recreated views and keeps its
        // state across them.
        return ViewModelProvider(this).get(RobotCleanLogViewModel::class.java).also {
            MethodTrace.exit(70799)
            MethodTrace.exit(70939)
        }
    }

}
