/*
 * Runs a three-step guide for cleaning a base-station sink. It has a ViewPager of step fragments,
 * tappable step labels with previous and next buttons, and a status panel chosen by the view
 * model's cleanSinkState. The launcher passes the device ID, channel ID and list type as extras,
 * and initData copies them into the view model. LiveData observers then drive the progress bar,
 * the push-message dialogs and the toasts. currentStep is the shared position that the page
 * listener, the step highlight and the navigation buttons all read, and leaving by back returns a
 * result carrying the view model's needToRefreshListType.
 */
package com.jaltatia.tprobotimplmodule.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import com.jaltatia.tprobotexportmodule.bean.RobotPushMsgBean
import com.jaltatia.tprobotimplmodule.ui.base.RobotBaseVMActivity
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.view.TitleBar
import com.jaltatia.util.TPViewUtils
import me.ResColors
import resources.ResDrawables
import resources.ResIds
import resources.ResLayouts
import resources.ResStrings
import app.robot.RobotStatus
import app.robot.RobotDialogHelper
import app.devicehelper.AppRecoveryUtils
import viewmodel.RobotBaseStationCleanSinkViewModel

class RobotBaseStationCleanSinkActivity : RobotBaseVMActivity<ViewBinding, RobotBaseStationCleanSinkViewModel>(false) {

    /**
     * Stays false unless recoverAndFinish asked for a redirect; it is read again only in
     * onDestroy.
     */
    private var needsRedirect = false
    /**
     * Built with supportFragmentManager when the activity is constructed. It always reports three
     * pages, which matches the 0..2 range that currentStep, onNextClick and updateNavButtons
     * assume.
     */
    private val pagerAdapter = StepPagerAdapter(supportFragmentManager)
    /**
     * Holds the message IDs whose dialog is open now. showPushDialog adds an ID before showing its
     * dialog and the OK button removes it, so a repeated ID cannot stack a second dialog until the
     * first one is dismissed.
     */
    private val shownMsgIds = ArrayList<Int>()
    /**
     * Index of the selected page, from 0 to 2. It changes only in onPageSelected, never directly
     * from the click handlers.
     */
    private var currentStep = 0

    companion object {

        fun start(activity: Activity, devID: String, channelID: Int, listType: Int) {
            val intent = Intent(activity, RobotBaseStationCleanSinkActivity::class.java)
            intent.putExtra("extra_device_id", devID)
            intent.putExtra("extra_channel_id", channelID)
            intent.putExtra("extra_list_type", listType)
            // The caller gets the outcome back through onActivityResult with request code 3218,
            // and result code 1 plus the flag from finishWithResult.
            activity.startActivityForResult(intent, 3218)
        }
    }

    override fun createViewModel(): RobotBaseStationCleanSinkViewModel =
        ViewModelProvider(this).get(RobotBaseStationCleanSinkViewModel::class.java)

    /**
     * The layout is inflated with a null parent, so the layout_ attributes on its root are not
     * applied by this call.
     */
    override fun createBinding() = ViewBinding { layoutInflater.inflate(getLayoutId(), null) }

    fun getLayoutId(): Int = ResLayouts.robot_layout_base_station_clean_sink_activity

    override fun initData(savedInstanceState: Bundle?) {
        // A missing device ID becomes an empty string, and a missing channel or list type becomes
        // -1.
        viewModel.setDeviceID(intent.getStringExtra("extra_device_id").orEmpty())
        viewModel.setChannelID(intent.getIntExtra("extra_channel_id", -1))
        viewModel.setListType(intent.getIntExtra("extra_list_type", -1))
        viewModel.updateDeviceReady(viewModel.isDeviceReady())
    }

