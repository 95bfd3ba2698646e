/*
 * Lets the user set the PIR detection distance level with a seek bar. initView fills the seek bar
 * with the view model's level list and sends each touched level back to the view model.
 * startObserve pushes the view model's distance level LiveData onto the seek bar, so both loaded
 * and changed levels show there. Swipe refresh is turned off for this page.
 */
package com.jaltatia.ipc.ui.deviceSetting.kotlin

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.ipc.R
import com.jaltatia.ipc.databinding.FragmentPirDetectionDistanceBinding
import com.jaltatia.ipc.ui.deviceSetting.BaseDeviceDetailSettingVMFragment
import com.jaltatia.ipc.ui.deviceSetting.kotlin.viewmodel.SettingPirDetectionDistanceViewModel
import kotlinx.android.synthetic.main.fragment_pir_detection_distance.*

class SettingPirDetectionDistanceFragment : BaseDeviceDetailSettingVMFragment<SettingPirDetectionDistanceViewModel>() {

    override fun startObserve() {
        super.startObserve()
        // The seek bar is updated through a nullable reference, so an emission that arrives while
        // that view reference is null is skipped.
        viewModel.getDistanceLevel().observe(this, Observer<Int> { pir_distance_level_seek_bar?.setChecked(it) })
    }

    override fun initData() {
        viewModel.loadData()
    }

    override fun initVM(): SettingPirDetectionDistanceViewModel {
        return ViewModelProvider(this).get(SettingPirDetectionDistanceViewModel::class.java)
    }

    override fun isSwipeRefreshEnable(): Boolean {
        return false
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_pir_detection_distance
    }

    override fun initView() {
        val binding = binding as FragmentPirDetectionDistanceBinding
        binding.viewModel = viewModel
        titleBar.setLeftClickListener { modifyActivity.finish() }.setTitle(getString(R.string.setting_dir_detection_distance_title))
        // The level list is copied into a new ArrayList before it is handed to the seek bar.
        pir_distance_level_seek_bar.setData(ArrayList<String>(viewModel.getLevelList()))
        // Only the level is forwarded, and the callback's second argument is ignored.
        pir_distance_level_seek_bar.setResponseOnTouch { level, _ -> viewModel.setDistanceLevel(level) }
    }
}
