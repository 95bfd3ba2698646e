/*
 * Shows the cloud-storage service state of each device channel in a list, driven by a
 * CloudStorageStatusViewModel. initData builds the adapter over the shared serviceInfos list,
 * initView wires the RecyclerView, pull-to-refresh and retry/batch buttons, and startObserve maps
 * the ViewModel's LiveData onto list contents and view visibility. Adapter item clicks are
 * forwarded to the ViewModel or open other activities. onResume reloads only while isNeedRefresh
 * is set, so the first resume loads data and later ones reload only after setNeedRefresh(true) or
 * the no-coupon batch-open path.
 */
package com.jaltatia.ipc.ui.cloudstorage.coupon

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.jaltatia.foundation.dialog.RoundProgressBar
import com.jaltatia.ipc.R
import com.jaltatia.ipc.app.IPCApplication
import com.jaltatia.ipc.bean.CloudStorageServiceInfo
import com.jaltatia.ipc.bean.DeviceBean
import com.jaltatia.ipc.common.BaseVMFragment
import com.jaltatia.ipc.databinding.FragmentCloudStorageStatusBinding
import com.jaltatia.ipc.ui.cloudstorage.coupon.adapter.CloudStorageStatusAdapter
import com.jaltatia.ipc.ui.cloudstorage.coupon.viewmodel.CloudStorageStatusViewModel
import com.jaltatia.ipc.ui.cloudstorage.order.CloudMealListActivity
import com.jaltatia.ipc.ui.cloudstorage.order.MealSelectActivity
import com.jaltatia.ipc.ui.cloudstorage.order.VideoUploadSettingActivity
import com.jaltatia.ipc.ui.common.BaseCustomLayoutDialog
import com.jaltatia.ipc.ui.common.CustomLayoutDialog
import com.jaltatia.ipc.ui.common.CustomLayoutDialogCallback
import com.jaltatia.ipc.ui.common.CustomLayoutDialogViewHolder
import lib.common.util.ViewUtils

class CloudStorageStatusFragment : BaseVMFragment<CloudStorageStatusViewModel>(), View.OnClickListener, CloudStorageStatusAdapter.OnItemClickListener {

    /**
     * Assigned in initData, which must run before initView and before the serviceInfos observer
     * fires, since both use it.
     */
    private lateinit var adapter: CloudStorageStatusAdapter

    /**
     * The adapter is handed this same instance; the observer refills it in place rather than
     * replacing it.
     */
    private val serviceInfos = mutableListOf<CloudStorageServiceInfo>()

    /**
     * Built on the first batch-open tap that finds coupons, then reused, so later taps only show
     * it again.
     */
    private var chooseOpenTypeDialog: CustomLayoutDialog? = null

    /**
     * Starts true so the first onResume triggers a load; onResume clears it after requesting.
     */
    private var isNeedRefresh:Boolean = true

