/*
 * Shows the cloud-space service detail screen: a service card, two promotional web pages, a
 * footer, a space hint and an auto-upload summary. initData asks the view model to load service
 * info, and the LiveData observers registered in observeViewModel toggle and fill the views as
 * each value arrives. The used-space observer starts loading the auto-upload config, and that
 * config's observer may then open the auto-upload dialog, so that summary appears only after used
 * space is known. hasService, written by bindServiceState, decides whether payment clicks start
 * the trial load or open meal selection. onCreate and onDestroy both return early through
 * AppRecoveryUtils when the activity was recovered.
 */
package com.jaltatia.tpserviceimplmodule.dalrania

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.jaltatia.ipc.bean.PlanBean
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.storage.SPUtils
import com.jaltatia.text.string.StringUtils
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tpdatastatistics.annotation.PageRecord
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.tpserviceimplmodule.cloudstorage.CloudServiceAgreementActivity
import com.jaltatia.tpserviceimplmodule.cloudstorage.MealSelectActivity
import com.jaltatia.tpserviceimplmodule.order.OrderActivity
import com.jaltatia.tpserviceimplmodule.order.TPCommonServiceCardLayout
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.dialog.showByManager
import com.jaltatia.uifoundation.webview.TPFilterADWebViewClient
import com.jaltatia.util.TPViewUtils
import app.binding7.ServiceDetailBinding2
import app.devicehelper.AppRecoveryUtils
import app.res.ColorRes
import res.Drawables
import app.res.StringRes
import app.res.ViewIds
import dalrania.DalraNiaViewModel
import app.cloudservice.CloudServiceHelper

@PageRecord(name = "DalraNiaServiceState")
class DalraNiaServiceActivity : BaseVMActivity<DalraNiaViewModel, ViewBinding>(false) {

    companion object {
        /**
         * Pixel top margin that leftLayout gets whenever actionLayout is hidden; it is 0
         * otherwise.
         */
        private val uploadMargin = TPScreenUtils.dp2px(6)

        @JvmStatic
        fun start(activity: Activity, toPay: Boolean = false, refreshView: Boolean = false) {
            // CLEAR_TOP with SINGLE_TOP means an instance already in the task gets onNewIntent
            // instead of being recreated, and that path is where refresh_view is read.
            val intent = Intent(activity, DalraNiaServiceActivity::class.java).apply {
                putExtra("extra_to_pay", toPay)
                putExtra("refresh_view", refreshView)
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
            activity.startActivityForResult(intent, 2405)
        }

    }

    /**
     * Set from the extra in initData and consumed once in onResume to open meal selection.
     */
    private var pendingPay = false
    /**
     * Guards the fragment replace in setContentVisible so it is committed at most once for each
     * instance.
     */
    private var fragmentAdded = false
    /**
     * True only after bindServiceState sees state 0. While it is true, the payment paths load all
     * data instead of opening meal selection.
     */
    private var hasService = false
    /**
     * Holds the web page's fullscreen video view. While it is non-null, a second onShowCustomView
     * is refused.
     */
    private var fullScreenView: View? = null
    /**
     * Set in onConfigurationChanged and never cleared, so from then on inflateBinding reuses the
     * existing binding.
     */
    private var configChanged = false
    /**
     * Result of recoverAndFinish. onDestroy passes it to restoreActivity.
     */
    private var recovered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        recovered = AppRecoveryUtils.recoverAndFinish(this)
        // Returns before super.onCreate, so none of the base class setup runs for a recovered
        // instance.
        if (recovered) return
        super.onCreate(savedInstanceState)
    }

    override fun createBinding(): ViewBinding = inflateBinding()

    override fun createViewModel(): DalraNiaViewModel = newViewModel()

