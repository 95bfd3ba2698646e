/*
 * Shows a panel of progress cards for a device's activated services and keeps them up to date. The
 * overridden hooks inflate DetailPanelBinding, obtain ServiceViewModel, attach one click listener
 * to every card and subscribe to coupon status. Each ServiceStatus passed to
 * onSecondaryStatusChanged goes through getCardBinding to the card for its type and flow card
 * number, is bound there, and then refreshVisibility runs. In onClick the clicked view is matched
 * back to a card, selectServiceType records that card's type, and the matching page is opened.
 */
package com.jaltatia.devicedetailimplmodule.service

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.devicedetail.R
import app.devicedetail.RouterServices
import app.service.status.ServiceStatus
import app.service.status.ServiceType
import app.service.status.bindBottomPadding
import app.service.status.bindDescription
import app.service.status.bindPackageInfo
import app.service.status.bindProgress
import app.service.status.bindStatusText
import app.ui.binding4.DetailPanelBinding
import app.ui.binding4.ProgressCardBinding
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.CloudStorageCouponStatus
import com.jaltatia.util.TPViewUtils
import devicefeature.DeviceCardTag
import devicefeature.ServiceViewModel

/**
 * The fragment is its own View.OnClickListener, so the single onClick must tell the cards apart by
 * comparing the clicked view with each card's root view.
 */
class DeviceActivatedServiceFragment : BaseDeviceServiceFragment<DetailPanelBinding, ServiceViewModel>(), View.OnClickListener {

    /**
     * Returned by getDeviceServiceType, and identifies this panel as the activated-service card.
     */
    private val serviceTag = DeviceCardTag.ACTIVATED_SERVICE_TAG
    override fun getDeviceServiceType(): DeviceCardTag {
        return serviceTag
    }

