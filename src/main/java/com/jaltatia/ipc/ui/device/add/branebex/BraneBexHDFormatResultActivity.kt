/*
 * Shows the outcome of formatting a device's hard disks as two switchable lists, failed and
 * succeeded, and lets the user pick failed disks to format again. start() passes the device id and
 * list type as intent extras, initData hands them to the view model and asks it to load disk
 * infos, and LiveData observers copy the results into local lists. One adapter draws whichever
 * list mListSelectType names. Per-disk selection lives in the isSelected flags of the fail items;
 * the adapter derives an overall status from them and reports it to the view model, whose
 * selectStatus observer updates the select-all checkbox.
 */
package com.jaltatia.ipc.ui.device.add.branebex

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.DeviceStorageInfo
import com.jaltatia.ipc.common.BaseVMActivity
import com.jaltatia.ipc.common.TitleBar
import com.jaltatia.ipc.util.TimeUtils

class BraneBexHDFormatResultActivity : BaseVMActivity<BraneBexHDFormatResultViewModel>(false) {

    /**
     * Both lists are cleared and refilled on each view model emission, while the adapter and the
     * select-all handling change isSelected on fail items in place.
     */
    private val mFailHDInfos = arrayListOf<HDFormatInfo>()
    private val mSuccessHDInfos = arrayListOf<HDFormatInfo>()
    /**
     * getItemCount and onBindViewHolder both branch on this, so it must hold the new type before
     * the adapter is told to redraw; onCreate pushes this ResultFail default to the view model.
     */
    private var mListSelectType = ResultListType.ResultFail

    private val mAdapter = BraneBexHDResultListRecyclerViewAdapter()

    override fun initVM(): BraneBexHDFormatResultViewModel {
        return ViewModelProvider(this).get(BraneBexHDFormatResultViewModel::class.java)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_nvr_config_add_result
    }

    override fun initData() {
        // When an extra is absent, -1 is passed on as the id or type.
        mViewModel.setDeviceId(intent.getLongExtra("extra_device_id", -1))
        mViewModel.setListType(intent.getIntExtra("extra_list_type", -1))
        mViewModel.loadHDInfos()
    }

    override fun initView() {
        findViewById<TextView>(R.id.nvr_result_retry_tv).setOnClickListener {
            // Only fail items whose isSelected flag is set are collected; with none selected, an
            // empty list still reaches startFormat.
            val retryHDInfos = arrayListOf<DeviceStorageInfo>()

            mFailHDInfos.forEach { hdInfo ->
                if (hdInfo.isSelected) {
                    retryHDInfos.add((hdInfo.storageInfo))
                }
            }

            mViewModel.startFormat(retryHDInfos)
        }

        // Tapping anywhere on the selector row asks the view model to toggle; the selectStatus
        // observer then applies the result to every fail item.
        findViewById<ConstraintLayout>(R.id.nvr_add_result_selector_constraintlayout).setOnClickListener {
            mViewModel.toggleSelectAll()
        }

        initTitleBar()
        initSelectBtn()
        initRecycleView()
    }

    override fun startObserve() {
        super.startObserve()

        mViewModel.let { braneBexHDFormatResultViewModel ->
            braneBexHDFormatResultViewModel.resultListType.observe(this) {listType ->
                listType?.let {
                    // The empty or filled layout is chosen from the current list contents; the
                    // adapter then redraws using the newly stored type.
                    when (listType) {
                        ResultListType.ResultSuccess -> updateSuccessLayout()
                        ResultListType.ResultFail -> updateFailLayout()
                    }
                }

                mListSelectType = listType
                mAdapter.notifyDataSetChanged()
            }

            braneBexHDFormatResultViewModel.selectStatus.observe(this) {
                it?.let {
                    when (it) {
                        // ALL and NONE overwrite every fail item's flag and redraw, while PARTIAL
                        // only unchecks the box, because it comes from a single-item click that
                        // has already set that item's flag.
                        SelectStatus.SELECTED_ALL -> {
                            findViewById<CheckBox>(R.id.nvr_camera_all_selector_cb).isChecked = true

                            mFailHDInfos.forEach { camera ->
                                camera.isSelected = true
                            }

                            mAdapter.notifyDataSetChanged()
                        }

                        SelectStatus.SELECTED_NONE -> {
                            findViewById<CheckBox>(R.id.nvr_camera_all_selector_cb).isChecked = false

                            mFailHDInfos.forEach { camera ->
                                camera.isSelected = false
                            }

                            mAdapter.notifyDataSetChanged()
                        }

                        SelectStatus.SELECTED_PARTIAL -> {
                            findViewById<CheckBox>(R.id.nvr_camera_all_selector_cb).isChecked = false
                        }
                    }
                }
            }

            // The layout is refreshed only while the fail list is showing, so a fail update does
            // not overwrite the visibility set up for the success view.
            braneBexHDFormatResultViewModel.failHDInfos.observe(this) {infos ->
                mFailHDInfos.clear()
                mFailHDInfos.addAll(infos)
                mAdapter.notifyDataSetChanged()

                if (mListSelectType == ResultListType.ResultFail) {
                    updateFailLayout()
                }
            }

            braneBexHDFormatResultViewModel.successHDInfos.observe(this) { infos ->
                mSuccessHDInfos.clear()
                mSuccessHDInfos.addAll(infos)
                mAdapter.notifyDataSetChanged()

                if (mListSelectType == ResultListType.ResultSuccess) {
                    updateSuccessLayout()
                }
            }
        }
    }

