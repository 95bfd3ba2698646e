/*
 * Shows the robot module's confirmation, tip and suggestion dialogs and sends the user's button
 * choice back through caller-supplied lambdas. Each public show method follows the same path:
 * return early if the Activity is null, build a TipsDialog, CommonWithPicEditTextDialog or
 * robot-specific dialog from string resources, attach a listener, and call showByManager under a
 * fixed or caller-given tag. Most listeners hand off to a private on…Clicked method that dismisses
 * the dialog by that same tag and then checks the button id before running the callback, so the
 * tag strings must match between each show/dismiss pair. The nested BannerListDialogHelper shares
 * one tag across its show, update and dismiss calls. Every method brackets its work with
 * MethodTrace.enter/exit using one number per method.
 */
package app.robot

import android.app.Activity
import android.graphics.Typeface
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager
import app.resid.ColorIds
import app.resid.R
import app.resid.ResIds
import app.robot.clean.BannerAdapter
import com.jaltatia.tplibcomm.ui.dialog.CommonWithPicEditTextDialog
import com.jaltatia.tplibcomm.ui.dialog.RobotOpenPreviewDialog
import com.jaltatia.tplibcomm.ui.dialog.RobotSuggestionsDialog
import com.jaltatia.tprobotexportmodule.bean.RobotPushMsgBean
import com.jaltatia.tprobotimplmodule.ui.RobotMapBannerListDialog
import com.jaltatia.uifoundation.dialog.PicEditTextDialog
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.dialog.dismissDialog
import com.jaltatia.uifoundation.dialog.findDialog
import com.jaltatia.uifoundation.dialog.showByManager
import tracelog.MethodTrace

/**
 * Stateless singleton; the only shared state is the tag strings, which link a shown dialog to the
 * dismissDialog or findDialog call that later looks it up in the same FragmentManager.
 */
object RobotDialogHelper {

    /**
     * Asks for confirmation with Cancel (id 1) and a confirm button (id 2). tips and confirmText
     * default to the stop-cleaning texts, so callers can reuse the dialog with other wording by
     * passing other string resources.
     */
    fun showNeedStopCleaningDialog(
        host: Activity?,
        manager: FragmentManager,
        @StringRes tips: Int = R.string.robot_cleaning_dialog_title,
        @StringRes confirmText: Int = R.string.robot_stop,
        clickEvent: () -> Unit
    ) {
        // Each early return below calls MethodTrace.exit with the same number before leaving, so
        // every enter is matched by exactly one exit on every path.
        MethodTrace.enter(35871)
        // A null host means there is no Activity to read strings from or to show on, so nothing is
        // shown and clickEvent is never called.
        host ?: run {
            MethodTrace.exit(35871)
            return
        }
        // Empty content string and two false flags are passed as given; only the title carries the
        // message.
        TipsDialog.newInstance(
            host.getString(tips), "", false, false
        ).apply {
            setTitleTextStyle(Typeface.DEFAULT)
            // Button ids are the values later compared against `which` in
            // onNeedStopCleaningClicked, so changing an id here requires the same change there.
            addButton(1, host.getString(R.string.common_cancel))
                .addButton(2, host.getString(confirmText))
                .setOnClickListener { which, dialog ->
                    onNeedStopCleaningClicked(host, manager, clickEvent, which, dialog)
                }
            // The tag here must stay identical to the one dismissed in onNeedStopCleaningClicked,
            // or the dialog would not be found and closed.
            showByManager(host, manager, "need_stop_cleaning_dialog_tag", false)
        }
        MethodTrace.exit(35871)
    }

    /**
     * Shared click handler for the stop-cleaning dialog: it dismisses first, whichever button was
     * pressed, and only id 2 (the confirm button) runs clickEvent; Cancel (id 1) just closes.
     */
    private fun onNeedStopCleaningClicked(
        activity: Activity,
        fm: FragmentManager,
        clickEvent: () -> Unit,
        which: Int,
        dialog: TipsDialog
    ) {
        MethodTrace.enter(36939)
        dismissDialog(activity, fm, "need_stop_cleaning_dialog_tag")
        // Example: pressing Cancel gives which == 1, so the dialog closes and clickEvent is
        // skipped.
        if (which == 2) {
            clickEvent()
        }
        MethodTrace.exit(36939)
    }

    /**
     * Shows the three cleaning suggestion tips with a start-clean action. Besides direct callers,
     * it is also reached from onHomeCleanClicked when the user presses start cleaning in the
     * home-clean dialog.
     */
    fun showCleanSuggestionsDialog(
        host: Activity?,
        manager: FragmentManager,
        clickEvent: () -> Unit
    ) {
        MethodTrace.enter(36114)
        host ?: run {
            MethodTrace.exit(36114)
            return
        }
        // newInstance takes the title, three tip strings and the action label in that order;
        // setListener's return value is what gets shown, so the listener is attached before
        // showByManager runs.
        val dialog = RobotSuggestionsDialog.newInstance(
            host.getString(R.string.robot_clean_suggestions_title),
            host.getString(R.string.robot_clean_suggestions_tips_1),
            host.getString(R.string.robot_clean_suggestions_tips_2),
            host.getString(R.string.robot_clean_suggestions_tips_3),
            host.getString(R.string.robot_map_start_clean)
        ).setListener(object : RobotSuggestionsDialog.OnOperateListener {
            // clickEvent runs only from the dialog's operate action; this method adds no dismiss
            // call of its own.
            override fun onOperate() {
                MethodTrace.enter(35786)
                clickEvent()
                MethodTrace.exit(35786)
            }
        })
        dialog.showByManager(host, manager, "clean_suggestions_dialog_tag", false)
        MethodTrace.exit(36114)
    }