    /**
     * The adapter is attached before the highlight and the button state are set, because
     * updateNavButtons reads currentItem from the ViewPager.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        initTitleBar()
        initViewPager()
        bindStepListeners()
        highlightCurrentStep()
        updateNavButtons()
        updateCleanSinkView()
    }

    override fun onBackPressed() {
        // Back always leaves through finishWithResult, and the title-bar arrow routes here too, so
        // the caller gets the refresh flag on either exit.
        finishWithResult()
    }

    override fun observeViewModel() {
        super.observeViewModel()
        viewModel.baseStationWorkProgress.observe(this) {
            // Each update looks up the bar again and passes baseStationWorkPercentage to it. The
            // bar is made visible only in cleanSinkState 3.
            TPViewUtils.updateProgress(findViewById<ProgressBar>(ResIds.robot_clean_sink_progress_bar), it.baseStationWorkPercentage)
        }
        viewModel.pushMsg.observe(this) {
            // Push messages go straight to showPushDialog, which drops an ID whose dialog is
            // already open.
            showPushDialog(it)
        }
        viewModel.deviceMsg.observe(this) {
            // Device messages are filtered by ID in onDeviceMsgReceived before anything is shown.
            onDeviceMsgReceived(it)
        }
    }

    /**
     * When AppRecoveryUtils asks for a redirect, super.onCreate is skipped, so no layout, view model
     * or observers are set up. onDestroy must then skip its super call through
     * AppRecoveryUtils.restoreActivity with the same flag.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        needsRedirect = AppRecoveryUtils.recoverAndFinish(this)
        if (needsRedirect) {
            return
        }
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        if (AppRecoveryUtils.restoreActivity(this, needsRedirect)) return
        super.onDestroy()
    }

    override fun onDeviceUpdated(devID: String) {
        // The ready state is updated first, then the status panel is redrawn from
        // getBaseStationInfo.
        viewModel.updateDeviceReady(devID)
        updateCleanSinkView()
    }

    override fun onPause() {
        super.onPause()
        viewModel.removeHandlerCb()
    }

    override fun onResume() {
        viewModel.setInForeground(true)
        super.onResume()
    }

    private fun initTitleBar() {
        with(findViewById<TitleBar>(ResIds.robot_clean_sink_title_bar)) {
            updateLeftImage { onBackClick(it) }
            updateCenterText(getString(ResStrings.robot_station_title), ContextCompat.getColor(context, ResColors.titleBarTitleColor))
            updateDividerVisibility(View.GONE)
        }
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    private fun initViewPager() {
        with(findViewById<ViewPager>(ResIds.robot_clean_sink_steps)) {
            adapter = pagerAdapter
            // This runs before the listener is attached, so it fires no onPageSelected;
            // currentStep already starts at 0.
            setCurrentItem(0)
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}

                override fun onPageScrolled(position: Int, position0ffset: Float, pageWidth0ffsetPixels: Int) {}

                // Step taps, previous and next clicks and swipes all end here. This is the only
                // place currentStep changes, and the highlight and the buttons are refreshed from
                // it.
                override fun onPageSelected(position: Int) {
                    currentStep = position
                    highlightCurrentStep()
                    updateNavButtons()
                }
            })
        }
    }

    /**
     * Each label jumps straight to its page, previous and next move by one page, and stop opens a
     * confirmation dialog.
     */
    private fun bindStepListeners() {
        findViewById<TextView>(ResIds.robot_map_base_station_clean_sink_step_one_tv).setOnClickListener { onStepOneClick(it) }
        findViewById<TextView>(ResIds.robot_map_base_station_clean_sink_step_two_tv).setOnClickListener { onStepTwoClick(it) }
        findViewById<TextView>(ResIds.robot_map_base_station_clean_sink_step_three_tv).setOnClickListener { onStepThreeClick(it) }
        findViewById<RelativeLayout>(ResIds.robot_clean_sink_previous_step).setOnClickListener { onPrevClick(it) }
        findViewById<RelativeLayout>(ResIds.robot_clean_sink_next_step).setOnClickListener { onNextClick(it) }
        findViewById<TextView>(ResIds.robot_clean_sink_button_stop_sink).setOnClickListener { onStopClick(it) }
    }

    private fun onStepOneClick(view: View) {
        findViewById<ViewPager>(ResIds.robot_clean_sink_steps).setCurrentItem(0)
    }

    private fun onStepTwoClick(view: View) {
        findViewById<ViewPager>(ResIds.robot_clean_sink_steps).setCurrentItem(1)
    }

    private fun onStepThreeClick(view: View) {
        findViewById<ViewPager>(ResIds.robot_clean_sink_steps).setCurrentItem(2)
    }

    private fun onPrevClick(view: View) {
        // At page 0 this does nothing; for example, from page 2 it goes to page 1.
        if (currentStep > 0) {
            findViewById<ViewPager>(ResIds.robot_clean_sink_steps).setCurrentItem(currentStep - 1)
        }
    }

    private fun onNextClick(view: View) {
        // 2 is the last index of the three-page adapter. From page 1 next goes to page 2, and from
        // page 2 it does nothing.
        if (currentStep < 2) {
            findViewById<ViewPager>(ResIds.robot_clean_sink_steps).setCurrentItem(currentStep + 1)
        }
    }

    private fun onStopClick(view: View) {
        showStopCleanDialog()
    }

