/*
 * Shows the robot's consumable maintenance list and switches between loading, retry and list
 * states, driven by the view model's request status. onCreateView stores the root view so that
 * three lazily found views (progress bar, refresh text and refresh icon) can be read later.
 * initView starts in the loading state and wires both refresh views to resetMaintenance. When the
 * status observer reports data ready, updateMaintainItems rebuilds a fixed five-entry list from
 * the view model's maintain data, and setupRecyclerView hands that list to a new MaintainAdapter.
 * Tapping a row opens a detail page with request code 601, and a result code of 1 from that page
 * triggers resetMaintenance again.
 */
package com.jaltatia.tprobotimplmodule.ui.setting

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resid.ColorIds
import res.LayoutIds
import app.resid.ResIds
import app.resid.ResourceIds
import app.res.ViewIds
import app.robot.barrier.MaintainType
import app.robot.barrier.RobotMaintainViewModel
import app.ui.binding2.ListPanelBinding
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tprobotimplmodule.bean.RobotMaintainBean
import com.jaltatia.tprobotimplmodule.bean.RobotMaintainItemBean
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.uifoundation.progressbar.RoundProgressBar
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

class RobotSettingMaintainFragment : RobotSettingBaseVMFragment<ListPanelBinding, RobotMaintainViewModel>(false) {
    /**
     * Rebuilt by updateMaintainItems and passed to each new adapter. It stays empty until maintain
     * data of the expected type arrives, so an earlier ready status shows an empty list.
     */
    private var maintainItems = arrayListOf<RobotMaintainItemBean>()
    /**
     * Replaced by setupRecyclerView each time the list is shown.
     */
    private var adapter: MaintainAdapter? = null
    /**
     * Set in onCreateView; the three lazy view lookups below search under it.
     */
    private var rootView: View? = null

    /**
     * Kotlin lazy runs this lookup once, on first access through getProgressBar, so that access
     * must come after onCreateView has set rootView. A null found earlier stays cached for this
     * fragment instance.
     */
    private val cachedProgressBar: RoundProgressBar? by lazy<RoundProgressBar?> {
        MethodTrace.enter(74212)
        var findViewById = rootView?.findViewById<RoundProgressBar>(ViewIds.loadingProgressBar)
        MethodTrace.exit(74212)
        findViewById
    }
    /**
     * Same one-time lookup as cachedProgressBar, for the refresh text that acts as a retry button.
     */
    private val cachedTextView: TextView? by lazy<TextView?> {
        MethodTrace.enter(74198)
        var findViewById = rootView?.findViewById<TextView>(ViewIds.refreshTv)
        MethodTrace.exit(74198)
        findViewById
    }
    /**
     * Same one-time lookup, for the refresh icon that also retries.
     */
    private val cachedImageView: ImageView? by lazy<ImageView?> {
        MethodTrace.enter(74237)
        var findViewById = rootView?.findViewById<ImageView>(ViewIds.refreshIv)
        MethodTrace.exit(74237)
        findViewById
    }

    companion object {}

    /**
     * Runs both view model calls in this order. Unlike initData it also calls resetMaintenance,
     * and it passes true where the other callers use the default argument.
     */
    override fun reloadData() {
        MethodTrace.enter(74320)
        viewModel.syncMaintenance()
        viewModel.resetMaintenance(true)
        MethodTrace.exit(74320)
    }

    /**
     * 初始化数据
     */
    override fun initData() {
        MethodTrace.enter(74279)
        // Only syncs here; the first resetMaintenance comes from onViewCreated.
        viewModel.syncMaintenance()
        MethodTrace.exit(74279)
    }

    /**
     * 初始化标题栏
     */
    fun initTitleBar() {
        MethodTrace.enter(74295)
        // When the base class provides no titleBar, the title is simply not set.
        titleBar?.run {
            updateCenterText(
                getString(ResourceIds.maintainTitle),
                ContextCompat.getColor(context, ColorIds.titleText)
            )
        }
        MethodTrace.exit(74295)
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): ListPanelBinding {
        MethodTrace.enter(74350)
        var vB = inflateBinding(inflater, container)
        MethodTrace.exit(74350)
        return vB
    }

