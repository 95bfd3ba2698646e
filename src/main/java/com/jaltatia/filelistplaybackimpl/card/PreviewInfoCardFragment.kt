/*
 * Hosts a column of device cards (cloud storage, intelligent info, LandeBex, call record, doorbell
 * log) under a service-status header, and passes device selection, visibility, activity results
 * and header clicks on to them. The host sends device ids through the set*Device methods;
 * setDoorbellLogDevice also stores the id and channel that header clicks forward.
 * updateServiceInfoView saves the AI analysis service info that both the header text and onClick
 * read, so the text and the click action follow the same priority: expiring before paused. A Timer
 * asks the cloud storage card to load more after a delay; callback re-arms it and onMyPause
 * cancels it. updateIntelligentCardLayout moves the intelligent card above or below the visitor
 * layout, depending on whether the card has content.
 */
package com.jaltatia.filelistplaybackimpl.card

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import app.async.ResponseCallback
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.filelistplaybackimpl.card.callrecord.CallRecordCard
import com.jaltatia.filelistplaybackimpl.card.cloudstorage.CloudStorageCard
import com.jaltatia.filelistplaybackimpl.card.intelligent.IntelligentInfoCard
import com.jaltatia.filelistplaybackimpl.card.log.DoorbellLogCard
import com.jaltatia.filelistplaybackimpl.card.landebex.LandeBexCard
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment
import com.jaltatia.tpserviceexportmodule.bean.AiAnalysisServiceInfo
import com.jaltatia.tpserviceexportmodule.service.ServiceService
import com.jaltatia.util.TPViewUtils
import app.devicehelper.BridgeNavigator
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask
import app.ui.binding6.CardListLinearBinding
import app.res.ColorRes
import app.deviceadd.IdRes
import app.res.StringRes
import app.velnodor.EntryType as CardType
import app.velnodor.PaymentPlan
import app.velnodor.UsageState
import app.track2.TrackProxy

/**
 * ARouter registers this fragment under this path, so other modules can build it by path without a
 * compile-time reference.
 */
@Route(path = "/CloudStorage/CloudStorageCardFragment")
class PreviewInfoCardFragment : CommonBaseFragment<CardListLinearBinding>(), View.OnClickListener, ResponseCallback<String> {

    private var rootView: View? = null

    /**
     * Each card field is filled from the binding in initView and stays null until onCreateView has
     * run, so every use goes through a safe call.
     */
    private var cloudStorageCard: CloudStorageCard? = null

    private var intelligentInfoCard: IntelligentInfoCard? = null

    private var landeBexCard: LandeBexCard? = null

    private var callRecordCard: CallRecordCard? = null

    private var doorbellLogCard: DoorbellLogCard? = null

    /**
     * Supplied by the host through setVideoAuthCallback; checkVideoAuth returns false while it is
     * unset.
     */
    private var videoAuthCallback: (() -> Boolean)? = null

    /**
     * At most one pending refresh exists: scheduleRefresh and onMyPause both cancel the old Timer
     * and clear this field before doing anything else.
     */
    private var refreshTimer: Timer? = null

    private var container: ViewGroup? = null

    /**
     * Starts true, so the layout is assumed to begin with the intelligent card above the visitor
     * layout; updateIntelligentCardLayout reorders only when this flag disagrees with the wanted
     * position.
     */
    private var intelligentCardOnTop: Boolean = true

    /**
     * Replaced only by updateServiceInfoView when the service is supported; onClick and
     * updateExpiringView read whatever value was saved last.
     */
    private var serviceInfo: AiAnalysisServiceInfo = AiAnalysisServiceInfo()

    /**
     * Written only by setDoorbellLogDevice (and so by setHighlightDevice); until then, header
     * clicks pass these initial values to the navigation calls.
     */
    private var currentDeviceId: String = ""
    private var currentChannel: Int = -1

