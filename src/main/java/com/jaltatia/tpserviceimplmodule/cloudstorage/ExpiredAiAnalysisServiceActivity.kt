/*
 * Shows the expired AI-analysis service purchase page in a WebView, backed by
 * CloudStorageDeviceViewModel. initView reads the intent extras (device, channel, pay entry, entry
 * type, AI flag) into the view model and fields. initData builds the title bar and installs an
 * AiAnalysisWebClient whose meal callback opens the trial or purchase dialogs defined in the
 * companion. observeViewModel keeps the title view's visibility and the web client's service info
 * in step with the view model. Payment results go to createAndPayOrder, and the result page, trace
 * event and entrance preference all carry the entry type and AI flag taken from the intent.
 */
package com.jaltatia.tpserviceimplmodule.cloudstorage

import aianalysis.AiAnalysisWebClient
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.binding.ServiceWebViewBinding
import app.res.ColorRes
import app.cloudservice.CloudServiceHelper
import app.motor.DrawableRes
import app.res.StringRes
import app.res.ViewIds
import app.devicehelper.AppRecoveryUtils
import app.devicehelper.BridgeNavigator
import app.velnodor.ServiceListType
import app.track2.TrackProxy
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.storage.SPUtils
import com.jaltatia.tpdatastatistics.DataRecordUtils
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpserviceexportmodule.bean.DeviceForService
import com.jaltatia.tpserviceimplmodule.order.BaseOrderVMVBActivity
import com.jaltatia.tpserviceimplmodule.order.OrderActivity
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.util.TPViewUtils
import cloudstorage.CloudStorageDeviceViewModel
import flowcard.showFlowCardStatusTips
import tracelog.MethodTrace

@Route(path = "/Service/ExpiredAiAnalysisServiceActivity")
class ExpiredAiAnalysisServiceActivity : BaseOrderVMVBActivity<CloudStorageDeviceViewModel, ServiceWebViewBinding>() {
    /**
     * These helpers keep no state of their own; each takes the activity and works through its view
     * model, binding and fragment manager.
     */
    companion object {

        // dialog offering a trial of the ai-analysis service
        private fun showTryServiceDialog(activity: ExpiredAiAnalysisServiceActivity) {
            // Each MethodTrace.begin in this class is paired with an end carrying the same id on
            // every return path, including the early returns.
            MethodTrace.begin(42573)
            TipsDialog.newInstance(
                activity.getString(StringRes.tryServiceTitle, activity.getServiceInfo()?.productName ?: ""),
                null, true, false
            )
                .addButton(1, activity.getString(StringRes.tryServiceDismiss))
                .addButton(2, activity.getString(StringRes.tryServiceConfirm))
                .setOnClickListener { index, tag ->
                    onTryDialogClick(activity, index, tag)
                }
                .show(activity.supportFragmentManager, "try_cloud_storage_dialog_tag")
            MethodTrace.end(42573)
        }

        private fun onTryDialogClick(activity: ExpiredAiAnalysisServiceActivity, index: Int, tag: TipsDialog) {
            MethodTrace.begin(42603)
            // The dialog is dismissed for any button; only tag 2 (confirm) calls openProbation, so
            // tag 1 just closes it.
            tag.dismiss()
            when (index) {
                // try
                2 -> {
                    activity.viewModel.openProbation()
                }
            }
            MethodTrace.end(42603)
        }

        /**
         * The callback is the deferred purchase step that the web client hands to runAfterCheck;
         * it runs only if the user picks the continue button.
         */
        private fun showBuyServiceDialog(activity: ExpiredAiAnalysisServiceActivity, callback:()->Unit) {
            MethodTrace.begin(42592)
            TipsDialog.newInstance(
                activity.getString(StringRes.buyServiceTitle),
                activity.getString(StringRes.buyServiceContent), true, false
            )
                .setButtonStyle(1)
                .addButton(2, activity.getString(StringRes.buyServiceChangeMeal), ColorRes.dialogButtonHighlight)
                .addButton(0, activity.getString(StringRes.buyServiceContinue), ColorRes.dialogButtonHighlight)
                .addButton(1, activity.getString(StringRes.buyServiceDismiss))
                .setOnClickListener { index, tag -> onBuyDialogClick(activity, callback, index, tag)
                }
                .show(activity.supportFragmentManager, "buy_cloud_storage_dialog_tag")
            MethodTrace.end(42592)
        }

        private fun onBuyDialogClick(
            activity: ExpiredAiAnalysisServiceActivity,
            callback: () -> Unit,
            index: Int,
            tag: TipsDialog
        ) {
            MethodTrace.begin(42613)
            tag.dismiss()
            // Tag 0 resumes the web client's purchase through the callback, tag 2 opens meal
            // selection for this device and channel, and tag 1 does nothing beyond the dismiss.
            when (index) {
                // continue buying
                0 -> {callback.invoke()}
                // choose a meal
                2 -> {
                    MealSelectActivity.startWithPageTypeAndPayEntry(
                        activity,
                        activity.getCloudDeviceId(),
                        activity.getPayType(),
                        0,
                        -1,
                        10
                    )
                }
            }
            MethodTrace.end(42613)
        }

        private fun onPayVisibilityChanged(activity: ExpiredAiAnalysisServiceActivity, has: Boolean) {
            MethodTrace.begin(42822)
            // The title view is shown only while the view model reports that the device has a
            // service, and hidden with GONE otherwise.
            activity.binding.title.visibility = if (has) View.VISIBLE else View.GONE
            MethodTrace.end(42822)
        }

        private fun onServiceInfoChanged(activity: ExpiredAiAnalysisServiceActivity, serviceInfo: CloudStorageServiceInfo?) {
            MethodTrace.begin(42831)
            (activity.binding.webView.webViewClient as? AiAnalysisWebClient)?.setServiceInfo(serviceInfo)
            MethodTrace.end(42831)
        }

    }