    /**
     * First step of a two-dialog flow: this dialog's id-2 button opens showCleanSuggestionsDialog,
     * and suggestClickEvent runs only when that second dialog's action fires, never directly from
     * this one.
     */
    fun showHomeCleanDialog(
        host: Activity?,
        manager: FragmentManager,
        suggestClickEvent: () -> Unit
    ) {
        MethodTrace.enter(35914)
        host ?: run {
            MethodTrace.exit(35914)
            return
        }
        // The first boolean is true here, unlike the stop-cleaning dialog; both flags are
        // forwarded to TipsDialog unchanged.
        TipsDialog.newInstance(
            host.getString(R.string.robot_home_clean_dialog_title),
            host.getString(R.string.robot_home_clean_dialog_content),
            true, false
        ).apply {
            setTitleTextStyle(Typeface.DEFAULT)
            addButton(1, host.getString(R.string.common_cancel))
                .addButton(
                    2,
                    host.getString(R.string.robot_start_cleaning),
                ).setOnClickListener { which, dialog ->
                    onHomeCleanClicked(host, manager, suggestClickEvent, which, dialog)
                }
            showByManager(host, manager, "home_clean_dialog_tag", false)
        }
        MethodTrace.exit(35914)
    }

    /**
     * Dismisses the home-clean dialog by its tag before chaining, so the two dialogs are not both
     * left in the FragmentManager under their own tags.
     */
    private fun onHomeCleanClicked(
        activity: Activity,
        fm: FragmentManager,
        suggestClickEvent: () -> Unit,
        which: Int,
        dialog: TipsDialog
    ) {
        MethodTrace.enter(36949)
        dismissDialog(activity, fm, "home_clean_dialog_tag")
        // Only the start-cleaning button (id 2) continues the flow; Cancel (id 1) ends it with no
        // callback.
        if (which == 2) {
            showCleanSuggestionsDialog(activity, fm, suggestClickEvent)
        }
        MethodTrace.exit(36949)
    }

    /**
     * Both callbacks are optional and default to null; a missing one makes the matching button
     * only reach the safe-call and do nothing further.
     */
    fun showOpenPreviewDialog(
        host: Activity?,
        manager: FragmentManager,
        onConfirm: (() -> Unit)? = null,
        onCancel: (() -> Unit)? = null
    ) {
        MethodTrace.enter(35985)
        host ?: run {
            MethodTrace.exit(35985)
            return
        }
        // The listener is passed to the RobotOpenPreviewDialog constructor instead of through a
        // setter, and each method forwards to its optional lambda with a safe call.
        val dialog = RobotOpenPreviewDialog(object : RobotOpenPreviewDialog.PreviewListener {
            override fun onConfirmClick() {
                MethodTrace.enter(35815)
                onConfirm?.invoke()
                MethodTrace.exit(35815)
            }

            override fun onCancelClick() {
                MethodTrace.enter(35821)
                onCancel?.invoke()
                MethodTrace.exit(35821)
            }
        })
        dialog.showByManager(host, manager, "open_preview_dialog_tag", false)
        MethodTrace.exit(35985)
    }

    /**
     * Three-button dialog whose callbacks are named after the button ids they serve: button2Event
     * for id 2, button0Event for id 0, button1Event (Cancel) for id 1. All three are optional.
     */
    fun showPreviewPrivacyPolicyDialog(
        host: Activity?,
        manager: FragmentManager,
        button2Event: (() -> Unit)? = null,
        button0Event: (() -> Unit)? = null,
        button1Event: (() -> Unit)? = null
    ) {
        MethodTrace.enter(36030)
        host ?: run {
            MethodTrace.exit(36030)
            return
        }
        TipsDialog.newInstance(
            host.getString(R.string.robot_preview_privacy_policy_dialog_title),
            host.getString(R.string.robot_preview_privacy_policy_dialog_content),
            false,
            false
        ).apply {
            setTitleTextStyle(Typeface.DEFAULT)
            // setButtonStyle(1) is applied before the buttons are added; each addButton also takes
            // a ColorIds value, highlighting id 2 and marking ids 0 and 1 as secondary.
            setButtonStyle(1)
                .addButton(
                    2,
                    host.getString(R.string.robot_preview_button_1),
                    ColorIds.HIGHLIGHT
                )
                .addButton(
                    0,
                    host.getString(R.string.robot_preview_button_2),
                    ColorIds.SECONDARY
                )
                .addButton(
                    1,
                    host.getString(R.string.common_cancel),
                    ColorIds.SECONDARY
                )
                .setOnClickListener { which, dialog ->
                    onPreviewPrivacyPolicyClicked(
                        host, manager, button2Event, button0Event, button1Event, which, dialog
                    )
                }
            showByManager(host, manager, "preview_privacy_policy_dialog_tag", false)
        }
        MethodTrace.exit(36030)
    }

