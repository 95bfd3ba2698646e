/*
 * Hosts a fisheye display-mode picker for one device channel. initData copies the arguments into a
 * DisplayModeViewModel, and initView fills the tab labels, shows the first tab and wires the
 * option clicks. A click goes through switchMode, which saves the tab, picks a display mode and
 * calls switchTab to swap in a top-mounted or wall-mounted FishFragment child. Mode choices, from
 * a child or from switchMode, reach onDisplayModeSelected, which saves them and forwards them to a
 * per-device player view model, an activity-scoped shared view model and the visible child.
 * currentTab and tabHolders, both indexed by tab number, are the state these paths share.
 */
package com.jaltatia.devicedetailexportmodule.fish

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.log.TPLog
import com.jaltatia.tplibcomm.ui.fish.FishFragment
import com.jaltatia.tplibcomm.ui.fish.FishTopMountedFragment
import com.jaltatia.tplibcomm.ui.fish.FishWallMountedFragment
import com.jaltatia.tplibcomm.ui.fish.VideoFishEyeLayout
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import com.jaltatia.util.TPViewUtils
import devicedetail.R
import app.devicehelper.DisplayModes
import ui.binding4.DeviceFishBinding
import app.alsalix.DevicePreviewFishViewModel
import app.alsalix.DisplayModeEvent
import app.alsalix.DisplayModeViewModel
import app.status.StatusLabel
import tracelog.MethodTrace
import app.video.event.DisplayMode2
import app.video.event.PlayKeyViewModelFactory
import app.video.event.PlayerEvent
import app.video.event.TorbeTixExportViewModel