    override fun recordPageEvent(params: HashMap<String, String>) {
        // Adds the stored entrance event id, or the default "" when none is stored, before the
        // base class records the page.
        params["enid"] = SPUtils.getString(this, "cloud_space_entrance_event", "")
        super.recordPageEvent(params)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // initData also runs from onNewIntent, so this re-reads the extra from whichever intent is
        // current.
        pendingPay = intent.getBooleanExtra("extra_to_pay", false)
        viewModel.loadServiceInfo()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setupTitleBar()
        setupCardLayout()
        setupWebViews()
        setupUnderlineLink()
        // The base class types binding as ViewBinding. Every cast in this class relies on
        // createBinding having returned ServiceDetailBinding2.
        val layout = binding as ServiceDetailBinding2
        TPViewUtils.setOnClickListenerTo(
            this, layout.actionButton, layout.footerText, layout.infoContainer, layout.topImage,
            layout.leftLayout
        )
    }

    override fun observeViewModel() {
        super.observeViewModel()
        viewModel.getServiceStatus().observe(this) { bindPlanStatus(it) }
        viewModel.getServiceInfo().observe(this) { info ->
            bindServiceState(info.state)
            // State 1 is the only state that bindServiceState shows as in use, and only it forces
            // the content view on here.
            if (info.state == 1) {
                setContentVisible(true)
            }
            val layout = binding as ServiceDetailBinding2
            // For example, state 1 without probation shows actionLayout with margin 0, while state
            // 3 hides it and applies uploadMargin.
            val shouldHide = info.hasProbation() || info.state != 1
            TPViewUtils.setVisibility(if (shouldHide) View.GONE else View.VISIBLE, layout.actionLayout)
            layout.leftLayout.updateLayoutParams<ConstraintLayout.LayoutParams> {
                topMargin = if (shouldHide) uploadMargin else 0
            }
        }
        // Used space is applied only while the service is in state 1. It also triggers loading the
        // auto-upload config that the observer further down renders.
        viewModel.getUsedSpace().observe(this) { used ->
            val info = viewModel.getServiceInfo().value
            if (info != null && info.state == 1) {
                val serviceCard = (binding as ServiceDetailBinding2).serviceCard
                serviceCard.setUsedDalraNiaVisible(true)
                serviceCard.setUsedSpace(used, viewModel.getCapacityBytes())
                viewModel.loadAutoUploadConfig(true, false)
            }
        }
        // With state 1 the hint is checked against overuse. Otherwise a negative capacity shows
        // the card layout and hides the hint, and a non-negative one shows the content with the
        // inactive hint.
        viewModel.getCapacity().observe(this) { capacity ->
            val info = viewModel.getServiceInfo().value
            if (info != null && info.state == 1) {
                bindSpaceHint(capacity, serviceExpired = true)
            } else if (capacity < 0) {
                setContentVisible(false)
                bindSpaceHint(capacity, serviceExpired = false)
            } else {
                setContentVisible(true)
                bindSpaceHint(capacity, serviceExpired = false)
            }
        }
        viewModel.getAutoUploadPrompt().observe(this) { needPrompt ->
            if (needPrompt) {
                // The first-config variant of the dialog ignores the stored "already prompted"
                // flag, so it shows on every true value.
                showAutoUploadDialog(true)
            }
        }
        viewModel.getAutoUploadConfig().observe(this) { config ->
            val layout = binding as ServiceDetailBinding2
            TPViewUtils.setVisibility(View.VISIBLE, layout.leftLayout)
            // A null master switch is treated the same as off.
            if (config.autoUploadMasterSwitch == true) {
                TPViewUtils.setImageSource(layout.rightImage, Drawables.autoUploadOnIcon)
                TPViewUtils.setText(layout.rightText, StringRes.autoUploadEnabled)
                val start = config.uploadStartTime
                val end = config.uploadEndTime
                if (start.isNullOrEmpty() || end.isNullOrEmpty()) {
                    TPViewUtils.setVisibility(View.GONE, layout.leftText, layout.sideImage)
                } else {
                    TPViewUtils.setVisibility(View.VISIBLE, layout.leftText, layout.sideImage)
                    val startParts = start.split(":")
                    val endParts = end.split(":")
                    // Equal times give the all-day text. For example, "22:00" and "06:00" each
                    // split into two parts and are formatted through PlanBean. A value without
                    // exactly one colon, such as "2200", leaves the summary empty.
                    val summary = when {
                        start == end -> getString(StringRes.uploadAllDay)
                        startParts.size == 2 && endParts.size == 2 -> {
                            val plan = PlanBean(
                                startParts[0].toIntSafe(), startParts[1].toIntSafe(),
                                endParts[0].toIntSafe(), endParts[1].toIntSafe(), 127, 1
                            )
                            getString(StringRes.uploadTimePeriod, plan.getStartTimeString(this), plan.getEndTimeString(this))
                        }
                        else -> ""
                    }
                    TPViewUtils.setText(layout.leftText, summary)
                    TPViewUtils.setTextColor(layout.leftText, ContextCompat.getColor(this, ColorRes.timeRangeText))
                }
            } else {
                TPViewUtils.setVisibility(View.VISIBLE, layout.leftText)
                TPViewUtils.setVisibility(View.GONE, layout.sideImage)
                TPViewUtils.setImageSource(layout.rightImage, Drawables.autoUploadOffIcon)
                TPViewUtils.setText(layout.rightText, StringRes.autoUploadDisabled)
                TPViewUtils.setText(layout.leftText, StringRes.autoUploadDisabledHint)
                TPViewUtils.setTextColor(layout.leftText, ContextCompat.getColor(this, ColorRes.hintText))
                // Unknown used space counts as 0. For example, a 1024 MiB capacity with 900 MiB
                // used leaves 124 MiB, so no dialog appears.
                val freeSpace = viewModel.getCapacityBytes() - (viewModel.getUsedSpace().value ?: 0L)
                // prompt only while more than 200 MB are still free
                if (freeSpace > 200 * 1024 * 1024L) {
                    showAutoUploadDialog(false)
                }
            }
        }
    }

