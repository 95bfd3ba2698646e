/*
 * Scans a QR code with the camera, checks that its text has the expected login shape, and sends
 * the extracted id to AccountManager.checkLoginQrcode. A zero result opens the confirm activity,
 * and any other result shows a dialog or a network state that restarts scanning. The methods here
 * override hooks of BaseScanQRCodeFragment, which reports decoded text to onScanResult and
 * permission outcomes to onPermissionGranted or onPermissionDenied. In this class, startCamera is
 * called only from onPermissionGranted. Both updateNetworkStatus and onGlobalLayout set the
 * viewfinder frame to the on-screen bounds of scanFrameView.
 */
package com.jaltatia.tpaccountimplmodule.ui

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import account2.ViewIds
import app.res.ColorRes
import account2.ResourceIds
import app.track2.TrackProxy
import app.async.ResponseCallback
import app.binding6.AccountLoginUtilityBinding
import account2.AccountManager
import com.gyf.immersionbar.ImmersionBar
import com.jaltatia.phone.network.TPNetworkUtils
import com.jaltatia.phone.permission.hasPermissions
import com.jaltatia.phone.permission.requestPermission
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.phone.system.TPSystemUtils
import com.jaltatia.scancode.view.ViewfinderView
import com.jaltatia.tplibcomm.ui.fragment.base.BaseScanQRCodeFragment
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

/**
 * Registers itself as a global layout listener so that the viewfinder frame is set once, after the
 * first layout gives scanFrameView its final position.
 */