    /**
     * The two buttons act as tabs through isSelected; the starting state highlights the fail
     * button to match the ResultFail default of mListSelectType.
     */
    private fun initSelectBtn() {
        findViewById<Button>(R.id.add_fail_btn).setOnClickListener {
            findViewById<Button>(R.id.add_fail_btn).isSelected = true
            findViewById<Button>(R.id.add_success_btn).isSelected = false

            mViewModel.setSelectListType(ResultListType.ResultFail)
        }

        findViewById<Button>(R.id.add_success_btn).setOnClickListener {
            findViewById<Button>(R.id.add_fail_btn).isSelected = false
            findViewById<Button>(R.id.add_success_btn).isSelected = true

            mViewModel.setSelectListType(ResultListType.ResultSuccess)
        }

        findViewById<Button>(R.id.add_fail_btn).isSelected = true
        findViewById<Button>(R.id.add_success_btn).isSelected = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mViewModel.setSelectListType(mListSelectType)
    }

    private fun initTitleBar() {
        findViewById<TitleBar>(R.id.title_bar).apply {
            setCenterText(getString(R.string.nvr_config_hd_result))
            setLeftBackIconClick {
                onBackPressed()
            }

            setDividerVisibility(View.GONE)
        }
    }

    private fun initRecycleView() {
        findViewById<RecyclerView>(R.id.recycle_view).also { recyclerView ->
            recyclerView.layoutManager = LinearLayoutManager(this)
            recyclerView.adapter = mAdapter
        }
    }

