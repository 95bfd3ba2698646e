/*
 * Shows a device's client records as tabbed pages: a TabLayout bound to a ViewPager whose pages
 * each hold a RecyclerView list and a placeholder text. The view model's record LiveData streams
 * feed updateRecordList by page index, which picks list or placeholder and pushes records into
 * that page's ClientRecordAdapter, found through recordCache. Pages register in recordCache when
 * the pager creates them and leave when destroyed. Updates for a page that does not exist are
 * dropped, and a page reads the current LiveData value when it is built. Tab and page selection
 * both go through updateTabStyle, and loadState switches every live page at once.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import config.AppConfig
import app.devicesetting.viewmodel.ClientRecordViewModel
import app.res.ArrayRes
import app.res.ColorRes
import app.res.ResourceIds
import app.res.ResourceIds2
import app.res.StringRes
import app.res.ViewIds

import com.google.android.material.tabs.TabLayout
import com.jaltatia.log.TPLog
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ClientRecordBean

import databinding.TabPagerBinding
import ui.binding2.TextRecyclerBinding

import java.lang.ref.WeakReference

class SettingClientRecordFragment :
    BaseDeviceDetailSettingVMFragment<ClientRecordViewModel, TabPagerBinding>(false),
    ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener {

    companion object {
        private val TAG = SettingClientRecordFragment::class.java.simpleName
    }

    /**
     * Index of the tab currently styled as selected. updateTabStyle reads it to restyle the old
     * tab before overwriting it, so it starts at 0 to match the first call from initView.
     */
    private var currentTab = 0

    /**
     * Page bindings keyed by pager position, held weakly, so every lookup must cope with a missing
     * key or a cleared reference.
     */
    private var recordCache = SparseArray<WeakReference<TextRecyclerBinding>>()

    /**
     * Tab titles by index. initData fills it and initView reads it, so initData must run first or
     * no custom tab views are set.
     */
    private var modeList = arrayOf<String>()

    override fun isSettingEnabled() = false

    override fun createViewModel() = provideViewModel()

    override fun initData() {
        modeList = resources.getStringArray(ArrayRes.ARR_CLIENT_RECORD_MODE)
    }

    fun initTitleBar() {
        titleBar.let {
            it.updateCenterText(getString(StringRes.client_record))
            // The back arrow finishes the hosting settings activity rather than only this
            // fragment.
            it.updateLeftImage(ResourceIds.title_bar_back) {
                settingActivity.finish()
            }
            it.updateDividerVisibility(View.GONE)
        }
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): TabPagerBinding =
        TabPagerBinding.inflate(inflater, container, false)

    override fun initView() {
        initTitleBar()
        binding?.pager?.let {
            // With two pages, a limit of one keeps both pages instantiated, so both stay in
            // recordCache and receive updates while off screen.
            it.offscreenPageLimit = 1
            it.adapter = RecordPagerAdapter()
            it.addOnPageChangeListener(this)
        }
        binding?.tabLayout?.let { tabLayout ->
            tabLayout.setupWithViewPager(binding?.pager)
            // getTabAt returns null for an index with no tab, so titles beyond the pager's page
            // count are skipped.
            modeList.forEachIndexed { index, item ->
                tabLayout.getTabAt(index)?.customView = createTabTitleView(item)
            }
            setIndicatorPadding(tabLayout, 16, 16)
            tabLayout.addOnTabSelectedListener(this)
            // Bolds the first tab; because currentTab is also 0, the reset step restyles that same
            // tab just before bolding it.
            updateTabStyle(0)
        }
    }

    override fun startObserve() {
        super.startObserve()
        // Each stream is bound to a fixed page index: first, second and third records go to pages
        // 0, 1 and 2.
        viewModel.firstRecords.observe(viewLifecycleOwner, Observer<List<ClientRecordBean>> {
            updateRecordList(0, it)
        })
        viewModel.secondRecords.observe(viewLifecycleOwner, Observer<List<ClientRecordBean>> {
            updateRecordList(1, it)
        })
        viewModel.thirdRecords.observe(viewLifecycleOwner, Observer<List<ClientRecordBean>> {
            updateRecordList(2, it)
        })
        // Any loadState value other than 0 or 1, including null, changes nothing.
        viewModel.loadState.observe(viewLifecycleOwner, Observer {
            onSwitchStateChanged(it)
        })
    }

    private fun onSwitchStateChanged(tag: Int?) {
        when (tag) {
            // 0 shows the placeholder text on every live page and 1 shows the lists, passed
            // through the isLogout argument.
            0 -> setAllListVisible(false)
            1 -> setAllListVisible(true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Asks the view model to reload; results arrive through the observers registered in
        // startObserve.
        viewModel.refresh()
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        updateTabStyle(tab?.position ?: 0)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    private fun updateRecordList(mode: Int, records: List<ClientRecordBean>) {
        // An empty list shows the placeholder but leaves the adapter's old rows in place, since
        // updateRecords is not called; a non-empty list shows the list and replaces the rows. If
        // the page is not instantiated, both branches do nothing.
        if (records.isEmpty()) {
            setListVisible(true, mode)
        } else {
            setListVisible(false, mode)
            getRecordAdapter(mode)?.updateRecords(records)
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // Swipes arrive here and tab taps through onTabSelected; one change may trigger both,
        // which is harmless because restyling the same position twice ends with it bold.
        updateTabStyle(position)
    }

    private fun updateTabStyle(position: Int) {
        binding?.tabLayout?.let {
            // Restores the previously selected tab first; the cast skips tabs whose custom view is
            // missing or not a TextView.
            it.getTabAt(currentTab)?.customView.apply {
                (this as? TextView)?.let { textView ->
                    textView.typeface = Typeface.DEFAULT
                    textView.setTextColor(ContextCompat.getColor(requireActivity(), ColorRes.tab_text_normal))
                }
            }
            // Updated between the two steps so the next call resets this tab; swapping the order
            // would leave the old tab bold.
            currentTab = position
            it.getTabAt(position)?.customView.apply {
                (this as? TextView)?.let { textView ->
                    textView.typeface = Typeface.DEFAULT_BOLD
                    textView.setTextColor(ContextCompat.getColor(requireActivity(), ColorRes.tab_text_selected))
                }
            }
        }
    }

    private fun createTabTitleView(title: String): TextView {
        // The size 15 is in sp, the default unit of TextView.setTextSize.
        return TextView(requireActivity()).also {
            it.text = title
            it.gravity = Gravity.CENTER
            it.textSize = 15f
            it.typeface = Typeface.DEFAULT
            it.setTextColor(ContextCompat.getColor(requireActivity(), ColorRes.tab_text_normal))
        }
    }

    /**
     * Null when the page is not instantiated, its binding was collected, or its list has no
     * ClientRecordAdapter.
     */
    private fun getRecordAdapter(position: Int) =
        (recordCache[position]?.get()?.listA?.adapter as? ClientRecordAdapter)

    private fun provideViewModel(): ClientRecordViewModel {
        // Scoped to this fragment, so the view model and its LiveData outlive configuration
        // changes of this fragment.
        return ViewModelProvider(this).get(ClientRecordViewModel::class.java)
    }

    // Reaches the private tab strip of TabLayout to give every tab an equal width and side margins
    private fun setIndicatorPadding(src: TabLayout, left: Int, right: Int) {
        val tabLayoutClass = src.javaClass
        val tabStrip = try {
            // Only NoSuchFieldException is caught; any other reflection failure propagates out of
            // initView.
            val tabStripField = tabLayoutClass.getDeclaredField("slidingTabIndicator");
            tabStripField.isAccessible = true;
            tabStripField.get(src);
        } catch (e: NoSuchFieldException) {
            TPLog.e(TAG, e.toString())
            null
        }
        (tabStrip as? LinearLayout)?.let {
            // The dp arguments become pixels here, shadowing the parameters for the loop below.
            val left = TPScreenUtils.dp2px(left)
            val right = TPScreenUtils.dp2px(right)
            for (i in 0 until it.childCount) {
                val child = it.getChildAt(i)
                // Zero width with weight 1 splits the strip evenly, so with two tabs each takes
                // half the width minus its 16 dp margin on each side.
                val param = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                param.leftMargin = left
                param.rightMargin = right
                child.layoutParams = param
                child.invalidate()
            }
        }
    }

    private fun setAllListVisible(isLogout: Boolean) {
        // Walks only positions present in recordCache; pages created later get their visibility
        // from updateRecordList instead.
        for (i in 0 until recordCache.size()) {
            val mode = recordCache.keyAt(i);
            val view = recordCache.valueAt(i);
            setListVisible(isLogout, mode)
        }
    }

    private fun setListVisible(isLogout: Boolean, mode: Int) {
        recordCache[mode]?.get()?.let {
            if (isLogout) {
                // INVISIBLE rather than GONE keeps each view's space, so toggling does not shift
                // the layout.
                it.listA.visibility = View.INVISIBLE
                it.textA.visibility = View.VISIBLE
            } else {
                it.listA.visibility = View.VISIBLE
                it.textA.visibility = View.INVISIBLE
            }
        }
    }

    inner class RecordPagerAdapter : PagerAdapter() {
        override fun getCount(): Int {
            // The pager builds exactly two pages, positions 0 and 1.
            return 2
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // Each page's key object is its root view, returned by instantiateItem, so the match
            // test is view equality.
            return view == `object` as? View
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {

            // Not attached on inflate because the root is added explicitly below at full size.
            val group = TextRecyclerBinding.inflate(LayoutInflater.from(container.context), container, false)
            group.listA.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

            // Seeds the new page with the latest value of the matching stream; a null value or any
            // other position falls back to an empty list.
            val records = when (position) {
                0 -> {
                    viewModel.firstRecords.value
                }
                1 -> {
                    viewModel.secondRecords.value
                }
                2 -> {
                    viewModel.thirdRecords.value
                }
                else -> {
                    ArrayList<ClientRecordBean>()
                }
            }
            group.listA.adapter = ClientRecordAdapter(requireContext(), position, (records as? MutableList<ClientRecordBean>) ?: ArrayList())
            container.addView(group.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

            // Registers the page so observers can find it; append also replaces an entry already
            // stored at this position.
            recordCache.append(position, WeakReference(group))
            return group.root
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            (`object` as? View)?.let {
                container.removeView(it)
            }
            // Later updates for this position are ignored until the pager rebuilds the page.
            recordCache.remove(position)
        }
    }

    /**
     * One adapter per page with a fixed mode, so the visibility changes made for mode 2 never
     * reach a holder bound under another mode.
     */
    class ClientRecordAdapter(private val context: Context, private val mode: Int, private val clientRecordDetailList: MutableList<ClientRecordBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * View type codes; onCreateViewHolder treats anything other than the item code as the
         * footer.
         */
        private val viewTypeItem = 1
        private val viewTypeFooter = 0

        // A hint footer follows the records whenever the list is not empty
        private val showFooter = true

        inner class HintViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            internal val hintTv: TextView = itemView.findViewById(ViewIds.client_record_hint_tv)
        }

        inner class RecordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            internal val deviceNameTv: TextView = itemView.findViewById(ViewIds.client_record_device_name_tv)
            internal val startTimeTv: TextView = itemView.findViewById(ViewIds.client_record_start_time_tv)
            internal val ipAddressTv: TextView = itemView.findViewById(ViewIds.client_record_ip_address_tv)
            internal val sharePlatformTv: TextView = itemView.findViewById(ViewIds.client_record_share_platform_tv)
        }

        fun updateRecords(newRecordDetailList: List<ClientRecordBean>) {
            // Kotlin == compares list contents. Returning early also covers receiving this
            // adapter's own backing list, which clear() would otherwise empty before addAll copied
            // it.
            if (this.clientRecordDetailList == newRecordDetailList) {
                return
            }
            this.clientRecordDetailList.clear()
            this.clientRecordDetailList.addAll(newRecordDetailList)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            // For example 3 records give 4 items with the footer at position 3, while no records
            // give 0 items and no footer.
            return if (showFooter && clientRecordDetailList.size > 0) clientRecordDetailList.size + 1 else clientRecordDetailList.size
        }

        override fun getItemViewType(position: Int): Int {
            // Only the last position is the footer, so row positions map directly onto list
            // indexes.
            return if (showFooter && position == itemCount - 1) {
                viewTypeFooter
            } else {
                viewTypeItem
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == viewTypeItem) {
                val inflate = LayoutInflater.from(parent.context).inflate(ResourceIds2.item_client_record, parent, false)
                RecordViewHolder(inflate)
            } else {
                val inflate = LayoutInflater.from(parent.context).inflate(ResourceIds2.item_client_record_hint, parent, false)
                HintViewHolder(inflate)
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (getItemViewType(position) == viewTypeFooter) {
                // The hint layout is shown as inflated; nothing is bound to hintTv.
                return
            }
            if (holder is RecordViewHolder) {
                val item = clientRecordDetailList[position]
                when (mode) {
                    0 -> {
                        // Mode 0 marks the row for this device with a trailing drawable whose
                        // resource depends on the UI style.
                        val resId = if (AppConfig.getInstance().isNewUi()) {
                            ResourceIds.this_device_mark_new
                        } else {
                            ResourceIds.this_device_mark
                        }
                        // setCompoundDrawables draws nothing unless the drawable has bounds, hence
                        // setBounds to its minimum size; null for other rows clears a mark left on
                        // a recycled holder.
                        holder.deviceNameTv.setCompoundDrawables(null, null, if (item?.isThisDevice(context) == true) {
                            ContextCompat.getDrawable(context, resId)?.also { drawable ->
                                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                            }
                        } else {
                            null
                        }, null)
                        holder.deviceNameTv.text = item?.clientType ?: ""
                        holder.startTimeTv.text = context.getString(StringRes.client_record_start_time, item?.getStartTime() ?: "")
                        holder.ipAddressTv.text = context.getString(StringRes.client_record_ip, item?.ip ?: "")
                    }
                    1 -> {
                        holder.deviceNameTv.text = item?.clientType ?: ""
                        holder.startTimeTv.text = context.getString(StringRes.client_record_start_time, item?.getStartTime() ?: "")
                        // Mode 1 reuses the IP field to show the friend account in the "from"
                        // string.
                        holder.ipAddressTv.text = context.getString(StringRes.client_record_from, item?.getFriendAccountText() ?: "")
                    }
                    2 -> {
                        // Mode 2 shows the share platform in place of name and IP.
                        holder.deviceNameTv.visibility = View.GONE
                        holder.ipAddressTv.visibility = View.GONE
                        holder.sharePlatformTv.visibility = View.VISIBLE
                        holder.sharePlatformTv.text = context.getString(StringRes.client_record_share_platform, item?.getPlatFormText(context))
                        holder.startTimeTv.text = context.getString(StringRes.client_record_start_time, item?.getStartTime() ?: "")
                    }
                }
            }
        }
    }


}
