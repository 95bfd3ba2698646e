/*
 * Lists OSD custom text labels, apart from the first one, as rows that pair an on/off switch with
 * a content line. Rows are built from two parallel ViewModel lists, one of label strings and one
 * of label infos carrying the enabled flag. The list is rebuilt when the view is set up, when
 * either ViewModel change flag emits true, and on any activity result. A switch tap toggles that
 * label in the ViewModel, and a content tap opens the label editor. Adapter position n always
 * stands for label index n + 1.
 */
package com.jaltatia.ipc.ui.deviceSetting

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.VideoOSDLabelInfo
import com.jaltatia.ipc.common.BaseRecyclerAdapter
import com.jaltatia.ipc.common.BaseRecyclerViewHolder
import com.jaltatia.ipc.ui.deviceSetting.viewmodel.SettingOsdInfoViewModel

class SettingOsdCustomLabelListFragment : BaseDeviceDetailSettingVMFragment<SettingOsdInfoViewModel>(false) {

    private lateinit var mLabelListAdapter: OsdLabelListAdapter

    override fun getLayoutResId(): Int {
        return R.layout.fragment_setting_osd_label_list
    }

    override fun initVM(): SettingOsdInfoViewModel {
        return ViewModelProvider(this).get(SettingOsdInfoViewModel::class.java)
    }

    override fun initData() {
        mViewModel.refreshOsdInfo()
    }

    override fun initView() {
        titleBar.setLeftClickListener(View.OnClickListener { mModifyActivity.finish() })
            .setTitleText(getString(R.string.setting_osd_custom_content))
            .setRightImage(0)

        mLabelListAdapter = OsdLabelListAdapter(mModifyActivity)
        requireView().findViewById<RecyclerView>(R.id.setting_osd_label_list_rv).run {
            layoutManager = LinearLayoutManager(mModifyActivity, RecyclerView.VERTICAL, false)
            adapter = mLabelListAdapter
        }
        // Fills the list right away from whatever label data the ViewModel holds after the
        // refresh.
        updateAdapterDataSource()
    }

    override fun startObserve() {
        super.startObserve()

        // Only true emissions trigger a rebuild; false values are ignored.
        mViewModel.getOsdInfoChanged().observe(this, Observer {
            if (it) {
                updateAdapterDataSource()
            }
        })
        mViewModel.getLabelEnableChanged().observe(this, Observer {
            if (it) {
                updateAdapterDataSource()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The list is rebuilt for every result, whatever the request or result code, including a
        // return from the editor started with code 5002.
        updateAdapterDataSource()
    }

    private fun updateAdapterDataSource() {
        // The lists are read right after this call, so the adapter receives whatever they hold at
        // that moment.
        mViewModel.refreshOsdInfo()
        mLabelListAdapter.setData(updateAdapterData())
    }

    /**
     * Pairs string i with the enabled flag of info i, which needs the info list to be at least as
     * long as the string list. For example, strings [A, B, C] with flags [true, false, true] give
     * rows (false, B) and (true, C) once the first row is dropped.
     */
    private fun updateAdapterData(): List<LabelItemInfo> {
        val labelDataSource = mutableListOf<LabelItemInfo>()
        val labelStrList = ArrayList<String>()
        val labelList = ArrayList<VideoOSDLabelInfo>()
        labelStrList.addAll(mViewModel.getOsdLabelStrList())
        labelList.addAll(mViewModel.getOsdLabelInfoList())

        labelStrList.forEachIndexed { index, labelStr ->
            labelDataSource.add(LabelItemInfo(labelList[index].enabled, labelStr))
        }
        // Skip the first label; adapter positions map to label index position + 1
        if (!labelDataSource.isEmpty()) {
            labelDataSource.removeAt(0)
        }
        return labelDataSource
    }

    private fun onLabelItemClicked(itemPosition: Int) {
        // For example, tapping row 0 passes label index 1 to the editor.
        val bundle = bundleOf("extra_osd_label_index" to itemPosition + 1)
        // Uses request code 5002; the result comes back through onActivityResult above.
        DeviceSettingModifyActivity.startFromFragment(activity, this, mDevice.deviceID, listIndex, channelID, 5002, bundle)
    }

    private fun onLabelSwitchClicked(itemPosition: Int) {
        // The same +1 offset maps the row back to its label index in the ViewModel.
        mViewModel.switchLabelEnabled(itemPosition + 1)
    }

    override fun isSwipeRefreshEnable(): Boolean {
        return false
    }

    /**
     * An inner class, so bindings can call the fragment's getString and click handlers.
     */
    inner class OsdLabelListAdapter(context: Context) : BaseRecyclerAdapter<LabelItemInfo>(context, R.layout.listitem_osd_label_content) {

        override fun convert(holder: BaseRecyclerViewHolder?, position: Int) {
            val item = dataList[position]
            val switchItem = holder?.getView(R.id.item_osd_label_switch_item) as SettingItemView?
            val contentItem = holder?.getView(R.id.item_osd_label_content_item) as SettingItemView?
            switchItem?.updateSwitchItem(getString(R.string.setting_osd_show_custom_content_format, position + 1), item.isItemSwitchChecked)
            // A new listener is set on every bind, so the captured position always matches the row
            // currently shown.
            switchItem?.setOnItemViewClickListener(object : SettingItemView.onItemViewClickListener {
                override fun onItemViewClicked(itemView: SettingItemView?) {
                }

                override fun onItemSwitchClicked(itemView: SettingItemView?) {
                    this@SettingOsdCustomLabelListFragment.onLabelSwitchClicked(position)
                }
            })
            contentItem?.updateContentText(item.labelTitle)
            // The content row shows only when the label is enabled, so a disabled label cannot be
            // opened for editing from this list.
            contentItem?.visibility = if (item.isItemSwitchChecked) {
                View.VISIBLE
            } else {
                View.GONE
            }
            contentItem?.setOnClickListener {
                this@SettingOsdCustomLabelListFragment.onLabelItemClicked(position)
            }
        }
    }

}
