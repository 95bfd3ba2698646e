package com.jaltatia.tpmsgimplmodule.ui

import action.MessageActionHelper
import android.animation.Animator
import android.graphics.Rect
import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.ipc.bean.MessageBean
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.util.TPViewUtils
import command.ExportEvent
import app.command.PlaybackEvent
import dialog.ActionDialog
import kotlinx.coroutines.flow.FlowCollector
import source.MessageSource
import tracelog.MethodTrace

class MessageListV2Fragment {

    /** * 消息列表项间距装饰器 */
    class MessageItemDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            MethodTrace.enter(38727)
            // Only the adapter's first item gets a top inset of 6 dp, so the gap sits above the
            // list and not between rows. A view with no adapter position yields -1 and gets no
            // offset.
            val isFirstItem = parent.getChildAdapterPosition(view) == 0    // is first item
            if (isFirstItem) {
                outRect.top = TPScreenUtils.dp2px(6)
            }
            MethodTrace.exit(38727)
        }
    }

    /** * 首项顶部间距装饰器 */
    class TopOffsetItemDecoration(private val topOffset: Int) : RecyclerView.ItemDecoration() {

        /**
         * Same first-item rule as MessageItemDecoration, but the top inset is the pixel value
         * passed in rather than a fixed 6 dp.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            MethodTrace.enter(39390)
            // The base call runs first so that only top is overridden for the first item and every
            // other item keeps the default offsets.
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
         * The dialog is dismissed before the device check, so it closes even when the fragment has
         * no device and no message is handled.
         */
        fun onConfirm() {
            MethodTrace.enter(38912)
            dialog.dismiss()
            val device = fragment.deviceBean
            if (device != null) {
                MessageActionHelper.handleMessage(
                    fragment.viewModel.viewModelScope, activity, device.cloudDeviceID,
                    device.channelID, message, MessageSource.EVENT_MESSAGE.value
                )
            }
            MethodTrace.exit(38912)
        }

        /**
         * Function-type entry point that forwards to onConfirm, so this object can be passed
         * wherever a () -> Unit callback is expected.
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
            fragment.onAuthComplete(result, authKey)
            MethodTrace.exit(38946)
        }

        /**
         * Function-type entry point that passes the result code, together with the key captured at
         * construction, to the fragment.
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

        /**
         * The view is hidden only when the animation ends, so it stays visible while a hide
         * animation runs. A cancelled animation also reaches this callback, so the view is still
         * hidden.
         */
        override fun onAnimationEnd(animation: Animator) {
            MethodTrace.enter(39085)
            if (visibility == View.GONE) {
                TPViewUtils.setVisibility(View.GONE, view)
            }
            MethodTrace.exit(39085)
        }

        override fun onAnimationRepeat(animation: Animator) {
            MethodTrace.enter(39091)
            MethodTrace.exit(39091)
        }

        /**
         * The view is shown as soon as the animation starts, so a show animation is visible from
         * its first frame.
         */
        override fun onAnimationStart(animation: Animator) {
            MethodTrace.enter(39078)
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
            // Each event maps to a fragment or view model action. Event types not listed here are
            // ignored.
            when (value) {
                is PlaybackEvent.ScrollToPlayMessage -> {
                    val playMessage = fragment.viewModel.getCurrentPlayMessage()
                    // With no current play message there is nothing to scroll to, and the event
                    // does nothing.
                    if (playMessage != null) {
                        val messagePosition = fragment.getMessagePosition(playMessage)
                        fragment.scrollToPositionWithOffset(messagePosition, 0)
                    }
                }
                is PlaybackEvent.PlayReset -> {
                    // The order here hides the player and clears the adapter's highlight (an empty
                    // id) before the view model state is cleared.
                    TPViewUtils.setVisibility(View.GONE, fragment.binding?.playerLayout)
                    fragment.messageEventAdapter?.setPlayingMessageId("")
                    fragment.viewModel.setCurrentPlayMessage(null)
                    fragment.viewModel.setPlaying(false)
                }
                is PlaybackEvent.RefreshExport -> {
                    // Export is refreshed only in landscape. In portrait this event is ignored.
                    if (fragment.isLandscape()) {
                        fragment.deviceMessageExportViewModel?.sendEvent(ExportEvent.Refresh)
                    }
                }
                is PlaybackEvent.SelectStateChanged -> {
                    TPViewUtils.setSelected(value.selected, fragment.binding?.selectIv)
                }
                is PlaybackEvent.SelectionChanged -> {
                    fragment.viewModel.setSelectedMessages(value.selectedMessages)
                    fragment.viewModel.setAllSelected(value.allSelected)
                    // The enabled state of download/collect is computed only after the new
                    // selection is stored in the view model, so it reflects that selection.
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
                    // Edit mode is exited only in landscape and only when isMsgModified is set.
                    // Otherwise the fragment stays in edit mode.
                    if (fragment.isLandscape() && fragment.isMsgModified) {
                        fragment.exitEditMode()
                    }
                }
                is PlaybackEvent.EditStateReset -> {
                    fragment.viewModel.setEditState(false)
                }
                is PlaybackEvent.DeleteMessage -> {
                    // The message is looked up again by id in the view model, so the dialog gets
                    // the view model's copy rather than the event's object.
                    fragment.showDeleteMsgDialog(
                        fragment.viewModel.findMessageById(value.message.messageId), true
                    )
                }
                is PlaybackEvent.MarkMessage -> {
                    // The result is null when the list no longer holds the id, and markMessage
                    // still receives it.
                    val message = fragment.viewModel.getMessageList().firstOrNull {
                        it.messageId == value.message.messageId
                    }
                    fragment.markMessage(message)
                }
                is PlaybackEvent.RefreshPlayMessage -> {
                    fragment.messageEventAdapter?.setPlayingMessageId(
                        fragment.viewModel.getCurrentPlayMessage()?.messageId
                    )
                }
                is PlaybackEvent.MessagesLoaded -> {
                    // Loaded and refreshed events are handled the same way: the first message
                    // starts playing, then the delete button state is updated.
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
                    // A successful auth always clears the authenticating flag. The list is redrawn
                    // only in playback mode.
                    if (fragment.isForPlayback()) {
                        fragment.messageEventAdapter?.notifyDataSetChanged()
                    }
                    fragment.setAuthenticating(false)
                }
                is PlaybackEvent.AuthFinished -> {
                    // Unlike AuthSucceeded, both the redraw and the flag clearing wait until no
                    // auth is pending. This applies only in playback mode.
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
