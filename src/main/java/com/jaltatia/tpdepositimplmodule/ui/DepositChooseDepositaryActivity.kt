/*
 * Lets the user type or pick an account to deposit a device to, then asks the view model to bind
 * it. initData reads the batch flag and the known account ids. setupInput wires the account field
 * and the keyboard Next action. Both the action button click and the Next action call bindDevice
 * with the field text. When bindSuccess reports true, batch mode opens
 * DepositSelectDeviceActivity; single mode takes the device bean from the intent, may ask for
 * confirmation in a tips dialog, stores the account on the bean and opens
 * DepositSetPermissionActivity. The isDropdownHidden flag, shared by showDropdown, hideDropdown
 * and onPackUpClicked, keeps the account list, its icon and the action button in step.
 */
package com.jaltatia.tpdepositimplmodule.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.devicehelper.AppRecoveryUtils
import app.deposit.list.SingleChoiceAdapter
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils
import com.jaltatia.tpdepositimplmodule.R
import com.jaltatia.tplibcomm.bean.DepositDeviceBean
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.textwatcher.ValidCheckTextWatcher
import com.jaltatia.util.TPViewUtils
import app.binding2.SearchListBinding
import deposit.viewmodel.BindDepositDeviceViewModel

/** The account field: list_with_search's binding names it autoCompleteView. */
private val SearchListBinding.depositAccountIdAutotv get() = autoCompleteView

