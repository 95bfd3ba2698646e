/*
 * Shows four selectable time-period rows for the robot's timing-upgrade setting and saves the
 * chosen one through the view model. initData asks the view model for the current timing bean, and
 * the observer set up in startObserve marks the matching row when the bean arrives. Taps on a row
 * go through onClick, which marks the tapped row instead. Which icon is visible is the only record
 * of the current choice, and Save reads it back from there before handing the bean to the view
 * model. A save state of 0 sets the refresh result and leaves the screen.
 */
package com.jaltatia.tprobotimplmodule.ui.setting

import app.track2.TrackProxy
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.resid.R
import app.robot.barrier.RobotSettingFirmwareViewModel
import app.ui.binding2.IconRowBinding
import com.jaltatia.tprobotimplmodule.bean.RobotTimingUpgradeBean
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

class RobotSettingFirmwarePlanFragment :
    RobotSettingBaseVMFragment<IconRowBinding, RobotSettingFirmwareViewModel>(false),
    View.OnClickListener {

    /**
     * Does nothing if the host activity supplied no title bar, because titleBar is null until
     * onCreateView has read it from the activity.
     */
    fun initTitleBar() {
        MethodTrace.begin(72701)
        titleBar?.apply {
            updateCenterText(
                getString(R.string.robot_setting_robot_firmware_plan),
                true,
                ContextCompat.getColor(context, R.color.title_bar_center_text),
                null
            )
            updateLeftImage(0, null)
            // The back label hands the tapped view to onBackClicked and the save label hands it to
            // onSaveClicked, so Save is the only path that sends a choice to the view model.
            updateLeftText(getString(R.string.common_back), ContextCompat.getColor(context, R.color.title_bar_left_text)) {
                onBackClicked(it)
            }
            updateRightText(getString(R.string.common_save), ContextCompat.getColor(context, R.color.title_bar_right_text)) {
                onSaveClicked(it)
            }
        }
        MethodTrace.end(72701)
    }

    override fun initView() {
        MethodTrace.begin(72687)
        initTitleBar()
        bindClickListeners()
        MethodTrace.end(72687)
    }

    /**
     * Reports the click to the tracker first, then matches the clicked view against the four rows;
     * any other view, or a null binding, changes nothing.
     */
    override fun onClick(v: View?) {
        MethodTrace.begin(72743)
        v?.let { TrackProxy.instance.onViewClicked(it) }
        binding?.run {
            when (v) {
                firstLayout -> selectPeriod(firstLayout, firstIcon)
                secondLayout -> selectPeriod(secondLayout, secondIcon)
                thirdLayout -> selectPeriod(thirdLayout, thirdIcon)
                fourthLayout -> selectPeriod(fourthLayout, fourthIcon)
            }
        }
        MethodTrace.end(72743)
    }

    /**
     * Asks the view model for the timing bean again, passing true where initData passes no
     * argument; the new bean reaches the screen through the observer in startObserve.
     */
    override fun reloadData() {
        MethodTrace.begin(72747)
        viewModel.fetchTimingUpgrade(true)
        MethodTrace.end(72747)
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): IconRowBinding {
        MethodTrace.begin(72857)
        val viewBinding = inflateBinding(inflater, container)
        MethodTrace.end(72857)
        return viewBinding
    }

    override fun createViewModel(): RobotSettingFirmwareViewModel {
        MethodTrace.begin(72860)
        val firmwareViewModel = newViewModel()
        MethodTrace.end(72860)
        return firmwareViewModel
    }

    override fun startObserve() {
        MethodTrace.begin(72827)
        super.startObserve()
        // Both observers are bound to viewLifecycleOwner, so their updates stop when the view is
        // destroyed, even if the fragment itself remains.
        viewModel.getTimingUpgrade().observe(viewLifecycleOwner){
            onTimingBeanChanged(it)
        }
        viewModel.getTimingUpgradeState().observe(viewLifecycleOwner){
            onSaveResult(it)
        }
        MethodTrace.end(72827)
    }

    private fun onBackClicked(view: View) {
        MethodTrace.begin(72829)
        settingActivity?.onBackPressed()
        MethodTrace.end(72829)
    }

    private fun onSaveClicked(view: View) {
        MethodTrace.begin(72832)
        saveTimePeriod()
        MethodTrace.end(72832)
    }

    override fun initData() {
        MethodTrace.begin(72686)
        viewModel.fetchTimingUpgrade()
        MethodTrace.end(72686)
    }

    /**
     * Only state 0 closes the screen; a null state or any other value leaves the user on the page
     * with the current choice still shown.
     */
    private fun onSaveResult(state: Int?){
        MethodTrace.begin(72853)
        state?.let {
            if (it == 0){
                // The result must be set before going back so that the refresh flag goes out with
                // the closing activity.
                finishWithRefresh()
                settingActivity?.onBackPressed()
            }
        }
        MethodTrace.end(72853)
    }

    /**
     * A period outside 0..3 matches no branch, so the rows keep whatever selection they already
     * show.
     */
    private fun onTimingBeanChanged(timingBean: RobotTimingUpgradeBean){
        MethodTrace.begin(72844)
        binding?.run {
            // time period: 0 morning, 1 noon, 2 afternoon, 3 night
            when(timingBean.getTimePeriod()){
                0 ->selectPeriod(firstLayout, firstIcon)
                1 ->selectPeriod(secondLayout, secondIcon)
                2 ->selectPeriod(thirdLayout, thirdIcon)
                3 ->selectPeriod(fourthLayout, fourthIcon)
            }
        }
        MethodTrace.end(72844)
    }

    /**
     * Makes the four rows act as a radio group: the chosen row is disabled so it can't be chosen
     * again, the other three are enabled, and only the chosen row's icon is visible. For example,
     * selectPeriod(thirdLayout, thirdIcon) disables thirdLayout and shows only thirdIcon.
     */
    private fun selectPeriod(layout: LinearLayout, imageView: ImageView) {
        MethodTrace.begin(72803)
        binding?.run {
            val itemArray = arrayOf(
                firstLayout,
                secondLayout,
                thirdLayout,
                fourthLayout
            )
            itemArray.forEach {
                it.isEnabled = it != layout
            }
            val iconArray = arrayOf(
                firstIcon,
                secondIcon,
                thirdIcon,
                fourthIcon
            )
            iconArray.forEach {
                it.visibility = if (it == imageView) View.VISIBLE else View.GONE
            }
        }
        MethodTrace.end(72803)
    }

    /**
     * Works out the period from which icon is visible, testing the second, third and fourth icons
     * in that order. If thirdIcon is visible the result is 2. A visible first icon, no visible
     * icon or a null binding all give 0.
     */
    private fun getSelectedTimePeriod():Int{
        MethodTrace.begin(72816)
        var period = 0
        binding?.run {
            when {
                secondIcon.visibility == View.VISIBLE -> {
                    period = 1
                }
                thirdIcon.visibility == View.VISIBLE ->{
                    period = 2
                }
                fourthIcon.visibility == View.VISIBLE -> {
                    period = 3
                }
                else -> {
                    period = 0
                }
            }
        }
        MethodTrace.end(72816)
        return period
    }

    private fun saveTimePeriod(){
        MethodTrace.begin(72753)
        // Starts from the bean the view model last published, so its other fields stay set; a new
        // default bean is used only if none has loaded yet.
        val timingBeanNew = viewModel.getTimingUpgrade().value ?: RobotTimingUpgradeBean()
        timingBeanNew.setTimePeriod(getSelectedTimePeriod())
        viewModel.saveTimingUpgrade(timingBeanNew)
        MethodTrace.end(72753)
    }

    private fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): IconRowBinding {
        MethodTrace.begin(72680)
        // Passes false for attachToParent because the fragment manager attaches the returned root
        // view to the container itself.
        val viewBinding = IconRowBinding.inflate(inflater, container, false)
        MethodTrace.end(72680)
        return viewBinding
    }

    private fun newViewModel(): RobotSettingFirmwareViewModel {
        MethodTrace.begin(72684)
        // ViewModelProvider(this) scopes the view model to this fragment, so it is not shared with
        // the host activity or with other fragments.
        val firmwareViewModel = ViewModelProvider(this).get(RobotSettingFirmwareViewModel::class.java)
        MethodTrace.end(72684)
        return firmwareViewModel
    }

    /**
     * Registers this fragment as the click listener for the four rows, so taps reach onClick;
     * nothing is registered while the binding is null.
     */
    private fun bindClickListeners(){
        MethodTrace.begin(72718)
        binding?.run {
            TPViewUtils.setOnClickListenerTo(
                this@RobotSettingFirmwarePlanFragment,
                firstLayout,
                secondLayout,
                thirdLayout,
                fourthLayout
            )
        }
        MethodTrace.end(72718)
    }

}
