/*
 * Hosts two cloud storage plan pages in a ViewPager that cannot be swiped, each page a WebView for
 * one service type, with a SwitchModeView choosing between them. Picking a mode updates
 * serviceType, restyles the switch, subtitle and status bar, moves the pager, reports a page-show
 * event and restores that page's stored WebViewClient and OrderCallback into the webViewClient and
 * orderCallback properties. Pages get their clients through bindWebViewClientAt when the adapter
 * creates them. If a service id is needed but unknown, the id is requested from
 * CloudStorageViewModel2, and onSwitchResult later binds every live page. webViewRefs and
 * webViewClients, both keyed by page index, are the state these paths share.
 */
package com.jaltatia.tpserviceimplmodule.cloudstorage

import app.devicehelper.AppRecoveryUtils
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.PagerAdapter
import app.cloudservice.AppState
import cloudservice.R
import cloudservice2.OrderCallback
import cloudstorage.CloudStorageViewModel2
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tpdatastatistics.DataRecordUtils
import com.jaltatia.tplibcomm.ui.view.SwitchModeView
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpserviceimplmodule.servetransfer.ServeTransferActivity
import com.jaltatia.util.TPViewUtils
import app.binding7.SwitchModePagerBinding
import tracelog.MethodTrace
import java.lang.ref.WeakReference

@Route(path = "/Service/CloudStorageMealSelectSwitchActivity")
class CloudStorageMealSelectSwitchActivity : BaseMealSelectActivity<SwitchModePagerBinding>() {

    /**
     * Page index taken from SwitchModeView.IndexType.value; it selects the entry of serviceTypes
     * shown on screen.
     */
    private var currentPosition = 0

    /**
     * Stays null until markAsCurrent runs; before that, reportPageEvent reports nothing and
     * bindWebViewClientAt cannot request a service id.
     */
    private var viewModel: CloudStorageViewModel2? = null

    /**
     * Result of recoverAndFinish in onCreate, handed back to restoreActivity in onDestroy so both
     * lifecycle ends follow the same path.
     */
    private var isPluginHandled: Boolean = false

    /**
     * Weak references to the page host views by page index; an entry is added in instantiateItem
     * and removed in destroyItem, and a cleared reference is skipped.
     */
    private val webViewRefs = SparseArray<WeakReference<View>>()

    /**
     * The webViewClient and orderCallback values recorded for each page, which
     * restoreClientForPage copies back when that page becomes current.
     */
    private val webViewClients = SparseArray<Pair<WebViewClient?, OrderCallback?>>()

    /**
     * Adds "isIntelligent" to the base parameters. For example, currentPosition 1 maps to service
     * type 15 and gives "true", while page 0 maps to type 0 and gives "false".
     */
    override fun getTrackParams(): HashMap<String, String> {
        MethodTrace.enter(42361)
        val result = super.getTrackParams().apply {
            put(
                "isIntelligent",
                (getServiceType(currentPosition) == 15).toString()
            )
        }
        MethodTrace.exit(42361)
        return result
    }

    /**
     * When recoverAndFinish returns true, super.onCreate is skipped and the flag is kept for
     * onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(42439)
        isPluginHandled = AppRecoveryUtils.recoverAndFinish(this)
        if (isPluginHandled) {
            MethodTrace.exit(42439)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(42439)
    }

    /**
     * When restoreActivity reports that it handled the activity, super.onDestroy is not called.
     */
    override fun onDestroy() {
        MethodTrace.enter(42442)
        if (AppRecoveryUtils.restoreActivity(this, isPluginHandled)) {
            MethodTrace.exit(42442)
            return
        }
        super.onDestroy()
        MethodTrace.exit(42442)
    }

    /**
     * Creates the activity-scoped view model and routes each result pair to onSwitchResult.
     * Resetting showRecord lets reportPageEvent fire again for both service types.
     */
    override fun markAsCurrent() {
        MethodTrace.enter(42118)
        super.markAsCurrent()
        viewModel = ViewModelProvider(this)[CloudStorageViewModel2::class.java]
        viewModel?.result?.observe(this) { pair ->
            onSwitchResult(this, pair)
        }
        viewModel?.showRecord?.reset()
        MethodTrace.exit(42118)
    }

