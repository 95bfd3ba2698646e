/*
 * Shows a selectable list of doorbell ringtones, either the outdoor or the indoor set, and hands
 * the chosen one back to the hosting activity. initData reads the ring id, volume, list and
 * outdoor flag from the arguments, passes the list to the view model and builds the adapter.
 * initView then sets the title from the flag and attaches that adapter to the list. Tapping a row
 * stores its id in both this fragment and the view model and plays the matching ringtone, but the
 * check marks are redrawn only when the view model's ring-change data emits 1. Pressing back sends
 * the current id and flag as the result, then finishes the activity.
 */
package com.jaltatia.ipc.ui.doorbell

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jaltatia.ipc.R
import com.jaltatia.ipc.app.IPCApplication
import com.jaltatia.ipc.bean.AudioRingtoneAdjustBean
import com.jaltatia.ipc.common.BaseRecyclerAdapter
import com.jaltatia.ipc.common.BaseRecyclerViewHolder
import com.jaltatia.ipc.ui.deviceSetting.BaseDeviceDetailSettingVMFragment
import com.jaltatia.ipc.ui.doorbell.viewmodel.BatteryDoorbellSettingRingViewModel

/**
 * File：BatteryDoorbellSettingRingTypeFragment
 *
 * 无线门铃铃声类型页面。
 * */
class BatteryDoorbellSettingRingTypeFragment : BaseDeviceDetailSettingVMFragment<BatteryDoorbellSettingRingViewModel>(false) {
    /**
     * Id of the checked ringtone, compared with each item's audioID as an Int and overwritten on
     * every row tap.
     */
    private var ringId = 0
    /**
     * Used only for indoor playback; outdoor playback is started without a volume.
     */
    private var ringVolume = 0
    private var ringTypeIsOutdoor = false
    private var ringTypeList = ArrayList<AudioRingtoneAdjustBean>()

    private lateinit var adapter: BatteryDoorbellSettingRingTypeAdapter

    /**
     * Both steps read state set in initData: the title reads ringTypeIsOutdoor and setupViewModel
     * attaches the lateinit adapter, so initData must run first or reading the adapter throws.
     */
    override fun initView() {
        initTitleBar()
        setupViewModel()
    }

    override fun createViewModel(): BatteryDoorbellSettingRingViewModel {
        return ViewModelProvider(this).get(BatteryDoorbellSettingRingViewModel::class.java)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_battery_doorbell_setting_ring_type
    }

    override fun isSwipeRefreshEnable(): Boolean {
        return false
    }

    private fun setupViewModel() {
        val ringRV = requireView().findViewById<RecyclerView>(R.id.battery_doorbell_setting_ring_type_recyclerview)
        ringRV.layoutManager = LinearLayoutManager(ringRV.context)
        ringRV.adapter = adapter
        ringRV.addItemDecoration(createItemDecoration())
    }

    private fun initTitleBar() {
        titleBar.apply {
            setCenterText(
                getString(
                    if (ringTypeIsOutdoor) R.string.battery_doorbell_setting_ring_outdoor_type
                    else R.string.battery_doorbell_setting_ring_indoor_type
                )
            )
            setDividerVisibility(View.VISIBLE)
            setLeftBackIconClick {
                // The result is set before finish so the host receives the latest selection.
                notifyRefreshResult()
                settingActivity.finish()
            }
        }
    }

    private fun createItemDecoration(): RingTypeItemDecoration {
        return RingTypeItemDecoration()
    }

    // Hands the selected ring and its type back to the hosting activity.
    override fun notifyRefreshResult() {
        val intent = Intent()
        intent.putExtra("ring_id", ringId)
        intent.putExtra("ring_type_is_outdoor", ringTypeIsOutdoor)
        // Result code 1 carries the extras ring_id and ring_type_is_outdoor.
        settingActivity.setResult(1, intent)
    }

    override fun startObserve() {
        super.startObserve()
        viewModel.ringChangeLiveData.observe(this, Observer<Int> {
            // Only the value 1 redraws the rows; null or any other value leaves the old check mark
            // showing even though ringId has already changed.
            if (null != it && it == 1) {
                adapter.notifyDataSetChanged()
            }
        })
    }

    override fun initData() {
        // Missing arguments fall back to id 0, volume 0, an empty list and the indoor set.
        ringId = arguments?.getInt("ring_id", 0) ?: 0
        ringVolume = arguments?.getInt("ring_volume", 0) ?: 0
        ringTypeList = arguments?.getParcelableArrayList<AudioRingtoneAdjustBean>("ring_type_list") ?: ArrayList()
        ringTypeIsOutdoor = arguments?.getBoolean("ring_type_is_outdoor") ?: false
        if (ringTypeIsOutdoor) {
            viewModel.setOutdoorRingList(ringTypeList)
        } else {
            viewModel.setIndoorRingList(ringTypeList)
        }
        // Falls back to the application context when the fragment has no context yet.
        var context = context
        if (context == null) context = IPCApplication.INSTANCE.applicationContext
        adapter = BatteryDoorbellSettingRingTypeAdapter(context, R.layout.listitem_doorbell_setting_ring_type)
        // toMutableList passes a new list, so the adapter does not share the fragment's list
        // object.
        adapter.setData(ringTypeList.toMutableList())
    }

    inner class BatteryDoorbellSettingRingTypeAdapter(context: Context, layoutRes: Int) : BaseRecyclerAdapter<AudioRingtoneAdjustBean>(context, layoutRes) {
        override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
            val item = data[position]
            val name = holder.getView<TextView>(R.id.doorbell_setting_ring_type_tv)
            val selected = holder.getView<ImageView>(R.id.doorbell_setting_ring_type_check_iv)
            val layout = holder.getView<RelativeLayout>(R.id.doorbell_setting_ring_type_layout)

            name.text = item.audioName
            // With ringId 3, the row whose audioID is 3 shows the check, while a row with audioID
            // 5 hides it.
            selected.visibility = if (item.audioID.toInt() == ringId) View.VISIBLE else View.GONE
            // The checked row is disabled, so tapping it again neither re-stores its id nor
            // replays its ringtone.
            layout.isEnabled = item.audioID.toInt() != ringId

            layout.setOnClickListener {
                ringId = item.audioID.toInt()
                if (ringTypeIsOutdoor) {
                    viewModel.setOutdoorRingId(ringId)
                    // Nothing plays when the lookup by id returns null, but the new id is still
                    // stored.
                    viewModel.getOutdoorRingtone(ringId)?.let {
                        viewModel.playOutdoorRingtone(it)
                    }
                } else {
                    viewModel.setIndoorRingId(ringId)
                    viewModel.getIndoorRingtone(ringId)?.let {
                        viewModel.playIndoorRingtone(it, ringVolume)
                    }
                }
            }
        }
    }
}