    /**
     * 初始化视图
     */
    override fun initView() {
        MethodTrace.enter(74289)
        initTitleBar()
        // Start in the loading state: the list is hidden and the progress is shown, while the
        // retry views stay hidden until status 1 arrives.
        binding?.recyclerView?.visibility = View.GONE
        getProgressBar()?.visibility = View.VISIBLE
        // The icon and the text both retry through the default resetMaintenance, the same call
        // that onViewCreated and a detail-page result make.
        getImageView()?.run {
            visibility = View.GONE
            setOnClickListener {
                viewModel.resetMaintenance()
            }
        }
        getTextView()?.run {
            visibility = View.GONE
            setOnClickListener {
                viewModel.resetMaintenance()
            }
        }
        MethodTrace.exit(74289)
    }

    override fun createViewModel(): RobotMaintainViewModel {
        MethodTrace.enter(74352)
        var createViewModel = createMaintainViewModel()
        MethodTrace.exit(74352)
        return createViewModel
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(74277)
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 1 together with request code 601 reloads the list; 601 is the code
        // MaintainAdapter uses to open a row. Any other pair is left to super.
        when (resultCode) {
            1 -> {
                when (requestCode) {
                    // request code used when opening the maintain detail page
                    601 -> {
                        viewModel.resetMaintenance()
                    }
                }
            }
        }
        MethodTrace.exit(74277)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        MethodTrace.enter(74269)
        var view = super.onCreateView(inflater, container, savedInstanceState)
        // The base class's view is stored only when it is non-null, so rootView is never cleared
        // here; the lazy lookups depend on it.
        if (view != null) {
            this.rootView = view
        }
        MethodTrace.exit(74269)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodTrace.enter(74273)
        super.onViewCreated(view, savedInstanceState)
        // Requests maintenance data with the default argument once the view exists; the outcome
        // arrives through the request status observed in startObserve.
        viewModel.resetMaintenance()
        MethodTrace.exit(74273)
    }

    override fun startObserve() {
        MethodTrace.enter(74325)
        super.startObserve()
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed. Each handled
        // status sets all four views, so each branch leaves only one state visible: the list, the
        // retry views or the progress. Any other value changes nothing.
        viewModel.getRequestStatus().observe(viewLifecycleOwner) {
            when (it) {
                // data ready: show the list
                0 -> {
                    getProgressBar()?.visibility = View.GONE
                    getImageView()?.visibility = View.GONE
                    getTextView()?.visibility = View.GONE
                    binding?.recyclerView?.visibility = View.VISIBLE
                    // Order matters: the list must be rebuilt before setupRecyclerView hands
                    // maintainItems to the new adapter.
                    updateMaintainItems()
                    setupRecyclerView()
                }

                // request failed: show the retry views
                1 -> {
                    getProgressBar()?.visibility = View.GONE
                    getImageView()?.visibility = View.VISIBLE
                    getTextView()?.visibility = View.VISIBLE
                    binding?.recyclerView?.visibility = View.GONE
                }

                // loading: show the progress
                2 -> {
                    binding?.recyclerView?.visibility = View.GONE
                    getProgressBar()?.visibility = View.VISIBLE
                    getImageView()?.visibility = View.GONE
                    getTextView()?.visibility = View.GONE
                }
            }
        }
        MethodTrace.exit(74325)
    }

    fun getTextView(): TextView? {
        MethodTrace.enter(74258)
        var value = cachedTextView
        MethodTrace.exit(74258)
        return value
    }

