/*
 * Lets the user pick cloud-storage channels from a list, either to redeem coupons on them or to go
 * on to a batch plan purchase. initData reads the extras set by start or startWithCoupon and
 * builds the adapter with a selection cap; initView reads the mode flag and the adapter, so it
 * must run after initData. The view model's service list refills one shared list that the adapter
 * holds, and each selection change calls back onSelectStateChanged to update the title count,
 * select-all label and button. In coupon mode, confirming the dialog asks the view model to
 * exchange, and a non-empty result opens the success screen.
 */
package com.jaltatia.ipc.ui.cloudstorage.coupon

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.jaltatia.foundation.ui.dialog.TipsDialog
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.CloudStorageServiceInfo
import com.jaltatia.ipc.common.BaseVMActivity
import com.jaltatia.ipc.common.TitleBar
import com.jaltatia.ipc.ui.cloudstorage.coupon.adapter.BatchChooseDeviceAdapter
import com.jaltatia.ipc.ui.cloudstorage.coupon.viewmodel.CloudStorageChooseDeviceViewModel
import com.jaltatia.ipc.ui.cloudstorage.order.MealSelectActivity
import com.jaltatia.ipc.ui.share.ListDividerDecoration
import com.jaltatia.ipc.util.TimeUtils
import kotlinx.android.synthetic.main.activity_cloud_storage_choose_device.*