    override fun initVB(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DetailPanelBinding {
        return DetailPanelBinding.inflate(layoutInflater, container, false)
    }

    override fun initVM(): ServiceViewModel {
        return ViewModelProvider(this).get(ServiceViewModel::class.java)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // If binding is null here, no listener is attached and clicks never reach onClick. item3
        // is registered twice, once for its root and once for its header root, so the header and
        // the rest of the card lead to different pages.
        binding?.let { b ->
            TPViewUtils.setOnClickListenerTo(
                this@DeviceActivatedServiceFragment,
                b.item5.rootView,
                b.item6.rootView,
                b.item3.rootView,
                b.item3.header.rootView,
                b.item1.rootView,
                b.item2.rootView,
                b.item7.rootView,
                b.item4.rootView
            )
        }
    }

    override fun startObserve() {
        super.startObserve()
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed, so
        // binding is not touched after that.
        viewModel.getCouponStatusLiveData().observe(viewLifecycleOwner) { updateCouponView(it) }
    }

    override fun isServiceVisible(): Boolean {
        // getCardBinding is called without an id here, so FLOW_CARD always resolves to item5. That
        // is why item6 is checked on its own: if only the second flow card is visible, any() gives
        // false and the item6 check gives true.
        return viewModel.getServiceTypes().any {
            getCardBinding(it)?.rootView?.visibility == View.VISIBLE
        } || binding?.item6?.rootView?.visibility == View.VISIBLE
    }

    override fun onSecondaryStatusChanged(newStatus: ServiceStatus) {
        // The lookup gives null for unmapped types or a missing binding. In that case the whole
        // block, including refreshVisibility, is skipped.
        getCardBinding(newStatus.type, newStatus.flowCardNum)?.apply {
            if (newStatus.type == ServiceType.FLOW_CARD) {
                bindPackageInfo(
                    newStatus.isShow,
                    viewModel.buildFlowCardTitle(newStatus.flowCardNum),
                    when {
                        newStatus.isOrientedFlowCard -> {
                            if (newStatus.orientedTotalRemainSizeStr.isNotEmpty() == true) {
                                getString(
                                    R.string.device_settings_all_flow_card_remain,
                                    newStatus.packagesNum,
                                    newStatus.orientedTotalRemainSizeStr
                                )
                            } else {
                                getString(
                                    R.string.device_settings_original_flow_card_number,
                                    newStatus.packagesNum
                                )
                            }
                        }

                        newStatus.packagesNum > 0 -> {
                            getString(
                                R.string.device_settings_flow_card_number,
                                newStatus.packagesNum
                            )
                        }

                        else -> {
                            null
                        }
                    }
                )
                // Flow cards always show the fixed manage label as status text. Their statusStr
                // and colour go into the description instead.
                bindStatusText(getString(R.string.device_settings_manage))

                // With progress, the end date becomes the progress title and the description
                // carries only product and status. Without progress, all five values go
                // positionally into bindDescription, and the second padding argument is null.
                newStatus.serviceProgress?.let {
                    bindBottomPadding(TPScreenUtils.dp2px(10), TPScreenUtils.dp2px(8))
                    bindDescription(
                        newStatus.productName,
                        statusStr = newStatus.statusStr,
                        statusColorResId = newStatus.statusTextColorResId
                    )
                    bindProgress(
                        it.barProgress,
                        it.usedStr,
                        it.totalStr,
                        titleStr = newStatus.endDate,
                        titleColorResId = newStatus.endDateTextColorResId
                    )
                }
                    ?: run {
                        bindBottomPadding(TPScreenUtils.dp2px(12), null)
                        bindDescription(
                            newStatus.productName,
                            newStatus.statusStr,
                            newStatus.statusTextColorResId,
                            newStatus.endDate,
                            newStatus.endDateTextColorResId
                        )
                    }
            } else {
                // Non-flow cards show product name and end date as package info, and the status
                // text with its colour.
                bindPackageInfo(newStatus.isShow, newStatus.productName, newStatus.endDate)
                bindStatusText(
                    newStatus.statusStr,
                    newStatus.statusTextColorResId
                )
                // Only CLOUD_SPACE binds serviceProgress among the non-flow types. Every other
                // type leaves any progress it carries unused.
                if (newStatus.type == ServiceType.CLOUD_SPACE) {
                    newStatus.serviceProgress?.let {
                        bindBottomPadding(null, TPScreenUtils.dp2px(12))
                        bindProgress(
                            it.barProgress,
                            it.usedStr,
                            it.totalStr
                        )
                    }
                }
            }
            // Runs after every bind above, so visibility is decided from the card's final content.
            refreshVisibility()
        }
    }

    /**
     * Maps a service type to its card. id matters only for FLOW_CARD: 2 selects item6, and null or
     * any other value selects item5. A null or unmapped type gives null.
     */
    fun getCardBinding(
        serviceType: ServiceType?,
        id: Int? = null
    ): ProgressCardBinding? {
        return when (serviceType) {
            ServiceType.CLOUD_STORAGE -> binding?.item3
            ServiceType.AI_ANALYSIS -> binding?.item1
            ServiceType.CLOUD_SPACE -> binding?.item2
            ServiceType.FLOW_CARD -> {
                // the second flow card has a card view of its own
                when (id) {
                    2 -> binding?.item6
                    else -> binding?.item5
                }
            }

            ServiceType.MESSAGE_PHONE_NOTIFICATION -> binding?.item7
            ServiceType.COMPANY_SHARE -> binding?.item4
            else -> null
        }
    }

    /**
     * Every branch calls selectServiceType before navigating. The selection is therefore recorded
     * even when nothing opens, for example when the ICCID lookup fails or activity is null.
     */
    override fun onClick(v: View?) {
        binding?.let {
            when (v) {
                it.item5.rootView -> {
                    selectServiceType(ServiceType.FLOW_CARD)
                    // The ICCID is found by using the card's footer text as the key, so the footer
                    // must hold the same text the view model used when it filled cardIccIds. If
                    // nothing matches, the lookup gives null and no page opens.
                    val iccId =
                        viewModel.getCardIccIds()[binding?.item5?.footerText?.text]
                    iccId?.let {
                        openCloudPurchase(it)
                    }
                }

                it.item6.rootView -> {
                    selectServiceType(ServiceType.FLOW_CARD)
                    // Same footer-text lookup as item5, but using item6's own footer, so each flow
                    // card resolves its own ICCID.
                    val iccId =
                        viewModel.getCardIccIds()[binding?.item6?.footerText?.text]
                    iccId?.let {
                        openCloudPurchase(it)
                    }
                }

                it.item3.rootView -> {
                    selectServiceType(ServiceType.CLOUD_STORAGE)
                    gotoMoreCloudStorageService()
                }

                it.item3.header.rootView -> {
                    selectServiceType(ServiceType.CLOUD_STORAGE)
                    openCloudStorageDetail()
                }

                it.item1.rootView -> {
                    selectServiceType(ServiceType.AI_ANALYSIS)
                    openCloudStorageTips()
                }

                it.item2.rootView -> {
                    selectServiceType(ServiceType.CLOUD_SPACE)
                    // activity is null once the fragment is detached, and then no page opens.
                    activity?.let { activity ->
                        RouterServices.getServiceService().openCloudAccountPage(activity, viewModel.deviceId, viewModel.cloudChannelId)
                    }
                }

                it.item7.rootView -> {
                    selectServiceType(ServiceType.MESSAGE_PHONE_NOTIFICATION)
                    activity?.let { activity ->
                        BaseApplication.instance.enterFullScreen(activity)
                    }
                }

                it.item4.rootView -> {
                    selectServiceType(ServiceType.COMPANY_SHARE)
                    // The second argument is passed through unchanged to openCloudMessagePage.
                    activity?.let { activity ->
                        RouterServices.getServiceService().openCloudMessagePage(activity, 3)
                    }
                }
            }
        }
    }

    /**
     * A null cloud device ID becomes an empty string before both calls. When
     * isCloudServiceSupported reports true for that ID, only the not-supported toast is shown.
     * Otherwise the share page opens with the device ID, channel, cloud device ID, the given ICCID
     * and true.
     */
    fun openCloudPurchase(secondaryIccId: String) {
        if (RouterServices.getServiceService().isCloudServiceSupported(deviceForDetail.getCloudDeviceID().orEmpty())) {
            showToast(getString(R.string.device_detail_cloud_not_support))
        } else {
            activity?.let { activity ->
                RouterServices.getServiceService().openCloudSharePage(
                    activity,
                    deviceForDetail.getDevID().orEmpty(),
                    deviceForDetail.getCloudChannelId(),
                    deviceForDetail.getCloudDeviceID().orEmpty(),
                    secondaryIccId,
                    true
                )
            }
        }
    }

    /**
     * Called for each coupon LiveData emission. The header's visibility follows isShowCoupon, but
     * the texts are written only while it is shown, so hiding the header leaves the old texts in
     * place. With couponAmount 5, groupTextOne reads "5" and groupTextThree is the coupon string
     * formatted with 5.
     */
    fun updateCouponView(couponStatus: CloudStorageCouponStatus) {
        getCardBinding(ServiceType.CLOUD_STORAGE)?.header?.let {
            TPViewUtils.setVisibility(if (couponStatus.isShowCoupon) View.VISIBLE else View.GONE, it.rootView)
            if (couponStatus.isShowCoupon) {
                it.groupTextThree.text = getString(R.string.service_coupon_get, couponStatus.couponAmount)
                it.groupTextOne.text = couponStatus.couponAmount.toString()
                it.groupTextTwo.text = couponStatus.couponEndTime
            }
        }

    }

    companion object {
        /**
         * The simple class name, usable as a log or fragment tag.
         */
        val TAG: String = DeviceActivatedServiceFragment::class.java.simpleName

        /**
         * Sets no arguments Bundle, so the fragment gets its data from the view model and
         * deviceForDetail rather than from arguments.
         */
        fun newInstance(): DeviceActivatedServiceFragment {
            return DeviceActivatedServiceFragment()
        }
    }
}