    /**
     * Connects the web client to this activity: showDialog opens the trial dialog, runAfterCheck
     * opens the purchase dialog, and isBusy shows the flow-card tips for the current device.
     */
    private val dialogListener = object: AiAnalysisWebClient.MealCallback {
        override fun showDialog() {
            showTryServiceDialog(this@ExpiredAiAnalysisServiceActivity)
        }

        override fun runAfterCheck(callback: () -> Unit) {
            showBuyServiceDialog(this@ExpiredAiAnalysisServiceActivity, callback)
        }

        override fun isBusy(): Boolean {
            MethodTrace.begin(42598)
            // The value from showFlowCardStatusTips goes back to the web client unchanged.
            val busy = showFlowCardStatusTips(this@ExpiredAiAnalysisServiceActivity, getCloudDeviceId(), supportFragmentManager)
            MethodTrace.end(42598)
            return busy
        }
    }

    /**
     * Stays empty unless the intent carries a non-empty bridge_entry_type; while it is empty,
     * recordPageEvent omits enid.
     */
    private var entryType = ""

    /**
     * Read from the intent in initView, default false, then passed to the web client, the result
     * page and the trace event.
     */
    private var hasAiAnalysis = false

    /**
     * Holds the result of recoverAndFinish from onCreate so that onDestroy can pass it to
     * restoreActivity.
     */
    private var isAiAnalysisChecked = false

    override fun getResultPageType(): Int {
        // This page type is also passed to the order list and to the service transfer page from
        // onClick.
        return 17
    }

    // pay entry of the ai-analysis order
    override fun getExtraInfo(): String {
        MethodTrace.begin(42807)
        val entry = getAiEntranceEvent()
        MethodTrace.end(42807)
        return entry
    }

    // inject ai-analysis flag in result page
    override fun onPaymentHandled() {
        MethodTrace.begin(42814)
        // payState, paySource and order come from the base class; entryType and hasAiAnalysis are
        // this page's additions.
        BridgeNavigator.openOrderPayResult(
            this,
            getCloudDeviceId(),
            getPayType(),
            getResultPageType(),
            payState,
            paySource,
            order,
            entryType,
            hasAiAnalysis
        )
        MethodTrace.end(42814)
    }

