/*
 * Guides a screen through getting camera and microphone permission, one permission at a time,
 * camera first. checkAndRequestPermissions runs the granted action at once when both are held.
 * Otherwise it takes the first missing permission and, before its first system request, shows a
 * tips dialog whose confirmation is recorded under a per-permission SPUtils boolean key.
 * PermissionCallback receives the system result: a grant re-enters checkAndRequestPermissions so
 * the next missing permission is handled, and a denial opens a dialog offering the app's settings
 * page or cancel.
 */
package app.calls.history

import android.Manifest
import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import app.devicehelper.UiHelper
import app.res.StringRes
import com.jaltatia.phone.permission.PermissionListener
import com.jaltatia.phone.permission.hasPermissions
import com.jaltatia.phone.permission.requestPermission
import com.jaltatia.phone.system.TPSystemUtils
import com.jaltatia.storage.SPUtils
import com.jaltatia.uifoundation.dialog.TipsDialog
import tracelog.MethodTrace

object PermissionHelper {

    /**
     * Entry point; the three actions are carried through every dialog and callback, so the same
     * caller actions run whichever step ends the flow.
     */
    fun checkAndRequestPermissions(
        activity: Activity,
        doOnPermissionGranted: () -> Unit,
        doOnJumpToSetting: () -> Unit = {},
        doOnPermissionCanceled: () -> Unit = {}
    ) {
        MethodTrace.enter(89283)
        // Both permissions must be held; holding only one still leads to a request.
        val granted = hasCameraPermission(activity) && hasMicrophonePermission(activity)
        if (granted) {
            doOnPermissionGranted.invoke()
            MethodTrace.exit(89283)
        } else {
            val permissionInfo = getMissingPermissionInfo(activity)
            // A null result means nothing is missing by now; no action then runs.
            permissionInfo?.let {
                val callback = PermissionCallback(
                    activity,
                    doOnPermissionGranted,
                    doOnJumpToSetting,
                    doOnPermissionCanceled
                )
                // True only after the user has confirmed the tips dialog for this permission, so
                // the system request is made without it.
                if (SPUtils.getBoolean(activity, it.second, false)) {
                    requestPermission(activity, callback, it.first)
                } else {
                    // 首次请求前先展示权限说明
                    (activity as? AppCompatActivity)?.let { appActivity ->
                        showRequestTipsOnUiThread(appActivity, it.first, it.second, it.third, callback)
                    }
                }
            }
            MethodTrace.exit(89283)
        }
    }

    /**
     * Gives (permission, key of the stored tips-read flag, tips text) for the first missing
     * permission. With both missing, the camera entry wins and the microphone is reached only
     * after the camera is granted; null when both are held.
     */
    fun getMissingPermissionInfo(context: Context): Triple<String, String, String>? {
        MethodTrace.enter(89287)
        return when {
            !hasCameraPermission(context) -> Triple(
                Manifest.permission.CAMERA,
                "permission_tips_known_upload_photo_camera",
                context.getString(StringRes.M3)
            )

            !hasMicrophonePermission(context) -> Triple(
                Manifest.permission.RECORD_AUDIO,
                "permission_tips_known_audio_talk_microphone",
                context.getString(StringRes.O3)
            )

            else -> null
        }.also { MethodTrace.exit(89287) }
    }

    fun hasMicrophonePermission(context: Context): Boolean {
        MethodTrace.enter(89286)
        return hasPermissions(context, Manifest.permission.RECORD_AUDIO)
            .also { MethodTrace.exit(89286) }
    }

    fun hasCameraPermission(context: Context): Boolean {
        MethodTrace.enter(89285)
        return hasPermissions(context, Manifest.permission.CAMERA)
            .also { MethodTrace.exit(89285) }
    }

    // Methods for showing dialogs and handling clicks
    fun showSettingDialog(
        activity: AppCompatActivity,
        doOnJumpToSetting: () -> Unit,
        doOnPermissionCanceled: () -> Unit
    ) {
        MethodTrace.enter(89304)
        showPermissionSettingDialog(activity, doOnJumpToSetting, doOnPermissionCanceled)
        MethodTrace.exit(89304)
    }

