/*
 * Helpers for the device-add screens: they prefill and place a previous-password hint, build
 * device-specific dialog titles, status texts and image resources, parse scanned codes, and write
 * scan results into the shared LoadingStateHelper state. Device images come from a per-model file
 * cache under StoragePaths.ROOT_DIR. When the cached file is missing, loadDeviceImage fetches a
 * URL through RealImgHelper, downloads the image, copies it into that cache and then shows it,
 * falling back to a bundled resource on any failure. Several helpers read or overwrite
 * LoadingStateHelper.getInstance().deviceInfo, so the order in which callers apply status and read
 * flags matters.
 */
package app.crypto

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import com.jaltatia.filemanager.TPFileUtils
import com.jaltatia.log.TPLog
import com.jaltatia.phone.network.TPNetworkUtils
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.text.string.StringUtils
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceAddStatus
import com.jaltatia.tpdeviceaddimplmodule.ui.AddDeviceAddingActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.BaseDeviceAddActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.password.DeviceAddChannelEnterPwdActivity
import com.jaltatia.tpdeviceaddimplmodule.utils.RealImgHelper
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.edittext.TPCommonEditTextCombine
import com.jaltatia.util.TPViewUtils
import java.io.File
import java.util.Locale
import app.constants.StoragePaths
import app.loadstate.LoadingStateHelper
import app.loadstate.LoadingStateHelper.DeviceInfo2
import app.res.ColorRes
import app.resources5.ResourceIdTable
import app.resources5.ResourceIds2
import app.deviceadd.QrcodeVersion
import kotlinx.coroutines.CoroutineScope

// UI helpers used by the device-add flow.
object DeviceAddUtils {

    /**
     * Log tag used when filling the password fields fails.
     */
    private val TAG = DeviceAddUtils::class.java.simpleName

    /** Fills both password fields with the previous password and hides its hint layout. */
    @JvmStatic
    fun fillPreviousPwd(
        activity: Activity,
        maxLength: Int,
        pwdEt: TPCommonEditTextCombine,
        affirmPwdEt: TPCommonEditTextCombine,
        previousPwd: String,
        peviousPwdLayout: View,
        globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener
    ) {
        var pwd = previousPwd
        if (pwd.length > maxLength) {
            pwd = pwd.substring(0, maxLength - 1)
        }
        // setSelection can throw IndexOutOfBoundsException if the field's text ends up shorter
        // than pwd.length, for example when the field limits its own length. The failure is only
        // logged, and the hint layout is still hidden afterwards.
        try {
            pwdEt.setText(pwd)
            pwdEt.clearEditText.setSelection(pwd.length)
            affirmPwdEt.setText(pwd)
            affirmPwdEt.clearEditText.setSelection(pwd.length)
        } catch (e: IndexOutOfBoundsException) {
            TPLog.e(TAG, e.toString())
        }
        TPViewUtils.setVisibility(View.GONE, peviousPwdLayout)
        // ViewTreeObserver throws IllegalStateException on a dead observer, so the caller's
        // listener is removed only while it is alive. Removing it stops further layout callbacks
        // from reaching the caller after the password has been filled.
        if (activity.window.decorView.viewTreeObserver.isAlive) {
            activity.window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        }
    }

    /** Shows the previous-password layout above the soft keyboard while it is open. */
    @JvmStatic
    fun adjustPreviousPwdLayout(activity: Activity, peviousPwdLayout: View) {
        // The keyboard height is estimated as the root view height minus the bottom of the visible
        // frame, less the navigation bar when one exists.
        val rect = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(rect)
        val height = activity.window.decorView.rootView.height
        var keyboardHeight = height - rect.bottom
        if (TPScreenUtils.isNavigationBarExist(activity)) {
            keyboardHeight -= TPScreenUtils.getNavigationBarHeight(activity)
        }
        // The 20% threshold separates an open keyboard from small insets. For example, root 2000
        // px, visible bottom 1200, nav bar 100 gives 700 > 400, so the layout gets a 700 px bottom
        // margin and is shown.
        if (keyboardHeight > height * 0.2f) {
            val params = peviousPwdLayout.layoutParams as? RelativeLayout.LayoutParams
            // The layout params are only reassigned when the margin actually changes, which avoids
            // a relayout on every global-layout pass. Non-RelativeLayout params are left alone,
            // but the view is still made visible.
            if (params != null && keyboardHeight != params.bottomMargin) {
                params.bottomMargin = keyboardHeight
                peviousPwdLayout.layoutParams = params
            }
            TPViewUtils.setVisibility(View.VISIBLE, peviousPwdLayout)
        } else {
            TPViewUtils.setVisibility(View.GONE, peviousPwdLayout)
        }
    }