class AccountLoginUtilityByQRCodeFragment : BaseScanQRCodeFragment<AccountLoginUtilityBinding>(),
    ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Set in applyStatusBarInset and kept for the life of the fragment.
     */
    private var immersionBar: ImmersionBar? = null

    companion object {
        private val TAG = AccountLoginUtilityByQRCodeFragment::class.java.simpleName

        /**
         * The host activity uses this as the fragment's tag when it adds the fragment.
         */
        fun getTAG(): String {
            MethodTrace.enter(22948)
            val tag = TAG
            MethodTrace.exit(22948)
            return tag
        }

        /**
         * The arguments bundle stays empty, because nothing in this class reads arguments.
         */
        fun newInstance(): AccountLoginUtilityByQRCodeFragment {
            MethodTrace.enter(22954)
            val args = Bundle()
            val fragment = AccountLoginUtilityByQRCodeFragment()
            fragment.arguments = args
            MethodTrace.exit(22954)
            return fragment
        }
    }

    override fun createViewfinderView(root: View): ViewfinderView {
        MethodTrace.enter(23167)
        // Also stores the view in the base-class field viewfinderView. initViews,
        // updateNetworkStatus and onGlobalLayout read that field, so it must be set before they
        // run.
        val result = root.findViewById<ViewfinderView>(ViewIds.viewfinderView).also { viewfinderView = it }
        MethodTrace.exit(23167)
        return result
    }

    override fun getFlashlightButton(): ImageView {
        MethodTrace.enter(23170)
        val result = rootView.findViewById<ImageView>(ViewIds.flashlightButton)
        MethodTrace.exit(23170)
        return result
    }

    /**
     * This screen supplies no flashlight label view.
     */
    override fun getFlashlightLabel(): TextView? = null

    override fun onScanResult(result: String) {
        MethodTrace.enter(23122)
        playBeepAndVibrate()
        // The raw text is stored before validation, so it holds invalid scans too.
        resultText = result
        // Expected content: prefix (70 chars) + 32-char qrcode id + suffix
        if (result.length == 120
            && result.contains("https://account-qrcode-login.example:443/biz/v1/qrcode/login?qrcodeId=")
            && result.contains("&type=qrcode_login")
        ) {
            // Characters 70 to 101 give the 32-character id. The suffix "&type=qrcode_login" is 18
            // characters, so 70 + 32 + 18 = 120.
            val qrcodeId = result.substring(70, 102)
            requestLogin(qrcodeId)
        } else {
            // Any other text, for example one of length 119, gets the invalid dialog, and its
            // button restarts decoding.
            showInvalidQrCodeDialog()
        }
        MethodTrace.exit(23122)
    }

    override fun initViews(root: View) {
        MethodTrace.enter(23082)
        (binding as? AccountLoginUtilityBinding)?.let { b ->
            b.titleBar.apply {
                updateLeftImage { onBackClick() }
                updateDividerVisibility(View.GONE)
                updateBackground(ContextCompat.getColor(context, ColorRes.titleBarBackground))
            }
        }
        // Clicks on both buttons are routed to this fragment's onClick.
        TPViewUtils.setOnClickListenerTo(this, (binding as? AccountLoginUtilityBinding)?.albumButton, (binding as? AccountLoginUtilityBinding)?.settingsButton)
        applyStatusBarInset()
        val lp = (binding as? AccountLoginUtilityBinding)?.scanFrameView?.layoutParams
        // The square frame is the screen width minus 96dp. For example, if dp2px(96) returns 288
        // on a 1080-pixel-wide screen, the frame is 792 by 792.
        val limit = TPScreenUtils.getScreenSize(activity)[0] - TPScreenUtils.dp2px(96)
        lp?.width = limit
        lp?.height = limit
        // The frame's on-screen position is only known after layout, so onGlobalLayout reads it
        // then.
        viewfinderView.viewTreeObserver.addOnGlobalLayoutListener(this)
        MethodTrace.exit(23082)
    }

    override fun showDecodeFailure() {
        MethodTrace.enter(23207)
        showToast(getString(ResourceIds.decodeFailure))
        MethodTrace.exit(23207)
    }

    override fun onCameraUnavailable(showNetworkError: Boolean) {
        MethodTrace.enter(23187)
        (binding as? AccountLoginUtilityBinding)?.apply {
            if (showNetworkError) {
                networkErrorView.visibility = View.VISIBLE
                scanTipsView.visibility = View.GONE
                scanTipsSubView.visibility = View.GONE
            } else {
                scanTipsView.visibility = View.VISIBLE
                scanTipsSubView.visibility = View.VISIBLE
                networkErrorView.visibility = View.GONE
            }
        }
        // isOk is true whenever showNetworkError is true. Otherwise it follows the current
        // connection state.
        updateNetworkStatus(showNetworkError || TPNetworkUtils.hasNetworkConnection(requireContext()))
        MethodTrace.exit(23187)
    }

    override fun initData() {
        MethodTrace.enter(23049)
        // When the camera permission is already held, this method does nothing further.
        if (!hasPermissions(this@AccountLoginUtilityByQRCodeFragment, "android.permission.CAMERA")) {
            // The first time, a tips dialog is shown. After onRequestPermissionTipsRead records
            // the same key, later runs request the permission directly.
            if (!isRequestPermissionTipsKnown(activity, "permission_tips_known_camera")) {
                showRequestPermissionTipsDialog(getString(ResourceIds.cameraPermissionTips), "android.permission.CAMERA")
            } else {
                requestPermission(this, this, "android.permission.CAMERA")
            }
        }
        MethodTrace.exit(23049)
    }

    override fun initVB(inflater: LayoutInflater, group: ViewGroup?): AccountLoginUtilityBinding {
        MethodTrace.enter(23216)
        val result = inflateBinding(inflater, group)
        MethodTrace.exit(23216)
        return result
    }

    private fun applyStatusBarInset() {
        MethodTrace.enter(23100)
        // Full screen is turned on only on EMUI 3.1.
        immersionBar = ImmersionBar.with(this@AccountLoginUtilityByQRCodeFragment).also { bar ->
            if (TPSystemUtils.isEMUI3_1()) bar.fullScreen(true)
        }
        immersionBar?.transparentStatusBar()?.keyboardEnable(false, 16)
            ?.statusBarDarkFont(false)?.init()
        // The title bar gets a top margin equal to the status bar height, so it sits below the
        // transparent status bar. Reassigning layoutParams applies the change.
        val lp = (binding as? AccountLoginUtilityBinding)?.titleBar?.layoutParams as? ConstraintLayout.LayoutParams
        activity?.let { lp?.setMargins(0, TPScreenUtils.getStatusBarHeight(it), 0, 0) }
        (binding as? AccountLoginUtilityBinding)?.titleBar?.layoutParams = lp
        MethodTrace.exit(23100)
    }

    /**
     * Called by initVB. The binding is not attached to the parent here.
     */
    fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?): AccountLoginUtilityBinding {
        MethodTrace.enter(23023)
        val result = AccountLoginUtilityBinding.inflate(inflater, parent, false)
        MethodTrace.exit(23023)
        return result
    }

    private fun requestLogin(qrcodeId: String) {
        MethodTrace.enter(23129)
        // The scanned id goes to checkLoginQrcode. On success (0) the confirm activity is opened,
        // and that is where the login itself is confirmed.
        AccountManager.instance.checkLoginQrcode(mainScope, qrcodeId, object : ResponseCallback<String> {
            override fun onRequest() {
                MethodTrace.enter(22972)
                // A loading indicator stays up while the request runs. callback dismisses it
                // before handling any code.
                showLoading("")
                MethodTrace.exit(22972)
            }

            override fun callback(errorCode: Int, res: String, error: String) {
                MethodTrace.enter(23000)
                dismissLoading()
                // -20692 and -20693 show the login-failed dialog, 0 opens the confirm activity,
                // and -1 checks the network. Every other code shows the invalid-code dialog.
                when (errorCode) {
                    -20692,
                    -20693 -> {
                        // This dialog goes on the activity's fragment manager, while
                        // showInvalidQrCodeDialog uses childFragmentManager.
                        activity?.supportFragmentManager?.let {
                            TipsDialog.newInstance(
                                getString(ResourceIds.qrcodeLoginFailed),
                                null,
                                false,
                                false
                            ).addButton(
                                2,
                                getString(ResourceIds.dialogButton)
                            )
                                .setOnClickListener { _, dialog ->
                                    dialog.dismiss()
                                    // Restarting lets the user scan another code after dismissing.
                                    restartPreviewAndDecode()
                                }
                                .show(it)
                        }
                    }
                    0 -> {
                        activity?.let {
                            // Scanning is not restarted on this path. The confirm activity
                            // receives the same id that was checked.
                            AccountLoginUtilityByQrcodeConfirmActivity.launch(it, qrcodeId)
                        }
                    }
                    -1 -> if (isAdded) {
                        if (!TPNetworkUtils.hasNetworkConnection(requireContext())) {
                            // Passing false shows the error border and restarts decoding.
                            updateNetworkStatus(false)
                        } else {
                            showInvalidQrCodeDialog()
                        }
                    }
                    else -> if (isAdded) {
                        showInvalidQrCodeDialog()
                    }
                }
                MethodTrace.exit(23000)
            }
        })
        MethodTrace.exit(23129)
    }

    private fun showInvalidQrCodeDialog() {
        MethodTrace.enter(23162)
        // Shown on childFragmentManager under TAG. Its single button dismisses the dialog and
        // restarts decoding.
        TipsDialog.newInstance(getString(ResourceIds.invalidQrcodeTitle),
            getString(ResourceIds.invalidQrcodeContent),
            false,
            false
        )
            .addButton(
                2,
                getString(ResourceIds.dialogButton)
            )
            .setOnClickListener { _, dialog ->
                dialog.dismiss()
                restartPreviewAndDecode()
            }
            .show(childFragmentManager, TAG)
        MethodTrace.exit(23162)
    }

    override fun onClick(v: View) {
        MethodTrace.enter(23115)
        TrackProxy.instance.onViewClicked(v)
        // The base class handles its own clicks first, then the album and settings buttons are
        // handled here.
        super<BaseScanQRCodeFragment>.onClick(v)
        when (v.id) {
            ViewIds.albumButton -> pickImageFromGallery()
            ViewIds.settingsButton -> {
                activity?.let {
                    TPSystemUtils.getAppDetailSettingIntent(it)
                }
            }
            else -> Unit
        }
        MethodTrace.exit(23115)
    }

    /**
     * false shows borderView with the error colour, and true hides it with the normal colour. Both
     * branches then reset the frame and restart decoding, so every call restarts the preview.
     */
    override fun updateNetworkStatus(isOk: Boolean) {
        MethodTrace.enter(23157)
        if (isOk) {
            viewfinderView.setBorderLineColor(ContextCompat.getColor(requireContext(),
                ColorRes.scanBorderNormal
            ))
            TPViewUtils.setVisibility(View.GONE, (binding as? AccountLoginUtilityBinding)?.borderView)
        } else {
            TPViewUtils.setVisibility(View.VISIBLE, (binding as? AccountLoginUtilityBinding)?.borderView)
            viewfinderView.setBorderLineColor(ContextCompat.getColor(requireContext(),
                ColorRes.scanBorderError
            ))
        }
        val rect = Rect()
        (binding as? AccountLoginUtilityBinding)?.scanFrameView?.getGlobalVisibleRect(rect)
        // If the binding or scanFrameView is null, the rect stays all zeros.
        viewfinderView.setFrameRect(rect)
        restartPreviewAndDecode()
        MethodTrace.exit(23157)
    }

    override fun onPermissionDenied(perms: List<String>, forever: Boolean) {
        MethodTrace.enter(23203)
        val activity = activity
        if (activity != null) {
            // Nothing is updated once the activity is destroyed.
            if (activity.isDestroyed) {
                MethodTrace.exit(23203)
                return
            }
            // Shows the network error view, then calls updateNetworkStatus(true) by way of
            // onCameraUnavailable, before the settings dialog.
            onCameraUnavailable(true)
            showSettingPermissionDialog(getString(ResourceIds.cameraPermissionSetting))
        }
        MethodTrace.exit(23203)
    }

    override fun onPermissionGranted(perms: List<String>) {
        MethodTrace.enter(23194)
        val activity = activity
        if (activity != null) {
            if (activity.isDestroyed) {
                MethodTrace.exit(23194)
                return
            }
            startCamera()
        }
        MethodTrace.exit(23194)
    }

    override fun onRequestPermissionTipsRead() {
        MethodTrace.enter(23189)
        // Records the same key that initData checks, so the tips dialog is not shown again.
        requestPermissionTipsRead(
            "permission_tips_known_camera",
            "android.permission.CAMERA"
        )
        MethodTrace.exit(23189)
    }

    override fun onGlobalLayout() {
        MethodTrace.enter(23037)
        // The listener is removed on its first call, so the frame is set once. Later updates come
        // from updateNetworkStatus.
        if (viewfinderView.viewTreeObserver.isAlive) {
            viewfinderView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            val rect = Rect()
            (binding as? AccountLoginUtilityBinding)?.scanFrameView?.getGlobalVisibleRect(rect)
            viewfinderView.setFrameRect(rect)
        }
        MethodTrace.exit(23037)
    }

    private fun onBackClick(): Unit {
        MethodTrace.enter(23209)
        activity?.onBackPressed()
        MethodTrace.exit(23209)
    }
}
