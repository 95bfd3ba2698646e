/*
 * Lets the user pick cloud-storage services (one row per device channel) and then either spend
 * coupons on them or go on to buy a plan for them. The companion launchers put extras on the
 * intent, initData reads them into the fields and builds the adapter, and onCreate asks the view
 * model to load devices. Loaded lists reach updateServiceList through observeViewModel, and each
 * selection change comes back through onSelectedCountChanged, which updates the title, the
 * select-all toggle and the confirm button. The confirm button opens a dialog chain that ends in a
 * coupon upload, whose result returns through the tag LiveData, or in a plan-purchase screen.
 */
package com.jaltatia.tpserviceimplmodule.coupon

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.devicehelper.AppRecoveryUtils
import app.track2.TrackProxy
import app.cloudservice.AppState
import app.cloudservice.CloudServiceHelper
import cloudservice.R
import cloudstorage2.CloudStorageChooseDeviceViewModel
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpserviceimplmodule.cloudstorage.CloudStorageMealSelectSwitchActivity
import com.jaltatia.tpserviceimplmodule.cloudstorage.MealSelectActivity
import com.jaltatia.uifoundation.dialog.TipsDialog
import layoutbinding.IncludedRootBinding
import app.cloudstorage4.CloudStorageServiceAdapter
import tracelog.MethodTrace

