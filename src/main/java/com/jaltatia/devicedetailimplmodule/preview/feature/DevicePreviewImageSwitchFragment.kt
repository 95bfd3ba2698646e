/*
 * Lets the user pick image flip and rotation options for a device preview and reports each change
 * to an activity-scoped view model. bindImageViews maps each flip and rotation value to the check
 * image that marks it and attaches click handlers; the rotation group is wired only for devices
 * that support corridor mode. A row click goes either straight to saveImageSwitch or, when the
 * device needs a warning, through a confirm dialog first. The fragment's view model then publishes
 * the new pair, which refreshes the check images and is forwarded as UpdateImageSwitch, and each
 * save result forwards Idle. A separate header icon sends StartEvent to the device preview view
 * model.
 */
package com.jaltatia.devicedetailimplmodule.preview.feature

import android.graphics.Typeface
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import app.command.PlaybackEvent2
import app.devicedetail.ResourceIds
import app.devicepreview.DevicePreviewExportViewModel
import app.track2.TrackProxy
import app.ui.binding4.MainPanelBinding
import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.util.TPViewUtils
import devicedetail.preview.ImageSwitchEvent
import devicedetail.preview.ImageSwitchExportViewModel
import devicedetail.preview.ImageSwitchViewModel
import tracelog.MethodTrace

