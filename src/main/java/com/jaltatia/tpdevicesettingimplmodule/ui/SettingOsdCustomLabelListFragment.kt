/*
 * Shows one row pair for each custom OSD label of the current device channel: a switch row and,
 * when the label is enabled, a row with the label text that opens an editor. Rows are built from
 * two parallel view-model lists (label strings and label infos), paired by position. The first
 * pair is dropped, so adapter position p always refers to view-model index p + 1 when toggling or
 * editing. refreshList asks the view model to refresh and then replaces the adapter data. It runs
 * at view setup, on every activity result, and whenever saveResult or loadingVisible emits true.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.VideoOSDLabelInfo
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.uifoundation.view.SettingItemView
import databinding.RecyclerListBinding
import devicesetting.adapter.LabelItemInfo
import app.res.ids4.LayoutRes
import app.res.StringRes
import app.res.ViewIds
import tracelog.MethodTrace
import app.devicesetting.viewmodel.OsdSettingViewModel

class SettingOsdCustomLabelListFragment : BaseDeviceDetailSettingVMFragment<OsdSettingViewModel, RecyclerListBinding>(false) {

    /**
     * Null until initView creates it, so a refreshList call before then only refreshes the view
     * model and fills no rows.
     */
    private var adapter: OsdLabelAdapter? = null

    override fun createViewModel(): OsdSettingViewModel {
        MethodTrace.begin(102504)
        val createViewModel = newViewModel()
        MethodTrace.end(102504)
        return createViewModel
    }

    /**
     * Requests fresh OSD state as soon as the data phase starts, before the list is built in
     * initView.
     */
    override fun initData() {
        MethodTrace.begin(102494)
        viewModel.refreshOsdState()
        MethodTrace.end(102494)
    }

    override fun initVB(layoutInflater: LayoutInflater, viewGroup: ViewGroup?): RecyclerListBinding {
        MethodTrace.begin(102503)
        val initVB = inflateBinding(layoutInflater, viewGroup)
        MethodTrace.end(102503)
        return initVB
    }

    override fun initView() {
        MethodTrace.begin(102493)
        titleBar
                .updateLeftImage(View.OnClickListener { view -> onBackClicked(view) })
                .updateCenterText(getString(StringRes.osd_custom_label_list_title))
                .updateDividerVisibility(View.VISIBLE)
        // The adapter is created before it is attached and before refreshList, so the first
        // setData has a target.
        adapter = OsdLabelAdapter(settingActivity)
        binding?.apply {
            // If the binding has no recyclerView, the adapter is never attached and the list stays
            // empty.
            recyclerView?.let { recyclerView ->
                recyclerView.layoutManager = LinearLayoutManager(settingActivity, RecyclerView.VERTICAL, false)
                recyclerView.adapter = adapter
            }
        }
        // Fills the list from whatever label lists the view model holds at this point.
        refreshList()
        MethodTrace.end(102493)
    }

    private fun onBackClicked(view: View) {
        MethodTrace.begin(102502)
        settingActivity.finish()
        MethodTrace.end(102502)
    }

    /**
     * Refreshes for any request and result code, so coming back from the label editor (request
     * 5002) always redraws the list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.begin(102491)
        super.onActivityResult(requestCode, resultCode, data)
        refreshList()
        MethodTrace.end(102491)
    }

    private fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): RecyclerListBinding {
        MethodTrace.begin(102489)
        val inflate = RecyclerListBinding.inflate(inflater, container, false)
        MethodTrace.end(102489)
        return inflate
    }

    override fun isSettingEnabled(): Boolean {
        return false
    }

    private fun newViewModel(): OsdSettingViewModel {
        MethodTrace.begin(102490)
        // ViewModelProvider(this) scopes the view model to this fragment, so it is kept across
        // configuration changes but is separate from any instance other screens create.
        val osdModel = ViewModelProvider(this).get(OsdSettingViewModel::class.java)
        MethodTrace.end(102490)
        return osdModel
    }

    override fun startObserve() {
        MethodTrace.begin(102492)
        super.startObserve()
        // A failed save (false) leaves the list as it is; only success rebuilds it.
        viewModel.saveResult.observe(viewLifecycleOwner) { isSucceed ->
            MethodTrace.begin(102499)
            if (isSucceed) {
                refreshList()
            }
            MethodTrace.end(102499)
        }
        // Only a true value triggers a rebuild; false is ignored.
        viewModel.loadingVisible.observe(viewLifecycleOwner) { visible ->
            MethodTrace.begin(102500)
            if (visible) {
                refreshList()
            }
            MethodTrace.end(102500)
        }
        // The tag passed here is the fragment-manager tag for the dialog.
        viewModel.multiSensorWarningLive.observe(viewLifecycleOwner) { multiSensorWarningDialog ->
            MethodTrace.begin(102501)
            if (multiSensorWarningDialog) {
                SettingUtil.showEventDialog(childFragmentManager, "SettingOsdCustomLabelListFragment_dialog")
            }
            MethodTrace.end(102501)
        }
        MethodTrace.end(102492)
    }

    private fun startLabelEdit(index: Int) {
        MethodTrace.begin(102498)
        // Label indices in the view model are shifted by one, index 0 is the channel name
        val bundle = bundleOf("extra_osd_label_index" to (index + 1))
        // Opens the modify activity for this device, channel and category with request code 5002;
        // its result arrives in onActivityResult, which rebuilds the list.
        DeviceSettingModifyActivity.startModifyActivityFromFragmentWithBundle(activity,
                this,
                deviceForSetting.getDeviceID(),
                deviceChannelId,
                deviceSettingCategory,
                5002,
                bundle)
        MethodTrace.end(102498)
    }

    /**
     * Applies the same +1 shift as editing: the switch at position 0 toggles view-model label 1.
     */
    private fun toggleLabel(index: Int) {
        MethodTrace.begin(102497)
        viewModel.toggleCustomLabel(index + 1)
        MethodTrace.end(102497)
    }

    /**
     * Pairs each string with the info at the same index and skips strings that have no matching
     * info. Example: 4 strings and 3 infos give 3 items; after the first one is removed, 2 rows
     * remain.
     */
    private fun buildLabelItems(): List<LabelItemInfo> {
        MethodTrace.begin(102495)
        val labelList = ArrayList<LabelItemInfo>()
        val strList = ArrayList<String>()
        val infoList = ArrayList<VideoOSDLabelInfo>()
        // The view-model lists are copied into local lists, so the loop below works on a snapshot
        // of them.
        strList.addAll(viewModel.customLabelStrs)
        infoList.addAll(viewModel.customLabelInfos)
        strList.forEachIndexed { index, s ->
            if (index < infoList.size) {
                labelList.add(LabelItemInfo(infoList[index].enabled, s))
            }
        }
        // The first entry is the channel name, not a custom label
        if (!labelList.isEmpty()) {
            labelList.removeAt(0)
        }
        MethodTrace.end(102495)
        return labelList
    }

    /**
     * Called from setup, activity results and observers; the adapter's existing rows are replaced
     * by a full rebuild each time.
     */
    private fun refreshList() {
        MethodTrace.begin(102496)
        viewModel.refreshOsdState()
        adapter?.setData(buildLabelItems())
        MethodTrace.end(102496)
    }

    /**
     * Binds LabelItemInfo rows with the custom-label item layout; each row has a switch view and a
     * text view.
     */
    private inner class OsdLabelAdapter(context: Context) : BaseRecyclerAdapter<LabelItemInfo>(context, LayoutRes.listitem_osd_custom_label) {
        init {
            MethodTrace.begin(102486)
            MethodTrace.end(102486)
        }

        override fun convert(vh: BaseRecyclerViewHolder?, position: Int) {
            MethodTrace.begin(102487)
            val labelInfo = items[position]
            val swTextItem = vh?.getView<SettingItemView>(ViewIds.rowSettingOperation1)
            val textItem = vh?.getView<SettingItemView>(ViewIds.rowSettingOperation2)
            swTextItem?.apply {
                // The row title number is position + 1, matching the view-model index. For
                // example, position 0 is shown as label 1.
                setSingleLineWithSwitchStyle(getString(StringRes.osd_custom_label_index_format, position + 1), labelInfo.enabled)
                // Rows are recycled, so the switch listener is rebuilt on every bind with the
                // current position.
                clearOnItemViewClickListener()
                setOnItemViewClickListener(OsdLabelSwitchListener(this@SettingOsdCustomLabelListFragment, position))
            }
            textItem?.apply {
                setSingleLineWithRightTextStyle(labelInfo.labelStr)
                // A disabled label hides its text row, so only enabled labels can be opened for
                // editing.
                visibility = if (labelInfo.enabled) View.VISIBLE else View.GONE
                // The position captured here is the one at bind time; it is shifted by one inside
                // startLabelEdit.
                setOnClickListener {
                    MethodTrace.begin(102488)
                    startLabelEdit(position)
                    MethodTrace.end(102488)
                }
            }
            MethodTrace.end(102487)
        }
    }

    /**
     * Holds an explicit fragment reference instead of being an inner class. Only switch clicks
     * act; clicks on the row itself do nothing.
     */
    private class OsdLabelSwitchListener(private val fragment: SettingOsdCustomLabelListFragment,
                                         private val clickIndex: Int) : SettingItemView.OnItemViewClickListener {
        override fun onItemViewClicked(settingItemView: SettingItemView) {}

        override fun onItemSwitchClicked(settingItemView: SettingItemView) {
            MethodTrace.begin(102485)
            fragment.toggleLabel(clickIndex)
            MethodTrace.end(102485)
        }
    }
}
