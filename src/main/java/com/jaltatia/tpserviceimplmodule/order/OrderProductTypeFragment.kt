/*
 * Shows a right-anchored filter dialog where the user picks product types from a two-column grid,
 * a start and end date, and a pair of numeric bounds, then reports the result through
 * SelectionListener. newInstance stores the preselected types, onCreate reads them, and
 * onCreateView and onViewCreated build the grid and wire the click and focus handlers.
 * setSelection can restore earlier state into the same fields. The date wheels take their year,
 * month and day options from those fields, limited by the other endpoint and today, and
 * WheelTitleClickListener writes the picked date back. Confirm re-checks and orders the numeric
 * bounds, sends everything and dismisses; reset restores the default types.
 */
package com.jaltatia.tpserviceimplmodule.order

import app.track2.TrackProxy
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding7.SearchFormBinding
import app.res.ColorRes
import app.resources.DimenRes
import app.motor.DrawableRes
import app.res.StringRes
import app.resources.StyleRes
import app.res.ViewIds
import app.dialog2.TimeWheelDialog
import cloud.braratra.SelectableOptionAdapter
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.uifoundation.dialog.SafeStateDialogFragment
import com.jaltatia.uifoundation.wheelpicker.TPMultiWheelDialog
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPTransformUtils
import com.jaltatia.util.TPViewUtils
import config.AppConfig
import tracelog.MethodTrace
import java.util.Calendar

/**
 * Acts as the single click handler for the views registered in initView, and onClick dispatches on
 * the view id. Every MethodTrace.enter below is paired with an exit carrying the same id before
 * the method returns.
 */
class OrderProductTypeFragment : SafeStateDialogFragment(), View.OnClickListener {
    companion object {
        val TAG = OrderProductTypeFragment::class.java.simpleName

        /**
         * Callers must use this factory so that initData can find the preselected type ids under
         * the bundle key.
         */
        fun newInstance(productTypeList: ArrayList<Int>): OrderProductTypeFragment {
            MethodTrace.enter(80466)
            val fragment = OrderProductTypeFragment()
            val args = Bundle()
            // This key must match the one read in initData, or the preselection is silently lost
            // and the list stays empty.
            args.putIntegerArrayList("extra_Integer_array_list", productTypeList)
            fragment.arguments = args
            MethodTrace.exit(80466)
            return fragment
        }
    }

    /**
     * Kept from onCreate only so that onTimeInputFocusChanged can hide the soft keyboard.
     */
    private var activityContext: Context? = null
    /**
     * Holds the ids of the checked product types. Toggles, reset and setSelection all change this
     * list in place, and it is passed as-is to onSelectionConfirmed.
     */
    private var selectedProductTypes = arrayListOf<Int>()
    private var listener: SelectionListener? = null
    /**
     * Holds a picked date as [year, month 1-12, day], for example [2024, 3, 7]. It is only read,
     * always by indexes 0 to 2, when the matching enabled flag is true.
     */
    private var startTimeList = arrayListOf<Int>()
    private var endTimeList = arrayListOf<Int>()
    private var calendar: Calendar? = null
    /**
     * These flags turn true when a date is confirmed in the picker. Only setSelection can set them
     * back to false.
     */
    private var startTimeEnabled = false
    private var endTimeEnabled = false
    /**
     * True when the matching numeric field holds a user value rather than its placeholder text.
     * The blur handler and confirm update them, and so does setSelection.
     */
    private var startInputValid = false
    private var endInputValid = false


    private var binding: SearchFormBinding? = null

    /**
     * Stays null until setupProductTypeList runs, so setSelection calls made earlier only update
     * selectedProductTypes.
     */
    private var productTypeAdapter: SelectableOptionAdapter? = null

