/*
 * Builds two-button tip dialogs for the AI analysis service states (probation, unpaid, expired)
 * and for video accuracy feedback. Each show function routes the clicked button id to a private
 * handler, and that handler first dismisses the dialog. Button 2 is the confirm button in every
 * dialog. In the three service dialogs it opens the device service state screen through
 * BridgeNavigator. In the video pair, the not-accurate prompt chains into the feedback prompt,
 * whose confirm sends the feedback request and reports the result as a toast. Every function is
 * bracketed by MethodTrace enter and exit calls with matching ids.
 */
@file:JvmName("AiAnalysisDialogs")

package app.aianalysis

import android.app.Activity
import androidx.fragment.app.FragmentManager
import app.res.ids4.ServiceLocator
import app.res.StringRes
import app.async.ResponseCallback
import app.devicehelper.BridgeNavigator
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.dialog.showByManager
import kotlinx.coroutines.CoroutineScope
import tracelog.MethodTrace

// Shared AI analysis dialog helpers.

fun showProbationServiceDialog(
    activity: Activity,
    fragmentManager: FragmentManager,
    cloudDeviceID: String,
    channel: Int,
    entryType: String,
    yuShenTu: Boolean = false
) {
    MethodTrace.enter(95320)
    // The yuShenTu flag only swaps the title string; the buttons and the click behaviour are the
    // same for both variants.
    val tips = activity.getString(
        if (yuShenTu) StringRes.probationServiceTitleYuShenTu else StringRes.probationServiceTitle
    )
    // Button ids 1 (negative) and 2 (confirm) are the values the click handler compares against,
    // so the ids here and there must stay in step.
    val dialog = TipsDialog.newInstance(tips, "", false, false)
        .addButton(1, activity.getString(StringRes.serviceDialogNegativeButton))
        .addButton(2, activity.getString(StringRes.probationServiceConfirmButton))
        .setOnClickListener { id, clickedDialog ->
            onProbationServiceClick(activity, cloudDeviceID, channel, entryType, id, clickedDialog)
        }
    // The tag string is passed to showByManager, and each dialog in this file uses a different
    // one.
    dialog.showByManager(activity, fragmentManager, "get_ai_analysis_probation_service", false)
    MethodTrace.exit(95320)
}

private fun onProbationServiceClick(
    activity: Activity,
    cloudDeviceID: String,
    channel: Int,
    entryType: String,
    btnId: Int,
    dialog: TipsDialog
) {
    MethodTrace.enter(95328)
    // Dismissal comes before the id check, so any button, confirm or not, closes the dialog.
    dialog.dismiss()
    // Only the confirm button leads anywhere; the negative button just closes the dialog.
    if (btnId == 2) {
        BridgeNavigator.openDeviceServiceState(activity, cloudDeviceID, channel, entryType)
    }
    MethodTrace.exit(95328)
}

fun showServiceUnpaidDialog(
    activity: Activity,
    fragmentManager: FragmentManager,
    cloudDeviceID: String,
    channel: Int,
    entryType: String,
    yuShenTu: Boolean = false
) {
    MethodTrace.enter(95322)
    val tips = activity.getString(
        if (yuShenTu) StringRes.serviceUnpaidTitleYuShenTu else StringRes.serviceUnpaidTitle
    )
    val dialog = TipsDialog.newInstance(tips, "", false, false)
        .addButton(1, activity.getString(StringRes.serviceDialogNegativeButton))
        .addButton(2, activity.getString(StringRes.serviceUnpaidConfirmButton))
        .setOnClickListener { id, clickedDialog ->
            onServiceUnpaidClick(activity, cloudDeviceID, channel, entryType, id, clickedDialog)
        }
    dialog.showByManager(activity, fragmentManager, "ai_analysis_service_unpaid", false)
    MethodTrace.exit(95322)
}

/**
 * Mirrors the probation handler: it dismisses, and only button 2 opens the device service state
 * screen with the same device, channel and entry type.
 */
private fun onServiceUnpaidClick(
    activity: Activity,
    cloudDeviceID: String,
    channel: Int,
    entryType: String,
    btnId: Int,
    dialog: TipsDialog
) {
    MethodTrace.enter(95330)
    dialog.dismiss()
    if (btnId == 2) {
        BridgeNavigator.openDeviceServiceState(activity, cloudDeviceID, channel, entryType)
    }
    MethodTrace.exit(95330)
}

/**
 * Unlike the other two service dialogs, this one takes continueBtnFunction, which the handler runs
 * for the non-confirm button.
 */
fun showServiceExpiredDialog(
    activity: Activity,
    fragmentManager: FragmentManager,
    cloudDeviceID: String,
    channel: Int,
    entryType: String,
    yuShenTu: Boolean = false,
    continueBtnFunction: () -> Unit
) {
    MethodTrace.enter(95324)
    val tips = activity.getString(
        if (yuShenTu) StringRes.serviceExpiredTitleYuShenTu else StringRes.serviceExpiredTitle
    )
    val dialog = TipsDialog.newInstance(tips, "", false, false)
        .addButton(1, activity.getString(StringRes.serviceDialogNegativeButton))
        .addButton(2, activity.getString(StringRes.serviceExpiredConfirmButton))
        .setOnClickListener { id, clickedDialog ->
            onServiceExpiredClick(activity, cloudDeviceID, channel, entryType, continueBtnFunction, id, clickedDialog)
        }
    dialog.showByManager(activity, fragmentManager, "ai_analysis_service_expired", false)
    MethodTrace.exit(95324)
}

