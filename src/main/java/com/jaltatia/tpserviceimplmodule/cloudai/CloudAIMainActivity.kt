/*
 * Main cloud AI screen that lists each device's service cards and routes card actions to other
 * screens or to the view model. initData and the reload, refresh, new-intent and result paths all
 * go through refreshList, which asks MainViewModel to load devices. Three observers then drive the
 * list contents, the pull-to-refresh spinner and the loading, success or fail layout.
 * AppState.cloudAIMainVisible stays true from a normal onCreate until onDestroy. The
 * enable-service key is added to pendingPermissions in initView and passed to
 * AppState.onEventNames on teardown. start reuses an existing instance, which gets its refresh and
 * success flags through onNewIntent.
 */
package com.jaltatia.tpserviceimplmodule.cloudai

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.tpdatastatistics.DataRecordUtils
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpserviceexportmodule.bean.DeviceForService
import com.jaltatia.tpserviceimplmodule.cloudstorage.CloudMealListActivity
import com.jaltatia.tpserviceimplmodule.cloudstorage.MealSelectActivity
import com.jaltatia.tpserviceimplmodule.coupon.CloudStorageMainActivity
import com.jaltatia.tpserviceimplmodule.order.OrderActivity
import com.jaltatia.tpserviceimplmodule.order.VideoUploadSettingActivity
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.uifoundation.progressbar.RoundProgressBar
import com.jaltatia.util.TPViewUtils
import flowcard.showFlowCardTipsIfNeeded
import app.devicehelper.AppRecoveryUtils
import app.cloudstorage4.CloudStorageServiceAdapter2
import app.cloudservice.AppState
import serviceimpl.R
import app.track2.TrackProxy
import tracelog.MethodTrace
import app.binding7.ProfileBinding
import app.cloud.storage.MainViewModel

class CloudAIMainActivity: BaseVMActivity<MainViewModel, ProfileBinding>(), CloudStorageServiceAdapter2.OnServiceCardActionListener {

    companion object {
        @JvmField
        val className2: String = CloudAIMainActivity::class.java.name
        /**
         * Built from the class name plus a fixed suffix, e.g.
         * "com.jaltatia.tpserviceimplmodule.cloudai.CloudAIMainActivity_cloudReqEnableService".
         */
        private val serviceKey = "${className2}_cloudReqEnableService"

        /**
         * Returns the same key that initView adds to pendingPermissions.
         */
        fun getEnableServiceKey(): String {
            MethodTrace.begin(20535)
            val key = serviceKey
            MethodTrace.end(20535)
            return key
        }

        @JvmStatic
        fun start(activity: Activity, refresh: Boolean, success: Boolean) {
            MethodTrace.begin(20541)
            val intent = Intent(activity, CloudAIMainActivity::class.java)
            // With CLEAR_TOP and SINGLE_TOP, an instance already in the task has the activities
            // above it cleared and receives onNewIntent instead of being recreated.
            intent.flags = (Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.putExtra("refresh_view", refresh)
            intent.putExtra("setting_success", success)
            activity.startActivity(intent)
            MethodTrace.end(20541)
        }
    }

    private var cloudImage: ImageView? = null
    private var textView: TextView? = null
    private var progressBar: RoundProgressBar? = null

    /**
     * True when recovery handled creation. onDestroy passes it back to restoreActivity.
     */
    private var handledByRedirect = false

    override fun onCreate(bundle: Bundle?) {
        MethodTrace.begin(20594)
        // When recovery handles the launch, onCreate returns before super.onCreate, and the
        // visible flag is not set.
        handledByRedirect = AppRecoveryUtils.recoverAndFinish(this)
        if (handledByRedirect) {
            MethodTrace.end(20594)
            return
        }
        super.onCreate(bundle)
        AppState.cloudAIMainVisible = true
        MethodTrace.end(20594)
    }

    override fun onNewIntent(intent: Intent) {
        MethodTrace.begin(20651)
        super.onNewIntent(intent)
        // Replacing the stored intent means later getIntent calls see these extras, not the ones
        // from first launch.
        setIntent(intent)
        // A refresh reloads without the loading indicator. The success toast is shown
        // independently, so both can happen for one intent.
        if (intent.getBooleanExtra("refresh_view", false)) {
            refreshList(false)
        }
        if (intent.getBooleanExtra("setting_success", false)) {
            showToast(getString(R.string.setting_success))
        }
        MethodTrace.end(20651)
    }

    override fun onBackPressed() {
        MethodTrace.begin(20656)
        // On first activation, back opens CloudStorageMainActivity in refresh mode instead of
        // performing the default back handling. The title bar's back image goes through this same
        // check.
        if (AppState.isFirstActivation) {
            CloudStorageMainActivity.launchRefresh(this, true, 0)
        } else {
            super.onBackPressed()
        }
        MethodTrace.end(20656)
    }

    override fun onDestroy() {
        MethodTrace.begin(20696)
        if (AppRecoveryUtils.restoreActivity(this, handledByRedirect)) {
            MethodTrace.end(20696)
            return
        }
        // The key added in initView is reported here on teardown, so the enable-service key stays
        // registered for the life of the screen.
        AppState.onEventNames(
            pendingPermissions
        )
        // Cleared only on the normal teardown path, before super.onDestroy.
        AppState.cloudAIMainVisible = false
        super.onDestroy()
        MethodTrace.end(20696)
    }

    /**
     * Created in initViews. Callers use a safe call, so data that arrives before then is dropped.
     */
    private var adapter: CloudStorageServiceAdapter2? = null

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.begin(20639)
        cloudImage = findViewById(R.id.reload_iv)
        textView = findViewById<TextView>(R.id.reload_tv)
        progressBar = findViewById(R.id.loading_progress_bar)

        // 初始化标题栏
        val titleBar = binding.titleBar
        titleBar.updateCenterText(
            getString(R.string.cloud_ai_title)
        )
        // The right text opens the order screen and logs a tracking event first.
        titleBar.updateRightText(getString(R.string.service_order), { onOrderClick(it) })
        titleBar.updateLeftImage { onBackClick(it) }

        // 初始化下拉刷新
        val swipeRefresh = binding.refreshLayout
        swipeRefresh.setOnRefreshListener { onRefresh() }

        TPViewUtils.setText(
            binding.twoTextItem.firstText, getString(R.string.cloud_ai_introduce)
        )

        // 初始化列表
        val serviceAdapter = CloudStorageServiceAdapter2(this, R.layout.listitem_cloud_ai_service, 5)
        serviceAdapter.listener = this
        adapter = serviceAdapter

        val recyclerView = binding.recyclerView
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(this)
        // This pixel offset is applied only above the first item, by ItemOffsetDecoration.
        val topOffset = recyclerView.resources.getDimensionPixelOffset(R.dimen.list_top_offset)
        recyclerView.addItemDecoration(ItemOffsetDecoration(topOffset))

        // 设置视图的点击事件
        TPViewUtils.setOnClickListenerTo(
            this, binding.textView, binding.twoTextItem.rootView,
            cloudImage, textView
        )
        MethodTrace.end(20639)
    }

