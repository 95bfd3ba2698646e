/*
 * Shows a help screen with a tabbed pager of FAQ problems, plus rows for online working hours,
 * feedback and a support-call dialog. initData reads the tab titles and subscribes to three
 * per-tab problem lists and a load state from HelpViewModel. initViews then builds one pager page
 * per title, links the pager to the TabLayout and sends the first list request through
 * updateAppName. Each created page is kept in mViewsArray by position as a weak reference, and the
 * observers reach a page's ProblemAdapter or retry views only through that map. A page that does
 * not exist yet misses an update, but instantiateItem reads the current LiveData value when it
 * builds that page.
 */
package com.jaltatia.superapp.ui.main

import app.common.util.JumpUtils as FeatureUtils
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.jaltatia.ipc.R
import com.jaltatia.tplibcomm.bean.FeedbackProblemBean
import com.jaltatia.tplibcomm.ui.activity.ReadWebViewActivity
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.uifoundation.dialog.BaseCustomLayoutDialog
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog
import com.jaltatia.tplibcomm.ui.view.TitleBar
import com.jaltatia.uifoundation.dialog.CustomLayoutDialogViewHolder as DialogViewHolder
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog.CustomLayoutDialogConvertListener as ViewConvertListener
import java.lang.ref.WeakReference
import java.lang.reflect.Field
import com.jaltatia.util.TPViewUtils
import com.jaltatia.phone.screen.TPScreenUtils as DensityUtils
import viewmodel.HelpViewModel
import androidx.core.content.ContextCompat

/**
 * Serves as its own tab, page-change and click listener, so selectTab keeps the tab text styles in
 * step whether the user taps a tab or swipes a page.
 */