    /**
     * Dismisses by tag first, then routes the pressed id to its lambda; an id outside 0, 1 and 2
     * matches no branch, so only the dismiss happens.
     */
    private fun onPreviewPrivacyPolicyClicked(
        activity: Activity,
        fm: FragmentManager,
        button2Event: (() -> Unit)?,
        button0Event: (() -> Unit)?,
        button1Event: (() -> Unit)?,
        which: Int,
        dialog: TipsDialog
    ) {
        MethodTrace.enter(36983)
        dismissDialog(activity, fm, "preview_privacy_policy_dialog_tag")
        // Example: pressing the second listed button gives which == 0 and runs button0Event, if
        // one was passed.
        when (which) {
            2 -> button2Event?.invoke()
            0 -> button0Event?.invoke()
            1 -> button1Event?.invoke()
        }
        MethodTrace.exit(36983)
    }

    /**
     * One-button notice with no callback parameter; the caller learns nothing about the click.
     */
    fun showPreviewLockedDialog(host: Activity?, manager: FragmentManager) {
        MethodTrace.enter(36060)
        host ?: run {
            MethodTrace.exit(36060)
            return
        }
        TipsDialog.newInstance(
            host.getString(R.string.robot_preview_locked_dialog_title),
            null, false, false
        ).apply {
            setTitleTextStyle(Typeface.DEFAULT)
            // The single button uses id 2; its handler closes the dialog without checking the id.
            addButton(2, host.getString(R.string.common_known))
                .setOnClickListener { which, dialog ->
                    onPreviewLockedClicked(host, manager, which, dialog)
                }
            showByManager(host, manager, "preview_locked_dialog_tag", false)
        }
        MethodTrace.exit(36060)
    }

    /**
     * Only closes the dialog; `which` and `dialog` are received but not used.
     */
    private fun onPreviewLockedClicked(
        activity: Activity,
        fm: FragmentManager,
        which: Int,
        dialog: TipsDialog
    ) {
        MethodTrace.enter(36987)
        dismissDialog(activity, fm, "preview_locked_dialog_tag")
        MethodTrace.exit(36987)
    }

    /**
     * Generic acknowledgement dialog. type chooses the layout: 0 gives a plain TipsDialog, any
     * other value gives a picture dialog that receives type as its third argument. Because host
     * has no default but follows type, callers who want the default type must pass host by name.
     */
    fun showKnownDialog(
        title: String,
        content: String,
        type: Int = 0,
        host: Activity?,
        manager: FragmentManager,
        addToBackStack: Boolean = false,
        tag: String? = null,
        clickEvent: (() -> Unit)? = null
    ) {
        MethodTrace.enter(36370)
        host ?: run {
            MethodTrace.exit(36370)
            return
        }
        // The plain branch uses title and content directly, without string resources.
        if (type == 0) {
            // A caller-supplied tag lets several of these dialogs coexist; without one, every call
            // in this branch shares the same default tag.
            val actualTag = tag ?: "known_dialog_tag"
            TipsDialog.newInstance(
                title, content, false, false
            ).apply {
                setTitleTextStyle(Typeface.DEFAULT)
                addButton(2, host.getString(R.string.common_known))
                    .setOnClickListener { which, dialog ->
                        onKnownDialogClicked(
                            host, manager, actualTag, clickEvent, which, dialog
                        )
                    }
                showByManager(host, manager, actualTag, addToBackStack)
            }
        } else {
            // The picture branch falls back to its own default tag, so a plain and a picture
            // dialog shown without tags do not collide.
            val actualTag = tag ?: "known_dialog_with_picture_tag"
            // Arguments after the title are forwarded as given: null, the type value, two false
            // flags, 12 and two true flags.
            CommonWithPicEditTextDialog.newInstanceWithTip(
                title,
                null,
                type,
                false,
                false,
                12,
                true,
                true
            ).apply {
                // The listener captures actualTag so the confirm handler dismisses exactly the
                // instance shown under that tag, including a custom one.
                setOnConfirmClickListener { dialog ->
                    onKnownPictureDialogConfirmed(host, manager, actualTag, clickEvent, dialog)
                }
            }.showByManager(host, manager, actualTag, addToBackStack)
        }
        MethodTrace.exit(36370)
    }

    /**
     * Confirm handler for the picture branch: it gets no button id, so every confirm dismisses the
     * dialog and then runs the optional clickEvent.
     */
    private fun onKnownPictureDialogConfirmed(
        activity: Activity,
        fm: FragmentManager,
        tag: String,
        clickEvent: (() -> Unit)?,
        dialog: PicEditTextDialog
    ) {
        MethodTrace.enter(37068)
        dismissDialog(activity, fm, tag)
        clickEvent?.invoke()
        MethodTrace.exit(37068)
    }

    /**
     * Handler for the plain branch; the tag is passed in, unlike most handlers here, because
     * showKnownDialog lets callers choose it.
     */
    private fun onKnownDialogClicked(
        activity: Activity,
        fm: FragmentManager,
        tag: String,
        clickEvent: (() -> Unit)?,
        which: Int,
        dialog: TipsDialog
    ) {
        MethodTrace.enter(37057)
        dismissDialog(activity, fm, tag)
        // Only button id 2 exists in this dialog, so in practice the check passes for its one
        // button.
        if (which == 2) {
            clickEvent?.invoke()
        }
        MethodTrace.exit(37057)
    }