    interface SelectionListener {
        fun onSelectionCleared()
        /**
         * The two Double values are 0.0 whenever the matching valid flag is false.
         */
        fun onSelectionConfirmed(
            selectedTypes: ArrayList<Int>,
            isStartTimeEnabled: Boolean,
            isEndTimeEnabled: Boolean,
            isStartInputValid: Boolean,
            isEndInputValid: Boolean,
            startList: ArrayList<Int>,
            endList: ArrayList<Int>,
            startInputValue: Double,
            endInputValue: Double
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(80557)
        super.onCreate(savedInstanceState)
        activityContext = activity
        // Arguments are read here, before any view exists, so that setupProductTypeList can apply
        // the selection once the adapter is built.
        initData()
        MethodTrace.exit(80557)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        MethodTrace.enter(80575)
        val dialog = Dialog(requireActivity())
        val window = dialog.window
        // The window is null-checked; when it is null, the dialog shows without the custom
        // animation.
        if (window != null) window.attributes.windowAnimations = StyleRes.resourceId
        // Android only accepts a window feature request before content is set, and DialogFragment
        // adds the view later.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        MethodTrace.exit(80575)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        MethodTrace.enter(80582)
        // Inflated without attaching, because DialogFragment places the returned root into the
        // dialog window itself.
        binding = SearchFormBinding.inflate(inflater, container, false)
        val rootView = binding?.rootLayout
        rootView?.let { root ->
            val statusBarHeightLayout = root.findViewById<View>(ViewIds.statusBarView)
            // The spacer is sized to the status bar height so that, in the full-height window set
            // in onStart, the content starts below the status bar.
            statusBarHeightLayout.layoutParams.height = TPScreenUtils.getStatusBarHeight(context)
            statusBarHeightLayout.requestLayout()
        }
        MethodTrace.exit(80582)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodTrace.enter(80584)
        super.onViewCreated(view, savedInstanceState)
        // initView needs binding, which onCreateView has set by this point.
        initView()
        MethodTrace.exit(80584)
    }

    override fun onStart() {
        MethodTrace.enter(80569)
        super.onStart()
        // The window layout is applied here because the dialog and its window exist only after
        // onCreateDialog.
        dialog?.window?.let { window ->
            window.setGravity(Gravity.RIGHT)
            val layoutParams = window.attributes
            layoutParams.dimAmount = 0.4f
            layoutParams.width =
                (TPScreenUtils.getScreenSize(activity)[0] - resources.getDimension(DimenRes.dialogHorizontalMargin)).toInt()
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
            // The decor padding is zeroed and the background made transparent so the inflated
            // layout fills the whole panel.
            window.decorView.setPadding(0, 0, 0, 0)
            window.attributes = layoutParams
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        MethodTrace.exit(80569)
    }

    private fun initData() {
        MethodTrace.enter(80588)
        // When there are no arguments or no list, selectedProductTypes stays the empty list it was
        // created with.
        arguments?.getIntegerArrayList("extra_Integer_array_list")?.let {
            selectedProductTypes = it
        }
        calendar = TPTimeUtils.getCalendarInGMTByTimeZone()
        MethodTrace.exit(80588)
    }

    private fun initView() {
        MethodTrace.enter(80592)
        setupProductTypeList()
        // The fragment itself receives the clicks, and onClick tells the views apart by id.
        TPViewUtils.setOnClickListenerTo(this,
            binding?.eighthLabel,
            binding?.thirdLabel,
            binding?.secondLabel,
            binding?.inputLabel
        )
        setupFocusListeners()
        MethodTrace.exit(80592)
    }

    private fun setupProductTypeList() {
        MethodTrace.enter(80607)
        // Each item pairs a product type id with its label. The ids are what gets stored in
        // selectedProductTypes and returned to the listener.
        val type1 = SelectableOptionAdapter.ProductTypeItem(1, StringRes.productTypeLabel1)
        val type2 = SelectableOptionAdapter.ProductTypeItem(2, StringRes.productTypeLabel2)
        val type5 = SelectableOptionAdapter.ProductTypeItem(5, StringRes.productTypeLabel5)
        val type6 = SelectableOptionAdapter.ProductTypeItem(6, StringRes.productTypeLabel6)
        val type7 = SelectableOptionAdapter.ProductTypeItem(7, StringRes.productTypeLabel7)
        val type9 = SelectableOptionAdapter.ProductTypeItem(9, StringRes.productTypeLabel9)
        val type8 = SelectableOptionAdapter.ProductTypeItem(8, StringRes.productTypeLabel8)
        val type10 = SelectableOptionAdapter.ProductTypeItem(10, StringRes.productTypeLabel10)
        val productTypeOptions = mutableListOf(type1, type2)
        // Some product types are only offered when the app configuration allows them
        if (AppConfig.getInstance().isExtendedProductTypeEnabled()) {
            productTypeOptions.add(type5)
        }
        // Display order is 1, 2, [5], 6, 7, [9, 8, 10], where the bracketed ids need the same
        // config flag checked above.
        productTypeOptions.addAll(listOf(type6, type7))
        if (AppConfig.getInstance().isExtendedProductTypeEnabled()) {
            productTypeOptions.addAll(listOf(type9, type8, type10))
        }
        // Tapping an item only flips its id in selectedProductTypes; nothing is reported until
        // confirm or reset.
        productTypeAdapter = SelectableOptionAdapter(productTypeOptions.toMutableList()) { type ->
            toggleProductType(type)
        }
        binding?.resultList?.let { recyclerView ->
            recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 2).apply {
                spanSizeLookup = GridSingleSpanLookup()
            }
            recyclerView.addItemDecoration(GridSpacingDecoration(recyclerView))
            recyclerView.adapter = productTypeAdapter
        }
        // This applies a selection from the arguments or from an earlier setSelection call that
        // arrived before the adapter existed.
        productTypeAdapter?.setSelectedTypes(selectedProductTypes)
        MethodTrace.exit(80607)
    }

