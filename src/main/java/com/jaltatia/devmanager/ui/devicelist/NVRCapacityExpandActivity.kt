/*
 * Shows a settings screen where recording-capacity expansion is switched on or off and one of four
 * expansion options is chosen. start packs the device id, list type, per-option record days,
 * current mode and on/off flag into an intent, and initData reads them back into fields and gives
 * the device to the view model. initViews builds the screen from those fields. Clicks change
 * expandMode or expandOn and pass both to the view model's setSaveEnabled. When
 * saveSuccessLiveData emits true, the chosen option's marker and day text are redrawn. onCreate
 * and onDestroy let AppRecoveryUtils step in first and skip the base lifecycle when it does.
 */
package com.jaltatia.devmanager.ui.devicelist

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.binding.AnimationSettingBinding
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.uifoundation.view.AnimationSwitch
import com.jaltatia.uifoundation.view.TitleBar
import com.jaltatia.util.TPViewUtils
import app.devicehelper.AppRecoveryUtils
import app.deviceadd.IdRes
import app.resources.ResourceIds
import app.track2.TrackProxy
import tracelog.MethodTrace
import app.devicelist2.NvrOverviewViewModel

class NVRCapacityExpandActivity : BaseVMActivity<NvrOverviewViewModel, AnimationSettingBinding>() {

    /**
     * Indexed directly by expandMode, so the options read indices 1 to 4. Index 0 is only looked
     * up for mode 0, and no text view shows that result.
     */
    private var recordDays: IntArray? = null
    /**
     * Set to 1 to 4 by option clicks. The default of 0 matches no option, so
     * updateOptionVisibility then hides every option layout and icon.
     */
    private var expandMode: Int = 0
    /**
     * Changed only by the switch click, which flips it each time.
     */
    private var expandOn = false

    private var titleBar: TitleBar? = null
    private var expandSwitch: AnimationSwitch? = null
    private var expandLayout: RelativeLayout? = null

    /**
     * Each option's layout and icon are shown together, and only for the selected mode.
     */
    private var optionIcon1: ImageView? = null
    private var optionIcon2: ImageView? = null
    private var optionIcon3: ImageView? = null
    private var optionIcon4: ImageView? = null
    private var optionLayout1: LinearLayout? = null
    private var optionLayout2: LinearLayout? = null
    private var optionLayout3: LinearLayout? = null
    private var optionLayout4: LinearLayout? = null

    /**
     * True when AppRecoveryUtils.recoverAndFinish handled onCreate. onDestroy passes it to
     * restoreActivity so teardown follows the same path.
     */
    private var createIntercepted = false

    companion object {
        /**
         * Extra keys here must match the ones read in initData; the result comes back to the
         * fragment under request code 3401.
         */
        fun start(
            fragment: Fragment,
            cloudDeviceId: String,
            listType: Int,
            recordDaysArray: IntArray,
            expandMode: Int,
            expandOn: Boolean
        ) {
            MethodTrace.enter(67305)
            val intent = Intent(fragment.context, NVRCapacityExpandActivity::class.java)
            intent.putExtra("extra_cloud_device_id", cloudDeviceId)
            intent.putExtra("extra_list_type", listType)
            intent.putExtra(
                "setting_device_setting_hard_disk_record_day",
                recordDaysArray
            )
            intent.putExtra(
                "setting_device_setting_hard_disk_expand_mode",
                expandMode
            )
            intent.putExtra(
                "setting_device_setting_hard_disk_expand_on",
                expandOn
            )
            // Started from the fragment, so the result is delivered to that fragment's
            // onActivityResult and not to its host activity.
            fragment.startActivityForResult(intent, 3401)
            MethodTrace.exit(67305)
        }
    }

    override fun createBinding(): AnimationSettingBinding {
        MethodTrace.enter(67323)
        val bind = AnimationSettingBinding.inflate(layoutInflater)
        MethodTrace.exit(67323)
        return bind
    }