    override fun createBinding(): SwitchModePagerBinding {
        MethodTrace.enter(42406)
        val bindingResult = inflateBinding()
        MethodTrace.exit(42406)
        return bindingResult
    }

    /**
     * setupViewPager must run before switchMode, because switchMode sets viewPager.currentItem.
     * The final restore uses currentPosition after switchMode has updated it.
     */
    override fun initViews() {
        MethodTrace.enter(42127)
        initTitleBar()
        initSwitchModeView()
        setupViewPager()
        // An incoming serviceType of 15 opens on the second page; any other value opens on the
        // first.
        val initialMode = if (serviceType == 15) SwitchModeView.IndexType.INDEX_SECOND else SwitchModeView.IndexType.INDEX_FIRST
        switchMode(initialMode)
        restoreClientForPage(currentPosition)
        MethodTrace.exit(42127)
    }

    private fun inflateBinding(): SwitchModePagerBinding {
        MethodTrace.enter(42106)
        val bindingResult = SwitchModePagerBinding.inflate(layoutInflater)
        MethodTrace.exit(42106)
        return bindingResult
    }

    /**
     * Paging is disabled so only the switch changes pages. An offscreen limit of 1 with two pages
     * keeps the neighbouring page created along with the visible one.
     */
    private fun setupViewPager() {
        MethodTrace.enter(42261)
        val viewPager = binding.viewPager
        viewPager.setCanScroll(false)
        viewPager.offscreenPageLimit = 1
        viewPager.adapter = MealPagerAdapter()
        viewPager.currentItem = currentPosition
        MethodTrace.exit(42261)
    }

    private fun initSwitchModeView() {
        MethodTrace.enter(42284)
            binding.titleBar.updateCenterText("")
        val switchModeView = binding.switchModeView

        // Default theme, used when neither highlight nor batch is set: 44dp height, 15sp text, a
        // transparent layout background and the default thumb. updateSwitchColors leaves these
        // values alone.
        if (!useHighlightTheme && !isBatch) {
            (switchModeView.layoutParams as ConstraintLayout.LayoutParams).apply {
                height = TPScreenUtils.dp2px(44, this@CloudStorageMealSelectSwitchActivity)
                switchModeView.setLayoutParams(this)
            }
            switchModeView.setTextSize(15f)
            switchModeView.setLayoutBackground(ColorDrawable(0))
            switchModeView.setThumbBackground(
                ContextCompat.getDrawable(this, R.drawable.switch_indicator_default)
            )
        }
        val defaultPosition = if (serviceType == 15) SwitchModeView.IndexType.INDEX_SECOND else SwitchModeView.IndexType.INDEX_FIRST
        // The order matters here: switchMode updates currentPosition before reportPageEvent, whose
        // guard compares against it. Choosing the second mode sets serviceType to 15,
        // currentPosition to 1, and reportPageEvent(15) then matches getServiceType(1).
        switchModeView.setup(defaultPosition) { mode ->
            MethodTrace.enter(42066)
            this.serviceType = getServiceType(mode.value)
            switchMode(mode)
            reportPageEvent(this.serviceType)
            restoreClientForPage(mode.value)
            MethodTrace.exit(42066)
        }
        MethodTrace.exit(42284)
    }

    /**
     * Positions outside serviceTypes fall back to 0, so position 2 gives service type 0.
     */
    private fun getServiceType(position: Int): Int {
        MethodTrace.enter(42324)
        val result = serviceTypes.getOrNull(position) ?: 0
        MethodTrace.exit(42324)
        return result
    }

    /**
     * Styles for the target service type first, then records the page and moves the pager to it.
     */
    private fun switchMode(mode: SwitchModeView.IndexType) {
        MethodTrace.enter(42301)
        applyStatusBarStyle(getServiceType(mode.value))
        updateSwitchColors(mode)
        updateTextColor(getServiceType(mode.value))
        currentPosition = mode.value
        binding.viewPager.currentItem = currentPosition
        MethodTrace.exit(42301)
    }

