/*
 * Shows up to three channel buttons for a multi-sensor device, marks the selected one bold in the
 * selected colour, and reports clicks and dismissal to one listener. initView runs from the
 * constructor: it reads the device's current channel, pairs each button slot with a channel id,
 * styles the buttons, then fills their text and click handlers and posts a width pass for each.
 * channelPairs is the shared link between slots and channel ids that styling, clicks and width
 * equalizing all walk. Selection lives only in selectedChannelId, which a click overwrites before
 * the listener is told and styles are redrawn.
 */
package filelist.cloudstorage

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.res.ColorRes
import app.deviceadd.IdRes
import app.res.ids4.LayoutRes
import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.uifoundation.popupwindow.BaseMorePopupWindow
import tracelog.MethodTrace

class ChannelSelectPopup(
    context: Context,
    private val deviceBean: DeviceForDetail
) : BaseMorePopupWindow(context) {
    companion object {
        init {
            MethodTrace.enter(87370)
            MethodTrace.exit(87370)
        }
    }

    /**
     * Button views in slot order: index 0 to 2 are channel_btn_1 to channel_btn_3, as initView
     * adds them.
     */
    private val channelViews = arrayListOf<TextView>()
    /**
     * Pairs of (slot index in channelViews, channel id); an id whose position in the device's list
     * is not below channelViews.size gets no pair, so a fourth id is dropped.
     */
    private val channelPairs = arrayListOf<Pair<Int, Int>>()

    /**
     * Stays -1 until initView copies the device's channel id; styling compares it with each paired
     * channel id.
     */
    private var selectedChannelId = -1
    /**
     * Set only after construction, so the styling done from initView runs before any listener
     * exists.
     */
    private var listener: OnChannelSelectListener? = null

    init {
        MethodTrace.enter(87332)
        initView()
        MethodTrace.exit(87332)
    }

    fun getDeviceBean(): DeviceForDetail {
        return deviceBean
    }

    fun setOnChannelSelectListener(listener: OnChannelSelectListener) {
        MethodTrace.enter(87350)
        this.listener = listener
        MethodTrace.exit(87350)
    }

    fun refreshChannelStyles() {
        MethodTrace.enter(87356)
        channelPairs.forEach { channelPair ->
            val (viewIndex, channelId) = channelPair
            // getOrNull skips a slot with no view instead of throwing.
            channelViews.getOrNull(viewIndex)?.apply {
                val isSelected = selectedChannelId == channelId
                typeface = if (isSelected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                setTextColor(ContextCompat.getColor(context, if (isSelected) ColorRes.text_selected else ColorRes.text_default))
            }
        }
        MethodTrace.exit(87356)
    }

    // Once the last channel view is laid out, widen the narrower ones to the widest width
    fun equalizeChannelWidths(index: Int) {
        MethodTrace.enter(87363)
        // Only the posted callback for the last paired slot measures; earlier ones return here.
        // With two pairs, index 1 runs the pass and index 0 does nothing.
        if (index != channelPairs.size - 1) {
            MethodTrace.exit(87363)
            return
        }
        var maxWidth = 0
        channelPairs.forEach {
            channelViews.getOrNull(it.first)?.let { textView ->
                if (maxWidth < textView.width) {
                    maxWidth = textView.width
                }
            }
        }
        channelPairs.forEach {
            channelViews.getOrNull(it.first)?.let { textView ->
                val params = textView.layoutParams
                // Only views narrower than the widest whose params are LinearLayout params get the
                // new width; the rest keep theirs.
                if (textView.width < maxWidth && params is LinearLayout.LayoutParams) {
                    params.width = maxWidth
                    textView.layoutParams = params
                }
            }
        }
        MethodTrace.exit(87363)
    }

    override fun initView() {
        MethodTrace.enter(87345)
        // Must come before refreshChannelStyles below so the device's current channel starts
        // highlighted.
        selectedChannelId = deviceBean.getChannelID()
        channelViews.add(contentView.findViewById(IdRes.channel_btn_1))
        channelViews.add(contentView.findViewById(IdRes.channel_btn_2))
        channelViews.add(contentView.findViewById(IdRes.channel_btn_3))
        // A null list makes no pairs, so no button gets text, a click handler or visibility here.
        deviceBean.getMultiSensorChannelID()?.forEachIndexed { index, channelId ->
            if (index < channelViews.size) {
                channelPairs.add(Pair(index, channelId))
            }
        }

        refreshChannelStyles()

        // Caps each button at two thirds of the first value from getScreenSize; 1080 gives
        // 720.00004, truncated to 720.
        val maxWidth = (TPScreenUtils.getScreenSize(context)[0] * 0.6666667f).toInt()
        channelPairs.forEach {
            val (index, channelId) = it
            channelViews.getOrNull(index)?.apply {
                setOnClickListener { view -> onChannelClicked(channelId, view) }
                this.maxWidth = maxWidth
                text = deviceBean.getChannelName(channelId)
                visibility = View.VISIBLE
                // post runs the width pass later on the view's message queue, after the current
                // work, so equalizeChannelWidths can read measured widths.
                post {
                    onChannelPostLayout(index)
                }
            }
        }
        MethodTrace.exit(87345)
    }

    override fun setLayoutId(): Int = LayoutRes.popup_channel_select

    /**
     * The listener hears onDismiss before the base class closes the window.
     */
    override fun dismiss() {
        MethodTrace.enter(87348)
        listener?.onDismiss()
        super.dismiss()
        MethodTrace.exit(87348)
    }

    interface OnChannelSelectListener {
        fun onDismiss()
        fun onChannelSelected(channelId: Int)
    }

    private fun onChannelClicked(channelId: Int, view: View) {
        MethodTrace.enter(87366)
        // The selection is stored first, so the listener and the restyle that follow both see the
        // new channel.
        selectedChannelId = channelId
        listener?.onChannelSelected(channelId)
        refreshChannelStyles()
        MethodTrace.exit(87366)
    }

    private fun onChannelPostLayout(index: Int) {
        MethodTrace.enter(87368)
        equalizeChannelWidths(index)
        MethodTrace.exit(87368)
    }
}