class MineHelpActivity  : BaseVMActivity<HelpViewModel, ViewBinding>(false), TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    /**
     * The binding's root is inflated from getContentLayoutId(), and views are then looked up with
     * findViewById rather than through generated binding fields.
     */
    override fun createBinding() = ViewBinding { layoutInflater.inflate(getContentLayoutId(), null) }

    fun getContentLayoutId(): Int {
        return R.layout.activity_mine_help
    }

    override fun createViewModel(): HelpViewModel {
        return ViewModelProvider(this).get(HelpViewModel::class.java)
    }

    /**
     * Index of the tab whose text has the selected style; selectTab reads it to return that tab to
     * the normal style before moving the selection.
     */
    private var currentTab = 0
    /**
     * Filled from a string-array resource in initData; its size sets the page count, the tab count
     * and the pager's offscreen limit.
     */
    private var problemTitles: Array<String> = arrayOf()

    // 保存ViewPager页面检索所需信息
    private val mViewsArray = SparseArray<WeakReference<View>>()

    override fun initData(savedInstanceState: Bundle?) {

        // initViews uses problemTitles to size the pager and label the tabs, so it relies on this
        // assignment having run first; with an empty array getCount returns 0 and no tab gets a
        // custom view.
        problemTitles = resources.getStringArray(R.array.mine_help_feedback_problem_list)

        // Each tab's observer pushes new lists into the adapter of its own page; when that page is
        // not in mViewsArray, the adapter lookup returns null and the update is skipped.
        viewModel.getFirstTabProblems().observe(this, Observer<List<FeedbackProblemBean>> { t ->
            getProblemAdapter(0)?.updateProblems(t)
        })

        viewModel.getSecondTabProblems().observe(this, Observer<List<FeedbackProblemBean>> { t ->
            getProblemAdapter(1)?.updateProblems(t)
        })

        viewModel.getThirdTabProblems().observe(this, Observer<List<FeedbackProblemBean>> { t ->
            getProblemAdapter(2)?.updateProblems(t)
        })

        // SHOW_RESULT shows the lists and hides the retry container on every stored page,
        // NET_ERROR does the reverse, and any other state leaves the pages unchanged.
        viewModel.getLoadState().observe(this, Observer<HelpViewModel.HelpViewState> {
            when (it) {
                HelpViewModel.HelpViewState.SHOW_RESULT -> setNetErrorState(true)
                HelpViewModel.HelpViewState.NET_ERROR -> setNetErrorState(false)
                else -> {
                }
            }
        })
    }

    /**
     * Puts the normal text style back on the previously selected tab, stores tabIndex, then styles
     * the new tab, so only one tab looks selected. When the tab and page callbacks both report the
     * same change, the second call only reapplies the same style.
     */
    private fun selectTab(tabIndex: Int) {
        val tl = findViewById<TabLayout>(R.id.mine_help_problem_tabLayout)
        TPViewUtils.setTextAppearance(
            tl.getTabAt(currentTab)?.customView as? TextView,
            R.style.mine_help_problem_tab_normal
        )
        currentTab = tabIndex
        TPViewUtils.setTextAppearance(
            tl.getTabAt(currentTab)?.customView as? TextView,
            R.style.mine_help_problem_tab_selected
        )
    }

    /**
     * Finds the RecyclerView on the page stored under mode and returns its adapter, or null when
     * that page has not been created or has been destroyed.
     */
    private fun getProblemAdapter(mode: Int): ProblemAdapter? {
        val index = mViewsArray.indexOfKey(mode)
        if (index == -1) {
            return null
        }
        val view = mViewsArray[mode].get() as View
        return view.findViewById<RecyclerView>(R.id.listitem_problem_tab_rv).adapter as? ProblemAdapter
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // 切换tab
        selectTab(tab?.position ?: 0)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setupTitleBar()
        //初始化TabLayout和ViewPager
        val vp = findViewById<ViewPager>(
            R.id.mine_help_problem_viewPager
        )
        // With three titles the limit is 2, so every page stays created at once and mViewsArray
        // keeps an entry for each tab to receive list and load-state updates.
        vp.offscreenPageLimit = problemTitles.size - 1
        vp.adapter = HelpPagerAdapter()
        vp.addOnPageChangeListener(this)
        val tb = findViewById<TabLayout>(
            R.id.mine_help_problem_tabLayout
        )
        // setupWithViewPager creates the tabs from the pager adapter, so custom tab views can only
        // be set after this call, and setTabPadding below walks those tab views.
        tb.setupWithViewPager(findViewById(R.id.mine_help_problem_viewPager))
        problemTitles.forEachIndexed { index, problemTitle ->
            val tabAt = tb.getTabAt(index)
            if (tabAt != null) {
                // The custom view replaces the default tab label; selectTab later styles this
                // TextView through getTabAt(...).customView.
                tabAt.setCustomView(createTabView(problemTitle))
            }
        }
        // 间距16
        setTabPadding(tb, 16, 16)
        // 设置监听器，可以自定义Tab样式
        tb.addOnTabSelectedListener(this)

        // for init selected
        selectTab(currentTab)

        // 是否显示意见反馈入口
        if (viewModel.isFeedbackSupported()) {
            // The feedback row is visible only when the view model reports feedback support, and
            // its divider is shown or removed with it.
            findViewById<RelativeLayout>(R.id.mine_help_feedback).visibility =
                View.VISIBLE
            findViewById<View>(R.id.mine_help_feedback_divider).visibility =
                View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.mine_help_feedback).visibility =
                View.GONE
            findViewById<View>(R.id.mine_help_feedback_divider).visibility =
                View.GONE
        }
        // All three rows send their clicks to this activity's onClick, which tells them apart by
        // view identity.
        TPViewUtils.setOnClickListenerTo(
            this,
            findViewById(R.id.mine_help_online_workingTime_rl),
            findViewById(R.id.mine_help_feedback),
            findViewById(R.id.mine_help_callus_rl)
        )
        // Sends the first problem-list request; the results arrive through the observers
        // registered in initData.
        updateAppName()
    }

    /**
     * Compares the clicked view with each known view by reference. The last branch matches only
     * the network-error container on the currently selected page, and a click there requests the
     * lists again.
     */
    override fun onClick(v: View) {
        when (v) {
            findViewById<RelativeLayout>(R.id.mine_help_online_workingTime_rl) -> startActivity(
                Intent(
                    this,
                    MineHelpOnlineActivity::class.java
                )
            )
            findViewById<RelativeLayout>(R.id.mine_help_feedback) -> MineFeedbackActivity.start(this)
            findViewById<RelativeLayout>(R.id.mine_help_callus_rl) -> showSupportDialog()
            mViewsArray[currentTab].get()
                ?.findViewById<ConstraintLayout>(R.id.listitem_problem_tab_network_error_container) -> updateAppName() // 网络错误时点击重试
        }
    }

    /** ====================================== ViewPager自带功能 ======================================*/
    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageSelected(pos: Int) {
        // 改变Tab的选中状态
        selectTab(pos)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // 没有用到
    }


    /** ========================================== 初始化工具函数 ==========================================*/
    inner class HelpPagerAdapter : PagerAdapter() {
        /**
         * Each page is the inflated view itself, so a page matches its key object by equality.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object` as View
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view: View = View.inflate(
                container.context,
                R.layout.listitem_help_problem_tab,
                null
            )
            val rv = view.findViewById<RecyclerView>(R.id.listitem_problem_tab_rv)

            rv.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(
                container.context,
                androidx.recyclerview.widget.RecyclerView.VERTICAL,
                false
            )
            // Positions 0 to 2 take their starting list from the matching LiveData value. Any
            // other position, or a value that is still null, starts with an empty list that a
            // later update can fill.
            val list = when (position) {
                0 -> viewModel.getFirstTabProblems().value
                1 -> viewModel.getSecondTabProblems().value
                2 -> viewModel.getThirdTabProblems().value
                else -> null
            } ?: ArrayList()
            rv.adapter = ProblemAdapter(list)
            // 网络访问错误需要重试
            view.findViewById<ConstraintLayout>(R.id.listitem_problem_tab_network_error_container)
                .setOnClickListener(this@MineHelpActivity)
            // Sets the retry container and list visibility from the current load state, so a page
            // created after an error still shows the retry view.
            if (viewModel.getLoadState()
                    .value == HelpViewModel.HelpViewState.NET_ERROR
            ) {
                view.findViewById<ConstraintLayout>(R.id.listitem_problem_tab_network_error_container).visibility =
                    View.VISIBLE
                view.findViewById<RecyclerView>(R.id.listitem_problem_tab_rv).visibility =
                    View.INVISIBLE
            } else {
                view.findViewById<ConstraintLayout>(R.id.listitem_problem_tab_network_error_container).visibility =
                    View.INVISIBLE
                view.findViewById<RecyclerView>(R.id.listitem_problem_tab_rv).visibility =
                    View.VISIBLE
            }
            container.addView(
                view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Registers the page so the observers, setNetErrorState and onClick can find it;
            // destroyItem removes the same key.
            mViewsArray.append(position, WeakReference(view))

            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
            // Once the key is removed, getProblemAdapter returns null for this position until the
            // page is created again.
            mViewsArray.remove(position)
        }

        override fun getCount(): Int {
            // The count equals the number of titles, but only positions 0 to 2 have their own
            // LiveData list.
            return problemTitles.size
        }
    }

    /**
     * Applies one visibility switch to every stored page: true shows the list and hides the retry
     * container, and false does the opposite.
     */
    private fun setNetErrorState(isSuccess: Boolean) {
        for (index in 0 until mViewsArray.size()) {
            mViewsArray.keyAt(index)
            val view = mViewsArray.valueAt(index).get() as View
            if (isSuccess) {
                view.findViewById<ConstraintLayout>(R.id.listitem_problem_tab_network_error_container).visibility =
                    View.INVISIBLE
                view.findViewById<RecyclerView>(R.id.listitem_problem_tab_rv).visibility =
                    View.VISIBLE
            } else {
                view.findViewById<ConstraintLayout>(R.id.listitem_problem_tab_network_error_container).visibility =
                    View.VISIBLE
                view.findViewById<RecyclerView>(R.id.listitem_problem_tab_rv).visibility =
                    View.INVISIBLE
            }
        }
    }

    /**
     * Builds the TextView used as a tab's custom view. It starts with the normal style, and
     * selectTab applies the selected style afterwards.
     */
    private fun createTabView(tabStr: String): TextView {
        val tab: TextView = TextView(this)
        tab.text = tabStr
        tab.gravity = Gravity.CENTER
        // 起始为第一个，所以还原为普通字体
        TPViewUtils.setTextAppearance(
            tab,
            R.style.mine_help_problem_tab_normal
        )
        return tab
    }

    private fun setupTitleBar() {
        val titleBar = findViewById<TitleBar>(
            R.id.mine_help_problem_titleBar
        )
        // The left title-bar image closes the screen.
        titleBar.setLeftImageDefault {
            finish()
        }
        titleBar.setTitle(getString(R.string.mine_menu_help_and_feedback))
    }

    /**
     * hack TabLayout 实现动态调整 tab-item 之间的间距
     */
    private fun setTabPadding(tabLayout: TabLayout, leftDimen: Int, rightDimen: Int) {
        // Reads TabLayout's declared field "slidingTabIndicator" by reflection to reach the row
        // that holds the tab views. getDeclaredField searches only the runtime class itself; if
        // the field is absent, the exception is printed and the tabs keep their default layout.
        val tabLayoutClass: Class<*> = tabLayout.javaClass
        var tabStrip: Field? = null
        try {
            tabStrip = tabLayoutClass.getDeclaredField("slidingTabIndicator")
            tabStrip.setAccessible(true)
            val layout = tabStrip[tabLayout] as? LinearLayout
            if (layout != null) {
                val leftDP = DensityUtils.dp2px(leftDimen)
                val rightDP = DensityUtils.dp2px(rightDimen)
                val count: Int = layout.getChildCount()
                for (i in 0 until count) {
                    val child = layout.getChildAt(i)
                    // A width of 0 with weight 1 gives every tab an equal share of the row. The
                    // converted left and right margins are then set around each tab, which is 16
                    // dp on each side for the call in initViews.
                    val layoutParams = LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        1f
                    )
                    layoutParams.rightMargin = rightDP
                    layoutParams.leftMargin = leftDP
                    child.layoutParams = layoutParams
                    child.invalidate()
                }
            }

        } catch (e: NoSuchFieldException) {
            // Only NoSuchFieldException is caught here.
            e.printStackTrace()
        }
    }

    /**
     * 问题列表适配器
     * */
    inner class ProblemAdapter constructor(mProblemList: MutableList<FeedbackProblemBean>) :
        RecyclerView.Adapter<ProblemAdapter.ProblemViewHolder>() {

        /**
         * Holds the list passed to the constructor; updateProblems clears and refills this same
         * list in place.
         */
        val problems = mProblemList

        /**
         * Kotlin's == compares list contents, so an equal new list, such as the same two problems
         * in the same order, is skipped without a refresh. Otherwise the contents are replaced and
         * the whole list is redrawn.
         */
        fun updateProblems(problemList: List<FeedbackProblemBean>) {
            if (this.problems == problemList) {
                return
            }
            this.problems.clear()
            this.problems.addAll(problemList)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return problems.size
        }

        /** 如果是最后一个，需要留出美观间距  */
        override fun onBindViewHolder(
            holder: ProblemViewHolder,
            position: Int
        ) {
            // Each row gets a new click listener bound to the problem at this position.
            val bean = problems[position]
            holder.titleView.text = bean.faqTitle
            holder.itemView.setOnClickListener(
                ProblemItemClickListener(
                    holder,
                    this,
                    bean,
                    position
                )
            )

            val layoutParams = holder.itemView
                .layoutParams as androidx.recyclerview.widget.RecyclerView.LayoutParams

            // With five problems, only position 4 gets the EDGE_MARGIN_PX bottom margin. The else
            // branch resets the margin to 0 because a recycled holder may still carry it from an
            // earlier binding as the last row.
            if (position == problems.size - 1) {
                layoutParams.bottomMargin = EDGE_MARGIN_PX
            } else {
                layoutParams.bottomMargin = 0
            }
        }

        /** 填充对应的Item  */
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ProblemViewHolder {
            return ProblemViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.listitem_help_problem, parent, false
                    )
            )
        }

        inner class ProblemViewHolder constructor(itemView: View) :
            androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
            /**
             * The title view is looked up once per holder instead of at every bind.
             */
            val titleView: TextView =
                itemView.findViewById(R.id.listitem_help_problem_title_tv)
        }

        inner class ProblemItemClickListener constructor(
            private val holder: ProblemViewHolder,
            private val adapter: ProblemAdapter,
            private val bean: FeedbackProblemBean,
            private val position: Int
        ) : View.OnClickListener {

            /**
             * Opens the problem's link and title in ReadWebViewActivity, starting from the
             * activity found for the row's context, or from this activity when none is found.
             */
            override fun onClick(v: View) {
                ReadWebViewActivity.start(
                    FeatureUtils.findActivity(holder.itemView.context)
                        ?: this@MineHelpActivity, bean.faqLink, bean.faqTitle
                )
            }
        }
    }

    companion object {
        val TAG: String = MineHelpActivity::class.java.simpleName
        /**
         * Computed once when the companion is initialized, and shared by every adapter instance.
         */
        val EDGE_MARGIN_PX = DensityUtils.dp2px(40)

        @JvmStatic
        fun start(activity: Activity) {
            // Starts this screen from any activity without extras.
            activity.startActivity(Intent(activity, MineHelpActivity::class.java))
        }
    }

    private fun updateAppName() {
        // Requests the problem lists with the app-name string resource as the argument; runs at
        // the end of initViews and again on retry from the network-error container.
        viewModel.requestProblemList(getString(R.string.feedback_app_name))
    }

    private var supportDialog: CustomLayoutDialog? = null

    /**
     * Creates the dialog on first use and reuses it after that. If init() returns null, nothing is
     * shown and the next call tries to create the dialog again.
     */
    private fun showSupportDialog() {
        if (supportDialog == null) {
            supportDialog = CustomLayoutDialog.init()?.apply {
                setLayoutId(R.layout.dialog_feedback_support)
                // The listener gets both the dialog and this activity, so its click handler can
                // read strings from the dialog and call back into callPhone.
                setConvertViewHolder(
                    SupportDialogListener(this, this@MineHelpActivity)
                )
                setShowBottom(true)
                setDimAmount(0.3f)
            }
        }
        supportDialog?.show(supportFragmentManager)
    }

    /**
     * Fills the dialog layout by tinting the dial text with the highlight color and wiring the
     * call row.
     */
    class SupportDialogListener constructor(
        private val dialog: CustomLayoutDialog,
        private val activity: MineHelpActivity
    ) : ViewConvertListener {
        override fun convertView(
            holder: DialogViewHolder,
            baseDialog: BaseCustomLayoutDialog
        ) {
            val callView = (holder.getView(R.id.feedback_dial_tv) as TextView)
            callView.setTextColor(
                ContextCompat.getColor(
                    activity,
                    R.color.theme_highlight_on_bright_bg
                )
            )

            holder.setOnClickListener(R.id.call_linearLayout,
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Dismisses the dialog before handing the hotline string to callPhone.
                        baseDialog.dismiss()
                        activity.callPhone(dialog.getString(R.string.tel_hotline))
                    }
                })
        }
    }
}