    /**
     * Only the highlight and batch themes recolour the switch: the first mode gets the common
     * drawables and the second gets the intelligent ones.
     */
    private fun updateSwitchColors(mode: SwitchModeView.IndexType) {
        MethodTrace.enter(42308)
        if (!useHighlightTheme && !isBatch) {
            MethodTrace.exit(42308)
            return
        }
        val switchModeView = binding.switchModeView
        switchModeView.setLayoutBackground(
            ContextCompat.getDrawable(
                this,
                if (mode == SwitchModeView.IndexType.INDEX_FIRST) R.drawable.switch_bg_common else R.drawable.switch_bg_intelligent
            )
        )
        switchModeView.setThumbBackground(
            ContextCompat.getDrawable(
                this,
                if (mode == SwitchModeView.IndexType.INDEX_FIRST) R.drawable.switch_indicator_common else R.drawable.switch_indicator_intelligent
            )
        )

        switchModeView.setTextColors(
            ContextCompat.getColor(this, if (mode == SwitchModeView.IndexType.INDEX_FIRST) R.color.switch_text_normal else R.color.white),
            ContextCompat.getColor(this, if (mode == SwitchModeView.IndexType.INDEX_FIRST) R.color.switch_text_normal else R.color.text_highlight)
        )
        MethodTrace.exit(42308)
    }

    /**
     * Highlight colour only for service type 15 under the highlight or batch theme; every other
     * case uses the default colour.
     */
    private fun updateTextColor(serviceType: Int) {
        MethodTrace.enter(42317)
        binding.subtitleText.setTextColor(
            ContextCompat.getColor(
                this,
                if (serviceType == 15 && (useHighlightTheme || isBatch)) R.color.text_highlight else R.color.text_default
            )
        )
        MethodTrace.exit(42317)
    }

    /**
     * Opens the transfer screen for the current serviceType, deviceId and channelId.
     */
    private fun onServeTransferClick(view: View) {
        MethodTrace.enter(42399)
        ServeTransferActivity.launch(
            this, serviceType, deviceId, channelId
        )
        MethodTrace.exit(42399)
    }

    /**
     * For every page still alive, loads the blank URL resource, hides the WebView and shows the
     * failure layout. The refresh button set up in instantiateItem reverses this.
     */
    override fun showFallbackPage() {
        MethodTrace.enter(42253)
        for (i in 0 until webViewRefs.size()) {
            val container = webViewRefs.valueAt(i).get() ?: continue
            val webView = container.findViewById<WebView>(R.id.meal_select_webview)
            webView.loadUrl(getString(R.string.meal_select_blank_url))
            webView.visibility = View.GONE
            container.findViewById<View>(R.id.meal_select_fail_layout).visibility = View.VISIBLE
        }
        MethodTrace.exit(42253)
    }

    /**
     * Clears the title bar's right text after the base styling has been applied.
     */
    override fun applyStatusBarStyle(serviceType: Int) {
        MethodTrace.enter(42130)
        super.applyStatusBarStyle(serviceType)
        binding.titleBar.updateRightText(null)
        MethodTrace.exit(42130)
    }

    /**
     * Page 0 shows the subtitle as a transfer link only when canShowPurchaseEntry allows it;
     * otherwise its visibility is left as it was. Any other page hides the subtitle.
     */
    override fun updateRightButton(position: Int) {
        MethodTrace.enter(42154)
        if (position == 0) {
            if (canShowPurchaseEntry()) {
                val textView = binding.subtitleText
                textView.visibility = View.VISIBLE
                val textColor = ContextCompat.getColor(
                    this,
                    if (getServiceType(currentPosition) == 15 && (useHighlightTheme || isBatch)) R.color.text_highlight else R.color.text_default
                )
                textView.setTextColor(textColor)
                textView.setOnClickListener(::onServeTransferClick)
            }
        } else {
            TPViewUtils.setVisibility(View.GONE, binding.subtitleText)
        }
        MethodTrace.exit(42154)
    }

    /**
     * Skips batch mode and any serviceType that is not the current page's. A show event is
     * recorded only for a logged-in account, at most once per service type until showRecord is
     * reset.
     */
    override fun reportPageEvent(serviceType: Int) {
        MethodTrace.enter(42353)
        if (isBatch || serviceType != getServiceType(currentPosition)) {
            MethodTrace.exit(42353); return
        }


        val vm = viewModel ?: run { MethodTrace.exit(42353); return }

        if (AppState.accountService.isLoggedIn()) {
            val actionKey = getString(R.string.service_selection_page)
            val isIntelligent = getServiceType(currentPosition) == 15
            if (isIntelligent && !vm.showRecord.isSmartCloudStorageShowRecord) {
                DataRecordUtils.trackActivityShow(this, getTrackParams(), actionKey)
                vm.showRecord.isSmartCloudStorageShowRecord = true
            } else if (!isIntelligent && !vm.showRecord.isCommonCloudStorageShowRecord) {
                DataRecordUtils.trackActivityShow(this, getTrackParams(), actionKey)
                vm.showRecord.isCommonCloudStorageShowRecord = true
            }
        }
        MethodTrace.exit(42353)
    }

