/*
 * Shows other devices' deposit storage services as a pull-to-refresh list, with a retry view and a
 * title entry that opens the storage-code input screen. The fragment does no loading itself: every
 * reload goes through fetchDeposits to the ViewModel's refreshOtherDeposits, and three LiveData
 * streams (loading flag, device list, refresh state) decide what is visible. initData creates the
 * adapter that initView attaches to the RecyclerView, and startObserve binds the streams to the
 * view lifecycle. The retry image, retry text and progress bar are found from rootView on each
 * access, so they read null until onCreateView has stored a root.
 */
package com.jaltatia.tpdepositimplmodule.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.track2.TrackProxy
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.DepositDeviceBean
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import com.jaltatia.uifoundation.list.itemdecoration.TPDividerItemDecoration
import com.jaltatia.uifoundation.progressbar.RoundProgressBar
import com.jaltatia.util.TPViewUtils
import app.binding2.RefreshTextListBinding
import app.res.attr.DepositManagerImpl
import deposit.R
import app.res.attr.ServiceLocator
import app.deposit.list.DepositDeviceAdapter
import tracelog.MethodTrace
import deposit.viewmodel.DepositOtherDeviceViewModel

/**
 * 其他设备存储列表页
 * 显示归属其他设备的存储服务，支持刷新和输入存储码填入新设备
 */
