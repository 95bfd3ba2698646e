/*
 * Drives the paid-service card of a device detail screen, where four header rows each stand for
 * one paid ServiceType. Status updates come in through onSecondaryStatusChanged, which maps the
 * type to its row, shows or hides it and fills its title, description, icon and click listeners.
 * Two LiveData streams from PaidServiceViewModel fill the probation text and coupon bar of the
 * first two rows. The fragment is its own click listener: it records the tap, marks the service
 * type as selected and opens the page for that service.
 */
package com.jaltatia.devicedetailimplmodule.service

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.track2.TrackProxy
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.CloudStorageCouponStatus
import com.jaltatia.util.TPViewUtils
import app.ui.binding4.HeaderRowBinding
import app.ui.binding4.UnbindDeviceUiState
import app.devicedetail.ResourceIds
import app.devicedetail.RouterServices
import devicefeature.DeviceCardTag
import devicefeature.PaidServiceViewModel
import app.service.status.ServiceStatus
import app.service.status.ServiceStatusItem
import app.service.status.ServiceType

class DevicePaidServiceFragment: BaseDeviceServiceFragment<UnbindDeviceUiState, PaidServiceViewModel>(),
    View.OnClickListener {

    companion object {
        private val TAG = DevicePaidServiceFragment::class.java.simpleName

        fun newInstance() = DevicePaidServiceFragment()
    }

    override fun getDeviceServiceType() = DeviceCardTag.PAID_SERVICE_TAG

    /**
     * Returns true once any service type from the view model has a VISIBLE row. Types with no row,
     * or a gone binding, count as not visible, so an empty type list yields false.
     */
    override fun isServiceVisible(): Boolean {
        return viewModel.getServiceTypes().any { serviceType ->
            getItemBindingByType(serviceType)?.root?.visibility == View.VISIBLE
        }
    }

    /**
     * Rows map to types in order: cloud storage is row 1, AI analysis row 2, message and phone
     * notification row 3, flow card row 4. Any other type, or a null binding, yields null, and
     * callers then skip the update.
     */
    private fun getItemBindingByType(serviceType: ServiceType): HeaderRowBinding? {
        return when(serviceType) {
            ServiceType.PAID_CLOUD_STORAGE -> {
                binding?.headerRow1
            }
            ServiceType.PAID_AI_ANALYSIS -> {
                binding?.headerRow2
            }
            ServiceType.PAID_MESSAGE_PHONE_NOTIFICATION -> {
                binding?.headerRow3
            }
            ServiceType.PAID_FLOW_CARD -> {
                binding?.headerRow4
            }
            else -> {
                null
            }
        }
    }

    override fun initVB(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): UnbindDeviceUiState {
        return UnbindDeviceUiState.inflate(layoutInflater, container, false)
    }

    override fun initVM(): PaidServiceViewModel {
        return ViewModelProvider(this)[PaidServiceViewModel::class.java]
    }

    override fun initView(savedInstanceState: Bundle?) {}

    override fun onSecondaryStatusChanged(status: ServiceStatus) {
        getItemBindingByType(status.type)?.let {
            bindServiceItem(it, status)
        }
    }

    private fun openFlowCardPurchase() {
        // If cloud service is supported for the device's cloud ID, only a toast is shown and no
        // page opens; a null ID is passed on as an empty string.
        if (RouterServices.getServiceService().isCloudServiceSupported(deviceForDetail.getCloudDeviceID().orEmpty())) {
            showToast(getString(ResourceIds.flow_card_unavailable_tip))
        } else {
            // With several cards, pick the one currently in use
            val firstFlowCard = viewModel.flowCardList.let {
                // With exactly one card it is taken whatever its use status; with none the result
                // is null. For example, [A idle, B inUse] picks B, [A idle] picks A, and [A idle,
                // B idle] gives null.
                if (it.size > 1) {
                    it.find { flowCard -> flowCard.useStatus == "inUse" }
                } else {
                    it.firstOrNull()
                }
            }
            // The share page needs a card with an ICCID. The elvis branch runs when no card or
            // ICCID is found, and also when the activity is null, because the let block then
            // yields null.
            firstFlowCard?.iccID?.let { iccId ->
                activity?.also {
                    RouterServices.getServiceService().openCloudSharePage(
                        it,
                        deviceForDetail.getDevID().orEmpty(),
                        deviceForDetail.getCloudChannelId(),
                        deviceForDetail.getCloudDeviceID().orEmpty(),
                        iccId,
                        true
                    )
                }
            } ?: RouterServices.getServiceService().startFlowCardServiceActivity(
                this,
                deviceForDetail.getDevID().orEmpty(),
                deviceForDetail.getCloudChannelId(),
                deviceForDetail.getCloudDeviceID().orEmpty(),
                true
            )
        }
    }

    /**
     * Only statuses whose type matches a ServiceStatusItem entry are bound. refreshVisibility runs
     * right after the row's visibility is set, so it sees the new state. Hidden rows keep their
     * old text and listeners.
     */
    private fun bindServiceItem(item: HeaderRowBinding, status: ServiceStatus) {
        ServiceStatusItem.values().find {
            it.type == status.type
        }?.also { serviceStatusItem ->
            TPViewUtils.setVisibility(if (status.isShow) View.VISIBLE else View.GONE, item.root)
            refreshVisibility()
            if (status.isShow) {
                item.run {
                    // The row body, text3 and the coupon bar all report to onClick, which tells
                    // them apart by identity.
                    TPViewUtils.setOnClickListenerTo(this@DevicePaidServiceFragment, root, text3, headerBar.root)
                    TPViewUtils.setText(text2, serviceStatusItem.titleResId)
                    TPViewUtils.setText(text1, serviceStatusItem.descriptionResId)
                    serviceStatusItem.iconResId?.also { iconResId ->
                        TPViewUtils.setImageSource(icon, iconResId)
                    }
                }
            }
        }
    }

    private fun bindCouponItem(item: HeaderRowBinding, status: CloudStorageCouponStatus) {
        item.run {
            // The probation line is shown only when the flag is set and a product name exists. The
            // text is still set when the flag is on but the name is null; it simply stays hidden.
            text3.visibility = if (status.isShowProbation && status.probationProductName != null) View.VISIBLE else View.GONE
            if (status.isShowProbation) {
                text3.text = getString(ResourceIds.paid_service_probation_text, status.probationProductName)
            }
            TPViewUtils.setVisibility(if (status.isShowCoupon) View.VISIBLE else View.GONE, headerBar.root)
            if (status.isShowCoupon) {
                headerBar.run {
                    // The coupon amount appears twice: formatted into a string resource here and
                    // raw in groupTextOne.
                    groupTextThree.text = getString(ResourceIds.coupon_amount_text, status.couponAmount)
                    groupTextOne.text = status.couponAmount.toString()
                    groupTextTwo.text = status.couponEndTime
                }
            }
        }
    }

    /**
     * Rows 3 and 4 match only their root here. Taps on their text3 or coupon bar, which
     * bindServiceItem also wires up, match no branch and do nothing. In row 1 the coupon bar opens
     * the storage detail page, while the rest of the row opens the service list.
     */
    override fun onClick(view: View) {
        TrackProxy.instance.onViewClicked(view)
        binding?.apply {
            when (view) {
                headerRow1.root, headerRow1.text3 -> {
                    selectServiceType(ServiceType.PAID_CLOUD_STORAGE)
                    gotoMoreCloudStorageService()
                }
                headerRow1.headerBar.root -> {
                    selectServiceType(ServiceType.PAID_CLOUD_STORAGE)
                    openCloudStorageDetail()
                }
                headerRow2.root, headerRow2.text3 -> {
                    selectServiceType(ServiceType.PAID_AI_ANALYSIS)
                    openCloudStorageTips()
                }
                headerRow3.root -> {
                    selectServiceType(ServiceType.PAID_MESSAGE_PHONE_NOTIFICATION)
                    activity?.also {
                        BaseApplication.getInstance().enterFullScreen(it)
                    }
                }
                headerRow4.root -> {
                    selectServiceType(ServiceType.PAID_FLOW_CARD)
                    openFlowCardPurchase()
                }
            }
        }
    }

    /**
     * Plain coupon status goes to row 1, and the coupon status inside the service status goes to
     * row 2. Updates that arrive after the binding is gone are dropped.
     */
    override fun startObserve() {
        super.startObserve()
        viewModel.getCouponStatus().observe(viewLifecycleOwner) { couponStatus ->
            binding?.apply {
                bindCouponItem(headerRow1, couponStatus)
            }
        }
        viewModel.getServiceStatus().observe(viewLifecycleOwner) { serviceStatus ->
            binding?.apply {
                bindCouponItem(headerRow2, serviceStatus.couponStatus)
            }
        }
    }
}
