/*
 * Backs an account login and switch screen: it builds the filtered list of locally saved accounts,
 * runs a password login that first logs out any current session, and reports outcomes through
 * LiveData. login picks the path and switchAccount does the cloud login. If that login fails after
 * a logout, a further login attempt runs, and its result shapes what gets posted. Loading and
 * toast changes go through updateBaseUIState from BaseUiViewModel, while switchResult,
 * switchedAccount and loadingState carry results to observers. accountList and selectedAccounts
 * are mutable lists handed out directly, so callers fill selectedAccounts before calling
 * removeSelectedAccounts.
 */
package account

import account2.AccountManager
import account2.ResourceIds
import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.async.ResponseCallback
import app.base.BaseUiViewModel
import app.looper.callback.LogCallback
import com.jaltatia.tpaccountexportmodule.bean.UserBean
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import app.perfstats.BootLoginType
import tracelog.MethodTrace

internal class AccountLoginViewModel : BaseUiViewModel() {
    init {
        MethodTrace.enter(27132)
        MethodTrace.exit(27132)
    }

    private val loadingState = MutableLiveData<Boolean>()
    /**
     * Pairs the caller's resultCode with an error message, or with null when there is no message
     * to show.
     */
    private val switchResult = MutableLiveData<Pair<Int, String?>>()
    private val switchedAccount = MutableLiveData<String>()

    private var accountList = ArrayList<UserBean>()
    private var selectedAccounts = ArrayList<UserBean>()

    fun getLoadingState(): LiveData<Boolean> {
        return loadingState
    }

    fun getSwitchResult(): LiveData<Pair<Int, String?>> {
        return switchResult
    }

    /**
     * Returns the list itself; filterAccounts clears and refills this same instance, so anyone
     * holding the reference sees the new contents.
     */
    fun getAccountList() = accountList

    fun getSelectedAccounts() = selectedAccounts

    fun getSwitchedAccount(): LiveData<String> {
        return switchedAccount
    }

    fun isLoggedIn(): Boolean {
        MethodTrace.enter(27146)
        return AccountManager.isAccountValid().apply {
            MethodTrace.exit(27146)
        }
    }

    fun filterAccounts(curUserName: String) {
        MethodTrace.enter(27210)
        // Both lists are cleared first, so selections from an earlier run do not carry over.
        selectedAccounts.clear()
        accountList.clear()

        // Keeps an account only if it has a user name and either stored credentials (a password or
        // a refresh token) or is the current user, who stays even without credentials. The sort
        // that follows orders by a Boolean descending, so true comes first, and it is stable: [b,
        // cur, a] with cur current becomes [cur, b, a].
        val localAccounts = AccountManager.getUserListByType(-1).filter {
            if (it.userName.isNotEmpty()) {
                it.password.isNotEmpty() || it.refreshToken.isNotEmpty() || it.userName == curUserName
            } else {
                false
            }
        }

        // the current account is moved to the front
        accountList.addAll(if (curUserName.isNotEmpty()) localAccounts.sortedByDescending { it.userName == curUserName } else localAccounts)

        MethodTrace.exit(27210)
    }

    fun login(userName: String, password: String, isAgreedProtocol: Boolean, resultCode: Int) {
        MethodTrace.enter(27161)
        // Three outcomes: without agreement, only a toast is shown; with a valid session, the
        // server logout must succeed before switching; otherwise the switch starts at once with
        // the switching message.
        when {
            !isAgreedProtocol -> {
                updateBaseUIState(toastMessage = BaseApplication.getInstance().getString(ResourceIds.agreement_not_checked))
            }
            isLoggedIn() -> {
                AccountManager.cloudReqLogout(object : ResponseCallback<String> {
                    override fun onRequest() {
                        MethodTrace.enter(26995)
                        updateBaseUIState(BaseApplication.getInstance().getString(ResourceIds.account_switching))
                        MethodTrace.exit(26995)
                    }

                    override fun callback(errorCode: Int, res: String, error: String) {
                        MethodTrace.enter(27004)
                        if (errorCode == 0) {
                            // true tells switchAccount that a session was ended, which changes how
                            // its errors are reported.
                            switchAccount(userName, password, resultCode, true)
                        } else {
                            updateBaseUIState(dismissLoading = true, toastMessage = error)
                        }
                        MethodTrace.exit(27004)
                    }
                }, true)
            }
            else -> {
                updateBaseUIState(BaseApplication.getInstance().getString(ResourceIds.account_switching))
                switchAccount(userName, password, resultCode, false)
            }
        }
        MethodTrace.exit(27161)
    }

