package com.jaltatia.ipc.ui.device.add.branebex

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jaltatia.foundation.ui.dialog.TipsDialog
import com.jaltatia.ipc.R
import com.jaltatia.ipc.common.BaseVMActivity
import com.jaltatia.ipc.common.TitleBar
import com.jaltatia.ipc.util.TimeUtils
import generated.layout.views.ViewIds

/**
 * Lets the user tick hard disks to format before continuing to BraneBexActivity. The list is
 * mirrored from the view model's live data; selection changes go through the view model and come
 * back via the observer.
 */
class BraneBexFormatHDActivity : BaseVMActivity<BraneBexFormatHDViewModel>(false), SwipeRefreshLayout.OnRefreshListener{

    companion object {
        fun start(activity: Activity, devId: Long, listType: Int) {
            val intent = Intent(activity, BraneBexFormatHDActivity::class.java)
            // Extra keys here must match the ones read back in initData.
            intent.putExtra("extra_list_type",listType)
            intent.putExtra("extra_device_id", devId)
            activity.startActivity(intent)
        }
    }

    private val adapter  = BraneBexFormatHDListAdapter()
    /**
     * Local copy of the live data list that the adapter reads; it is replaced as a whole on every
     * emission.
     */
    private val hardDiskInfo = mutableListOf<HDFormatInfo>()
    private fun initRecycleView() {
        val recycleView = findViewById<RecyclerView>(ViewIds.nvr_format_hd_recyclerview)
        recycleView.layoutManager = LinearLayoutManager(this)
        recycleView.adapter = adapter
    }

    private fun initTitleBar() {
        val titleBar = findViewById<TitleBar>(ViewIds.title_bar)
        titleBar.setDividerVisibility(View.GONE)
        titleBar.setLeftBackIconClick { onBackPressed() }
    }

    /**
     * Shown only when at least one disk is selected. Any button dismisses the dialog, but only
     * "continue" goes on.
     */
    private fun showFormatTipDialog() {
        // Button type 1 is "cancel", 2 is "continue"
        TipsDialog.newInstance(getString(R.string.nvr_config_format_hd_tip),
            "",false,false)
            .addButton(1, getString(R.string.common_cancel))
            .addButton(2, getString(R.string.common_continue))
            .setOnTipsDialogClickListener(object : TipsDialog.OnTipsDialogClickListener {
                override fun onClick(btnType: Int, tipsDialog: TipsDialog?) {
                    tipsDialog?.dismiss()
                    when(btnType) {
                        2 -> {
                            viewModel.prepareFormat()
                            BraneBexActivity.start(this@BraneBexFormatHDActivity,
                                viewModel.getDeviceId(),viewModel.getListType())
                        }
                    }
                }
            }).show(supportFragmentManager, TAG)
    }

    override fun initData() {
        // Defaults are -1 for the device id and 0 for the list type when the extras are absent.
        viewModel.setDeviceId(intent.getLongExtra("extra_device_id", -1))
        viewModel.setListType(intent.getIntExtra("extra_list_type", 0))
    }

    override fun initView() {
        initTitleBar()
        initRecycleView()
        viewModel.loadState()
        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(ViewIds.nvr_format_hd_swiperefreshlayout)
        swipeRefreshLayout.setColorSchemeResources(R.color.theme_highlight_on_bright_bg)
        swipeRefreshLayout.setOnRefreshListener(this)
        findViewById<TextView>(ViewIds.nvr_format_hd_tv).setOnClickListener {
            // The selection count is read from the local mirror, so it reflects the last emission
            // from the view model.
            var selectCount = 0
            hardDiskInfo.forEach {
                if (it.isSelected) {
                    selectCount++
                }
            }
            // With nothing selected the dialog is skipped and the flow continues directly, with
            // the same two calls as the dialog's "continue".
            if (selectCount == 0) {
                viewModel.prepareFormat()
                BraneBexActivity.start(this,
                    viewModel.getDeviceId(),viewModel.getListType())
            } else {
                showFormatTipDialog()
            }
        }
        // The first load runs after the refresh listener is set up; later loads come from
        // pull-to-refresh.
        viewModel.refreshHardDiskInfo()
    }

    override fun startObserve() {
        super.startObserve()
        viewModel.getHardDiskInfoLiveData().observe(this, Observer {
            // Cleared and refilled rather than reassigned, because the adapter reads this same
            // list instance.
            hardDiskInfo.clear()
            it.forEach {
                hardDiskInfo.add(it)
            }
            adapter.notifyDataSetChanged()
            // An empty result shows the empty layout and swaps the tip text to the "no disk
            // detected" message.
            if (hardDiskInfo.isEmpty()) {
                findViewById<LinearLayout>(ViewIds.empty_layout).visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.nvr_format_hd_tip_tv).text = getString(R.string.nvr_config_no_detect_hd_title_tip)
            } else {
                findViewById<LinearLayout>(ViewIds.empty_layout).visibility = View.GONE
                findViewById<TextView>(ViewIds.nvr_format_hd_tip_tv).text = getString(R.string.nvr_format_hd_tip)
            }
        })
        viewModel.getRefreshStateLiveData().observe(this, Observer {
           findViewById<SwipeRefreshLayout>(ViewIds.nvr_format_hd_swiperefreshlayout).isRefreshing = it.isRefreshing
        })
    }

    override fun onRefresh() {
        viewModel.refreshHardDiskInfo()
    }

    override fun initVM(): BraneBexFormatHDViewModel {
        return ViewModelProvider(this).get(BraneBexFormatHDViewModel::class.java)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_nvr_config_format_hd
    }

    inner class BraneBexFormatHDListAdapter : RecyclerView.Adapter<BraneBexFormatHDListAdapter.MyVH>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyVH =
                MyVH(LayoutInflater.from(this@BraneBexFormatHDActivity)
                        .inflate(R.layout.item_hd_format, parent, false))

        override fun getItemCount(): Int = hardDiskInfo.size

        override fun onBindViewHolder(holder: MyVH, position: Int) {
            val hd = hardDiskInfo[position]
            holder.nameView.text = getString(R.string.nvr_format_hd_name, hd.diskInfo.diskName)
            val total = TimeUtils.formatSize(hd.diskInfo.totalSpace)
            val free = TimeUtils.formatSize(hd.diskInfo.freeSpace)
            holder.capabilityView.text = getString(R.string.nvr_format_hd_info,free,total)
            holder.selectorCheckBox.visibility = View.VISIBLE
            // Status 1 shows the extra tip under the disk. Visibility is set on both branches
            // because view holders are recycled.
            holder.noFormatTipView.visibility = if (hd.diskInfo.status == 1) View.VISIBLE else View.GONE
            holder.selectorCheckBox.isChecked = hd.isSelected
            holder.itemView.setOnClickListener {
                // The flip is computed from the current mirror at click time, not from the bound
                // position's snapshot. The view model updates selection, and the observer later
                // refreshes the list.
                viewModel.setHardDiskSelected(position,!hardDiskInfo[position].isSelected)
                notifyDataSetChanged()
            }
        }


        inner class MyVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val selectorCheckBox = itemView.findViewById<CheckBox>(R.id.nvr_hd_selector_cb)
            val nameView = itemView.findViewById<TextView>(R.id.nvr_hd_name_tv)
            val capabilityView = itemView.findViewById<TextView>(R.id.nvr_hd_capability_tv)
            val noFormatTipView = itemView.findViewById<TextView>(R.id.nvr_hd_no_format_tip_tv)
        }
    }
}