    /**
     * Code 0 means success, and the data is used as the new serviceId. Each live page then gets a
     * fresh client and its pair is recorded, after which the current page's pair is restored. Any
     * other code is shown as a network error message.
     */
    private fun onSwitchResult(cloudStorageMealSelectSwitchActivity: CloudStorageMealSelectSwitchActivity, it: Pair<Int, Any?>) {
        MethodTrace.enter(42396)
        cloudStorageMealSelectSwitchActivity.dismissLoading()
        val code = it.first
        val data = it.second
        if (code == 0) {
            serviceId = data as String?
            for (index in 0 until webViewRefs.size()) {
                val pageIndex = webViewRefs.keyAt(index)
                val container = webViewRefs.valueAt(index).get() ?: continue
                val page = container.findViewById<WebView>(R.id.meal_select_webview) ?: continue
                val serviceType = getServiceType(pageIndex)
                val appWebViewClient = cloudStorageMealSelectSwitchActivity.createWebViewClient(page, serviceType)
                page.webViewClient = appWebViewClient
                webViewClients.append(pageIndex, Pair(webViewClient, orderCallback))
            }
            cloudStorageMealSelectSwitchActivity.restoreClientForPage(cloudStorageMealSelectSwitchActivity.currentPosition)
        } else {
            val msg = TPNetworkContext.getErrorMessage(code)
            cloudStorageMealSelectSwitchActivity.showToast(msg)
        }
        MethodTrace.exit(42396)
    }

    /**
     * Service types 0 and 15 outside batch mode need a service id. A page is attached at once when
     * none is needed or the id is known and not "0"; otherwise a request is started and binding
     * waits for onSwitchResult.
     */
    private fun bindWebViewClientAt(webView: WebView, targetPage: Int) {
        MethodTrace.enter(42228)
        val serviceType = getServiceType(targetPage)
        val requiresService = (serviceType == 0 || serviceType == 15) && !isBatch
        when {
            !requiresService || !serviceId.isNullOrEmpty() && serviceId != "0" ->
                attachClient(webView, serviceType, targetPage)
            else -> {
                // Without a known service id, ask for it first; the pages are bound once the result arrives
                val requested = serviceInfo?.getServiceID()?.let { orderID ->
                    viewModel?.let { vm ->
                        showLoading("")
                        vm.requestService(orderID)
                    }
                }
                // requested is null whenever serviceInfo, its service id or viewModel is null. The
                // page is then attached straight away with serviceId set to "0".
                if (requested == null) {
                    serviceId = "0"
                    attachClient(webView, serviceType, targetPage)
                }
            }
        }
        // Copies the current page's pair back in, so binding a neighbouring page does not leave
        // that page's values as the active ones.
        restoreClientForPage(currentPosition)
        MethodTrace.exit(42228)
    }

    /**
     * Records the webViewClient and orderCallback values under targetPage, then installs the newly
     * created client on the WebView.
     */
    private fun attachClient(webView: WebView, serviceType: Int, targetPage: Int) {
        val appClient = createWebViewClient(webView, serviceType)
        val pageClientPair = Pair(webViewClient, orderCallback)
        webViewClients.append(targetPage, pageClientPair)
        webView.webViewClient = appClient
    }

    /**
     * A page with no recorded entry sets both webViewClient and orderCallback to null.
     */
    private fun restoreClientForPage(page: Int) {
        MethodTrace.enter(42290)
        val pairedEntry = webViewClients.get(page)
        webViewClient = pairedEntry?.first
        val pairedEntry1 = webViewClients.get(page)
        orderCallback = pairedEntry1?.second
        MethodTrace.exit(42290)
    }

