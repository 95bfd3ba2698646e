/*
 * Lists messages from the selected devices, either as a main-screen tab or beside a device player,
 * and lets the user select messages to delete. initData reads the fragment arguments into the view
 * model's filter and device selection. It also registers a store callback that reloads the list.
 * initView builds the RecyclerView around MessageEventAdapter. startObserve pushes each new list
 * from the view model into the adapter. When the list sits beside the player, startObserve also
 * collects the shared export view model's events through PlaybackEventCollector. Edit mode, the
 * selected messages and the all-selected flag live in the view model, and the bottom tools'
 * enabled states are recomputed from the selected count after each change.
 */
package com.jaltatia.tpmsgimplmodule.ui

import action.MessageActionHelper
import android.animation.Animator
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseView
import app.command.DeviceMessageExportViewModel
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.DeviceBeanForMessageSelect
import com.jaltatia.ipc.bean.IPCMessageFilter
import com.jaltatia.ipc.bean.MessageBean
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.bean.PushMsgBean
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.tplibcomm.ui.fragment.base.BaseCommonMainActivityFragment
import com.jaltatia.tpmsgimplmodule.DevMsgOperaResult
import com.jaltatia.tpmsgimplmodule.MessageManagerProxyImp
import com.jaltatia.tpmsgimplmodule.UpdateMsgCallback
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils
import app.command.UiUpdateEvent
import app.command.PlaybackEvent
import com.jaltatia.uifoundation.dialog.TipsDialog as ActionDialog
import databinding.FragmentMessageListV2Binding
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import source.MessageSource
import tracelog.MethodTrace
import viewmodel.MessageListV2ViewModel

/**
 * Tab 1 of the main screen (and the message list beside the device player): the message store's
 * messages of the chosen devices, newest first, with an edit mode that selects messages to delete.
 */
