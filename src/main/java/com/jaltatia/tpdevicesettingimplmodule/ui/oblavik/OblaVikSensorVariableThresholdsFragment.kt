/*
 * Edits the warning rules for one sensor's variables and returns them to the calling activity. The
 * sensor info comes in through the fragment arguments and is handed to the view model, which owns
 * the rule list that the list adapter shows and changes. Each row lets the user pick a variable or
 * an ord value from a centred popup, or type a threshold that is committed when the field loses
 * focus. Every change re-evaluates the title bar's confirm button. Confirm runs the view model's
 * validation, and only a passing result sets the activity result and finishes.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.oblavik

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.res.ColorRes
import app.res.ResourceIds
import app.res.ResourceIds2
import app.res.StringRes
import app.res.ViewIds
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils
import com.jaltatia.text.string.StringUtils
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorWarningRule
import com.jaltatia.tpdevicesettingimplmodule.ui.BaseDeviceDetailSettingVMFragment
import com.jaltatia.tplibcomm.ui.activity.ReadWebViewActivity
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import oblavik.OblaVikSensorVariableViewModel
import tracelog.MethodTrace
import databinding.SolarControllerSensorVariableThresholdsBinding

/**
 * The `false` passed to the base fragment is kept as given. Data setup (initData) and view setup
 * (initView) are hooks that the base class drives.
 */
class OblaVikSensorVariableThresholdsFragment : BaseDeviceDetailSettingVMFragment<OblaVikSensorVariableViewModel, SolarControllerSensorVariableThresholdsBinding>(false) {

    companion object {
        val TAG = OblaVikSensorVariableThresholdsFragment::class.java.simpleName
    }

    /**
     * Alias for the base class's `viewModel`, so that every access in this file goes through one
     * property.
     */
    private val requireViewModel: OblaVikSensorVariableViewModel
        get() = viewModel

    override fun initData() {
        MethodTrace.enter(107691)
        // If the fragment has no arguments or no bean under this key, null is passed on to the
        // view model.
        requireViewModel.setSensorInfo(
            arguments?.getParcelable<OblaVikSensorInfoBean>("solar_controller_sensor_variable_thresholds")
        )
        MethodTrace.exit(107691)
    }

    override fun initView() {
        MethodTrace.enter(107692)
        // The recycler view must be set up after the view model has its sensor info, because the
        // adapter binds rows from `sensorInfo` straight away.
        setupTitleBar()
        setupMentionText()
        setupRecyclerView()
        setupAddRuleButton()
        MethodTrace.exit(107692)
    }

    private fun setupTitleBar() {
        MethodTrace.enter(107695)
        titleBar.apply {
            updateCenterText(getString(StringRes.thresholdsTitle))
            // Cancel hides the keyboard and finishes without calling setNeedRefreshResult, so the
            // caller gets no rules back.
            updateLeftText(getString(StringRes.cancel)) { view ->
                MethodTrace.enter(107704)
                hideKeyboardAfterConfirm(view)
                settingActivity.finish()
                MethodTrace.exit(107704)
            }
            // The confirm button starts in the disabled colour, and its handler only hides the
            // keyboard. updateRightButton replaces this handler once there is a change.
            updateRightText(
                getString(StringRes.confirm),
                ContextCompat.getColor(settingActivity, ColorRes.rightDisabledColor)
            ) {
                MethodTrace.enter(107705)
                hideKeyboardAfterConfirm(it)
                MethodTrace.exit(107705)
            }
        }
        MethodTrace.exit(107695)
    }

    /**
     * Each call rebinds the confirm button's colour and click handler. `force` turns the enabled
     * state on even when hasRuleChanges() reports nothing, as the threshold watcher does while
     * text is being typed. Validation result 0 saves the result and finishes. 1 shows the
     * invalid-rule tip. 2 shows the per-variant limit tip with the limit filled in. Any other
     * value does nothing.
     */
    private fun updateRightButton(force: Boolean = false) {
        MethodTrace.enter(107696)
        if (requireViewModel.hasRuleChanges() || force) {
            titleBar.updateRightText(
                getString(StringRes.confirm),
                ContextCompat.getColor(settingActivity, ColorRes.rightEnabledColor)
            ) {
                MethodTrace.enter(107706)
                hideKeyboardAfterConfirm(it)
                when (requireViewModel.validateRules()) {
                    0 -> {
                        setNeedRefreshResult()
                        settingActivity.finish()
                    }
                    1 -> showToast(getString(StringRes.ruleInvalidTip))
                    2 -> showToast(
                        getString(
                            StringRes.ruleCountPerVariantLimitTip,
                            requireViewModel.getRuleNumPerVariant()
                        )
                    )
                }
                MethodTrace.exit(107706)
            }
        } else {
            titleBar.updateRightText(
                getString(StringRes.confirm),
                ContextCompat.getColor(settingActivity, ColorRes.rightDisabledColor)
            ) {
                MethodTrace.enter(107707)
                hideKeyboardAfterConfirm(it)
                MethodTrace.exit(107707)
            }
        }
        MethodTrace.exit(107696)
    }