    /**
     * An empty fail list hides the list, the selector row and the retry text and shows the empty
     * layout; the empty tip text is set in both cases so it matches this view.
     */
    private fun updateFailLayout() {
        if (mFailHDInfos.isEmpty()) {
            findViewById<RecyclerView>(R.id.recycle_view).visibility = View.GONE
            findViewById<LinearLayout>(R.id.empty_layout).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.nvr_add_result_selector_constraintlayout).visibility =
                View.GONE
            findViewById<TextView>(R.id.nvr_result_retry_tv).visibility = View.GONE
        } else {
            findViewById<RecyclerView>(R.id.recycle_view).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.empty_layout).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.nvr_add_result_selector_constraintlayout).visibility =
                View.VISIBLE
            findViewById<TextView>(R.id.nvr_result_retry_tv).visibility = View.VISIBLE
        }

        findViewById<TextView>(R.id.empty_tip_tv).text =
            getString(R.string.nvr_config_add_result_no_fail_tip)
    }

    /**
     * The selector row and retry text stay hidden in the success view whether or not it has items,
     * since only failed disks can be retried.
     */
    private fun updateSuccessLayout() {
        if (mSuccessHDInfos.isEmpty()) {
            findViewById<LinearLayout>(R.id.empty_layout).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.recycle_view).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.empty_layout).visibility = View.GONE
            findViewById<RecyclerView>(R.id.recycle_view).visibility = View.VISIBLE
        }

        findViewById<ConstraintLayout>(R.id.nvr_add_result_selector_constraintlayout).visibility = View.GONE
        findViewById<TextView>(R.id.nvr_result_retry_tv).visibility = View.GONE
        findViewById<TextView>(R.id.empty_tip_tv).text =
            getString(R.string.nvr_config_add_result_no_success_tip)
    }

    inner class BraneBexHDResultListRecyclerViewAdapter :
        RecyclerView.Adapter<BraneBexHDResultListRecyclerViewAdapter.MyNVRDiscoverCameraViewHolder>() {

        override fun getItemCount(): Int {
            // The count must come from the same list that onBindViewHolder indexes, or binding
            // would read past the end of the shorter list.
            return when (mListSelectType) {
                ResultListType.ResultFail -> mFailHDInfos.size
                ResultListType.ResultSuccess -> mSuccessHDInfos.size
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): MyNVRDiscoverCameraViewHolder {
            return MyNVRDiscoverCameraViewHolder(
                LayoutInflater.from(this@BraneBexHDFormatResultActivity)
                    .inflate(R.layout.item_hd_format, parent, false)
            )
        }

        override fun onBindViewHolder(holder: MyNVRDiscoverCameraViewHolder, position: Int) {
            // The success branch hides the checkbox and failure tip; the fail branch shows them
            // and reflects the stored flag, since recycled holders keep the last visibility and
            // check state.
            val hdFormatInfo = when (mListSelectType) {
                ResultListType.ResultSuccess -> {
                    holder.selectorCheckBox.visibility = View.GONE
                    holder.noFormatTipText.visibility = View.GONE

                    mSuccessHDInfos[position]
                }

                ResultListType.ResultFail -> {
                    holder.selectorCheckBox.visibility = View.VISIBLE
                    holder.noFormatTipText.visibility = View.VISIBLE
                    holder.noFormatTipText.text = getString(R.string.nvr_config_hd_fail)
                    holder.selectorCheckBox.isChecked = mFailHDInfos[position].isSelected
                    // Toggle the item and report the resulting overall selection status
                    holder.itemView.setOnClickListener {
                        // A click listener set on a fail row can stay on a holder after the type
                        // changes, so clicks are ignored in the success view.
                        if (mListSelectType == ResultListType.ResultSuccess) return@setOnClickListener

                        // The position is read again at click time because the bound position may
                        // be stale after the data changes; NO_POSITION means the holder no longer
                        // maps to an item.
                        val position = holder.adapterPosition
                        if (position == RecyclerView.NO_POSITION) return@setOnClickListener

                        // The flag is flipped before mSelectedStatus recounts. Example with three
                        // fail items, two selected: tapping the third makes the count 3, equal to
                        // the size, so SELECTED_ALL is reported and the box is checked; tapping a
                        // selected one of three leaves 2 and reports SELECTED_PARTIAL.
                        if (!mFailHDInfos[position].isSelected) {
                            mFailHDInfos[position].isSelected = true

                            if (mSelectedStatus == SelectStatus.SELECTED_ALL) {
                                mViewModel.setSelectStatus(SelectStatus.SELECTED_ALL)
                            } else {
                                mViewModel.setSelectStatus(SelectStatus.SELECTED_PARTIAL)
                            }
                        } else if (mFailHDInfos[position].isSelected) {
                            mFailHDInfos[position].isSelected = false
                            if (mSelectedStatus == SelectStatus.SELECTED_NONE) {
                                mViewModel.setSelectStatus(SelectStatus.SELECTED_NONE)
                            } else {
                                mViewModel.setSelectStatus(SelectStatus.SELECTED_PARTIAL)
                            }
                        }

                        // The whole list is redrawn so every checkbox matches its flag.
                        notifyDataSetChanged()
                    }

                    mFailHDInfos[position]
                }
            }


            // Both sizes are formatted with TimeUtils.formatStorageSize, and the info string takes
            // free space first, then total space.
            val capabilityText = TimeUtils.formatStorageSize(hdFormatInfo.storageInfo.totalSpace)
            val freeText = TimeUtils.formatStorageSize(hdFormatInfo.storageInfo.freeSpace)

            holder.nameText.text = getString(
                R.string.nvr_format_hd_name,
                hdFormatInfo.storageInfo.diskName
            )

            holder.capabilityText.text = getString(
                R.string.nvr_format_hd_info,
                freeText,
                capabilityText
            )
        }

        /**
         * Counts selected items across the whole fail list, not just the visible rows, whichever
         * list is being shown.
         */
        val selectedCount: Int
            get() {
                var count = 0
                this@BraneBexHDFormatResultActivity.mFailHDInfos.forEach {
                    if (it.isSelected) {
                        count++
                    }
                }
                return count
            }

        /**
         * Zero selections are checked first, so an empty fail list gives SELECTED_NONE rather than
         * SELECTED_ALL even though 0 equals its size.
         */
        private val mSelectedStatus: SelectStatus
            get() {
                val count = selectedCount
                return if (count == 0) SelectStatus.SELECTED_NONE
                else if (count == mFailHDInfos.size) SelectStatus.SELECTED_ALL
                else SelectStatus.SELECTED_PARTIAL
            }

        inner class MyNVRDiscoverCameraViewHolder(view: View) :
            RecyclerView.ViewHolder(view) {
            val selectorCheckBox: CheckBox = view.findViewById(R.id.nvr_hd_selector_cb)
            val nameText: TextView = view.findViewById(R.id.nvr_hd_name_tv)
            val capabilityText: TextView = view.findViewById(R.id.nvr_hd_capability_tv)
            val noFormatTipText: TextView = view.findViewById(R.id.nvr_hd_no_format_tip_tv)
        }
    }

    companion object {
        /**
         * listType is passed through as a raw Int under "extra_list_type"; initData reads it back
         * alongside the device id.
         */
        fun start(
            activity: Activity,
            devId: Long,
            listType: Int
        ) {
            Intent(activity, BraneBexHDFormatResultActivity::class.java).apply {
                putExtra("extra_list_type", listType)
                putExtra("extra_device_id", devId)
                activity.startActivity(this)
            }
        }
    }
}
