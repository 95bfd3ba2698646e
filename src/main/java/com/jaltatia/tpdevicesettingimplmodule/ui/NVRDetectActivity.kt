/*
 * Runs a multi-item health check on an NVR and shows the outcome of each item on one scrolling
 * screen. The view model publishes LiveData for each item: a list of rows, a status and, for some
 * items, an optimize state. This activity observes them, keeps the lists in fields, and pushes
 * them into panels that each item view builds later through its ViewGroupCreatedListener. An
 * overall result LiveData switches the header between a detecting layout with a spinning divider
 * and a finished layout with result colors, text and finish time. Clicks and results from child
 * screens call back into the view model to optimize, retry or re-detect, and onDestroy unregisters
 * the detect callback and stops detection.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tpdatastatistics.DataRecordUtils
import com.jaltatia.tpdevicesettingimplmodule.bean.ItemOfChnNetwork
import com.jaltatia.tpdevicesettingimplmodule.bean.ItemWithBottomDesc
import com.jaltatia.tpdevicesettingimplmodule.bean.ItemWithDesc
import com.jaltatia.tpdevicesettingimplmodule.bean.ItemWithDescAndBtn
import com.jaltatia.tpdevicesettingimplmodule.bean.NVRDetectItem
import com.jaltatia.tpdevicesettingimplmodule.bean.NVRDetectResult
import com.jaltatia.tpdevicesettingimplmodule.bean.NVRDetectionStatus
import com.jaltatia.tpdevicesettingimplmodule.bean.OptimizeStatus
import com.jaltatia.tpdevicesettingimplmodule.bean.SetPwdType
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tplibcomm.bean.DepositDeviceBean
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils
import app.devicehelper.AppRecoveryUtils
import app.track2.TrackProxy
import ui.binding2.NvrDetectBinding
import devicesetting.adapter.BottomDescListHolder
import devicesetting.adapter.DescBtnListController
import devicesetting.adapter.DescListPanel
import devicesetting.adapter.DescTextHolder
import devicesetting.adapter.ListPanel
import devicesetting.adapter.NetworkQualityPanel
import devicesetting.DeviceSettingApi2 as DeviceSettingManager
import devicesetting.DeviceSettingManagerImpl
import settingmodule.R
import app.res.ServiceLocator
import tracelog.MethodTrace
import app.devicesetting.viewmodel.NVRDetectViewModel

/**
 * Implements OnGlobalLayoutListener so it can scroll the item under detection into view once
 * layout settles. Implements NVRDetectItemView.DetectingListener so each item view can arm that
 * listener. The generic arguments tie it to the NVRDetectViewModel from createViewModel and the
 * NvrDetectBinding from createBinding.
 */
