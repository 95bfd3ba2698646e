/*
 * Shows the detail card for one map barrier. initData copies the map id, the barrier bean and the
 * robot type from the arguments into a fragment-scoped RobotMapBarrierViewModel, shows a
 * placeholder, and starts an image download when the map is available and the barrier has a file
 * ID. The view model's downloadStatus LiveData drives setImageMode, which swaps in the downloaded
 * photo and, after layout, draws a marquee over the barrier's box. Tapping label runs map checks
 * and then opens a save dialog whose save button stays locked while the view model's countdown
 * runs; the lifecycle callbacks pause, resume and reset that countdown.
 */
package com.jaltatia.tprobotimplmodule.ui

import app.track2.TrackProxy
import app.resid.ColorIds
import resid.StringIds
import app.robot.barrier.RobotMapBarrierViewModel
import tracelog.MethodTrace
import app.ui.binding2.ConstraintDetailBinding
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.image.PictureUtils
import com.jaltatia.tprobotimplmodule.bean.RobotMapBarrierInfoBean
import com.jaltatia.tprobotimplmodule.ui.base.RobotBaseVMFragment
import com.jaltatia.tprobotimplmodule.ui.setting.RobotSettingBaseActivity
import com.jaltatia.tprobotimplmodule.ui.widget.RobotBarrierMarqueeView
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.util.TPViewUtils
import barrier.BarrierType

/**
 * Card fragment displaying barrier detail with image preview and edit actions.
 */
