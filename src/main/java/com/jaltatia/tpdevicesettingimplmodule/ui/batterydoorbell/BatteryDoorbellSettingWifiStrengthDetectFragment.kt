/*
 * Runs a Wi-Fi strength check for a battery doorbell and shows its progress and results on one
 * screen. initData puts the SSID from the arguments into the view model and starts a check, and
 * initView picks the layout variant (repeater or not), the texts and the doorbell image.
 * startObserve subscribes to the view model's LiveData. A status code decides which sections are
 * visible and whether the spinner runs, two level values fill the status and header panels, and
 * three integers fill the strength, loss and latency labels. Taps on footerTitle, bottomLabel or
 * statusText call startDetect again, which asks the view model either for the device IP status or
 * for loadCloudStatus.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.batterydoorbell

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.text.string.StringUtils
import com.jaltatia.tpdevicesettingimplmodule.R
import com.jaltatia.tpdevicesettingimplmodule.ui.BaseDeviceDetailSettingVMFragment
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.util.TPViewUtils
import ui.binding2.DetailContentBinding
import tracelog.MethodTrace
import app.track2.TrackProxy
import app.doorbell.ringtone.BatteryDoorbellSettingWifiStrengthDetectViewModel

/**
 * The fragment is its own click listener, so onClick can send retry taps from several views to the
 * single startDetect entry point.
 */
