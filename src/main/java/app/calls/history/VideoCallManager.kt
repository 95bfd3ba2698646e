/*
 * Checks whether a video call can start on a device channel and starts it from a fragment.
 * startVideoCall checks that messaging is enabled and that the device supports video calls, and
 * fetches and stores a contact record ID if the device has none. It then hands off to
 * requestAndStartCall, which queries the share state and then the device call status through
 * nested asynchronous callbacks. An idle device opens the call screen; any other outcome goes to a
 * toast or to a status dialog built by showCallStatus. One loading indicator is shown before the
 * first request, and every final callback branch dismisses it.
 */
package app.calls.history

import app.devicehelper.AppUtils
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentManager
import app.device.DeviceInfo2
import app.res.ColorRes
import app.motor.ServiceRegistry
import app.res.StringRes
import app.motor.VideoCallManagerImpl
import app.res.common.DevCallStatus
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpplayimplement.router.PlayServiceImpl
import com.jaltatia.uifoundation.dialog.TipsDialog
import kotlinx.coroutines.CoroutineScope

/**
 * 视频通话入口管理器
 */

object VideoCallManager {
    /**
     * Shared application instance, used only for string lookups in toasts and dialogs.
     */
    private val application: BaseApplication =
        BaseApplication.instance

    /**
     * Entry point. If the device does not support video calls, it returns with no toast and no
     * loading shown, so the user gets no feedback in that case.
     */
    fun startVideoCall(
        scope: CoroutineScope,
        deviceID: String,
        channelId: Int,
        listType: Int,
        isScreenIpc: Boolean,
        fragment: CommonBaseFragment<*>
    ) {
        if (!ServiceRegistry.messageService.isMessageEnabled()) {
            fragment.showToast(application.getString(StringRes.video_call_not_supported_tip))
            return
        }

        val deviceInfo =
            ServiceRegistry.deviceInfoServiceForPlay.getPlaybackTimeline(deviceID, channelId, listType)
        if (!deviceInfo.isSupportVideoCall) return

        // TextUtils.isEmpty treats both null and "" as missing. Only then is the record ID fetched
        // before calling.
        if (TextUtils.isEmpty(deviceInfo.contactRecordID)) {
            fragment.showLoading("")
            // 获取当前通道联系人recordId进行更新
            ServiceRegistry.shareService.cloudReqGetContactRecordID(
                scope, deviceInfo.cloudDeviceID, channelId
            ) { result, recordId ->
                if (recordId != null) {
                    // The ID is stored before requestAndStartCall runs. recordIdSet=true stops
                    // that method from opening a second loading indicator on top of the one shown
                    // above.
                    TPDeviceInfoStorageContext.setContactRecordId(deviceInfo.cloudDeviceID, recordId)
                    requestAndStartCall(
                        scope, deviceID, channelId, listType, isScreenIpc, fragment, true
                    )
                } else {
                    fragment.dismissLoading("")
                    // A null record ID with result 0 would pass a success code to the error
                    // lookup. Mapping 0 to -1 shows a generic error instead, while a non-zero
                    // result is shown as is.
                    fragment.showToast(TPNetworkContext.getErrorMessage(if (result == 0) -1 else result))
                }
            }
        } else {
            requestAndStartCall(scope, deviceID, channelId, listType, isScreenIpc, fragment)
        }
    }

    /**
     * 先确认设备已开启视频通话，再根据设备通话状态发起通话或提示
     */
    fun requestAndStartCall(
        scope: CoroutineScope,
        deviceId: String,
        channelId: Int,
        channelType: Int,
        isScreenIpc: Boolean,
        fragment: CommonBaseFragment<*>,
        recordIdSet: Boolean = false
    ) {
        // When recordIdSet is true, startVideoCall has already shown the loading indicator, and it
        // stays up until a callback below dismisses it.
        if (!recordIdSet) {
            fragment.showLoading("")
        }

        // Device info is read again here, so a record ID stored just before is reflected. Its
        // cloudDeviceID and channelID identify the device for the share-state query, and the same
        // object feeds the dialogs.
        val deviceInfo = ServiceRegistry.deviceInfoServiceForPlay.getPlaybackTimeline(deviceId, channelId, channelType)

        // The status check runs only when result is 0 and isVisitor is true. A successful reply
        // with isVisitor false falls to the else branch and shows the Disabled dialog.
        ServiceRegistry.shareService.reqShareDeviceState(
            scope, deviceInfo.cloudDeviceID, deviceInfo.channelID
        ) { result, isVisitor ->
            if (result == 0 && isVisitor) {
                VideoCallManagerImpl.devVideoCallAvailable(
                    scope, deviceId, channelId, channelType
                ) { result, status ->
                    fragment.dismissLoading()
                    if (result == 0) {
                        // Waiting, Calling and OnCall all map to the Busy dialog. Any status not
                        // listed here gets a generic error toast (code -1).
                        when (status) {
                            DevCallStatus.Idel -> {
                                // If the fragment has no activity when the callback arrives,
                                // nothing opens, though loading has already been dismissed.
                                fragment.activity?.also {
                                    PlayServiceImpl.instance.startScreenIpcVideoCall(
                                        it, deviceId, channelId, channelType, isScreenIpc
                                    )
                                }
                            }

                            DevCallStatus.Waiting,
                            DevCallStatus.Calling,
                            DevCallStatus.OnCall -> {
                                showCallStatus(CallStatus.Busy, fragment.childFragmentManager, deviceInfo)
                            }

                            DevCallStatus.Sleeping -> {
                                showCallStatus(CallStatus.Sleeping, fragment.childFragmentManager, deviceInfo)
                            }
                            DevCallStatus.LensMasking -> {
                                showCallStatus(CallStatus.LensMasking, fragment.childFragmentManager, deviceInfo)
                            }
                            else -> {
                                fragment.showToast(TPNetworkContext.getErrorMessage(-1))
                            }
                        }
                    } else {
                        fragment.showToast(TPNetworkContext.getErrorMessage(result))
                    }
                }
            } else {
                fragment.dismissLoading()
                // Reaching here with result 0 means isVisitor was false, so video calling is shown
                // as disabled rather than as a network error.
                if (result == 0) {
                    showCallStatus(CallStatus.Disabled, fragment.childFragmentManager, deviceInfo)
                } else {
                    fragment.showToast(TPNetworkContext.getErrorMessage(result))
                }
            }
        }
    }

