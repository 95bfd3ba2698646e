/*
 * Verifies a phone number together with a security code to reset a password. It reports progress
 * as MineToolResetPwdUIModel states: requested when the call starts, then success or fail once the
 * reply arrives. Messages take two routes. The server's res text on success, and errorMsg for one
 * specific code, go through the toastMessage LiveData. Every other error goes through the base
 * class toast. Loading is shown at the start and dismissed on every reply.
 */
package mine.tool

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.async.ResponseCallback
import app.base.BaseUiViewModel
import app.mine.MineManagerImpl
import tracelog.MethodTrace

/**
 * 重置密码 ViewModel
 * */
class ResetPwdViewModel : BaseUiViewModel() {
    /**
     * Observers of this field receive res on success and errorMsg for code -19; other errors never
     * appear here.
     */
    var toastMessage = MutableLiveData<String>()
    
    private val _uiState = MutableLiveData<MineToolResetPwdUIModel>()
    
    /**
     * UI更新状态
     * */
    val uiState: LiveData<MineToolResetPwdUIModel>
        get() = _uiState
    
    /**
     * 重置密码
     * @param phone 手机号
     * @param securityCode 验证码
     * */
    fun resetPassword(phone: String, securityCode: String) {
        MethodTrace.enter(30938)
        MineManagerImpl.verifySecurityCode(phone, securityCode, object : ResponseCallback<String> {
            public override fun onRequest() {
                MethodTrace.enter(30882)
                updateBaseUIState(loadingMessage = "")
                // Each state is a fresh model, so the later success or fail state clears
                // resetRequested.
                postUiState(resetRequested = true)
                MethodTrace.exit(30882)
            }
            
            private fun handleResult(
                responseCode: Int, res: String, errorMsg: String
            ) {
                MethodTrace.enter(30901)
                updateBaseUIState(dismissLoading = true)
                if (responseCode == 0) {
                    // On success the response body res, not errorMsg, is the text shown.
                    toastMessage.postValue(res)
                    postUiState(resetSuccess = true)
                } else {
                    // Example: code -19 posts errorMsg on toastMessage, while any other non-zero
                    // code, such as 1, sends it to updateBaseUIState instead. Either way,
                    // resetFail follows.
                    if (responseCode == -19) {
                        toastMessage.postValue(errorMsg)
                    } else {
                        updateBaseUIState(toastMessage = errorMsg)
                    }
                    postUiState(resetFail = true)
                }
                MethodTrace.exit(30901)
            }
            
            override fun callback(
                responseCode: Int, res: String, errorMsg: String
            ) {
                MethodTrace.enter(30905)
                handleResult(
                    responseCode = responseCode, res = res!!, errorMsg = errorMsg
                )
                MethodTrace.exit(30905)
            }
        })
        MethodTrace.exit(30938)
    }
    
    private fun postUiState(
        resetRequested: Boolean = false, resetSuccess: Boolean = false, resetFail: Boolean = false
    ) {
        MethodTrace.enter(30945)
        // Flags that are not passed stay false, so exactly one flag is true per posted state.
        val state = MineToolResetPwdUIModel(
            resetRequested = resetRequested, resetSuccess = resetSuccess, resetFail = resetFail
        )
        _uiState.postValue(state)
        MethodTrace.exit(30945)
    }
}
