/*
 * Hosts a tabbed pager whose tab titles come from a string array resource, with each tab shown as
 * a TextView styled as selected or normal. initData must run before initView, because initView
 * iterates tabArray. Page swipes (onPageSelected) and tab taps (mOnTabSelectListener) both lead to
 * updateSelectedTab, which restyles the old and new tab and records selectedIndex. Callbacks from
 * the child adapter's listener switch pages through setTabMode. Resume and pause update the shared
 * ShareManager state and pass lifecycle moves on to the adapter.
 */
package com.jaltatia.tpdiscover

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.ids.DiscoverPagerAdapter
import app.share.ShareManager
import com.google.android.material.tabs.TabLayout
import com.jaltatia.tpdiscover.bean.clearDiscoverInstance
import com.jaltatia.tpdiscover.ui.base.BaseDiscoverFragment
import com.jaltatia.tpdiscover.ui.recommend.RecommendPrimaryClassFragment
import com.jaltatia.util.TPViewUtils
import ui.binding.TabPagerBinding

/**
 * 发现页面，以选项卡承载各个子页
 */
class DiscoverFragment : BaseDiscoverFragment<TabPagerBinding>(),
        ViewPager.OnPageChangeListener {

    //------------------------------------------------------
    // member variables
    //------------------------------------------------------

    private var selectedIndex : Int = 0
    /**
     * Filled in initData; it is lateinit, so reading it before then throws.
     */
    private lateinit var tabArray : Array<String>
    /**
     * Created in initView; stays null if the binding's tab layout or pager is missing, so the
     * lifecycle calls below use safe calls.
     */
    private var fragmentPagerAdapter : DiscoverPagerAdapter? = null


    //------------------------------------------------------
    // constant definitions
    //------------------------------------------------------

    companion object{
        /**
         * These are ViewPager positions passed to setTabMode by the adapter listener, so each one
         * indexes the tab titles.
         */
        const val TAB_RECOMMEND = 0
        const val TAB_VIDEO = 1
        const val TAB_INFORMATION = 2
        const val TAB_PRODUCT = 3

        @JvmStatic
        fun newInstance() : DiscoverFragment = DiscoverFragment()

    }



    //------------------------------------------------------
    // override methods from parent classes
    //------------------------------------------------------

    /**
     * 数据初始化
     */
    override fun initData(bundle: Bundle?) {
        this.selectedIndex = 0
        // One tab and one custom title view are created per entry, so the array length sets the
        // tab count.
        this.tabArray = resources.getStringArray(R.array.fragment_tab_array)
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): TabPagerBinding {
        return TabPagerBinding.inflate(inflater, container, false)
    }


    /**
     * 初始化tab
     */
    override fun initView(bundle: Bundle?) {
        val tabLayout = binding?.tabLayout
        val viewPager = binding?.viewPager
        // Tabs and the adapter are set up only when both views exist in the binding; otherwise the
        // fragment shows no tabs.
        if(tabLayout!=null && viewPager!=null) {
            for (tabTitle in tabArray) {
                tabLayout.addTab(tabLayout.newTab())
            }
            tabLayout.setupWithViewPager(viewPager)

            fragmentPagerAdapter = DiscoverPagerAdapter(childFragmentManager, tabArray,
                    object : RecommendPrimaryClassFragment.Listener{

                        override fun onFirstAction() {
                            setTabMode(TAB_INFORMATION)
                        }

                        override fun onSecondAction() {
                            setTabMode(TAB_VIDEO)
                        }

                        override fun onResultRefresh() {
                            setTabMode(TAB_PRODUCT)
                        }

                    })
            viewPager.adapter = fragmentPagerAdapter
            viewPager.addOnPageChangeListener(this)
            // For each title, i is incremented before the comparison, so on the first tab i is
            // already 1 and only index 0 starts with the selected style, matching selectedIndex 0.
            var i = 0
            for (tabTitle in tabArray) {
                tabLayout.getTabAt(i++)?.customView = generateTextView(tabTitle, i == 1)
            }
            // Tab taps and page changes both call updateSelectedTab; whichever runs second returns
            // early because selectedIndex already equals the position.
            tabLayout.addOnTabSelectedListener(mOnTabSelectListener)
        }
    }

    override fun showLoading(show: Boolean) {}

    override fun dismissLoading(onlyForLastRequest: Boolean, deleteView: Boolean) { }

    override fun onMyResume() {
        super.onMyResume()
        // Resuming clears the sharing flag that onMyPause sets when it reports stayTimeInterval to
        // the favorite callback.
        ShareManager.isSharing = false
        fragmentPagerAdapter?.moveToResumed()
    }

    override fun onMyPause() {
        super.onMyPause()
        with(ShareManager){
            isSharing = true
            favoriteCallback?.onFavoriteSelected(stayTimeInterval)
        }
        fragmentPagerAdapter?.moveToStarted()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearDiscoverInstance()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}

    /**
     * 页面选中
     */
    override fun onPageSelected(position: Int) {
        updateSelectedTab(position)
    }


    //------------------------------------------------------
    // other methods
    //------------------------------------------------------

    /**
     * 设置顶部选中哪一个Tab
     */
    fun setTabMode(tabPosition : Int){
        // Skips when that page is already selected; otherwise setting currentItem makes the
        // ViewPager fire onPageSelected, which restyles the tabs.
        if (tabPosition != selectedIndex) {
            binding?.viewPager?.currentItem = tabPosition
        }
    }

    /**
     * 生成选项卡标签视图
     * @param txt 标签文案
     * @param isCheck 是否被选中
     */
    private fun generateTextView(txt : String, isCheck : Boolean) : TextView{
        return TextView(getContext()).apply {
            text = txt
            if(isCheck){
                TPViewUtils.setTextAppearance(this, R.style.discover_tab_text_selected)
            }else{
                TPViewUtils.setTextAppearance(this, R.style.discover_tab_text_normal)
            }
        }
    }

    /**
     * 更新选中Tab及其文字样式
     */
    private fun updateSelectedTab(pos:Int){
        // The same position is a no-op. If the binding or tab layout is null, selectedIndex is
        // also left unchanged, so the next call still compares against the old index.
        if(selectedIndex == pos)return
        binding?.tabLayout?.let{
            // The as? cast gives null when the tab is missing or its custom view is not a
            // TextView, instead of throwing.
            TPViewUtils.setTextAppearance(it.getTabAt(selectedIndex)?.customView as? TextView, R.style.discover_tab_text_normal)
            TPViewUtils.setTextAppearance(it.getTabAt(pos)?.customView as? TextView, R.style.discover_tab_text_selected)
            selectedIndex=pos
        }
    }

    /**
     * Declared as a property, so it must be initialised before initView registers it.
     */
    private val mOnTabSelectListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) { }
        override fun onTabUnselected(tab: TabLayout.Tab?) { }
        override fun onTabSelected(tab: TabLayout.Tab?) {
            tab?.let { updateSelectedTab(it.position) }
        }
    }

}