    private fun showStopCleanDialog() {
        // The busy check runs only when the helper invokes this lambda, not when the dialog opens.
        RobotDialogHelper.showNeedStopCleaningDialog(this, supportFragmentManager) {
            // The stop request is sent only when RobotStatus reports the device is not busy;
            // otherwise only a toast is shown.
            if (RobotStatus.instance.busy) {
                showToast(getString(ResStrings.bindDevice_inControl))
            } else {
                viewModel.stopCleanSink()
            }
        }
    }

    private fun updateCleanSinkView() {
        // Picks a layout from cleanSinkState. State 0 shows the step guide and hides the status
        // panel, while states 1, 2 and 3 hide the guide and fill the status panel with their own
        // icon and text. Any other value leaves every view unchanged.
        when (viewModel.getBaseStationInfo().cleanSinkState) {
            0 -> {
                // In state 0 a set Maui-ready flag is cleared, and a clear one is left alone.
                if (viewModel.isMauiReady()) {
                    viewModel.setMauiReady(false)
                }
                findViewById<LinearLayout>(ResIds.robot_clean_sink_prev_view).visibility = View.VISIBLE
                findViewById<LinearLayout>(ResIds.robot_clean_sink_clean_state_view).visibility = View.GONE
            }

            1 -> {
                findViewById<LinearLayout>(ResIds.robot_clean_sink_prev_view).visibility = View.GONE
                findViewById<LinearLayout>(ResIds.robot_clean_sink_clean_state_view).visibility = View.VISIBLE
                findViewById<ImageView>(ResIds.robot_clean_sink_immage_icon).setImageResource(ResDrawables.robot_base_network)
                findViewById<TextView>(ResIds.robot_clean_sink_text_state).text = getString(ResStrings.robot_station_running)
                // Only state 2 shows the info line, and only state 3 shows the progress bar.
                findViewById<TextView>(ResIds.robot_clean_sink_text_info).visibility = View.GONE
                findViewById<ProgressBar>(ResIds.robot_clean_sink_progress_bar).visibility = View.GONE
            }

            2 -> {
                findViewById<LinearLayout>(ResIds.robot_clean_sink_prev_view).visibility = View.GONE
                findViewById<LinearLayout>(ResIds.robot_clean_sink_clean_state_view).visibility = View.VISIBLE
                findViewById<ImageView>(ResIds.robot_clean_sink_immage_icon).setImageResource(ResDrawables.robot_base_station)
                findViewById<TextView>(ResIds.robot_clean_sink_text_state).text = getString(ResStrings.robot_station_error_title)
                findViewById<TextView>(ResIds.robot_clean_sink_text_info).visibility = View.VISIBLE
                findViewById<TextView>(ResIds.robot_clean_sink_text_info).text = getString(ResStrings.robot_station_error_info)
                findViewById<ProgressBar>(ResIds.robot_clean_sink_progress_bar).visibility = View.GONE
            }

            3 -> {
                findViewById<LinearLayout>(ResIds.robot_clean_sink_prev_view).visibility = View.GONE
                findViewById<LinearLayout>(ResIds.robot_clean_sink_clean_state_view).visibility = View.VISIBLE
                findViewById<ImageView>(ResIds.robot_clean_sink_immage_icon).setImageResource(ResDrawables.robot_base_station_clean)
                // 30 is passed as a format argument to the robot_station_start_clean string.
                findViewById<TextView>(ResIds.robot_clean_sink_text_state).text = getString(ResStrings.robot_station_start_clean, 30)
                findViewById<TextView>(ResIds.robot_clean_sink_text_info).visibility = View.GONE
                findViewById<ProgressBar>(ResIds.robot_clean_sink_progress_bar).visibility = View.VISIBLE
                // This call is repeated every time the view is redrawn while the state is 3, for
                // example after each onDeviceUpdated.
                viewModel.resetCleanSinkState(5)
            }
        }
    }

    private fun highlightCurrentStep() {
        // Maps currentStep to its label and indicator. A value outside 0..2 leaves the current
        // highlight as it is.
        when (currentStep) {
            0 -> {
                highlightStep(findViewById(ResIds.robot_map_base_station_clean_sink_step_one_tv), findViewById(ResIds.robot_map_base_station_clean_sink_step_one_iv))
            }
            1 -> {
                highlightStep(findViewById(ResIds.robot_map_base_station_clean_sink_step_two_tv), findViewById(ResIds.robot_map_base_station_clean_sink_step_two_iv))
            }
            2 -> {
                highlightStep(findViewById(ResIds.robot_map_base_station_clean_sink_step_three_tv), findViewById(ResIds.robot_map_base_station_clean_sink_step_three_iv))
            }
        }
    }

