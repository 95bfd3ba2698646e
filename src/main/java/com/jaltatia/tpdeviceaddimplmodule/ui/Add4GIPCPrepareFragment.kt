/*
 * Screen for preparing a device to be added, driven by the shared device info from the
 * LoadingStateHelper singleton. initData builds the presenter and marks that info pending, and
 * onDestroy resets the presenter and clears the flag. initView then picks the icon, titles, tips,
 * image and link texts from the device's mode flags. It also wires the title bar and two footer
 * links. As the presenter's DeviceAddView, the fragment shows loading, routes on success by the
 * stored error code, and toasts errors.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui

import app.crypto.DeviceAddUtils
import app.crypto.routeByDeviceState
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.uifoundation.view.TitleBar
import com.jaltatia.util.TPViewUtils
import compat.ResourceLoader
import app.ui.binding5.DeviceDetailBinding
import app.loadstate.LoadingStateHelper
import device.add.DeviceAddController
import device.add.DeviceAddPresenter
import device.add.DeviceAddView
import app.deviceadd.DrawableIds
import app.res.StringRes
import tracelog.MethodTrace

class Add4GIPCPrepareFragment : BaseDeviceAddFragment<DeviceDetailBinding>(), DeviceAddView {
    /**
     * Created in initData and passed this fragment as its view; it stays null before
     * onViewCreated, so the safe calls are no-ops until then.
     */
    private var presenter: DeviceAddController? = null
    private var titleBar: TitleBar? = null
    /**
     * Read once at construction and again in initData, so the screen uses the info current when
     * its view is created.
     */
    private var deviceBeanForAdd: LoadingStateHelper.DeviceInfo2 = LoadingStateHelper.getInstance().deviceInfo
    /**
     * Set in initData from the device model. When true it overrides every other branch in
     * updateContentViews.
     */
    private var isSpecialType = false

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): DeviceDetailBinding {
        // Every method brackets its body with MethodTrace enter and exit using the same id; the
        // also block records exit after inflation but before returning.
        MethodTrace.enter(34864)
        return DeviceDetailBinding.inflate(inflater, container, false).also {
            MethodTrace.exit(34864)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodTrace.enter(34871)
        super.onViewCreated(view, savedInstanceState)
        // initData must run first, because initView reads presenter, deviceBeanForAdd and
        // isSpecialType.
        initData()
        initView(view)
        MethodTrace.exit(34871)
    }

    override fun onDestroy() {
        MethodTrace.enter(34877)
        super.onDestroy()
        // Undoes initData: the presenter is reset and the shared info stops being marked pending
        // once the fragment is destroyed.
        presenter?.reset()
        deviceBeanForAdd.isPending = false
        MethodTrace.exit(34877)
    }

    private fun initData() {
        MethodTrace.enter(34885)
        presenter = DeviceAddPresenter(this, listType)
        deviceBeanForAdd = LoadingStateHelper.getInstance().deviceInfo
        isSpecialType = deviceBeanForAdd.model == 0xbc

        // Stays true for the fragment's lifetime; onDestroy clears it.
        deviceBeanForAdd.isPending = true
        MethodTrace.exit(34885)
    }

    private fun initView(rootView: View) {
        MethodTrace.enter(34927)
        // Initialize title bar
        (activity as? AddDeviceBySmartConfigActivity)?.apply {
            // The this@ qualifier makes these names refer to the fragment instead of the activity
            // that is the apply receiver.
            this@Add4GIPCPrepareFragment.titleBar = getTitleBar()
            this@Add4GIPCPrepareFragment.titleBar?.updateLeftImage {
                MethodTrace.enter(35149)
                activity?.onBackPressed()
                MethodTrace.exit(35149)
            }
            this@Add4GIPCPrepareFragment.titleBar?.updateRightImage(DrawableIds.s1Common080) {
                MethodTrace.enter(35156)
                showTipFragment()
                MethodTrace.exit(35156)
            }

            // Update UI based on device mode
            val deviceIconRes = when {
                deviceBeanForAdd.isDirectMode -> DrawableIds.deviceIconDirectMode
                deviceBeanForAdd.isGuestMode -> DrawableIds.deviceIconGuestMode
                deviceBeanForAdd.isTypeTen -> DrawableIds.deviceIconTypeTen
                else -> DrawableIds.deviceIconDefault
            }

            // The category picks the tip drawable through getTipResId; the last argument is false
            // only for category 10.
            val category = LoadingStateHelper.getInstance().deviceInfo.category
            this@Add4GIPCPrepareFragment.binding?.let {
                // A null mTag is passed as an empty string.
                DeviceAddUtils.loadDeviceImage(mainScope, mTag ?: "", it.iconImage, deviceIconRes, null,
                    it.signalImage, it.arrowImage, getTipResId(category), category != 10)
            }

            // Setup click listeners
            this@Add4GIPCPrepareFragment.binding?.footerText?.setOnClickListener {
                MethodTrace.enter(35162)
                // The presenter was built with this fragment as its DeviceAddView, so results of
                // the check can come back through the callbacks below.
                presenter?.startStatusCheck()
                MethodTrace.exit(35162)
            }

            this@Add4GIPCPrepareFragment.binding?.addressText?.setOnClickListener {
                MethodTrace.enter(35168)
                showFourGFailureFragment()
                MethodTrace.exit(35168)
            }
        }

        updateContentViews()
        updateButtonTexts()
        MethodTrace.exit(34927)
    }

    /**
     * Unlisted categories give 0; for example, category 5 returns 0 instead of a drawable id.
     */
    private fun getTipResId(category: Int): Int {
        return when (category) {
            1 -> DrawableIds.tipCategoryOne
            2 -> DrawableIds.tipCategoryTwo
            3 -> DrawableIds.tipCategoryThree
            10 -> DrawableIds.tipCategoryTen
            else -> 0
        }
    }

    private fun updateContentViews() {
        MethodTrace.enter(35039)
        // isSpecialType is tested first, so that model shows infoLayout and hides statusText even
        // when it is also in direct mode.
        when {
            isSpecialType -> {
                TPViewUtils.setVisibility(View.VISIBLE, binding?.infoLayout)
                TPViewUtils.setVisibility(View.GONE, binding?.statusText)
            }
            deviceBeanForAdd.isDirectMode -> {
                TPViewUtils.setVisibility(View.VISIBLE, binding?.statusText)
                TPViewUtils.setVisibility(View.GONE, binding?.infoLayout)
                TPViewUtils.setText(binding?.statusText, getString(StringRes.prepareTitleDirectMode))
                TPViewUtils.setText(binding?.nameText, getString(StringRes.prepareTipDirectMode))
            }
            else -> {
                TPViewUtils.setVisibility(View.GONE, binding?.infoLayout)
                TPViewUtils.setVisibility(View.VISIBLE, binding?.statusText)
                // Title precedence differs from the icon order: type ten is checked before guest
                // mode here, and the twenty-five type comes last.
                val statusText = when {
                    deviceBeanForAdd.isTypeTen -> getString(StringRes.prepareTitleTypeTen)
                    deviceBeanForAdd.isGuestMode -> getString(StringRes.prepareTitleGuestMode)
                    deviceBeanForAdd.isKind23 -> getString(StringRes.prepareTitleKind23)
                    deviceBeanForAdd.isTypeTwentyFive -> getString(StringRes.prepareTitleKindTwentyFive)
                    else -> getString(StringRes.prepareTitleDefault)
                }
                TPViewUtils.setText(binding?.statusText, statusText)
                val nameText = if (deviceBeanForAdd.isTypeTwentyFive) {
                    getString(StringRes.prepareTipKindTwentyFive)
                } else {
                    getString(StringRes.prepareTipDefault)
                }
                TPViewUtils.setText(binding?.nameText, nameText)
                // The drawable is loaded and set only while the fragment is attached, since
                // ResourceLoader needs the activity as context.
                activity?.run {
                    val drawable = if (deviceBeanForAdd.isTypeTwentyFive) {
                        ResourceLoader.getDrawable(this, DrawableIds.prepareImageKindTwentyFive)
                    } else {
                        ResourceLoader.getDrawable(this, DrawableIds.prepareImageDefault)
                    }
                    TPViewUtils.setImageDrawable(binding?.imageView, drawable)
                }
            }
        }
        MethodTrace.exit(35039)
    }

    private fun updateButtonTexts() {
        MethodTrace.enter(35084)
        val footerText: String
        val addressText: String
        // Link texts use yet another order, placing twenty-five before type ten; isSpecialType has
        // no effect here.
        when {
            deviceBeanForAdd.isDirectMode -> {
                footerText = getString(StringRes.prepareFooterDirectMode)
                addressText = getString(StringRes.prepareAddressDirectMode)
            }
            deviceBeanForAdd.isGuestMode -> {
                footerText = getString(StringRes.prepareFooterGuestMode)
                addressText = getString(StringRes.prepareAddressGuestMode)
            }
            deviceBeanForAdd.isTypeTwentyFive -> {
                footerText = getString(StringRes.prepareFooterKindTwentyFive)
                addressText = getString(StringRes.prepareAddressKindTwentyFive)
            }
            deviceBeanForAdd.isTypeTen -> {
                footerText = getString(StringRes.prepareFooterTypeTen)
                addressText = getString(StringRes.prepareAddressTypeTen)
            }
            else -> {
                footerText = getString(StringRes.prepareFooterDefault)
                addressText = getString(StringRes.prepareAddressDefault)
            }
        }
        TPViewUtils.setText(binding?.footerText, footerText)
        TPViewUtils.setText(binding?.addressText, addressText)
        MethodTrace.exit(35084)
    }

    override fun showLoading3() {
        MethodTrace.enter(35088)
        // Shows the loading indicator with an empty message.
        showLoading("")
        MethodTrace.exit(35088)
    }

    override fun hideLoading() {
        MethodTrace.enter(35094)
        dismissLoading()
        MethodTrace.exit(35094)
    }

    override fun showSuccess() {
        MethodTrace.enter(35116)
        // The outcome comes from the error code stored in the shared device info, not from the
        // callback itself. Only 1 proceeds; any other value, such as 0, opens the 4G failure
        // screen.
        val errorCode = LoadingStateHelper.getInstance().deviceInfo.errorCode
        if (errorCode != 1) {
            (activity as? AddDeviceBySmartConfigActivity)?.showFourGFailureFragment()
        } else {
            (activity as? BaseDeviceAddActivity<*>)?.routeByDeviceState()
            activity?.finish()
        }
        MethodTrace.exit(35116)
    }

    override fun showError(errorCode: Int) {
        MethodTrace.enter(35126)
        // Code -15 gets a dedicated message; every other code is turned into text by
        // TPNetworkContext.getErrorMessage.
        showToast(if (errorCode == -15) {
            getString(StringRes.prepareErrorToast)
        }else {
            TPNetworkContext.getErrorMessage(errorCode)
        })
        MethodTrace.exit(35126)
    }
}