class DepositOtherDeviceFragment :
    BaseVMFragment<DepositOtherDeviceViewModel, RefreshTextListBinding>(false),
    View.OnClickListener, DepositDeviceAdapter.ItemClickListener {

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this enter and
     * the exit in the second init block bracket the field initializers between them.
     */
    init {
        MethodTrace.enter(20647)
    }

    // 根视图引用
    private var rootView: View? = null

    // 适配器
    private var adapter: DepositDeviceAdapter? = null

    // 设备列表数据
    private val deviceList = ArrayList<DepositDeviceBean>()
    // 是否需要在 onResume 时刷新数据
    private var needsRefresh = true

    // 加载失败重试图标
    private val imageView: ImageView?
        get() {
            MethodTrace.enter(20617)
            // Not cached: each read runs findViewById on the current rootView, so the lookup
            // follows whichever root onCreateView last stored.
            val view = rootView?.findViewById<ImageView>(R.id.deposit_reload_image)
            MethodTrace.exit(20617)
            return view
        }
    // 加载失败重试文字
    private val textView: TextView?
        get() {
            MethodTrace.enter(20585)
            val view = rootView?.findViewById<TextView>(R.id.deposit_reload_text)
            MethodTrace.exit(20585)
            return view
        }
    // 加载进度条
    private val progressBar: RoundProgressBar?
        get() {
            MethodTrace.enter(20605)
            val bar = rootView?.findViewById<RoundProgressBar>(R.id.deposit_loading_progress)
            MethodTrace.exit(20605)
            return bar
        }

    init {
        MethodTrace.exit(20647)
    }

    /**
     * 事件点击回调
     */
    override fun onClick(v: View) {
        MethodTrace.enter(20799)
        TrackProxy.onViewClicked(v)
        // 加载失败重试，重新加载列表
        if (v == imageView || v == textView) {
            // Retry uses the non-forced refresh; only pull-to-refresh passes true.
            fetchDeposits(forceRefresh = false)
        } else if (v == binding?.titleText) {
            // 跳转输入存储码页面
            DepositInputCodeActivity.launchFromFragment(this)
        }
        MethodTrace.exit(20799)
    }

    /**
     * 创建视图
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        MethodTrace.enter(20667)
        val createView = super.onCreateView(inflater, container, savedInstanceState)
        // If the base class returns null, rootView keeps its earlier value, which may be null, and
        // that value is what gets returned.
        if (createView != null) {
            this.rootView = createView
        }
        val view = rootView
        MethodTrace.exit(20667)
        return view
    }

    /**
     * 页面恢复，若需要则触发数据刷新
     */
    override fun onResume() {
        MethodTrace.enter(20672)
        super.onResume()
        // needsRefresh starts true and is cleared after the first load, so only the first onResume
        // fetches; later reloads come from pull-to-refresh, retry or onActivityResult.
        if (needsRefresh) {
            fetchDeposits(forceRefresh = false)
            needsRefresh = false
        }
        MethodTrace.exit(20672)
    }

    /**
     * 注册 ViewModel 状态观察者
     */
    override fun startObserve() {
        MethodTrace.enter(20770)
        super.startObserve()
        // 观察加载状态，控制刷新动画
        viewModel.isLoading.observe(viewLifecycleOwner) {
            MethodTrace.enter(20834)
            // The loading flag drives the swipe spinner directly, so the spinner stops whenever
            // the ViewModel posts false.
            binding?.refreshLayout?.isRefreshing = it
            MethodTrace.exit(20834)
        }
        // 观察设备列表，更新 UI
        viewModel.getDeviceList().observe(viewLifecycleOwner) {
            MethodTrace.enter(20868)
            // An empty list hides the RecyclerView and shows containerLayout; a non-empty list
            // does the reverse.
            binding?.recyclerView?.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
            binding?.containerLayout?.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
            // The new items are copied into deviceList, the same instance given to the adapter in
            // initData, so the adapter always holds this fragment-owned list.
            deviceList.clear()
            deviceList.addAll(it)
            adapter?.setData(deviceList)
            MethodTrace.exit(20868)
        }
        // 观察刷新状态，切换 加载中/列表/重试 视图
        viewModel.getRefreshState().observe(viewLifecycleOwner) {
            MethodTrace.enter(20966)
            // State 0 shows the content root with the progress bar, state 1 shows only the refresh
            // layout, and state 2 shows the retry image and text in the content root. Any other
            // value leaves visibility unchanged.
            when (it) {
                0 -> {
                    TPViewUtils.setVisibility(View.GONE, binding?.refreshLayout, this.imageView, this.textView)
                    TPViewUtils.setVisibility(View.VISIBLE, binding?.contentBinding?.rootLayout, this.progressBar)
                }
                1 -> {
                    // This also hides containerLayout, so an empty-list view shown by the list
                    // observer is hidden again if state 1 arrives later.
                    TPViewUtils.setVisibility(View.GONE, binding?.contentBinding?.rootLayout, binding?.containerLayout)
                    TPViewUtils.setVisibility(View.VISIBLE, binding?.refreshLayout)
                }
                2 -> {
                    TPViewUtils.setVisibility(View.GONE, binding?.refreshLayout, this.progressBar)
                    TPViewUtils.setVisibility(View.VISIBLE, binding?.contentBinding?.rootLayout, this.imageView, this.textView)
                }
            }
            MethodTrace.exit(20966)
        }
        MethodTrace.exit(20770)
    }

    /**
     * 点击存储设备项回调
     */
    override fun onItemClick(bean: DepositDeviceBean) {
        MethodTrace.enter(20818)
        activity?.let {
            // If no deposit info is found for the cloudDeviceId, 0L is passed as the device ID to
            // the overview screen.
            val info = DepositManagerImpl.getDepositInfo(bean.cloudDeviceId, 0)
            ServiceLocator.getDeviceListService().startNVROverviewActivity(it, info?.getDeviceID() ?: 0L, 0)
        }
        MethodTrace.exit(20818)
    }

    /**
     * 加载存储列表
     * @param forceRefresh 是否强制刷新
     */
    fun fetchDeposits(forceRefresh: Boolean) {
        MethodTrace.enter(20774)
        viewModel.refreshOtherDeposits(forceRefresh)
        MethodTrace.exit(20774)
    }

    /**
     * Activity 结果回调，请求成功后刷新列表
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(20678)
        super.onActivityResult(requestCode, resultCode, data)
        // The list reloads only when the request code is 2701 and the result code is 1. Any other
        // result is ignored.
        if (requestCode == 2701 && resultCode == 1) {
            fetchDeposits(forceRefresh = false)
        }
        MethodTrace.exit(20678)
    }

    /**
     * 创建 ViewBinding
     */
    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): RefreshTextListBinding {
        MethodTrace.enter(20972)
        val viewBinding = inflateBinding(inflater, container)
        MethodTrace.exit(20972)
        return viewBinding
    }

    /**
     * 初始化数据，创建适配器
     */
    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(20756)
        // Falls back to the application context when the fragment has no context yet.
        val context = context ?: BaseApplication.getInstance().applicationContext
        adapter = DepositDeviceAdapter(context, R.layout.deposit_device_list_item, false).apply {
            setItemClickListener(this@DepositOtherDeviceFragment)
        }
        // The adapter is bound to the still-empty deviceList, so it shows no rows until the first
        // list emission.
        adapter?.setData(deviceList)
        MethodTrace.exit(20756)
    }

    /**
     * 创建 ViewModel
     */
    override fun initVM(): DepositOtherDeviceViewModel {
        MethodTrace.enter(20970)
        val viewModel = createViewModel()
        MethodTrace.exit(20970)
        return viewModel
    }

    /**
     * 初始化视图：配置列表、分割线、下拉刷新、点击监听
     */
    override fun initView(savedInstanceState: Bundle?) {
        MethodTrace.enter(20735)
        // 设置列表适配器和布局
        binding?.recyclerView?.adapter = adapter
        binding?.recyclerView?.layoutManager = LinearLayoutManager(activity)
        // 添加列表分割线
        val decoration = TPDividerItemDecoration(
            activity,
            1,
            ContextCompat.getDrawable(requireContext(), R.drawable.deposit_list_divider)
        )
        binding?.recyclerView?.addItemDecoration(decoration)
        // 设置输入存储码入口点击
        binding?.titleText?.setOnClickListener(this)
        // Raises the title by 4 dp, converted to pixels, so that it draws above the list.
        TPViewUtils.setTranslationZ(binding?.titleText, TPScreenUtils.dp2px(4).toFloat())
        // 设置下拉刷新
        binding?.refreshLayout?.setOnRefreshListener {
            MethodTrace.enter(20822)
            // The only caller that passes forceRefresh = true.
            fetchDeposits(forceRefresh = true)
            MethodTrace.exit(20822)
        }
        // 绑定点击监听
        TPViewUtils.setOnClickListenerTo(this, this.imageView, this.textView, binding?.titleText)
        MethodTrace.exit(20735)
    }

    // --- ViewBinding / ViewModel 创建 ---

    /**
     * 创建 RefreshTextListBinding
     */
    private fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): RefreshTextListBinding {
        MethodTrace.enter(20687)
        // Passes attachToParent = false because onCreateView returns the root itself and the
        // fragment host attaches it.
        val viewBinding = RefreshTextListBinding.inflate(inflater, container, false)
        MethodTrace.exit(20687)
        return viewBinding
    }

    /**
     * 创建 DepositOtherDeviceViewModel
     */
    private fun createViewModel(): DepositOtherDeviceViewModel {
        MethodTrace.enter(20682)
        // Scoping the ViewModel to this fragment lets it and its LiveData outlive configuration
        // changes.
        val viewModel = ViewModelProvider(this).get(DepositOtherDeviceViewModel::class.java)
        MethodTrace.exit(20682)
        return viewModel
    }
}
