/*
 * Shows a robot's cleaning history as a summary header of totals above a pull-to-refresh list of
 * cleaning log entries, both fed by RobotCleanLogViewModel LiveData. initData starts the load.
 * startObserve binds cleanLog to the summary, cleanLogDetails to the adapter, and switchState to
 * which of the fab, footer, empty layout and list is visible. The inner CleanLogAdapter gets its
 * rows from cleanLogDetails through refreshAdapter, opens a detail screen on tap and offers
 * deletion through a popup on long press. When the detail screen returns with a refresh flag, the
 * details are reloaded.
 */
package com.jaltatia.tprobotimplmodule.ui.setting

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.jaltatia.tprobotimplmodule.bean.RobotCleanLogDetailBean
import com.jaltatia.uifoundation.popupwindow.FingertipPopupWindow
import com.jaltatia.uifoundation.view.CommonRefreshHeader
import app.ui.binding2.RefreshListBinding
import app.resid.ColorIds
import res.LayoutIds
import app.resid.ResIds
import app.resid.ResourceIds
import app.res.ViewIds
import tracelog.MethodTrace
import app.robot.barrier.RobotCleanLogViewModel

class RobotSettingCleanLogFragment: RobotSettingBaseVMFragment<RefreshListBinding, RobotCleanLogViewModel>() {
    /**
     * Created once in init and kept for the fragment's lifetime, so the same adapter is reattached
     * each time the view is rebuilt.
     */
    private var adapter: CleanLogAdapter
    init {
        MethodTrace.begin(71106)
        adapter = CleanLogAdapter()
        MethodTrace.end(71106)
    }

    fun needShowLoading(): Boolean {
        return false
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): RefreshListBinding {
        MethodTrace.begin(71108)
        val binding = RefreshListBinding.inflate(inflater, container, false)
        MethodTrace.end(71108)
        return binding
    }

    override fun createViewModel(): RobotCleanLogViewModel {
        MethodTrace.begin(71121)
        val vm = ViewModelProvider(this).get(RobotCleanLogViewModel::class.java)
        MethodTrace.end(71121)
        return vm
    }

    override fun initData() {
        MethodTrace.begin(71124)
        viewModel.loadCleanLog()
        MethodTrace.end(71124)
    }

    override fun initView() {
        MethodTrace.begin(71144)
        titleBar?.updateCenterText(
            getString(ResourceIds.cleanLogTitle),
            true,
            ContextCompat.getColor(titleBar!!.context, ColorIds.titleColor),
            null
        )
        binding?.apply {
            refreshLayout.apply {
                setRefreshHeader(CommonRefreshHeader(context))
                // Pull-to-refresh reloads with false; the spinner is stopped by the
                // cleanLogDetails observer once new details arrive, not here.
                setOnRefreshListener {
                    viewModel.loadCleanLog(false)
                }
            }
            footerLayout.setOnClickListener {
                initData()
            }
            recyclerView.apply {
                layoutManager = LinearLayoutManager(context)
                adapter = this@RobotSettingCleanLogFragment.adapter
            }
        }
        // Fills the adapter from whatever details the ViewModel already holds, before any observer
        // callback runs.
        refreshAdapter()
        MethodTrace.end(71144)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.begin(71117)
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result code of 1 whose intent carries setting_need_refresh set to true triggers a
        // reload; requestCode is not checked.
        if (resultCode == 1
            && data != null
            && data.getBooleanExtra("setting_need_refresh", false)) {
            viewModel.loadCleanLogDetails(false, true)
        }
        MethodTrace.end(71117)
    }

    override fun onDestroy() {
        MethodTrace.begin(71111)
        super.onDestroy()
        setAnimationEnabled(binding?.fabIcon, false)
        MethodTrace.end(71111)
    }

    override fun onDestroyView() {
        MethodTrace.begin(71148)
        super.onDestroyView()
        // Detaches the adapter so the destroyed view tree no longer links to the adapter field,
        // which survives into the next view.
        binding?.recyclerView?.adapter = null
        MethodTrace.end(71148)
    }

