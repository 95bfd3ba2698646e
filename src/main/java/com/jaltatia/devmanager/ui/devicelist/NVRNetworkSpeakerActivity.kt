/*
 * Hosts a two-page tab screen whose shared view model is bound to a device ID and list type passed
 * in the launching intent. `launch` packs both values as extras and starts the activity for a
 * result. `initData` hands them to the view model. `initViews` then builds the title bar, the
 * fragment list, the pager adapter and the tabs, in that order. Selecting a tab makes its custom
 * text view bold and resets the previously selected one. Any result returning to this activity
 * makes the view model reload its speaker data.
 */
package com.jaltatia.devmanager.ui.devicelist

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import app.binding.TabPagerBinding
import app.devicelist2.NetworkSpeakerViewModel
import app.res.ArrayRes
import app.res.ColorRes
import app.resources.ResourceIds
import app.devicehelper.AppRecoveryUtils
import com.google.android.material.tabs.TabLayout
import com.jaltatia.log.TPLog
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.uifoundation.view.TitleBar
import java.lang.reflect.Field
import tracelog.MethodTrace

/**
 * NVR 网络对讲页面（TabPager）。
 *
 * 功能说明：
 * - 承载两个标签页：对讲列表与对讲语音配置。
 * - 根据设备 ID 与列表类型初始化 ViewModel。
 */
class NVRNetworkSpeakerActivity : BaseVMActivity<NetworkSpeakerViewModel, TabPagerBinding>(), TabLayout.OnTabSelectedListener {

    /**
     * Filled by `initFragments` and read by the pager adapter, so page order is the order of the
     * `add` calls (the list page at index 0, the speech page at index 1).
     */
    private val fragments = ArrayList<Fragment>()
    /**
     * Records the last position handled by `updateTabTypeface`, starting at 0, so that tab can be
     * reset when another is selected.
     */
    private var currentTabPosition = 0
    /**
     * Empty until `initData` loads the string array; `setupTabs` iterates this array, so custom
     * tab views appear only if `initData` has already run.
     */
    private var tabTitles = arrayOf<String>()

    companion object {
        /** 跳转到网络对讲页面
         * @param fragment 调用方的 fragment
         * @param deviceId 设备 ID
         * @param listType 列表类型
         */
        fun launch(fragment: Fragment, deviceId: String, listType: Int) {
            MethodTrace.enter(70934)
            val intent = Intent(fragment.context, NVRNetworkSpeakerActivity::class.java).apply {
                putExtra("extra_device_id", deviceId)
                putExtra("extra_list_type", listType)
            }
            // Uses request code 1, so the result is delivered to the calling fragment's
            // `onActivityResult`.
            fragment.startActivityForResult(intent, 1)
            MethodTrace.exit(70934)
        }
    }

    /**
     * Set once in `onCreate` and passed back to `AppRecoveryUtils.restoreActivity` in `onDestroy`,
     * so both lifecycle ends see the same decision.
     */
    private var needsRedirect = false

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(71063)
        // When the recovery helper returns true, the method exits before `super.onCreate`, so none
        // of the base-class creation steps run for this instance.
        needsRedirect = AppRecoveryUtils.recoverAndFinish(this)
        if (needsRedirect) {
            MethodTrace.exit(71063)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(71063)
    }

    override fun onDestroy() {
        MethodTrace.enter(71064)
        // The same flag lets the helper decide whether `super.onDestroy` is skipped, matching the
        // skipped `super.onCreate`.
        if (AppRecoveryUtils.restoreActivity(this, needsRedirect)) {
            MethodTrace.exit(71064)
            return
        }
        super.onDestroy()
        MethodTrace.exit(71064)
    }

    /** 创建视图绑定对象
     * @return TabPager 绑定对象
     */
    override fun createBinding(): TabPagerBinding {
        MethodTrace.enter(70965)
        val tabPagerBinding = TabPagerBinding.inflate(layoutInflater)
        MethodTrace.exit(70965)
        return tabPagerBinding
    }

    /** 创建页面 ViewModel
     * @return 网络对讲 ViewModel
     */
    override fun createViewModel(): NetworkSpeakerViewModel {
        MethodTrace.enter(70970)
        val androidViewModel = ViewModelProvider(this).get(NetworkSpeakerViewModel::class.java)
        MethodTrace.exit(70970)
        return androidViewModel
    }