    /**
     * Tip dialog with two buttons, id 1 and id 2; the pressed id decides which of the two optional
     * callbacks runs in onOpenBreakpointCleanClicked.
     */
    fun showOpenBreakpointCleanDialog(
        host: Activity?,
        manager: FragmentManager,
        onConfirm: (() -> Unit)?,
        onCancel: (() -> Unit)?
    ) {
        MethodTrace.enter(36316)
        host ?: run {
            MethodTrace.exit(36316)
            return
        }
        TipsDialog.newInstance(
            host.getString(R.string.robot_open_breakpoint_clean_dialog_title),
            host.getString(R.string.robot_open_breakpoint_clean_dialog_content),
            false, false
        ).apply {
            setTitleTextStyle(Typeface.DEFAULT)
            addButton(1, host.getString(R.string.robot_open_breakpoint_clean_dialog_open))
                .addButton(2, host.getString(R.string.common_close))
                .setOnClickListener { which, dialog ->
                    onOpenBreakpointCleanClicked(host, manager, onConfirm, onCancel, which, dialog)
                }
            showByManager(host, manager, "open_breakpoint_clean_tag", false)
        }
        MethodTrace.exit(36316)
    }

    private fun onOpenBreakpointCleanClicked(
        activity: Activity,
        fm: FragmentManager,
        onConfirm: (() -> Unit)?,
        onCancel: (() -> Unit)?,
        which: Int,
        dialog: TipsDialog
    ) {
        MethodTrace.enter(37047)
        dismissDialog(activity, fm, "open_breakpoint_clean_tag")
        if (which == 2) {
            onConfirm?.invoke()
        } else {
            onCancel?.invoke()
        }
        MethodTrace.exit(37047)
    }

    /**
     * Acknowledgement dialog whose callback runs after any click, since onCleanModeIntroClicked
     * does not check the button id.
     */
    fun showCleanModeIntroDialog(
        host: Activity?,
        manager: FragmentManager,
        clickEvent: (() -> Unit)? = null
    ) {
        MethodTrace.enter(36459)
        host ?: run {
            MethodTrace.exit(36459)
            return
        }
        TipsDialog.newInstance(
            host.getString(R.string.robot_clean_mode_introduction_dialog_tips),
            host.getString(R.string.robot_clean_mode_introduction_dialog_content),
            false, false
        ).apply {
            // Unlike the other TipsDialogs here, which use Typeface.DEFAULT or set no style, this
            // title is bold.
            setTitleTextStyle(Typeface.DEFAULT_BOLD)
            addButton(2, host.getString(R.string.common_i_see))
                .setOnClickListener { which, dialog ->
                    onCleanModeIntroClicked(host, manager, clickEvent, which, dialog)
                }
            showByManager(host, manager, "clean_mode_introduction_tag", false)
        }
        MethodTrace.exit(36459)
    }

    private fun onCleanModeIntroClicked(
        activity: Activity,
        fm: FragmentManager,
        clickEvent: (() -> Unit)?,
        which: Int,
        dialog: TipsDialog
    ) {
        MethodTrace.enter(37085)
        dismissDialog(activity, fm, "clean_mode_introduction_tag")
        clickEvent?.invoke()
        MethodTrace.exit(37085)
    }

    /**
     * Mop-mode introduction shown as a picture dialog with an image resource from ResIds;
     * clickEvent is optional and runs on confirm.
     */
    fun showMopModeIntroDialog(
        host: Activity?,
        manager: FragmentManager,
        clickEvent: (() -> Unit)? = null
    ) {
        MethodTrace.enter(36485)
        host ?: run {
            MethodTrace.exit(36485)
            return
        }
        // The remaining arguments (two false flags, 13, true, false) are forwarded to
        // newInstanceWithTip unchanged.
        CommonWithPicEditTextDialog.newInstanceWithTip(
            host.getString(R.string.robot_mop_mode_introduction_dialog_tips),
            host.getString(R.string.robot_mop_mode_Introduction_dialog_content),
            ResIds.MOP_MODE_INTRODUCTION,
            false,
            false,
            13,
            true,
            false
        ).apply {
            setOnConfirmClickListener { dialog ->
                onMopModeIntroClicked(host, manager, clickEvent, dialog)
            }
        }.showByManager(host, manager, "mop_mode_introduction_tag", false)
        MethodTrace.exit(36485)
    }

    /**
     * Confirm handler: dismisses by tag, then runs the optional clickEvent; no button id is
     * involved.
     */
    private fun onMopModeIntroClicked(
        activity: Activity,
        fm: FragmentManager,
        clickEvent: (() -> Unit)?,
        dialog: PicEditTextDialog
    ) {
        MethodTrace.enter(37098)
        dismissDialog(activity, fm, "mop_mode_introduction_tag")
        clickEvent?.invoke()
        MethodTrace.exit(37098)
    }

