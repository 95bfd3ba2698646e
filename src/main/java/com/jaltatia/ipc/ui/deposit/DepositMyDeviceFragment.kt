/*
 * Shows the user's devices that can be deposited, loaded through DepositMyDeviceViewModel, and
 * lets the user open a device's settings or start a deposit. The view model's LiveData drive the
 * screen: refresh state, the account-verification launch, the device list and a numeric view state
 * that swaps between loading, list and failure layouts. initData must build the adapter before
 * initView attaches it and before the device-list observer fires, because mAdapter is lateinit.
 * The first onResume triggers the initial load. Pull-to-refresh, the reload controls and a result
 * code of 1 from a launched activity load the list again.
 */
package com.jaltatia.ipc.ui.deposit

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jaltatia.foundation.dialog.RoundProgressBar
import com.jaltatia.ipc.R
import com.jaltatia.ipc.app.IPCApplication
import com.jaltatia.ipc.bean.DepositDeviceBean
import com.jaltatia.ipc.common.BaseVMFragment
import com.jaltatia.ipc.ui.deposit.adapter.DepositDeviceAdapter
import com.jaltatia.ipc.ui.deposit.viewmodel.DepositMyDeviceViewModel
import com.jaltatia.ipc.ui.share.ListDividerDecoration
import lib.base.util.ViewUtils
import app.res.ViewIds

