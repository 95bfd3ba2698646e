/*
 * Confirms a login started from a scanned QR code. launch opens the screen for a result, carrying
 * the code id, and initData passes that id to the view model. The two buttons ask the view model
 * to quit the current account or to confirm the login. observeViewModel maps each status the view
 * model emits to finishing with a success flag, a dialog, the login screen or a toast. onCreate
 * and onDestroy share the redirected flag, so a recovered start skips the normal setup and the
 * normal teardown.
 */
package com.jaltatia.tpaccountimplmodule.ui

import account.AccountStatusViewModel
import account2.AccountManager
import accountcore.R
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.binding6.HeaderBinding
import com.jaltatia.tpaccountimplmodule.router.StartAccountActivityImpl
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.util.TPViewUtils
import app.devicehelper.AppRecoveryUtils
import app.track2.TrackProxy
import tracelog.MethodTrace

internal class AccountLoginUtilityByQrcodeConfirmActivity : BaseVMActivity<AccountStatusViewModel, HeaderBinding>(false), View.OnClickListener {

    companion object {
        /**
         * The screen is started with request code 1006, so the caller receives the result that
         * finishWithResult or onActivityResult sets. The id travels under the same extra key that
         * initData reads.
         */
        fun launch(activity: Activity, qrcodeId: String) {
            MethodTrace.enter(23310)
            val host = Intent(activity, AccountLoginUtilityByQrcodeConfirmActivity::class.java)
            host.putExtra("extra_account_login_utility_qrcode_id", qrcodeId)
            activity.startActivityForResult(host, 1006)
            MethodTrace.exit(23310)
        }
    }

