/*
 * Shows a list of data-limit options and lets the user pick one. initData keeps the host activity
 * and asks DataFlowViewModel to load the options. initView sets the shared title bar and builds
 * the adapter from the view model's size strings and mask array. Tapping a row passes its position
 * to selectDataFlow and closes the activity. Each row shows its size string, plus a check image
 * when the matching mask entry is 1.
 */
package com.jaltatia.superapp.ui.main.tool

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.ipc.R
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import com.jaltatia.tplibcomm.ui.view.TitleBar
import ha.DataFlowViewModel
import w9.MineToolRegisterViewIds

class MineToolChooseDataFlowFragment() : BaseVMFragment<DataFlowViewModel>(false) {

    private lateinit var mTitleBar: TitleBar
    /**
     * The cast in initData throws ClassCastException if the fragment is hosted by any other
     * activity.
     */
    private lateinit var mActivity: MineToolManagerActivity
    private lateinit var mMyListViewAdapter: MyListViewAdapter

    private fun initTitleBar() {
        mTitleBar = mActivity.getTitleBar()
        mTitleBar.setTitleText(getString(R.string.general_data_limitation))
            .setLeftImage(
                R.drawable.titlebar_back_light,
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        mActivity.finish()
                    }
                }
            )
    }

    override fun initData(savedInstanceState: Bundle?) {
        mActivity = getActivity() as MineToolManagerActivity
        // initView reads getStringSizes and getMasks once into the adapter, so their contents at
        // that moment are what the list shows.
        getViewModel().loadDataFlowList()
    }

    override fun initView(savedInstanceState: Bundle?) {
        initTitleBar()
        mMyListViewAdapter = MyListViewAdapter(getViewModel().getStringSizes(), getViewModel().getMasks())
        requireView().findViewById<ListView>(MineToolRegisterViewIds.dateChooseListViewId).let { it.adapter = mMyListViewAdapter }
        requireView().findViewById<ListView>(MineToolRegisterViewIds.dateChooseListViewId).onItemClickListener = object: AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The position is a row index in the same order as stringSizes, so the view model
                // must read it against that order.
                getViewModel().selectDataFlow(position)
                mActivity.finish()
            }
        }
    }

    override fun initVM(): DataFlowViewModel {
        return ViewModelProvider(this).get(DataFlowViewModel::class.java)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_device_setting_choose_date
    }

    /**
     * getCount uses stringSizes.size while getView indexes masks by position. masks must therefore
     * have at least as many entries as stringSizes, or drawing a row throws.
     */
    private inner class MyListViewAdapter(private val stringSizes: List<String>, private val masks: IntArray) : BaseAdapter() {

        private inner class ViewHolder {

            private lateinit var limitedSizeTextView: TextView

            private lateinit var selectedImageView: ImageView

            fun getLimitedSizeTextView(): TextView {
                return limitedSizeTextView
            }

            fun getSelectedImageView(): ImageView {
                return selectedImageView
            }

            fun setLimitedSizeTextView(tv: TextView) {
                limitedSizeTextView = tv
            }

            fun setSelectedImageView(iv: ImageView) {
                selectedImageView = iv
            }
        }
        override fun getCount(): Int {
            return stringSizes.size
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0L
        }

        /**
         * Recycled rows reuse the holder stored in the view's tag, so findViewById runs only when
         * a row is first inflated.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var currentView: View
            var itemViewHolder: ViewHolder
            if (convertView == null) {
                currentView = LayoutInflater.from(context).inflate(R.layout.device_setting_choose_date_list_view_item, null)
                itemViewHolder = ViewHolder()
                currentView.findViewById<TextView>(R.id.day_of_week_tv).let { itemViewHolder.setLimitedSizeTextView(it) }
                currentView.findViewById<ImageView>(R.id.day_of_week_selected_iv).let { itemViewHolder.setSelectedImageView(it) }
                currentView.tag = itemViewHolder
            } else {
                currentView = convertView
                itemViewHolder = currentView.tag as ViewHolder
            }
            itemViewHolder.getLimitedSizeTextView().text = stringSizes[position]
            // With masks of [0, 1, 0], only row 1 shows the check. Any value other than 1 hides it
            // with GONE, so it takes no space.
            if (masks[position] == 1) {
                itemViewHolder.getSelectedImageView().visibility = View.VISIBLE
            } else {
                itemViewHolder.getSelectedImageView().visibility = View.GONE
            }
            return currentView
        }
    }
}
