/*
 * Shows a device's cloud-storage dashboard: a header of video-count cards, a bar-and-line chart of
 * recording statistics over seven x slots, and a horizontal list of events filtered by one of four
 * service types. Nearly all state lives in CloudServiceViewModel. The fragment gives it the device
 * and detection flag in initData, builds views in initView, and redraws only when the LiveData
 * observed in startObserve changes. Loading runs between onMyResume, which calls startupLoad, and
 * onMyPause, which cancels it. Tapping a type tab calls switchType, which either renders cached
 * events or requests a load, and the per-type load-state observers redraw only for the selected
 * type. Event covers arrive through the overridden getDownloadResponse and loadCoverImage and are
 * patched into visible rows when a download or GIF decode finishes.
 */
package com.jaltatia.tpserviceimplmodule.cloudstorage

import com.jaltatia.tpserviceimplmodule.dalrania.DalraNiaSettingActivity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding7.CardGroupBinding
import tracker.ClickTracker
import cloudservice2.CloudEventListAdapter
import cloudservice2.CalreRioProvider
import res.AnimRes
import app.cloudservice.AppState
import app.res.ColorRes
import app.resources.DimenRes
import app.motor.DrawableRes
import app.res.StringRes
import app.res.ViewIds
import app.devicehelper.UiHelper
import cloudstorage.CloudServiceType
import cloudstorage.CloudServiceViewModel
import cloudstorage.LoadState
import com.alibaba.android.arouter.launcher.ARouter
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.formatter.ValueFormatter
import com.jaltatia.image.imageloader.TPImageLoaderOptions
import com.jaltatia.image.imageloader.TPImageLoaderUtil
import com.jaltatia.log.TPLog
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.text.encrypt.TPEncryptUtils
import com.jaltatia.text.string.StringUtils
import com.jaltatia.tpdatastatistics.DataRecordUtils
import com.jaltatia.tpdevicesettingexportmodule.service.DeviceSettingService
import com.jaltatia.tpdownloader.DownloadCallbackWithID
import com.jaltatia.tpdownloader.DownloadResponseBean
import com.jaltatia.tplibcomm.bean.CloudEventInfoBean
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import com.jaltatia.tpserviceexportmodule.bean.DeviceForService
import com.jaltatia.tpserviceimplmodule.bean.CloudServiceRecordInfoBean
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

