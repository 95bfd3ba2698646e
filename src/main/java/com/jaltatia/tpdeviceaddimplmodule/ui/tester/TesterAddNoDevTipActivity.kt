/*
 * Shows a title bar and two numbered groups of tip items. The companion holds parallel arrays in
 * which each group pairs container view ids with string resources by position. onCreate sets
 * binding.root as the content view, then populateItems sets up the title bar and fills each
 * container's text and index labels. The title bar's left image calls onBackPressed.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui.tester

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import app.devicehelper.AppRecoveryUtils
import app.deviceadd.IdRes
import app.res.StringRes
import app.ui.binding5.ItemListBinding
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import tracelog.MethodTrace

class TesterAddNoDevTipActivity : CommonBaseActivity<ItemListBinding>() {

    /**
     * Set in onCreate and passed to restoreActivity in onDestroy.
     */
    var recovered = false

    companion object {
        fun launch(activity: Activity) {
            MethodTrace.enter(73654)
            activity.startActivity(Intent(activity, TesterAddNoDevTipActivity::class.java))
            MethodTrace.exit(73654)
        }

        /**
         * Ids and texts are matched by array index, and populateItems skips any id that has no
         * text at the same index.
         */
        val firstPairIds = intArrayOf(IdRes.no_dev_tip_first_item_one, IdRes.no_dev_tip_first_item_two)
        val firstPairTexts = intArrayOf(StringRes.no_dev_tip_first_text_one, StringRes.no_dev_tip_first_text_two)
        val secondPairIds = intArrayOf(IdRes.no_dev_tip_second_item_one, IdRes.no_dev_tip_second_item_two)
        val secondPairTexts = intArrayOf(StringRes.no_dev_tip_second_text_one, StringRes.no_dev_tip_second_text_two)
    }

    private fun onBackClick(view: View?) {
        MethodTrace.enter(73715)
        onBackPressed()
        MethodTrace.exit(73715)
    }

    override fun createBinding(): ItemListBinding {
        MethodTrace.enter(73717)
        val binding = inflateBinding()
        MethodTrace.exit(73717)
        return binding
    }

    fun inflateBinding(): ItemListBinding {
        MethodTrace.enter(73677)
        val binding = ItemListBinding.inflate(layoutInflater)
        MethodTrace.exit(73677)
        return binding
    }

    fun populateItems() {
        MethodTrace.enter(73692)
        setupTitleBar()
        // Each group numbers from 1. Index 0 of firstPairIds gets no_dev_tip_first_text_one and
        // the index text "1", and index 1 gets "2". The second group again gets "1" and "2".
        firstPairIds.forEachIndexed { index, id ->
            if (index < firstPairTexts.size) {
                setItemTextRes(IdRes.tip_item_text, id, firstPairTexts[index])
                setItemText(IdRes.tip_item_index, id, (index + 1).toString())
            }
        }
        secondPairIds.forEachIndexed { index, id ->
            if (index < secondPairTexts.size) {
                setItemTextRes(IdRes.tip_item_text, id, secondPairTexts[index])
                setItemText(IdRes.tip_item_index, id, (index + 1).toString())
            }
        }
        MethodTrace.exit(73692)
    }

    fun setItemText(textViewId: Int, containerId: Int, text: String) {
        MethodTrace.enter(73709)
        // Looks up the container in the activity first and the label inside it second, so the same
        // label id can be reused in every item. A missing container or a target that is not a
        // TextView leaves the view unchanged.
        val container = findViewById<View>(containerId)
        val target = container?.findViewById<View>(textViewId)
        if (target is TextView) {
            target.text = text
        }
        MethodTrace.exit(73709)
    }

    /**
     * Uses the same two-step lookup as setItemText, but sets the text from a string resource id.
     */
    fun setItemTextRes(textViewId: Int, containerId: Int, textRes: Int) {
        MethodTrace.enter(73707)
        val container = findViewById<View>(containerId)
        val target = container?.findViewById<View>(textViewId)
        if (target is TextView) {
            target.setText(textRes)
        }
        MethodTrace.exit(73707)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(73683)
        // When recovery reports true, onCreate returns before super.onCreate, so no content view
        // is set and no items are filled.
        recovered = AppRecoveryUtils.recoverAndFinish(this)
        if (recovered) {
            MethodTrace.exit(73683)
            return
        }
        super.onCreate(savedInstanceState)
        // binding.root must be the content view before populateItems runs, because findViewById
        // searches the activity's view tree and would otherwise return null, leaving every item
        // empty.
        setContentView(binding.root)
        populateItems()
        MethodTrace.exit(73683)
    }

    override fun onDestroy() {
        MethodTrace.enter(73739)
        // If restoreActivity returns true, super.onDestroy is skipped.
        if (AppRecoveryUtils.restoreActivity(this, recovered)) {
            MethodTrace.exit(73739)
            return
        }
        super.onDestroy()
        MethodTrace.exit(73739)
    }

    // The content view is set in onCreate.
    override fun initView() {
    }

    fun setupTitleBar() {
        MethodTrace.enter(73697)
        val titleBar = (binding as ItemListBinding).titleBar
        // 8 is the value of View.GONE. The left image's click goes to onBackClick, which calls
        // onBackPressed.
        titleBar.updateDividerVisibility(8)
        titleBar.updateLeftImage(::onBackClick)
        MethodTrace.exit(73697)
    }
}
