package devicecallback

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.jaltatia.ipc.R
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tplibcomm.ui.dialog.CommonWithPicEditTextDialog
import com.jaltatia.uifoundation.dialog.TipsDialog

/**
 * The device-password hand-off of a screen that plays a device: the player asks for the device
 * password (onAuth), the screen shows the password dialog, and the typed password goes to
 * [devReqAuthenticatePwd], which checks it against the device. A refused password shows the
 * error dialog, whose retry opens the password dialog again with the same auth flag.
 */
interface DeviceOperationCallback {

    /** Checks [password] against the device the screen plays. */
    fun devReqAuthenticatePwd(password: String)

    /** Auth flag 1 on a device with media encryption asks as an old device does. */
    fun showInputPwdDialog(activity: Activity?, device: DeviceForSetting, listType: Int, authFlag: Int) {
        val fragmentManager = (activity as? FragmentActivity)?.supportFragmentManager ?: return
        val title = activity.getString(R.string.video_auth_dialog_title)
        val tips = activity.getString(
            if (device.isSupportMediaEncrypt() && authFlag != 1) R.string.video_auth_dialog_help_text
            else R.string.video_auth_dialog_help_for_old_device_text
        )
        val dialog = CommonWithPicEditTextDialog.newInstanceWithHelp(title, true, false, 4, title, tips, false)
        dialog.setOnConfirmClickListener { shown ->
            val password = dialog.editText.text
            shown.dismiss()
            devReqAuthenticatePwd(password)
        }
        dialog.show(fragmentManager, TAG_INPUT_PWD)
    }

    fun showPasswordErrorDialog(activity: Activity?, device: DeviceForSetting, listType: Int, authFlag: Int) {
        val fragmentManager = (activity as? FragmentActivity)?.supportFragmentManager ?: return
        val dialog = TipsDialog.newInstance(activity.getString(R.string.setting_device_pwd_error), null, true, false)
        dialog.addButton(1, activity.getString(R.string.common_cancel))
            .addButton(2, activity.getString(R.string.common_retry))
            .setOnClickListener { which, _ ->
                dialog.dismiss()
                if (which == 2) {
                    showInputPwdDialog(activity, device, listType, authFlag)
                }
            }
            .show(fragmentManager, TAG_PWD_ERROR)
    }

    companion object {
        const val TAG_INPUT_PWD = "device_input_pwd_dialog"
        const val TAG_PWD_ERROR = "device_pwd_error_dialog"
    }
}
