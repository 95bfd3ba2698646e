/*
 * Lists the user's cloud storage orders for batch invoice work in three modes: mode 0 lets the
 * user check up to 100 orders and submit them together, and any other mode opens an order's detail
 * page on tap. The view model delivers raw orders and parallel selection beans through LiveData.
 * When the beans arrive, refreshFilteredList copies each matching pair into filteredOrders and
 * filteredSelectBeans, which are the two lists the adapter was built on. Filter state covers
 * product type groups, a day range and a price range; OrderProductTypeFragment sets it through
 * onSelectionConfirmed, and resetFilter restores it on each mode change. After any change to
 * selection or filtering, updateSelectAllButton, updateSelectionSummary and updateListVisibility
 * bring the title bar button, the summary bar and the empty-state layouts back in line.
 */
package com.jaltatia.tpserviceimplmodule.order

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.text.string.StringUtils
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageOrderBean
import com.jaltatia.tpserviceimplmodule.R
import com.jaltatia.tpserviceimplmodule.bean.CloudStorageOrderSelectBean
import com.jaltatia.util.TPViewUtils
import app.binding7.DetailPageBinding
import app.velnodor.OrderReceiptSource
import app.velnodor.SelectState
import app.devicehelper.AppRecoveryUtils
import app.cloudservice.AppState
import app.track2.TrackProxy
import tracelog.MethodTrace
import cloud.braratra.OrderBatchViewModel
import java.util.ArrayList
import java.util.Calendar
import java.util.Calendar.HOUR_OF_DAY
import java.util.Calendar.MILLISECOND
import java.util.Calendar.MINUTE
import java.util.Calendar.SECOND

/**
 * Implements the adapter's item click and the filter fragment's callbacks. The companion helpers
 * below take the activity as an explicit argument and change its private state directly.
 */
