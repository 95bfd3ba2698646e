/*
 * Shows two selectable preview layouts, a stitched screen and a split screen, marks the active one
 * with a check icon, and reports the user's choice to an activity-scoped view model. initView
 * fills both option rows through bindOption and reads the player view model's display mode to
 * decide which check icon is visible. A click on either row updates the icons at once and sends
 * ChangeImageStitchScreen with deviceInfo, while a click on the header icon sends Idle instead.
 * deviceId should be set before initView, because the player view model is resolved once and then
 * cached.
 */
package com.jaltatia.devicedetailimplmodule.preview.feature

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import res.DrawableIds
import app.devicedetail.ResourceIds
import app.track2.TrackProxy
import app.ui.binding.ItemInfoBinding
import app.ui.binding4.DualIncludeBinding
import app.video.event.DisplayMode2
import app.video.event.PlayKeyViewModelFactory
import app.video.event.TorbeTixExportViewModel
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import com.jaltatia.util.TPViewUtils
import devicedetail.preview.ImageStitchEvent
import devicedetail.preview.ImageStitchExportViewModel
import devicedetail.preview.ImageStitchViewModel
import detailtab.DeviceDetailTab
import tracelog.MethodTrace

class DevicePreviewImageStitchFragment : BaseVMFragment<ImageStitchViewModel, DualIncludeBinding>(),
    View.OnClickListener {
    /**
     * Both view models are cached after the first successful lookup and stay null while no
     * activity is attached, so the lookup is retried on the next call.
     */
    private var stitchViewModel: TorbeTixExportViewModel? = null
    private var sharedViewModel: ImageStitchExportViewModel? = null
    /**
     * Public so the creator can set it; it decides which keyed player view model
     * getStitchViewModel shares.
     */
    var deviceId: String? = null
    /**
     * Passed as it is, possibly null, in every ChangeImageStitchScreen event.
     */
    var deviceInfo: DeviceDetailTab? = null

    companion object FragmentFactory {

        /**
         * Converted to pixels once, when the companion is first initialised, and used as the
         * divider's left margin in bindOption.
         */
        private val leftMarginPx = TPScreenUtils.dp2px(60)
        private val minHeightPx = TPScreenUtils.dp2px(44)

        fun createFragment(): DevicePreviewImageStitchFragment {
            MethodTrace.enter(56428)
            val result = DevicePreviewImageStitchFragment()
            MethodTrace.exit(56428)
            return result
        }
    }

    /**
     * Returns the activity-scoped instance, so other fragments of the same activity that ask for
     * this class get the same instance and the events sent to it.
     */
    private fun getSharedViewModel(): ImageStitchExportViewModel? {
        MethodTrace.enter(56468)
        if (sharedViewModel == null) {
            sharedViewModel = activity?.let {
                ViewModelProvider(it).get(ImageStitchExportViewModel::class.java)
            }
        }
        val result = sharedViewModel;
        MethodTrace.exit(56468);
        return result;
    }

    /**
     * The result is cached, so a deviceId set after the first call is ignored. With a deviceId,
     * the instance is stored under that id in the activity, so different devices get separate
     * instances. Without one, a fragment-scoped instance is created that no other screen shares.
     */
    private fun getStitchViewModel(): TorbeTixExportViewModel? {
        MethodTrace.enter(56456)
        if (stitchViewModel == null) {
            stitchViewModel = activity?.let { hostActivity ->
                val key = deviceId
                // Shares the activity-scoped view model keyed by the device id when one is set
                if (key != null) {
                    val factory = PlayKeyViewModelFactory(key)
                    ViewModelProvider(hostActivity, factory).get(
                        key,
                        TorbeTixExportViewModel::class.java
                    )
                } else {
                    ViewModelProvider(this).get(TorbeTixExportViewModel::class.java)
                }
            }
        }
        val result = stitchViewModel;
        MethodTrace.exit(56456);
        return result;
    }

    private fun isBackendStitch(): Boolean {
        MethodTrace.enter(56472)
        // The safe calls make this false when the view model or its playerStatus is null, so the
        // stitch option then starts unchecked.
        val result = getStitchViewModel()?.playerStatus?.displayMode == DisplayMode2.BACKEND_STITCH
        MethodTrace.exit(56472)
        return result
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): DualIncludeBinding {
        MethodTrace.enter(56480)
        val result = DualIncludeBinding.inflate(inflater, container, false)
        MethodTrace.exit(56480);
        return result;
    }

    override fun initVM(): ImageStitchViewModel {
        MethodTrace.enter(56484)
        val result = ViewModelProvider(this).get(ImageStitchViewModel::class.java)
        MethodTrace.exit(56484)
        return result
    }

    override fun initData(bundle: Bundle?) {}

    override fun initView(bundle: Bundle?) {
        MethodTrace.enter(56506)
        // Only the first row passes true and so shows the separator above it; both rows get the
        // indented divider and their badge icon.
        binding?.firstInclude?.let { option ->
            bindOption(option, ResourceIds.imageStitchScreen, DrawableIds.imageStitchScreenIcon, true)
        }
        binding?.secondInclude?.let { option ->
            bindOption(option, ResourceIds.imageSplitScreen, DrawableIds.imageSplitScreenIcon)
        }
        // Runs after both rows are bound, so the check icons match the player's current mode
        // before any click.
        updateCommonOptionIcons(isBackendStitch())
        // The header icon and both row roots share this fragment as listener; onClick tells them
        // apart by identity.
        TPViewUtils.setOnClickListenerTo(
            this,
            binding?.iconView,
            binding?.firstInclude?.rootLayout,
            binding?.secondInclude?.rootLayout
        )
        MethodTrace.exit(56506)
    }

    private fun bindOption(
        includeBinding: ItemInfoBinding,
        textResId: Int,
        iconResId: Int,
        showTopDivider: Boolean = false
    ) {
        MethodTrace.enter(56538)
        includeBinding.contentLayout.minHeight = minHeightPx
        includeBinding.subtitleText.text = getString(textResId)
        includeBinding.separatorView.visibility = if (showTopDivider) View.VISIBLE else View.GONE

        includeBinding.dividerView.visibility = View.VISIBLE
        // The cast requires the divider's parent to be a ConstraintLayout; any other parent throws
        // ClassCastException here.
        val dividerParams = includeBinding.dividerView.layoutParams as ConstraintLayout.LayoutParams
        dividerParams.apply {
            leftMargin = leftMarginPx
        }
        // Setting the params back makes the view request a new layout, so the new margin takes
        // effect.
        includeBinding.dividerView.layoutParams = dividerParams
        includeBinding.badgeIcon.visibility = View.VISIBLE
        includeBinding.badgeIcon.setImageResource(iconResId)
        MethodTrace.exit(56538)
    }

    private fun updateCommonOptionIcons(isBackendStitch: Boolean) {
        MethodTrace.enter(56563)
        binding?.let {
            // Exactly one of the two check icons is visible at a time; with no binding nothing
            // changes.
            it.firstInclude.iconView.visibility =
                if (isBackendStitch) View.VISIBLE else View.GONE
            it.secondInclude.iconView.visibility =
                if (isBackendStitch) View.GONE else View.VISIBLE
        }
        MethodTrace.exit(56563)
    }

    private fun onPreviewModeChanged(isBackendStitch: Boolean) {
        MethodTrace.enter(56566)
        // The icons change locally before the event is sent, so the screen shows the choice even
        // when no shared view model can be found.
        updateCommonOptionIcons(isBackendStitch)
        getSharedViewModel()?.sendEvent(
            ImageStitchEvent.ChangeImageStitchScreen(
                isBackendStitch,
                deviceInfo
            )
        )
        MethodTrace.exit(56566)
    }

    override fun onClick(v: View) {
        MethodTrace.enter(56580)
        TrackProxy.onViewClicked(v)
        binding?.let {
            when (v) {
                it.iconView -> {
                    // Idle is sent without changing which option is checked.
                    getSharedViewModel()?.sendEvent(ImageStitchEvent.Idle)
                }

                it.firstInclude.rootLayout -> {
                    onPreviewModeChanged(true)
                }

                it.secondInclude.rootLayout -> {
                    onPreviewModeChanged(false)
                }
            }
        }
        MethodTrace.exit(56580)
    }
}