    private fun showAutoUploadDialog(firstConfig: Boolean) {
        // The stored flag stops the auto-upload dialog from showing more than once. The
        // first-config dialog neither reads a blocking value from it nor sets it.
        val hasPrompted = SPUtils.getBoolean(application, "open_auto_upload_dialog", false)
        if (hasPrompted && !firstConfig) {
            return
        }
        if (!firstConfig) {
            SPUtils.putBoolean(application, "open_auto_upload_dialog", true)
        }
        val title = getString(if (firstConfig) StringRes.probationSuccessTitle else StringRes.autoUploadDialogTitle)
        val content = getString(if (firstConfig) StringRes.probationSuccessContent else StringRes.autoUploadDialogContent)
        val dialog = TipsDialog.newInstance(title, content, false, false)
            .addButton(1, getString(StringRes.dialogCancel))
            .addButton(2, getString(StringRes.dialogGoToSettings))
            .setOnClickListener { button, tipsDialog ->
                tipsDialog.dismiss()
                // Button 1 only dismisses the dialog. Button 2 also opens the settings screen for
                // a result, which onActivityResult handles.
                if (button == 2) {
                    DalraNiaSettingActivity.startForResult(this@DalraNiaServiceActivity)
                }
            }
        // Each variant is shown under its own tag.
        val tag = if (firstConfig) "open_probation_success_dialog_tag" else "open_auto_upload_dialog_tag"
        dialog.showByManager(this, supportFragmentManager, tag, false)
    }

    private fun inflateBinding(): ServiceDetailBinding2 =
        if (configChanged && hasBinding()) binding as ServiceDetailBinding2 else ServiceDetailBinding2.inflate(layoutInflater)

    private fun newViewModel(): DalraNiaViewModel =
        ViewModelProvider(this).get(DalraNiaViewModel::class.java)