    companion object {
        fun newInstance(): CloudStorageStatusFragment {
            val fragment = CloudStorageStatusFragment()
            // The bundle carries no values; the fragment takes no parameters.
            val arg = Bundle()

            fragment.arguments = arg
            return fragment
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_cloud_storage_status
    }

    /**
     * MARK: util functions
     */
    private fun showChooseOpenTypeDialog() {
        // The dialog and its listener are set up once; later calls skip straight to show.
        if (chooseOpenTypeDialog == null) {
            chooseOpenTypeDialog = CustomLayoutDialog.init()
            chooseOpenTypeDialog?.let { openTypeDialog ->
                openTypeDialog.setLayoutRes(R.layout.dialog_choose_cloud_storage_open_type)
                openTypeDialog.setListener(object : CustomLayoutDialogCallback {
                    override fun convertView(holder: CustomLayoutDialogViewHolder, dialog: BaseCustomLayoutDialog) {
                        val couponCountTV = holder.getView(R.id.coupon_count_tv) as TextView
                        // Casts the host activity to CloudStorageMainActivity to read couponCount,
                        // so this dialog only works inside that activity.
                        couponCountTV.text = openTypeDialog.getString(R.string.cloud_storage_can_use_coupon_count, (openTypeDialog.activity as CloudStorageMainActivity).couponCount)

                        (holder.getView(R.id.use_coupon_layout) as View).setOnClickListener {
                            // Dismisses before navigating so the dialog is not left open when the
                            // user returns.
                            chooseOpenTypeDialog?.dismiss()
                            openTypeDialog.activity?.let { CloudStorageCouponActivity.start(it, 2) }
                        }

                        (holder.getView(R.id.choose_meal_layout) as View).setOnClickListener {
                            chooseOpenTypeDialog?.dismiss()
                            openTypeDialog.activity?.let { CloudStorageChooseDeviceActivity.start(it) }
                        }
                    }
                })
                openTypeDialog.setShowBottom(true)
                openTypeDialog.setDimAmount(0.3f)
            }
        }
        chooseOpenTypeDialog?.show(fragmentManager)
    }

    /**
     * MARK: override functions
     */
    override fun startObserve() {
        super.startObserve()

        mViewModel.isRefreshing.observe(viewLifecycleOwner, Observer<Boolean> {
            // Checks the view first because this observer can fire when the view is not available;
            // the value itself is force-unwrapped.
            if (view?.findViewById<SwipeRefreshLayout>(R.id.cloud_status_swipe_refresh_layout) != null) {
                view!!.findViewById<SwipeRefreshLayout>(R.id.cloud_status_swipe_refresh_layout).isRefreshing = it!!
            }
        })

        mViewModel.serviceInfos.observe(viewLifecycleOwner, Observer<ArrayList<CloudStorageServiceInfo>> {
            // An empty list hides the batch button and status layout and shows the empty layout; a
            // non-empty list does the reverse.
            view!!.findViewById<TextView>(R.id.cloud_status_batch_open_btn).visibility = if (it!!.isEmpty()) View.GONE else View.VISIBLE
            view!!.findViewById<RelativeLayout>(R.id.cloud_status_layout).visibility = if (it!!.isEmpty()) View.GONE else View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.cloud_status_empty_layout).visibility = if (it!!.isEmpty()) View.VISIBLE else View.GONE
            // Copies the new data into the shared list instead of keeping the LiveData's list.
            serviceInfos.clear()
            serviceInfos.addAll(it!!)
            adapter.data = serviceInfos
        })

        // 0: loading, 1: loaded, 2: load failed
        mViewModel.loadStatus.observe(this, Observer<Int> {
            // Each code swaps a group of views: 0 hides the list and retry controls and shows the
            // loading container with its progress bar; 1 hides the loading container and shows the
            // list; 2 reuses the loading container but shows the retry icon and text instead of
            // the progress bar.
            when (it) {
                0 -> {
                    ViewUtils.setVisibility(View.GONE, view?.findViewById<SwipeRefreshLayout>(R.id.cloud_status_swipe_refresh_layout), view?.findViewById<ImageView>(R.id.reload_iv), view?.findViewById<TextView>(R.id.fail_click_reload_tv))
                    ViewUtils.setVisibility(View.VISIBLE, view?.findViewById<View>(R.id.cloud_status_loading_layout), view?.findViewById<RoundProgressBar>(R.id.loading_round_progress))
                }
                1 -> {
                    ViewUtils.setVisibility(View.GONE, view?.findViewById<View>(R.id.cloud_status_loading_layout))
                    ViewUtils.setVisibility(View.VISIBLE, view?.findViewById<SwipeRefreshLayout>(R.id.cloud_status_swipe_refresh_layout))
                }
                2 -> {
                    ViewUtils.setVisibility(View.GONE, view?.findViewById<SwipeRefreshLayout>(R.id.cloud_status_swipe_refresh_layout), view?.findViewById<RoundProgressBar>(R.id.loading_round_progress))
                    ViewUtils.setVisibility(View.VISIBLE, view?.findViewById<View>(R.id.cloud_status_loading_layout), view?.findViewById<ImageView>(R.id.reload_iv), view?.findViewById<TextView>(R.id.fail_click_reload_tv))
                }
            }
        })
    }

    /**
     * MARK: public functions
     */
    fun updateCloudStorageStatusInfos(isPullRefresh: Boolean) {
        // isPullRefresh is true from the swipe gesture and false from retry taps and onResume.
        mViewModel.requestCloudStorageStatus(isPullRefresh)
    }

    override fun onUnuseNumClicked(deviceId: Long, channelId: Int) {
        activity?.let {
            // The ViewModel is told about the click before the meal list opens; nothing happens
            // when the fragment is detached.
            mViewModel.handleUnuseNumClick(it)
            CloudMealListActivity.start(it, deviceId, channelId, 0, true, true)
        }
    }

