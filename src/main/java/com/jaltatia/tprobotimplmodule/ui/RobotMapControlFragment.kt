package com.jaltatia.tprobotimplmodule.ui

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.track2.TrackProxy
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.busevent.BusEvent
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tprobotexportmodule.bean.RobotBasicStateBean
import com.jaltatia.tprobotexportmodule.bean.RobotBasicStateChangeEvent
import com.jaltatia.tprobotexportmodule.bean.RobotCleaningModeChangeEvent
import com.jaltatia.tprobotexportmodule.bean.RobotCurrentMapBean
import com.jaltatia.tprobotexportmodule.bean.RobotPushMsgBean
import com.jaltatia.tprobotexportmodule.ui.RobotMapControlExportFragment
import com.jaltatia.tprobotimplmodule.bean.RobotCleanLogDetailBean
import com.jaltatia.tprobotimplmodule.ui.setting.RobotSettingSteerFragment
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.util.TPViewUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.banner.RobotBannerHelper
import app.ui.binding2.HomeHeaderBinding
import app.robot.barrier.BarrierView
import app.robot.barrier.RobotCleanViewModel
import app.robot.PushMessageManager
import app.robot.RobotDialogHelper
import app.res.text.MapEvent
import robotmap.MapUIState
import app.res.text.StringIds
import app.robot.clean.BannerAdapter
import app.resid.ColorIds
import app.resid.ResIds
import app.resid.ResourceIds
import app.resid.SingleResId
import app.res.ViewIds
import kotlin.Pair