    private fun switchAccount(userName: String, password: String, resultCode: Int, isLoggedIn: Boolean) {
        MethodTrace.enter(27165)
        // On success, loading is dismissed and switchedAccount receives the account name that the
        // LogCallback reports.
        AccountManager.cloudLogin(userName, password, "", true, BootLoginType.SWITCH, true, object : LogCallback {
            override fun onEvent(account: String) {
                MethodTrace.enter(27091)
                updateBaseUIState(dismissLoading = true)
                switchedAccount.postValue(account)
                MethodTrace.exit(27091)
            }

            override fun onReset() {
                return
            }

            override fun onError(code: Int, errMsg: String) {
                MethodTrace.enter(27089)
                // After a logout, a failed switch triggers loginWithFinishCallback, and its
                // finishCode (0 on success) decides the outcome. For a known code, the switch
                // result carries null if that login succeeded and the switch-failed text if it did
                // not.
                if (isLoggedIn) {
                    loginWithFinishCallback { finishCode, _ ->
                        MethodTrace.enter(27064)
                        updateBaseUIState(dismissLoading = true)
                        if (!isKnownErrorCode(code)) {
                            updateBaseUIState(toastMessage = errMsg)
                            // loadingState false is posted only when the follow-up login also
                            // failed.
                            if (finishCode != 0) loadingState.postValue(false)
                        } else {
                            switchResult.postValue(
                                resultCode to
                                if (finishCode == 0) null else BaseApplication.getInstance().getString(ResourceIds.account_switch_failed)
                            )
                        }
                        MethodTrace.exit(27064)
                    }
                } else {
                    updateBaseUIState(dismissLoading = true)
                    // Without a prior logout, a known code is reported with a null message, and
                    // any other code gets the generic switch-failed toast instead of errMsg.
                    if (isKnownErrorCode(code)) {
                        switchResult.postValue(resultCode to null)
                    } else {
                        updateBaseUIState(toastMessage = BaseApplication.getInstance().getString(ResourceIds.account_switch_failed))
                    }
                }
                MethodTrace.exit(27089)
            }
        })
        MethodTrace.exit(27165)
    }

    // Errors that are reported through the switch result instead of a toast.
    private fun isKnownErrorCode(errorCode: Int): Boolean {
        return errorCode == -23027 || errorCode == -23024 ||
                errorCode == -20656 || errorCode == -20627 ||
                errorCode == -20615 || errorCode == -20611 ||
                errorCode == -20601 || errorCode == -20600
    }

    /**
     * Turns a LogCallback into a single (code, account) function: success gives 0 and the account
     * name, and an error gives its code and an empty string. onReset calls nothing, so on that
     * path the function is not called.
     */
    fun loginWithFinishCallback(onLoginFinish: (Int, String) -> Unit) {
        MethodTrace.enter(27170)
        AccountManager.loginByPasswordAndCode("", "", "", object : LogCallback {
            override fun onEvent(account: String) {
                MethodTrace.enter(27028)
                onLoginFinish.invoke(0, account)
                MethodTrace.exit(27028)
            }

            override fun onReset() {
                return
            }

            override fun onError(code: Int, errMsg: String) {
                MethodTrace.enter(27025)
                onLoginFinish.invoke(code, "")
                MethodTrace.exit(27025)
            }
        }, BootLoginType.SWITCH_FAIL, false)
        MethodTrace.exit(27170)
    }

    fun startAccountSwitch(host: CommonBaseActivity<*>, account: String, onCancel: (() -> Unit)?, tag: String) {
        MethodTrace.enter(27217)
        // The confirm action only posts loadingState true; a null onCancel is replaced by an empty
        // lambda, so a non-null action is always passed.
        AccountManager.showConfirmDialog(host, account, "", {
            MethodTrace.enter(26978)
            loadingState.postValue(true)
            MethodTrace.exit(26978)
        }, onCancel ?: {}, tag)
        MethodTrace.exit(27217)
    }

    @SuppressLint("NewApi")
    fun removeSelectedAccounts() {
        MethodTrace.enter(27177)
        // Removes accounts by user name only; accountList and selectedAccounts still hold the
        // removed entries until filterAccounts runs again.
        selectedAccounts.forEach {
            AccountManager.removeAccount(it.userName)
        }
        MethodTrace.exit(27177)
    }

    companion object
}