class CloudStorageChooseDeviceActivity : BaseVMActivity<CloudStorageChooseDeviceViewModel, IncludedRootBinding>(false),
        CloudStorageServiceAdapter.SelectionListener {
    companion object {
        private val TAG = CloudStorageChooseDeviceActivity::class.java.simpleName
        /**
         * Added to pendingPermissions in initView and passed to uploadCoupons, so the same string
         * goes both to the coupon request and to AppState.onEventNames when the screen is
         * destroyed.
         */
        private val couponInfoTag = "${TAG}_cloudStorageCouponInfo"
        private val flowCardMentionDialogTag = "${TAG}cloud_storage_flow_card_mention_dialog"
        fun launch(activity: Activity) {
            MethodTrace.enter(48295)
            activity.startActivity(Intent(activity, CloudStorageChooseDeviceActivity::class.java))
            MethodTrace.exit(48295)
        }

        /**
         * Coupon mode: these extra keys must match the ones initData reads, or the screen falls
         * back to its non-coupon defaults.
         */
        fun launchWithCoupon(activity: Activity, productId: Int, productName: String?, couponCount: Int) {
            MethodTrace.enter(48319)
            Intent(activity, CloudStorageChooseDeviceActivity::class.java).apply {
                putExtra("is_use_coupon", true)
                putExtra("product_id", productId)
                putExtra("product_name", productName)
                putExtra("coupon_count", couponCount)
                activity.startActivity(this)
            }
            MethodTrace.exit(48319)
        }

        /**
         * The flag is read in onCreate and passed to loadDevicesForCloud, so it decides which
         * devices are loaded, not how the list behaves.
         */
        fun launchWithSmartFilter(activity: Activity, smartFilter: Boolean) {
            MethodTrace.enter(48305);
            activity.startActivity(Intent(activity, CloudStorageChooseDeviceActivity::class.java).apply {
                putExtra("extra_filter_smart_cloud_device", smartFilter)
            })
            MethodTrace.exit(48305);
        }
    }

    /**
     * Holds the result of recoverAndFinish from onCreate so onDestroy can pass it to
     * restoreActivity.
     */
    private var isRecovered = false;
    private var isUseCoupon = false
    private var productId: Int = 59
    private var productName: String? = null
    private var couponCount: Int = 0
    /**
     * Upper bound handed to the adapter. For example, 150 coupons give 100, 3 coupons give 3, and
     * non-coupon mode always gives 100.
     */
    private var maxSelectableStorageCount: Int = 0


    override fun initView() {
        MethodTrace.enter(48584)
        pendingPermissions.add(couponInfoTag)
        MethodTrace.exit(48584)
    }

    var adapter: CloudStorageServiceAdapter? = null
    /**
     * Reads the launch extras before the adapter is built, because the adapter's selection limit
     * and mode flags come from them.
     */
    override fun initData(bundle: Bundle?) {
        MethodTrace.enter(48724);
        isUseCoupon = intent.getBooleanExtra("is_use_coupon", false)
        if (isUseCoupon) {
            productId = intent.getIntExtra("product_id", 59)
            productName = intent.getStringExtra("product_name")
            couponCount = intent.getIntExtra("coupon_count", 0)
            maxSelectableStorageCount = if (couponCount > 100) 100 else couponCount
        } else {
            maxSelectableStorageCount = 100
        }
        // The activity is both the adapter's click host and its SelectionListener, so every
        // selection change calls onSelectedCountChanged.
        adapter = CloudStorageServiceAdapter(this, R.layout.item_cloud_storage_service, this, maxSelectableStorageCount).also { it.setSelectionListener(this) }
        // serviceInfoList is usually still empty here; the real rows arrive later through
        // updateServiceList. The two flags are opposites, so exactly one of the two modes is
        // active.
        adapter?.setServiceList(serviceInfoList, !isUseCoupon, isUseCoupon)
        MethodTrace.exit(48724);
    }

    override fun createViewModel(): CloudStorageChooseDeviceViewModel {
        MethodTrace.enter(48579)
        val viewModel = ViewModelProvider(this).get(CloudStorageChooseDeviceViewModel::class.java)
        MethodTrace.exit(48579)
        return viewModel
    }

    override fun createBinding(): IncludedRootBinding {
        MethodTrace.enter(48734)
        val binding = IncludedRootBinding.inflate(layoutInflater)
        MethodTrace.exit(48734)
        return binding
    }

    /**
     * Relies on isUseCoupon, couponCount and adapter already being set by initData. If adapter is
     * still null here, the RecyclerView gets no adapter.
     */
    override fun initViews(bundle: Bundle?) {
        MethodTrace.enter(48703);
        initTitleBar()
        if (isUseCoupon) {
            binding.couponHintTv.visibility = View.VISIBLE
            // The limit hint is shown only when there are more coupons than the 100-device cap,
            // for example 150 coupons with 100 selectable.
            binding.couponHintTv.text = getString(if (couponCount > 100) R.string.ai_cloud_storage_use_coupon_choose_device_limit_hint else R.string.ai_cloud_storage_use_coupon_choose_device_hint, couponCount, productName, maxSelectableStorageCount)
            binding.confirmBtn.text = getString(R.string.ai_cloud_storage_use_coupon_choose_device_btn, 0)
        } else {
            binding.couponHintTv.visibility = View.GONE
            binding.confirmBtn.text = getString(R.string.common_next)
        }
        // Starts disabled; onSelectedCountChanged enables it once at least one row is selected.
        binding.confirmBtn.isEnabled = false
        binding.confirmBtn.setOnClickListener(this)
        binding.serviceRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.serviceRecyclerView.adapter = adapter
        MethodTrace.exit(48703);
    }

    override fun observeViewModel() {
        MethodTrace.enter(48731);
        super.observeViewModel()
        // Each new list replaces the whole displayed list. The tag LiveData carries the outcome of
        // uploadCoupons.
        viewModel.getServiceInfos().observe(this) { updateServiceList(it) }
        viewModel.getTagLiveData().observe(this) { onCouponExchangeResult(it) }
        MethodTrace.exit(48731);
    }

    private fun initTitleBar() {
        MethodTrace.enter(48742);
        binding.titleBar.updateCenterText(getString(R.string.ai_cloud_storage_choose_device_title, 0))
            .updateLeftImage { onBackClicked() }
        // Select-all is only offered outside coupon mode, where the limit is always 100.
        if (!isUseCoupon) {
            binding.titleBar.updateRightText(getString(R.string.common_select_all)) {
                onSelectAllClicked()
            }
        }
        MethodTrace.exit(48742);
    }

    /**
     * Kept as one list instance that is cleared and refilled, so the adapter is always given the
     * same list object.
     */
    private val serviceInfoList: MutableList<CloudStorageServiceInfo> = ArrayList()
    private fun updateServiceList(serviceInfos: List<CloudStorageServiceInfo>) {
        MethodTrace.enter(48890);
        // An empty result shows the empty layout and hides the content. Any non-empty result does
        // the opposite.
        binding.emptyLayout.visibility = if (serviceInfos.isEmpty()) View.VISIBLE else View.GONE
        binding.contentLayout.visibility = if (serviceInfos.isEmpty()) View.GONE else View.VISIBLE
        serviceInfoList.clear()
        serviceInfoList.addAll(serviceInfos)
        adapter?.setServiceList(serviceInfoList, !isUseCoupon, isUseCoupon)
        MethodTrace.exit(48890);
    }

    fun onBackClicked() {
        MethodTrace.enter(49223);
        finish()
        MethodTrace.exit(49223);
    }

    /**
     * The title's right text works as the state: if it currently reads "select all", everything is
     * selected, and any other text clears the selection. onSelectedCountChanged switches that text
     * afterwards.
     */
    fun onSelectAllClicked() {
        MethodTrace.enter(49229);
        if (TextUtils.equals("${(binding.titleBar.rightText as? TextView)?.text}", getString(R.string.common_select_all))) adapter?.selectAll()
        else adapter?.deselectAll()
        MethodTrace.exit(49229);
    }

    override fun onSelectedCountChanged(selectedCount: Int) {
        MethodTrace.enter(48868);
        binding.titleBar.updateCenterText(getString(R.string.ai_cloud_storage_choose_device_title, selectedCount))
        if (!isUseCoupon) {
            // Counts as "all" when the selection equals the adapter's group count, or when it
            // reaches 100. Either case flips the toggle to its deselect text.
            val isAll = if (adapter != null) selectedCount == adapter!!.getGroupItemCount() else false
            if (isAll || selectedCount == 100) (binding.titleBar.rightText as?TextView)?.text = getString(R.string.common_select_float)
            else (binding.titleBar.rightText as? TextView)?.text = getString(R.string.common_select_all)
        } else binding.confirmBtn.text = getString(R.string.ai_cloud_storage_use_coupon_choose_device_btn, selectedCount)
        // Kept as a separate step because it applies in both modes. It also guarantees that the
        // dialogs below always have at least one selected item to index with [0].
        binding.confirmBtn.isEnabled = selectedCount != 0
        MethodTrace.exit(48868);
    }

    override fun onClick(v: View) {
        MethodTrace.enter(48844);
        // The click is recorded for tracking before it is dispatched. Only the confirm button is
        // handled.
        TrackProxy.onViewClicked(v)
        when (v) {
            binding.confirmBtn -> if (isUseCoupon) showUseCouponDialog() else showLeaveConfirmDialog()
        }
        MethodTrace.exit(48844);
    }

    private fun showUseCouponDialog() {
        MethodTrace.enter(48803);
        val listSize = adapter?.getSelectedServiceInfos()?.size
        var deviceAlias: String? = null
        if (adapter != null) {
            // The name shown comes from the first selected item only. For a type-0 device without
            // multi-sensor support it is the device alias; otherwise it is the channel display
            // name.
            val device = AppState.devInfoService.getDevice(adapter!!.getSelectedServiceInfos()[0].cloudDeviceID, adapter!!.getSelectedServiceInfos()[0].channelID, 0)
            deviceAlias = if (device.getType() == 0 && !device.isSupportMultiSensor())
                device.getAlias() else CloudServiceHelper.getChannelDisplayName(device, adapter!!.getSelectedServiceInfos()[0].channelID)
        }
        var content: String? = null
        listSize?.let {
            // One selection names the device, for example "1 coupon for <alias>". Two or more show
            // the count instead, passed twice to the string.
            content = if (it > 1) getString(R.string.ai_cloud_storage_many_coupon_suggestion, it, productName, it)
            else getString(R.string.ai_cloud_storage_one_coupon_suggestion, it, productName, deviceAlias)
        }
        adapter?.let {
            // Only one suffix is added: the all-inactive suffix takes priority over the
            // enabled-service suffix, and neither is added if both checks fail.
            if (it.allInactive()) content += getString(R.string.ai_cloud_storage_basic_coupon_suggestion)
            else if (it.hasEnabledService()) content += getString(R.string.ai_cloud_storage_superscripted_coupon_suggestion)
        }
        TipsDialog.newInstance(content, null, false, false).addButton(1, getString(R.string.common_cancel)).addButton(2, getString(R.string.common_sure))
                .setOnClickListener { i, dialog -> onUseCouponDialogClick(i, dialog) }.show(supportFragmentManager, getClassName())
        MethodTrace.exit(48803);
    }

    private fun onUseCouponDialogClick(which: Int, dialog: TipsDialog) {
        MethodTrace.enter(49238);
        // Only button 2 ("sure") uploads. Cancel just closes the dialog. The upload carries
        // couponInfoTag so that its result can come back through getTagLiveData.
        if (which == 2) adapter?.let { viewModel.uploadCoupons(productId, it.getSelectedServiceInfos(), couponInfoTag) }
        dialog.dismiss()
        MethodTrace.exit(49238);
    }

    private fun onCouponExchangeResult(tag: String?) {
        MethodTrace.enter(49152);
        // An empty or null tag is ignored. Otherwise the success screen gets the first selection's
        // display name, chosen the same way as in showUseCouponDialog, and the selection size,
        // which is passed twice.
        if (!TextUtils.isEmpty(tag)) adapter?.let {
            val device = AppState.devInfoService.getDevice(it.getSelectedServiceInfos()[0].cloudDeviceID, it.getSelectedServiceInfos()[0].channelID, 0)
            val identifier = if (device.getType() == 0 && !device.isSupportMultiSensor())
                device.getAlias() else CloudServiceHelper.getChannelDisplayName(device, it.getSelectedServiceInfos()[0].channelID)
            CouponExchangeSuccessActivity.start(this, tag!!, it.getSelectedServiceInfos().size, identifier.orEmpty(), it.getSelectedServiceInfos().size, productName, 0)
        }
        MethodTrace.exit(49152);
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(48577);
        // When recovery handles this launch, the activity returns before super.onCreate, so no
        // view model work or dark-mode change happens.
        isRecovered = AppRecoveryUtils.recoverAndFinish(this)

        if (isRecovered) {
            MethodTrace.exit(48577)
            return
        }

        super.onCreate(savedInstanceState)
        // The dark-mode flag is set on the shared AppState and is cleared again in onDestroy.
        AppState.isDarkMode = true
        val filterSmartDevice = intent.getBooleanExtra("extra_filter_smart_cloud_device", false)
        viewModel.loadDevicesForCloud(filterSmartDevice)
        MethodTrace.exit(48577);
    }
    override fun onDestroy() {
        MethodTrace.enter(48591)

        // Uses the flag saved in onCreate. When restoreActivity returns true, the event report and
        // the dark-mode reset below are skipped.
        if (AppRecoveryUtils.restoreActivity(this, isRecovered)) {

            MethodTrace.exit(48591)
            return
        }

        // Passes the collected names, including couponInfoTag, to AppState.onEventNames.
        AppState.onEventNames(pendingPermissions)
        AppState.isDarkMode = false
        super.onDestroy()
        AppState.isDarkMode = false
        MethodTrace.exit(48591)
    }

    private fun showLeaveConfirmDialog() {
        MethodTrace.enter(48813);
        // With a flow card selected, a warning with a single "leave anyway" button comes first.
        // Its handler always moves on to the confirmation dialog, whichever button id it receives.
        if (adapter?.hasFlowCard() == true) TipsDialog.newInstance(getString(R.string.ai_cloud_storage_flow_card_cloud_not_active_mention), getString(R.string.ai_cloud_storage_flow_card_leave_anyway_content), false, false).addButton(2, getString(R.string.ai_cloud_storage_leave_anyway)).setOnClickListener { btn, dialog ->
            onSkipDialogClick(btn, dialog)
        }.show(supportFragmentManager, flowCardMentionDialogTag)
        else showSelectConfirmDialog()
        MethodTrace.exit(48813);
    }

    private fun onSkipDialogClick(which: Int, dialog: TipsDialog) {
        MethodTrace.enter(49242);
        dialog.dismiss()
        showSelectConfirmDialog()
        MethodTrace.exit(49242);
    }

    private fun showSelectConfirmDialog() {
        MethodTrace.enter(48842);
        val listSize = adapter?.getSelectedServiceInfos()?.size
        val sb = StringBuilder()
        // The first matching case decides the message: all inactive, then has an enabled service,
        // then the general text. Each message includes the selection size.
        if (adapter?.allInactive() == true) sb.append(getString(R.string.ai_cloud_storage_choose_service_leave_dialog_mention_all_basic, listSize))
        else if (adapter?.hasEnabledService() == true) sb.append(getString(R.string.ai_cloud_storage_choose_service_leave_dialog_mention_has_superscript, listSize))
        else sb.append(getString(R.string.ai_cloud_storage_choose_service_leave_dialog_mention, listSize))
        TipsDialog.newInstance(sb.toString(), null, false, false).addButton(1, getString(R.string.common_cancel)).addButton(2, getString(R.string.common_sure)).setOnClickListener { btn, dialog ->
            onBuyMealDialogClick(btn, dialog)
        }.show(supportFragmentManager, getClassName())
        MethodTrace.exit(48842);
    }

    private fun onBuyMealDialogClick(btn: Int, dialog: TipsDialog) {
        MethodTrace.enter(49257);
        // Only button 2 continues. If every selected service supports the AI assistant, the batch
        // switch screen opens; otherwise the batch plan screen for the AI assistant opens. Each
        // gets the selected services.
        if (btn == 2) if (adapter?.allSupportAIAssistant() == true)
            CloudStorageMealSelectSwitchActivity.startBatchActivity(this, adapter!!.getSelectedServiceInfos(), 15, true)
        else MealSelectActivity.startBatchForAiAssistant(this, adapter?.getSelectedServiceInfos(), 0, false)
        dialog.dismiss()
        MethodTrace.exit(49257);
    }
}