    /**
     * Destructive confirmation: Cancel (id 1) and Delete (id 2, coloured with ColorIds.WARNING).
     * clickEvent is required and runs only for id 2.
     */
    fun showDeleteCleanLogDialog(
        host: Activity?,
        manager: FragmentManager,
        clickEvent: () -> Unit
    ) {
        MethodTrace.enter(36292)
        host ?: run {
            MethodTrace.exit(36292)
            return
        }
        TipsDialog.newInstance(
            host.getString(R.string.robot_delete_clean_log_dialog_title),
            null,
            false,
            false
        ).apply {
            setTitleTextStyle(Typeface.DEFAULT)
            // The delete button alone gets a colour argument; Cancel uses addButton's two-argument
            // form.
            addButton(
                1,
                host.getString(R.string.common_cancel)
            ).addButton(
                2,
                host.getString(R.string.common_del),
                ColorIds.WARNING
            ).setOnClickListener { which, dialog ->
                onDeleteCleanLogClicked(
                    host, manager, clickEvent, which, dialog
                )
            }
            showByManager(host, manager, "delete_clean_log_tag", false)
        }
        MethodTrace.exit(36292)
    }

    /**
     * Closing happens before the check, so the dialog is gone whether or not the deletion callback
     * runs.
     */
    private fun onDeleteCleanLogClicked(
        activity: Activity,
        fm: FragmentManager,
        clickEvent: () -> Unit,
        which: Int,
        dialog: TipsDialog
    ) {
        MethodTrace.enter(37034)
        dismissDialog(activity, fm, "delete_clean_log_tag")
        if (which == 2) {
            clickEvent()
        }
        MethodTrace.exit(37034)
    }

    /**
     * Same dialog type as showCleanSuggestionsDialog with fast-map texts; the third tip reuses the
     * clean-suggestions string, and the action label is the start-map text.
     */
    fun showFastMapSuggestionsDialog(
        host: Activity?,
        manager: FragmentManager,
        clickEvent: () -> Unit
    ) {
        MethodTrace.enter(36172)
        host ?: run {
            MethodTrace.exit(36172)
            return
        }
        // The listener forwards straight to clickEvent; the tag below differs from the
        // clean-suggestions tag, so both dialogs can be tracked separately.
        val dialog = RobotSuggestionsDialog.newInstance(
            host.getString(R.string.robot_fast_map_suggestions_title),
            host.getString(R.string.robot_fast_map_suggestions_tips_1),
            host.getString(R.string.robot_fast_map_suggestions_tips_2),
            host.getString(R.string.robot_clean_suggestions_tips_3),
            host.getString(R.string.robot_map_start_map)
        ).setListener(object : RobotSuggestionsDialog.OnOperateListener {
            override fun onOperate() {
                MethodTrace.enter(35801)
                clickEvent()
                MethodTrace.exit(35801)
            }
        })
        dialog.showByManager(host, manager, "fast_map_dialog_tag", false)
        MethodTrace.exit(36172)
    }

    /**
     * Takes a non-null Activity, so there is no null guard and the caller must already hold a live
     * host.
     */
    fun showFastMapRefreshDialog(
        host: Activity,
        manager: FragmentManager,
        clickEvent: () -> Unit
    ) {
        // Single highlighted button with id 2; its handler runs clickEvent without checking the
        // id.
        MethodTrace.enter(36196)
        TipsDialog.newInstance(
            host.getString(R.string.robot_fast_map_refresh),
            null,
            false,
            false
        ).apply {
            setTitleTextStyle(Typeface.DEFAULT)
            addButton(
                2,
                host.getString(R.string.robot_fast_map_refresh_stop),
                ColorIds.HIGHLIGHT
            ).setOnClickListener { which, dialog ->
                onFastMapRefreshClicked(clickEvent, which, dialog)
            }
            showByManager(host, manager, "fast_map_refresh_tag", false)
        }
        MethodTrace.exit(36196)
    }

    /**
     * Receives neither the Activity nor the FragmentManager, so it only runs clickEvent; `which`
     * and `dialog` are unused.
     */
    private fun onFastMapRefreshClicked(
        clickEvent: () -> Unit,
        which: Int,
        dialog: TipsDialog
    ) {
        MethodTrace.enter(37014)
        clickEvent()
        MethodTrace.exit(37014)
    }

    /**
     * Text-entry dialog; clickEvent receives the entered text as a String when the user confirms.
     */
    fun showReAuthDialog(
        host: Activity?,
        manager: FragmentManager,
        clickEvent: (String) -> Unit
    ) {
        MethodTrace.enter(36507)
        host ?: run {
            MethodTrace.exit(36507)
            return
        }
        // The title string is passed twice, as title and as the fifth argument, with the hint text
        // after it; the other flags and 4 are forwarded as given.
        CommonWithPicEditTextDialog.newInstanceWithHelp(
            host.getString(R.string.robot_re_auth_title),
            true,
            false,
            4,
            host.getString(R.string.robot_re_auth_title),
            host.getString(R.string.robot_re_auth_hint),
            false
        ).apply {
            // Inside apply, `this` is the CommonWithPicEditTextDialog just built, passed on so the
            // handler can read its editText; the listener's own parameter is the PicEditTextDialog
            // it reports.
            setOnConfirmClickListener { dialog ->
                onReAuthConfirmed(host, manager, clickEvent, this, dialog)
            }
        }.showByManager(host, manager, "re_auth_dialog_tag", false)
        MethodTrace.exit(36507)
    }

