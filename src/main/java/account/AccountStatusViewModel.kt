/*
 * Holds one account name and runs three server requests with it: confirming a login, querying a
 * code binding and logging out. Each response becomes an integer posted on resultStatus or a
 * toast. setAccountName must be called before confirmLogin or cancelLogin, because both send the
 * stored name and it starts empty. Loading is shown in onRequest and dismissed in the callbacks
 * through updateBaseUIState. postStatus is public, so statuses can also arrive from outside these
 * requests.
 */
package account

import account2.AccountManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.MutableLiveData
import app.async.ResponseCallback
import app.base.BaseUiViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import tracelog.MethodTrace

/**
 * resultStatus codes: 0 login confirmed, 1 query finished, 2 confirm code -23024, 3 logout done, 4
 * either -20693 or -20692.
 */
internal open class AccountStatusViewModel : BaseUiViewModel() {
    init {
        MethodTrace.enter(23552)
        MethodTrace.exit(23552)
    }

    private var accountName = ""

    /**
     * Values are posted with postValue, so if two statuses are posted before the main thread
     * dispatches, observers receive only the later one.
     */
    private val resultStatus = MutableLiveData<Int>()

    fun getAccountName(): String {
        return accountName
    }

    fun setAccountName(value: String) {
        MethodTrace.enter(23555)
        accountName = value
        MethodTrace.exit(23555)
    }

    fun getResultStatus(): LiveData<Int> {
        return resultStatus
    }

    fun postStatus(value: Int) {
        MethodTrace.enter(23562)
        resultStatus.postValue(value)
        MethodTrace.exit(23562)
    }

    fun confirmLogin() {
        MethodTrace.enter(23570)
        // Sends the stored name together with the access token read at call time.
        AccountManager.reqAccountLoginUtilityByUrl(accountName, AccountManager.getAccessToken(), object : ResponseCallback<String> {
            override fun onRequest() {
                MethodTrace.enter(23473)
                updateBaseUIState("")
                MethodTrace.exit(23473)
            }

            override fun callback(errorCode: Int, res: String, error: String) {
                MethodTrace.enter(23488)
                updateBaseUIState(dismissLoading = true)
                // Only 0, -23024 and the pair -20693/-20692 become statuses (0, 2 and 4); any
                // other code shows the server's error text and posts nothing.
                when (errorCode) {
                    0 -> {
                        postStatus(0)
                    }
                    -23024 -> {
                        postStatus(2)
                    }
                    -20693, -20692 -> {
                        postStatus(4)
                    }
                    else -> {
                        updateBaseUIState(toastMessage = error)
                    }
                }
                MethodTrace.exit(23488)
            }
        })
        MethodTrace.exit(23570)
    }

    // A silent call runs outside the view model scope and reports success even when the request fails.
    fun cancelLogin(silent: Boolean = false) {
        MethodTrace.enter(23583)
        // viewModelScope is cancelled when the view model is cleared; the silent path's new Main
        // scope is not tied to it, so its request can still complete afterwards.
        AccountManager.queryQrcodeBind(if (silent) CoroutineScope(Dispatchers.Main) else viewModelScope, accountName, object : ResponseCallback<String> {
            override fun onRequest() {
                MethodTrace.enter(23502)
                if (!silent) {
                    updateBaseUIState("")
                }
                MethodTrace.exit(23502)
            }

            override fun callback(errorCode: Int, res: String, error: String) {
                MethodTrace.enter(23512)
                // When silent is false, a failure posts no status, so observers hear only of a
                // successful query.
                when (errorCode) {
                    0 -> {
                        updateBaseUIState(dismissLoading = true)
                        postStatus(1)
                    }
                    else -> {
                        if (silent) {
                            updateBaseUIState(dismissLoading = true)
                            postStatus(1)
                        } else {
                            updateBaseUIState(dismissLoading = true, toastMessage = error)
                        }
                    }
                }
                MethodTrace.exit(23512)
            }
        })
        MethodTrace.exit(23583)
    }

    fun quitCurrentAccount() {
        MethodTrace.enter(23594)
        // Unlike the other two requests, this one sends no account name, so accountName need not
        // be set.
        AccountManager.cloudReqLogout(object : ResponseCallback<String> {
            override fun onRequest() {
                MethodTrace.enter(23527)
                updateBaseUIState("")
                MethodTrace.exit(23527)
            }

            override fun callback(errorCode: Int, res: String, error: String) {
                MethodTrace.enter(23535)
                updateBaseUIState(dismissLoading = true)
                // Code 3 here keeps the logout apart from the confirmed login 0, since both post to
                // the same LiveData.
                when (errorCode) {
                    0 -> {
                        postStatus(3)
                    }
                    -20693, -20692 -> {
                        // Shares status 4 with confirmLogin for the same two codes.
                        postStatus(4)
                    }
                    else -> {
                        updateBaseUIState(toastMessage = error)
                    }
                }
                MethodTrace.exit(23535)
            }
        })
        MethodTrace.exit(23594)
    }

    companion object
}
