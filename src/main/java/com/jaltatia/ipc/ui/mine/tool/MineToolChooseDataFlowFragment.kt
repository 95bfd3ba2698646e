/*
 * Lists data size options from MineToolChooseDataFlowViewModel and marks the chosen one with a
 * check icon. initData asks the view model to load, and initView builds MyListViewAdapter from the
 * view model's size strings and mask array. The adapter reads these once and is not refreshed
 * afterwards. A tap hands the row position to the view model and closes the host activity.
 */
package com.jaltatia.ipc.ui.mine.tool

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.ipc.R
import com.jaltatia.ipc.common.BaseVMFragment
import com.jaltatia.ipc.common.TitleBar
import com.jaltatia.ipc.ui.mine.tool.viewmodel.MineToolChooseDataFlowViewModel
import kotlinx.android.synthetic.main.fragment_device_setting_choose_date.*

class MineToolChooseDataFlowFragment : BaseVMFragment<MineToolChooseDataFlowViewModel>(false) {
    // Assigned in initData. initTitleBar and the item click read it, so they fail with an
    // uninitialized lateinit error if initData has not run.
    private lateinit var mActivity: MineToolManagerActivity
    private lateinit var mTitleBar: TitleBar

    private lateinit var mMyListViewAdapter: MyListViewAdapter

    fun initTitleBar() {
        mTitleBar = mActivity.getTitleBar()
        mTitleBar.setCenterText(getString(R.string.general_data_limitation))
            .setLeftBackIcon(R.drawable.titlebar_back_light) {
                mActivity.finish()
            }
    }

    override fun initData() {
        mActivity = activity as MineToolManagerActivity
        getMViewModel().loadData()
    }

    override fun initView() {
        initTitleBar()
        // The two lists are matched by index: row i shows sizes[i], and its check mark comes from
        // masks[i]. The masks therefore must be at least as long as the size list.
        mMyListViewAdapter = MyListViewAdapter(getMViewModel().getStringSizes(), getMViewModel().getMasks())
        date_choose_list_view.adapter =
            mMyListViewAdapter
        // Only the position is used, so getItem returning null and getItemId returning 0 have no
        // effect here.
        date_choose_list_view.setOnItemClickListener { _, _, position, _ ->
            getMViewModel().selectItem(position)
            mActivity.finish()
        }
    }

    override fun initVM(): MineToolChooseDataFlowViewModel {
        return ViewModelProvider(this).get(MineToolChooseDataFlowViewModel::class.java)
    }

    inner class MyListViewAdapter(
        private val mStringSizes: List<String>,
        private val mMasks: IntArray
    ) :
        BaseAdapter() {

        override fun getCount(): Int {
            return mStringSizes.size
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        /**
         * Reuses a recycled row when one is supplied. Its views are kept in a ViewHolder stored in
         * the tag, so findViewById runs only on inflation.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
            var v = convertView
            val viewHolder: ViewHolder
            if (v == null) {
                v = LayoutInflater.from(context)
                    .inflate(R.layout.device_setting_choose_date_list_view_item, null)
                viewHolder = ViewHolder()

                viewHolder.limitedSizeTextView = v.findViewById(R.id.day_of_week_tv)
                viewHolder.selectedImageView = v.findViewById(R.id.day_of_week_selected_iv)

                v.tag = viewHolder
            } else {
                viewHolder = v.tag as ViewHolder
            }
            viewHolder.limitedSizeTextView.text = mStringSizes[position]
            // Only a mask value of exactly 1 shows the check; for masks [0, 1, 0] only the second
            // row is marked. Both branches set visibility because a recycled row keeps the
            // previous row's state.
            if (mMasks[position] == 1) {
                viewHolder.selectedImageView.visibility = View.VISIBLE
            } else {
                viewHolder.selectedImageView.visibility = View.GONE
            }
            return v!!
        }

        inner class ViewHolder {
            lateinit var limitedSizeTextView: TextView
            lateinit var selectedImageView: ImageView
        }
    }


    override fun getLayoutResId(): Int {
        return R.layout.fragment_device_setting_choose_date
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