    /**
     * dialog is the instance created in showReAuthDialog and dialog1 is what the listener
     * supplied; only the first is read.
     */
    private fun onReAuthConfirmed(
        activity: Activity,
        fm: FragmentManager,
        clickEvent: (String) -> Unit,
        dialog: CommonWithPicEditTextDialog,
        dialog1: PicEditTextDialog
    ) {
        MethodTrace.enter(37108)
        dismissDialog(activity, fm, "re_auth_dialog_tag")
        // Text is read from the captured dialog object after dismissDialog has been called on its
        // tag, and passed unchanged, including when empty.
        val input = dialog.editText.text
        clickEvent(input)
        MethodTrace.exit(37108)
    }

    /**
     * Shown after a failed re-authentication; id 2 (Retry) runs clickEvent, Cancel (id 1) only
     * closes.
     */
    fun showReAuthErrorPasswordDialog(
        host: Activity?,
        manager: FragmentManager,
        clickEvent: () -> Unit
    ) {
        MethodTrace.enter(36899)
        host ?: run {
            MethodTrace.exit(36899)
            return
        }
        TipsDialog.newInstance(
            host.getString(R.string.robot_re_auth_error_password_title),
            null,
            true,
            false
        ).apply {
            // The buttons and listener are set in separate statements rather than chained, but
            // with the same ids 1 and 2 checked in the handler.
            addButton(1, host.getString(R.string.common_cancel))
            addButton(2, host.getString(R.string.common_retry))
            setOnClickListener { which, dialog ->
                onReAuthErrorPasswordClicked(host, manager, clickEvent, which, dialog)
            }
            showByManager(host, manager, "re_auth_error_password_dialog_tag", false)
        }
        MethodTrace.exit(36899)
    }

    /**
     * Dismisses first, then retries only for id 2.
     */
    private fun onReAuthErrorPasswordClicked(
        activity: Activity,
        fm: FragmentManager,
        clickEvent: () -> Unit,
        which: Int,
        dialog: TipsDialog
    ) {
        MethodTrace.enter(37114)
        dismissDialog(activity, fm, "re_auth_error_password_dialog_tag")
        if (which == 2) {
            clickEvent()
        }
        MethodTrace.exit(37114)
    }

    /**
     * Confirmation with Cancel (id 1) and an acknowledge button (id 2); clickEvent runs only for
     * id 2.
     */
    fun showAlwaysEnableWifiEnhanceDialog(
        host: Activity?,
        manager: FragmentManager,
        clickEvent: () -> Unit
    ) {
        MethodTrace.enter(36256)
        host ?: run {
            MethodTrace.exit(36256)
            return
        }
        TipsDialog.newInstance(
            host.getString(R.string.robot_always_enable_wifi_enhance_dialog_title),
            host.getString(R.string.robot_always_enable_wifi_enhance_dialog_content),
            false, false
        ).apply {
            addButton(1, host.getString(R.string.common_cancel))
                .addButton(2, host.getString(R.string.common_i_see))
                .setOnClickListener { which, dialog ->
                    onAlwaysEnableWifiEnhanceClicked(host, manager, clickEvent, which, dialog)
                }
            showByManager(host, manager, "always_enable_wifi_enhance_tag", false)
        }
        MethodTrace.exit(36256)
    }

    private fun onAlwaysEnableWifiEnhanceClicked(
        activity: Activity,
        fm: FragmentManager,
        clickEvent: () -> Unit,
        which: Int,
        dialog: TipsDialog
    ) {
        MethodTrace.enter(37028)
        dismissDialog(activity, fm, "always_enable_wifi_enhance_tag")
        if (which == 2) {
            clickEvent()
        }
        MethodTrace.exit(37028)
    }

    /**
     * Reboot confirmation: the action in clickEvent runs only when the reboot-now button (id 2) is
     * pressed, after the dialog is dismissed.
     */
    fun showRebootDialog(
        host: Activity?,
        manager: FragmentManager,
        clickEvent: () -> Unit
    ) {
        MethodTrace.enter(36141)
        host ?: run {
            MethodTrace.exit(36141)
            return
        }
        TipsDialog.newInstance(
            host.getString(R.string.robot_reboot_dialog_title),
            null, false, false
        ).apply {
            addButton(1, host.getString(R.string.common_cancel))
                .addButton(2, host.getString(R.string.robot_reboot_now))
                .setOnClickListener { which, dialog ->
                    onRebootClicked(host, manager, clickEvent, which, dialog)
                }
            showByManager(host, manager, "reboot_dialog_tag", false)
        }
        MethodTrace.exit(36141)
    }

    private fun onRebootClicked(
        activity: Activity,
        fm: FragmentManager,
        clickEvent: () -> Unit,
        which: Int,
        dialog: TipsDialog
    ) {
        MethodTrace.enter(37008)
        dismissDialog(activity, fm, "reboot_dialog_tag")
        if (which == 2) {
            clickEvent()
        }
        MethodTrace.exit(37008)
    }