class DepositChooseDepositaryActivity :
    BaseVMActivity<BindDepositDeviceViewModel, SearchListBinding>(false) {

    /**
     * Resolved on first access, which happens in onClick, where the clicked view is compared
     * against it to route pack-up clicks.
     */
    private val leftImageView: ImageView by lazy { findViewById(R.id.left_img) }

    /**
     * True while the account list is closed, and it starts true because the list begins hidden.
     * The delayed task in hideDropdown checks it again, so a list reopened within 150 ms is not
     * hidden.
     */
    private var isDropdownHidden = true

    /**
     * Replaced once in initData by viewModel.getDeviceList(). When it is empty, updateDropdownIcon
     * hides the pack-up icon and the list.
     */
    private var accountIds = ArrayList<String>()

    /**
     * Defaults to true and is overwritten from the deposit_is_batch extra. launch sets the extra
     * to false and launchBatch sets it to true, so an intent without the extra takes the batch
     * path.
     */
    private var isBatch = true


    /**
     * Set from AppRecoveryUtils.recoverAndFinish in onCreate and kept so that onDestroy can pass
     * the same value to restoreActivity.
     */
    private var blockedByGuard = false

    override fun createBinding(): SearchListBinding {
        return SearchListBinding.inflate(layoutInflater)
    }

    override fun createViewModel(): BindDepositDeviceViewModel {
        return ViewModelProvider(this).get(BindDepositDeviceViewModel::class.java)
    }

    override fun initData(savedInstanceState: Bundle?) {
        isBatch = intent.getBooleanExtra("deposit_is_batch", true)
        accountIds = viewModel.getDeviceList()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        binding.titleBar.updateLeftImage {
            finish()
        }.updateDividerVisibility(View.GONE)

        // The activity itself is the click listener, so action button clicks reach onClick, which
        // calls bindDevice.
        binding.actionButton.setOnClickListener(this)
        setupInput()
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // Only a true value acts; a false emission leaves the user on this screen.
        viewModel.bindSuccess.observe(this) {
            if (it) {
                // Read from the field when the success arrives, and this value is handed to the
                // next screen or stored on the bean.
                val inputId =
                    binding.depositAccountIdAutotv.text
                if (isBatch) {
                    DepositSelectDeviceActivity.start(this, inputId)
                } else {
                    // Falls back to a bean built from an empty string when the extra is absent, so
                    // the code below never handles null.
                    val depositDeviceBean =
                        intent.getParcelableExtra<DepositDeviceBean>("deposit_device_bean")
                            ?: DepositDeviceBean("")
                    val isFromNvrDetect =
                        intent.getBooleanExtra("deposit_from_nvr_detect", false)
                    // When the view model's check on the device's cloudDeviceId and the entered id
                    // returns true, the user must confirm in a dialog first. Otherwise the else
                    // branch goes on at once.
                    if (viewModel.checkInputCode(depositDeviceBean.cloudDeviceId, inputId)) {
                        val tipsDialog = TipsDialog.newInstance(
                            getString(R.string.deposit_bind_tips),
                            null,
                            false,
                            false
                        )
                        tipsDialog.apply {
                            addButton(
                                1,
                                this@DepositChooseDepositaryActivity.getString(R.string.common_cancel)
                            )
                            addButton(2,
                                this@DepositChooseDepositaryActivity.getString(R.string.common_modify),
                                R.color.dialog_confirm_text
                            )
                            // Button types 1 and 2 are the ids given to addButton above. Only type
                            // 2, the modify button, continues; cancel just closes the dialog and
                            // leaves the bean unchanged.
                            setOnClickListener { btnType, _ ->
                                tipsDialog.dismiss()
                                if (btnType == 2) {
                                    // The account is written onto the bean only after
                                    // confirmation, so cancelling never changes the bean.
                                    depositDeviceBean.depositAccount = inputId
                                    DepositSetPermissionActivity.start(
                                        this@DepositChooseDepositaryActivity,
                                        depositDeviceBean,
                                        false,
                                        isFromNvrDetect
                                    )
                                }
                            }
                            show(
                                this@DepositChooseDepositaryActivity.supportFragmentManager,
                                this@DepositChooseDepositaryActivity.getClassName()
                            )
                        }
                    } else {
                        depositDeviceBean.depositAccount = inputId
                        DepositSetPermissionActivity.start(
                            this@DepositChooseDepositaryActivity,
                            depositDeviceBean,
                            false,
                            isFromNvrDetect
                        )
                    }
                }
            }
        }
    }

    /**
     * Result code 1 from a screen started here is passed back with no data and this activity
     * closes. A caller that used launch therefore also receives result 1.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 1) {
            setResult(1, null)
            finish()
        }
    }

    private fun setupInput() {
        binding.depositAccountIdAutotv.apply {
            // Focus is requested at once and the field starts in focus mode. The focus listener
            // below switches it between focus and normal mode as focus changes.
            requestFocusFromTouch()
            setInputType(InputType.TYPE_CLASS_TEXT)
            setUnderLineVisibility(View.VISIBLE)
            updateLeftHintTv(null, ContextCompat.getColor(this@DepositChooseDepositaryActivity, R.color.black))
            setHint(R.string.deposit_bind_hint, ContextCompat.getColor(this@DepositChooseDepositaryActivity, R.color.hint_text))
            setFocusMode(this@DepositChooseDepositaryActivity)
            // Touching the field closes an open dropdown. Returning false lets the field still
            // handle the touch itself.
            setOnTouchListener { view, motionEvent ->
                if (!isDropdownHidden) {
                    hideDropdown()
                }
                false
            }
            setOnFocusChangeListener { view, b ->
                if (b) {
                    setFocusMode(this@DepositChooseDepositaryActivity)
                } else {
                    setNormalMode(this@DepositChooseDepositaryActivity)
                }
            }
        }
        // Runs after the field is set up, so the pack-up icon reflects whether any account ids
        // exist.
        updateDropdownIcon()
        binding.depositAccountIdAutotv.setTextChangeLister(object : ValidCheckTextWatcher() {
            override fun isTextValid(charSequence: CharSequence): Boolean {
                // isTextValid serves only as a change hook. It enables the action button when the
                // field is non-empty and always reports the text as valid; for example, deleting
                // the last character disables the button.
                binding.actionButton.isEnabled = binding.depositAccountIdAutotv.text.isNotEmpty()
                return true
            }
        })
        binding.depositAccountIdAutotv.apply {
            setImeOptions(EditorInfo.IME_ACTION_NEXT)
            // On Next, the dropdown closes. The bind runs only if the button is enabled, which
            // means the text is non-empty; otherwise the keyboard is hidden. Focus then moves to
            // the action button, and true marks the action as consumed. Other actions return false
            // and get default handling.
            setOnEdictorActionListener(TextView.OnEditorActionListener { view, actionId, keyEvent ->
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (!isDropdownHidden) {
                        hideDropdown()
                    }
                    if (binding.actionButton.isEnabled) {
                        viewModel.bindDevice(binding.depositAccountIdAutotv.text)
                    } else {
                        SoftKeyboardUtils.hideSoftInput(this@DepositChooseDepositaryActivity, view)
                    }
                    binding.actionButton.apply {
                        isClickable = true
                        requestFocusFromTouch()
                    }
                    return@OnEditorActionListener true
                }
                return@OnEditorActionListener false
            })
        }
    }

    private fun updateDropdownIcon() {
        // With no known accounts there is nothing to pick, so the icon and list stay hidden and
        // the action button stays visible.
        if (accountIds.isEmpty()) {
            binding.depositAccountIdAutotv.setPackUpIvVisibility(View.GONE)
            TPViewUtils.setVisibility(View.GONE, binding.recyclerView)
            TPViewUtils.setVisibility(View.VISIBLE, binding.actionButton)
            binding.depositAccountIdAutotv.setPackUpIv(R.drawable.pack_up_collapsed)
        } else {
            binding.depositAccountIdAutotv.setPackUpIvVisibility(View.VISIBLE)
            binding.depositAccountIdAutotv.updatePackUpIv(R.drawable.pack_up_collapsed, this@DepositChooseDepositaryActivity)
        }
    }

    private fun showDropdown() {
        isDropdownHidden = false
        // The action button is hidden while the list is open, and the list is rebuilt from
        // accountIds each time it opens.
        TPViewUtils.setVisibility(View.GONE, binding.actionButton)
        binding.depositAccountIdAutotv.setPackUpIv(R.drawable.pack_up_expanded)
        AnimationUtils.loadAnimation(this, R.anim.dropdown_show).also { showAnimation ->
            showAnimation.duration = 150
            binding.recyclerView.animation = showAnimation
        }
        TPViewUtils.setVisibility(View.VISIBLE, binding.recyclerView)
        showAccountSuggestions()
    }

    private fun hideDropdown() {
        isDropdownHidden = true
        AnimationUtils.loadAnimation(this, R.anim.dropdown_hide).also { hideAnimation ->
            hideAnimation.duration = 150
            binding.recyclerView.animation = hideAnimation
        }
        // Hiding waits the same 150 ms as the animation, so the list stays visible while it plays.
        // For example, a hide at t=0 and a reopen at t=100 set the flag back to false, so the task
        // at t=150 leaves the list and the button as they are.
        mainHandler.postDelayed({
            if (isDropdownHidden) {
                TPViewUtils.setVisibility(View.GONE, binding.recyclerView)
                TPViewUtils.setVisibility(View.VISIBLE, binding.actionButton)
            }
        }, 150)
        binding.depositAccountIdAutotv.setPackUpIv(R.drawable.pack_up_collapsed)
    }

    private fun showAccountSuggestions() {
        // The adapter gets a fresh copy of accountIds rather than the field itself.
        val accounts = ArrayList<String>()
        for (account in accountIds) {
            accounts.add(account)
        }
        // A new adapter is created on each opening and is given the current field text.
        val adapter =
            SingleChoiceAdapter(
                this@DepositChooseDepositaryActivity,
                R.layout.account_autocomplete_list_item,
                binding.depositAccountIdAutotv.text
            )
        adapter.apply {
            setOnAccountSelectedListener(object : SingleChoiceAdapter.OnAccountSelectedListener {
                // Choosing an account fills the field, puts the cursor at the end, passes the
                // choice to the adapter and closes the list.
                override fun onAccountSelected(text: String) {
                    binding.depositAccountIdAutotv.setText(text)
                    binding.depositAccountIdAutotv.setSelection(text.length)
                    setSelectedValue(text)
                    hideDropdown()
                }
            })
            setData(accounts)
        }
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
    }

    /**
     * Closes the keyboard, moves focus to the pack-up icon, puts the field in normal mode and
     * flips isDropdownHidden. The show or hide call then sets the flag to that same value again.
     */
    fun onPackUpClicked() {
        SoftKeyboardUtils.forceCloseSoftKeyboard(this)
        binding.depositAccountIdAutotv.getPackUpIv().apply { isFocusable = true
        requestFocusFromTouch()
        }
        binding.depositAccountIdAutotv.setNormalMode(this)
        isDropdownHidden = !isDropdownHidden
        if (isDropdownHidden) {
            hideDropdown()
        } else {
            showDropdown()
        }
    }

    override fun onClick(v: View) {
        // Clicks on left_img toggle the dropdown, clicks on the action button start the bind, and
        // other views are ignored.
        if (v == leftImageView) {
            onPackUpClicked()
        }
        else if (v == binding.actionButton) {
            viewModel.bindDevice(binding.depositAccountIdAutotv.text)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // When recoverAndFinish returns true, super.onCreate is skipped and the flag is kept for
        // onDestroy.
        blockedByGuard = AppRecoveryUtils.recoverAndFinish(this)
        if (blockedByGuard) {
            return
        } else {
            super.onCreate(savedInstanceState)
        }
    }

    override fun onDestroy() {
        // If restoreActivity returns true, this returns before super.onDestroy and before pending
        // callbacks are cleared.
        if (AppRecoveryUtils.restoreActivity(this, blockedByGuard)) {
            return
        } else {
            super.onDestroy()
        }
        // Removes the delayed hide task posted by hideDropdown so that it cannot run after
        // destruction.
        mainHandler.removeCallbacksAndMessages(null)
    }

    companion object {
        fun launch(
            activity: Activity,
            depositDeviceBean: DepositDeviceBean,
            isFromNvrDetect: Boolean = false
        ) {
            // Single-device entry. It passes the bean and sets the batch flag to false, then
            // starts for a result with request code 2905, so the caller can receive the result 1
            // forwarded by onActivityResult.
            Intent(activity, DepositChooseDepositaryActivity::class.java).let {
                it.putExtra("deposit_device_bean", depositDeviceBean)
                it.putExtra("deposit_is_batch", false)
                it.putExtra("deposit_from_nvr_detect", isFromNvrDetect)
                activity.startActivityForResult(it, 2905)
            }
        }

        fun launchBatch(activity: Activity) {
            // Batch entry. No bean is passed and the activity is started without a result.
            Intent(activity, DepositChooseDepositaryActivity::class.java).let {
                it.putExtra("deposit_is_batch", true)
                activity.startActivity(it)
            }
        }
    }
}
