package account2

import app.async.ResponseCallback
import com.jaltatia.tpaccountimplmodule.CloudLoginContext
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity

/**
 * Receives the account info that checkMobileBindForTerminal fetched: an account that still has no
 * mobile gets the terminal-bind confirm dialog (verified by email when it has one), any other goes
 * on with onContinue.
 */
class CloudLoginCallbackA(
    private val activity: CommonBaseActivity<*>,
    private val tplinkId: String,
    private val pwd: String,
    private val onCancel: (() -> Unit)?,
    private val tag: String,
    private val onContinue: (() -> Unit)?
) : ResponseCallback<String> {
    override fun onRequest() {
        activity.showLoading("")
    }

    override fun callback(errorCode: Int, data: String, msg: String) {
        activity.dismissLoading()
        when {
            errorCode != 0 -> activity.showToast(msg)
            AccountManager.isNeedBindMobile() -> AccountManager.showTerminalBindConfirmDialog(
                activity, tplinkId, pwd, CloudLoginContext.getMobileBindLimitTime(),
                CloudLoginContext.currentAccount.email.isNotEmpty(), onCancel, tag
            )
            else -> onContinue?.invoke()
        }
    }
}
