/*
 * Lets the user pick flow-card devices from a list and open a batch purchase screen for them.
 * initData wraps the view model's cards in a ChooseDeviceAdapter. initViews reads that adapter
 * field, so the list has no adapter unless initData has already run. The adapter reports back
 * through SelectionListener. onSelectionChanged refreshes the title count, the
 * select-all/deselect-all toggle and whether the bottom button is enabled. A detail click opens
 * either the usage screen or the detail screen, depending on isPortraitOrientation. The bottom
 * button goes straight to MealSelectActivity with page type 13 when selectedOrientation is 1;
 * otherwise it shows a bottom dialog offering page types 12 and 11.
 */
package com.jaltatia.tpserviceimplmodule.flowcard

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.devicehelper.AppRecoveryUtils
import app.binding7.SearchResultBinding
import app.cloudservice.AppState
import app.resources.DimenRes
import res.LayoutIds
import app.res.StringRes
import app.res.ViewIds
import app.flowcard.ChooseDeviceAdapter
import app.velnodor.isPortraitOrientation
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBeanForChooseDevice
import com.jaltatia.tpserviceimplmodule.cloudstorage.MealSelectActivity
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog
import com.jaltatia.uifoundation.list.viewholder.ViewProducer
import flowcard2.FlowCardList
import tracelog.MethodTrace

