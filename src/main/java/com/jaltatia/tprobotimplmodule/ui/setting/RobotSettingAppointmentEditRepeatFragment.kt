/*
 * Edits a repeat rule stored as an int bitmask, with one bit per row index across seven rows.
 * initData reads the rule from the arguments, where 127 sets all seven bits, and pairs each row
 * layout with its icon by index. initView relies on those lists, so it must run after initData.
 * Each tap on a row flips that icon's visibility and the matching bit, and finishWithRefresh
 * returns the current rule with the refresh flag.
 */
package com.jaltatia.tprobotimplmodule.ui.setting

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.ui.binding2.ImageRowsBinding
import res.R
import tracelog.MethodTrace
import app.robot.barrier.AppointmentViewModel

class RobotSettingAppointmentEditRepeatFragment : RobotSettingBaseVMFragment<ImageRowsBinding, AppointmentViewModel>(false) {
    // Weekday bitmask, bit 0 is Sunday
    private var repeatRule = 127
    /**
     * Index i in both lists stands for bit i, so the two lists must keep the same length and
     * order.
     */
    private var dayLayoutList = ArrayList<View>()
    private var dayCheckboxList = ArrayList<View>()

    init {
        MethodTrace.enter(68845)
        MethodTrace.exit(68845)
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): ImageRowsBinding {
        MethodTrace.enter(68853)
        ImageRowsBinding.inflate(inflater, container, false).also {
            MethodTrace.exit(68853)
            return it
        }
    }

    override fun createViewModel(): AppointmentViewModel {
        MethodTrace.enter(68859)
        return ViewModelProvider(this).get(AppointmentViewModel::class.java).also { MethodTrace.exit(68859) }
    }

    override fun shouldUseTitleBar(): Boolean {
        return false
    }

    override fun finishWithRefresh() {
        MethodTrace.enter(68951)
        val resultIntent = Intent()
        resultIntent.putExtra("setting_need_refresh", true)
        // The rule is sent as it stands; it is 0 if every row is unchecked.
        resultIntent.putExtra("extra_appointment_bean_edit_repeat_plan_rule", repeatRule)
        settingActivity?.setResult(Activity.RESULT_FIRST_USER, resultIntent)
        MethodTrace.exit(68951)
    }

    override fun initData() {
        MethodTrace.enter(68912)
        arguments?.apply {
            // A missing key gives 127, so every row starts checked.
            repeatRule = getInt("extra_appointment_bean_edit_repeat_plan_rule", 127)
        }
        binding?.apply {
            dayLayoutList = arrayListOf<View>(
                row1Layout,
                row2Layout,
                row3Layout,
                row4Layout,
                row5Layout,
                row6Layout,
                row7Layout
            )
            dayCheckboxList = arrayListOf<View>(
                row1Icon,
                row2Icon,
                row3Icon,
                row4Icon,
                row5Icon,
                row6Icon,
                iconView1
            )
        }
        MethodTrace.exit(68912)
    }

    override fun initView() {
        MethodTrace.enter(68938)
        titleBar?.let { bar ->
            bar.updateCenterText(getString(R.string.robot_com_appointment_repeat_title), ContextCompat.getColor(bar.context, R.color.color_8e8e93))
        }
        dayLayoutList.forEachIndexed { index, view ->
            val checkView = dayCheckboxList[index]
            view.setOnClickListener {
                MethodTrace.enter(68965)
                // The icon's visibility holds the toggle state. With rule 127, tapping index 2
                // clears bit value 4 to give 123, and tapping again gives 127. An INVISIBLE icon
                // matches neither branch and is left unchanged.
                when (checkView.visibility) {
                    View.VISIBLE -> {
                        checkView.visibility = View.GONE
                        repeatRule = repeatRule and (1 shl index).inv()
                    }
                    View.GONE -> {
                        checkView.visibility = View.VISIBLE
                        repeatRule = repeatRule or (1 shl index)
                    }
                }
                MethodTrace.exit(68965)
            }
        }
        // Sets the starting icons from the rule: rule 5 (binary 101) shows icons 0 and 2 and hides
        // the rest.
        dayCheckboxList.forEachIndexed { index, view ->
            view.visibility = if ((1 shl index) and repeatRule == 0) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
        MethodTrace.exit(68938)
    }
}
