/*
 * Collects a numeric deposit code and asks the view model to add a device with it. initViews ties
 * the confirm button's enabled state to the code view's input listener, and the confirm click
 * sends the view's input string to addDeviceByDepositCode. observeViewModel closes the screen with
 * result 1 once addSuccess reports true.
 */
package com.jaltatia.tpdepositimplmodule.ui

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.devicehelper.AppRecoveryUtils
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.uifoundation.view.CommonVerifyCodeView
import app.binding2.VerifyCodeBinding
import deposit.viewmodel.DepositInputCodeViewModel

class DepositInputCodeActivity : BaseVMActivity<DepositInputCodeViewModel, VerifyCodeBinding>(false) {

    private var blockedByGuard = false

    override fun createBinding(): VerifyCodeBinding {
        return VerifyCodeBinding.inflate(layoutInflater)
    }

    override fun createViewModel(): DepositInputCodeViewModel {
        return ViewModelProvider(this).get(DepositInputCodeViewModel::class.java)
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initViews(savedInstanceState: Bundle?) {
        binding.titleBar.updateLeftImage {
            finish()
        }.updateDividerVisibility(View.GONE)

        binding.verifyCodeView.apply {
            setInputType(InputType.TYPE_CLASS_NUMBER)
            // Confirm is enabled only after inputFinished fires and is disabled again by any
            // deletion, so the button cannot send a partly entered code.
            setInputListener(object : CommonVerifyCodeView.InputListener {
                override fun deleteContent() {
                    binding.confirmButton.isEnabled = false
                }

                override fun inputContent() {
                }

                override fun inputFinished() {
                    binding.confirmButton.isEnabled = true
                }
            })
        }

        binding.confirmButton.setOnClickListener {
            viewModel.addDeviceByDepositCode(binding.verifyCodeView.inputString)
        }
    }

    override fun observeViewModel() {
        super.observeViewModel()
        viewModel.addSuccess.observe(this) {
            // Only true acts. The result code 1 reaches the fragment that called
            // launchFromFragment, under request code 2701.
            if (it) {
                setResult(1)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // As in DepositChooseDepositaryActivity, a true return skips super.onCreate, and the flag
        // is later passed to restoreActivity in onDestroy.
        blockedByGuard = AppRecoveryUtils.recoverAndFinish(this)
        if (blockedByGuard) {
            return
        } else {
            super.onCreate(savedInstanceState)
        }
    }

    override fun onDestroy() {
        if (AppRecoveryUtils.restoreActivity(this, blockedByGuard)) {
            return
        } else {
            super.onDestroy()
        }
    }

    companion object {
        fun launchFromFragment(fragment: Fragment) {
            val intent = Intent(fragment.activity, DepositInputCodeActivity::class.java)
            fragment.startActivityForResult(
                intent,
                2701
            )
        }
    }
}
