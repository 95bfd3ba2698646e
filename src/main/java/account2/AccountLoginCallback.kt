/*
 * Wraps a cloud request in a loading indicator and then branches on the result code. onRequest
 * shows loading and onResult dismisses it, so the two are expected in that order. A zero code
 * either opens the terminal bind confirmation or runs the optional skip action. Any other code
 * shows the error text as a toast. callback only forwards to onResult, so calling onResult
 * directly has the same effect.
 */
package account2

import app.async.ResponseCallback
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.tpaccountimplmodule.CloudLoginContext
import tracelog.MethodTrace

class AccountLoginCallback(
        private val activity: CommonBaseActivity<*>,
        private val deviceId: String,
        private val deviceName: String,
        private val onBind : ()->Unit,
        private val terminalName: String,
        private val onSkip : (()->Unit)?
) : ResponseCallback<String> {
    override fun onRequest() {
        MethodTrace.begin(5026)

        activity.showLoading("")

        MethodTrace.end(5026)
    }

    override fun callback(code: Int, res: String, error: String) {
        MethodTrace.begin(5044)

        onResult(code, res, error)

        MethodTrace.end(5044)
    }

    fun onResult(code: Int, res: String, error: String) {
        MethodTrace.begin(5041)

        activity.dismissLoading()

        if (code == 0) {
            if (AccountManager.instance.isNeedBindMobile()) {
                // The realname limit time and an email verification, as the bind confirm dialog takes them.
                AccountManager.instance.showTerminalBindConfirmDialog(
                        activity, deviceId, deviceName, CloudLoginContext.realNameAuthTime,
                        true, onBind, terminalName
                )
            } else {
                // onSkip may be null, so a success that needs no binding can end with nothing
                // shown once loading is dismissed.
                onSkip?.invoke()
            }
        } else {
            activity.showToast(error)
        }

        MethodTrace.end(5041)
    }
}