    public override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(23351)
        setupTitleBar()
        // The account-manage and confirm buttons send their clicks to onClick, which acts only on
        // the account-manage and confirm ids.
        TPViewUtils.setOnClickListenerTo(this, findViewById<View>(R.id.btn_account_manage), findViewById<View>(R.id.btn_login_account_confirm))
        MethodTrace.exit(23351)
    }

    public override fun observeViewModel() {
        MethodTrace.enter(23360)
        super.observeViewModel()
        // Reacts to the login status reported by the view model
        viewModel.getResultStatus().observe(this, Observer({ integer ->
            MethodTrace.enter(23423)
            // Once the activity is destroyed, the update is ignored, so no dialog, finish or
            // navigation starts after teardown.
            if (isDestroyed) {
                MethodTrace.exit(23423)
                return@Observer
            }
            // Statuses 0 and 1 finish with success true and false. Status 2 asks before quitting
            // the account, 4 shows the failure dialog, 3 opens the login screen for the current
            // account id, and any other value shows a toast.
            when (integer) {
                0 -> finishWithResult(true)
                1 -> finishWithResult(false)
                4 -> showErrorDialog()
                2 -> showConfirmDialog()
                3 -> StartAccountActivityImpl.getInstance().startLoginActivity(this, AccountManager.getAccountId())
                else -> showToast(getString(R.string.account_qrcode_login_unknown_error))
            }
            MethodTrace.exit(23423)
        }))
        MethodTrace.exit(23360)
    }

    fun setupTitleBar() {
        MethodTrace.enter(23356)
        (binding as HeaderBinding).titleBar.updateLeftImage(
                { view ->
                    MethodTrace.enter(23397)
                    // The title bar's back image goes through onBackPressed, so it cancels the
                    // login the same way the system back does.
                    onBackPressed()
                    MethodTrace.exit(23397)
                }).updateDividerVisibility(View.VISIBLE)
        MethodTrace.exit(23356)
    }

    public override fun createBinding(): HeaderBinding {
        MethodTrace.enter(23435)
        val binding = inflateHeaderBinding()
        MethodTrace.exit(23435)
        return binding
    }

    fun inflateHeaderBinding(): HeaderBinding {
        MethodTrace.enter(23330)
        val binding = HeaderBinding.inflate(layoutInflater)
        MethodTrace.exit(23330)
        return binding
    }

    public override fun createViewModel(): AccountStatusViewModel {
        MethodTrace.enter(23437)
        val viewModel = createAccountViewModel()
        MethodTrace.exit(23437)
        return viewModel
    }

    public override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(23343)
        // A missing extra becomes an empty string, so the view model always receives a non-null
        // name.
        val id = intent.getStringExtra("extra_account_login_utility_qrcode_id")
        (viewModel as AccountStatusViewModel).setAccountName(if (id == null) "" else id)
        MethodTrace.exit(23343)
    }

    fun createAccountViewModel(): AccountStatusViewModel {
        MethodTrace.enter(23337)
        // NewInstanceFactory builds the view model with its no-argument constructor. The provider
        // keeps that instance for this activity across configuration changes.
        val accountStatusViewModel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[AccountStatusViewModel::class.java]
        MethodTrace.exit(23337)
        return accountStatusViewModel
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(23328)
        super.onActivityResult(requestCode, resultCode, data)
        // Only result 1 for request 205 is forwarded: the screen finishes with result 1 and
        // success true, like finishWithResult(true). Any other result leaves the screen open.
        if (resultCode == 1 && requestCode == 205) {
            val loginIntent = Intent()
            loginIntent.putExtra("account_login_success", true)
            setResult(1, loginIntent)
            finish()
        }
        MethodTrace.exit(23328)
    }

    fun finishWithResult(success: Boolean) {
        MethodTrace.enter(23364)
        val loginIntent = Intent()
        loginIntent.putExtra("account_login_success", success)
        // Result code 1 is set for both success and failure, so the caller tells them apart by the
        // boolean extra.
        setResult(1, loginIntent)
        finish()
        MethodTrace.exit(23364)
    }

    public override fun onBackPressed() {
        MethodTrace.enter(23380)
        (viewModel as AccountStatusViewModel).cancelLogin(true)
        MethodTrace.exit(23380)
    }

    public override fun onClick(v: View) {
        MethodTrace.enter(23375)
        TrackProxy.onViewClicked(v)
        when (v.id) {
            // Account manage quits the current account at once, without the confirmation dialog
            // that status 2 shows.
            R.id.btn_account_manage -> (viewModel as AccountStatusViewModel).quitCurrentAccount()
            R.id.btn_login_account_confirm -> (viewModel as AccountStatusViewModel).confirmLogin()
        }
        MethodTrace.exit(23375)
    }

    fun showConfirmDialog() {
        MethodTrace.enter(23389)
        val dialog = TipsDialog.newInstance(this.getString(R.string.account_quit_current_account),
                "", true, false).addButton(1, this.getString(R.string.common_cancel))
                .addButton(2, this.getString(R.string.account_subtitle_delete_account))
                .setOnClickListener({ which, dialog ->
                    MethodTrace.enter(23431)
                    dialog.dismiss()
                    // Only button 2 quits the account; the cancel button and any other choice just
                    // dismiss the dialog.
                    if (which == 2) {
                        viewModel.quitCurrentAccount()
                    }
                    MethodTrace.exit(23431)
                })
        dialog.show(this.getSupportFragmentManager())
        MethodTrace.exit(23389)
    }

    fun showErrorDialog() {
        MethodTrace.enter(23394)
        // The single retry button only dismisses the dialog and sends nothing, leaving the confirm
        // button available on this screen.
        val dialog = TipsDialog.newInstance(this.getString(R.string.account_qr_login_failed),
                null, false, false).addButton(2, this.getString(R.string.devolution_try_again))
                .setOnClickListener({ which, dialog ->
                    MethodTrace.enter(23434)
                    dialog.dismiss()
                    MethodTrace.exit(23434)
                })
        dialog.show(this.getSupportFragmentManager())
        MethodTrace.exit(23394)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(23445)
        // recoverAndFinish's answer is stored before super.onCreate is called. When it is true,
        // super.onCreate is skipped, and the flag is kept for onDestroy.
        redirected = AppRecoveryUtils.recoverAndFinish(this)
        if (redirected) {
            MethodTrace.exit(23445)
            return
        } else {
            super.onCreate(savedInstanceState)
            MethodTrace.exit(23445)
        }
    }

    public override fun onDestroy() {
        MethodTrace.enter(23447)
        // restoreActivity receives the flag set in onCreate. When it returns true, super.onDestroy
        // is skipped.
        if (AppRecoveryUtils.restoreActivity(this, redirected)) {
            MethodTrace.exit(23447)
            return
        } else {
            super.onDestroy()
            MethodTrace.exit(23447)
        }
    }

    @JvmField
    var redirected = false
}
