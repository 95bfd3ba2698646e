/*
 * Shows an editable list of doorbell ring schedules, each with a start and end time, and returns
 * the edited list to the hosting activity. The list and a maximum count arrive in the fragment
 * arguments. One ringScheduleList instance is then used by the fragment, its adapter and every
 * edit path. Adding, deleting and time edits all change that list in place and then pass it to
 * setRingScheduleList and setIndoorRingSchedule on the view model. The adapter is rebound only
 * when the ring state live data emits 1. Leaving by the title bar arrow or the back key first
 * stores the list as the activity result, then finishes.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.batterydoorbell

import app.track2.TrackProxy
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.jaltatia.tpdevicesettingimplmodule.bean.DoorbellRingScheduleBean
import com.jaltatia.tpdevicesettingimplmodule.ui.BaseDeviceDetailSettingVMFragment
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.uifoundation.popupwindow.FingertipPopupWindow
import com.jaltatia.uifoundation.wheelpicker.TPMultiWheelDialog
import ui.binding2.RecyclerBinding
import res.R
import app.devicesetting.viewmodel.BatteryDoorbellSettingRingViewModel
import tracelog.MethodTrace
import app.dialog2.TimeWheelDialog

class BatteryDoorbellSettingRingScheduleFragment :
    BaseDeviceDetailSettingVMFragment<BatteryDoorbellSettingRingViewModel, RecyclerBinding>(false),
    View.OnClickListener {

    /**
     * Mutable schedule list, replaced only once from the arguments in initData and afterwards
     * changed only in place, so every later edit works on the instance that was handed to the
     * adapter and the view model.
     */
    private var ringScheduleList = ArrayList<DoorbellRingScheduleBean>()

    private var adapter: RingScheduleAdapter? = null

    /**
     * Upper bound on schedules, read from the arguments. It stays 0 when the key is absent; an
     * empty list then already equals it, so the add button only shows the limit toast.
     */
    private var maxRingScheduleNum: Int = 0

    /**
     * Index of the row whose time is being edited. A row's start or end click writes it right
     * before showTimePicker reads it, and it is -1 until the first such click.
     */
    private var selectedPosition: Int = -1

    fun needDefaultBehavior(): Boolean {
        return false
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): RecyclerBinding {
        MethodTrace.enter(104872)
        val viewBinding = RecyclerBinding.inflate(inflater, container, false)
        MethodTrace.exit(104872)
        return viewBinding
    }

    override fun createViewModel(): BatteryDoorbellSettingRingViewModel {
        MethodTrace.enter(104871)
        val vm = ViewModelProvider(this).get(BatteryDoorbellSettingRingViewModel::class.java)
        MethodTrace.exit(104871)
        return vm
    }

    override fun initData() {
        MethodTrace.enter(104873)
        arguments?.let {
            // A missing list argument falls back to an empty list, so the adapter always receives
            // a non-null list.
            ringScheduleList = it.getParcelableArrayList<DoorbellRingScheduleBean>("ring_schedule_list") ?: ArrayList()
            maxRingScheduleNum = it.getInt("ring_schedule_max_num", 0)
        }
        // Falls back to the application context when the fragment has no context at this point.
        adapter = RingScheduleAdapter(
            context ?: BaseApplication.BASEINSTANCE.applicationContext,
            R.layout.device_setting_doorbell_ring_schedule_item
        ).apply {
            setData(ringScheduleList)
        }
        MethodTrace.exit(104873)
    }

    override fun initView() {
        MethodTrace.enter(104874)
        initTitleBar()
        initRecyclerView()
        binding?.textView1?.setOnClickListener(this)
        MethodTrace.exit(104874)
    }

    fun initTitleBar() {
        MethodTrace.enter(104875)
        titleBar.apply {
            updateCenterText(getString(R.string.device_setting_doorbell_ring_schedule_title))
            updateDividerVisibility(View.VISIBLE)
            updateLeftImage {
                MethodTrace.enter(104882)
                setNeedRefreshResult()
                settingActivity.finish()
                MethodTrace.exit(104882)
            }
        }
        MethodTrace.exit(104875)
    }

    /**
     * Nests the list in its own Bundle under the same key it was received with, puts that bundle
     * in the intent under ring_schedule_list_bundle and sets result code 1. Both exit paths run
     * this before finish, so the result is in place when the activity closes.
     */
    override fun setNeedRefreshResult() {
        MethodTrace.enter(104879)
        val intent = Intent()
        val bundle = Bundle()
        bundle.putParcelableArrayList("ring_schedule_list", ringScheduleList)
        intent.putExtra("ring_schedule_list_bundle", bundle)
        settingActivity.setResult(1, intent)
        MethodTrace.exit(104879)
    }

    fun initRecyclerView() {
        MethodTrace.enter(104876)
        binding?.recyclerView1?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@BatteryDoorbellSettingRingScheduleFragment.adapter
        }
        MethodTrace.exit(104876)
    }

    override fun onClick(v: View) {
        MethodTrace.enter(104877)
        TrackProxy.onViewClicked(v)
        when (v) {
            binding?.textView1 -> {
                // The limit check compares for equality. With a maximum of 4 and four schedules
                // the toast is shown; with three, a new default schedule is appended.
                if (ringScheduleList.size == maxRingScheduleNum) {
                    showToast(getString(R.string.device_setting_doorbell_ring_schedule_max_tip, maxRingScheduleNum))
                } else {
                    // The new bean is appended to the list and the whole list is pushed to the
                    // view model. The row itself appears once the ring state emits 1 and the
                    // adapter is rebound.
                    ringScheduleList.add(DoorbellRingScheduleBean())
                    viewModel.apply {
                        setRingScheduleList(ringScheduleList)
                        setIndoorRingSchedule(ringScheduleList)
                    }
                }
            }
        }
        MethodTrace.exit(104877)
    }

    override fun startObserve() {
        MethodTrace.enter(104881)
        super.startObserve()
        viewModel.apply {
            getRingStateLiveData().observe(viewLifecycleOwner) {
                MethodTrace.enter(104883)
                // Only a value of 1 triggers a rebind, and it rebinds the list, so the rows
                // reflect whatever add, delete or time edit was made before.
                if (it == 1) {
                    adapter?.setData(ringScheduleList)
                }
                MethodTrace.exit(104883)
            }
        }
        MethodTrace.exit(104881)
    }

    /**
     * Same result-then-finish sequence as the title bar arrow, and returns true.
     */
    override fun onBackPressed(): Boolean {
        MethodTrace.enter(104880)
        setNeedRefreshResult()
        settingActivity.finish()
        MethodTrace.exit(104880)
        return true
    }

    /**
     * Binds one row per schedule and handles its interactions. Start and end clicks open the time
     * picker, and a long press on the row or on either time area opens a delete popup at the
     * finger position.
     */
    inner class RingScheduleAdapter(context: Context, layoutId: Int) : BaseRecyclerAdapter<DoorbellRingScheduleBean>(context, layoutId) {

        /**
         * Raw screen coordinates of the last ACTION_DOWN on any bound row view. All rows share
         * them, and they are read when the delete popup is built.
         */
        var touchX = 0f
        var touchY = 0f

        override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
            MethodTrace.enter(104860)
            val ringSchedule = items[position]
            val nameText: TextView = holder.getView(R.id.device_setting_doorbell_ring_schedule_name)
            val startTxt: TextView = holder.getView(R.id.device_setting_doorbell_ring_schedule_start_time)
            val endTxt: TextView = holder.getView(R.id.device_setting_doorbell_ring_schedule_end_time)
            val startLayout: RelativeLayout = holder.getView(R.id.device_setting_doorbell_ring_schedule_start_layout)
            val endLayout: RelativeLayout = holder.getView(R.id.device_setting_doorbell_ring_schedule_end_layout)
            val timeParentLayout: LinearLayout = holder.getView(R.id.device_setting_doorbell_ring_schedule_time_layout)
            // Rows are numbered from 1, so position 0 is shown with 1 in its name.
            nameText.text = getString(R.string.device_setting_doorbell_ring_schedule_name, position + 1)
            startTxt.text = viewModel.formatScheduleStartText(ringSchedule)
            endTxt.text = viewModel.formatScheduleEndText(ringSchedule)
            // Both click handlers capture this bind's position and store it in selectedPosition
            // before opening the picker, with type 0 for start and 1 for end.
            startLayout.setOnClickListener {
                MethodTrace.enter(104863)
                selectedPosition = position
                showTimePicker(0)
                MethodTrace.exit(104863)
            }
            endLayout.setOnClickListener {
                MethodTrace.enter(104864)
                selectedPosition = position
                showTimePicker(1)
                MethodTrace.exit(104864)
            }
            bindItemTouchListeners(position, timeParentLayout, startLayout, endLayout)
            MethodTrace.exit(104860)
        }

        /**
         * Gives each passed view the same pair of touch and long-click listeners, tied to this
         * row's position.
         */
        fun bindItemTouchListeners(position: Int, vararg views: View) {
            MethodTrace.enter(104861)
            views.forEach { view ->
                // Remember the touch point so the delete popup opens where the finger is
                view.setOnTouchListener { _, event ->
                    MethodTrace.enter(104865)
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        touchX = event.rawX
                        touchY = event.rawY
                    }
                    MethodTrace.exit(104865)
                    // Returning false leaves the event unconsumed, so the click and long-click
                    // listeners still fire.
                    false
                }
                view.setOnLongClickListener {
                    MethodTrace.enter(104866)
                    // With a single schedule left, the long press does nothing but is still
                    // consumed by returning true, so the last schedule cannot be deleted this way.
                    if (itemCount != 1) {
                        showPopupMenu(it, position)
                    }
                    MethodTrace.exit(104866)
                    true
                }
            }
            MethodTrace.exit(104861)
        }

        fun showPopupMenu(anchorView: View, position: Int) {
            MethodTrace.enter(104862)
            val inflater = LayoutInflater.from(context)
            // Inflates the delete menu without attaching it; the anchor is passed as parent only
            // when it is a ViewGroup.
            val windowView = inflater.inflate(R.layout.common_delete_menu, anchorView as? ViewGroup, false)
            // The popup is placed at the touch point recorded at the last ACTION_DOWN.
            val popupWindow = FingertipPopupWindow(
                settingActivity,
                windowView,
                anchorView,
                touchX.toInt(),
                touchY.toInt()
            )
            // Tapping the menu view dismisses the popup, removes the schedule at the position
            // captured when the row was bound, and pushes the shortened list to the view model.
            windowView.setOnClickListener {
                MethodTrace.enter(104867)
                popupWindow.dismiss()
                ringScheduleList.removeAt(position)
                viewModel.apply {
                    setRingScheduleList(ringScheduleList)
                    setIndoorRingSchedule(ringScheduleList)
                }
                MethodTrace.exit(104867)
            }
            MethodTrace.exit(104862)
        }

    }

    // type 0 edits the start time, type 1 the end time of the selected schedule
    private fun showTimePicker(type: Int) {
        MethodTrace.enter(104878)
        // The hour and minute wheels start at the stored values of the selected schedule. The
        // seconds wheel is added with value 0 and both flags false, and its selection is never
        // read back.
        val wheelDialogBuilder = TimeWheelDialog.Builder(context)
        when (type) {
            0 -> {
                wheelDialogBuilder
                    .add(TPMultiWheelDialog.HOUR_LABELS_24, ringScheduleList[selectedPosition].startHour, true, true)
                    .add(TPMultiWheelDialog.MINUTE_LABELS, ringScheduleList[selectedPosition].startMin, true, true)
                    .add(TPMultiWheelDialog.SECOND_LABELS, 0, false, false)
                    .setDialogTitleText(getString(R.string.device_setting_doorbell_ring_schedule_start_time))
                    .setOnConfirmClickListener(object : TPMultiWheelDialog.OnTitleClickListener {
                        override fun onConfirmClicked(vararg selectedInfos: String) {
                            MethodTrace.enter(104868)
                            ringScheduleList[selectedPosition].apply {
                                // Only the first two selections are read and parsed as integers,
                                // so picking "08" and "30" stores startHour 8 and startMin 30.
                                startHour = selectedInfos[0].toInt()
                                startMin = selectedInfos[1].toInt()
                            }
                            viewModel.apply {
                                setRingScheduleList(ringScheduleList)
                                setIndoorRingSchedule(ringScheduleList)
                            }
                            MethodTrace.exit(104868)
                        }
                        // Cancel leaves the schedule and the view model untouched.
                        override fun onCancelClicked() {}
                    })
            }
            1 -> {
                wheelDialogBuilder
                    .add(TPMultiWheelDialog.HOUR_LABELS_24, ringScheduleList[selectedPosition].endHour, true, true)
                    .add(TPMultiWheelDialog.MINUTE_LABELS, ringScheduleList[selectedPosition].endMin, true, true)
                    .add(TPMultiWheelDialog.SECOND_LABELS, 0, false, false)
                    .setDialogTitleText(getString(R.string.device_setting_doorbell_ring_schedule_end_time))
                    .setOnConfirmClickListener(object : TPMultiWheelDialog.OnTitleClickListener {
                        // Mirror of the start-time confirm, writing endHour and endMin and pushing
                        // the list to the view model the same way.
                        override fun onConfirmClicked(vararg selectedInfos: String) {
                            MethodTrace.enter(104869)
                            ringScheduleList[selectedPosition].apply {
                                endHour = selectedInfos[0].toInt()
                                endMin = selectedInfos[1].toInt()
                            }
                            viewModel.apply {
                                setRingScheduleList(ringScheduleList)
                                setIndoorRingSchedule(ringScheduleList)
                            }
                            MethodTrace.exit(104869)
                        }
                        override fun onCancelClicked() {}
                    })
            }
        }
        // Built and shown from the bottom after one of the branches has configured the builder.
        wheelDialogBuilder.build().showFromBottom()
        MethodTrace.exit(104878)
    }

}
