/*
 * Collects a name, company, address and a user type picked from a pop-up option list, then submits
 * them through the view model with the phone number passed in the launch intent. initViews wires
 * each input and ends with the list closed. The keyboard's Next action moves from name to company
 * to address and then opens the list, and each step happens only when the current field has no
 * warning. The submit click calls registerUser only when all three text fields are free of
 * warnings, and a successful registerResult leads to the password reset guide. setListVisible
 * keeps the list's visibility and the selector's line colour and icons in step, and the touch and
 * click handlers go through it to close or toggle the list.
 */
package com.jaltatia.tpmineimplmodule.tool

import android.graphics.Rect
import android.os.Bundle
import android.text.InputType
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombineEx
import app.binding4.AutoCompleteListBinding
import app.mine.tool.MineToolNavigator
import app.mine.tool.OptionListAdapter
import app.devicehelper.AppRecoveryUtils
import res.ArrayIds
import app.resid.ColorIds
import res.DrawableIds
import app.res2.StringIds
import androidx.core.content.ContextCompat
import tracelog.MethodTrace
import app.track2.TrackProxy
import mine.tool.RegisterUserViewModel

class MineToolRegisterUserInfoActivity : BaseVMActivity<RegisterUserViewModel, AutoCompleteListBinding>(false) {
    /**
     * Filled in initData from the "mine_phone_st" extra, or left empty when the extra is absent,
     * and passed unchanged to both registerUser and the reset guide.
     */
    var minePhone = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.begin(25989)
        // When the recovery helper takes over this launch, normal creation is skipped.
        this.intercepted = AppRecoveryUtils.recoverAndFinish(this)
        // On this path super.onCreate is never called, so none of the base class's creation steps
        // run.
        if (intercepted) {
            MethodTrace.end(25989)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.end(25989)
    }

    /**
     * Set in onCreate and passed back to the recovery helper in onDestroy, so teardown sees the
     * same decision that creation made.
     */
    var intercepted = false

    override fun onBeforeSetup() {
        MethodTrace.begin(25255)
        window.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        MethodTrace.end(25255)
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.begin(25272)
        minePhone = intent.getStringExtra("mine_phone_st") ?: ""
        MethodTrace.end(25272)
    }

    override fun createBinding(): AutoCompleteListBinding {
        MethodTrace.begin(25260)
        val inflate = AutoCompleteListBinding.inflate(layoutInflater)
        MethodTrace.end(25260)
        return inflate
    }

    override fun createViewModel(): RegisterUserViewModel {
        MethodTrace.begin(25267)
        val viewModel =
            ViewModelProvider(this).get(RegisterUserViewModel::class.java)
        MethodTrace.end(25267)
        return viewModel
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.begin(25279)
        setupTitleBar()
        setupNameInput()
        setupCompanyInput()
        setupAddressInput()
        setupUserTypeSpinner()
        setupSubmitButton()
        // This runs after setupUserTypeSpinner and replaces the active left icon set there with
        // the inactive one, so the selector first appears in its closed style.
        setListVisible(false)
        MethodTrace.end(25279)
    }

    override fun observeViewModel() {
        MethodTrace.begin(25906)
        super.observeViewModel()
        // Only a success result does anything here, and any other result leaves the screen as it
        // is.
        viewModel.registerResult.observe(this) {
            if (it.modifySuccess) {
                MineToolNavigator.startPwdResetGuide(this, this.minePhone)
            }
        }
        MethodTrace.end(25906)
    }

    fun setupTitleBar() {
        MethodTrace.begin(25288)
        binding.titleBar.apply {
            updateDividerVisibility(View.INVISIBLE)
            updateLeftImage { finish() }
        }
        MethodTrace.end(25288)
    }

