package com.jaltatia.tpmsgimplmodule.ui

import ai.feedback.MessageDateUtils
import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.jaltatia.ipc.bean.DeviceBeanForMessageSelect
import com.jaltatia.ipc.bean.MessageBean
import com.jaltatia.tpfilelistplaybackexport.bean.CallRecordBean
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils
import java.util.Date

/**
 * The detail page of one message (or one doorbell call record) that the message list, the cloud
 * reminder records, the NVR channel messages and the call records open: the message's text, as
 * the lists write it, and its time. The launch keeps the list position, the type filters and
 * whether the device has cloud storage, for the pages that play the message.
 */
class MessageDetailActivity : CommonBaseActivity<MessageDetailBinding>() {

    /** A message resource saved on this phone: its path, resource type and source type. */
    data class CachedFile(val path: String?, val resourceType: Int, val sourceType: Int)

    var device: DeviceBeanForMessageSelect? = null
    var message: MessageBean? = null
    var callRecord: CallRecordBean? = null

    override fun createBinding(): MessageDetailBinding = MessageDetailBinding.inflate(layoutInflater)

    override fun initView() {
        device = intent.getSerializableExtra(EXTRA_DEVICE) as? DeviceBeanForMessageSelect
        message = intent.getSerializableExtra(EXTRA_MESSAGE) as? MessageBean
        callRecord = intent.getParcelableExtra(EXTRA_CALL_RECORD)
        val msg = message
        val record = callRecord
        if (msg != null) {
            TPViewUtils.setText(
                binding.messageContentTv,
                MessageDateUtils.getMessageTypeString(
                    msg.messageType, msg.messageSubType ?: IntArray(0), this, device?.alias, msg.messageExtend
                )
            )
            TPViewUtils.setText(binding.messageTimeTv, formatTime(msg.time * 1000))
        } else if (record != null) {
            TPViewUtils.setText(binding.messageContentTv, record.callInfoStr)
            TPViewUtils.setText(binding.messageTimeTv, formatTime(record.timeStamp))
        }
    }

    /** The time, in milliseconds, as the device's zone writes it. */
    private fun formatTime(time: Long): String =
        TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("yyyy-MM-dd HH:mm:ss").format(Date(time))

    companion object {
        const val CLASS_NAME = "MessageDetailActivity"
        const val eventName = CLASS_NAME

        /** Whether the detail pages show full screen, and on the full-screen background. */
        @JvmField
        var isFullScreen = false

        @JvmField
        var isFullScreenBackground = false

        const val EXTRA_DEVICE = "message_device_info"
        const val EXTRA_MESSAGE = "message_bean"
        const val EXTRA_CALL_RECORD = "call_record"
        const val EXTRA_POSITION = "message_position"
        const val EXTRA_CHANNEL = "message_channel_id"
        const val EXTRA_TYPES = "message_filter_type"
        const val EXTRA_SUBTYPES = "message_filter_subtype"
        const val EXTRA_CHANNELS = "message_filter_channel"
        const val EXTRA_SUPPORT_CLOUD = "message_support_cloud"
        const val EXTRA_FROM = "message_from"
        const val EXTRA_CLOUD_REMINDER = "message_cloud_reminder"

        /** Request code of the launches that want the detail's result back. */
        const val REQUEST_CODE = 3901

        private fun intentOf(
            activity: Activity, device: DeviceBeanForMessageSelect, message: MessageBean, position: Int,
            types: IntArray, subTypes: IntArray, isSupportCloud: Boolean, from: Int
        ): Intent = Intent(activity, MessageDetailActivity::class.java)
            .putExtra(EXTRA_DEVICE, device)
            .putExtra(EXTRA_MESSAGE, message)
            .putExtra(EXTRA_POSITION, position)
            .putExtra(EXTRA_TYPES, types)
            .putExtra(EXTRA_SUBTYPES, subTypes)
            .putExtra(EXTRA_SUPPORT_CLOUD, isSupportCloud)
            .putExtra(EXTRA_FROM, from)

        /** From a message list: the message at this position of the list filtered by types and subTypes. */
        fun start(
            activity: Activity, device: DeviceBeanForMessageSelect, message: MessageBean, position: Int,
            types: IntArray, subTypes: IntArray, isSupportCloud: Boolean, from: Int, isCloudReminder: Boolean
        ) {
            activity.startActivity(
                intentOf(activity, device, message, position, types, subTypes, isSupportCloud, from)
                    .putExtra(EXTRA_CLOUD_REMINDER, isCloudReminder)
            )
        }

        fun startFromActivity(
            activity: Activity, device: DeviceBeanForMessageSelect, message: MessageBean, position: Int,
            types: IntArray, subTypes: IntArray, isSupportCloud: Boolean, from: Int
        ) {
            activity.startActivityForResult(
                intentOf(activity, device, message, position, types, subTypes, isSupportCloud, from), REQUEST_CODE
            )
        }

        /** From an NVR's channel messages: channels holds the channels the list shows. */
        fun startFromFragment(
            fragment: Fragment, device: DeviceBeanForMessageSelect, message: MessageBean, channelId: Int,
            types: IntArray, subTypes: IntArray, channels: IntArray, isSupportCloud: Boolean, from: Int
        ) {
            val activity = fragment.activity ?: return
            fragment.startActivityForResult(
                intentOf(activity, device, message, 0, types, subTypes, isSupportCloud, from)
                    .putExtra(EXTRA_CHANNEL, channelId)
                    .putExtra(EXTRA_CHANNELS, channels),
                REQUEST_CODE
            )
        }

        /** From a doorbell's call records: the record, on this channel; type tells the record list. */
        fun startFromCallRecord(
            activity: Activity, device: DeviceBeanForMessageSelect, record: CallRecordBean, channelId: Int, type: Int
        ) {
            activity.startActivity(
                Intent(activity, MessageDetailActivity::class.java)
                    .putExtra(EXTRA_DEVICE, device)
                    .putExtra(EXTRA_CALL_RECORD, record)
                    .putExtra(EXTRA_CHANNEL, channelId)
                    .putExtra(EXTRA_FROM, type)
            )
        }
    }
}