    /** Shows the device image from a local path, falling back to the given resource. */
    fun setDeviceImage(
        deviceIv: ImageView,
        resId: Int,
        loadingView: ImageView? = null,
        overlayView: ImageView? = null,
        overlayResId: Int? = null,
        imagePath: String? = null,
        hideWhenEmpty: Boolean = true
    ) {
        // The loading indicator is hidden before the image is set, so every load path, whether it
        // succeeds or falls back, ends with the indicator hidden.
        loadingView?.let { RealImgHelper.animateVisibility(it, false) }
        RealImgHelper.loadImgWithFallback(deviceIv, resId, imagePath)
        // The overlay is only touched when a resource id is given. With hideWhenEmpty,
        // RealImgHelper may hide it.
        if (overlayResId != null) {
            RealImgHelper.loadResImgOrHide(overlayView, overlayResId, hideWhenEmpty)
        }
    }

    /** Shows a tips dialog whose right button opens the Wi-Fi settings. */
    @JvmStatic
    fun showTipsDialog(activity: Activity, tag: String, type: Int) {
        // Type 5 uses a different title resource and click handler. Both branches share the same
        // message, cancel and confirm buttons.
        val dialog: TipsDialog = if (type == 5) {
            TipsDialog.newInstance(
                buildDeviceTitle(activity, ResourceIds2.b3, type),
                buildDeviceTitle(activity, ResourceIds2.a3, type),
                false,
                false
            ).addButton(TipsDialog.BUTTON_CANCEL, activity.getString(ResourceIds2.k0))
                .addButton(TipsDialog.BUTTON_CONFIRM, activity.getString(ResourceIds2.X2))
                .setOnClickListener(TipsDialog.TipsDialogOnClickListener { buttonIndex, tipsDialog ->
                    onWifiDialogClick(activity, buttonIndex, tipsDialog!!)
                })
        } else {
            TipsDialog.newInstance(
                buildDeviceTitle(activity, ResourceIds2.Z2, type),
                buildDeviceTitle(activity, ResourceIds2.a3, type),
                false,
                false
            ).addButton(TipsDialog.BUTTON_CANCEL, activity.getString(ResourceIds2.k0))
                .addButton(TipsDialog.BUTTON_CONFIRM, activity.getString(ResourceIds2.X2))
                .setOnClickListener(TipsDialog.TipsDialogOnClickListener { buttonIndex, tipsDialog ->
                    onWifiDialogClickAlt(activity, buttonIndex, tipsDialog!!)
                })
        }
        ((activity as? CommonBaseActivity<*>)?.supportFragmentManager)
            ?.beginTransaction()
            ?.add(dialog, tag)
            ?.commitAllowingStateLoss()
    }

    /**
     * Loads the base string and replaces each occurrence of the camera word with the word for the
     * given device type. Types not listed in the when, for example 5, return the base text
     * unchanged.
     */
    @JvmStatic
    fun buildDeviceTitle(context: Context, baseResId: Int, deviceType: Int): String {
        var text = context.getString(baseResId)
        // The base text names a camera; swap in the actual device type.
        val cameraType = context.getString(ResourceIds2.A1)
        when (deviceType) {
            1 -> text = text.replace(cameraType, context.getString(ResourceIds2.D1))
            3 -> text = text.replace(cameraType, context.getString(ResourceIds2.B1))
            4 -> text = text.replace(cameraType, context.getString(ResourceIds2.C1))
            7, 11 -> text = text.replace(cameraType, context.getString(ResourceIds2.z1))
            10 -> text = text.replace(cameraType, context.getString(ResourceIds2.E1))
            13 -> text = text.replace(cameraType, context.getString(ResourceIds2.i1))
        }
        return text
    }