class FlowCardChooseDeviceActivity : BaseVMActivity<FlowCardList, SearchResultBinding>(),
    ChooseDeviceAdapter.SelectionListener {

    companion object {
        /**
         * 40dp converted to pixels once, when the companion is initialised. SpacingItemDecoration
         * adds it below the last row.
         */
        private val bottomMarginPx: Int

        init {
            MethodTrace.enter(62283)
            bottomMarginPx = TPScreenUtils.dp2px(40)
            MethodTrace.exit(62283)
        }

        /**
         * Uses request code 1609, the same code onActivityResult checks. The caller therefore gets
         * result 1 when this screen finishes through that path.
         */
        fun start(activity: Activity) {
            MethodTrace.enter(62022)
            val intent = Intent(activity, FlowCardChooseDeviceActivity::class.java)
            activity.startActivityForResult(intent, 1609)
            MethodTrace.exit(62022)
        }
    }

    /**
     * Null until initData runs. Every use goes through a null check, so earlier clicks or
     * callbacks do nothing that needs the adapter.
     */
    private var adapter: ChooseDeviceAdapter? = null
    /**
     * Built on the first showSelectionDialog call and then kept, so later taps show the same
     * dialog instance.
     */
    private var dialog: CustomLayoutDialog? = null
    /**
     * Records whether onCreate returned early through recovery. onDestroy passes it to
     * restoreActivity.
     */
    private var createIntercepted = false


    override fun createViewModel(): FlowCardList {
        MethodTrace.enter(62065)
        val viewModel = ViewModelProvider(this)[FlowCardList::class.java]
        MethodTrace.exit(62065)
        return viewModel
    }

    override fun createBinding(): SearchResultBinding {
        MethodTrace.enter(62075)
        val binding = SearchResultBinding.inflate(layoutInflater)
        MethodTrace.exit(62075)
        return binding
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(62072)
        // The limit of 20 matches the count == 20 check in onSelectionChanged, which switches the
        // toggle to deselect-all once twenty devices are selected.
        adapter = ChooseDeviceAdapter(
            this,
            viewModel.cards,
            20,
            this
        ).apply {
            setHeaderViewProducer(HeaderViewProducer())
        }
        MethodTrace.exit(62072)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(62092)
        binding.run {
            setupTitleBar()

            recyclerView.run {
                layoutManager = LinearLayoutManager(this@FlowCardChooseDeviceActivity)
                adapter = this@FlowCardChooseDeviceActivity.adapter
                addItemDecoration(SpacingItemDecoration())
            }

            textView.run {
                // Starts disabled. onSelectionChanged enables it as soon as at least one device is
                // selected.
                isEnabled = false
                setOnClickListener {
                    MethodTrace.enter(62226)
                    // Copies the mutable field into a local so the null check can smart-cast it.
                    val adapter = adapter
                    // Any selectedOrientation other than 1, including null, or a missing adapter,
                    // falls through to the dialog.
                    if (adapter != null && adapter.selectedOrientation == 1) {
                        openMealSelect(selectedDevices = adapter.selectedDevices, 13)
                    } else {
                        showSelectionDialog()
                    }
                    MethodTrace.exit(62226)
                }
            }
        }
        MethodTrace.exit(62092)
    }

    private fun SearchResultBinding.setupTitleBar() {
        MethodTrace.enter(62119)
        titleBar.run {
            updateLeftImage {
                MethodTrace.enter(62230)
                finish()
                MethodTrace.exit(62230)
            }
            // Shows the selection count at setup; onSelectionChanged rewrites this title after
            // every change.
            updateCenterText(
                String.format(
                    getString(StringRes.selectCameraWithNum),
                    adapter?.selectedDevices?.size
                )
            )
            updateRightText(getString(StringRes.selectAll)) {
                MethodTrace.enter(62248)
                // The current label is the toggle state. Its text is compared with the two
                // resource strings, so text matching neither makes the tap a no-op.
                val rightText = rightText as? TextView
                val adapter = adapter
                if (rightText != null && adapter != null) {
                    when (rightText.text) {
                        getString(StringRes.selectAll) -> adapter.selectAll()
                        getString(StringRes.deselectAll) -> adapter.clearSelection()
                    }
                }
                MethodTrace.exit(62248)
            }
        }
        MethodTrace.exit(62119)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(62128)
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1609 with result code 1 passes the result up and closes this screen;
        // other results leave it open.
        if (requestCode == 1609 && resultCode == 1) {
            setResult(1)
            finish()
        }
        MethodTrace.exit(62128)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(62286)
        // Runs before super.onCreate. When recovery finishes the activity, super.onCreate is
        // skipped altogether.
        createIntercepted = AppRecoveryUtils.recoverAndFinish(this)
        if (createIntercepted) {
            MethodTrace.exit(62286)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(62286)
    }

    override fun onDestroy() {
        MethodTrace.enter(62289)
        // When restoreActivity returns true, super.onDestroy is skipped.
        if (AppRecoveryUtils.restoreActivity(this, createIntercepted)) {
            MethodTrace.exit(62289)
            return
        }
        super.onDestroy()
        MethodTrace.exit(62289)
    }

    private fun showSelectionDialog() {
        MethodTrace.enter(62139)
        (dialog ?: CustomLayoutDialog.init().apply {
            setLayoutId(LayoutIds.chooseDeviceDialog)
            // Each option first dismisses the cached dialog and then launches with page type 12 or
            // 11. Without an adapter, a tap only dismisses.
            setConvertViewHolder { holder, _ ->
                MethodTrace.enter(62272)
                holder.setOnClickListener(ViewIds.pageType12Option) {
                    MethodTrace.enter(62259)
                    this@FlowCardChooseDeviceActivity.dialog?.dismiss()
                    adapter?.let { openMealSelect(selectedDevices = it.selectedDevices, 12) }
                    MethodTrace.exit(62259)
                }
                holder.setOnClickListener(ViewIds.pageType11Option) {
                    MethodTrace.enter(62269)
                    this@FlowCardChooseDeviceActivity.dialog?.dismiss()
                    adapter?.let {
                        openMealSelect(selectedDevices = it.selectedDevices, 11)
                    }
                    MethodTrace.exit(62269)
                }
                MethodTrace.exit(62272)
            }
            setShowBottom(true)
            setDimAmount(0.3f)
        }.also { dialog = it }).show(supportFragmentManager)
        MethodTrace.exit(62139)
    }

    private fun openMealSelect(selectedDevices: ArrayList<FlowCardInfoBeanForChooseDevice>, fromPageType: Int) {
        MethodTrace.enter(62143)

        MealSelectActivity.startBatchFlowCards(
            this,
            selectedDevices,
            fromPageType
        )
        MethodTrace.exit(62143)
    }

    override fun onDeviceDetailClick(flowCardInfo: FlowCardInfoBeanForChooseDevice) {
        MethodTrace.enter(62206)
        // A portrait card opens the used-package screen; any other card opens the package detail
        // screen.
        if (flowCardInfo.isPortraitOrientation()) {
            FlowCardPackageUsedActivity.start(this, flowCardInfo)
        } else {
            FlowCardPackageDetailActivity.start(this, flowCardInfo)
        }
        MethodTrace.exit(62206)
    }

    override fun onSelectionChanged(count: Int, selectedOrientation: Int?, deviceType: Int?) {
        MethodTrace.enter(62196)
        binding.run {
            titleBar.run {
                // The toggle reads deselect-all when the group is full or the limit is hit. For
                // example, with selectedOrientation 0 and five non-portrait cards, selecting all
                // five makes count equal 5 and shows deselect-all.
                if (count == countDevicesOfType(selectedOrientation, deviceType) || count == 20) {
                    updateRightText(getString(StringRes.deselectAll))
                } else {
                    updateRightText(getString(StringRes.selectAll))
                }

                updateCenterText(
                    String.format(
                        getString(StringRes.selectCameraWithNum),
                        adapter?.selectedDevices?.size
                    )
                )
                adapter?.let {
                    // Leaves the button state unchanged when the adapter is null.
                    textView.isEnabled = it.selectedDevices.size != 0
                }
            }
        }
        MethodTrace.exit(62196)
    }

    override fun showTypeMismatchTip(toastInfo: String) {
        MethodTrace.enter(62214)
        showToast(toastInfo)
        MethodTrace.exit(62214)
    }

    override fun showMaxSelectTip(toastInfo: String) {
        MethodTrace.enter(62210)
        showToast(toastInfo)
        MethodTrace.exit(62210)
    }

    /**
     * Counts the cards in the selected group. Orientation 0 counts non-portrait cards. Orientation
     * 1 counts portrait cards whose device, looked up by cloudDeviceId with -1 and 0, has type
     * deviceType. Null or any other value counts every card.
     */
    private fun countDevicesOfType(selectedOrientation: Int?, deviceType: Int?): Int {
        MethodTrace.enter(62174)
        val count = when (selectedOrientation) {
            0 -> viewModel.cards.count { bean ->
                !bean.isPortraitOrientation()
            }
            1 -> viewModel.cards.count { bean ->
                val device = AppState.deviceListService.getDeviceByIdAndChannel(
                    bean.cloudDeviceId,
                                 -1,
                    0
                )!!
                bean.isPortraitOrientation() && deviceType == device.type
            }
            else -> viewModel.cards.size
        }
        MethodTrace.exit(62174)
        return count
    }

    private class SpacingItemDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            MethodTrace.enter(62039)
            super.getItemOffsets(outRect, view, parent, state)
            // Only the final adapter position gets the extra bottom margin; the other rows keep
            // the default offsets.
            if (parent.getChildAdapterPosition(view) == state.itemCount - 1) {
                outRect.bottom = bottomMarginPx
            }
            MethodTrace.exit(62039)
        }
    }

    private class HeaderViewProducer() : ViewProducer {

        override fun onCreateMyViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            MethodTrace.enter(62030)
            val holder = ViewProducer.DefaultHeaderViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(LayoutIds.chooseDeviceHeader, parent, false)
            )
            MethodTrace.exit(62030)
            return holder
        }

        override fun onBindMyViewHolder(holder: RecyclerView.ViewHolder) {
            MethodTrace.enter(62035)
            holder.itemView.run {
                visibility = View.VISIBLE
                // Forces the header visible and sets its height from a dimension resource on every
                // bind.
                layoutParams.height = context.resources.getDimensionPixelOffset(DimenRes.headerHeight)
            }
            MethodTrace.exit(62035)
        }
    }
}