class RobotMapBarrierDetailCardFragment :
    RobotBaseVMFragment<RobotMapBarrierViewModel, ConstraintDetailBinding>(),
    View.OnClickListener {

    /**
     * Argument keys written by newInstance and read by initData. If the two sides stop matching,
     * initData falls back to its defaults.
     */
    companion object {
        private const val ARG_MAP_ID = "map_id"
        private const val ARG_ITEM = "barrier_info"
        private const val ARG_ROBOT_TYPE = "extra_list_type"

        /**
         * initData reads only this bundle. A fragment made with the bare constructor has no
         * arguments, so it gets mapId -3, an empty barrier bean and devType -1.
         */
        fun newInstance(
            mapId: Int,
            barrierInfo: RobotMapBarrierInfoBean,
            robotType: Int
        ): RobotMapBarrierDetailCardFragment {
            MethodTrace.enter(58421)
            val fragment = RobotMapBarrierDetailCardFragment()
            val args = Bundle()
            args.putInt(ARG_MAP_ID, mapId)
            args.putParcelable(ARG_ITEM, barrierInfo)
            args.putInt(ARG_ROBOT_TYPE, robotType)
            fragment.arguments = args
            MethodTrace.exit(58421)
            return fragment
        }
    }

    /**
     * Resolved once in initData from selectedBarrier.type. While it is null, initView sets no
     * title or values and setImageMode sets no avatar icon.
     */
    private var barrierType: BarrierType? = null

    /**
     * Created on the first showSaveDialog and reused afterwards, so its buttons and listener are
     * set only once. onCountdownChanged edits its button 2.
     */
    private var tipsDialog: TipsDialog? = null
    /**
     * isSaveDialogShowing is set by showSaveDialog and cleared by any click in that dialog; it
     * gates countdown updates. isIncompleteDialogShowing stops a second incomplete-map dialog from
     * being stacked.
     */
    private var isSaveDialogShowing = false
    private var isIncompleteDialogShowing = false

    /**
     * Any button dismisses the dialog and resets the countdown. Only action 2, the button labelled
     * save, goes on: it repeats onClick's checks, but a failed cleaning check here asks for a
     * reconnect and closes the host activity.
     */
    private fun onSaveDialogClick(action: Int, dialog: TipsDialog) {
        MethodTrace.enter(58683)
        dialog.dismiss()
        viewModel.resetCountdown()
        isSaveDialogShowing = false
        if (action == 2) {
            if (!ensureMapReady {
                    showToast(getString(StringIds.action_please_reconnect_first))
                    activity?.finish()
                }) {
                MethodTrace.exit(58683)
                return
            }
            if (!viewModel.hasMapId()) {
                val reason = getString(StringIds.barrier_failed_map_incomplete)
                showIncompleteDialog(reason)
                MethodTrace.exit(58683)
                return
            }
            // The host activity is finished right after the update is requested.
            viewModel.updateBarrierStatus(viewModel.mapId, viewModel.selectedBarrier.barrierID)
            activity?.finish()
        }
        MethodTrace.exit(58683)
    }

    private fun onIncompleteDialogClick(action: Int, dialog: TipsDialog) {
        MethodTrace.enter(58666)
        dialog.dismiss()
        isIncompleteDialogShowing = false
        // Only button 1, the help button, does more than dismiss the dialog.
        if (action == 1) {
            activity?.let { RobotMapHelpActivity.start(it, 0) }
        }
        MethodTrace.exit(58666)
    }

    private fun onImageStateChanged(state: Int) {
        MethodTrace.enter(58685)
        setImageMode(state)
        MethodTrace.exit(58685)
    }

    /**
     * A value >= 0 puts the remaining seconds into button 2 through common_save_second and keeps
     * the button disabled. A negative value restores the plain save label and enables it. For
     * example, 3 shows 3 and stays locked, and a later -1 unlocks saving. Updates are dropped
     * while the save dialog isn't marked as showing.
     */
    private fun onCountdownChanged(value: Int?) {
        MethodTrace.enter(58692)
        if (isSaveDialogShowing) {
            tipsDialog?.let { dialog ->
                if (value!! >= 0) {
                    dialog.updateButtonText(
                        2,
                        getString(
                            StringIds.common_save_second,
                            value
                        ),
                        ColorIds.colorDisabled,
                        false
                    )
                    dialog.setButtonEnabled(2, false)
                } else {
                    dialog.updateButtonText(
                        2,
                        getString(StringIds.common_save),
                        ColorIds.colorEnabled,
                        true
                    )
                    dialog.setButtonEnabled(2, true)
                }
            }
        }
        MethodTrace.exit(58692)
    }

    /**
     * Runs from the runnable that setImageMode posts on photo, so photo's width and height are
     * already measured.
     */
    private fun onImageLaidOut() {
        MethodTrace.enter(58658)
        val barrier = viewModel.selectedBarrier
        addBarrierMarker(barrier)
        MethodTrace.exit(58658)
    }

    private fun addBarrierMarker(barrierInfo: RobotMapBarrierInfoBean) {
        MethodTrace.enter(58607)
        // A detached fragment has no context, so nothing is drawn.
        val context = context ?: run {
            MethodTrace.exit(58607)
            return
        }
        binding?.apply {
            // Barrier coordinates are given in units of 1/10000 of the image size
            val widthScale = photo.width / 10000.0f
            // Example: an 800x600 photo gives scales of 0.08 and 0.06. A barrier at x 2500, y 5000
            // with width 1000 and height 2000 then maps to corners (200, 300) and (280, 420).
            val heightScale = photo.height / 10000.0f
            val barrierMarqueeView = RobotBarrierMarqueeView(
                context,
                listOf(
                    floatArrayOf(
                        barrierInfo.xCoor * widthScale,
                        barrierInfo.yCoor * heightScale
                    ),
                    floatArrayOf(
                        widthScale * (barrierInfo.xCoor + barrierInfo.width),
                        heightScale * (barrierInfo.yCoor + barrierInfo.height)
                    )
                )
            )
            container.addView(barrierMarqueeView)
        }
        MethodTrace.exit(58607)
    }

    /**
     * The cleaning check runs first and, on failure, calls the caller's own callback. The
     * editability check runs second and always shows the same toast. True is returned only when
     * both checks pass.
     */
    private fun ensureMapReady(onNotDownloaded: () -> Unit): Boolean {
        MethodTrace.enter(58634)
        if (!viewModel.isCleanFinished()) {
            onNotDownloaded()
            MethodTrace.exit(58634)
            return false
        }
        if (!viewModel.isMapEditable()) {
            showToast(getString(StringIds.map_cannot_edit))
            MethodTrace.exit(58634)
            return false
        }
        MethodTrace.exit(58634)
        return true
    }

    /**
     * With false the binding is not attached to container; attaching is left to the caller.
     */
    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): ConstraintDetailBinding {
        MethodTrace.enter(58504)
        val binding = ConstraintDetailBinding.inflate(inflater, container, false)
        MethodTrace.exit(58504)
        return binding
    }

    /**
     * ViewModelProvider(this) scopes the view model to this fragment, not to the host activity.
     */
    override fun initVM(): RobotMapBarrierViewModel {
        MethodTrace.enter(58507)
        val viewModel = ViewModelProvider(this)[RobotMapBarrierViewModel::class.java]
        MethodTrace.exit(58507)
        return viewModel
    }

    /**
     * If fragmentManager is null, the dialog is not shown and isSaveDialogShowing stays false, so
     * countdown updates are ignored.
     */
    private fun showSaveDialog() {
        MethodTrace.enter(58631)
        if (tipsDialog == null) {
            tipsDialog = TipsDialog.newInstance(
                getString(StringIds.robot_map_tool_new_tips), null,
                false, false
            )
                .setTitleTextStyle(Typeface.DEFAULT)
                .addButton(1, getString(StringIds.common_cancel))
                .addButton(
                    2,
                    getString(StringIds.common_save)
                )
                .setOnClickListener { action, dialog -> onSaveDialogClick(action, dialog) }
        }
        fragmentManager?.let {
            isSaveDialogShowing = true
            tipsDialog?.show(it, TAG)
        }
        MethodTrace.exit(58631)
    }

    /**
     * The fallbacks are mapId -3 and a new empty bean when the arguments are missing. devType is
     * -1 only when there are no arguments at all; a bundle without the key gives 0.
     */
    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(58531)
        viewModel.apply {
            mapId = arguments?.getInt(ARG_MAP_ID, -3) ?: -3
            selectedBarrier =
                arguments?.getParcelable(ARG_ITEM) ?: RobotMapBarrierInfoBean()
            devType = arguments?.getInt(ARG_ROBOT_TYPE) ?: -1

            // Must come before setImageMode(0), which reads barrierType to pick the avatar icon.
            barrierType = BarrierType.fromId(selectedBarrier.type)

            // The placeholder stays until downloadStatus reports a mode.
            setImageMode(0)

            // When there is no map or no file ID, no download starts and the placeholder remains.
            if (isMapAvailable() && selectedBarrier.fileID.isNotEmpty()) {
                downloadBarrierImage(selectedBarrier.fileID)
            }
        }
        MethodTrace.exit(58531)
    }

    override fun initView(savedInstanceState: Bundle?) {
        MethodTrace.enter(58560)
        binding?.apply {
            barrierType?.let {
                // The barrier types share a few title templates, most of which take the type's
                // name. OBSTACLE uses a fixed unknown string. The when has no else, so every new
                // BarrierType needs a branch here.
                title.text = when (it) {
                    BarrierType.POWER_STRIP, BarrierType.SHOES, BarrierType.CLOTHES, BarrierType.PACKAGE,
                    BarrierType.BAG, BarrierType.MOP, BarrierType.UMBRELLA -> {
                        getString(StringIds.robot_map_barrier_birth, getString(it.nameId))
                    }

                    BarrierType.TOWEL, BarrierType.ELECTRIC_FAN_BASE, BarrierType.WEIGHT_SCALE,
                    BarrierType.BOX, BarrierType.BROOM, BarrierType.WHEEL, BarrierType.DUSTPAN,
                    BarrierType.LOW_STOOL, BarrierType.BALL -> {
                        getString(
                            StringIds.robot_map_barrier_birth_part,
                            getString(it.nameId)
                        )
                    }

                    BarrierType.SOCKS, BarrierType.WIRE -> {
                        getString(
                            StringIds.robot_map_barrier_objects_craft,
                            getString(it.nameId)
                        )
                    }

                    BarrierType.PUPU -> {
                        getString(
                            StringIds.robot_map_barrier_pet_excretion,
                            getString(it.nameId)
                        )
                    }

                    BarrierType.OBSTACLE -> {
                        getString(StringIds.robot_map_barrier_unknown)
                    }
                }

                valueTwo.text = getString(it.nameId)

                val barrier = viewModel.selectedBarrier
                // Confidence goes into the robot_barrier_confidence format string with
                // String.format in the default locale.
                valueOne.text = String.format(
                    getString(StringIds.robot_barrier_confidence),
                    barrier.confidence
                )
            }

            // Both views are handled by the when in onClick.
            label.setOnClickListener(this@RobotMapBarrierDetailCardFragment)
            subtitle.setOnClickListener(this@RobotMapBarrierDetailCardFragment)
            TPViewUtils.setElevation(8, container)
        }
        MethodTrace.exit(58560)
    }

    /**
     * This dialog is not cached; a new one is built on each call. The flag blocks a second copy
     * until a button is clicked. It uses childFragmentManager, while the save dialog uses
     * fragmentManager.
     */
    private fun showIncompleteDialog(message: String) {
        MethodTrace.enter(58619)
        if (isIncompleteDialogShowing) {
            MethodTrace.exit(58619)
            return
        }
        TipsDialog.newInstance(message, null, true, false)
            .setTitleTextStyle(Typeface.DEFAULT)
            .addButton(
                1,
                getString(StringIds.robot_map_view_help),
                ColorIds.colorEnabled
            )
            .addButton(
                2,
                getString(StringIds.common_reconnect),
                ColorIds.colorEnabled
            )
            .setOnClickListener { action, dialog ->
                onIncompleteDialogClick(
                    action,
                    dialog
                )
            }
            .show(childFragmentManager, "map_incomplete_dialog_tag")
        isIncompleteDialogShowing = true
        MethodTrace.exit(58619)
    }

    /**
     * Mode 1 shows the downloaded image; any other mode shows the placeholder and the type icon.
     * subtitle, the entry to the settings screen, is visible only in mode 1 with devType 0.
     */
    private fun setImageMode(mode: Int) {
        MethodTrace.enter(58583)
        binding?.apply {
            if (mode == 1) {
                val barrier = viewModel
                TPViewUtils.setVisibility(View.GONE, avatar)
                TPViewUtils.setVisibility(
                    if (barrier.devType == 0) View.VISIBLE else View.GONE,
                    subtitle
                )
                photo.apply {
                    scaleType = ImageView.ScaleType.FIT_XY
                    PictureUtils.loadImg(
                        context,
                        barrier.barrierImagePath,
                        this
                    )
                    // Posting defers the marquee until after layout, so addBarrierMarker does not
                    // scale by a zero width or height.
                    post {
                        onImageLaidOut()
                    }
                }
            } else {
                TPViewUtils.setVisibility(View.GONE, subtitle)
                TPViewUtils.setVisibility(View.VISIBLE, avatar)
                photo.setImageResource(ColorIds.imagePlaceholder)
                barrierType?.let { avatar.setImageResource(it.iconId) }
            }
        }
        MethodTrace.exit(58583)
    }

    /**
     * For label, the save dialog opens only after the map checks pass and the map id is present.
     */
    override fun onClick(v: View) {
        MethodTrace.enter(58651)
        TrackProxy.onViewClicked(v)
        when (v) {
            binding?.label -> {
                if (!ensureMapReady {
                        showToast(getString(StringIds.map_cannot_edit))
                    }) {
                    MethodTrace.exit(58651)
                    return
                }
                if (!viewModel.hasMapId()) {
                    val reason = getString(StringIds.barrier_failed_map_incomplete)
                    showIncompleteDialog(reason)
                    MethodTrace.exit(58651)
                    return
                }
                // The dialog is shown before the countdown starts, so isSaveDialogShowing is
                // already true when the first countdown value arrives; otherwise
                // onCountdownChanged would drop it.
                showSaveDialog()
                viewModel.startCountdown()
            }
            // Hands the map id, the barrier and the downloaded image path to the settings screen
            // through extras.
            binding?.subtitle -> {
                activity?.let { host ->
                    val args = Bundle().apply {
                        putInt("extra_robot_map_id", viewModel.mapId)
                        putParcelable(
                            "extra_robot_map_barrier_info",
                            viewModel.selectedBarrier
                        )
                        putString(
                            "extra_robot_map_barrier_image_path",
                            viewModel.barrierImagePath
                        )
                    }
                    RobotSettingBaseActivity.start(
                        host,
                        viewModel.deviceId,
                        viewModel.channelId,
                        viewModel.devType,
                        15,
                        args
                    )
                }
            }
        }
        MethodTrace.exit(58651)
    }

    override fun onDestroy() {
        MethodTrace.enter(58514)
        super.onDestroy()
        // Zeroes the countdown start time kept in the view model.
        viewModel.countdownStartTime = 0
        MethodTrace.exit(58514)
    }

    override fun onPause() {
        MethodTrace.enter(58511)
        super.onPause()
        // onPause cancels the countdown and onResume resumes it, so it runs only while the
        // fragment is in the foreground.
        viewModel.cancelCountdown()
        MethodTrace.exit(58511)
    }

    override fun onResume() {
        MethodTrace.enter(58508)
        super.onResume()
        viewModel.resumeCountdown()
        MethodTrace.exit(58508)
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed, even if
     * the fragment lives on.
     */
    override fun startObserve() {
        MethodTrace.enter(58656)
        super.startObserve()
        viewModel.apply {
            downloadStatus.observe(
                viewLifecycleOwner,
                { s: Int? -> onImageStateChanged(s!!) })
            countdownSeconds.observe(
                viewLifecycleOwner,
                { integer: Int? -> onCountdownChanged(integer) })
        }
        MethodTrace.exit(58656)
    }
}
