/*
 * Scans a QR code with the camera and hands its text back to the calling activity as the
 * "extra_mine_security_code" extra. initData checks the camera permission and either shows a tips
 * dialog first or requests the permission directly. A grant starts the camera; a denial swaps the
 * preview for the top panel and offers a settings dialog. Layout work sizes the divider as a
 * square, and the divider's on-screen rectangle becomes the viewfinder frame, both after the first
 * layout and on each network status update, which also recolours the border and restarts decoding.
 */
package com.jaltatia.tpmineimplmodule.mine

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding4.ScanCodeBinding
import app.resid.ColorIds
import res.DrawableIds
import app.res2.StringIds
import app.res2.ViewIds2
import app.track2.TrackProxy
import com.gyf.immersionbar.ImmersionBar
import com.jaltatia.phone.network.TPNetworkUtils
import com.jaltatia.phone.permission.hasPermissions
import com.jaltatia.phone.permission.requestPermission
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.phone.system.TPSystemUtils
import com.jaltatia.scancode.view.ViewfinderView
import com.jaltatia.tplibcomm.ui.fragment.base.BaseScanQRCodeFragment
import com.jaltatia.util.TPViewUtils
import androidx.viewbinding.ViewBinding
import androidx.core.content.ContextCompat
import tracelog.MethodTrace