    // inject ai-analysis data in trace
    override fun recordPageEvent(params: HashMap<String, String>) {
        MethodTrace.begin(42795)
        val event = hashMapOf<String, String>()
        // enid is the string resource chosen by CloudServiceHelper for the entry type, and is
        // added only when an entry type was given.
        if (entryType.isNotEmpty()) {
            event["enid"] =
                getString(CloudServiceHelper.getEntryTypeIndex(entryType))
        }
        // The trace reports hasAiAnalysis as given by the intent flag.
        event["hasAiAnalysis"] = hasAiAnalysis.toString()
        DataRecordUtils.trackActivityShow(
            this,
            event,
            getString(StringRes.expiredServicePageName)
        )
        MethodTrace.end(42795)
    }

    override fun onPayResult(resultCode: Int, payMethod: Int,cloudAppId: Int, orderInfo: String, isFlowCard: Boolean) {
        MethodTrace.begin(42802)
        // The base payType field takes the result code even on the early return below, while the
        // order itself uses getPayType, which is the channel id.
        payType = resultCode
        // For result code 10 the order is created only if checkWeChatInstalled returns true;
        // otherwise the method returns without creating one.
        if (resultCode == 10 && !checkWeChatInstalled()) {
            MethodTrace.end(42802)
            return
        }
        createAndPayOrder(payMethod, cloudAppId, orderInfo, isFlowCard, this, getDeviceForService(), getPayType())
        MethodTrace.end(42802)
    }

    override fun shouldHandleExternally(): Boolean {
        return true
    }

    override fun createBinding(): ServiceWebViewBinding {
        MethodTrace.begin(42654)
        val binding = ServiceWebViewBinding.inflate(layoutInflater)
        MethodTrace.end(42654)
        return binding
    }

    override fun createViewModel(): CloudStorageDeviceViewModel {
        MethodTrace.begin(42657)
        // Scoped to this activity, so the same view model instance is returned across
        // configuration changes.
        val viewModel = ViewModelProvider(this).get(CloudStorageDeviceViewModel::class.java)
        MethodTrace.end(42657)
        return viewModel
    }

    override fun initView(savedInstanceState: Bundle?) {
        MethodTrace.begin(42691)
        super.initView3()
        // load intent parameters
        viewModel.loadDevice(
            intent.getStringExtra("extra_cloud_device_id") ?: "",
            intent.getIntExtra("extra_channel_id", -1)
        )
        // where the payment was entered from
        paySource = intent.getIntExtra("bridge_pay_entry", 10)
        // entryType is user jump from where
        intent.getStringExtra("bridge_entry_type")?.let {
            // An empty entry type is ignored, which leaves entryType empty and writes no
            // preference.
            if (it.isNotEmpty()) {
                entryType = it
                // Stores the resolved entrance text under a fixed key, overwriting whatever value
                // an earlier entry left there.
                SPUtils.putString(
                    this,
                    "ai_analysis_entrance_event",
                    getString(CloudServiceHelper.getEntryTypeIndex(it))
                )
            }
        }
        hasAiAnalysis = intent.getBooleanExtra("bridge_has_ai_analysis", false)
        MethodTrace.end(42691)
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.begin(42748)
        val titleBar = binding.titleBar
        // Each update passes this activity as the click listener, so the back and "my orders" taps
        // arrive in onClick.
        titleBar.updateLeftImage(DrawableRes.titleBarBack, this)
            .updateRightText(
                getString(StringRes.myOrders), ContextCompat.getColor(
                    this,
                    ColorRes.titleBarText
                ), this
        ).updateCenterText(
            getString(StringRes.expiredServiceTitle),
            ContextCompat.getColor(
                this,
                ColorRes.titleBarText
            )
        )
        titleBar.updateBackground(ContextCompat.getColor(this, ColorRes.titleBarBackground))

        binding.webView.run {
            // The client takes the device id and channel as they stand at this point. Because
            // serviceInfo is only a snapshot, later values reach the client through
            // onServiceInfoChanged.
            webViewClient = AiAnalysisWebClient(
                this,
                this@ExpiredAiAnalysisServiceActivity,
                payOrderListener,
                viewModel.cloudDeviceId,
                viewModel.channelId,
                false,
                false,
                1,
                hasAiAnalysisMeal = hasAiAnalysis,
                forceBuyCloudStorage = true,
                lastPurchaseProductId = getSelectedServiceInfo()?.productID,
                serviceInfo = getServiceInfo()
            ).apply {
                // Without the meal callback the web client could not open the trial or purchase
                // dialogs or run the flow-card check.
                setMealCallback(dialogListener)
                orderCallback = getOrderCallback()
            }

            with(settings) {
                // A text zoom of 100 keeps the page at its own text size whatever the system font
                // scale; JavaScript and DOM storage are turned on for the page.
                textZoom = 100
                javaScriptEnabled = true
                domStorageEnabled = true
            }
        }

        // Clicks on the title view go to onClick, where the view id decides the action.
        TPViewUtils.setOnClickListenerTo(this, binding.title)
        viewModel.refreshServices(false)
        MethodTrace.end(42748)
    }


