/*
 * Lists the selectable OSD text display effects in the modify activity, backed by its own
 * SettingOsdInfoViewModel. initView builds an adapter that preselects the current effect, and
 * picking a row sends the entry at the same position in textDisplayEffectValues to setOsdInfo.
 * textDisplayEffectList (labels) and textDisplayEffectValues must therefore line up index for
 * index. When osdLoadStatus emits true, the list and its selection are refreshed. When
 * osdSetStatus emits true, they are refreshed and the modify activity closes.
 */
package com.jaltatia.ipc.ui.deviceSetting

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.ipc.R
import com.jaltatia.ipc.ui.deviceSetting.viewmodel.SettingOsdInfoViewModel

class SettingOsdTextDisplayEffectFragment :
    BaseDeviceDetailSettingVMFragment<SettingOsdInfoViewModel>(false) {

    override fun getLayoutResId(): Int {
        return R.layout.fragment_setting_video_capability_list
    }

    private lateinit var mDisplayEffectAdapter: SettingStringSelectListAdapter

    override fun startObserve() {
        super.startObserve()
        viewModel.osdLoadStatus.observe(this) { useDefault ->
            if (useDefault) {
                updateAdapterDataSource()
            }
        }
        viewModel.osdSetStatus.observe(this) { res ->
            if (res) {
                updateAdapterDataSource()
                // After a successful set, the screen closes itself, so one selection ends the
                // page.
                mModifyActivity.finish()
            }
        }
    }

    override fun initData() {
        viewModel.loadOsdInfo()
    }

    override fun initView() {
        titleBar
            .setLeftIconClickListener(View.OnClickListener {
                mModifyActivity.finish()
            })
            .setTitleText(getString(R.string.setting_osd_text_display_effect))
            .setDividerVisibility(0)

        mDisplayEffectAdapter = SettingStringSelectListAdapter(
            mModifyActivity,
            viewModel.textDisplayEffectList.indexOf(viewModel.textDisplayEffect.get()),
            object : SettingStringSelectListAdapter.OnItemSelectedListener {
                override fun onItemSelected(pos: Int) {
                    // pos indexes the values list, so it must not run past
                    // textDisplayEffectValues.
                    viewModel.setOsdInfo(viewModel.textDisplayEffectValues[pos])
                }
            }
        )
        requireView().findViewById<RecyclerView>(R.id.setting_video_capability_recycler_view)
            .apply {
                layoutManager = LinearLayoutManager(mModifyActivity, LinearLayoutManager.VERTICAL, false)
                adapter = mDisplayEffectAdapter
            }

        mDisplayEffectAdapter.setData(viewModel.textDisplayEffectList)

        // Requested only after the adapter exists, because the observers call
        // updateAdapterDataSource, which reads the lateinit adapter.
        viewModel.loadOsdInfoFromDevice(false, true)
    }

    override fun initVM(): SettingOsdInfoViewModel {
        return ViewModelProvider(this).get(SettingOsdInfoViewModel::class.java)
    }

    private fun updateAdapterDataSource() {
        // Reloads before reading, so both the list and the selected effect reflect the latest
        // info.
        viewModel.loadOsdInfo()
        mDisplayEffectAdapter.setData(viewModel.textDisplayEffectList)
        mDisplayEffectAdapter.setSelectedPosition(viewModel.textDisplayEffectList.indexOf(viewModel.textDisplayEffect.get()))
    }

    override fun onSwipeLayoutRefresh() {
        // Differs from the request in initView only in its second argument, false instead of true.
        viewModel.loadOsdInfoFromDevice(false, false)
    }
}