class MineSecurityCodeScanFragment : BaseScanQRCodeFragment<ScanCodeBinding>(),
    ViewTreeObserver.OnGlobalLayoutListener {

    companion object {
        /**
         * Taken from the class's simple name, so it follows any rename of the class.
         */
        private val TAG = MineSecurityCodeScanFragment::class.java.simpleName
        fun getTag(): String {
            MethodTrace.enter(17817)
            val TAG = TAG
            MethodTrace.exit(17817)
            return TAG
        }

        fun newInstance(): MineSecurityCodeScanFragment {
            MethodTrace.enter(17821)
            // An empty Bundle is still attached, so arguments is non-null for code that reads it
            // later.
            val args = Bundle()
            val fragment = MineSecurityCodeScanFragment()
            fragment.arguments = args
            MethodTrace.exit(17821)
            return fragment
        }
    }

    /**
     * Only assigned in initStatusBar; null until initViews has run.
     */
    private var immersionBar: ImmersionBar? = null

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): ScanCodeBinding? {
        MethodTrace.enter(18036)
        val inflateBinding = inflateBinding(inflater,container)
        MethodTrace.exit(18036)
        return inflateBinding
    }

    override fun getFlashlightButton(): ImageView? {
        MethodTrace.enter(17950)
        // The cast with as throws if the view is missing or is not an ImageView, despite the
        // nullable return type.
        val imageView = rootView.findViewById<View>(ViewIds2.security_code_flashlight_ib) as ImageView
        MethodTrace.exit(17950)
        return imageView
    }

    override fun getFlashlightLabel(): TextView? {
        // Returns null, so no text label accompanies the flashlight button in this layout.
        return null
    }

    override fun onCameraUnavailable(permissionDeniedError: Boolean) {
        MethodTrace.enter(17941)
        binding?.let {
            // True shows the top panel and hides the preview and viewfinder; false does the
            // reverse.
            TPViewUtils.setVisibility(if (permissionDeniedError) View.VISIBLE else View.GONE, it.topPanel)
            TPViewUtils.setVisibility(if (permissionDeniedError) View.GONE else View.VISIBLE, it.cameraPreview, it.viewfinder)
        }
        // A permission error forces the "has network" branch, so the border uses the normal colour
        // and the torch label stays hidden behind the permission message.
        context?.let { updateNetworkStatus(permissionDeniedError || TPNetworkUtils.hasNetworkConnection(it)) }
        MethodTrace.exit(17941)
    }

    override fun showDecodeFailure() {
    }

    override fun onScanResult(qrcode: String) {
        MethodTrace.enter(17915)
        // Beep and vibration happen for every result, including an empty one.
        playBeepAndVibrate()
        resultText = qrcode
        // An empty code keeps the activity open; only a non-empty code is returned, with result
        // code 1.
        if (qrcode.isNotEmpty()) {
            val intent = Intent()
            intent.putExtra("extra_mine_security_code", resultText)
            activity?.setResult(1, intent)
            activity?.finish()
        }
        MethodTrace.exit(17915)
    }

    override fun createViewfinderView(rootView: View): ViewfinderView {
        MethodTrace.enter(17838)
        // Stored in the shared viewfinderView field, which onGlobalLayout and updateNetworkStatus
        // read later.
        viewfinderView = rootView.findViewById(ViewIds2.viewfinder_view)
        MethodTrace.exit(17838)
        return viewfinderView
    }

    override fun initViews(rootView: View) {
        MethodTrace.enter(17865)
        binding?.titleBar?.let {
            it.updateLeftImage(DrawableIds.title_bar_back_icon) { this.onBackClicked() }
            it.updateDividerVisibility(View.GONE)
            it.updateBackground(ContextCompat.getColor(it.context, ColorIds.title_bar_background))
        }
        TPViewUtils.setOnClickListenerTo(this, binding?.albumLabel)
        initStatusBar()
        val layoutParams = binding?.divider?.layoutParams
        // The divider becomes a square of screen width minus 96dp; for example, a 1080px-wide
        // screen at density 3 gives 1080 - 288 = 792px per side.
        val size = TPScreenUtils.getScreenSize(activity)[0] - TPScreenUtils.dp2px(96)
        layoutParams?.let {
            it.width = size
            it.height = size
        }
        // The divider's final position is known only after layout, so the frame is set in
        // onGlobalLayout instead of here.
        viewfinderView.viewTreeObserver.addOnGlobalLayoutListener(this)
        MethodTrace.exit(17865)
    }

    override fun onGlobalLayout() {
        MethodTrace.enter(17874)
        // Removing the listener on the first call makes it run once; the isAlive check avoids
        // touching an observer that has been replaced.
        if (viewfinderView.viewTreeObserver.isAlive) {
            viewfinderView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            val frame = Rect()
            // getGlobalVisibleRect fills frame in window coordinates, so the viewfinder frame
            // lines up with the visible divider square.
            binding?.divider?.getGlobalVisibleRect(frame)
            viewfinderView.setFrameRect(frame)
        }
        MethodTrace.exit(17874)
    }

    fun initStatusBar() {
        MethodTrace.enter(17903)
        immersionBar = ImmersionBar.with(this)
        // Full-screen mode is enabled only when TPSystemUtils reports EMUI 3.1.
        if (TPSystemUtils.isEMUI3_1()) {
            immersionBar?.fullScreen(true)
        }
        // A transparent status bar with light icons draws over the content, which is why the title
        // bar is pushed down below.
        immersionBar?.transparentStatusBar()?.keyboardEnable(false, 16)?.statusBarDarkFont(false)?.init()
        val layoutParams = binding?.titleBar?.layoutParams
        // The top margin equal to the status bar height is applied only when the title bar sits in
        // a ConstraintLayout; otherwise nothing changes.
        if (layoutParams is ConstraintLayout.LayoutParams) {
            activity?.let { layoutParams.setMargins(0, TPScreenUtils.getStatusBarHeight(it), 0, 0) }
            binding?.titleBar?.layoutParams = layoutParams
            MethodTrace.exit(17903)
            return
        }
        MethodTrace.exit(17903)
    }

    override fun onRequestPermissionTipsRead() {
        MethodTrace.enter(18004)
        // The key matches the one initData checks through isRequestPermissionTipsKnown.
        requestPermissionTipsRead("permission_tips_known_camera", "android.permission.CAMERA")
        MethodTrace.exit(18004)
    }

    override fun updateNetworkStatus(hasNetwork: Boolean) {
        MethodTrace.enter(17985)
        context?.let {
            // With a network the border uses the normal colour and the torch label is hidden;
            // without one the border uses the no-network colour and the label is shown.
            if (hasNetwork) {
                viewfinderView.setBorderLineColor(ContextCompat.getColor(it, ColorIds.viewfinder_border_normal))
                TPViewUtils.setVisibility(View.GONE, binding?.torchLabel)
            } else {
                viewfinderView.setBorderLineColor(ContextCompat.getColor(it, ColorIds.viewfinder_border_no_network))
                TPViewUtils.setVisibility(View.VISIBLE, binding?.torchLabel)
            }
        }
        val frame = Rect()
        binding?.divider?.getGlobalVisibleRect(frame)
        // The frame is recomputed here because the divider may have moved since the first layout,
        // then preview and decoding restart.
        viewfinderView.setFrameRect(frame)
        restartPreviewAndDecode()
        MethodTrace.exit(17985)
    }

    override fun onPermissionDenied(permissions: List<String>, deniedForever: Boolean) {
        MethodTrace.enter(18026)
        activity?.let {
            // Nothing is done once the activity is destroyed, so no view changes or dialogs happen
            // after teardown.
            if (it.isDestroyed) {
                MethodTrace.exit(18026)
                return
            } else {
                onCameraUnavailable(true)
                showSettingPermissionDialog(getString(StringIds.camera_permission_setting_tip))
            }
        }
        MethodTrace.exit(18026)
    }

    override fun onPermissionGranted(permissions: List<String>) {
        MethodTrace.enter(18015)
        activity?.let {
            if (it.isDestroyed) {
                MethodTrace.exit(18015)
                return
            } else {
                // The camera starts only while the activity is still alive.
                startCamera()
            }
        }
        MethodTrace.exit(18015)
    }

    private fun onBackClicked() {
        MethodTrace.enter(18033)
        activity?.onBackPressed()
        MethodTrace.exit(18033)
    }

    fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ScanCodeBinding {
        MethodTrace.enter(17835)
        val scanCodeBinding = ScanCodeBinding.inflate(inflater, container, false)
        MethodTrace.exit(17835)
        return scanCodeBinding
    }

    override fun initData() {
        MethodTrace.enter(17846)
        // When the permission is already held, nothing is requested here.
        if (!hasPermissions(this, "android.permission.CAMERA")) {
            if (!isRequestPermissionTipsKnown(
                    activity,
                    "permission_tips_known_camera"
                )
            ) {
                showRequestPermissionTipsDialog(getString(StringIds.camera_permission_request_tip), "android.permission.CAMERA")
            } else {
                requestPermission(
                    this,
                    this,
                    "android.permission.CAMERA"
                )
            }
        }
        MethodTrace.exit(17846)
    }

    override fun onClick(v: View) {
        MethodTrace.enter(18000)
        // The click is reported to tracking before it is handled, whichever view was clicked.
        TrackProxy.instance.onViewClicked(v)
        if (v == binding?.albumLabel) {
            activity?.let { TPSystemUtils.getAppDetailSettingIntent(it) }
        }
        MethodTrace.exit(18000)
    }
}