    companion object {
        // Service type shown on each page, by page index
        private val serviceTypes = arrayListOf(0, 15)

        /**
         * Single-device launch using the device id, channel id and service type extras.
         */
        fun startActivity(
            activity: Activity,
            deviceId: String?,
            channelId: Int,
            serviceType: Int
        ) {
            MethodTrace.enter(41875)
            val intent = Intent(activity, CloudStorageMealSelectSwitchActivity::class.java).apply {
                putExtra("extra_device_id", deviceId)
                putExtra("extra_channel_id", channelId)
                putExtra("extra_service_type", serviceType)
            }
            activity.startActivity(intent)
            MethodTrace.exit(41875)
        }

        /**
         * Batch launch: passes the device list, sets the batch flag and the AI-assistant support
         * flag, and sends no single device id.
         */
        fun startBatchActivity(
            activity: Activity,
            deviceInfos: ArrayList<CloudStorageServiceInfo>,
            serviceType: Int,
            isAllSupportAiAssistant: Boolean
        ) {
            MethodTrace.enter(41890)
            val intent = Intent(activity, CloudStorageMealSelectSwitchActivity::class.java).apply {
                putParcelableArrayListExtra("extra_device_infos", deviceInfos)
                putExtra("extra_service_type", serviceType)
                putExtra("extra_is_batch", true)
                putExtra("extra_is_all_support_ai_assistant", isAllSupportAiAssistant)
            }
            activity.startActivity(intent)
            MethodTrace.exit(41890)
        }

        /**
         * Same as startActivity, plus an extra that sets the service page type.
         */
        fun startActivityWithPageType(
            activity: Activity,
            deviceId: String?,
            channelId: Int,
            serviceType: Int,
            servicePageType: Int
        ) {
            MethodTrace.enter(41925)
            val intent = Intent(activity, CloudStorageMealSelectSwitchActivity::class.java).apply {
                putExtra("extra_device_id", deviceId)
                putExtra("extra_channel_id", channelId)
                putExtra("extra_service_type", serviceType)
                putExtra("extra_service_page_type", servicePageType)
            }
            activity.startActivity(intent)
            MethodTrace.exit(41925)
        }
    }

    /**
     * Fixed at two pages, one for each entry of serviceTypes.
     */
    private inner class MealPagerAdapter : PagerAdapter() {
        override fun getCount(): Int {
            return 2
        }

        override fun isViewFromObject(view: View, any: Any): Boolean {
            MethodTrace.enter(41947)
            val result = view == any as? View
            MethodTrace.exit(41947)
            return result
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            MethodTrace.enter(41999)
            // Inflated without a parent; it is attached to the container further down with
            // match-parent sizing.
            val pageHost = View.inflate(container.context, R.layout.layout_meal_select_page, null)
            val targetPage = position
            val webView = (pageHost.findViewById<WebView>(R.id.meal_select_webview)).apply {
                settings.apply {
                    // A text zoom of 100 stops the system font scale from resizing the web text.
                    // JavaScript and DOM storage are enabled for the plan page.
                    textZoom = 100
                    javaScriptEnabled = true
                    domStorageEnabled = true
                }
            }
            bindWebViewClientAt(webView, targetPage)

            val noServiceTip = pageHost.findViewById<View>(R.id.meal_select_fail_layout)
            TPViewUtils.setVisibility(View.GONE, noServiceTip)
            // Refresh hides the failure layout, shows the WebView again and binds a client from
            // scratch, which may start a new service-id request.
            pageHost.findViewById<ImageView>(R.id.meal_select_refresh_iv).setOnClickListener {
                TPViewUtils.setVisibility(View.GONE, noServiceTip)
                TPViewUtils.setVisibility(View.VISIBLE, webView)
                bindWebViewClientAt(webView, targetPage)
            }

            container.addView(pageHost, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Registering the page makes it visible to showFallbackPage and onSwitchResult.
            webViewRefs.append(position, WeakReference(pageHost))
            MethodTrace.exit(41999)
            return pageHost
        }

        /**
         * Dropping the reference means the fallback and result paths skip this page; its
         * webViewClients entry stays as it is.
         */
        override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
            MethodTrace.enter(42025)
            if (any is View) {
                container.removeView(any)
            }
            webViewRefs.remove(position)
            MethodTrace.exit(42025)
        }
    }


}
