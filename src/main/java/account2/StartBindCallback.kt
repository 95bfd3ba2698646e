package account2

import app.async.ResponseCallback
import com.jaltatia.tpaccountimplmodule.router.StartAccountActivityImpl
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity

/**
 * The email code for a terminal bind was sent: the verify screen (type 0, the email code) opens
 * for the account, or the error is shown.
 */
class StartBindCallback(
    private val activity: CommonBaseActivity<*>,
    private val tplinkId: String,
    private val extraInfo: String?
) : ResponseCallback<String> {
    override fun onRequest() {
        activity.showLoading("")
    }

    override fun callback(errorCode: Int, data: String, msg: String) {
        activity.dismissLoading()
        if (errorCode == 0) {
            StartAccountActivityImpl.getInstance().startTerminalBindVerifyActivity(
                activity, 0, tplinkId, null, AccountManager.getMobile(), extraInfo, false
            )
        } else {
            activity.showToast(msg)
        }
    }
}
