/*
 * Drives the login screen through two flows, a stored-account login and a WeChat
 * authorization-code login, and reports their results through LiveData. initData loads the
 * accounts that have names, preselects the first one and registers the WeChat auth listener, and
 * onCleared removes that listener. An auth code from the listener goes to loginWithAuthCode, while
 * loginWithCloud signs in with the chosen user or the first stored account. Both record the
 * platform and post accountLoggedIn on success, and on error they reset loginInProgress and the
 * platform and pick a message by code.
 */
package account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import app.perfstats.BootLoginType
import account2.AccountManager
import account2.ResourceIds
import com.jaltatia.share.TPUmengShare
import com.jaltatia.share.listener.WechatAuthListener
import com.jaltatia.tpaccountexportmodule.bean.UserBean
import com.jaltatia.tpaccountimplmodule.CloudLoginContext
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import tracelog.MethodTrace
import app.looper.callback.LogCallback

/**
 * 登录页面的ViewModel，负责登录逻辑和状态管理
 */
class CloudLoginViewModel : BaseUiViewModel() {

    /**
     * The success callbacks store these values in the login platform, so getLoginPlatform returns
     * WECHAT_PLATFORM, AUTO_PLATFORM or null after an error.
     */
    companion object {
        /** 微信登录平台标识 */
        val WECHAT_PLATFORM = "wechat"
        /** 自动登录平台标识 */
        val AUTO_PLATFORM = "auto"
    }

    // 微信授权监听器
    private val authListener = object : WechatAuthListener {
        // The listener only receives codes after initData registers it, and it ignores an empty
        // code without starting a login.
        override fun onAuth(authCode: String) {
            MethodTrace.enter(23740)
            if (authCode != null && authCode.isNotEmpty()) {
                loginWithAuthCode(authCode)
            }
            MethodTrace.exit(23740)
        }
    }

    /** 当前用户 */
    private var _currentUser: UserBean? = null

    /** 用户列表 */
    private var _userList: MutableList<UserBean> = mutableListOf()

    /** 选中的账号名 */
    private var _selectedAccountName: String = ""

    /** 登录平台 */
    private var _loginPlatform: String? = null

    /** 是否已登录 */
    private val _accountLoggedIn = MutableLiveData<Boolean>()
    /**
     * These are read-only views of private MutableLiveData that is filled with postValue, so
     * callbacks can run on any thread and observers get the values on the main thread.
     */
    val accountLoggedIn: LiveData<Boolean> get() = _accountLoggedIn

    /** 是否正在登录中 */
    private val _loginInProgress = MutableLiveData<Boolean>()
    val loginInProgress: LiveData<Boolean> get() = _loginInProgress

    /** 微信登录是否成功 */
    private val _wechatLoginOk = MutableLiveData<Boolean>()
    val wechatLoginOk: LiveData<Boolean> get() = _wechatLoginOk

    /** Toast消息 */
    private val _toastMessage = MutableLiveData<String>()
    val toastMessage: LiveData<String> get() = _toastMessage

    /**
     * 获取用户列表
     */
    fun getUserList(): MutableList<UserBean>{
        // Returns the list itself rather than a copy, so a caller's edits change this view model's
        // list until initData replaces it.
        return _userList
    }

    /**
     * 获取登录平台
     */
    fun getLoginPlatform(): String?{
        return _loginPlatform
    }

    /**
     * 获取选中的账号名
     */
    fun getSelectedAccountName(): String{
        return _selectedAccountName
    }

    /**
     * 设置当前用户
     */
    fun setCurrentUser(user: UserBean?){
        _currentUser = user
    }

    /**
     * 设置登录平台
     */
    fun setLoginPlatform(platform: String?){
        _loginPlatform = platform
    }

    /**
     * 设置选中的账号名
     */
    fun setSelectedAccountName(accountName: String){
        MethodTrace.enter(23775)
        _selectedAccountName = accountName
        MethodTrace.exit(23775)
    }

    /**
     * 初始化数据
     */
    fun initData(){
        MethodTrace.enter(23795)
        // The list is replaced by a filtered copy, and when that copy is empty the previously
        // selected name stays unchanged.
        _userList = loadNamedUsers()
        if (_userList.isNotEmpty()) {
            _selectedAccountName = _userList[0].userName
        }
        // The shared listener must be registered before the WeChat authorization returns, or the
        // code never reaches loginWithAuthCode.
        TPUmengShare.getInstance().setWechatAuthListener(authListener)
        MethodTrace.exit(23795)
    }

    override fun onCleared() {
        TPUmengShare.getInstance().setWechatAuthListener(null)
        super.onCleared()
    }

    /**
     * 保存OAuth状态
     */
    fun saveOAuthState(state: String){
        MethodTrace.enter(23800)
        CloudLoginContext.startWechatAuth(state)
        MethodTrace.exit(23800)
    }

