/*
 * Shows battery and status statistics inside OblaVikStatisticsDetailsActivity. initData copies the
 * device, channel and list type from the host into the view model and calls initStatus. initView
 * binds the view model, wires pull-to-refresh to refreshStatus, sizes the battery area and posts
 * the three positioners. startObserve turns view model LiveData into UI: the refresh state ends
 * the pull animation, and the capacity drives the battery bar.
 */
package com.jaltatia.ipc.ui.oblavik.statistics

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.jaltatia.foundation.DisplayUtils
import com.jaltatia.foundation.dialog.RoundProgressBar
import com.jaltatia.ipc.R
import com.jaltatia.ipc.common.BaseVMFragment
import com.jaltatia.ipc.databinding.FragmentOblaVikStatusStatisticsBinding
import com.jaltatia.ipc.ui.devicelist.DeviceListRefreshHeader
import com.jaltatia.ipc.ui.oblavik.statistics.viewmodel.OblaVikStatisticsStatusViewModel
import kotlinx.android.synthetic.main.fragment_solar_controller_status_statistics.*

class OblaVikStatisticsStatusFragment : BaseVMFragment<OblaVikStatisticsStatusViewModel>() {

    // Set in initData and read in initView for the refresh header, so initData must run first or
    // the lateinit access throws.
    private lateinit var mActivity: OblaVikStatisticsDetailsActivity

    override fun startObserve() {
        super.startObserve()
        // Observers are tied to the view lifecycle, so they stop when the view is destroyed.
        mViewModel.getRefreshState().observe(viewLifecycleOwner, Observer { status ->
            if (!status.isRefreshing()) {
                solar_controller_status_refresh_layout.finishRefresh()
            }
        })
        mViewModel.getPowerCapacity().observe(viewLifecycleOwner, Observer { powerCapacity ->
            val progressBar: ProgressBar = solar_controller_status_battery_progressbar
            val progressBarAnimate: ProgressBar = solar_controller_status_battery_progressbar
            // Clamped to 0..100, so -5 shows 0 and 130 shows 100.
            progressBar.progress = Math.max(0, Math.min(powerCapacity, 100))
            // Both names refer to the same view; values of 10 or less, negatives included, get the
            // low-battery drawable.
            progressBarAnimate.progressDrawable = if (powerCapacity > 10)
                resources.getDrawable(R.drawable.layerlist_gradient_vertical_progress_with_corner)
            else
                resources.getDrawable(R.drawable.layerlist_battery_percentage_lower_than_10)

            // A negative capacity hides the unit label, while zero still shows it.
            solar_controller_status_power_capacity_unit_tv.visibility =
                    if (powerCapacity < 0) View.GONE else View.VISIBLE
        })
    }

    override fun initData() {
        // This fragment only works inside OblaVikStatisticsDetailsActivity; any other host
        // makes the cast throw.
        mActivity = getActivity() as OblaVikStatisticsDetailsActivity
        mViewModel.setDeviceId(mActivity.getDeviceId())
        mViewModel.setChannelId(mActivity.getChannelId())
        mViewModel.setListType(mActivity.getListType())
        mViewModel.initStatus()
    }

    override fun initView() {
        val binding: FragmentOblaVikStatusStatisticsBinding = mBinding as FragmentOblaVikStatusStatisticsBinding
        binding.setViewModel(mViewModel)

        val refreshLayout: SmartRefreshLayout = solar_controller_status_refresh_layout
        refreshLayout.setRefreshHeader(DeviceListRefreshHeader(mActivity))
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mViewModel.refreshStatus()
            }
        })
        // Starts a first load without waiting for a pull gesture.
        mViewModel.refreshStatus()

        // reset battery layout height
        val batteryParentLayout: RelativeLayout =
            solar_controller_status_battery_progress_layout
        val layoutParams = batteryParentLayout.layoutParams
        // Index 1 of the DisplayUtils.getScreenSize result times 0.382, truncated, so 2000 gives
        // 764.
        layoutParams.height = (DisplayUtils.getScreenSize(mActivity)[1] * 0.382).toInt()
        batteryParentLayout.requestLayout()

        // offline view set to 0.382 position
        val offlineTv: TextView =
            solar_controller_status_device_offline_tv
        // Posted rather than run now, so the heights it reads come from a later turn of the UI
        // thread, after this setup code.
        offlineTv.post(OfflineViewPositioner(offlineTv, this))

        // loading view
        val initLoadingProgressBar: RoundProgressBar =
            solar_controller_status_init_loading_progressbar
        initLoadingProgressBar.post(InitLoadingViewPositioner(initLoadingProgressBar, this))

        // loading failed view
        val initLoadingFailedLayout: LinearLayout =
            solar_controller_status_init_loading_failed_layout
        initLoadingFailedLayout.post(
            InitLoadingFailedViewPositioner(
                initLoadingFailedLayout,
                this
            )
        )
    }

    override fun initVM(): OblaVikStatisticsStatusViewModel {
        // ViewModelProvider(this) scopes the view model to this fragment, not to the host
        // activity.
        return ViewModelProvider(this).get(OblaVikStatisticsStatusViewModel::class.java)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_solar_controller_status_statistics
    }

    companion object {
        /**
         * The class's simple name, usable as a log or fragment tag.
         */
        val TAG = OblaVikStatisticsStatusFragment::class.java.simpleName
    }
}
