/*
 * Sends an SMS code to the number getFindPwdPhoneNum derives from the account name, and turns the
 * answer into either a UI flag or a toast. Loading is shown when the request starts and dismissed
 * as soon as a result arrives, before any flag or toast is posted.
 */
package app.mine.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.BaseUiViewModel
import app.mine.MineManagerImpl
import app.mine.RequestCallback
import app.res2.ServiceLocator
import settings.getFindPwdPhoneNum

class MineDeviceManagerViewModel : BaseUiViewModel() {

    /**
     * postUiState builds a fresh model with defaults, so at most one flag is true in each emitted
     * state.
     */
    private val uiState = MutableLiveData<MineDeviceManagerUIModel>()

    fun getUiState(): LiveData<MineDeviceManagerUIModel> = uiState

    fun hasCloudAccount(): Boolean {
        return ServiceLocator.accountService.isLoggedIn()
    }

    fun checkDeviceStatus() {
        val userName = (ServiceLocator.accountService.getAccountName())
        val destination: String = getFindPwdPhoneNum(userName)


        MineManagerImpl.sendSmsCodeWithCallback(destination, object : RequestCallback<String> {

            override fun onRequest() {
                updateBaseUIState(loadingMessage = "")
            }

            override fun onResult(status: Int, errorCode: Int, res: String, errMsg: String) {
                updateBaseUIState(dismissLoading = true)
                // With status 0, errorCode picks the outcome: -13 and -8 both lead to
                // already-register, 0 to reset, -7 to register-first, and any other code to a
                // toast of errMsg.
                if (status == 0) {
                    when (errorCode) {
                        -13 -> {
                            postUiState(reqSuccessToAlreadyRegister = true)
                        }

                        0 -> {
                            postUiState(reqSuccessToReset = true)
                        }

                        -8 -> {
                            postUiState(reqSuccessToAlreadyRegister = true)
                        }

                        -7 -> {
                            postUiState(reqSuccessToRegisterFirst = true)
                        }

                        else -> {
                            updateBaseUIState(toastMessage = errMsg)
                        }
                    }
                } else {
                    // A non-zero status always ends in a toast, whatever errorCode is.
                    updateBaseUIState(toastMessage = errMsg)
                }
            }
        })
    }

    private fun postUiState(
        reqSuccessToRegisterFirst: Boolean = false,
        reqSuccessToAlreadyRegister: Boolean = false,
        reqSuccessToReset: Boolean = false,
    ) {
        // Assigning value rather than posting requires the main thread, so this callback must
        // arrive on it.
        uiState.value = MineDeviceManagerUIModel(
            reqSuccessToRegisterFirst = reqSuccessToRegisterFirst,
            reqSuccessToAlreadyRegister = reqSuccessToAlreadyRegister,
            reqSuccessToReset = reqSuccessToReset
        )
    }

}
