/*
 * Lets the user choose the indoor or outdoor ringtone of a battery doorbell from a list passed in
 * the fragment arguments. initData reads the current ring id, volume, list and indoor/outdoor
 * flag, hands the list to the view model and fills the adapter, and initView then builds the title
 * bar and list, so mAdapter must be set before initView or startObserve run. Tapping a row stores
 * the new id, sends it to the view model and asks it to adjust that ringtone at the saved volume.
 * Observers redraw the list and show a dialog on request, and both back paths put the chosen id on
 * the activity result before finishing.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.batterydoorbell

import ae.BaseRecyclerAdapter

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

import com.jaltatia.tpdevicesettingexportmodule.bean.AudioRingtoneAdjustBean
import com.jaltatia.tpdevicesettingimplmodule.ui.BaseDeviceDetailSettingVMFragment
import com.jaltatia.tplibcomm.app.BaseApplication

import de.BaseViewHolder

import gc.BatteryDoorbellSettingViewModel

import ke.KeDialogUtils

import wb.R

class BatteryDoorbellSettingRingTypeFragment : BaseDeviceDetailSettingVMFragment<BatteryDoorbellSettingViewModel>(false) {
    companion object {
        private val TAG = BatteryDoorbellSettingRingFragment::class.java.simpleName

        fun getTag(): String {
            return TAG
        }

        private val TAG_WORK_NEXT_TIME_DIALOG = "${TAG}_work_next_time_dialog"

        fun getWorkNextTimeDialogTag(): String {
            return TAG_WORK_NEXT_TIME_DIALOG
        }
    }

    private var ringTypeList = arrayListOf<AudioRingtoneAdjustBean>()
    private var isOutdoor = false
    private var ringId = 0
    private var ringVolume = 0

    private lateinit var mAdapter: RingTypeAdapter

    override fun createViewModel(): BatteryDoorbellSettingViewModel {
        return ViewModelProvider(this).get(BatteryDoorbellSettingViewModel::class.java)
    }

    override fun getLayoutResId(): Int {
        return R.layout.battery_doorbell_setting_ring_type_fragment
    }

    override fun initData() {
        // Missing arguments or a missing key leave ringId and ringVolume at 0.
        ringId = arguments?.let {
           it.getInt("ring_id", 0)
        } ?: 0
        ringVolume = arguments?.let {
           it.getInt("ring_volume", 0)
        } ?: 0
        ringTypeList = arguments?.getParcelableArrayList<AudioRingtoneAdjustBean>("ring_type_list") ?: arrayListOf()
        isOutdoor = arguments?.getBoolean("ring_type_is_outdoor") ?: false

        // The flag picks which view model list, id setter and adjust call this screen uses, here
        // and in every row click.
        if (isOutdoor) {
            viewModel.setOutdoorRingtoneList(ringTypeList)
        } else {
            viewModel.setIndoorRingtoneList(ringTypeList)
        }

        // Falls back to the application context when the fragment has no context.
        val context = this.context ?: BaseApplication.BASEINSTANCE.applicationContext
        mAdapter = RingTypeAdapter(context, R.layout.battery_doorbell_setting_ring_type_rv_item)
        // The adapter gets its own copy of the list, so later changes to ringTypeList do not reach
        // it.
        mAdapter.setData(ringTypeList.toMutableList())
    }

    override fun initView() {
        initTitleBar()
        initRecyclerView()
    }

    fun initTitleBar() {
        val titleBar = this.titleBar
        titleBar.updateCenterText(getString(if (isOutdoor) R.string.battery_doorbell_setting_outdoor_ring_title else R.string.battery_doorbell_setting_indoor_ring_title))
        titleBar.updateDividerVisibility(0)
        // Title-bar back does the same as system back: set the result, then finish the activity.
        titleBar.updateLeftClickListener(View.OnClickListener {
            finishWithResult()
            settingActivity.finish()
        })
    }

    fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.battery_doorbell_setting_ring_type_rv).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
            addItemDecoration(createItemDecoration())
        }
    }

    fun createItemDecoration(): RecyclerView.ItemDecoration {
        return RingTypeDecoration()
    }

    override fun onBackPressed(): Boolean {
        finishWithResult()
        settingActivity.finish()
        return true
    }

    override fun startObserve() {
        super.startObserve()

        // A status of 1 redraws every row, which moves the check mark to the current ringId; other
        // values are ignored.
        viewModel.getRingtoneListStatus().observe(this, Observer {
            if (it == 1) {
                mAdapter.notifyDataSetChanged()
            }
        })

        viewModel.getShowWorkNextTimeDialog().observe(this, Observer {
            if (it) {
                // Shown only when the value is true.
                KeDialogUtils.showBatteryDoorbellWorkingNextTimeDialog(requireFragmentManager(), getWorkNextTimeDialogTag())
            }
        })
    }

    override fun finishWithResult() {
        val resultIntent = Intent().apply {
            putExtra("ring_id", ringId)
            putExtra("ring_type_is_outdoor", isOutdoor)
        }

        // Result code 1 carries only the chosen id and the indoor/outdoor flag; the volume is not
        // returned.
        settingActivity.setResult(1, resultIntent)
    }

    override fun isLazyLoadEnabled(): Boolean {
        return false
    }

    inner class RingTypeAdapter(context: Context, layoutId: Int) : BaseRecyclerAdapter<AudioRingtoneAdjustBean>(context, layoutId) {
        override fun bindViewHolder(holder: BaseViewHolder, position: Int) {
            val data = items[position]

            val audioName = holder.getView(R.id.doorbell_setting_ring_type_tv) as TextView
            val check = holder.getView(R.id.doorbell_setting_ring_type_check_iv) as ImageView
            val rl = holder.getView(R.id.doorbell_setting_ring_type_layout) as RelativeLayout

            audioName.text = data.audioName
            // With ringId 3, the row whose audioID is 3 shows the check and is disabled, so
            // tapping it again sends nothing; every other row hides the check and stays clickable.
            check.visibility = if (data.audioID.toInt() == ringId) View.VISIBLE else View.GONE
            rl.isEnabled = data.audioID.toInt() != ringId
            rl.setOnClickListener {
                // This handler does not refresh the list itself; the check moves when the ringtone
                // list status next emits 1.
                ringId = data.audioID.toInt()

                if (isOutdoor) {
                    viewModel.setOutdoorRingId(ringId)
                    // The adjust call runs only when the view model finds a ringtone for the id;
                    // on null the new id is still set.
                    viewModel.getOutdoorRingtone(ringId)?.apply {
                        viewModel.adjustOutdoorRingtone(this, ringVolume)
                    }
                } else {
                    viewModel.setIndoorRingId(ringId)
                    viewModel.getIndoorRingtone(ringId)?.apply {
                        viewModel.adjustIndoorRingtone(this, ringVolume)
                    }
                }
            }
        }
    }
}