class NVRDetectActivity : BaseVMActivity<NVRDetectViewModel, NvrDetectBinding>(false),
    ViewTreeObserver.OnGlobalLayoutListener, NVRDetectItemView.DetectingListener {
    companion object {
        @JvmStatic
        fun start(fragment: Fragment, deviceId: Long, listType: Int) {
            MethodTrace.trace(98397)
            val intent = Intent(fragment.context, NVRDetectActivity::class.java)
            intent.putExtra("device_id", deviceId)
            intent.putExtra("list_type", listType)
            fragment.startActivityForResult(intent, 2903)
            MethodTrace.traceEnd(98397)
        }
    }

    /**
     * Holds the result of AppRecoveryUtils.recoverAndFinish from onCreate. When it is true,
     * onCreate stops before super.onCreate, and onDestroy later hands the same value to
     * restoreActivity.
     */
    private var isRedirected = false
    /**
     * Used only for two jobs: unregistering the view model's detectCallback, before setup and on
     * destroy, and stopping detection for the device on destroy.
     */
    private var controller: DeviceSettingManager = DeviceSettingManagerImpl
    /**
     * Each xxxItems field holds the last list its LiveData delivered, and the matching panel field
     * stays null until the item view creates a ViewGroup. A list that arrives before the panel
     * exists is kept here and passed to the panel's constructor. Later lists are handed to the
     * existing panel through updateData, setListData or refreshData.
     */
    private var basicItems = arrayListOf<ItemWithDesc>()
    private var basicCallback: ListPanel? = null
    private var chnItems = arrayListOf<ItemWithDescAndBtn>()
    private var chnItemsCallback: DescBtnListController? = null
    /**
     * Each NormalView holder is built instead of a list panel when its item view creates its
     * ViewGroup with NORMAL status. It shows one fixed description string.
     */
    private var chnConnNormalView: DescTextHolder? = null
    private var networkItems = arrayListOf<ItemOfChnNetwork>()
    private var networkCallback: NetworkQualityPanel? = null
    private var networkNormalView: DescTextHolder? = null
    private var ipConflictItems = arrayListOf<ItemWithBottomDesc>()
    private var ipConflictCallback: BottomDescListHolder? = null
    private var ipConflictNormalView: DescTextHolder? = null
    private var hardDiskItems = arrayListOf<ItemWithDesc>()
    private var hardDiskCallback: ListPanel? = null
    private var hardDiskNormalView: DescTextHolder? = null
    private var disconnectItems = arrayListOf<ItemWithDesc>()
    private var disconnectCallback: ListPanel? = null
    private var unformatItems = arrayListOf<ItemWithDesc>()
    private var unformatCallback: ListPanel? = null
    private var recordItems = arrayListOf<ItemWithDesc>()
    private var recordCallback: DescListPanel? = null
    private var recordNormalView: DescTextHolder? = null
    private var chnCodecItems = arrayListOf<ItemWithDesc>()
    private var chnCodecCallback: DescListPanel? = null
    private var chnCodecNormalView: DescTextHolder? = null
    private var osdItems = arrayListOf<ItemWithDescAndBtn>()
    private var osdCallback: DescBtnListController? = null
    private var osdNormalView: DescTextHolder? = null
    private var securityItems = arrayListOf<ItemWithDescAndBtn>()
    private var securityCallback: DescBtnListController? = null
    private var securityNormalView: DescTextHolder? = null
    private var firmwareItems = arrayListOf<ItemWithDesc>()
    private var firmwareCallback: ListPanel? = null
    private var firmwareNormalView: DescTextHolder? = null
    /**
     * Starts true and is set true again on every DETECTING result. It is cleared after the first
     * non-DETECTING result has stamped the finish time and scrolled to the top, so repeats of a
     * final result change neither of those.
     */
    private var needTimeUpdate = true
    /**
     * The header rotation animator. It is replaced on each DETECTING result, cancelled on any
     * other result, and null until the first DETECTING result.
     */
    private var loadingAnim: ObjectAnimator? = null
    /**
     * Filled in initData. onGlobalLayout uses the same index for this list and for
     * viewModel.statusLiveList, so the order of the two lists has to line up.
     */
    private var itemViews = arrayListOf<NVRDetectItemView>()
    // One flag per detect item, indexed by NVRDetectItem ordinal
    private var itemDone: MutableList<Boolean> = ArrayList<Boolean>(12).apply {
        (0 until 12).forEach {
            // The loop adds twelve false values, which gives the list length 12; the capacity
            // argument alone would leave it empty. Any ordinal from 0 to 11 is then a valid index,
            // and all flags start as not done.
            add(false)
        }
    }

    /**
     * Inflates the view binding with the activity's own layout inflater. Every binding.xxx
     * reference in this class reads its view from the object returned here.
     */
    override fun createBinding(): NvrDetectBinding {
        MethodTrace.trace(98422)
        val binding = NvrDetectBinding.inflate(layoutInflater)
        MethodTrace.traceEnd(98422)
        return binding
    }

    /**
     * A ViewModelProvider scoped to this activity hands back the same NVRDetectViewModel instance
     * across configuration changes, so detection state survives rotation.
     */
    override fun createViewModel(): NVRDetectViewModel {
        MethodTrace.trace(98423)
        val model = ViewModelProvider(this).get(NVRDetectViewModel::class.java)
        MethodTrace.traceEnd(98423)
        return model
    }

    /**
     * When recoverAndFinish returns true, the method returns without calling super.onCreate. The
     * base class onCreate is then never reached for this instance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.trace(98503)
        isRedirected = AppRecoveryUtils.recoverAndFinish(this)
        if (isRedirected) {
            MethodTrace.traceEnd(98503)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.traceEnd(98503)
    }

    override fun onBeforeSetup() {
        MethodTrace.trace(98424)
        // Removes any earlier registration of the view model's detectCallback from the controller
        // before the base setup runs.
        controller.unregisterNvrCallback(viewModel.detectCallback)
        super.onBeforeSetup()
        MethodTrace.traceEnd(98424)
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.trace(98425)
        // The list order, not the view names, decides which view onGlobalLayout scrolls to for
        // each entry of viewModel.statusLiveList. If an item is added or moved, this list and that
        // list must change together.
        itemViews = arrayListOf(
            binding.itemTwelfth,
            binding.itemSecond,
            binding.itemThird,
            binding.itemSixth,
            binding.itemFifth,
            binding.itemEleventh,
            binding.itemTenth,
            binding.itemEighth,
            binding.itemFirst,
            binding.itemFourth,
            binding.itemNinth,
            binding.itemSeventh
        )
        // A missing extra leaves deviceId and streamId at -1. With -1, every streamId == 0 check
        // below is false and every streamId != 1 check is true.
        viewModel.deviceId = intent.getLongExtra("device_id", -1L)
        viewModel.streamId = intent.getIntExtra("list_type", -1)
        // deviceForSetting is read only after deviceId has been stored on the line above.
        viewModel.nvrName = viewModel.deviceForSetting.alias
        // If the pending flag is already set, detection is reset and started at once. Otherwise
        // only the detect state is reset and the flag is set to true, so the next run of this
        // method, while the flag is still true, takes the first branch.
        if (SettingManagerContext.isDeviceRebootPending()) {
            viewModel.resetAndStartDetect()
        } else {
            viewModel.resetDetectState()
            SettingManagerContext.setDeviceRebootPending(true)
        }
        MethodTrace.traceEnd(98425)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.trace(98426)
        // Reads viewModel.streamId, so initData must have run before this. setupIpConflictView
        // below depends on the same order.
        updateDepositVisibility()
        // Makes the status bar transparent, marks setting_layout_title_bar as the title bar and
        // selects light status bar icons. init applies the whole chain at once, and the safe calls
        // skip it if any step returns null.
        getImmersionBar().transparentStatusBar()?.titleBar(R.id.setting_layout_title_bar)?.statusBarDarkFont(false)?.apply {
            init()
        }
        // Each setup call only sets button text and listeners on one item view. The panels and
        // normal-text holders are built later, when that view reports its ViewGroup and status.
        setupNetworkView()
        setupChnConnView()
        setupChnNetworkView()
        setupIpConflictView()
        setupHardDiskView()
        setupDisconnectView()
        setupUnformatView()
        setupChnRecordView()
        setupChnCodecView()
        setupChnOsdView()
        setupChnSecurityView()
        setupFirmwareView()
        binding.scrollView.setScrollViewListener(object : NVRDetectScrollView.ScrollViewListener {
            override fun onScrolled(scrollView: NVRDetectScrollView, x: Int, y: Int, oldX: Int, oldY: Int) {
                MethodTrace.trace(98416)
                // After 44 dp of scrolling, converted to pixels, the compact title textSeventh is
                // shown; above that it is hidden. Each branch checks the current visibility first,
                // so it never sets a value that is already in place. For example, if 44 dp is 132
                // px, y = 140 shows the title and y = 100 hides it.
                if (y >= TPScreenUtils.dp2px(44f, this@NVRDetectActivity) && binding.textSeventh.visibility == View.GONE) {
                    binding.textSeventh.visibility = View.VISIBLE
                } else if (y < TPScreenUtils.dp2px(44f, this@NVRDetectActivity) && binding.textSeventh.visibility == View.VISIBLE) {
                    binding.textSeventh.visibility = View.GONE
                }
                MethodTrace.traceEnd(98416)
            }
        })
        // Sends clicks from the back icon, nine help buttons and two bottom buttons to onClick.
        // buttonSecond is wired separately below. Help buttons not listed here reach no click
        // handler in this class.
        TPViewUtils.setOnClickListenerTo(
            this, binding.imageIcon, binding.itemTwelfth.expandableLayoutHelpBtn, binding.itemThird.expandableLayoutHelpBtn,
            binding.itemSixth.expandableLayoutHelpBtn, binding.itemEleventh.expandableLayoutHelpBtn, binding.itemTenth.expandableLayoutHelpBtn, binding.itemEighth.expandableLayoutHelpBtn,
            binding.itemFirst.expandableLayoutHelpBtn, binding.itemNinth.expandableLayoutHelpBtn, binding.itemSeventh.expandableLayoutHelpBtn, binding.buttonThird, binding.buttonFirst
        )
        // buttonSecond restarts detection through TPViewUtils' only-click listener rather than
        // through onClick.
        TPViewUtils.setOnOnlyClickListenerTo(object : TPViewUtils.AbstractOnOnlyClickListener() {
            override fun onOnlyClick(v: View?) {
                MethodTrace.trace(98417)
                viewModel.restartDetect()
                MethodTrace.traceEnd(98417)
            }
        }, binding.buttonSecond)
        MethodTrace.traceEnd(98426)
    }

    override fun observeViewModel() {
        MethodTrace.trace(98440)
        super.observeViewModel()
        // The start event is tracked on every true value when streamId is 0, with an empty
        // parameter map.
        viewModel.getDetectingLive().observe(this, Observer<Boolean> {
            MethodTrace.trace(98463)
            if (it && viewModel.streamId == 0) {
                DataRecordUtils.trackEventOnActivity(getString(R.string.operands_nvr_diagnosis_start), this, HashMap<String, String>())
            }
            MethodTrace.traceEnd(98463)
        })
        viewModel.getDetectDoneLive().observe(this, Observer<Boolean> {
            MethodTrace.trace(98464)
            if (it && viewModel.streamId == 0) {
                // The elapsed seconds treat the session id as a start time in milliseconds. For a
                // start of 1,000,000,000 and a current time of 1,000,090,500, the integer division
                // gives 90 and drops the 500 ms. The session id is then cleared to -1 right after
                // it is used.
                val timeUsed = ((TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis - SettingManagerContext.getSessionId()) / 1000).apply {
                    SettingManagerContext.setSessionId(-1L)
                }
                val params = HashMap<String, String>()
                // If no result has been posted, an empty result string is sent.
                params.put("result", viewModel.detectResult.value?.text ?: "")
                params.put("duration", timeUsed.toString())
                DataRecordUtils.trackEventOnActivity(getString(R.string.operands_nvr_diagnosis_finish), this, params)
            }
            MethodTrace.traceEnd(98464)
        })
        viewModel.progressData.observe(this, Observer<Int> {
            MethodTrace.trace(98465)
            // Progress text is written only while the overall result is DETECTING. A value that
            // arrives after the run has ended leaves the finished texts alone.
            if (viewModel.detectResult.value == NVRDetectResult.DETECTING) {
                binding.textSecond.text = getString(R.string.nvr_detect_detecting_progress, it)
                binding.textSeventh.text = getString(R.string.nvr_detect_title_progress, it)
            }
            MethodTrace.traceEnd(98465)
        })
        viewModel.detectResult.observe(this, Observer<NVRDetectResult> {
            MethodTrace.trace(98466)
            // applyResultColors runs before needTimeUpdate is cleared below. That order is what
            // lets the first final result of a run still stamp the finish time.
            applyResultColors(it)
            if (it == NVRDetectResult.DETECTING) {
                // A fresh animator is built on every DETECTING result. It spins forever, with
                // a repeat count of -1, at one turn per 2000 ms.
                loadingAnim?.cancel()
                // Cancelling the previous animator first keeps two animators from turning
                // dividerFirst at once when DETECTING arrives more than once.
                loadingAnim = ObjectAnimator.ofFloat(binding.dividerFirst, "rotation", 0f, 360f).apply {
                    duration = 2000
                    interpolator = LinearInterpolator()
                    repeatCount = -1
                    start()
                }
                // The middle layout holds the detecting header. The top layout takes its place
                // once the run ends.
                TPViewUtils.setVisibility(View.VISIBLE, binding.layoutMiddle)
                TPViewUtils.setVisibility(View.GONE, binding.layoutTop)
                // Sets up the scroll to the top and the finish-time stamp again for the end of
                // this run. It also clears every done flag, so each item view gets false with its
                // first final status of the new run.
                needTimeUpdate = true
                itemDone.forEachIndexed { index, b ->
                    itemDone[index] = false
                }
            } else {
                // For INTERRUPT and every final result, the spinner stops and the two header
                // layouts swap back.
                loadingAnim?.cancel()
                TPViewUtils.setVisibility(View.GONE, binding.layoutMiddle)
                TPViewUtils.setVisibility(View.VISIBLE, binding.layoutTop)
            }
            // While the result is DETECTING, each result scrolls to the top and the flag stays
            // set. The first other result scrolls up once more and clears the flag, so later
            // results leave the scroll position alone.
            if (needTimeUpdate) {
                binding.scrollView.fullScroll(View.FOCUS_UP)
                if (it != NVRDetectResult.DETECTING) {
                    needTimeUpdate = false
                }
            }
            MethodTrace.traceEnd(98466)
        })
        // Each observeXxx call pairs an item list LiveData with a status LiveData. Some also
        // observe an optimize-state LiveData that drives the help button.
        observeBasic()
        observeChnItems()
        observeNetwork()
        observeIpConflict()
        observeHardDisk()
        observeDisconnect()
        observeUnformat()
        observeChnRecord()
        observeChnCodec()
        observeChnOsd()
        observeChnSecurity()
        observeFirmware()
        MethodTrace.traceEnd(98440)
    }

    /**
     * Sets up itemTwelfth, the item driven by networkStatus. Unlike most items, its ViewGroup
     * always gets a ListPanel whatever the status, so there is no normal-text view for it.
     * Registering the activity as DetectingListener lets this item call onDetectingStarted, and
     * every other setup method below does the same.
     */
    fun setupNetworkView() {
        MethodTrace.trace(98428)
        binding.itemTwelfth.apply {
            expandableLayoutHelpBtn.text = getString(R.string.nvr_detect_btn_view_help)
            viewGroupCreatedListener = object : NVRDetectItemView.ViewGroupCreatedListener {
                override fun onViewGroupCreated(viewGroup: ViewGroup, status: Int) {
                    MethodTrace.trace(98415)
                    basicCallback = ListPanel(viewGroup, basicItems)
                    MethodTrace.traceEnd(98415)
                }
            }
            onDetectingListener = this@NVRDetectActivity
        }
        MethodTrace.traceEnd(98428)
    }

    /**
     * Keeps basicItems current and drives itemTwelfth from networkStatus. The list and the status
     * can arrive in any order, because the panel reads the field when it is created.
     */
    fun observeBasic() {
        MethodTrace.trace(98441)
        viewModel.networkItems.observe(this, Observer<ArrayList<ItemWithDesc>> {
            MethodTrace.trace(98467)
            // The new list replaces the field, so a panel created later starts with it. A panel
            // that already exists receives it through updateData.
            basicItems = it
            basicCallback?.updateData(basicItems)
            MethodTrace.traceEnd(98467)
        })
        viewModel.networkStatus.observe(this, Observer<NVRDetectionStatus> {
            MethodTrace.trace(98468)
            binding.itemTwelfth.apply {
                // The done flag is read before updateItemStatus sets it. So the view gets false
                // with the first final status of a run and true with any later one: NORMAL
                // followed by another NORMAL passes false, then true. Every status observer below
                // keeps this same order.
                applyStatus(it.value, itemDone[NVRDetectItem.NETWORK.ordinal])
                updateItemStatus(it, NVRDetectItem.NETWORK.ordinal)
                // Only NORMAL hides the help button. Every other status, DETECTING included, shows
                // it, and its click opens the help screen with page 1.
                if (it == NVRDetectionStatus.NORMAL) {
                    setHelpBtnVisible(false)
                } else {
                    setHelpBtnVisible(true)
                }
            }
            MethodTrace.traceEnd(98468)
        })
        MethodTrace.traceEnd(98441)
    }

    /**
     * Sets up itemSecond, the channel connection item. For any status other than NORMAL, the
     * channel list gets three handlers. A channel click passes the id to reAddIpc. A name click
     * opens password validation for that channel. A general click opens the help screen with page
     * 2.
     */
    fun setupChnConnView() {
        MethodTrace.trace(98429)
        binding.itemSecond.viewGroupCreatedListener = object : NVRDetectItemView.ViewGroupCreatedListener {
            override fun onViewGroupCreated(viewGroup: ViewGroup, status: Int) {
                MethodTrace.trace(98403)
                // The status arrives as the enum's Int value, so it is compared with NORMAL.value
                // rather than with the enum.
                if (status == NVRDetectionStatus.NORMAL.value) {
                    chnConnNormalView = DescTextHolder(viewGroup, getString(R.string.nvr_detect_chn_conn_normal_text))
                } else {
                    chnItemsCallback = DescBtnListController(viewGroup, chnItems)
                    chnItemsCallback?.getListAdapter()?.setChannelClickListener {
                        MethodTrace.trace(98400)
                        viewModel.reAddIpc(it)
                        MethodTrace.traceEnd(98400)
                    }
                    chnItemsCallback?.getListAdapter()?.setChannelNameClickListener { id, name ->
                        MethodTrace.trace(98401)
                        validateChannelPassword(id, name)
                        MethodTrace.traceEnd(98401)
                    }
                    chnItemsCallback?.getListAdapter()?.setGeneralClickListener {
                        MethodTrace.trace(98402)
                        NVRDetectHelpActivity.start(this@NVRDetectActivity, viewModel.deviceId, viewModel.streamId, 2)
                        MethodTrace.traceEnd(98402)
                    }
                }
                MethodTrace.traceEnd(98403)
            }
        }
        binding.itemSecond.onDetectingListener = this@NVRDetectActivity
        MethodTrace.traceEnd(98429)
    }

    /**
     * Same pairing of list and status as observeBasic. It has no help-button rule, so nothing here
     * shows or hides itemSecond's help button.
     */
    fun observeChnItems() {
        MethodTrace.trace(98442)
        viewModel.chnConnBtnItems.observe(this, Observer<ArrayList<ItemWithDescAndBtn>> {
            MethodTrace.trace(98469)
            chnItems = it
            // This list type goes to the controller through setListData rather than updateData.
            chnItemsCallback?.setListData(chnItems)
            MethodTrace.traceEnd(98469)
        })
        viewModel.chnConnStatus.observe(this, Observer<NVRDetectionStatus> {
            MethodTrace.trace(98470)
            binding.itemSecond.apply {
                applyStatus(it.value, itemDone[NVRDetectItem.CHN_CONN.ordinal])
                updateItemStatus(it, NVRDetectItem.CHN_CONN.ordinal)
            }
            MethodTrace.traceEnd(98470)
        })
        MethodTrace.traceEnd(98442)
    }

    /**
     * Drives itemThird from chnNetworkStatus. Its help button follows the same rule as the network
     * item: hidden only on NORMAL, and a click opens the help screen with page 3.
     */
    fun observeNetwork() {
        MethodTrace.trace(98443)
        viewModel.chnNetworkItems.observe(this, Observer<ArrayList<ItemOfChnNetwork>> {
            MethodTrace.trace(98471)
            networkItems = it
            networkCallback?.updateData(networkItems)
            MethodTrace.traceEnd(98471)
        })
        viewModel.chnNetworkStatus.observe(this, Observer<NVRDetectionStatus> {
            MethodTrace.trace(98472)
            binding.itemThird.apply {
                applyStatus(it.value, itemDone[NVRDetectItem.CHN_NETWORK.ordinal])
                updateItemStatus(it, NVRDetectItem.CHN_NETWORK.ordinal)
                if (it == NVRDetectionStatus.NORMAL) {
                    setHelpBtnVisible(false)
                } else {
                    setHelpBtnVisible(true)
                }
            }
            MethodTrace.traceEnd(98472)
        })
        MethodTrace.traceEnd(98443)
    }

    /**
     * A NORMAL status gets a fixed description. Any other status gets a NetworkQualityPanel built
     * from the networkItems held at that moment.
     */
    fun setupChnNetworkView() {
        MethodTrace.trace(98430)
        binding.itemThird.apply {
            expandableLayoutHelpBtn.text = getString(R.string.nvr_detect_btn_view_help)
            viewGroupCreatedListener = object : NVRDetectItemView.ViewGroupCreatedListener {
                override fun onViewGroupCreated(viewGroup: ViewGroup, status: Int) {
                    MethodTrace.trace(98404)
                    if (status == NVRDetectionStatus.NORMAL.value) {
                        networkNormalView = DescTextHolder(viewGroup, getString(R.string.nvr_detect_chn_network_normal_text))
                    } else {
                        networkCallback = NetworkQualityPanel(viewGroup, networkItems)
                    }
                    MethodTrace.traceEnd(98404)
                }
            }
            onDetectingListener = this@NVRDetectActivity
        }
        MethodTrace.traceEnd(98430)
    }

    /**
     * The IP conflict item is shown only when streamId is 0. Its observers still run for other
     * stream ids and update the hidden view.
     */
    fun setupIpConflictView() {
        MethodTrace.trace(98431)
        if (viewModel.streamId == 0) {
            binding.itemSixth.visibility = View.VISIBLE
        } else {
            binding.itemSixth.visibility = View.GONE
        }
        binding.itemSixth.apply {
            // On this item the help button is an action button. Its starting text set here is the
            // same label the ipConflictOptimize observer puts back after optimizing.
            expandableLayoutHelpBtn.text = getString(R.string.nvr_detect_btn_optimize_now)
            viewGroupCreatedListener = object : NVRDetectItemView.ViewGroupCreatedListener {
                override fun onViewGroupCreated(viewGroup: ViewGroup, status: Int) {
                    MethodTrace.trace(98414)
                    if (status == NVRDetectionStatus.NORMAL.value) {
                        ipConflictNormalView = DescTextHolder(viewGroup, getString(R.string.nvr_detect_ip_conflict_normal_text))
                    } else {
                        ipConflictCallback = BottomDescListHolder(viewGroup, ipConflictItems)
                    }
                    MethodTrace.traceEnd(98414)
                }
            }
            onDetectingListener = this@NVRDetectActivity
        }
        MethodTrace.traceEnd(98431)
    }

    fun observeIpConflict() {
        MethodTrace.trace(98444)
        viewModel.ipConflictItems.observe(this, Observer<ArrayList<ItemWithBottomDesc>> {
            MethodTrace.trace(98473)
            ipConflictItems = it
            // This holder takes new data through refreshData rather than updateData.
            ipConflictCallback?.refreshData(ipConflictItems)
            MethodTrace.traceEnd(98473)
        })
        viewModel.ipConflictStatus.observe(this, Observer<NVRDetectionStatus> {
            MethodTrace.trace(98474)
            binding.itemSixth.apply {
                applyStatus(it.value, itemDone[NVRDetectItem.IP_CONFLICT.ordinal])
                updateItemStatus(it, NVRDetectItem.IP_CONFLICT.ordinal)
                if (it == NVRDetectionStatus.NORMAL) {
                    setHelpBtnVisible(false)
                } else {
                    setHelpBtnVisible(true)
                }
            }
            MethodTrace.traceEnd(98474)
        })
        // OPTIMIZING disables the button and shows progress text. Any other optimize state enables
        // it again with the label "optimize now".
        viewModel.ipConflictOptimize.observe(this, Observer<OptimizeStatus> {
            MethodTrace.trace(98475)
            if (it == OptimizeStatus.OPTIMIZING) {
                setOptimizingButton(binding.itemSixth.expandableLayoutHelpBtn, getString(R.string.nvr_detect_btn_optimizing))
            } else {
                setOptimizeButton(binding.itemSixth.expandableLayoutHelpBtn, getString(R.string.nvr_detect_btn_optimize_now))
            }
            MethodTrace.traceEnd(98475)
        })
        MethodTrace.traceEnd(98444)
    }

    /**
     * Unlike the other items, this setup gives the help button no text, because the hard disk
     * observer never shows or hides that button.
     */
    fun setupHardDiskView() {
        MethodTrace.trace(98432)
        binding.itemFifth.apply {
            viewGroupCreatedListener = object : NVRDetectItemView.ViewGroupCreatedListener {
                override fun onViewGroupCreated(viewGroup: ViewGroup, status: Int) {
                    MethodTrace.trace(98412)
                    if (status == NVRDetectionStatus.NORMAL.value) {
                        hardDiskNormalView = DescTextHolder(viewGroup, getString(R.string.nvr_detect_hard_disk_normal_text))
                    } else {
                        hardDiskCallback = ListPanel(viewGroup, hardDiskItems)
                    }
                    MethodTrace.traceEnd(98412)
                }
            }
            onDetectingListener = this@NVRDetectActivity
        }
        MethodTrace.traceEnd(98432)
    }

    fun observeHardDisk() {
        MethodTrace.trace(98445)
        viewModel.hardDiskItems.observe(this, Observer<ArrayList<ItemWithDesc>> {
            MethodTrace.trace(98476)
            hardDiskItems = it
            hardDiskCallback?.updateData(hardDiskItems)
            MethodTrace.traceEnd(98476)
        })
        viewModel.hardDiskStatus.observe(this, Observer<NVRDetectionStatus> {
            MethodTrace.trace(98477)
            binding.itemFifth.apply {
                applyStatus(it.value, itemDone[NVRDetectItem.HARD_DISK.ordinal])
                updateItemStatus(it, NVRDetectItem.HARD_DISK.ordinal)
                // UNDETERMINED hides the whole hard disk item. Every other status, DETECTING
                // included, shows it.
                if (it == NVRDetectionStatus.UNDETERMINED) {
                    TPViewUtils.setVisibility(View.GONE, binding.itemFifth)
                } else {
                    TPViewUtils.setVisibility(View.VISIBLE, binding.itemFifth)
                }
            }
            MethodTrace.traceEnd(98477)
        })
        MethodTrace.traceEnd(98445)
    }

    fun observeDisconnect() {
        MethodTrace.trace(98446)
        viewModel.hardDiskDisconnectItems.observe(this, Observer<ArrayList<ItemWithDesc>> {
            MethodTrace.trace(98478)
            disconnectItems = it
            disconnectCallback?.updateData(disconnectItems)
            MethodTrace.traceEnd(98478)
        })
        viewModel.hardDiskDisconnectStatus.observe(this, Observer<NVRDetectionStatus> {
            MethodTrace.trace(98479)
            binding.itemEleventh.apply {
                applyStatus(it.value, itemDone[NVRDetectItem.HARD_DISK_DISCONNECT.ordinal])
                updateItemStatus(it, NVRDetectItem.HARD_DISK_DISCONNECT.ordinal)
                // Only ABNORMAL shows the disconnect item and its help button. Every other status,
                // DETECTING included, keeps the item hidden, so it appears only when a fault is
                // found.
                if (it == NVRDetectionStatus.ABNORMAL) {
                    setHelpBtnVisible(true)
                    TPViewUtils.setVisibility(View.VISIBLE, binding.itemEleventh)
                } else {
                    TPViewUtils.setVisibility(View.GONE, binding.itemEleventh)
                }
            }
            MethodTrace.traceEnd(98479)
        })
        MethodTrace.traceEnd(98446)
    }

    fun setupDisconnectView() {
        MethodTrace.trace(98433)
        binding.itemEleventh.apply {
            expandableLayoutHelpBtn.text = getString(R.string.nvr_detect_btn_view_help)
            viewGroupCreatedListener = object : NVRDetectItemView.ViewGroupCreatedListener {
                override fun onViewGroupCreated(viewGroup: ViewGroup, status: Int) {
                    MethodTrace.trace(98411)
                    // Only ABNORMAL builds the panel. Any other status adds no content to the
                    // ViewGroup and leaves disconnectCallback as it was.
                    if (status == NVRDetectionStatus.ABNORMAL.value) {
                        disconnectCallback = ListPanel(viewGroup, disconnectItems)
                    }
                    MethodTrace.traceEnd(98411)
                }
            }
            onDetectingListener = this@NVRDetectActivity
        }
        MethodTrace.traceEnd(98433)
    }

    /**
     * The help button here starts a format and is labelled for that. In onClick it opens a
     * confirmation dialog before the view model formats anything.
     */
    fun setupUnformatView() {
        MethodTrace.trace(98434)
        binding.itemTenth.apply {
            expandableLayoutHelpBtn.text = getString(R.string.nvr_detect_btn_format_now)
            viewGroupCreatedListener = object : NVRDetectItemView.ViewGroupCreatedListener {
                override fun onViewGroupCreated(viewGroup: ViewGroup, status: Int) {
                    MethodTrace.trace(98413)
                    if (status == NVRDetectionStatus.ABNORMAL.value) {
                        unformatCallback = ListPanel(viewGroup, unformatItems)
                    }
                    MethodTrace.traceEnd(98413)
                }
            }
            onDetectingListener = this@NVRDetectActivity
        }
        MethodTrace.traceEnd(98434)
    }

    fun observeUnformat() {
        MethodTrace.trace(98447)
        // This LiveData carries a nullable list. A null value is ignored, and the previous list
        // and panel contents stay as they were.
        viewModel.unformatItems.observe(this, Observer<ArrayList<ItemWithDesc>?> {
            MethodTrace.trace(98480)
            it?.let {
                unformatItems = it
                unformatCallback?.updateData(unformatItems)
            }
            MethodTrace.traceEnd(98480)
        })
        viewModel.unformatStatus.observe(this, Observer<NVRDetectionStatus> {
            MethodTrace.trace(98481)
            binding.itemTenth.apply {
                applyStatus(it.value, itemDone[NVRDetectItem.HARD_DISK_UNFORMAT.ordinal])
                updateItemStatus(it, NVRDetectItem.HARD_DISK_UNFORMAT.ordinal)
                if (it == NVRDetectionStatus.ABNORMAL) {
                    // Devices deposited from others hide the format button unless streamId is 1.
                    // With such a device, streamId 0 hides the button and 1 shows it. Devices not
                    // deposited from others always show it on ABNORMAL.
                    if (viewModel.deviceForSetting.isDepositFromOthers() && viewModel.streamId != 1) {
                        setHelpBtnVisible(false)
                    } else {
                        setHelpBtnVisible(true)
                    }
                    TPViewUtils.setVisibility(View.VISIBLE, binding.itemTenth)
                } else {
                    TPViewUtils.setVisibility(View.GONE, binding.itemTenth)
                }
            }
            MethodTrace.traceEnd(98481)
        })
        // Same enable and disable rule as the other optimize observers, with format labels instead
        // of optimize labels.
        viewModel.unformatOptimize.observe(this, Observer<OptimizeStatus> {
            MethodTrace.trace(98482)
            if (it == OptimizeStatus.OPTIMIZING) {
                setOptimizingButton(binding.itemTenth.expandableLayoutHelpBtn, getString(R.string.nvr_detect_btn_formating))
            } else {
                setOptimizeButton(binding.itemTenth.expandableLayoutHelpBtn, getString(R.string.nvr_detect_btn_format_now))
            }
            MethodTrace.traceEnd(98482)
        })
        MethodTrace.traceEnd(98447)
    }

    fun setupChnRecordView() {
        MethodTrace.trace(98435)
        binding.itemEighth.apply {
            expandableLayoutHelpBtn.text = getString(R.string.nvr_detect_btn_optimize_now)
            viewGroupCreatedListener = object : NVRDetectItemView.ViewGroupCreatedListener {
                override fun onViewGroupCreated(viewGroup: ViewGroup, status: Int) {
                    MethodTrace.trace(98407)
                    if (status == NVRDetectionStatus.NORMAL.value) {
                        recordNormalView = DescTextHolder(viewGroup, getString(R.string.nvr_detect_chn_record_normal_text))
                    } else {
                        recordCallback = DescListPanel(viewGroup, recordItems)
                    }
                    MethodTrace.traceEnd(98407)
                }
            }
            onDetectingListener = this@NVRDetectActivity
        }
        MethodTrace.traceEnd(98435)
    }

    /**
     * Drives itemEighth. Its help button, shown for any status except NORMAL, calls
     * optimizeChnRecord, and chnRecordOptimize swaps the button between "optimizing" and "optimize
     * now".
     */
    fun observeChnRecord() {
        MethodTrace.trace(98448)
        viewModel.chnRecordItems.observe(this, Observer<ArrayList<ItemWithDesc>> {
            MethodTrace.trace(98483)
            recordItems = it
            recordCallback?.updateData(recordItems)
            MethodTrace.traceEnd(98483)
        })
        viewModel.chnRecordStatus.observe(this, Observer<NVRDetectionStatus> {
            MethodTrace.trace(98484)
            binding.itemEighth.apply {
                applyStatus(it.value, itemDone[NVRDetectItem.CHN_RECORD.ordinal])
                updateItemStatus(it, NVRDetectItem.CHN_RECORD.ordinal)
                if (it == NVRDetectionStatus.NORMAL) {
                    setHelpBtnVisible(false)
                } else {
                    setHelpBtnVisible(true)
                }
            }
            MethodTrace.traceEnd(98484)
        })
        viewModel.chnRecordOptimize.observe(this, Observer<OptimizeStatus> {
            MethodTrace.trace(98485)
            if (it == OptimizeStatus.OPTIMIZING) {
                setOptimizingButton(binding.itemEighth.expandableLayoutHelpBtn, getString(R.string.nvr_detect_btn_optimizing))
            } else {
                setOptimizeButton(binding.itemEighth.expandableLayoutHelpBtn, getString(R.string.nvr_detect_btn_optimize_now))
            }
            MethodTrace.traceEnd(98485)
        })
        MethodTrace.traceEnd(98448)
    }

    fun setupChnCodecView() {
        MethodTrace.trace(98436)
        binding.itemFirst.apply {
            expandableLayoutHelpBtn.text = getString(R.string.nvr_detect_btn_optimize_now)
            viewGroupCreatedListener = object : NVRDetectItemView.ViewGroupCreatedListener {
                override fun onViewGroupCreated(viewGroup: ViewGroup, status: Int) {
                    MethodTrace.trace(98399)
                    if (status == NVRDetectionStatus.NORMAL.value) {
                        chnCodecNormalView = DescTextHolder(viewGroup, getString(R.string.nvr_detect_chn_codec_normal_text))
                    } else {
                        chnCodecCallback = DescListPanel(viewGroup, chnCodecItems)
                    }
                    MethodTrace.traceEnd(98399)
                }
            }
            onDetectingListener = this@NVRDetectActivity
        }
        MethodTrace.traceEnd(98436)
    }

    /**
     * Drives itemFirst the same way as the record item. Its button calls optimizeChnCodec, and
     * chnCodecOptimize controls whether the button is enabled.
     */
    fun observeChnCodec() {
        MethodTrace.trace(98449)
        viewModel.chnCodecItems.observe(this, Observer<ArrayList<ItemWithDesc>> {
            MethodTrace.trace(98486)
            chnCodecItems = it
            chnCodecCallback?.updateData(chnCodecItems)
            MethodTrace.traceEnd(98486)
        })
        viewModel.chnCodecStatus.observe(this, Observer<NVRDetectionStatus> {
            MethodTrace.trace(98487)
            binding.itemFirst.apply {
                applyStatus(it.value, itemDone[NVRDetectItem.CHN_CODEC.ordinal])
                updateItemStatus(it, NVRDetectItem.CHN_CODEC.ordinal)
                if (it == NVRDetectionStatus.NORMAL) {
                    setHelpBtnVisible(false)
                } else {
                    setHelpBtnVisible(true)
                }
            }
            MethodTrace.traceEnd(98487)
        })
        viewModel.chnCodecOptimize.observe(this, Observer<OptimizeStatus> {
            MethodTrace.trace(98488)
            if (it == OptimizeStatus.OPTIMIZING) {
                setOptimizingButton(binding.itemFirst.expandableLayoutHelpBtn, getString(R.string.nvr_detect_btn_optimizing))
            } else {
                setOptimizeButton(binding.itemFirst.expandableLayoutHelpBtn, getString(R.string.nvr_detect_btn_optimize_now))
            }
            MethodTrace.traceEnd(98488)
        })
        MethodTrace.traceEnd(98449)
    }

    /**
     * For any status other than NORMAL, a secondary click on a channel row opens the OSD info
     * screen for that channel id through openOsdInfo.
     */
    fun setupChnOsdView() {
        MethodTrace.trace(98437)
        binding.itemFourth.apply {
            viewGroupCreatedListener = object : NVRDetectItemView.ViewGroupCreatedListener {
                override fun onViewGroupCreated(viewGroup: ViewGroup, status: Int) {
                    MethodTrace.trace(98406)
                    if (status == NVRDetectionStatus.NORMAL.value) {
                        osdNormalView = DescTextHolder(viewGroup, getString(R.string.nvr_detect_chn_osd_normal_text))
                    } else {
                        osdCallback = DescBtnListController(viewGroup, osdItems)
                        osdCallback?.getListAdapter()?.setChannelSecondaryClickListener {
                            MethodTrace.trace(98405)
                            openOsdInfo(it)
                            MethodTrace.traceEnd(98405)
                        }
                    }
                    MethodTrace.traceEnd(98406)
                }
            }
            onDetectingListener = this@NVRDetectActivity
        }
        MethodTrace.traceEnd(98437)
    }

    /**
     * The OSD item has no help-button rule. When the user returns from the screen opened with
     * request code 2902, onActivityResult checks the OSD again.
     */
    fun observeChnOsd() {
        MethodTrace.trace(98450)
        viewModel.chnOsdItems.observe(this, Observer<ArrayList<ItemWithDescAndBtn>> {
            MethodTrace.trace(98489)
            osdItems = it
            osdCallback?.setListData(osdItems)
            MethodTrace.traceEnd(98489)
        })
        viewModel.chnOsdStatus.observe(this, Observer<NVRDetectionStatus> {
            MethodTrace.trace(98490)
            binding.itemFourth.apply {
                applyStatus(it.value, itemDone[NVRDetectItem.CHN_OSD.ordinal])
                updateItemStatus(it, NVRDetectItem.CHN_OSD.ordinal)
            }
            MethodTrace.traceEnd(98490)
        })
        MethodTrace.traceEnd(98450)
    }

    fun setupChnSecurityView() {
        MethodTrace.trace(98438)
        binding.itemNinth.apply {
            expandableLayoutHelpBtn.text = getString(R.string.nvr_detect_btn_set_pwd)
            viewGroupCreatedListener = object : NVRDetectItemView.ViewGroupCreatedListener {
                override fun onViewGroupCreated(viewGroup: ViewGroup, status: Int) {
                    MethodTrace.trace(98409)
                    if (status == NVRDetectionStatus.NORMAL.value) {
                        securityNormalView = DescTextHolder(viewGroup, getString(R.string.nvr_detect_chn_security_normal_text))
                    } else {
                        securityCallback = DescBtnListController(viewGroup, securityItems)
                        // A secondary click on a row sets the password for that single channel.
                        // The non-empty name makes launchSetPassword pick SET_ONE.
                        securityCallback?.getListAdapter()?.setChannelNameSecondaryClickListener { id, name ->
                            MethodTrace.trace(98408)
                            launchSetPassword(ArrayList<Int>(listOf(id)), name)
                            MethodTrace.traceEnd(98408)
                        }
                    }
                    MethodTrace.traceEnd(98409)
                }
            }
            onDetectingListener = this@NVRDetectActivity
        }
        MethodTrace.traceEnd(98438)
    }

    fun observeChnSecurity() {
        MethodTrace.trace(98451)
        viewModel.chnSecurityItems.observe(this, Observer<ArrayList<ItemWithDescAndBtn>> {
            MethodTrace.trace(98491)
            securityItems = it
            securityCallback?.setListData(securityItems)
            MethodTrace.traceEnd(98491)
        })
        viewModel.chnSecurityStatus.observe(this, Observer<NVRDetectionStatus> {
            MethodTrace.trace(98492)
            binding.itemNinth.apply {
                applyStatus(it.value, itemDone[NVRDetectItem.CHN_SECURITY.ordinal])
                updateItemStatus(it, NVRDetectItem.CHN_SECURITY.ordinal)
                // The button is considered only for OPTIMIZABLE or DETECTING; any other status
                // hides it.
                if (it != NVRDetectionStatus.OPTIMIZABLE && it != NVRDetectionStatus.DETECTING) {
                    setHelpBtnVisible(false)
                } else {
                    var needShowButton = true
                    // Within those two statuses, the button is hidden for devices deposited from
                    // others unless streamId is 1.
                    if (viewModel.deviceForSetting.isDepositFromOthers() && viewModel.streamId != 1) {
                        needShowButton = false
                    } else if (securityItems.size <= 1) {
                        needShowButton = false
                    }
                    if (needShowButton) {
                        setHelpBtnVisible(true)
                    } else {
                        setHelpBtnVisible(false)
                    }
                }
            }
            MethodTrace.traceEnd(98492)
        })
        MethodTrace.traceEnd(98451)
    }

    /**
     * Sets up itemSeventh, whose button upgrades everything. A NORMAL status shows a fixed
     * description, and any other status gets a ListPanel of firmwareItems.
     */
    fun setupFirmwareView() {
        MethodTrace.trace(98439)
        binding.itemSeventh.apply {
            expandableLayoutHelpBtn.text = getString(R.string.nvr_detect_btn_upgrade_all)
            viewGroupCreatedListener = object : NVRDetectItemView.ViewGroupCreatedListener {
                override fun onViewGroupCreated(viewGroup: ViewGroup, status: Int) {
                    MethodTrace.trace(98410)
                    if (status == NVRDetectionStatus.NORMAL.value) {
                        firmwareNormalView = DescTextHolder(viewGroup, getString(R.string.nvr_detect_firmware_normal_text))
                    } else {
                        firmwareCallback = ListPanel(viewGroup, firmwareItems)
                    }
                    MethodTrace.traceEnd(98410)
                }
            }
            onDetectingListener = this@NVRDetectActivity
        }
        MethodTrace.traceEnd(98439)
    }

    fun observeFirmware() {
        MethodTrace.trace(98452)
        viewModel.firmwareItems.observe(this, Observer<ArrayList<ItemWithDesc>> {
            MethodTrace.trace(98493)
            firmwareItems = it
            firmwareCallback?.updateData(firmwareItems)
            MethodTrace.traceEnd(98493)
        })
        viewModel.firmwareStatus.observe(this, Observer<NVRDetectionStatus> {
            MethodTrace.trace(98494)
            binding.itemSeventh.apply {
                applyStatus(it.value, itemDone[NVRDetectItem.FIRMWARE.ordinal])
                updateItemStatus(it, NVRDetectItem.FIRMWARE.ordinal)
                if (it == NVRDetectionStatus.NORMAL) {
                    setHelpBtnVisible(false)
                } else {
                    setHelpBtnVisible(true)
                }
            }
            MethodTrace.traceEnd(98494)
        })
        // OPTIMIZING shows the upgrading label and disables the button. Any other state enables it
        // again with "upgrade all".
        viewModel.firmwareOptimize.observe(this, Observer<OptimizeStatus> {
            MethodTrace.trace(98495)
            if (it == OptimizeStatus.OPTIMIZING) {
                setOptimizingButton(binding.itemSeventh.expandableLayoutHelpBtn, getString(R.string.nvr_detect_btn_upgrading))
            } else {
                setOptimizeButton(binding.itemSeventh.expandableLayoutHelpBtn, getString(R.string.nvr_detect_btn_upgrade_all))
            }
            MethodTrace.traceEnd(98495)
        })
        MethodTrace.traceEnd(98452)
    }

    /**
     * Adds a one-shot global layout listener, so the scroll in onGlobalLayout uses item bounds
     * from the layout pass after the change rather than bounds from before it.
     */
    override fun onDetectingStarted() {
        MethodTrace.trace(98420)
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener(this)
        MethodTrace.traceEnd(98420)
    }

    override fun onGlobalLayout() {
        MethodTrace.trace(98419)
        // The listener is removed first, so the scroll runs once for each onDetectingStarted and
        // not on every later layout.
        window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        // Item bottoms are measured relative to the top of layoutMiddle, which brings them into
        // the scroll view's coordinates.
        val topY = binding.layoutMiddle.top
        // Scroll so that the item currently being detected comes into view
        viewModel.statusLiveList.forEachIndexed { index, item ->
            if ((item.value == NVRDetectionStatus.DETECTING)
                && (itemViews[index].bottom - topY > binding.scrollView.scrollY)
            ) {
                // Scrolls down only when the detecting item's bottom sits below the current scroll
                // offset. For example, a bottom of 1500, a topY of 400 and a scrollY of 800 give
                // 300, so the view scrolls by 300. A value of 700 or less means no scroll. If
                // several items are DETECTING, each one queues its own smooth scroll.
                binding.scrollView.smoothScrollBy(0, itemViews[index].bottom - topY - binding.scrollView.scrollY)
            }
        }
        MethodTrace.traceEnd(98419)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.trace(98460)
        super.onActivityResult(requestCode, resultCode, data)
        // Request codes 411 and 2902 re-run the security and OSD checks whatever the result code
        // is.
        when (requestCode) {
            411 -> {
                viewModel.detectChnSecurity()
            }
            2902 -> {
                viewModel.detectChnOsd()
            }
        }
        // The request codes in this block act only when the child screen returned result code 1.
        if (resultCode == 1) {
            when (requestCode) {
                2901 -> {
                    viewModel.retryChnConn()
                }
                2904 -> {
                    // If the intent or its extra is missing, a DepositDeviceBean built from an
                    // empty string is passed instead.
                    ServiceLocator.startDepositActivity
                        .startDepositDevice(this, data?.getParcelableExtra<DepositDeviceBean>("deposit_device_bean") ?: DepositDeviceBean(""))
                }
                2905 -> {
                    // Refreshes the deposit button after the child screen returns, since the
                    // device's deposit state may have changed there.
                    updateDepositVisibility()
                }
            }
        }
        MethodTrace.traceEnd(98460)
    }

    /**
     * Opens the OSD info screen for one channel, passing the device and stream id along with it.
     */
    fun openOsdInfo(channelId: Int) {
        MethodTrace.trace(98459)
        SettingOsdInfoActivity.startActivity(this, viewModel.deviceId, viewModel.streamId, channelId)
        MethodTrace.traceEnd(98459)
    }

    /**
     * Compares v with each wired view in turn. Help buttons either open the help screen with a
     * page number (1, 3 or 4) or start an action in the view model.
     */
    override fun onClick(v: View) {
        MethodTrace.trace(98453)
        TrackProxy.onViewClicked(v)
        if (v == binding.imageIcon) {
            onBackPressed()
        } else if (v == binding.itemTwelfth.expandableLayoutHelpBtn) {
            NVRDetectHelpActivity.start(this, viewModel.deviceId, viewModel.streamId, 1)
        } else if (v == binding.itemThird.expandableLayoutHelpBtn) {
            NVRDetectHelpActivity.start(this, viewModel.deviceId, viewModel.streamId, 3)
        } else if (v == binding.itemSixth.expandableLayoutHelpBtn) {
            viewModel.optimizeIpConflict()
        } else if (v == binding.itemEleventh.expandableLayoutHelpBtn) {
            NVRDetectHelpActivity.start(this, viewModel.deviceId, viewModel.streamId, 4)
        } else if (v == binding.itemTenth.expandableLayoutHelpBtn) {
            // Formatting needs confirmation. The dialog has a format button with id 2 and a cancel
            // button with id 1, and only id 2 calls optimizeUnformatDisks. Both buttons dismiss
            // the dialog first.
            TipsDialog.newInstance(getString(R.string.nvr_detect_hard_disk_unformat_dialog_tips), null, false, false)
                .addButton(2, getString(R.string.nvr_detect_btn_format), R.color.gyrstatePrimaryNormal)
                .addButton(1, getString(R.string.common_cancel))
                .setOnClickListener { which, dialog ->
                    MethodTrace.trace(98496)
                    dialog.dismiss()
                    if (which == 2) {
                        viewModel.optimizeUnformatDisks()
                    }
                    MethodTrace.traceEnd(98496)
                }.show(supportFragmentManager, getClassName())
        } else if (v == binding.itemEighth.expandableLayoutHelpBtn) {
            viewModel.optimizeChnRecord()
        } else if (v == binding.itemFirst.expandableLayoutHelpBtn) {
            viewModel.optimizeChnCodec()
        } else if (v == binding.itemNinth.expandableLayoutHelpBtn) {
            // An empty channel name makes launchSetPassword choose SET_ALL for every id in
            // securityChnIds.
            launchSetPassword(viewModel.securityChnIds, "")
        } else if (v == binding.itemSeventh.expandableLayoutHelpBtn) {
            viewModel.optimizeAllItems()
        } else if (v == binding.buttonThird) {
            // buttonThird goes straight to stopDetectAndDisable, with no confirmation dialog.
            viewModel.stopDetectAndDisable()
        } else if (v == binding.buttonFirst) {
            // buttonFirst, shown only under the conditions in updateDepositVisibility, asks the
            // view model to check for firmware updates and records a click event.
            viewModel.checkFirmwareUpdate(this)
            DataRecordUtils.trackEventOnActivity(getString(R.string.operands_nvr_diagnosis_start_entrust_click), this, HashMap<String, String>())
        }
        MethodTrace.traceEnd(98453)
    }

    /**
     * A non-empty name marks a single-channel change with SET_ONE, as from a row's secondary
     * click. An empty name means SET_ALL. The device id, stream id, list and name are passed in
     * both cases.
     */
    fun launchSetPassword(chnList: ArrayList<Int>, chnName: String) {
        MethodTrace.trace(98458)
        if (chnName.isNotEmpty()) {
            NVRDetectSetPwdActivity.launch(this, viewModel.deviceForSetting.cloudDeviceID, viewModel.streamId, chnList, chnName, SetPwdType.SET_ONE)
        } else {
            NVRDetectSetPwdActivity.launch(this, viewModel.deviceForSetting.cloudDeviceID, viewModel.streamId, chnList, chnName, SetPwdType.SET_ALL)
        }
        MethodTrace.traceEnd(98458)
    }

    fun validateChannelPassword(channelId: Int, channelName: String) {
        MethodTrace.trace(98457)
        // The channel id is stored in the view model before the validation screen opens, so the
        // view model still has it after that screen returns.
        viewModel.selectedChnId = channelId
        NVRDetectValidatePwdActivity.launch(this, viewModel.deviceForSetting.cloudDeviceID, viewModel.streamId, channelId, channelName)
        MethodTrace.traceEnd(98457)
    }

    /**
     * Sets the colors and texts of the header for one overall result. It is called before the
     * detectResult observer updates needTimeUpdate, and it reads that flag.
     */
    fun applyResultColors(result: NVRDetectResult) {
        MethodTrace.trace(98456)
        when (result) {
            // INTERRUPT uses the same drawables as DETECTING. A result not listed here keeps
            // whatever backgrounds were set before.
            NVRDetectResult.INTERRUPT, NVRDetectResult.DETECTING -> {
                binding.dividerSecond.setBackgroundResource(R.drawable.progress_horizontal_loading)
                binding.toolbar.setBackgroundResource(R.drawable.setting_bg_radius_4_e11919_first_arc)
                binding.layoutTenth.setBackgroundResource(R.drawable.setting_bg_detect_title_interrupted)
            }
            NVRDetectResult.PERFECT -> {
                binding.dividerSecond.setBackgroundResource(R.drawable.setting_bg_radius_4_eec36c_first_arc)
                binding.toolbar.setBackgroundResource(R.drawable.setting_bg_radius_4_f6c353_first_arc)
                binding.layoutTenth.setBackgroundResource(R.drawable.setting_bg_detect_title_perfect)
            }
            NVRDetectResult.EXCELLENT -> {
                binding.dividerSecond.setBackgroundResource(R.drawable.setting_bg_radius_4_8bc441_first_arc)
                binding.toolbar.setBackgroundResource(R.drawable.setting_bg_radius_4_a0cc54_first_arc)
                binding.layoutTenth.setBackgroundResource(R.drawable.setting_bg_detect_title_excellent)
            }
            NVRDetectResult.OPTIMIZABLE -> {
                binding.dividerSecond.setBackgroundResource(R.drawable.setting_bg_radius_4_18b1ec_first_arc)
                binding.toolbar.setBackgroundResource(R.drawable.setting_bg_radius_4_0eb4ec_first_arc)
                binding.layoutTenth.setBackgroundResource(R.drawable.setting_bg_detect_title_optimizable)
            }
            else -> {
            }
        }
        if (result == NVRDetectResult.DETECTING) {
            // While detecting, textSeventh shows the progress string, and the finished texts in
            // layoutNinth are left as they were.
            binding.textThird.text = result.text
            binding.textSeventh.text = getString(R.string.nvr_detect_title_progress, viewModel.progressData.value)
            binding.textFirst.text = getString(R.string.nvr_detect_device_name, viewModel.deviceForSetting.alias)
            binding.layoutEighth.visibility = View.VISIBLE
            binding.layoutNinth.visibility = View.GONE
        } else {
            binding.textFifth.text = result.text
            binding.textSeventh.text = result.text
            binding.textFourth.text = getString(R.string.nvr_detect_device_name, viewModel.deviceForSetting.alias)
            // The finish time is the current clock time, formatted with the nvr_detect_time_format
            // pattern. It is written only while needTimeUpdate is still set, so it is stamped once
            // per run.
            if (needTimeUpdate) {
                binding.textSixth.text = getString(R.string.nvr_detect_finish_time, TPTimeUtils.getTimeStringFromUTCLong(
                    TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(getString(R.string.nvr_detect_time_format)), System.currentTimeMillis()
                ))
            }
            binding.layoutEighth.visibility = View.GONE
            binding.layoutNinth.visibility = View.VISIBLE
        }
        MethodTrace.traceEnd(98456)
    }

    /**
     * Enables the button with the normal optimize background. Every optimize observer uses it for
     * any state other than OPTIMIZING.
     */
    fun setOptimizeButton(button: Button, text: String) {
        MethodTrace.trace(98455)
        button.text = text
        button.setBackgroundResource(R.drawable.nvr_detect_btn_optimize_bg)
        button.isEnabled = true
        MethodTrace.traceEnd(98455)
    }

    /**
     * Disables the button and gives it the disabled background, so it cannot be tapped again while
     * the action is running.
     */
    fun setOptimizingButton(button: Button, text: String) {
        MethodTrace.trace(98454)
        button.text = text
        button.setBackgroundResource(R.drawable.btn_disabled_bg)
        button.isEnabled = false
        MethodTrace.traceEnd(98454)
    }

    fun updateDepositVisibility() {
        MethodTrace.trace(98427)
        viewModel.deviceForSetting.run {
            // buttonFirst is shown only when all of these hold: the device is not deposited from
            // others, the deposit service does not list it, it supports deposit, and streamId is
            // 0. If any one fails, the button is hidden.
            TPViewUtils.setVisibility(
                if (!isDepositFromOthers() && !ServiceLocator.getDepositService().isDepositDevice(cloudDeviceID) && isSupportDeposit && viewModel.streamId == 0) View.VISIBLE else View.GONE,
                binding.buttonFirst
            )
        }
        MethodTrace.traceEnd(98427)
    }

    /**
     * Marks the item done on any of the four final statuses. DETECTING and any other value leave
     * the flag alone. Flags go back to false only when a DETECTING result resets all of them.
     */
    fun updateItemStatus(status: NVRDetectionStatus, index: Int) {
        MethodTrace.trace(98462)
        when (status) {
            NVRDetectionStatus.NORMAL,
            NVRDetectionStatus.OPTIMIZABLE,
            NVRDetectionStatus.ABNORMAL,
            NVRDetectionStatus.UNDETERMINED -> {
                // The check skips writing a flag that is already true.
                if (!itemDone[index]) {
                    itemDone[index] = true
                }
            }
            else -> {
            }
        }
        MethodTrace.traceEnd(98462)
    }

    override fun onDeviceChanged(deviceId: String) {
        MethodTrace.trace(98461)
        super.onDeviceChanged(deviceId)
        // The deposit page opens only when the changed device is this screen's device and streamId
        // is 0. TextUtils.equals also treats two null ids as equal.
        if (TextUtils.equals(deviceId, viewModel.deviceForSetting.cloudDeviceID) && viewModel.streamId == 0) {
            ServiceLocator.getDepositService().openDepositPage(this@NVRDetectActivity, getClassName())
        }
        MethodTrace.traceEnd(98461)
    }

    override fun onDestroy() {
        MethodTrace.trace(98421)
        // When restoreActivity returns true, the method returns before the cleanup below and
        // before super.onDestroy.
        if (AppRecoveryUtils.restoreActivity(this, isRedirected)) {
            MethodTrace.traceEnd(98421)
            return
        }
        // Stops the loading animation of every item view, so none keeps running after the screen
        // is gone.
        itemViews.forEachIndexed { index, view ->
            view.stopLoadingAnimation()
        }
        // Runs before super.onDestroy, while viewModel, its detectCallback and its deviceId can
        // still be read.
        controller.unregisterNvrCallback(viewModel.detectCallback)
        controller.stopNvrDetect(viewModel.deviceId)
        super.onDestroy()
        MethodTrace.traceEnd(98421)
    }
}
