/*
 * Asks the user to type a numeric verification code for the signed-in account before a depositary
 * is chosen. The screen opens either in batch mode with no result, or for one device for a result
 * with an NVR-detect flag, and these extras decide where the historyLoaded observer goes next.
 * Finishing the code entry calls verifyAccount, and tapping titleText asks for a new code. A
 * countdown is started in onCreate, stopped in onPause and resumed in onResume, and it drives
 * titleText through the countdown observer; onDestroy resets startTime.
 */
package com.jaltatia.tpdepositimplmodule.ui

import app.devicehelper.AppRecoveryUtils
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.binding2.VerifyCodeTextBinding
import app.res.ColorRes
import app.res.attr.ServiceLocator
import app.res.attr.StringResources
import com.jaltatia.tplibcomm.bean.DepositDeviceBean
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.uifoundation.view.CommonVerifyCodeView
import deposit.viewmodel.DepositVerifyAccountViewModel
import tracelog.MethodTrace

class DepositVerifyAccountActivity : BaseVMActivity<DepositVerifyAccountViewModel, VerifyCodeTextBinding>(false) {

    var isCreateIntercepted = false

    companion object {
        private const val REQ_CODE = 0x0B58

        fun start(activity: Activity) {
            MethodTrace.enter(21894)
            val intent = Intent(activity, DepositVerifyAccountActivity::class.java)
            // A batch launch carries no device and expects no result.
            intent.putExtra("deposit_is_batch", true)
            activity.startActivity(intent)
            MethodTrace.exit(21894)
        }

        /**
         * The bean travels in the intent, and when isFromNvrDetect is true this same intent is
         * handed back as the result.
         */
        fun startForDeviceResult(activity: Activity, depositDeviceBean: DepositDeviceBean, isFromNvrDetect: Boolean) {
            MethodTrace.enter(21884)
            val intent = Intent(activity, DepositVerifyAccountActivity::class.java)
            intent.putExtra("deposit_device_bean", depositDeviceBean)
            intent.putExtra("deposit_is_batch", false)
            intent.putExtra("deposit_from_nvr_detect", isFromNvrDetect)
            activity.startActivityForResult(intent, REQ_CODE)
            MethodTrace.exit(21884)
        }
    }
    override fun observeViewModel() {
        MethodTrace.enter(21950)
        super.observeViewModel()
        (viewModel as DepositVerifyAccountViewModel).historyLoaded.observe(this) { loaded: Boolean? ->
            if (loaded!!) {
                if (intent.getBooleanExtra(
                        "deposit_from_nvr_detect",
                        false
                    )
                ) {
                    setResult(1, intent)
                    finish()
                } else {
                    // A missing batch flag counts as batch mode.
                    if (intent.getBooleanExtra("deposit_is_batch", true)) {
                        DepositChooseDepositaryActivity.launchBatch(this)
                    } else {
                        val device: DepositDeviceBean? = intent.getParcelableExtra("deposit_device_bean")
                        // If no parcelled bean is present, a new bean is passed, so launch never
                        // receives null.
                        DepositChooseDepositaryActivity.launch(this, if (null != device) device else DepositDeviceBean(""))
                    }
                    finish()
                }
            }
        }
        (viewModel as DepositVerifyAccountViewModel).countdown.observe(this) { time: Long? ->
            if (time!! >= 0) {
                (binding as VerifyCodeTextBinding).titleText.setEnabled(false)
                (binding as VerifyCodeTextBinding).titleText.setText(
                    String.format(
                        getString(StringResources.account_send_again_countdown),
                        60L - time
                    )
                )
                (binding as VerifyCodeTextBinding).titleText.setTextColor(ContextCompat.getColor(this, ColorRes.countdownColor))
            } else {
                (binding as VerifyCodeTextBinding).titleText.setText(StringResources.sendCodeText)
                (binding as VerifyCodeTextBinding).titleText.setEnabled(true)
                (binding as VerifyCodeTextBinding).titleText.setTextColor(ContextCompat.getColor(this, ColorRes.sendAgainColor))
            }
        }
        MethodTrace.exit(21950)
    }

    override fun createBinding(): VerifyCodeTextBinding {
        MethodTrace.enter(21932)
        val verifyCodeTextBinding = VerifyCodeTextBinding.inflate(layoutInflater)
        MethodTrace.exit(21932)
        return verifyCodeTextBinding
    }

    override fun createViewModel(): DepositVerifyAccountViewModel {
        MethodTrace.enter(21935)
        val depositVerifyAccountViewModel = ViewModelProvider(this).get(
            DepositVerifyAccountViewModel::class.java
        )
        MethodTrace.exit(21935)
        return depositVerifyAccountViewModel
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(21943)
        (binding as VerifyCodeTextBinding).titleBar
            .updateLeftImage { v: View? -> finish() }
            .updateDividerVisibility(View.GONE)

        (binding as VerifyCodeTextBinding).subtitleText.text = getString(StringResources.verifyHintFormat, ServiceLocator.getAccountService().getAccountName())
        (binding as VerifyCodeTextBinding).verifyCodeView.setInputType(InputType.TYPE_CLASS_NUMBER)
        (binding as VerifyCodeTextBinding).verifyCodeView.setInputListener(object : CommonVerifyCodeView.InputListener {
            override fun inputContent() {
            }

            override fun deleteContent() {
            }

            override fun inputFinished() {
                MethodTrace.enter(21904)
                (this@DepositVerifyAccountActivity.viewModel as DepositVerifyAccountViewModel).verifyAccount(
                    (this@DepositVerifyAccountActivity.binding as VerifyCodeTextBinding).verifyCodeView.inputString
                )
                MethodTrace.exit(21904)
            }
        })
        (binding as VerifyCodeTextBinding).titleText.setOnClickListener { view: View? ->
            (viewModel as DepositVerifyAccountViewModel).sendVerifyCode()
        }
        MethodTrace.exit(21943)
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(21918)
        // If recovery intercepts creation, the countdown is never started, and onDestroy receives
        // the flag through this field.
        isCreateIntercepted = AppRecoveryUtils.recoverAndFinish(this)
        if (isCreateIntercepted) {
            MethodTrace.exit(21918)
            return
        }
        super.onCreate(savedInstanceState)
        (viewModel as DepositVerifyAccountViewModel).startCountdown()
        MethodTrace.exit(21918)
    }

    override fun onResume() {
        MethodTrace.enter(21920)
        super.onResume()
        (viewModel as DepositVerifyAccountViewModel).resumeCountdown()
        MethodTrace.exit(21920)
    }

    override fun onPause() {
        MethodTrace.enter(21925)
        super.onPause()
        (viewModel as DepositVerifyAccountViewModel).stopCountdown()
        MethodTrace.exit(21925)
    }

    override fun onDestroy() {
        MethodTrace.enter(21929)
        if (AppRecoveryUtils.restoreActivity(this, isCreateIntercepted)) {
            MethodTrace.exit(21929)
            return
        }
        super.onDestroy()
        (viewModel as DepositVerifyAccountViewModel).startTime = 0
        MethodTrace.exit(21929)
    }
}
