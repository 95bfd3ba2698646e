/*
 * The login entry screen offers a remembered account or a typed one with a history dropdown, an
 * account or fingerprint login path, WeChat login behind a privacy agreement check, registration
 * and agreement pages. initData reads the launch extras and initViews builds the panel, then
 * onClick routes each tapped view to one of these flows. Results come back two ways: LiveData
 * observers in observeViewModel, and onActivityResult for request codes 104, 1004 and 201. The
 * launch origin code and the extra MAC value are shared state: the origin picks request codes,
 * back behaviour and the main tab, and the MAC value is forwarded to every screen this one opens.
 */
package com.jaltatia.tpaccountimplmodule.ui

import account.CloudLoginViewModel
import account2.AccountManager
import res.AnimRes
import app.res.ColorRes
import app.motor.DrawableRes
import app.res.ids4.LayoutRes
import account2.ResourceIds
import account2.ViewIds
import app.devicehelper.AppRecoveryUtils
import app.devicehelper.UiHelper
import app.track2.TrackProxy
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.ViewModelProvider
import app.binding6.SettingsFormBinding
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.phone.softkeyboard.SoftKeyboardStateHelper
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils
import com.jaltatia.phone.system.TPAppsUtils
import com.jaltatia.storage.SPUtils
import com.jaltatia.tpaccountimplmodule.CloudLoginContext
import com.jaltatia.tpaccountimplmodule.router.StartAccountActivityImpl
import com.jaltatia.tplibcomm.ui.activity.ReadWebViewActivity
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.dialog.showByManager
import com.jaltatia.uifoundation.list.adapter.AutoCompleteAdapter
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

/**
 * ARouter registers this path, so other modules open the screen by the string without referencing
 * the class.
 */
@Route(path = "/Account/AccountLoginEntranceActivity")
class AccountLoginEntranceActivity : BaseVMActivity<CloudLoginViewModel, SettingsFormBinding>() {
    companion object {
        init {
            MethodTrace.begin(22932)
            MethodTrace.end(22932)
        }
    }

    override fun createBinding(): SettingsFormBinding {
        MethodTrace.begin(22615)
        return SettingsFormBinding.inflate(layoutInflater).also {
            MethodTrace.end(22615)
        }
    }
    /**
     * ViewModelProvider(this) scopes the view model to this activity, so it outlives configuration
     * changes and is shared by every observer below.
     */
    override fun createViewModel(): CloudLoginViewModel {
        MethodTrace.begin(22618)
        return ViewModelProvider(this).get(CloudLoginViewModel::class.java).also {
            MethodTrace.end(22618)
        }
    }

    // 启动来源
    private var startFrom = 0

    //拓展参数
    private var extraMac: String? = null

    //onCreate中是否已被回收处理并提前返回
    private var securityPass = false
    
    // 账户列表是否收起
    private var isAccountListCollapsed = true
    
    // 微信登录授权码
    private var wechatResultCode = ""

    /**
     * The view model loads its data before the extras are read. The launch origin defaults to 0
     * when absent, the WeChat code defaults to an empty string, and the MAC extra may stay null.
     * These values are kept in fields for goToAccountLogin, navigateToMain and onBackPressed.
     */
    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.begin(22630)

        viewModel.initData()

        startFrom = intent.getIntExtra(
            "account_start_from_activity",
            0
        )
        wechatResultCode = intent.getStringExtra(
            "wechat_auth_code"
        ) ?: ""
        extraMac = intent.getStringExtra("extra_account_login_extra_mac")

        MethodTrace.end(22630)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.begin(22656)
        
        // Initialize title view with back button
        binding.titleBar.apply {
            // The title bar's back arrow goes through onBackPressed, so it follows the same origin
            // 102 rule as the system back key.
            updateLeftImage {
                MethodTrace.begin(22867)
                onBackPressed()
                MethodTrace.end(22867)
            }
            updateDividerVisibility(View.GONE)
        }
        