class CloudStorageChooseDeviceActivity : BaseVMActivity<CloudStorageChooseDeviceViewModel>(false), BatchChooseDeviceAdapter.OnItemClickListener {
    // Set from the "is_use_coupon" extra; it picks coupon redemption or batch purchase in every
    // later branch.
    private var isUseCoupon: Boolean = false
    private lateinit var adapter: BatchChooseDeviceAdapter
    private var maxDeviceCount: Int = 0
    private var couponCount: Int = 0
    private var productName: String? = null
    // Kept when the extra is absent; it is only used as the product passed to exchangeCoupon.
    private var productId: Int = 59
    // This same instance is handed to the adapter in initData and refilled in place by the
    // observer, so the adapter keeps seeing current data.
    private val serviceInfos = ArrayList<CloudStorageServiceInfo>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Results arrive later through the observer registered in startObserve.
        mViewModel.loadServiceInfos()
    }

    override fun initVM(): CloudStorageChooseDeviceViewModel {
        return ViewModelProvider(this).get(CloudStorageChooseDeviceViewModel::class.java)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_cloud_storage_choose_device
    }

    private fun initTitleBar() {
        titleBar.setCenterText(getString(R.string.devicegroup_select_camera_with_num, 0))
            .setLeftBackIconClick {
                finish()
            }
        // The select-all toggle exists only in purchase mode; in coupon mode the selection is
        // capped by the coupon count.
        if (!isUseCoupon) {
            titleBar.setRightTextClick(getString(R.string.common_select_all)) {
                // The action is chosen by the label's current text, which onSelectStateChanged
                // keeps in step with the selection.
                if (TextUtils.equals((titleBar.getRightText() as TextView).text.toString(), getString(R.string.common_select_all))) {
                    adapter.selectAll()
                } else {
                    adapter.deselectAll()
                }
            }
        }
    }

    override fun initData() {
        isUseCoupon = intent.getBooleanExtra("is_use_coupon", false)
        if (isUseCoupon) {
            productId = intent.getIntExtra("product_id", 59)
            productName = intent.getStringExtra("product_name")
            // For example, 150 coupons give a cap of 100, 30 give 30, and a missing extra gives 0.
            couponCount = intent.getIntExtra("coupon_count", 0)
            // The number of selectable devices is limited by the coupon count, at most 100
            maxDeviceCount = if (couponCount > 100) 100 else couponCount
        } else {
            maxDeviceCount = 100
        }
        // The cap set above bounds how many rows the adapter lets the user select.
        adapter = BatchChooseDeviceAdapter(this, R.layout.listitem_serve_trans, this, maxDeviceCount)
        adapter.setOnItemClickListener(this)
        adapter.setData(serviceInfos)
    }

    override fun initView() {
        initTitleBar()
        if (isUseCoupon) {
            couponTipTv.visibility = View.VISIBLE
            // The over-100 wording is used exactly when the cap was clamped; both get the coupon
            // count, product name and cap.
            couponTipTv.text = getString(if (couponCount > 100) R.string.cloud_storage_choose_device_coupon_tip2 else R.string.cloud_storage_choose_device_coupon_tip, couponCount, productName, maxDeviceCount)
            nextBtn.text = getString(R.string.cloud_storage_choose_device_use_coupon_btn, 0)
        } else {
            couponTipTv.visibility = View.GONE
            nextBtn.text = getString(R.string.common_next_step)
        }
        // Stays disabled until onSelectStateChanged reports a non-zero count.
        nextBtn.isEnabled = false
        nextBtn.setOnClickListener(this)
        deviceRv.layoutManager = LinearLayoutManager(this)
        val itemDecoration = ListDividerDecoration(this, 1, resources.getDrawable(R.drawable.shape_divider_choose_device))
        deviceRv.addItemDecoration(itemDecoration)
        deviceRv.adapter = adapter
    }

    override fun startObserve() {
        super.startObserve()
        // An empty list shows the empty layout and hides the content.
        mViewModel.getServiceInfoList().observe(this, Observer<ArrayList<CloudStorageServiceInfo>> { serviceInfos ->
            emptyLayout.visibility = if (serviceInfos.isEmpty()) View.VISIBLE else View.GONE
            contentLayout.visibility = if (serviceInfos.isEmpty()) View.GONE else View.VISIBLE
            // Clearing and refilling keeps the list instance the adapter already holds.
            this.serviceInfos.clear()
            this.serviceInfos.addAll(serviceInfos)
            adapter.setData(this.serviceInfos)
        })
        mViewModel.getExchangeResult().observe(this, Observer<String> { s ->
            if (!TextUtils.isEmpty(s)) {
                // The device name comes from the first selected entry only, so this needs at least
                // one selection.
                val deviceBean = mIPCAppContext.devGetDeviceBeanByCloudId(adapter.selectedInfos[0].cloudDeviceID, 0, adapter.selectedInfos[0].channelID)
                // Type 0 devices without multi-sensor support use the device alias; others use the
                // channel alias.
                val deviceName = if (deviceBean.type == 0 && !deviceBean.isSupportMultiSensor) deviceBean.alias else TimeUtils.getChannelAlias(deviceBean, adapter.selectedInfos[0].channelID)
                CouponExchangeSuccessActivity.start(this, s, adapter.selectedInfos.size, deviceName, adapter.selectedInfos.size, productName, 0)
            }
        })
    }

    override fun onClick(v: View) {
        if (v == nextBtn) {
            if (isUseCoupon) {
                showExchangeDialog()
            } else {
                // Purchase mode passes the whole selection straight on to plan selection.
                MealSelectActivity.startBatch(this, adapter.selectedInfos, 0)
            }
        }
    }

    override fun onSelectStateChanged(selectCount: Int) {
        titleBar.setCenterText(getString(R.string.devicegroup_select_camera_with_num, selectCount))
        if (!isUseCoupon) {
            // The label flips once every row or 100 rows are selected; for example, with 150
            // devices and 100 selected it reads deselect all.
            if (selectCount == serviceInfos.size || selectCount == 100) {
                (titleBar.getRightText() as TextView).text = getString(R.string.common_deselect_all)
            } else {
                (titleBar.getRightText() as TextView).text = getString(R.string.common_select_all)
            }
        } else {
            nextBtn.text = getString(R.string.cloud_storage_choose_device_use_coupon_btn, selectCount)
        }
        // Keeps an empty selection from reaching showExchangeDialog, which reads selectedInfos[0].
        nextBtn.isEnabled = selectCount != 0
    }

    companion object {
        private val TAG = CloudStorageChooseDeviceActivity::class.java.simpleName
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, CloudStorageChooseDeviceActivity::class.java))
        }

        /**
         * Sets the extras that initData reads; start sets none, so purchase mode and the defaults
         * apply.
         */
        fun startWithCoupon(activity: Activity, productId: Int, productName: String?, couponCount: Int) {
            val intent = Intent(activity, CloudStorageChooseDeviceActivity::class.java)
            intent.putExtra("is_use_coupon", true)
            intent.putExtra("product_id", productId)
            intent.putExtra("product_name", productName)
            intent.putExtra("coupon_count", couponCount)
            activity.startActivity(intent)
        }
    }

    private fun showExchangeDialog() {
        var dialogTip: String?
        val selectCount = adapter.selectedInfos.size
        val deviceBean = mIPCAppContext.devGetDeviceBeanByCloudId(adapter.selectedInfos[0].cloudDeviceID, 0, adapter.selectedInfos[0].channelID)
        val deviceName = if (deviceBean.type == 0 && !deviceBean.isSupportMultiSensor) deviceBean.alias else TimeUtils.getChannelAlias(deviceBean, adapter.selectedInfos[0].channelID)
        // For example, 3 selected rows give the multi-device text naming the first device and the
        // count of 3.
        dialogTip = if (selectCount > 1) {
            getString(R.string.cloud_storage_coupon_exchange_dialog_more_device_tip, selectCount, productName, deviceName, selectCount)
        } else {
            getString(R.string.cloud_storage_coupon_exchange_dialog_single_device_tip, selectCount, productName, deviceName)
        }
        // Appended text warns when a trial entry is among the selection.
        if (adapter.isTrialSelected()) {
            dialogTip += getString(R.string.cloud_storage_coupon_exchange_dialog_trial_tip)
        }
        TipsDialog.newInstance(dialogTip, null, false, false)
            .addButton(1, getString(R.string.common_cancel))
            .addButton(2, getString(R.string.common_confirm))
            .setOnClickListener(object : TipsDialog.OnTipsDialogClickListener {
                override fun onButtonClick(dialogIndex: Int, dialog: TipsDialog) {
                    // Only button 2, confirm, starts the exchange; any button dismisses the
                    // dialog.
                    if (dialogIndex == 2) {
                        mViewModel.exchangeCoupon(productId, adapter.selectedInfos)
                    }
                    dialog.dismiss()
                }
            }).show(supportFragmentManager, TAG)
    }
}
