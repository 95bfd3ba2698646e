/*
 * Runs the screen where the user enters an email or phone account and submits a coupon transfer.
 * The view model pushes coupon groups into couponGroups, which the adapter reads, and pushes UI
 * states that drive loading, toasts and navigation after success. The input validator stores its
 * latest result in validationResult, and the submit click checks that field before calling
 * bindDevice. The list is reloaded on every resume. When recovery handling flags the activity as
 * blocked in onCreate, super.onCreate is skipped, and the same flag goes to restoreActivity in
 * onDestroy.
 */
package com.jaltatia.tpserviceimplmodule.coupon

import app.cloudstorage4.CouponGroupAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils
import com.jaltatia.tool.sanitycheck.SanityCheckResult
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.tpserviceimplmodule.bean.CouponGroupBean
import com.jaltatia.util.TPViewUtils
import config.AppConfig
import databinding.TitleListBinding
import app.devicehelper.AppRecoveryUtils
import app.cloudservice.AppState
import tracelog.MethodTrace
import res.LayoutIds
import app.res.StringRes
import app.track2.TrackProxy
import cloudstorage2.CouponGroupViewModel

class CouponTransferActivity : BaseVMActivity<CouponGroupViewModel, TitleListBinding>(false) {
    companion object {
        private val TAG = CouponTransferActivity::class.java.simpleName
        /**
         * Request key derived from the class simple name, giving
         * "CouponTransferActivity_reqCouponTransfer"; it is added to pendingPermissions and passed
         * with each transfer submission.
         */
        private val REQ_COUPON_TRANSFER = "${TAG}_reqCouponTransfer"

        /**
         * Launches the screen with a plain intent that carries no extras.
         */
        fun start(activity: Activity) {
            MethodTrace.enter(51866)
            activity.startActivity(Intent(activity, CouponTransferActivity::class.java))
            MethodTrace.exit(51866)
        }
    }

