/*
 * Hosts a device's passenger-statistics and heat-map charts as switchable fragments, offering each
 * type only when the device supports it and, for statistics, only in portrait. launch packs
 * device, channel, list type and snapshot URI into the Intent, initData copies them into the view
 * model, and initViews then fixes the selected type and rebuilds the title bar, tabs and visible
 * fragment. The selected type lives in viewModel.state and is shared by the tab listener,
 * switchFragment and getOrCreateFragment, with fragments tagged by the type's name.
 * onConfigurationChanged reruns initViews, and the orientation listener is enabled or disabled per
 * type by switchFragment.
 */
package com.jaltatia.tpplayimplement.ui.chart

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.devicehelper.AppRecoveryUtils
import app.device.DeviceInfo2
import app.motor.DrawableRes
import app.res.StringRes
import app.resources.StyleRes
import app.res.ViewIds
import databinding.ActivityPassengerDataMainBinding
import com.google.android.material.tabs.TabLayout
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.tpplayimplement.PassengerFlowManager
import com.jaltatia.util.TPViewUtils
import heatmap.DevicePlayViewModel
import heatmap.PassengerDataType
import tracelog.MethodTrace

class PassengerDataMainActivity: BaseVMActivity<DevicePlayViewModel, ActivityPassengerDataMainBinding>(false) {
    companion object {
        /**
         * Horizontal inset of 12 dp, converted to pixels once and applied to both the left and
         * right sides of the tab indicator in setupTabIndicator.
         */
        private val indicatorInsetPx = com.jaltatia.phone.screen.TPScreenUtils.dp2px(12)
        private fun navigateToPage(activity: PassengerDataMainActivity, type: PassengerDataType){
            // Entry point the tab listener uses to reach switchFragment; the listener only calls
            // it when the tapped type differs from the selected one.
            MethodTrace.begin(44673)
            activity.switchFragment(type)
            MethodTrace.end(44673)
        }
        private fun getSelectedTypeOf(activity: PassengerDataMainActivity): PassengerDataType {
            MethodTrace.begin(44669)
            val type = activity.getSelectedType()
            MethodTrace.end(44669)
            return type
        }
        fun onBackClicked(activity: PassengerDataMainActivity,view: android.view.View?) {
            MethodTrace.begin(44647)
            // The view argument is ignored, so the title-bar back button always closes the page,
            // unlike onBackPressed, which first returns a landscape page to portrait.
            activity.finish()
            MethodTrace.end(44647)
        }

        @JvmStatic
        fun startPage( activity: Activity, deviceID:String,channelId:Int,  listType:Int, snapshotUri: String?) {
            // Java callers reach this through @JvmStatic; it only forwards its arguments unchanged
            // to launch.
            MethodTrace.begin(44654)
            launch(activity,deviceID,channelId,listType,snapshotUri)
            MethodTrace.end(44654)
        }

        fun launch(activity: Activity,deviceID:String,channelId:Int,listType:Int, snapshotUri: String?) {
            MethodTrace.begin(44163)
            // These four extra keys must match the ones read in initData; snapshotUri may be null
            // and ends up stored as viewModel.title.
            val intent= Intent(activity, PassengerDataMainActivity::class.java)
            intent.putExtra("extra_device_id",deviceID)
            intent.putExtra("extra_channel_id",channelId)
            intent.putExtra("extra_list_type",listType)
            intent.putExtra("extra_heatmap_snapshot_uri",snapshotUri)
            activity.startActivity(intent)
            MethodTrace.end(44163)
        }
    }

    // 屏幕旋转监听
    private var orientationListener: com.jaltatia.phone.screen.TPScreenUtils.OrientationListener? = null

    /**
     * Set from AppRecoveryUtils.recoverAndFinish in onCreate and handed back to restoreActivity in
     * onDestroy, so both ends of the lifecycle see the same decision.
     */
    private var intercepted = false

    override fun createBinding(): ActivityPassengerDataMainBinding {
        MethodTrace.begin(44294)
        val createViewBinding = ActivityPassengerDataMainBinding.inflate(layoutInflater)
        MethodTrace.end(44294)
        return createViewBinding
    }

    override fun createViewModel(): DevicePlayViewModel {
        MethodTrace.begin(44286)
        val createViewModel = ViewModelProvider(this)[DevicePlayViewModel::class.java]
        MethodTrace.end(44286)
        return createViewModel
    }

