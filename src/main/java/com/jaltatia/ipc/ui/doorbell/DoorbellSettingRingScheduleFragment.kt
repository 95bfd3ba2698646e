/*
 * Shows a doorbell's ring schedules in a list, lets the user add or edit one in a separate modify
 * screen and delete one by long press, and hands the current list back to the calling activity.
 * The list arrives in the fragment arguments and is kept in mRingScheduleList, and the adapter is
 * given that same list. Add and edit both start the modify screen with request code 5103 and get a
 * replacement list back in onActivityResult. A delete changes the list in place and passes it to
 * the view model, and a ring-schedule status of 1 makes the adapter reload. Leaving through the
 * back icon stores the list as the activity result.
 */
package com.jaltatia.ipc.ui.doorbell

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.ipc.R
import com.jaltatia.ipc.app.IPCApplication
import com.jaltatia.ipc.bean.DoorbellRingScheduleBean
import com.jaltatia.ipc.common.BaseRecyclerAdapter
import com.jaltatia.ipc.common.BaseRecyclerViewHolder
import com.jaltatia.ipc.ui.common.DeleteItemDialog
import com.jaltatia.ipc.ui.deviceSetting.BaseDeviceDetailSettingVMFragment
import com.jaltatia.ipc.ui.deviceSetting.DeviceSettingModifyActivity
import kotlinx.android.synthetic.main.fragment_doorbell_setting_ring_schedule.*

class DoorbellSettingRingScheduleFragment : BaseDeviceDetailSettingVMFragment<DoorbellSettingViewModel>(false), View.OnClickListener {

    // Single source of the schedules: shown by the adapter, sent to the modify screen, written
    // into the activity result, and replaced whole when the modify screen returns.
    private var mRingScheduleList: ArrayList<DoorbellRingScheduleBean> = arrayListOf()
    private lateinit var mAdapter: DoorbellSettingRingScheduleAdapter
    // 最多可设置多少个响铃时间表
    private var mRingScheduleMaxNum = 0


    override fun getLayoutResId() = R.layout.fragment_doorbell_setting_ring_schedule

    override fun initVM() = ViewModelProvider(this).get(DoorbellSettingViewModel::class.java)

    override fun startObserve() {
        super.startObserve()

        // Only status 1 triggers a reload; the delete handler has already changed the list in
        // place, so setData just redraws it.
        viewModel.getRingScheduleStatus().observe(this, Observer {
            if (it == 1) {
                this.mAdapter.setData(mRingScheduleList)
            }
        })
    }

    override fun initData() {
        // Missing arguments give an empty list and a max of 0.
        this.mRingScheduleList = arguments?.getParcelableArrayList("ring_schedule_list") ?: arrayListOf()
        this.mRingScheduleMaxNum = arguments?.getInt("ring_schedule_max_num", 0) ?: 0
        // The application context is used when the fragment has no context yet.
        this.mAdapter = DoorbellSettingRingScheduleAdapter(context ?: IPCApplication.INSTANCE.applicationContext, R.layout.listitem_doorbell_setting_ring_schedule)
        this.mAdapter.setData(mRingScheduleList)
    }

    override fun initView() {
        initTitleBar()
        initRecyclerView()

        doorbell_setting_ring_schedule_add_btn_tv.setOnClickListener(this)
    }

    private fun initRecyclerView() {
        val listView = doorbell_setting_ring_schedule_recyclerview
        listView.layoutManager = LinearLayoutManager(listView.context)
        listView.adapter = this.mAdapter
        listView.addItemDecoration(recyclerViewItemDecoration())
    }

    private fun initTitleBar() {
        titleBar.setCenterText(getString(R.string.door_bell_setting_ring_schedule_item))
        titleBar.setDividerVisibility(View.VISIBLE)
        titleBar.setLeftBackIconClick {
            // The result is set before finish so the caller receives the list with any edits or
            // deletions.
            setSuccessfulResult()
            settingActivity.finish()
        }
    }

    private fun recyclerViewItemDecoration(): RecyclerView.ItemDecoration {
        return RingScheduleItemDecoration()
    }

    // Puts the list under ring_schedule_list in a bundle stored as the ring_schedule_list_bundle
    // extra, with result code 1; onActivityResult reads the same two keys and code when the modify
    // screen returns.
    override fun setSuccessfulResult() {
        val intent = Intent()
        val bundle = Bundle()
        bundle.putParcelableArrayList("ring_schedule_list", mRingScheduleList)
        intent.putExtra("ring_schedule_list_bundle", bundle)
        settingActivity.setResult(1, intent)
    }

