/*
 * Shows the user's deposit devices in a pull-to-refresh list backed by DepositMyDeviceViewModel.
 * Every load goes through loadDevices to refreshMyDeposits. The view model's LiveData, observed in
 * startObserve, then drives the refresh spinner, the device list, a loading/list/retry layout
 * switch and navigation to account verification. The retry icon, title and progress bar are looked
 * up in the root view captured in onCreateView each time they are needed. Loads start on the first
 * onResume, a pull (forced), a retry tap, an activity result of 1, or a call from the hosting
 * activity.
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
import app.binding2.RefreshListBinding
import app.deposit.list.DepositDeviceAdapter
import app.res.attr.DepositManagerImpl
import app.res.attr.DepositViewIds
import app.res.ids3.DrawableResources
import app.res.attr.IntegerResources
import app.res.attr.StringResources
import app.track2.TrackProxy
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tpdatastatistics.DataRecordUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.DepositDeviceBean
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import com.jaltatia.uifoundation.list.itemdecoration.TPDividerItemDecoration
import com.jaltatia.uifoundation.progressbar.RoundProgressBar
import com.jaltatia.util.TPViewUtils
import deposit.viewmodel.DepositMyDeviceViewModel
import tracelog.MethodTrace

class DepositMyDeviceFragment : BaseVMFragment<DepositMyDeviceViewModel, RefreshListBinding>(false), View.OnClickListener,
    DepositDeviceAdapter.ItemClickListener {

    /**
     * Set from the base class's view in onCreateView; the three view lookups below search inside
     * it.
     */
    private var rootView: View? = null
    /**
     * The same list instance is given to the adapter. onDeviceListChanged refills it in place and
     * passes it again, so it holds the last list the view model delivered.
     */
    private val deviceList = ArrayList<DepositDeviceBean>()
    private var adapter: DepositDeviceAdapter? = null
    /**
     * Stays true until the first onResume starts a load and is never set back, so later resumes of
     * this instance do not reload on their own.
     */
    private var needsRefresh = true
    /**
     * Each read looks the view up in the current rootView. If this is read before onCreateView
     * sets rootView, null is returned for that read.
     */
    private val iconViewDelegate: ImageView?
        get() {
            MethodTrace.enter(20336)
            val view = rootView?.findViewById<ImageView>(DepositViewIds.l0)
            MethodTrace.exit(20336)
            return view
        }
    private val titleViewDelegate: TextView?
        get() {
            MethodTrace.enter(20305)
            val view = rootView?.findViewById<TextView>(DepositViewIds.j0)
            MethodTrace.exit(20305)
            return view
        }
    private val progressViewDelegate: RoundProgressBar?
        get() {
            MethodTrace.enter(20320)
            val bar = rootView?.findViewById<RoundProgressBar>(DepositViewIds.k0)
            MethodTrace.exit(20320)
            return bar
        }

    /**
     * Both calls use the tapped bean's cloudDeviceId, and the info request is made before the
     * settings screen opens.
     */
    override fun onItemClick(depositDeviceBean: DepositDeviceBean) {
        MethodTrace.enter(20477)
        DepositManagerImpl.getDepositInfo(depositDeviceBean.cloudDeviceId, 0)

        DepositSettingActivity.startFromFragment(this, depositDeviceBean.cloudDeviceId)
        MethodTrace.exit(20477)
    }

    private fun getTitleView(): TextView? {
        MethodTrace.enter(20381)
        val value = titleViewDelegate
        MethodTrace.exit(20381)
        return value
    }

    private fun getProgressBar(): RoundProgressBar? {
        MethodTrace.enter(20385)
        val value = progressViewDelegate
        MethodTrace.exit(20385)
        return value
    }

    private fun getIconView(): ImageView? {
        MethodTrace.enter(20378)
        val value = iconViewDelegate
        MethodTrace.exit(20378)
        return value
    }

    override fun initVB(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): RefreshListBinding {
        MethodTrace.enter(20413)
        val viewBinding = RefreshListBinding.inflate(inflater, container, false)
        MethodTrace.exit(20413)
        return viewBinding
    }

    override fun initVM(): DepositMyDeviceViewModel {
        MethodTrace.enter(20418)
        val myDeviceViewModel = ViewModelProvider(this).get(DepositMyDeviceViewModel::class.java)
        MethodTrace.exit(20418)
        return myDeviceViewModel
    }

    /**
     * forceRequest is true only for pull-to-refresh. Resumes, retry taps, activity results and the
     * host activity's refreshes all pass false.
     */
    fun loadDevices(forceRequest: Boolean) {
        MethodTrace.enter(20463)
        viewModel.refreshMyDeposits(forceRequest)
        MethodTrace.exit(20463)
    }

    override fun initData(bundle: Bundle?) {
        MethodTrace.enter(20447)
        // Falls back to the application context when the fragment has none, so the adapter is
        // built even before the fragment is attached.
        val fragmentContext = getContext()
        val applicationContext =
            if (fragmentContext != null) fragmentContext else BaseApplication.instance.applicationContext
        val layoutId = IntegerResources.k
        // The adapter reports taps back to onItemClick. It starts out bound to deviceList, which
        // stays empty until the view model delivers a list.
        adapter = DepositDeviceAdapter(applicationContext, layoutId).apply {
            setItemClickListener(this@DepositMyDeviceFragment)
        }
        adapter?.setData(deviceList)
        MethodTrace.exit(20447)
    }

    override fun initView(bundle: Bundle?) {
        MethodTrace.enter(20441)
        // Attaches the adapter built in initData. The divider below gets its drawable through
        // requireContext, which throws if the fragment has no context.
        binding?.recyclerView?.adapter = adapter
        binding?.recyclerView?.layoutManager = LinearLayoutManager(activity)
        val divider = TPDividerItemDecoration(
            activity, LinearLayoutManager.VERTICAL,
            ContextCompat.getDrawable(requireContext(), DrawableResources.f),
        )
        binding?.recyclerView?.addItemDecoration(divider)
        binding?.titleText?.setOnClickListener(this)
        // Gives titleText a z translation of 4 dp, converted to pixels, so it draws above sibling
        // views with lower elevation.
        TPViewUtils.setTranslationZ(binding?.titleText, TPScreenUtils.dp2px(4).toFloat())
        // A pull always forces a request, unlike the other reload paths.
        binding?.refreshLayout?.setOnRefreshListener { onRefreshRequested(this) }

        // The icon and title are the retry views found in rootView. They can be null here if
        // rootView is not set yet.
        TPViewUtils.setOnClickListenerTo(
            this,
            getIconView(),
            getTitleView(),
            binding?.titleText,
        )
        MethodTrace.exit(20441)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(20410)
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked: a result code of 1 from any activity started from this
        // fragment reloads the list without forcing.
        if (resultCode == 1) {
            loadDevices(false)
        }
        MethodTrace.exit(20410)
    }

    override fun onClick(v: View) {
        MethodTrace.enter(20473)
        TrackProxy.onViewClicked(v)
        when (v) {
            // Tapping either retry view reloads the list without forcing.
            getIconView(), getTitleView() -> {
                loadDevices(false)
            }
            // With no deposits, only a toast is shown. Otherwise a verify code is requested and
            // the event is recorded, and navigation waits until getVerifyCodeSent reports true.
            binding?.titleText -> {
                if (viewModel.getDepositCount() == 0) {
                    showToast(getString(StringResources.C))
                } else {
                    viewModel.requestVerifyCode()
                    val act = activity
                    if (act != null) {
                        DataRecordUtils.trackEventOnActivity(getString(StringResources.T), act, HashMap())
                    }
                }
            }
        }

        MethodTrace.exit(20473)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        MethodTrace.enter(20399)
        val superView = super.onCreateView(inflater, container, savedInstanceState)
        // If the base returns null, rootView keeps its previous value, and that value is what gets
        // returned.
        superView?.let { rootView = it }
        MethodTrace.exit(20399)
        return rootView
    }

    override fun onResume() {
        MethodTrace.enter(20406)
        super.onResume()
        // The hosting pager resumes only its current page, so this first load runs when the tab is
        // first shown.
        if (needsRefresh) {
            loadDevices(false)
            needsRefresh = false
        }
        MethodTrace.exit(20406)
    }

    override fun startObserve() {
        MethodTrace.enter(20459)
        super.startObserve()
        // Observers are tied to viewLifecycleOwner, so they stop delivering once the fragment's
        // view is destroyed.
        viewModel.isLoading.observe(viewLifecycleOwner) {
            loading -> onRefreshingChanged(this, loading)
        }
        viewModel.getVerifyCodeSent().observe(viewLifecycleOwner) { sent ->
            onNavigateVerify(this, sent)
        }
        viewModel.getDeviceList().observe(viewLifecycleOwner) { list ->
            onDeviceListChanged(this, list)
        }
        viewModel.getRefreshState().observe(viewLifecycleOwner) { state ->
            onStateChanged(this, state)
        }
        MethodTrace.exit(20459)
    }

    companion object {
        private fun onRefreshRequested(fragment: DepositMyDeviceFragment) {
            MethodTrace.enter(20480)
            fragment.loadDevices(true)
            MethodTrace.exit(20480)
        }

        private fun onRefreshingChanged(
            fragment: DepositMyDeviceFragment,
            loading: Boolean,
        ) {
            MethodTrace.enter(20488)
            // Mirrors isLoading onto the swipe spinner, so a pull's indicator stops when the load
            // ends.
            fragment.binding?.refreshLayout?.isRefreshing = loading
            MethodTrace.exit(20488)
        }

        private fun onNavigateVerify(
            fragment: DepositMyDeviceFragment,
            sent: Boolean,
        ) {
            MethodTrace.enter(20495)
            // A false value does nothing, and when the fragment has no activity the navigation is
            // skipped without notice.
            if (sent) {
                val activity = fragment.activity
                if (activity != null) {
                    DepositVerifyAccountActivity.start(activity)
                }
            }
            MethodTrace.exit(20495)
        }

        private fun onDeviceListChanged(
            fragment: DepositMyDeviceFragment,
            list: List<DepositDeviceBean>,
        ) {
            MethodTrace.enter(20512)
            // For example, an empty list hides the RecyclerView, while a list of three beans shows
            // it and the adapter receives all three.
            fragment.binding?.recyclerView?.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
            // The empty container shows exactly when the list is hidden.
            val emptyVisibility = if (list.isEmpty()) View.VISIBLE else View.GONE
            fragment.binding?.containerLayout?.visibility = emptyVisibility
            fragment.deviceList.clear()
            fragment.deviceList.addAll(list)
            fragment.adapter?.setData(fragment.deviceList)
            MethodTrace.exit(20512)
        }

        // 0 shows the progress bar, 1 the device list, 2 the retry icon and text
        private fun onStateChanged(
            fragment: DepositMyDeviceFragment,
            state: Int?
        ) {
            MethodTrace.enter(20569)
            // Any other value, including null, leaves every visibility as it was. State 1 shows
            // refreshLayout and hides the content root and containerLayout, but does not change
            // the icon, title or progress bar directly.
            when (state) {
                0 -> {
                    TPViewUtils.setVisibility(
                        View.GONE,
                        fragment.binding?.refreshLayout,
                        fragment.getIconView(),
                        fragment.getTitleView(),
                    )
                    TPViewUtils.setVisibility(
                        View.VISIBLE,
                        fragment.binding?.contentBinding?.root,
                        fragment.getProgressBar(),
                    )
                }
                1 -> {
                    TPViewUtils.setVisibility(
                        View.GONE,
                        fragment.binding?.contentBinding?.root,
                        fragment.binding?.containerLayout,
                    )
                    TPViewUtils.setVisibility(View.VISIBLE, fragment.binding?.refreshLayout)
                }
                2 -> {
                    TPViewUtils.setVisibility(
                        View.GONE,
                        fragment.binding?.refreshLayout,
                        fragment.getProgressBar(),
                    )
                    TPViewUtils.setVisibility(
                        View.VISIBLE,
                        fragment.binding?.contentBinding?.root,
                        fragment.getIconView(),
                        fragment.getTitleView(),
                    )
                }
            }
            MethodTrace.exit(20569)
        }

    }
}
