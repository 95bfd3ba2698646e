/*
 * Lets the user pick which event types a cloud reminder covers and hands the choice back to the
 * caller. A companion launcher starts the screen for result with request code 1621, passing a
 * reminder type of 0 or 1 and the currently selected event types. onCreate copies both into
 * reminderType and selectedEventTypes before building the views. Each of the four option views
 * toggles one fixed event type value in selectedEventTypes and redraws every check icon, so that
 * list is the only selection state. Cancel finishes with no result, while confirm sends the list
 * and the reminder type back with result code 1.
 */
package com.jaltatia.tpserviceimplmodule.cloudnotification

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.track2.TrackProxy
import androidx.core.content.ContextCompat
import app.binding7.EventSettingBinding
import app.res.ColorRes
import app.res.StringRes
import app.devicehelper.AppRecoveryUtils
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

class CloudReminderSettingEventActivity : CommonBaseActivity<EventSettingBinding>() {

    /**
     * The two public launchers differ only in the reminder type they pass: launchDefault sends 0
     * and launchAlternate sends 1, and setupViews picks the description string from that value.
     */
    companion object EventActivityLauncher {

        fun launchDefault(activity: Activity, eventTypeArray: IntArray) {
            MethodTrace.enter(26194)
            startSettingActivity(activity, 0, eventTypeArray)
            MethodTrace.exit(26194)
        }

        fun launchAlternate(activity: Activity, eventTypeArray: IntArray) {
            MethodTrace.enter(26206)
            startSettingActivity(activity, 1, eventTypeArray)
            MethodTrace.exit(26206)
        }

        /**
         * The caller's onActivityResult sees request code 1621; an empty array extra means no
         * option starts checked.
         */
        fun startSettingActivity(activity: Activity, reminderType: Int, eventTypeArray: IntArray) {
            MethodTrace.enter(26219)
            val intent = Intent(activity, CloudReminderSettingEventActivity::class.java)
            intent.putExtra("reminder_type", reminderType)
            intent.putExtra("entra_select_event_type", eventTypeArray)
            activity.startActivityForResult(intent, 1621)
            MethodTrace.exit(26219)
        }
    }

    /**
     * Set to 0 or 1 by the launchers; any value other than 0 shows the alternate description, and
     * returnResult sends the value back unchanged.
     */
    var reminderType = 0

    /**
     * Holds the selected event type values in tap order. Values that no option view maps to are
     * kept as received and returned untouched, because toggleEventType only adds or removes 2, 4,
     * 5 and 21.
     */
    val selectedEventTypes = mutableListOf<Int>()

    private var intercepted = false

