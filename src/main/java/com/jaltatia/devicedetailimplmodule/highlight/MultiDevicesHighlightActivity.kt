/*
 * Reads a list of (String, Int, Int) device triples and a source type from the intent and hands
 * them to the presenter, then builds the screen from the presenter's device list and current
 * index. In landscape or single-device mode it shows one DeviceHighlightFragment with no tabs.
 * Otherwise it shows a horizontal tab bar, where each device's fragment is created once, cached by
 * index and swapped by hide/show. Tab taps and picker-overlay taps both go through selectTab,
 * which keeps the presenter index, the tab adapter, the visible fragment and the settings view
 * model in step. initViews clears every fragment before rebuilding, which lets
 * onConfigurationChanged simply call it again.
 */
package com.jaltatia.devicedetailimplmodule.highlight

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.core.view.doOnLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import com.jaltatia.devicedetailexportmodule.bean.HighlightSourceType
import com.jaltatia.devicedetailimplmodule.base.BaseDeviceDetailActivity
import com.jaltatia.devicedetailimplmodule.bean.TabItem
import com.jaltatia.devicedetailimplmodule.playback.DeviceHighlightFragment
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.util.TPViewUtils
import com.jaltatia.ipc.R
import app.devicedetail2.DeviceDetailPresenter
import app.devicedetail2.DeviceTabAdapter
import app.devicedetail2.TabListAdapter
import app.ui.binding.MultiDevicesHighlightBinding
import app.devicehelper.AppRecoveryUtils
import tracelog.MethodTrace
import androidx.fragment.app.Fragment

/**
 * Activity for multiple devices highlight management.
 * Uses RecyclerView (via DeviceTabAdapter) for horizontal tab navigation
 * and TabListAdapter for the channel picker popup.
 */