    override fun createViewModel(): NvrOverviewViewModel {
        MethodTrace.enter(67327)
        // Providing this activity as the owner ties the view model to this screen's lifecycle.
        val vm = ViewModelProvider(this)[NvrOverviewViewModel::class.java]
        MethodTrace.exit(67327)
        return vm
    }

    override fun initData(bundle: Bundle?) {
        MethodTrace.enter(67370)
        // Null when the extra is absent, and updateExpandDaysText then shows the "not get" text.
        recordDays = intent.getIntArrayExtra(
            "setting_device_setting_hard_disk_record_day"
        )
        expandMode = intent.getIntExtra(
            "setting_device_setting_hard_disk_expand_mode", 0
        )
        expandOn = intent.getBooleanExtra(
            "setting_device_setting_hard_disk_expand_on", false
        )

        val listType = intent.getIntExtra("extra_list_type", 0)
        // A missing device id is passed as an empty string, not null.
        viewModel.setCloudDevice(
            listType,
            intent.getStringExtra("extra_cloud_device_id") ?: ""
        )
        MethodTrace.exit(67370)
    }

    override fun initViews(bundle: Bundle?) {
        MethodTrace.enter(67359)

        titleBar = findViewById(IdRes.title_bar)
        titleBar?.let {
            it.updateCenterText(getString(ResourceIds.nvr_capacity_expand_title))
            it.updateLeftImage {
                MethodTrace.enter(67437)
                onBackPressed()
                MethodTrace.exit(67437)
            }
        }

        expandSwitch = findViewById(IdRes.expand_switch)
        expandSwitch?.initAnimationSwitch(expandOn)

        expandLayout = findViewById(IdRes.expand_layout)
        // The options area stays hidden while expansion is off.
        expandLayout?.visibility = if (expandOn)
            View.VISIBLE
        else
            View.GONE
        // Sends clicks on the switch and all four option rows to this activity's onClick.
        TPViewUtils.setOnClickListenerTo(
            this, expandSwitch, findViewById(IdRes.option1_item), findViewById(IdRes.option2_item),
            findViewById(IdRes.option3_item), findViewById(IdRes.option4_item)
        )

        optionLayout1 = findViewById(IdRes.option1_layout)
        optionLayout2 = findViewById(IdRes.option2_layout)
        optionLayout3 = findViewById(IdRes.option3_layout)
        optionLayout4 = findViewById(IdRes.option4_layout)

        optionIcon1 = findViewById(IdRes.option1_iv)
        optionIcon2 = findViewById(IdRes.option2_iv)
        optionIcon3 = findViewById(IdRes.option3_iv)
        optionIcon4 = findViewById(IdRes.option4_iv)

        // Days and the selection marker are filled only when expansion starts on. When it starts
        // off, they stay as inflated until later code sets them.
        if (expandOn) {
            expandLayout?.visibility = View.VISIBLE
            updateExpandDaysText(expandMode)
            updateOptionVisibility(expandMode)
        }
        MethodTrace.exit(67359)
    }

    override fun observeViewModel() {
        MethodTrace.enter(67372)
        super.observeViewModel()

        viewModel.saveSuccessLiveData.observe(this) { isShowSuccess ->
            MethodTrace.enter(67443)
            // Redrawn only after a successful save, so clicking an option changes expandMode but
            // does not move the marker until a save succeeds.
            if (isShowSuccess) {
                updateOptionVisibility(expandMode)
                updateExpandDaysText(expandMode)
            }
            MethodTrace.exit(67443)
        }
        MethodTrace.exit(67372)
    }

