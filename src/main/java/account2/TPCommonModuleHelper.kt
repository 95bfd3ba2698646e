package account2

import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity

/** Notices the account part shows over any screen. */
object TPCommonModuleHelper {
    /** The account was checked a second time and failed: the screen says so. */
    fun showTwiceAccountVerifyFailure(activity: CommonBaseActivity<*>) {
        activity.showToast(activity.getString(R.string.account_verify_twice_failed))
    }
}