    /**
     * Dismisses the dialog for any button. Only the confirm button then opens the system Wi-Fi
     * settings.
     */
    private fun onWifiDialogClick(activity: Activity, index: Int, dialog: TipsDialog) {
        dialog.dismiss()
        if (index == TipsDialog.BUTTON_CONFIRM) {
            TPNetworkUtils.gotoWiFiSetting(activity)
        }
    }
    /**
     * Used by the non-type-5 dialog. It has the same dismiss-then-open-settings behavior on
     * confirm.
     */
    private fun onWifiDialogClickAlt(activity: Activity, index: Int, dialog: TipsDialog) {
        dialog.dismiss()
        if (index == TipsDialog.BUTTON_CONFIRM) {
            TPNetworkUtils.gotoWiFiSetting(activity)
        }
    }

    /** Extracts the 16-char id segment from a scanned QR code longer than 19 chars. */
    @JvmStatic
    fun parseQrCodeId(qrCode: String): String {
        var id = qrCode
        // Codes of 19 characters or fewer are returned as they are. Longer ones keep indices 3
        // through 18. For example, a 25-character code yields its 4th to 19th characters.
        if (id.length > 19) {
            id = id.substring(3, 19)
        }
        return id
    }

    /** True while the current add-device info has flag two, a label and a start time. */
    @JvmStatic
    fun hasCurrentAddDevice(): Boolean {
        val deviceInfo = LoadingStateHelper.getInstance().deviceInfo
        // A startTime of -1 counts as not started, so all three conditions must hold at once.
        return deviceInfo.isFlagTwoSet && !TextUtils.isEmpty(deviceInfo.label) && deviceInfo.startTime != -1L
    }

    /**
     * True only for exactly these two error codes.
     */
    @JvmStatic
    fun isSpecialErrorCode(errorCode: Int): Boolean = errorCode == -51281 || errorCode == -40401

    /**
     * Which check applies depends on the protocol. TP1 devices must have a model the helper
     * handles, and TP2 devices a type it groups. Any other protocol value returns false.
     */
    @JvmStatic
    fun isSupportedTpDevice(deviceBeanForAdd: DeviceInfo2): Boolean {
        val protocolType = deviceBeanForAdd.protocol
        val isTp1Supported = protocolType == QrcodeVersion.TP1.value &&
            LoadingStateHelper.getInstance().isHandledCode(deviceBeanForAdd.model)
        val isTp2Supported = protocolType == QrcodeVersion.TP2.value &&
            LoadingStateHelper.getInstance().isGroupedCode(deviceBeanForAdd.type)
        return isTp1Supported || isTp2Supported
    }

    /**
     * Finishes every BaseDeviceAddActivity in the activity list, walking it in reverse order.
     * Activities of other types stay open.
     */
    fun finishAddActivities() {
        getActivityList().reversed()
            .filterIsInstance<BaseDeviceAddActivity<*>>()
            .forEach { it.finish() }
    }

    /**
     * True when any activity in the list is an AddDeviceAddingActivity, whatever its actual
     * on-screen state.
     */
    fun isAddingActivityVisible(): Boolean = getActivityList().any {
        it is AddDeviceAddingActivity<*>
    }

    /**
     * True when the activity list contains a DeviceAddChannelEnterPwdActivity.
     */
    fun isEnterPwdActivityVisible(): Boolean = getActivityList().any {
        it is DeviceAddChannelEnterPwdActivity
    }

    /** Whether the device MAC's trailing bytes match the Wi-Fi SSID's trailing chars. */
    fun isMacSsidSuffixMatch(mac: String, ssid: String): Boolean {
        // The length guards keep the substring ranges below in bounds. The comparison is
        // case-insensitive through upper-casing with the default locale.
        if (mac.length < 5 || ssid.length < 4) return false
        // Compares the MAC's last two characters with the SSID's last two. For MAC
        // AA:BB:CC:DD:EE:FF and SSID Net_EEFF, "FF" matches "FF".
        val macSuffixOne = mac.uppercase(Locale.getDefault()).substring(mac.length - 2, mac.length)
            .contentEquals(ssid.uppercase(Locale.getDefault()).substring(ssid.length - 2, ssid.length))
        // Skips the separator before the last byte: the MAC's characters at length-5 to length-4
        // are compared with the SSID's at length-4 to length-3. In the example, "EE" matches "EE",
        // so the result is true.
        val macSuffixTwo = mac.uppercase(Locale.getDefault()).substring(mac.length - 5, mac.length - 3)
            .contentEquals(ssid.uppercase(Locale.getDefault()).substring(ssid.length - 4, ssid.length - 2))
        return macSuffixOne && macSuffixTwo
    }