class DepositMyDeviceFragment : BaseVMFragment<DepositMyDeviceViewModel>(false), View.OnClickListener,
    DepositDeviceAdapter.OnItemClickListener {

    /**
     * Limits the automatic load to the first onResume, so returning from another screen does not
     * reload the list by itself.
     */
    private var mIsFirstLoad: Boolean = true

    /**
     * The adapter holds this same list object, so the observer refills it in place instead of
     * replacing it.
     */
    private val mDeviceInfos = ArrayList<DepositDeviceBean>()
    private lateinit var mAdapter: DepositDeviceAdapter

    override fun initVM(): DepositMyDeviceViewModel =
        ViewModelProvider(this).get(DepositMyDeviceViewModel::class.java)

    override fun startObserve() {
        super.startObserve()
        // view?. skips the update when the fragment has no view, so a late emission does not
        // throw.
        mViewModel.refreshing.observe(this, Observer {
            view?.findViewById<SwipeRefreshLayout>(ViewIds.deposit_swipe_refresh_layout)?.isRefreshing = it
        })
        // Only a true value launches verification, and only while an activity is attached; false
        // is ignored.
        mViewModel.verifyAccount.observe(this, Observer {
            if (it) {
                activity?.let {
                    DepositVerifyAccountActivity.launcher.startBatch(it)
                }
            }
        })
        // Visibility follows the list size: an empty list hides the RecyclerView and shows the
        // empty layout, and three items do the reverse.
        mViewModel.deviceList.observe(this, Observer {
            requireView().findViewById<RecyclerView>(ViewIds.deposit_device_rv).visibility =
                if (it.isEmpty()) View.GONE else View.VISIBLE
            requireView().findViewById<LinearLayout>(ViewIds.deposit_empty_layout).visibility =
                if (it.isEmpty()) View.VISIBLE else View.GONE
            mDeviceInfos.clear()
            mDeviceInfos.addAll(it)
            // Reassigning the list lets the adapter pick up the new contents; this needs mAdapter
            // to have been built in initData.
            mAdapter.data = mDeviceInfos
        })
        // Values other than 0, 1 or 2 match no branch and leave every layout as it is.
        mViewModel.viewState.observe(this, Observer {
            when (it) {
                // loading: show the progress indicator
                0 -> {
                    ViewUtils.setVisibility(
                        View.GONE,
                        view?.findViewById<SwipeRefreshLayout>(ViewIds.deposit_swipe_refresh_layout),
                        view?.findViewById<ImageView>(ViewIds.reload_iv),
                        view?.findViewById(ViewIds.fail_click_reload_tv)
                    )
                    ViewUtils.setVisibility(View.VISIBLE,
                        view?.findViewById(ViewIds.deposit_loading_layout),
                        view?.findViewById(ViewIds.loading_round_progress))
                }
                // loaded: show the device list
                1 -> {
                    // This hides the empty layout even for an empty list; only a later deviceList
                    // emission shows it again.
                    ViewUtils.setVisibility(
                        View.GONE,
                        view?.findViewById(ViewIds.deposit_loading_layout),
                        view?.findViewById(ViewIds.deposit_empty_layout)
                    )
                    ViewUtils.setVisibility(View.VISIBLE, view?.findViewById<SwipeRefreshLayout>(
                        ViewIds.deposit_swipe_refresh_layout))
                }
                // failed: show the reload controls
                2 -> {
                    ViewUtils.setVisibility(
                        View.GONE,
                        view?.findViewById<SwipeRefreshLayout>(ViewIds.deposit_swipe_refresh_layout),
                        view?.findViewById<RoundProgressBar>(ViewIds.loading_round_progress)
                    )
                    ViewUtils.setVisibility(
                        View.VISIBLE,
                        view?.findViewById(ViewIds.deposit_loading_layout),
                        view?.findViewById(ViewIds.reload_iv),
                        view?.findViewById(ViewIds.fail_click_reload_tv)
                    )
                }
            }
        })
    }

    override fun getLayoutResId(): Int = R.layout.fragment_deposit_my_device

    /**
     * The flag tells the view model whether the load came from the swipe gesture; every caller
     * except the swipe listener passes false.
     */
    fun updateDeviceInfos(isPullRefresh: Boolean) {
        mViewModel.refreshDevices(isPullRefresh)
    }

    override fun initData() {
        // Falls back to the application context when the fragment is not attached.
        mAdapter = DepositDeviceAdapter(context ?: IPCApplication.INSTANCE.applicationContext, R.layout.listitem_deposit_device)
        mAdapter.setItemClickListener(this)
        mAdapter.data = mDeviceInfos
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(ViewIds.deposit_device_rv).adapter = mAdapter
        requireView().findViewById<RecyclerView>(ViewIds.deposit_device_rv).layoutManager = LinearLayoutManager(activity)
        val divider = ListDividerDecoration(
            activity, LinearLayoutManager.VERTICAL,
            resources.getDrawable(R.drawable.shape_divider)
        )
        requireView().findViewById<RecyclerView>(ViewIds.deposit_device_rv).addItemDecoration(divider)
        requireView().findViewById<TextView>(ViewIds.deposit_start_deposit_btn).setOnClickListener(this)

        requireView().findViewById<SwipeRefreshLayout>(ViewIds.deposit_swipe_refresh_layout).setOnRefreshListener {
            updateDeviceInfos(true)
        }
        ViewUtils.setOnClickListener(
            this,
            requireView().findViewById(ViewIds.reload_iv),
            requireView().findViewById(ViewIds.fail_click_reload_tv),
            requireView().findViewById<TextView>(ViewIds.deposit_start_deposit_btn)
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 1 reloads the list, without the pull flag; the request code is not
        // checked, so any launched activity returning 1 triggers it.
        when (resultCode) {
            1 -> updateDeviceInfos(false)
        }
    }

    override fun onClick(v: View) {
        // Compares the clicked view with views looked up again from the current layout, so the
        // fragment's view must exist when a click arrives.
        when (v) {
            requireView().findViewById<ImageView>(ViewIds.reload_iv),
            requireView().findViewById<TextView>(ViewIds.fail_click_reload_tv) -> updateDeviceInfos(false)
            requireView().findViewById<TextView>(ViewIds.deposit_start_deposit_btn) -> {
                // With a count of 0, only a toast is shown and no deposit starts. Any other count
                // hands the deposit to the view model.
                if (mViewModel.deviceCount == 0) {
                    showToast(getString(R.string.deposit_no_device_to_deposit))
                    return
                } else {
                    mViewModel.startDeposit()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (mIsFirstLoad) {
            updateDeviceInfos(false)
            mIsFirstLoad = false
        }
    }

    override fun onItemClicked(depositDeviceBean: DepositDeviceBean) {
        // Passes both the device id and the cloud device id of the clicked item to the settings
        // screen.
        DepositSettingActivity.start(this, depositDeviceBean.deviceId, depositDeviceBean.cloudDeviceId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