    fun setupNameInput() {
        MethodTrace.begin(25303)
        binding.editThird.apply {
            setupEditText(
                this,
                getString(StringIds.registerNameEtHint),
                TPCommonEditTextCombineEx.SimpleImageETListener(
                    DrawableIds.nameNormalIcon,
                    ColorIds.normalLineColor,
                    DrawableIds.nameFocusIcon,
                    ColorIds.focusLineColor,
                    DrawableIds.nameErrorIcon,
                    ColorIds.errorLineColor
                )
            )
            setSanityChecker { text ->
                SanityCheckUtilImpl.sanityCheckRegisterName(text)
            }
            clearEditText.imeOptions = EditorInfo.IME_ACTION_NEXT
            // Returning true consumes the Next action even when a warning keeps focus in place, so
            // the default Next handling cannot move focus past an invalid field.
            clearEditText.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (!hasWarning()) {
                        binding.editSecond.requestFocus()
                    }
                    true
                } else false
            }
        }
        MethodTrace.end(25303)
    }

    fun setupCompanyInput() {
        MethodTrace.begin(25434)
        binding.editSecond.apply {
            setupEditText(
                this,
                getString(StringIds.registerCompanyEtHint),
                TPCommonEditTextCombineEx.SimpleImageETListener(
                    DrawableIds.companyNormalIcon,
                    ColorIds.normalLineColor,
                    DrawableIds.companyFocusIcon,
                    ColorIds.focusLineColor,
                    DrawableIds.companyErrorIcon,
                    ColorIds.errorLineColor
                )
            )
            setSanityChecker { text ->
                SanityCheckUtilImpl.sanityCheckRegisterCompany(text)
            }
            clearEditText.imeOptions = EditorInfo.IME_ACTION_NEXT
            clearEditText.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (!hasWarning()) {
                        binding.editFirst.requestFocus()
                    }
                    true
                } else false
            }
        }
        MethodTrace.end(25434)
    }

    fun setupAddressInput() {
        MethodTrace.begin(25453)
        binding.editFirst.apply {
            setupEditText(
                this,
                getString(StringIds.registerAddressEtHint),
                TPCommonEditTextCombineEx.SimpleImageETListener(
                    DrawableIds.addressNormalIcon,
                    ColorIds.normalLineColor,
                    DrawableIds.addressFocusIcon,
                    ColorIds.focusLineColor,
                    DrawableIds.addressErrorIcon,
                    ColorIds.errorLineColor
                )
            )
            // This runs after setupEditText has called setSingleLine, and the or keeps the
            // existing input-type bits while adding the multi-line flag on top.
            clearEditText.inputType = (clearEditText.inputType or InputType.TYPE_TEXT_FLAG_MULTI_LINE)
            setSanityChecker { text ->
                SanityCheckUtilImpl.sanityCheckRegisterAddress(text)
            }
            clearEditText.imeOptions = EditorInfo.IME_ACTION_NEXT
            clearEditText.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (!hasWarning()) {
                        // As the last text field, Next opens the user-type list instead of moving
                        // focus to another view.
                        setListVisible(true)
                    }
                    true
                } else false
            }
        }
        MethodTrace.end(25453)
    }

    fun setupUserTypeSpinner() {
        MethodTrace.begin(25479)
        // The array must not be empty, because both the index size - 1 and last() fail on an empty
        // one. With three entries, for example, index 2 is shown first.
        val userTypes = resources.getStringArray(ArrayIds.registerUserType)
        val userTypeList = userTypes.toList()
        with(binding.autoCompleteView) {
            setUnderLineVisibility(View.VISIBLE)
            setUnderLineColor(ContextCompat.getColor(context, ColorIds.normalLineColor))
            updateLeftHintIv(DrawableIds.leftIconActive)
            setLeftHintIvVisibility(View.VISIBLE)
            setLeftHintTvVisibility(View.GONE)
            autoCompleteTextView.apply {
                enableClearBtnDrawable(false)
                // With no touch listener and no focusability, the inner text view never takes
                // focus or raises the keyboard, and taps on it reach onClick like a button.
                setOnTouchListener(null)
                setOnClickListener(this@MineToolRegisterUserInfoActivity)
                isFocusable = false
                isFocusableInTouchMode = false
            }
            setText(userTypes[userTypes.size - 1])
            setOnClickListener(this@MineToolRegisterUserInfoActivity)
        }
        // The adapter receives the full list plus the same last entry that the selector shows as
        // its initial text.
        val adapter = OptionListAdapter(userTypeList, userTypes.last())
        binding.resultList.setAdapter(adapter)
        adapter.setOnTextClickListener(object: OptionListAdapter.OnTextClickListener {
            // Picking an option writes it into the selector, moves the cursor to its end and
            // closes the list.
            override fun onTextClick(text: String) {
                MethodTrace.begin(25223)
                binding.autoCompleteView.setText(text)
                binding.autoCompleteView.setSelection(text.length)
                setListVisible(false)
                MethodTrace.end(25223)
            }
        })
        MethodTrace.end(25479)
    }

    fun setupSubmitButton() {
        MethodTrace.begin(25483)
        binding.resultText.setOnClickListener {
            // The checks cover editThird, editFirst and editSecond. registerUser then takes the
            // phone, editThird, editFirst, the selected type and editSecond, in that order, which
            // differs from the order of the fields on screen.
            if (!binding.editThird.hasWarning()
                && !binding.editFirst.hasWarning()
                && !binding.editSecond.hasWarning()
            ) {
                viewModel.registerUser(
                    minePhone,
                    binding.editThird.getText(),
                    binding.editFirst.getText(),
                    binding.autoCompleteView.getText(),
                    binding.editSecond.getText()
                )
            }
            // The keyboard is hidden on every click, whether or not the warnings allowed the
            // submit.
            SoftKeyboardUtils.hideKeyBoardAndFocusAfterConfirm(binding.editThird, this)
        }
        MethodTrace.end(25483)
    }

    override fun onDestroy() {
        MethodTrace.begin(25992)
        // When the recovery helper reports that it restored the activity, super.onDestroy is
        // skipped.
        if (AppRecoveryUtils.restoreActivity(this, intercepted)) {
            MethodTrace.end(25992)
            return
        }
        super.onDestroy()
        MethodTrace.end(25992)
    }

    /**
     * Applies the settings shared by the three text fields: single line, a visible underline and
     * left icon, a hint, a background colour for the hint below the field, and the listener that
     * swaps icon and line colour between the normal, focus and error states.
     */
    fun setupEditText(
        editText: TPCommonEditTextCombineEx,
        hintText: String,
        statusChangeListener: TPCommonEditTextCombineEx.SimpleImageETListener
    ) {
        MethodTrace.begin(25888)
        with(editText) {
            clearEditText.setSingleLine()
            underLine.visibility = View.VISIBLE
            leftHintIv.visibility = View.VISIBLE
            clearEditText.hint = hintText
            underHintTv.setBackgroundColor(ContextCompat.getColor(this@MineToolRegisterUserInfoActivity, ColorIds.hintBackgroundColor))
            setStatusChangeListener(statusChangeListener)
        }
        MethodTrace.end(25888)
    }

    fun setListVisible(isVisible: Boolean) {
        MethodTrace.begin(25884)
        binding.run {
            if (isVisible) {
                // Opening hides the soft keyboard first, because the address field's Next action
                // opens the list while the keyboard is still up.
                SoftKeyboardUtils.hideSoftInput(this@MineToolRegisterUserInfoActivity, resultList)
                autoCompleteView.apply {
                    setUnderLineColor(
                        ContextCompat.getColor(context,ColorIds.openLineColor)
                    )
                    updateLeftHintIv(DrawableIds.leftIconActive)
                    setPackUpIv(DrawableIds.packUpIconOpened)
                }
            } else {
                autoCompleteView.apply {
                    setUnderLineColor(
                        ContextCompat.getColor(context, ColorIds.normalLineColor)
                    )
                    updateLeftHintIv(DrawableIds.leftIconInactive)
                    setPackUpIv(DrawableIds.packUpIconClosed)
                }
            }
            // Visibility is set after the styling in both branches, so one call always leaves the
            // list state and the selector's look in agreement.
            resultList.isVisible = isVisible
        }
        MethodTrace.end(25884)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        MethodTrace.begin(25899)
        // A touch outside both the option list and the selector closes the list.
        if (binding.resultList.isVisible) {
            val rect = Rect()
            binding.resultList.getGlobalVisibleRect(rect)
            val rectParent = Rect()
            binding.autoCompleteView.getGlobalVisibleRect(rectParent)
            if (!rect.contains(event.x.toInt(), event.y.toInt()) && !rectParent.contains(event.x.toInt(), event.y.toInt())) {
                setListVisible(false)
            }
        }
        // The event is still passed on after the list closes, so the same tap also reaches
        // whatever view lies under it.
        val superResult = super.dispatchTouchEvent(event)
        MethodTrace.end(25899)
        return superResult
    }

    override fun onClick(v: View) {
        MethodTrace.begin(25915)
        // The tracking call runs for every click before any handling.
        TrackProxy.instance.onViewClicked(v)
        when (v) {
            // The container and the inner text view both have this activity as click listener, so
            // a tap on either one toggles the list from its current visibility.
            binding.autoCompleteView, binding.autoCompleteView.autoCompleteTextView -> setListVisible(!binding.resultList.isVisible)
        }
        MethodTrace.end(25915)
    }

    companion object
}
