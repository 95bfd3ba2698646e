/*
 * Shows and edits a device's detection distance as a three-position seek bar labelled near, middle
 * and far. initData passes the detect type from the fragment arguments to the
 * DetectionDistanceViewModel. initView paints any percentage the model already holds, and
 * startObserve repaints on every later emission. A touch on the bar sends the chosen index back
 * through setDistance, and the first observed value also flags that a refresh result is needed.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.devicesetting.viewmodel.DeviceSettingViewModel
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.util.TPViewUtils
import ui.binding2.SeekBarItemBinding
import app.res.StringRes
import tracelog.MethodTrace
import devicesetting.adapter.DetectionDistanceViewModel

/**
 * 侦测距离设置页面
 **/

class SettingDetectionDistanceFragment: BaseDeviceDetailSettingVMFragment<DeviceSettingViewModel, SeekBarItemBinding>(false) {
    
    /**
     * Set on the first percentage emission, so setNeedRefreshResult runs only once per fragment
     * instance.
     */
    var dataLoaded =false

    override fun isSettingEnabled(): Boolean = false

    /**
     * obtainViewModel yields a DetectionDistanceViewModel, and the casts of viewModel in this
     * class depend on that type.
     */
    override fun createViewModel(): DeviceSettingViewModel {
        MethodTrace.enter(99633)
        return obtainViewModel().apply {
            MethodTrace.exit(99633)
        }
    }

    override fun initData() {
        MethodTrace.enter(99624)
        // With no arguments nothing is set; with arguments lacking the key, the type defaults to
        // 3.
        arguments?.let {
            (viewModel as DetectionDistanceViewModel).setDetectType(it.getInt("setting_detection_type", 3))

        }
        MethodTrace.exit(99624)
    }

    override fun initVB(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?
    ): SeekBarItemBinding {
        MethodTrace.enter(99632)
        return inflateBinding(inflater,viewGroup).apply {
            MethodTrace.exit(99632)
        }
    }

    override fun initView() {
        MethodTrace.enter(99625)
        // The back arrow finishes the whole hosting activity, not just this fragment.
        titleBar.updateLeftImage { handleBackClick(it) }.updateCenterText(getString(StringRes.detectionDistanceTitle))
        binding?.seekBar?.let {
            it.initData(distanceLabels)
            it.setResponseOnTouch { checkedId,text -> onLevelSelected(checkedId,text) }
        }
        (viewModel as DetectionDistanceViewModel).getCurrentPercentage()?.let { updateDistanceUi(it) }
        MethodTrace.exit(99625)

    }

    override fun startObserve() {
        MethodTrace.enter(99626)
        super.startObserve()
        (viewModel as DetectionDistanceViewModel).getPercentageLiveData().observe(viewLifecycleOwner){ onDistanceChanged(it)}
        MethodTrace.exit(99626)
    }

    /**
     * Initializers run in source order, so these two init blocks trace around the building of
     * distanceLabels.
     */
    init {
        MethodTrace.enter(99621)
    }

    /**
     * The label order gives seek bar indices 0 near, 1 middle and 2 far, the same levels
     * updateDistanceUi maps.
     */
    private val distanceLabels = arrayListOf(BaseApplication.getInstance().getString(StringRes.distanceLevelNear),BaseApplication.getInstance().getString(StringRes.distanceLevelMiddle),BaseApplication.getInstance().getString(StringRes.distanceLevelFar))

    init {
        MethodTrace.exit(99621)
    }

    private fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?): SeekBarItemBinding {
        MethodTrace.enter(99622)
        return SeekBarItemBinding.inflate(inflater,parent,false).apply {
            MethodTrace.exit(99622)
        }
    }

    private fun obtainViewModel(): DetectionDistanceViewModel {
        MethodTrace.enter(99623)
        return ViewModelProvider(this).get(DetectionDistanceViewModel::class.java).apply {
            MethodTrace.exit(99623)
        }
    }
    private fun handleBackClick(view: View){
        MethodTrace.enter(99629)
        settingActivity.finish()
        MethodTrace.exit(99629)

    }
    override fun onSettingLeave() {
        MethodTrace.enter(99627)
        // A non-null value from getLastErrorCode is handed to setDistance before the page is left;
        // null does nothing.
        val errorCode =
            (viewModel as DetectionDistanceViewModel).getLastErrorCode()
        errorCode?.let {
            (viewModel as DetectionDistanceViewModel).setDistance(it)
        }
        MethodTrace.exit(99627)

    }
    companion object{

    }
    private fun updateDistanceUi(percentage: Int){
        MethodTrace.enter(99628)
        val level = SettingUtil.getDistanceLevel(percentage)
        binding?.seekBar?.setChecked(level)
        TPViewUtils.setText(binding?.textSubtitle,getString(StringRes.detectionDistanceDescription, SettingUtil.getDistanceText(percentage)))
        // A missing device gives an empty array, which takes the fallback branch below.
        val values = deviceForSetting?.getPeopleDetectDistanceValueList() ?:intArrayOf()
        // With a list such as [50, 100, 150] and level 1, the title shows 100 through
        // distanceValueFormat; any level other than 0 or 1 picks the third entry, and extra
        // entries are ignored.
        if (values.size >= 3){
            val currentValue = when(level){
                0 -> values[0]
                1 -> values[1]
                else -> values[2]
            }
            TPViewUtils.setText(binding?.textTitle,getString(StringRes.distanceValueFormat,currentValue))

        }else{
            // Lists shorter than three fall back to fixed near, middle or far titles.
            val title = when(level){
                0 -> getString(StringRes.distanceNearTitle)
                1 -> getString(StringRes.distanceMiddleTitle)
                else -> getString(StringRes.distanceFarTitle)
            }
            TPViewUtils.setText(binding?.textTitle, title)
        }
        MethodTrace.exit(99628)
    }
    private fun onLevelSelected(index:Int,name: String){
        MethodTrace.enter(99630)
        (viewModel as DetectionDistanceViewModel).setDistance(index)
        MethodTrace.exit(99630)
    }



    private fun onDistanceChanged(integer : Int){
        MethodTrace.enter(99631)
        updateDistanceUi(integer)
        if (!dataLoaded){
            dataLoaded=true
            setNeedRefreshResult()
        }
        MethodTrace.exit(99631)
    }

}