@Route(path = "/DeviceDetail/MultiDevicesHighlightActivity")
class MultiDevicesHighlightActivity :
    BaseDeviceDetailActivity<DeviceDetailPresenter, MultiDevicesHighlightBinding>() {

    companion object {
        /**
         * Used as the tag for every fragment added to the container, so tags do not tell the
         * cached fragments apart.
         */
        private val TAG = MultiDevicesHighlightActivity::class.java.simpleName
    }

    /** Whether onCreate was skipped by [AppRecoveryUtils]. */
    private var isRecovered = false

    /** Adapter for the horizontal device tabs in the top bar. */
    private var tabAdapter: DeviceTabAdapter? = null

    /** Adapter for the channel picker popup list. */
    private var channelAdapter: TabListAdapter? = null

    /** Cached tab items for the channel picker dialog. */
    private var tabItems: List<TabItem> = emptyList()

    /** Cache of created fragments keyed by device index. */
    private val fragmentCache = mutableMapOf<Int, Fragment>()

    // ---- BaseActivity overrides ----

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(29663)
        // When recoverAndFinish returns true, super.onCreate is never called; the flag is kept for
        // onDestroy.
        isRecovered = AppRecoveryUtils.recoverAndFinish(this)
        if (isRecovered) {
            MethodTrace.exit(29663)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(29663)
    }

    override fun onDestroy() {
        MethodTrace.enter(29668)
        // Receives the flag recorded in onCreate; when this returns true, super.onDestroy is not
        // called.
        if (AppRecoveryUtils.restoreActivity(this, isRecovered)) {
            MethodTrace.exit(29668)
            return
        }
        super.onDestroy()
        MethodTrace.exit(29668)
    }

    override fun createBinding(): MultiDevicesHighlightBinding {
        MethodTrace.enter(29148)
        val binding = MultiDevicesHighlightBinding.inflate(layoutInflater)
        MethodTrace.exit(29148)
        return binding
    }

    override fun createViewModel(): DeviceDetailPresenter {
        MethodTrace.enter(29152)
        // Scoped to this activity, so repeated calls during its lifetime return the same presenter
        // instance along with its current index and device list.
        val presenter = ViewModelProvider(this).get(DeviceDetailPresenter::class.java)
        MethodTrace.exit(29152)
        return presenter
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(29240)
        super.initData(savedInstanceState)

        // Parse device triples from Intent
        val rawList = intent?.getSerializableExtra("extra_multi_device_highlight_device_info") as? ArrayList<*>
        // Elements that are not a Triple of String, Int, Int are dropped rather than failing; e.g.
        // [("a",1,2), ("b","x",3)] keeps only the first, and a missing or non-list extra gives an
        // empty list.
        val triples = rawList?.mapNotNull { item ->
            val triple = item as? Triple<*, *, *> ?: return@mapNotNull null
            Triple(
                triple.first as? String ?: return@mapNotNull null,
                triple.second as? Int ?: return@mapNotNull null,
                triple.third as? Int ?: return@mapNotNull null
            )
        } ?: emptyList()

        // Read care type
        val sourceType = intent?.getIntExtra(
            "extra_multi_device_highlight_care_type",
            1
        ) ?: 1
        // The source type falls back to 1 when the extra is absent; 1 later picks the care title
        // in setupTitleBar and the care arguments in createTabFragment.
        viewModel.setSourceType(sourceType)

        // Build device list
        viewModel.loadDevices(triples)

        MethodTrace.exit(29240)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(29159)
        super.initViews(savedInstanceState)

        // Runs first so that a rebuild from onConfigurationChanged does not stack new fragments on
        // old ones or reuse cached instances that were just removed.
        clearFragments()
        setupTitleBar()

        // Only the tab path builds tabItems and the tab adapter; the single-fragment path hides
        // the tab list and leaves tabItems as it was.
        if (isLandscape2() || isSingleDeviceMode()) {
            showSingleDeviceFragment()
        } else {
            setupTabs()
            showTabFragment(viewModel.getCurrentIndex())
        }

        MethodTrace.exit(29159)
    }

    // ---- Configuration changes ----

    override fun onConfigurationChanged(newConfig: Configuration) {
        MethodTrace.enter(29248)
        super.onConfigurationChanged(newConfig)
        // Rebuilds the whole view layer: fragments are removed and recreated, tabs and title bar
        // are set up again, while channelAdapter and its listeners are kept.
        initViews(null)
        MethodTrace.exit(29248)
    }

    // ---- Initialization helpers ----

    private fun setupTitleBar() {
        MethodTrace.enter(29417)

        // In landscape the title bar is left as it is.
        if (isLandscape2()) {
            MethodTrace.exit(29417)
            return
        }

        val titleBar = binding.titleBar ?: run {
            MethodTrace.exit(29417)
            return
        }

        // Update title based on source type
        val title = if (viewModel.getSourceType() == 1) {
            getString(R.string.highlight_care_title)
        } else {
            getString(R.string.highlight_title)
        }
        // A source type of 1 shows the care title; any other value shows the plain highlight
        // title.
        titleBar.updateCenterText(title)

        // Back button
        titleBar.updateLeftImage { onBackClicked(it) }

        // Right text button
        titleBar.updateRightText(
            getString(R.string.highlight_title_bar_right),
            { onDoneButtonClicked(it) }
        )

        MethodTrace.exit(29417)
    }

    private fun setupTabs() {
        MethodTrace.enter(29521)

        val presenter = viewModel
        val devices = presenter.getDeviceList()
        // The stored index is used only when it lies within the device list; e.g. index 5 with 3
        // devices, or any index with an empty list, falls back to 0.
        val selectedIndex = presenter.getCurrentIndex().takeIf { it in devices.indices } ?: 0

        // Build TabItems for the channel picker (cache for dialog use)
        tabItems = devices.map { createTabItem(it) }

        // Determine if any items have subtitle (for multi-line text)
        val isMultiLine = tabItems.any { it.subTitle != null }

        // Create DeviceTabAdapter for the horizontal tabs
        tabAdapter = DeviceTabAdapter(this, R.layout.item_highlight_tab_single).apply {
            // lineLimit is given the selected index before the data is set.
            this.lineLimit = selectedIndex
            setMultiLine(isMultiLine)

            // Tab taps use the same selectTab path as the picker, so both stay in step.
            setSelectListener { position ->
                selectTab(position)
            }
            // Passes a fresh copy, so changes the adapter makes to its list do not touch the
            // cached tabItems.
            setData(tabItems.toMutableList())
        }

        // Setup RecyclerView
        binding.tabList?.apply {
            layoutManager = LinearLayoutManager(
                this@MultiDevicesHighlightActivity,
                RecyclerView.HORIZONTAL, false
            )
            // setupTabs reruns on every configuration change, and item offsets from several
            // decorations add up, so a second decoration would double the left margins.
            if (itemDecorationCount == 0) addItemDecoration(HighlightItemDecoration())
            TPViewUtils.setVisibility(View.VISIBLE, this)
            adapter = tabAdapter

            // Adjust height for two-line text items
            if (isMultiLine) {
                layoutParams.height = TPScreenUtils.dp2px(48, context)
                // Assigning the params back makes the view use the new 48dp height and request a
                // layout.
                layoutParams = layoutParams
            }

            // Scroll to initial selection
            scrollToPosition(selectedIndex)

            // Setup padding adjustment for tabs overflow
            doOnLayout {
                // The padding check needs the laid-out position of the last tab, so it waits until
                // the list has completed a layout.
                updateTabListPadding()
            }
        }

        // Setup picker button listener
        binding.pickerButton?.setOnClickListener { onPickerButtonClicked(it) }

        MethodTrace.exit(29521)
    }

    // ---- Fragment management ----

    private fun showTabFragment(index: Int) {
        MethodTrace.enter(29579)

        // Reuses the cached fragment if there is one; if there is no device at this index, nothing
        // is hidden or shown.
        val fragment = fragmentCache[index] ?: createTabFragment(index) ?: run {
            MethodTrace.exit(29579)
            return
        }
        fragmentCache[index] = fragment

        val fragmentTransaction = supportFragmentManager.beginTransaction()

        // Hide current fragment
        currentFragment?.let { current ->
            fragmentTransaction.hide(current)
        }

        // Show or add new fragment
        if (fragment.isAdded) {
            fragmentTransaction.show(fragment)
        } else {
            // A fragment is added only the first time and then toggled with hide/show, so its view
            // and state persist between tab switches.
            fragmentTransaction.add(R.id.highlight_fragment_container, fragment, TAG)
        }

        // commit is asynchronous, but currentFragment is updated at once, so the next switch hides
        // this fragment even if the transaction has not run yet.
        fragmentTransaction.commit()
        currentFragment = fragment

        MethodTrace.exit(29579)
    }

    private fun showSingleDeviceFragment() {
        MethodTrace.enter(29398)

        // Hide tab bar
        binding.tabList?.let { TPViewUtils.setVisibility(View.GONE, it) }

        // Create single device fragment
        val fragment = createTabFragment(viewModel.getCurrentIndex())
        // Uses replace and neither caches the fragment nor sets currentFragment; if there is no
        // device at the current index, the container stays empty after clearFragments.
        fragment?.let {
            supportFragmentManager.beginTransaction()
                .replace(R.id.highlight_fragment_container, it, TAG)
                .commit()
        }

        MethodTrace.exit(29398)
    }

    private fun clearFragments() {
        MethodTrace.enter(29375)
        // The cache and current pointer are reset together with the removal, so later
        // showTabFragment calls add fresh instances instead of showing removed ones.
        fragmentCache.clear()
        currentFragment = null

        // Remove all existing fragments from supportFragmentManager
        val transaction = supportFragmentManager.beginTransaction()
        // Removes every fragment the manager holds, not only the highlight fragments.
        supportFragmentManager.fragments.forEach { fragment ->
            transaction.remove(fragment)
        }
        transaction.commit()

        MethodTrace.exit(29375)
    }

    // ---- Channel picker ----

    private fun showTabPicker() {
        MethodTrace.enter(29344)

        // tabItems is filled only by setupTabs, so the picker does nothing until tabs have been
        // built with at least one device.
        if (tabItems.isEmpty()) {
            MethodTrace.exit(29344)
            return
        }

        // Lazily create channel adapter on first use
        if (channelAdapter == null) {
            // The adapter and the overlay listeners are created once; later openings only refresh
            // the data.
            channelAdapter = TabListAdapter(
                this,
                R.layout.item_highlight_tab_list
            ).apply {
                // The overlay is hidden before the selection, so the chosen fragment becomes
                // visible without the picker covering it.
                onItemClickListener = { index ->
                    hideContentViews()
                    selectTab(index)
                }
            }

            // Setup channel list RecyclerView inside the overlay
            binding.imageListBinding?.listView?.apply {
                layoutManager = LinearLayoutManager(this@MultiDevicesHighlightActivity)
                adapter = channelAdapter
            }

            // Close button
            binding.closeButton?.setOnClickListener { onCloseButtonClicked(it) }

            // Overlay click
            binding.imageListBinding?.icon?.setOnClickListener { onOverlayClicked(it) }
        }

        // Pass the current index to the picker list
        channelAdapter?.lineLimit = viewModel.getCurrentIndex()
        // Reloaded each time the picker opens, so it reflects tabItems rebuilt after a
        // configuration change.
        channelAdapter?.setData(tabItems.toMutableList())

        // Show overlay
        binding.contentView?.let { TPViewUtils.setVisibility(View.VISIBLE, it) }
        // Both the content view and the list root are shown; hideContentViews hides exactly these
        // two.
        binding.imageListBinding?.root?.let { TPViewUtils.setVisibility(View.VISIBLE, it) }

        MethodTrace.exit(29344)
    }

    private fun hideContentViews() {
        MethodTrace.enter(29358)
        binding.contentView?.let { TPViewUtils.setVisibility(View.GONE, it) }
        binding.imageListBinding?.root?.let { TPViewUtils.setVisibility(View.GONE, it) }
        MethodTrace.exit(29358)
    }

    // ---- Selection ----

    /**
     * Select a tab at [index]: update selection, display content, notify settings.
     */
    private fun selectTab(index: Int) {
        MethodTrace.enter(29364)
        // updateSelectedIndex returns early for the current index, but the fragment is still shown
        // and settings are still notified, so tapping the current tab re-shows its cached
        // fragment.
        updateSelectedIndex(index)
        showTabFragment(index)
        getSettingsViewModel().setSelectedIndex(index)
        MethodTrace.exit(29364)
    }

    /**
     * Update [viewModel.currentIndex] and sync the tab adapter's selection + scroll.
     */
    private fun updateSelectedIndex(index: Int) {
        MethodTrace.enter(29621)
        // Skips the adapter and scroll update when the index has not changed.
        if (viewModel.getCurrentIndex() == index) {
            MethodTrace.exit(29621)
            return
        }
        viewModel.setCurrentIndex(index)
        // Reads the index back from the presenter, so the adapter and scroll follow what the
        // presenter stored.
        tabAdapter?.selectItem(viewModel.getCurrentIndex())
        binding.tabList?.scrollToPosition(viewModel.getCurrentIndex())
        MethodTrace.exit(29621)
    }

    // ---- Tab list padding for overflow ----

    /**
     * When the last tab does not fit inside the [RecyclerView] with 47dp to spare,
     * pad the right side and show the picker button so the user can
     * still access extra channels.  Padding is removed when all tabs fit.
     */
    private fun updateTabListPadding() {
        MethodTrace.enter(29548)
        val recyclerView = binding.tabList ?: run {
            MethodTrace.exit(29548)
            return
        }
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: run {
            MethodTrace.exit(29548)
            return
        }

        // With no tabs, the picker button visibility and padding keep their previous values.
        val lastPosition = tabAdapter?.itemCount?.minus(1)?.takeIf { it >= 0 } ?: run {
            MethodTrace.exit(29548)
            return
        }
        val lastView = layoutManager.findViewByPosition(lastPosition)
        val pickerSpace = TPScreenUtils.dp2px(47, recyclerView.context)
        // A null last view means the last tab is not laid out, and this counts as overflow. E.g.
        // if 47dp is 141px, right 900 plus scroll offset 100 plus 141 gives 1141, which exceeds a
        // width of 1080, so the picker shows and 141px of end padding is applied; otherwise the
        // end padding is set to 0.
        val shouldShowPicker = lastView == null ||
                (lastView.right + recyclerView.computeHorizontalScrollOffset() + pickerSpace) > recyclerView.width

        // Show/hide picker button
        binding.pickerButton?.let {
            TPViewUtils.setVisibility(
                if (shouldShowPicker) View.VISIBLE else View.GONE, it
            )
        }

        // Apply or remove end padding
        recyclerView.setPadding(
            recyclerView.paddingLeft,
            recyclerView.paddingTop,
            if (shouldShowPicker) pickerSpace else 0,
            recyclerView.paddingBottom
        )

        MethodTrace.exit(29548)
    }

    // ---- Utilities ----

    fun isSingleDeviceMode(): Boolean {
        MethodTrace.enter(29628)
        // Taken from the presenter, which decides single-device mode from the loaded devices.
        val result = viewModel.isSingleDevice
        MethodTrace.exit(29628)
        return result
    }

    private fun createTabItem(deviceInfo: DeviceForDetail): TabItem {
        MethodTrace.enter(29282)
        // && binds tighter than ||, so this reads as NVR channel OR (multi-sensor AND NOT doorbell
        // dual).
        val item = if (deviceInfo.isNVRChannelDevice() ||
            (deviceInfo.isSupportMultiSensor()) && !deviceInfo.isDoorbellDualDevice()
        ) {
            // The format argument is the channel ID plus one, so channel 0 is formatted with 1.
            val defChannelName = getString(
                R.string.nvr_default_channel_name,
                deviceInfo.getChannelID() + 1
            )
            var channelName = deviceInfo.getChannelAlias().orEmpty()
            // An empty or null alias falls back to the default channel name.
            channelName = if (channelName.isEmpty()) defChannelName else channelName
            val chnName = "-$defChannelName"
            // The subtitle is the device alias followed by "-" and the default name; e.g. alias
            // "Garage" and default "Channel 2" give "Garage-Channel 2". The suffix keeps "-Channel
            // 2" on its own.
            val devChnName = deviceInfo.getDeviceAlias() + chnName

            TabItem(title = channelName, subTitle = devChnName, subTitleSuffix = chnName)
        } else {
            // Other devices pass only a title, taken from the device name with null turned into an
            // empty string.
            TabItem(title = deviceInfo.getDeviceName().orEmpty())
        }
        MethodTrace.exit(29282)
        return item
    }

    /**
     * Create a [DeviceHighlightFragment] for the device at [index].
     */
    private fun createTabFragment(index: Int): DeviceHighlightFragment? {
        MethodTrace.enter(29604)

        // Returns null when the presenter has no detail at this index; both callers then leave the
        // container unchanged.
        val deviceInfo = viewModel.getDetail(index) ?: run {
            MethodTrace.exit(29604)
            return null
        }

        val fragment = DeviceHighlightFragment.createInstance()
        val bundle = Bundle()

        // For source type 1 the storage source follows local pet highlight support (SD card, else
        // cloud) with highlight type 3; any other type uses cloud storage with highlight type 7.
        if (viewModel.getSourceType() == 1) {
            // Determine source type for the care fragment
            val sourceType = if (deviceInfo.isSupportLocalPetHighlight()) {
                HighlightSourceType.SD_CARD
            } else {
                HighlightSourceType.CLOUD_STORAGE
            }
            bundle.putInt("extra_highlight_source_type", sourceType.value)
            bundle.putInt("extra_highlight_type", 3)
        } else {
            bundle.putInt("extra_highlight_source_type", HighlightSourceType.CLOUD_STORAGE.value)
            bundle.putInt("extra_highlight_type", 7)
        }

        // The fragment receives its device index and a flag marking multi-device use.
        bundle.putInt("fragment_key", index)
        bundle.putBoolean("is_multiple_devices_highlight", true)

        fragment.arguments = bundle

        MethodTrace.exit(29604)
        return fragment
    }

    // ---- Event handlers ----

    fun onBackClicked(view: View) {
        MethodTrace.enter(29641)
        finish()
        MethodTrace.exit(29641)
    }

    fun onDoneButtonClicked(view: View) {
        MethodTrace.enter(29644)
        bindPermissionCallback()
        MethodTrace.exit(29644)
    }

    fun onPickerButtonClicked(view: View) {
        MethodTrace.enter(29647)
        showTabPicker()
        MethodTrace.exit(29647)
    }

    fun onOverlayClicked(view: View) {
        MethodTrace.enter(29637)
        // The overlay tap and the close button both only hide the picker, with no change to the
        // selection.
        hideContentViews()
        MethodTrace.exit(29637)
    }

    fun onCloseButtonClicked(view: View) {
        MethodTrace.enter(29631)
        hideContentViews()
        MethodTrace.exit(29631)
    }
}