    /** 初始化页面数据
     * @param savedInstanceState 页面保存的实例状态
     */
    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(70976)
        tabTitles = resources.getStringArray(ArrayRes.networkSpeakerTabList)
        val networkSpeakerViewModel: NetworkSpeakerViewModel = viewModel
        // A missing device ID becomes an empty string, and a missing list type defaults to 0.
        val devID = intent.getStringExtra("extra_device_id") ?: ""
        networkSpeakerViewModel.setDevice(devID, intent.getIntExtra("extra_list_type", 0))
        MethodTrace.exit(70976)
    }

    /** 初始化页面控件
     * @param savedInstanceState 页面保存的实例状态
     */
    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(70979)
        // The order is required: the adapter reads `fragments`, and `setupWithViewPager` builds
        // tabs from the adapter, so each step needs the one before it.
        initTitleBar()
        initFragments()
        setupViewPager()
        setupTabs()
        MethodTrace.exit(70979)
    }

    /** 初始化标题栏
     *
     */
    private fun initTitleBar() {
        MethodTrace.enter(70986)
        binding.titleBar.updateLeftImage {
            onBackPressed()
        }
        binding.titleBar.updateCenterText(getString(ResourceIds.networkSpeakerTitle))
        binding.titleBar.updateRightImage(0, null)
        MethodTrace.exit(70986)
    }

    /** 初始化标签页内容
     *
     */
    private fun initFragments() {
        MethodTrace.enter(71002)
        fragments.add(NVRNetworkSpeakerListFragment())
        fragments.add(NVRNetworkSpeakerSpeechFragment())
        MethodTrace.exit(71002)
    }

    /** 配置 ViewPager
     *
     */
    private fun setupViewPager() {
        MethodTrace.enter(71007)
        val viewPager = binding.pager
        // With this behavior, only the visible page's fragment reaches the resumed state; the
        // other page stays at most started.
        viewPager.setAdapter(object: FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment {
                MethodTrace.enter(70950)
                // An out-of-range position returns a blank `Fragment` instead of throwing,
                // although `getCount` keeps positions within 0 until `fragments.size`.
                val fragment = if (position >= 0 && position < fragments.size) fragments[position] else Fragment()
                MethodTrace.exit(70950)
                return fragment
            }

            override fun getCount(): Int {
                MethodTrace.enter(70943)
                val size = fragments.size
                MethodTrace.exit(70943)
                return size
            }
        })
        MethodTrace.exit(71007)
    }

    /** 配置 Tab 样式与事件
     *
     */
    private fun setupTabs() {
        MethodTrace.enter(71000)
        val tabLayout = binding.tabs
        // Tabs are created from the adapter's count, so a title whose index has no tab gets a null
        // from `getTabAt` and is skipped.
        tabLayout.setupWithViewPager(binding.pager)

        tabTitles.forEachIndexed { index, title ->
            val tab: TabLayout.Tab? = tabLayout.getTabAt(index)
            tab?.let {
                it.customView = createTabView(title)
            }
        }
        // Applies 16 dp margins on both sides of every tab.
        setTabIndicatorPadding(tabLayout, 16, 16)
        tabLayout.addOnTabSelectedListener(this)
        MethodTrace.exit(71000)
    }

    /** 创建自定义 Tab 视图
     * @param title Tab 文本
     * @return TextView Tab 视图
     */
    private fun createTabView(title: String): TextView {
        MethodTrace.enter(71025)
        val tabView = TextView(this).apply {
            text = title
            gravity = Gravity.CENTER
            textSize = 15f
            typeface = Typeface.DEFAULT
            setTextColor(ContextCompat.getColor(this@NVRNetworkSpeakerActivity, ColorRes.textColor))
        }
        MethodTrace.exit(71025)
        return tabView
    }

    /**
     * 初始化TabLayout的Indicator的padding
     * 采用反射修改属性
     * @param tabs TabLayout
     * @param leftPadding 左边的padding dp单位
     * @param rightPadding 右边的padding dp单位
     */
    private fun setTabIndicatorPadding(tabs: TabLayout, leftPadding: Int, rightPadding: Int) {
        MethodTrace.enter(71019)
        val tabLayoutClass = tabs.javaClass
        try {
            // Reads TabLayout's private `slidingTabIndicator` field by reflection; if the field is
            // missing or inaccessible, the exception is caught and logged, and the tabs keep their
            // default layout.
            val tabStripField: Field = tabLayoutClass.getDeclaredField("slidingTabIndicator")
            tabStripField.isAccessible = true
            // A value that is not a `LinearLayout` gives null, and nothing is changed.
            val llTab = tabStripField.get(tabs) as? LinearLayout
            llTab?.let { strip ->
                val leftLength = TPScreenUtils.dp2px(leftPadding)
                val rightLength = TPScreenUtils.dp2px(rightPadding)

                val tabCount = strip.childCount
                for (i in 0 until tabCount) {
                    val child: View = strip.getChildAt(i)
                    // Zero width with weight 1 splits the leftover strip width equally. For
                    // example, two tabs on a 360 dp strip with 16 dp margins lose 64 dp to
                    // margins, leaving each tab 148 dp.
                    val params = LinearLayout.LayoutParams(
                        /* width = */ 0,
                        /* height = */ LinearLayout.LayoutParams.MATCH_PARENT,
                        /* weight = */ 1.0f
                    )
                    params.rightMargin = rightLength
                    params.leftMargin = leftLength
                    child.layoutParams = params
                    child.invalidate()
                }
            }
        } catch (e: Exception) {
            // Failures are only logged, so tab setup continues without the custom margins.
            TPLog.e(getClassName(), e.toString())
        }
        MethodTrace.exit(71019)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
        // empty method
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        // empty method
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        MethodTrace.enter(71048)
        updateTabTypeface(tab.position)
        MethodTrace.exit(71048)
    }

    /** 更新当前 Tab 字体样式
     * @param position 当前选中 Tab 位置
     */
    private fun updateTabTypeface(position: Int) {
        MethodTrace.enter(71040)
        // A repeated position is ignored, so selecting the tab that is already current changes no
        // fonts.
        if (currentTabPosition != position) {
            // 将前一个选中项的字体样式设为默认
            binding.tabs.getTabAt(currentTabPosition)?.apply {
                if (customView is TextView) {
                    val tabTextView = customView as TextView
                    tabTextView.typeface = Typeface.DEFAULT
                    tabTextView.postInvalidate()
                }
            }
            // 更新当前选中项的位置并设置新位置的字体样式为粗体
            currentTabPosition = position
            binding.tabs.getTabAt(currentTabPosition)?.apply {
                if (customView is TextView) {
                    val tabTextView = customView as TextView
                    tabTextView.typeface = Typeface.DEFAULT_BOLD
                    tabTextView.postInvalidate()
                }
            }
        }
        MethodTrace.exit(71040)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(70967)
        super.onActivityResult(requestCode, resultCode, data)
        // Runs for every request code and result code, after the superclass has handled the
        // result.
        viewModel.refreshSpeakerData()
        MethodTrace.exit(70967)
    }
}
