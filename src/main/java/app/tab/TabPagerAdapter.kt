/*
 * A ViewPager adapter that keeps one Fragment per visible tab, found again through a tag built
 * from the container id and the tab's tag. Every add, remove, attach, detach and lifecycle cap
 * goes into one shared FragmentTransaction. finishUpdate, updateVisibleTabs, cleanUpFragments and
 * the pause/resume helpers commit it. getItemPosition returns POSITION_NONE, so each
 * notifyDataSetChanged makes the pager destroy and re-instantiate every page, and
 * getOrCreateFragment reuses the fragments it can. New fragments are capped at CREATED, and
 * setPrimaryItem lifts the current page to RESUMED while dropping the previous one to STARTED.
 */
package app.tab

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.viewpager.widget.PagerAdapter
import com.jaltatia.uifoundation.viewpager.ViewPager

abstract class TabPagerAdapter<Tab : TabItem2>(
    val fragmentManager: FragmentManager,
    initTab: Tab,
    visibleTabs: List<Tab>,
    private val createNewFragment: (tab: Tab, fallback: Boolean) -> Fragment,
    private val onTabSelectedListener: (tab: Tab) -> Unit
) : PagerAdapter(), androidx.viewpager.widget.ViewPager.OnPageChangeListener {

    companion object

    /**
     * The single pending transaction shared by all mutating methods; null when nothing is queued.
     */
    private var transaction: FragmentTransaction? = null

    /**
     * Stays 0 until instantiateItem first runs; tags built before then use 0, and
     * updateVisibleTabs creates no fragment while it is 0.
     */
    private var containerId: Int = 0

    /**
     * The fragment that setPrimaryItem last capped at RESUMED; the pause and resume helpers act on
     * it.
     */
    var currentFragment: Fragment? = null
        private set

    /**
     * createFragment may replace this with its fallbackTab once the selected tab's fragment is
     * built.
     */
    var selectedTab: Tab = initTab
        private set

    var visibleTabs = visibleTabs

    /**
     * getOrCreateFragment compares this with the tab at a position to reject a fragment found
     * under that position's tag that does not belong to it.
     */
    abstract fun getTabForFragment(fragment: Fragment): Tab?

    private var enabled = true

    /**
     * When false, page swipes are not reported and only the selected tab's page stays attached
     * (see isSelectedPosition).
     */
    abstract fun isSelectable(): Boolean

    abstract fun setUpdatePending(pending: Boolean)

    fun updateVisibleTabs(newVisibleTabs: List<Tab>, newSelectedTab: Tab, reload: Boolean) {
        logDebug("updateVisibleTabs: newVisibleTabs = $newVisibleTabs, newSelectedTab = $newSelectedTab")
        // List equality compares elements, so an equal list with no reload skips
        // notifyDataSetChanged.
        val shouldNotify = visibleTabs != newVisibleTabs || reload
        visibleTabs = newVisibleTabs
        if (reload) {
            // 重载时清除所有Fragment，保证重载后Tab都是新Fragment
            cleanUpFragments()
        } else {
            // 非重载时清除新Tab中不可见的old tab fragment
            val invisibleTabs = selectedTab.childTabs.filter { !newVisibleTabs.contains(it) }
            // Only the selected tab's children that dropped out are removed; fragments of other
            // tabs missing from the new list are left in place.
            invisibleTabs.forEach { tab ->
                findFragmentForTab(tab)?.let {
                    logDebug("updateVisibleTabs: remove $it")
                    getOrBeginTransaction().remove(it)
                }
            }
        }

        if (containerId != 0) {
            if (findFragmentForTab(newSelectedTab) == null) {
                // If newSelectedTab is not in the list, indexOf gives -1, and createFragment falls
                // back to selectedTab.defaultTab.
                getOrCreateFragment(visibleTabs.indexOf(newSelectedTab))
            }
        }

        // The commit comes before the notify so the pager rebuilds its pages against the fragments
        // added or removed above, at least on the commitNow path.
        commitPendingTransaction()

        if (shouldNotify) {
            notifyDataSetChanged()
        }
    }

    fun cleanUpFragments() {
        logDebug("cleanUpFragments")
        // Removes every fragment in this FragmentManager, not only the ones this adapter tagged.
        fragmentManager.fragments.forEach { fragment ->
            logDebug("cleanUpFragments: remove $fragment")
            getOrBeginTransaction().remove(fragment)
        }
        commitPendingTransaction()

        currentFragment = null
    }

    override fun finishUpdate(container: ViewGroup) {
        // 立即提交挂起的FragmentTransaction
        commitPendingTransaction()
    }

    fun commitPendingTransaction() {
        transaction?.let {
            try {
                // FragmentTransaction.commitNow()时，假如当前处于
                // onPause()或onStop()之后commit会有IllegalStateException，此时执行普通的commit()
                it.commitNow()
            } catch (e: IllegalStateException) {
                it.commit()
            }
            // Cleared after either kind of commit, because a committed transaction cannot be
            // committed again; the next change begins a new one.
            transaction = null
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The selected page's fragment is kept attached even when the pager drops its page.
        if (isSelectedPosition(position)) {
            return
        }

        val fragment = `object` as? Fragment
        if (fragment != null) {
            // Detach destroys the view but keeps the fragment in the manager, so
            // findFragmentByPosition can reuse it later.
            getOrBeginTransaction().detach(fragment)
        }
    }

    override fun getItemPosition(`object`: Any): Int {
        // Every item is treated as removed on notify, which forces instantiateItem to run again
        // for each page.
        return POSITION_NONE
    }

    override fun getCount(): Int {
        return visibleTabs.size
    }

    fun getOrCreateFragment(position: Int): Fragment {
        // 当visible tab变化时PagerAdapter的position会变，根据findFragmentByPosition找到不合适的fragment后，剔除并创建一个新fragment
        var fragment = findFragmentByPosition(position)
        val currentTab = visibleTabs.getOrNull(position)
        // The tag comes from the tab now at this position, so a stale match shows up mainly for
        // out-of-range positions, which all share the empty-tag key.
        if (fragment == null || getTabForFragment(fragment) != currentTab) {
            if (fragment != null) {
                getOrBeginTransaction().remove(fragment)
            }
            fragment = createFragment(position)
            val tag = getFragmentTagAt(containerId, position)
            getOrBeginTransaction().add(containerId, fragment, tag)

            // The fragment cannot start or resume until setPrimaryItem raises this cap.
            getOrBeginTransaction().setMaxLifecycle(fragment, Lifecycle.State.CREATED)
        }
        return fragment
    }

    @SuppressLint("CommitTransaction")
    fun getOrBeginTransaction(): FragmentTransaction {
        var tmpTx = transaction
        if (tmpTx == null) {
            tmpTx = fragmentManager.beginTransaction()
            transaction = tmpTx
        }
        return tmpTx
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Must be set before getOrCreateFragment, because every fragment tag includes it.
        containerId = container.id
        val fragment = getOrCreateFragment(position)
        if (isSelectedPosition(position)) {
            getOrBeginTransaction().attach(fragment)
        } else {
            getOrBeginTransaction().detach(fragment)
        }
        return fragment
    }

    fun isSelectedPosition(position: Int): Boolean {
        // Example: not selectable, selectedTab B with no fallback, so B != null and only B's
        // position returns true. It returns true for all positions when selectable or when B is
        // its own fallback.
        return if (!isSelectable() && selectedTab != selectedTab.fallbackTab) {
            selectedTab == visibleTabs.getOrNull(position)
        } else true
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // A detached fragment has no view, so its page matches no view.
        return view == (`object` as? Fragment)?.view
    }

    fun findFragmentByPosition(position: Int): Fragment? {
        return fragmentManager.findFragmentByTag(getFragmentTagAt(containerId, position))
    }

    fun findFragmentForTab(tab: TabItem2): Fragment? {
        return fragmentManager.findFragmentByTag(makeFragmentTag(containerId, tab))
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        logDebug("onPageSelected: position = $position")
        // A swipe only reaches the listener when selectable; selectedTab itself is not changed
        // here.
        if (!isSelectable()) {
            return
        }

        visibleTabs.getOrNull(position)?.let {
            onTabSelectedListener.invoke(it)
        }
    }

    override fun onPageScrollStateChanged(position: Int) {
    }

    fun getFragmentTagAt(viewId: Int, position: Int): String {
        return makeFragmentTag(viewId, visibleTabs.getOrNull(position))
    }

    fun makeFragmentTag(viewId: Int, tab: TabItem2?): String {
        // Example: viewId 7 and tag "home" give "android:switcher:7:home". A null tab or tag ends
        // in an empty suffix, so such tabs share one key.
        return "android:switcher:$viewId:${tab?.tag.orEmpty()}"
    }

    fun createFragment(position: Int): Fragment {
        val tab = visibleTabs.getOrNull(position)
            ?: selectedTab.defaultTab as? Tab
            ?: throw IllegalStateException("getDefaultTab isn't Tab type")
        // Compared before the reassignment. Only the first fragment built for the selected tab
        // gets fallback = true, unless its fallbackTab is itself or not a Tab.
        val fragment = if (tab == selectedTab) {
            selectedTab = selectedTab.fallbackTab as? Tab ?: selectedTab
            createNewFragment.invoke(tab, true)
        } else {
            createNewFragment.invoke(tab, false)
        }
        logDebug("getItem: position = $position , visibleTabs = $visibleTabs, createNewFragment = $fragment")
        return fragment
    }

    fun logDebug(message: String) {
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        val fragment = `object` as? Fragment
        if (fragment != null && fragment != currentFragment) {
            currentFragment?.let {
                // These caps are only queued; finishUpdate commits them after the pager's update
                // pass.
                getOrBeginTransaction().setMaxLifecycle(it, Lifecycle.State.STARTED)
            }
            getOrBeginTransaction().setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
            currentFragment = fragment
        }
    }

    fun reload() {
        // What the pending flag triggers belongs to the subclass. The notify rebuilds every page
        // through POSITION_NONE.
        setUpdatePending(true)
        notifyDataSetChanged()
    }

    fun pauseCurrentFragment() {
        currentFragment?.let {
            // Skips a fragment no longer in the manager. The commit happens at once, without
            // waiting for a pager update.
            if (!it.isAdded) return
            getOrBeginTransaction().setMaxLifecycle(it, Lifecycle.State.STARTED)
            commitPendingTransaction()
        }
    }

    fun resumeCurrentFragment() {
        currentFragment?.let {
            if (!it.isAdded) return
            getOrBeginTransaction().setMaxLifecycle(it, Lifecycle.State.RESUMED)
            commitPendingTransaction()
        }
    }
}
