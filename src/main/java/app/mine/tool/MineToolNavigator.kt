/*
 * Opens each account tool screen for a result, so the calling activity tells the returned results
 * apart by request code. Three screens receive the user name under the same extra key, and the
 * other two differ in what they pass.
 */
package app.mine.tool

import android.app.Activity
import android.content.Intent
import com.jaltatia.tpmineimplmodule.tool.MineToolDisclaimerActivity
import com.jaltatia.tpmineimplmodule.tool.MineToolPwdResetGuideActivity
import com.jaltatia.tpmineimplmodule.tool.MineToolRegisterAccountActivity
import com.jaltatia.tpmineimplmodule.tool.MineToolRegisterUserInfoActivity
import com.jaltatia.tpmineimplmodule.tool.MineToolResetPwdActivity
import tracelog.MethodTrace

/** Starts the account tool screens of the mine tab, each with its request code. */
object MineToolNavigator {
    @JvmStatic
    fun startRegisterAccount(activity: Activity, isSetPwd: Boolean) {
        MethodTrace.enter(23851)
        val intent = Intent(activity, MineToolRegisterAccountActivity::class.java)
        // The Boolean is stored under is_register, a key name that differs from the parameter
        // name.
        intent.putExtra("is_register", isSetPwd)
        activity.startActivityForResult(intent, 1102)
        MethodTrace.exit(23851)
    }

    @JvmStatic
    fun startRegisterUserInfo(activity: Activity, userName: String?) {
        MethodTrace.enter(23856)
        val intent = Intent(activity, MineToolRegisterUserInfoActivity::class.java)
        // A null user name is still put, so the extra exists but holds null.
        intent.putExtra("mine_phone_st", userName)
        // Shares request code 1103 with startResetPwd, so the caller cannot tell these two results
        // apart by code alone.
        activity.startActivityForResult(intent, 1103)
        MethodTrace.exit(23856)
    }

    @JvmStatic
    fun startResetPwd(activity: Activity, userName: String?) {
        MethodTrace.enter(23860)
        val intent = Intent(activity, MineToolResetPwdActivity::class.java)
        intent.putExtra("mine_phone_st", userName)
        activity.startActivityForResult(intent, 1103)
        MethodTrace.exit(23860)
    }

    @JvmStatic
    fun startDisclaimer(activity: Activity) {
        MethodTrace.enter(23864)
        val intent = Intent(activity, MineToolDisclaimerActivity::class.java)
        // Sends no extras; its result returns under 1105.
        activity.startActivityForResult(intent, 1105)
        MethodTrace.exit(23864)
    }

    @JvmStatic
    fun startPwdResetGuide(activity: Activity, userName: String?) {
        MethodTrace.enter(23871)
        // apply returns the same intent after adding the extra, matching the separate putExtra
        // calls above.
        val intent = Intent(activity, MineToolPwdResetGuideActivity::class.java).apply {
            putExtra("mine_phone_st", userName)
        }
        activity.startActivityForResult(intent, 1106)
        MethodTrace.exit(23871)
    }
}