    private fun onOrderClick(v: View) {
        MethodTrace.begin(20751)
        DataRecordUtils.trackEventOnActivity(getString(R.string.mine_service_order_event_id), this, HashMap())
        OrderActivity.startOrderBackToFormer(this, 0, 5, true)
        MethodTrace.end(20751)
    }

    private fun onBackClick(v: View) {
        MethodTrace.begin(20754)
        onBackPressed()
        MethodTrace.end(20754)
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.begin(20643)
        refreshList(false)
        MethodTrace.end(20643)
    }

    /**
     * Pull-to-refresh passes true. Initial load, reload taps, new intents and the result handler
     * pass false.
     */
    fun refreshList(showLoading: Boolean) {
        MethodTrace.begin(20675)
        viewModel.loadDevices(showLoading)
        MethodTrace.end(20675)
    }

    /**
     * 列表的下拉刷新
     */
    private fun onRefresh() {
        MethodTrace.begin(20758)
        refreshList(true)
        MethodTrace.end(20758)
    }

    /**
     * 设备列表发生改变
     *
     * @param deviceList 设备列表
     */
    private fun onDeviceListChanged(deviceList: List<CloudStorageServiceInfo>) {
        MethodTrace.begin(20783)
        // An empty list hides the choose entry (binding.textView) and relativeLayout and shows the
        // empty layout. A non-empty list does the reverse.
        TPViewUtils.setVisibility(
            if (deviceList.isEmpty()) View.GONE else View.VISIBLE, binding.textView,
            binding.relativeLayout
        )
        TPViewUtils.setVisibility(
            if (deviceList.isEmpty()) View.VISIBLE else View.GONE, binding.linearLayout
        )
        adapter?.setData(deviceList)
        MethodTrace.end(20783)
    }

    /**
     * 下拉刷新状态发生改变
     *
     * @param refreshing 是否在刷新中
     */
    private fun onRefreshingChanged(refreshing: Boolean) {
        MethodTrace.begin(20791)
        // 设置视图显示状态
        val swipeRefresh = binding.refreshLayout
        // Mirrors the view model's refreshing state, so the spinner stops only when the view model
        // reports false.
        swipeRefresh.setRefreshing(refreshing)
        MethodTrace.end(20791)
    }

    override fun initView() {
        MethodTrace.begin(20691)
        super.initView()
        // Registered after super.initView. onDestroy reports this same list, so the key stays
        // pending for the whole screen.
        pendingPermissions.add(
            serviceKey
        )
        MethodTrace.end(20691)
    }

    override fun observeViewModel() {
        MethodTrace.begin(20688)
        super.observeViewModel()
        viewModel.getDeviceList().observe(this) { onDeviceListChanged(it) }
        viewModel.refreshing.observe(this) { onRefreshingChanged(it) }
        viewModel.listState.observe(this) { onListStateChanged(it) }
        MethodTrace.end(20688)
    }

