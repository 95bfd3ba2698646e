package app.cloudservice

import app.async.ResponseCallback
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The check that must pass before the cloud upload service is turned off (AppState.checkService):
 * the account's security verification on this phone, asked of the cloud through the account
 * service (getSecurityVeriStatus); while it has not passed, the account's "go to verify" dialog is
 * shown instead.
 */
class SecurityVerifyCheck {
    private val scope = MainScope()

    @Volatile
    private var checkPassed = false

    /** Asks the cloud again; the answer reaches the callback on the main thread, the job is kept under the tag. */
    fun reqCheck(callback: ResponseCallback<String>, tag: String) {
        callback.onRequest()
        val job = scope.launch {
            AppState.accountService.requestVerifyStatus(this, BaseApplication.getAppContext()) { code, bean ->
                val errorCode = code ?: -1
                checkPassed = errorCode == 0 && bean?.hasVerified == true
                callback.callback(errorCode, "", if (errorCode == 0) "" else TPNetworkContext.getErrorMessage(errorCode))
            }
        }
        AppState.enqueueJob(tag, job)
    }

    /** The last answer of reqCheck: false until the cloud said the verification has passed. */
    fun isCheckPassed(): Boolean = checkPassed

    fun showCheckTips(activity: CommonBaseActivity<*>, tag: String) {
        AppState.accountService.showBindDialog(scope, activity, IPCAppBaseConstants.SecurityVerifyType.NONE, tag)
    }
}
