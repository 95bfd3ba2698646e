/*
 * Shows one child fragment at a time in a container, chosen by tab type: 0 builds
 * PreviewCloudFragment, 1 builds PreviewPresetFragment and 5 builds a cruise fragment. The owner
 * hands over a motor listener, a value listener and a controller through bindListeners. Every
 * capability check and child factory reads the controller's deviceInfo, so until it is bound no
 * tab is shown and no child is built. selectTab builds a child and commits it under its tag, and
 * the get*Fragment lookups find it again by that tag. Joystick and value callbacks from the
 * children are passed on to the bound listeners, while the preset list's selection callbacks
 * switch the bar between tabs and the delete/rename/cancel labels.
 */
package com.jaltatia.tpplayimplement.motor

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.tplibcomm.ui.dialog.CommonWithPicEditTextDialog
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpplayexport.bean.PresetBean
import com.jaltatia.tpplayimplement.ui.preview.PreviewCloudFragment
import com.jaltatia.tpplayimplement.ui.preview.PreviewMotorCruiseFragment
import com.jaltatia.tpplayimplement.ui.preview.PreviewMotorPTZCruiseFragment
import com.jaltatia.tpplayimplement.ui.preview.PreviewPresetFragment
import com.jaltatia.uifoundation.dialog.BaseCustomLayoutDialog
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog
import com.jaltatia.uifoundation.dialog.CustomLayoutDialogViewHolder
import com.jaltatia.uifoundation.dialog.PicEditTextDialog
import com.jaltatia.uifoundation.view.JoyStick
import com.jaltatia.util.TPViewUtils
import app.ui.binding3.ListItemBinding
import app.device.ValueListener as CloudListener
import app.device.DeviceInfo2 as DeviceForPlay
import app.device.JoyStickListener as MotorListener
import app.device.DeviceViewDelegate as PreviewController
import app.res.ColorRes
import res.LayoutIds
import app.res.StringRes
import app.res.ViewIds
import app.status.StatusLabel
import tracelog.MethodTrace
import app.track2.TrackProxy
import app.motor.impl.MotorPresetViewModel

/**
 * Registered for ARouter path lookup. The fragment implements the joystick, value and preset
 * callback interfaces itself, so the factories below can pass it to each child as that child's
 * listener.
 */