    override fun startObserve() {
        MethodTrace.begin(71212)
        super.startObserve()
        // updateSummary reads cleanLog.value itself, so the emitted value is not used here.
        viewModel.cleanLog.observe(viewLifecycleOwner) {
            updateSummary()
        }
        binding?.apply {
            // Each new details list rebuilds the whole adapter; finishRefresh runs only while a
            // pull-to-refresh is active, so a plain load leaves the header alone.
            viewModel.cleanLogDetails.observe(viewLifecycleOwner) {
                refreshAdapter()
                if (refreshLayout.isRefreshing) {
                    refreshLayout.finishRefresh()
                }
            }
            // Each handled state sets the visibility of fabIcon, footerLayout and refreshLayout
            // and whether the app bar scrolls; only state 0 enables the fab animation, and values
            // other than 0, 1 and 2 change nothing.
            viewModel.switchState.observe(viewLifecycleOwner) {
                when (it) {
                    0 -> {
                        fabIcon.visibility = View.VISIBLE
                        footerLayout.visibility = View.GONE
                        refreshLayout.visibility = View.GONE
                        setAppBarScrollable(false)
                        setAnimationEnabled(fabIcon, true)
                    }
                    2 -> {
                        fabIcon.visibility = View.GONE
                        footerLayout.visibility = View.VISIBLE
                        refreshLayout.visibility = View.GONE
                        setAppBarScrollable(false)
                        setAnimationEnabled(fabIcon, false)
                    }
                    1 -> {
                        fabIcon.visibility = View.GONE
                        footerLayout.visibility = View.GONE
                        // The choice between bottomLayout and the list uses the details held when
                        // switchState emits; the app bar scrolls only while the list is shown.
                        if (viewModel.cleanLogDetails.value.isNullOrEmpty()) {
                            bottomLayout.visibility = View.VISIBLE
                            refreshLayout.visibility = View.GONE
                            setAppBarScrollable(false)
                        } else {
                            bottomLayout.visibility = View.GONE
                            refreshLayout.visibility = View.VISIBLE
                            setAppBarScrollable(true)
                        }
                        setAnimationEnabled(fabIcon, false)
                    }
                }
            }
        }
        MethodTrace.end(71212)
    }

    /**
     * Null gives the none-summary text, values from 1000000 up give the exceed-limit text, and
     * smaller values are printed as is, e.g. 999999 shows "999999" while 1000000 shows the limit
     * text.
     */
    private fun formatCount(count: Int?): String {
        MethodTrace.begin(71173)
        val result = if (count != null) {
            if (count >= 1000000) getString(ResourceIds.cleanLogExceedLimit) else count.toString()
        } else {
            getString(ResourceIds.cleanLogNoneSummary)
        }
        MethodTrace.end(71173)
        return result
    }

    /**
     * Acts only when contentLayout exists and its params are AppBarLayout.LayoutParams; otherwise
     * nothing changes.
     */
    private fun setAppBarScrollable(scrollable: Boolean) {
        MethodTrace.begin(71198)
        binding?.let {
            it.contentLayout?.let {
                val params = it.layoutParams
                if (params is AppBarLayout.LayoutParams) {
                    params.scrollFlags = if (scrollable) {
                        AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                    } else {
                        AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
                    }
                    // Assigning the params back is what makes the view apply the new scroll flags.
                    it.layoutParams = params
                }
            }
        }
        MethodTrace.end(71198)
    }

    /**
     * With a null cleanLog all three fields show the none-summary text.
     */
    private fun updateSummary() {
        MethodTrace.begin(71161)
        binding?.apply {
            headerTitle.text = this@RobotSettingCleanLogFragment.formatCount(viewModel.cleanLog.value?.totalArea)
            emptyText.text = this@RobotSettingCleanLogFragment.formatCount(viewModel.cleanLog.value?.totalTime)
            filterText.text = this@RobotSettingCleanLogFragment.formatCount(viewModel.cleanLog.value?.totalCleanNum)
        }
        MethodTrace.end(71161)
    }

    /**
     * No loaded details means an empty list, so getItemCount returns 0 and the bottom hint row is
     * not shown either.
     */
    private fun refreshAdapter() {
        MethodTrace.begin(71181)
        adapter.cleanLogList = viewModel.cleanLogDetails.value ?: arrayListOf()
        adapter.notifyDataSetChanged()
        MethodTrace.end(71181)
    }

    /**
     * Starts the detail screen with request code 401, a bundle holding the log id and status bar
     * colour, and the ViewModel's device, channel and type; nothing happens while settingActivity
     * is null.
     */
    private fun showCleanLogDetail(logId: Int) {
        MethodTrace.begin(71189)
        val bundle = Bundle().also {
            it.putInt("extra_clean_log_id", logId)
            it.putInt("extra_status_bar_color", ColorIds.statusBarColor)
        }
        settingActivity?.let {
            RobotSettingBaseActivity.startForResult(
                it,
                this,
                viewModel.deviceId,
                viewModel.channelId,
                viewModel.devType,
                401,
                bundle
            )
        }
        MethodTrace.end(71189)
    }

    private fun deleteCleanLog(logId: Int) {
        MethodTrace.begin(71191)
        viewModel.deleteCleanLog(logId)
        MethodTrace.end(71191)
    }

