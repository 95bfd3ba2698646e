/*
 * Shows the flow card packages waiting to be used for one device in a vertical list, and turns
 * taps on them into either a bind flow on the meal selection screen or a renew confirmation
 * dialog. The companion start puts device, channel, cloud device, ICC id and refresh flag into the
 * intent and launches with request code 1610. initData copies these into fields and the view
 * model, and initViews wires the adapter callbacks and asks the view model to load the card info
 * and the upgradeable list. observeViewModel then pushes both LiveData results into the adapter,
 * and a request 1609 result carrying extra_to_finish reloads the card info with refresh forced on.
 */
package com.jaltatia.tpserviceimplmodule.flowcard

import app.devicehelper.AppRecoveryUtils
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding7.AlertListBinding
import app.res.ColorRes
import app.motor.DrawableRes
import app.res.StringRes
import app.flowcard.FlowCardToBeUsedAdapter
import flowcard.formatDateString
import flowcard2.FlowCardUpgradeViewModel
import com.jaltatia.log.TPLog
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.tpserviceexportmodule.bean.VelnoDorInfoBean
import com.jaltatia.tpserviceimplmodule.cloudstorage.MealSelectActivity
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.util.TPTimeUtils
import decoration.DashedLineDecoration
import tracelog.MethodTrace

class FlowCardPackageToBeUsedActivity : BaseVMActivity<FlowCardUpgradeViewModel, AlertListBinding>(false) {
    /**
     * The two init blocks bracket the field initializers below with a begin and end of the same
     * trace id 62956, because Kotlin runs init blocks and property initializers in declaration
     * order, so new fields must stay between them to be covered.
     */
    init {
        MethodTrace.begin(62956)
    }

    /**
     * These start as an empty string and -1 and keep those values when the matching extras are
     * missing, which is then what the bind and switch calls receive.
     */
    private var deviceId = ""
    private var channelId = -1
    private var cloudDeviceId = ""
    private var cloudRefresh = false
    /**
     * Created once per activity, so the click listeners set in initViews, the observers in
     * observeViewModel and the RecyclerView all work on this same instance.
     */
    private val adapter = FlowCardToBeUsedAdapter()

    init {
        MethodTrace.end(62956)
    }