    private fun setupMentionText() {
        MethodTrace.enter(107698)
        // The visible text is the prefix followed by the link text. The link text is also passed
        // on its own to setClickString, together with the span.
        val mentionText = getString(StringRes.thresholdMentionPrefix) + getString(StringRes.thresholdMentionLink)
        val helpText = getString(StringRes.thresholdMentionLink)

        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                MethodTrace.enter(107687)
                openHelpPage()
                // Focus is cleared after the help page opens, so the text view does not stay
                // focused.
                widget.clearFocus()
                MethodTrace.exit(107687)
            }

            override fun updateDrawState(ds: TextPaint) {
                MethodTrace.enter(107688)
                super.updateDrawState(ds)
                // super.updateDrawState applies the link colour and an underline. Only the
                // underline is turned off here.
                ds.isUnderlineText = false
                MethodTrace.exit(107688)
            }
        }

        binding?.mentionTv?.apply {
            text = StringUtils.setClickString(
                clickableSpan,
                mentionText,
                helpText,
                context,
                ColorRes.mentionColor,
                null
            )
            // A ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
            movementMethod = LinkMovementMethod.getInstance()
        }
        MethodTrace.exit(107698)
    }

    private fun openHelpPage() {
        MethodTrace.enter(107703)
        // When the fragment is not attached to an activity, the tap does nothing.
        activity?.let {
            ReadWebViewActivity.start(
                it,
                "https://webresource.example/fwlink/linkid2501001/",
                "",
                ResourceIds.helpPageIcon,
                false
            )
        }
        MethodTrace.exit(107703)
    }

    /**
     * Null until setupRecyclerView runs, and stays null if the fragment had no context then.
     */
    private var adapter: WarningRuleAdapter? = null

    private fun setupRecyclerView() {
        MethodTrace.enter(107699)
        adapter = context?.let { WarningRuleAdapter(it, ResourceIds2.warningRuleItem) }
        // The adapter is filled from the view model's `warningRules`. Adding and removing rules
        // later calls setData again with that same list.
        adapter?.setData(requireViewModel.warningRules)

        binding?.recyclerList?.apply {
            layoutManager = LinearLayoutManager(context)
            // Inside `apply`, a bare `adapter` would mean the RecyclerView's own property, so the
            // fragment's field is named with a qualified `this`.
            adapter = this@OblaVikSensorVariableThresholdsFragment.adapter
        }
        MethodTrace.exit(107699)
    }

    private fun setupAddRuleButton() {
        MethodTrace.enter(107700)
        binding?.containerLayout?.setOnClickListener {
            MethodTrace.enter(107709)
            // The limit is the number of variable types times the per-variant limit. For example,
            // 3 types with 2 rules each gives 6, so a seventh tap shows the total-limit tip and
            // adds nothing.
            val maxRules = requireViewModel.sensorInfo.variableTypeList.size * requireViewModel.getRuleNumPerVariant()
            if (requireViewModel.warningRules.size >= maxRules) {
                showToast(getString(StringRes.ruleCountLimitTip))
                MethodTrace.exit(107709)
                return@setOnClickListener
            }
            // If the view model cannot build a default rule (it returns null), nothing is added
            // and the button is left as it was.
            val newRule = requireViewModel.buildDefaultRule()
            if (newRule != null) {
                requireViewModel.warningRules.add(newRule)
                updateRightButton()
                // The rebind is posted, so it runs after the current click has been handled.
                binding?.recyclerList?.post { refreshAdapterData() }
            }
            MethodTrace.exit(107709)
        }
        // The add row also reacts to gaining focus, so moving focus onto it adds a rule in the
        // same way a tap does.
        binding?.containerLayout?.attachKeyboardHide()
        MethodTrace.exit(107700)
    }

    // Gaining focus triggers the view's click action.
    private fun android.view.View.attachKeyboardHide() {
        MethodTrace.enter(107701)
        // This replaces any focus listener already set on the view.
        onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            MethodTrace.enter(107710)
            if (hasFocus) view.callOnClick()
            MethodTrace.exit(107710)
        }
        MethodTrace.exit(107701)
    }

    private fun refreshAdapterData() {
        MethodTrace.enter(107708)
        adapter?.setData(requireViewModel.warningRules)
        MethodTrace.exit(107708)
    }

    /**
     * Without an attached activity, the keyboard is left as it is.
     */
    private fun hideKeyboardAfterConfirm(target: View) {
        MethodTrace.enter(107694)
        activity?.let { context ->
            SoftKeyboardUtils.hideKeyBoardAndFocusAfterConfirm(target, context)
        }
        MethodTrace.exit(107694)
    }

    /**
     * Mode 0 lists variable types and mode 1 lists ord options. The popup is centred over the
     * fragment's root view. Without a context no popup appears, so the callback never runs and the
     * row stays in its selected look.
     */
    private fun showThresholdPopup(mode: Int, onItemClick: (String?) -> Unit) {
        MethodTrace.enter(107702)
        context?.let {
            ThresholdPickerPopup(it, mode, onItemClick).showAtLocation(view, Gravity.CENTER, 0, 0)
        }
        MethodTrace.exit(107702)
    }

    /**
     * The current rules are copied into an ArrayList of parcelables under
     * "solar_controller_sensor_info", together with the refresh flag. The result code is 1, so the
     * caller has to check for 1.
     */
    override fun setNeedRefreshResult() {
        MethodTrace.enter(107693)
        val intent = Intent()
        intent.putExtra("setting_need_refresh", true)
        intent.putParcelableArrayListExtra(
            "solar_controller_sensor_info",
            ArrayList(requireViewModel.warningRules)
        )
        activity?.setResult(1, intent)
        MethodTrace.exit(107693)
    }

    override fun createViewModel(): OblaVikSensorVariableViewModel {
        MethodTrace.enter(107690)
        // Scoped to this fragment, so the rule list survives configuration changes for as long as
        // the fragment does.
        val vm = ViewModelProvider(this).get(OblaVikSensorVariableViewModel::class.java)
        MethodTrace.exit(107690)
        return vm
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): SolarControllerSensorVariableThresholdsBinding {
        MethodTrace.enter(107689)
        // attachToParent is false because the fragment framework adds the returned root view to
        // the container.
        val vb = SolarControllerSensorVariableThresholdsBinding.inflate(layoutInflater, container, false)
        MethodTrace.exit(107689)
        return vb
    }

    /**
     * A full-screen, focusable popup. Its inflated content view covers the whole screen, so a tap
     * outside the option rows lands on the content view's own listener.
     */
    private inner class ThresholdPickerPopup(
        context: Context,
        private val mode: Int,
        private val itemClickCallback: (String?) -> Unit
    ) : PopupWindow(
        LayoutInflater.from(context).inflate(ResourceIds2.thresholdPickerPopup, null),
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT,
        true
    ) {

        /**
         * There are only four option slots. Options past the fourth find no view through getOrNull
         * and are not shown.
         */
        private val optionIds = listOf(
            ViewIds.popupOptionFirstTv,
            ViewIds.popupOptionSecondTv,
            ViewIds.popupOptionThirdTv,
            ViewIds.popupOptionFourthTv
        )

        init {
            MethodTrace.enter(107680)
            setupOptions()
            MethodTrace.exit(107680)
        }

        private fun getOptions(): List<String> {
            MethodTrace.enter(107681)
            // Mode 0 gives the sensor's raw variable type keys, and mode 1 gives three localized
            // ord strings. Any other mode gives no options, which leaves only cancel.
            val result = when (mode) {
                0 -> requireViewModel.sensorInfo.variableTypeList
                1 -> listOf(
                    getString(StringRes.ordOptionFirst),
                    getString(StringRes.ordOptionSecond),
                    getString(StringRes.ordOptionThird)
                )
                else -> emptyList()
            }
            MethodTrace.exit(107681)
            return result
        }

        private fun findOptionView(index: Int): android.widget.TextView? {
            MethodTrace.enter(107683)
            val result = optionIds.getOrNull(index)?.let { contentView.findViewById<android.widget.TextView>(it) }
            MethodTrace.exit(107683)
            return result
        }

        private fun setupOptions() {
            MethodTrace.enter(107682)
            // Tapping the background and tapping cancel both report null, which callers treat as
            // "no choice" before they deselect the row.
            contentView.setOnClickListener {
                MethodTrace.enter(107684)
                itemClickCallback(null)
                dismiss()
                MethodTrace.exit(107684)
            }
            (contentView.findViewById<android.widget.TextView>(ViewIds.popupCancelTv)).setOnClickListener {
                MethodTrace.enter(107685)
                itemClickCallback(null)
                dismiss()
                MethodTrace.exit(107685)
            }
            getOptions().forEachIndexed { index, value ->
                findOptionView(index)?.apply {
                    // Only slots that have an option are made visible. The rest keep the
                    // visibility set in the layout.
                    visibility = View.VISIBLE
                    // In mode 0 the label shows the variable's display name from the sensor map,
                    // but the callback still receives the raw key. A key missing from the map
                    // leaves the label empty.
                    text = if (mode == 0)
                        requireViewModel.sensorInfo.variableTypeToChnName[value]
                    else
                        value
                    setOnClickListener {
                        MethodTrace.enter(107686)
                        itemClickCallback(value)
                        dismiss()
                        MethodTrace.exit(107686)
                    }
                }
            }
            MethodTrace.exit(107682)
        }
    }

    private inner class WarningRuleAdapter(
        context: Context,
        layoutId: Int
    ) : BaseRecyclerAdapter<OblaVikSensorWarningRule>(context, layoutId) {

        /**
         * Holds the parsed threshold between the moment a threshold field gains focus and the
         * moment it loses focus. There is one field for the whole adapter, and only the field that
         * currently has focus writes to it.
         */
        private var pendingValue: Float? = null

        init {
            MethodTrace.enter(107663)
            MethodTrace.exit(107663)
        }

        override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
            MethodTrace.enter(107664)
            val rule = items[position]
            val ordLabel = holder.getView<android.widget.TextView>(ViewIds.ruleIndexTv)
            val removeIcon = holder.getView<android.widget.ImageView>(ViewIds.ruleDeleteIv)

            // Labels are 1-based, so position 0 shows index 1.
            ordLabel.text = getString(StringRes.ruleIndexLabel, position + 1)
            removeIcon.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
                onOrdFocusChange(view, rule, hasFocus)
            }

            bindThresholdView(holder, rule)
            bindVariableView(holder, rule)
            bindOrdView(holder, rule)
            MethodTrace.exit(107664)
        }

        // Focusing the remove icon deletes the rule from the list.
        private fun onOrdFocusChange(view: View, rule: OblaVikSensorWarningRule, hasFocus: Boolean) {
            MethodTrace.enter(107672)
            if (hasFocus) {
                // Marking the icon unfocusable stops it from receiving focus again and removing
                // another rule before the posted rebind.
                view.isFocusable = false
                if (items.remove(rule)) {
                    binding?.recyclerList?.post {
                        MethodTrace.enter(107671)
                        // Rebinding the whole list renumbers the index labels of the rows that
                        // remain. Focusability is restored only after that rebind.
                        setData(requireViewModel.warningRules)
                        view.isFocusable = true
                        view.isFocusableInTouchMode = true
                        updateRightButton()
                        MethodTrace.exit(107671)
                    }
                }
            }
            MethodTrace.exit(107672)
        }

        private fun bindVariableView(holder: BaseRecyclerViewHolder, rule: OblaVikSensorWarningRule) {
            MethodTrace.enter(107667)
            val container = holder.getView<RelativeLayout>(ViewIds.ruleVariableNameLayout)
            val label = holder.getView<android.widget.TextView>(ViewIds.ruleVariableNameTv)
            val icon = holder.getView<android.widget.ImageView>(ViewIds.ruleVariableIv)

            label.text = requireViewModel.sensorInfo.variableTypeToChnName[rule.variant]
            container.setOnClickListener {
                onVariableClick(container, icon, rule)
            }
            container.attachKeyboardHide()
            MethodTrace.exit(107667)
        }

        private fun onVariableClick(container: RelativeLayout, icon: ImageView, rule: OblaVikSensorWarningRule) {
            MethodTrace.enter(107675)
            setRowSelected(container, icon, true)
            showThresholdPopup(0) { variant ->
                MethodTrace.enter(107661)
                // Null means the popup was dismissed, and choosing the current variant changes
                // nothing. A free id of -1 means that variant has no id left, so the per-variant
                // limit tip is shown.
                if (variant != null && variant != rule.variant) {
                    val freeId = requireViewModel.findFreeRuleId(variant)
                    if (freeId == -1) {
                        showToast(
                            getString(
                                StringRes.ruleCountPerVariantLimitTip,
                                requireViewModel.getRuleNumPerVariant()
                            )
                        )
                    } else {
                        updateRule(rule) {
                            MethodTrace.enter(107659)
                            // Changing the variant also takes the new id and clears the threshold.
                            // The rebind then shows an empty field with the error state, because
                            // the old value's unit no longer applies.
                            it.variant = variant
                            it.id = freeId
                            it.thresholdValue = null
                            MethodTrace.exit(107659)
                        }
                    }
                }
                // The row is deselected whatever the outcome, including cancel.
                setRowSelected(container, icon, false)
                MethodTrace.exit(107661)
            }
            MethodTrace.exit(107675)
        }

        private fun bindThresholdView(holder: BaseRecyclerViewHolder, rule: OblaVikSensorWarningRule) {
            MethodTrace.enter(107665)
            val container = holder.getView<RelativeLayout>(ViewIds.ruleThresholdLayout)
            val inputField = holder.getView<EditText>(ViewIds.ruleThresholdEt)
            val unitLabel = holder.getView<android.widget.TextView>(ViewIds.ruleThresholdUnitTv)

            setErrorVisible(holder, false)
            unitLabel.text = requireViewModel.sensorInfo.variableTypeToUnit[rule.variant]

            // A stored value is rounded through convertValueByDecimal, shown as text and written
            // back, so each bind normalizes `thresholdValue`. A null value shows an empty field
            // with the error label and the error background.
            rule.thresholdValue?.let { rawValue ->
                val convertedValue = requireViewModel
                    .sensorInfo.convertValueByDecimal(rawValue, rule.variant)
                val displayValue = requireViewModel
                    .sensorInfo.convertValueToString(convertedValue, rule.variant, false)
                rule.thresholdValue = convertedValue
                inputField.setText(displayValue)
                setErrorVisible(holder, false)
                container.setBackgroundResource(ResourceIds.ruleInputBg)
            } ?: run {
                inputField.setText("")
                setErrorVisible(holder, true)
                container.setBackgroundResource(ResourceIds.ruleInputErrorBg)
            }

            // Signed decimal input, so negative thresholds can be typed.
            inputField.inputType = android.text.InputType.TYPE_CLASS_NUMBER or
                android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL or
                android.text.InputType.TYPE_NUMBER_FLAG_SIGNED
            inputField.imeOptions = EditorInfo.IME_ACTION_DONE
            // Done clears focus, which runs the focus-loss commit below. Only Done is reported as
            // consumed.
            inputField.setOnEditorActionListener { _, actionId, _ ->
                MethodTrace.enter(107673)
                val done = actionId == EditorInfo.IME_ACTION_DONE
                if (done) {
                    inputField.clearFocus()
                }
                MethodTrace.exit(107673)
                done
            }
            (inputField.getTag(ViewIds.ruleThresholdEt) as? TextWatcher)?.let { inputField.removeTextChangedListener(it) }
            val thresholdWatcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    MethodTrace.enter(107658)
                    // The guard ignores setText calls made during binding. Only typing into a
                    // focused, selected field updates the pending value.
                    if (container.isSelected && inputField.hasFocus()) {
                        val text = s?.toString()
                        // For example, "12.5" becomes 12.5f, while "", "-" or "." become null,
                        // which clears the threshold when focus leaves.
                        pendingValue = text?.toFloatOrNull()
                        // Forces the confirm button on whenever the typed text differs from the
                        // rule's `threshold` string.
                        updateRightButton(text != rule.threshold)
                    }
                    MethodTrace.exit(107658)
                }
            }
            inputField.addTextChangedListener(thresholdWatcher)
            inputField.setTag(ViewIds.ruleThresholdEt, thresholdWatcher)
            inputField.setOnFocusChangeListener { view, hasFocus ->
                MethodTrace.enter(107674)
                // On focus loss, the pending value is rounded and stored through updateRule, and
                // pendingValue is reset afterwards. This is only valid because the mutation runs
                // synchronously inside updateRule.
                if (!hasFocus) {
                    container.isSelected = false
                    activity?.let { act ->
                        val focused = act.currentFocus ?: View(act)
                        hideKeyboardAfterConfirm(focused)
                    }
                    updateRule(rule) {
                        MethodTrace.enter(107656)
                        it.thresholdValue = requireViewModel
                            .sensorInfo.convertValueByDecimal(pendingValue, it.variant)
                        MethodTrace.exit(107656)
                    }
                    pendingValue = null
                } else {
                    // Gaining focus seeds pendingValue with the stored value, so leaving the field
                    // without typing commits the same value again.
                    pendingValue = rule.thresholdValue
                    setErrorVisible(holder, false)
                    container.setBackgroundResource(ResourceIds.ruleInputBg)
                    container.isSelected = true
                }
                MethodTrace.exit(107674)
            }
            MethodTrace.exit(107665)
        }

        private fun bindOrdView(holder: BaseRecyclerViewHolder, rule: OblaVikSensorWarningRule) {
            MethodTrace.enter(107668)
            val container = holder.getView<RelativeLayout>(ViewIds.ruleOrdLayout)
            val label = holder.getView<android.widget.TextView>(ViewIds.ruleOrdTv)
            val icon = holder.getView<android.widget.ImageView>(ViewIds.ruleOrdIv)

            // The label shows the rule's `ordString` as it is stored.
            label.text = rule.ordString
            container.setOnClickListener { view ->
                onOrdClick(container, icon, rule)
            }
            container.attachKeyboardHide()
            MethodTrace.exit(107668)
        }

        private fun onOrdClick(container: RelativeLayout, icon: ImageView, rule: OblaVikSensorWarningRule) {
            MethodTrace.enter(107676)
            setRowSelected(container, icon, true)
            showThresholdPopup(1) { ord ->
                MethodTrace.enter(107654)
                // A null choice means the popup was dismissed, and the rule is left unchanged.
                ord?.let {
                    updateRule(rule) {
                        MethodTrace.enter(107652)
                        it.ordString = ord
                        MethodTrace.exit(107652)
                    }
                }
                setRowSelected(container, icon, false)
                MethodTrace.exit(107654)
            }
            MethodTrace.exit(107676)
        }

        /**
         * The rule is found with indexOf. If it is no longer in the list (for example, it was
         * removed), nothing is mutated. notifyItemChanged is posted so that it runs on a later
         * loop pass, which keeps it out of any layout pass or focus callback that RecyclerView is
         * in the middle of.
         */
        private fun updateRule(rule: OblaVikSensorWarningRule, mutate: (OblaVikSensorWarningRule) -> Unit) {
            MethodTrace.enter(107670)
            val position = items.indexOf(rule)
            if (position != -1) {
                mutate(rule)
                updateRightButton()
                binding?.recyclerList?.post {
                    MethodTrace.enter(107677)
                    notifyItemChanged(position)
                    MethodTrace.exit(107677)
                }
            }
            MethodTrace.exit(107670)
        }

        private fun setRowSelected(container: RelativeLayout, icon: ImageView, selected: Boolean) {
            MethodTrace.enter(107669)
            // While selected, the container cannot take focus, so its focus-to-click listener
            // cannot open a second popup. Deselecting makes it focusable again and sets the arrow
            // back to collapsed.
            container.isFocusable = !selected
            container.isFocusableInTouchMode = !selected
            container.setSelected(selected)
            icon.setImageResource(if (selected) ResourceIds.arrowExpanded else ResourceIds.arrowCollapsed)
            MethodTrace.exit(107669)
        }

        private fun setErrorVisible(holder: BaseRecyclerViewHolder, visible: Boolean) {
            MethodTrace.enter(107666)
            val errorLabel = holder.getView<android.widget.TextView>(ViewIds.ruleCheckErrorMsgTv)
            val errorLine = holder.getView<View>(ViewIds.ruleBottomPaddingV)
            // The error label and the bottom padding view swap visibility: when one is shown, the
            // other is gone.
            errorLabel.visibility = if (visible) View.VISIBLE else View.GONE
            errorLine.visibility = if (visible) View.GONE else View.VISIBLE
            MethodTrace.exit(107666)
        }
    }
}
