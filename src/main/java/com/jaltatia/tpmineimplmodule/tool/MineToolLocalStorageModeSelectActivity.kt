/*
 * Shows a picker with up to three cards for one setting option, which the view model selects from
 * the key passed in the launching Intent. bindItems fills the cards from the option's items, keyed
 * by each card's view id. A tap sends that id to selectOption. onSettingChanged, driven by the
 * observed selectedIndex, moves the check icon between cards by the same id. On back, the option
 * key is returned to the caller as the activity result.
 */
package com.jaltatia.tpmineimplmodule.tool

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.devicehelper.AppRecoveryUtils
import app.binding4.ThreeCardBinding
import app.res2.ViewIds2
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.util.TPViewUtils
import mine.tool.MineToolPreferenceViewModel
import tracelog.MethodTrace

class MineToolLocalStorageModeSelectActivity :
    BaseVMActivity<MineToolPreferenceViewModel, ThreeCardBinding>(false) {
    /**
     * View id of the card whose check icon is shown now, or null before the first selection
     * arrives; onSettingChanged uses it to hide the previous icon.
     */
    private var selectedId: Int? = null
    /**
     * Starts empty until initViews fills it, so a lookup by id before then finds no card.
     */
    private var itemViews: List<View> = listOf()

    override fun createBinding(): ThreeCardBinding {
        MethodTrace.begin(24266)
        val inflate = ThreeCardBinding.inflate(layoutInflater)
        MethodTrace.end(24266)
        return inflate
    }

    override fun createViewModel(): MineToolPreferenceViewModel {
        MethodTrace.begin(24268)
        val createViewModel = ViewModelProvider(
            this,
        )[MineToolPreferenceViewModel::class.java]
        MethodTrace.end(24268)
        return createViewModel
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.begin(24273)
        // When the launcher gave no key, this fixed key chooses the option.
        val type = intent.getStringExtra(KEY_SETTING_TYPE)
            ?: "mine_tool_local_storage_mode"


        viewModel.selectOptionByKey(type)
        MethodTrace.end(24273)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.begin(24289)
        // The card view ids in this list are the keys looked up in option.items and compared
        // against selectedIndex values.
        itemViews = listOf(
            binding.firstCard.root,
            binding.secondCard.root,
            binding.thirdCard.root,
        )
        setupTitleBar()
        bindItems()
        // onSettingChanged searches itemViews for the card, so this runs only after the list is
        // filled.
        viewModel.restoreSelectedIndex()
        MethodTrace.end(24289)
    }

    override fun observeViewModel() {
        MethodTrace.begin(24294)
        super.observeViewModel()
        viewModel.selectedIndex.observe(this, this::onSettingChanged)
        MethodTrace.end(24294)
    }
    
    private fun setupTitleBar() {
        MethodTrace.begin(24303)
        binding.titleBar.updateLeftImage {
            onBackPressed()
        }

        // If no option was selected, the title keeps its default text.
        viewModel.selectedOption?.let { option ->
            binding.titleBar.updateCenterText(getString(option.titleRes))
        }
        MethodTrace.end(24303)
    }

    private fun bindItems() {
        MethodTrace.begin(24325)

        // With a null selectedOption, no card is made visible or given a click listener.
        viewModel.selectedOption?.let { option ->
            itemViews.forEach { item ->
                // only cards that have a matching option item are shown
                val optionItem = option.items[item.id] ?: return@forEach
                TPViewUtils.setVisibility(View.VISIBLE, item)
                TPViewUtils.setText(item.findViewById<TextView>(ViewIds2.itemLabel), optionItem.label)
                // The value row stays in its default state for items without a value.
                optionItem.value?.let {
                    val ignoreViewVisibility = item.findViewById<TextView>(ViewIds2.itemValue)
                    TPViewUtils.setVisibility(View.VISIBLE, ignoreViewVisibility)
                    TPViewUtils.setText(ignoreViewVisibility, it.toInt())
                }

                // The card's own view id is what selectOption receives, matching the ids that
                // onSettingChanged compares.
                item.setOnClickListener {
                    viewModel.selectOption(item.id)
                }
            }
        }

        MethodTrace.end(24325)
    }


    /**
     * Hides the icon on the previously checked card, then shows it on the card whose id equals
     * index. For example, if selectedId is the first card's id and index is the second card's id,
     * the first icon goes GONE and the second becomes VISIBLE. On the first call selectedId is
     * null, so the hide step matches no card. A null index matches nothing and clears selectedId.
     */
    private fun onSettingChanged(index: Int?) {
        MethodTrace.begin(24346)
        TPViewUtils.setVisibility(View.GONE, itemViews.firstOrNull { it.id == selectedId }?.findViewById<ImageView>(ViewIds2.itemCheckIcon))
        TPViewUtils.setVisibility(View.VISIBLE, itemViews.firstOrNull { it.id == index }?.findViewById<ImageView>(ViewIds2.itemCheckIcon))
        selectedId = index
        MethodTrace.end(24346)
    }

    override fun onBackPressed() {
        MethodTrace.begin(24282)
        // The result carries the selected option key, or a null extra if none was chosen, and is
        // set before super.onBackPressed so the caller receives it.
        Intent().let {
            it.putExtra(KEY_SETTING_TYPE, viewModel.selectedOption?.key)
            setResult(RESULT_CODE, it)
        }
        super.onBackPressed()
        MethodTrace.end(24282)
    }

    companion object {
        const val KEY_SETTING_TYPE = "extra_album_local_storage_setting_type"
        private const val RESULT_CODE = 0x01
        /**
         * The fragment's onActivityResult receives this request code for launches made through
         * start.
         */
        private const val REQUEST_CODE = 907

        /**
         * The activity is used only as the Intent's context; the result goes back to the fragment.
         */
        fun start(fragment: Fragment, activity: Activity, settingItemKey: String) {
            MethodTrace.begin(24243)
            val intent = Intent(activity, MineToolLocalStorageModeSelectActivity::class.java)
            intent.putExtra(KEY_SETTING_TYPE, settingItemKey)

            fragment.startActivityForResult(intent, REQUEST_CODE)
            MethodTrace.end(24243)
        }
    }

    private var intercepted = false
    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.begin(24373)
        // The flag is kept for onDestroy. When it is true, super.onCreate is skipped and the rest
        // of setup does not run.
        intercepted = AppRecoveryUtils.recoverAndFinish(this)
        if (intercepted) {
            MethodTrace.end(24373)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.end(24373)
    }
    override fun onDestroy() {
        MethodTrace.begin(24376)
        // When restoreActivity returns true, super.onDestroy is skipped.
        if (AppRecoveryUtils.restoreActivity(this, intercepted)) {
            MethodTrace.end(24376)
            return
        }
        super.onDestroy()
        MethodTrace.end(24376)
    }
}