    /**
     * Resolved on the first getServiceService call and cached afterwards; the as? cast gives null
     * when the routed object is not a ServiceService, and lazy keeps that null too.
     */
    private val serviceLazy = lazy {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/Service/ServiceService")
            .navigation() as? ServiceService
    }

    companion object {

        /**
         * The branch is chosen from fragment.serviceInfo, while the remaining days come from
         * aiAnalysisServiceInfo; updateServiceInfoView assigns the same object to both before
         * calling. The expiring warning wins over the paused state, and the action label width is
         * set to 72 dp or 48 dp to fit its text; if neither case holds, both views are left
         * unchanged.
         */
        private fun updateExpiringView(
            fragment: PreviewInfoCardFragment,
            view: TextView,
            view1: TextView,
            aiAnalysisServiceInfo: AiAnalysisServiceInfo
        ) {
            tracelog.MethodTrace.begin(51224)
            val layoutParams: android.view.ViewGroup.LayoutParams
            if (fragment.serviceInfo.isNeedExpiredWarning()) {
                view.setText(StringRes.expiring_action)
                layoutParams = view.layoutParams
                layoutParams.width = TPScreenUtils.dp2px(72)
                view.setLayoutParams(layoutParams)
                view1.setText(
                    fragment.getString(
                        StringRes.expiring_remain_days,
                        aiAnalysisServiceInfo.remainDay
                    )
                )
            } else {
                if (fragment.serviceInfo.state == UsageState.PAUSED.value) {
                    view.setText(StringRes.paused_action)
                    layoutParams = view.layoutParams
                    layoutParams.width = TPScreenUtils.dp2px(48)
                    view.setLayoutParams(layoutParams)
                    view1.setText(StringRes.paused_hint)
                }
            }
            tracelog.MethodTrace.end(51224)
        }
    }

    private fun getServiceService(): ServiceService? {
        tracelog.MethodTrace.begin(50861)
        val serviceServiceValue = serviceLazy.value
        tracelog.MethodTrace.end(50861)
        return serviceServiceValue
    }