    /**
     * True only when the current info has source code 0 and is in local mode.
     */
    fun isPendingCurrentDevice(): Boolean {
        val info = LoadingStateHelper.getInstance().deviceInfo
        return info != null && info.sourceCode == 0 && info.isLocalMode
    }

    /**
     * A null id returns the current info. An id equal to the current info's name also returns it
     * without creating anything. Otherwise a new DeviceInfo2 is created for the id and mode, and
     * the current one is used if creation returns null.
     */
    fun getDeviceBeanOrCurrent(deviceId: String?, mode: Int): DeviceInfo2? {
        val current = LoadingStateHelper.getInstance().deviceInfo
        if (deviceId == null) return current
        return if (TextUtils.equals(LoadingStateHelper.getInstance().deviceInfo.name, deviceId)) {
            current
        } else {
            LoadingStateHelper.getInstance().createDeviceInfo(deviceId, false, mode) ?: current
        }
    }

    /**
     * A device counts as the cloud variant only when both type and subtype are 1. That single flag
     * picks code/type 1 or 0 and model 6 or 2. Online status maps to errorCode 1 or 0, and
     * bindStatus is stored in errorCount. This overwrites the shared current device info in place.
     */
    fun applyDeviceAddStatus(status: DeviceAddStatus) {
        val isCloud = status.deviceType == 1 && status.deviceSubType == 1
        LoadingStateHelper.getInstance().apply {
            code = if (isCloud) 1 else 0
            deviceInfo.apply {
                errorCode = if (status.online) 1 else 0
                errorCount = status.bindStatus
                type = if (isCloud) 1 else 0
                alternateFlow = true
                modelName = status.deviceModel
                model = if (isCloud) 6 else 2
            }
        }
    }

    /**
     * Unlike applyDeviceAddStatus, the raw subtype is copied into both the helper code and the
     * info type. The partial MAC goes into remark, while alternateFlow and model are left as they
     * were.
     */
    fun applyDeviceSubTypeStatus(status: DeviceAddStatus) {
        val code = status.deviceSubType
        LoadingStateHelper.getInstance().apply {
            this.code = code
            deviceInfo.apply {
                errorCode = if (status.online) 1 else 0
                errorCount = status.bindStatus
                type = code
                modelName = status.deviceModel
                remark = status.partialMac
            }
        }
    }

    /**
     * If the image directory is missing and cannot be created, an empty string is returned, and
     * loadDeviceImage then shows the fallback resource. Otherwise the path is built from the model
     * and optional width; for model M with width 120 it ends in image/M_120.jpg.
     */
    fun getDeviceImagePath(deviceModel: String, imageWidth: Int?): String {
        val dirPath = "${StoragePaths.ROOT_DIR}${File.separator}image"
        val dir = File(dirPath)
        if (!dir.exists() && !dir.mkdirs()) return ""

        val suffix = if (imageWidth != null) "_$imageWidth" else ""
        return "$dirPath${File.separator}$deviceModel$suffix.jpg"
    }

