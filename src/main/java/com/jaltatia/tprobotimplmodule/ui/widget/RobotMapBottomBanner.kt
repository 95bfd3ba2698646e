/*
 * Runs a banner at the bottom of the map, inflated inside a shadow wrapper, with a left icon, two
 * text lines and a right icon whose contents and click handling come from XML attributes or the
 * setters. The three bind methods set it up for one message, one alarm, or an unread count,
 * reusing the same setters and changing its visibility. The centerText attribute and setCenterText
 * fill subtitleText, while subText and setSubText fill titleText. Each bind call overwrites the
 * left icon, texts, right icon and click handlers set before it.
 */
package com.jaltatia.tprobotimplmodule.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.resid.ColorIds
import app.resid.ResIds
import app.resid.ResourceIds
import app.resid.StyleableIds
import app.ui.binding2.ImageTextBinding
import app.ui.binding2.ShadowViewBinding
import com.jaltatia.text.string.StringUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tprobotexportmodule.bean.RobotPushMsgBean
import tracelog.MethodTrace

class RobotMapBottomBanner : FrameLayout {

    private val binding: ImageTextBinding

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(
        context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
    ) : super(context, attributeSet, defStyleAttr) {
        MethodTrace.enter(82666)
        // Only the content binding of the shadow wrapper is kept, and the wrapper is attached to
        // this FrameLayout.
        binding = ShadowViewBinding.inflate(LayoutInflater.from(context), this, true).contentBinding
        val typedArray = context.obtainStyledAttributes(
            attributeSet, StyleableIds.RobotMapBottomBanner
        )
        // Missing icon attributes give 0, and setImageResource(0) leaves the image empty. Missing
        // strings give null, which shows as empty text. The TypedArray is recycled only after
        // every attribute has been read.
        val leftIconResId = typedArray.getResourceId(StyleableIds.RobotMapBottomBanner_leftIcon, 0)
        val centerText = typedArray.getString(StyleableIds.RobotMapBottomBanner_centerText)
        val subText = typedArray.getString(StyleableIds.RobotMapBottomBanner_subText)
        val rightIconResId = typedArray.getResourceId(StyleableIds.RobotMapBottomBanner_rightIcon, 0)
        typedArray.recycle()
        binding.leftImage.setImageResource(leftIconResId)
        binding.subtitleText.text = centerText
        binding.titleText.text = subText
        binding.rightImage.setImageResource(rightIconResId)
        MethodTrace.exit(82666)
    }

    fun setLeftIcon(id: Int) {
        MethodTrace.enter(82670)
        binding.leftImage.setImageResource(id)
        MethodTrace.exit(82670)
    }

    fun setCenterText(centerText: String) {
        MethodTrace.enter(82674)
        binding.subtitleText.text = centerText
        MethodTrace.exit(82674)
    }

    /**
     * color is a color resource id, not a colour value. With subContent, the text is built by
     * StringUtils.setColorString and no text colour is set here. Without it, the whole text takes
     * the resolved colour.
     */
    fun setSubText(
        subCenterText: String, color: Int = ColorIds.banner_sub_text,
        subContent: String? = null, listener: OnClickListener? = null
    ) {
        MethodTrace.enter(82683)
        binding.titleText.apply {
            if (subContent != null) {
                text = StringUtils.setColorString(context, subCenterText, subContent, color, null)
            } else {
                text = subCenterText
                setTextColor(ContextCompat.getColor(context, color))
            }
            // View.setOnClickListener marks the view clickable even for a null listener, so the
            // next step turns that off again.
            setOnClickListener(listener)
            if (listener == null) {
                isClickable = false
            }
        }
        MethodTrace.exit(82683)
    }

    fun setSubTextVisible(visible: Boolean) {
        MethodTrace.enter(82691)
        binding.titleText.visibility = if (visible) VISIBLE else GONE
        MethodTrace.exit(82691)
    }

    /**
     * With a null listener the image is only made non-clickable. Any listener set earlier stays
     * attached but no longer fires, because the view is no longer clickable.
     */
    fun setRightIcon(id: Int, listener: (() -> Unit)? = null) {
        MethodTrace.enter(82698)
        binding.rightImage.run {
            setImageResource(id)
            if (listener != null) {
                isClickable = true
                setOnClickListener {
                    listener()
                }
            } else {
                isClickable = false
            }
        }
        MethodTrace.exit(82698)
    }

