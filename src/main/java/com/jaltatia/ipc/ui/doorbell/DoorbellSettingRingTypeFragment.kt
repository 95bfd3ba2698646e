/*
 * Shows a list of ring-type values passed in through fragment arguments, marks the selected one
 * with a check icon, and returns the choice to the hosting settings activity. initData reads the
 * arguments and fills the adapter, which initView then attaches to the RecyclerView. A row tap
 * stores the value in the fragment and forwards it to the view model. When the view model's
 * ring-type live data emits 1, all rows are redrawn. The back icon sets the result before
 * finishing the activity.
 */
package com.jaltatia.ipc.ui.doorbell

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.ipc.R
import com.jaltatia.ipc.app.IPCApplication
import com.jaltatia.ipc.common.BaseRecyclerAdapter
import com.jaltatia.ipc.common.BaseRecyclerViewHolder
import com.jaltatia.ipc.ui.deviceSetting.BaseDeviceDetailSettingVMFragment

class DoorbellSettingRingTypeFragment: BaseDeviceDetailSettingVMFragment<DoorbellSettingViewModel>(false) {

    /**
     * The selected ring type, read by adapter rows and put in the activity result; it is 0 when
     * the "ring_type" argument is absent.
     */
    private var mRingTypeSelected = 0
    /**
     * Holds the values shown as rows; a missing "ring_type_list" gives a single 0 entry, so the
     * list is never empty.
     */
    private var mRingTypeArray = intArrayOf(0)
    private lateinit var mAdapter: DoorbellSettingRingTypeAdapter

    override fun getLayoutResId(): Int = R.layout.fragment_doorbell_setting_ring_type

    override fun initVM(): DoorbellSettingViewModel {
        return ViewModelProvider(this).get(DoorbellSettingViewModel::class.java)
    }

    override fun startObserve() {
        super.startObserve()
        // Only an emission of 1 redraws the rows. mAdapter is lateinit, so an emission arriving
        // before initData would throw.
        viewModel.ringTypeLiveData().observe(this, Observer {
            if (it == 1)
                mAdapter.notifyDataSetChanged()
        })
    }

    override fun isSwipeRefreshEnable(): Boolean {
        return false
    }

    override fun initData() {
        mRingTypeSelected = arguments?.getInt("ring_type", 0) ?: 0
        mRingTypeArray = arguments?.getIntArray("ring_type_list") ?: intArrayOf(0)
        // Uses the application context when the fragment has no context.
        mAdapter = DoorbellSettingRingTypeAdapter(context ?: IPCApplication.INSTANCE.applicationContext,
            R.layout.listitem_doorbell_setting_ring_type)
        mAdapter.setData(mRingTypeArray.toList())
    }

    override fun initView() {
        initTitleBar()
        initRecyclerView()
    }

    private fun initRecyclerView() {
        // The !! throws if the fragment's view does not exist yet, so this must run after the
        // layout is inflated.
        view?.findViewById<RecyclerView>(R.id.doorbell_setting_ring_type_recyclerview)!!.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
            addItemDecoration(recyclerViewItemDecoration())
        }
    }

    private fun initTitleBar() {
        titleBar.apply {
            setCenterText(getString(R.string.door_bell_setting_ring_type_title))
            setDividerVisibility(View.VISIBLE)
            setLeftBackIconClick {
                // The result is set before finish so the activity carries the current selection.
                setSuccessfulResult()
                settingActivity.finish()
            }
        }
    }

    override fun setSuccessfulResult() {
        val intent = Intent()
        intent.putExtra("ring_type", mRingTypeSelected)
        // Result code 1, with the selection under the same "ring_type" key the arguments use.
        settingActivity.setResult(1, intent)
    }

    inner class DoorbellSettingRingTypeAdapter(context: Context, layoutRes: Int) :
        BaseRecyclerAdapter<Int>(context, layoutRes) {
        override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
            val item = dataList[position]
            val ringTypeTv = holder.getView<TextView>(R.id.doorbell_setting_ring_type_tv)
            val ringTypeIv = holder.getView<ImageView>(R.id.doorbell_setting_ring_type_check_iv)
            val ringTypeLayout = holder.getView<RelativeLayout>(R.id.doorbell_setting_ring_type_layout)
            ringTypeTv.text = getString(R.string.door_bell_setting_ring_type_desc, item)
            // The check icon appears only on the matching row; for example, with list [1, 2, 3]
            // and selection 2, only the second row shows it.
            ringTypeIv.visibility =
                if (item != null && item == mRingTypeSelected) View.VISIBLE
                else View.GONE
            // Disables the selected row, so tapping it again does nothing; all other rows stay
            // clickable.
            ringTypeLayout.isEnabled =
                item == null || item != mRingTypeSelected
            ringTypeLayout.setOnClickListener {
                // The check marks do not move on this tap alone; they move only after the view
                // model's live data emits 1 and the adapter is refreshed.
                mRingTypeSelected = item
                viewModel.setRingTypeValue(mRingTypeSelected)
                viewModel.notifyRingTypeChanged(mRingTypeSelected)
            }
        }
    }

    // Draws an inset divider under every row except the last one
    private fun recyclerViewItemDecoration() =
        object : RecyclerView.ItemDecoration() {
            override fun onDrawOver(
                c: Canvas,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.onDrawOver(c, parent, state)
                // The paint and both dimensions are looked up again on every draw pass.
                val dividerPaint = Paint().apply {
                    color = ContextCompat.getColor(parent.context, R.color.light_gray_4)
                }
                val dividerHeight =
                    parent.resources.getDimensionPixelOffset(R.dimen.common_small_divider_height)
                val dividerLeftMargin =
                    parent.resources.getDimensionPixelOffset(R.dimen.activity_horizontal_margin)
                // Rows whose adapter position is the last one get no divider;
                // with 3 items only rows 0 and 1 are drawn under.
                for (i in 0 until parent.childCount) {
                    val view = parent.getChildAt(i)
                    if (parent.getChildAdapterPosition(view) >= state.itemCount - 1) continue
                    // The divider starts the horizontal margin in from the row's left edge, runs
                    // to its right edge, and is one small-divider height tall.
                    c.drawRect(
                        (view.left + dividerLeftMargin).toFloat(),
                        (view.bottom + dividerHeight).toFloat(),
                        view.right.toFloat(),
                        view.bottom.toFloat(),
                        dividerPaint
                    )
                }
            }
        }
}
