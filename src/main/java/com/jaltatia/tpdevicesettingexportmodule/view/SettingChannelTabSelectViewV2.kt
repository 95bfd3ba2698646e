/*
 * A tab strip for choosing one channel of a multi-sensor device. bindDevice or loadDevice stores
 * the device, the selected channel and the list of channels allowed to show, then
 * refreshChannelTabs fills up to three fixed TextViews from the device's channel IDs for the
 * selected channel. Each allowed tab is shown and named and the others are hidden; the whole view
 * hides unless at least two tabs show, or one when onlyOneChannelStillShow is set. selectTab bolds
 * the chosen tab, records selectedChannelId and posts the listener callback, and
 * setVisibleChannels can later change the allowed list, forcing a new selection if the current
 * channel drops out.
 */
package com.jaltatia.tpdevicesettingexportmodule.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import resid.ChannelTabIds
import res.LayoutIds
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingexportmodule.service.DeviceSettingService
import com.jaltatia.util.TPViewUtils
import com.alibaba.android.arouter.launcher.ARouter
import tracelog.MethodTrace

class SettingChannelTabSelectViewV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Padding on each side of the strip, used only in the per-tab width calculation.
         */
        private val horizontalPadding = TPScreenUtils.dp2px(16)
        private val itemSpacing = TPScreenUtils.dp2px(12)
        init {
            MethodTrace.enter(35909)
		            MethodTrace.exit(35909)

        }
    }

    /**
     * Stays null until setListener is called; while null, selections are still applied but nobody
     * is notified.
     */
    private var listener: ChannelSelectListener? = null

    /**
     * 设置通道选择监听器
     * @param listener 监听器实例
     */
    fun setListener(listener: ChannelSelectListener) {
        MethodTrace.enter(35648)
		        this.listener = listener
        MethodTrace.exit(35648)
    }

    // 设备信息
    private var deviceBean: DeviceForSetting? = null
    private var reverseChannelOrder = false
    /**
     * Stops refreshChannelTabs from re-selecting a tab. selectTab sets it and setVisibleChannels
     * clears it when the selected channel leaves the list.
     */
    private var hasSelection = false
    private var onlyOneChannelStillShow = false
    /**
     * Rebuilt on every refresh; a tab's index here is the position passed to selectTab.
     */
    private val channelTextViews = ArrayList<TextView>()
    /**
     * -1 means no channel chosen yet.
     */
    private var selectedChannelId = -1
    private var channelIdList = ArrayList<Int>()

    init {
        MethodTrace.enter(35582)
        // Attaches the layout to this view; it must contain channelTab1 to channelTab3, because
        // refreshChannelTabs looks them up by ID.
        LayoutInflater.from(context).inflate(LayoutIds.channelTabSelectLayout, this, true)
        MethodTrace.exit(35582)

    }

    /**
     * 只有一个可见通道时是否仍然显示
     * @param show 是否显示
     */
    fun setIsOnlyOneChannelSupportStillNeedShow(show: Boolean) {
        onlyOneChannelStillShow = show
    }

    /**
     * 设置TextView最大宽度（自适应模式）
     * @param realCount 实际显示的通道数
     */
    private fun setMaxWidthForTextViews(realCount: Int) {
				MethodTrace.enter(35826)
        if (realCount < 2) {
						MethodTrace.exit(35826)

						return

        }
        // 计算可用宽度
        val screenWidth = TPScreenUtils.getScreenSize(context)[0]
        // Worked example: with a 1080px screen, 48px padding and 36px spacing, three tabs get 1080
        // - 96 - 72 = 912px, so each tab is capped at 304px.
        val availableWidth = screenWidth - 2 * horizontalPadding - (realCount - 1) * itemSpacing
        val perChildWidth = availableWidth / realCount

        for (textView in channelTextViews) {
            textView.maxWidth = perChildWidth
            // WRAP_CONTENT lets a short label keep its natural width, with maxWidth only capping
            // long labels.
            textView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        updateConstraints(realCount)

				MethodTrace.exit(35826)

    }

    /**
     * 动态更新约束：只有两个tab时，调整channelTab2、channelTab3的约束
     * @param channelCount
     */
    fun updateConstraints(channelCount: Int){
				MethodTrace.enter(35836)
        // Copies the current constraints of this layout's children, so any other count reapplies
        // them unchanged.
        val cs = ConstraintSet()
        cs.clone(this@SettingChannelTabSelectViewV2)

        if (channelCount == 2) {
            // 只显示channelTab1和channelTab2
            cs.clear(ChannelTabIds.channelTab2, ConstraintSet.END)
            cs.clear(ChannelTabIds.channelTab3)
            cs.setVisibility(ChannelTabIds.channelTab3, ConstraintSet.GONE)
        }
        cs.applyTo(this@SettingChannelTabSelectViewV2)
				MethodTrace.exit(35836)

    }

    /**
     * 外部动态设置可见通道
     * @param visibleChannels 可见通道ID列表
     */
    fun setVisibleChannels(visibleChannels: List<Int>){
				MethodTrace.enter(35868)
        var force = false
        // Example: if channel 2 is selected and the new list is [0, 1], the refresh is forced and
        // hasSelection is cleared, so the first visible tab gets selected and reported.
        if (!visibleChannels.contains(selectedChannelId)) {
            force = true
            hasSelection = false
        }
        channelIdList = ArrayList(visibleChannels)
        refreshChannelTabs(force)
				MethodTrace.exit(35868)

    }

    /**
     * 刷新通道标签
     * @param updateSelectState 是否强制更新选中状态
     */
    fun refreshChannelTabs(updateSelectState: Boolean = false) {
				MethodTrace.enter(35792)
        // With an empty list, the tabs and the view keep their previous state.
        if (channelIdList.isEmpty()) {
						MethodTrace.exit(35792)

						return

        }
        channelTextViews.clear()
        channelTextViews.add(findViewById(ChannelTabIds.channelTab1))
        channelTextViews.add(findViewById(ChannelTabIds.channelTab2))
        channelTextViews.add(findViewById(ChannelTabIds.channelTab3))

        var totalVisibleCount = 0
        var initialChannelId = -1
        var initialPosition = 0
        val device = deviceBean
        val selectedChannel = selectedChannelId
        // A null device or null ID array leaves the count at zero, which hides the whole view
        // below.
        val channelIds = device?.getMultiSensorChannelID(selectedChannel)

        if (device == null || channelIds == null) {
            totalVisibleCount = 0
        } else {
            val sortedChannelIds = if (reverseChannelOrder) channelIds.reversedArray() else channelIds
            var tabIndex = 0
            sortedChannelIds.forEach { channelId ->
                if (tabIndex < channelTextViews.size) {
                    val textView = channelTextViews[tabIndex]
                    val deviceInfo = deviceBean
                    if (deviceInfo != null) {
                        val allChannels = deviceInfo.getChannelList()
                        val channelCount = allChannels.size

                        // Example: IDs [5, 6, 7], allowed [5, 7] and a device with three channels
                        // show tabs 0 and 2, giving a count of 2.
                        if (channelIdList.contains(channelId) && tabIndex < channelCount) {
                            TPViewUtils.setVisibility(View.VISIBLE, textView)
                            textView.text = deviceInfo.getChannelName(channelId)
                            totalVisibleCount++

                            if (initialChannelId == -1) {
                                initialPosition = tabIndex
                                initialChannelId = channelId
                            }

                            // Restores the highlight for the stored channel without calling
                            // selectTab, so no listener callback is fired here.
                            if (selectedChannelId == channelId && !hasSelection) {
                                textView.isSelected = true
                                textView.typeface = Typeface.DEFAULT_BOLD
                                hasSelection = true
                            }
                        } else {
                            TPViewUtils.setVisibility(View.GONE, textView)
                        }
                    }
                    val position = tabIndex
                    // The listener is attached even to hidden tabs and captures this tab's
                    // position and channel ID.
                    textView.setOnClickListener {
                        selectTab(position, channelId)
                    }
                }
                tabIndex++
            }
        }

        val shouldShow = totalVisibleCount > 1 ||
                (totalVisibleCount == 1 && onlyOneChannelStillShow)

        if (shouldShow) {
            // A single shown tab is sized as if there were two, so it takes at most half the
            // usable width.
            setMaxWidthForTextViews(totalVisibleCount.coerceAtLeast(2))
        }
        TPViewUtils.setVisibility(if (shouldShow) View.VISIBLE else View.GONE, this)
        // Selection happens only while visible, and it fires the listener. initialChannelId is set
        // here, because a shown strip has at least one visible tab.
        if (shouldShow && (!hasSelection || updateSelectState)) {
            selectTab(initialPosition, initialChannelId)
        }
				MethodTrace.exit(35792)

    }

    /**
     * 选中指定标签
     * @param position 标签位置
     * @param channelId 对应的通道ID
     */
    fun selectTab(position: Int, channelId: Int) {
				MethodTrace.enter(35855)
        // Every tab other than position is cleared, so at most one tab stays bold and selected.
        channelTextViews.forEachIndexed { index, textView ->
            textView.isSelected = position == index
            textView.typeface = if (position == index) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }
        hasSelection = true
        selectedChannelId = channelId
        // Posting puts the callback on the view's message queue, so the listener runs after the
        // current call, including any refresh, has finished.
        post {
            listener?.onChannelSelected(channelId)
        }
				MethodTrace.exit(35855)

    }


    /**
     * 绑定设备信息
     * @param deviceBean 设备信息
     * @param channelId 当前选中的通道ID
     * @param channelIdList 可见通道ID列表
     * @param reverse 是否反转通道顺序
     */
    fun bindDevice(deviceBean: DeviceForSetting, channelId: Int, channelIdList: ArrayList<Int>, reverse: Boolean){
				MethodTrace.enter(35600)
        this.deviceBean = deviceBean
        this.selectedChannelId = channelId
        // The caller's list object is stored as it is, not copied.
        this.channelIdList = channelIdList
        this.reverseChannelOrder = reverse
        refreshChannelTabs()
				MethodTrace.exit(35600)

    }



    /**
     * 加载设备信息
     * @param deviceId 设备ID
     * @param channelId 当前通道ID
     * @param channelIds 可见通道ID列表
     * @param reverse 是否反转通道顺序
     */
    fun loadDevice(deviceId: String, channelId: Int, channelIds: ArrayList<Int>?, reverse: Boolean) {
		        MethodTrace.enter(35636)

        // 获取设备服务
        val mDeviceSettingService =
            ARouter.getInstance().build("/DeviceSetting/DeviceSettingService").navigation() as DeviceSettingService

        // 获取设备信息
        this.deviceBean = mDeviceSettingService.devGetDeviceForSetting(
            deviceId, channelId, 6
        )
        this.selectedChannelId = channelId
        channelIdList.clear()
        // When no list is given, every multi-sensor channel ID of the device for this channel is
        // allowed. If none are found, the list stays empty and the refresh returns early.
        channelIdList.addAll(channelIds ?: run {
            val channelList = deviceBean?.getMultiSensorChannelID(channelId)
            if (deviceBean != null && channelList != null) {
                channelList.toList()
            } else {
                ArrayList<Int>()
            }
        })
        this.reverseChannelOrder = reverse

        // 刷新通道显示
        refreshChannelTabs()

		        MethodTrace.exit(35636)
    }


    /**
     * 通道选择监听器接口
     */
    interface ChannelSelectListener {
        /**
         * 通道选中事件回调
         * @param channelId 选中的通道ID
         */
        fun onChannelSelected(channelId: Int)
    }
}