    companion object {
        init {
            MethodTrace.begin(63043)
            MethodTrace.end(63043)
        }

        /**
         * The extra keys must match the ones read back in initData; the caller receives this
         * screen's result in its own onActivityResult under request code 1610.
         */
        fun start(activity: Activity, deviceId: String, channelId: Int, cloudDeviceId: String, iccId: String, cloudRefresh: Boolean) {
            MethodTrace.begin(62877)
            val intent = Intent(activity, FlowCardPackageToBeUsedActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra("extra_cloud_device_id", cloudDeviceId)
            intent.putExtra("extra_cloud_refresh", cloudRefresh)
            intent.putExtra("extra_icc_id", iccId)
            activity.startActivityForResult(intent, 1610)
            MethodTrace.end(62877)
        }
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun fitsSystemWindows(): Boolean {
        return false
    }

    override fun getStatusBarColor(): Int {
        return ColorRes.statusBarColor
    }

    override fun createBinding(): AlertListBinding {
        MethodTrace.begin(62957)
        val binding = AlertListBinding.inflate(layoutInflater)
        MethodTrace.end(62957)
        return binding
    }

    override fun createViewModel(): FlowCardUpgradeViewModel {
        MethodTrace.begin(62965)
        val vm = ViewModelProvider(this).get(FlowCardUpgradeViewModel::class.java)
        MethodTrace.end(62965)
        return vm
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.begin(62976)
        // Missing string extras fall back to empty strings and a missing channel to -1, so none of
        // these fields is ever null.
        deviceId = intent.getStringExtra("extra_device_id") ?: ""
        channelId = intent.getIntExtra("extra_channel_id", -1)
        cloudDeviceId = intent.getStringExtra("extra_cloud_device_id") ?: ""
        // The ICC id is not kept in a field here but handed straight to the view model.
        viewModel.selectedIccId = intent.getStringExtra("extra_icc_id") ?: ""
        cloudRefresh = intent.getBooleanExtra("extra_cloud_refresh", false)
        MethodTrace.end(62976)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.begin(63004)
        // 适配沉浸式状态栏
        binding.titleBar.run {
            (layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                topMargin = TPScreenUtils.getStatusBarHeight(this@FlowCardPackageToBeUsedActivity)
            }
            TPScreenUtils.getStatusBarHeight(this@FlowCardPackageToBeUsedActivity)
            updateDividerVisibility(View.GONE)
            updateCenterText(getString(StringRes.velnoDorToBeUsedTitle), Color.WHITE)
            updateLeftImage(DrawableRes.titleBarBack) { finish() }
            updateBackground(0x00000000)
        }

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@FlowCardPackageToBeUsedActivity).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            adapter = this@FlowCardPackageToBeUsedActivity.adapter
            addItemDecoration(DashedLineDecoration())
        }
        // Opens the meal selection bind flow for the tapped package, taking the ICC id from the
        // currently loaded card info, which is null until infoLiveData has a value, and parsing
        // the package start date with the pattern yyyyMMdd.
        adapter.itemClickListener = (object : FlowCardToBeUsedAdapter.ItemClickListener {
            override fun onItemClick(packageInfo: VelnoDorInfoBean) {
                MethodTrace.begin(62906)
                try {
                    MealSelectActivity.startFlowCardWithBind(this@FlowCardPackageToBeUsedActivity, deviceId, channelId, viewModel.infoLiveData.value?.iccID,
                        packageInfo.bindId, packageInfo.packageId, TPTimeUtils.getDateInGMTByTimeZone("yyyyMMdd",packageInfo.startDate).time)
                } catch (e: NumberFormatException) {
                    // A NumberFormatException raised while building these arguments is only logged
                    // under the class name, so the tap then has no visible effect.
                    TPLog.e(getClassName(), e.toString())
                }
                MethodTrace.end(62906)
            }
        })
        adapter.renewListener = (object : FlowCardToBeUsedAdapter.RenewClickListener {
            override fun onRenewClick(packageInfo: VelnoDorInfoBean) {
                MethodTrace.begin(62933)
                // Builds a two-button confirmation whose message combines the package name with
                // its formatted renew date; button 1 is Cancel and button 2 is Renew.
                TipsDialog.newInstance(
                    getString(StringRes.velnoDorRenew),
                    getString(StringRes.velnoDorRenewContent,packageInfo.packageName, formatDateString(this@FlowCardPackageToBeUsedActivity, packageInfo.renewDate)),
                    true,
                    false
                )
                    .addButton(1, getString(StringRes.commonCancel))
                    .addButton(2, getString(StringRes.velnoDorRenew))
                    .setOnClickListener { id, dialog ->
                        dialog.dismiss()
                        // Every button dismisses the dialog first, and only Renew goes on to
                        // switch the flow card for cloudDeviceId.
                        if (id == 2) {
                            viewModel.switchFlowCard(cloudDeviceId)
                        }
                    }
                    .show(supportFragmentManager)
                MethodTrace.end(62933)
            }
        })

        // The first card info load uses the refresh flag from the intent, while reloads from
        // onActivityResult always pass true; results reach the adapter through the observers set
        // in observeViewModel.
        viewModel.loadFlowCardInfo(cloudRefresh, cloudDeviceId)

        viewModel.loadUpgradeableList()
        MethodTrace.end(63004)
    }

    override fun observeViewModel() {
        MethodTrace.begin(63009)
        super.observeViewModel()
        // Each emission replaces what the adapter holds, and observing with this activity as
        // lifecycle owner stops delivery once it is destroyed.
        viewModel.infoLiveData.observe(this) {
            adapter.setFlowCardInfo(it)
        }
        viewModel.upgradeableList.observe(this) {
            adapter.upgradeableItems = it
        }
        MethodTrace.end(63009)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.begin(63020)
        super.onActivityResult(requestCode, resultCode, data)
        // Results with any other request code or with no data intent are ignored, and only a true
        // extra_to_finish triggers a refreshed reload.
        if (requestCode == 1609 && data != null) {
            if (data.getBooleanExtra("extra_to_finish", false)) {
                viewModel.loadFlowCardInfo(true, cloudDeviceId)
            }
        }
        MethodTrace.end(63020)
    }

    /**
     * Set in onCreate and passed back to AppRecoveryUtils in onDestroy, so both overrides must
     * keep using this same flag.
     */
    private var redirected = false;

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.begin(63046);
        // When recoverAndFinish returns true, super.onCreate is skipped entirely, so nothing the
        // base class does in onCreate runs for this instance; the trace is still closed before
        // returning.
        redirected = AppRecoveryUtils.recoverAndFinish(this);
        if(redirected) {
            MethodTrace.end(63046);
            return;
        }
        super.onCreate(savedInstanceState);
        MethodTrace.end(63046);
    }

    override fun onDestroy() {
        MethodTrace.begin(63048);
        // If restoreActivity reports true the base onDestroy is not called; redirected tells it
        // whether onCreate took the early return.
        if (AppRecoveryUtils.restoreActivity(this, redirected)) {
            MethodTrace.end(63048);
            return;
        }
        super.onDestroy();
        MethodTrace.end(63048);
    }


}