    fun setLeftClick(listener: (() -> Unit)? = null) {
        MethodTrace.enter(82710)
        binding.container.run {
            if (listener != null) {
                isClickable = true
                setOnClickListener {
                    listener()
                }
            } else {
                isClickable = false
            }
        }
        MethodTrace.exit(82710)
    }

    fun setRightIvVisible(show: Boolean) {
        MethodTrace.enter(82716)
        binding.rightImage.visibility = if (show) VISIBLE else GONE
        MethodTrace.exit(82716)
    }

    /**
     * A msgID of -1 means there is nothing to show, so the banner is hidden and nothing else
     * changes. An empty msgContent hides the second line. The close icon hides this banner itself,
     * with no callback.
     */
    fun bindSingleMessage(msgBean: RobotPushMsgBean, singleLeftLayoutOnClick: () -> Unit) {
        MethodTrace.enter(82721)
        if (msgBean.msgID == -1) {
            visibility = GONE
            MethodTrace.exit(82721)
            return
        }
        visibility = VISIBLE
        setLeftIcon(msgBean.iconID)
        setCenterText(msgBean.msgTitle)
        if (msgBean.msgContent.isEmpty()) {
            setSubTextVisible(false)
        } else {
            setSubTextVisible(true)
            setSubText(msgBean.msgContent, msgBean.getContentColor(), msgBean.setColorText)
        }
        setRightIvVisible(true)
        setRightIcon(ResIds.ic_banner_close) {
            visibility = GONE
        }
        setLeftClick(singleLeftLayoutOnClick)
        MethodTrace.exit(82721)
    }

    fun bindAlarmMessage(
        alarmMsg: RobotPushMsgBean, singleRightIvOnClick: () -> Unit,
        singleLeftLayoutOnClick: () -> Unit
    ) {
        MethodTrace.enter(82731)
        visibility = VISIBLE
        setLeftIcon(alarmMsg.iconID)
        setCenterText(alarmMsg.msgTitle)
        if (alarmMsg.msgContent.isEmpty()) {
            setSubTextVisible(false)
        } else {
            setSubTextVisible(true)
            setSubText(alarmMsg.msgContent, alarmMsg.getContentColor(), alarmMsg.setColorText)
        }
        // An alarm of rank 4 gets no close icon. Every other rank gets one that calls
        // singleRightIvOnClick.
        if (alarmMsg.rank == 4) {
            setRightIvVisible(false)
        } else {
            setRightIvVisible(true)
            setRightIcon(ResIds.ic_banner_close, singleRightIvOnClick)
        }
        // The empty listener makes the banner clickable, so taps on it are consumed. It also
        // replaces a listener left by bindPluralMessage.
        setOnClickListener { }
        setLeftClick(singleLeftLayoutOnClick)
        MethodTrace.exit(82731)
    }

    /**
     * Shows the banner only when there is more than one message.
     */
    fun bindPluralMessage(alarmMsgNum: Int, pluralMsgBannerOnClick: () -> Unit) {
        MethodTrace.enter(82746)
        // For example, a count of 3 shows the banner with that count, while 0 or 1 hides it.
        if (alarmMsgNum <= 1) {
            visibility = GONE
            MethodTrace.exit(82746)
            return
        }
        visibility = VISIBLE
        setLeftIcon(ResIds.ic_banner_plural_msg)
        setRightIvVisible(true)
        val countText = BaseApplication.getInstance().getString(ResourceIds.robot_message_unread_size, alarmMsgNum)
        setCenterText(countText)
        setSubTextVisible(true)
        val detailText = BaseApplication.getInstance().getString(ResourceIds.common_show_detail)
        // The detail line uses the default colour and no listener, so it is not clickable.
        setSubText(detailText)
        setRightIcon(ResIds.ic_banner_arrow)
        setOnClickListener {
            pluralMsgBannerOnClick()
        }
        // The arrow and the container are left non-clickable, so taps on them reach the banner's
        // own listener.
        setLeftClick()
        MethodTrace.exit(82746)
    }
}