class OrderBatchInvoiceActivity : BaseVMActivity<OrderBatchViewModel, DetailPageBinding>(false),
    CloudStorageOrderAdapter.ItemClickListener, OrderProductTypeFragment.SelectionListener {
    /**
     * Created in initData over filteredOrders and filteredSelectBeans, so each change to those
     * lists reaches the screen only through a notify call on this adapter.
     */
    private var adapter: CloudStorageOrderAdapter? = null
    /**
     * Current list mode: 0 is multi-select, and any other value makes item taps open the order
     * detail. Only onTabChanged assigns it.
     */
    private var tabMode: Int = 0

    //是否选择时间
    private var startTimeLimit = false
    /**
     * When a flag is false its bound is ignored; orderMatchesFilter reads the start and end flags
     * together with startTimeSelectList and endTimeSelectList.
     */
    private var endTimeLimit = false

    //是否选择费用
    private var minPriceLimit = false
    /**
     * These work the same way for price: each flag enables one bound, compared against the order's
     * totalPrice.
     */
    private var maxPriceLimit = false

    /**
     * Inclusive price bounds, read only while the matching limit flag is true.
     */
    private var minPrice = 0.0
    private var maxPrice = 0.0

    /**
     * Position in the filtered lists of the last order opened in detail mode. onActivityResult
     * removes that row when the detail result reports deletion, so it has to point at the same row
     * when the result arrives.
     */
    private var clickedPosition = 0
    /**
     * Created once in initViews and reused for every open; applyFilterToFragment pushes the
     * current filter into it each time it is shown.
     */
    private var filterFragment: OrderProductTypeFragment? = null

    /**
     * initData replaces this value with the launch extra, which falls back to 0 when the extra is
     * absent, so 11 holds only until then. It is passed on to OrderDetailActivity.
     */
    private var mServiceType = 11

    companion object {
        private val TAG = OrderBatchInvoiceActivity::class.java.simpleName

        /**
         * 打开当前Activity界面函数
         *
         * @param activity Activity对象
         */
        @JvmStatic
        fun openPage(activity: Activity, serviceType: Int) {
            // Callers receive request code 1613 in their own onActivityResult; this activity sets
            // result 70402 only in the 1604 branch of its onActivityResult.
            MethodTrace.enter(79332)
            val intent = Intent(activity, OrderBatchInvoiceActivity::class.java)
            intent.putExtra("order_list_service_type", serviceType)
            activity.startActivityForResult(intent, 1613)
            MethodTrace.exit(79332)
        }

        /**
         * Back action for the title bar; it finishes without calling setResult.
         */
        @JvmStatic
        private fun closeOnBackClick(activity: OrderBatchInvoiceActivity, v: View?) {
            MethodTrace.enter(79503)
            activity.finish()
            MethodTrace.exit(79503)
        }

        /**
         * Right text action for the title bar. toggleSelectAll and updateSelectAllButton switch
         * this same button between the select-all and cancel labels.
         */
        @JvmStatic
        private fun onSelectAllClick(activity: OrderBatchInvoiceActivity, v: View?) {
            MethodTrace.enter(79506)
            activity.toggleSelectAll()
            MethodTrace.exit(79506)
        }

        /**
         * Pushes the activity's current filter into the fragment. Types come from the copy taken
         * when the fragment was opened, while the time and price fields are read straight from the
         * activity.
         */
        @JvmStatic
        private fun applyFilterToFragment(
            activity: OrderBatchInvoiceActivity,
            previousTypes: ArrayList<Int>
        ) {
            MethodTrace.enter(79515)
            activity.filterFragment?.setSelection(
                previousTypes,
                activity.startTimeLimit,
                activity.endTimeLimit,
                activity.minPriceLimit,
                activity.maxPriceLimit,
                activity.startTimeSelectList,
                activity.endTimeSelectList,
                activity.minPrice,
                activity.maxPrice
            )
            MethodTrace.exit(79515)
        }

        /**
         * Each mode entry dismisses the popup, relabels the header and hands its mode number to
         * viewModel.setStatus. tabMode itself changes only when a status value reaches
         * onTabChanged.
         */
        @JvmStatic
        private fun onModeZeroSelected(
            popup: PopupWindow,
            activity: OrderBatchInvoiceActivity,
            v: View?
        ) {
            MethodTrace.enter(79531)
            popup.dismiss()
            activity.binding.headerBinding.labelText.text = activity.getString(R.string.show_sign_order_all_list_item)
            activity.binding.statusLayout.visibility = View.VISIBLE
            // Only mode 0 keeps a select-all button, so this one recomputes it from the current
            // selection, while the mode 1 and 2 handlers clear the right text.
            activity.updateSelectAllButton()
            activity.viewModel.setStatus(0)
            MethodTrace.exit(79531)
        }

        @JvmStatic
        private fun onModeOneSelected(
            popup: PopupWindow,
            activity: OrderBatchInvoiceActivity,
            v: View?
        ) {
            MethodTrace.enter(79535)
            popup.dismiss()
            activity.binding.headerBinding.labelText.text = activity.getString(R.string.show_sign_order_invoice_item)
            activity.binding.statusLayout.visibility = View.GONE
            activity.binding.titleBar.updateRightText(null)
            activity.viewModel.setStatus(1)
            MethodTrace.exit(79535)
        }

        @JvmStatic
        private fun onModeTwoSelected(
            popup: PopupWindow,
            activity: OrderBatchInvoiceActivity,
            v: View?
        ) {
            MethodTrace.enter(79541)
            popup.dismiss()
            activity.binding.headerBinding.labelText.text = activity.getString(R.string.show_sign_order_invoice_mark)
            activity.binding.statusLayout.visibility = View.GONE
            activity.binding.titleBar.updateRightText(null)
            activity.viewModel.setStatus(2)
            MethodTrace.exit(79541)
        }

        /**
         * Replaces allSelectBeans with the delivered beans and rebuilds the filtered lists. It is
         * the only observer that calls refreshFilteredList, so orders placed in all by
         * onOrderListLoaded stay off screen until beans arrive.
         */
        @JvmStatic
        private fun onSelectBeansLoaded(
            activity: OrderBatchInvoiceActivity,
            selectBeans: ArrayList<CloudStorageOrderSelectBean>?
        ) {
            MethodTrace.enter(79527)
            activity.allSelectBeans.clear()
            activity.filteredSelectBeans.clear()
            selectBeans?.let { activity.allSelectBeans.addAll(it) }
            // dateText starts disabled for the new data. In mode 0 with rows present,
            // refreshFilteredList reaches updateSelectAllButton, which can enable it again.
            activity.binding.dateText.isEnabled = false
            activity.adapter?.setSelectMode(activity.tabMode)
            activity.refreshFilteredList()
            MethodTrace.exit(79527)
        }

        /**
         * Runs for each observed status value: it stores the mode, restores all supported product
         * types, drops time and price limits, and then asks the view model for that mode's orders.
         */
        @JvmStatic
        private fun onTabChanged(activity: OrderBatchInvoiceActivity, mode: Int) {
            MethodTrace.enter(79528)
            activity.tabMode = mode
            activity.resetFilter()
            activity.viewModel.reloadOrders(activity.tabMode)
            MethodTrace.exit(79528)
        }

        /**
         * Refills all from the delivered orders without notifying the adapter or rebuilding the
         * filtered lists; that waits for the next selectLiveData delivery.
         */
        @JvmStatic
        private fun onOrderListLoaded(
            activity: OrderBatchInvoiceActivity,
            orders: ArrayList<CloudStorageOrderBean>?
        ) {
            MethodTrace.enter(79517)
            activity.all.clear()
            activity.filteredOrders.clear()
            orders?.let { activity.all.addAll(it) }
            MethodTrace.exit(79517)
        }
    }

    /**
     * ViewModelProvider(this) scopes the view model to this activity, so it and its LiveData
     * survive configuration changes.
     */
    override fun createViewModel(): OrderBatchViewModel {
        MethodTrace.enter(79370)
        val viewModel = ViewModelProvider(this).get(OrderBatchViewModel::class.java)
        MethodTrace.exit(79370)
        return viewModel
    }

    override fun initView() {
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(79372)
        // The adapter keeps references to the filtered lists. The clear-and-refill in
        // refreshFilteredList changes its data in place, without a new adapter.
        adapter =
            CloudStorageOrderAdapter(this, filteredOrders, filteredSelectBeans, this)
        mServiceType = intent.getIntExtra(
            "order_list_service_type",
            0
        )
        // Loads mode 0 orders, matching tabMode's starting value.
        viewModel.reloadOrders(0)
        adapter?.setSelectMode(tabMode)
        adapter?.setSelectable(true)
        // 默认选中所有筛选类型
        resetFilter()
        MethodTrace.exit(79372)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(79379)
        initTitleBar()
        initRecyclerView()

        // 创建Fragment实例
        filterFragment = OrderProductTypeFragment.newInstance(selectedTypes)
        // The activity receives onSelectionConfirmed and onSelectionCleared from the fragment.
        filterFragment?.setListener(this)
        // No data has arrived yet, so with empty filtered lists these show an empty layout and
        // hide the footer and summary.
        updateListVisibility()

        updateSelectionSummary()

        // All four views route to onClick, which tells them apart by identity.
        TPViewUtils.setOnClickListenerTo(this,
            binding.dateText, binding.headerBinding.leftLayout, binding.headerBinding.rightLayout, binding.confirmButton)
        MethodTrace.exit(79379)
    }

    private fun initRecyclerView() {
        MethodTrace.enter(79393)
        val recyclerView = binding.listView
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        MethodTrace.exit(79393)
    }

    private fun initTitleBar() {
        MethodTrace.enter(79388)
        val titleBar = binding.titleBar
        titleBar.updateDividerVisibility(View.GONE)
        titleBar.updateLeftImage { v: View? ->
            closeOnBackClick(
                this,
                v
            )
        }
        titleBar.updateCenterText(getString(R.string.instruction_show_sign_order))
        titleBar.updateRightText(getString(R.string.select_all_item)) { v: View? ->
            onSelectAllClick(
                this,
                v
            )
        }
        MethodTrace.exit(79388)
    }

    /**
     * Three observers feed the screen: orders go into all, selection beans go into allSelectBeans
     * followed by a rebuild, and status values trigger a mode switch and reload.
     */
    override fun observeViewModel() {
        MethodTrace.enter(79414)
        super.observeViewModel()
        viewModel.orderLiveData.observe(this, Observer { orders: ArrayList<CloudStorageOrderBean>? ->
            onOrderListLoaded(
                this,
                orders
            )
        })
        viewModel.selectLiveData.observe(this, Observer { selectBeans: ArrayList<CloudStorageOrderSelectBean>? ->
            onSelectBeansLoaded(
                this,
                selectBeans
            )
        })
        // The status value is force-unwrapped, so a null posted to statusLiveData throws here.
        viewModel.statusLiveData.observe(this, Observer { mode: Int? -> onTabChanged(this, mode!!) })
        MethodTrace.exit(79414)
    }

    override fun onClick(v: View) {
        MethodTrace.enter(79397)
        // Reports the click to TrackProxy before acting on it.
        TrackProxy.onViewClicked(v)
        if (v === binding.dateText) {
            // dateText works as the submit button here. updateSelectAllButton enables it in the
            // SelectAll and SelectPartial states.
            submitSelectedOrders()
        } else if (v === binding.headerBinding.leftLayout) {
            showFilterPopup()
        } else if (v === binding.headerBinding.rightLayout) {
            // A separate copy, because resetFilter clears and refills selectedTypes in place.
            val previousTypes = ArrayList<Int>()
            previousTypes.addAll(selectedTypes)
            filterFragment?.show(
                supportFragmentManager, OrderProductTypeFragment.TAG
            )
            // Posting defers setSelection to a later main-thread pass, after the fragment show has
            // been queued.
            binding.listView.post { applyFilterToFragment(this,previousTypes) }
        } else if (v === binding.confirmButton) {
            // Clears every filter and rebuilds the list, the same as the fragment's clear
            // callback.
            onSelectionCleared()
        }
        MethodTrace.exit(79397)
    }

    /**
     * Collects the orderID of every checked bean in filtered order and opens the receipt detail
     * with them. Beans hidden by the current filter are skipped even if they are still marked
     * selected.
     */
    private fun submitSelectedOrders() {
        MethodTrace.enter(79412)

        val selectedOrderIds: ArrayList<String> = ArrayList()
        selectedOrderIds.clear()
        for (selectBean in filteredSelectBeans) {
            if (selectBean.selectedStatus) {
                // The order is reached through the bean's deviceBeanFromOnvif field.
                selectedOrderIds.add(selectBean.deviceBeanFromOnvif.orderID)
            }
        }
        OrderReceiptDetailActivity.startForResult(
            this,
            selectedOrderIds,
            OrderReceiptSource.BatchOrder
        )
        MethodTrace.exit(79412)
    }

    override fun createBinding(): DetailPageBinding {
        MethodTrace.enter(79369)
        val binding = DetailPageBinding.inflate(layoutInflater)
        MethodTrace.exit(79369)
        return binding
    }

    /**
     * all and allSelectBeans are parallel: the bean at index i belongs to the order at index i.
     * refreshFilteredList and onActivityResult rely on this, so any removal must hit both lists at
     * the same index.
     */
    private val all: ArrayList<CloudStorageOrderBean> = ArrayList()
    private val allSelectBeans: ArrayList<CloudStorageOrderSelectBean> = ArrayList()
    /**
     * The filtered pair is kept aligned the same way and is shared with the adapter, which reads
     * position i from both.
     */
    private val filteredOrders: ArrayList<CloudStorageOrderBean> = ArrayList()
    private val filteredSelectBeans: ArrayList<CloudStorageOrderSelectBean> = ArrayList()
    /**
     * Product group codes chosen in the filter. onSelectionConfirmed replaces it with the
     * fragment's list, and resetFilter clears and refills it with the supported types.
     */
    private var selectedTypes: ArrayList<Int> = ArrayList()
    /**
     * Each day is stored as year, month counted from 1, and day, which is the layout toTimeMillis
     * reads.
     */
    private var startTimeSelectList: ArrayList<Int> = ArrayList<Int>()
    private var endTimeSelectList: ArrayList<Int> = ArrayList<Int>()
    /**
     * Flips between all and none for the visible rows. Example: with 150 rows and none checked,
     * the first 100 become checked and a max-limit toast appears. The state then reads SelectAll
     * because 100 are checked, so the next tap unchecks all 150.
     */
    private fun toggleSelectAll() {
        MethodTrace.enter(79408)
        if (selectAllState === SelectState.SelectAll) { //选择全部则不可选日期
            for (selectBean in filteredSelectBeans) {
                selectBean.selectedStatus = false
            }
            binding.titleBar.updateRightText(getString(R.string.select_all_item))
            binding.dateText.isEnabled = false

        } else { //未选择全部则可选日期
            // Past 100 rows only the first 100 are checked. The early return hands the button
            // label to updateSelectAllButton instead of setting the cancel label directly.
            if (filteredSelectBeans.size > 100) {
                for (i in filteredSelectBeans.indices) {
                    filteredSelectBeans[i].selectedStatus = i < 100
                }
                updateSelectionSummary()
                adapter?.notifyDataSetChanged()
                updateSelectAllButton()
                showToast(getString(R.string.order_batch_max_tips))
                MethodTrace.exit(79408)
                return
            }
            for (selectBean in filteredSelectBeans) {
                selectBean.selectedStatus = true
            }
            binding.titleBar.updateRightText(getString(R.string.cancel_select_all_item))
            binding.dateText.isEnabled = true
        }
        updateSelectionSummary()
        adapter?.notifyDataSetChanged()
        MethodTrace.exit(79408)
    }
    /**
     * The start bound is inclusive at 00:00 of the start day, and the end bound is exclusive at
     * the start of the day after the end day. Both price bounds are inclusive, so min 10.0 and max
     * 20.0 keep orders of exactly 10.0 and 20.0. Time bounds are recomputed for each order.
     */
    private fun orderMatchesFilter(order: CloudStorageOrderBean): Boolean {
        MethodTrace.enter(79496)
        val matchStartTime = !startTimeLimit || order.createTime >=  toTimeMillis(startTimeSelectList,1)
        val matchEndTime = !endTimeLimit || order.createTime < toTimeMillis(endTimeSelectList,2)
        val matchMinPrice = !minPriceLimit || order.totalPrice >= minPrice
        val matchMaxPrice = !maxPriceLimit || order.totalPrice <= maxPrice
        MethodTrace.exit(79496)
        return matchStartTime && matchEndTime && matchMinPrice && matchMaxPrice
    }

    /**
     * Maps selected group codes to order productType values. Example: if selectedTypes contains 2,
     * orders of type 1, 2 or 3 pass. An empty selectedTypes rejects every order.
     */
    private fun orderMatchesProductType(order: CloudStorageOrderBean): Boolean {
        MethodTrace.enter(79450)
        val productTypeMatchGroup1 =
            selectedTypes.contains(1) && (order.productType == 0 || order.productType == 6)
        val productTypeMatchGroup2 =
            selectedTypes.contains(2) && (order.productType == 1 || order.productType == 2 || order.productType == 3)
        val productTypeMatchGroup5 = selectedTypes.contains(5) && order.productType == 5
        val productTypeMatchGroup6 =
            selectedTypes.contains(6) && (order.productType == 8 || order.productType == 9 || order.productType == 10 || order.productType == 11 || order.productType == 12 || order.productType == 13)
        val productTypeMatchGroup7 =
            selectedTypes.contains(7) && (order.productType == 7 || order.productType == 14)
        val productTypeMatchGroup8 = selectedTypes.contains(8) && order.productType == 16
        val productTypeMatchGroup9 = selectedTypes.contains(9) && order.productType == 15
        val productTypeMatchGroup10 = selectedTypes.contains(10) && order.productType == 17
        val productTypeMatch = productTypeMatchGroup1 || productTypeMatchGroup2 ||
                productTypeMatchGroup5 || productTypeMatchGroup6 ||
                productTypeMatchGroup7 || productTypeMatchGroup8 || productTypeMatchGroup9 || productTypeMatchGroup10
        MethodTrace.exit(79450)
        return productTypeMatch
    }

    /**
     * Counts checks across the filtered beans only; each read of selectAllState calls it up to
     * three times.
     */
    private fun getSelectedCount(): Int {
        MethodTrace.enter(79471)
        var count = 0
        for (selectBean in filteredSelectBeans) {
            if (selectBean.selectedStatus) {
                count++
            }
        }
        MethodTrace.exit(79471)
        return count
    }

    /**
     * Recomputed on every read from the filtered beans. Examples: 150 rows with 100 checked gives
     * SelectAll because it reached the cap; 5 rows with 3 checked gives SelectPartial; 5 rows with
     * 0 checked gives SelectNone.
     */
    private val selectAllState: SelectState
        get() {
            MethodTrace.enter(79459)
            val state = if (filteredSelectBeans.size == 0) {
                SelectState.NoList
            } else if (filteredSelectBeans.size == 1) {
                if (filteredSelectBeans[0].selectedStatus) {
                    SelectState.SelectAll
                } else {
                    SelectState.SelectNone
                }
            } else if (getSelectedCount() >= 100 || getSelectedCount() >= filteredSelectBeans.size) {
                //最大选Max 或者已经全选
                SelectState.SelectAll
            } else if (getSelectedCount() == 0) {
                //没选择
                SelectState.SelectNone
            } else {
                SelectState.SelectPartial
            }
            MethodTrace.exit(79459)
            return state
        }

    override fun onItemClick(position: Int) {
        MethodTrace.enter(79490)
        // Both filtered lists are bounds-checked because they are indexed by the same position.
        if (position < 0 || position >= filteredOrders.size) {
            MethodTrace.exit(79490)
            return
        }
        if (position < 0 || position >= filteredSelectBeans.size) {
            MethodTrace.exit(79490)
            return
        }
        if (tabMode == 0) {
            // The cap applies here: with exactly 100 checked, an unchecked row cannot be added,
            // but a checked row can still be unchecked.
            if (getSelectedCount() == 100 && !filteredSelectBeans[position].selectedStatus) {
                updateSelectAllButton()
                showToast(getString(R.string.order_batch_max_tips))
                MethodTrace.exit(79490)
                return
            }
            filteredSelectBeans[position].selectedStatus = !filteredSelectBeans[position].selectedStatus
            updateSelectAllButton()
            updateSelectionSummary()
            adapter?.notifyDataSetChanged()
        } else {
            // Remembered so that onActivityResult can remove this row if the detail page reports
            // deletion.
            clickedPosition = position
            OrderDetailActivity.launchForResult(
                this,
                filteredOrders[position].orderID,
                mServiceType
            )
        }
        MethodTrace.exit(79490)
    }

    /**
     * Inflates a new popup on every open. The entry matching tabMode is tinted colorPrimary, and a
     * tabMode outside 0 to 2 leaves every entry untinted.
     */
    private fun showFilterPopup() {
        MethodTrace.enter(79454)
        // 创建PopupWindow
        val popupView = LayoutInflater.from(this).inflate(R.layout.popup_order_list_tabs, null)
        val popupWindow = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )

        // 设置模式文本颜色
        when (tabMode) {
            0 -> {
                popupView.findViewById<TextView>(R.id.tab_multi_text)
                    .setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
            }

            1 -> {
                popupView.findViewById<TextView>(R.id.tab_invoice_text)
                    .setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
            }

            2 -> {
                popupView.findViewById<TextView>(R.id.tab_mark_text)
                    .setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
            }
        }
        // Gives the popup a small 1dp elevation; the later drop-down call pulls it up by 16dp over
        // the header.
        popupWindow.elevation = TPScreenUtils.dp2px(1).toFloat()
        popupView.findViewById<View>(R.id.tab_multi).setOnClickListener { v: View? ->
            onModeZeroSelected(
                popupWindow, this, v
            )
        }
        popupView.findViewById<View>(R.id.tab_invoice).setOnClickListener { v: View? ->
            onModeOneSelected(
                popupWindow, this, v
            )
        }
        popupView.findViewById<View>(R.id.tab_mark).setOnClickListener { v: View? ->
            onModeTwoSelected(
                popupWindow, this, v
            )
        }

        // 显示PopupWindow
        popupWindow.showAsDropDown(binding.headerBinding.leftLayout,  0, -TPScreenUtils.dp2px(16), Gravity.BOTTOM)
        MethodTrace.exit(79454)
    }

    /**
     * Rebuilds both filtered lists from the source lists, keeping only orders that pass both the
     * product type test and the time and price test, in source order.
     */
    private fun refreshFilteredList() {
        MethodTrace.enter(79436)
        filteredOrders.clear()
        filteredSelectBeans.clear()

        for (order in all) {
            if (orderMatchesProductType(order) && orderMatchesFilter(order)) {
                filteredOrders.add(order)
                // Relies on all and allSelectBeans being the same length and aligned. indexOf uses
                // equality to find the order's source index.
                filteredSelectBeans.add(allSelectBeans[all.indexOf(order)])
            }
        }
        updateListVisibility()
        updateSelectionSummary()
        // The filter icon shows as active when the selected type count differs from the supported
        // count or any limit flag is on; otherwise it shows as normal.
        if (selectedTypes.size != viewModel.getSupportedTypes().size || maxPriceLimit
            || minPriceLimit || endTimeLimit || startTimeLimit
        ) {
            TPViewUtils.setImageSource(
                binding.headerBinding.iconImage,
                R.drawable.filter_active
            )
        } else {
            TPViewUtils.setImageSource(
                binding.headerBinding.iconImage,
                R.drawable.filter_normal
            )
        }
        MethodTrace.exit(79436)
    }

    /**
     * With no rows, bottomLayout shows if a filter is active and infoLayout shows if not. With
     * rows, both layouts hide and the footer shows.
     */
    private fun updateListVisibility() {
        MethodTrace.enter(79421)
        if (filteredOrders.size == 0) {
            if (selectedTypes.size != viewModel.getSupportedTypes().size || maxPriceLimit
                || minPriceLimit || endTimeLimit || startTimeLimit
            ) {
                binding.infoLayout.visibility = View.GONE
                binding.bottomLayout.visibility = View.VISIBLE
            } else {
                startTimeLimit = false
                endTimeLimit = false
                minPriceLimit = false
                maxPriceLimit = false
                binding.infoLayout.visibility = View.VISIBLE
                binding.bottomLayout.visibility = View.GONE
            }
            // There is nothing to select, so both empty cases clear the right text.
            binding.titleBar.updateRightText(null)
            binding.footerLayout.visibility = View.GONE
        } else {
            binding.infoLayout.visibility = View.GONE
            binding.bottomLayout.visibility = View.GONE
            // Only mode 0 has a select-all button; the other modes clear it.
            if (tabMode == 0) {
                updateSelectAllButton()
            } else {
                binding.titleBar.updateRightText(null)
            }
            binding.footerLayout.visibility = View.VISIBLE
        }
        adapter?.notifyDataSetChanged()
        MethodTrace.exit(79421)
    }

    /**
     * Maps the selection state to the UI: SelectAll shows cancel and enables dateText,
     * SelectPartial shows select all and enables it, SelectNone shows select all and disables it,
     * and NoList hides the text and disables it.
     */
    private fun updateSelectAllButton() {
        MethodTrace.enter(79466)
        if (selectAllState === SelectState.SelectAll) {
            //选择全部则可选日期
            binding.dateText.isEnabled = true
            binding.titleBar.updateRightText(getString(R.string.cancel_select_all_item))
        } else if (selectAllState === SelectState.NoList) {
            //未选择全部则不可选日期
            binding.dateText.isEnabled = false
            binding.titleBar.updateRightText(null)
        } else if (selectAllState === SelectState.SelectNone) {
            //未选择全部则不可选日期
            binding.dateText.isEnabled = false
            binding.titleBar.updateRightText(getString(R.string.select_all_item))
        } else {
            //选择全部则可选日期
            binding.dateText.isEnabled = true
            binding.titleBar.updateRightText(getString(R.string.select_all_item))
        }
        MethodTrace.exit(79466)
    }

    /**
     * Shown only in mode 0 with rows. Example: two checked orders priced 12.5 and 7.5 give count 2
     * and amount 20.0, and those two strings are passed to StringUtils.setColorString with
     * colorPrimary.
     */
    private fun updateSelectionSummary() {
        MethodTrace.enter(79431)
        if (tabMode != 0 || filteredOrders.size == 0) {
            binding.statusLayout.visibility = View.GONE
        } else {
            binding.statusLayout.visibility = View.VISIBLE
            var selectStatusResult =
                getString(R.string.show_sign_order_selected_status, getSelectedCount())
            // 获取各项费用
            var totalPrice = 0.0
            for (selectBean in filteredSelectBeans) {
                if (selectBean.selectedStatus) {
                    totalPrice += selectBean.deviceBeanFromOnvif.totalPrice
                }
            }
            selectStatusResult += getString(R.string.show_sign_order_amount, totalPrice)
            var selectStatusValues: MutableList<String> = ArrayList()
            selectStatusValues.add(getSelectedCount().toString())
            selectStatusValues.add(getString(R.string.show_sign_order_amount, totalPrice))

            binding.statusText.text = StringUtils.setColorString(
                this, selectStatusResult, selectStatusValues,
                R.color.colorPrimary, null
            )
        }
        MethodTrace.exit(79431)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(79366)
        super.onActivityResult(requestCode, resultCode, data)
        // Handles two request codes; any other request code or result code falls through with no
        // change.
        if (requestCode == 1602) {
            if (resultCode == 70101) {
                showToast(getString(R.string.order_deleted))
                if (filteredOrders.size > this.clickedPosition && filteredSelectBeans.size > this.clickedPosition) {
                    // The search matches the clicked bean by identity to find its source index,
                    // then removes that index from both parallel source lists so they stay
                    // aligned.
                    val sourceIndex = allSelectBeans.indexOfFirst { it === filteredSelectBeans[this.clickedPosition] }
                    if (sourceIndex >= 0 && sourceIndex < all.size) {
                        all.removeAt(sourceIndex)
                        allSelectBeans.removeAt(sourceIndex)
                    }
                    filteredOrders.removeAt(this.clickedPosition)
                    filteredSelectBeans.removeAt(this.clickedPosition)
                    // Range change after removal lets later rows rebind with shifted positions.
                    // Example: removing position 3 of 10 notifies positions 3 onward, a count of 9
                    // - 3 = 6.
                    adapter?.notifyItemRemoved(this.clickedPosition)
                    adapter?.notifyItemRangeChanged(
                        this.clickedPosition,
                        filteredOrders.size - this.clickedPosition
                    )
                }
            }
        } else if (requestCode == 1604) {
            if (resultCode == 70402) {
                // Passes 70402 back to this activity's caller and closes.
                setResult(70402)
                finish()
            }
        }
        MethodTrace.exit(79366)
    }

    /**
     * Stores the fragment's values, keeping its lists by reference, and rebuilds. Beans are
     * reused, so checks made before filtering survive on rows that pass again.
     */
    override fun onSelectionConfirmed(
        typeList: ArrayList<Int>,
        startTimeFilter: Boolean,
        endTimeFilter: Boolean,
        minPriceFilters: Boolean,
        maxPriceFilters: Boolean,
        timeStartList: ArrayList<Int>,
        timeEndList: ArrayList<Int>,
        minPrices: Double,
        maxPrices: Double
    ) {
        MethodTrace.enter(79475)
        selectedTypes = typeList
        startTimeLimit = startTimeFilter
        endTimeLimit = endTimeFilter
        minPriceLimit = minPriceFilters
        maxPriceLimit = maxPriceFilters
        this.startTimeSelectList = timeStartList
        this.endTimeSelectList = timeEndList
        minPrice = minPrices
        maxPrice = maxPrices

        refreshFilteredList()
        MethodTrace.exit(79475)
    }

    override fun onSelectionCleared() {
        MethodTrace.enter(79476)
        // Used by both the fragment's clear action and confirmButton.
        resetFilter()
        refreshFilteredList()
        MethodTrace.exit(79476)
    }

    // 恢复为全部产品类型，并清除时间与费用筛选
    private fun resetFilter() {
        // Changes only filter fields. Callers that need the list to change must call
        // refreshFilteredList afterwards, as onSelectionCleared does.
        MethodTrace.enter(79480)
        selectedTypes.clear()
        selectedTypes.addAll(viewModel.getSupportedTypes())
        startTimeLimit = false
        endTimeLimit = false
        minPriceLimit = false
        maxPriceLimit = false
        MethodTrace.exit(79480)
    }

    /**
     * timeList must hold at least three entries, or indexing throws. The month has 1 subtracted
     * because Calendar months count from 0. Example: 2024, 1, 31 with timeType 1 gives 31 January
     * 00:00:00.000 in the default time zone. Any timeType other than 1 takes the end-bound branch.
     */
    private fun toTimeMillis(timeList: ArrayList<Int>, timeType: Int): Long {
        MethodTrace.enter(79501)
        val timeSelect = Calendar.getInstance()
        // Seconds, minutes and milliseconds are zeroed so the bound falls exactly on a day
        // boundary rather than at the current time of day.
        timeSelect[SECOND] = 0
        timeSelect[MINUTE] = 0
        timeSelect[MILLISECOND] = 0
        if (timeType == 1) {
            timeSelect[HOUR_OF_DAY] = 0
            timeSelect[timeList[0], timeList[1] - 1] = timeList[2]
        } else {
            // Setting HOUR_OF_DAY to 24 before the date is applied rolls the calendar past
            // midnight, so the end bound is the start of the following day. For 2023, 5, 10 the
            // end bound is 11 May 00:00:00.000 and orders created any time on 10 May still pass
            // the < test.
            timeSelect[HOUR_OF_DAY] = 24
            timeSelect[timeList[0], timeList[1] - 1] = timeList[2]
        }
        val timeSelectTimeStamp = timeSelect.timeInMillis
        MethodTrace.exit(79501)
        return timeSelectTimeStamp
    }

    /**
     * Set in onCreate from AppRecoveryUtils and passed back to it in onDestroy.
     */
    private var blocked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(79552)
        // When recoverAndFinish returns true, super.onCreate is skipped for this instance.
        blocked = AppRecoveryUtils.recoverAndFinish(this)
        if (blocked) {
            MethodTrace.exit(79552)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(79552)
    }

    override fun onDestroy() {
        MethodTrace.enter(79368)
        // When restoreActivity returns true, both super.onDestroy and the AppState call are
        // skipped.
        if (AppRecoveryUtils.restoreActivity(this, blocked)) {
            MethodTrace.exit(79368)
            return
        }
        super.onDestroy()
        AppState.onEventNames(pendingPermissions)
        MethodTrace.exit(79368)
    }

}
