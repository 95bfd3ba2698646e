package account2

import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.tpnetworkutil.TPNetworkContext

/**
 * The cloud check of an account token before the account's devices are bound to it: success, a
 * rejected token (the scene config error), or no answer from the cloud at all.
 */
object CloudVerify {
    interface VerifyResultCallback {
        fun onSuccess()
        fun onFakeCloudServerError(errorCode: Int, errorMsg: String?)
        fun onSceneConfigError(errorCode: Int, errorMsg: String?)
    }
}

fun BaseApplication.startCloudVerify(accountName: String, accountToken: String, callback: CloudVerify.VerifyResultCallback) {
    BaseData.viewModelScope.launchAndDispatchCatching({
        TPNetworkContext.submitCloudReqWithSubUrl(
            "/biz/v1/", "verifyAccountToken", mapOf("cloudUserName" to accountName), accountToken = accountToken
        )
    }) {
        if (it.first == 0) callback.onSuccess()
        else callback.onSceneConfigError(it.first, TPNetworkContext.getErrorMessage(it.first))
    }.catch {
        callback.onFakeCloudServerError(-1, it.message)
    }
}

/** Binds the devices added on this phone to the verified account. */
fun CommonBaseActivity<*>.startCloudBindAll(needShowLoadingDialog: Boolean, accountName: String) {
    if (needShowLoadingDialog) showLoading("")
    BaseData.viewModelScope.launchAndDispatchCatching({
        TPNetworkContext.submitCloudReqWithSubUrl("/biz/v1/", "bindAllDevices", mapOf("cloudUserName" to accountName))
    }) {
        dismissLoading()
        if (it.first != 0) showToast(TPNetworkContext.getErrorMessage(it.first))
    }.catch {
        dismissLoading()
        showToast(it.message)
    }
}

/** Before a saved login, the jobs the previous session left running are cancelled. */
fun BaseApplication.cancelRunService() {
    synchronized(AccountManager.jobCallbacks) { AccountManager.jobCallbacks.values.flatten() }.forEach { it.cancel() }
}