    fun inflateBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): ListPanelBinding {
        MethodTrace.enter(74263)
        var inflate = ListPanelBinding.inflate(inflater, container, false)
        MethodTrace.exit(74263)
        return inflate
    }

    private fun createItemDecoration(): MaintainItemDecoration {
        MethodTrace.enter(74318)
        var maintainItemDecoration = MaintainItemDecoration()
        MethodTrace.exit(74318)
        return maintainItemDecoration
    }

    fun getProgressBar(): RoundProgressBar? {
        MethodTrace.enter(74253)
        var value = cachedProgressBar
        MethodTrace.exit(74253)
        return value
    }

    fun getImageView(): ImageView? {
        MethodTrace.enter(74255)
        var value = cachedImageView
        MethodTrace.exit(74255)
        return value
    }

    fun updateMaintainItems() {
        MethodTrace.enter(74304)
        (viewModel.getMaintainData().value as? RobotMaintainBean)?.apply {
            // Fixed order: dust box, HEPA, side brush, mop, COD bag. The dust box and COD bag
            // entries pass -1 for both numbers because the adapter builds their hint from other
            // sources. The click handler still sends these -1 values to the detail page.
            maintainItems = arrayListOf(
                RobotMaintainItemBean(MaintainType.DUST_BOX.ordinal, -1, -1),
                RobotMaintainItemBean(
                    MaintainType.HEPA_CLEAN.ordinal, this.hepaClean, this.hepaCleanUsage
                ),
                RobotMaintainItemBean(
                    MaintainType.SIDE_BRUSH.ordinal, this.sideBrush, this.sideBrushUsage
                ),
                RobotMaintainItemBean(
                    MaintainType.MOP.ordinal, this.mopClean, this.mopCleanUsage
                ),
                RobotMaintainItemBean(MaintainType.COD_BAG.ordinal, -1, -1),
            )
        }
        // The as? cast leaves maintainItems unchanged when the data is null or of another type.
        MethodTrace.exit(74304)
    }

    fun setupRecyclerView() {
        MethodTrace.enter(74316)
        // A null context leaves adapter null, and that null is then set on the list.
        adapter = context?.let { MaintainAdapter(it, LayoutIds.maintainItem) }
        adapter?.setData(maintainItems)
        binding?.recyclerView?.run {
            layoutManager = LinearLayoutManager(this.context)
            // Qualified with the fragment, because inside run the bare name adapter would be the
            // RecyclerView's own property.
            adapter = this@RobotSettingMaintainFragment.adapter
            addItemDecoration(createItemDecoration())
        }
        MethodTrace.exit(74316)
    }

    fun createMaintainViewModel(): RobotMaintainViewModel {
        MethodTrace.enter(74265)
        // ViewModelProvider(this) scopes the model to this fragment's ViewModelStore, so the model
        // survives configuration changes and is shared with any other lookup that uses the same
        // owner.
        var viewModel = ViewModelProvider(this).get(RobotMaintainViewModel::class.java)
        MethodTrace.exit(74265)

        return viewModel
    }
    /**
     * Declared inner so that convert can reach the fragment's viewModel, getString and
     * settingActivity.
     */
    inner class MaintainAdapter(context: Context, layoutId: Int) :
        BaseRecyclerAdapter<RobotMaintainItemBean>(context, layoutId) {
        init {
            MethodTrace.enter(74135)
            MethodTrace.exit(74135)
        }

        override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
            MethodTrace.enter(74176)
            // Resolves the type from the bean's ordinal and sets the icon and title. It then fills
            // the hint, the progress bar and the percentage according to the type.
            items[position].let { bean ->
                val maintainItemTypeEnum = MaintainType.fromValue(bean.maintainType)
                val ivItem = holder.getView<ImageView>(ViewIds.maintainItemLeftIv)
                val tvTitle = holder.getView<TextView>(ViewIds.maintainItemTypeTv)
                val progressBar = holder.getView<ProgressBar>(ViewIds.maintainItemProgressBar)
                val tvTime = holder.getView<TextView>(ViewIds.maintainItemTimeHintTv)
                val tvProgress = holder.getView<TextView>(ViewIds.maintainItemProgressNumberTv)
                TPViewUtils.setImageSource(ivItem, maintainItemTypeEnum.iconResId())
                TPViewUtils.setText(tvTitle, getString(maintainItemTypeEnum.titleResId()))
                // The dust box hint reads the view model's current data at bind time, not the
                // bean, and the row shows no progress bar.
                if (bean.maintainType == MaintainType.DUST_BOX.ordinal) {
                    TPViewUtils.setVisibility(View.GONE, progressBar, tvProgress)
                    if ((viewModel.getMaintainData().value as? RobotMaintainBean)?.dustBoxNeedClean == true) {
                        TPViewUtils.setTextColor(
                            tvTime, ContextCompat.getColor(context, ColorIds.textWarning)
                        )

                        TPViewUtils.setText(tvTime, getString(ResourceIds.dustBoxNeedCleanHint))
                    } else {
                        TPViewUtils.setTextColor(
                            tvTime, ContextCompat.getColor(context, ColorIds.textHint)
                        )
                        TPViewUtils.setText(tvTime, getString(ResourceIds.dustBoxNormalHint))
                    }
                } else if (bean.maintainType == MaintainType.COD_BAG.ordinal) {
                    // The COD bag row shows a fixed hint with no progress.
                    TPViewUtils.setVisibility(View.GONE, progressBar, tvProgress)
                    TPViewUtils.setTextColor(tvTime, ContextCompat.getColor(context, ColorIds.textHint))
                    TPViewUtils.setText(tvTime, getString(ResourceIds.codBagHint))
                } else if (bean.maintainType == MaintainType.HEPA_CLEAN.ordinal
                    || bean.maintainType == MaintainType.SIDE_BRUSH.ordinal
                    || bean.maintainType == MaintainType.MOP.ordinal
                ) {
                    TPViewUtils.setVisibility(View.VISIBLE, progressBar, tvProgress)
                    // Below 10 the row switches to the warning drawable and colour: progress 9
                    // warns, while 10 shows the normal style.
                    if (bean.progress < 10) {
                        progressBar.setProgressDrawable(
                            ContextCompat.getDrawable(
                                context, ResIds.maintainProgressWarning
                            )
                        )
                        TPViewUtils.setTextColor(
                            tvTime, ContextCompat.getColor(context, ColorIds.textWarning)
                        )
                        // Remaining hours divide minutes with integer division. For example, if
                        // totalHours() were 300 and useMinute were 125, then 125 / 60 = 2 and the
                        // hint shows 298.
                        TPViewUtils.setText(
                            tvTime, getString(
                                ResourceIds.remainHoursWarningHint,
                                maintainItemTypeEnum.totalHours() - bean.useMinute / 60
                            )
                        )
                    } else {
                        progressBar.setProgressDrawable(
                            ContextCompat.getDrawable(
                                context, ResIds.maintainProgressNormal
                            )
                        )
                        TPViewUtils.setTextColor(
                            tvTime, ContextCompat.getColor(context, ColorIds.textHint)
                        )
                        TPViewUtils.setText(
                            tvTime, getString(
                                ResourceIds.remainHoursHint,
                                maintainItemTypeEnum.totalHours() - bean.useMinute / 60
                            )
                        )
                    }
                    progressBar.progress = bean.progress
                    TPViewUtils.setText(
                        tvProgress, getString(
                            ResourceIds.progressPercent, bean.progress
                        )
                    )
                }

                // The bundle carries the bean's type, progress and minutes. The detail page is
                // opened with request code 601, which onActivityResult checks for. Nothing opens
                // when settingActivity is null.
                holder.itemView.setOnClickListener {
                    var bundle = Bundle()
                    bundle.putInt("extra_maintain_type", bean.maintainType)
                    bundle.putInt("extra_maintain_progress", bean.progress)
                    bundle.putInt(
                        "extra_maintain_use_minute", bean.useMinute
                    )

                    settingActivity?.let {
                        RobotSettingBaseActivity.startForResult(
                            it,
                            this@RobotSettingMaintainFragment,
                            viewModel.deviceId,
                            viewModel.channelId,
                            viewModel.devType,
                            601,
                            bundle
                        )
                    }
                }
            }
            MethodTrace.exit(74176)
        }
    }

    /**
     * Draws a divider under each row except the last. Each divider is indented 88 dp from the
     * row's left edge and runs to its right edge.
     */
    class MaintainItemDecoration : RecyclerView.ItemDecoration() {
        override fun onDrawOver(canvas: Canvas, view: RecyclerView, state: RecyclerView.State) {
            MethodTrace.enter(74226)
            super.onDrawOver(canvas, view, state)
            // A new Paint is built on every draw pass, and it reads the divider colour from the
            // RecyclerView's context.
            val dividerPaint = Paint().apply {
                color = ContextCompat.getColor(view.context, ColorIds.divider)
            }
            val height = TPScreenUtils.dp2px(0.5f)
            val marginStart = TPScreenUtils.dp2px(88)
            // This loops over the attached children and skips the one at the last adapter
            // position. The last item gets no divider: with five items, rows 0 to 3 are drawn.
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)
                if (view.getChildAdapterPosition(child) >= state.itemCount - 1) continue
                canvas.drawRect(
                    (child.left + marginStart).toFloat(),
                    (child.bottom + height).toFloat(),
                    child.right.toFloat(),
                    child.bottom.toFloat(),
                    dividerPaint
                )
            }
            MethodTrace.exit(74226)
        }
    }
}