@Route(path = "/Robot/RobotMapControlFragment")
class RobotMapControlFragment : RobotMapControlExportFragment<RobotCleanViewModel, HomeHeaderBinding>(),
    View.OnClickListener,
    BannerAdapter.OnBannerItemClickListener, BarrierView {
    private var mapFragment: RobotMapFragment? = null
    private var tipView: TextView? = null
    private var divider: View? = null
    private var actionButton: TextView? = null
    private var secondaryButton: TextView? = null

    private var basicState = RobotBasicStateBean()
    private var mapMode: Int = -1

    private var refreshCallback: (() -> Unit)? = null
    private var selectionCallback: ((Boolean) -> Unit)? = null

    private var pendingPoint: FloatArray? = null
    private val selectedIds = ArrayList<Int>()

    private val bannerHelper = RobotBannerHelper(this)

    private var currentMap = RobotCurrentMapBean()

    private var isCleaning = false

    private var showedPartTip = false
    /**
     * The action depends on the main state. Remote control and recharge both request task "1"
     * before the point clean starts. Recharge and an unfinished clean first ask the user to stop
     * cleaning. Assign-location starts an immediate (false) point clean at 0,0, and a finished
     * clean starts directly with no task request.
     */
    fun onPrimaryAction() {
        val state = basicState
        when {
            state.isMainStateRemoteControl -> viewModel.requestTask("1") {
                requestMapMatrix { matrix ->
                    viewModel.startPointClean(true, matrix)
                }
            }

            state.isMainStateAssignLocation -> viewModel.startPointClean(false, floatArrayOf(0f, 0f))
            state.isMainStateExitStation -> showToast(getString(ResourceIds.robot_exit_station_toast))
            // The matrix is read before the confirmation dialog, so the point sent is the one
            // selected when the button was pressed.
            state.isMainStateRecharge -> requestMapMatrix { matrix ->
                showNeedStopCleaning(ResourceIds.stop_clean_for_point_tip) {
                    viewModel.requestTask("1") {
                        viewModel.startPointClean(true, matrix)
                    }
                }
            }

            else -> {
                if (state.isCleanFinish) {
                    requestMapMatrix { matrix ->
                        viewModel.startPointClean(true, matrix)
                    }
                } else {
                    requestMapMatrix { matrix ->
                        showNeedStopCleaning(ResourceIds.stop_clean_for_point_tip) {
                            viewModel.requestTask("1") {
                                viewModel.startPointClean(true, matrix)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A null view is ignored. Disabling only clears an animation that is actually attached.
     */
    fun setAnimationEnabled(view: ImageView?, enable: Boolean) {
        if (view != null) {
            if (enable) {
                val animation: Animation =
                    AnimationUtils.loadAnimation(context, SingleResId.RES_ID)
                view.animation = animation
                animation.start()
            } else {
                val animation: Animation? = view.animation
                animation?.let {
                    it.cancel()
                    view.animation = null
                }
            }
        }

    }

    /**
     * Each state sets all five views explicitly, so the result never depends on the previous
     * state; the spinner animation only runs in LOADING.
     */
    fun updateState(state: MapUIState) {
        // Returns quietly when the view binding is gone, so late events after the view is
        // destroyed are ignored.
        val binding = binding as HomeHeaderBinding? ?: return
        when (state) {
            MapUIState.LOADING -> {
                binding.dividerView.visibility = View.VISIBLE
                binding.frameContainer.visibility = View.INVISIBLE
                binding.arrowImage.visibility = View.VISIBLE
                binding.valueText.visibility = View.GONE
                binding.footerLayout.visibility = View.GONE

                setAnimationEnabled(binding.arrowImage, true)
            }

            MapUIState.LOAD_FAIL -> {
                binding.dividerView.visibility = View.VISIBLE
                binding.frameContainer.visibility = View.INVISIBLE
                binding.arrowImage.visibility = View.GONE
                binding.valueText.visibility = View.GONE
                binding.footerLayout.visibility = View.VISIBLE

                setAnimationEnabled(binding.arrowImage, false)
            }

            MapUIState.EMPTY -> {
                binding.dividerView.visibility = View.VISIBLE
                binding.frameContainer.visibility = View.INVISIBLE
                binding.arrowImage.visibility = View.GONE
                binding.valueText.visibility = View.VISIBLE
                binding.footerLayout.visibility = View.GONE

                setAnimationEnabled(binding.arrowImage, false)
            }

            MapUIState.SHOW -> {
                binding.dividerView.visibility = View.GONE
                binding.frameContainer.visibility = View.VISIBLE
                binding.arrowImage.visibility = View.GONE
                binding.valueText.visibility = View.GONE
                binding.footerLayout.visibility = View.GONE

                setAnimationEnabled(binding.arrowImage, false)
            }

            // the offline, upgrading and shut-down states are shown by the map home, not here
            else -> {}
        }
    }

    /**
     * The click target swaps with the state: while cleaning, the button sends 0x06 through
     * showMapLoading; otherwise it runs the hideMapLoading flow.
     */
    fun updateActionButton(isClean: Boolean) {
        isCleaning = isClean
        actionButton?.let { button ->
            if (isClean) {
                button.text = getString(ResourceIds.map_action_button_cleaning)
                button.setBackgroundResource(ResIds.action_button_bg_cleaning)
                button.setOnClickListener { showMapLoading() }
            } else {
                button.text = getString(ResourceIds.map_action_button_default)
                button.setBackgroundResource(ResIds.action_button_bg_default)
                button.setOnClickListener { hideMapLoading() }
            }
        }
    }

    /**
     * Nothing changes until the sub-state is "already". Main state 0 in cleaning mode 3 switches
     * the button to the cleaning look. Main state 8 shows the area tags and the go-here texts, and
     * all other states use the default texts.
     */
    fun refreshPreviewState() {
        if (!basicState.isSubStateAlready) {
            return
        }
        when (basicState.mainState) {
            0 -> {
                if ((viewModel.cleaningMode.mode == 3)) {
                    mapFragment?.let { fragment ->
                        fragment.setPointToGoMode(true)
                    }

                    updateActionButton(true)
                }

                mapFragment?.let { fragment ->
                    fragment.setPointToGoMode(true)
                    fragment.setAreaTagVisible(false)
                }
                secondaryButton?.text = getString(ResourceIds.map_secondary_button_default)
                tipView?.text = getString(ResourceIds.preview_robot_map_hint)
                parentFragment?.let { parent ->
                    if (parent is RobotSettingSteerFragment) {
                        parent.setTitleText(getString(ResourceIds.preview_robot_map_hint))
                    }
                }
            }
            8 -> {
                mapFragment?.let { fragment ->
                    fragment.setPointToGoMode(true)
                    fragment.setAreaTagVisible(true)
                }
                secondaryButton?.text = getString(ResourceIds.map_secondary_button_go_here)
                tipView?.text = getString(ResourceIds.preview_robot_go_here_tip)
                parentFragment?.let { parent ->
                    if (parent is RobotSettingSteerFragment) {
                        parent.setTitleText(getString(ResourceIds.preview_robot_go_here_tip))
                    }
                }
                updateActionButton(false)
            }
            else -> {
                mapFragment?.let { fragment ->
                    fragment.setPointToGoMode(true)
                    fragment.setAreaTagVisible(false)
                }
                secondaryButton?.text = getString(ResourceIds.map_secondary_button_default)
                tipView?.text = getString(ResourceIds.preview_robot_map_hint)
                parentFragment?.let { parent ->
                    if (parent is RobotSettingSteerFragment) {
                        parent.setTitleText(getString(ResourceIds.preview_robot_map_hint))
                    }
                }
                updateActionButton(false)
            }
        }
    }

    override fun getMapMatrix(): FloatArray {
        return mapFragment?.getPointToGoDst() ?: floatArrayOf()
    }

    override fun setMapMatrix(point: FloatArray) {
        pendingPoint = point
    }

    override fun setOnRefreshListener(callback: () -> Unit) {
        refreshCallback = callback
    }

    override fun setOnSelectionChangedListener(callback: (Boolean) -> Unit) {
        selectionCallback = callback
    }

    /**
     * This mirrors the branching in onPrimaryAction, but sends control command 0x03. In the
     * assign-location branch the map draw state is reset before the command is sent.
     */
    override fun hideMapLoading() {
        val state = basicState
        when {
            state.isMainStateRemoteControl -> viewModel.requestTask("3") {
                viewModel.setCleaningMode(0x03)
            }

            state.isMainStateAssignLocation -> viewModel.requestTask("3") {
                mapFragment?.let {
                    it.setPointToGoMode(true, true)
                }
                viewModel.setCleaningMode(0x03)
            }

            state.isMainStateRecharge -> showNeedStopCleaning(ResourceIds.stop_clean_for_task_tip) {
                viewModel.requestTask("3") {
                    viewModel.setCleaningMode(0x03)
                }
            }

            else -> {
                // After a finished clean, no stop confirmation or task request is needed, so the
                // command is sent directly.
                if (state.isCleanFinish) {
                    viewModel.setCleaningMode(0x03)
                } else {
                    showNeedStopCleaning(ResourceIds.stop_clean_for_task_tip) {
                        viewModel.requestTask("3") {
                            viewModel.setCleaningMode(0x03)
                        }
                    }
                }
            }
        }
    }

    override fun showMapLoading() {
        viewModel.setCleaningMode(0x06)
    }

    /**
     * The mode is stored before the early returns, so initView can reapply it once the tip view
     * exists. Mode 0 uses default colors, while modes 1 and 2 use the light resources. Mode 1 also
     * hides the tip and disables area selection.
     */
    override fun setMapMode(mode: Int) {
        mapMode = mode
        val textView = tipView ?: return
        val binding = binding as HomeHeaderBinding? ?: return
        when (mode) {
            0 -> {
                textView.visibility = View.VISIBLE
                textView.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        ColorIds.map_tip_text_default
                    )
                )
                divider?.visibility = View.VISIBLE
                mapFragment?.setAreaSelectable(true)
                binding.dividerView.setBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        ColorIds.map_text_light
                    )
                )
                binding.arrowImage.setImageResource(ResIds.map_loading_default)
                binding.valueText.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        ColorIds.map_text_default
                    )
                )
                binding.iconImage.setImageResource(ResIds.map_load_fail_default)
                binding.footerText.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        ColorIds.map_text_default
                    )
                )
            }

            1 -> {
                textView.visibility = View.GONE
                divider?.visibility = View.GONE
                mapFragment?.setAreaSelectable(false)
                binding.dividerView.setBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        ColorIds.map_panel_cleaning_bg
                    )
                )
                binding.arrowImage.setImageResource(ResIds.map_loading_light)
                binding.valueText.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        ColorIds.map_text_light
                    )
                )
                binding.iconImage.setImageResource(ResIds.map_load_fail_light)
                binding.footerText.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        ColorIds.map_text_light
                    )
                )
            }

            2 -> {
                textView.visibility = View.VISIBLE
                textView.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        ColorIds.map_text_light
                    )
                )
                divider?.visibility = View.VISIBLE
                mapFragment?.setAreaSelectable(true)
                binding.dividerView.setBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        ColorIds.map_panel_selected_bg
                    )
                )
                binding.arrowImage.setImageResource(ResIds.map_loading_light)
                binding.valueText.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        ColorIds.map_text_light
                    )
                )
                binding.iconImage.setImageResource(ResIds.map_load_fail_light)
                binding.footerText.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        ColorIds.map_text_light
                    )
                )
            }
        }
    }

    override fun onMapLoaded() {

    }

    override fun onBarrierEvent(targetState: MapEvent) {
        when (targetState) {
            MapEvent.LOADING -> {
                updateState(MapUIState.LOADING)
            }

            MapEvent.READY -> {
                updateState(MapUIState.SHOW)
            }


            MapEvent.CONFIG_READY -> {
                // A CONFIG_READY event only shows the map when the current map id is -2 and
                // cleaning has not finished; onMapUpdated shows the empty state for that same id.
                if (currentMap.mapID == -2 && !basicState.isCleanFinish) {
                    updateState(MapUIState.SHOW)
                }
            }

            else -> {}
        }

    }

    override fun onMapUpdated(preCurrentMap: RobotCurrentMapBean, curCurrentMap: RobotCurrentMapBean) {
        currentMap = curCurrentMap
        // Only id -2 changes the view here; other ids leave the state to the barrier events.
        if (curCurrentMap.mapID == -2) {
            updateState(MapUIState.EMPTY)
        }
    }

    override fun initData(bundle: Bundle?) {
        arguments?.let {
            viewModel.taskType = it.getString("extra_device_id", "")
            viewModel.selectedMode = it.getInt("extra_channel_id", -1)
            viewModel.cleanLogIndex = it.getInt("extra_list_type", -1)
        }
        viewModel.loadBasicState(viewModel.taskType)
        basicState = viewModel.basicState
        viewModel.loadCleaningMode()
        // The clean state counts only when cleaning mode is 3 and the main state is cleaning.
        // Marking the part tip as shown here stops checkPartCleanToast from repeating it for a
        // clean already in progress at startup.
        isCleaning =
            viewModel.cleaningMode.mode == 3 && viewModel.basicState.isMainStateCleaning
        showedPartTip = isCleaning
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): HomeHeaderBinding {
        return inflateBinding(inflater, container)
    }

    override fun initVM(): RobotCleanViewModel {
        return createViewModel()
    }

    override fun initView(savedInstanceState: Bundle?) {
        attachMapFragment()
        tipView =
            requireView().findViewById(ViewIds.map_tip_text)
        divider = requireView().findViewById(ViewIds.map_tip_divider)
        actionButton =
            requireView().findViewById(ViewIds.map_action_button)
        secondaryButton = requireView().findViewById(ViewIds.map_secondary_button)
        TPViewUtils.setOnClickListenerTo(this, actionButton, secondaryButton)
        // -1 means no mode has been set yet; a mode set before the view existed only stored the
        // value and is applied now.
        if (mapMode != -1) setMapMode(mapMode)
        updateActionButton(isCleaning)
        refreshPreviewState()
    }

    /**
     * The callback only receives a two-element matrix; an array of any other size is silently
     * ignored. A toast is shown only when the map fragment or its cut area is null.
     */
    fun requestMapMatrix(onMatrixReady: (FloatArray) -> Unit) {
        mapFragment?.getPointToGoDst()?.let { matrix ->
            if (matrix.size == 2) {
                onMatrixReady(matrix)
            }
            return
        }
        showToast(getString(ResourceIds.map_point_unavailable_toast))
    }

    override fun setLoading(loading: Boolean) {
    }

    override fun onRefresh() {
    }

    /**
     * In mode 1 an interrupt push is always shown and also reports a selection change through
     * selectionCallback; other pushes are shown unless they are clean-alarm types. In every other
     * mode, remote-control group pushes are hidden.
     */
    fun shouldShowPush(pushMsgBean: RobotPushMsgBean): Boolean {
        return when (mapMode) {
            1 -> {
                if (pushMsgBean.isGroupInterruptRemoteControl()) {
                    selectionCallback?.invoke(true)
                    return true
                }
                return (!viewModel.isCleanAlarmType(pushMsgBean.msgID))
            }

            else -> {
                !pushMsgBean.isGroupRemoteControl()
            }
        }
    }

    fun attachMapFragment() {
        val fragment = RobotMapFragment.newInstance(
            viewModel.taskType,
            viewModel.selectedMode,
            viewModel.cleanLogIndex
        )
        mapFragment = fragment
        val transaction = childFragmentManager.beginTransaction()
        transaction.add(
            ViewIds.map_fragment_container, fragment,
            RobotMapFragment.TAG
        )
        transaction.commitAllowingStateLoss()
        // The pending point is handed over once and then cleared; go-to is disabled while in mode
        // 1.
        fragment.setPendingPointToGo(pendingPoint, mapMode != 1)
        pendingPoint = null
    }

    override fun onClick(v: View) {
        TrackProxy.onViewClicked(v)
        val binding = binding as HomeHeaderBinding? ?: return
        when (v) {
            binding.hintText -> {
                hideMapLoading()
            }

            binding.titleText -> {
                onPrimaryAction()
            }

            else -> {}
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        bannerHelper.cancelAnimations()
        // Cancels the loading arrow animation if the binding still exists; a null binding is
        // skipped.
        setAnimationEnabled((binding as HomeHeaderBinding?)?.arrowImage, false)
    }

    companion object {
        private val TAG = RobotMapControlFragment::class.java.simpleName
        fun newInstance(
            devID: String,
            channelId: Int,
            index: Int
        ): RobotMapControlFragment {
            val args = Bundle()
            val fragment = RobotMapControlFragment()
            args.putString("extra_device_id", devID)
            args.putInt("extra_channel_id", channelId)
            args.putInt("extra_list_type", index)
            fragment.arguments = args
            return fragment
        }

        private fun onPlanPairChanged(
            fragment: RobotMapControlFragment,
            it: Pair<ArrayList<RobotPushMsgBean>, Int?>
        ) {
            // Events that arrive after the fragment has lost its activity are dropped, so the
            // activity!! below cannot be null at the time it is checked.
            fragment.takeIf { it.getActivity() != null }
                ?.let { fragment ->
                    if (fragment.mapMode == 1) {
                        it.second?.let { type ->
                            fragment.viewModel.getPushMsgByType(type.toInt())?.let { pushMsgBean ->
                                if (pushMsgBean.isGroupInterruptRemoteControl()) {
                                    fragment.refreshCallback?.invoke()
                                }
                            }
                        }
                    } else if (fragment.mapMode == 2) {
                        it.second?.let { _ ->
                            fragment.refreshCallback?.invoke()
                        }
                    } else {
                        (fragment.binding as HomeHeaderBinding?)?.includedPanel?.topBanner?.let { banner ->
                            fragment.bannerHelper.onAlarmBannerShouldUpgrade(
                                fragment.mainScope,
                                banner,
                                it.first,
                                fragment.activity!!,
                                fragment.childFragmentManager
                            )
                        }
                    }
                }
        }

        private fun onCleanLogStateChanged(
            fragment: RobotMapControlFragment,
            state: Int?
        ) {
            // The clean-finish banner only appears when the state is 1, the action button is
            // visible and the map is in mode 0; if no type 17 message exists, nothing is shown.
            fragment.takeIf { state == 1 }
                ?.takeIf { (it.actionButton?.isShown ?: false) }
                ?.takeIf { fragment.mapMode == 0 }
                ?.let { fragment ->
                    val item =
                        fragment.viewModel.getPushMsgByType(17)
                            ?: return
                    val cleanLogDetailBean: RobotCleanLogDetailBean =
                        fragment.viewModel.getCleanLogDetail()
                    // The message text is overwritten with the summary of area and time from the
                    // current clean log detail before the banner is shown.
                    item.msgContent =
                        fragment.getString(
                            StringIds.clean_finish_summary, *arrayOf(
                                cleanLogDetailBean.cleanArea,
                                cleanLogDetailBean.cleanTime
                            )
                        )
                    (fragment.binding as HomeHeaderBinding?)?.includedPanel?.bottomBanner?.let {
                        fragment.bannerHelper.showNotifyBanner(it, item)
                        it.isClickable = true
                    }
                }
        }

        private fun onAlarmListChanged(
            fragment: RobotMapControlFragment,
            pushMsgBean: RobotPushMsgBean
        ) {
            // Generic notify banners are suppressed in modes 1 and 2 and shown in every other
            // mode.
            fragment.takeIf { fragment.mapMode != 1 }
                ?.takeIf { fragment.mapMode != 2 }
                ?.let { _ ->
                    (fragment.binding as HomeHeaderBinding?)?.includedPanel?.bottomBanner?.let {
                        fragment.bannerHelper.showNotifyBanner(
                            it,
                            pushMsgBean
                        )
                    }
                }

        }

        private fun onDeviceMsgChanged(
            fragment: RobotMapControlFragment,
            it: Any?
        ) {
            // The unchecked cast throws if the LiveData delivers a null or a non-RobotPushMsgBean
            // value; shouldShowPush runs first and may invoke selectionCallback before the tip is
            // shown.
            fragment.takeIf { _ ->
                fragment.shouldShowPush(
                    it as RobotPushMsgBean
                )
            }
                ?.let { mapFragment ->
                    mapFragment.showPushTip(
                        (it as RobotPushMsgBean),
                        mapFragment.mapMode == 1 && it.isGroupInterruptRemoteControl()
                    )
                }
        }

        private fun onFaultMsgChanged(
            fragment: RobotMapControlFragment,
            it: Any?
        ) {
            // Same filter as device messages: a fault is only toasted when shouldShowPush accepts
            // it for the current map mode.
            fragment.takeIf { _ ->
                fragment.shouldShowPush(
                    it as RobotPushMsgBean
                )
            }
                ?.let { fragment ->
                    fragment.showToast((it as RobotPushMsgBean).msgTitle)
                }
        }
    }

    // 推送状态
    private val pushListener: BusEvent<RobotBasicStateChangeEvent> = object : BusEvent<RobotBasicStateChangeEvent> {
        fun onBasicStateEvent(event: RobotBasicStateChangeEvent) {
            onBasicStateChanged(event.devID)
        }

        override fun onReceiveEvent(event: RobotBasicStateChangeEvent) {
            onBasicStateEvent(event)
        }
    }

    // 清扫模式推送刷新
    private val cleaningModeListener: BusEvent<RobotCleaningModeChangeEvent> = object : BusEvent<RobotCleaningModeChangeEvent> {
        fun onCleaningModeEvent(event: RobotCleaningModeChangeEvent) {
            onCleaningModeChanged()
        }

        override fun onReceiveEvent(event: RobotCleaningModeChangeEvent) {
            onCleaningModeEvent(event)
        }
    }

    override fun onItemClick(action: Int) {
        activity?.let {
            PushMessageManager.onPushItemClick(
                action, it,
                viewModel.taskType,
                viewModel.cleanLogIndex,
                viewModel.selectedMode
            )
        }
    }

    override fun onItemDelete(type: Int) {
        viewModel.subscribePushType(type)
    }

    fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): HomeHeaderBinding {
        return HomeHeaderBinding.inflateWithGroup(inflater, container, false)
    }

    fun createViewModel(): RobotCleanViewModel {
        return ViewModelProvider(this).get(
            RobotCleanViewModel::class.java
        )
    }

    /**
     * Listeners are removed in onPause and added back in onResume, so bus events are only handled
     * while the fragment is resumed.
     */
    override fun onPause() {
        super.onPause()
        viewModel.removePushListener()
        BaseApplication.getInstance().busManager.apply {
            unregister(
                RobotBasicStateChangeEvent::class.java,
                pushListener
            )
            unregister(
                RobotCleaningModeChangeEvent::class.java,
                cleaningModeListener
            )
        }
    }

    override fun onResume() {
        // The push listener is added before super.onResume(), while the bus listeners are
        // registered after it.
        viewModel.addPushListener()
        super.onResume()
        BaseApplication.getInstance().busManager.apply {
            register(
                RobotBasicStateChangeEvent::class.java,
                pushListener
            )
            register(
                RobotCleaningModeChangeEvent::class.java,
                cleaningModeListener
            )
        }
    }

    fun onCleaningModeChanged() {
        viewModel.loadCleaningMode()
        checkPartCleanToast()
        isCleaning =
            viewModel.cleaningMode.mode == 3 && viewModel.basicState.isMainStateCleaning
        updateActionButton(isCleaning)
    }

    override fun startObserve() {
        super.startObserve()
        viewModel.cleanLogState.observe(viewLifecycleOwner) { integer: Int? ->
            onCleanLogStateChanged(
                this,
                integer
            )
        }
        viewModel.alarmMsgList.observe(viewLifecycleOwner) { pair ->
            onPlanPairChanged(
                this,
                pair
            )
        }
        viewModel.otherMsg.observe(viewLifecycleOwner) { robotPushMsgBean ->
            onAlarmListChanged(
                this,
                robotPushMsgBean
            )
        }
        viewModel.deviceMsg.observe(viewLifecycleOwner) { robotPushMsgBean: RobotPushMsgBean? ->
            onDeviceMsgChanged(
                this,
                robotPushMsgBean
            )
        }
        viewModel.faultMsg.observe(viewLifecycleOwner) { robotPushMsgBean: RobotPushMsgBean? ->
            onFaultMsgChanged(
                this,
                robotPushMsgBean
            )
        }
    }

    fun onBasicStateChanged(devId: String) {
        viewModel.loadBasicState(devId)
        // The toast check runs after the state is reloaded but before basicState is reassigned; it
        // reads the view model directly.
        checkPartCleanToast()
        basicState = viewModel.basicState
        // Resetting the flag lets the part-clean size toast appear again on the next clean.
        if (basicState.isCleanFinish) {
            showedPartTip = false
        }

        when {
            basicState.isMainStateAssignLocation && basicState.isSubStatePrepare ->
                showTimingLoading(ResourceIds.assign_location_loading, "robot_loading")

            basicState.isSubStateRelocate ->
                showTimingLoading(ResourceIds.relocate_loading, "robot_loading")

            // Sub-state 0 ends the loading dialog and its timeout job, so the timeout cannot fire
            // later.
            basicState.subState == 0 -> {
                loadingJob?.cancel()
                loadingJob = null
                dismissLoading("robot_loading")
            }
        }
        refreshPreviewState()
        if (!basicState.isSubStateAlready) {
            return
        }
        // A queued request runs only once the robot is standing by or charging. It is cleared
        // before invoke so that a re-entrant state change cannot run it twice.
        if (basicState.isMainStateStandBy || basicState.isMainStateCharging) {
            viewModel.pendingRequest?.let {
                viewModel.pendingRequest = null
                it.invoke()
            }
        }
    }

    fun setMapViewVisible(visible: Boolean) {
        tipView?.let {
            it.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    fun showNeedStopCleaning(message: Int, action: () -> Unit) {
        RobotDialogHelper.showNeedStopCleaningDialog(
            activity,
            childFragmentManager,
            message,
            ResourceIds.stop_clean_confirm,
            action
        )
    }

    fun showPushTip(pushMsgBean: RobotPushMsgBean, showInterrupt: Boolean) {
        // selectedIds holds the ids of tips currently on screen, so a repeated push with the same
        // msgID is ignored until the tip for it is confirmed.
        if (!selectedIds.contains(pushMsgBean.msgID)) {
            selectedIds.add(pushMsgBean.msgID)
            val dialog = TipsDialog.newInstance(
                pushMsgBean.msgTitle,
                pushMsgBean.msgContent,
                true,
                false
            ).apply {
                setTitleTextStyle(Typeface.DEFAULT)
                addButton(
                    2,
                    this@RobotMapControlFragment.getString(ResourceIds.push_tip_button)
                ).setOnClickListener { _, dialog ->
                    onPushTipConfirm(
                        pushMsgBean,
                        showInterrupt,
                        dialog
                    )
                }
            }
            dialog.show(childFragmentManager, this.TAG)
        }
    }

    private fun onPushTipConfirm(
        pushMsgBean: RobotPushMsgBean,
        showInterrupt: Boolean,
        dialog: TipsDialog
    ) {
        dialog.dismiss()
        // Removing the id lets a later push with the same msgID show a new tip.
        selectedIds.remove(pushMsgBean.msgID)
        // selectionCallback(false) is only sent when the tip was opened as an interrupt, pairing
        // with the selectionCallback(true) sent from shouldShowPush in mode 1.
        if (showInterrupt) {
            selectionCallback?.invoke(false)
        }
    }

    fun checkPartCleanToast() {
        val vm = viewModel
        // The toast is shown once per clean, and only while preparing in mode 3. It needs exactly
        // two sizes, for example [3, 4] fills the two format arguments.
        if (vm.basicState.isMainStateCleaning && vm.basicState.isSubStatePrepare && vm.cleaningMode.mode == 3 && !showedPartTip) {
            showedPartTip = true
            val sizes = vm.partCleanSizes
            if (sizes.size == 2) {
                showToast(
                    getString(
                        ResourceIds.part_clean_size_toast,
                        sizes[0], sizes[1]
                    )
                )
            }
        }
    }

    private var loadingTimestamp: Long = 0
    private var loadingJob: Job? = null

    fun showTimingLoading(messageRes: Int, tag: String) {
        val ts = System.currentTimeMillis()
        // Recorded before the old job is cancelled so that any job still finishing sees a
        // timestamp that no longer matches its own.
        loadingTimestamp = ts

        loadingJob?.cancel()

        showLoading(getString(messageRes), loadingJobName = tag)

        // 60 秒内没有新的加载请求时关闭加载框
        loadingJob = mainScope.launch {
            // The job is cancelled and replaced on every new call, and the timestamp check means
            // only the most recent request can close the dialog; an older job that was already
            // past its delay when a newer request came in leaves the newer dialog open.
            delay(60_000)
            // The timestamp is compared rather than relying only on cancel(), so a stale job never
            // dismisses a loading dialog shown by a later call.
            if (loadingTimestamp == ts) {
                dismissLoading()
            }
        }
    }
}