    override fun createBinding(): EventSettingBinding {
        MethodTrace.enter(26353)
        val result = inflateBinding()
        MethodTrace.exit(26353)
        return result
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(26248)
        // When recoverAndFinish reports true, the method returns before super.onCreate and
        // setContentView, so no extras are read and no views are set up; the flag is kept for
        // onDestroy.
        this.intercepted = AppRecoveryUtils.recoverAndFinish(this)
        if (intercepted) {
            MethodTrace.exit(26248)
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // region 正常流程
        readIntentExtras()
        setupViews()
        // endregion
        MethodTrace.exit(26248)
    }

    override fun onDestroy() {
        MethodTrace.enter(26359)
        // Passes the same flag so that restoreActivity can handle a screen intercepted in
        // onCreate; when it returns true, super.onDestroy is skipped.
        if (AppRecoveryUtils.restoreActivity(this, this.intercepted)) {
            MethodTrace.exit(26359)
            return
        }
        super.onDestroy()
        MethodTrace.exit(26359)
    }

    override fun initView() = Unit

    // region: 数据读取
    private fun readIntentExtras() {
        MethodTrace.enter(26273)
        // A missing extra yields reminder type 0, and a missing array leaves the selection empty.
        intent.getIntExtra("reminder_type", 0)
            .also { this.reminderType = it }
        intent.getIntArrayExtra("entra_select_event_type")?.let { intArray ->
            selectedEventTypes.addAll(intArray.toList())
        }
        MethodTrace.exit(26273)
    }
    // endregion

    // region: 界面初始化
    private fun setupViews() {
        MethodTrace.enter(26263)
        setupTitleBar()
        TPViewUtils.setText(
            binding.descriptionText,
            getString(if (reminderType == 0) StringRes.eventTypeDescDefault else StringRes.eventTypeDescAlternate)
        )

        // Registers this activity as the listener for all four options, so their taps arrive in
        // onClick.
        TPViewUtils.setOnClickListenerTo(
            this,
            binding.fourthOptionView,
            binding.thirdOptionView,
            binding.secondOptionView,
            binding.firstOptionView
        )
        // Draws the check icons once for the selection read from the intent.
        updateSelectionIcons()
        MethodTrace.exit(26263)
    }

    private fun setupTitleBar() {
        MethodTrace.enter(26332)
        binding.titleBar.run {
            TPViewUtils.setVisibility(View.GONE, getLeftIv())
            updateCenterText(getString(StringRes.eventTypeSettingTitle))
            // Cancel finishes without calling setResult, so the selection is dropped.
            updateLeftText(getString(StringRes.cancel)) {
                finish()
            }
            updateRightText(
                getString(StringRes.confirm),
                ContextCompat.getColor(this@CloudReminderSettingEventActivity, ColorRes.titleBarActionText)
            ) {
                returnResult()
            }
        }
        MethodTrace.exit(26332)
    }
    // endregion

    // region: 用户交互
    override fun onClick(view: View) {
        MethodTrace.enter(26292)
        TrackProxy.instance.onViewClicked(view)
        super.onClick(view)
        // Fixed mapping from option view to event type: first is 5, second 4, third 2 and fourth
        // 21. Any other view only reaches the tracking and super calls.
        when (view) {
            binding.thirdOptionView -> {
                toggleEventType(2)
            }

            binding.secondOptionView -> {
                toggleEventType(4)
            }

            binding.firstOptionView -> {
                toggleEventType(5)
            }

            binding.fourthOptionView -> {
                toggleEventType(21)
            }
        }
        MethodTrace.exit(26292)
    }

    private fun toggleEventType(eventType: Int) {
        MethodTrace.enter(26304)
        // Tapping a checked option removes its value and tapping an unchecked one appends it; for
        // example, with [2, 5], tapping the third option gives [5].
        if (selectedEventTypes.contains(eventType)) {
            selectedEventTypes.remove(eventType)
        } else {
            selectedEventTypes.add(eventType)
        }
        updateSelectionIcons()
        MethodTrace.exit(26304)
    }

    /**
     * Each icon depends only on membership, so the order of the list does not matter here.
     */
    private fun updateSelectionIcons() {
        MethodTrace.enter(26316)
        binding.fourthOptionView.setItemSelectedIvVisibility(
            selectedEventTypes.contains(21)
        )
        binding.thirdOptionView.setItemSelectedIvVisibility(
            selectedEventTypes.contains(2)
        )
        binding.secondOptionView.setItemSelectedIvVisibility(
            selectedEventTypes.contains(4)
        )
        binding.firstOptionView.setItemSelectedIvVisibility(
            selectedEventTypes.contains(5)
        )
        MethodTrace.exit(26316)
    }
    // endregion

    // region: 结果返回
    private fun returnResult() {
        MethodTrace.enter(26345)
        // The event types go inside a nested bundle under enter_type_data, while reminder_type
        // sits at the top level of the result intent, so callers must read them at those two
        // levels.
        Intent().apply {
            putExtra("enter_type_data", Bundle().apply {
                putIntArray("event_type", selectedEventTypes.toIntArray())
            })
            putExtra("reminder_type", reminderType)
            // Result code 1 is set before finish so that the caller receives it.
            setResult(1, this)
            finish()
        }
        MethodTrace.exit(26345)
    }
    // endregion

    private fun inflateBinding(): EventSettingBinding {
        MethodTrace.enter(26239)
        val result = EventSettingBinding.inflate(layoutInflater)
        MethodTrace.exit(26239)
        return result
    }
}
