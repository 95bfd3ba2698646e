/*
 * Shows a bottom-anchored dialog in which the user picks devices, by list position, from the view
 * model's candidate list. On view creation it copies the view model's selected indexes into a
 * local set. Row taps and the select-all toggle change only that local set. The set goes back to
 * the view model only when the confirm text is tapped and the contents differ, so cancelling
 * discards the edits. The adapter reads each row's check state back through isItemChecked, and
 * updateSelectionState redraws the select-all icon, the count title and the confirm button after
 * every change.
 */
package com.jaltatia.devmanager.ui.devicelist

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import app.track2.TrackProxy
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.binding.ConstraintListBinding
import app.devicelist2.DeviceListViewHolder
import app.devicelist2.DeviceSyncPreviewViewModel
import app.devicelist2.SceneSelectAdapter
import app.motor.DrawableRes
import app.deviceadd.IdRes
import app.res.ids4.LayoutRes
import app.res.StringRes
import app.resources.StyleRes
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

/**
 * DialogFragment for selecting devices in device sync preview
 */
class DeviceSyncPreviewFilterDialogFragment : DialogFragment(), View.OnClickListener,
    DeviceListViewHolder.DeviceItemListener {

    /**
     * Filled lazily by getViewModel and kept for later calls; stays null while the fragment has no
     * activity.
     */
    private var viewModel: DeviceSyncPreviewViewModel? = null

    //选中位置
    private val selectedPositions = HashSet<Int>()

    /**
     * Set in onCreateView and cleared in onDestroyView, so every use goes through a null-checked
     * call and does nothing while no view exists.
     */
    private var binding: ConstraintListBinding? = null

    /**
     * Created in initView; after each selection change it is notified with the selection payload
     * as a partial update instead of a full rebind.
     */
    private var adapter: SceneSelectAdapter? = null


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        MethodTrace.enter(62239)
        // The no-title feature is requested here, before any content is added to the window,
        // because Android rejects requestFeature once content exists.
        val dialog = Dialog(requireActivity())
        dialog.window?.apply {
            requestFeature(Window.FEATURE_NO_TITLE)
            attributes.windowAnimations = StyleRes.bottom_dialog_animation
        }
        MethodTrace.exit(62239)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        MethodTrace.enter(62245)
        ConstraintListBinding.inflate(inflater, container, false).let {
            binding = it
            MethodTrace.exit(62245)
            return it.rootLayout
        }
    }

    override fun onDestroyView() {
        MethodTrace.enter(62255)
        super.onDestroyView()
        binding = null
        MethodTrace.exit(62255)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodTrace.enter(62252)
        super.onViewCreated(view, savedInstanceState)
        initData()
        initView()
        MethodTrace.exit(62252)
    }

    fun getViewModel(): DeviceSyncPreviewViewModel? {
        MethodTrace.enter(62228)
        // The ViewModelProvider is keyed on the activity, so this returns the instance the
        // activity holds; with no activity it returns null without caching, and the next call
        // tries again.
        return viewModel ?: run {
            activity?.let {
                ViewModelProvider(it)[DeviceSyncPreviewViewModel::class.java]
            }.also {
                viewModel = it
            }
        }.also {
            MethodTrace.exit(62228)
        }
    }

    override fun onStart() {
        MethodTrace.enter(62271)
        super.onStart()
        // Window layout is set here, once the dialog's window exists: anchored to the bottom, full
        // width, as tall as its content, 30% dim behind it, white background and no decor padding.
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                val params: WindowManager.LayoutParams = window.attributes
                params.dimAmount = 0.3f
                params.gravity = Gravity.BOTTOM
                params.width = WindowManager.LayoutParams.MATCH_PARENT
                params.height = WindowManager.LayoutParams.WRAP_CONTENT
                window.decorView.setPadding(0, 0, 0, 0)
                window.attributes = params
                window.setBackgroundDrawable(ColorDrawable(Color.WHITE))
            }
        }
        MethodTrace.exit(62271)
    }

    /**
     * 初始化数据
     */
    fun initData() {
        MethodTrace.enter(62324)
        // Cleared first, because the fragment and this set outlive a destroyed view; re-running
        // then gives a fresh copy of the view model's selection instead of a merge with stale
        // positions.
        selectedPositions.clear()
        getViewModel()?.selectedIndexes?.let {
            selectedPositions.addAll(it)
        }
        MethodTrace.exit(62324)
    }

    /**
     * 初始化视图
     */
    fun initView() {
        MethodTrace.enter(62344)
        binding?.titleBar?.apply {
            // Removes the left icon and puts a cancel text there, which dismisses without writing
            // the selection back.
            updateLeftImage(0, null)
            updateLeftText(getString(StringRes.common_cancel), View.OnClickListener {
                dismiss()
            })
            TPViewUtils.setAlpha(
                1f,
                findViewById<View>(IdRes.image_layout_frame)
            )
        }
        updateSelectionState()
        TPViewUtils.setOnClickListenerTo(
            this,
            binding?.imageView,
            binding?.secondText,
            binding?.firstText
        )
        binding?.recyclerView?.let {
            adapter = SceneSelectAdapter(it.context, LayoutRes.simple_checkable_item, this).apply {
                setData(getViewModel()?.candidateDevices)
            }
            it.adapter = adapter

            //列表最大高度：屏幕高度减去状态栏高度及188dp
            val screenHeight =
                TPScreenUtils.getScreenSize(activity)[1] - TPScreenUtils.getStatusBarHeight(
                    activity
                ) - TPScreenUtils.dp2px(188)

            //自定义layoutmanager，限制列表测量高度不超过最大高度
            it.layoutManager = FixedHeightLinearLayoutManager(screenHeight, it.context)
        }
        MethodTrace.exit(62344)
    }

    /**
     * Answers from the local set, not the view model, so rows show edits that have not been
     * confirmed yet.
     */
    override fun isItemChecked(position: Int): Boolean {
        MethodTrace.enter(62306)
        return isSelected(position).also {
            MethodTrace.exit(62306)
        }
    }

    override fun onItemClick(position: Int) {
        MethodTrace.enter(62317)
        // Toggles the tapped position, then redraws only that row and the summary views.
        if (isItemChecked(position)) {
            selectedPositions.remove(position)
        } else {
            selectedPositions.add(position)
        }
        adapter?.notifyItemChanged(position, SceneSelectAdapter.selectionPayload())
        updateSelectionState()
        MethodTrace.exit(62317)
    }

    override fun onClick(view: View) {
        MethodTrace.enter(62304)
        TrackProxy.INSTANCE.onViewClicked(view)
        // Matches by comparing with the bound views; with no binding every candidate is null and
        // neither branch runs.
        when (view) {
            binding?.firstText -> {
                // 确认选择
                getViewModel()?.let { viewModel ->
                    if (selectedPositions != viewModel.selectedIndexes) {
                        viewModel.selectIndexes(selectedPositions)
                    }
                }
                dismiss()
            }
            binding?.imageView, binding?.secondText -> {
                val data = getViewModel()?.candidateDevices
                val total = data?.size ?: 0
                // Example with 5 candidates: if all 5 are selected the set is cleared; if 3 are
                // selected, positions 0 to 4 are added, giving 5. Null candidates give a total of
                // 0, so the loop and the notify cover nothing.
                if (isAllSelected()) {
                    selectedPositions.clear()
                } else {
                    for (i in 0..<total) {
                        selectedPositions.add(i)
                    }
                }
                adapter?.notifyItemRangeChanged(
                    0, total, SceneSelectAdapter.selectionPayload()
                )
                updateSelectionState()
            }
        }
        MethodTrace.exit(62304)
    }


    fun isSelected(position: Int): Boolean {
        MethodTrace.enter(62373)
        return selectedPositions.contains(position).also {
            MethodTrace.exit(62373)
        }
    }

    /**
     * 判断是否已全选
     */
    fun isAllSelected(): Boolean {
        MethodTrace.enter(62381)
        return (getViewModel()?.let { viewModel ->
            val devices = viewModel.candidateDevices
            // Judges "all" by count alone: with 3 candidates, the set {0,1,2} gives true. An empty
            // candidate list with an empty set also gives true, and null candidates give false.
            devices != null && selectedPositions.size == devices.size
        } ?: false).also {
            MethodTrace.exit(62381)
        }
    }

    /**
     * 更新选择
     */
    fun updateSelectionState() {
        MethodTrace.enter(62370)
        val size = selectedPositions.size
        TPViewUtils.setImageDrawable(
            binding?.imageView,
            context?.let { context ->
                ContextCompat.getDrawable(
                    context,
                    if (isAllSelected()) DrawableRes.selector_scene_selector_check else DrawableRes.selector_scene_selector_uncheck
                )
            }
        )
        binding?.titleBar?.updateCenterText(
            getString(StringRes.device_finished_amount, selectedPositions.size)
        )
        // Confirm stays disabled while nothing is selected, and a toast prompts the user. This
        // also happens on first show when the view model's selection is empty, and after
        // clear-all.
        TPViewUtils.setEnabled(size != 0, binding?.firstText)
        if (size == 0) {
            (activity as? CommonBaseActivity)?.showToast(getString(StringRes.set_change_device_dialog_fragment_no_device))
        }
        MethodTrace.exit(62370)
    }

    override fun onResume() {
        MethodTrace.enter(62390)
        TrackProxy.INSTANCE.onFragmentShown(this)
        super.onResume()
        MethodTrace.exit(62390)
    }

    override fun onPause() {
        MethodTrace.enter(62393)
        TrackProxy.INSTANCE.onFragmentHidden(this)
        super.onPause()
        MethodTrace.exit(62393)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        MethodTrace.enter(62396)
        TrackProxy.INSTANCE.onFragmentVisibilityChanged(this, hidden)
        super.onHiddenChanged(hidden)
        MethodTrace.exit(62396)
    }

    companion object {
        /**
         * create new instance of dialog
         */
        fun newInstance(): DeviceSyncPreviewFilterDialogFragment {
            MethodTrace.enter(62181)
            // Builds the fragment with no arguments; all of its data comes later from the
            // activity's view model.
            return DeviceSyncPreviewFilterDialogFragment().also {
                MethodTrace.exit(62181)
            }
        }
    }

}