    /** Shows the cached device image, downloading it into the cache first when missing. */
    fun loadDeviceImage(
        scope: CoroutineScope,
        deviceModel: String,
        deviceIv: ImageView,
        resId: Int,
        imageWidth: Int?,
        loadingView: ImageView? = null,
        overlayView: ImageView? = null,
        overlayResId: Int? = null,
        hideWhenEmpty: Boolean = true
    ) {
        // Lookup order: no usable path shows the fallback, an existing cache file is shown
        // directly, and only then is a network fetch started.
        val path = getDeviceImagePath(deviceModel, imageWidth)
        if (path.isEmpty()) {
            setDeviceImage(deviceIv, resId, loadingView, overlayView, overlayResId, null, hideWhenEmpty)
            return
        }
        val cacheFile = File(path)
        if (cacheFile.exists()) {
            setDeviceImage(deviceIv, resId, loadingView, overlayView, overlayResId, path, hideWhenEmpty)
            return
        }
        RealImgHelper.loadRealImgUrl(deviceModel, object : RealImgHelper.UrlLoadCallback {
            // While the URL is loading, the spinner is shown if there is one; without a spinner,
            // the fallback image is shown right away.
            override fun onLoading() {
                loadingView?.let { RealImgHelper.animateVisibility(it, true) }
                        ?: setDeviceImage(deviceIv, resId, overlayView = overlayView, overlayResId = overlayResId, hideWhenEmpty = hideWhenEmpty)
            }

            override fun onLoadSuccess(imgUrl: String) {
                // When a width is given, a resize query is appended with the width converted from
                // dp to px, matching the width-specific cache file name.
                val url = if (imageWidth != null) "$imgUrl?image_process=resize,w_${TPScreenUtils.dp2px(imageWidth)}" else imgUrl
                RealImgHelper.downloadRealImg(scope, url, object : RealImgHelper.DownloadCallback2 {
                    override fun onSuccess(file: File) {
                        // The downloaded file is copied to the cache path before display, so later
                        // calls for the same model and width hit the cache. The result of the copy
                        // is not checked before the path is shown.
                        TPFileUtils.copyFile(file, cacheFile)
                        setDeviceImage(deviceIv, resId, loadingView, overlayView, overlayResId, path, hideWhenEmpty)
                    }

                    // A failed download and a failed URL lookup both end by showing the fallback
                    // resource, with the loading view hidden.
                    override fun onFailure() =
                        setDeviceImage(deviceIv, resId, loadingView, overlayView, overlayResId, null, hideWhenEmpty)
                })
            }

            override fun onLoadFail() =
                setDeviceImage(deviceIv, resId, loadingView, overlayView, overlayResId, null, hideWhenEmpty)
        })
    }

    /**
     * False only for types 1, 6 and 7.
     */
    fun shouldShowDeviceType(deviceType: Int): Boolean =
        deviceType != 1 && deviceType != 6 && deviceType != 7

    /**
     * Branch order matters for type 11: isSubtypeEightExact is tested before isSubtypeEight, so an
     * exact match gets its own icon. Unlisted types get the default icon.
     */
    fun getDeviceIconRes(deviceBeanForAdd: DeviceInfo2): Int = when (deviceBeanForAdd.type) {
        3 -> if (deviceBeanForAdd.isRouterLike) ResourceIdTable.resUpperO0 else ResourceIdTable.resUpperG7
        4 -> ResourceIdTable.resUpperI0
        1 -> ResourceIdTable.resUpperI3
        5 -> ResourceIdTable.resUpperA6
        7 -> ResourceIdTable.resUpperJ0
        10 -> ResourceIdTable.resUpperP4
        11 -> when {
            deviceBeanForAdd.isSubtypeEightExact -> ResourceIdTable.resUpperR0
            deviceBeanForAdd.isSubtypeEight -> ResourceIdTable.resUpperQ0
            deviceBeanForAdd.isMeshType -> ResourceIdTable.resUpperV0
            deviceBeanForAdd.isSubtypeSeventeen -> ResourceIdTable.resUpperX0
            else -> ResourceIdTable.resUpperZ0
        }
        13 -> ResourceIdTable.resLowerD7
        else -> ResourceIdTable.resUpperH2
    }

    /**
     * Status 1 selects the e1 text; any other value selects d1. Both use the same g1 highlight and
     * color.
     */
    fun buildColoredStatusText(context: Context, status: Int): CharSequence = StringUtils.setColorString(
        if (status == 1) ResourceIds2.e1 else ResourceIds2.d1,
        ResourceIds2.g1,
        context,
        ColorRes.R,
        null
    )

