/*
 * Wraps a request with UI feedback. A loading indicator shows when the request starts. When the
 * result arrives, the indicator is hidden, and then either the bind screen opens with the stored
 * email and mobile or the message is shown.
 */
package account2

import app.async.ResponseCallback
import com.jaltatia.tpaccountimplmodule.router.StartAccountActivityImpl
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import tracelog.MethodTrace

class StartActivityCallback(
    private val activity: CommonBaseActivity<*>,
    private val email: String,
    private val mobile: String,
) :
    ResponseCallback<String> {
    override fun onRequest() {
        MethodTrace.enter(9420)
        activity.showLoading("")
        MethodTrace.exit(9420)
    }

    override fun callback(error: Int, data: String, msg: String) {
        MethodTrace.enter(9432)
        handleResult(error, data, msg)
        MethodTrace.exit(9432)
    }

    fun handleResult(errCode: Int, res: String, error: String) {
        MethodTrace.enter(9429)
        // Loading is dismissed before either branch, so it always closes what onRequest opened.
        activity.dismissLoading()
        if (errCode == 0) {
            // The data string is never used; a zero code alone decides that the bind screen opens.
            StartAccountActivityImpl.getInstance().startBindActivity(activity, email, 3, mobile)
        } else {
            // Any non-zero code, such as -1, shows the given message as a toast.
            activity.showToast(error)
        }
        MethodTrace.exit(9429)
    }
}