open class CloudServiceDataFragment(
    private val deviceId: String = "",
    private val channelId: Int = 0,
    private var detectEnabled: Boolean = false,
) : BaseVMFragment<CloudServiceViewModel, CardGroupBinding>(), View.OnClickListener,
    CloudEventListAdapter.EventItemListener {

    /**
     * Looked up once, when the fragment object is constructed, from the constructor's deviceId and
     * channelId. It supplies the cloud device ID, the fish-eye check for cover scaling and the
     * agreement page flag.
     */
    private val device: DeviceForService =
        AppState.devInfoService.getDevice(deviceId, channelId, 0)

    companion object {
        val TAG: String = CloudServiceDataFragment::class.java.simpleName
    }

    /**
     * Asks the view model to download the event's cover and returns its response. The callback
     * later passes the result to refreshCoverImage with this same event, and the matching visible
     * row is found by comparing cover paths. A null event throws at the !! assertion.
     */
    override fun getDownloadResponse(event: CloudEventInfoBean?): DownloadResponseBean {
        MethodTrace.enter(40069)
        val downloadResponseBean =
            viewModel.downloadEventCover(event!!, object : DownloadCallbackWithID {
                override fun onCallback(
                    callbackID: Int,
                    taskID: Int,
                    callbackType: Long,
                    filePath: String,
                    attachedFileSize: Long
                ) {
                    MethodTrace.enter(38593)
                    refreshCoverImage(event, callbackID, taskID, filePath)
                    MethodTrace.exit(38593)
                }
            })
        MethodTrace.exit(40069)
        return downloadResponseBean
    }

    /**
     * Any item click is handled like the "more" entry: it opens the selected type's destination
     * and records that type's tracking event.
     */
    override fun onItemClicked(position: Int) {
        MethodTrace.enter(40072)
        reportSelectedTypeClick()
        MethodTrace.exit(40072)
    }
    /**
     * Gives the view model the device, channel and security-bulletin flag that its later loads
     * read.
     */
    override fun initData(bundle: Bundle?) {
        MethodTrace.enter(38743)
        viewModel.setDevice(deviceId, channelId)
        viewModel.securityBulletinEnabled = detectEnabled
        MethodTrace.exit(38743)
    }

    /**
     * Opens the device detail screen for a result, using the cloud device ID (empty when null) and
     * the given highlight index. The timestamp defaults to the current time from TPTimeUtils.
     * Nothing happens when the fragment has no activity.
     */
    private fun jumpToCloudStorageHighlightActivity(highlightIndex: Int, timestamp: Long? = null) {
        MethodTrace.enter(39945)
        activity?.let {
            val dateInMills: Long = timestamp ?: TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis
            AppState.deviceDetailService.startDeviceDetailFragmentForResult(
                it,
                this,
                device.getCloudDeviceID().orEmpty(),
                channelId,
                0,
                false,
                false,
                dateInMills,
                highlightIndex
            )
        }
        MethodTrace.exit(39945)
    }

    /**
     * Each type opens its own destination and produces a tracking ID, which is recorded
     * afterwards. Cloud opens cloud settings, SecurityBulletin opens the cloud service page, and
     * Pet and TimeMiniature open the detail screen at highlight index 3 and 5. The when is an
     * expression, so it must cover every CloudServiceType, and a new type needs a branch here.
     */
    open fun reportSelectedTypeClick() {
        MethodTrace.enter(40285)
        val trackId: String = when (viewModel.getCloudType()) {
            CloudServiceType.Cloud -> {
                openCloudSettings()
                getString(StringRes.cloudMoreClickEnid)
            }
            CloudServiceType.SecurityBulletin -> {
                openCloudPurchase()
                getString(StringRes.humanMoreClickEnid)
            }
            CloudServiceType.Pet -> {
                jumpToCloudStorageHighlightActivity(3)
                getString(StringRes.petMoreClickEnid)
            }
            CloudServiceType.TimeMiniature -> {
                jumpToCloudStorageHighlightActivity(5)
                getString(StringRes.timeMiniatureMoreClickEnid)
            }
        }
        recordClickEvent(trackId)
        MethodTrace.exit(40285)
    }

    /**
     * Order matters here. initTypeViews installs the RecyclerView adapter that refreshCoverImage
     * and updateValueAddedContent look up. initClickListeners starts the header loading animation
     * that the getLoading observer later stops.
     */
    override fun initView(bundle: Bundle?) {
        MethodTrace.enter(38737)
        initTypeViews()
        initClickListeners()
        initChart()
        initHeaderClick()
        MethodTrace.exit(38737)
    }

    /**
     * Called from the cover download callback: eventType receives the callbackID and taskId
     * receives the taskID. It scans the visible rows, and for each row whose tag under key
     * 67108863 equals the event's coverImgpath, it loads the downloaded file when eventType is 5
     * or shows the failure image when it is 6. Other values change nothing. Every early return
     * calls MethodTrace.exit first, so enter and exit stay paired.
     */
    private fun refreshCoverImage(eventBean: CloudEventInfoBean, eventType: Int, taskId: Int, imgPath: String) {
        MethodTrace.enter(39883)
        val layout = (binding as? CardGroupBinding)?.includeSecond
        val recyclerView = layout?.recyclerView ?: run {
            MethodTrace.exit(39883)
            return
        }
        if (recyclerView.adapter == null) {
            MethodTrace.exit(39883)
            return
        }
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: run {
            MethodTrace.exit(39883)
            return
        }
        // Both positions are -1 when no item is visible, for example with an empty list, and the
        // scan is skipped.
        val lastVisible = layoutManager.findLastVisibleItemPosition()
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        if (lastVisible < 0 || firstVisible < 0) {
            MethodTrace.exit(39883)
            return
        }

        // Children are indexed from 0 inside the RecyclerView. If positions 4 to 7 are visible,
        // visibleCount is 4 and the child indexes read are 0 to 3.
        val visibleCount = lastVisible - firstVisible + 1
        var index = 0
        while (index < visibleCount) {
            val child = recyclerView.getChildAt(index)
            // A child without this tag ends the whole scan, not just this row.
            val requestUrl = child.getTag(67108863) ?: run {
                MethodTrace.exit(39883)
                return
            }
            val urlString = requestUrl as? String ?: ""
            if (eventBean.coverImgpath == urlString) {
                TPLog.d(this.TAG, "onImageLoadComplete: requestUrl = $urlString, path: $imgPath")
                val viewHolder =
                    recyclerView.getChildViewHolder(child) as? CloudEventListAdapter.EventViewHolder
                        ?: run {
                            MethodTrace.exit(39883)
                            return
                        }
                if (eventType != 5) {
                    if (eventType == 6) {
                        showCoverPlaceholder(viewHolder, taskId)
                    }
                } else {
                    loadCoverImage(viewHolder, imgPath, eventBean)
                }
            }
            index++
        }
        MethodTrace.exit(39883)
    }

    /**
     * Hides the cover and loading images, shows the failure image and picks its drawable by
     * taskId. The values -25, -24 and -19 have their own drawables, and any other value uses the
     * default. The method is open so a subclass can change the failure display.
     */
    open fun showCoverPlaceholder(holder: CloudEventListAdapter.EventViewHolder, taskId: Int) {
        MethodTrace.enter(40155)
        holder.getCoverImage().visibility = View.GONE
        holder.getLoadingImage().visibility = View.GONE
        holder.getFailedImage().visibility = View.VISIBLE
        val drawableId = when (taskId) {
            -25 -> DrawableRes.coverFailedCode25
            -24 -> DrawableRes.coverFailedCode24
            -19 -> DrawableRes.coverFailedCode19
            else -> DrawableRes.coverFailedDefault
        }
        holder.getFailedImage().setImageDrawable(ContextCompat.getDrawable(requireContext(), drawableId))
        MethodTrace.exit(40155)
    }

    /**
     * A null extraData is sent as an empty map. Without an attached activity, nothing is recorded.
     */
    private fun recordClickEvent(trackId: String, extraData: HashMap<String, String>? = null) {
        MethodTrace.enter(40255)
        activity?.let {
            DataRecordUtils.trackEventOnActivity(trackId, it, extraData ?: HashMap())
        }
        MethodTrace.exit(40255)
    }

    /**
     * Used by the GIF-decode observer to rebind one row. Positions outside 0 until itemCount, such
     * as -1 or a position left over after the list shrank, are ignored, so notifyItemChanged never
     * receives an invalid index.
     */
    private fun refreshAdapterItem(position: Int) {
        MethodTrace.enter(39896)
        val layout = (binding as? CardGroupBinding)?.includeSecond
        val recyclerView = layout?.recyclerView ?: run {
            MethodTrace.exit(39896)
            return
        }
        val adapter = recyclerView.adapter ?: run {
            MethodTrace.exit(39896)
            return
        }
        if (position in 0 until adapter.itemCount) {
            adapter.notifyItemChanged(position)
        }
        MethodTrace.exit(39896)
    }

    /**
     * Clones the layout's current constraints, then connects each non-null view's start to the
     * parent start and its end to the parent end (ConstraintSet START 6, END 7, PARENT_ID 0), and
     * applies the set. All other constraints on those views are kept. A null layout does nothing.
     */
    fun constrainViewsToLayout(layout: ConstraintLayout?, vararg views: View?) {
        MethodTrace.enter(39103)
        if (layout == null) {
            MethodTrace.exit(39103)
            return
        }

        val constraintSet = ConstraintSet()
        constraintSet.clone(layout)
        views.forEach { view ->
            view?.let {
                constraintSet.connect(it.id, 6, 0, 6)
                constraintSet.connect(it.id, 7, 0, 7)
            }
        }
        constraintSet.applyTo(layout)
        MethodTrace.exit(39103)
    }

    /**
     * Used by updateCardLayout when at least one detection card is visible. It follows the same
     * clone, connect and apply sequence as constrainViewsToLayout and differs only in the target
     * of the end connection.
     */
    fun constrainViewsToLayoutEnd(layout: ConstraintLayout?, vararg views: View?) {
        MethodTrace.enter(39114)
        if (layout == null) {
            MethodTrace.exit(39114)
            return
        }

        val constraintSet = ConstraintSet()
        constraintSet.clone(layout)
        views.forEach { view ->
            view?.let {
                constraintSet.connect(it.id, 6, 0, 6)
                constraintSet.connect(it.id, 7, -1, 7)
            }
        }
        constraintSet.applyTo(layout)
        MethodTrace.exit(39114)
    }

    /**
     * Spins the header's cardThreeIcon and hides the footer row while loading;
     * hideLoadingAnimation reverses both. The animation is assigned to the view before it starts,
     * so it can later be cancelled through it.animation.
     */
    private fun showLoadingAnimation() {
        MethodTrace.enter(39070)
        val header = (binding as? CardGroupBinding)?.includeHeader
        header?.cardThreeIcon?.let {
            it.visibility = View.VISIBLE
            it.animation = AnimationUtils.loadAnimation(it.context, AnimRes.loadingAnim)
            it.animation?.start()
        }
        TPViewUtils.setVisibility(
            View.GONE,
            header?.footerLayout,
            header?.footerRow
        )
        MethodTrace.exit(39070)
    }

    /**
     * Delegates to the open inflateBinding hook so subclasses can supply the binding.
     */
    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): CardGroupBinding {
        MethodTrace.enter(40462)
        val cardGroupBinding = inflateBinding(inflater, container)
        MethodTrace.exit(40462)
        return cardGroupBinding
    }

    /**
     * Delegates to the open createViewModel hook so subclasses can supply the view model.
     */
    override fun initVM(): CloudServiceViewModel {
        MethodTrace.enter(40467)
        val cloudViewModel: CloudServiceViewModel = createViewModel()
        MethodTrace.exit(40467)
        return cloudViewModel
    }

    /**
     * Cancels and clears the animation before hiding the icon, so the next showLoadingAnimation
     * starts from a freshly loaded animation.
     */
    private fun hideLoadingAnimation() {
        MethodTrace.enter(39095)
        val header = (binding as? CardGroupBinding)?.includeHeader
        header?.cardThreeIcon?.let {
            it.animation?.cancel()
            it.animation = null
            it.visibility = View.GONE
        }
        TPViewUtils.setVisibility(
            View.VISIBLE,
            header?.footerLayout,
            header?.footerRow
        )
        MethodTrace.exit(39095)
    }

    /**
     * Does nothing when the value is unchanged. Otherwise it stores the value, hands it to the
     * view model, and cancels the running load before restarting it, so the reload reflects the
     * new flag.
     */
    fun updateDetectionEnabled(enabled: Boolean) {
        MethodTrace.enter(40061)
        if (detectEnabled == enabled) {
            MethodTrace.exit(40061)
            return
        }
        detectEnabled = enabled
        val cloudViewModel = viewModel
        cloudViewModel.securityBulletinEnabled = enabled
        cloudViewModel.cancelLoader()
        cloudViewModel.startupLoad()
        MethodTrace.exit(40061)
    }

    /**
     * Runs whenever detection info or the selected types change. If the header binding is missing,
     * the else branch runs with nulls and changes nothing.
     */
    private fun updateCardLayout() {
        MethodTrace.enter(39045)
        val header = (binding as? CardGroupBinding)?.includeHeader
        val cardThree = header?.cardThreeLayout
        val cardTwo = header?.cardTwoLayout
        // Both detection cards hidden: the cloud card spans the whole row
        if (cardThree != null && cardThree.visibility != View.VISIBLE &&
            cardTwo != null && cardTwo.visibility != View.VISIBLE
        ) {
            constrainViewsToLayout(
                header.cardOneLayout,
                header.cardOneNote,
                header.footerRow,
                header.titleText
            )
            // Ties the icon's top and bottom to the parent (ID 0); the else branch pins both edges
            // to the guideline instead.
            val layoutParams =
                header.cardOneIcon?.layoutParams as? ConstraintLayout.LayoutParams
            layoutParams?.topToTop = 0
            layoutParams?.bottomToBottom = 0
        } else {
            constrainViewsToLayoutEnd(
                header?.cardOneLayout,
                header?.cardOneNote,
                header?.footerRow,
                header?.titleText
            )
            val layoutParams =
                header?.cardOneIcon?.layoutParams as? ConstraintLayout.LayoutParams
            layoutParams?.topToTop = ViewIds.cardGuideline
            layoutParams?.bottomToBottom = ViewIds.cardGuideline
        }
        MethodTrace.exit(39045)
    }

    /**
     * Shows and spins the list card's iconView. Its visibility also serves as the "load in
     * progress" signal that the selected-types observer reads.
     */
    private fun startRefreshAnimation() {
        MethodTrace.enter(39563)
        val layout = (binding as? CardGroupBinding)?.includeSecond
        layout?.iconView?.let {
            it.visibility = View.VISIBLE
            it.animation = AnimationUtils.loadAnimation(it.context, AnimRes.loadingAnim)
            it.animation.start()
        }
        MethodTrace.exit(39563)
    }

    /**
     * Rebuilds the chart from the view model. Axis maxima are refreshed, and the bar data (width
     * 0.42 of an x unit) and line data are combined into one CombinedData. notifyDataSetChanged
     * and invalidate then make the chart recompute and redraw. With updateMarker true, as when
     * records finish loading, a new marker is attached as well.
     */
    private fun updateChartData(updateMarker: Boolean = false) {
        MethodTrace.enter(39511)
        val chart = (binding as? CardGroupBinding)?.includeFirst?.chart ?: run {
            MethodTrace.exit(39511)
            return
        }
        if (updateMarker) {
            val marker = CloudDataStatisticsMarkerView(requireContext())
            // The marker looks up the record under a highlight by its x value. toInt truncates, so
            // x 3.0 reads record 3.
            marker.highlightInfolistener = (object : CalreRioProvider {
                override fun findRecordAt(index: Float): CloudServiceRecordInfoBean? {
                    MethodTrace.enter(38610)
                    val result = viewModel.getRecordAt(index.toInt())
                    MethodTrace.exit(38610)
                    return result
                }
            })
            marker.setChartView((binding as? CardGroupBinding)?.includeFirst?.chart)
            // The marker's two extra views are shown only when human or pet detection is enabled.
            val stacked = viewModel.isHumanDetectEnabled() || viewModel.isPetDetectEnabled()
            marker.setViewsVisibility(stacked, stacked)
            chart.marker = marker
        }
        chart.axisLeft.setAxisMaximum(viewModel.getMaxDurationHours())
        chart.axisRight.setAxisMaximum(viewModel.getMaxRecordCount())
        val barData = viewModel.buildRecordBarData()
        barData.setValueTextColor(ContextCompat.getColor(requireContext(), ColorRes.colorChartBar))
        barData.setBarWidth(0.42f)
        val lineData = viewModel.buildRecordLineData()
        val combinedData = CombinedData()
        combinedData.setData(barData)
        combinedData.setData(lineData)
        chart.data = combinedData
        chart.notifyDataSetChanged()
        chart.invalidate()
        MethodTrace.exit(39511)
    }

    /**
     * Copies the view model's amounts into the header: the two halves of totalSizeStrPair, then a
     * count and a duration for each of the cloud, pet and human cards.
     */
    private fun updateVideoAmountText() {
        MethodTrace.enter(39121)
        val amountBean = viewModel.getVideoAmount()
        (binding as? CardGroupBinding)?.includeHeader?.let {
            it.footerText.text = amountBean.totalSizeStrPair.first
            it.footerLabel.text = amountBean.totalSizeStrPair.second
            it.cardOneTitle.text = amountBean.cloudVideoCount.toString()
            it.titleText.text = amountBean.cloudVideoDuration
            it.cardThreeLabel.text = amountBean.petVideoCount.toString()
            it.cardThreeTitle.text = amountBean.petVideoDuration
            it.cardTwoLabel.text = amountBean.humanVideoCount.toString()
            it.cardTwoValue.text = amountBean.humanVideoDuration
        }
        MethodTrace.exit(39121)
    }

    /**
     * Cloud shows its message in labelTwo. The other three types show footerLayout with a per-type
     * message in labelOne, and the inner else covers Pet. updateValueAddedContent calls this only
     * when the selected type has no events and detection is open.
     */
    open fun showEmptyHint() {
        MethodTrace.enter(39732)
        when (viewModel.getCloudType()) {
            CloudServiceType.Cloud -> {
                TPViewUtils.setVisibility(
                    View.VISIBLE,
                    (binding as? CardGroupBinding)?.includeSecond?.labelTwo
                )
                TPViewUtils.setText(
                    (binding as? CardGroupBinding)?.includeSecond?.labelTwo,
                    StringRes.cloudEventEmpty
                )
            }
            CloudServiceType.SecurityBulletin,
            CloudServiceType.Pet,
            CloudServiceType.TimeMiniature -> {
                TPViewUtils.setVisibility(
                    View.VISIBLE,
                    (binding as? CardGroupBinding)?.includeSecond?.footerLayout
                )
                (binding as? CardGroupBinding)?.includeSecond?.labelOne?.let {
                    val resId = when (viewModel.getCloudType()) {
                        CloudServiceType.SecurityBulletin -> StringRes.securityEventEmpty
                        CloudServiceType.TimeMiniature -> StringRes.timeMiniatureEventEmpty
                        else -> StringRes.petEventEmpty
                    }
                    it.text = getString(resId)
                }
            }
        }
        MethodTrace.exit(39732)
    }

    /**
     * setCloudType must run first, because updateValueAddedContent, loadEventsForCurrentType and
     * showEmptyHint all read the current type. A type whose events are already Complete renders at
     * once. Otherwise a load is requested, and the matching load-state observer renders when it
     * reports Complete.
     */
    private fun switchType(type: CloudServiceType) {
        MethodTrace.enter(39789)
        viewModel.setCloudType(type)
        if (viewModel.getLoadState(type) == LoadState.Complete) {
            updateValueAddedContent()
        } else {
            viewModel.loadEventsForCurrentType()
        }
        TPViewUtils.setVisibility(
            View.VISIBLE,
            (binding as? CardGroupBinding)?.includeSecond?.bottomLayout
        )
        TPViewUtils.setText(
            (binding as? CardGroupBinding)?.includeSecond?.footerText,
            StringRes.eventSummaryTitle
        )
        val second = (binding as? CardGroupBinding)?.includeSecond
        // Exactly one of the four tab labels gets the selected colour, and the other three get the
        // normal colour.
        when (type) {
            CloudServiceType.Cloud -> {
                setTabSelected(true, second?.titleText)
                setTabSelected(false, second?.labelThree, second?.subtitleText, second?.noteText)
            }
            CloudServiceType.SecurityBulletin -> {
                setTabSelected(true, second?.subtitleText)
                setTabSelected(false, second?.labelThree, second?.titleText, second?.noteText)
            }
            CloudServiceType.Pet -> {
                setTabSelected(true, second?.labelThree)
                setTabSelected(false, second?.titleText, second?.subtitleText, second?.noteText)
            }
            CloudServiceType.TimeMiniature -> {
                setTabSelected(true, second?.noteText)
                setTabSelected(false, second?.labelThree, second?.titleText, second?.subtitleText)
            }
        }
        updateTypeCount(type)
        MethodTrace.exit(39789)
    }

    /**
     * Opens the cloud settings screen for a result; this is skipped when the fragment is detached.
     */
    protected fun openCloudSettings() {
        MethodTrace.enter(39903)
        activity?.let {
            DalraNiaSettingActivity.startForResult(it)
        }
        MethodTrace.exit(39903)
    }

    /**
     * Null labels are skipped, and the colour is resolved from the current context for each label.
     */
    private fun setTabSelected(selected: Boolean, vararg views: TextView?) {
        MethodTrace.enter(39813)
        views.forEach { view ->
            view?.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    if (selected) ColorRes.colorTabSelected else ColorRes.colorTabNormal
                )
            )
        }
        MethodTrace.exit(39813)
    }

    /**
     * tabIndex is -1 by default. The pet card passes the view model's type code for Pet as
     * currentIndex.
     */
    private fun gotoPlaybackList(tabIndex: Int = -1) {
        MethodTrace.enter(39920)
        activity?.let {
            AppState.deviceDetailService.startDeviceDetailActivityForCloudStorage(
                it,
                deviceId,
                channelId,
                0,
                currentIndex = tabIndex
            )
        }
        MethodTrace.exit(39920)
    }

    /**
     * Open hook. It inflates without attaching to the container, because a Fragment must return
     * its view unattached.
     */
    open fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): CardGroupBinding {
        MethodTrace.enter(38715)
        val cardGroupBinding = CardGroupBinding.inflate(inflater, container, false)
        MethodTrace.exit(38715)
        return cardGroupBinding
    }

    /**
     * ViewModelProvider(this) scopes the view model to this fragment, so it survives configuration
     * changes and every lookup from the same fragment gets the same instance.
     */
    open fun createViewModel(): CloudServiceViewModel {
        MethodTrace.enter(38718)
        val cloudViewModel: CloudServiceViewModel =
            ViewModelProvider(this).get(CloudServiceViewModel::class.java)
        MethodTrace.exit(38718)
        return cloudViewModel
    }

    /**
     * Sets up the event card. The pet, security and time-miniature tabs start hidden until their
     * detect-info observers show the supported ones, and the tab labels and entries send clicks to
     * onClick. The RecyclerView gets a horizontal layout (orientation 0), a spacing decoration and
     * an adapter over an empty ArrayList, which updateValueAddedContent later fills in place.
     */
    private fun initTypeViews() {
        MethodTrace.enter(38826)
        initEmptyState()
        (binding as? CardGroupBinding)?.let {
            TPViewUtils.setVisibility(
                View.GONE,
                it.includeSecond.labelThree,
                it.includeSecond.subtitleText,
                it.includeSecond.noteText
            )
            TPViewUtils.setOnClickListenerTo(
                this,
                it.includeSecond.titleText,
                it.includeSecond.labelThree,
                it.includeSecond.subtitleText,
                it.includeSecond.cardLayout,
                it.includeSecond.noteText,
                it.includeSecond.labelTwo
            )

            it.includeSecond.recyclerView?.let { recyclerView ->
                val layoutManager =
                    LinearLayoutManager(requireContext(), 0, false)
                recyclerView.layoutManager = layoutManager
                val spacing = recyclerView.resources.getDimensionPixelOffset(DimenRes.eventItemSpacing)
                recyclerView.addItemDecoration(HorizontalSpacingDecoration(spacing))

                val adapter = CloudEventListAdapter(ArrayList(), this)
                recyclerView.adapter = adapter
            }
        }
        MethodTrace.exit(38826)
    }
    /**
     * Open. Besides wiring the header cards to onClick, it starts the header loading animation,
     * which stays until the getLoading observer reports false.
     */
    open fun initClickListeners() {
        MethodTrace.enter(38918)
        (binding as? CardGroupBinding)?.let {
            TPViewUtils.setOnClickListenerTo(
                this,
                it.includeHeader.cardThreeLayout,
                it.includeHeader.cardTwoLayout,
                it.includeHeader.cardOneLayout
            )
        }
        showLoadingAnimation()
        MethodTrace.exit(38918)
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so none fire after the view is destroyed.
     * Each load-state observer acts only when its type is the selected one, so loads of other
     * types never overwrite the shown list.
     */
    override fun startObserve() {
        MethodTrace.enter(38787)
        super.startObserve()
        this.viewModel.getGifDecodeResult().observe(viewLifecycleOwner) { bean ->
            this.refreshAdapterItem(bean.currentPosition)
        }
        viewModel.getCloudLoadState().observe(viewLifecycleOwner) { state ->
            if (viewModel.getCloudType() == CloudServiceType.Cloud) {
                updateStateView(state)
            }
        }
        viewModel.getPetLoadState().observe(viewLifecycleOwner) { state ->
            if (viewModel.getCloudType() == CloudServiceType.Pet) {
                updateStateView(state)
            }
        }
        viewModel.getSecurityBulletinLoadState().observe(viewLifecycleOwner) { state ->
            if (viewModel.getCloudType() == CloudServiceType.SecurityBulletin) {
                updateStateView(state)
            }
        }
        viewModel.getTimeMiniatureLoadState().observe(viewLifecycleOwner) { state ->
            if (viewModel.getCloudType() == CloudServiceType.TimeMiniature) {
                updateStateView(state)
            }
        }
        // getLoading drives the header spinner that initClickListeners starts when the view is
        // created.
        viewModel.getLoading().observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) {
                showLoadingAnimation()
            } else {
                hideLoadingAnimation()
            }
        }
        // A supported pet detection shows the pet tab, and supported plus open detection also
        // shows the pet header card (0 is View.VISIBLE, 8 is View.GONE). updateCardLayout then
        // reshapes the cloud card to match.
        viewModel.getPetDetectInfo().observe(viewLifecycleOwner) { info ->
            TPViewUtils.setVisibility(
                if (info.isSupport) View.VISIBLE else View.GONE,
                (binding as? CardGroupBinding)?.includeSecond?.labelThree
            )
            val showDetectCard = (if (info.isSupport && info.isDetectOpen) 0 else 8)
            TPViewUtils.setVisibility(
                showDetectCard,
                (binding as? CardGroupBinding)?.includeHeader?.cardThreeLayout
            )
            updateCardLayout()
        }
        viewModel.getSecurityBulletinDetectInfo().observe(viewLifecycleOwner) { info ->
            TPViewUtils.setVisibility(
                if (info.isSupport) View.VISIBLE else View.GONE,
                (binding as? CardGroupBinding)?.includeSecond?.subtitleText
            )
            val showDetectCard = (if (info.isSupport && info.isDetectOpen) 0 else 8)
            TPViewUtils.setVisibility(
                showDetectCard,
                (binding as? CardGroupBinding)?.includeHeader?.cardTwoLayout
            )
            updateCardLayout()
        }
        // Only the tab's visibility changes here; no header card or layout update follows.
        viewModel.getTimeMiniatureDetectInfo().observe(viewLifecycleOwner) { info ->
            TPViewUtils.setVisibility(
                if (info.isSupport) View.VISIBLE else View.GONE,
                (binding as? CardGroupBinding)?.includeSecond?.noteText
            )
        }
        // Acts only on an empty list. If no refresh animation is running (iconView not visible),
        // the shown events are rendered again, with the list refresh skipped for every type except
        // Cloud. Then the card layout is recomputed and record statistics are requested.
        viewModel.getSelectedTypes().observe(viewLifecycleOwner) { status ->
            if (status.isEmpty()) {
                val state = (binding as? CardGroupBinding)?.includeSecond?.iconView
                if (state != null && state.visibility != View.VISIBLE) {
                    updateValueAddedContent(viewModel.getCloudType() != CloudServiceType.Cloud)
                }
                updateCardLayout()
                viewModel.loadRecordStatistics()
            }
        }
        viewModel.getVideoAmountLoaded().observe(viewLifecycleOwner) { changed ->
            if (changed) {
                updateVideoAmountText()
            }
        }
        // Passing true rebuilds the chart marker along with the data.
        viewModel.getRecordsLoaded().observe(viewLifecycleOwner) { ready ->
            if (ready) {
                updateChartData(true)
            }
        }
        // Count observers refresh the label only for the selected type; switchType calls
        // updateTypeCount itself for a newly selected one.
        viewModel.getCalreRioCount().observe(viewLifecycleOwner) {
            if (viewModel.getCloudType() == CloudServiceType.Cloud) {
                updateTypeCount(CloudServiceType.Cloud)
            }
        }
        viewModel.getPetRecordCount().observe(viewLifecycleOwner) {
            if (viewModel.getCloudType() == CloudServiceType.Pet) {
                updateTypeCount(CloudServiceType.Pet)
            }
        }
        viewModel.getHumanRecordCount().observe(viewLifecycleOwner) {
            if (viewModel.getCloudType() == CloudServiceType.SecurityBulletin) {
                updateTypeCount(CloudServiceType.SecurityBulletin)
            }
        }
        viewModel.getTimeMiniatureRecordCount().observe(viewLifecycleOwner) {
            if (viewModel.getCloudType() == CloudServiceType.TimeMiniature) {
                updateTypeCount(CloudServiceType.TimeMiniature)
            }
        }
        MethodTrace.exit(38787)
    }

    /**
     * Loading shows the list-card spinner and the second card while hiding that card's content and
     * the third card. Complete stops the spinner and renders the content. Any other state leaves
     * the views as they are.
     */
    private fun updateStateView(state: LoadState) {
        MethodTrace.enter(39554)
        when (state) {
            LoadState.Loading -> {
                startRefreshAnimation()
                val secondCard = binding as? CardGroupBinding
                TPViewUtils.setVisibility(
                    View.VISIBLE,
                    secondCard?.secondCard
                )
                TPViewUtils.setVisibility(
                    View.GONE,
                    secondCard?.includeSecond?.footerLayout,
                    secondCard?.includeSecond?.labelTwo,
                    secondCard?.includeSecond?.cardLayout,
                    secondCard?.thirdCard
                )
            }
            LoadState.Complete -> {
                stopRefreshAnimation()
                updateValueAddedContent()
            }
            else -> {}
        }
        MethodTrace.exit(39554)
    }
    private fun stopRefreshAnimation() {
        MethodTrace.enter(39574)
        val layout = (binding as? CardGroupBinding)?.includeSecond
        layout?.iconView?.let {
            it.visibility = View.GONE
            it.animation?.cancel()
            it.animation = null
        }
        MethodTrace.exit(39574)
    }
    /**
     * Resets the second card, then picks one of three displays for the selected type. It shows the
     * empty hint when detection is open but there are no events, a "detection closed" message when
     * detection is off (Cloud and TimeMiniature share the generic text), or otherwise the event
     * list. With showIndicators false, the list card is shown but the adapter keeps its current
     * items.
     */
    private fun updateValueAddedContent(showIndicators: Boolean = true) {
        MethodTrace.enter(39678)
        val events = viewModel.getEventList(viewModel.getCloudType())
        val detectInfo = viewModel.getDetectInfo(viewModel.getCloudType())
        val cardGroup = binding as? CardGroupBinding
        TPViewUtils.setVisibility(
            View.VISIBLE,
            cardGroup?.secondCard
        )
        TPViewUtils.setVisibility(
            View.GONE,
            cardGroup?.includeSecond?.labelTwo,
            cardGroup?.includeSecond?.cardLayout,
            cardGroup?.includeSecond?.footerLayout,
            cardGroup?.thirdCard
        )
        if (events.isEmpty() && detectInfo.isDetectOpen) {
            showEmptyHint()
        } else if (!detectInfo.isDetectOpen) {
            cardGroup?.includeSecond?.labelTwo?.let { label ->
                val resId = when (viewModel.getCloudType()) {
                    CloudServiceType.SecurityBulletin -> StringRes.securityDetectClosed
                    CloudServiceType.Pet -> StringRes.petDetectClosed
                    else -> StringRes.detectClosed
                }
                label.text = getString(resId)
                label.visibility = View.VISIBLE
            }
        } else {
            val layout = cardGroup?.includeSecond?.cardLayout
            layout?.visibility = View.VISIBLE
            if (showIndicators) {
                val recyclerView = cardGroup?.includeSecond?.recyclerView
                val adapter = recyclerView?.adapter as? CloudEventListAdapter
                // The adapter is replaced only when its list differs from the new events.
                if (adapter != null && adapter.getEventList() != events) {
                    // The adapter's own list object is cleared and refilled in place, and
                    // notifyDataSetChanged then rebinds every row.
                    adapter.getEventList().clear()
                    adapter.getEventList().addAll(events)
                    adapter.notifyDataSetChanged()
                }
            }
        }
        MethodTrace.exit(39678)
    }

    /**
     * Finds the settings service through ARouter by its path. If the service, its device or the
     * activity is missing, nothing opens.
     */
    private fun openSecurityBulletinSetting() {
        MethodTrace.enter(40011)
        val bundle = Bundle()
        bundle.putInt("setting_detection_type", 35)
        val service = ARouter.getInstance().build("/DeviceSetting/DeviceSettingService")
            .navigation() as? DeviceSettingService
        if (service != null) {
            val setting = service.devGetDeviceForSetting(deviceId, channelId, 0)
            if (setting != null) activity?.let {
                service.startActivityLongBundle(it, setting.getDeviceID(), 0, 15, channelId, bundle)
            }
        }
        MethodTrace.exit(40011)
    }

    /**
     * Every click is recorded by ClickTracker before dispatch, and ids not listed here are ignored
     * after tracking. typeActionEntry depends on the selected type: Cloud records an event and
     * opens the playback list, and the other types open their detection settings.
     */
    override fun onClick(v: View?) {
        MethodTrace.enter(40238)
        v?.let { ClickTracker.trackViewClick(it) }
        when (v?.id) {
            ViewIds.tabCloud -> switchType(CloudServiceType.Cloud)
            ViewIds.tabPet -> switchType(CloudServiceType.Pet)
            ViewIds.tabSecurity -> switchType(CloudServiceType.SecurityBulletin)
            ViewIds.tabTimeMiniature -> switchType(CloudServiceType.TimeMiniature)
            ViewIds.moreEntry -> reportSelectedTypeClick()
            ViewIds.typeActionEntry -> {
                when (viewModel.getCloudType()) {
                    CloudServiceType.Cloud -> {
                        recordClickEvent(getString(StringRes.cloudVideoCollectClickEnid))
                        gotoPlaybackList()
                    }
                    CloudServiceType.SecurityBulletin -> openSecurityBulletinSetting()
                    CloudServiceType.Pet -> openPetDetectSetting()
                    CloudServiceType.TimeMiniature -> openTimeMiniatureSetting()
                }
            }
            ViewIds.cardCloudVideo -> {
                recordClickEvent(getString(StringRes.dataCloudVideoClickEnid))
                gotoPlaybackList()
            }
            ViewIds.cardPetVideo -> {
                recordClickEvent(getString(StringRes.petCloudVideoClickEnid))
                gotoPlaybackList(viewModel.getTypeCode(CloudServiceType.Pet))
            }
            ViewIds.cardHumanVideo -> {
                recordClickEvent(getString(StringRes.humanCloudVideoClickEnid))
                openCloudPurchase()
            }
            ViewIds.agreementEntry -> {
                CloudServiceAgreementActivity.launchFromFragmentWithFlowCard(this, 2, device.isSupportLifeFreeFlowCloudStorage())
            }
        }
        MethodTrace.exit(40238)
    }

    /**
     * Pairs with onMyResume: the loader cancelled here is started again by startupLoad on resume.
     */
    override fun onMyPause() {
        MethodTrace.enter(38731)
        super.onMyPause()
        viewModel.cancelLoader()
        MethodTrace.exit(38731)
    }

    /**
     * Starts loading each time the page resumes and records a page-show event.
     */
    override fun onMyResume() {
        MethodTrace.enter(38729)
        super.onMyResume()
        viewModel.startupLoad()
        activity?.let {
            DataRecordUtils.trackActivityShow(it, HashMap(), getString(StringRes.serviceDataPageEnid))
        }
        MethodTrace.exit(38729)
    }

    private fun openCloudPurchase() {
        MethodTrace.enter(39982)
        activity?.let {
            CloudServiceActivity.launchCloudService(it, deviceId, channelId)
        }
        MethodTrace.exit(39982)
    }

    /**
     * Reads the type's count straight from its LiveData. A null value, before any count arrives,
     * shows the fallback text. Otherwise the count fills the format, so 12 gives
     * getString(formatRes, 12). Pet and TimeMiniature share the generic strings.
     */
    open fun updateTypeCount(type: CloudServiceType) {
        MethodTrace.enter(38889)
        val count = when (type) {
            CloudServiceType.Cloud -> viewModel.getCalreRioCount().value
            CloudServiceType.SecurityBulletin -> viewModel.getHumanRecordCount().value
            CloudServiceType.Pet -> viewModel.getPetRecordCount().value
            CloudServiceType.TimeMiniature -> viewModel.getTimeMiniatureRecordCount().value
        }

        val (formatRes, fallbackRes) = when (type) {
            CloudServiceType.Cloud -> StringRes.cloudEventCount to StringRes.cloudEventCountDefault
            CloudServiceType.SecurityBulletin -> StringRes.securityEventCount to StringRes.securityEventCountDefault
            else -> StringRes.eventCount to StringRes.eventCountDefault
        }
        val text: String = count?.let { getString(formatRes, it) } ?: getString(fallbackRes)
        TPViewUtils.setText((binding as? CardGroupBinding)?.includeSecond?.labelFour, text)
        MethodTrace.exit(38889)
    }

    /**
     * Unlike the security and time-miniature paths, this goes through
     * AppState.deviceSettingService with the fragment's own device ID, so only a detached fragment
     * skips it.
     */
    private fun openPetDetectSetting() {
        MethodTrace.enter(39972)
        val bundle = Bundle()
        bundle.putInt("setting_detection_type", 23)
        activity?.let {
            AppState.deviceSettingService.startActivityLongBundle(it, device.getDeviceID(), 0, 15, channelId, bundle)
        }
        MethodTrace.exit(39972)
    }

    /**
     * Uses the same ARouter lookup and null checks as openSecurityBulletinSetting and differs only
     * in setting_detection_type 33.
     */
    private fun openTimeMiniatureSetting() {
        MethodTrace.enter(40045)
        val bundle = Bundle()
        bundle.putInt("setting_detection_type", 33)
        val service = ARouter.getInstance().build("/DeviceSetting/DeviceSettingService")
            .navigation() as? DeviceSettingService
        if (service != null) {
            val setting = service.devGetDeviceForSetting(deviceId, channelId, 0)
            if (setting != null) activity?.let {
                service.startActivityLongBundle(it, setting.getDeviceID(), 0, 15, channelId, bundle)
            }
        }
        MethodTrace.exit(40045)
    }

    /**
     * Configures the chart once: borders, no zoom, seven x slots, a left axis up to
     * getMaxDurationHours and a right axis up to getMaxRecordCount. It then draws the initial data
     * without a marker.
     */
    open fun initChart() {
        MethodTrace.enter(39139)
        val chart = (binding as? CardGroupBinding)?.includeFirst?.chart
        chart?.let {
            it.setDrawBorders(true)
            it.setBorderColor(ContextCompat.getColor(requireContext(), ColorRes.colorBorder))
            it.setBorderWidth(0.5f)
            it.setDrawValueAboveBar(false)
            it.setScaleEnabled(false)
            it.setPinchZoom(false)
            it.setPinchZoom(false)
            it.setDoubleTapToZoomEnabled(false)
            it.setExtraTopOffset(58f)
            it.description.setEnabled(false)
            it.setNoDataText(getString(StringRes.chartNoData))
            it.setNoDataTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    ColorRes.colorNoData
                )
            )
            val xAxis = it.xAxis
            // The range -0.5 to 6.5 with 7 labels puts labels at 0 through 6. This leaves half a
            // unit at each end, so the 0.42-wide bars at x 0 and 6 fit inside the axis.
            xAxis.setAxisMinimum(-0.5f)
            xAxis.setAxisMaximum(6.5f)
            xAxis.setLabelCount(7)
            xAxis.setTextColor(ContextCompat.getColor(it.context, ColorRes.colorNoData))
            xAxis.setDrawGridLines(false)
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
            // Each x label is the record date for the truncated index, formatted with
            // playbackDateFormatterLand.
            xAxis.setValueFormatter((object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    MethodTrace.enter(38536)
                    val formatted =
                        viewModel.formatRecordDate(
                            value.toInt(),
                            getString(StringRes.playbackDateFormatterLand)
                        )
                    MethodTrace.exit(38536)
                    return formatted
                }
            }))

            val axisLeft = it.axisLeft
            axisLeft.setAxisMinimum(0.0f)
            axisLeft.setAxisMaximum(viewModel.getMaxDurationHours())
            axisLeft.setTextColor(ContextCompat.getColor(it.context, ColorRes.colorNoData))
            axisLeft.setDrawAxisLine(true)
            axisLeft.setAxisLineColor(ContextCompat.getColor(requireContext(), ColorRes.colorBorder))
            axisLeft.setDrawGridLines(true)
            axisLeft.setGridColor(ContextCompat.getColor(requireContext(), ColorRes.colorBorder))
            // Forced label count spreads exactly 5 labels evenly from 0 to the maximum. With the
            // integer formatter, a maximum of 6 gives 0, 1.5, 3, 4.5, 6, which display as 0, 1, 3,
            // 4, 6.
            axisLeft.setLabelCount(5, true)
            axisLeft.setValueFormatter(AxisLeftIntegerFormatter())

            val axisRight = it.axisRight
            axisRight.setAxisMinimum(0.0f)
            axisRight.setAxisMaximum(viewModel.getMaxRecordCount())
            axisRight.setTextColor(ContextCompat.getColor(it.context, ColorRes.colorNoData))
            axisRight.setDrawAxisLine(true)
            axisRight.setAxisLineColor(ContextCompat.getColor(requireContext(), ColorRes.colorBorder))
            axisRight.setDrawGridLines(false)
            axisRight.setLabelCount(5, true)
            axisRight.setValueFormatter(AxisRightIntegerFormatter())

            val legend = it.legend
            legend.setEnabled(true)
            legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP)
            legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT)
            legend.setOrientation(Legend.LegendOrientation.HORIZONTAL)
            legend.setDrawInside(false)
            legend.setXOffset(0f)
        }
        // Called without a marker; updateChartData(true) from the records observer adds it later.
        updateChartData()
        MethodTrace.exit(39139)
    }

    /**
     * Underlining is posted so it runs after the pending layout work, when the title's height has
     * been measured. The title also sends its clicks to onClick.
     */
    open fun initHeaderClick() {
        MethodTrace.enter(39128)
        val titleText = (binding as? CardGroupBinding)?.titleText
        titleText?.post { underlineHeaderText() }
        titleText?.setOnClickListener(this)
        MethodTrace.exit(39128)
    }

    /**
     * Null arguments are rejected before MethodTrace.enter, so ignored calls record no trace pair.
     * Scale type and background depend on whether the row's record is supported, and the image
     * loads only for a non-empty coverUri. collectionType 1 loads the URI directly. Other types
     * look for a decoded GIF named by the URI's MD5, and when none exists they enqueue a decode;
     * its result observer notifies that adapter position so the row binds again.
     */
    override fun loadCoverImage(
        holder: CloudEventListAdapter.EventViewHolder?,
        coverUri: String?,
        event: CloudEventInfoBean?
    ) {
        if (holder == null || coverUri == null || event == null) return
        MethodTrace.enter(40131)
        if (viewModel.isRecordSupported(holder.adapterPosition)) {
            holder.getCoverImage().scaleType =
                if (device.isSupportFishEye()) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.FIT_CENTER
            holder.getCoverImage().background = TPViewUtils.getRectangularShape(
                TPScreenUtils.dp2px(2, requireContext()), ContextCompat.getColor
                    (requireContext(), ColorRes.colorCoverBackground)
            )
        } else {
            holder.getCoverImage().scaleType = ImageView.ScaleType.FIT_XY
            holder.getCoverImage().background = ContextCompat.getDrawable(requireContext(),
                DrawableRes.coverBackground)
        }
        if (coverUri.isNotEmpty()) {
            if (event.collectionType == 1) {
                TPImageLoaderUtil.getInstance().loadImg(
                    requireContext(),
                    coverUri,
                    holder.getCoverImage(),
                    null
                )
                holder.getCoverImage().visibility = View.VISIBLE
                holder.getLoadingImage().visibility = View.GONE
                holder.getFailedImage().visibility = View.GONE
            } else {
                val gifLocalPath = UiHelper.getGifPathIfExists(TPEncryptUtils.getMD5Str(coverUri))
                if (gifLocalPath == null || gifLocalPath.isEmpty()) {
                    viewModel.enqueueGifDecode(coverUri, holder.adapterPosition)
                } else {
                    TPImageLoaderUtil.getInstance().loadImg(
                        requireContext(),
                        gifLocalPath,
                        holder.getCoverImage(),
                        TPImageLoaderOptions().setGif(true).setDiskCache(false)
                            .setMemoryCache(false)
                    )
                    holder.getCoverImage().visibility = View.VISIBLE
                    holder.getLoadingImage().visibility = View.GONE
                    holder.getFailedImage().visibility = View.GONE
                }
            }
        }
        MethodTrace.exit(40131)
    }
    /**
     * Adds 10 px to the title's current height, so 40 becomes 50, and replaces its text with an
     * underlined copy.
     */
    private fun underlineHeaderText() {
        (binding as? CardGroupBinding)?.titleText?.let {
            it.height = it.height + 10
            it.text = StringUtils.getUnderLineString(it.text.toString())
        }
    }

    /**
     * Open. It shows the event summary footer, the same two steps that switchType repeats on every
     * tab change.
     */
    open fun initEmptyState() {
        MethodTrace.enter(38841)
        (binding as? CardGroupBinding)?.let {
            TPViewUtils.setVisibility(
                View.VISIBLE,
                it.includeSecond.bottomLayout
            )
            TPViewUtils.setText(
                it.includeSecond.footerText,
                StringRes.eventSummaryTitle
            )
        }
        MethodTrace.exit(38841)
    }
}
