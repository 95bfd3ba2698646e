/*
 * Shows the view model's limit labels as a single-choice list inside the host manager activity,
 * with a check mark on the entry whose flag is 1, and reports the tapped position before closing
 * the host. initData resolves the host and asks the view model to load its selection. initView
 * then sets up the shared title bar and builds the adapter from the view model's label list and
 * flag array. The adapter reads both collections by the same index, so they must line up. Tapping
 * a row calls selectLimit with its position and then finishes the host activity.
 */
package com.jaltatia.tpmineimplmodule.tool

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import com.jaltatia.uifoundation.view.TitleBar
import app.binding4.ListPageBinding
import res.DrawableIds
import res.LayoutIds
import app.res2.StringIds
import app.res2.ViewIds2
import tracelog.MethodTrace
import mine.tool.MineToolLimitViewModel

class MineToolChooseDataFlowFragment : BaseVMFragment<MineToolLimitViewModel, ListPageBinding>(false) {

    /**
     * Null when the hosting activity is not a MineToolManagerActivity; every use goes through ?.
     * so the title bar setup and finish calls are then skipped.
     */
    private var activity: MineToolManagerActivity? = null
    private var titleBar: TitleBar? = null

    private lateinit var adapter: ChooseDataAdapter

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(23635)
        activity = getActivity() as? MineToolManagerActivity
        viewModel.loadSelection()
        MethodTrace.exit(23635)
    }


    /**
     * Reuses the host activity's title bar, and its back image finishes the whole host activity
     * rather than just this fragment.
     */
    fun initTitleBar() {
        MethodTrace.enter(23656)
        titleBar = activity?.titleBar
        titleBar?.updateCenterText(getString(StringIds.chooseDataFlowTitle))?.updateLeftImage(
                DrawableIds.backIcon
        ) { activity?.finish() }
        MethodTrace.exit(23656)
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): ListPageBinding {
        MethodTrace.enter(23682)
        val binding = createBinding(inflater, container)
        MethodTrace.exit(23682)
        return binding
    }

    override fun initVM(): MineToolLimitViewModel {
        MethodTrace.enter(23686)
        val viewModel = createViewModel()
        MethodTrace.exit(23686)
        return viewModel
    }

    override fun initView(savedInstanceState: Bundle?) {
        MethodTrace.enter(23647)
        initTitleBar()
        val viewModel = this.viewModel
        adapter = ChooseDataAdapter(viewModel.limitLabels, viewModel.selectedFlags)
        binding?.listView?.adapter = adapter
        // Position 0 is the first label, so tapping the third row calls selectLimit(2) and then
        // closes the host; no further choice can be made on this screen.
        binding?.listView?.setOnItemClickListener { _, _, position, _ ->
            viewModel.selectLimit(position)
            activity?.finish()
        }
        MethodTrace.exit(23647)
    }


    fun createBinding(
            inflater: LayoutInflater,
            container: ViewGroup?
    ): ListPageBinding {
        MethodTrace.enter(23623)
        val binding = ListPageBinding.inflate(inflater, container, false)
        MethodTrace.exit(23623)
        return binding
    }

    fun createViewModel(): MineToolLimitViewModel {
        MethodTrace.enter(23625)
        val viewModel = ViewModelProvider(this)[MineToolLimitViewModel::class.java]
        MethodTrace.exit(23625)
        return viewModel
    }

    inner class ChooseDataAdapter(
        private val stringSizes: List<String>,
        private val masks: IntArray
    ) : BaseAdapter() {

        /**
         * The row count comes from the label list alone, so masks must have at least as many
         * entries or getView throws for the extra rows.
         */
        override fun getCount(): Int {
            MethodTrace.enter(23568)
            val size = stringSizes.size
            MethodTrace.exit(23568)
            return size
        }

        override fun getItem(position: Int): Any? {
            return null
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            MethodTrace.enter(23611)

            val itemView: View
            val holder: ItemHolder?
            if (convertView == null) {
                itemView = LayoutInflater.from(context).inflate(
                        LayoutIds.chooseDataFlowItem, null
                )
                holder = ItemHolder()
                holder.textView = itemView.findViewById(ViewIds2.dataFlowText)
                holder.imageView = itemView.findViewById(ViewIds2.dataFlowCheck)
                itemView.tag = holder
            } else {
                itemView = convertView
                // If a recycled view carries some other tag, holder is null and the row keeps its
                // previous text and check state.
                holder = itemView.tag as? ItemHolder
            }
            holder?.textView?.text = stringSizes[position]
            // A mask of 1 marks the selected entry.
            holder?.imageView?.visibility = if (masks[position] == 1) View.VISIBLE else View.GONE

            MethodTrace.exit(23611)
            return itemView
        }

        inner class ItemHolder {
            var imageView: ImageView? = null
            var textView: TextView? = null
        }
    }
}