open class DeviceFishFragment : BaseVMFragment<DisplayModeViewModel, DeviceFishBinding>(),
    FishFragment.FishModeListener {

    companion object {
        /**
         * Stores the four values under the same keys that initData reads back, so a key renamed
         * here must also be renamed there.
         */
        fun newInstance(
            deviceId: String,
            channelId: Int,
            listType: Int,
            isDoorbell: Boolean
        ): DeviceFishFragment {
            MethodTrace.enter(25101)
            val args = Bundle()
            val fragment = DeviceFishFragment()
            args.putString("extra_device_id", deviceId)
            args.putInt("extra_channel_id", channelId)
            args.putInt("extra_list_type", listType)
            args.putBoolean("extra_is_doorbell", isDoorbell)
            fragment.arguments = args
            MethodTrace.exit(25101)
            return fragment
        }
    }

    private var deviceId: String? = null
    private var isDoorbell: Boolean = false
    /**
     * Tab whose child fragment is shown. It is -1 until the first switchTab, and refreshVisibility
     * uses that value to choose a default tab.
     */
    private var currentTab: Int
    /**
     * Six slots indexed directly by tab number. initTabHolders fills only 2, 3 and 4, so the other
     * slots stay null and the ?. calls on them do nothing.
     */
    private val tabHolders: Array<StatusLabel?>
    /**
     * Created lazily by getPlayViewModel and kept for later calls.
     */
    private var playViewModel:TorbeTixExportViewModel?=null

    /**
     * Created lazily by getSharedViewModel and kept for later calls.
     */
    private var sharedViewModel:DevicePreviewFishViewModel?=null

    init {
        MethodTrace.enter(25155)
        currentTab = -1
        tabHolders = arrayOfNulls(6)
        MethodTrace.exit(25155)
    }

    /**
     * This is the only place the deviceId field is set; initData passes the device id straight to
     * the view model. Without this call, getPlayViewModel takes its fragment-scoped fallback.
     */
    fun setDeviceId(deviceId: String?) {
        this.deviceId = deviceId
    }

    // Maps the list type to the tab shown first: 0 -> 2, 2 -> 4, anything else -> 3
    fun defaultTabForMode(mode: Int): Int {
        var normalizedTab = 2
        if (mode != 0) {
            normalizedTab = 3
            if (mode == 2) {
                normalizedTab = 4
            }
        }
        return normalizedTab
    }

    /**
     * Each send is skipped when its view model is null, for example before the fragment is
     * attached to an activity.
     */
    open fun dispatchSelection(channelId: Int, listType: Int, displayMode: Int) {
        MethodTrace.enter(25365)

        val playViewModel = getPlayViewModel()

        playViewModel?.sendEventToTorbeTix(
            PlayerEvent.SetDisplayMode(
                DisplayMode2.fromValue(displayMode)
            )
        )

        getSharedViewModel()?.sendEventFromFish(
            DisplayModeEvent.DisplayModeChanged(
                channelId,
                displayMode
            )
        )
        MethodTrace.exit(25365)
    }

    /**
     * Reached from the first option click; it sends Idle to the shared view model instead of
     * choosing a tab.
     */
    open fun resetSharedSelection() {
        MethodTrace.enter(25249)
        getSharedViewModel()?.sendEventFromFish(DisplayModeEvent.Idle)
        MethodTrace.exit(25249)
    }

    /**
     * Scoped to the activity, so other fragments in the same activity get the same instance. While
     * detached it returns null without caching, so a later call tries again.
     */
    fun getSharedViewModel(): DevicePreviewFishViewModel? {
        MethodTrace.enter(25205)
        var sharedViewModel = sharedViewModel
        var activity = activity
        if (sharedViewModel == null && activity != null) {
            sharedViewModel=ViewModelProvider(getActivity()!!).get(DevicePreviewFishViewModel::class.java)
            this.sharedViewModel = sharedViewModel
        }
        MethodTrace.exit(25205)
        return sharedViewModel
    }

    fun getListType(): Int {
        MethodTrace.enter(25251)
        var listTypeValue = viewModel.streamType
        MethodTrace.exit(25251)
        return listTypeValue
    }

    /**
     * Tab 2 gives the top-mounted tag, and 3 or 4 give the wall-mounted tag. Any other value,
     * including -1, gives null, which switchTab treats as invalid. Tabs 3 and 4 therefore share
     * one tag and one child fragment class.
     */
    fun getFragmentTag(tab: Int): String? {
        var tag: String? = null
        if (tab != -1) {
            if (tab == 2) {
                tag = FishTopMountedFragment.TAG
            } else if (tab == 3 || tab == 4) {
                tag = FishWallMountedFragment.TAG
            }
        }
        return tag
    }

    /**
     * When deviceId is set, the instance is keyed by that id in the activity scope, so each device
     * gets its own shared instance. Otherwise it falls back to a fragment-scoped instance from the
     * default factory. Once created, it is cached for the fragment's life.
     */
    fun getPlayViewModel(): TorbeTixExportViewModel? {
        MethodTrace.enter(25192)
        var playViewModel = playViewModel
        var activity = activity
        if (playViewModel == null && activity != null) {
            playViewModel = if (deviceId != null) {
                ViewModelProvider(activity, PlayKeyViewModelFactory(deviceId!!))
                    .get(deviceId!!, TorbeTixExportViewModel::class.java)
            } else {
                null
            }
            if (playViewModel == null) {
                playViewModel =
                    ViewModelProvider(this).get(TorbeTixExportViewModel::class.java)
            }
            this.playViewModel = playViewModel
        }
        MethodTrace.exit(25192)
        return playViewModel
    }

    override fun initVB(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DeviceFishBinding {
        MethodTrace.enter(25211)
        val inflate = DeviceFishBinding.inflate(inflater, container, false)
        MethodTrace.exit(25211)
        return inflate
    }

    override fun initVM(): DisplayModeViewModel {
        MethodTrace.enter(25212)
        // Fragment-scoped, so it lives as long as this fragment and is the viewModel that the
        // other methods read.
        val viewModel = ViewModelProvider(this).get(DisplayModeViewModel::class.java)
        MethodTrace.exit(25212)
        return viewModel
    }

    /**
     * Called by the child FishFragment (switchTab registers this as its listener) and by
     * switchMode. The mode is saved and dispatched before the child is updated. When switchMode is
     * the caller, switchTab has not run yet, so currentTab still holds the previous tab here.
     */
    override fun onDisplayModeSelected(mode: Int) {
        MethodTrace.enter(25351)
        val viewModel = viewModel
        val channelId = viewModel.channel

        viewModel.saveDisplayMode(mode)
        val listType = viewModel.streamType
        dispatchSelection(channelId, listType, mode)


        var fragment: FishFragment? = null
        // Any currentTab other than 2, 3 or 4, including -1, updates no child.
        when (currentTab) {
            2 -> {
                val fragmentByTag: Fragment? =
                    getChildFragmentManager().findFragmentByTag(FishTopMountedFragment.TAG)
                if (fragmentByTag is FishTopMountedFragment) {
                    fragment = fragmentByTag
                }
                if (fragment != null) {
                    fragment.setFishMode(DisplayModes.getModeSubtype(mode))
                }
            }

            3, 4 -> {
                val fragmentByTag: Fragment? =
                    getChildFragmentManager().findFragmentByTag(FishWallMountedFragment.TAG)
                if (fragmentByTag is FishWallMountedFragment) {
                    fragment = fragmentByTag
                }
                if (fragment != null) {
                    fragment.setFishMode(DisplayModes.getModeSubtype(mode))
                }
            }
        }
        MethodTrace.exit(25351)
    }

    /**
     * Each call shows the layout and sets option visibility from isDoorbell, then calls switchTab,
     * which builds a new child fragment. It reads isDoorbell and streamType, so it relies on
     * initData having run first.
     */
    fun refreshVisibility() {
        MethodTrace.enter(25310)
        val binding = binding
        if (binding != null) {
            val fishEyeLayout = binding.videoFisheye
            if (fishEyeLayout != null) {
                fishEyeLayout.visibility = View.VISIBLE
                // A doorbell hides the ceiling, desktop and wall options.
                TPViewUtils.setVisibility(if (isDoorbell) View.GONE else View.VISIBLE, fishEyeLayout.findViewById<View>(R.id.fish_mode_ceiling))
                TPViewUtils.setVisibility(if (isDoorbell) View.GONE else View.VISIBLE, fishEyeLayout.findViewById<View>(R.id.fish_mode_desktop))
                TPViewUtils.setVisibility(if (isDoorbell) View.GONE else View.VISIBLE, fishEyeLayout.findViewById<View>(R.id.fish_mode_wall))

                // On the first call a doorbell always starts on tab 3. Otherwise the tab comes
                // from the list type, for example streamType 2 gives tab 4. Later calls re-show
                // the current tab.
                if (currentTab == -1) {
                    if (isDoorbell) {
                        switchTab(3)
                        TPViewUtils.setVisibility(View.GONE, fishEyeLayout.findViewById<View>(R.id.fish_mode_bg_wall))
                    } else {
                        switchTab(defaultTabForMode(viewModel.streamType))
                    }
                } else {
                    switchTab(currentTab)
                }
            }
        }
        MethodTrace.exit(25310)
    }

    /**
     * Maps the ceiling views to tab 4, the desktop views to tab 2 and the wall views to tab 3. It
     * must run before the first switchTab, or that call has no label to bold.
     */
    fun initTabHolders() {
        MethodTrace.enter(25277)
        val binding = binding
        if (binding != null) {
            val fishEyeLayout = binding.videoFisheye
            if (fishEyeLayout != null) {
                tabHolders[4] = StatusLabel(
                    fishEyeLayout.findViewById<TextView>(R.id.fish_mode_ceiling),
                    fishEyeLayout.findViewById<ImageView>(R.id.fish_mode_bg_ceiling)
                )
                tabHolders[2] = StatusLabel(
                    fishEyeLayout.findViewById<TextView>(R.id.fish_mode_desktop),
                    fishEyeLayout.findViewById<ImageView>(R.id.fish_mode_bg_desktop)
                )
                tabHolders[3] = StatusLabel(
                    fishEyeLayout.findViewById<TextView>(R.id.fish_mode_wall),
                    fishEyeLayout.findViewById<ImageView>(R.id.fish_mode_bg_wall)
                )
            }
        }
        MethodTrace.exit(25277)
    }

    /**
     * Missing extras fall back to an empty device id, channel -1 and list type -1. With no
     * arguments at all, nothing is set and isDoorbell stays false.
     */
    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(25233)
        val args = getArguments()
        if (args != null) {
            val deviceId =
                args.getString("extra_device_id") ?: ""
            val channelId =
                args.getInt("extra_channel_id", -1)
            val listType =
                args.getInt("extra_list_type", -1)
            this.isDoorbell = args.getBoolean("extra_is_doorbell", false)
            viewModel.setDevice(deviceId, channelId, listType)
        }
        MethodTrace.exit(25233)
    }

    /**
     * Order matters: the labels are built, then refreshVisibility shows the first tab, then the
     * click listener is attached.
     */
    override fun initView(savedInstanceState: Bundle?) {
        MethodTrace.enter(25245)
        initTabHolders()
        refreshVisibility()
        val binding = binding
        if (binding != null) {
            val fishEyeLayout: VideoFishEyeLayout? = binding.videoFisheye
            if (fishEyeLayout != null) {
                fishEyeLayout.setOnClickedListener(object : VideoFishEyeLayout.VideoFishEyeListener {
                    override fun onFirstOptionClicked() {
                        MethodTrace.enter(25120)
                        resetSharedSelection()
                        MethodTrace.exit(25120)
                    }

                    // The second, third and fourth options map to tabs 4, 2 and 3, matching the
                    // ceiling, desktop and wall labels in initTabHolders.
                    override fun onSecondOptionClicked() {
                        MethodTrace.enter(25126)
                        switchMode(4)
                        MethodTrace.exit(25126)
                    }

                    override fun onThirdOptionClicked() {
                        MethodTrace.enter(25124)
                        switchMode(2)
                        MethodTrace.exit(25124)
                    }

                    override fun onFourthOptionClicked() {
                        MethodTrace.enter(25129)
                        switchMode(3)
                        MethodTrace.exit(25129)
                    }
                })
            }
        }
        MethodTrace.exit(25245)
    }

    /**
     * Clicking the already shown tab does nothing. Tabs 3 and 4 both select the wall-plane mode
     * and differ only in the tab shown. Any other tab is still saved but switches nothing.
     */
    fun switchMode(tab: Int) {
        MethodTrace.enter(25337)
        if (currentTab != tab) {
            viewModel.saveDeviceMode(tab)
            if (tab == 2) {
                onDisplayModeSelected(DisplayMode2.FISHEYE_WIN_PLANE_TOP.value)
                switchTab(2)
            } else if (tab == 3) {
                onDisplayModeSelected(DisplayMode2.FISHEYE_WIN_PLANE_WALL.value)
                switchTab(3)
            } else if (tab == 4) {
                onDisplayModeSelected(DisplayMode2.FISHEYE_WIN_PLANE_WALL.value)
                switchTab(4)
            }
        }
        MethodTrace.exit(25337)
    }

    /**
     * Moves the bold highlight and replaces the child fragment. currentTab is updated in both
     * branches, even when the transaction throws.
     */
    fun switchTab(targetTab: Int) {
        MethodTrace.enter(25403)
        val targetTag = getFragmentTag(targetTab)
        // A tab with no tag (0, 1, 5 or negative) clears the highlight and removes every child.
        // currentTab then takes that value.
        if (targetTab < 0 || TextUtils.isEmpty(targetTag)) {
            TPLog.e(TAG, "Invalid set active tab $targetTab , current mode is $currentTab")
            if (currentTab >= 0) {
                tabHolders[currentTab]?.updateStateBold(false, true, getContext())
            }
            removeTabFragments()
            currentTab = targetTab
        } else {
            if (currentTab != -1) {
                tabHolders[currentTab]?.updateStateBold(false, true, getContext())
            }
            tabHolders[targetTab]?.updateStateBold(true, true, getContext())
            val transaction = getChildFragmentManager().beginTransaction()
            val existingFragment = getChildFragmentManager().findFragmentByTag(targetTag)
            val previousTag = getFragmentTag(currentTab)
            // A new child is built on every call, even when the target tab is already shown.
            val picker: FishFragment? = createModeFragment(targetTab)
            try {
                if (picker != null) {
                    picker.setListener(this)
                    val view =
                        binding
                            ?.videoFisheye?.findViewById<ViewGroup>(R.id.device_video_fish_group_content)
                    if (view != null) {
                        // Only the very first child is added. Going from -1 to 2 adds it, while 2
                        // to 3 or 3 to 4 replaces the existing child.
                        if (existingFragment == null && previousTag == null) {
                            transaction.add(view.id, picker, targetTag)
                        } else {
                            transaction.replace(view.id, picker, targetTag)
                        }
                    }
                }
                // Commits even when no picker or container was found, in which case the
                // transaction is empty. Allowing state loss lets the switch run after the state
                // has been saved.
                transaction.commitAllowingStateLoss()
            } catch (e: IllegalArgumentException) {
                TPLog.e(TAG, e.toString())
            }
            currentTab = targetTab
        }
        MethodTrace.exit(25403)
    }

    /**
     * Loops over 0..5 to match the tabHolders size. Tabs 0, 1 and 5 give null tags, and 3 and 4
     * give the same tag, so one wall child may be looked up twice.
     */
    fun removeTabFragments() {
        MethodTrace.enter(25433)
        val transaction = getChildFragmentManager().beginTransaction()
        for (i in 0..5) {
            val fragment: Fragment? = getChildFragmentManager().findFragmentByTag(getFragmentTag(i))
            if (fragment != null) {
                transaction.remove(fragment)
            }
        }
        transaction.commit()
        MethodTrace.exit(25433)
    }

    /**
     * Tab 2 builds a top-mounted child from defaultDisplayModes, and tabs 3 and 4 build a
     * wall-mounted child from alternateDisplayModes. Any other value returns null, and switchTab
     * then adds nothing.
     */
    fun createModeFragment(mode: Int): FishFragment? {
        MethodTrace.enter(25422)
        val viewModel = viewModel
        val channelId = viewModel.channel
        var fragment: FishFragment? = null
        if (mode == 2) {
            fragment = FishTopMountedFragment.newInstance(
                channelId,
                viewModel.defaultDisplayModes
            )
        } else if (mode == 3 || mode == 4) {
            fragment = FishWallMountedFragment.newInstance(
                channelId,
                viewModel.alternateDisplayModes
            )
        }
        MethodTrace.exit(25422)
        return fragment
    }
}