    /**
     * 获取设备列表状态发生改变
     *
     * @param state 状态
     */
    private fun onListStateChanged(state: MainViewModel.ListState?) {
        MethodTrace.begin(20852)
        val binding = binding
        // Loading shows progress.root with the progress bar. Fail keeps progress.root but swaps
        // the bar for the reload image and text. Success hides all of them and shows the refresh
        // layout. A null or unlisted state leaves visibility unchanged.
        when (state) {
            MainViewModel.ListState.GET_LIST_STATE_LOADING -> {
                // 设置视图显示状态
                TPViewUtils.setVisibility(
                    View.GONE, cloudImage, textView, binding.refreshLayout
                )
                TPViewUtils.setVisibility(
                    View.VISIBLE, progressBar, binding.progress.root
                )
            }
            MainViewModel.ListState.GET_LIST_STATE_SUCCESS -> {
                // 设置视图显示状态
                TPViewUtils.setVisibility(
                    View.GONE, binding.progress.root,
                    cloudImage, textView, progressBar
                )
                TPViewUtils.setVisibility(View.VISIBLE, binding.refreshLayout)
            }
            MainViewModel.ListState.GET_LIST_STATE_FAIL -> {
                // 设置视图显示状态
                TPViewUtils.setVisibility(
                    View.VISIBLE, binding.progress.root,
                    cloudImage, textView
                )
                TPViewUtils.setVisibility(View.GONE, binding.refreshLayout, progressBar)
            }
            else -> {}
        }
        MethodTrace.end(20852)
    }

    override fun createViewModel(): MainViewModel {
        MethodTrace.begin(20586)
        val viewModel = MainViewModel()
        MethodTrace.end(20586)
        return viewModel
    }

    override fun createBinding(): ProfileBinding {
        MethodTrace.begin(20677)
        val binding = ProfileBinding.inflate(layoutInflater)
        MethodTrace.end(20677)
        return binding
    }

    override fun onClick(v: View) {
        MethodTrace.begin(20670)
        TrackProxy.onViewClicked(v)
        when (v) {
            // Tapping the reload image or text retries the load without the pull-to-refresh
            // indicator.
            cloudImage, textView -> {
                refreshList(false)
            }
            binding.textView -> {
                CloudAIChooseActivity.start(this)
            }
            binding.twoTextItem.rootView -> {
                CloudAIServiceActivity.launchIntroduce(this, false, true)
            }
        }
        MethodTrace.end(20670)
    }

    override fun onEditService(deviceId: String, serviceInfo: CloudStorageServiceInfo) {
        MethodTrace.begin(20708)
        // 跳转CloudMealListActivity
        CloudMealListActivity.launch(this, deviceId, serviceInfo.channelID, 5, true, false, false)
        MethodTrace.end(20708)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.begin(20703)
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1615 triggers a reload. Other results are passed to super and
        // otherwise ignored.
        if (requestCode == 1615) {
            refreshList(false)
        }
        MethodTrace.end(20703)
    }

    override fun onDeviceSettings(
        deviceBean: DeviceForService,
        channelId: Int,
        curServiceInfo: CloudStorageServiceInfo,
    ) {
        MethodTrace.begin(20724)
        // 是否显示流量卡提示
        if ((showFlowCardTipsIfNeeded(this, deviceBean.getCloudDeviceID().orEmpty(), supportFragmentManager))) {
            MethodTrace.end(20724)
            return
        }
        // A service in state 0 is enabled through the view model. Any other state opens meal
        // selection with the raw, possibly null, device ID.
        if (curServiceInfo.getState() == 0) {
            viewModel.enableService(deviceBean, channelId)
        } else {
            MealSelectActivity.startWithDevice(this, deviceBean.getCloudDeviceID(), channelId, 5)
        }
        MethodTrace.end(20724)
    }

    override fun onManageService(deviceId: String, channelId: Int, curServiceInfo: CloudStorageServiceInfo) {
        MethodTrace.begin(20740)
        viewModel.manageService(deviceId, channelId, curServiceInfo)
        MethodTrace.end(20740)
    }

    override fun onOpenCloudStorage(deviceId: String, channelId: Int, curServiceInfo: CloudStorageServiceInfo) {
        MethodTrace.begin(20732)
        VideoUploadSettingActivity.launch(this, deviceId, channelId, curServiceInfo)
        MethodTrace.end(20732)
    }

    /**
     * Adds a top gap only to the view at adapter position 0. Every other side, and every other
     * position, gets zero. A view with no adapter position (-1) also gets zero.
     */
    class ItemOffsetDecoration(private val firstItemTopOffset: Int) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            MethodTrace.begin(20568)
            outRect.set(
                0, if (parent.getChildAdapterPosition(view) == 0) firstItemTopOffset else 0,
                0, 0)
            MethodTrace.end(20568)
        }
    }
}
