/*
 * Shows a help-and-feedback settings list. onCreate inflates the layout, looks up an account
 * service through ARouter, then makes this activity the click listener for four setting rows.
 * onItemViewClicked checks which row was tapped and opens one of four things: the online help
 * page, a call dialog offering two phone numbers from string resources, or one of two other
 * feedback screens. When the service does not report a logged-in user, one title and view pair is
 * hidden. Each method wraps its body in MethodTrace.begin/end with one id, so every early return
 * closes its trace first.
 */
package com.jaltatia.tpmineimplmodule.mine

import app.devicehelper.AppRecoveryUtils
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.tpaccountexportmodule.core.AccountService
import com.jaltatia.tpdatastatistics.annotation.PageRecord
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog
import com.jaltatia.uifoundation.view.SettingItemView
import com.jaltatia.util.TPViewUtils
import app.binding4.SettingListBinding
import mineres.R
import tracelog.MethodTrace

@PageRecord(name = "MineFeedback")
class MineHelpAndFeedbackActivity : CommonBaseActivity<SettingListBinding>(), SettingItemView.OnItemViewClickListener {
    /**
     * Set in onCreate before initViews reads it; while it is null, the login check treats the user
     * as logged out.
     */
    private var accountService: AccountService? = null
    /**
     * Records whether recoverAndFinish took over in onCreate, so onDestroy can pass the same
     * answer to restoreActivity.
     */
    private var redirected = false

    override fun initView() = Unit

    /**
     * Base-class hook that returns the layout binding; the inflation itself happens in
     * inflateViewBinding.
     */
    override fun createBinding(): SettingListBinding {
        MethodTrace.begin(15528)
        val res = inflateViewBinding()
        MethodTrace.end(15528)
        return res
    }

    fun initAccountService() {
        MethodTrace.begin(15453)
        // Resolves the service by route path; this must run before initViews, which reads it for
        // the login check.
        accountService = ARouter.getInstance().build("/Account/AccountService").navigation() as AccountService
        MethodTrace.end(15453)
    }

    fun initTitleBar() {
        MethodTrace.begin(15474)
        binding.otherSpecialTitle.apply {
            // The back arrow closes this screen directly with finish().
            updateLeftImage {
                MethodTrace.begin(15509)
                finish()
                MethodTrace.end(15509)
            }

            updateCenterText(getString(R.string.me_set_help))
        }
        MethodTrace.end(15474)
    }

    fun inflateViewBinding(): SettingListBinding {
        MethodTrace.begin(15442)
        val res = SettingListBinding.inflate(layoutInflater)
        MethodTrace.end(15442)
        return res
    }

    fun initViews() {
        MethodTrace.begin(15468)
        initTitleBar()

        // Comparing with != true also catches a null service, so the section is hidden then too.
        if (accountService?.isLoggedIn() != true) {
            binding.let {
                TPViewUtils.setVisibility(View.GONE, it.itemSettingTit1, it.itemSettingView)
            }
        }

        // All four rows report to this activity, and onItemViewClicked tells them apart by
        // reference.
        binding.let {
            it.itemSetting1.setOnItemViewClickListener(this)
            it.itemSetting2.setOnItemViewClickListener(this)
            it.itemSetting3.setOnItemViewClickListener(this)
            it.itemSetting4.setOnItemViewClickListener(this)
        }
        MethodTrace.end(15468)
    }

    fun showFeedbackDialog() {
        MethodTrace.begin(15491)
        // When init() returns null, no dialog is shown.
        CustomLayoutDialog.init()?.let {
            it.setLayoutId(R.layout.me_dialog_feedback)
            // Each option first dismisses the dialog, then calls callPhone with its own number
            // string, read through the dialog object.
            it.setConvertViewHolder { dialogViewHolder, dialog ->
                MethodTrace.begin(15523)
                dialogViewHolder.setOnClickListener(R.id.dialog_option_a) { v ->
                    MethodTrace.begin(15513)
                    dialog.dismiss()
                    callPhone(it.getString(R.string.common_make_call_primary))
                    MethodTrace.end(15513)
                }

                dialogViewHolder.setOnClickListener(R.id.dialog_option_b) { v ->
                    MethodTrace.begin(15517)
                    dialog.dismiss()
                    callPhone(it.getString(R.string.common_make_call_secondary))
                    MethodTrace.end(15517)
                }
                MethodTrace.end(15523)
            }
            // Bottom placement with a 0.3 dim amount, registered in the fragment manager under
            // TAG.
            it.setShowBottom(true)
            it.setDimAmount(0.3f)
            it.show(supportFragmentManager, TAG)
        }
        MethodTrace.end(15491)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.begin(15452)
        // When recovery redirects, return before super.onCreate so no content or listeners are set
        // up; the flag is kept for onDestroy.
        redirected = AppRecoveryUtils.recoverAndFinish(this)
        if (redirected) {
            MethodTrace.end(15452)
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Order matters: the service must exist before initViews checks the login state.
        initAccountService()
        initViews()
        MethodTrace.end(15452)
    }

    override fun onDestroy() {
        MethodTrace.begin(15536)
        // When restoreActivity returns true, super.onDestroy is skipped.
        if (AppRecoveryUtils.restoreActivity(this, redirected)) {
            MethodTrace.end(15536)
            return
        }
        super.onDestroy()
        MethodTrace.end(15536)
    }

    override fun onItemViewClicked(v: SettingItemView?) {
        MethodTrace.begin(15505)
        binding.let {
            // A null view or any other view matches no branch, so the click does nothing.
            when (v) {
                it.itemSetting1 -> {
                    startActivity(Intent(this, MineHelpOnlineActivity::class.java))
                }
                it.itemSetting2 -> {
                    showFeedbackDialog()
                }
                it.itemSetting3 -> {
                    MineQuestionFeedbackActivity.start(this)
                }
                it.itemSetting4 -> {
                    MineAdviceActivity.start(this)
                }
            }
        }
        MethodTrace.end(15505)
    }

    /**
     * Switch toggles are ignored on this screen.
     */
    override fun onItemSwitchClicked(v: SettingItemView?) {
    }

    companion object {
        /**
         * These two init blocks wrap the TAG initialization in a trace.
         */
        init {
            MethodTrace.begin(15532)
        }

        private val TAG = MineHelpAndFeedbackActivity::class.java.simpleName

        init {
            MethodTrace.end(15532)
        }

        @JvmStatic
        fun openPage(activity: Activity) {
            MethodTrace.begin(15424)
            activity.startActivity(Intent(activity, MineHelpAndFeedbackActivity::class.java))
            MethodTrace.end(15424)
        }
    }
}
