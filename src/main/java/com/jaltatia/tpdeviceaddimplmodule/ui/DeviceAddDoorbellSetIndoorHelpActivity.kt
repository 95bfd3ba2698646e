/*
 * Shows a help screen for the doorbell's indoor unit, where tapping a text opens a bottom dialog
 * that offers to call a service number. The companion start launches it with a plain
 * startActivity. onCreate first asks AppRecoveryUtils whether to stop, and only if not does it run
 * the base setup, set the binding root as content and wire the title bar and text through
 * initViews. The flag kept in shouldFinish is handed back to AppRecoveryUtils in onDestroy, so
 * both ends of the lifecycle agree on whether the launch was intercepted.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.devicehelper.AppRecoveryUtils
import app.deviceadd.IdRes
import app.deviceadd.LayoutIds
import app.res.StringRes
import app.ui.binding5.ConstraintDetailBinding
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog
import tracelog.MethodTrace

/**
 * Help page for setting up the doorbell's indoor unit.
 */
class DeviceAddDoorbellSetIndoorHelpActivity : CommonBaseActivity<ConstraintDetailBinding>() {
    /**
     * Stays false unless the recovery check in onCreate returned true; onDestroy reads it again.
     */
    private var shouldFinish = false;

    companion object {
        fun start(activity: Activity) {
            MethodTrace.enter(44570)
            val intent = Intent(activity, DeviceAddDoorbellSetIndoorHelpActivity::class.java)
            activity.startActivity(intent)
            MethodTrace.exit(44570)
        }
    }

    /**
     * Left empty; the views are wired by initViews, which onCreate calls after setContentView.
     */
    override fun initView() {}

    override fun createBinding(): ConstraintDetailBinding {
        MethodTrace.enter(44588)
        val viewBinding = ConstraintDetailBinding.inflate(this.layoutInflater)
        MethodTrace.exit(44588)
        return viewBinding
    }

    fun initViews() {
        MethodTrace.enter(44621)
        binding.titleBar.updateDividerVisibility(View.GONE)
        // The left image of the title bar closes this screen.
        binding.titleBar.updateLeftImage {
            MethodTrace.enter(44645)
            finish()
            MethodTrace.exit(44645)
        }
        binding.textView1.setOnClickListener {
            MethodTrace.enter(44650)
            showHelpDialog()
            MethodTrace.exit(44650)
        }
        MethodTrace.exit(44621)
    }

    fun showHelpDialog() {
        MethodTrace.enter(44640)
        // The builder's lambdas capture this instance so both buttons can dismiss the dialog that
        // hosts them.
        val mConnectServiceDialog = CustomLayoutDialog.init()
        mConnectServiceDialog
            .setLayoutId(LayoutIds.deviceadd_add_doorbell_please_call_layout)
            .setConvertViewHolder { holder, _ ->
                MethodTrace.enter(44681)
                with(holder) {
                    // Confirm dismisses the dialog first, then hands callPhone a tel: URI built by
                    // prefixing the service-number string resource.
                    setOnClickListener(IdRes.deviceadd_dialog_confirm_tv) {
                        MethodTrace.enter(44661)
                        mConnectServiceDialog.dismiss()
                        callPhone("tel:" + getString(StringRes.deviceadd_doorbell_contact_service_number))
                        MethodTrace.exit(44661)
                    }
                    setOnClickListener(IdRes.deviceadd_dialog_cancel_tv) {
                        MethodTrace.enter(44667)
                        mConnectServiceDialog.dismiss()
                        MethodTrace.exit(44667)
                    }
                }
                MethodTrace.exit(44681)
            }
            .setDimAmount(0.3f)
            .setShowBottom(true)
            .show(supportFragmentManager)
        MethodTrace.exit(44640)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(44597)
        super.onActivityResult(requestCode, resultCode, data)
        // When the screen started with request code 2906 reports result code 1, this activity
        // forwards result 1 with an empty Intent and finishes, so the chain of screens closes
        // together.
        if (requestCode == 2906) {
            if (resultCode == 1) {
                setResult(1, Intent())
                finish()
            }
        }
        MethodTrace.exit(44597)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(44606)
        // skip the setup when the activity guard intercepts this launch
        shouldFinish = AppRecoveryUtils.recoverAndFinish(this)
        if(shouldFinish) {
            MethodTrace.exit(44606)
            return
        }
        // Reached only when the launch was not intercepted; the base setup runs before content and
        // listeners are attached.
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initViews()
        MethodTrace.exit(44606)
    }

    override fun onDestroy() {
        MethodTrace.enter(44690)

        // When restoreActivity returns true, the base onDestroy is skipped.
        if (AppRecoveryUtils.restoreActivity(this, shouldFinish)) {
            MethodTrace.exit(44690)
            return
        }
        super.onDestroy()
        MethodTrace.exit(44690)
    }

}