@Route(path = "/Play/PreviewMotorFragment")
class PreviewMotorFragment
    : BaseVMFragment<MotorPresetViewModel, ListItemBinding>(), View.OnClickListener,
    PreviewPresetFragment.PresetSelectionListener, CloudListener, MotorListener, PreviewPresetFragment.PresetActionListener {
    // Keyed by tab type (0, 1, 5), not by position, so selectTab and removeAllFragments can look
    // labels up with the same number used for fragment tags. It stays empty until initData fills
    // it.
    private val tabHolders: HashMap<Int, StatusLabel> = hashMapOf()
    // -1 means no child is committed. getFragmentTag(-1) is null, which selectTab uses to choose
    // add over replace for the first child.
    private var currentTab = -1
    // Read by createCloudFragment, so a cloud fragment rebuilt after setCloudEnabled starts with
    // the last stored value.
    private var cloudEnabled: Boolean = false
    // Set by setControlsHidden and read when select mode ends, to decide whether the play buttons
    // and tabs return.
    private var controlsHidden = false
    // Written by onPresetClick, reset to -1 by onPresetsChanged, and read back by the preset list
    // through getCurrentIndex.
    private var currentPresetIndex = -1

    // These three fields are set only by bindListeners. While they are null, every forward through
    // them is skipped, and the Boolean getters fall back to their defaults.
    private var motorListener: MotorListener? = null
    private var cloudListener: CloudListener? = null
    private var controller: PreviewController? = null

    // Inflates without attaching to the container, because the fragment framework adds the
    // returned root view itself.
    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): ListItemBinding
    {
        MethodTrace.enter(18169)
        val result = ListItemBinding.inflate(inflater, container, false)
        MethodTrace.exit(18169)
        return result
    }

    override fun initVM(): MotorPresetViewModel
    {
        MethodTrace.enter(18172)
        // Scoped to this fragment, so the view model is kept across configuration changes and is
        // separate from any the children create.
        val result = ViewModelProvider(this).get(MotorPresetViewModel::class.java)
        MethodTrace.exit(18172)
        return result
    }

    override fun initView(savedInstanceState: Bundle?)
    {
        MethodTrace.enter(17616)
        // image4 is visible only while the controller reports isPaused. With no controller it
        // stays gone.
        val showPreviewButton = when {
            controller?.isPaused == true -> View.VISIBLE
            else -> View.GONE
        }
        TPViewUtils.setVisibility(showPreviewButton, binding?.image4)

        // Clears the RIGHT_OF anchors set in the layout, so the anchors updateTabLayoutParams adds
        // next are the only ones placing the preset and cruise tabs.
        binding?.container3?.apply {
            val params = layoutParams as RelativeLayout.LayoutParams
            params.removeRule(RelativeLayout.RIGHT_OF)
            layoutParams = params
        }

        binding?.container2?.apply {
            val params = layoutParams as RelativeLayout.LayoutParams
            params.removeRule(RelativeLayout.RIGHT_OF)
            layoutParams = params
        }

        updateTabLayoutParams()

        // Opens the tab the controller reports as its previewState. With no controller, -1 gives a
        // null tag, which clears every child. Labels are bolded only if tabHolders is already
        // filled.
        selectTab(controller?.previewState ?: -1)
        MethodTrace.exit(17616)
    }

    override fun initData(savedInstanceState: Bundle?)
    {
        MethodTrace.enter(17637)
        binding?.apply {
            // The keys match the tab types used by getFragmentTag, so selectTab can bold the label
            // for the same number it commits.
            tabHolders[0] = StatusLabel(title1, image1)
            tabHolders[1] = StatusLabel(title2, image2)
            tabHolders[5] = StatusLabel(title3, image3)
            // A single listener serves all nine views, and onClick tells them apart by identity.
            TPViewUtils.setOnClickListenerTo(
                this@PreviewMotorFragment, container1, container2,
                container3, image4, image5,
                title4, title5, title6
            )
        }
        // Presets are requested here only when the controller reports isLoading. Otherwise the
        // owner must call loadPresetData later.
        if (controller?.isLoading == true) {
            loadPresetData()
        }
        MethodTrace.exit(17637)
    }

    override fun startObserve()
    {
        MethodTrace.enter(17645)
        super.startObserve()
        // Observers are tied to viewLifecycleOwner, so they are removed when the view is destroyed
        // and added again on the next startObserve. A null LiveData from either getter means
        // nothing is observed for it.
        this.let { fragment ->
            viewModel.getPresetList()?.observe(viewLifecycleOwner) { integer ->
                onPresetListChanged(fragment, integer)
            }
            viewModel.getPresetResult()?.observe(viewLifecycleOwner) { integer ->
                onPresetStatusChanged(fragment, integer)
            }
        }
        MethodTrace.exit(17645)
    }

    override fun onClick(v: View)
    {
        MethodTrace.enter(17687)
        // Every click is reported to TrackProxy before it is dispatched.
        TrackProxy.onViewClicked(v)
        binding?.apply {
            when (v) {
                container1 -> selectTab(0)
                container2 -> selectTab(1)
                container3 -> selectTab(5)
                image4 -> controller?.stopPreview()
                image5 -> controller?.startPlayback()
                // title4 leaves select mode in both places: onSelectModeChanged(false) restores
                // this bar, and hideSelectMode resets the list.
                title4 -> {
                    onSelectModeChanged(false)
                    this@PreviewMotorFragment.getPresetFragment()?.hideSelectMode()
                }
                // title5 does nothing without a preset child. Otherwise it pauses playback, then
                // shows the delete confirmation on the preset fragment's child manager.
                // bindDeletePresetDialog fills that dialog.
                title5 -> this@PreviewMotorFragment.getPresetFragment()?.let { preset ->
                    controller?.pausePlayback()
                    val dialog = CustomLayoutDialog.init()
                    dialog.setLayoutId(LayoutIds.dialog_delete_preset_confirm)
                        .setConvertViewHolder { holder, baseDialog ->
                            bindDeletePresetDialog(preset, dialog, holder, baseDialog)
                        }.setDimAmount(0.4f)
                        .setShowBottom(true).show(preset.childFragmentManager, "delete_preset_confirm_dialog")
                }
                // title6 needs deviceInfo: without it, return@apply skips the dialog. The field is
                // prefilled with the single selected preset's name, or empty when there is none.
                title6 -> {
                    val compDevice = controller?.deviceInfo ?: return@apply
                    val getPreset = this@PreviewMotorFragment.getPresetFragment()?.getSingleSelectedPreset()
                    val renameDialog = CommonWithPicEditTextDialog.newInstanceWithContent(
                        getString(StringRes.preset_rename_dialog_title), true,
                        true,
                        3, getPreset?.name?:""
                    )
                    // The confirm click passes both dialog objects, the selected preset and the
                    // device to renamePreset.
                    renameDialog.setOnConfirmClickListener { dialog ->
                        renamePreset(renameDialog, getPreset, this@PreviewMotorFragment, compDevice, dialog)
                    }.show(childFragmentManager, CommonWithPicEditTextDialog.TAG)
                }
            }
        }
        MethodTrace.exit(17687)
    }

    // Only stores the references. Children built earlier keep the listeners they were given, and
    // getters re-read the controller on each call.
    fun bindListeners(
        motorListener: MotorListener?,
        cloudListener: CloudListener?, previewController: PreviewController?
    ) {
        this.motorListener = motorListener
        this.cloudListener = cloudListener
        this.controller = previewController
    }

    // Passes straight to the preset child and does nothing when tab 1 is not committed.
    fun setPresetFlag(visible: Boolean)
    {
        MethodTrace.enter(17866)
        getPresetFragment()?.setListVisible(visible)
        MethodTrace.exit(17866)
    }

    /** The preset last tapped in the preset list, which shows the current-item marker (-1: none). */
    override fun getCurrentIndex(): Int = currentPresetIndex

    // Only records the index. The preset list reads it back through getCurrentIndex to place its
    // marker.
    override fun onPresetClick(index: Int) {
        currentPresetIndex = index
    }

    /** The list was reordered or trimmed and saved: the old index no longer names the same preset. */
    override fun onPresetsChanged() {
        currentPresetIndex = -1
    }

    // The delete label title5 follows whether a multi-selection exists. When the fragment has no
    // context, only the enabled state changes and the color is left as it was.
    override fun onMultiSelection(isEnable: Boolean)
    {
        MethodTrace.enter(17727)
        TPViewUtils.setEnabled(isEnable, binding?.title5)
        context?.let { ctx ->
            TPViewUtils.setTextColor(binding?.title5, ContextCompat.getColor(ctx,
                if (isEnable) ColorRes.delete_text_enabled else ColorRes.delete_text_disabled
            ))
        }
        MethodTrace.exit(17727)
    }

    // Same as onMultiSelection, but for the rename label title6, which the preset list enables for
    // a single selection.
    override fun onSingleSelection(isEnable: Boolean)
    {
        MethodTrace.enter(17717)
        TPViewUtils.setEnabled(isEnable, binding?.title6)
        context?.let { ctx ->
            TPViewUtils.setTextColor(binding?.title6, ContextCompat.getColor(ctx,
                if (isEnable) ColorRes.rename_text_enabled else ColorRes.rename_text_disabled
            ))
        }
        MethodTrace.exit(17717)
    }

    // Entering select mode hides the tabs and both play buttons, then shows the cancel, delete and
    // rename labels. Leaving always brings back container2. image4, image5, container1 and
    // container3 return only when controlsHidden is false and their capability checks pass. For
    // example, a fisheye device keeps container1 gone, because isMotorSupported is false for it.
    override fun onSelectModeChanged(isEnable: Boolean)
    {
        MethodTrace.enter(17703)
        binding?.apply {
            if (isEnable) {
                TPViewUtils.setVisibility(
                    View.GONE, container2, container1,
                    image5, image4, container3
                )
                TPViewUtils.setVisibility(
                    View.VISIBLE, title6, title5, title4
                )
            } else {
                TPViewUtils.setVisibility(View.VISIBLE, container2)

                if (!controlsHidden) {
                    TPViewUtils.setVisibility(View.VISIBLE, image5, image4)

                    if (isMotorSupported()) {
                        TPViewUtils.setVisibility(View.VISIBLE, container1)
                    }

                    if (isCruiseTabAvailable()) {
                        TPViewUtils.setVisibility(View.VISIBLE, container3)
                    }
                }
                TPViewUtils.setVisibility(
                    View.GONE, title6, title5, title4
                )
            }
        }
        MethodTrace.exit(17703)
    }

    // Each press start is forwarded, then setPlaybackSpeed(-1) is called on the controller. The
    // matching release callbacks only forward.
    override fun onShortPress(direction: JoyStick.Direction)
    {
        MethodTrace.enter(17768)
        motorListener?.onShortPress(direction)
        controller?.setPlaybackSpeed(-1)
        MethodTrace.exit(17768)
    }

    override fun onShortPressUp(direction: JoyStick.Direction)
    {
        MethodTrace.enter(17780)
        motorListener?.onShortPressUp(direction)
        MethodTrace.exit(17780)
    }

    override fun onLongPress(direction: JoyStick.Direction)
    {
        MethodTrace.enter(17773)
        motorListener?.onLongPress(direction)
        controller?.setPlaybackSpeed(-1)
        MethodTrace.exit(17773)
    }

    override fun onLongPressUp(direction: JoyStick.Direction)
    {
        MethodTrace.enter(17777)
        motorListener?.onLongPressUp(direction)
        MethodTrace.exit(17777)
    }

    // With no motor listener bound, long press counts as enabled.
    override val isLongPressEnabled: Boolean
        get() {
        MethodTrace.enter(17787)
        val result = motorListener?.isLongPressEnabled ?: true
        MethodTrace.exit(17787)
        return result
    }

    // Defaults to true when no controller is bound. isDeviceConnected does the same, and
    // queryPlaybackState returns -1 instead.
    fun isPreviewAvailable(): Boolean
    {
        MethodTrace.enter(17742)
        val result = controller?.isPreviewing?: true
        MethodTrace.exit(17742)
        return result
    }

    fun queryPlaybackState(): Int
    {
        MethodTrace.enter(17740)
        val result = controller?.playbackState?: -1
        MethodTrace.exit(17740)
        return result
    }

    fun onPlaybackSpeedChanged(speed: Int)
    {
        MethodTrace.enter(17738)
        controller?.setPlaybackSpeed(speed)
        MethodTrace.exit(17738)
    }

    fun onReleaseRequested()
    {
        MethodTrace.enter(17733)
        controller?.releaseResources()
        MethodTrace.exit(17733)
    }

    fun isDeviceConnected(): Boolean
    {
        MethodTrace.enter(17749)
        val result = controller?.isConnected ?: true
        MethodTrace.exit(17749)
        return result
    }

    override fun onStickReleased()
    {
        MethodTrace.enter(17784)
        motorListener?.onStickReleased()
        MethodTrace.exit(17784)
    }

    override fun onValueChanged(previewMode: Int)
    {
        MethodTrace.enter(17756)
        cloudListener?.onValueChanged(previewMode)
        MethodTrace.exit(17756)
    }

    // container3 is always reset to full alpha, while container1, image4 and image5 get the given
    // alpha. visible reaches container1 and container3 only when their capability check passes, so
    // View.VISIBLE never reveals an unsupported tab. image4 and image5 always take it.
    fun updateTabAlpha(visible: Int, alpha: Float)
    {
        MethodTrace.enter(17894)
        binding?.let { binding ->
            TPViewUtils.setAlpha(1f, binding.container3)
            TPViewUtils.setAlpha(
                alpha, binding.container1, binding.image4,
                binding.image5
            )

            if (isMotorSupported()) {
                TPViewUtils.setVisibility(visible, binding.container1)
            }

            TPViewUtils.setVisibility(visible, binding.image4, binding.image5)

            if (isCruiseTabAvailable()) {
                TPViewUtils.setVisibility(visible, binding.container3)
            }
        }
        MethodTrace.exit(17894)
    }

    // Stores the flag for the next createCloudFragment call and also updates the cloud child if
    // one is committed. setCloudFragmentState updates only the child.
    fun setCloudEnabled(future_type: Boolean)
    {
        MethodTrace.enter(17922)
        cloudEnabled = future_type
        getCloudFragment()?.updateMotorResetViews(future_type)
        MethodTrace.exit(17922)
    }

    // Refreshes the preset child's list with the given flag. Both preset observers call this with
    // their own value.
    fun setPresetPlaying(playing: Boolean)
    {
        MethodTrace.enter(17919)
        getPresetFragment()?.refreshPresets(playing)
        MethodTrace.exit(17919)
    }

    // Nothing is requested unless the device supports presets. With neither scan nor multi-point
    // tour, the preset list is requested, but only for a motor-capable device. Otherwise tour info
    // is requested. Example: presets plus scan tour calls reqLoadTourInfo; presets with no tours
    // and no motor requests nothing.
    fun loadPresetData()
    {
        MethodTrace.enter(17914)
        controller?.deviceInfo?.let { info ->
            if (info.isDeviceSupportPreset) {
                when {
                    !info.isDeviceSupportScanTour && !info.isDeviceSupportMultiPointTour ->
                        if (info.isDeviceSupportMotor || info.isDeviceSupportMotorByPtzCapability) {
                            viewModel.reqPresetList(info.devID, info.channelID, info.listType)
                        }
                    else -> viewModel.reqLoadTourInfo(info.devID, info.channelID, info.listType)
                }
            }
        }
        MethodTrace.exit(17914)
    }

    // Unlike setCloudEnabled, this does not store the flag, so a cloud child built later still
    // uses cloudEnabled.
    fun setCloudFragmentState(enabled: Boolean)
    {
        MethodTrace.enter(17925)
        getCloudFragment()?.updateMotorResetViews(enabled)
        MethodTrace.exit(17925)
    }

    fun setMotorCruiseState(enabled: Boolean)
    {
        MethodTrace.enter(17933)
        getCruiseFragment()?.setCruiseEnabled(enabled)
        MethodTrace.exit(17933)
    }

    // Requests the local preset list by device and channel. It is skipped when no deviceInfo is
    // available.
    fun refreshDeviceStatus()
    {
        MethodTrace.enter(17947)
        controller?.deviceInfo?.let { info ->
            viewModel.reqLocalPresetList(info.devID, info.channelID)
        }
        MethodTrace.exit(17947)
    }

    fun resetMotorCruise()
    {
        MethodTrace.enter(17952)
        getCruiseFragment()?.refreshTourInfo()
        MethodTrace.exit(17952)
    }

    // False when no PreviewMotorCruiseFragment is committed under the cruise tag, including when
    // tab 5 holds the PTZ cruise fragment.
    fun isCruiseVisible(): Boolean
    {
        MethodTrace.enter(17954)
        val result = getCruiseFragment()?.isVisible ?: false
        MethodTrace.exit(17954)
        return result
    }

    // Each lookup goes through the tag for its tab and a safe cast, so a child of another type
    // under that tag yields null.
    fun getCloudFragment(): PreviewCloudFragment? {
        MethodTrace.enter(17978)
        val result = findFragmentByTab(0) as? PreviewCloudFragment
        MethodTrace.exit(17978)
        return result
    }

    fun getCruiseFragment(): PreviewMotorCruiseFragment? {
        MethodTrace.enter(17990)
        // createCruiseFragment can commit PreviewMotorPTZCruiseFragment under this tag; the cast
        // then fails and this returns null.
        val result = findFragmentByTab(5) as? PreviewMotorCruiseFragment
        MethodTrace.exit(17990)
        return result
    }

    fun getPresetFragment(): PreviewPresetFragment? {
        MethodTrace.enter(17982)
        val result = findFragmentByTab(1) as? PreviewPresetFragment
        MethodTrace.exit(17982)
        return result
    }

    // Searches only this fragment's child manager. An unknown tab type gives a null tag from
    // getFragmentTag.
    fun findFragmentByTab(tabType: Int): Fragment? {
        MethodTrace.enter(17973)
        val result = childFragmentManager.findFragmentByTag(getFragmentTag(tabType))
        MethodTrace.exit(17973)
        return result
    }

    // Tabs: 0 = cloud control, 1 = presets, 5 = cruise
    fun getFragmentTag(tabType: Int) =
        when (tabType) {
            0 -> PreviewCloudFragment.TAG
            1 -> PreviewPresetFragment.TAG
            5 -> PreviewMotorCruiseFragment.TAG
            else -> null
        }

    // Builds a fresh instance on every call, from the controller's current deviceInfo. Nothing is
    // reused from a fragment already committed.
    fun getFragmentForTab(tabType: Int): Fragment? {
        MethodTrace.enter(17961)
        val result = when (tabType) {
            0 -> createCloudFragment()
            1 -> createPresetFragment()
            5 -> createCruiseFragment()
            else -> null
        }
        MethodTrace.exit(17961)
        return result
    }

    // Fisheye devices are excluded even when they report motor support. No deviceInfo gives false.
    fun isMotorSupported(): Boolean {
        MethodTrace.enter(18101)
        val result = controller?.deviceInfo?.let { info ->
            !info.isSupportFishEye
                    && (info.isDeviceSupportMotor || info.isDeviceSupportMotorByPtzCapability)
        } ?: false
        MethodTrace.exit(18101)
        return result
    }

    fun isCruiseTabAvailable(): Boolean {
        MethodTrace.enter(18126)
        // Requires controller.isRecording to be true, then any of scan tour, multi-point tour,
        // fisheye or path tour. For example, a path-tour device with isRecording false gets no
        // cruise tab.
        val result = controller?.isRecording == true && controller?.deviceInfo?.let { info ->
            info.isDeviceSupportScanTour
                    || info.isDeviceSupportMultiPointTour
                    || info.isSupportFishEye
                    || info.isDeviceSupportPathTour
        } ?: false
        MethodTrace.exit(18126)
        return result
    }

    fun isPresetTabAvailable(): Boolean {
        MethodTrace.enter(18109)
        // Fisheye alone is enough for the preset tab, even without preset support.
        val result = controller?.deviceInfo?.let { info ->
            info.isSupportFishEye || info.isDeviceSupportPreset
        } ?: false
        MethodTrace.exit(18109)
        return result
    }

    // Sets each tab's visibility from its capability check, then chains the horizontal order by
    // RIGHT_OF anchors.
    fun updateTabLayoutParams() {
        MethodTrace.enter(17856)
        binding?.let { binding ->
            TPViewUtils.setVisibility(
                if (isMotorSupported()) View.VISIBLE else View.GONE,
                binding.container1
            )

            TPViewUtils.setVisibility(
                if (isPresetTabAvailable()) View.VISIBLE else View.GONE,
                binding.container2,
                binding.image5
            )

            TPViewUtils.setVisibility(
                if (isCruiseTabAvailable()) View.VISIBLE else View.GONE,
                binding.container3
            )

            val isFishEye = controller?.deviceInfo?.isSupportFishEye ?: false

            // Fisheye devices place the cruise tab before the preset tab
            (binding.container3.layoutParams as RelativeLayout.LayoutParams).apply {
                // Without fisheye, container3 sits right of listItemContainer2 and container2
                // right of listItemContainer1. With fisheye, container3 sits right of
                // listItemContainer1 and container2 right of listItemContainer3.
                addRule(
                    RelativeLayout.RIGHT_OF,
                    if (isFishEye) ViewIds.listItemContainer1 else ViewIds.listItemContainer2
                )
                // Assigning the params back is what makes the view request a new layout with the
                // changed rule.
                binding.container3.layoutParams = this
            }

            (binding.container2.layoutParams as RelativeLayout.LayoutParams).apply {
                addRule(
                    RelativeLayout.RIGHT_OF,
                    if (isFishEye) ViewIds.listItemContainer3 else ViewIds.listItemContainer1
                )
                binding.container2.layoutParams = this
            }
        }
        MethodTrace.exit(17856)
    }

    fun selectTab(tabType: Int) {
        MethodTrace.enter(17826)
        // Three paths follow. An unknown type clears everything. A new type swaps the child. The
        // current type changes nothing but still reaches seekTo.
        val tag = getFragmentTag(tabType)
        val fullScreen = controller?.isFullScreen() == true

        when {
            // Covers -1 and any type other than 0, 1 or 5: the current label is unbolded, all
            // children are removed and currentTab becomes -1.
            TextUtils.isEmpty(tag) -> {
                (activity as? CommonBaseActivity<*>)?.let { activity ->
                    tabHolders[currentTab]?.updateStateBold(false, fullScreen, activity)
                }
                removeAllFragments()
                currentTab = -1
            }
            currentTab != tabType -> {
                (activity as? CommonBaseActivity<*>)?.let { activity ->
                    tabHolders[currentTab]?.updateStateBold(false, fullScreen, activity)
                    // Labels are bolded only when the host activity is a CommonBaseActivity. The
                    // fragment swap below runs either way.
                    tabHolders[tabType]?.updateStateBold(true, fullScreen, activity)
                }

                // When the factory returns null, for example with no deviceInfo, no transaction
                // runs, but currentTab still moves to tabType.
                val newFragment = getFragmentForTab(tabType)
                newFragment?.let { fragment ->
                    childFragmentManager.beginTransaction().apply {
                        val oldFragment = childFragmentManager.findFragmentByTag(tag)
                        val oldTag = getFragmentTag(currentTab)

                        try {
                            // add is used only when nothing is committed yet. Example: currentTab
                            // -1 then tab 1 gives a null oldTag, so add. Moving on to tab 0 finds
                            // the preset tag as oldTag, so replace.
                            if (oldFragment == null && TextUtils.isEmpty(oldTag)) {
                                add(ViewIds.preview_motor_fragment_container, fragment, tag)
                            } else {
                                replace(ViewIds.preview_motor_fragment_container, fragment, tag)
                            }
                        } catch (e: IllegalArgumentException) {
                            // The exception is only printed, and the transaction is still
                            // committed with whatever operations were recorded.
                            e.printStackTrace()
                        }
                        // Allowing state loss lets the swap run after the host has saved its state
                        // without throwing. Such a transaction may then be missing after a
                        // restore.
                        commitAllowingStateLoss()
                    }
                }

                currentTab = tabType
            }
        }

        // Runs on every path with the resulting tab, so -1 is passed after a clear.
        controller?.seekTo(currentTab)
        MethodTrace.exit(17826)
    }

    // Removes the child under each tab type's tag, all in one transaction. If tabHolders is still
    // empty, the loop removes nothing.
    fun removeAllFragments() {
        MethodTrace.enter(18089)
        childFragmentManager.beginTransaction().apply {
            for ((tabType, _) in tabHolders) {
                val fragment = childFragmentManager.findFragmentByTag(getFragmentTag(tabType))
                fragment?.let {
                    remove(it)
                }
            }
            // Plain commit, so unlike selectTab this throws if called after the host has saved its
            // state.
            commit()
        }
        MethodTrace.exit(18089)
    }

    // The input dialog is dismissed first in every case. The new name comes from the dialog's edit
    // field, and the request carries the fisheye flag along with the preset id.
    private fun renamePreset(
        dialog: CommonWithPicEditTextDialog, preset: PresetBean?, fragment: PreviewMotorFragment,
        deviceForPlay: DeviceForPlay, picDialog: PicEditTextDialog
    ) {
        MethodTrace.enter(18165)
        dialog.dismiss()

        // With no single selected preset, no modify request is made and no loading text is
        // shown.
        if (preset != null) {
            fragment.showLoading(fragment.getString(StringRes.preset_rename_loading))
            fragment.viewModel.reqModifyPreset(
                deviceForPlay.devID,
                deviceForPlay.channelID,
                deviceForPlay.listType,
                preset.presetID,
                dialog.editText.text, deviceForPlay.isSupportFishEye
            )
        }
        MethodTrace.exit(18165)
    }

    // Code 0 refreshes the preset list with false and leaves select mode. Any other code is shown
    // as a toast with the network error message for that code.
    private fun onPresetStatusChanged(fragment: PreviewMotorFragment, integer: Int) {
        MethodTrace.enter(18142)
        if (integer == 0) {
            fragment.setPresetPlaying(false)
            this.getPresetFragment()?.setSelectMode(false)
        } else {
            fragment.showToast(TPNetworkContext.getErrorMessage(integer))
        }

        MethodTrace.exit(18142)
    }

    // Code 0 refreshes the preset list with true. A non-zero code is shown as an error toast.
    private fun onPresetListChanged(fragment: PreviewMotorFragment, integer: Int?) {
        MethodTrace.enter(18138)
        if (integer == null || integer != 0) {
            fragment.showToast(TPNetworkContext.getErrorMessage(integer!!))
        } else fragment.setPresetPlaying(true)
        MethodTrace.exit(18138)
    }

    // Always leaves select mode in the preset child. The selection dialog is dismissed only when
    // asked.
    fun resetPresetState(dismissDialog: Boolean) {
        MethodTrace.enter(17901)
        getPresetFragment()?.apply {
            setSelectMode(false)

            if (dismissDialog) {
                this.dismissSelectDialog()
            }
        }
        MethodTrace.exit(17901)
    }

    // Deletes the presets selected in the preset child, then closes the confirmation dialog.
    private fun onDeletePresetClick(fragment: PreviewPresetFragment, dialog: CustomLayoutDialog, view: View) {
        MethodTrace.enter(18144)
        fragment.deletePresets()
        dialog.dismiss()
        MethodTrace.exit(18144)
    }

    // The confirmation text is built from the preset child's selectedCount. The confirm button
    // calls onDeletePresetClick with the same preset child.
    private fun bindDeletePresetDialog(fragment: PreviewPresetFragment, dialog: CustomLayoutDialog, holder: CustomLayoutDialogViewHolder, dialog1 : BaseCustomLayoutDialog) {
        MethodTrace.enter(18152)
        holder.apply {
            setText(
                ViewIds.delete_preset_dialog_content,
                fragment.getString(StringRes.preset_delete_confirm_hint, fragment.selectedCount)
            )
            setOnClickListener(ViewIds.delete_preset_dialog_confirm) {
                onDeletePresetClick(fragment, dialog, it)
            }
        }
        MethodTrace.exit(18152)
    }

    fun createCloudFragment(): PreviewCloudFragment? {
        MethodTrace.enter(18034)
        val result = controller?.deviceInfo?.let { info ->
            val panMode = when {
                info.isDeviceSinglePanRangeDirect -> 1
                info.isDeviceSingleTiltRangDirect -> 2
                else -> 0
            }
            // The speed listener below is registered only when both the controller and the device
            // allow it.
            val snapshotSupport = controller?.isSnapshotEnabled == true && info.isDeviceSupportSetCloudSpeed
            val manualCalibrate = info.isDeviceSupportManualCalibrate
            val cloudEnabled = this.cloudEnabled
            // A non-positive speed from the controller falls back to the device's speed
            val currentSpeed = controller?.volume?.takeIf { it > 0 } ?: info.cloudSpeed

            PreviewCloudFragment.newInstance(
                manualCalibrate, cloudEnabled, panMode,
                snapshotSupport, currentSpeed
            ).apply {
                setControlListener(this@PreviewMotorFragment)
                if (snapshotSupport) {
                    setSpeedListener(this@PreviewMotorFragment)
                }
            }
        }
        MethodTrace.exit(18034)
        return result
    }

    // Returns Fragment? because either of two cruise types may be built under the same tab 5 tag.
    fun createCruiseFragment(): Fragment? {
        MethodTrace.enter(18072)
        val result = controller?.deviceInfo?.let { info ->
            val hasScanTour = info.isDeviceSupportScanTour || info.isDeviceSupportMultiPointTour || info.isSupportFishEye
            val hasPathTour = info.isDeviceSupportPathTour
            val deviceId = info.devID
            val channel = info.channelID
            val type = info.listType

            when {
                // Scan tour, multi-point tour or fisheye takes precedence over path tour. A device
                // with both gets the scan fragment, with its enabled flag and type read from the
                // view model.
                hasScanTour -> {
                    val vm = viewModel
                    PreviewMotorCruiseFragment.newInstance(
                        deviceId, type, channel, info.isSupportFishEye,
                        vm.isCruiseEnabled(deviceId, channel),
                        vm.getCruiseType(deviceId, channel)
                    )
                }
                hasPathTour -> PreviewMotorPTZCruiseFragment.newInstance(deviceId, channel, type)
                else -> null
            }
        }
        MethodTrace.exit(18072)
        return result
    }

    // The selection listener is always set. The action listener is set only when the controller
    // reports isMuted true at build time.
    fun createPresetFragment(): PreviewPresetFragment? {
        MethodTrace.enter(18048)
        val result = controller?.deviceInfo?.let { info ->
            PreviewPresetFragment.newInstance(
                info.devID,
                info.listType,
                info.channelID,
                info.isDeviceSupportPTZ,
                info.isSupportFishEye,
                info.isSupportCorridor
            ).apply {
                setSelectionListener(this@PreviewMotorFragment)
                if (controller?.isMuted == true) {
                    setActionListener(this@PreviewMotorFragment)
                }
            }
        }
        MethodTrace.exit(18048)
        return result
    }

    // Also passes the flag to the preset child's select icon.
    fun setControlsHidden(isHidden: Boolean) {
        MethodTrace.enter(17864)
        // Stored for onSelectModeChanged, which reads it when edit mode ends.
        controlsHidden = isHidden
        getPresetFragment()?.setSelectIcon(isHidden)
        MethodTrace.exit(17864)
    }

    fun setCloudMode(visible: Boolean) {
        MethodTrace.enter(17929)
        // Toggles the cloud child's direction background and does nothing when tab 0 is not
        // committed.
        getCloudFragment()?.setDirectionBgVisible(visible)
        MethodTrace.exit(17929)
    }

    companion object {
        /**
         * Holds the class's simple name, returned by getTag.
         */
        private val TAG: String = PreviewMotorFragment::class.java.simpleName

        fun getTag(): String {
            MethodTrace.enter(17565)
            val tag = TAG
            MethodTrace.exit(17565)
            return tag
        }
    }
}