    /**
     * Inflates with attachToParent false, so the view is returned to the fragment machinery rather
     * than added to container directly.
     */
    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): CardListLinearBinding {
        tracelog.MethodTrace.begin(50866)
        val inflate = CardListLinearBinding.inflate(inflater, container, false)
        tracelog.MethodTrace.end(50866)
        return inflate
    }

    /**
     * Keeps the container and the root view returned by the base class; initView has to come after
     * that call because it takes the card views out of the binding.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        tracelog.MethodTrace.begin(50875)
        this.container = container
        rootView = super.onCreateView(inflater, container, savedInstanceState)
        initView()
        val paramView = rootView
        tracelog.MethodTrace.end(50875)
        return paramView
    }

    /**
     * Each card gets this fragment as its host through its own binding method, and this fragment
     * becomes the click listener of the header's top and bottom layouts, which onClick tells
     * apart.
     */
    private fun initView() {
        tracelog.MethodTrace.begin(50912)
        cloudStorageCard = (binding as CardListLinearBinding?)?.cloudStorageCard
        cloudStorageCard?.attachFragment(this)

        intelligentInfoCard = (binding as CardListLinearBinding?)?.intelligentInfoCard
        intelligentInfoCard?.bindFragment(this)

        landeBexCard = (binding as CardListLinearBinding?)?.landeBexCard
        landeBexCard?.bindFragment(this)

        callRecordCard = (binding as CardListLinearBinding?)?.callRecordCard
        callRecordCard?.bindFragment(this)

        doorbellLogCard = (binding as CardListLinearBinding?)?.doorbellLogCard
        doorbellLogCard?.bind(this)

        TPViewUtils.setOnClickListenerTo(
            this,
            (binding as CardListLinearBinding?)?.topLayout,
            (binding as CardListLinearBinding?)?.bottomLayout
        )
        tracelog.MethodTrace.end(50912)
    }

    /**
     * 统计曝光事件
     * @param params HashMap<*, *>
     */
    override fun recordShowEventWithParams(params: HashMap<String, String>) {
        tracelog.MethodTrace.begin(50960)
        tracelog.MethodTrace.end(50960)
    }

    override fun registerCurFragment4DataRecord() {
    }

    override fun onRequest() {
    }

    /**
     * The click is reported to TrackProxy before the activity check, so it is tracked even when
     * the fragment is detached. Top layout always opens the service state page. Bottom layout
     * opens the cloud detail page when the service is expiring (nothing happens if ServiceService
     * did not resolve), opens the service state page when it is paused, and does nothing
     * otherwise; this matches the header text chosen in updateExpiringView.
     */
    override fun onClick(view: View) {
        tracelog.MethodTrace.begin(50939)
        TrackProxy.instance.onViewClicked(view)
        val hostActivity: FragmentActivity = activity ?: run {
            tracelog.MethodTrace.end(50939)
            return
        }
        if (view == (binding as CardListLinearBinding?)?.topLayout) {
            BridgeNavigator.openDeviceServiceState(
                hostActivity,
                currentDeviceId,
                currentChannel,
                CardType.DOORBELL_MAIN_AI_ANALYSIS_CARD.value()
            )
        } else if (view == (binding as CardListLinearBinding?)?.bottomLayout) {
            if (serviceInfo.isNeedExpiredWarning()) {
                getServiceService()?.openCloudDetailFragment(
                    this,
                    currentDeviceId,
                    currentChannel,
                    CardType.DOORBELL_MAIN_AI_ANALYSIS_CARD.value()
                )
            } else {
                if (serviceInfo.state == UsageState.PAUSED.value) {
                    BridgeNavigator.openDeviceServiceState(
                        hostActivity,
                        currentDeviceId,
                        currentChannel,
                        CardType.DOORBELL_MAIN_AI_ANALYSIS_CARD.value()
                    )
                }
            }
        }
        tracelog.MethodTrace.end(50939)
    }

    /**
     * Refreshes the cards after a launched page returns: 1609 only when resultCode is 1, 1603
     * refreshes the cloud card only, 1601 refreshes both the cloud and intelligent cards, and 1901
     * the intelligent card only. Other codes are handed only to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        tracelog.MethodTrace.begin(50957)
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1609 -> {
                if (resultCode == 1) {
                    cloudStorageCard?.refreshStatus()
                }
            }
            1603 -> {
                cloudStorageCard?.refreshStatus()
            }
            1601 -> {
                cloudStorageCard?.refreshStatus()
                intelligentInfoCard?.updateMode()
            }
            1901 -> {
                intelligentInfoCard?.updateMode()
            }
        }
        tracelog.MethodTrace.end(50957)
    }

    /**
     * Cancelling here keeps a scheduled loadMore from firing while the fragment is paused; the
     * field is cleared so the next scheduleRefresh starts a new Timer.
     */
    override fun onMyPause() {
        tracelog.MethodTrace.begin(50959)
        super.onMyPause()
        refreshTimer?.cancel()
        refreshTimer = null
        tracelog.MethodTrace.end(50959)
    }

    fun setCloudStorageDevice(deviceId: String, channelId: Int) {
        tracelog.MethodTrace.begin(50987)
        cloudStorageCard?.changeDevice(deviceId, channelId)
        tracelog.MethodTrace.end(50987)
    }

    /**
     * Only forwards to the intelligent card; nothing is stored in this fragment.
     */
    fun setIntelligentDevice(deviceId: String, channelId: Int, channelType: Int) {
        tracelog.MethodTrace.begin(50995)
        // The card takes the device, its channel and the list type (IntelligentInfoCardViewModel.initDevice's order).
        intelligentInfoCard?.setDevice(deviceId, channelId, channelType)
        tracelog.MethodTrace.end(50995)
    }

    fun setCallRecordDevice(deviceId: String, channelId: Int) {
        tracelog.MethodTrace.begin(50998)
        callRecordCard?.loadDevice(deviceId, channelId)
        tracelog.MethodTrace.end(50998)
    }

    /**
     * When showVisitor is false the card is hidden and no device is loaded into it; the true flag
     * is always passed on to loadDevice.
     */
    fun setLandeBexDevice(deviceId: String, channelId: Int, showVisitor: Boolean) {
        tracelog.MethodTrace.begin(51006)
        TPViewUtils.setVisibility(if (showVisitor) View.VISIBLE else View.GONE, landeBexCard)
        if (showVisitor) {
            landeBexCard?.loadDevice(deviceId, channelId, true)
        }
        tracelog.MethodTrace.end(51006)
    }

    /**
     * Saves the id and channel for onClick before handing them to the log card, so header
     * navigation follows the device shown in the log.
     */
    fun setDoorbellLogDevice(deviceId: String, channelId: Int) {
        tracelog.MethodTrace.begin(51017)
        currentDeviceId = deviceId
        currentChannel = channelId
        doorbellLogCard?.setDevice(deviceId, channelId)
        tracelog.MethodTrace.end(51017)
    }

    /**
     * showVisitor drives two cards: it forces the cloud storage card's visibility and shows or
     * hides the LandeBex card, the same way setLandeBexDevice does.
     */
    fun updateCardVisibility(showIntelligent: Boolean, showVisitor: Boolean, showCallRecord: Boolean, showLog: Boolean) {
        tracelog.MethodTrace.begin(50979)
        TPViewUtils.setVisibility(if (showIntelligent) View.VISIBLE else View.GONE, intelligentInfoCard)
        cloudStorageCard?.setForceVisible(showVisitor)
        TPViewUtils.setVisibility(if (showVisitor) View.VISIBLE else View.GONE, landeBexCard)
        TPViewUtils.setVisibility(if (showCallRecord) View.VISIBLE else View.GONE, callRecordCard)
        TPViewUtils.setVisibility(if (showLog) View.VISIBLE else View.GONE, doorbellLogCard)
        tracelog.MethodTrace.end(50979)
    }

    fun setIntelligentCardVisible(visible: Boolean) {
        tracelog.MethodTrace.begin(51135)
        TPViewUtils.setVisibility(if (visible) View.VISIBLE else View.GONE, intelligentInfoCard)
        tracelog.MethodTrace.end(51135)
    }

    /**
     * Only VISIBLE counts: INVISIBLE, GONE or a card that has not been bound yet all give false.
     */
    fun isIntelligentCardVisible(): Boolean {
        tracelog.MethodTrace.begin(51132)
        val visible = intelligentInfoCard?.visibility.run { this == View.VISIBLE }
            ?: false
        tracelog.MethodTrace.end(51132)
        return visible
    }

    fun setVideoAuthCallback(onShowVideoAuthDialog: () -> Boolean) {
        tracelog.MethodTrace.begin(51171)
        videoAuthCallback = onShowVideoAuthDialog
        tracelog.MethodTrace.end(51171)
    }

    /**
     * Returns false when no callback has been set; otherwise returns the host callback's result,
     * which the card uses to decide whether a video auth dialog was shown.
     */
    fun checkVideoAuth(): Boolean {
        tracelog.MethodTrace.begin(51175)
        val callbackVal = videoAuthCallback?.invoke() ?: false
        tracelog.MethodTrace.end(51175)
        return callbackVal
    }

    fun refreshIntelligentCard() {
        tracelog.MethodTrace.begin(51179)
        intelligentInfoCard?.updateMode()
        tracelog.MethodTrace.end(51179)
    }

    /**
     * Any code other than -82423 arms a new refresh with the default 30 000 ms delay (30 s); res
     * and error are not read. Because this fragment is the object handed to loadMore, a chain of
     * responses that end here keeps loading about every 30 s until that code arrives or the card
     * stops being active.
     */
    override fun callback(code: Int, res: String, error: String) {
        tracelog.MethodTrace.begin(51183)
        if (code != -82423) {
            scheduleRefresh()
        }
        tracelog.MethodTrace.end(51183)
    }

    /**
     * Any earlier Timer is cancelled first, so repeated calls leave only the newest request
     * pending. If the card is not active, no Timer is created at all. TimerTask.run executes on
     * the Timer's own thread, so the load is posted to the UI thread; it is skipped if the
     * activity is gone by then, and the active check runs again because visibility or lifecycle
     * may have changed during the delay.
     */
    fun scheduleRefresh(delayMillis: Long = 30000L) {
        tracelog.MethodTrace.begin(51164)
        refreshTimer?.cancel()
        refreshTimer = null
        if (!isCloudCardActive()) {
            tracelog.MethodTrace.end(51164)
            return
        }

        refreshTimer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    tracelog.MethodTrace.begin(50814)
                    activity?.runOnUiThread {
                        tracelog.MethodTrace.begin(50819)
                        if (isCloudCardActive()) {
                            cloudStorageCard?.loadMore(
                                this@PreviewInfoCardFragment
                            )
                        }
                        tracelog.MethodTrace.end(50819)
                    }
                    tracelog.MethodTrace.end(50814)
                }
            }, delayMillis)
        }
        tracelog.MethodTrace.end(51164)
    }

    /**
     * Gives false when the cloud storage card is null, when there is no activity or when the card
     * is not VISIBLE. Otherwise it needs the lifecycle to be at least STARTED and canLoadMore to
     * be true, so a stopped screen or a card that cannot load more stops the refresh chain.
     */
    private fun isCloudCardActive(): Boolean {
        tracelog.MethodTrace.begin(50858)
        val isActive = cloudStorageCard?.run {
            if (activity == null || visibility != View.VISIBLE) false
            else lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) &&
                    canLoadMore()
        } ?: false
        tracelog.MethodTrace.end(50858)
        return isActive
    }

    /**
     * The header is hidden first and shown again only at the end, so an unsupported service leaves
     * it hidden and keeps the old serviceInfo. The header also stays hidden if any of the four
     * views is missing. All four views are hidden, the state picks the text, then one pair is
     * shown: first and second text for expiring or paused, third text and icon otherwise. For
     * example, USING without a warning and origin PROBATION shows state_probation_using in the
     * using color with the icon.
     */
    fun updateServiceInfoView(isNotSupported: Boolean, info: AiAnalysisServiceInfo) {
        tracelog.MethodTrace.begin(51113)
        TPViewUtils.setVisibility(View.GONE, (binding as CardListLinearBinding?)?.topLayout)
        if (!isNotSupported) {
            serviceInfo = info
            val firstText = (binding as CardListLinearBinding?)?.firstText
            val thirdText = (binding as CardListLinearBinding?)?.thirdText
            val secondText = (binding as CardListLinearBinding?)?.secondText
            val iconView = (binding as CardListLinearBinding?)?.iconView
            if (firstText != null && thirdText != null && secondText != null && iconView != null) {
                TPViewUtils.setVisibility(View.GONE, firstText, thirdText, secondText, iconView)
                val state = serviceInfo.state
                // A state that matches no branch sets no text, so thirdText keeps its earlier text
                // but is still shown with the icon.
                when (state) {
                    UsageState.UNPROBATION.value -> {
                        thirdText.setText(StringRes.state_unprobation)
                        thirdText.setTextColor(
                            androidx.core.content.ContextCompat.getColor(
                                thirdText.context,
                                ColorRes.text_state_pending
                            )
                        )
                    }
                    UsageState.USING.value -> {
                        if (serviceInfo.isNeedExpiredWarning()) {
                            updateExpiringView(this, firstText, secondText, info)
                        } else {
                            if (serviceInfo.origin == PaymentPlan.PROBATION.value) {
                                thirdText.setText(StringRes.state_probation_using)
                            } else {
                                thirdText.setText(StringRes.state_using)
                            }
                            thirdText.setTextColor(
                                androidx.core.content.ContextCompat.getColor(
                                    thirdText.context,
                                    ColorRes.text_state_using
                                )
                            )
                        }
                    }
                    // Paused goes through updateExpiringView too; if the expiring warning is also
                    // set, the expiring text takes priority there.
                    UsageState.PAUSED.value -> {
                        updateExpiringView(this, firstText, secondText, info)
                    }
                    UsageState.UNPAID.value -> {
                        thirdText.setText(StringRes.state_unpaid)
                        thirdText.setTextColor(
                            androidx.core.content.ContextCompat.getColor(
                                thirdText.context,
                                ColorRes.text_state_pending
                            )
                        )
                    }
                    UsageState.EXPIRED.value -> {
                        thirdText.setText(StringRes.state_expired)
                        thirdText.setTextColor(
                            androidx.core.content.ContextCompat.getColor(
                                thirdText.context,
                                ColorRes.text_state_expired
                            )
                        )
                    }
                }
                if (serviceInfo.isNeedExpiredWarning() || serviceInfo.state == UsageState.PAUSED.value) {
                    TPViewUtils.setVisibility(View.VISIBLE, secondText, firstText)
                } else {
                    TPViewUtils.setVisibility(View.VISIBLE, thirdText, iconView)
                }
                TPViewUtils.setVisibility(View.VISIBLE, (binding as CardListLinearBinding?)?.topLayout)
            }
        }
        tracelog.MethodTrace.end(51113)
    }

    /**
     * The card belongs on top if it has info, events or tips. Since the flag starts true, a first
     * call on an empty card moves it below the visitor layout; later calls with unchanged content
     * do nothing, because a reorder happens only when the wanted position changes.
     */
    fun updateIntelligentCardLayout() {
        tracelog.MethodTrace.begin(51125)
        intelligentInfoCard?.let { card ->
            val shouldBeOnTop = card.hasInfo() || card.hasEvents() || card.hasTips()
            if (shouldBeOnTop && !intelligentCardOnTop) {
                // 移动到顶部
                reorderIntelligentCard(true)
                intelligentCardOnTop = true
            } else if (!shouldBeOnTop && intelligentCardOnTop) {
                // 移动到底部
                reorderIntelligentCard(false)
                intelligentCardOnTop = false
            }
        }
        tracelog.MethodTrace.end(51125)
    }

    /**
     * Does nothing when the binding has no visitor layout, and returns early when that layout's
     * parent is not a ViewGroup.
     */
    private fun reorderIntelligentCard(moveToTop: Boolean) {
        tracelog.MethodTrace.begin(51153)
        val visitorContainer = (binding as CardListLinearBinding?)?.visitorLayout

        if (visitorContainer != null) {
            val parent = visitorContainer.parent as? ViewGroup ?: run {
                tracelog.MethodTrace.end(51153)
                return
            }

            // 先从容器中移除 intelligentInfoCard
            parent.removeView(intelligentInfoCard)
            // Both views are removed so that adding them again sets their order; addView throws
            // IllegalStateException for a child that still has a parent, so the intelligent card
            // must share the visitor layout's parent.
            parent.removeView(visitorContainer)

            // 重新添加到正确位置
            if (moveToTop) {
                // addView without an index appends, so both views end up after every other child
                // of the parent, in the order chosen here.
                parent.addView(intelligentInfoCard)
                parent.addView(visitorContainer)
            } else {
                parent.addView(visitorContainer)
                parent.addView(intelligentInfoCard)
            }
        }
        tracelog.MethodTrace.end(51153)
    }

    /**
     * FileListService.findCloudEventPlayBackList: the device of the doorbell's log card, which the
     * service header's clicks open the AI analysis pages for too.
     */
    fun setHighlightDevice(deviceId: String, channelId: Int) {
        setDoorbellLogDevice(deviceId, channelId)
    }

    /**
     * FileListService.attachFileListFragment: reloads the cloud card's service state and the
     * intelligent card, as the result of request code 1601 does.
     */
    fun refreshCardData() {
        cloudStorageCard?.refreshStatus()
        intelligentInfoCard?.updateMode()
    }
}