    override fun isSwipeRefreshEnable(): Boolean {
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 5103) {
            data?.let {
                if (resultCode == 1) {
                    // The returned list replaces the field rather than being merged, so later
                    // deletes and the final result act on it.
                    this.mRingScheduleList = it.getBundleExtra("ring_schedule_list_bundle").getParcelableArrayList("ring_schedule_list") ?: arrayListOf()
                    mAdapter.setData(mRingScheduleList)
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when(v) {
            doorbell_setting_ring_schedule_add_btn_tv -> {
                // Only exact equality with the max blocks adding: with a max of 4 and 4 entries
                // the toast shows the limit, and with 3 entries the modify screen opens.
                if (mRingScheduleList.size == mRingScheduleMaxNum) {
                    showToast(getString(R.string.door_bell_setting_ring_schedule_toast, mRingScheduleMaxNum))
                } else {
                    val bundle = Bundle()
                    // The add path sends the list with no ring_schedule_index, while a row click
                    // sends one.
                    bundle.putParcelableArrayList("ring_schedule_list", mRingScheduleList)
                    DeviceSettingModifyActivity.startFromFragment(activity, this, viewModel.getDeviceId(), viewModel.getChannelId(), viewModel.getListType(),
                            5103, bundle)
                }
            }
        }
    }


    // 闹铃分割线
    class RingScheduleItemDecoration: RecyclerView.ItemDecoration() {

        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDrawOver(c, parent, state)
            val paint = Paint()
            paint.color = ContextCompat.getColor(parent.context, R.color.light_gray_4)
            val divideHeight = parent.resources.getDimensionPixelOffset(R.dimen.common_small_divider_height)
            val dividerMarginLeft = parent.resources.getDimensionPixelOffset(R.dimen.activity_horizontal_margin)

            // Every attached row gets a divider except the row at the last adapter position; with
            // 0 or 1 items nothing is drawn. The index is passed to getChildAt, which counts
            // attached views, not adapter positions.
            for (i in 0 until parent.childCount) { // 最后一行不绘制底部分割线
                val chiled = parent.getChildAt(i)
                if (parent.getChildAdapterPosition(chiled) >= state.itemCount - 1) continue
                c.drawRect((chiled.left + dividerMarginLeft).toFloat(), (chiled.bottom + divideHeight).toFloat(), chiled.right.toFloat(), chiled.bottom.toFloat(), paint)
            }

        }
    }

    inner class DoorbellSettingRingScheduleAdapter(context: Context, layoutRes: Int): BaseRecyclerAdapter<DoorbellRingScheduleBean>(context, layoutRes) {

        /**
         * Raw screen coordinates of the last ACTION_DOWN on any row, used to place the delete
         * dialog on the long press that follows.
         */
        private var mTouchX = 0f
        private var mTouchY = 0f

        override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
            val ringScheduleBean = mData[position]
            val ringScheduleTV = holder.getView(R.id.doorbell_setting_ring_schedule_tv) as TextView
            val ringScheduleRL = holder.getView(R.id.doorbell_setting_ring_schedule_layout) as RelativeLayout

            ringScheduleTV.text = viewModel.getRingScheduleText(ringScheduleBean)
            ringScheduleRL.setOnClickListener {
                val bundle = Bundle()
                bundle.putParcelableArrayList("ring_schedule_list", mRingScheduleList)
                // position is the value captured when this row was bound.
                bundle.putInt("ring_schedule_index", position)
                DeviceSettingModifyActivity.startFromFragment(activity, this@DoorbellSettingRingScheduleFragment, viewModel.getDeviceId(), viewModel.getChannelId(), viewModel.getListType(),
                        5103, bundle)
            }
            // 获取touch坐标
            ringScheduleRL.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    mTouchX = event.rawX
                    mTouchY = event.rawY
                }
                // Returning false leaves the event unconsumed, so the click and long-click
                // listeners still fire.
                false
            }

            // 长按删除响铃时间项
            ringScheduleRL.setOnLongClickListener {view ->
                if (itemCount != 1) {
                    // A long press deletes nothing while the adapter holds exactly one entry, so
                    // this path never empties the list; the press is consumed by returning true
                    // either way.
                    onRingScheduleLongClick(view, position)
                }
                true
            }
        }

        private fun onRingScheduleLongClick(view: View, position: Int) {
            // The dialog layout is inflated with the pressed row as parent for its layout
            // parameters but is not attached to it; tapping the inflated layout confirms the
            // delete.
            val deleteLayout = LayoutInflater.from(mContext).inflate(R.layout.dialog_delete_item, (view as ViewGroup), false)
            val deleteItemDialog = DeleteItemDialog(settingActivity, deleteLayout, view, mTouchX.toInt(), mTouchY.toInt())
            deleteLayout.setOnClickListener {
                deleteItemDialog.dismiss()
                // Removal, the view model update and the set request run in that order, all on the
                // list object the adapter holds.
                mRingScheduleList.removeAt(position)
                viewModel.updateRingScheduleList(mRingScheduleList)
                viewModel.requestSetRingSchedule(mRingScheduleList)
            }
        }
    }

}
