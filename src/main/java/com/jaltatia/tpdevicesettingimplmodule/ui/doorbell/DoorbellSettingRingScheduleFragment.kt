/*
 * Shows the doorbell ring schedules as a list and is the entry point for adding, editing and
 * deleting them. Tapping the title view opens the edit screen in add mode, and tapping a row opens
 * it in edit mode with that row's index; both use request code 5103, and onActivityResult replaces
 * the local list with the one returned. Long-pressing a row shows a popup that removes the entry
 * and saves the list through the view model, and the adapter is refreshed when the save state
 * reports 1. Leaving through the back icon returns the current list to the caller with result code
 * 1.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.doorbell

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
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.track2.TrackProxy
import com.jaltatia.tpdevicesettingimplmodule.R
import com.jaltatia.tpdevicesettingimplmodule.bean.DoorbellRingScheduleBean
import com.jaltatia.tpdevicesettingimplmodule.ui.BaseDeviceDetailSettingVMFragment
import com.jaltatia.tpdevicesettingimplmodule.ui.DeviceSettingModifyActivity
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.uifoundation.popupwindow.FingertipPopupWindow
import doorbell.DoorbellSettingViewModel
import java.util.ArrayList
import androidx.core.content.ContextCompat
import tracelog.MethodTrace
import ui.binding2.ResultsListBinding

class DoorbellSettingRingScheduleFragment : BaseDeviceDetailSettingVMFragment<DoorbellSettingViewModel, ResultsListBinding>(false),
    View.OnClickListener {
    /**
     * Local list shared by the adapter, the click handlers and the result intent. It is swapped
     * for a new instance whenever the edit screen returns a result.
     */
    private var ringScheduleList = ArrayList<DoorbellRingScheduleBean>()
    /**
     * Upper bound on the number of entries, read from the arguments; it defaults to 0 when absent.
     */
    private var maxNum = 0
    private var adapter: ScheduleAdapter? = null

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): ResultsListBinding {
        MethodTrace.enter(105735)
        val binding =  ResultsListBinding.inflate(inflater, container, false)
        MethodTrace.exit(105735)
        return binding
    }

    override fun createViewModel(): DoorbellSettingViewModel {
        MethodTrace.enter(105736)
        val vm = ViewModelProvider(this).get(DoorbellSettingViewModel::class.java)
        MethodTrace.exit(105736)
        return vm
    }


    override fun isSettingEnabled() = false
    override fun initData() {
        MethodTrace.enter(105738)
        ringScheduleList = arguments?.getParcelableArrayList<DoorbellRingScheduleBean>("ring_schedule_list") ?: arrayListOf()
        maxNum = arguments?.getInt("ring_schedule_max_num", 0) ?: 0
        // Falls back to the application context when the fragment has no context.
        adapter = ScheduleAdapter(context ?: BaseApplication.BASEINSTANCE.applicationContext, R.layout.listitem_doorbell_ring_schedule).apply {
            setData(ringScheduleList)
        }
        MethodTrace.exit(105738)
    }

    override fun initView() {
        MethodTrace.enter(105739)
        initTitleBar()
        initRecyclerView()
        binding?.titleView?.setOnClickListener(this)
        MethodTrace.exit(105739)
    }


    private fun initTitleBar() {
        MethodTrace.enter(105740)
        titleBar.apply {
            updateCenterText(getString(R.string.doorbell_setting_title_ring_schedule))
            updateDividerVisibility(View.VISIBLE)
            updateLeftImage(){
                // Back always reports result 1 with the current list, even when nothing changed,
                // so the caller also receives deletions made here.
                setNeedRefreshResult()
                settingActivity.finish()
            }
        }
        MethodTrace.exit(105740)
    }

    private fun initRecyclerView() {
        MethodTrace.enter(105741)
        binding?.recyclerView?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@DoorbellSettingRingScheduleFragment.adapter
            addItemDecoration(createItemDecoration())
        }
        MethodTrace.exit(105741)
    }

    override fun onClick(v: View) {
        MethodTrace.enter(105742)
        TrackProxy.onViewClicked(v)
        if (v == binding?.titleView) {
            // Uses an equality test: with maxNum 5 and 5 entries a toast is shown instead of
            // opening the editor, and with maxNum 0 an empty list also takes this branch.
            if (ringScheduleList.size == maxNum) {
                showToast(getString(R.string.doorbell_setting_toast_full_schedule,maxNum))
            } else {
                // No ring_schedule_index is put here, so the edit screen falls back to -1 and
                // opens in add mode.
                val data = Bundle().apply {
                    putParcelableArrayList("ring_schedule_list",ringScheduleList)
                }
                DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(activity, this, viewModel.deviceId, viewModel.channelId, viewModel.streamId,  5103, data)
            }
        }
        MethodTrace.exit(105742)
    }


    private fun createItemDecoration(): ScheduleDividerDecoration {
        MethodTrace.enter(105744)
        val decoration = ScheduleDividerDecoration()
        MethodTrace.exit(105744)
        return decoration
    }

    override fun setNeedRefreshResult() {
        MethodTrace.enter(105743)
        val result = Intent().apply {
            val bundle = Bundle().apply {
                putParcelableArrayList("ring_schedule_list", ringScheduleList)
            }
            putExtra("ring_schedule_list_bundle",bundle)
        }
        settingActivity.setResult(1,result)
        MethodTrace.exit(105743)
    }

    override fun startObserve() {
        MethodTrace.enter(105745)
        super.startObserve()
        viewModel.getSaveState().observe(viewLifecycleOwner) {
            if (it == 1) {
                // After a delete the list already lacks the entry; this rebinds the adapter so the
                // rows match it.
                adapter?.setData(ringScheduleList)
            }
        }
        MethodTrace.exit(105745)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(105737)
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 5103 && resultCode == 1 && data != null) {
            // If the bundle or the list is missing, the local list becomes empty.
            ringScheduleList = data.getBundleExtra("ring_schedule_list_bundle")?.getParcelableArrayList<DoorbellRingScheduleBean>("ring_schedule_list") ?: arrayListOf()
            adapter?.setData(ringScheduleList)
        }
        MethodTrace.exit(105737)
    }


    private class ScheduleDividerDecoration : RecyclerView.ItemDecoration() {
        override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            MethodTrace.enter(105733)
            super.onDrawOver(canvas, parent, state)
            // The paint and both dimensions are looked up again on every draw pass.
            val paint = Paint()
            paint.color = ContextCompat.getColor(parent.context, R.color.divider)
            val itemSpace = parent.resources.getDimensionPixelOffset(R.dimen.cell_margin_bottom)
            val startX = parent.resources.getDimensionPixelOffset(R.dimen.cell_margin_start)
            // Draws a divider under every attached child but the one at the last adapter position,
            // so the last item has no line.
            for (i in 0 until parent.childCount) {
                parent.getChildAt(i).takeIf { parent.getChildAdapterPosition(it) < state.itemCount - 1 }?.apply {
                    // The rectangle runs from the child's left edge plus the start inset to its
                    // right edge, spanning vertically from the child's bottom to bottom plus
                    // cell_margin_bottom.
                    canvas.drawRect((left + startX).toFloat(), (bottom + itemSpace).toFloat(), right.toFloat(), (bottom).toFloat(), paint)
                }
            }
            MethodTrace.exit(105733)
        }
    }

    inner class ScheduleAdapter(context:Context,layoutId:Int) : BaseRecyclerAdapter<DoorbellRingScheduleBean>(context,layoutId) {
        /**
         * Screen coordinates of the last ACTION_DOWN on any row, used to place the popup where the
         * finger touched.
         */
        private var touchRawX = 0f
        private var touchRawY = 0f

        init {
            MethodTrace.enter(105726)
            MethodTrace.exit(105726)
        }

        override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
            MethodTrace.enter(105727)
            val bean = items[position]
            val tvTitle = holder.getView<TextView>(R.id.doorbell_setting_ring_schedule_tv)
            val root = holder.getView<RelativeLayout>(R.id.doorbell_setting_ring_schedule_layout)
            // The row text comes from the view model's formatSchedule for this bean.
            tvTitle.text = viewModel.formatSchedule(bean)

            // Passes the row position as ring_schedule_index so the edit screen opens in edit mode
            // on this entry.
            root.setOnClickListener {
                val data = Bundle().apply {
                    putParcelableArrayList("ring_schedule_list",ringScheduleList)
                    putInt("ring_schedule_index",position)
                }
                DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(activity, this@DoorbellSettingRingScheduleFragment, viewModel.deviceId, viewModel.channelId, viewModel.streamId,  5103, data)
            }

            root.setOnTouchListener { _, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                touchRawX = motionEvent.rawX
                touchRawY = motionEvent.rawY
            }  
              // Returning false leaves the event unconsumed, so the click and long-click listeners
              // still fire.
              false 
            }


            root.setOnLongClickListener {
                // With only one row no menu appears, so the last remaining schedule cannot be
                // removed here. Returning true consumes the long press so no click follows.
                if (itemCount != 1){
                    showPopupMenu(it,position)
                }
                true
            }
            MethodTrace.exit(105727)
        }


        private fun showPopupMenu(v: View, position: Int) {
            MethodTrace.enter(105728)
            val contentView = LayoutInflater.from(context).inflate(
                    R.layout.doorbell_item_popuo, v as? ViewGroup, false
            )
            // The popup is anchored to the row at the stored touch point.
            val popupMenuWindow = FingertipPopupWindow(settingActivity, contentView,  v, touchRawX.toInt(),touchRawY.toInt())
            contentView.setOnClickListener {
                popupMenuWindow.dismiss()
                ringScheduleList.apply {
                    // position is the value captured when this row was bound.
                    removeAt(position)
                }

                // The list is saved right away, but the adapter is rebound only when startObserve
                // sees save state 1.
                viewModel.setRingSchedule(ringScheduleList)
                viewModel.saveRingSchedule(ringScheduleList)
            }

            MethodTrace.exit(105728)
        }

    }

}