    /**
     * For type 3 routers that are neither secondary nor primary, buildColoredStatusText receives 3
     * and therefore returns the d1 variant. Types 7 and 10 return plain, uncolored text.
     */
    fun buildStatusText(context: Context, deviceBeanForAdd: DeviceInfo2): CharSequence = when (deviceBeanForAdd.type) {
        3 -> when {
            deviceBeanForAdd.isSecondaryRouter -> StringUtils.setColorString(ResourceIds2.p1, ResourceIds2.h1, context, ColorRes.R, null)
            deviceBeanForAdd.isPrimaryRouter -> StringUtils.setColorString(ResourceIds2.a1, ResourceIds2.b1, context, ColorRes.R, null)
            else -> buildColoredStatusText(context, deviceBeanForAdd.type)
        }
        7 -> context.getString(ResourceIds2.Q0)
        10 -> context.getString(ResourceIds2.Q0)
        // For type 11 the flags are checked in order, so a device matching several flags gets the
        // text of the first one listed.
        11 -> when {
            deviceBeanForAdd.isSubtypeEight -> context.getString(ResourceIds2.M0)
            deviceBeanForAdd.isApMode -> context.getString(ResourceIds2.J0)
            deviceBeanForAdd.isSubtypeFive -> StringUtils.setColorString(ResourceIds2.U0, intArrayOf(ResourceIds2.N0, ResourceIds2.R0), context, ColorRes.R, null)
            deviceBeanForAdd.isSubtypeSeventeen -> StringUtils.setColorString(ResourceIds2.W0, intArrayOf(ResourceIds2.K0, ResourceIds2.R0), context, ColorRes.R, null)
            deviceBeanForAdd.isSubtypeSeven || deviceBeanForAdd.isBridgeMode -> StringUtils.setColorString(ResourceIds2.T0, intArrayOf(ResourceIds2.N0, ResourceIds2.S0), context, ColorRes.R, null)
            else -> StringUtils.setColorString(ResourceIds2.L0, intArrayOf(ResourceIds2.O0, ResourceIds2.P0), context, ColorRes.R, null)
        }
        13 -> StringUtils.setColorString(ResourceIds2.f1, intArrayOf(ResourceIds2.g1), context, ColorRes.R, null)
        else -> if (deviceBeanForAdd.isSpecialState) {
            StringUtils.setColorString(ResourceIds2.I0, ResourceIds2.c1, context, ColorRes.R, null)
        } else if (deviceBeanForAdd.isKindTwentyTwo) {
            StringUtils.setColorString(
                if (deviceBeanForAdd.isTypeTen) ResourceIds2.j1 else ResourceIds2.l1,
                ResourceIds2.k1,
                context,
                ColorRes.R,
                null
            )
        } else {
            buildColoredStatusText(context, deviceBeanForAdd.type)
        }
    }

    /**
     * For type 3 the image matches the status text: secondary before primary, otherwise the same
     * default image as unlisted types.
     */
    fun getDeviceImageResForAdd(deviceBeanForAdd: DeviceInfo2): Int = when (deviceBeanForAdd.type) {
        3 -> when {
            deviceBeanForAdd.isSecondaryRouter -> ResourceIdTable.resUpperP0
            deviceBeanForAdd.isPrimaryRouter -> ResourceIdTable.resLowerW2
            else -> ResourceIdTable.resUpperF0
        }
        4 -> ResourceIdTable.resUpperR4
        1 -> ResourceIdTable.resUpperF0
        7 -> ResourceIdTable.resUpperQ4
        // Type 10 uses a separate image only when the model name contains this model string.
        10 -> if (deviceBeanForAdd.modelName.contains("TL-DB53E")) ResourceIdTable.resUpperS4 else ResourceIdTable.resUpperQ4
        // For type 11, router and repeater mode are checked before the subtype flags, so the mode
        // decides the image when several flags are set.
        11 -> when {
            deviceBeanForAdd.isRouterMode -> ResourceIdTable.resLowerB1
            deviceBeanForAdd.isRepeaterMode -> ResourceIdTable.resLowerA1
            deviceBeanForAdd.isSubtypeEight -> ResourceIdTable.resUpperS0
            deviceBeanForAdd.isMeshType -> ResourceIdTable.resUpperW0
            deviceBeanForAdd.isBridgeMode -> ResourceIdTable.resUpperU0
            deviceBeanForAdd.isSubtypeSeventeen -> ResourceIdTable.resUpperY0
            else -> ResourceIdTable.resUpperT0
        }
        13 -> ResourceIdTable.resUpperT4
        else -> ResourceIdTable.resUpperF0
    }

    /**
     * Infinite 360° rotation whose running state follows the view's window attachment.
     */
    object RotateAnimHelper {

        @JvmStatic
        fun startRotation(view: View) {
            // One full turn per second at constant speed.
            val anim = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f).apply {
                // A repeatCount of -1 makes the rotation loop forever. It is cancelled when the
                // view leaves its window and started again when the view returns.
                repeatCount = -1
                duration = 1000L
                interpolator = LinearInterpolator()
            }
            anim.start()
            // Each call adds a new animator and a new listener to the view, so a view should be
            // passed only once. Cancelling on detach resets isStarted, which lets the reattach
            // callback start the animator again.
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    if (!anim.isStarted) anim.start()
                }

                override fun onViewDetachedFromWindow(v: View) {
                    anim.cancel()
                }
            })
        }
    }
}
