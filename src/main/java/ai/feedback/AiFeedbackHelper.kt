/*
 * Decides whether a message can take AI feedback and, for such messages, shows a two-button dialog
 * that can send the message's identifiers to the cloud service. showFeedbackDialog builds the
 * dialog and routes each button press to submitFeedback. submitFeedback closes the dialog and, on
 * submit, issues the request with a callback that drives the activity's loading view and result
 * toast. Each method brackets its body with MethodTrace.enter and exit using the same id, so the
 * early return in the callback also calls exit.
 */
package ai.feedback

import com.jaltatia.ipc.bean.MessageBean
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.dialog.showByManager
import app.async.ResponseCallback
import app.devmsg.ops.ServiceLocator
import app.res.StringRes
import kotlinx.coroutines.CoroutineScope
import tracelog.MethodTrace

object AiFeedbackHelper {
    val ALLOWED_SUB_TYPES: IntArray = intArrayOf(68, 143, 89, 163, 168, 169)

    /**
     * Returns true only when messageType is 12 and subType is either empty or has a first entry
     * that is not in ALLOWED_SUB_TYPES; later entries are never checked. For example, type 12
     * gives true with [] or [7, 68] and false with [68], and any other type gives false.
     */
    fun isAiFeedbackSupported(messageType: Int, subType: IntArray): Boolean {
        MethodTrace.enter(48843)
        val result = if (messageType != 12) {
            false
        } else {
            subType.isEmpty() || !ALLOWED_SUB_TYPES.contains(subType[0])
        }
        MethodTrace.exit(48843)
        return result
    }

    fun showFeedbackDialog(
        scope: CoroutineScope,
        activity: CommonBaseActivity<*>,
        cloudDeviceID: String,
        channelId: Int,
        messageBean: MessageBean,
        feedbackSrc: String
    ) {
        MethodTrace.enter(48860)
        // The dialog has an empty message and two buttons: id 1 dismisses and id 2 submits.
        TipsDialog.newInstance(
            BaseApplication.getInstance().getString(StringRes.feedbackDialogTitle),
            "",
            false,
            false
        ).addButton(
            1,
            BaseApplication.getInstance().getString(StringRes.feedbackDismissButton)
        ).addButton(
            2,
            BaseApplication.getInstance().getString(StringRes.feedbackSubmitButton)
        ).setOnClickListener { buttonId, dialog ->
            submitFeedback(scope, cloudDeviceID, channelId, feedbackSrc, messageBean, activity, buttonId, dialog)
        }.showByManager(activity, activity.supportFragmentManager, "ai_analysis_msg_feedback", false)
        MethodTrace.exit(48860)
    }

    private fun submitFeedback(
        scope: CoroutineScope,
        cloudDeviceID: String,
        channelId: Int,
        feedbackSrc: String,
        messageBean: MessageBean,
        activity: CommonBaseActivity<*>,
        buttonId: Int,
        dialog: TipsDialog
    ) {
        MethodTrace.enter(48872)
        // The dialog is dismissed for either button before any request starts.
        dialog.dismiss()
        // Button 2 submits the feedback, button 1 only closes the dialog
        if (buttonId == 2) {
            ServiceLocator.getServiceService().requestCloudEventList(
                scope,
                cloudDeviceID,
                channelId,
                feedbackSrc,
                messageBean.messageId,
                messageBean.messageIndex,
                messageBean.devTime,
                messageBean.messageType,
                messageBean.messageSubType.toList(),
                object : ResponseCallback<String> {
                    override fun callback(errorCode: Int, res: String, error: String) {
                        MethodTrace.enter(48825)
                        // The response can arrive after the activity is gone, so the callback
                        // returns without touching its loading view or toasts.
                        if (activity.isDestroyed) {
                            MethodTrace.exit(48825)
                            return
                        }
                        activity.dismissLoading()
                        // Error code 0 shows the submitted toast; any other code is shown through
                        // TPNetworkContext's message for that code.
                        if (errorCode == 0) {
                            activity.showToast(activity.getString(StringRes.feedbackSubmitted))
                        } else {
                            activity.showToast(TPNetworkContext.getErrorMessage(errorCode))
                        }
                        MethodTrace.exit(48825)
                    }

                    override fun onRequest() {
                        MethodTrace.enter(48814)
                        // Shows the loading view that callback dismisses when the response
                        // arrives.
                        activity.showLoading("")
                        MethodTrace.exit(48814)
                    }
                }
            )
        }
        MethodTrace.exit(48872)
    }
}
