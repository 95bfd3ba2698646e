/*
 * Submits a user's registration details and reports success through registerResult. A loading
 * dialog shows while the call is pending and is dismissed on every reply. On success, the
 * submitted phone is first saved as the current account's find-password number, which
 * BindPhoneViewModel later compares against, and then a success state is posted. On failure only a
 * toast appears, and registerResult receives nothing.
 */
package mine.tool

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.async.ResponseCallback
import app.base.BaseUiViewModel
import app.mine.MineManagerImpl
import app.res2.ServiceLocator
import settings.setFindPwdPhoneNum
import tracelog.MethodTrace

/**
 * 注册 ViewModel
 * */
class RegisterUserViewModel : BaseUiViewModel() {
    private val _registerResult = MutableLiveData<MineToolRegisterUserInfoUIModel>()
    
    /**
     * 注册结果状态
     * */
    val registerResult: LiveData<MineToolRegisterUserInfoUIModel>
        get() = _registerResult
    
    /**
     * 提交用户注册信息
     * @param phone 电话号码
     * @param name 姓名
     * @param address 地址
     * @param type 类型
     * @param company 公司
     * */
    fun registerUser(
        phone: String, name: String, address: String, type: String, company: String
    ) {
        MethodTrace.enter(30767)
        // Arguments are passed in the order phone, name, company, address, type, which differs
        // from the order of registerUser's own parameters.
        MineManagerImpl.submitCompanyInfo(
            phone, name, company, address, type, object : ResponseCallback<String> {
                override fun onRequest() {
                    MethodTrace.enter(30721)
                    updateBaseUIState(loadingMessage = "")
                    MethodTrace.exit(30721)
                }
                
                private fun handleResult(
                    responseCode: Int, res: String, errorMsg: String
                ) {
                    MethodTrace.enter(30739)
                    // Loading is dismissed before the branch on every reply.
                    updateBaseUIState(dismissLoading = true)
                    if (responseCode == 0) {
                        // Stored before postResult, so an observer reacting to the success state
                        // finds the new number already saved for the current account.
                        setFindPwdPhoneNum(
                            phone, ServiceLocator.accountService.getCurrentAccount()
                        )
                        postResult(modifySuccess = true)
                    } else {
                        // Dismiss is repeated together with the error toast. No registerResult is
                        // posted on this path, so observers see no change.
                        updateBaseUIState(dismissLoading = true, toastMessage = errorMsg)
                    }
                    MethodTrace.exit(30739)
                }
                
                override fun callback(
                    responseCode: Int, res: String, errorMsg: String
                ) {
                    MethodTrace.enter(30743)
                    handleResult(
                        responseCode = responseCode, res = res!!, errorMsg = errorMsg
                    )
                    MethodTrace.exit(30743)
                }
            })
        MethodTrace.exit(30767)
    }
    
    private fun postResult(modifySuccess: Boolean) {
        MethodTrace.enter(30769)
        // Each call posts a new model; the shown code only ever passes true.
        _registerResult.postValue(MineToolRegisterUserInfoUIModel(modifySuccess = modifySuccess))
        MethodTrace.exit(30769)
    }
}