private fun onServiceExpiredClick(
    activity: Activity,
    cloudDeviceID: String,
    channel: Int,
    entryType: String,
    continueBtnFunction: () -> Unit,
    btnId: Int,
    dialog: TipsDialog
) {
    MethodTrace.enter(95332)
    dialog.dismiss()
    // Any id other than 2, in practice the negative button 1, runs continueBtnFunction after
    // dismissal. So declining renewal hands control back to the caller instead of just closing.
    if (btnId == 2) {
        BridgeNavigator.openDeviceServiceState(activity, cloudDeviceID, channel, entryType)
    } else {
        continueBtnFunction()
    }
    MethodTrace.exit(95332)
}

/**
 * It needs a CommonBaseActivity for its supportFragmentManager. The scope, time, videoType and
 * feedbackSrc arguments are not used here but carried through unchanged to the feedback dialog.
 */
fun showVideoNotAccurateDialog(
    scope: CoroutineScope,
    activity: CommonBaseActivity<*>,
    cloudDeviceID: String,
    channel: Int,
    time: Long,
    videoType: String,
    feedbackSrc: String
) {
    MethodTrace.enter(95326)
    val dialog = TipsDialog.newInstance(
        activity.getString(StringRes.videoNotAccurateTitle),
        "",
        false,
        false
    )
        .addButton(1, activity.getString(StringRes.videoDialogNegativeButton))
        .addButton(2, activity.getString(StringRes.videoNotAccurateConfirmButton))
        .setOnClickListener { id, clickedDialog ->
            onVideoNotAccurateClick(
                scope,
                activity,
                cloudDeviceID,
                channel,
                time,
                videoType,
                feedbackSrc,
                id,
                clickedDialog
            )
        }
    // The dialog is shown on the activity's own support fragment manager rather than on one passed
    // in by the caller.
    dialog.showByManager(activity, activity.supportFragmentManager, "ai_analysis_video_not_accurate", false)
    MethodTrace.exit(95326)
}

private fun onVideoNotAccurateClick(
    scope: CoroutineScope,
    activity: CommonBaseActivity<*>,
    cloudDeviceID: String,
    channel: Int,
    time: Long,
    videoType: String,
    feedbackSrc: String,
    btnId: Int,
    dialog: TipsDialog
) {
    MethodTrace.enter(95335)
    dialog.dismiss()
    // Confirming opens the second, feedback dialog with the same arguments, so the user passes two
    // prompts before any request is sent.
    if (btnId == 2) {
        showVideoFeedbackDialog(scope, activity, cloudDeviceID, channel, time, videoType, feedbackSrc)
    }
    MethodTrace.exit(95335)
}

fun showVideoFeedbackDialog(
    scope: CoroutineScope,
    activity: CommonBaseActivity<*>,
    cloudDeviceID: String,
    channel: Int,
    time: Long,
    videoType: String,
    feedbackSrc: String
) {
    MethodTrace.enter(95327)
    // The dialog strings are resolved from the application instance, while the dialog itself is
    // still shown through the activity's fragment manager.
    val app = BaseApplication.instance
    val dialog = TipsDialog.newInstance(
        app.getString(StringRes.videoFeedbackTitle),
        "",
        false,
        false
    )
        .addButton(1, app.getString(StringRes.videoDialogNegativeButton))
        .addButton(2, app.getString(StringRes.videoFeedbackConfirmButton))
        .setOnClickListener { id, clickedDialog ->
            onVideoFeedbackClick(
                scope,
                cloudDeviceID,
                channel,
                videoType,
                feedbackSrc,
                time,
                activity,
                id,
                clickedDialog
            )
        }
    dialog.showByManager(activity, activity.supportFragmentManager, "ai_analysis_video_feedback", false)
    MethodTrace.exit(95327)
}

/**
 * The parameter order differs from showVideoFeedbackDialog (time comes after feedbackSrc), and the
 * call in the click listener follows this order.
 */
private fun onVideoFeedbackClick(
    scope: CoroutineScope,
    cloudDeviceID: String,
    channel: Int,
    videoType: String,
    feedbackSrc: String,
    time: Long,
    activity: CommonBaseActivity<*>,
    btnId: Int,
    dialog: TipsDialog
) {
    MethodTrace.enter(95336)
    dialog.dismiss()
    if (btnId == 2) {
        // The feedback covers a single moment: the list always holds just the one time passed in,
        // and the third argument is always an empty string.
        // The service's video AI feedback request (submitFeedbackOfCloudVideo).
        ServiceLocator.serviceService.requestCloudPushTimes(
            scope,
            cloudDeviceID,
            channel,
            "",
            videoType,
            feedbackSrc,
            mutableListOf(time),
            object : ResponseCallback<String> {
                // The loading indicator is shown on the activity when the request starts and is
                // cleared only inside callback.
                override fun onRequest() {
                    MethodTrace.enter(95309)
                    activity.showLoading("")
                    MethodTrace.exit(95309)
                }

                // Every UI step is guarded by isDestroyed, so a response that arrives after the
                // activity is gone changes nothing, not even the loading indicator.
                override fun callback(errorCode: Int, res: String, error: String) {
                    MethodTrace.enter(95312)
                    if (!activity.isDestroyed) {
                        activity.dismissLoading()
                        when (errorCode) {
                            // Error code 0 means success and shows the fixed success toast. Any
                            // other code shows the message TPNetworkContext maps for that code.
                            0 -> {
                                activity.showToast(activity.getString(StringRes.videoFeedbackSuccessToast))
                            }
                            else -> {
                                activity.showToast(TPNetworkContext.getErrorMessage(errorCode))
                            }
                        }
                    }
                    MethodTrace.exit(95312)
                }
            }
        )
    }
    MethodTrace.exit(95336)
}