class MessageListV2Fragment :
    BaseCommonMainActivityFragment<BaseView, MessageListV2ViewModel, FragmentMessageListV2Binding>(), BaseView {

    /** The one device the list was opened for; null on the home tab, which lists every message device. */
    var deviceBean: DeviceBeanForMessageSelect? = null
    /**
     * Created in initView and null before that, so every caller reaches it through a safe call.
     */
    var messageEventAdapter: MessageEventAdapter? = null
    /** The device detail's message export view model, shared with the player the list is shown beside. */
    var deviceMessageExportViewModel: DeviceMessageExportViewModel? = null
    /**
     * Written only by the player's ForegroundChanged event.
     */
    var isForeground = true
    /** Set once a message was deleted or marked in this screen. */
    var isMsgModified = false

    private var mainCallback: BaseCommonMainActivityFragment.MainActivityCallback? = null
    private var forHome = false
    /**
     * Read from the message_event_list_for_play argument. It picks the item decoration, decides
     * whether the export view model is fetched, blocks the detail page on click, and gates
     * playFirstMessage and the auth refreshes.
     */
    private var forPlayback = false
    private var authenticating = false

    /**
     * Registered under UPDATE_TAG in initData. Calls where finalResult is false are ignored, and a
     * final result arriving before the view model is initialized is dropped rather than reloaded.
     */
    private val updateCallback = object : UpdateMsgCallback {
        override fun onMsgUpdated(count: Int, msgTime: String, what: Int, finalResult: Boolean) {
            if (finalResult && isViewModelInitialized()) viewModel.reloadMessageList()
        }
    }

    fun setMainCallback(callback: BaseCommonMainActivityFragment.MainActivityCallback?) {
        mainCallback = callback
    }

    override fun checkIViewInstance(): BaseView = this

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): FragmentMessageListV2Binding =
        FragmentMessageListV2Binding.inflate(inflater, container, false)

    override fun initVM(): MessageListV2ViewModel = ViewModelProvider(this)[MessageListV2ViewModel::class.java]

    override fun initData(savedInstanceState: Bundle?) {
        // With no arguments, an empty Bundle makes every read below fall back to its default.
        val args = arguments ?: Bundle()
        forHome = args.getBoolean("message_event_list_for_home", false)
        forPlayback = args.getBoolean("message_event_list_for_play", false)
        deviceBean = args.getSerializable("message_device_info") as? DeviceBeanForMessageSelect
        // Missing type or subtype arrays become empty arrays.
        viewModel.setFilter(
            args.getIntArray("message_event_list_type") ?: IntArray(0),
            args.getIntArray("message_event_list_subtype") ?: IntArray(0),
            null
        )
        @Suppress("UNCHECKED_CAST")
        val allDevices = args.getSerializable("message_temp_all_device_list") as? ArrayList<DeviceBeanForMessageSelect>
        val device = deviceBean
        // The first matching case wins. A single device with a non-empty cloud ID gives a one-item
        // list, so a deviceBean with an empty cloudDeviceID falls through to the passed list.
        // Failing both, every device the manager holds is used.
        viewModel.setSelectedDevices(
            when {
                device != null && device.cloudDeviceID.isNotEmpty() -> listOf(device)
                allDevices != null -> allDevices
                else -> MessageManagerProxyImp.instance.mDevices
            }
        )
        if (forPlayback) {
            // Scoped to the activity, so the player fragment in the same activity gets this same
            // instance and events flow between them.
            deviceMessageExportViewModel = ViewModelProvider(requireActivity())[DeviceMessageExportViewModel::class.java]
        }
        // onDestroy registers NO_UPDATES under the same tag.
        MessageManagerProxyImp.instance.registerUpdateMsgDelegate(UPDATE_TAG, updateCallback)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Without a binding nothing is built, and messageEventAdapter stays null.
        val binding = binding ?: return
        val adapter = MessageEventAdapter(this)
        messageEventAdapter = adapter
        binding.messageListRv.layoutManager = LinearLayoutManager(binding.messageListRv.context)
        binding.messageListRv.adapter = adapter
        binding.messageListRv.addItemDecoration(
            if (forPlayback) TopOffsetItemDecoration(TPScreenUtils.dp2px(8)) else MessageItemDecoration()
        )
        // The player area stays hidden until playFirstMessage shows it.
        TPViewUtils.setVisibility(View.GONE, binding.playerLayout)
        // The tools start faded out and gone. Only onMessageLongClick brings them back.
        showBottomTools(false)
        binding.selectIv.setOnClickListener { selectAllOrNone() }
        binding.deleteIv.setOnClickListener {
            // The first selected message only serves as the non-null target. Since fromPlayer is
            // false, the dialog deletes every selected message. With nothing selected no dialog
            // opens.
            viewModel.getSelectedMessages().firstOrNull()?.let { showDeleteMsgDialog(it, false) }
        }
    }

    override fun startObserve() {
        super.startObserve()
        // Each emitted list replaces the adapter's data whole, and the delete button is re-enabled
        // or disabled for the current selection.
        viewModel.messageListLive.observe(viewLifecycleOwner) { messages ->
            messageEventAdapter?.setMessages(messages)
            updateDeleteIvEnableStatus()
        }
        // Non-null only when the list was opened beside the player, so the home tab collects
        // nothing.
        val exportViewModel = deviceMessageExportViewModel ?: return
        // Bound to the view lifecycle, so collection stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            exportViewModel.getEventFromDeviceMessageEvents().collect(PlaybackEventCollector(this@MessageListV2Fragment))
        }
    }

    override fun onLoginStatusChanged() {
        viewModel.loadMessages(false)
    }

    override fun onTriggerRefresh() {
        viewModel.loadMessages(false)
    }

    override fun onDestroy() {
        MessageManagerProxyImp.instance.registerUpdateMsgDelegate(UPDATE_TAG, NO_UPDATES)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this request code triggers a reload, whatever the resultCode.
        if (requestCode == 3905) viewModel.loadMessages(false)
    }

    /** The main screen's device filter: the list shows just these devices' messages. */
    fun filterDevices(devices: ArrayList<DeviceBeanForMessageSelect>) {
        viewModel.setSelectedDevices(devices)
        // The only call in this fragment that passes true.
        viewModel.loadMessages(true)
    }

    /** A tapped push: the list switches to the pushed device and scrolls to the message of the push time. */
    fun clickPushMsg(select: DeviceBeanForMessageSelect, pushMsg: PushMsgBean) {
        viewModel.setSelectedDevices(listOf(select))
        // The list is reloaded for the single device before the push's row is searched.
        viewModel.reloadMessageList()
        // Finds the first message whose time is not later than the push time. For times 300, 200,
        // 100 and a push at 250, index is 1. When none match, the list goes to the top.
        val index = viewModel.getMessageList().indexOfFirst { it.time <= pushMsg.mPushTime }
        scrollToPositionWithOffset(if (index < 0) 0 else index, 0)
    }

    /** Back leaves the edit mode first; answers whether it was used. */
    fun onBackPressed(): Boolean {
        if (viewModel.isEditState()) {
            exitEditMode()
            return true
        }
        return false
    }

    /** The tab was chosen again: leave the edit mode, load and go to the top. */
    fun resetOnMainSetTab() {
        // Edit mode is left before the reload, so the reloaded rows show no selection marks.
        if (viewModel.isEditState()) exitEditMode()
        viewModel.loadMessages(false)
        scrollToPositionWithOffset(0, 0)
    }

    fun isLandscape(): Boolean = TPScreenUtils.isLandscape(context)

    fun isForPlayback(): Boolean = forPlayback

    fun setAuthenticating(isAuthenticating: Boolean) {
        authenticating = isAuthenticating
    }

    /** The device password check's answer: the list shows the device's messages once it passed. */
    fun onAuthComplete(result: Int, authKey: String) {
        setAuthenticating(false)
        // Only result 0 counts as success. Any other value shows authKey as the toast text.
        if (result == 0) {
            messageEventAdapter?.notifyDataSetChanged()
        } else {
            showToast(authKey)
        }
    }

    /**
     * Matches on messageId and gives -1 when the message is not in the list.
     * scrollToPositionWithOffset ignores -1.
     */
    fun getMessagePosition(message: MessageBean): Int =
        viewModel.getMessageList().indexOfFirst { it.messageId == message.messageId }

    fun scrollToPositionWithOffset(position: Int, offset: Int) {
        if (position < 0) return
        (binding?.messageListRv?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, offset)
    }

    /** Plays (highlights) the newest message when the list is beside the player and none plays. */
    fun playFirstMessage() {
        // An empty list returns before the other checks.
        val first = viewModel.getMessageList().firstOrNull() ?: return
        // Runs only beside the player, and never replaces a message that is already playing.
        if (!forPlayback || viewModel.getCurrentPlayMessage() != null) return
        viewModel.setCurrentPlayMessage(first)
        viewModel.setPlaying(true)
        TPViewUtils.setVisibility(View.VISIBLE, binding?.playerLayout)
        // Highlights the row through the adapter's playing id.
        messageEventAdapter?.setPlayingMessageId(first.messageId)
    }

    fun onMessageClick(message: MessageBean) {
        // In edit mode a click only toggles the message's select flag. It neither marks the
        // message read nor plays it.
        if (viewModel.isEditState()) {
            message.select = !message.select
            // The selection is rebuilt from the select flags of the whole list rather than
            // adjusted by one. With 3 messages all flagged, allSelected becomes true.
            val selected = viewModel.getMessageList().filter { it.select }
            viewModel.setSelectedMessages(selected)
            viewModel.setAllSelected(selected.size == viewModel.getMessageList().size)
            TPViewUtils.setSelected(viewModel.isAllSelected(), binding?.selectIv)
            updateDowmloadAndCollectViewEnabled(needEnableDownloadAndCollectView())
            updateDeleteIvEnableStatus()
            messageEventAdapter?.notifyDataSetChanged()
            return
        }
        // Outside edit mode a click marks the message read, makes it the playing message, and
        // highlights its row.
        markMessage(message)
        viewModel.setCurrentPlayMessage(message)
        messageEventAdapter?.setPlayingMessageId(message.messageId)
        // beside the player the message plays there; in a list of its own it opens its detail
        val device = message.deviceInfo
        if (!forPlayback && device != null) {
            MessageDetailActivity.startFromActivity(
                requireActivity(), device, message, getMessagePosition(message), IntArray(0), IntArray(0), false, 0
            )
        }
    }

    fun onMessageLongClick(message: MessageBean) {
        // A second long click in edit mode does nothing, so it cannot toggle the message twice.
        if (viewModel.isEditState()) return
        viewModel.setEditState(true)
        showMainBottomTabLayout(false)
        showBottomTools(true)
        // Edit mode is already on here, so this click selects the pressed message as the first
        // one.
        onMessageClick(message)
    }

    /** Marks the message read in the message store. */
    fun markMessage(message: MessageBean?) {
        // A null message or one without a device returns before the rows are refreshed.
        val device = message?.deviceInfo ?: return
        // The filter names just this message's cloud index.
        val filter = IPCMessageFilter(cloudIndexes = mutableListOf(message.messageIndex))
        MessageManagerProxyImp.instance.operateDeviceMessages(
            device.cloudDeviceID, device.channelID, true, filter, object : DevMsgOperaResult {
                override fun onFinish(success: Boolean, message: String, code: Int) {
                    // The result arrives through the callback. isMsgModified is set only when the
                    // store reports success.
                    if (success) isMsgModified = true
                }
            }
        )
        // Rows are refreshed at once, without waiting for the store's answer.
        messageEventAdapter?.notifyDataSetChanged()
    }

    /** Asks before the message (in edit mode, every selected message) is deleted; the confirm button deletes through [DialogConfirmAction]. */
    fun showDeleteMsgDialog(message: MessageBean?, fromPlayer: Boolean) {
        val target = message ?: return
        // Outside a CommonBaseActivity no dialog is shown.
        val activity = activity as? CommonBaseActivity<*> ?: return
        val dialog = ActionDialog.newInstance(getString(R.string.are_you_sure_to_delete), null, true, true)
        dialog.addButton(ActionDialog.BUTTON_CANCEL, getString(R.string.common_cancel))
        dialog.addButton(ActionDialog.BUTTON_CONFIRM, getString(R.string.common_delete))
        dialog.setOnClickListener { index, shown ->
            if (index == ActionDialog.BUTTON_CONFIRM) {
                // Set before any deletion runs, so it is true even if a deletion fails.
                isMsgModified = true
                (if (fromPlayer) listOf(target) else viewModel.getSelectedMessages()).forEach {
                    // Each action dismisses the same dialog and hands its message to
                    // MessageActionHelper.
                    DialogConfirmAction(shown, this, activity, it)()
                }
                // The player stays in its own state after a delete. Only a delete from the list
                // leaves edit mode.
                if (!fromPlayer) exitEditMode()
            } else {
                shown.dismiss()
            }
        }
        dialog.show(childFragmentManager, ActionDialog.TAG)
    }

    fun exitEditMode() {
        // Only the view model's flag and the views change here. The messages' select flags are
        // left as they are.
        viewModel.setEditState(false)
        showBottomTools(false)
        showMainBottomTabLayout(true)
        TPViewUtils.setSelected(false, binding?.selectIv)
        messageEventAdapter?.notifyDataSetChanged()
    }

    fun cancelMessageSelectStatus() {
        // Clears the selection but stays in edit mode, unlike exitEditMode.
        viewModel.unselectAllMessages()
        TPViewUtils.setSelected(false, binding?.selectIv)
        updateDeleteIvEnableStatus()
        updateDowmloadAndCollectViewEnabled(false)
        messageEventAdapter?.notifyDataSetChanged()
    }

    private fun selectAllOrNone() {
        // The toggle follows the stored all-selected flag, not a count. When the flag is false,
        // every message gets selected, even if all of them already were.
        val selectAll = !viewModel.isAllSelected()
        viewModel.getMessageList().forEach { it.select = selectAll }
        // When selecting all, the selected list holds a copy of the whole list. Otherwise it is
        // empty.
        viewModel.setSelectedMessages(if (selectAll) viewModel.getMessageList().toList() else emptyList())
        viewModel.setAllSelected(selectAll)
        TPViewUtils.setSelected(selectAll, binding?.selectIv)
        updateDeleteIvEnableStatus()
        updateDowmloadAndCollectViewEnabled(needEnableDownloadAndCollectView())
        messageEventAdapter?.notifyDataSetChanged()
    }

    /** Download and collect take one message at a time. */
    fun needEnableDownloadAndCollectView(): Boolean = viewModel.getSelectedMessages().size == 1

    fun updateDowmloadAndCollectViewEnabled(enabled: Boolean) {
        TPViewUtils.setEnabled(enabled, binding?.downloadIv, binding?.collectIv)
    }

    fun updateDeleteIvEnableStatus() {
        TPViewUtils.setEnabled(viewModel.getSelectedMessages().isNotEmpty(), binding?.deleteIv)
    }

    fun disableAllBottomToolButton() {
        // Also disables the select-all button, which the other update methods never touch.
        TPViewUtils.setEnabled(false, binding?.deleteIv, binding?.downloadIv, binding?.collectIv, binding?.selectIv)
    }

    private fun showBottomTools(show: Boolean) {
        val visibility = if (show) View.VISIBLE else View.GONE
        // Each tool fades its alpha to 1 or 0. The listener makes the tool visible as a fade-in
        // starts and gone once a fade-out ends.
        listOf(binding?.selectIv, binding?.deleteIv, binding?.downloadIv, binding?.collectIv).forEach { view ->
            view?.animate()?.alpha(if (show) 1f else 0f)?.setListener(VisibilityAnimatorListener(visibility, view))?.start()
        }
    }

    /** The list's rows: device name, message time and type; the playing message and selected messages are marked. */
    class MessageEventAdapter(private val fragment: MessageListV2Fragment) : RecyclerView.Adapter<MessageEventAdapter.Holder>() {

        /**
         * Replaced whole by setMessages and never changed in place.
         */
        private var messages: List<MessageBean> = emptyList()
        /**
         * The row whose messageId equals this id is drawn as selected.
         */
        private var playingMessageId: String? = null

        /**
         * Each row is one TextView built in code, with no layout file.
         */
        class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

        fun setMessages(list: List<MessageBean>) {
            messages = list
            notifyDataSetChanged()
        }

        fun setPlayingMessageId(messageId: String?) {
            playingMessageId = messageId
            notifyDataSetChanged()
        }

        /**
         * Throws when the position is outside the current list.
         */
        fun getItem(position: Int): MessageBean = messages[position]

        override fun getItemCount(): Int = messages.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val text = TextView(parent.context)
            // 12 dp of padding on every side of each row.
            val padding = TPScreenUtils.dp2px(12)
            text.setPadding(padding, padding, padding, padding)
            text.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return Holder(text)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val message = messages[position]
            val name = message.deviceInfo?.alias.orEmpty()
            // message times are in seconds, as the detail page reads them
            val time = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("yyyy-MM-dd HH:mm:ss").format(message.time * 1000)
            // Empty parts are dropped before joining, so a message without a device alias reads as
            // time and type with one separator.
            holder.text.text = listOf(name, time, message.messageType.toString()).filter { it.isNotEmpty() }.joinToString("  ")
            // The selected state marks both the playing row and edit-mode selections. The
            // activated state marks unread messages.
            holder.text.isSelected = message.messageId == playingMessageId || message.select
            holder.text.isActivated = !message.read
            holder.text.setOnClickListener { fragment.onMessageClick(message) }
            // Returning true consumes the long press, so no click fires for the same touch.
            holder.text.setOnLongClickListener {
                fragment.onMessageLongClick(message)
                true
            }
        }
    }

    companion object {
        /**
         * Key for this fragment's update callback in the message manager.
         */
        private const val UPDATE_TAG = "message_list_v2"
        /**
         * Registered in onDestroy so the tag no longer points at this fragment's reloading
         * callback.
         */
        private val NO_UPDATES = object : UpdateMsgCallback {
            override fun onMsgUpdated(count: Int, msgTime: String, what: Int, finalResult: Boolean) {}
        }

        /** The password check's answer for [fragment], as [AuthCompleteCallback] hands it on. */
        @JvmStatic
        fun notifyAuthComplete(fragment: MessageListV2Fragment, result: Int, authKey: String) {
            fragment.onAuthComplete(result, authKey)
        }
    }


    /** * 消息列表项间距装饰器 */
    class MessageItemDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            MethodTrace.enter(38727)
            // The first row is the one at adapter position 0.
            val isFirstItem = parent.getChildAdapterPosition(view) == 0    // is first item
            if (isFirstItem) {
                // Only the first row gets the 6 dp top gap. Other rows keep the offsets they are
                // given.
                outRect.top = TPScreenUtils.dp2px(6)
            }
            MethodTrace.exit(38727)
        }
    }

    /** * 首项顶部间距装饰器 */
    class TopOffsetItemDecoration(private val topOffset: Int) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            MethodTrace.enter(39390)
            // The base call clears the offsets before the first row's top is set.
            super.getItemOffsets(outRect, view, parent, state)
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = topOffset
            }
            MethodTrace.exit(39390)
        }
    }

    /** * 关闭对话框后处理当前设备的消息 */
    class DialogConfirmAction(
        private val dialog: ActionDialog,
        private val fragment: MessageListV2Fragment,
        private val activity: CommonBaseActivity<*>,
        private val message: MessageBean
    ) : () -> Unit {

        /**
         * The dialog is dismissed before the device check; when the fragment has no device, the
         * message's own device is used.
         */
        fun onConfirm() {
            MethodTrace.enter(38912)
            // The dialog is dismissed once for each message deleted, because every action calls
            // this.
            dialog.dismiss()
            // The fragment's device takes precedence. On the home tab deviceBean is null, so each
            // message's own device is used. A message without a device is skipped.
            val device = fragment.deviceBean ?: message.deviceInfo
            if (device != null) {
                // Runs in the view model's scope, with the event message source.
                MessageActionHelper.handleMessage(
                    fragment.viewModel.viewModelScope, activity, device.cloudDeviceID,
                    device.channelID, message, MessageSource.EVENT_MESSAGE.value
                )
            }
            MethodTrace.exit(38912)
        }

        /**
         * Makes the action callable as a function, which is how showDeleteMsgDialog runs it.
         */
        override fun invoke() {
            MethodTrace.enter(38916)
            onConfirm()
            MethodTrace.exit(38916)
        }
    }

    /** * 鉴权完成回调 */
    class AuthCompleteCallback(
        private val fragment: MessageListV2Fragment,
        private val authKey: String
    ) : (Int) -> Unit {

        fun onComplete(result: Int) {
            MethodTrace.enter(38946)
            // Forwards the stored authKey with the result, so a failure shows that key as the
            // toast.
            fragment.onAuthComplete(result, authKey)
            MethodTrace.exit(38946)
        }

        /**
         * Makes the callback usable as a (Int) -> Unit function.
         */
        override fun invoke(result: Int) {
            MethodTrace.enter(38953)
            onComplete(result)
            MethodTrace.exit(38953)
        }
    }

    /** * 动画开始时显示、结束时隐藏视图 */
    class VisibilityAnimatorListener(
        private val visibility: Int,
        private val view: View?
    ) : Animator.AnimatorListener {

        override fun onAnimationCancel(animation: Animator) {
            MethodTrace.enter(39088)
            MethodTrace.exit(39088)
        }

        override fun onAnimationEnd(animation: Animator) {
            MethodTrace.enter(39085)
            // A hide takes effect only at the end, so the fade-out stays visible while it runs.
            if (visibility == View.GONE) {
                TPViewUtils.setVisibility(View.GONE, view)
            }
            MethodTrace.exit(39085)
        }

        override fun onAnimationRepeat(animation: Animator) {
            MethodTrace.enter(39091)
            MethodTrace.exit(39091)
        }

        override fun onAnimationStart(animation: Animator) {
            MethodTrace.enter(39078)
            // A show takes effect at the start, so the fade-in is visible from its first frame.
            if (visibility == View.VISIBLE) {
                TPViewUtils.setVisibility(View.VISIBLE, view)
            }
            MethodTrace.exit(39078)
        }
    }

    /** * 处理回放事件 */
    class PlaybackEventCollector(private val fragment: MessageListV2Fragment) : FlowCollector<PlaybackEvent> {

        override suspend fun emit(value: PlaybackEvent) {
            MethodTrace.enter(39271)
            // Each event from the player's shared stream is mapped onto this fragment's state.
            when (value) {
                is PlaybackEvent.ScrollToPlayMessage -> {
                    val playMessage = fragment.viewModel.getCurrentPlayMessage()
                    if (playMessage != null) {
                        // A playing message missing from the list gives -1, and no scroll happens.
                        val messagePosition = fragment.getMessagePosition(playMessage)
                        fragment.scrollToPositionWithOffset(messagePosition, 0)
                    }
                }
                is PlaybackEvent.PlayReset -> {
                    TPViewUtils.setVisibility(View.GONE, fragment.binding?.playerLayout)
                    // An empty id rather than null clears the highlight.
                    fragment.messageEventAdapter?.setPlayingMessageId("")
                    fragment.viewModel.setCurrentPlayMessage(null)
                    fragment.viewModel.setPlaying(false)
                }
                is PlaybackEvent.RefreshExport -> {
                    // The refresh is sent back to the export view model only in landscape.
                    if (fragment.isLandscape()) {
                        fragment.deviceMessageExportViewModel?.sendEventToDeviceMessage(UiUpdateEvent.RefreshEvent)
                    }
                }
                is PlaybackEvent.SelectStateChanged -> {
                    TPViewUtils.setSelected(value.selected, fragment.binding?.selectIv)
                }
                is PlaybackEvent.SelectionChanged -> {
                    // The player's selection replaces the view model's, and the tool states are
                    // recomputed from it.
                    fragment.viewModel.setSelectedMessages(value.selectedMessages)
                    fragment.viewModel.setAllSelected(value.allSelected)
                    fragment.updateDowmloadAndCollectViewEnabled(fragment.needEnableDownloadAndCollectView())
                    fragment.updateDeleteIvEnableStatus()
                }
                is PlaybackEvent.ForegroundChanged -> {
                    fragment.isForeground = value.isForeground
                }
                is PlaybackEvent.ViewModelAction -> {
                    fragment.viewModel.handleAction(value.action)
                }
                is PlaybackEvent.ExitEditMode -> {
                    // Leaves edit mode only in landscape and only after something was deleted or
                    // marked.
                    if (fragment.isLandscape() && fragment.isMsgModified) {
                        fragment.exitEditMode()
                    }
                }
                is PlaybackEvent.EditStateReset -> {
                    // Clears the flag alone. The tools, the select-all button and the rows are not
                    // updated.
                    fragment.viewModel.setEditState(false)
                }
                is PlaybackEvent.DeleteMessage -> {
                    fragment.showDeleteMsgDialog(
                        fragment.viewModel.findMessageById(value.messageForPlay.messageId), true
                    )
                }
                is PlaybackEvent.MarkMessage -> {
                    // A message missing from the list gives null, which markMessage ignores.
                    val message = fragment.viewModel.getMessageList().firstOrNull {
                        it.messageId == value.messageForPlay.messageId
                    }
                    fragment.markMessage(message)
                }
                is PlaybackEvent.RefreshPlayMessage -> {
                    fragment.messageEventAdapter?.setPlayingMessageId(
                        fragment.viewModel.getCurrentPlayMessage()?.messageId
                    )
                }
                is PlaybackEvent.MessagesLoaded -> {
                    // Both load and refresh events start the newest message if none plays, then
                    // update the delete button.
                    fragment.playFirstMessage()
                    fragment.updateDeleteIvEnableStatus()
                }
                is PlaybackEvent.MessagesRefreshed -> {
                    fragment.playFirstMessage()
                    fragment.updateDeleteIvEnableStatus()
                }
                is PlaybackEvent.DisableAllTools -> {
                    fragment.disableAllBottomToolButton()
                }
                is PlaybackEvent.DisableDownloadAndCollect -> {
                    fragment.updateDowmloadAndCollectViewEnabled(false)
                }
                is PlaybackEvent.AuthSucceeded -> {
                    // A success always clears the authenticating flag, but refreshes the rows only
                    // beside the player.
                    if (fragment.isForPlayback()) {
                        fragment.messageEventAdapter?.notifyDataSetChanged()
                    }
                    fragment.setAuthenticating(false)
                }
                is PlaybackEvent.AuthFinished -> {
                    // A finish clears the flag and refreshes only beside the player, and only once
                    // no authentication is pending.
                    if (fragment.isForPlayback() && !fragment.viewModel.isAuthPending()) {
                        fragment.messageEventAdapter?.notifyDataSetChanged()
                        fragment.setAuthenticating(false)
                    }
                }
                is PlaybackEvent.CancelSelect -> {
                    fragment.cancelMessageSelectStatus()
                }
                else -> {}
            }
            MethodTrace.exit(39271)
        }
    }
}
