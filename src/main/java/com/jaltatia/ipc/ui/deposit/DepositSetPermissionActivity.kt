/*
 * Lets the user review the permissions of a device being deposited and toggle only its playback
 * permission; config and preview states are passed to setBusy and have no click handler here. The
 * DepositDeviceBean and the batch flag arrive as intent extras, and initData must run before
 * initView because the lateinit bean is read there. In batch mode, confirming returns the edited
 * bean to the caller as RESULT_FIRST_USER. Otherwise "next step" passes the bean on to
 * DepositSetDurationActivity.
 */
package com.jaltatia.ipc.ui.deposit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.DepositDeviceBean
import com.jaltatia.ipc.common.BaseActivity
import kotlinx.android.synthetic.main.activity_deposit_set_permission.*

class DepositSetPermissionActivity : BaseActivity() {

    // Defaults to true, matching the default used when the extra is absent.
    private var mIsBatchDeposit: Boolean = true
    private lateinit var mDepositDeviceBean: DepositDeviceBean

    companion object {
        fun start(activity: Activity, depositDeviceBean: DepositDeviceBean, isBatch: Boolean) {
            val intent = Intent(activity, DepositSetPermissionActivity::class.java)
            intent.putExtra("deposit_device_bean", depositDeviceBean)
            intent.putExtra("deposit_is_batch", isBatch)
            // The result comes back to the caller under request code 2703.
            activity.startActivityForResult(intent, 2703)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_deposit_set_permission)
        // Must precede initView, which reads mDepositDeviceBean; reading it earlier would throw
        // UninitializedPropertyAccessException.
        initData()
        initView()
    }

    private fun initData() {
        mDepositDeviceBean = intent.getParcelableExtra<DepositDeviceBean>("deposit_device_bean")
        mIsBatchDeposit = intent.getBooleanExtra("deposit_is_batch", true)
    }

    private fun initTitleBar() {
        deposit_titlebar.setCenterText(getString(R.string.deposit_set_permission))
        if (mIsBatchDeposit) {
            // Cancel finishes without setResult, so the caller sees the default RESULT_CANCELED
            // and the bean's edits are dropped.
            deposit_titlebar.setLeftBackIcon(0, null).setLeftTextClick(getString(R.string.common_cancel)) {
                finish()
            }.setRightTextWithClick(getString(R.string.common_confirm), resources.getColor(R.color.theme_highlight_on_bright_bg)) {
                // The returned bean carries whatever playback choice the user toggled.
                Intent().apply {
                    putExtra("deposit_device_bean", mDepositDeviceBean)
                    setResult(Activity.RESULT_FIRST_USER, this)
                }.also {
                    finish()
                }
            }
        } else {
            deposit_titlebar.setLeftBackIconClick {
                finish()
            }.setRightTextButton(getString(R.string.common_next_step), resources.getColor(R.color.white)) {
                // This screen stays open and hands over the bean with its current playback
                // setting.
                DepositSetDurationActivity.start(this, mDepositDeviceBean, mIsBatchDeposit)
            }
        }
    }

    private fun initView() {
        initTitleBar()
        deposit_permission_config_cb.setIcons(0, R.drawable.devicelist_grouplist_check, R.drawable.message_type_filter_checked_tick_light_dis)
        deposit_permission_config_cb.setBusy(mDepositDeviceBean.isSupportConfig)
        deposit_permission_preview_cb.setIcons(0, R.drawable.devicelist_grouplist_check, R.drawable.message_type_filter_checked_tick_light_dis)
        deposit_permission_preview_cb.setBusy(mDepositDeviceBean.isSupportPreview)
        deposit_permission_playback_cb.setIcons(0, R.drawable.devicelist_grouplist_check, R.drawable.message_type_filter_checked_tick_light_dis)
        deposit_permission_playback_cb.isChecked = mDepositDeviceBean.isSupportPlayback
        // The row's click flips the model first, then mirrors it into the checkbox, so the two
        // stay equal; for example, checked true gives a bean value of false and an unchecked box.
        deposit_permission_playback_layout.setOnClickListener {
            mDepositDeviceBean.isSupportPlayback = !deposit_permission_playback_cb.isChecked
            deposit_permission_playback_cb.isChecked = mDepositDeviceBean.isSupportPlayback
        }
    }


}