    private fun setupUnderlineLink() {
        val layout = binding as ServiceDetailBinding2
        with(layout.bottomText) {
            // Underlines whatever text the layout gave bottomText. Its click is routed to onClick,
            // which opens the agreement screen.
            TPViewUtils.setText(this, StringUtils.getUnderLineString(text.toString()))
            TPViewUtils.setOnClickListenerTo(this@DalraNiaServiceActivity, this)
        }
    }

    private fun setupTitleBar() {
        val titleBar = (binding as ServiceDetailBinding2).titleBar
        titleBar.updateDividerVisibility(View.GONE)
        titleBar.updateLeftImage(Drawables.backIcon) { finish() }
        titleBar.updateRightText(getString(StringRes.titleOrders), ContextCompat.getColor(titleBar.context, ColorRes.titleBarText)) {
            // The right title text opens the orders screen, and the back icon on the left only
            // finishes this activity.
            OrderActivity.startOrder(this, 0, 7)
        }
        titleBar.updateCenterText(getString(StringRes.dalraNiaTitle), ContextCompat.getColor(titleBar.context, ColorRes.titleBarText))
        titleBar.updateBackground(ContextCompat.getColor(titleBar.context, ColorRes.titleBarBackground))
    }

    private fun setupCardLayout() {
        val layout = (binding as ServiceDetailBinding2).serviceCard
        layout.setStyle(7)
        layout.setListener(object : TPCommonServiceCardLayout.ServiceCardListener {
            // Upgrade, detail and manage clicks do nothing on this screen.
            override fun onUpgradeClick() {}

            override fun onDetailClick() {}

            override fun onManageClick() {}

            override fun onPaymentClick() {
                openMealSelect()
            }

            override fun onShareClick() {
                // A share click reloads service info, which re-runs the info observer.
                viewModel.loadServiceInfo()
            }
        })
    }

    private fun setupWebViews() {
        val layout = binding as ServiceDetailBinding2
        // Both URLs share one base. secondWebView shows the intro page, and firstWebView shows the
        // video page and handles fullscreen video.
        val probationUrl = CloudServiceHelper.getSecurityUrl() + "/pages/cloud-space-promo-intro.html"
        val normalUrl = CloudServiceHelper.getSecurityUrl() + "/pages/cloud-space-promo-video12m.html"
        layout.secondWebView.apply {
            loadUrl(probationUrl)
            // This client gets the application context, while the one for firstWebView below gets
            // the activity.
            setWebViewClient(TPFilterADWebViewClient(BaseApplication.getApplication(), probationUrl))
        }
        layout.firstWebView.apply {
            loadUrl(normalUrl)
            setWebViewClient(TPFilterADWebViewClient(this@DalraNiaServiceActivity, normalUrl))
            setWebChromeClient(object : WebChromeClient() {
                override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
                    super.onShowCustomView(view, callback)
                    // If a fullscreen view is already shown, the callback is told to hide the new
                    // one at once, so only one overlay exists.
                    if (fullScreenView != null) {
                        callback.onCustomViewHidden()
                        return
                    }
                    fullScreenView = view
                    TPViewUtils.setVisibility(View.VISIBLE, view)
                    val frame = (binding as ServiceDetailBinding2).overlayFrame
                    // -1 is MATCH_PARENT for both width and height, so the video fills
                    // overlayFrame. The frame is then raised above the rest of the layout.
                    frame.addView(view, -1, -1)
                    frame.visibility = View.VISIBLE
                    frame.bringToFront()
                    setFullScreen(true)
                    // Fullscreen video forces landscape, and onHideCustomView restores portrait.
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }

                override fun onHideCustomView() {
                    super.onHideCustomView()
                    // A hide with no recorded view is ignored.
                    val view = fullScreenView ?: return
                    TPViewUtils.setVisibility(View.GONE, view)
                    (binding as ServiceDetailBinding2).overlayFrame.removeView(view)
                    fullScreenView = null
                    TPViewUtils.setVisibility(View.GONE, (binding as ServiceDetailBinding2).overlayFrame)
                    setFullScreen(false)
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            })
        }
        configureWebView(layout.secondWebView)
        configureWebView(layout.firstWebView)
    }

