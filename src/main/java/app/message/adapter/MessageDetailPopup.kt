/*
 * A full-screen, focusable popup that describes an abnormal SD card message. It shows a title with
 * the time and a device or speaker name, a content line built from the message subtypes, and
 * buttons chosen by the abnormal state. The init block inflates the binding and calls refreshViews
 * once, before any device, message or state is set. setDeviceInfo and setMessage only store
 * values, so callers must call refreshViews again for them to appear. The action buttons call
 * onPrimary or onSecondary on the listener, and the close controls call its dismiss before closing
 * the popup.
 */
package app.message.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import ai.feedback.MessageDateUtils
import app.devicehelper.UiHelper
import androidx.core.content.ContextCompat
import app.binding5.SummaryRowBinding
import app.device3.DeviceInfo2
import com.jaltatia.ipc.R
import app.devmsg.ops.ServiceLocator
import com.jaltatia.ipc.bean.DeviceBeanForMessageSelect
import com.jaltatia.ipc.bean.MessageBean
import com.jaltatia.text.keyword.KeyWordUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.util.TPViewUtils

class MessageDetailPopup(private val context: Context) : PopupWindow(
    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
) {

    private var binding: SummaryRowBinding? = null
    private var clickListener: MessageDetailListener? = null

    private var deviceInfo: DeviceBeanForMessageSelect? = null
    private var deviceInfo2: DeviceInfo2? = null
    private var messageBean: MessageBean? = null

    private var state: MessageAbnormalState? = null

    init {
        // The popup is made focusable so it receives key input while shown.
        super.setFocusable(true)
        binding = SummaryRowBinding.inflate(LayoutInflater.from(context))
        contentView = binding?.root

        refreshViews()
    }

    interface MessageDetailListener {
        /**
         * 弹窗的主要操作
         */
        fun onPrimary()

        /**
         * 弹窗的次要操作
         */
        fun onSecondary()

        /**
         * 弹窗消失回调
         */
        fun dismiss()
    }

    fun setClickListener(clickListener: MessageDetailListener) {
        this.clickListener = clickListener
    }

    fun setDeviceInfo(
        deviceInfo: DeviceBeanForMessageSelect?,
        deviceInfo2: DeviceInfo2?
    ) {
        this.deviceInfo = deviceInfo
        this.deviceInfo2 = deviceInfo2
    }

    /**
     * 设置弹窗的消息
     * @param newMessageBean 消息内容
     * @param newState 异常状态
     */
    fun setMessage(newMessageBean: MessageBean, newState: MessageAbnormalState) {
        this.state = newState
        this.messageBean = newMessageBean
    }

    fun refreshViews() {
        bindContent()
        bindButtons()
    }

    /**
     * 底部的Button
     */
    private fun bindButtons() {
        binding?.apply {
            // isShared is true only when deviceInfo2 exists and reports a share. A null
            // deviceInfo2 is treated as an owned device, so the action buttons stay visible.
            val isShared = deviceInfo2?.isShareFromOthers() == true
            when (state) {
                // All four SD states put the same abnormal icon on ivThree. They differ in the
                // tvOne text and in whether tvThree is shown.
                MessageAbnormalState.SD_ABNORMAL_MSG_WHEN_SDCARD_UNUSUAL -> {
                    TPViewUtils.setImageSource(ivThree, R.drawable.ic_sd_card_abnormal)
                    TPViewUtils.setText(tvOne, context.getString(R.string.message_sd_format))
                    TPViewUtils.setText(tvTwo, context.getString(R.string.common_format_sure_title))
                    TPViewUtils.setVisibility(if (isShared) View.GONE else View.VISIBLE, tvTwo)
                    TPViewUtils.setVisibility(View.GONE, tvThree)
                }

                MessageAbnormalState.SD_ABNORMAL_MSG_WHEN_SDCARD_LOSE -> {
                    TPViewUtils.setImageSource(ivThree, R.drawable.ic_sd_card_abnormal)
                    TPViewUtils.setText(tvOne, context.getString(R.string.message_sd_unplug))
                    TPViewUtils.setText(tvTwo, context.getString(R.string.common_format_sure_title))
                    TPViewUtils.setVisibility(if (isShared) View.GONE else View.VISIBLE, tvTwo)
                    TPViewUtils.setVisibility(View.GONE, tvThree)
                }

                // The full state is the only one that can show both tvTwo and tvThree. For owned
                // devices it highlights the goto-sdcard keyword inside the
                // clear-and-go-to-settings hint.
                MessageAbnormalState.SD_ABNORMAL_MSG_WHEN_SDCARD_FULL -> {
                    TPViewUtils.setImageSource(ivThree, R.drawable.ic_sd_card_abnormal)
                    TPViewUtils.setText(
                        tvOne,
                        if (isShared) context.getString(R.string.transfer_cloud_sdcard_full_hint) else KeyWordUtils.matcherSearchKeyWord(
                            ContextCompat.getColor(context, R.color.keyword_highlight),
                            context.getString(R.string.clear_sdcard_goto_settings),
                            context.getString(R.string.common_goto_sdcard)
                        )
                    )
                    TPViewUtils.setText(tvTwo, context.getString(R.string.device_plan_to_clear))
                    TPViewUtils.setText(tvThree, context.getString(R.string.common_format_sure_title))

                    // This call passes both views, so one visibility applies to both and a shared
                    // device hides both actions.
                    TPViewUtils.setVisibility(if (isShared) View.GONE else View.VISIBLE, tvTwo, tvThree)
                }

                MessageAbnormalState.SD_ABNORMAL_MSG_WHEN_SDCARD_LIFETIME_ALERT -> {
                    TPViewUtils.setImageSource(ivThree, R.drawable.ic_sd_card_abnormal)
                    TPViewUtils.setText(tvOne, context.getString(R.string.sdcard_lifetime_alert))
                    TPViewUtils.setText(tvTwo, context.getString(R.string.common_format_sure_title))
                    TPViewUtils.setVisibility(if (isShared) View.GONE else View.VISIBLE, tvTwo)
                    TPViewUtils.setVisibility(View.GONE, tvThree)
                }

                else -> {
                    // Any other state closes the popup instead of binding buttons, including null
                    // before setMessage, as happens during init. The click listeners below are
                    // still attached.
                    dismiss()
                }
            }
            // tvTwo and tvThree both lead to onPrimary. The listener has to tell the actions apart
            // from the state its caller set.
            tvTwo.setOnClickListener {
                clickListener?.onPrimary()
            }
            tvThree.setOnClickListener {
                clickListener?.onPrimary()
            }
            // ivTwo is the only control wired to onSecondary.
            ivTwo.setOnClickListener {
                clickListener?.onSecondary()
            }
        }
    }

    /**
     * 上部的弹窗内容
     */
    private fun bindContent() {
        binding?.apply {
            // Both the separator line (viewLine) and ivOne notify the listener before closing the popup, so the
            // listener hears of the close first.
            viewLine.setOnClickListener {
                clickListener?.dismiss()
                dismiss()
            }
            ivOne.setOnClickListener {
                clickListener?.dismiss()
                dismiss()
            }
            // Text is bound only once a message is set. While messageBean is null, the previous
            // texts stay.
            messageBean?.let {
                etTwo.text = getContentText()
                etOne.text = getDetailTitle()
            }
        }
    }

    /**
     * 弹窗的详情标题
     */
    fun getDetailTitle(): String? {
        // Builds "date time name": for example, a date formatted as D, a time as T and a device
        // alias Cam give "D T Cam". With no message it returns null. With no deviceInfo the name
        // stays empty, so the result ends in a space.
        var result: String? = null
        var devName = ""
        messageBean?.let {
            result = UiHelper.formatDate(it.time) + " " + UiHelper.formatTime(it.time)
            deviceInfo?.let { deviceInfo ->
                devName = deviceInfo.alias
                // For devices that merge messages, the message's channel overwrites channelID on
                // the stored deviceInfo object itself, so later calls see the new channel too.
                if (deviceInfo2?.isSupportMergeMessage() == true) {
                    deviceInfo.channelID = it.channelId
                }
                // A channel of -1 keeps the device alias. Any other channel is looked up, and if
                // it is found, the channel alias replaces the device alias.
                if (deviceInfo.channelID != -1) {
                    ServiceLocator.getDevInfoForList()
                        .getDeviceByIdAndChannel(
                            deviceInfo.cloudDeviceID,
                            deviceInfo.channelID, 0
                        )
                        ?.getChannelBeanByID(
                            deviceInfo.channelID
                        )?.run {
                            devName = this.getAlias()
                        }
                }
                // This is checked last, so it overrides both aliases: type 2 with 29 among its
                // subtypes takes the name from spkName.
                if (it.messageType == 2 && UiHelper.contains(it.messageSubType, 29)) {
                    devName = it.spkName
                }
            }
        }
        return result?.let { "$it $devName" }
    }

    /**
     * 弹窗的消息内容
     */
    fun getContentText(): String {
        // Type 12 uses one joined text from MessageDateUtils. Other types join each subtype's text
        // with "、", so subtypes whose texts are A and B give "A、B".
        return StringBuilder().run {
            messageBean?.let {
                if (it.messageType == 12) {
                    this.append(
                        MessageDateUtils.joinChineseNames(
                            it.messageSubType,
                            BaseApplication.BASEINSTANCE,
                            it.messageExtend
                        )
                    )
                } else {
                    it.messageSubType.forEach { subType ->
                        if (!TextUtils.isEmpty(this)) {
                            this.append("、")
                        }
                        this.append(getSubTypeText(subType))
                    }
                }
            }
            this
        }.toString()
    }

    private fun getSubTypeText(subType: Int): String {
        // Starts from the generic title for the type and subtype, then applies at most one of the
        // face, visitor or reminder branches below.
        var builder = StringBuilder()
        messageBean?.let {
            builder.append(
                MessageDateUtils.getMessageTitle(
                    it.messageType,
                    subType,
                    BaseApplication.BASEINSTANCE, false, it.messageExtend
                )
            )
            // isFace requires exactly one subtype, so subtype 17 inside a multi-subtype message
            // gets only the plain title.
            val isFace =
                it.messageType == 1 && it.messageSubType.size == 1 && subType == 17//是人脸消息
            val isVisitor = it.messageType == 1 && subType == 24
            val isRemind =
                it.messageType == 1 && subType == 65
            if (isFace) {
                builder.append(" ")
                // The face name is faceComment, unless it is empty or equals the no-name
                // placeholder text; then the not-available string is used.
                builder.append(
                    BaseApplication.BASEINSTANCE
                        .getString(
                            R.string.face_recognize_msg_item_title, (if (!TextUtils.isEmpty(it.faceComment) &&
                                        TextUtils.equals(
                                            it.faceComment,
                                            BaseApplication.BASEINSTANCE
                                                .getString(R.string.no_name_face_recognize_item)
                                        ).not()
                                    ) it.faceComment else BaseApplication.BASEINSTANCE
                                .getString(R.string.face_recognize_na))
                        )
                )
            } else if (isVisitor) {
                // Appends the formatted visitorComment straight after the title, with no space
                // added here.
                builder.append(MessageDateUtils.formatVisitorText(it.messageExtend.visitorComment))
            } else if (isRemind) {
                // A new builder replaces the one that holds the title, so reminder messages show
                // only the message content.
                builder = StringBuilder(it.content)
            }
        }
        return builder.toString()
    }
}