    /**
     * Picks title and content for the given status. Only Disabled and Sleeping add a second button
     * with a jump action, and only when deviceInfo.isOthers is false.
     */
    private fun showCallStatus(
        callStatus: CallStatus,
        fragmentManager: FragmentManager,
        deviceInfo: DeviceInfo2
    ) {
        // Every branch of the when below must assign both title and content before the dialog is
        // built.
        var title: String
        var content: String
        // A null subButton gives a one-button dialog. It also decides which button gets the
        // highlight color.
        var subButton: String? = null
        var jump: (() -> Unit)? = null

        application.run {
            when (callStatus) {
                CallStatus.Busy -> {
                    title = getString(StringRes.video_call_busy_dialog_title)
                    content = getString(StringRes.video_call_busy_dialog_concent)
                }

                CallStatus.Disabled -> {
                    title = getString(StringRes.video_call_disabled_dialog_title)
                    content = getString(StringRes.video_call_disabled_dialog_concent_disabled)
                    if (!deviceInfo.isOthers) {
                        subButton = getString(StringRes.go_to_video_call_setting)
                        // Opens the "video-call" bridge page, keyed by cloud device ID and
                        // channel.
                        jump = {
                            val bundle = Bundle().apply {
                                putString(
                                    "extra_cloud_device_id", deviceInfo.cloudDeviceID
                                )
                                putInt("extra_channel_id", deviceInfo.channelID)
                            }
                            AppUtils.openBridgePage("video-call", bundle)
                        }
                    }
                }

                CallStatus.Sleeping -> {
                    title = getString(StringRes.video_call_disabled_dialog_title)
                    content = getString(StringRes.video_call_disabled_dialog_concent_sleeping_mode)
                    if (!deviceInfo.isOthers) {
                        subButton = getString(StringRes.go_to_screen_application)
                        jump = {
                            val bundle = Bundle().apply {
                                // The sleeping-mode page is keyed by MAC, channel and list type,
                                // not by cloud device ID.
                                putString("extra_device_mac", deviceInfo.mac)
                                putInt("extra_channel_id", deviceInfo.channelID)
                                putInt("extra_list_type", deviceInfo.listType)
                            }
                            AppUtils.openBridgePage("screen-application", bundle)
                        }
                    }
                }
                CallStatus.LensMasking -> {
                    title = getString(StringRes.video_call_disabled_dialog_title)
                    content = getString(StringRes.video_call_disabled_dialog_concent_lens_masking)
                }

            }

            // 按钮1为关闭，按钮2为跳转
            TipsDialog.newInstance(title, content, false, false)
                .setOnClickListener { which, dialog ->
                    dialog.dismiss()
                    // Button 2 exists only when subButton was set. jump is null for Busy and
                    // LensMasking, so invoke does nothing there.
                    if (which == 2) {
                        jump?.invoke()
                    }
                }.apply {
                    // For example, Busy shows only Close, colored theme_highlight. Disabled for a
                    // device where isOthers is false shows Close in text_normal and the settings
                    // button highlighted.
                    addButton(
                        1,
                        getString(StringRes.dialog_close),
                        if (subButton == null) ColorRes.theme_highlight else ColorRes.text_normal,
                    )
                    subButton?.let {
                        addButton(
                            2,
                            it,
                            ColorRes.theme_highlight
                        )
                    }
                }.show(fragmentManager, "video_call_status_valid_dialog")
        }
    }
}