    /**
     * Compares the three labels and indicators by reference against the arguments. The match gets
     * green bold text and a visible indicator, and the others get gray normal text and GONE. For
     * example, currentStep 1 turns step two green and bold and hides the indicators of steps one
     * and three.
     */
    private fun highlightStep(textView: TextView, imageView: View) {
        val textViews = arrayOf(
            findViewById<TextView>(ResIds.robot_map_base_station_clean_sink_step_one_tv),
            findViewById<TextView>(ResIds.robot_map_base_station_clean_sink_step_two_tv),
            findViewById<TextView>(ResIds.robot_map_base_station_clean_sink_step_three_tv)
        )
        textViews.forEach { view ->
            if (view == textView) {
                view.setTextColor(ContextCompat.getColor(this, ResColors.text_green))
                view.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                view.setTextColor(ContextCompat.getColor(this, ResColors.text_gray))
                view.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
        }
        val imageViews = arrayOf(
            findViewById<View>(ResIds.robot_map_base_station_clean_sink_step_one_iv),
            findViewById<View>(ResIds.robot_map_base_station_clean_sink_step_two_iv),
            findViewById<View>(ResIds.robot_map_base_station_clean_sink_step_three_iv)
        )
        imageViews.forEach { view ->
            view.visibility = if (view == imageView) View.VISIBLE else View.GONE
        }
    }

    private fun updateNavButtons() {
        // Previous and its divider are disabled only on page 0, and next and its divider only on
        // page 2, so page 1 enables all four.
        findViewById<RelativeLayout>(ResIds.robot_clean_sink_previous_step).isEnabled = findViewById<ViewPager>(ResIds.robot_clean_sink_steps).currentItem != 0
        findViewById<View>(ResIds.robot_clean_sink_line_1).isEnabled = findViewById<ViewPager>(ResIds.robot_clean_sink_steps).currentItem != 0
        findViewById<RelativeLayout>(ResIds.robot_clean_sink_next_step).isEnabled = findViewById<ViewPager>(ResIds.robot_clean_sink_steps).currentItem != 2
        findViewById<View>(ResIds.robot_clean_sink_line_2).isEnabled = findViewById<ViewPager>(ResIds.robot_clean_sink_steps).currentItem != 2
    }

    private fun onDeviceMsgReceived(pushMsgBean: RobotPushMsgBean) {
        // IDs 62, 80, 146 and 147 show msgTitle as a toast, and IDs 97, 98 and 149 are turned into
        // a dialog message by convertToDialog. Every other ID is ignored.
        when (pushMsgBean.msgID) {
            62, 80 -> showToast(pushMsgBean.msgTitle)
            97, 98, 149 -> showPushDialog(pushMsgBean.convertToDialog())
            146, 147 -> showToast(pushMsgBean.msgTitle)
        }
    }

    private fun showPushDialog(pushMsgBean: RobotPushMsgBean) {
        // A message whose ID already has an open dialog is dropped, not queued.
        if (!shownMsgIds.contains(pushMsgBean.msgID)) {
            shownMsgIds.add(pushMsgBean.msgID)
            val dialog = TipsDialog.newInstance(pushMsgBean.msgTitle, pushMsgBean.msgContent, true, false)
            dialog.setTitleTextStyle(Typeface.DEFAULT)
            // The OK button dismisses the dialog and frees the ID, so the next message with the
            // same ID shows again.
            dialog.addButton(2, getString(ResStrings.settings_more_upgrade_dialog_ok))
                .setOnClickListener { _, d ->
                    d.dismiss()
                    shownMsgIds.remove(pushMsgBean.msgID)
                }
            dialog.show(supportFragmentManager, TAG)
        }
    }

    private fun finishWithResult() {
        val intent = Intent().apply {
            putExtra("extra_clean_sink_finish", viewModel.needToRefreshListType)
        }
        // The result code is the literal 1, not Activity.RESULT_OK, so callers must compare
        // against 1.
        setResult(1, intent)
        finish()
    }

    /**
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach RESUMED, and the
     * others stay at STARTED. getItem is asked for a fragment only when the manager does not
     * already hold one for that position.
     */
    inner class StepPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount() = 3
        override fun getItem(position: Int) = RobotBaseStationCleanSinkStepFragment.newInstance(position)
    }
}
