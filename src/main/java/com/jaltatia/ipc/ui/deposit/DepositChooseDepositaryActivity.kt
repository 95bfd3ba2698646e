/*
 * Lets the user type or pick a depositary account, has the view model check it, and on success
 * starts either the batch device-selection screen or, for a single device, the permission screen.
 * The history accounts loaded in initData drive initPackUp: when there are none, the
 * pick-from-list control is never offered. mIsPackUp is shared by the touch, editor-action and
 * pack-up-icon handlers, and the history list and the next button are shown in turn, never
 * together once a change settles. startObserve turns a successful check into navigation, and for
 * one device it asks first if the account already holds that device.
 */
package com.jaltatia.ipc.ui.deposit

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.foundation.ui.dialog.TipsDialog
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.DepositDeviceBean
import com.jaltatia.ipc.common.BaseVMActivity
import com.jaltatia.ipc.common.TextChangeListener
import com.jaltatia.ipc.common.TitleBar
import com.jaltatia.ipc.ui.account.AccountAutoCompleteView
import com.jaltatia.ipc.ui.deposit.adapter.DepositHistoryAccountAdapter
import com.jaltatia.ipc.ui.deposit.viewmodel.DepositChooseDepositaryViewModel
import lib.common.util.DisplayUtils
import lib.common.util.ViewUtils

class DepositChooseDepositaryActivity : BaseVMActivity<DepositChooseDepositaryViewModel>(false) {

    /**
     * True while the history list is collapsed and the next button is visible; setPackUpAct clears
     * it, setPackUpNor sets it, and onPackUpClick flips it.
     */
    private var mIsPackUp: Boolean = true
    /**
     * Defaults to true, so an intent without the extra takes the batch path in startObserve.
     */
    private var mIsBatch: Boolean = true
    /**
     * Filled from the view model in initData; an empty list makes initPackUp hide the pack-up icon
     * and the list.
     */
    private var mHistoryAccountInfos = arrayListOf<String>()

    override fun initData() {
        // startForDevice writes false here and startForBatch writes true.
        mIsBatch = intent.getBooleanExtra("deposit_is_batch", true)
        mHistoryAccountInfos = mViewModel.getHistoryAccounts()
    }

    override fun initView() {
        findViewById<TitleBar>(R.id.deposit_titlebar)
            .setLeftBackIconClick(View.OnClickListener { finish() })
            .setDividerVisibility(View.GONE)
        // The activity is the listener, and onClick tells the views apart by comparing them with
        // findViewById results.
        findViewById<Button>(R.id.deposit_next_btn).setOnClickListener(this)
        initIDAutoTv()
    }