    private lateinit var adapter: CouponGroupAdapter
    /**
     * The activity owns this list and hands the same instance to the adapter; it is refilled in
     * place from view model updates.
     */
    private val couponGroups = mutableListOf<CouponGroupBean>()
    /**
     * Holds the latest result from the input validator and stays null until the validator first
     * runs; isInputValid and the submit click read it.
     */
    private var validationResult: SanityCheckResult? = null
    /**
     * Set from recoverAndFinish in onCreate and passed back to restoreActivity in onDestroy.
     */
    private var blocked = false

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(51927)
        // initViews assigns this adapter to the list, so initData must run first or reading the
        // lateinit property throws.
        adapter = CouponGroupAdapter(this, LayoutIds.listitem_coupon).apply {
            setData(couponGroups)
        }
        MethodTrace.exit(51927)
    }

    override fun initView() {
        MethodTrace.enter(51889)
        // The key stays in pendingPermissions until onDestroy hands the collection to
        // AppState.onEventNames.
        pendingPermissions.add(REQ_COUPON_TRANSFER)
        MethodTrace.exit(51889)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(51923)
        initTitleBar()
        initSearchInput()

        // The activity is the listener for these three views, and onClick tells them apart.
        TPViewUtils.setOnClickListenerTo(
            this,
            binding.titleText,
            binding.headerLayout,
            binding.emptyText
        )

        binding.itemList.adapter = adapter
        binding.itemList.layoutManager = LinearLayoutManager(this)
        MethodTrace.exit(51923)
    }

    override fun observeViewModel() {
        MethodTrace.enter(51938)
        viewModel.baseUiStateLiveData.observe(this) { state ->
            MethodTrace.enter(52028)
            // A single state can both show and dismiss loading, because the message is handled
            // before the dismiss flag.
            val loadingMessage = state.loadingMessage
            if (loadingMessage != null) {
                showLoading(loadingMessage)
            }
            if (state.isDismissLoading) {
                dismissLoading()
            }
            val toastMessage = state.toastMessage
            if (toastMessage != null) {
                // Success is recognised by comparing the toast text with the success string. The
                // config flag picks which screen to open for refresh, and the toast is shown in
                // every case.
                if (TextUtils.equals(toastMessage, getString(StringRes.coupon_transfer_success))) {
                    if (AppConfig.getInstance().hasCloudCouponEntry()) {
                        CloudStorageCouponActivity.startRefresh(this, true)
                    } else {
                        CloudStorageMainActivity.launchRefresh(this, true, 1)
                    }
                }
                showToast(toastMessage)
            }
            MethodTrace.exit(52028)
        }
        viewModel.couponGroups.observe(this) {
            MethodTrace.enter(52047)
            // An empty result hides the search and title and shows the header view; a non-empty
            // result does the reverse.
            binding.searchLayout.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
            binding.titleText.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
            binding.headerLayout.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
            // Refilling in place keeps the adapter's list reference the same object.
            couponGroups.clear()
            couponGroups.addAll(it)
            adapter.setData(couponGroups)
            MethodTrace.exit(52047)
        }
        MethodTrace.exit(51938)
    }

    override fun onResume() {
        MethodTrace.enter(51885)
        super.onResume()
        // Reloads on every return to the foreground, including the first start.
        viewModel.loadCouponGroups()
        MethodTrace.exit(51885)
    }

    override fun onDestroy() {
        MethodTrace.enter(51897)
        // When restoreActivity returns true, the rest of teardown is skipped, including
        // super.onDestroy.
        if (AppRecoveryUtils.restoreActivity(this, blocked)) {
            MethodTrace.exit(51897)
            return
        }
        // Passing null clears the checked coupons held by the view model.
        viewModel.saveCheckedCoupons(null)
        AppState.onEventNames(pendingPermissions)
        super.onDestroy()
        MethodTrace.exit(51897)
    }

    override fun onClick(v: View) {
        MethodTrace.enter(52002)
        TrackProxy.instance.onViewClicked(v)
        when (v) {
            // Both views open the coupon screen with argument 3.
            binding.titleText, binding.headerLayout ->
                CloudStorageCouponActivity.start(this, 3)
            binding.emptyText -> {
                // Hides the keyboard and moves focus from the input onto the submit view.
                SoftKeyboardUtils.hideSoftInput(this, binding.searchIdEt.clearEditText)
                binding.emptyText.isFocusable = true
                binding.emptyText.requestFocusFromTouch()
                // If the validator never ran, the result is null, so input is invalid and no toast
                // is shown.
                if (!isInputValid()) {
                    val message = validationResult?.errorMsg
                    if (message != null) {
                        showToast(message)
                    }
                    MethodTrace.exit(52002)
                    return
                }
                // Blocks submission with a selection tip when the view model reports no groups.
                if (viewModel.getIsGroupsEmpty()) {
                    showToast(getString(StringRes.coupon_transfer_select_tip))
                    MethodTrace.exit(52002)
                    return
                }
                // Submits the raw entered text along with the request key.
                viewModel.bindDevice(binding.searchIdEt.text, REQ_COUPON_TRANSFER)
            }
        }
        MethodTrace.exit(52002)
    }

    fun initTitleBar() {
        MethodTrace.enter(51945)
        binding.titleBar
            .updateCenterText(getString(StringRes.coupon_transfer_title))
            .updateLeftImage {
                MethodTrace.enter(52051)
                finish()
                MethodTrace.exit(52051)
            }
        MethodTrace.exit(51945)
    }

    fun initSearchInput() {
        MethodTrace.enter(51960)
        binding.searchIdEt.registerStyleWithUnderLine()
        binding.searchIdEt.clearEditText
            .setHint(getString(StringRes.coupon_transfer_account_hint))
        binding.searchIdEt
            .setValidator { _, value ->
                MethodTrace.enter(52058)
                // The validator returns the check result and also stores it for later use by
                // isInputValid.
                val result = SanityCheckUtilImpl.sanityCheckEmailOrPhone(value)
                validationResult = result
                MethodTrace.exit(52058)
                result
            }
        // Starts with empty text and no focus on either the field or its wrapper.
        binding.searchIdEt.clearEditText.setText("")
        binding.searchIdEt.clearEditText.clearFocus()
        binding.searchIdEt.clearFocus()
        MethodTrace.exit(51960)
    }

    // The entered account counts as valid only once a check result with a positive code exists.
    fun isInputValid(): Boolean {
        MethodTrace.enter(51966)
        val result = validationResult
        // For example, a null result or an error code of 0 both give false.
        val valid = result != null && result.errorCode > 0
        MethodTrace.exit(51966)
        return valid
    }

    override fun createBinding(): TitleListBinding {
        MethodTrace.enter(51901)
        val result = TitleListBinding.inflate(layoutInflater)
        MethodTrace.exit(51901)
        return result
    }

    override fun createViewModel(): CouponGroupViewModel {
        MethodTrace.enter(51905)
        // The provider is scoped to this activity, so the view model survives configuration
        // changes.
        val result = ViewModelProvider(this).get(CouponGroupViewModel::class.java)
        MethodTrace.exit(51905)
        return result
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(52079)
        // When this returns true, super.onCreate never runs and the activity is left without its
        // base setup.
        blocked = AppRecoveryUtils.recoverAndFinish(this)
        if (blocked) {
            MethodTrace.exit(52079)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(52079)
    }
}