    /**
     * Holds one row per log entry plus one trailing hint row. downX and downY keep the last
     * touch-down point of any row and are shared by all rows.
     */
    inner class CleanLogAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var cleanLogList = arrayListOf<RobotCleanLogDetailBean>()
        private var downX = 0f
        private var downY = 0f

        @SuppressLint("ClickableViewAccessibility")
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            MethodTrace.begin(71023)
            // Type 1 is the hint row; its text is set once here from maxLogDetailNum, because
            // onBindViewHolder skips that row.
            val result = if (viewType == 1) {
                val itemView = LayoutInflater.from(parent.context).inflate(LayoutIds.cleanLogBottom, parent, false)
                BottomViewHolder(itemView).also {
                    it.bottomText.text = this@RobotSettingCleanLogFragment.getString(
                        ResourceIds.cleanLogBottomTip,
                        viewModel.maxLogDetailNum
                    )
                }
            } else {
                val itemView = LayoutInflater.from(parent.context).inflate(LayoutIds.cleanLog, parent, false)
                CleanLogViewHolder(itemView)
            }
            MethodTrace.end(71023)
            return result
        }

        override fun getItemViewType(position: Int): Int {
            MethodTrace.begin(71026)
            // Only the last position is type 1: with 3 logs itemCount is 4, so positions 0 to 2
            // are entries and 3 is the hint row.
            val result = if (position == itemCount - 1) 1 else 0
            MethodTrace.end(71026)
            return result
        }

        override fun getItemCount(): Int {
            MethodTrace.begin(71049)
            // one extra row for the bottom hint when the list is not empty
            val result = if (cleanLogList.isEmpty()) 0 else cleanLogList.size + 1
            MethodTrace.end(71049)
            return result
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            MethodTrace.begin(71043)
            // Positions at or past cleanLogList.size, such as the hint row, are not bound.
            if (position < 0 || position >= cleanLogList.size) {
                MethodTrace.end(71043)
                return
            }
            val cleanLog = cleanLogList[position]
            if (holder is CleanLogViewHolder) {
                holder.apply {
                    if (cleanLog.cleanResult == 1) {
                        leftIcon.setImageResource(ResIds.cleanLogSuccess)
                    } else if (cleanLog.cleanResult == 0) {
                        leftIcon.setImageResource(ResIds.cleanLogFailed)
                    }
                    titleView.text = cleanLog.getCleanStartTimeString()
                    subTitleView.text = getString(
                        ResourceIds.cleanLogItemSummary,
                        cleanLog.getCleanModeString(), cleanLog.getCleanAreaString(), cleanLog.getCleanTimeString(), cleanLog.getCleanStartModeString()
                    )
                    // The listeners capture this row's cleanLog, so a rebound holder acts on its
                    // new entry.
                    itemView.setOnClickListener {
                        openCleanLogDetail(cleanLog.logID)
                    }
                    // remember the touch point so the popup opens where the user pressed
                    itemView.setOnTouchListener { _, event ->
                        if (event.action == MotionEvent.ACTION_DOWN) {
                            downX = event.rawX
                            downY = event.rawY
                        }
                        // Returning false leaves the touch unconsumed, so click and long-click
                        // detection still run.
                        false
                    }
                    // The popup opens at the recorded touch-down point, and tapping it dismisses
                    // it and deletes this entry. Returning true consumes the long press so the
                    // click listener does not also open the detail screen.
                    itemView.setOnLongClickListener {
                        val deletePopupWindow = FingertipPopupWindow(
                            settingActivity, LayoutIds.cleanLogDeletePopup, it, downX.toInt(), downY.toInt()
                        )
                        deletePopupWindow.setOnClickListener {
                            deletePopupWindow.dismiss()
                            removeCleanLog(cleanLog.logID)
                        }
                        true
                    }
                }
            }
            MethodTrace.end(71043)
        }

        private fun openCleanLogDetail(logId: Int) {
            MethodTrace.begin(71055)
            showCleanLogDetail(logId)
            MethodTrace.end(71055)
        }

        private fun removeCleanLog(logId: Int) {
            MethodTrace.begin(71067)
            deleteCleanLog(logId)
            MethodTrace.end(71067)
        }

        inner class CleanLogViewHolder(view: View): RecyclerView.ViewHolder(view) {
            val leftIcon: ImageView = view.findViewById(ViewIds.cleanLogLeftIv)
            val titleView: TextView = view.findViewById(ViewIds.cleanLogCenterTv)
            val subTitleView: TextView = view.findViewById(ViewIds.cleanLogCenterSubTv)
            val rightIcon: ImageView = view.findViewById(ViewIds.cleanLogRightIv)
        }

        inner class BottomViewHolder(view: View): RecyclerView.ViewHolder(view) {
            val bottomText: TextView = view.findViewById(ViewIds.cleanLogBottomTv)
        }
    }
}