    private fun configureWebView(webView: WebView?) {
        if (webView == null) return
        val settings = webView.settings ?: return
        settings.setMediaPlaybackRequiresUserGesture(true)
        settings.setUseWideViewPort(true)
        settings.setLoadWithOverviewMode(true)
        settings.setJavaScriptEnabled(true)
        settings.setSupportZoom(true)
        settings.setBuiltInZoomControls(true)
        settings.setDisplayZoomControls(false)
        // 2 is the platform's LOAD_NO_CACHE, so pages are not served from the cache.
        settings.setCacheMode(2)
        settings.setMixedContentMode(0)
    }

    /**
     * Showing the content hides the card layout, shows the footer and top frame, and adds the data
     * fragment once. Hiding it restores the card and footer visibility but leaves topFrame as it
     * was.
     */
    private fun setContentVisible(visible: Boolean) {
        val layout = binding as ServiceDetailBinding2
        if (visible) {
            TPViewUtils.setVisibility(View.GONE, layout.cardLayout)
            TPViewUtils.setVisibility(View.VISIBLE, layout.footerLayout, layout.topFrame)
            if (!fragmentAdded) {
                fragmentAdded = true
                supportFragmentManager.beginTransaction().replace(ViewIds.dataFragmentContainer, DalraNiaServiceDataFragment()).commit()
            }
        } else {
            TPViewUtils.setVisibility(View.VISIBLE, layout.cardLayout)
            TPViewUtils.setVisibility(View.GONE, layout.footerLayout)
        }
    }

    private fun bindServiceState(state: Int) {
        val binding = this.binding as ServiceDetailBinding2
        val info = viewModel.getServiceInfo().value
        // The card receives the latest info before its colours change. hasService is reset on each
        // call, so only state 0 leaves it true.
        binding.serviceCard.setCurServiceInfo(info)
        hasService = false
        when (state) {
            0 -> {
                // Colour set 0 is used only for state 1. Every other state uses set 1.
                binding.serviceCard.bindStateColors(1)
                binding.footerText.setText(StringRes.footerNotOpened)
                hasService = true
            }
            1 -> {
                binding.serviceCard.bindStateColors(0)
                binding.footerText.setText(StringRes.footerInUse)
            }
            3 -> {
                binding.serviceCard.bindStateColors(1)
                binding.footerText.setText(StringRes.footerExpired)
            }
            else -> {
                binding.serviceCard.bindStateColors(1)
                binding.footerText.setText(StringRes.footerDefault)
            }
        }
    }

    private fun bindPlanStatus(status: Int) {
        val binding = this.binding as ServiceDetailBinding2
        // bottomLayout is shown only for status 1. The card group value maps 0 to 0, 1 to 2 and
        // anything else to 1.
        val visibility = if (status == 1) View.VISIBLE else View.GONE
        TPViewUtils.setVisibility(visibility, binding.bottomLayout)
        val arrows = when (status) {
            0 -> 0
            1 -> 2
            else -> 1
        }
        binding.serviceCard.updateGroupVisibility(arrows)
    }

    private fun bindSpaceHint(capacity: Long, serviceExpired: Boolean) {
        val layout = binding as ServiceDetailBinding2
        // A negative capacity always hides the section. With the flag false, the inactive hint
        // shows the capacity.
        if (capacity >= 0) {
            if (!serviceExpired) {
                TPViewUtils.setVisibility(View.VISIBLE, layout.sectionLayout)
                TPViewUtils.setText(layout.titleText, getString(StringRes.spaceHintInactive, capacity))
            } else if ((viewModel.getUsedSpace().value ?: 0L) > viewModel.getCapacityBytes()) {
                TPViewUtils.setVisibility(View.VISIBLE, layout.sectionLayout)
                TPViewUtils.setText(layout.titleText, getString(StringRes.spaceHintExceeded, capacity))
            } else {
                TPViewUtils.setVisibility(View.GONE, layout.sectionLayout)
            }
        } else {
            TPViewUtils.setVisibility(View.GONE, layout.sectionLayout)
        }
    }

