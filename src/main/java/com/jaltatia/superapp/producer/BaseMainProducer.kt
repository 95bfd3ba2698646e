package com.jaltatia.superapp.producer

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.jaltatia.devmanager.ui.devicelist.DeviceListAllFragment
import com.jaltatia.ipc.R
import com.jaltatia.superapp.ui.main.MainActivity
import com.jaltatia.superapp.ui.main.MineFragment
import com.jaltatia.tpdiscover.DiscoverFragment
import com.jaltatia.tplibcomm.ui.fragment.base.BaseCommonMainActivityFragment
import com.jaltatia.tpmsgimplmodule.ui.MessageListV2Fragment

/**
 * Builds MainActivity's tab bar: tab 0 devices, 1 messages, 2 discover, 3 mine; the label of each
 * tab, the fragment behind it and the tag the activity keeps that fragment under.
 */
class BaseMainProducer private constructor() {
    private val tags = arrayOf("devicelist", "message", "discover", "mine")
    private val layouts = intArrayOf(
        R.id.main_activity_tab_device_list_layout, R.id.main_activity_tab_message_layout,
        R.id.main_activity_tab_discover_layout, R.id.main_activity_tab_mine_layout
    )
    private val labels = intArrayOf(R.string.main_tab_devices, R.string.main_tab_messages, R.string.main_tab_discover, R.string.main_tab_mine)

    /** The tab labels, by tab index; empty until initTab. */
    var tabs: Array<TextView> = emptyArray()
        private set

    /** Labels the tab bar and hands each tab's taps to the activity (its onClick switches tabs). */
    fun initTab(activity: MainActivity) {
        tabs = Array(layouts.size) { i ->
            val layout = activity.findViewById<View>(layouts[i])!!
            layout.setOnClickListener(activity)
            layout.findViewById<TextView>(R.id.tab_tv)!!.apply { setText(labels[i]) }
        }
    }

    /** The tag of tab [index]; "" for no tab (the activity starts at -1). */
    fun getTabFragmentString(index: Int): String = tags.getOrElse(index) { "" }

    fun buildFragment(index: Int): Fragment? = when (index) {
        0 -> DeviceListAllFragment()
        1 -> MessageListV2Fragment()
        2 -> DiscoverFragment()
        3 -> MineFragment()
        else -> null
    }

    /** Has the fragment kept under [tag] reload what it shows, if it has been built. */
    fun refreshFragmentView(activity: MainActivity, tag: String, currentTab: Int) {
        (activity.supportFragmentManager.findFragmentByTag(tag) as? BaseCommonMainActivityFragment<*, *, *>)?.onTriggerRefresh()
    }

    /** As refreshFragmentView; unless [always], only while that fragment is the one shown. */
    fun triggerRefreshFragmentView(activity: MainActivity, tag: String, always: Boolean) {
        val fragment = activity.supportFragmentManager.findFragmentByTag(tag) as? BaseCommonMainActivityFragment<*, *, *> ?: return
        if (always || fragment.isVisible) fragment.onTriggerRefresh()
    }

    companion object {
        @JvmStatic
        val instance = BaseMainProducer()
    }
}