    /**
     * Non-null host, so no null guard. batteryLevel is passed as a format argument to the string
     * resource.
     */
    fun showFirmwareLowBatteryDialog(
        host: Activity,
        manager: FragmentManager,
        batteryLevel: Int
    ) {
        MethodTrace.enter(36223)
        // Example: with batteryLevel 15, getString fills the resource's format placeholder with 15
        // to build the title.
        TipsDialog.newInstance(
            host.getString(R.string.robot_firmware_low_battery, batteryLevel),
            null, false, false
        ).apply {
            setTitleTextStyle(Typeface.DEFAULT)
            addButton(
                2,
                host.getString(R.string.common_i_see),
                ColorIds.HIGHLIGHT
            ).setOnClickListener { which, dialog ->
                onFirmwareLowBatteryClicked(host, manager, which, dialog)
            }
            showByManager(host, manager, "firmware_low_battery_tag", false)
        }
        MethodTrace.exit(36223)
    }

    /**
     * Only closes the dialog; there is no callback for the low-battery notice.
     */
    private fun onFirmwareLowBatteryClicked(
        activity: Activity,
        fm: FragmentManager,
        which: Int,
        dialog: TipsDialog
    ) {
        MethodTrace.enter(37018)
        dismissDialog(activity, fm, "firmware_low_battery_tag")
        MethodTrace.exit(37018)
    }

    /**
     * wifiOrSpeed picks the content text: true gives the Wi-Fi heat-map tips, false (the default)
     * gives the speed-map tips; the title is the same either way.
     */
    fun showWifiHeatMapCreatingDialog(
        host: Activity?,
        manager: FragmentManager,
        wifiOrSpeed: Boolean = false,
        clickEvent: () -> Unit
    ) {
        MethodTrace.enter(35940)
        host ?: run {
            MethodTrace.exit(35940)
            return
        }
        // Only the content resource depends on the flag; buttons, tag and handler are shared by
        // both variants.
        TipsDialog.newInstance(
            host.getString(R.string.common_wifi_signal_map),
            host.getString(
                if (wifiOrSpeed) R.string.robot_wifi_heat_map_creating_tips
                else R.string.robot_speed_map_creating_tips
            ),
            false,
            false
        ).apply {
            setTitleTextStyle(Typeface.DEFAULT)
            addButton(
                1,
                host.getString(R.string.common_cancel),
                ColorIds.SECONDARY
            ).addButton(
                2,
                host.getString(R.string.robot_start_cleaning),
                ColorIds.HIGHLIGHT
            ).setOnClickListener { which, dialog ->
                onWifiHeatMapCreatingClicked(host, manager, clickEvent, which, dialog)
            }
            showByManager(host, manager, "wifi_heat_map_creating_dialog_tag", false)
        }
        MethodTrace.exit(35940)
    }

    private fun onWifiHeatMapCreatingClicked(
        activity: Activity,
        fm: FragmentManager,
        clickEvent: () -> Unit,
        which: Int,
        dialog: TipsDialog
    ) {
        MethodTrace.enter(36958)
        dismissDialog(activity, fm, "wifi_heat_map_creating_dialog_tag")
        if (which == 2) {
            clickEvent()
        }
        MethodTrace.exit(36958)
    }

    /**
     * Plain notice with one highlighted button (id 2) and no callback.
     */
    fun showWifiHeatMapEmptyDialog(
        host: Activity?,
        manager: FragmentManager
    ) {
        MethodTrace.enter(35972)
        host ?: run {
            MethodTrace.exit(35972)
            return
        }
        TipsDialog.newInstance(
            host.getString(R.string.robot_wifi_heat_map_empty_tips),
            null, false, false
        ).apply {
            setTitleTextStyle(Typeface.DEFAULT)
            addButton(
                2, host.getString(R.string.common_i_see),
                ColorIds.HIGHLIGHT
            ).setOnClickListener { which, dialog ->
                onWifiHeatMapEmptyClicked(host, manager, which, dialog)
            }
            showByManager(host, manager, "wifi_heat_map_empty_dialog_tag", false)
        }
        MethodTrace.exit(35972)
    }

    private fun onWifiHeatMapEmptyClicked(
        activity: Activity,
        fm: FragmentManager,
        which: Int,
        dialog: TipsDialog
    ) {
        MethodTrace.enter(36966)
        dismissDialog(activity, fm, "wifi_heat_map_empty_dialog_tag")
        MethodTrace.exit(36966)
    }

    /**
     * Tag is caller-supplied and is used both to show and to dismiss, so callers must pass a
     * unique assignTag for each dialog they keep open at once. Both buttons use id 1 and id 2 and
     * are coloured ColorIds.HIGHLIGHT.
     */
    fun showAssignTagDialog(
        host: Activity?,
        manager: FragmentManager,
        title: String,
        assignTag: String,
        addToBackStack: Boolean,
        onConfirm: (() -> Unit)?,
        onCancel: (() -> Unit)?
    ) {
        MethodTrace.enter(36923)
        host ?: run {
            MethodTrace.exit(36923)
            return
        }
        TipsDialog.newInstance(
            title,
            null, false, false
        ).apply {
            setTitleTextStyle(Typeface.DEFAULT)
            addButton(
                1,
                host.getString(R.string.common_assign_immediately),
                ColorIds.HIGHLIGHT
            ).addButton(
                2,
                host.getString(R.string.common_assign_later),
                ColorIds.HIGHLIGHT
            ).setOnClickListener { which, dialog ->
                onAssignTagClicked(
                    host, manager, assignTag, onConfirm, onCancel,
                    which, dialog
                )
            }
            // addToBackStack is forwarded to showByManager, unlike most dialogs here, which pass
            // false.
            showByManager(host, manager, assignTag, addToBackStack)
        }
        MethodTrace.exit(36923)
    }