    private fun openMealSelect() {
        // The event id is three resource strings joined by dots. Only the middle part depends on
        // hasService.
        val eventId = StringBuilder()
            .append(getString(StringRes.eventIdPage))
            .append('.')
            .append(getString(if (hasService) StringRes.eventIdTrial else StringRes.eventIdBuy))
            .append('.')
            .append(getString(StringRes.eventIdAction))
            .toString()
        // An extras map is sent only in the trial branch.
        val extras = if (hasService) {
            hashMapOf("hasService" to "false")
        } else {
            null
        }
        viewModel.trackCloudEvent(eventId, this, extras)
        if (hasService) {
            viewModel.loadAllData()
        } else {
            MealSelectActivity.startWithDevice(this, "", -1, 7)
        }
    }

    override fun onResume() {
        super.onResume()
        // Cleared after opening meal selection so that later resumes do not open it again.
        if (pendingPay) {
            MealSelectActivity.startWithDevice(this, "", -1, 7)
            pendingPay = false
        }
        val layout = binding as ServiceDetailBinding2
        // Web views are resumed and paused along with the activity so their pages pause with it.
        layout.secondWebView.onResume()
        layout.firstWebView.onResume()
    }

    override fun onPause() {
        super.onPause()
        val layout = binding as ServiceDetailBinding2
        layout.secondWebView.onPause()
        layout.firstWebView.onPause()
    }

    override fun onDestroy() {
        // When restoreActivity returns true, this method returns before destroying the web views
        // or calling super.onDestroy.
        if (AppRecoveryUtils.restoreActivity(this, recovered)) return
        val layout = binding as ServiceDetailBinding2
        layout.secondWebView.apply {
            // Each web view has its cache cleared and its children removed before destroy, and all
            // of this happens before super.onDestroy.
            clearCache(true)
            removeAllViews()
            destroy()
        }
        layout.firstWebView.apply {
            clearCache(true)
            removeAllViews()
            destroy()
        }
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // One request code reloads service info, the other refreshes auto-upload. Any other code
        // is ignored here.
        when (requestCode) {
            2401 -> viewModel.loadServiceInfo()
            2402 -> viewModel.refreshAutoUploadIfEnabled()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Set before super so the flag is already true for anything the base class does during the
        // change.
        configChanged = true
        super.onConfigurationChanged(newConfig)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Without setIntent, initData would keep reading the toPay extra from the old intent.
        setIntent(intent)
        if (intent != null && intent.getBooleanExtra("refresh_view", false)) {
            initData(null)
        }
    }

    override fun onClick(v: View) {
        val binding = this.binding as ServiceDetailBinding2
        // Views are matched by identity. The action button always records the event with
        // hasService "true" and loads all data, whatever the hasService field holds.
        if (v === binding.actionButton) {
            val eventId = getString(StringRes.eventIdPage) + '.' + getString(StringRes.eventIdTrial) + '.' + getString(StringRes.eventIdAction)
            viewModel.trackCloudEvent(eventId, this, hashMapOf("hasService" to "true"))
            viewModel.loadAllData()
        } else if (v === binding.footerText) {
            openMealSelect()
        } else if (v === binding.infoContainer) {
            val info = viewModel.getServiceInfo().value
            // The meal list opens only when current info reports a service. If info is missing,
            // nothing happens.
            if (info != null && info.hasService()) {
                DalraNiaMealListActivity.start(this)
            }
        } else if (v === binding.topImage) {
            // Tapping the top image dismisses the space hint section until an observer shows it
            // again.
            TPViewUtils.setVisibility(View.GONE, binding.sectionLayout)
        } else if (v === binding.bottomText) {
            CloudServiceAgreementActivity.launch(this, 11)
        } else if (v === binding.leftLayout) {
            DalraNiaSettingActivity.startForResult(this)
        }
    }
}
