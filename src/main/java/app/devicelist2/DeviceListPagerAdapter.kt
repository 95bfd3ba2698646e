/*
 * Supplies a ViewPager with one DeviceListSingleFragment page per device group and keeps the pages
 * near the current one in step with the host view's view model. The page count starts at 0, so no
 * pages exist until syncData reads the group count, pushes the current list to loaded pages and
 * asks the pager to rebuild. syncRefreshing, syncLoadedFragments and refreshLoadedFragments walk
 * the same window of positions around iView.pagerCurrentItem and act only on fragments that exist
 * and are at least CREATED. Page selections are forwarded to iView.onGroupSelected.
 */
package app.devicelist2

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager.widget.ViewPager
import app.ui.gallery.BaseTabPagerAdapter
import com.jaltatia.devmanager.ui.devicelist.DeviceListSingleFragment
import com.jaltatia.log.TPLog
import tracelog.MethodTrace

class DeviceListPagerAdapter(fm: FragmentManager, private val iView: DeviceListView) :
    BaseTabPagerAdapter(fm), ViewPager.OnPageChangeListener {

    /**
     * Page count reported to the pager; changed only by syncData.
     */
    private var groupCount = 0
    init {
        MethodTrace.enter(58108)
        MethodTrace.exit(58108)
    }

    override fun getCount() = groupCount

    override fun getItem(position: Int): Fragment {
        MethodTrace.enter(58117)
        TPLog.d("DeviceList", "DeviceListPagerAdapter getItem position:$position" )
        // Each page gets a new fragment that learns its group only from the
        // extra_device_list_group_index argument.
        val fragment: Fragment = DeviceListSingleFragment()
        val bundle = Bundle().apply {
            putInt("extra_device_list_group_index", position)
        }
        fragment.arguments = bundle
        MethodTrace.exit(58117)
        return  fragment
    }

    override fun getItemPosition(`object`: Any): Int {
        MethodTrace.enter(58125)
        super.getItemPosition(`object`)
        MethodTrace.exit(58125)
        // Returning POSITION_NONE for every page makes the pager treat all existing pages as stale
        // on notifyDataSetChanged and instantiate them again, so a changed group count or order is
        // picked up.
        return POSITION_NONE
    }

    /**
     * @param index 组index
     * @return 指定index位置的DeviceListSingleFragment
     */
    fun getDeviceListFragment(index : Int): DeviceListSingleFragment? {
        MethodTrace.enter(58257)
        // Stays null when the base adapter has no fragment at index or holds another fragment type
        // there.
        var fragment : DeviceListSingleFragment? = null
        getFragmentAt(index)?.let {
            if (it is DeviceListSingleFragment) {
                fragment = it
            }
        }
        MethodTrace.exit(58257)
        return fragment
    }

    /**
     * 同步分组数量并刷新已加载的页面
     */
    fun syncData() {
        MethodTrace.enter(58145)
        // groupCount must be set before syncLoadedFragments, whose loop skips positions outside 0
        // until groupCount.
        groupCount = iView.viewModel.getGroupList().size
        iView.viewModel.apply {
            onPageSelected(0)
            onPageSelected(1)
        }
        TPLog.d("DeviceList", "DeviceListPagerAdapter syncData groupCount:$groupCount" )

        // Loaded pages receive the new list before the pager is told the data changed.
        syncLoadedFragments()

        notifyDataSetChanged()
        MethodTrace.exit(58145)
    }

    /**
     * 同步加载中的状态
     */
    fun syncRefreshing() {
        MethodTrace.enter(58178)
        TPLog.d("DeviceList", "pager adapter syncIsRefreshing ${iView.viewModel.isLoading()}")
        // The window spans pagerOffScreenLimit pages on each side of the current one, clipped to
        // existing groups; e.g. current 2, limit 1 and groupCount 3 visit 1 and 2, since 3 is
        // skipped.
        val index = iView.pagerCurrentItem
        var start = index - iView.pagerOffScreenLimit
        var end = index + iView.pagerOffScreenLimit
        while (start <= end) {
            if (start in 0 until groupCount) {
                TPLog.d("DeviceList", "pager adapter refreshLoadedFragments index $start")
                getFragmentAt(start)?.let { fm ->
                    if (fm is DeviceListSingleFragment) {
                        when (fm.lifecycle.currentState) {
                            // Fragments still INITIALIZED or already DESTROYED are skipped; the
                            // others copy the host view model's loading flag.
                            Lifecycle.State.CREATED, Lifecycle.State.STARTED, Lifecycle.State.RESUMED -> {
                                fm.viewModel.setLoading(iView.viewModel.isLoading())
                            }
                            else -> {}
                        }
                    }
                }
            }
            if (start == end) {
                break
            }
            start++
        }
        MethodTrace.exit(58178)
    }

    /**
     * 同步已加载的fragment状态
     */
    fun syncLoadedFragments(bundle: Any? = null) {
        MethodTrace.enter(58211)
        TPLog.d("DeviceList", "pager adapter syncLoadedFragments ${iView.viewModel.isLoading()}")
        val index = iView.pagerCurrentItem
        var start = index - iView.pagerOffScreenLimit
        var end = index + iView.pagerOffScreenLimit
        while (start <= end) {
            if (start in 0 until groupCount) {
                TPLog.d("DeviceList", "pager adapter refreshLoadedFragments index $start")
                getFragmentAt(start)?.let { fm ->
                    if (fm is DeviceListSingleFragment) {
                        when (fm.lifecycle.currentState) {
                            Lifecycle.State.CREATED, Lifecycle.State.STARTED, Lifecycle.State.RESUMED -> {
                                // bundle is handed unchanged to each loaded fragment and is null
                                // when the caller passes none.
                                fm.syncCurrentList(bundle)
                            }
                            else -> {}
                        }
                    }
                }
            }
            if (start == end) {
                break
            }
            start++
        }
        MethodTrace.exit(58211)
    }

    fun refreshLoadedFragments() {
        MethodTrace.enter(58250)
        val index = iView.pagerCurrentItem
        var start = index - iView.pagerOffScreenLimit
        var end = index + iView.pagerOffScreenLimit
        while (start <= end) {
            if (start in 0 until groupCount) {
                TPLog.d("DeviceList", "pager adapter refreshLoadedFragments index $start")
                getFragmentAt(start)?.let { fm ->
                    if (fm is DeviceListSingleFragment) {
                        when (fm.lifecycle.currentState) {
                            // Reaches the same pages as syncLoadedFragments but calls
                            // refreshListIfChanged instead of pushing a list.
                            Lifecycle.State.CREATED, Lifecycle.State.STARTED, Lifecycle.State.RESUMED -> fm.refreshListIfChanged()
                            else -> {}
                        }
                    }
                }
            }
            if (start == end) {
                break
            }
            start++
        }
        MethodTrace.exit(58250)
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        //not implement
    }

    /**
     * Tells the host view which group is shown; the pager calls this only when the adapter is
     * registered as its page change listener.
     */
    override fun onPageSelected(position: Int) {
        MethodTrace.enter(58131)
        iView.onGroupSelected(position)
        MethodTrace.exit(58131)
    }

    override fun onPageScrollStateChanged(state: Int) {
        //not implement
    }

}