class DevicePreviewImageSwitchFragment :
    BaseVMFragment<ImageSwitchViewModel, MainPanelBinding>(),
    View.OnClickListener {
    /**
     * Both activity-scoped view models are cached after the first successful lookup and stay null
     * while no activity is attached, so the lookup is retried on each call.
     */
    private var sharedViewModel: ImageSwitchExportViewModel? = null
    private var deviceViewModel: DevicePreviewExportViewModel? = null
    /**
     * Keyed by flip value 0 to 3; the entry whose key equals viewModel.flipType is shown and the
     * others are hidden.
     */
    private val mainImageViews: SparseArray<ImageView>
    /**
     * Keyed by rotation value 0, 1 or 3. It is filled only for corridor-capable devices, so on
     * other devices it stays empty and no rotation mark is ever toggled.
     */
    private val subImageViews: SparseArray<ImageView>

    /**
     * The maps are created with the fragment and are only cleared and refilled by bindImageViews,
     * never replaced.
     */
    init {
        MethodTrace.enter(56868)
        mainImageViews = SparseArray()
        subImageViews = SparseArray()
        MethodTrace.exit(56868)
    }

    companion object FragmentFactory {
        fun createFragment(): DevicePreviewImageSwitchFragment {
            MethodTrace.enter(56843)
            val result = DevicePreviewImageSwitchFragment()
            MethodTrace.exit(56843)
            return result;
        }
    }

    /**
     * Delegates to the fragment's view model; every device capability check in this class goes
     * through it.
     */
    fun getDeviceDetail(): DeviceForDetail {
        MethodTrace.enter(56871)
        val result = viewModel.getDeviceDetail()
        MethodTrace.exit(56871);
        return result;
    }

    private fun getSharedViewModel(): ImageSwitchExportViewModel? {
        MethodTrace.enter(56881)
        if (sharedViewModel == null) {
            sharedViewModel = activity?.let {
                ViewModelProvider(it).get(ImageSwitchExportViewModel::class.java)
            }
        }
        val result = sharedViewModel;
        MethodTrace.exit(56881);
        return result;
    }

    /**
     * Used only to send StartEvent when the header icon is clicked.
     */
    private fun getDeviceViewModel(): DevicePreviewExportViewModel? {
        MethodTrace.enter(56894)
        if (deviceViewModel == null) {
            deviceViewModel = activity?.let {
                ViewModelProvider(it).get(DevicePreviewExportViewModel::class.java)
            }
        }
        val result = deviceViewModel;
        MethodTrace.exit(56894);
        return result;
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): MainPanelBinding {
        MethodTrace.enter(56900)
        val result = MainPanelBinding.inflate(inflater, container, false)
        MethodTrace.exit(56900);
        return result;
    }

    override fun initVM(): ImageSwitchViewModel {
        MethodTrace.enter(56904)
        val result = ViewModelProvider(this).get(ImageSwitchViewModel::class.java)
        MethodTrace.exit(56904)
        return result
    }

    override fun initData(bundle: Bundle?) {}

    /**
     * Only the header icon gets its listener here; the option rows get theirs in bindImageViews,
     * depending on what the device supports.
     */
    override fun initView(bundle: Bundle?) {
        MethodTrace.enter(56909)
        bindImageViews()
        binding?.iconView1?.setOnClickListener(this)
        MethodTrace.exit(56909)
    }

    override fun startObserve() {
        MethodTrace.enter(56915)
        super.startObserve()
        // Both observers are tied to the view lifecycle, so they stop when the view is destroyed
        // and do not touch an outdated binding.
        viewModel.flipRotateData.observe(viewLifecycleOwner) {
            onPairUpdated(it)
        }
        // Any save result, including false or null, leads to Idle; the value itself is never read.
        viewModel.saveResultData.observe(viewLifecycleOwner) {
            onStateUpdated(it)
        }
        MethodTrace.exit(56915)
    }

    private fun onPairUpdated(pair: Pair<Int, Int>) {
        MethodTrace.enter(57087)
        onPairChanged(pair)
        MethodTrace.exit(57087)
    }

    private fun onStateUpdated(state: Boolean?) {
        MethodTrace.enter(57092)
        getSharedViewModel()?.sendEvent(ImageSwitchEvent.Idle)
        MethodTrace.exit(57092)
    }

    /**
     * Visibility is taken from viewModel.flipType and rotateType rather than from the pair, which
     * is only forwarded to the shared view model.
     */
    private fun onPairChanged(bindingSelection: Pair<Int, Int>) {
        MethodTrace.enter(56920)
        refreshImageVisibility()
        getSharedViewModel()?.sendEvent(
            ImageSwitchEvent.UpdateImageSwitch(
                bindingSelection
            )
        )
        MethodTrace.exit(56920)
    }

    private fun refreshImageVisibility() {
        MethodTrace.enter(56943)
        // Example: with flipType 2, imageView7 becomes visible and imageView11, imageView13 and
        // imageView9 are hidden.
        for (i in 0 until mainImageViews.size()) {
            val key = mainImageViews.keyAt(i)
            val view = mainImageViews.valueAt(i)
            val visibility = if (key == viewModel.flipType) View.VISIBLE else View.GONE
            TPViewUtils.setVisibility(visibility, view)
        }
        for (i in 0 until subImageViews.size()) {
            val key = subImageViews.keyAt(i)
            val view = subImageViews.valueAt(i)
            val visibility = if (key == viewModel.rotateType) View.VISIBLE else View.GONE
            TPViewUtils.setVisibility(visibility, view)
        }
        MethodTrace.exit(56943)
    }

    private fun bindImageViews() {
        MethodTrace.enter(56992)
        // Cleared first so that a repeated initView does not keep views from an earlier binding.
        mainImageViews.clear()
        subImageViews.clear()

        binding?.let {
            // Corridor-capable devices get the rotation group: the textView2 tab is marked
            // selected and bold, constraintLayout1 is shown, and the rotation rows and both tabs
            // receive clicks.
            if (getDeviceDetail().isSupportCorridor()) {
                TPViewUtils.setSelected(true, it.textView2)
                it.textView2.setTypeface(null, Typeface.BOLD)
                it.textView3.setTypeface(null, Typeface.NORMAL)
                TPViewUtils.setVisibility(View.VISIBLE, it.constraintLayout1)
                subImageViews.put(3, it.imageView15)
                subImageViews.put(0, it.imageView5)
                subImageViews.put(1, it.imageView3)
                TPViewUtils.setOnClickListenerTo(
                    this,
                    it.relativeLayout7,
                    it.relativeLayout2,
                    it.relativeLayout1,
                    it.textView2,
                    it.textView3
                )
            }
            // The flip marks and flip rows are wired for every device.
            mainImageViews.put(3, it.imageView11)
            mainImageViews.put(2, it.imageView7)
            mainImageViews.put(1, it.imageView13)
            mainImageViews.put(0, it.imageView9)
            TPViewUtils.setOnClickListenerTo(
                this,
                it.relativeLayout5,
                it.relativeLayout3,
                it.relativeLayout6,
                it.relativeLayout4
            )
        }
        // Called after both maps are filled, so any later refresh finds every mark it has to
        // toggle.
        viewModel.startImageSwitch()
        MethodTrace.exit(56992)
    }

    /**
     * Flip-side choice: when isSwitchAllowed is true, the user must confirm in a dialog first.
     * Otherwise the flip index is saved at once with the current rotation. Every flip save in this
     * fragment passes 1 as the third argument.
     */
    private fun selectCorridorImage(index: Int) {
        MethodTrace.enter(57047)
        if (viewModel.isSwitchAllowed(index)) {
            showGunBallSwitchTips(index)
        } else {
            viewModel.saveImageSwitch(index, viewModel.rotateType, 1)
        }
        MethodTrace.exit(57047)
    }

    /**
     * Rotation-side choice: a dialog is shown only when the device supports ObvaZo and is not
     * corridor vertical. Otherwise the rotation index is saved with the current flip, and every
     * rotation save here passes 2 as the third argument.
     */
    private fun selectObvaZoImage(index: Int) {
        MethodTrace.enter(57053)
        if (getDeviceDetail().isSupportObvaZo() && !getDeviceDetail().isCorridorVertical()) {
            showObvaZoTips(index)
        } else {
            viewModel.saveImageSwitch(viewModel.flipType, index, 2)
        }
        MethodTrace.exit(57053)
    }

    private fun showGunBallSwitchTips(index: Int) {
        MethodTrace.enter(57070)
        // Devices with panoramic tracking or a double-sensor GunBall get the tracking warning;
        // every other device gets the GunBall warning.
        val message = if (getDeviceDetail().isSupportPanoramicTracking() || getDeviceDetail()
                .isDoubleSensorGunBallDevice()
        ) {
            getString(ResourceIds.trackingImageSwitchTips)
        } else {
            getString(ResourceIds.gunBallImageSwitchTips)
        }
        // Button id 1 cancels and id 2 confirms; the id reaches onGunBallTipConfirmed as type,
        // together with the chosen index. The tag names the dialog within childFragmentManager.
        TipsDialog.newInstance(message, null, false, false)
            .addButton(1, getString(ResourceIds.dialogCancel))
            .addButton(2, getString(ResourceIds.dialogConfirm))
            .setOnClickListener { type, view -> onGunBallTipConfirmed(index, type, view) }
            .show(childFragmentManager, "detail_Gun_Ball_Device_Image_Switch_Tips_Dialog")
        MethodTrace.exit(57070)
    }

    private fun showObvaZoTips(index: Int) {
        MethodTrace.enter(57082)
        val message = getString(ResourceIds.imageSwitchTipsInObvaZo)
        // Uses the same button ids as the GunBall dialog; the click is handled by
        // onObvaZoTipConfirmed.
        TipsDialog.newInstance(message, null, false, false)
            .addButton(1, getString(ResourceIds.dialogCancel))
            .addButton(2, getString(ResourceIds.dialogConfirm))
            .setOnClickListener { type, view -> onObvaZoTipConfirmed(index, type, view) }
            .show(childFragmentManager, "detail_super_definition_image_switch_dialog")
        MethodTrace.exit(57082)
    }

    private fun onGunBallTipConfirmed(index: Int, type: Int, view: TipsDialog) {
        MethodTrace.enter(57100)
        // The dialog closes for either button, but only confirm saves, so cancel leaves the flip
        // unchanged.
        view.dismiss()
        // Button 2 confirms the switch
        if (type == 2) {
            viewModel.saveImageSwitch(index, viewModel.rotateType, 1)
        }
        MethodTrace.exit(57100)
    }

    private fun onObvaZoTipConfirmed(index: Int, type: Int, view: TipsDialog) {
        MethodTrace.enter(57105)
        // As with the GunBall dialog, cancel closes it without saving the rotation.
        view.dismiss()
        if (type == 2) {
            viewModel.saveImageSwitch(viewModel.flipType, index, 2)
        }
        MethodTrace.exit(57105)
    }

    override fun onClick(v: View) {
        MethodTrace.enter(57044)
        TrackProxy.onViewClicked(v)
        binding?.let {
            // Views are matched by identity, so a click from any view not listed here does
            // nothing.
            when (v) {
                it.iconView1 -> {
                    getDeviceViewModel()?.sendEventToDevicePlay(PlaybackEvent2.StartEvent)
                }

                // Only one tab is active at a time: the chosen tab turns bold and selected and
                // shows its own group, linearLayout1 for textView2 and linearLayout2 for
                // textView3.
                it.textView2 -> {
                    it.textView2.setTypeface(null, Typeface.BOLD)
                    it.textView3.setTypeface(null, Typeface.NORMAL)
                    TPViewUtils.setSelected(true, it.textView2)
                    TPViewUtils.setSelected(false, it.textView3)
                    TPViewUtils.setVisibility(View.VISIBLE, it.linearLayout1)
                    TPViewUtils.setVisibility(View.GONE, it.linearLayout2)
                }

                it.textView3 -> {
                    it.textView2.setTypeface(null, Typeface.NORMAL)
                    it.textView3.setTypeface(null, Typeface.BOLD)
                    TPViewUtils.setSelected(false, it.textView2)
                    TPViewUtils.setSelected(true, it.textView3)
                    TPViewUtils.setVisibility(View.GONE, it.linearLayout1)
                    TPViewUtils.setVisibility(View.VISIBLE, it.linearLayout2)
                }

                // Flip value 3 bypasses selectCorridorImage and is saved without any dialog.
                it.relativeLayout5 -> {
                    viewModel.saveImageSwitch(3, viewModel.rotateType, 1)
                }

                // Flip values 2, 1 and 0 go through selectCorridorImage, which may ask for
                // confirmation first.
                it.relativeLayout3 -> {
                    selectCorridorImage(2)
                }

                it.relativeLayout6 -> {
                    selectCorridorImage(1)
                }

                it.relativeLayout4 -> {
                    selectCorridorImage(0)
                }

                // Rotation value 3 is likewise saved directly, while values 0 and 1 go through
                // selectObvaZoImage.
                it.relativeLayout7 -> {
                    viewModel.saveImageSwitch(viewModel.flipType, 3, 2)
                }

                it.relativeLayout2 -> {
                    selectObvaZoImage(0)
                }

                it.relativeLayout1 -> {
                    selectObvaZoImage(1)
                }
            }
        }
        MethodTrace.exit(57044)
    }
}