    /**
     * 使用授权码登录
     */
    fun loginWithAuthCode(authCode: String){
        MethodTrace.enter(23808)
        // viewModelScope is handed to AccountManager for the login, and the outcome is reported
        // through the LogCallback methods below.
        AccountManager.loginByAuthCode(viewModelScope, authCode, object : LogCallback {
            override fun onEvent(account: String) {
                MethodTrace.enter(23724)
                updateBaseUIState(dismissLoading = true)
                // The platform is set before accountLoggedIn is posted, so an observer that reads
                // getLoginPlatform on this event sees WECHAT_PLATFORM.
                _loginPlatform = WECHAT_PLATFORM
                _accountLoggedIn.postValue(true)
                MethodTrace.exit(23724)
            }

            override fun onReset() {
                MethodTrace.enter(23695)
                updateBaseUIState("")
                MethodTrace.exit(23695)
            }

            // Every error first hides loading, clears loginInProgress and forgets the platform,
            // and only then chooses the feedback by code.
            override fun onError(code: Int, errMsg: String) {
                MethodTrace.enter(23714)
                updateBaseUIState(dismissLoading = true)
                _loginInProgress.postValue(false)
                _loginPlatform = null
                when {
                    // Code 0 with a union ID present posts true to wechatLoginOk, and -20627 posts
                    // the kasa_login_failed text to toastMessage. Any other code posts false and
                    // sends the unknown-error text through the base UI state instead of
                    // toastMessage.
                    code == 0 && CloudLoginContext.hasUnionId() -> {
                        _wechatLoginOk.postValue(true)
                    }
                    code == -20627 -> {
                        _toastMessage.postValue(BaseApplication.getAppContext().getString(ResourceIds.kasa_login_failed))
                    }
                    else -> {
                        _wechatLoginOk.postValue(false)
                        updateBaseUIState(toastMessage = BaseApplication.getAppContext().getString(ResourceIds.login_error_unknown_error))
                    }
                }
                MethodTrace.exit(23714)
            }
        })
        MethodTrace.exit(23808)
    }

    /**
     * 启动登录流程
     */
    fun startLoginFlow(host: CommonBaseActivity<*>, tag: String){
        MethodTrace.enter(23822)
        // The same lambda fills both action arguments of the dialog, so either one only posts true
        // to loginInProgress and no login starts here.
        val proceedAction: () -> Unit = {
            MethodTrace.enter(23619)
            MethodTrace.enter(23617)
            _loginInProgress.postValue(true)
            MethodTrace.exit(23617)
            MethodTrace.exit(23619)
        }
        AccountManager.showConfirmDialog(
            host,
            _selectedAccountName,
            "",
            proceedAction,
            proceedAction,
            tag
        )
        MethodTrace.exit(23822)
    }

    /**
     * 使用云账号登录
     */
    fun loginWithCloud(){
        MethodTrace.enter(23816)
        // Prefers the user from setCurrentUser and otherwise takes the first account of
        // AccountManager's unfiltered list, which can have an empty name. With no account at all,
        // both credentials become empty strings.
        val user = _currentUser ?: AccountManager.getUserList().firstOrNull()
        val userName: String = user?.userName ?: ""
        val password: String = user?.password ?: ""
        CloudLoginContext.loginByUserName(userName, password, "", false, object : LogCallback{
            override fun onEvent(account: String) {
                MethodTrace.enter(23651)
                updateBaseUIState(dismissLoading = true)
                setLoginPlatform(AUTO_PLATFORM)
                _accountLoggedIn.postValue(true)
                MethodTrace.exit(23651)
            }

            override fun onReset() {
                MethodTrace.enter(23632)
                updateBaseUIState("")
                // Clearing the chosen user makes the next loginWithCloud fall back to the first
                // stored account.
                _currentUser = null
                MethodTrace.exit(23632)
            }

            override fun onError(code: Int, errMsg: String) {
                MethodTrace.enter(23648)
                updateBaseUIState(dismissLoading = true)
                _loginInProgress.postValue(false)
                setLoginPlatform(null)
                // Codes -23027, -23024 and -20656 share the kasa_login_may_failed text and -20627
                // gets kasa_login_failed, both through toastMessage. Every other code goes to the
                // base UI state as the unknown-error text, and wechatLoginOk is left unchanged
                // here.
                when (code) {
                    -23027,
                    -23024,
                    -20656 -> {
                        _toastMessage.postValue(BaseApplication.getAppContext().getString(ResourceIds.kasa_login_may_failed))
                    }
                    -20627 -> {
                        _toastMessage.postValue(BaseApplication.getAppContext().getString(ResourceIds.kasa_login_failed))
                    }
                    else -> {
                        updateBaseUIState(toastMessage = BaseApplication.getAppContext().getString(ResourceIds.login_error_unknown_error))
                    }
                }
                MethodTrace.exit(23648)
            }
        }, BootLoginType.LOGIN_ENTRANCE, true)
        MethodTrace.exit(23816)
    }

    /**
     * 保存用户名
     */
    fun saveUserName(userName: String){
        MethodTrace.enter(23803)
        AccountManager.updateCurAccount(userName)
        MethodTrace.exit(23803)
    }

    /**
     * 加载用户名非空的用户
     */
    fun loadNamedUsers(): MutableList<UserBean>{
        MethodTrace.enter(23828)
        // Works on a copy, so removing unnamed users leaves AccountManager's list unchanged; for
        // example, names "a", "" and "b" give "a" and "b".
        val users = AccountManager.getUserList().toMutableList()
        users.removeAll(UserNameEmptyPredicate)
        MethodTrace.exit(23828)
        return users
    }

    /**
     * This function object serves as the removeAll predicate and returns true, meaning remove, for
     * a user whose name has length 0.
     */
    private object UserNameEmptyPredicate : (UserBean) -> Boolean {
        override fun invoke(user: UserBean): Boolean {
            MethodTrace.enter(23678)
            val result = isNameEmpty(user)
            MethodTrace.exit(23678)
            return result
        }

        /**
         * 判断用户名是否为空
         */
        fun isNameEmpty(user: UserBean): Boolean {
            MethodTrace.enter(23672)
            val result = user.userName.length == 0
            MethodTrace.exit(23672)
            return result
        }
    }
}