    fun showPermissionSettingDialog(
        activity: AppCompatActivity,
        doOnJumpToSetting: () -> Unit,
        doOnPermissionCanceled: () -> Unit
    ) {
        MethodTrace.enter(89293)
        // Wording follows the first missing permission, in the same camera-then-microphone order.
        val tips = when {
            !hasCameraPermission(activity) -> activity.getString(StringRes.I3)
            !hasMicrophonePermission(activity) -> activity.getString(StringRes.K3)
            else -> {
                // With nothing missing there is nothing to explain, so no dialog is built.
                MethodTrace.exit(89293)
                return
            }
        }
        // Buttons 1 and 2 are the ids that handleSettingDialogClick tests.
        TipsDialog.newInstance(
            activity.getString(StringRes.Q3),
            tips,
            false,
            false
        )
            .addButton(1, activity.getString(StringRes.b1))
            .addButton(2, activity.getString(StringRes.z1))
            .setOnClickListener { which, dialog ->
                handleSettingDialogClick(
                    doOnJumpToSetting,
                    activity,
                    doOnPermissionCanceled,
                    which,
                    dialog
                )
            }
            .show(activity.supportFragmentManager, "setting_permission_dialog")
        MethodTrace.exit(89293)
    }

    private fun handleSettingDialogClick(
        doOnJumpToSetting: () -> Unit,
        activity: AppCompatActivity,
        doOnPermissionCanceled: () -> Unit,
        which: Int,
        dialog: TipsDialog
    ) {
        MethodTrace.enter(89297)
        // Button 1 cancels and button 2 goes to settings; any other id only dismisses the dialog.
        when (which) {
            1 -> doOnPermissionCanceled.invoke()
            2 -> {
                doOnJumpToSetting.invoke()
                // Runs after doOnJumpToSetting, and its return value is not used.
                TPSystemUtils.getAppDetailSettingIntent(activity)
            }
        }
        dialog.dismiss()
        MethodTrace.exit(89297)
    }

    fun showRequestTipsOnUiThread(
        activity: AppCompatActivity,
        permission: String,
        tipsReadKey: String,
        tips: String,
        listener: PermissionListener
    ) {
        MethodTrace.enter(89295)
        // Activity.runOnUiThread runs the block at once when already on the UI thread and posts it
        // otherwise, so the dialog may appear after this method returns.
        activity.runOnUiThread {
            showRequestPermissionTips(activity, tips, tipsReadKey, listener, permission)
        }
        MethodTrace.exit(89295)
    }

    private fun showRequestPermissionTips(
        activity: AppCompatActivity,
        tips: String,
        tipsReadKey: String,
        listener: PermissionListener,
        permission: String
    ) {
        MethodTrace.enter(89302)
        // The dialog's only button has id 2, which is the only id onRequestTipsConfirmed acts on.
        TipsDialog.newInstance(
            activity.getString(StringRes.R3),
            UiHelper.buildUserAgreementSpan(activity, tips),
            false,
            false
        )
            .addButton(2, activity.getString(StringRes.l1))
            .setOnClickListener { which, dialog ->
                onRequestTipsConfirmed(activity, tipsReadKey, listener, permission, which, dialog)
            }
            .show(activity.supportFragmentManager, "request_permission_tips_dialog")
        MethodTrace.exit(89302)
    }

    private fun onRequestTipsConfirmed(
        activity: AppCompatActivity,
        tipsReadKey: String,
        listener: PermissionListener,
        permission: String,
        which: Int,
        dialog: TipsDialog
    ) {
        MethodTrace.enter(89300)
        if (which == 2) {
            // The flag is stored before the request, so the tips stay skipped next time even if
            // the request is then denied.
            SPUtils.putBoolean(activity, tipsReadKey, true)
            requestPermission(activity, listener, permission)
        }
        dialog.dismiss()
        MethodTrace.exit(89300)
    }

    /**
     * Adapts the system permission result back into this object's flow while holding the caller's
     * activity and actions.
     */
    class PermissionCallback(
        private val activity: Activity,
        private val doOnPermissionGranted: () -> Unit,
        private val doOnJumpToSetting: () -> Unit,
        private val doOnPermissionCanceled: () -> Unit
    ) : PermissionListener {

        override fun onPermissionGranted(permissions: List<String>) {
            MethodTrace.enter(89266)
            // Re-checking instead of calling doOnPermissionGranted at once makes the flow
            // continue. Example: camera granted with microphone missing leads to a microphone
            // request, and only a second grant runs doOnPermissionGranted.
            checkAndRequestPermissions(
                activity,
                doOnPermissionGranted,
                doOnJumpToSetting,
                doOnPermissionCanceled
            )
            MethodTrace.exit(89266)
        }

        /**
         * isPermanent is not used, so every denial shows the same settings dialog.
         */
        override fun onPermissionDenied(permissions: List<String>, isPermanent: Boolean) {
            MethodTrace.enter(89267)
            (activity as? AppCompatActivity)?.let {
                showSettingDialog(it, doOnJumpToSetting, doOnPermissionCanceled)
            }
            MethodTrace.exit(89267)
        }
    }
}