        // Position the login panel based on screen height
        adjustLayoutHeight()
        
        // Initialize account input
        initAccountInput()
        
        // Setup keyboard state listener
        SoftKeyboardStateHelper(
            this,
            window.decorView.findViewById(ViewIds.rootLayout)
        ).addSoftKayboardStateListener(object : SoftKeyboardStateHelper.SoftKeyboardStateListener {
            // Hiding the top and bottom layouts while the keyboard is open leaves room for the
            // login panel; onSoftKeyboardClosed shows them again.
            override fun onSoftKeyboardOpened() {
                MethodTrace.begin(22506)
                TPViewUtils.setVisibility(View.GONE, binding.topLayout, binding.bottomLayout)
                MethodTrace.end(22506)
            }

            override fun onSoftKeyboardClosed() {
                MethodTrace.begin(22512)
                TPViewUtils.setVisibility(View.VISIBLE, binding.topLayout, binding.bottomLayout)
                MethodTrace.end(22512)
            }
        })
        
        // Set click listeners
        TPViewUtils.setOnClickListenerTo(
            this, binding.listContainer, binding.footerLayout, binding.labelThree,
            binding.labelTwo, binding.emptyView, binding.subtitleView, binding.titleView
        )
        // This runs last so the selected-account view or the input is chosen after the view model
        // data from initData is in place.
        refreshAccountInfo()
        MethodTrace.end(22656)
    }

    /**
     * The login panel's top edge is pinned to 60% of the screen height minus 64 dp. For example, a
     * height of 2000 px with dp2px(64) giving 192 px yields a margin of 1008 px.
     */
    private fun adjustLayoutHeight() {
        MethodTrace.begin(22678)
        // Only a two-element result is trusted as width and height; otherwise the layout keeps its
        // XML constraints.
        if (TPScreenUtils.getScreenSize(this).size == 2) {
            val screenHeight = TPScreenUtils.getScreenSize(this)[1].toDouble()
            val constraintSet = ConstraintSet().apply {
                clone(this@AccountLoginEntranceActivity, LayoutRes.settings_form)
                connect(
                    ViewIds.loginPanel,
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP,
                    (screenHeight * 0.6 - TPScreenUtils.dp2px(64)).toInt()
                )
            }
            constraintSet.applyTo(binding.containerLayout)
        }
        MethodTrace.end(22678)
    }

    /**
     * The input starts in normal mode with an underline and hint colours, then switches between
     * focus and normal mode as focus changes.
     */
    private fun initAccountInput() {
        MethodTrace.begin(22690)
        val input = binding.autoCompleteView
        input.setUnderLineVisibility(View.VISIBLE)
        input.setUnderLineColor(getColor(ColorRes.inputUnderline))
        input.updateLeftHintTv(null, getColor(ColorRes.inputLeftHint))
        input.setHint(ResourceIds.accountInputHint, getColor(ColorRes.inputHint))
        // Default normal mode
        input.setNormalMode(this)
        input.setImeOptions(EditorInfo.IME_ACTION_NEXT)
        
        // Event handling
        input.setOnTouchListener { _, _ ->
            MethodTrace.begin(22869)
            // Any touch on the input closes the history dropdown first.
            collapseAccountList()
            MethodTrace.end(22869)
            // Returning false lets the input still handle the touch itself, such as taking focus
            // and placing the cursor.
            return@setOnTouchListener false
        }
        
        input.setOnEdictorActionListener { _, actionId, _ ->
            MethodTrace.begin(22874)
            // The NEXT action is consumed after collapsing the list; any other action returns
            // false for default handling.
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                collapseAccountList()
                
                MethodTrace.end(22874)
                return@setOnEdictorActionListener true

            }
            MethodTrace.end(22874)
            return@setOnEdictorActionListener false
        }
        
        // Both modes take the activity as an argument, so the input is restyled each time focus is
        // gained or lost.
        input.setOnFocusChangeListener { _, hasFocus ->
            MethodTrace.begin(22883)
            if (hasFocus) {
                input.setFocusMode(this)
            } else {
                input.setNormalMode(this)
            }
            MethodTrace.end(22883)
        }
        
        // This sets the dropdown arrow from the saved user list at startup: hidden when there is
        // no history.
        updatePackUpIcon()
        MethodTrace.end(22690)
    }
    /**
     * All four observers are tied to this activity's lifecycle, so they stop delivering after it
     * is destroyed.
     */
    override fun observeViewModel() {
        MethodTrace.begin(22602)
        super.observeViewModel()

        viewModel.loginInProgress.observe(this) { success ->
            MethodTrace.begin(22847)
            // A true value means login finished, so the user goes to main with the success toast.
            if (success) {
                navigateToMain(setDefaultMessage = true)
            }
            MethodTrace.end(22847)
        }

        viewModel.wechatLoginOk.observe(this) { success ->
            MethodTrace.begin(22853)
            if (success) {
                // After WeChat succeeds, the account login screen opens with request code 201, and
                // onActivityResult refreshes the shown account when it returns.
                StartAccountActivityImpl.getInstance().startAccountLoginActivity(
                    this,
                    201,
                    true,
                    viewModel.getSelectedAccountName(),
                    extraMac
                )
            }
            MethodTrace.end(22853)
        }

        viewModel.toastMessage.observe(this) { message ->
            MethodTrace.begin(22858)
            // Every message from the view model is shown as a dialog that offers manual login, not
            // as a plain toast.
            showManualLoginDialog(message)
            MethodTrace.end(22858)
        }

        viewModel.accountLoggedIn.observe(this) { success ->
            MethodTrace.begin(22866)
            if (success) {
                // The tag is handed to startLoginFlow, which uses this activity as its host.
                viewModel.startLoginFlow(this, "real_name_auth_dialog_tag")
            }
            MethodTrace.end(22866)
        }
        MethodTrace.end(22602)
    }
    
    /**
     * The adapter is built from a copy of the user names plus the current input text. Clicks on a
     * name fill the input and select it, and clicks on the delete icon open a confirmation dialog.
     */
    private fun setupAccountAdapter() {
        MethodTrace.begin(22703)
        val usernames = viewModel.getUserList().map { it.userName }
        val adapter = AutoCompleteAdapter(
            this,
            ArrayList(usernames),
            binding.autoCompleteView.getText()
        )
        
        // Whatever text the adapter reports through this listener is saved as the user name in the
        // view model.
        adapter.setListener { text ->
            MethodTrace.begin(22885)
            viewModel.saveUserName(text)
            MethodTrace.end(22885)
        }
        
        binding.listView.adapter = adapter
        
        // Picking a name updates the view model selection, the input text and the adapter
        // highlight, then closes the list.
        adapter.setOnClickTv { name ->
            MethodTrace.begin(22889)
            viewModel.setSelectedAccountName(name)
            binding.autoCompleteView.setText(name)
            adapter.updateSelectedValue(name)
            collapseAccountList()
            MethodTrace.end(22889)
        }
        
        // The dialog text names the account. Button 1 cancels and button 2 deletes, and both
        // dismiss the dialog first.
        adapter.setOnClickDeleteIv { position, name ->
            MethodTrace.begin(22910)
            val tip = getString(ResourceIds.deleteAccountHistoryTips, name)
            val deleteHistoryDialog = TipsDialog.newInstance(tip, null, true, true)
            deleteHistoryDialog.addButton(
                1, getString(ResourceIds.cancel)
            ).addButton(
                2,
                getString(ResourceIds.delete),
                ColorRes.deleteButtonText
            ).setOnClickListener { buttonId, _ ->
                MethodTrace.begin(22900)
                deleteHistoryDialog.dismiss()
                if (buttonId == 2) {
                    adapter.deleteTextAtPosition(position)
                    // The entry is removed from both the adapter and the view model's own list, so
                    // later calls to getUserList, such as the empty check, no longer see it.
                    viewModel.getUserList().removeAll { bean ->
                        bean.userName == name
                    }
                    // If the deleted name is the one in the input, the selection and the text are
                    // cleared so a removed account is not kept.
                    if (name == binding.autoCompleteView.getText()) {
                        adapter.updateSelectedValue("")
                        binding.autoCompleteView.setText("")
                    }
                    // When the last entry is deleted, the arrow is hidden, the list collapses and
                    // focus moves to the title bar.
                    updateAccountListVisibility()
                }
                MethodTrace.end(22900)
            }.show(supportFragmentManager)
            MethodTrace.end(22910)
        }
        MethodTrace.end(22703)
    }
    
    /**
     * With no saved users, the arrow and list are both hidden. Otherwise the arrow shows in its
     * collapsed state to match the flag's initial true value.
     */
    private fun updatePackUpIcon() {
        MethodTrace.begin(22713)
        if (viewModel.getUserList().isEmpty()) {
            binding.autoCompleteView.setPackUpIvVisibility(View.GONE)
            TPViewUtils.setVisibility(View.GONE, binding.listView)
        } else {
            binding.autoCompleteView.setPackUpIvVisibility(View.VISIBLE)
            binding.autoCompleteView.updatePackUpIv(DrawableRes.packUpCollapsed, this)
        }
        MethodTrace.end(22713)
    }
    
    /**
     * The list becomes visible at once with a 150 ms show animation, and the flag records that it
     * is open.
     */
    private fun expandAccountList() {
        MethodTrace.begin(22726)
        isAccountListCollapsed = false
        binding.autoCompleteView.setPackUpIv(DrawableRes.packUpExpanded)
        AnimationUtils.loadAnimation(this, AnimRes.listShow).apply {
            duration = 150
            binding.listView.animation = this
        }
        binding.listView.visibility = View.VISIBLE
        // The adapter is rebuilt on every expand, so it reflects deletions and the current input
        // text.
        setupAccountAdapter()
        MethodTrace.end(22726)
    }
    
    /**
     * The flag and arrow change immediately, but the list stays visible until the 150 ms hide
     * animation ends.
     */
    private fun collapseAccountList() {
        MethodTrace.begin(22736)
        isAccountListCollapsed = true
        AnimationUtils.loadAnimation(this, AnimRes.listHide).apply {
            duration = 150
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    MethodTrace.begin(22535)
                    MethodTrace.end(22535)
                }
                override fun onAnimationRepeat(animation: Animation) {
                    MethodTrace.begin(22526)
                    MethodTrace.end(22526)
                }
                // The view is hidden only here, after the animation has played.
                override fun onAnimationEnd(animation: Animation) {
                    MethodTrace.begin(22531)
                    binding.listView.visibility = View.GONE
                    MethodTrace.end(22531)
                }
            })
            binding.listView.animation = this
        }
        binding.autoCompleteView.setPackUpIv(DrawableRes.packUpCollapsed)
        MethodTrace.end(22736)
    }

    /**
     * With a selected account name, that name shows in the detail view along with the empty view,
     * which switches back to typing; with no name, only the input shows.
     */
    private fun refreshAccountInfo() {
        MethodTrace.begin(22667)
        TPViewUtils.setVisibility(View.GONE, binding.autoCompleteView)
        if (viewModel.getSelectedAccountName().isNotEmpty()) {
            binding.detailView.apply {
                text = viewModel.getSelectedAccountName()
                setVisibility(View.VISIBLE)
            }
            TPViewUtils.setVisibility(View.VISIBLE, binding.emptyView)
        } else {
            TPViewUtils.setVisibility(
                View.GONE,
                binding.detailView,
                binding.emptyView
            )
            TPViewUtils.setVisibility(View.VISIBLE, binding.autoCompleteView)
        }
        MethodTrace.end(22667)
    }

    /**
     * This is called after a deletion and updates only the arrow and the list, not the input text.
     */
    private fun updateAccountListVisibility() {
        MethodTrace.begin(22729)
        if (viewModel.getUserList().isEmpty()) {
            binding.autoCompleteView.setPackUpIvVisibility(View.GONE)
            collapseAccountList()
            binding.titleBar.requestFocus()
        } else {
            binding.autoCompleteView.setPackUpIvVisibility(View.VISIBLE)
        }
        MethodTrace.end(22729)
    }



    /**
     * Origin 1016 reuses 1016 as the request code and every other origin uses 201. For example,
     * origin 206 gives 201, which onActivityResult answers by reloading data; 1016 matches no
     * branch there.
     */
    private fun goToAccountLogin() {
        MethodTrace.begin(22784)
        val requestCode = when (startFrom) {
            1016 ->
                1016
            else ->
                201
        }
        StartAccountActivityImpl.getInstance().startAccountLoginActivity(this, requestCode, false, viewModel.getSelectedAccountName(), extraMac)
        MethodTrace.end(22784)
    }

    /**
     * The keyboard is closed and focus moves to the arrow so the input leaves focus mode before
     * the list toggles. The saved flag chooses expand or collapse.
     */
    private fun onPackUpClick() {
        MethodTrace.begin(22744)
        SoftKeyboardUtils.forceCloseSoftKeyboard(this)

        binding.autoCompleteView.apply {
            packUpIv.isFocusable = true
            packUpIv.requestFocusFromTouch()
            setNormalMode(this@AccountLoginEntranceActivity)
        }
        if (isAccountListCollapsed) {
            expandAccountList()
        } else {
            collapseAccountList()
        }
        MethodTrace.end(22744)
    }

    /**
     * super.onClick runs first, then the tapped view is matched by identity; views with no branch
     * do nothing more here.
     */
    override fun onClick(v: View) {
        MethodTrace.begin(22829)
        TrackProxy.onViewClicked(v)
        super.onClick(v)
        when(v) {
            binding.autoCompleteView.packUpIv -> {
                onPackUpClick()
            }
            // This drops the remembered account: the detail view is swapped for the input, the
            // selection is cleared, and the arrow is reset from the user list.
            binding.emptyView -> {
                TPViewUtils.setVisibility(
                    View.GONE,
                    binding.detailView,
                    binding.emptyView
                )
                TPViewUtils.setVisibility(
                    View.VISIBLE,
                    binding.autoCompleteView
                )

                viewModel.setSelectedAccountName("")

                updatePackUpIcon()

            }
            // The account login area closes the dropdown before starting the login choice, so the
            // list does not stay open under the next screen.
            binding.listContainer,    // 账号登录
            -> {

                collapseAccountList()

                onLoginClick()
            }
            // Registration is opened with an empty string and the MAC value, after the list is
            // closed.
            binding.labelThree -> {
                // 注册新账号
                collapseAccountList()
                StartAccountActivityImpl.getInstance().startRegisterWithWechat(
                    this, "", extraMac, false
                )

            }


            binding.labelTwo -> {
                onBackPressed()
            }
            // WeChat login runs only when the agreement box is checked; otherwise the privacy
            // dialog asks first.
            binding.footerLayout -> {
                // 微信登录
                if (binding.checkBox.isChecked) {

                    collapseAccountList()
                    loginWithWeChat()
                } else{
                    showPrivacyDialog()
                }
            }
            // The agreement address comes from stored preferences under its key and falls back to
            // a built-in default when none is stored.
            binding.subtitleView -> {
                openAgreement(SPUtils.getString(
                    this,
                    "agreement_user_protocol_url_wl",
                    "https://static.vendor.example/userAgreementForWL.html"
                ))
            }
            binding.titleView -> {
                openAgreement(SPUtils.getString(
                    this,
                    "agreement_privacy_policy_url_wl",
                    "https://static.vendor.example/privacyAgreementForWL.html"

                ))
            }


        }
        MethodTrace.end(22829)
    }

    private fun openAgreement(url: String) {
        MethodTrace.begin(22842)
        ReadWebViewActivity.open(this, url)
        MethodTrace.end(22842)
    }

    /**
     * Login uses the selected name, falling back to the typed text. A saved user whose name passes
     * isFingerprintLoginAvailable and has a password or refresh token goes to fingerprint
     * verification; every other case goes to account login.
     */
    private fun onLoginClick() {
        MethodTrace.begin(22780)
        // 1. 确保取到正确的用户名
        if (viewModel.getSelectedAccountName().isEmpty()) {
            // This runs only when nothing was picked from history, so a picked name is never
            // overwritten by the input text.
            viewModel.setSelectedAccountName(binding.autoCompleteView.getText())
        }

        // 2. 尝试指纹登录
        if (viewModel.getUserList().isNotEmpty()) {
            // The first saved user whose name equals the selection is used; the result is null
            // when none matches.
            val user = viewModel.getUserList().find {
                it.userName == viewModel.getSelectedAccountName()
            }
            // With no match the check runs on an empty name.
            val username = user?.userName ?: ""
            if (CloudLoginContext.isFingerprintLoginAvailable(username)) {
                // 有历史密码或 Token → 直接指纹登录
                if (user?.password.isNullOrEmpty().not()) {
                    // The password branch and the token branch do the same thing: they store the
                    // user in the view model and then open fingerprint verification.
                    viewModel.setCurrentUser(user)
                    StartAccountActivityImpl.getInstance().startFingerprintVerifyActivity(this, user, false)
                } else if (user?.refreshToken.isNullOrEmpty().not()) {
                    viewModel.setCurrentUser(user)
                    StartAccountActivityImpl.getInstance().startFingerprintVerifyActivity(this, user, false)
                } else {
                    // Fingerprint is available but the user has neither a password nor a token, so
                    // the full account login is needed.
                    goToAccountLogin()
                }
                MethodTrace.end(22780)
                return
            }
        }
        // 3. 否则跳转账号登录
        goToAccountLogin()
        MethodTrace.end(22780)
    }
    /**
     * If WeChat is missing, the user gets a toast and nothing else happens. Otherwise the view
     * model saves an OAuth state built from the given prefix.
     */
    private fun loginWithWeChat() {
        MethodTrace.begin(22750)
        if (!TPAppsUtils.isWeChatAppInstalled(this)) {
            showToast(getString(ResourceIds.weChatNotInstalled))
        } else {
            viewModel.saveOAuthState("wechat_login_")
        }
        MethodTrace.end(22750)
    }



    /**
     * Agree (button 2) runs the same collapse and WeChat login as the checked-box path. Cancel
     * (button 1) only dismisses.
     */
    private fun showPrivacyDialog(): Boolean {
        MethodTrace.begin(22835)
        val content = UiHelper.buildUserAgreementSpan(
            this,
            getString(ResourceIds.privacyAgreementContent)
        )
        // 提示框
        TipsDialog.newInstance(
            getString(ResourceIds.privacyDialogTitle),
            content, false, false
        ).addButton(2, getString(ResourceIds.agree))
            .addButton(1, getString(ResourceIds.cancel))
            .setOnClickListener { buttonId, dialog ->
                MethodTrace.begin(22917)
                dialog.dismiss()
                // Button 2 here is Agree, even though it is added before Cancel.
                if (buttonId == 2) {
                    collapseAccountList()
                    loginWithWeChat()
                }
                MethodTrace.end(22917)
            }.show(
                supportFragmentManager, this.getClassName()
            )
        MethodTrace.end(22835)
        return true

    }
    /**
     * The dialog has a single button, which opens account login. showByManager receives a fixed
     * tag and false.
     */
    private fun showManualLoginDialog(message: String) {
        MethodTrace.begin(22837)
        // 提示框
        TipsDialog.newInstance(message, null, false, false)
            .addButton(2, getString(ResourceIds.manualLogin))
            .setOnClickListener { buttonId, dialog ->
                MethodTrace.begin(22922)
                dialog.dismiss()
                if (buttonId == 2) {
                    goToAccountLogin()
                }
                MethodTrace.end(22922)
            }.showByManager(
                this,
                supportFragmentManager,
                "dialog_tag_jump_to_manual_login",
                false
            )
        MethodTrace.end(22837)
    }


    /**
     * For codes 104 and 1004, only result code 1 acts; other results return quietly. Code 201
     * always reloads the view model and refreshes the account display.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.begin(22576)
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            104, 1004 -> {
                // If the account is still invalid, login is retried on the platform the view model
                // recorded: WeChat or the cloud. A valid account goes straight to main.
                if (resultCode == 1) {
                    if (!AccountManager.isAccountValid()) {
                        when (viewModel.getLoginPlatform()) {
                            CloudLoginViewModel.WECHAT_PLATFORM -> {
                                loginWithWeChat()
                            }
                            else -> {
                                viewModel.loginWithCloud()
                            }
                        }
                    } else {
                        navigateToMain(setDefaultMessage = true)
                    }
                }
                MethodTrace.end(22576)
                return
            }
            // The account or name may have changed on the login screen, so the data is reloaded
            // before the display is redrawn.
            201 -> {
                viewModel.initData()
                refreshAccountInfo()
                MethodTrace.end(22576)
                return
            }
        }
        MethodTrace.end(22576)
    }

    /**
     * Origin 102 goes to main tab 2 and closes this screen. Every other origin gets normal back
     * handling.
     */
    override fun onBackPressed() {
        MethodTrace.begin(22609)
        if (startFrom == 102) {
            navigateToMain(2)
        } else super.onBackPressed()
        MethodTrace.end(22609)
    }
    /**
     * An explicit tab index wins over the origin mapping. For example, origin 1012 with no index
     * gives tab 1, and origin 999 gives tab 0.
     */
    private fun navigateToMain(tabIndex: Int? = null, setDefaultMessage: Boolean = false) {
        MethodTrace.begin(22798)
        val targetTab = tabIndex ?: when(startFrom) {
            206, 207 -> 3
            1012 -> 1
            1013 -> 3
            1014 -> 2
            else -> 0
        }
        // With these flags an existing main activity is brought to the front with the activities
        // above it cleared, not stacked again.
        ARouter.getInstance()
            .build("/ModuleMain/MainActivity")
            .withFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP or
                        Intent.FLAG_ACTIVITY_NEW_TASK
            )
            .withInt("tab_index", targetTab)
            .withString("extra_account_login_extra_mac", extraMac)
            .navigation(this)
        // This screen closes right after navigation. The success toast is requested only when
        // setDefaultMessage is true.
        finish()

        // 显示Toast
        if (setDefaultMessage) {
            showDelayedToast(getString(ResourceIds.loginSuccess))
        }
        MethodTrace.end(22798)
    }

    /**
     * When recoverAndFinish returns true, setup stops before super.onCreate and the soft input
     * mode. The result is kept for onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.begin(22587)
        securityPass = AppRecoveryUtils.recoverAndFinish(this)

        if (securityPass) {
            MethodTrace.end(22587)
            return
        } else {
            super.onCreate(savedInstanceState)
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
            MethodTrace.end(22587)
        }
    }

    /**
     * super.onDestroy runs only when restoreActivity, given the onCreate result, returns false.
     */
    override fun onDestroy() {
        MethodTrace.begin(22938)
        if (!AppRecoveryUtils.restoreActivity(this, securityPass)) {
            super.onDestroy()
        }
        MethodTrace.end(22938)
    }
}