    override fun observeViewModel() {
        MethodTrace.begin(42755)
        super.observeViewModel()
        // Both observers are tied to this activity's lifecycle, so they stop when it is destroyed.
        viewModel.hasService.observe(this) { has ->
            onPayVisibilityChanged(this, has)
        }
        viewModel.storageInfo.observe(this) { service->
            onServiceInfoChanged(this, service)
        }
        MethodTrace.end(42755)
    }

    private fun getPayType(): Int {
        MethodTrace.begin(42635)
        // Returns the channel id from the view model, not the base payType field that onPayResult
        // sets.
        val payType = viewModel.channelId
        MethodTrace.end(42635)
        return payType
    }

    private fun getCloudDeviceId(): String {
        MethodTrace.begin(42633)
        val deviceId = viewModel.cloudDeviceId
        MethodTrace.end(42633)
        return deviceId
    }

    private fun getServiceInfo(): CloudStorageServiceInfo? {
        MethodTrace.begin(42646)
        // This is null until the view model has loaded storage info.
        val info = viewModel.storageInfo.value
        MethodTrace.end(42646)
        return info
    }

    private fun getSelectedServiceInfo(): CloudStorageServiceInfo? {
        MethodTrace.begin(42641)
        val info = viewModel.cloudStorageInfo
        MethodTrace.end(42641)
        return info
    }

    private fun getDeviceForService(): DeviceForService? {
        MethodTrace.begin(42639)
        val device = viewModel.device
        MethodTrace.end(42639)
        return device
    }

    override fun onClick(v: View) {
        MethodTrace.begin(42776)
        TrackProxy.instance.onViewClicked(v)
        when (v.id) {
            ViewIds.titleBarLeft -> onBackPressed()
            // order list
            ViewIds.titleBarRightText -> {
                OrderActivity.startOrderForDevice(this, 0, getResultPageType(), getCloudDeviceId(), getPayType())
            }
            // service list of this device
            ViewIds.switchService -> {
                BridgeNavigator.openServiceTransfer(getCloudDeviceId(), getPayType(), getResultPageType(),
                    when (paySource) {
                        9,
                        13
                        -> ServiceListType.AiAnalysisServiceList.ordinal

                        else -> ServiceListType.ServiceStateRenew.ordinal
                    }
                )
            }
        }
        MethodTrace.end(42776)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.begin(42859)
        // When recoverAndFinish returns true, super.onCreate is skipped entirely; the flag is kept
        // so that onDestroy can act on it.
        isAiAnalysisChecked = AppRecoveryUtils.recoverAndFinish(this)
        if (isAiAnalysisChecked) {
            MethodTrace.end(42859)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.end(42859)
    }

    override fun onDestroy() {
        MethodTrace.begin(42862)
        // When restoreActivity returns true, super.onDestroy is skipped and the method returns
        // early.
        if (AppRecoveryUtils.restoreActivity(this, isAiAnalysisChecked)){
            MethodTrace.end(42862)
            return
        }
        super.onDestroy()
        MethodTrace.end(42862)
    }

    override fun onResume() {
        MethodTrace.begin(42649)
        super.onResume()
        // Reloads storage info on every resume, including returns from pages opened here, so the
        // storageInfo observer refreshes the web client.
        viewModel.loadStorageInfo()
        MethodTrace.end(42649)
    }

}