    /**
     * 从Intent中读取设备参数并写入ViewModel
     */
    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.begin(44319)
        // 初始化 OrientationListener
        orientationListener = com.jaltatia.phone.screen.TPScreenUtils.OrientationListener(this)
        val vm = viewModel
        // Missing extras fall back to "-1" or -1 instead of failing; streamType receives the list
        // type and title receives the snapshot URI.
        vm.devId = intent.getStringExtra("extra_device_id") ?: "-1"
        vm.channelId = intent.getIntExtra("extra_channel_id", -1)
        vm.streamType = intent.getIntExtra("extra_list_type", -1)
        vm.title = intent.getStringExtra("extra_heatmap_snapshot_uri")
        MethodTrace.end(44319)
    }

    override fun observeViewModel() {
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.begin(44339)
        // Example: a device supporting both types, shown in landscape, gets only [HEAT_MAP], so a
        // selected PASSENGER_STATISTICS is replaced by HEAT_MAP; with no supported type the
        // selection falls back to PASSENGER_STATISTICS.
        val available = getAvailableTypes()
        if (!available.contains(getSelectedType())) {
            setSelectedType(available.firstOrNull() ?: PassengerDataType.PASSENGER_STATISTICS)
        }
        // Old fragments are removed before rebuilding because initViews also runs after rotation,
        // and new fragments are placed in a different container for each orientation.
        clearFragments()
        setupTitleBar()
        setupTabs()
        switchFragment(getSelectedType())
        MethodTrace.end(44339)
    }

    override fun onResume() {
        MethodTrace.begin(44341)
        super.onResume()
        // Full screen is applied on every resume, passing true in landscape and false in portrait.
        val isLandscape = isLandscape2()
        setFullScreen(isLandscape)
        MethodTrace.end(44341)
    }

    /**
     * 横竖屏切换时重新初始化页面
     */
    override fun onConfigurationChanged(newConfig: android.content.res.Configuration) {
        MethodTrace.begin(44329)
        super.onConfigurationChanged(newConfig)
        // Listening is switched off before the rebuild; initViews always ends in switchFragment,
        // whose updateOrientationForType enables it again for landscape or for the heat map.
        setOrientationListening(false)
        setFullScreen(isLandscape2())
        initViews(null)
        MethodTrace.end(44329)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.begin(44685)
        // When recoverAndFinish returns true, super.onCreate is skipped, so the base class's
        // creation steps never run for this instance.
        intercepted = AppRecoveryUtils.recoverAndFinish(this)
        if (intercepted) {
            MethodTrace.end(44685)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.end(44685)
    }

    override fun onDestroy() {
        MethodTrace.begin(44360)
        // If restoreActivity returns true, super.onDestroy, the listener disable and the
        // PassengerFlowManager clear are all skipped.
        if (AppRecoveryUtils.restoreActivity(this, intercepted)) {
            MethodTrace.end(44360)
            return
        }
        super.onDestroy()

        orientationListener?.disable()
        orientationListener = null

        // The shared PassengerFlowManager instance is cleared only for devices that report
        // passenger-flow support.
        if (getDeviceInfo().isDeviceSupportPassengerFlow) {
            PassengerFlowManager.clearInstance()
        }
        MethodTrace.end(44360)
    }

    override fun onBackPressed() {
        MethodTrace.begin(44368)
        // In landscape, back only requests portrait; a later back press in portrait finishes the
        // activity.
        if (isLandscape2()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        } else {
            finish()
        }
        MethodTrace.end(44368)
    }

    // 获取当前选中的选项
    private fun getSelectedType(): PassengerDataType {
        MethodTrace.begin(44270)
        // The selection is kept in the view model's state rather than in the activity.
        val type = viewModel.state
        MethodTrace.end(44270)
        return type
    }

    // 设置当前选中的选项
    private fun setSelectedType(type: PassengerDataType) {
        MethodTrace.begin(44277)
        viewModel.state = type
        MethodTrace.end(44277)
    }

    /**
     * 切换到指定类型的Fragment
     */
    private fun switchFragment(type: PassengerDataType) {
        MethodTrace.begin(44568)
        // The previously shown fragment is looked up by the old selected type's name before the
        // selection changes, so it can be hidden below.
        val currentFragment = supportFragmentManager.findFragmentByTag(getSelectedType().name)
        // A type not offered by getAvailableTypes is replaced by the first offered one, or
        // HEAT_MAP when none are offered.
        setSelectedType(if(getAvailableTypes().contains(type))type
        else getAvailableTypes().firstOrNull()?: PassengerDataType.HEAT_MAP
        )
        updateOrientationForType(getSelectedType())
        val ft = supportFragmentManager.beginTransaction()
        val fragment = getOrCreateFragment(type)
        if (!fragment.isAdded) {
            // A new fragment goes into the container for the current orientation; a fragment that
            // is already added stays in the container it was added to.
            val containerId =
                if (isLandscape2()) ViewIds.fragment_container_landscape else ViewIds.fragment_container_portrait
            ft.add(containerId, fragment, type.name)
        }
        // Hide is queued before show, so when the current and target fragments are the same one it
        // still ends up visible.
        currentFragment?.let { ft.hide(it) }
        ft.show(fragment)
        ft.commit()
        MethodTrace.end(44568)
    }

    // 获取可用的选项列表
    private fun getAvailableTypes(): List<PassengerDataType> {
        MethodTrace.begin(44520)
        // Order fixes the tab positions: PASSENGER_STATISTICS (portrait only) at index 0, then
        // HEAT_MAP, so portrait with both supported yields two entries and landscape at most one.
        val types = mutableListOf<PassengerDataType>()
        val supportsPassenger = getDeviceInfo().isDeviceSupportPassengerFlow
        if (supportsPassenger && !isLandscape2()) {
            types.add(PassengerDataType.PASSENGER_STATISTICS)
        }
        if (getDeviceInfo().isDeviceSupportHeatMap) {
            types.add(PassengerDataType.HEAT_MAP)
        }
        MethodTrace.end(44520)
        return types
    }

    private fun getDeviceInfo(): DeviceInfo2 {
        MethodTrace.begin(44265)
        val deviceInfo = viewModel.getRepository()
        MethodTrace.end(44265)
        return deviceInfo
    }

    private fun setupTabIndicator() {
        MethodTrace.begin(44507)
        // The indicator drawable is wrapped in an InsetDrawable so it is drawn indicatorInsetPx
        // short of the tab edge on each side.
        binding.tabLayout?.let { tabLayout ->
            val indicator = ContextCompat.getDrawable(
                tabLayout.context,
                DrawableRes.device_play_tab_indicator
            )
            tabLayout.setSelectedTabIndicator(
                android.graphics.drawable.InsetDrawable(indicator,
                    indicatorInsetPx,0,indicatorInsetPx,0)
            )
        }
        MethodTrace.end(44507)
    }

    // 创建标签页标题
    private fun createTabTitleView(title: String?, selected: Boolean): TextView {
        MethodTrace.begin(44490)
        // Each tab gets its own TextView so the tab listener can switch it between the selected
        // and normal text styles.
        val textView = TextView(this).apply {
            text = title
            gravity = Gravity.CENTER
            TPViewUtils.setTextAppearance(this, if (selected) StyleRes.tab_text_selected else StyleRes.tab_text_normal)
        }
        MethodTrace.end(44490)
        return textView
    }

    // 填充标签页
    private fun populateTabs() {
        MethodTrace.begin(44473)
        // Tabs are added unselected and only the one matching viewModel.state is selected
        // explicitly, so the highlighted tab follows the stored selection.
        binding.tabLayout?.apply {
            visibility = android.view.View.VISIBLE
            removeAllTabs()
            getAvailableTypes().forEachIndexed { index, type ->
                addTab(newTab(), false)
                val isSelected = getSelectedType() == type
                getTabAt(index)?.let { tab ->
                    tab.setCustomView(createTabTitleView(type.getLabel(), isSelected))
                    if (isSelected) {
                        tab.select()
                    }
                }
            }
        }
        setupTabIndicator()
        MethodTrace.end(44473)
    }

    /**
     * 初始化title bar
     */
    private fun  setupTitleBar() {
        MethodTrace.begin(44396)
        // 横屏时不设置标题栏
        if (isLandscape2()) {
            MethodTrace.end(44396)
            return
        }
        // Title rule: two or more types show the generic chart text, exactly one shows that type's
        // label, and none falls back to the generic text.
        val list = getAvailableTypes()
        binding?.titleBar?.apply {
            updateCenterText(
                if (list.size > 1) getString(StringRes.preview_feature_chart)
                else list.firstOrNull()?.getLabel()?: getString(StringRes.preview_feature_chart)
            )
            updateLeftImage(DrawableRes.back_icon) {
                onBackClicked(this@PassengerDataMainActivity,it)
            }
            updateDividerVisibility(android.view.View.GONE)
        }
        MethodTrace.end(44396)
    }

    /**
     * 初始化Tab 控件
     */
    private fun setupTabs() {
        MethodTrace.begin(44422)
        // No tabs are built in landscape, where getAvailableTypes returns at most one type.
        if (isLandscape2()){
            MethodTrace.end(44422)
            return
        }
        val list = getAvailableTypes()
        // With one or zero types there is nothing to switch, so the tab bar is hidden.
        if (list.size > 1) {
            binding.tabLayout?.apply {
                visibility = android.view.View.VISIBLE
                populateTabs()
                // Registered after populateTabs, so the tab.select() done while populating happens
                // before this listener is attached.
                addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab) {
                        MethodTrace.begin(44219)
                        TPViewUtils.setTextAppearance(tab.customView as? TextView, StyleRes.tab_text_selected)
                        // list is captured when the tabs are built, so tab.position indexes the
                        // same order used by populateTabs; an out-of-range position is ignored.
                        val type =  list.getOrNull(tab.position)?:run {
                            MethodTrace.end(44219)
                            return
                        }
                        // Selecting the already active type does nothing, so no extra fragment
                        // transaction is made.
                        if (getSelectedTypeOf(this@PassengerDataMainActivity) != type) {
                            navigateToPage(this@PassengerDataMainActivity,type)
                        }
                        MethodTrace.end(44219)
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab) {
                        MethodTrace.begin(44224)
                        TPViewUtils.setTextAppearance(tab.customView as? TextView, StyleRes.tab_text_normal)
                        MethodTrace.end(44224)
                    }

                    override fun onTabReselected(tab: TabLayout.Tab) {
                        MethodTrace.begin(44229)
                        MethodTrace.end(44229)
                    }
                })
            }
        } else {
            binding.tabLayout?.visibility = android.view.View.GONE
        }
        MethodTrace.end(44422)
    }

    // 根据当前类型设置是否监听屏幕旋转
    private fun updateOrientationForType(type: PassengerDataType) {
        MethodTrace.begin(44625)
        // In landscape the listener is enabled whatever the type.
        if (isLandscape2()) {
            setOrientationListening(true)
            MethodTrace.end(44625)
            return
        }

        // In portrait only HEAT_MAP keeps listening; the other types disable the listener and lock
        // the orientation.
        when (type) {
            PassengerDataType.HEAT_MAP -> setOrientationListening(true)
            PassengerDataType.PASSENGER_STATISTICS ,
            PassengerDataType.INVALID -> setOrientationListening(false)
        }
        MethodTrace.end(44625)
    }

    // 设置是否监听屏幕旋转，
    private fun setOrientationListening(shouldListen: Boolean) {
        MethodTrace.begin(44641)
        orientationListener?.apply {
            if (shouldListen) {
                enable()
            } else {
                disable()
                // Disabling also locks the screen orientation through TPScreenUtils; enabling does
                // not unlock it here.
                TPScreenUtils.lockScreenOrientation(this@PassengerDataMainActivity)
            }
        }
        MethodTrace.end(44641)
    }
    /**
     * 清除现有的Fragments
     */
    private fun clearFragments() {
        MethodTrace.begin(44586)
        val transaction = supportFragmentManager.beginTransaction()
        // Every fragment in the manager is removed in one transaction, whatever type it was
        // created for.
        supportFragmentManager.fragments.forEach { transaction.remove(it) }
        transaction.commit()
        MethodTrace.end(44586)
    }

    /**
     * 获取或创建Fragment
     */
    private fun  getOrCreateFragment(type: PassengerDataType): Fragment {
        MethodTrace.begin(44611)
        // A fragment already registered under the type's tag is reused, so device arguments are
        // read only when a new fragment is created; INVALID is served by the statistics fragment.
        return (supportFragmentManager.findFragmentByTag(type.name) ?: when (type) {
            // Only the heat-map fragment receives the snapshot URI that came in through the launch
            // Intent.
            PassengerDataType.HEAT_MAP -> ChartHeatMapFragment.newInstance(
                deviceID = getDeviceInfo().devID,
                channelId = getDeviceInfo().channelID,
                listType = getDeviceInfo().listType,
                deviceName = getDeviceInfo().deviceName,
                snapshotUri = viewModel.title
            )
            PassengerDataType.PASSENGER_STATISTICS,
            PassengerDataType.INVALID -> ChartPassengerStatisticsFragment.createInstance(
                deviceID = getDeviceInfo().devID,
                channelID = getDeviceInfo().channelID,
                streamType = getDeviceInfo().listType,
                deviceName = getDeviceInfo().deviceName,
            )
        }).apply { MethodTrace.end(44611) }
    }


}