    private fun setupFocusListeners() {
        MethodTrace.enter(80611)
        // Index 1 marks the start bound and 2 the end bound. onTimeInputFocusChanged uses it to
        // choose which flag and placeholder to update.
        setFocusListener(binding?.secondInput, 1)
        setFocusListener(binding?.keywordInput, 2)
        MethodTrace.exit(80611)
    }

    private fun setFocusListener(editText: EditText?, index: Int) {
        MethodTrace.enter(80615)
        editText?.apply {
            // The listener captures both the field and its index, so one handler serves both
            // inputs.
            setOnFocusChangeListener { _, hasFocus ->
                onTimeInputFocusChanged(this, index, hasFocus)
            }
        }
        MethodTrace.exit(80615)
    }

    private fun onTimeInputFocusChanged(editText: EditText, index: Int, hasFocus: Boolean) {
        MethodTrace.enter(80765)
        // On focus, the field switches to the active style. Any non-numeric text, such as the
        // placeholder, is cleared so the user starts from an empty field.
        if (hasFocus) {
            editText.background = ContextCompat.getDrawable(editText.context, DrawableRes.inputBackgroundFocused)
            editText.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), ColorRes.inputText))
            if (TPTransformUtils.isNumber(editText.text.toString())) {
                if (editText.text.isEmpty()) {
                    editText.setText(Editable.Factory.getInstance().newEditable(""))
                }
            } else {
                editText.setText(Editable.Factory.getInstance().newEditable(""))
            }
        } else {
            // On blur, an empty field gets its placeholder back and is marked invalid. Any other
            // text is marked valid.
            if (editText.text.isEmpty()) {
                // An empty input falls back to its placeholder text
                if (index == 1) {
                    startInputValid = false
                    binding?.secondInput?.setText(getString(StringRes.startInputHint))
                } else {
                    endInputValid = false
                    binding?.keywordInput?.setText(getString(StringRes.endInputHint))
                }
                editText.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), ColorRes.inputHint))
            } else if (index == 1) {
                startInputValid = true
            } else {
                endInputValid = true
            }
            editText.background = ContextCompat.getDrawable(editText.context, DrawableRes.inputBackgroundNormal)
            // The keyboard is hidden on every blur, whether or not the field was empty.
            SoftKeyboardUtils.hideSoftInput(activityContext, editText)
        }
        MethodTrace.exit(80765)
    }

    /**
     * Passing null stops reset and confirm from notifying anyone.
     */
    fun setListener(listener: SelectionListener?) {
        this.listener = listener
    }

    /**
     * Restores a previous filter into the fields and, when the view exists, into the inputs and
     * date labels. When either time flag is true, the matching list must hold at least three
     * entries.
     */
    fun setSelection(productTypeList: ArrayList<Int>, isStartTimeEnabled: Boolean, isEndTimeEnabled: Boolean, isStartInputValid: Boolean, isEndInputValid: Boolean, timeStartList: ArrayList<Int>, timeEndList: ArrayList<Int>, startInputValue: Double, endInputValue: Double) {
        MethodTrace.enter(80647)
        // Clearing and refilling keeps the list instance the fragment already holds, rather than
        // adopting the caller's list.
        selectedProductTypes.clear()
        selectedProductTypes.addAll(productTypeList)
        productTypeAdapter?.setSelectedTypes(selectedProductTypes)
        startTimeEnabled = isStartTimeEnabled
        endTimeEnabled = isEndTimeEnabled
        startInputValid = isStartInputValid
        endInputValid = isEndInputValid
        // The date lists, by contrast, are adopted by reference, so a later picker confirmation
        // clears and refills the caller's list.
        this.startTimeList = timeStartList
        this.endTimeList = timeEndList

        // Double.toString renders the values, so 3 shows as "3.0" and 12.5 as "12.5".
        if (startInputValid) {
            binding?.secondInput?.setText(
                Editable.Factory.getInstance().newEditable(startInputValue.toString())
            )
            binding?.secondInput?.setTextColor(
                ContextCompat.getColor(BaseApplication.getInstance(),
                    ColorRes.inputText
                )
            )
        } else {
            binding?.secondInput?.setText(
                Editable.Factory.getInstance().newEditable(getString(StringRes.startInputHint))
            )
            binding?.secondInput?.setTextColor(
                ContextCompat.getColor(BaseApplication.getInstance(),
                    ColorRes.inputHint
                )
            )
        }
        if (endInputValid) {
            binding?.keywordInput?.setText(
                Editable.Factory.getInstance().newEditable(endInputValue.toString())
            )
            binding?.keywordInput?.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(),
                ColorRes.inputText
            ))
        } else {
            binding?.keywordInput?.setText(
                Editable.Factory.getInstance().newEditable(getString(StringRes.endInputHint))
            )
            binding?.keywordInput?.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(),
                ColorRes.inputHint
            ))
        }
        // The label shows unpadded parts, for example [2024, 3, 7] shows as "2024-3-7".
        if (startTimeEnabled) {
            TPViewUtils.setText(binding?.secondLabel, "${startTimeList[0]}-${startTimeList[1]}-${startTimeList[2]}")
        }
        if (endTimeEnabled) {
            TPViewUtils.setText(binding?.inputLabel, "${endTimeList[0]}-${endTimeList[1]}-${endTimeList[2]}")
        }
        MethodTrace.exit(80647)
    }

    private fun toggleProductType(type: Int) {
        MethodTrace.enter(80664)
        if (selectedProductTypes.contains(type)) {
            // On an ArrayList<Int>, Kotlin's remove(type) removes the value, not the element at
            // that index.
            selectedProductTypes.remove(type)
        } else {
            selectedProductTypes.add(type)
        }
        MethodTrace.exit(80664)
    }

    override fun onClick(v: View) {
        MethodTrace.enter(80661)
        // Reports the click to the tracking proxy before the click is handled.
        TrackProxy.onViewClicked(v)
        when (v.id) {
            ViewIds.resetButton -> {
                selectedProductTypes.clear()
                // The default set matches every id that setupProductTypeList offers under the same
                // config flag, so reset selects all shown types.
                val defaultTypes = arrayListOf(1, 2, 6, 7)
                if (AppConfig.getInstance().isExtendedProductTypeEnabled()) {
                    defaultTypes.addAll(listOf(5, 9, 8, 10))
                }
                selectedProductTypes.addAll(defaultTypes)
                productTypeAdapter?.setSelectedTypes(selectedProductTypes)
                // The listener is told before dismiss. Date and numeric state is left as it is.
                listener?.onSelectionCleared()
                dismiss()
            }

            ViewIds.confirmButton -> {
                // The flags are recomputed from the current text, so a placeholder or other
                // non-numeric text becomes invalid even if the blur handler marked it valid.
                endInputValid = TPTransformUtils.isNumber(binding?.keywordInput?.text.toString())
                startInputValid = TPTransformUtils.isNumber(binding?.secondInput?.text.toString())
                // Reordering is only possible when both bounds are numbers.
                if (startInputValid && endInputValid) {
                    correctTimeRange()
                }

                // The values are read after correctTimeRange, so the listener gets the bounds
                // already ordered.
                listener?.onSelectionConfirmed(
                    selectedProductTypes,
                    startTimeEnabled,
                    endTimeEnabled,
                    startInputValid,
                    endInputValid,
                    startTimeList,
                    endTimeList,
                    if (startInputValid) TPTransformUtils.stringToDouble(binding?.secondInput?.text.toString()) else 0.0,
                    if (endInputValid) TPTransformUtils.stringToDouble(binding?.keywordInput?.text.toString()) else 0.0
                )
                dismiss()
            }

            ViewIds.startTimeLabel -> {
                // Type 1 opens the start-date picker and type 2 the end-date picker. Focus then
                // moves to the matching date label.
                showTimePicker(1)
                binding?.secondLabel?.requestFocusFromTouch()
            }

            ViewIds.endTimeLabel -> {
                showTimePicker(2)
                binding?.inputLabel?.requestFocusFromTouch()
            }
        }
        MethodTrace.exit(80661)
    }

    private fun showTimePicker(type: Int) {
        MethodTrace.enter(80671)
        val dialogBuilder = TimeWheelDialog.Builder(context)

        // Adds three wheels, for year, month and day. Each wheel gets its option strings and a
        // starting index from getSelectedIndex, and the unit argument 0, 1 or 2 picks the matching
        // entry of the stored date.
        dialogBuilder
            .add(
                getYearOptions(type), getSelectedIndex(getYearOptions(type), type, 0), false, true, getString(
                    StringRes.yearUnit))
            .add(
                getMonthOptions(type),
                getSelectedIndex(getMonthOptions(type), type, 1), false, true, getString(StringRes.monthUnit))
            .add(
                getDayOptions(type),
                getSelectedIndex(getDayOptions(type), type, 2), false, true, getString(StringRes.dayUnit))
            .shouldYearMonthDayDialog(true)
            .updateYearMonthDayStartAndEndInfo(type, startTimeEnabled, endTimeEnabled, startTimeList, endTimeList)
            .setOnConfirmClickListener(WheelTitleClickListener(type, this))

        dialogBuilder.build().showFromBottom()
        MethodTrace.exit(80671)
    }

    private fun getYearOptions(type: Int): ArrayList<String> {
        MethodTrace.enter(80678)
        // The start picker's years run from 2000 to the end year if an end date is set. The end
        // picker's years run from the start year to the current year if a start date is set.
        // Otherwise they run from 2000 to the current year.
        val years: ArrayList<String> = if (type == 1) {
            if (endTimeEnabled) {
                val options = ArrayList<String>()
                val endYear = endTimeList[0]
                val rangeStart = 2000
                // If the end year is before 2000 the range is empty, and getSelectedIndex then
                // returns -1.
                for (i in rangeStart..endYear) {
                    options.add(i.toString())
                }
                options
            } else {
                getYearList()
            }
        } else {
            if (startTimeEnabled) {
                val options = ArrayList<String>()
                val startYear = startTimeList[0]
                val currentYear = TPTimeUtils.getCalendarInGMTByTimeZone().get(Calendar.YEAR)
                // For example, a start year of 2021 with a current year of 2024 gives "2021"
                // through "2024".
                for (i in startYear..currentYear) {
                    options.add(i.toString())
                }
                options
            } else {
                getYearList()
            }
        }
        MethodTrace.exit(80678)
        return years
    }

    /**
     * Lists the years 2000 through the current year, using the GMT calendar from TPTimeUtils. The
     * list is empty if the current year is before 2000.
     */
    fun getYearList(): ArrayList<String> {
        MethodTrace.enter(80683)
        val yearList = ArrayList<String>()
        val currentYear = TPTimeUtils.getCalendarInGMTByTimeZone().get(Calendar.YEAR)
        var rangeStart = 2000
        if (rangeStart <= currentYear) {
            while (true) {
                yearList.add(rangeStart.toString())
                if (rangeStart == currentYear) break
                rangeStart++
            }
        }
        MethodTrace.exit(80683)
        return yearList
    }

    private fun getMonthOptions(type: Int): ArrayList<String> {
        MethodTrace.enter(80722)
        // Start picker: with an end date set, months stop at the end month, unless a start date is
        // also set in a different year, which gives all twelve. With only a start date set, months
        // are all twelve unless the start year is the current year. With neither set, months run
        // to the current month.
        val months: ArrayList<String> = if (type == 1) {
            if (endTimeEnabled) {
                if (startTimeEnabled) {
                    // For example, a start of 2023-05 and an end of 2023-09 give "01" through "09"
                    // for the start picker.
                    if (startTimeList[0] == endTimeList[0]) {
                        getMonthRange(1, endTimeList[1])
                    } else {
                        TPMultiWheelDialog.MONTH_LABELS
                    }
                } else {
                    getMonthRange(1, endTimeList[1])
                }
            } else if (startTimeEnabled) {
                if (startTimeList[0] != TPTimeUtils.getCalendarInGMTByTimeZone().get(Calendar.YEAR)) {
                    TPMultiWheelDialog.MONTH_LABELS
                } else {
                    getMonthRange(
                        1, TPTimeUtils.getCalendarInGMTByTimeZone().get(Calendar.MONTH) + 1)
                }
            } else {
                getMonthRange(1, TPTimeUtils.getCalendarInGMTByTimeZone().get(Calendar.MONTH) + 1)
            }
        } else {
            // End picker: this branch always chooses from the stored dates and the current date,
            // never from the wheel position the user is on.
            if (startTimeEnabled) {
                if (endTimeEnabled) {
                    // When both dates fall in the same year, months start at the start month. They
                    // end at 12, or at the current month if that year is the current one.
                    if (startTimeList[0] == endTimeList[0]) {
                        if (startTimeList[0] != TPTimeUtils.getCalendarInGMTByTimeZone().get(Calendar.YEAR)) {
                            // For example, a start of 2022-04 and an end of 2022-10 give "04"
                            // through "12".
                            getMonthRange(startTimeList[1], 12)
                        } else {
                            getMonthRange(startTimeList[1],
                                TPTimeUtils.getCalendarInGMTByTimeZone().get(Calendar.MONTH) + 1)
                        }
                    } else {
                        if (endTimeList[0] != TPTimeUtils.getCalendarInGMTByTimeZone().get(Calendar.YEAR)) {
                            TPMultiWheelDialog.MONTH_LABELS
                        } else {
                            getMonthRange(1, TPTimeUtils.getCalendarInGMTByTimeZone().get(Calendar.MONTH) + 1)
                        }
                    }
                } else {
                    // With only a start date set, the upper bound is always the current month.
                    // Only a start date in the current year also raises the lower bound to the
                    // start month.
                    if (startTimeList[0] != TPTimeUtils.getCalendarInGMTByTimeZone().get(Calendar.YEAR)) {
                        getMonthRange(1, TPTimeUtils.getCalendarInGMTByTimeZone().get(Calendar.MONTH) +
                                        1)
                    } else {
                        getMonthRange(startTimeList[1],
                            TPTimeUtils.getCalendarInGMTByTimeZone().get(Calendar.MONTH) + 1)
                    }
                }
            } else {
                if (endTimeEnabled) {
                    if (endTimeList[0] != TPTimeUtils.getCalendarInGMTByTimeZone().get(Calendar.YEAR)) {
                        TPMultiWheelDialog.MONTH_LABELS
                    } else {
                        getMonthRange(1, TPTimeUtils.getCalendarInGMTByTimeZone().get(Calendar.MONTH) + 1)
                    }
                } else {
                    getMonthRange(1, TPTimeUtils.getCalendarInGMTByTimeZone().get(Calendar.MONTH) + 1)
                }
            }
        }
        MethodTrace.exit(80722)
        return months
    }

    /**
     * Builds zero-padded month strings from start to end inclusive, for example (3, 11) gives "03"
     * through "11". It returns an empty list when start is greater than end.
     */
    private fun getMonthRange(start: Int, end: Int): ArrayList<String> {
        MethodTrace.enter(80727)
        val monthList = ArrayList<String>()
        var month = start
        if (month <= end) {
            while (true) {
                // Padding keeps these strings equal to formatTimeValue's output, so
                // getSelectedIndex can find the stored month with indexOf.
                if (month < 10) {
                    monthList.add("0$month")
                } else {
                    monthList.add(month.toString())
                }
                if (month == end) break
                month++
            }
        }
        MethodTrace.exit(80727)
        return monthList
    }

    /**
     * Builds the day wheel for the picker type, using the same logic as getMonthOptions but one
     * level finer. Its upper bound comes from the other endpoint's day, from today's day of month,
     * or from the count that TPMultiWheelDialog.getDayNumByYearAndMonth returns.
     */
    private fun getDayOptions(type: Int): ArrayList<String> {
        MethodTrace.enter(80751)
        val days: ArrayList<String>
        if (type == 1) {
            days = if (endTimeEnabled) {
                if (startTimeEnabled) {
                    // The month length is taken from the start date. It is only used when the
                    // start and end dates fall in different months.
                    val maxDays =
                        TPMultiWheelDialog.getDayNumByYearAndMonth(startTimeList[0], startTimeList[1])
                    // Same year and month: days stop at the end day. For example, 2024-03-05 to
                    // 2024-03-20 give "01" through "20".
                    if (startTimeList[0] == endTimeList[0] && startTimeList[1] == endTimeList[1]) {
                        getDayRange(1, endTimeList[2])
                    } else {
                        getDayRange(1, maxDays)
                    }
                } else {
                    getDayRange(1, endTimeList[2])
                }
            } else {
                if (startTimeEnabled) {
                    // With only a start date set, days stop at today only when the start date is
                    // in the current year and month; otherwise they run to the full month length.
                    if (startTimeList[0] == TPTimeUtils.getCalendarInGMTByTimeZone().get(Calendar.YEAR)) {
                        if (startTimeList[1] ==
                            TPTimeUtils.getCalendarInGMTByTimeZone().get(Calendar.MONTH) + 1) {
                            getDayRange(1, TPTimeUtils.getCalendarInGMTByTimeZone().get(Calendar.DAY_OF_MONTH)
                            )
                        } else {
                            getDayRange(1, TPMultiWheelDialog.getDayNumByYearAndMonth(startTimeList[0], startTimeList[1])
                            )
                        }
                    } else {
                        getDayRange(1, TPMultiWheelDialog.getDayNumByYearAndMonth(startTimeList[0], startTimeList[1])
                        )
                    }
                } else {
                    getDayRange(1, TPTimeUtils.getCalendarInGMTByTimeZone().get(Calendar.DAY_OF_MONTH)
                    )
                }
            }
        } else {
            days = if (startTimeEnabled) {
                if (endTimeEnabled) {
                    // The month length is taken from the end date and bounds the end picker's days
                    // unless a tighter limit applies below.
                    val monthDays =
                        TPMultiWheelDialog.getDayNumByYearAndMonth(endTimeList[0], endTimeList[1])
                    // Same year and month: days start at the start day and end at the month
                    // length, or at today when that month is the current one.
                    if (endTimeList[0] == startTimeList[0] && endTimeList[1] == startTimeList[1]) {
                        if (endTimeList[0] !=
                            TPTimeUtils.getCalendarInGMTByTimeZone().get(Calendar.YEAR)) {
                            getDayRange(startTimeList[2], monthDays)
                        } else {
                            if (endTimeList[1] ==
                                TPTimeUtils.getCalendarInGMTByTimeZone().get(Calendar.MONTH) + 1) {
                                getDayRange(startTimeList[2],
                                    TPTimeUtils.getCalendarInGMTByTimeZone().get(Calendar.DAY_OF_MONTH))
                            } else {
                                getDayRange(startTimeList[2], monthDays)
                            }
                        }
                    } else {
                        getDayRange(1, monthDays)
                    }
                } else {
                    // With only a start date set, the upper bound is always today's day of month.
                    // Only a start in the current year and month also raises the lower bound to
                    // the start day.
                    if (startTimeList[0] !=
                        TPTimeUtils.getCalendarInGMTByTimeZone().get(Calendar.YEAR)) {
                        getDayRange(1, TPTimeUtils.getCalendarInGMTByTimeZone().get(Calendar.DAY_OF_MONTH))
                    } else {
                        if (startTimeList[1] ==
                            TPTimeUtils.getCalendarInGMTByTimeZone().get(Calendar.MONTH) + 1) {
                            getDayRange(startTimeList[2],
                                TPTimeUtils.getCalendarInGMTByTimeZone().get(Calendar.DAY_OF_MONTH))
                        } else {
                            getDayRange(1, TPTimeUtils.getCalendarInGMTByTimeZone().get(Calendar.DAY_OF_MONTH))
                        }
                    }
                }
            } else {
                if (endTimeEnabled) {
                    // With only an end date set, days stop at today when the end date is in the
                    // current year and month; otherwise they run to the month length.
                    if (endTimeList[0] == TPTimeUtils.getCalendarInGMTByTimeZone().get(Calendar.YEAR)) {
                        if (endTimeList[1] ==
                            TPTimeUtils.getCalendarInGMTByTimeZone().get(Calendar.MONTH) + 1) {
                            getDayRange(1, TPTimeUtils.getCalendarInGMTByTimeZone().get(Calendar.DAY_OF_MONTH)
                            )
                        } else {
                            getDayRange(1, TPMultiWheelDialog.getDayNumByYearAndMonth(endTimeList[0], endTimeList[1])
                            )
                        }
                    } else {
                        getDayRange(1, TPMultiWheelDialog.getDayNumByYearAndMonth(endTimeList[0], endTimeList[1])
                        )
                    }
                } else {
                    getDayRange(1, TPTimeUtils.getCalendarInGMTByTimeZone().get(Calendar.DAY_OF_MONTH)
                    )
                }
            }
        }
        MethodTrace.exit(80751)
        return days
    }

    /**
     * Builds zero-padded day strings from start to end inclusive, for example (5, 12) gives "05"
     * through "12". It returns an empty list when start is greater than end.
     */
    private fun getDayRange(start: Int, end: Int): ArrayList<String> {
        MethodTrace.enter(80755)
        val dayList = ArrayList<String>()
        var day = start
        if (day <= end) {
            while (true) {
                if (day < 10) {
                    dayList.add("0$day")
                } else {
                    dayList.add(day.toString())
                }
                if (day == end) break
                day++
            }
        }
        MethodTrace.exit(80755)
        return dayList
    }

    /**
     * Swaps the two numeric fields when the end bound is below the start bound, so confirm always
     * reports start <= end.
     */
    private fun correctTimeRange() {
        MethodTrace.enter(80761)
        val secondValue = TPTransformUtils.stringToDouble(binding?.secondInput?.text.toString())
        val keywordValue = TPTransformUtils.stringToDouble(binding?.keywordInput?.text.toString())

        // For example, a start of 50 and an end of 20 become "20.0" and "50.0". Equal values are
        // left unchanged.
        if (keywordValue < secondValue) {
            binding?.secondInput?.setText(
                Editable.Factory.getInstance().newEditable(keywordValue.toString()))
            binding?.keywordInput?.setText(
                Editable.Factory.getInstance().newEditable(secondValue.toString()))
        }
        MethodTrace.exit(80761)
    }

    override fun onResume() {
        MethodTrace.enter(80774)
        // Reports visibility changes to the tracking proxy before the base class handles them.
        TrackProxy.onFragmentShown(this)
        super.onResume()
        MethodTrace.exit(80774)
    }

    override fun onPause() {
        MethodTrace.enter(80776)
        TrackProxy.onFragmentHidden(this)
        super.onPause()
        MethodTrace.exit(80776)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        MethodTrace.enter(80777)
        TrackProxy.onFragmentVisibilityChanged(this, hidden)
        super.onHiddenChanged(hidden)
        MethodTrace.exit(80777)
    }

    /**
     * Gives every item a single span, so in the two-span grid each row holds two items.
     */
    internal class GridSingleSpanLookup : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return 1
        }
    }

    /**
     * Adds horizontal spacing between the two grid columns. Only the inner edges get the gap, so
     * the outer edges stay flush.
     */
    internal class GridSpacingDecoration(private val recyclerView: RecyclerView) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            MethodTrace.enter(80498)
            val spanCount = 2
            val extraSpacing = recyclerView.resources.getDimensionPixelOffset(DimenRes.gridItemSpacing)
            // The remainder picks the column, where 0 is left and 1 is right; spanCount must match
            // the GridLayoutManager's two spans.
            val position = parent.getChildAdapterPosition(view) % spanCount

            // For example, with a spacing of 8 px, item 4 (left column) gets right = 8, and item 5
            // gets left = 8.
            outRect.left = if (position == 0) 0 else extraSpacing
            outRect.right = if (position == 0) extraSpacing else 0
            MethodTrace.exit(80498)
        }
    }

    /**
     * Receives the picker result for one endpoint: type 1 writes the start date and any other type
     * writes the end date, directly into the fragment's fields.
     */
    internal class WheelTitleClickListener(private val type: Int, private val fragment: OrderProductTypeFragment) : TPMultiWheelDialog.OnTitleClickListener {

        /**
         * Cancel changes nothing, so a previously confirmed date stays in place.
         */
        override fun onCancelClicked() {
        }

        override fun onConfirmClicked(vararg labels: String) {
            MethodTrace.enter(80525)
            if (type == 1) {
                // Each label is parsed with toInt, so the labels must be numeric. At least three
                // are needed, because labels[0] to labels[2] are read next.
                fragment.startTimeList.clear()
                for (value in labels) {
                    fragment.startTimeList.add(value.toInt())
                }
                // toInt drops the zero padding, so "03" is shown as 3 in the label.
                TPViewUtils.setText(
                    fragment.binding?.secondLabel,
                    "${labels[0].toInt()}-${labels[1].toInt()}-${labels[2].toInt()}"
                )
                // Once set, this flag lets the other endpoint's option lists and getSelectedIndex
                // use this date.
                fragment.startTimeEnabled = true
            } else {
                fragment.endTimeList.clear()
                for (value in labels) {
                    fragment.endTimeList.add(value.toInt())
                }
                TPViewUtils.setText(
                    fragment.binding?.inputLabel,
                    "${labels[0].toInt()}-${labels[1].toInt()}-${labels[2].toInt()}"
                )
                fragment.endTimeEnabled = true
            }
            MethodTrace.exit(80525)
        }
    }

    /**
     * Finds where a wheel should start. That is the stored date's entry for this unit, if that
     * endpoint is set and the value is among the options, or else the last option. For example, a
     * start of [2024, 3, 7] with months "01" through "06" gives index 2.
     */
    private fun getSelectedIndex(valueList: ArrayList<String>, type: Int, unit: Int): Int {
        MethodTrace.enter(80690)
        val index = if (type == 1) {
            if (startTimeEnabled && valueList.contains(formatTimeValue(startTimeList, unit))) {
                valueList.indexOf(formatTimeValue(startTimeList, unit))
            } else {
                // The fallback is the last option, which is the latest allowed value. An empty
                // option list gives -1.
                valueList.size - 1
            }
        } else {
            if (endTimeEnabled && valueList.contains(formatTimeValue(endTimeList, unit))) {
                valueList.indexOf(formatTimeValue(endTimeList, unit))
            } else {
                valueList.size - 1
            }
        }
        MethodTrace.exit(80690)
        return index
    }

    /**
     * Zero-pads values below 10 the same way getMonthRange and getDayRange do. Years of 10 or more
     * are left as they are, which matches the year lists.
     */
    private fun formatTimeValue(values: ArrayList<Int>, index: Int): String {
        MethodTrace.enter(80692)
        val formatted = if (values[index] < 10) {
            "0${values[index]}"
        } else {
            values[index].toString()
        }
        MethodTrace.exit(80692)
        return formatted
    }
}
