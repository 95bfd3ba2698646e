/*
 * A channel selector with three tabs. bindDevice stores the device, the preferred channel and the
 * allowed ids, then updateTabs places the device's channel ids onto three fixed TextViews by
 * position. Only ids that are allowed and have a tab name are shown, and the whole view is hidden
 * unless more than one tab is visible. hasSelection records whether a tab is highlighted, and
 * every selectTab call reports its channel to the listener.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.res.ResourceIds2
import app.res.ViewIds
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.util.TPViewUtils

class SettingChannelTabSelectView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var channelTextViews = ArrayList<TextView>()
    private var deviceBean: DeviceForSetting? = null
    /**
     * This is the channel that updateTabs highlights again when it shows that channel's tab. It
     * starts at -1.
     */
    private var selectedChannelId: Int = -1
    private var channelIdList = ArrayList<Int>()
    private var hasSelection = false
    private var listener: ChannelSelectListener? = null

    interface ChannelSelectListener {
        fun onChannelSelected(channelId: Int)
    }

    init {
        LayoutInflater.from(context).inflate(ResourceIds2.settingChannelTabSelectLayout, this, true)
    }

    fun setListener(listener: ChannelSelectListener) {
        this.listener = listener
    }

    fun bindDevice(deviceBean: DeviceForSetting, channelId: Int, channelIdList: ArrayList<Int>) {
        this.deviceBean = deviceBean
        this.selectedChannelId = channelId
        // Cleared so that updateTabs can restore the highlight for the new channelId. On the first
        // bind the list is still empty, so the reset loop does nothing.
        hasSelection = false
        channelTextViews.forEach { it.isSelected = false; it.typeface = Typeface.DEFAULT }
        this.channelIdList = channelIdList
        updateTabs()
    }

    fun updateTabs() {
        // The list is rebuilt on every call. Channel ids beyond the third position get no tab.
        channelTextViews.clear()
        channelTextViews.add(findViewById(ViewIds.tabChannel1))
        channelTextViews.add(findViewById(ViewIds.tabChannel2))
        channelTextViews.add(findViewById(ViewIds.tabChannel3))

        var selectedIndex = -1
        var localSelectedChannelId = -1

        var visibleCount = 0
        deviceBean?.getChannelIdList()?.forEachIndexed { index, id ->
            if (index < channelTextViews.size) {
                val tv = channelTextViews[index]
                deviceBean?.let { bean ->
                    val tabNames = bean.getChannelTabStringList()

                    // For example, device ids [1,2,3] with allowed ids [1,3] show tabs 1 and 3 and
                    // hide tab 2.
                    if (channelIdList.contains(id) && index < tabNames.size) {
                        TPViewUtils.setVisibility(View.VISIBLE, tv)
                        tv.text = tabNames[index]
                        visibleCount++

                        if (selectedIndex == -1) {
                            // The first visible tab is the fallback if the preferred channel is
                            // not shown.
                            selectedIndex = index
                            localSelectedChannelId = id
                        }
                        // 恢复选中状态
                        if (this.selectedChannelId == id && !hasSelection) {
                            tv.isSelected = true
                            tv.typeface = Typeface.DEFAULT_BOLD
                            hasSelection = true
                        }
                    } else {
                        TPViewUtils.setVisibility(View.GONE, tv)
                    }
                }
                // Tabs are made clickable whether they are shown or hidden.
                tv.setOnClickListener {
                    selectTab(index, id)
                }
            }
        }

        TPViewUtils.setVisibility(if (visibleCount > 1) View.VISIBLE else View.GONE, this)

        // 单通道时，不默认选中任何Tab，也不触发回调
        if (visibleCount > 1 && !hasSelection) {
            // For example, preferred id 5 with visible ids [1,3] selects index 0 and reports 1. If
            // the preferred tab was restored, no callback fires.
            selectTab(selectedIndex, localSelectedChannelId)
        }
    }

    fun selectTab(index: Int, channelId: Int) {
        channelTextViews.forEachIndexed { i, tv ->
            tv.isSelected = (i == index)
            tv.typeface = if (i == index) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }
        hasSelection = true
        listener?.onChannelSelected(channelId)
    }
}
