/*
 * Lets the user name a load and pick one of three types, then saves it through the view model.
 * initData stores the bean from the arguments as the first load info and a copy of it as the
 * second. Edits go only into the first, so the second keeps the values as they arrived and its
 * isEmpty tells adding apart from editing. Each name edit reruns the name check into
 * sanityCheckResult, and each name or type change calls updateRightButton. Confirm and the
 * keyboard action both lead to saveLoadInfo, and the observer set up in startObserve toasts and
 * closes the screen once the load state becomes 1.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.oblavik

import android.text.Editable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.res.ColorRes
import app.res.ResourceIds
import app.res.StringRes
import oblavik.OblaVikLoadViewModel
import tracelog.MethodTrace
import ui.binding2.EditTextBinding
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils
import com.jaltatia.tool.sanitycheck.SanityCheckResult
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikLoadInfoBean
import com.jaltatia.tpdevicesettingimplmodule.ui.BaseDeviceDetailSettingVMFragment
import com.jaltatia.uifoundation.edittext.TPCommonEditText
import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine
import com.jaltatia.util.TPViewUtils

/**
 * The base class supplies titleBar, binding, settingActivity and viewModel, which every method
 * here relies on.
 */
class OblaVikLoadInfoSettingFragment : BaseDeviceDetailSettingVMFragment<OblaVikLoadViewModel, EditTextBinding>(
    false
) {

    /**
     * Holds the latest device-name check and stays null until a name is first checked. A negative
     * errorCode marks the name as invalid.
     */
    private var sanityCheckResult: SanityCheckResult? = null

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): EditTextBinding {
        MethodTrace.begin(107081)
        val binding = EditTextBinding.inflate(inflater, container, false)
        MethodTrace.end(107081)
        return binding
    }

    override fun createViewModel(): OblaVikLoadViewModel {
        MethodTrace.begin(107082)
        val vm = ViewModelProvider(this).get(OblaVikLoadViewModel::class.java)
        MethodTrace.end(107082)
        return vm
    }

    override fun initData() {
        MethodTrace.begin(107083)
        // Without the argument a default OblaVikLoadInfoBean is used, so the screen still opens.
        viewModel.setFirstLoadInfo(arguments?.getParcelable<OblaVikLoadInfoBean>("solar_controller_load_info") ?: OblaVikLoadInfoBean())
        // Serves as the baseline: the first info takes the user's edits, while the second is only
        // compared against and tested with isEmpty.
        viewModel.setSecondLoadInfo(viewModel.getFirstLoadInfo().copy())
        MethodTrace.end(107083)
    }

    override fun initView() {
        MethodTrace.begin(107084)
        initTitleBar()
        initNameInput()
        initTypeLayout()
        updateRightButton()
        MethodTrace.end(107084)
    }

    private fun initTitleBar() {
        MethodTrace.begin(107085)
        titleBar.apply {
            // The title follows the sourceType of the second, unedited info: -1, 0 and any other
            // value each pick their own string.
            updateCenterText(
                when (viewModel.getSecondLoadInfo().sourceType) {
                    -1 -> getString(StringRes.loadInfoTitleSourceNone)
                    0 -> getString(StringRes.loadInfoTitleSourceZero)
                    else -> getString(StringRes.loadInfoTitleSourceOther)
                }
            )
            updateLeftText(getString(StringRes.cancel)) {
                onBackClick(it)
            }
        }
        MethodTrace.end(107085)
    }

    private fun updateRightButton() {
        MethodTrace.begin(107086)
        val nameChanged = viewModel.getFirstLoadInfo().name != viewModel.getSecondLoadInfo().name
        val typeChanged = viewModel.getFirstLoadInfo().type != viewModel.getSecondLoadInfo().type
        // A null result defaults to code 0 and counts as passing, so only a negative code blocks
        // the button.
        val checkPassed = (sanityCheckResult?.errorCode ?: 0) >= 0
        // Confirm is enabled only when the check passes, the edited name is non-empty, isUnknwon
        // is false, and the name or type differs from the second info. For example, changing a
        // load named "A" to "B" and back to "A" leaves both flags false, so the button stays
        // disabled.
        if(checkPassed && viewModel.getFirstLoadInfo().name.isNotEmpty() && !viewModel.getFirstLoadInfo().isUnknwon() && (nameChanged || typeChanged)){
            titleBar.updateRightText(getString(StringRes.confirm), ContextCompat.getColor(settingActivity, ColorRes.rightTextEnabled)) {
                onRightClick(it)
            }
        }
        else{
            // Shows the same label in the disabled colour, with no click handler.
            titleBar.updateRightText(getString(StringRes.confirm), ContextCompat.getColor(settingActivity, ColorRes.rightTextDisabled), null)
        }
        MethodTrace.end(107086)
    }

    private fun initNameInput() {
        MethodTrace.begin(107087)
        binding?.editField?.apply {
            registerStyleWithLineLeftHint(getString(StringRes.loadNameLabel), false, false, 0)
            leftHintTv.setTextColor(ContextCompat.getColor(context, ColorRes.leftHintText))
            // A new load starts blank with a hint. An existing load shows its name and checks it
            // at once, so sanityCheckResult is set and saving can succeed without typing.
            if (viewModel.getSecondLoadInfo().isEmpty()) {
                clearEditText.hint = getString(StringRes.loadNameHint)
            } else {
                text = viewModel.getFirstLoadInfo().name
                sanityCheckResult = SanityCheckUtilImpl.sanityCheckDeviceNameMax32(text)
            }
            setEditorActionListener { textView, i, keyEvent ->
                onEditorAction(this, textView, i, keyEvent)
            }
            // The numbers 1 and 2 key the valid and invalid handlers registered with the field.
            registerState({
                onNameValid(this, it)
            }, 1)
            registerState({
                onNameInvalid(this, it)
            }, 2)
            // The validator also stores its result in sanityCheckResult, which saveLoadInfo later
            // reads.
            clearEditText.setValidator { editText, content ->
                validateDeviceName(editText, content)
            }
            setTextChanger {
                onNameTextChanged(this, it)
            }
        }

        MethodTrace.end(107087)
    }

    private fun initTypeLayout() {
        MethodTrace.begin(107088)
        binding?.apply {
            // secondLayout maps to gunCamera and firstLayout to ballCamera. updateTypeSelection
            // uses the same key-to-position pairing for the icons, so both maps must change
            // together.
            val typeViews = linkedMapOf(
                "gunCamera" to secondLayout,
                "ballCamera" to firstLayout,
                "speaker" to thirdLayout
            )
            typeViews.forEach { entry ->
                entry.value.setOnClickListener {
                    onTypeClick(entry, it)
                }
            }
            // A new load defaults to gunCamera, so one type is selected from the start.
            if (viewModel.getSecondLoadInfo().isEmpty()) {
                viewModel.getFirstLoadInfo().type = "gunCamera"
            }
            updateTypeSelection(viewModel.getFirstLoadInfo().type)
        }
        MethodTrace.end(107088)
    }

    private fun updateTypeSelection(selectType: String) {
        MethodTrace.begin(107089)
        binding?.apply {
            val typeViews = linkedMapOf(
                "gunCamera" to secondIcon,
                "ballCamera" to firstIcon,
                "speaker" to thirdIcon
            )
            // The icon whose key matches selectType gets the selected image. An unknown type
            // leaves all three unselected.
            typeViews.forEach { (type, icon) ->
                icon.setImageResource(if (type == selectType) ResourceIds.typeSelected else ResourceIds.typeUnselected)
            }
            // A type change can flip typeChanged, so the confirm button is refreshed here.
            updateRightButton()
        }
        MethodTrace.end(107089)
    }

    private fun saveLoadInfo() {
        MethodTrace.begin(107090)
        // The keyboard is hidden first, so it closes even when the save is then refused.
        SoftKeyboardUtils.hideKeyBoardAndFocusAfterConfirm(titleBar.rightText, settingActivity)
        var checkResult : SanityCheckResult? = sanityCheckResult
        // Unlike updateRightButton, a null result stops the save here, just like a failed check.
        if(checkResult == null || checkResult.errorCode < 0) {
            MethodTrace.end(107090)
            return
        }
        viewModel.apply {
            // The name is read from the field again instead of relying on onNameTextChanged having
            // copied it.
            getFirstLoadInfo().name = binding?.editField?.text.toString()
            // An empty origin means a new load is being added
            if (getSecondLoadInfo().isEmpty()) {
                // A new load gets sourceType 0 and state 0, while an existing load keeps its
                // sourceType and uses state 2. The outcome comes back through the live data
                // observed in startObserve.
                getFirstLoadInfo().sourceType = 0
                applyLoadState(0)
            } else {
                applyLoadState(2)
            }
        }
        MethodTrace.end(107090)
    }

    override fun startObserve() {
        MethodTrace.begin(107091)
        super.startObserve()
        // The observer is bound to viewLifecycleOwner, so updates stop once the view is destroyed.
        viewModel.getLoadStateLiveData().observe(viewLifecycleOwner) { state ->
            onSaveStateChanged(state)
        }
        MethodTrace.end(107091)
    }

    private fun onBackClick(view: View?){
        MethodTrace.begin(107092)
        // Cancel closes the activity without calling the view model, so edits are not saved.
        settingActivity.finish()
        MethodTrace.end(107092)
    }

    private fun onRightClick(view: View?){
        MethodTrace.begin(107093)
        saveLoadInfo()
        MethodTrace.end(107093)
    }

    private fun onEditorAction(editText: TPCommonEditTextCombine, textView: TextView?, i: Int, keyEvent: KeyEvent?) {
        MethodTrace.begin(107094)
        // The keyboard action saves only when the title bar's right text reports enabled, reusing
        // the button's conditions. The keyboard is hidden either way.
        if(titleBar.rightText.isEnabled) saveLoadInfo()
        SoftKeyboardUtils.hideSoftInput(settingActivity, editText.clearEditText)
        MethodTrace.end(107094)
    }

    private fun onNameValid(editText: TPCommonEditTextCombine, sanityCheckResult: SanityCheckResult){
        MethodTrace.begin(107095)
        TPViewUtils.setVisibility(View.INVISIBLE, editText.underLine)
        TPViewUtils.setVisibility(View.GONE, editText.underHintTv)
        MethodTrace.end(107095)
    }

    private fun onNameInvalid(editText: TPCommonEditTextCombine, sanityCheckResult: SanityCheckResult){
        MethodTrace.begin(107096)
        // Only a negative code shows an error; any other result passed here changes nothing.
        if (sanityCheckResult.errorCode < 0){
            TPViewUtils.setVisibility(View.VISIBLE, editText.underLine)
            editText.setErrorViewWithoutLeftHint(sanityCheckResult.errorMsg, ColorRes.errorText)
        }
        MethodTrace.end(107096)
    }

    private fun validateDeviceName(editText: TPCommonEditText?, content: String) : SanityCheckResult{
        MethodTrace.begin(107097)
        // The property is assigned here, so the !! below returns this same result.
        sanityCheckResult = SanityCheckUtilImpl.sanityCheckDeviceNameMax32(content)
        MethodTrace.end(107097)
        return sanityCheckResult!!
    }

    private fun onNameTextChanged(editText: TPCommonEditTextCombine, editable: Editable?){
        MethodTrace.begin(107098)
        // The edited name goes straight into the first info, so updateRightButton compares the
        // live text with the second.
        viewModel.getFirstLoadInfo().name = editText.text
        sanityCheckResult = SanityCheckUtilImpl.sanityCheckDeviceNameMax32(editText.text)
        sanityCheckResult?.let {
            // A negative code shows the underline and error message; otherwise the underline is
            // hidden.
            if (it.errorCode < 0) {
                TPViewUtils.setVisibility(View.VISIBLE, editText.underLine)
                editText.setErrorViewWithoutLeftHint(it.errorMsg, ColorRes.errorText)
            } else {
                TPViewUtils.setVisibility(View.INVISIBLE, editText.underLine)
            }
        }
        updateRightButton()
        MethodTrace.end(107098)
    }

    private fun onTypeClick(entry: Map.Entry<String, LinearLayout>, view: View?){
        MethodTrace.begin(107099)
        // The chosen key, for example "speaker", is stored in the first info before the icons and
        // button refresh.
        viewModel.getFirstLoadInfo().type = entry.key
        updateTypeSelection(viewModel.getFirstLoadInfo().type)
        MethodTrace.end(107099)
    }

    private fun onSaveStateChanged(state: Int?){
        MethodTrace.begin(107100)
        // Only state 1 acts, and other values, including null, are ignored. The toast uses the
        // same isEmpty test on the second info as saveLoadInfo, so an added load reports success
        // as added and an edited one as saved.
        if (state == 1) {
            if (viewModel.getSecondLoadInfo().isEmpty())
                showToast(getString(StringRes.loadAddSuccess))
            else
                showToast(getString(StringRes.loadSaveSuccess))
            // Marks a refresh result before the activity finishes.
            setNeedRefreshResult()
            settingActivity.finish()
        }
        MethodTrace.end(107100)
    }
}
