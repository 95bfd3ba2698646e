/*
 * Drives a phone-binding screen: it requests an SMS code for a phone, then verifies that code and
 * decides whether the user goes on to password reset or to registration. Both server calls report
 * back through a ResponseCallback. Each reply becomes a MineToolRegisterAccountUIModel posted on
 * uiState, plus toast and loading-dialog updates made through the base class. A separate loading
 * flag, kept in an ObservableField, picks the bind button text and also gates the reset branch
 * after verification.
 */
package mine.tool

import androidx.annotation.StringRes
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.async.ResponseCallback
import app.base.BaseUiViewModel
import app.mine.MineManagerImpl
import app.res2.ServiceLocator
import app.res2.StringIds
import settings.getFindPwdPhoneNum
import tracelog.MethodTrace

/**
 * 绑定手机号 viewModel
 */
class BindPhoneViewModel : BaseUiViewModel() {
    /**
     * Nullable observable; isLoading reads null the same as false, so a cleared field means not
     * loading.
     */
    var loading: ObservableField<Boolean?> = ObservableField(false)

    /**
     * 更新loading 状态
     * @param loading 是否正在loading
     */
    fun updateLoading(loading: Boolean) {
        MethodTrace.enter(30586)
        setLoading(loading)
        MethodTrace.exit(30586)
    }

    /**
     * 获取手机号码绑定的button 文字
     * @return button文字text 资源Id
     */
    @StringRes
    fun getBindButtonText(): Int {
        MethodTrace.enter(30581)
        // Example: after updateLoading(true) this returns StringIds.bindButtonLoadingText, and
        // after updateLoading(false) it returns StringIds.bindButtonText.
        val buttonText: Int = if (isLoading()) StringIds.bindButtonLoadingText else StringIds.bindButtonText
        MethodTrace.exit(30581)
        return buttonText
    }

    /**
     * 是否在loading 状态
     * @return true:loading 状态，否则|false：非loading
     */
    fun isLoading(): Boolean {
        MethodTrace.enter(30567)
        // Comparing TRUE against the boxed value, rather than unboxing it, yields false instead of
        // throwing when the field holds null.
        val loading: Boolean = java.lang.Boolean.TRUE == this.loading.get()
        MethodTrace.exit(30567)
        return loading
    }

    private fun setLoading(loading: Boolean) {
        MethodTrace.enter(30570)
        this.loading.set(loading)
        MethodTrace.exit(30570)
    }

    /**
     * 请求验证码
     * @param phone 手机号码
     */
    fun requestVerifyCode(phone: String) {
        MethodTrace.enter(30592)
        // The state updates inside this callback go through postUiState, which uses postValue, so
        // they may be made from any thread.
        MineManagerImpl.sendSmsCode(phone, object : ResponseCallback<String> {
            public override fun onRequest() {
                MethodTrace.enter(30529)
                // The positional true fills sendSuccess, so a code-sent state is emitted as soon
                // as the request starts, before any server reply arrives.
                postUiState(true)
                MethodTrace.exit(30529)
            }

            private fun handleResult(
                responseCode: Int, res: String, errorMsg: String
            ) {
                MethodTrace.enter(30539)
                // Any non-zero code is surfaced; success posts nothing further after the
                // optimistic sendSuccess.
                if (responseCode != 0) {
                    updateBaseUIState(toastMessage = errorMsg)
                    // postUiState builds a fresh model, so this state has sendSuccess false and
                    // sendFail true and replaces the earlier one. If both posts land before the
                    // main thread dispatches, LiveData delivers only this later value.
                    postUiState(sendFail = true)
                }
                MethodTrace.exit(30539)
            }

            override fun callback(
                responseCode: Int, res: String, errorMsg: String
            ) {
                MethodTrace.enter(30545)
                handleResult(responseCode = responseCode, res = res!!, errorMsg = errorMsg)
                MethodTrace.exit(30545)
            }
        })
        MethodTrace.exit(30592)
    }

    /**
     * 绑定手机号
     * @param phone 手机号码
     * @param verifyCode 验证码
     */
    fun bindPhone(phone: String, verifyCode: String) {
        MethodTrace.enter(30600)
        // Verification shows the base loading dialog with an empty message when it starts and
        // hides it on every reply before branching.
        MineManagerImpl.verifyPhoneCode(phone, verifyCode, object : ResponseCallback<String> {
            public override fun onRequest() {
                MethodTrace.enter(30487)
                updateBaseUIState(loadingMessage = "")
                MethodTrace.exit(30487)
            }

            private fun handleResult(
                responseCode: Int, res: String, errorMsg: String
            ) {
                MethodTrace.enter(30509)
                updateBaseUIState(dismissLoading = true)
                if (responseCode == 0) {
                    // 非loading 且与已保存的找回密码手机号一致时进入下一步，否则进入注册
                    if (!isLoading() &&
                        phone == getFindPwdPhoneNum(ServiceLocator.accountService.getCurrentAccount())
                    ) {
                        postUiState(checkSuccessToReset = true)
                    } else {
                        // Taken on success whenever loading is set or the saved find-password
                        // number differs from phone.
                        postUiState(checkSuccessToRegister = true)
                    }
                } else {
                    // Failure posts a state with every flag false and only checkFailMsg set, so
                    // observers must check the message rather than a flag.
                    postUiState(msg = errorMsg)
                }
                MethodTrace.exit(30509)
            }

            override fun callback(responseCode: Int, res: String, errorMsg: String) {
                MethodTrace.enter(30513)
                handleResult(responseCode = responseCode, res = res!!, errorMsg = errorMsg)
                MethodTrace.exit(30513)
            }
        })
        MethodTrace.exit(30600)
    }

    /**
     * Backing store for uiState; each post replaces the whole model instead of merging into it.
     */
    private val _uiState = MutableLiveData<MineToolRegisterAccountUIModel>()

    /**
     * 观察的UI状态 发送验证码成功，发送验证码失败，验证码核检成功到下一步，验证码核检成功到注册，显示的错误信息msg
     */
    val uiState: LiveData<MineToolRegisterAccountUIModel>
        get() = _uiState

    /**
     * 统一更新状态：只更新需要变化的属性
     * @param sendSuccess 发送验证码成功
     * @param sendFail 发送验证码失败
     * @param checkSuccessToReset 验证码核检成功到下一步
     * @param checkSuccessToRegister 验证码核检成功到注册
     * @param msg 显示的错误信息
     */
    private fun postUiState(
        sendSuccess: Boolean = false,
        sendFail: Boolean = false,
        checkSuccessToReset: Boolean = false,
        checkSuccessToRegister: Boolean = false,
        msg: String? = null
    ) {
        // Flags that are not passed default to false and msg defaults to null, so each state
        // carries only what its caller set. Nothing from the previous state carries over.
        MethodTrace.enter(30608)
        val state: MineToolRegisterAccountUIModel = MineToolRegisterAccountUIModel(
            sendSuccess = sendSuccess,
            sendFail = sendFail,
            checkSuccessToReset = checkSuccessToReset,
            checkSuccessToRegister = checkSuccessToRegister,
            checkFailMsg = msg
        )
        _uiState.postValue(state)
        MethodTrace.exit(30608)
    }
}
