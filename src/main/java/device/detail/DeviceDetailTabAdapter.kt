/*
 * Maps device-detail fragments to their tabs and prunes stale fragments, on top of
 * TabPagerAdapter. tabOf classifies a fragment by its concrete type. getTabForFragment hands that
 * result to the base class, and updateFragments uses it to pick which fragments to drop from the
 * fragment manager in one batched transaction before telling the pager its data changed.
 * isSelectable only reports a private flag that setUpdatePending writes.
 */
package device.detail

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.tab.TabPagerAdapter
import com.jaltatia.devicedetailimplmodule.base.BaseDetailPlayFragment
import com.jaltatia.devicedetailimplmodule.message.DeviceMessageFragment
import com.jaltatia.devicedetailimplmodule.playback.DevicePlaybackFragment
import com.jaltatia.devicedetailimplmodule.preview.DevicePreviewFragment
import com.jaltatia.devicedetailimplmodule.service.DeviceServiceFragment
import detailtab.DeviceDetailTab
import tracelog.MethodTrace

internal class DeviceDetailTabAdapter(
    fragmentManager: FragmentManager,
    initTab: DeviceDetailTab,
    visibleTabs: List<DeviceDetailTab>,
    createNewFragment: (DeviceDetailTab, Boolean) -> Fragment,
    onTabSelectedListener: (DeviceDetailTab) -> Unit,
) : TabPagerAdapter<DeviceDetailTab>(
    fragmentManager,
    initTab,
    visibleTabs,
    createNewFragment,
    onTabSelectedListener,
) {
    /**
     * Starts false, so isSelectable reports false until setUpdatePending(true) is called;
     * setUpdatePending is the only writer.
     */
    private var enabled = false

    init {
        MethodTrace.enter(28093)
        MethodTrace.exit(28093)
    }

    /**
     * Type checks run in order, so the first match wins; a fragment matching none maps to INVALID,
     * and updateFragments then compares INVALID against selectedTab like any other tab.
     */
    fun tabOf(fragment: Fragment): DeviceDetailTab {
        return when {
            fragment is DevicePreviewFragment -> DeviceDetailTab.PREVIEW
            // The star projection lets a playback fragment with any type argument match.
            fragment is DevicePlaybackFragment<*> -> DeviceDetailTab.PLAYBACK
            fragment is DeviceMessageFragment -> DeviceDetailTab.MESSAGE
            fragment is DeviceServiceFragment -> DeviceDetailTab.SERVICE
            else -> DeviceDetailTab.INVALID
        }
    }

    override fun getTabForFragment(fragment: Fragment): DeviceDetailTab {
        MethodTrace.enter(28158)
        val result = tabOf(fragment)
        MethodTrace.exit(28158)
        return result
    }

    public override fun isSelectable(): Boolean {
        return enabled
    }

    override fun setUpdatePending(updatePending: Boolean) {
        enabled = updatePending
    }

    // Removes every fragment that belongs neither to the selected tab nor is the current one.
    fun updateFragments(visibleTabs: List<DeviceDetailTab>?) {
        MethodTrace.enter(28134)
        logDebug("updateDeviceDetailFragments")
        // A null list keeps the previous visibleTabs, so only the fragment cleanup runs.
        if (visibleTabs != null) {
            this.visibleTabs = visibleTabs
        }
        for (fragment in fragmentManager.fragments) {
            if (tabOf(fragment) != selectedTab && fragment != currentFragment) {
                logDebug("updateDeviceDetailFragments: remove $fragment")
                // Play fragments have their floating layout hidden before they are queued for
                // removal.
                if (fragment is BaseDetailPlayFragment<*, *>) {
                    fragment.setFloatingLayoutHidden(true)
                }
                // Every removal joins the same transaction from getOrBeginTransaction, which is
                // committed once below.
                getOrBeginTransaction().remove(fragment)
            }
        }
        commitPendingTransaction()
        // Runs after the commit, so the pager re-reads its pages with the fragments already
        // removed and visibleTabs updated.
        notifyDataSetChanged()
        MethodTrace.exit(28134)
    }

}
