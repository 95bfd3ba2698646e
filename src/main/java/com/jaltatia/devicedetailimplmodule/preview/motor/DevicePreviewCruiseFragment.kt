/*
 * Shows two switches that turn tour type 1 and tour type 2 on or off for one device channel, plus
 * entries to preset setup and playback. onCreateView runs initData, which seeds the type and
 * enabled flags from CruiseManager when isSupportFisheye is set and from the play service
 * otherwise, then initView, which binds clicks and draws the switches. A switch click goes through
 * requestTour to CruiseManager.setTourInfo, and a zero error code is applied by onTourStateLoaded,
 * which updates the flags, the switch visibility and their animation. pendingStartTour carries a
 * type 2 start request across a trip to preset setup.
 */
package com.jaltatia.devicedetailimplmodule.preview.motor

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpplayexport.bean.IPCTourInfo
import com.jaltatia.tpplayexport.bean.PanoramaMultiPointRecordBean
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.util.TPViewUtils
import devicepreview.cruise.CruiseManager
import app.devicedetail.ResourceIds
import app.devicedetail.RouterServices
import app.devicepreview.DevicePreviewExportViewModel
import app.devicepreview.PreviewEvent
import app.ui.binding4.SwitchListBinding
import app.previewoption.PreviewOptionMode as DrawableResolver
import app.track2.TrackProxy
import tracelog.MethodTrace

/**
 * Hosts the tour switch panel inside a SwitchListBinding; the binding property is cast to that
 * type wherever views are touched, and a null binding skips all view work.
 */
