package com.jaltatia.tpmsgimplmodule.ui

import ai.feedback.MessageDateUtils
import app.devmsg.ops.ServiceLocator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.jaltatia.ipc.bean.DeviceBeanForMessageSelect
import com.jaltatia.ipc.bean.MessageBean
import com.jaltatia.tpfilelistplaybackexport.bean.CallRecordBean
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.jaltatia.tplibcomm.bean.PlaybackEventListItemBean
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils
import java.util.Date

/**
 * The detail page of one message (or one doorbell call record) that the message list, the cloud
 * reminder records, the NVR channel messages and the call records open: the message's text, as
 * the lists write it, and its time. The launch keeps the list position, the type filters and
 * whether the device has cloud storage, for the pages that play the message. A message that plays
 * as a video (a short video, a time or study miniature, a local pet video, or an event of a device
 * with cloud storage) gets its video page in the detail's pager above the text, a picture (a
 * detection snapshot or another event or sensor message whose resource is a picture) its image page,
 * as does a call record (its snapshot).
 */
class MessageDetailActivity : CommonBaseActivity<MessageDetailBinding>(),
    BaseMessageDetailFragment.DetailCallback, BaseMessageDetailFragment.DetailHost,
    MessageDetailVideoFragment.VideoFragmentCallback {

    /** A message resource saved on this phone: its path, resource type and source type. */
    data class CachedFile(val path: String?, val resourceType: Int, val sourceType: Int)

    var device: DeviceBeanForMessageSelect? = null
    var message: MessageBean? = null
    var callRecord: CallRecordBean? = null

    /** The messages of the pager, one page each; the page's position is its index here. */
    private val messages = ArrayList<MessageBean>()
    /** Whether the pager holds the call record's one page (instead of the messages' pages). */
    private var recordPaged = false
    /** The playback time (seconds into its event) each page last told, by position. */
    private val playbackTimes = HashMap<Int, Long>()
    /** The position of the page whose player last played, -1 once stopped. */
    private var playerPosition = -1
    /** The last player status a page told. */
    var playerStatus: IPCAppBaseConstants.PlayerAllStatus? = null
        private set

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
            if (isVideoMessage(msg) || isPictureMessage(msg)) {
                messages.add(msg)
                initPager()
            }
        } else if (record != null) {
            TPViewUtils.setText(binding.messageContentTv, record.callInfoStr)
            TPViewUtils.setText(binding.messageTimeTv, formatTime(record.timeStamp))
            recordPaged = true
            initPager()
        }
    }

    /** Whether the message plays as a video on its detail page. */
    private fun isVideoMessage(msg: MessageBean): Boolean =
        msg.messageType == 1 && (msg.messageSubType ?: IntArray(0)).contains(SUBTYPE_SHORT_VIDEO) ||
            msg.isTimeMiniatureMessage || msg.isStudyMiniatureMessage || msg.isLocalPetMessage ||
            intent.getBooleanExtra(EXTRA_SUPPORT_CLOUD, false) && msg.supportCloudStorage

    /** Whether the message shows a picture on its detail page: an event (1) or sensor (12) message that is no video. */
    private fun isPictureMessage(msg: MessageBean): Boolean =
        (msg.messageType == 1 || msg.messageType == 12) && !isVideoMessage(msg)

    private fun initPager() {
        // A page's view is made after the pager marks it as the one shown, so the shown page hears
        // that it is visible once its view stands.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                if (f is BaseMessageDetailFragment && f.userVisibleHint) {
                    f.onVisibilityChanged(true)
                }
            }
        }, false)
        @Suppress("DEPRECATION")
        binding.detailPager.adapter = object : FragmentStatePagerAdapter(
            supportFragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT
        ) {
            override fun getCount(): Int = if (recordPaged) 1 else messages.size

            override fun getItem(position: Int): Fragment =
                if (recordPaged) recordPageOf(callRecord!!) else pageOf(messages[position], position)
        }
        binding.detailPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = updateBottomOnPageChange(position)
        })
    }

    /** The page of the message at this position of the pager: its video page, or its image page for a picture. */
    private fun pageOf(msg: MessageBean, position: Int): Fragment {
        val dev = device
        val channelId = intent.getIntExtra(EXTRA_CHANNEL, dev?.channelID ?: -1)
        if (!isVideoMessage(msg)) {
            return MessageDetailImageFragment.newMessageInstance(
                dev?.deviceIDLong ?: 0L, dev?.cloudDeviceID ?: "", channelId, msg.isLocalPetMessage,
                msg.isTimeMiniatureMessage, msg, position, intent.getBooleanExtra(EXTRA_SUPPORT_CLOUD, false)
            )
        }
        return MessageDetailVideoFragment.newInstance(
            dev?.deviceIDLong ?: 0L, dev?.cloudDeviceID ?: "", channelId, msg.isLocalPetMessage,
            msg.isTimeMiniatureMessage, msg, position, intent.getBooleanExtra(EXTRA_SUPPORT_CLOUD, false)
        ).apply { setCallback(this@MessageDetailActivity) }
    }

    /** The image page of the call record (its snapshot). */
    private fun recordPageOf(record: CallRecordBean): Fragment {
        val dev = device
        val channelId = intent.getIntExtra(EXTRA_CHANNEL, dev?.channelID ?: -1)
        return MessageDetailImageFragment.newCallRecordInstance(
            dev?.deviceIDLong ?: 0L, dev?.cloudDeviceID ?: "", channelId, record, 0
        )
    }

    /** The text and time under the pager show the message of the page at this position. */
    fun updateBottomOnPageChange(position: Int) {
        val msg = messages.getOrNull(position) ?: return
        TPViewUtils.setText(
            binding.messageContentTv,
            MessageDateUtils.getMessageTypeString(
                msg.messageType, msg.messageSubType ?: IntArray(0), this, device?.alias, msg.messageExtend
            )
        )
        TPViewUtils.setText(binding.messageTimeTv, formatTime(msg.time * 1000))
    }

    /** Pages play only messages: a call record's detail has nothing to play. */
    fun isPlaybackDisabled(): Boolean = message == null

    /** Whether the pager holds more than one page. */
    fun isMultiMode(): Boolean = messages.size > 1

    /** A page without a stream leaves full screen: the text and time show again. */
    fun resetBottomControls() {
        isFullScreen = false
        setBottomVisible(true)
    }

    /** Whether the page at this position played last (its time is then kept here). */
    fun isPlayerForPosition(position: Int): Boolean = position == playerPosition

    /** The playback time, in seconds into its event, that the page at this position told last. */
    fun getPlaybackTime(position: Int): Long = playbackTimes[position] ?: 0L

    /** The kept playback is taken up by its page: the next showing starts where the page starts. */
    fun stopPlayer() {
        playerPosition = -1
    }

    fun onPlayerStatus(status: IPCAppBaseConstants.PlayerAllStatus) {
        playerStatus = status
    }

    /** The pages' short notes (2 seconds, as showToast). */
    fun showToast2(msg: String?) = showToast(msg)

    /** Opens the cloud storage playback of the device at the shown message's time. */
    fun openCloudStorage(deviceIdLong: Long) {
        val info = ServiceLocator.getDevInfoForMsg().getDevInfoById(deviceIdLong, 0) ?: return
        val msg = messages.getOrNull(binding.detailPager.currentItem) ?: message ?: return
        val channelId = intent.getIntExtra(EXTRA_CHANNEL, device?.channelID ?: -1)
        ServiceLocator.getDeviceDetailService().startCloudStoragePlaybackActivity(
            this, info.getCloudDeviceID(), channelId, 0, msg.time * 1000
        )
    }

    /** Opens the settings of the device (this channel) of the shown message. */
    fun sendDeviceCommand(deviceIdLong: Long, channelId: Int) {
        ServiceLocator.getDeviceSettingService().startActivityLongIntsC(this, deviceIdLong, 0, channelId)
    }

    /** Opens the device's playback at the shown message's time, its alarm list by event. */
    fun retryCollectPlayback(deviceIdLong: Long, channelId: Int) {
        val info = ServiceLocator.getDevInfoForMsg().getDevInfoById(deviceIdLong, 0) ?: return
        val msg = messages.getOrNull(binding.detailPager.currentItem) ?: message ?: return
        ServiceLocator.getDeviceDetailService().startDeviceDetailActivityForPlayback(
            this, info.getCloudDeviceID(), channelId, 0, msg.time * 1000, false, false, true
        )
    }

    /** A page's picture got its detection boxes: the text under the pager shows the page's message again. */
    fun updateDalraNiaVisibility() = updateBottomOnPageChange(binding.detailPager.currentItem)

    /** As updateDalraNiaVisibility: the bottom follows the shown page once its picture is complete. */
    fun updateAiButton() = updateBottomOnPageChange(binding.detailPager.currentItem)

    private fun setBottomVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        TPViewUtils.setVisibility(visibility, binding.messageContentTv, binding.messageTimeTv)
    }

    // The detail has one bottom, the message's text and time: before a page switches between its
    // plain and its smart (detection box) view, and in either view, it follows full screen.
    override fun prepareScreenSwitch() = setBottomVisible(!isFullScreen)

    override fun switchToSmartActionMode(animate: Boolean) = setBottomVisible(!isFullScreen)

    override fun switchToDefaultActionMode(animate: Boolean) = setBottomVisible(!isFullScreen)

    override fun onDeleted() = updateBottomOnPageChange(binding.detailPager.currentItem)

    // A page sets isFullScreen before it tells of the switch (its view's first set-up tells too):
    // the text and time follow that flag.
    override fun onFullScreenChanged(fullScreen: Boolean) = setBottomVisible(!isFullScreen)

    override fun onVideoPlayChanged(playing: Boolean) = setBottomVisible(!isFullScreen)

    override fun onPlayProgress(position: Int, time: Long) {
        playerPosition = position
        playbackTimes[position] = time
    }

    override fun onPlayTimeUpdated(position: Int, time: Long) {
        playerPosition = position
        playbackTimes[position] = time
    }

    override fun onPlayPaused(position: Int) {
    }

    override fun onPlayStopped(position: Int) {
    }

    override fun onQualityChanged(status: Int) {
    }

    override fun onEventItemSelected(item: PlaybackEventListItemBean) {
    }

    override fun setSpeed(speed: Double) {
    }

    override fun onScaleChanged(progress: Int) {
    }

    override fun onCloudStorageChanged(event: CloudStorageEvent) {
    }

    /** The time, in milliseconds, as the device's zone writes it. */
    private fun formatTime(time: Long): String =
        TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("yyyy-MM-dd HH:mm:ss").format(Date(time))

    companion object {
        const val CLASS_NAME = "MessageDetailActivity"
        /** The subtype of a message that is a short video. */
        private const val SUBTYPE_SHORT_VIDEO = 20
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
