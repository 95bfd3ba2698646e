/*
 * Runs the account check that comes before a deposit flow, for one device or for a batch. The two
 * start helpers put a batch flag in the intent, and in single-device mode also the device bean.
 * When the code view reports a complete numeric entry, the string goes to the view model. A true
 * result from verifySuccess opens the depositary chooser in the same mode and closes this screen.
 * A separate countdown value drives the resend button, and the view model is loaded in onCreate,
 * paused and resumed with the activity, and given a zero countdown on destroy.
 */
package com.jaltatia.ipc.ui.deposit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.res.ViewIds
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.DepositDeviceBean
import com.jaltatia.ipc.common.BaseVMActivity
import com.jaltatia.ipc.common.CommonVerifyCodeView
import com.jaltatia.ipc.common.TitleBar
import com.jaltatia.ipc.ui.deposit.viewmodel.DepositVerifyAccountViewModel

class DepositVerifyAccountActivity : BaseVMActivity<DepositVerifyAccountViewModel>(false) {
    companion object {
        /**
         * Single-device mode: the bean and a false batch flag are read back in startObserve once
         * verification succeeds.
         */
        @JvmStatic
        fun startFromDevice(activity: Activity, depositDeviceBean: DepositDeviceBean) {
            val intent = Intent(activity, DepositVerifyAccountActivity::class.java).apply {
                putExtra("deposit_device_bean", depositDeviceBean)
                putExtra("deposit_is_batch", false)
            }
            activity.startActivity(intent)
        }

        /**
         * Batch mode puts no device bean in the intent, so only the batch branch in startObserve
         * uses this launch.
         */
        fun startBatch(activity: Activity) {
            val intent = Intent(activity, DepositVerifyAccountActivity::class.java).apply {
                putExtra("deposit_is_batch", true)
            }
            activity.startActivity(intent)
        }
    }

    override fun initView() {
        findViewById<TitleBar>(ViewIds.deposit_titlebar).setLeftBackIconClick { finish() }.setDividerVisibility(View.GONE)
        // The tip text takes the current username from the app context as its format argument.
        findViewById<TextView>(ViewIds.deposit_title_tip_tv).text =
            getString(R.string.deposit_verify_account_tip, mIPCAppContext.username)
        findViewById<CommonVerifyCodeView>(ViewIds.deposit_input_view).apply {
            setInputType(InputType.TYPE_CLASS_NUMBER)
            setInputListener(object : CommonVerifyCodeView.InputListener {
                override fun onInputChanged() {
                }

                // The finished input is read from the same code view by id and handed to the view
                // model to check; nothing else happens here until verifySuccess emits.
                override fun onInputComplete() {
                    viewModel.verifyCode(this@DepositVerifyAccountActivity.findViewById<CommonVerifyCodeView>(ViewIds.deposit_input_view).getInputString())
                }

                override fun onBackspaceEmpty() {
                }

            })
        }
        findViewById<TextView>(ViewIds.deposit_send_again_btn).setOnClickListener { viewModel.sendAgain() }
    }

    override fun startObserve() {
        super.startObserve()

        viewModel.verifySuccess().observe(this, Observer { isVerified ->
            if (isVerified) {
                // A missing flag defaults to true, so the batch path is taken unless the intent
                // explicitly carries false.
                if (intent.getBooleanExtra("deposit_is_batch", true)) {
                    DepositChooseDepositaryActivity.startForBatch(this)
                } else {
                    DepositChooseDepositaryActivity.startForDevice(
                        this,
                        intent.getParcelableExtra("deposit_device_bean")
                    )
                }
                // Finishing here means going back from the chooser skips this verification screen.
                finish()
            }
        })

        // A value of 0 or more means the resend cooldown is running and the button stays disabled;
        // the label shows 60 minus the value, so 15 displays 45. Any negative value restores the
        // plain label, colour and click.
        viewModel.countdown().observe(this, Observer { seconds ->
            if (seconds >= 0) {
                findViewById<TextView>(ViewIds.deposit_send_again_btn).isEnabled = false
                findViewById<TextView>(ViewIds.deposit_send_again_btn).text =
                    String.format(getString(R.string.account_send_again_countdown), 60 - seconds)
                findViewById<TextView>(ViewIds.deposit_send_again_btn).setTextColor(resources.getColor(R.color.black_60))
            } else {
                findViewById<TextView>(ViewIds.deposit_send_again_btn).setText(R.string.account_send_again)
                findViewById<TextView>(ViewIds.deposit_send_again_btn).isEnabled = true
                findViewById<TextView>(ViewIds.deposit_send_again_btn).setTextColor(resources.getColor(R.color.theme_highlight_on_bright_bg))
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.load()
    }

    override fun initData() {
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_deposit_verify_account
    }

    /**
     * Scoping the provider to this activity ties the view model's lifetime to the activity's, not
     * to a single view.
     */
    override fun initVM(): DepositVerifyAccountViewModel {
        return ViewModelProvider(this).get(DepositVerifyAccountViewModel::class.java)
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.setCountdown(0L)
    }

    override fun onPause() {
        super.onPause()
        // Pause and resume are forwarded so the view model can follow whether the screen is in the
        // foreground.
        viewModel.pause()
    }

    override fun onResume() {
        super.onResume()
        viewModel.resume()
    }
}