class DevicePreviewCruiseFragment :
    CommonBaseFragment<ViewBinding>(),
    View.OnClickListener {

    companion object {
        private const val BUNDLE_KEY_DEVICE_ID = "bundle_device_id"
        private const val BUNDLE_KEY_CHANNEL_ID = "bundle_channel_id"
        private const val BUNDLE_KEY_LIST_TYPE = "bundle_list_type"
        private const val BUNDLE_KEY_IS_SUPPORT_FISHEYE = "bundle_is_support_fisheye"

        /**
         * Packs the four inputs under the companion keys; initData reads them back under the same
         * keys, so a key renamed here must be renamed there too.
         */
        fun newInstance(
            deviceId: String,
            channelId: Int,
            listType: Int,
            isSupportFisheye: Boolean
        ): DevicePreviewCruiseFragment {
            // Each begin is paired with an end carrying the same number on every return path,
            // including early returns.
            MethodTrace.begin(57907)
            val fragment = DevicePreviewCruiseFragment()
            val bundle = Bundle().apply {
                putString(BUNDLE_KEY_DEVICE_ID, deviceId)
                putInt(BUNDLE_KEY_CHANNEL_ID, channelId)
                putInt(BUNDLE_KEY_LIST_TYPE, listType)
                putBoolean(BUNDLE_KEY_IS_SUPPORT_FISHEYE, isSupportFisheye)
            }
            fragment.arguments = bundle
            MethodTrace.end(57907)
            return fragment
        }
    }

    /**
     * Chooses the state source (CruiseManager or play service), whether a loading spinner is
     * shown, and which rows and labels appear.
     */
    private var isSupportFisheye = false
    // Set when the scan tour was requested while no points existed yet
    private var pendingStartTour = false
    /**
     * Drawn by secondSwitch. Together with isTourTwoEnabled at most one is true, because initData
     * and refreshTourInfo set each only when the type matches and onTourStateLoaded clears the
     * other when enabling one.
     */
    private var isTourOneEnabled = false
    /**
     * Drawn by firstSwitch, which is the type 2 switch despite its name.
     */
    private var isTourTwoEnabled = false
    /**
     * Last applied tour type; 0 means none, and refreshTourUi then treats both tours as off.
     */
    private var tourType = 0
    private var selectedTourType = 0
    private var tourInfo: IPCTourInfo? = null

    private var viewModel: DevicePreviewExportViewModel? = null

    private var deviceId: String = ""
    private var channelId: Int = -1
    private var listType: Int = -1

    /**
     * Panorama points from the play service; always empty on fisheye. For non-fisheye, an empty
     * list hides firstSwitch and sends its click to preset setup instead of a tour request.
     */
    private var multiPointRecords = arrayListOf<PanoramaMultiPointRecordBean>()

    /**
     * Resolves the activity-scoped view model shared with the preview screen on first use. While
     * the fragment has no activity it returns null and retries on the next call.
     */
    private fun getViewModel(): DevicePreviewExportViewModel? {
        MethodTrace.begin(57962)
        if (viewModel == null) {
            val activity = activity
            viewModel = if (activity != null)
                ViewModelProvider(activity).get(DevicePreviewExportViewModel::class.java) else null
        }

        val result = viewModel
        MethodTrace.end(57962)
        return result
    }

    /**
     * Any type other than 1, including 0, reads the type 2 flag.
     */
    private fun isTourTypeEnabled(type: Int): Boolean {
        return if (type == 1) {
            isTourOneEnabled
        } else {
            isTourTwoEnabled
        }
    }

    override fun initVB(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding {
        MethodTrace.begin(58182)
        // The returned binding must be a SwitchListBinding, since every view access casts to it.
        val binding = inflateBinding(inflater, container)
        MethodTrace.end(58182)
        return binding
    }

    fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): SwitchListBinding {
        MethodTrace.begin(57965)
        // Not attached to the container; the fragment base class places the returned root.
        val binding = SwitchListBinding.inflate(inflater, container, false)
        MethodTrace.end(57965)
        return binding
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        MethodTrace.begin(57973)
        // The base call creates the binding, so initData must run before initView, which reads the
        // flags to draw the switches.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        initData()
        initView()
        MethodTrace.end(57973)
        return view
    }

    /**
     * True only when fewer than two presets exist and type 2 is off, so turning an active type 2
     * tour off is never blocked. Example: one preset, type 2 off, gives 1 < 2 and true, and the
     * click shows the limit dialog.
     */
    private fun shouldShowTourLimitTip(): Boolean {
        MethodTrace.begin(57953)
        val result = RouterServices.getPlayService().getPresetList().size < 2
                && !isTourTwoEnabled
        MethodTrace.end(57953)
        return result
    }

    private fun handleTourAction() {
        MethodTrace.begin(58082)
        // With no presets there is nothing to tour, so a dialog is shown; confirm (button 2) asks
        // the preview to return to NORMAL option mode, cancel only dismisses.
        if (RouterServices.getPlayService().getPresetList().isEmpty()) {
            TipsDialog.newInstance(
                getString(ResourceIds.presetListEmptyTip),
                "",
                false,
                false
            ).addButton(1, getString(ResourceIds.dialogButtonCancel))
                .addButton(2, getString(ResourceIds.dialogButtonConfirm))
                .setOnClickListener { buttonType, dialog ->
                    dialog.dismiss()
                    if (buttonType == 2) {
                        getViewModel()?.sendEventToDevicePreview(PreviewEvent.ChangeOptionMode(DrawableResolver.NORMAL))
                    }
                }
                .show(childFragmentManager, "TipsDialog")
        } else {
            // Reloads state before opening the preview fragment with this fragment as host.
            refreshTourInfo()
            RouterServices.getPlayService().showPreviewFragment(
                this,
                deviceId,
                channelId,
                listType
            )
        }
        MethodTrace.end(58082)
    }

    private fun requestTour(type: Int, enable: Boolean) {
        MethodTrace.begin(58106)
        // The spinner is shown and dismissed only for non-fisheye devices, so both checks must
        // stay symmetric.
        if (!isSupportFisheye) {
            showLoading("")
        }
        CruiseManager.setTourInfo(
            deviceId,
            channelId,
            listType,
            type,
            enable,
            isSupportFisheye
        ) { errorCode ->
            MethodTrace.begin(57930)
            if (!isSupportFisheye) {
                dismissLoading()
            }
            // The callback can arrive after the fragment is detached; returning here avoids
            // touching views or showing a toast then.
            if (isDetached) {
                MethodTrace.end(57930)
                return@setTourInfo
            }
            // Zero means success and the requested state is applied locally; any other code shows
            // its network error text and leaves the flags unchanged.
            if (errorCode == 0) {
                onTourStateLoaded(type, enable)
            } else {
                showToast(TPNetworkContext.getErrorMessage(errorCode))
            }
            MethodTrace.end(57930)
        }
        MethodTrace.end(58106)
    }

    private fun selectTourType(type: Int) {
        MethodTrace.begin(58099)
        // Choosing the already-active type sends nothing.
        if (type == tourType) {
            MethodTrace.end(58099)
            return
        }
        selectedTourType = type
        requestTour(type, isTourTypeEnabled(type))
        MethodTrace.end(58099)
    }

    private fun showFisheyeLimitDialog() {
        MethodTrace.begin(58090)
        // Uses the same button ids as the empty-preset dialog: 1 cancels, 2 confirms and returns
        // the preview to NORMAL mode.
        TipsDialog.newInstance(
            getString(ResourceIds.presetCountLowTip),
            "",
            false,
            false
        ).addButton(1, getString(ResourceIds.dialogButtonCancel))
            .addButton(2, getString(ResourceIds.dialogButtonConfirm))
            .setOnClickListener { buttonType, dialog ->
                dialog.dismiss()
                if (buttonType == 2) {
                    getViewModel()?.sendEventToDevicePreview(PreviewEvent.ChangeOptionMode(DrawableResolver.NORMAL))
                }
            }
            .show(childFragmentManager, "TipsDialog")
        MethodTrace.end(58090)
    }

    private fun refreshTourInfo() {
        MethodTrace.begin(58164)
        // Fisheye state lives in CruiseManager, so only non-fisheye devices re-read from the play
        // service here. Example: mEnabled true and mTourType 2 set type 2 on and type 1 off; a
        // null tour info gives type 0 with both off.
        if (!isSupportFisheye) {
            multiPointRecords = RouterServices.getPlayService().getPanoramaPoints()
            tourInfo = RouterServices.getPlayService().getTourInfo()
            val enabled = tourInfo?.mEnabled ?: false
            val type = tourInfo?.mTourType ?: 0
            tourType = type
            isTourOneEnabled = enabled && type == 1
            isTourTwoEnabled = enabled && type == 2
            refreshTourUi()
        }
        MethodTrace.end(58164)
    }

    private fun onTourStateLoaded(type: Int, enable: Boolean) {
        MethodTrace.begin(58147)
        // Example: type 1 with enable true sets type 1 on and type 2 off; type 1 with enable false
        // clears only type 1 and leaves type 2 as it was.
        tourType = type
        when (type) {
            1 -> {
                isTourOneEnabled = enable
                if (enable) {
                    isTourTwoEnabled = false
                }
            }
            2 -> {
                isTourTwoEnabled = enable
                if (enable) {
                    isTourOneEnabled = false
                }
            }
            else -> {
                isTourOneEnabled = false
                isTourTwoEnabled = false
            }
        }
        (binding as SwitchListBinding?)?.let { switchListBinding ->
            if (!isSupportFisheye) {
                // firstSwitch appears only when both points and presets exist; in that case a
                // pending start is sent as a type 2 enable request.
                if (multiPointRecords.isNotEmpty() && RouterServices.getPlayService().getPresetList().isNotEmpty()) {
                    switchListBinding.firstSwitch.visibility = View.VISIBLE
                    if (pendingStartTour) {
                        requestTour(2, true)
                    }
                } else {
                    switchListBinding.firstSwitch.visibility = View.GONE
                }
            }
            // secondSwitch is always shown on fisheye, otherwise only when the scan tour config is
            // valid.
            switchListBinding.secondSwitch.visibility =
                if (isSupportFisheye || !RouterServices.getPlayService().getScanTour().isInvalidConfig)
                    View.VISIBLE else View.GONE
            // Cleared on every pass that has a binding, whether or not the pending start was sent.
            pendingStartTour = false
            // Each switch animates to its own flag: secondSwitch to type 1, firstSwitch to type 2.
            switchListBinding.secondSwitch.startSwitchAnimation(isTourOneEnabled)
            switchListBinding.firstSwitch.startSwitchAnimation(isTourTwoEnabled)
        }
        MethodTrace.end(58147)
    }

    private fun refreshTourUi() {
        MethodTrace.begin(58112)
        // Replays the stored state through onTourStateLoaded so visibility and animation match the
        // flags; an unknown type clears both flags.
        val enabled = when (tourType) {
            1 -> isTourOneEnabled
            2 -> isTourTwoEnabled
            else -> false
        }
        onTourStateLoaded(tourType, enabled)
        MethodTrace.end(58112)
    }

    fun initView() {
        MethodTrace.begin(58054)
        with(binding as SwitchListBinding?) {
            this ?: return@with
            // Fisheye hides the first two rows and swaps in fisheye label and title texts.
            if (isSupportFisheye) {
                TPViewUtils.setVisibility(View.GONE, secondRow, firstRow)
                TPViewUtils.setText(thirdLabel, resources.getString(ResourceIds.fisheyeThirdLabelText))
                TPViewUtils.setText(secondTitleView, resources.getString(ResourceIds.fisheyeSecondTitleText))
                TPViewUtils.setText(firstLabel, resources.getString(ResourceIds.fisheyeFirstLabelText))
                TPViewUtils.setText(titleView, resources.getString(ResourceIds.fisheyeTitleText))
            }

            TPViewUtils.setOnClickListenerTo(
                this@DevicePreviewCruiseFragment,
                iconView,
                secondSwitch,
                firstSwitch,
                fourthLabel,
                secondLabel
            )
            // Sets the initial switch positions from flags that initData has already filled in.
            secondSwitch.initAnimationSwitch(isTourOneEnabled)
            firstSwitch.initAnimationSwitch(isTourTwoEnabled)
            refreshTourUi()
        }

        MethodTrace.end(58054)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.begin(57979)
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Only request code 2104 triggers a reload; other results are ignored.
            2104 -> {
                refreshTourInfo()
            }
        }
        MethodTrace.end(57979)
    }

    fun initData() {
        MethodTrace.begin(58032)
        arguments?.also { bundle ->
            deviceId = bundle.getString(BUNDLE_KEY_DEVICE_ID) ?: ""
            channelId = bundle.getInt(BUNDLE_KEY_CHANNEL_ID)
            listType = bundle.getInt(BUNDLE_KEY_LIST_TYPE)
            isSupportFisheye = bundle.getBoolean(BUNDLE_KEY_IS_SUPPORT_FISHEYE)
        } ?: run {
            deviceId = ""
            channelId = -1
            listType = -1
            isSupportFisheye = false
        }

        // A freshly created view must not inherit a start request from an earlier view.
        pendingStartTour = false
        if (isSupportFisheye) {
            // Asks the play service for this channel's presets, which shouldShowTourLimitTip reads
            // later through getPresetList.
            RouterServices.getPlayService().getPresets(deviceId, channelId, true)
            tourType = CruiseManager.getCruiseType(deviceId, channelId)
            val isEnable = CruiseManager.isCruiseEnabled(deviceId, channelId)
            isTourOneEnabled = isEnable && tourType == 1
            isTourTwoEnabled = isEnable && tourType == 2
            // Built locally from CruiseManager values so fisheye keeps the same tourInfo shape as
            // the play service path.
            tourInfo = IPCTourInfo(isEnable, tourType)
            multiPointRecords = arrayListOf()
        } else {
            multiPointRecords = RouterServices.getPlayService().getPanoramaPoints()
            val tourInfo = RouterServices.getPlayService().getTourInfo()
            this.tourInfo = tourInfo
            val enabled = tourInfo?.mEnabled ?: false
            val type = tourInfo?.mTourType ?: 0
            tourType = type
            isTourOneEnabled = enabled && type == 1
            isTourTwoEnabled = enabled && type == 2
        }
        MethodTrace.end(58032)
    }

    override fun onClick(v: View) {
        MethodTrace.begin(58069)
        // Reports the click to tracking before it is handled.
        TrackProxy.onViewClicked(v)
        (binding as SwitchListBinding?)?.let { listBinding ->
            when (v) {
                listBinding.iconView -> {
                    getViewModel()?.sendEventToDevicePreview(
                        PreviewEvent.ChangeOptionMode(
                            DrawableResolver.NORMAL
                        )
                    )
                }
                listBinding.secondSwitch -> {
                    selectedTourType = 1
                    // Toggles type 1 against its current flag.
                    requestTour(selectedTourType, enable = !isTourOneEnabled)
                }
                listBinding.firstSwitch -> {
                    selectedTourType = 2
                    // Fisheye applies the preset count limit; non-fisheye needs panorama points
                    // before a type 2 tour can start.
                    if (isSupportFisheye) {
                        if (shouldShowTourLimitTip()) {
                            showFisheyeLimitDialog()
                        } else {
                            requestTour(selectedTourType, enable = !isTourTwoEnabled)
                        }
                    } else {
                        if (multiPointRecords.isEmpty()) {
                            handleTourAction()
                            // When presets exist, handleTourAction has opened the preview fragment
                            // rather than the dialog, so the start is remembered and sent by
                            // onTourStateLoaded once points and presets are both present.
                            if (RouterServices.getPlayService().getPresetList().isNotEmpty()) {
                                pendingStartTour = true
                            }
                        } else {
                            requestTour(selectedTourType, enable = !isTourTwoEnabled)
                        }
                    }
                }
                listBinding.fourthLabel -> {
                    // Reloads state before leaving for playback; without an attached activity
                    // nothing is opened.
                    refreshTourInfo()
                    activity?.let {
                        RouterServices.getPlayService().jumpToPlayback(
                            it, deviceId, channelId, listType
                        )
                    }
                }
                listBinding.secondLabel -> {
                    handleTourAction()
                }
            }
        }
        MethodTrace.end(58069)
    }
}
