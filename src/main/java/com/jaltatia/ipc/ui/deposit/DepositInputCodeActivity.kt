/*
 * Collects a verification code, enabling the confirm button only once the code input reports it is
 * complete, and sends the code to the view model on confirm. A true verify result sets result code
 * 1 and finishes, so the fragment that launched it through startForResult receives that code in
 * its result callback.
 */
package com.jaltatia.ipc.ui.deposit

import android.content.Intent
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.ipc.R
import com.jaltatia.ipc.common.BaseVMActivity
import com.jaltatia.ipc.common.CommonVerifyCodeView
import com.jaltatia.ipc.common.TitleBar
import com.jaltatia.ipc.ui.deposit.viewmodel.DepositInputCodeViewModel

class DepositInputCodeActivity : BaseVMActivity<DepositInputCodeViewModel>(false) {

    override fun initData() {

    }

    override fun initView() {
        findViewById<TitleBar>(R.id.deposit_titlebar)
            .setLeftBackIconClick(View.OnClickListener { finish() })
            .setDividerVisibility(View.GONE)
        findViewById<CommonVerifyCodeView>(R.id.deposit_input_view).setInputType(2)
        findViewById<CommonVerifyCodeView>(R.id.deposit_input_view).setInputListener(object : CommonVerifyCodeView.InputListener {
            override fun onTextChanged2() {

            }

            // Completion enables confirm; backspacing an empty input disables it again.
            override fun onInputComplete() {
                findViewById<Button>(R.id.deposit_confirm_btn).isEnabled = true
            }

            override fun onBackspaceEmpty() {
                findViewById<Button>(R.id.deposit_confirm_btn).isEnabled = false
            }
        })
        findViewById<Button>(R.id.deposit_confirm_btn).setOnClickListener {
            // Reads the input string at click time, so it is always the latest entry.
            mViewModel.verifyCode(findViewById<CommonVerifyCodeView>(R.id.deposit_input_view).inputString)
        }
    }

    override fun startObserve() {
        super.startObserve()
        mViewModel.getVerifyResult().observe(this, Observer {
            if (it) {
                // Only success sets a result; leaving by the back icon finishes without one, which
                // Android reports as RESULT_CANCELED.
                setResult(1)
                finish()
            }
        })
    }

    override fun initVM(): DepositInputCodeViewModel {
        return ViewModelProvider(this).get(DepositInputCodeViewModel::class.java)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_deposit_input_code
    }

    companion object {
        fun startForResult(fragment: Fragment) {
            Intent(fragment.activity, DepositInputCodeActivity::class.java)
                .apply {
                    // Started from the fragment, so the result is routed to that fragment with
                    // this request code.
                    fragment.startActivityForResult(this, 2701)
                }
        }
    }
}