    private fun updateExpandDaysText(expandMode: Int) {
        MethodTrace.enter(67386)
        // getOrNull gives null for an index past the array end. For example, mode 4 with a
        // four-element array falls back to the "not get" text, as does any negative value. With
        // [0, 7, 14, 30, 60] and mode 2, the text is formatted with 14.
        val expandDays = recordDays?.getOrNull(expandMode)
        val expandDaysStr = if (expandDays != null && expandDays >= 0)
            String.format(getString(ResourceIds.nvr_record_time_expand_days), expandDays)
        else
            getString(ResourceIds.nvr_record_time_expand_days_not_get)

        // Only the selected option's text view is written, and the others keep their earlier text.
        // Modes outside 1 to 4 write nothing.
        when (expandMode) {
            1 -> {
                findViewById<TextView>(IdRes.option1_days_tv).text = expandDaysStr
            }
            2 -> {
                findViewById<TextView>(IdRes.option2_days_tv).text = expandDaysStr
            }
            3 -> {
                findViewById<TextView>(IdRes.option3_days_tv).text = expandDaysStr
            }
            4 -> {
                findViewById<TextView>(IdRes.option4_days_tv).text = expandDaysStr
            }
            else -> {
            }
        }
        MethodTrace.exit(67386)
    }

    private fun updateOptionVisibility(expandMode: Int) {
        MethodTrace.enter(67421)
        // Everything is hidden first so that at most one layout and icon pair is visible. For
        // example, mode 3 leaves only optionLayout3 and optionIcon3 shown.
        TPViewUtils.setVisibility(
            View.GONE, optionLayout1, optionLayout2, optionLayout3, optionLayout4,
            optionIcon1, optionIcon2, optionIcon3, optionIcon4
        )
        when (expandMode) {
            1 -> {
                TPViewUtils.setVisibility(View.VISIBLE, optionLayout1, optionIcon1)
            }
            2 -> {
                TPViewUtils.setVisibility(View.VISIBLE, optionLayout2, optionIcon2)
            }
            3 -> {
                TPViewUtils.setVisibility(View.VISIBLE, optionLayout3, optionIcon3)
            }
            4 -> {
                TPViewUtils.setVisibility(View.VISIBLE, optionLayout4, optionIcon4)
            }
            else -> {
            }
        }
        MethodTrace.exit(67421)
    }

    override fun onClick(view: View) {
        MethodTrace.enter(67435)
        TrackProxy.onViewClicked(view)
        when (view.id) {
            // Option clicks only record the mode. The visible marker is redrawn by the
            // save-success observer.
            IdRes.option1_item -> {
                this.expandMode = 1
            }
            IdRes.option2_item -> {
                this.expandMode = 2
            }
            IdRes.option3_item -> {
                this.expandMode = 3
            }
            IdRes.option4_item -> {
                this.expandMode = 4
            }
            IdRes.expand_switch -> {
                this.expandOn = !this.expandOn
                val isExpandOn = expandOn
                expandSwitch?.startSwitchAnimation(isExpandOn)
                expandLayout?.visibility = if (isExpandOn)
                    View.VISIBLE
                else
                    View.GONE
                // Turning the switch on refreshes the current mode's days text. Turning it off
                // only hides the layout.
                if (expandOn) {
                    updateExpandDaysText(this.expandMode)
                }
            }
        }
        // Runs after every click, including option clicks while expansion is off, so the view
        // model always receives the latest pair.
        viewModel.setSaveEnabled(expandOn, expandMode)
        MethodTrace.exit(67435)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(67452)
        // Skip normal creation when the recovery helper takes over this activity
        createIntercepted = AppRecoveryUtils.recoverAndFinish(this)
        // Returns without calling super.onCreate, so none of the base class's creation runs.
        if (createIntercepted) {
            MethodTrace.exit(67452)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(67452)
    }

    override fun onDestroy() {
        MethodTrace.enter(67457)
        // Uses the flag saved in onCreate. When this returns true, super.onDestroy is skipped.
        if (AppRecoveryUtils.restoreActivity(this, createIntercepted)) {
            MethodTrace.exit(67457)
            return
        }
        super.onDestroy()
        MethodTrace.exit(67457)
    }
}
