/*
 * Base class for the screens shown when adding a 4G device fails. When the view is created,
 * initData builds a DeviceAddPresenter with this fragment as its view, plus two clickable spans.
 * Then setupViews sets up the title bar, the listeners and the views, in that order, through hooks
 * that subclasses fill in. Presenter results come back through DeviceAddView callbacks:
 * onDeviceError turns codes into dialogs or the cloud service page, and showSuccess either routes
 * onward or shows a toast. The title bar's right image is hidden while the screen is shown, and
 * its earlier visibility is restored in onDestroy.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui

import app.crypto.routeByDeviceState
import androidx.lifecycle.lifecycleScope
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import app.deviceadd.R
import app.deviceadd.ServiceLocator
import app.crypto.DeviceAddUtils
import app.crypto.DeviceAddRouter
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.uifoundation.dialog.BaseCustomLayoutDialog
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog
import com.jaltatia.uifoundation.dialog.CustomLayoutDialogViewHolder
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.util.TPViewUtils
import device.add.DeviceAddController
import device.add.DeviceAddPresenter
import device.add.DeviceAddView
import tracelog.MethodTrace

abstract class BaseDeviceAdd4GDeviceFailureFragment<VB : ViewBinding> : BaseDeviceAddFragment<VB>(), DeviceAddView {

    /**
     * Holds the right image's visibility from before it was hidden. It stays VISIBLE if the host
     * is not AddDeviceBySmartConfigActivity or has no right image.
     */
    private var rightImageVisibility = View.VISIBLE
    /**
     * The spans and the presenter stay null until initData runs; subclasses can read them but not
     * replace them.
     */
    var connectServiceSpan: ClickableSpan? = null
        private set
    var troubleshootSpan: ClickableSpan? = null
        private set
    var presenter: DeviceAddController? = null
        private set
    /**
     * Subclass hooks, empty by default: the failure message is used by the generic error dialog,
     * and the tip text fills the troubleshoot dialog.
     */
    protected open fun getFailureMessage(): String = ""
    protected open fun getTipText(): String = ""

    /**
     * Loading is dismissed first in every case. Code -400301 shows the cloud-unavailable dialog, 0
     * opens the cloud service detail page for this iccId, and any other code shows the subclass
     * failure message.
     */
    override fun onDeviceError(errorCode: Int, iccId: String) {
        dismissLoading()
        when (errorCode) {
            -400301 -> {
                showErrorDialog(getString(R.string.tpdeviceaddimpl_cloud_service_unavailable))
            }
            0 -> {
                activity?.let {
                    ServiceLocator.getServiceService().openCloudServiceDetailPage(it, "", -1, iccId)
                }
            }
            else -> {
                showErrorDialog(getFailureMessage())
            }
        }
    }

    override fun showError(errorCode: Int) {
        // Code -15 maps to the system-busy text; any other code takes its message from
        // TPNetworkContext.
        showToast(when (errorCode) {
            -15 -> {
                getString(R.string.common_system_busy_tips)
            }
            else -> {
                TPNetworkContext.getErrorMessage(errorCode)
            }
        })
    }

    open fun setupViews(view: View) {
        initTitleBar()
        initListeners()
        initViews()
    }

    open protected fun initViews() {
    }

    open protected fun initListeners() {
    }

    open fun initData() {
        // A new presenter is built each time initData runs, which is on every onViewCreated.
        presenter = DeviceAddPresenter(this, listType)
        connectServiceSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                MethodTrace.enter(37605)
                showConnectServiceDialog()
                MethodTrace.exit(37605)
            }

            override fun updateDrawState(ds: TextPaint) {
                MethodTrace.enter(37608)
                // Removes the link underline and leaves the other paint settings unchanged.
                ds.isUnderlineText = false
                MethodTrace.exit(37608)
            }
        }
        troubleshootSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                MethodTrace.enter(37623)
                showTroubleshootDialog()
                MethodTrace.exit(37623)
            }

            override fun updateDrawState(ds: TextPaint) {
                MethodTrace.enter(37627)
                ds.isUnderlineText = false
                MethodTrace.exit(37627)
            }
        }
    }

    private fun initTitleBar() {
        
        // The title bar is changed only when the host is AddDeviceBySmartConfigActivity.
        if (activity is AddDeviceBySmartConfigActivity) {
            (activity as AddDeviceBySmartConfigActivity?)?.getTitleBar()?.apply {
                // The visibility is saved before it is hidden so that onDestroy can restore it.
                rightImage?.let { rightImageVisibility = it.visibility }
                updateLeftImage {
                    activity?.onBackPressed()
                }
                TPViewUtils.setVisibility(View.GONE, rightImage)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // With a different host activity the target view is null, and then the presenter is reset.
        TPViewUtils.setVisibility(rightImageVisibility, (activity as? AddDeviceBySmartConfigActivity?)?.getTitleBar()?.rightImage)
        presenter?.reset()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initData must run before setupViews, because subclass setup reads the spans and the
        // presenter created there.
        initData()
        setupViews(view)
    }

    override fun showLoading3() {
        // Shows loading animation
        showLoading("")
    }

    override fun hideLoading() {
        dismissLoading()
    }

    override fun showSuccess() {
        val attr = DeviceAddRouter.getDeviceBeanForAdd()
        // Only errorCode 1 counts as success. Any other value shows the offline toast and keeps
        // the user on this screen.
        if (attr.errorCode != 1) {
            showToast(getString(R.string.tpdeviceaddimpl_device_offline))
        } else {
            // Marks the device as pending, lets the add activity route by device state, then
            // finishes the host activity.
            attr.isPending = true
            var addDeviceActivity = activity as? BaseDeviceAddActivity<*>
            addDeviceActivity?.routeByDeviceState()
            activity?.finish()
        }
    }

    private fun showConnectServiceDialog() {
        val dialog = CustomLayoutDialog.init()
        dialog.setLayoutId(R.layout.tpdeviceadd_technical_service_layout)
            .setConvertViewHolder { h: CustomLayoutDialogViewHolder, commonDialog: BaseCustomLayoutDialog? ->
                h.setTextColor(R.id.tpdeviceadd_technical_phone_tv, ContextCompat.getColor(requireContext(), R.color.service_phone_text))
                h.setOnClickListener(R.id.tpdeviceadd_technical_phone_tv) { v: View? ->
                    dialog.dismiss()
                    // Dials the service number from resources, prefixed with the "tel:" scheme.
                    dialPhone("tel:" + getString(R.string.tpdeviceaddimpl_service_tel))
                }
            }
            .setDimAmount(0.3f).setShowBottom(true).apply {
                show(this@BaseDeviceAdd4GDeviceFailureFragment.childFragmentManager)
            }
    }

    private fun showErrorDialog(message: String) {
        TipsDialog.newInstance(message, null, false, false)
            .addButton(2, getString(R.string.common_cancel))
            .setOnClickListener { _, tipsDialog ->
                tipsDialog.dismiss()
            }.apply {
                show(this@BaseDeviceAdd4GDeviceFailureFragment.childFragmentManager)
            }
    }

    private fun showTroubleshootDialog() {
        val dialog = CustomLayoutDialog.init()
        dialog.setLayoutId(R.layout.condition_troubleshoot_dialog)
            .setConvertViewHolder { h: CustomLayoutDialogViewHolder, commonDialog: BaseCustomLayoutDialog? ->
                h.setOnClickListener(R.id.troubleshoot_contact_customer_service) { view ->
                    dialog.dismiss()
                    activity?.let {
                        ServiceLocator.getServiceService().openCloudServiceDetailPage(it, "", -1, "")
                    }
                }
                h.setOnClickListener(R.id.troubleshoot_add_sub_device) { view ->
                    dialog.dismiss()
                    val name = DeviceAddRouter.getDeviceBeanForAdd().name
                    // Takes the QR code id from the device name of the pending add. The bind runs
                    // in lifecycleScope, so it is cancelled when the fragment's lifecycle is
                    // destroyed.
                    val f12Url = DeviceAddUtils.parseQrCodeId(name)
                    showLoading(getString(R.string.tpdeviceaddimpl_adding_sub_device))
                    presenter?.bindDevice(lifecycleScope, f12Url)
                }
                // Fills the tips line with the subclass text; with the default hook it is empty.
                TPViewUtils.setText(h.getView(R.id.troubleshoot_tips) as TextView?, getTipText())
            }
            .setDimAmount(0.3f)
            .setShowBottom(true)
            .apply {
                show(this@BaseDeviceAdd4GDeviceFailureFragment.childFragmentManager)
            }
    }
}
