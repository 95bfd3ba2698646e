/*
 * Edits one passenger-flow detection region by drawing a four-point area and a three-segment
 * polyline over a preview container. The launch intent supplies the region index and an add-mode
 * flag, which initData stores in the view model as the full-frame flag. The view model's event
 * flow then drives the screen: Loading builds the area overlay and sets the edit mode, Success
 * builds the line overlay, and Failure or Idle closes the screen. The two tabs and overlay taps
 * set selectedIndex, which decides which overlay is in edit status. Save checks the line against
 * the area, copies the edited points into the view model and asks it to save.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import app.devicehelper.AppRecoveryUtils
import app.devicehelper.AppUtils
import app.track2.TrackProxy
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.ui.view.flexibleview.FlexibleBaseView
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.dialog.showByManager
import com.jaltatia.util.TPViewUtils
import ui.binding2.PassengerFlowRegionBinding as MainScreenBinding
import kotlinx.coroutines.launch
import app.res.ColorRes
import app.res.StringRes
import app.res.ViewIds
import app.devicesetting.viewmodel.PassengerFlowRegionViewModel
import app.devicesetting.viewmodel.ScheduleState

class SettingPassengerFlowRegionActivity : BaseSettingDetectionRegionActivity<PassengerFlowRegionViewModel, MainScreenBinding>() {

    /**
     * Selected tab: 0 is the area overlay and 1 is the line. refreshViewStatus puts only the
     * matching overlay in edit status, and only when the region is editable.
     */
    private var selectedIndex = 0

    /**
     * Set by onCreate from AppRecoveryUtils.recoverAndFinish, and later passed to restoreActivity
     * in onDestroy.
     */
    private var redirected = false

    companion object {
        /**
         * Both values are converted from dp once, using the application instance, when the
         * companion is first used. In landscape the bottom bar height is taken off the screen
         * height and the side margin caps the preview width.
         */
        private val BOTTOM_BAR_HEIGHT_PX = TPScreenUtils.dp2px(68, BaseApplication.getInstance())
        private val SIDE_MARGIN_PX = TPScreenUtils.dp2px(88, BaseApplication.getInstance())

        fun launch(
            activity: Activity,
            devID: String,
            channelID: Int,
            listType: Int,
            regionIndex: Int,
            isAddMode: Boolean
        ) {
            // Every extra uses a fixed key, and initData reads two of them back. The activity is
            // started for a result with request code 435.
            val intent = Intent(activity, SettingPassengerFlowRegionActivity::class.java)
            intent.putExtra("extra_device_id", devID)
            intent.putExtra("extra_channel_id", channelID)
            intent.putExtra("extra_list_type", listType)
            intent.putExtra("setting_passenger_flow_region_id", regionIndex)
            intent.putExtra("setting_is_passenger_flow_region_add_mode", isAddMode)
            activity.startActivityForResult(intent, 435)
        }
    }

    override fun createBinding(): MainScreenBinding {
        return MainScreenBinding.inflate(layoutInflater)
    }

    override fun setAreaVisibility(isVisible: Boolean) {
        // The area and the line share one visibility. They stay INVISIBLE, still taking layout
        // space, while isDetectionVisible is false, even if isVisible is true.
        val visibility = if (isVisible && isDetectionVisible) View.VISIBLE else View.INVISIBLE
        TPViewUtils.setVisibility(visibility, currentArea, currentLine)
    }

    /**
     * Each tab is enabled only when the channel is ready and the view model reports that part as
     * valid. The reset-line control follows the line's state.
     */
    override fun onChannelStatusChanged() {
        val binding = binding as MainScreenBinding
        val isAreaEnabled =
            isChannelReady && (viewModel as PassengerFlowRegionViewModel).isAreaValid()
        val isLineEnabled =
            isChannelReady && (viewModel as PassengerFlowRegionViewModel).isLineValid()
        TPViewUtils.setEnabled(
            isAreaEnabled,
            binding.areaTabLayout, binding.areaTabIv, binding.areaTabTv
        )
        TPViewUtils.setEnabled(
            isLineEnabled,
            binding.lineTabLayout, binding.lineTabIv, binding.lineTabTv,
            binding.resetLineLayout, binding.resetLineIv, binding.resetLineTv
        )
        // In landscape the disabled state is also shown by dimming the tab layouts to half alpha.
        if (isLandscape2()) {
            TPViewUtils.setAlpha(if (isAreaEnabled) 1f else 0.5f, binding.areaTabLayout)
            TPViewUtils.setAlpha(if (isLineEnabled) 1f else 0.5f, binding.lineTabLayout, binding.resetLineLayout)
        }
    }

    /**
     * Both view model values are set before super.initData runs. A missing region extra gives
     * index 1, and a missing add-mode extra gives false.
     */
    override fun initData(savedInstanceState: Bundle?) {
        (viewModel as PassengerFlowRegionViewModel).setRegionIndex(intent.getIntExtra("setting_passenger_flow_region_id", 1))
        (viewModel as PassengerFlowRegionViewModel).setFullFrame(intent.getBooleanExtra("setting_is_passenger_flow_region_add_mode", false))
        super.initData(savedInstanceState)
        // The orientation listener starts disabled here. updateEditMode turns it back on only for
        // editable regions.
        orientationListener?.disable()
    }

    override fun createViewModel(): PassengerFlowRegionViewModel = ViewModelProvider(this)[PassengerFlowRegionViewModel::class.java]

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        bindTitleBar()
        onChannelStatusChanged()
        // The call omits isByClick, so it always applies, even when the index matches the current
        // one.
        selectRegion(selectedIndex)
        val binding = binding as MainScreenBinding
        // The delete option is hidden when the view model is in full-frame mode, which is what add
        // mode sets.
        binding.settingPassengerDeleteAreaTv?.visibility =
            if ((viewModel as PassengerFlowRegionViewModel).isFullFrame()) View.GONE else View.VISIBLE

        TPViewUtils.setOnClickListenerTo(
            this,
            binding.exitFullScreenIv,
            binding.exitFullScreenTv,
            binding.helpTv,
            binding.areaTabLayout,
            binding.lineTabLayout,
            binding.resetLineLayout,
            binding.fullScreenIv,
            binding.settingPassengerDeleteAreaTv
        )
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // flowWithLifecycle stops collection when the lifecycle drops below STARTED and restarts
        // it when the activity is started again. The area is rebuilt on Loading and the line on
        // Success, so the line view ends up added after the area.
        lifecycleScope.launch {
            (viewModel as PassengerFlowRegionViewModel).getEventFlow()
                .flowWithLifecycle(lifecycle)
                .collect { state ->
                    when (state) {
                        is ScheduleState.Loading -> {
                            showAreaView()
                            setAreaVisibility(isChannelReady)
                            updateEditMode()
                            onChannelStatusChanged()
                        }
                        is ScheduleState.Success -> {
                            showLineView()
                            setAreaVisibility(isChannelReady)
                            onChannelStatusChanged()
                        }
                        is ScheduleState.Failure, is ScheduleState.Idle -> {
                            finish()
                        }
                    }
                }
        }
    }

    /**
     * Tapping an overlay switches to its tab. isByClick makes tapping the already selected overlay
     * a no-op.
     */
    override fun onAreaSelected(view: FlexibleBaseView) {
        when (view) {
            is DetectionFlexibleAreaView -> {
                selectRegion(0, true)
            }
            is ThreePolylineView -> {
                selectRegion(1, true)
            }
        }
    }

    override fun prepareViews() {
        container = findViewById<FrameLayout>(ViewIds.region_container)
    }

    /**
     * Sizes the preview container so it keeps displayRatio with cellMarginPx applied on both sides;
     * originY becomes the width and originX the height.
     */
    override fun onPrepareCellView() {
        // Example with ratio 0.5, margin 20, bottom bar 200 and side margin 260 on a 1920x1080
        // landscape screen: height = 1080-200 = 880 and width = (860/0.5)+20 = 1740. That exceeds
        // 1920-260 = 1660, so the width becomes 1660 and the height (1640*0.5)+20 = 840. The toInt
        // calls truncate fractions.
        val container = container
        if (container != null) {
            val lp = container.layoutParams as ConstraintLayout.LayoutParams
            val screenHeight = TPScreenUtils.getRealScreenSize(this)[1]
            val screenWidth = TPScreenUtils.getRealScreenSize(this)[0]
            if (isLandscape2()) {
                originX = screenHeight - BOTTOM_BAR_HEIGHT_PX
                originY = ((originX - cellMarginPx) / getDisplayRatio() + cellMarginPx).toInt()
                if (originY > screenWidth - SIDE_MARGIN_PX) {
                    originY = screenWidth - SIDE_MARGIN_PX
                    originX = ((originY - cellMarginPx) * getDisplayRatio() + cellMarginPx).toInt()
                }
            } else {
                originY = screenWidth
                originX = ((originY - cellMarginPx) * getDisplayRatio() + cellMarginPx).toInt()
                // In portrait the container is also constrained to both parent edges, which
                // centres it horizontally.
                lp.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                lp.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            }
            lp.width = originY
            lp.height = originX
            container.layoutParams = lp
        }
    }


    /**
     * Only four-point (editable) regions are checked and saved, and an invalid result leaves the
     * screen open with a dialog. Any other region just closes on Save.
     */
    private fun saveRegion() {
        if ((viewModel as PassengerFlowRegionViewModel).isFourPointArea()) {
            if (checkRegionValid(true)) {
                saveAreaPoints()
                (viewModel as PassengerFlowRegionViewModel).saveRegions()
            }
        } else {
            finish()
        }
    }

    override fun onAreaChanged(view: FlexibleBaseView) {
        // Each edit is re-checked without a dialog, so any problem appears as a toast only.
        checkRegionValid(false)
    }

    /**
     * A result of 0 means valid, and any other value is the string shown as the reason. Checks run
     * in order: a crossing line fails, then a first point flagged in pointEPair fails. With
     * showDialog only, a first point inside the area fails, and so does any line point outside the
     * area. Without showDialog the method stops before the point checks. It returns false with no
     * message when either overlay is missing.
     */
    private fun checkRegionValid(showDialog: Boolean): Boolean {
        val tView = currentLine as? ThreePolylineView ?: return false
        val aView = currentArea ?: return false

        val mainContentResId = when {
            tView.isLineCrossing() -> StringRes.passenger_flow_line_invalid

            // 边界判定逻辑
            else -> {
                val p1Valid = tView.pointEPair
                val firstPoint = p1Valid.first

                when {
                    firstPoint != null && p1Valid.second -> StringRes.passenger_flow_line_invalid

                    // 端点是否在区域内
                    showDialog && firstPoint != null && aView.isPointInArea(firstPoint) -> StringRes.passenger_flow_line_start_in_area

                    // 只有在需要弹窗时，才执行点集的完整校验
                    !showDialog -> 0

                    else -> {
                        // 检查是否所有点都在区域内
                        val lines: List<Point> = tView.getLinePoints()
                        // all() is true for an empty list, so a line with no points passes this
                        // check.
                        val allInside = lines.all { aView.isPointInArea(it) }
                        if (allInside) 0 else StringRes.passenger_flow_line_out_of_area
                    }
                }
            }
        }

        // The message is empty only in the valid case, where it is never shown.
        val msg = if (0 != mainContentResId) getString(mainContentResId) else ""
        val isValid = 0 == mainContentResId

        if (!isValid) {
            if (showDialog) {
                showKnownDialog(getString(StringRes.common_set_failure), buildFailMessage(msg))
            } else {
                showToast(msg)
            }
        }
        return isValid
    }

    /**
     * Wraps the reason in the set_fail_content_suffix format string.
     */
    private fun buildFailMessage(msg: String) = getString(StringRes.set_fail_content_suffix, msg)

    /**
     * Replaces any earlier area overlay with one built from the view model's area info. The line
     * is brought to the front afterwards so it stays drawn above a rebuilt area.
     */
    private fun showAreaView() {
        removeAreaViews()
        areaViews.clear()
        val view = DetectionFlexibleAreaView(this, matrix, (viewModel as PassengerFlowRegionViewModel).getAreaInfo())
        view.setAreaListener(this)
        view.setCanEdit((viewModel as PassengerFlowRegionViewModel).isFourPointArea())
        areaViews.add(view)
        container?.addView(view)
        currentArea = view
        refreshViewStatus()
        currentLine?.bringToFront()
    }

    /**
     * Replaces the line overlay with one built from the view model's line info. Adding it last
     * puts it above the area.
     */
    private fun showLineView() {
        removeLineViews()
        lineViews.clear()
        val view = ThreePolylineView(this, matrix, (viewModel as PassengerFlowRegionViewModel).getLineInfo())
        view.setAreaListener(this)
        view.setCanEdit((viewModel as PassengerFlowRegionViewModel).isFourPointArea())
        lineViews.add(view)
        container?.addView(view)
        currentLine = view
        refreshViewStatus()
    }

    private fun bindTitleBar() {
        (binding as MainScreenBinding).titleBar?.apply {
            updateLeftText(
                getString(StringRes.common_cancel),
                ContextCompat.getColor(this@SettingPassengerFlowRegionActivity, ColorRes.cancel_text_color)
            ) { finish() }
            // Clears the default left image, so the left slot shows only the Cancel text, which
            // finishes the activity.
            updateLeftImage(0, null)
            updateRightText(
                getString(StringRes.common_save),
                ContextCompat.getColor(
                    this@SettingPassengerFlowRegionActivity,
                    ColorRes.confirm_text_color
                )
            ) { saveRegion() }
            updateDividerVisibility(View.GONE)
            bringToFront()
        }
    }

    /**
     * A single button with id 2 that only dismisses the dialog, used for save failures and refused
     * deletes.
     */
    private fun showKnownDialog(title: String, content: String) {
        val tipDialog = TipsDialog.newInstance(
            title,
            content,
            "",
            false,
            false
        ).addButton(2, getString(StringRes.common_known), ColorRes.confirm_text_color)
            .setOnClickListener { _, dialog ->
                dialog.dismiss()
            }
        tipDialog.showByManager(
            this,
            supportFragmentManager,
            "known_dialog_tag",
            false
        )
    }

    /**
     * Editable regions show the edit tip and the full-screen button, and allow rotation through
     * the orientation listener. Read-only regions show the read-only tip instead.
     */
    private fun updateEditMode() {
        val canEdit = (viewModel as PassengerFlowRegionViewModel).isFourPointArea()
        val binding = binding as MainScreenBinding
        TPViewUtils.setVisibility(
            if (canEdit) View.VISIBLE else View.GONE,
            binding.editTipLayout, binding.fullScreenIv
        )
        TPViewUtils.setVisibility(
            if (canEdit) View.GONE else View.VISIBLE,
            binding.readOnlyTipLayout
        )
        currentLine?.setCanEdit(canEdit)
        currentArea?.setCanEdit(canEdit)
        refreshViewStatus()
        if (canEdit) orientationListener?.enable() else orientationListener?.disable()
    }

    /**
     * The area is editable only when the region is editable and tab 0 is selected, and the line
     * only with tab 1.
     */
    private fun refreshViewStatus() {
        val canEdit = (viewModel as PassengerFlowRegionViewModel).isFourPointArea()
        currentArea?.setEditStatus(canEdit && selectedIndex == 0)
        currentLine?.setEditStatus(canEdit && selectedIndex == 1)
    }

    private fun saveAreaPoints() {
        // Float corner coordinates are truncated by toInt, so 12.9 becomes 12. Nothing is stored
        // when there is no area or it has no info.
        currentArea?.curAreaInfo?.let { areaInfo ->
            (viewModel as PassengerFlowRegionViewModel).setAreaPoints(
                listOf(
                    Point(areaInfo.point1.x.toInt(), areaInfo.point1.y.toInt()),
                    Point(areaInfo.point2.x.toInt(), areaInfo.point2.y.toInt()),
                    Point(areaInfo.point3.x.toInt(), areaInfo.point3.y.toInt()),
                    Point(areaInfo.point4.x.toInt(), areaInfo.point4.y.toInt()),
                )
            )
        }

        // Stores the line points together with the ordinal of the arrow direction enum.
        currentLine?.let { polylineView ->
            (viewModel as PassengerFlowRegionViewModel).setLinePoints(polylineView.getLinePoints(), polylineView.getArrowDirection().ordinal)
        }

    }

    internal fun selectRegion(index: Int, isByClick: Boolean = false) {
        // Only repeated clicks on the current tab are ignored. Programmatic calls always re-apply
        // the selection state.
        if (isByClick && index == selectedIndex) return
        selectedIndex = index
        val binding = binding as MainScreenBinding
        TPViewUtils.setSelected(
            selectedIndex == 0,
            binding.areaTabLayout, binding.areaTabIv, binding.areaTabTv
        )
        TPViewUtils.setSelected(
            selectedIndex == 1,
            binding.lineTabLayout, binding.lineTabIv, binding.lineTabTv
        )
        refreshViewStatus()
    }

    /**
     * The title is formatted with the region index. Button 2 deletes through the view model,
     * button 1 cancels, and both dismiss first.
     */
    private fun showDeleteDialog() {
        TipsDialog.newInstance(
            getString(StringRes.passenger_flow_delete_region_title, (viewModel as PassengerFlowRegionViewModel).getRegionIndex()),
            "",
            "",
            false,
            false
        ).addButton(1, getString(StringRes.common_cancel), ColorRes.cancel_text_color)
            .addButton(2, getString(StringRes.common_delete), ColorRes.delete_text_color)
            .setOnClickListener { which, dialog ->
                dialog.dismiss()
                if (which == 2) {
                    (viewModel as PassengerFlowRegionViewModel).deleteRegion()
                }
            }.showByManager(
                this,
                supportFragmentManager,
                "delete_dialog_tag",
                false
            )
    }

    override fun onClick(v: View) {
        // The click is tracked before the base class handles it, and then this screen's controls
        // are matched.
        TrackProxy.onViewClicked(v)
        super.onClick(v)
        val binding = binding as MainScreenBinding
        when (v) {
            binding.helpTv -> {
                AppUtils.openBridgePage("passenger-flow-help", Bundle())
            }

            binding.areaTabLayout -> {
                selectRegion(0, isByClick = true)
            }
            binding.lineTabLayout -> {
                selectRegion(1, isByClick = true)
            }
            binding.resetLineLayout -> {
                resetCurrentLine()
            }
            binding.exitFullScreenIv, binding.exitFullScreenTv -> {
                // Forcing an orientation leaves or enters full screen, and onPrepareCellView sizes
                // the preview for either case.
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            binding.fullScreenIv -> {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
            binding.settingPassengerDeleteAreaTv -> {
                // Deleting is allowed only when the view model reports multiple devices. Otherwise
                // an explanatory dialog is shown instead.
                if ((viewModel as PassengerFlowRegionViewModel).hasMultipleDevices()) {
                    showDeleteDialog()
                } else {
                    showKnownDialog(
                        getString(StringRes.passenger_flow_delete_fail_title),
                        getString(StringRes.passenger_flow_delete_fail_content)
                    )
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // The current overlay edits are pushed into the view model before super handles the new
        // configuration.
        saveAreaPoints()
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Empty on purpose: this screen saves through saveRegion and the view model.
     */
    override fun saveRegions() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // When recovery redirects, super.onCreate is skipped and the flag is kept for onDestroy.
        redirected = AppRecoveryUtils.recoverAndFinish(this)
        if (redirected) {
            return
        }
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // super.onDestroy is skipped whenever restoreActivity returns true.
        if (AppRecoveryUtils.restoreActivity(this, redirected)) {
            return
        }
        super.onDestroy()
    }

}
