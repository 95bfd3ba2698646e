/*
 * Shows a list of barrier types for feedback on one map barrier, lets the user toggle a type, and
 * uploads the choice. `initData` copies the fragment arguments into the view model, remembers the
 * starting type, asks the view model to load types, and builds the adapter. `startObserve` ties
 * view-model state to the UI: loaded types go to the adapter, `allSelected` enables the submit
 * button, and `uploadStatus` switches between the top and bottom layouts. Row clicks write the
 * chosen type into `viewModel.selectedBarrier`, and submit sends it with the image path.
 * `finishWithRefresh` hands the outcome back to the host activity.
 */
package com.jaltatia.tprobotimplmodule.ui.setting

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import barrier.BarrierType
import app.ui.binding2.RecyclerPanelBinding
import com.jaltatia.tprobotimplmodule.bean.RobotBarrierTypeBean
import com.jaltatia.tprobotimplmodule.bean.RobotMapBarrierInfoBean
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import compat.ColorCompat
import app.resid.ColorIds
import res.LayoutIds
import app.resid.ResIds
import app.resid.ResourceIds
import app.res.ViewIds
import tracelog.MethodTrace
import app.robot.barrier.RobotMapBarrierViewModel

class RobotSettingBarrierFeedbackTypeFragment :
    RobotSettingBaseVMFragment<RecyclerPanelBinding, RobotMapBarrierViewModel>() {

    /**
     * Created in `initData` only when `settingActivity` is non-null. `initRecyclerView` attaches
     * whatever this field holds at that moment, so the list gets an adapter only if `initData` ran
     * first.
     */
    private var adapter: RobotBarrierTypeAdapter? = null
    /**
     * Holds the barrier type the page opened with, copied once in `initData`. Every row whose
     * `barrierType.value` equals it shows a disabled check and cannot be clicked. It stays 0 until
     * `initData` runs.
     */
    private var selectedType: Int = 0

    /**
     * `ViewModelProvider(this)` scopes the view model to this fragment, so repeated calls return
     * the same instance.
     */
    fun createSettingViewModel(): RobotMapBarrierViewModel {
        MethodTrace.enter(69954)
        val vm = ViewModelProvider(this).get(
            RobotMapBarrierViewModel::class.java
        )
        MethodTrace.exit(69954)
        return vm
    }

    override fun shouldUseTitleBar(): Boolean {
        return false
    }

    /**
     * Sets the result on the host activity but does not finish it. The host's `onBackPressed`
     * calls this first and then decides whether to finish.
     */
    override fun finishWithRefresh() {
        MethodTrace.enter(70018)
        val intent = Intent().apply {
            putExtra(
                "setting_need_refresh",
                true
            )
            // Falls back to status 3 while no upload status has been posted
            putExtra(
                "extra_robot_map_barrier_upload_success",
                viewModel.uploadStatus.value
                    ?: 3)
            putExtra(
                "extra_robot_map_barrier_info", viewModel.selectedBarrier
            )
        }
        settingActivity?.setResult(1, intent)
        MethodTrace.exit(70018)
    }

    override fun initData() {
        MethodTrace.enter(69977)
        // A missing argument bundle and a missing map id both give -3.
        viewModel.mapId = arguments?.getInt("extra_robot_map_id", -3) ?: -3
        // A fresh bean stands in when no barrier was passed, so later reads of
        // `selectedBarrier.type` always have an object.
        viewModel.selectedBarrier = arguments?.getParcelable<RobotMapBarrierInfoBean>(
                "extra_robot_map_barrier_info"
            ) ?: RobotMapBarrierInfoBean()

        // This copy is not updated when row clicks later change `viewModel.selectedBarrier.type`.
        selectedType = viewModel.selectedBarrier.type
        viewModel.barrierImagePath = arguments?.getString("extra_robot_map_barrier_image_path") ?: ""
        // The loaded list reaches the adapter through the `barrierTypes` observer in
        // `startObserve`.
        viewModel.loadBarrierTypes()

        adapter = settingActivity?.let { RobotBarrierTypeAdapter(it, LayoutIds.barrierFeedbackTypeItem) }
        MethodTrace.exit(69977)
    }

    fun initTitleBar() {
        MethodTrace.enter(69996)
        titleBar?.apply {
            updateCenterText(
                getString(ResourceIds.barrierFeedbackTypeTitle),
                true,
                ColorCompat.getColor(context, ColorIds.titleText),
                null
            )
            updateDividerVisibility(View.VISIBLE)
            updateRightTextWithBg(
                getString(ResourceIds.submit),
                ColorCompat.getColor(context, ColorIds.theme)
            ) { onSubmitClicked(it) }
            // Submit starts disabled and is re-enabled only by the `allSelected` observer.
            setRightTextEnable(false)
        }
        MethodTrace.exit(69996)
    }

    override fun initVB(
        inflater: LayoutInflater,
        rootView: ViewGroup?
    ): RecyclerPanelBinding {
        MethodTrace.enter(70077)
        val binding = inflateBinding(inflater, rootView)
        MethodTrace.exit(70077)
        return binding
    }

    override fun initView() {
        MethodTrace.enter(69985)
        initTitleBar()
        initRecyclerView()

        // The header text also acts as a button, but `onBackClicked` reacts only once the upload
        // status is 2.
        binding?.headerText?.setOnClickListener {
            onBackClicked(it)
        }
        MethodTrace.exit(69985)
    }

    override fun createViewModel(): RobotMapBarrierViewModel {
        MethodTrace.enter(70079)
        val robotMapBarrierViewModel = createSettingViewModel()
        MethodTrace.exit(70079)
        return robotMapBarrierViewModel
    }

    override fun startObserve() {
        MethodTrace.enter(70026)
        super.startObserve()
        viewModel.barrierTypes.observe(viewLifecycleOwner) {
            adapter?.setData(it)
        }

        viewModel.allSelected.observe(viewLifecycleOwner) {
            titleBar?.setRightTextEnable(it)
        }

        // Statuses 1 and 3 show the top layout with a submit label. Status 2 shows the bottom
        // layout with a done label and removes the title bar's right text. Any other value leaves
        // the views as they are.
        viewModel.uploadStatus.observe(viewLifecycleOwner) {
            binding?.apply {
                if (it == 1 || it == 3) {
                    topLayout.visibility = View.VISIBLE
                    bottomLayout.visibility = View.GONE
                    headerText.text = getString(ResourceIds.submit)
                } else if (it == 2) {
                    topLayout.visibility = View.GONE
                    bottomLayout.visibility = View.VISIBLE
                    headerText.text = getString(ResourceIds.done)
                    titleBar?.updateRightText(null)
                }
            }
        }
        MethodTrace.exit(70026)
    }

    fun initRecyclerView() {
        MethodTrace.enter(70007)
        binding?.recyclerView?.apply {
            layoutManager = LinearLayoutManager(context)
            // The qualified `this` is needed because a bare `adapter` inside `apply` would resolve
            // to the RecyclerView's own property.
            adapter = this@RobotSettingBarrierFeedbackTypeFragment.adapter
        }
        MethodTrace.exit(70007)
    }

    fun inflateBinding(inflater: LayoutInflater, rootView: ViewGroup?): RecyclerPanelBinding {
        MethodTrace.enter(69952)
        // Passing false for attach leaves it to the fragment machinery to add the returned root
        // view.
        val inflate = RecyclerPanelBinding.inflate(inflater, rootView, false)
        MethodTrace.exit(69952)
        return inflate
    }

    private fun onBackClicked(v: View?) {
        MethodTrace.enter(70034)
        if (viewModel.uploadStatus.value == 2) {
            settingActivity?.onBackPressed()
        }
        MethodTrace.exit(70034)
    }

    /**
     * After status 2, submit behaves like back. Otherwise it uploads the currently selected type
     * together with the stored image path.
     */
    private fun onSubmitClicked(v: View?) {
        MethodTrace.enter(70041)
        if (viewModel.uploadStatus
                .value == 2
        ) {
            settingActivity?.onBackPressed()
        } else {
            viewModel.uploadFeedback(
                viewModel.selectedBarrier.type,
                viewModel.barrierImagePath
            )
        }
        MethodTrace.exit(70041)
    }

    inner class RobotBarrierTypeAdapter(
        context: Context,
        layoutId: Int
    ) : BaseRecyclerAdapter<RobotBarrierTypeBean>(context, layoutId) {
        init {
            MethodTrace.enter(69895)
            MethodTrace.exit(69895)
        }

        override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
            MethodTrace.enter(69914)
            val bean = items[position]
            val selectView = holder.getView<ImageView>(ViewIds.barrierFeedbackTypeSelectIv)
            val typeTV = holder.getView<TextView>(ViewIds.barrierFeedbackTypeTv)
            val typeImg = holder.getView<ImageView>(ViewIds.barrierFeedbackTypeIv)
            // The starting type takes priority over `bean.isSelect`. For example, with
            // `selectedType` 2, a row of value 2 shows `checkedDisabled` even when `isSelect` is
            // true.
            val isSelected = bean.barrierType.value == selectedType
            selectView.apply {
                setImageResource(
                    when {
                        isSelected -> ResIds.checkedDisabled
                        bean.isSelect -> ResIds.checked
                        else -> ResIds.unchecked
                    }
                )
            }
            typeTV.text = getString(bean.barrierType.nameId)
            // Resource 0 clears the icon, so OBSTACLE rows show no image.
            typeImg.setImageResource(
                if (bean.barrierType == BarrierType.OBSTACLE) 0
                else bean.barrierType.iconId
            )
            holder.itemView.apply {
                setOnClickListener {
                    MethodTrace.enter(69925)
                    // Clicking an unselected row makes its value the barrier type. Clicking the
                    // selected row sets the type to -1. The view model then receives the new
                    // selection state.
                    viewModel.selectedBarrier.type = if (!bean.isSelect) {
                        bean.barrierType.value
                    } else {
                        -1
                    }
                    viewModel.selectBarrierType(bean.barrierType.value, !bean.isSelect)
                    MethodTrace.exit(69925)
                }
                // The type the page was opened with cannot be toggled
                isEnabled = !isSelected
            }
            MethodTrace.exit(69914)
        }
    }
}
