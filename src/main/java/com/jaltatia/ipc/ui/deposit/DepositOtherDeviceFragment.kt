/*
 * Loads a list of deposit devices through DepositOtherDeviceViewModel and switches between
 * loading, failure, list and empty views as that view model reports. Every load goes through
 * updateDeviceInfos, whether it comes from the first onResume, a swipe, the reload controls or a
 * matching activity result. The observers set in startObserve then apply the results. Tapping a
 * row opens NVROverviewActivity for that device, and the add button opens
 * DepositInputCodeActivity.
 */
package com.jaltatia.ipc.ui.deposit

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jaltatia.ipc.R
import com.jaltatia.ipc.app.IPCApplication
import com.jaltatia.ipc.bean.DepositDeviceBean
import com.jaltatia.ipc.common.BaseVMFragment
import com.jaltatia.ipc.ui.deposit.adapter.DepositDeviceAdapter
import com.jaltatia.ipc.ui.deposit.viewmodel.DepositOtherDeviceViewModel
import com.jaltatia.ipc.ui.deviceSetting.NVROverviewActivity
import com.jaltatia.ipc.ui.share.ListDividerDecoration
import lib.common.util.ViewUtils

class DepositOtherDeviceFragment :
    BaseVMFragment<DepositOtherDeviceViewModel>(false),
    View.OnClickListener,
    DepositDeviceAdapter.OnItemClickListener {

    // 是否为首次进入，首次进入时更新，后续则不更新
    private var isFirstLoad = true

    /**
     * Kept across reloads: the deviceList observer clears it, refills it and hands it to the
     * adapter again.
     */
    private val deviceInfos = arrayListOf<DepositDeviceBean>()

    /**
     * Assigned in initData and read by initView and the deviceList observer; reading it before
     * initData runs throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: DepositDeviceAdapter

    /**
     * Every reload in this class passes through here; isPullRefresh is true only for the swipe
     * gesture.
     */
    fun updateDeviceInfos(isPullRefresh: Boolean) {
        mViewModel.loadDeviceInfos(isPullRefresh)
    }

    override fun initData() {
        // Falls back to the application context when the fragment has no context, so the adapter
        // can still be built.
        adapter = DepositDeviceAdapter(context
            ?: IPCApplication.INSTANCE.applicationContext, R.layout.listitem_deposit_device, false).apply {
                setItemClickListener(this@DepositOtherDeviceFragment)
                setData(deviceInfos)
        }
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.deposit_device_rv).apply {
            adapter = this@DepositOtherDeviceFragment.adapter
            layoutManager = LinearLayoutManager(activity)
            addItemDecoration(
                ListDividerDecoration(
                    activity, LinearLayout.VERTICAL, this@DepositOtherDeviceFragment.resources.getDrawable(R.drawable.shape_divider)
                )
            )
        }

        requireView().findViewById<TextView>(R.id.deposit_add_device_btn).setOnClickListener(this)

        requireView().findViewById<SwipeRefreshLayout>(R.id.deposit_swipe_refresh_layout).setOnRefreshListener {
            updateDeviceInfos(true)
        }

        ViewUtils.setOnClickListeners(
            this,
            view?.findViewById(R.id.reload_iv),
            view?.findViewById(R.id.fail_click_reload_tv),
            view?.findViewById(R.id.deposit_add_device_btn)
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this exact request and result code pair reloads the list; a cancel or any other
        // result leaves it unchanged.
        if (requestCode == 2701 &&
            resultCode == 1) {
            updateDeviceInfos(false)
        }
    }

    override fun onClick(v: View) {
        // Matches the clicked view by equality against fresh lookups; if the fragment has no view,
        // the lookups give null and no branch matches.
        when (v) {
            view?.findViewById<ImageView>(R.id.reload_iv),
            view?.findViewById<TextView>(R.id.fail_click_reload_tv) -> updateDeviceInfos(false)

            view?.findViewById<TextView>(R.id.deposit_add_device_btn) -> DepositInputCodeActivity.startFromFragment(this)
        }
    }

    override fun startObserve() {
        super.startObserve()
        // Mirrors the view model's refreshing flag onto the swipe spinner; the safe calls skip the
        // update once the view is gone.
        mViewModel.refreshing.observe(this) { refreshing ->
            view?.findViewById<SwipeRefreshLayout>(R.id.deposit_swipe_refresh_layout)?.apply {
                isRefreshing = refreshing
            }
        }

        mViewModel.deviceList.observe(this) { newList ->
            requireView().findViewById<RecyclerView>(R.id.deposit_device_rv).visibility = if (newList.isEmpty()) RecyclerView.GONE else RecyclerView.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.deposit_empty_layout).visibility = if (newList.isEmpty()) LinearLayout.VISIBLE else LinearLayout.GONE
            // Copies the new items into the existing list instead of replacing it, so the list the
            // adapter holds stays the same instance.
            deviceInfos.clear()
            deviceInfos.addAll(newList)
            adapter.setData(deviceInfos)
        }

        // Only the values 0, 1 and 2 change the UI; any other value leaves the views as they were.
        mViewModel.loadState.observe(this) { loadState ->
            when (loadState) {
                0 -> {
                    // 显示加载进度，隐藏其它UI
                    ViewUtils.setVisibility(
                        View.GONE,
                        view?.findViewById(R.id.deposit_swipe_refresh_layout),
                        view?.findViewById(R.id.reload_iv),
                        view?.findViewById(R.id.fail_click_reload_tv)
                    )
                    ViewUtils.setVisibility(
                        View.VISIBLE,
                        view?.findViewById(R.id.deposit_loading_layout),
                        view?.findViewById(R.id.loading_round_progress)
                    )
                }

                1 -> {
                    // 显示下拉刷新，隐藏其它UI
                    ViewUtils.setVisibility(
                        View.GONE,
                        view?.findViewById(R.id.deposit_loading_layout),
                        view?.findViewById(R.id.deposit_empty_layout)
                    )
                    ViewUtils.setVisibility(
                        View.VISIBLE,
                        view?.findViewById(R.id.deposit_swipe_refresh_layout)
                    )
                }

                2 -> {
                    // 显示重新加载UI，隐藏其它UI
                    ViewUtils.setVisibility(
                        View.GONE,
                        view?.findViewById(R.id.deposit_swipe_refresh_layout),
                        view?.findViewById(R.id.loading_round_progress)
                    )
                    ViewUtils.setVisibility(
                        View.VISIBLE,
                        view?.findViewById(R.id.deposit_loading_layout),
                        view?.findViewById(R.id.reload_iv),
                        view?.findViewById(R.id.fail_click_reload_tv)
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Only the first resume loads; coming back to the fragment later relies on refresh, reload
        // or the activity result for new data.
        if (isFirstLoad) {
            updateDeviceInfos(false)
            isFirstLoad = false
        }
    }

    override fun initVM(): DepositOtherDeviceViewModel {
        // The view model is scoped to this fragment, so its data lives as long as the fragment and
        // not the activity.
        return ViewModelProvider(this).get(DepositOtherDeviceViewModel::class.java)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_deposit_other_device
    }

    override fun onItemClicked(depositDeviceBean: DepositDeviceBean) {
        // Needs the host activity; if the fragment is detached, the click is ignored.
        activity?.let {
            NVROverviewActivity.startForResult(it, depositDeviceBean.deviceId, 0)
        }
    }
}