class BatteryDoorbellSettingWifiStrengthDetectFragment :
    BaseDeviceDetailSettingVMFragment<BatteryDoorbellSettingWifiStrengthDetectViewModel, DetailContentBinding>(false),
    View.OnClickListener {

    companion object {
        val TAG = BatteryDoorbellSettingWifiStrengthDetectFragment::class.java.simpleName
        /**
         * Built by appending a suffix to the simple class name, giving
         * "BatteryDoorbellSettingWifiStrengthDetectFragmentwake_up_dialog".
         */
        val WAKE_UP_DIALOG_TAG = "${TAG}wake_up_dialog"
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): DetailContentBinding {
        MethodTrace.enter(104901)
        // Passing false for attach means the inflated root is not added to container here; only
        // the binding is returned.
        val ret = DetailContentBinding.inflate(inflater, container, false)
        MethodTrace.exit(104901)
        return ret
    }

    override fun createViewModel(): BatteryDoorbellSettingWifiStrengthDetectViewModel {
        MethodTrace.enter(104900)
        // ViewModelProvider(this) scopes the view model to this fragment, so it outlives
        // configuration changes and is created once per fragment store.
        val ret = ViewModelProvider(this).get(BatteryDoorbellSettingWifiStrengthDetectViewModel::class.java)
        MethodTrace.exit(104900)
        return ret
    }

    override fun initData() {
        MethodTrace.enter(104903)
        // A missing argument bundle or key becomes an empty string, so setWifiSsid never receives
        // null; the first check then starts at once.
        viewModel.setWifiSsid(arguments?.getString("wifi_ssid") ?: "")
        startDetect()
        MethodTrace.exit(104903)
    }

    fun initTitleBar() {
        MethodTrace.enter(104905)
        titleBar.apply {
            updateDividerVisibility(View.GONE)
            // The left button finishes the whole setting activity through closePage instead of
            // popping only this fragment.
            updateLeftImage { closePage(it) }
        }
        MethodTrace.exit(104905)
    }

    override fun initView() {
        MethodTrace.enter(104904)
        initTitleBar()
        initLayout()
        initDetectTexts()
        initDoorbellImage()
        binding?.footerTitle?.setOnClickListener(this)
        MethodTrace.exit(104904)
    }

    private fun closePage(view: View) {
        MethodTrace.enter(104913)
        // Ends the host activity, which also ends this fragment and any others in it.
        settingActivity.finish()
        MethodTrace.exit(104913)
    }

    override fun onClick(v: View) {
        MethodTrace.enter(104908)
        TrackProxy.onViewClicked(v)
        // Only these three views start a retry; any other view that reaches this listener is still
        // reported to TrackProxy but does nothing more.
        if (v == binding?.footerTitle || v == binding?.bottomLabel || v == binding?.statusText) {
            startDetect()
        }
        MethodTrace.exit(104908)
    }

    override fun isSettingEnabled(): Boolean {
        return false
    }

    override fun onDestroy() {
        MethodTrace.enter(104902)
        super.onDestroy()
        // Cancels the spinner and hides actionIcon so no animation stays attached to it; if
        // binding is already null the call does nothing, because setLoadingAnimation ignores a
        // null view.
        setLoadingAnimation(binding?.actionIcon, false)
        MethodTrace.exit(104902)
    }

    fun initDetectTexts() {
        MethodTrace.enter(104907)
        binding?.apply {
            // The tip string is built by StringUtils.setBoldString from the template and two bold
            // substrings, using the application context rather than the fragment's.
            subtitleText.text =
                StringUtils.setBoldString(R.string.setting_battery_wifi_detect_tips, intArrayOf(R.string.setting_battery_wifi_detect_title_bold_1,
                    R.string.setting_battery_wifi_detect_title_bold_2), BaseApplication.getApplication())
            // The repeater check picks the device title, its notes and the icon; each of the three
            // lines asks the view model separately.
            contentText.text = getString(if (viewModel.isRepeaterDoorbell()) R.string.setting_battery_wifi_detect_wifi_repeater_device_title else R.string.setting_battery_wifi_detect_wifi_device_title)
            contentLabel.text = getString(if (viewModel.isRepeaterDoorbell()) R.string.setting_battery_wifi_detect_wifi_repeater_device_notes else R.string.setting_battery_wifi_detect_wifi_device_notes)
            contentIcon.setImageResource(if (viewModel.isRepeaterDoorbell()) R.drawable.ic_wifi_repeater_device else R.drawable.ic_wifi_device)
        }
        MethodTrace.exit(104907)
    }

    fun initLayout() {
        MethodTrace.enter(104906)
        binding?.apply {
            // The action area, which holds the spinner icon, is shown only when the view model
            // reports that Wi-Fi measuring is supported.
            actionLayout.visibility = if (viewModel.isWifiMeasureSupported()) View.VISIBLE else View.GONE
            statusText.setOnClickListener(this@BatteryDoorbellSettingWifiStrengthDetectFragment)
            footerTitle.setOnClickListener(this@BatteryDoorbellSettingWifiStrengthDetectFragment)
            bottomLabel.setOnClickListener(this@BatteryDoorbellSettingWifiStrengthDetectFragment)
            // For non-repeater doorbells the status panel pieces are hidden, the bottom layout
            // gets wider side margins, the header icon gets a fixed height and the info hint gets
            // different text.
            if (!viewModel.isRepeaterDoorbell()) {
                footerSubtitle.visibility = View.GONE
                statusIcon.visibility = View.GONE
                statusContainer.visibility = View.GONE
                statusLabel.visibility = View.GONE
                bottomLayout.layoutParams = (bottomLayout.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                    val margin = TPScreenUtils.dp2px(80)
                    // Keeps the existing top and bottom margins and sets left and right to 80dp
                    // converted to pixels.
                    setMargins(margin, topMargin, margin, bottomMargin)
                }
                // Replaces any params from XML with new ones: wrap-content width, a 24dp height
                // and centring in the parent RelativeLayout.
                headerIcon.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    TPScreenUtils.dp2px(24)).apply {
                    addRule(RelativeLayout.CENTER_IN_PARENT)
                }
                infoHint.text = getString(R.string.setting_battery_wifi_detect_in_pro)
            }
        }
        MethodTrace.exit(104906)
    }

    override fun startObserve() {
        MethodTrace.enter(104910)
        // The base class observers are registered first, before this fragment adds its own.
        super.startObserve()
        viewModel.let {
            // Every observer is bound to viewLifecycleOwner, so the callbacks stop when the view
            // is destroyed and never write to a binding from an earlier view.
            viewModel.getStatusLiveData().observe(viewLifecycleOwner) { status ->
                updateDetectState(status)
            }
            it.getWifiSsidLiveData().observe(viewLifecycleOwner) { ssid ->
                showConnectedSsid(ssid)
            }
            it.getDownStreamStrengthLevelLiveData().observe(viewLifecycleOwner) { level ->
                applyDetectStatus(level)
            }
            it.getWifiStrengthLevelLiveData().observe(viewLifecycleOwner) { level ->
                applyDetectStatusIcon(level)
            }
            it.getRssiPercentLiveData().observe(viewLifecycleOwner) { value ->
                showStrengthValue(value)
            }
            it.getPackageLossRateLiveData().observe(viewLifecycleOwner) { value ->
                showStrengthSummary(value)
            }
            it.getLatencyLiveData().observe(viewLifecycleOwner) { value ->
                showDetectDelayValue(value)
            }
        }
        MethodTrace.exit(104910)
    }

    /**
     * Maps the status code to a visible section. 0 shows contentNote and starts the spinner. 1
     * shows footerLayout, 2 shows footerTitle and headerLayout, 3 shows bottomContainer, and 4
     * switches to the result title and shows contentScroll and footerTitle. Any other value, null
     * included, leaves the views unchanged.
     */
    private fun updateDetectState(status: Int?) {
        MethodTrace.enter(104914)
        // This check sits outside the binding block, so loading is dismissed for status 1 even
        // when binding is null.
        if (status == 1) {
            dismissLoading()
        }
        binding?.apply {
            when (status) {
                0 -> {
                    bottomTitle.text = getString(R.string.setting_battery_wifi_detect_detecting_title)
                    titleText.visibility = View.VISIBLE
                    contentNote.visibility = View.VISIBLE
                    contentScroll.visibility = View.GONE
                    footerLayout.visibility = View.GONE
                    footerTitle.visibility = View.GONE
                    bottomContainer.visibility = View.GONE
                    headerLayout.visibility = View.GONE
                    setLoadingAnimation(actionIcon, true)
                }
                1 -> {
                    bottomTitle.text = getString(R.string.setting_battery_wifi_detect_detecting_title)
                    titleText.visibility = View.VISIBLE
                    contentNote.visibility = View.GONE
                    contentScroll.visibility = View.GONE
                    footerLayout.visibility = View.VISIBLE
                    footerTitle.visibility = View.GONE
                    bottomContainer.visibility = View.GONE
                    headerLayout.visibility = View.GONE
                    setLoadingAnimation(actionIcon, false)
                }
                2 -> {
                    bottomTitle.text = getString(R.string.setting_battery_wifi_detect_detecting_title)
                    titleText.visibility = View.VISIBLE
                    contentNote.visibility = View.GONE
                    contentScroll.visibility = View.GONE
                    footerLayout.visibility = View.GONE
                    footerTitle.visibility = View.VISIBLE
                    bottomContainer.visibility = View.GONE
                    headerLayout.visibility = View.VISIBLE
                    setLoadingAnimation(actionIcon, false)
                }
                3 -> {
                    bottomTitle.text = getString(R.string.setting_battery_wifi_detect_detecting_title)
                    titleText.visibility = View.VISIBLE
                    contentNote.visibility = View.GONE
                    contentScroll.visibility = View.GONE
                    footerLayout.visibility = View.GONE
                    footerTitle.visibility = View.GONE
                    bottomContainer.visibility = View.VISIBLE
                    headerLayout.visibility = View.GONE
                    setLoadingAnimation(actionIcon, false)
                }
                4 -> {
                    bottomTitle.text = getString(R.string.setting_battery_wifi_detect_result_title)
                    // INVISIBLE rather than GONE keeps the title's space, so the layout around it
                    // does not move on the result screen.
                    titleText.visibility = View.INVISIBLE
                    contentNote.visibility = View.GONE
                    contentScroll.visibility = View.VISIBLE
                    footerLayout.visibility = View.GONE
                    footerTitle.visibility = View.VISIBLE
                    bottomContainer.visibility = View.GONE
                    headerLayout.visibility = View.GONE
                    setLoadingAnimation(actionIcon, false)
                }
            }
        }
        MethodTrace.exit(104914)
    }

    private fun showConnectedSsid(ssid: String?) {
        MethodTrace.enter(104915)
        // Runs on each SSID emission, so the title follows the value that initData put into the
        // view model.
        binding?.titleText?.text = getString(R.string.setting_battery_wifi_detect_title, ssid)
        MethodTrace.exit(104915)
    }

    /**
     * Level 1 picks the strong icon, text, colour and notes, 2 picks medium, and 3 and 0 share the
     * weak branch; any other value, null included, changes nothing. Each branch also makes
     * footerLayout visible and hides contentScroll. Whichever of this observer and
     * updateDetectState runs last therefore decides those views' final visibility.
     */
    private fun applyDetectStatus(level: Int?) {
        MethodTrace.enter(104916)
        binding?.apply {
            when (level) {
                1 -> {
                    bottomTitle.text = getString(R.string.setting_battery_wifi_detect_detecting_title)
                    titleText.visibility = View.VISIBLE
                    contentScroll.visibility = View.GONE
                    footerLayout.visibility = View.VISIBLE
                    statusIcon.setImageResource(R.drawable.ic_wifi_signal_strong)
                    statusHint.text = getString(R.string.setting_battery_wifi_detect_result_strong)
                    statusHint.setTextColor(ContextCompat.getColor(settingActivity, R.color.colorStrong))
                    statusLabel.text = getString(R.string.setting_battery_wifi_detect_strong_notes)
                }
                2 -> {
                    bottomTitle.text = getString(R.string.setting_battery_wifi_detect_detecting_title)
                    titleText.visibility = View.VISIBLE
                    contentScroll.visibility = View.GONE
                    footerLayout.visibility = View.VISIBLE
                    statusIcon.setImageResource(R.drawable.ic_wifi_signal_medium)
                    statusHint.text = getString(R.string.setting_battery_wifi_detect_result_medium)
                    statusHint.setTextColor(ContextCompat.getColor(settingActivity, R.color.colorMedium))
                    statusLabel.text = getString(R.string.setting_battery_wifi_detect_medium_notes)
                }
                3, 0 -> {
                    bottomTitle.text = getString(R.string.setting_battery_wifi_detect_detecting_title)
                    titleText.visibility = View.VISIBLE
                    contentScroll.visibility = View.GONE
                    footerLayout.visibility = View.VISIBLE
                    statusIcon.setImageResource(R.drawable.ic_wifi_signal_weak)
                    statusHint.text = getString(R.string.setting_battery_wifi_detect_result_weak)
                    statusHint.setTextColor(ContextCompat.getColor(settingActivity, R.color.colorWeak))
                    statusLabel.text = getString(R.string.setting_battery_wifi_detect_weak_notes)
                }
            }
        }
        MethodTrace.exit(104916)
    }

    /**
     * Uses the same level mapping as applyDetectStatus but fills the header icon and info texts
     * from the Wi-Fi strength LiveData, and changes no visibility.
     */
    private fun applyDetectStatusIcon(level: Int?) {
        MethodTrace.enter(104917)
        binding?.apply {
            when (level) {
                1 -> {
                    headerIcon.setImageResource(R.drawable.ic_wifi_signal_strong)
                    infoTitle.text = getString(R.string.setting_battery_wifi_detect_result_strong)
                    infoTitle.setTextColor(ContextCompat.getColor(settingActivity, R.color.colorStrong))
                    infoValue.text = getString(R.string.setting_battery_wifi_detect_strong_notes)
                }
                2 -> {
                    headerIcon.setImageResource(R.drawable.ic_wifi_signal_medium)
                    infoTitle.text = getString(R.string.setting_battery_wifi_detect_result_medium)
                    infoTitle.setTextColor(ContextCompat.getColor(settingActivity, R.color.colorMedium))
                    infoValue.text = getString(R.string.setting_battery_wifi_detect_medium_notes)
                }
                3, 0 -> {
                    headerIcon.setImageResource(R.drawable.ic_wifi_signal_weak)
                    infoTitle.text = getString(R.string.setting_battery_wifi_detect_result_weak)
                    infoTitle.setTextColor(ContextCompat.getColor(settingActivity, R.color.colorWeak))
                    infoValue.text = getString(R.string.setting_battery_wifi_detect_weak_notes)
                }
            }
        }
        MethodTrace.exit(104917)
    }

    /**
     * Negative values are skipped, so the label keeps its earlier text. For example, -1 leaves
     * bottomNote as it was, while 45 is formatted into the strength-value string.
     */
    private fun showStrengthValue(value: Int) {
        MethodTrace.enter(104918)
        if (value >= 0) {
            TPViewUtils.setText(binding?.bottomNote, getString(R.string.battery_wifi_strength_detect_strength_value, value))
        }
        MethodTrace.exit(104918)
    }

    /**
     * Has the same negative filter; the packet-loss value is written into extraValue.
     */
    private fun showStrengthSummary(value: Int) {
        MethodTrace.enter(104919)
        if (value >= 0) {
            TPViewUtils.setText(binding?.extraValue, getString(R.string.battery_wifi_strength_detect_strength_value, value))
        }
        MethodTrace.exit(104919)
    }

    /**
     * Has the same negative filter; the latency is formatted with the delay string into extraNote.
     */
    private fun showDetectDelayValue(value: Int) {
        MethodTrace.enter(104920)
        if (value >= 0) {
            TPViewUtils.setText(binding?.extraNote, getString(R.string.battery_wifi_strength_detect_delay_value, value))
        }
        MethodTrace.exit(104920)
    }

    fun initDoorbellImage() {
        MethodTrace.enter(104912)
        // The spyhole flag of the device picks which doorbell picture bottomIcon shows.
        val resId = if (deviceForSetting.isSpyholeDoorbell) R.drawable.img_spyhole_doorbell else R.drawable.img_doorbell
        TPViewUtils.setImageSource(binding?.bottomIcon, resId)
        MethodTrace.exit(104912)
    }

    fun startDetect() {
        MethodTrace.enter(104911)
        viewModel.apply {
            // A low-power device whose channel id is 1 is asked for its IP status; anything else
            // goes to loadCloudStatus. In both cases the results come back only through the
            // LiveData observed in startObserve.
            if (deviceForSetting.isSupportLowPower() && deviceChannelId == 1) {
                reqDeviceIpStatus()
            } else {
                loadCloudStatus()
            }
        }
        MethodTrace.exit(104911)
    }

    /**
     * Start loads a fresh animation from the application context on each call, shows the view,
     * attaches the animation and starts it. Stop cancels and detaches any current animation and
     * hides the view. A null view is ignored in both cases.
     */
    fun setLoadingAnimation(view: ImageView?, start: Boolean) {
        MethodTrace.enter(104909)
        if (view != null) {
            if (start) {
                val animation = AnimationUtils.loadAnimation(
                    BaseApplication.getApplication(),
                    R.anim.loading_animation
                )
                view.visibility = View.VISIBLE
                view.animation = animation
                animation.start()
            } else {
                val anim = view.animation
                anim?.apply {
                    // The animation is cancelled before the reference is cleared so it stops
                    // running, and clearing it lets the next start attach a new one.
                    cancel()
                    view.animation = null
                }
                view.visibility = View.GONE
            }
        }
        MethodTrace.exit(104909)
    }
}