    /**
     * Dismisses by the same assignTag that was used to show the dialog, then runs one of the two
     * optional callbacks depending on the pressed id.
     */
    private fun onAssignTagClicked(
        activity: Activity,
        fm: FragmentManager,
        assignTag: String,
        onConfirm: (() -> Unit)?,
        onCancel: (() -> Unit)?,
        which: Int,
        dialog: TipsDialog
    ) {
        MethodTrace.enter(37128)
        dismissDialog(activity, fm, assignTag)
        if (which == 2) {
            onConfirm?.invoke()
        } else {
            onCancel?.invoke()
        }
        MethodTrace.exit(37128)
    }

    /**
     * isCustom picks between two cancel-warning texts; the buttons are Cancel (id 1) and Continue
     * (id 2), and clickEvent runs only for Continue.
     */
    fun showEditAreaCancelAppointmentDialog(
        isCustom: Boolean,
        host: Activity?,
        manager: FragmentManager,
        clickEvent: (() -> Unit)?
    ) {
        MethodTrace.enter(36412)
        host ?: run {
            MethodTrace.exit(36412)
            return
        }
        // Content is an empty string, so the message is carried only by the title chosen from
        // isCustom.
        TipsDialog.newInstance(
            host.getString(
                if (isCustom) R.string.area_custom_cancel_cleanning_tips_2
                else R.string.area_edit_cancel_cleanning_tips_2
            ),
            "",
            false,
            false
        ).apply {
            addButton(1, host.getString(R.string.common_cancel))
            addButton(2, host.getString(R.string.common_continue))
            setOnClickListener { which, dialog ->
                onEditAreaCancelClicked(host, manager, clickEvent, which, dialog)
            }
            showByManager(host, manager, "edit_area_cancel_appointment_clean_dialog", false)
        }
        MethodTrace.exit(36412)
    }

    /**
     * Dismisses by tag, then runs the optional callback only for id 2.
     */
    private fun onEditAreaCancelClicked(
        activity: Activity,
        fm: FragmentManager,
        clickEvent: (() -> Unit)?,
        which: Int,
        dialog: TipsDialog
    ) {
        MethodTrace.enter(37076)
        dismissDialog(activity, fm, "edit_area_cancel_appointment_clean_dialog")
        if (which == 2) {
            clickEvent?.invoke()
        }
        MethodTrace.exit(37076)
    }

    /**
     * Groups the banner-list dialog's show, update and dismiss around one shared tag; update only
     * succeeds after a show under that tag has added the dialog to the same FragmentManager.
     */
    object BannerListDialogHelper {
        /**
         * A null host skips the dismiss entirely.
         */
        fun dismissBannerListDialog(
            host: Activity?,
            manager: FragmentManager,
        ) {
            MethodTrace.enter(35763)
            host ?: run {
                MethodTrace.exit(35763)
                return
            }
            dismissDialog(host, manager, "banner_list_dialog_tag")
            MethodTrace.exit(35763)
        }

        /**
         * The list is given both to the constructor and to updateAlarmList before showing; the
         * listener receives item clicks from the adapter.
         */
        fun showBannerListDialog(
            host: Activity?,
            manager: FragmentManager,
            alarmMsgList: ArrayList<RobotPushMsgBean>,
            listItemClickListener: BannerAdapter.OnBannerItemClickListener
        ) {
            MethodTrace.enter(35739)
            host ?: run {
                MethodTrace.exit(35739)
                return
            }
            // A new dialog is built on every call, and the same tag is reused each time.
            val dialog = RobotMapBannerListDialog(alarmMsgList, listItemClickListener)
            dialog.updateAlarmList(alarmMsgList)
            dialog.showByManager(host, manager, "banner_list_dialog_tag", false)
            MethodTrace.exit(35739)
        }

        /**
         * Returns true only when a dialog was found under the banner tag and was a
         * RobotMapBannerListDialog, after pushing the new list into it; a null host or no such
         * dialog gives false, so callers can fall back to showBannerListDialog.
         */
        fun updateBannerList(
            host: Activity?,
            manager: FragmentManager,
            alarmIDList: ArrayList<RobotPushMsgBean>,
        ): Boolean {
            MethodTrace.enter(35748)
            host ?: run {
                MethodTrace.exit(35748)
                return false
            }
            // Lookup uses the same tag as showBannerListDialog and dismissBannerListDialog.
            val dialog = findDialog(host, manager, "banner_list_dialog_tag")
            // The type check also covers a null result from findDialog, since `is` is false for
            // null.
            if (dialog is RobotMapBannerListDialog) {
                dialog.updateAlarmList(alarmIDList)
                MethodTrace.exit(35748)
                return true
            }
            MethodTrace.exit(35748)
            return false
        }
    }

}