    private fun initIDAutoTv() {
        findViewById<AccountAutoCompleteView>(R.id.deposit_account_id_autotv)
            .apply {
                this.requestFocusFromTouch()
                this.setInputType(1)
                this.setUnderLineVisibility(View.VISIBLE)
                this.setEditTextStyle(null, ContextCompat.getColor(this@DepositChooseDepositaryActivity, R.color.black_80))
                this.setHintStyle(R.string.deposit_input_depositary_account, ContextCompat.getColor(this@DepositChooseDepositaryActivity, R.color.black_30))
                this.setFocusMode(this@DepositChooseDepositaryActivity)
                // Touching the field collapses an open list; returning false leaves the touch
                // unconsumed so the field still handles it.
                this.setOnTouchListener(View.OnTouchListener { _, _ ->
                    if (!mIsPackUp) {
                        setPackUpNor()
                    }
                    return@OnTouchListener false
                })
                // Switches the field between focus mode and normal mode as it gains or loses
                // focus.
                this.setOnFocusChangeListener(FocusChangeListener(this, this@DepositChooseDepositaryActivity))

                // Reads mHistoryAccountInfos, so the history must already be loaded or the pack-up
                // icon stays hidden.
                initPackUp()

                // Keeps the next button enabled only while the field has text, e.g. deleting the
                // last character disables it.
                setTextChangeLister(object : TextChangeListener {
                    override fun onTextChanged(charSequence: CharSequence): Boolean {
                        this@DepositChooseDepositaryActivity.findViewById<Button>(R.id.deposit_next_btn).isEnabled =
                            this@DepositChooseDepositaryActivity.findViewById<AccountAutoCompleteView>(R.id.deposit_account_id_autotv).text.isNotEmpty()
                        return true
                    }
                })
                this.setImeOptions(EditorInfo.IME_ACTION_NEXT)
                // On the IME next action, collapses the list and moves focus to the next button,
                // then starts the account check if the button is enabled (text not empty) or just
                // hides the keyboard; returning true consumes the action.
                this.setOnEdictorActionListener(TextView.OnEditorActionListener { textView, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_NEXT) {
                        if (!mIsPackUp) {
                            setPackUpNor()
                        }
                        this@DepositChooseDepositaryActivity.findViewById<Button>(R.id.deposit_next_btn).isClickable = true
                        this@DepositChooseDepositaryActivity.findViewById<Button>(R.id.deposit_next_btn).requestFocusFromTouch()
                        if (this@DepositChooseDepositaryActivity.findViewById<Button>(R.id.deposit_next_btn).isEnabled) {
                            mViewModel.checkAccount(this@DepositChooseDepositaryActivity.findViewById<AccountAutoCompleteView>(R.id.deposit_account_id_autotv).text)
                        } else {
                            DisplayUtils.hideSoftInputFromView(this@DepositChooseDepositaryActivity, textView)
                        }
                        return@OnEditorActionListener true
                    }
                    return@OnEditorActionListener false
                })
            }
    }

    /**
     * Called on every list opening, so a fresh adapter gets the field text as it is at that
     * moment.
     */
    private fun initIDListView() {
        // toMutableList gives the adapter its own copy, so changes through the adapter never reach
        // mHistoryAccountInfos.
        val listItemList = mHistoryAccountInfos.toMutableList()
        val adapter = DepositHistoryAccountAdapter(this, R.layout.listitem_deposit_history_account,
            findViewById<AccountAutoCompleteView>(R.id.deposit_account_id_autotv).text)
        adapter.setSelectListener(object : DepositHistoryAccountAdapter.DepositDeviceSelectListener {
            // Picking a history entry fills the field, marks the entry as selected and collapses
            // the list.
            override fun onAccountSelected(accountInfo: String) {
                findViewById<AccountAutoCompleteView>(R.id.deposit_account_id_autotv).setText(accountInfo)
                // Puts the cursor after the last character, e.g. selection 5 for a five-character
                // account.
                findViewById<AccountAutoCompleteView>(R.id.deposit_account_id_autotv).setSelection(accountInfo.length)
                adapter.setSelectedAccount(accountInfo)
                setPackUpNor()
            }
        })
        adapter.setData(listItemList)
        findViewById<RecyclerView>(R.id.deposit_account_id_rv).run {
            this.adapter = adapter
            layoutManager = LinearLayoutManager(this@DepositChooseDepositaryActivity)
        }
    }

    /**
     * 初始化收起键
     */
    private fun initPackUp() {
        // With no history the list can never be opened, so the next button stays shown and the
        // icon is gone.
        if (mHistoryAccountInfos.isEmpty()) {
            findViewById<AccountAutoCompleteView>(R.id.deposit_account_id_autotv).setPackUpIvVisibility(View.GONE)
            ViewUtils.setVisibility(View.GONE, findViewById<RecyclerView>(R.id.deposit_account_id_rv))
            ViewUtils.setVisibility(View.VISIBLE, findViewById<Button>(R.id.deposit_next_btn))
            findViewById<AccountAutoCompleteView>(R.id.deposit_account_id_autotv).setPackUpIv(R.drawable.packup_nor)
        } else {
            findViewById<AccountAutoCompleteView>(R.id.deposit_account_id_autotv).setPackUpIvVisibility(View.VISIBLE)
            // The activity is passed in, and onClick recognises the icon by
            // account_edit_text_right_packup_iv.
            findViewById<AccountAutoCompleteView>(R.id.deposit_account_id_autotv)
                .initPackUpIv(R.drawable.packup_nor, this)
        }
    }

    /**
     * 收起键点击事件
     */
    private fun onPackUpClick() {
        // Moving focus to the icon and hiding the keyboard before the toggle takes the field out
        // of typing mode, and setNormalMode is also applied directly.
        findViewById<AccountAutoCompleteView>(R.id.deposit_account_id_autotv).packUpIv.isFocusable = true
        findViewById<AccountAutoCompleteView>(R.id.deposit_account_id_autotv).packUpIv.requestFocusFromTouch()
        DisplayUtils.hideSoftInput(this)
        findViewById<AccountAutoCompleteView>(R.id.deposit_account_id_autotv).setNormalMode(this)
        // Flip first, then apply: collapsed (true) becomes false and opens the list; open (false)
        // becomes true and collapses it.
        mIsPackUp = !mIsPackUp
        if (mIsPackUp) {
            setPackUpNor()
        } else {
            setPackUpAct()
        }
    }

    /**
     * 下拉列表显示
     */

    private fun setPackUpAct() {
        // Hides the next button at once, shows the pressed icon, plays a 150 ms down animation on
        // the list and rebuilds its adapter so the entries reflect the current text.
        mIsPackUp = false
        ViewUtils.setVisibility(View.GONE, findViewById<Button>(R.id.deposit_next_btn))
        findViewById<AccountAutoCompleteView>(R.id.deposit_account_id_autotv).setPackUpIv(R.drawable.packup_prs)
        val animation = AnimationUtils.loadAnimation(this@DepositChooseDepositaryActivity, R.anim.account_login_down_pack).apply {
                duration = 150
            }
        findViewById<RecyclerView>(R.id.deposit_account_id_rv).run {
            setAnimation(animation)
        }
        ViewUtils.setVisibility(View.VISIBLE, findViewById<RecyclerView>(R.id.deposit_account_id_rv))
        initIDListView()
    }

    /**
     * 下拉列表隐藏
     */

    private fun setPackUpNor() {
        // The flag is set at once, but the list is hidden and the next button shown only after 150
        // ms, matching the animation length.
        mIsPackUp = true
        val animation = AnimationUtils.loadAnimation(this@DepositChooseDepositaryActivity, R.anim.account_login_up_pack).apply {
                duration = 150
            }
        findViewById<RecyclerView>(R.id.deposit_account_id_rv).setAnimation(animation)
        Handler().postDelayed( {
            // Rechecks the flag so a list reopened within those 150 ms is not hidden by this
            // delayed step.
            if (mIsPackUp) {
                ViewUtils.setVisibility(View.GONE, findViewById<RecyclerView>(R.id.deposit_account_id_rv))
                ViewUtils.setVisibility(View.VISIBLE, findViewById<Button>(R.id.deposit_next_btn))
            }
        }, 150)
        findViewById<AccountAutoCompleteView>(R.id.deposit_account_id_autotv).setPackUpIv(R.drawable.packup_nor)
    }

    override fun startObserve() {
        super.startObserve()
        // Only a true result acts; a false result leaves the screen unchanged.
        mViewModel.getAccountCheckResult().observe(this, Observer {
            if (it) {
                val depositAccount = findViewById<AccountAutoCompleteView>(R.id.deposit_account_id_autotv).text
                if (mIsBatch) {
                    // Batch mode hands only the account string on to device selection.
                    DepositSelectDeviceActivity.start(this, depositAccount)
                } else {
                    // Single-device mode requires the deposit_device_bean extra written by
                    // startForDevice; without it this cast fails.
                    val depositDeviceBean = intent.getParcelableExtra<DepositDeviceBean>("deposit_device_bean") as DepositDeviceBean
                    if (mViewModel.isDeviceAlreadyShared(depositDeviceBean.deviceId, depositAccount)) {
                        // 单设备托管时，若该托管账户已托管此设备，提示用户是否继续托管
                        val tipsDialog = TipsDialog.newInstance(getString(R.string.deposit_one_device_already_share), null, false, false)
                        // Tag 1 is cancel and tag 2 continue; any tap dismisses the dialog, and
                        // only tag 2 goes on to the permission screen.
                        tipsDialog.addButton(1, getString(R.string.common_cancel))
                        tipsDialog.addButton(2, getString(R.string.deposit_continue_deposit), R.color.theme_highlight_on_bright_bg)
                        tipsDialog.setOnClickListener(TipsDialog.OnTipsDialogClickListener { tag, _ ->
                            tipsDialog.dismiss()
                            if (tag == 2) {
                                // The chosen account is written onto the bean before it is passed
                                // on, in both the confirm and the direct path.
                                depositDeviceBean.depositAccount = depositAccount
                                DepositSetPermissionActivity.start(this, depositDeviceBean, false)
                            }
                        })
                        tipsDialog.show(supportFragmentManager, TAG)
                    } else {
                        depositDeviceBean.depositAccount = depositAccount
                        DepositSetPermissionActivity.start(this, depositDeviceBean, false)
                    }
                }
            }
        })
    }

    override fun onClick(v: View) {
        if (v == findViewById<ImageView>(R.id.account_edit_text_right_packup_iv)) {
            onPackUpClick()
        } else if (v == findViewById<Button>(R.id.deposit_next_btn)) {
            // Starts the same check as the IME next action; the outcome arrives through the
            // observer in startObserve.
            mViewModel.checkAccount(findViewById<AccountAutoCompleteView>(R.id.deposit_account_id_autotv).text)
        }
    }

    override fun initVM(): DepositChooseDepositaryViewModel {
        return ViewModelProvider(this).get(DepositChooseDepositaryViewModel::class.java)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_deposit_choose_depositary
    }

    /**
     * 输入框焦点变化时切换显示模式
     */
    private class FocusChangeListener constructor(private val accountView: AccountAutoCompleteView, private val activity: DepositChooseDepositaryActivity) :
        View.OnFocusChangeListener {

        /**
         * 焦点改变回调
         */
        override fun onFocusChange(widget: View, hasFocus: Boolean) {
            // Holds the field and the activity so the mode switch can be made from outside the
            // activity's scope.
            if (hasFocus) {
                accountView.setFocusMode(activity)
            } else {
                accountView.setNormalMode(activity)
            }
        }
    }

    companion object {
        /**
         * 单设备托管时进入选择托管账户页面
         *
         * @param activity 父activity
         * @param deviceDepositBean 设备托管信息
         */
        fun startForDevice(activity: Activity, deviceDepositBean: DepositDeviceBean) {
            // Marks the launch as single-device and carries the device bean that startObserve
            // later reads back.
            Intent(activity, DepositChooseDepositaryActivity::class.java)
                .apply {
                    putExtra("deposit_device_bean", deviceDepositBean)
                    putExtra("deposit_is_batch", false)
                    activity.startActivity(this)
                }
        }

        /**
         * 批量托管时进入选择托管账户页面
         *
         * @param activity 父activity
         */
        fun startForBatch(activity: Activity) {
            // Sends no device bean, so only the batch path in startObserve may run.
            Intent(activity, DepositChooseDepositaryActivity::class.java)
                .apply {
                    putExtra("deposit_is_batch", true)
                    activity.startActivity(this)
                }
        }
    }
}