    override fun onUpdateServiceClicked(
        cloudDeviceID: String,
        channelID: Int,
        curServiceInfo: CloudStorageServiceInfo
    ) {
        mViewModel.updateService(cloudDeviceID, channelID, curServiceInfo)
    }

    override fun onServiceOperateClicked(
        deviceBean: DeviceBean,
        channelId: Int,
        curServiceInfo: CloudStorageServiceInfo
    ) {
        // Only state 0 takes the open path; any other state goes to meal selection. For example,
        // state 0 calls openService, while state 1 opens MealSelectActivity.
        val shouldOpenService = curServiceInfo.state == 0
        activity?.let {
            // Runs before either branch, but only while attached; the openService branch below
            // runs even when activity is null.
            mViewModel.handleServiceOperateClick(
                it,
                deviceBean.type,
                shouldOpenService
            )
        }
        if (shouldOpenService) {
            mViewModel.openService(deviceBean, channelId)
        } else {
            activity?.let {
                MealSelectActivity.start(it,
                    deviceBean.deviceID,
                    channelId,
                    0)
            }
        }
    }

    override fun onSettingClicked(deviceId: Long, channelId: Int, curServiceInfo: CloudStorageServiceInfo) {
        activity?.let {
            VideoUploadSettingActivity.start(it, deviceId, channelId, curServiceInfo)
        }
    }

    /**
     * Lets the host ask for a reload on the next onResume.
     */
    fun setNeedRefresh(need:Boolean){
        isNeedRefresh = need
    }

    override fun initData() {
        // Falls back to the application context when the fragment has no context yet.
        adapter = CloudStorageStatusAdapter(
            context ?: IPCApplication.INSTANCE.applicationContext,
            R.layout.listitem_cloud_storage_status
        )
        // The fragment receives item callbacks such as onServiceOperateClicked and
        // onSettingClicked.
        adapter.setOnItemClickListener(this)
        adapter.data = serviceInfos
    }

    override fun initView() {
        (mBinding as FragmentCloudStorageStatusBinding).setViewModel(mViewModel)

        //init rv
        view!!.findViewById<RecyclerView>(R.id.cloud_status_rv).adapter = adapter
        // A vertical linear list by default.
        view!!.findViewById<RecyclerView>(R.id.cloud_status_rv).layoutManager = LinearLayoutManager(activity)
        //init swipe refresh layout
        view!!.findViewById<SwipeRefreshLayout>(R.id.cloud_status_swipe_refresh_layout).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            // Pull-to-refresh passes true so the ViewModel can tell it apart from other reloads.
            override fun onRefresh() {
                updateCloudStorageStatusInfos(true)
            }
        })

        // This fragment handles all three views; onClick tells them apart by comparing against
        // fresh lookups.
        ViewUtils.setOnClickListener(this, view!!.findViewById<ImageView>(R.id.reload_iv), view!!.findViewById<TextView>(R.id.fail_click_reload_tv), view!!.findViewById<TextView>(R.id.cloud_status_batch_open_btn))
    }

    override fun onClick(v: View) {
        when (v) {
            // Both the retry icon and the retry text trigger a non-pull reload.
            view?.findViewById<ImageView>(R.id.reload_iv), view?.findViewById<TextView>(R.id.fail_click_reload_tv) -> {
                updateCloudStorageStatusInfos(false)
            }
            view?.findViewById<TextView>(R.id.cloud_status_batch_open_btn) -> {
                getActivity()?.let { mainActivity ->
                    if ((mainActivity as CloudStorageMainActivity).hasCoupon()) {
                        showChooseOpenTypeDialog()
                    } else {
                        isNeedRefresh = true
                        CloudStorageChooseDeviceActivity.start(mainActivity)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads once and clears the flag, so returning from other screens does not reload unless
        // the flag was set again.
        if (isNeedRefresh){
            updateCloudStorageStatusInfos(false)
            isNeedRefresh = false
        }
    }

    override fun initVM(): CloudStorageStatusViewModel {
        // Scoped to this fragment, so the ViewModel lives as long as the fragment.
        return ViewModelProvider(this).get(CloudStorageStatusViewModel::class.java)
    }
}
