/*
 * Gathers the shared helpers used by device screens: web URL checks, tip and bind dialogs built on
 * TipsDialog, navigation to a bridge activity through ARouter, title-bar and status-bar styling,
 * code lookup tables, relative time text and media-file registration. Dialog helpers read their
 * strings from BaseApplication.instance and route each button id to one of the caller's optional
 * callbacks. Wake-up tips flow from showWakeUpTipsForActivity or showWakeUpTipsForFragment through
 * isDoorbellOrLockError to showWakeUpTips. That method maps the device to a DoorbellType, and
 * showWakeUpTipsByType then picks the doorbell dialog or the smart-lock dialog. Every bridge
 * opener ends in buildBridgeBundle, which writes the url, pageId and fragment type into the
 * caller's bundle. The only state held by the object is iconSizePx, which is set once in init.
 */
package app.devicehelper

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.Patterns
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsetsController
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import app.res.ColorRes
import app.resources5.ResourceIdTable
import app.resources5.ResourceIds
import app.resources5.ResourceIds2

import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.filemanager.TPMediaFileUtils
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.text.string.StringUtils
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.thread.TPThreadUtils
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.DeviceForCover
import com.jaltatia.tplibcomm.player.IPCPlayerManager
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.imagespan.VerticalImageSpan
import com.jaltatia.uifoundation.view.TitleBar
import com.jaltatia.util.ContactsUtils
import com.jaltatia.util.TPTimeUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import tracelog.MethodTrace

/**
 * Holds shared helpers. Every traced method pairs MethodTrace.enter with MethodTrace.exit using the same
 * number on every return path, so any new early return must call exit first.
 */
object AppUtils {
    /**
     * Edge length in pixels of the square icon that buildAiDescription places in the text. It is
     * 16dp converted for the screen density, for example 48 at 3x, and it stays fixed after the
     * object is first initialised.
     */
    val iconSizePx: Int

    init {
        MethodTrace.enter(85993)
        iconSizePx = TPScreenUtils.dp2px(16)
        MethodTrace.exit(85993)
    }

    /**
     * Compares only against the three literal loopback spellings, ignoring case. IPv6 loopback is
     * matched in the bracketed form that appears in URLs. A host name that merely resolves to
     * loopback is not matched.
     */
    fun isLocalHost(host: String): Boolean {
        MethodTrace.enter(85972)

        return (host.equals("localhost", ignoreCase = true) ||
                host.equals("127.0.0.1", ignoreCase = true) ||
                host.equals("[::1]", ignoreCase = true)).also {
                    MethodTrace.exit(85972)
                }
    }

    /**
     * Accepts only http or https URLs whose host is neither an IP literal nor loopback. Strings
     * that fail the WEB_URL pattern are rejected, except the app's own asset pages
     * (file:///android_asset/).
     */
    fun isValidWebUrl(url: String): Boolean {
        MethodTrace.enter(85969)

        // This branch runs only for strings the pattern rejects; only asset pages pass.
        if (!Patterns.WEB_URL.matcher(url).matches()) {
            return (url.startsWith("file:///android_asset/") && !url.contains("..")).also {
                MethodTrace.exit(85969)
            }
        }

        // A string can pass WEB_URL and still have no scheme, for example a bare host name.
        // Uri.parse then gives a null scheme, which the next line turns into false.
        val uri = Uri.parse(url)
        val scheme = uri.scheme ?: return false.also { MethodTrace.exit(85969) }

        // 只允许 http/https
        if (!scheme.equals("http", true) && !scheme.equals("https", true)) {
            return false.also { MethodTrace.exit(85969) }
        }

        // Uri.host is null for opaque or malformed URIs. Such URLs are rejected before the IP
        // check and the loopback check run.
        val host = uri.host ?: return false.also { MethodTrace.exit(85969) }

        // 拦截 IP
        if (isIpAddress(host)) return false.also { MethodTrace.exit(85969) }

        // 拦截本地
        if (isLocalHost(host)) return false.also { MethodTrace.exit(85969) }

        return true.also {
            MethodTrace.exit(85969)
        }
    }

    // 错误码为 -20571，且设备子类型为干电池门铃(11)或智能锁(12)
    @JvmStatic fun isDoorbellOrLockError(errorCode: Int, subType: Int): Boolean = errorCode == -20571 &&
            (subType == 11 || subType == 12)

    // 是否为干式门铃和休眠中
    @JvmStatic fun isDryDoorbellWakeUp(isWakeUpSupport: Boolean, isSleeping: Boolean, subType: Int) =
        !isWakeUpSupport && isSleeping && subType == 11

    /**
     * Each call creates a fresh IO-dispatcher scope and discards the Job. The runnable is
     * therefore not tied to any caller lifecycle, and nothing here can cancel it.
     */
    fun postIORunnable(runnable: Runnable) {
        MethodTrace.enter(85766)
        CoroutineScope(Dispatchers.IO).launch {
            runnable.run()
        }
        MethodTrace.exit(85766)
    }

    /**
     * Runs backgroundWork on Dispatchers.IO and then delivers its result on Dispatchers.Main, all
     * inside the caller's scope. Cancelling that scope stops the work, and the callback is skipped
     * if cancellation happens before delivery.
     */
    @JvmStatic fun <T> runAsync(
        scope: CoroutineScope,
        backgroundWork: () -> T,   // IO 线程执行
        uiCallback: (T) -> Unit   // 主线程回调
    ) {
        MethodTrace.enter(85866)
        scope.launch(Dispatchers.IO) {
            // If backgroundWork throws, the exception goes to the scope's own handling, and
            // uiCallback is never called.
            val result: T = backgroundWork()   // 在 IO 线程执行
            withContext(Dispatchers.Main) {
                uiCallback(result)              // 切回主线程
            }
        }
        MethodTrace.exit(85866)
    }

    /**
     * Builds a one-button notice for an account that is already bound elsewhere. The title and
     * message are chosen from the account type and owner, and the dialog is shown under tag.
     */
    @JvmStatic fun showBindDialog(
        bindAccountType: String? = null,
        bindAccountOwner: String? = null,
        fragmentManager: FragmentManager,
        tag: String,
        onOkClicked: (() -> Unit)? = null
    ) {
        MethodTrace.enter(85807)

        // The "vms" type with no owner is the special case, for example ("vms", null). Any
        // non-null owner, or any other type, uses the ordinary title.
        val isSpecialVms = bindAccountType == "vms" && bindAccountOwner == null

        val context = BaseApplication.instance

        // 标题
        val title =
            if (isSpecialVms) context.getString(ResourceIds2.bindOtherVmsTitle)
            else context.getString(ResourceIds2.bindOtherTitle)

        // 内容
        val message = when {
            // Order matters here. The ownerless vms case must be tested first, because the next
            // branch formats the owner into its message.
            isSpecialVms ->
                context.getString(ResourceIds2.bindOtherVmsMessage)

            bindAccountType == "vms" ->
                context.getString(ResourceIds2.bindVmsMessage, bindAccountOwner)

            // A "personal" type without an owner falls through to the generic text. So do a null
            // type and any unrecognised type.
            bindAccountType == "personal" && bindAccountOwner != null ->
                context.getString(ResourceIds2.bindPersonalMessage, bindAccountOwner)

            else ->
                context.getString(ResourceIds2.bindOtherMessage)
        }

        // The dialog has a single button with id 2. A click dismisses the dialog first and only
        // then runs onOkClicked.
        TipsDialog.newInstance(title, message, false, false)
            .addButton(
                2,
                context.getString(ResourceIds2.okLabel)
            )
            .setOnClickListener { _, dialog ->
                dialog.dismiss()
                onOkClicked?.invoke()
            }
            .show(fragmentManager, tag)

        MethodTrace.exit(85807)
    }

    /** Whether that tip applies: the device answered offline (asleep) but keeps the setting in its shadow (any sub-type). */
    @JvmStatic fun needShowWorkNextTimeDialog(isOnline: Boolean, isSupportShadow: Boolean, subType: Int): Boolean = !isOnline && isSupportShadow

    /**
     * The tip that a sleeping battery device keeps the new setting and applies it the next time it
     * wakes (when it has a PIR sensor, the next time it senses motion). [onDismiss] runs when the
     * tip is closed.
     */
    @JvmStatic @JvmOverloads fun showWorkNextTimeDialog(
        fragmentManager: FragmentManager,
        tag: String,
        isSupportPir: Boolean = false,
        onDismiss: (() -> Unit)? = null
    ) {
        // Unlike its neighbours, this method has no MethodTrace pair, so a new early return needs
        // no exit call.
        val context = BaseApplication.instance
        // Only the message changes between PIR and non-PIR devices. The dialog has no title, and
        // its only button, id 2, dismisses it and then runs onDismiss.
        val message = context.getString(
            if (isSupportPir) com.jaltatia.ipc.R.string.setting_work_next_time_pir_tips
            else com.jaltatia.ipc.R.string.setting_work_next_time_tips
        )
        TipsDialog.newInstance(null, message, false, false)
            .addButton(2, context.getString(ResourceIds2.okLabel))
            .setOnClickListener { _, dialog ->
                dialog.dismiss()
                onDismiss?.invoke()
            }
            .show(fragmentManager, tag)
    }

    /**
     * Shows the wake-up tip only for error -20571 on sub-type 11 or 12. Any other error becomes a
     * toast with the network layer's message, and only when the activity is a CommonBaseActivity;
     * for any other activity nothing is shown.
     */
    @JvmStatic fun showWakeUpTipsForActivity(
        activity: Activity,
        errorCode: Int,
        deviceForCover: DeviceForCover,
        fragmentManager: FragmentManager,
        tag: String,
        onLearnMoreClicked: (() -> Unit)? = null,
        onTypicalBatteryChargeClicked: (() -> Unit)? = null,
        onSmartLockClicked: (() -> Unit)? = null,
    ) {
        MethodTrace.enter(85786)

        // The sub-type check reads deviceForCover.subType even for spyhole doorbells. So a spyhole
        // device with another sub-type gets the toast instead of the tip.
        if (isDoorbellOrLockError(errorCode, deviceForCover.subType)) {
            showWakeUpTips(
                fragmentManager,
                tag,
                deviceForCover,
                onLearnMoreClicked,
                onTypicalBatteryChargeClicked,
                onSmartLockClicked
            )
        } else if (activity is CommonBaseActivity<*>) {
            activity.showToast(TPNetworkContext.getErrorMessage(errorCode))
        }

        MethodTrace.exit(85786)
    }

    /**
     * Has the same branching as showWakeUpTipsForActivity, with CommonBaseFragment as the only
     * receiver that can show the fallback toast.
     */
    @JvmStatic fun showWakeUpTipsForFragment(
        fragment: Fragment,
        errorCode: Int,
        deviceForCover: DeviceForCover,
        fragmentManager: FragmentManager,
        tag: String,
        onLearnMoreClicked: (() -> Unit)? = null,
        onTypicalBatteryChargeClicked: (() -> Unit)? = null,
        onSmartLockClicked: (() -> Unit)? = null,
    ) {
        MethodTrace.enter(85790)

        if (isDoorbellOrLockError(errorCode, deviceForCover.subType)) {
            showWakeUpTips(
                fragmentManager,
                tag,
                deviceForCover,
                onLearnMoreClicked,
                onTypicalBatteryChargeClicked,
                onSmartLockClicked
            )
        } else if (fragment is CommonBaseFragment<*>) {
            fragment.showToast(TPNetworkContext.getErrorMessage(errorCode))
        }

        MethodTrace.exit(85790)
    }

    /**
     * Maps a device to a DoorbellType and hands it to showWakeUpTipsByType. Devices that are
     * neither spyhole nor sub-type 11 or 12 get no dialog.
     */
    @JvmStatic fun showWakeUpTips(
        fragmentManager: FragmentManager,
        tag: String,
        deviceForCover: DeviceForCover,
        onLearnMoreClicked: (() -> Unit)? = null,
        onTypicalBatteryChargeClicked: (() -> Unit)? = null,
        onSmartLockClicked: (() -> Unit)? = null,
    ) {
        MethodTrace.enter(85772)

        // The spyhole flag is checked before the sub-type. A spyhole device with sub-type 12 is
        // therefore shown the doorbell tip, not the smart-lock tip.
        val doorbellType =
            if (deviceForCover.isSpyholeDoorbell) {
                DoorbellType.SPYHOLE_DOORBELL
            } else {
                when (deviceForCover.subType) {
                    11 -> DoorbellType.DRY_DOORBELL
                    12 -> DoorbellType.SMART_LOCK
                    else -> { MethodTrace.exit(85772); return }
                }
            }

        showWakeUpTipsByType(
            fragmentManager,
            tag,
            doorbellType,
            onLearnMoreClicked,
            onTypicalBatteryChargeClicked,
            onSmartLockClicked
        )

        MethodTrace.exit(85772)
    }

    @JvmStatic fun showWakeUpTipsByType(
        fragmentManager: FragmentManager,
        tag: String,
        type: DoorbellType,
        onLearnMoreClicked: (() -> Unit)? = null,
        onTypicalBatteryChargeClicked: (() -> Unit)? = null,
        onSmartLockClicked: (() -> Unit)? = null,
    ) {
        MethodTrace.enter(85776)

        val context = BaseApplication.instance

        // SPYHOLE_DOORBELL and DRY_DOORBELL share one dialog whose title differs by type.
        // SMART_LOCK gets a separate three-button dialog, and any other value shows nothing.
        when (type) {
            DoorbellType.SPYHOLE_DOORBELL,
            DoorbellType.DRY_DOORBELL -> {
                showDoorbellTips(
                    fragmentManager,
                    tag,
                    type,
                    onLearnMoreClicked,
                    onTypicalBatteryChargeClicked,
                    onSmartLockClicked,
                    context
                )
            }

            DoorbellType.SMART_LOCK -> {
                showSmartLockTips(
                    fragmentManager,
                    tag,
                    type,
                    onLearnMoreClicked,
                    onTypicalBatteryChargeClicked,
                    onSmartLockClicked,
                    context
                )
            }

            else -> {}
        }

        MethodTrace.exit(85776)
    }

    /**
     * Builds the doorbell wake-up dialog and adds it through a fragment transaction. commit() is
     * asynchronous, so the dialog appears after the current frame's pending transactions run.
     */
    fun showDoorbellTips(
        fragmentManager: FragmentManager,
        tag: String,
        type: DoorbellType,
        onLearnMoreClicked: (() -> Unit)?,
        onTypicalBatteryChargeClicked: (() -> Unit)?,
        onSmartLockClicked: (() -> Unit)?,
        context: Context,
    ) {
        MethodTrace.enter(85779)

        // This is true whenever the call comes from showWakeUpTipsByType. A SMART_LOCK type passed
        // in directly produces an empty title, content and OK label.
        val isDoorbell =
            type == DoorbellType.SPYHOLE_DOORBELL || type == DoorbellType.DRY_DOORBELL

        val title = when (type) {
            DoorbellType.SPYHOLE_DOORBELL -> context.getString(ResourceIds2.spyholeText)
            DoorbellType.DRY_DOORBELL -> context.getString(ResourceIds2.dryDoorbellTitle)
            else -> ""
        }

        val content = if (isDoorbell) {
            // StringUtils.setClickString receives the span, the learn-more and later labels, and
            // the link color. Tapping the span runs onSmartLockClicked, and updateDrawState turns
            // off the underline.
            StringUtils.setClickString(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        MethodTrace.enter(85741)
                        onSmartLockClicked?.invoke()
                        MethodTrace.exit(85741)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        MethodTrace.enter(85742)
                        ds.isUnderlineText = false
                        MethodTrace.exit(85742)
                    }
                },
                context.getString(ResourceIds2.learnMore),
                context.getString(ResourceIds2.laterLabel),
                context,
                ColorRes.linkColor,
                null
            )
        } else {
            ""
        }

        val cancelTxt = context.getString(ResourceIds2.cancel)
        val okTxt = if (isDoorbell) {
            context.getString(ResourceIds2.dryDoorbellButton)
        } else {
            ""
        }

        // Button id 1 (cancel) runs onTypicalBatteryChargeClicked, and id 2 (the doorbell button)
        // runs onLearnMoreClicked. Every click dismisses the dialog before its callback runs.
        TipsDialog
            .newInstance(title, content, false, false)
            .addButton(1, cancelTxt)
            .addButton(2, okTxt)
            .setOnClickListener { which, dialog ->
                dialog.dismiss()

                when (which) {
                    1 -> onTypicalBatteryChargeClicked?.invoke()
                    2 -> onLearnMoreClicked?.invoke()
                }
            }
            .let { dialog ->
                fragmentManager.beginTransaction().add(dialog, tag).commit()
            }

        MethodTrace.exit(85779)
    }

    fun showSmartLockTips(
        fragmentManager: FragmentManager,
        tag: String,
        type: DoorbellType,
        onLearnMoreClicked: (() -> Unit)?,
        onTypicalBatteryChargeClicked: (() -> Unit)?,
        onSmartLockClicked: (() -> Unit)?,
        context: Context,
    ) {
        MethodTrace.enter(85783)

        // This is only true when the call comes from showWakeUpTipsByType. Any other type leaves
        // the title, message and main button blank while keeping the later and cancel buttons.
        val isSmartLock = type == DoorbellType.SMART_LOCK

        val title = if (isSmartLock) {
            context.getString(ResourceIds2.smartLockTitle)
        } else {
            ""
        }

        val smartLockBtn = if (isSmartLock) {
            context.getString(ResourceIds2.smartLockButton)
        } else {
            ""
        }

        val learnMore = if (isSmartLock) {
            context.getString(ResourceIds2.learnMore)
        } else {
            ""
        }

        val laterTxt = context.getString(ResourceIds2.laterLabel)
        val cancelTxt = context.getString(ResourceIds2.cancel)

        // The learn-more text is the message. Button ids map as follows: 2 is the bold button in
        // the danger color and runs onLearnMoreClicked; 0 is the later button and runs
        // onSmartLockClicked; 1 is the cancel button and runs onTypicalBatteryChargeClicked. The
        // lambda's type parameter shadows the method's type.
        TipsDialog
            .newInstance(title, learnMore, false, false)
            .addButton(
                2,
                smartLockBtn,
                ColorRes.dangerColor,
                Typeface.defaultFromStyle(Typeface.BOLD)
            )
            .addButton(0, laterTxt)
            .addButton(1, cancelTxt)
            .setButtonStyle(1)
            .setOnClickListener { type, dialog ->
                dialog.dismiss()

                when (type) {
                    0 -> onSmartLockClicked?.invoke()
                    1 -> onTypicalBatteryChargeClicked?.invoke()
                    2 -> onLearnMoreClicked?.invoke()
                }
            }
            .let { dialog ->
                fragmentManager.beginTransaction().add(dialog, tag).commit()
            }

        MethodTrace.exit(85783)
    }

    fun showPirTips(
        fragmentManager: FragmentManager,
        tag: String,
        isPirSupport: Boolean = true,
        onOkClicked: (() -> Unit)? = null,
    ) {
        MethodTrace.enter(85796)

        val context = BaseApplication.instance

        val tip =
            if (isPirSupport) {
                context.getString(ResourceIds2.pirTipsText)
            } else {
                context.getString(ResourceIds2.pirNoTipsText)
            }

        // The PIR text is passed as the title and the message is empty. The single button, id 2,
        // dismisses the dialog and then runs onOkClicked.
        TipsDialog.newInstance(tip, "", false, false)
            .addButton(
                2,
                context.getString(ResourceIds2.okLabel)
            )
            .setOnClickListener { _, dialog ->
                dialog.dismiss()
                onOkClicked?.invoke()
            }
            .show(fragmentManager, tag)

        MethodTrace.exit(85796)
    }

    /**
     * The single ARouter route that every bridge opener navigates to. The three type strings below
     * are not routes; they travel as the bridge_fragment_type extra.
     */
    private const val BRIDGE_ACTIVITY_PATH = "/ModuleBridge/BridgeActivity"
    private const val BRIDGE_TYPE_COMMON = "/ModuleBridge/BridgeActivity/Common"
    private const val BRIDGE_TYPE_PLAYBACK = "/ModuleBridge/BridgeActivity/Playback"
    private const val BRIDGE_TYPE_SERVICE = "/ModuleBridge/BridgeActivity/Service"

    /**
     * Opens a COMMON bridge page and expects a result. Because Kotlin evaluates the default extras
     * per call, each call gets its own new Bundle.
     */
    @JvmStatic fun openBridgeCommon(
        pageId: String,
        activity: Activity,
        requestCode: Int,
        extras: Bundle = Bundle(),
    ) {
        MethodTrace.enter(85910)
        openBridgeActivity(pageId, activity, requestCode, extras, BRIDGE_TYPE_COMMON)
        MethodTrace.exit(85910)
    }

    /**
     * Goes through navigation(activity, requestCode), so the result comes back to the activity's
     * onActivityResult with the given requestCode.
     */
    fun openBridgeActivity(
        pageId: String,
        activity: Activity,
        requestCode: Int,
        extras: Bundle,
        fragmentType: String,
    ) {
        MethodTrace.enter(85914)

        ARouter.getInstance()
            .build(BRIDGE_ACTIVITY_PATH)
            .with(extras.buildBridgeBundle(pageId, fragmentType))
            .navigation(activity, requestCode)

        MethodTrace.exit(85914)
    }

    /**
     * Starts the bridge from the given activity without a request code, so no result is delivered.
     */
    fun openBridgeActivityNoResult(
        pageId: String,
        activity: Activity,
        extras: Bundle = Bundle(),
        fragmentType: String = BRIDGE_TYPE_COMMON,
    ) {
        MethodTrace.enter(85907)

        ARouter.getInstance()
            .build(BRIDGE_ACTIVITY_PATH)
            .with(
                extras.buildBridgeBundle(
                    pageId,
                    fragmentType
                )
            )
            .navigation(activity)

        MethodTrace.exit(85907)
    }

    /**
     * Opens a COMMON bridge page with no activity and no result.
     */
    @JvmStatic fun openBridgePage(
        pageId: String,
        extras: Bundle = Bundle(),
    ) {
        MethodTrace.enter(85901)
        openBridgePageWithType(pageId, extras, BRIDGE_TYPE_COMMON)
        MethodTrace.exit(85901)
    }

    /**
     * Calls navigation() with no context argument. The start context is whatever ARouter uses by
     * default.
     */
    fun openBridgePageWithType(
        pageId: String,
        extras: Bundle,
        fragmentType: String,
    ) {
        MethodTrace.enter(85904)

        ARouter.getInstance()
            .build(BRIDGE_ACTIVITY_PATH)
            .with(extras.buildBridgeBundle(pageId, fragmentType))
            .navigation()

        MethodTrace.exit(85904)
    }

    /**
     * Always uses the COMMON type through buildBridgeBundle's default. The fragment's activity
     * receives the result for requestCode.
     */
    fun openBridgeFragment(
        pageId: String,
        fragment: Fragment,
        requestCode: Int,
        extras: Bundle,
    ) {
        MethodTrace.enter(85924)

        // A fragment that is not attached has no activity, so the call silently does nothing.
        fragment.activity?.let {
            ARouter.getInstance()
                .build(BRIDGE_ACTIVITY_PATH)
                .with(extras.buildBridgeBundle(pageId))
                .navigation(it, requestCode)
        }

        MethodTrace.exit(85924)
    }

    /**
     * Same as openBridgeCommon, but with the PLAYBACK fragment type and no default extras.
     */
    fun openPlaybackBridge(
        pageId: String,
        activity: Activity,
        requestCode: Int,
        extras: Bundle,
    ) {
        MethodTrace.enter(85938)
        openBridgeActivity(pageId, activity, requestCode, extras, BRIDGE_TYPE_PLAYBACK)
        MethodTrace.exit(85938)
    }

    /**
     * Same as openBridgePage, but with the PLAYBACK type.
     */
    fun openPlaybackPage(
        pageId: String,
        extras: Bundle,
    ) {
        MethodTrace.enter(85932)
        openBridgePageWithType(pageId, extras, BRIDGE_TYPE_PLAYBACK)
        MethodTrace.exit(85932)
    }

    /**
     * Same as openBridgeCommon, but with the SERVICE type.
     */
    fun openServiceBridge(
        pageId: String,
        activity: Activity,
        requestCode: Int,
        extras: Bundle,
    ) {
        MethodTrace.enter(85929)
        openBridgeActivity(pageId, activity, requestCode, extras, BRIDGE_TYPE_SERVICE)
        MethodTrace.exit(85929)
    }

    /**
     * Writes into the receiver and returns that same bundle, so the caller's extras gain these
     * three keys. Existing values under "url", "pageId" and "bridge_fragment_type" are
     * overwritten.
     */
    fun Bundle.buildBridgeBundle(pageId: String, fragmentType: String = BRIDGE_TYPE_COMMON): Bundle {
        MethodTrace.enter(85944)
        this.putString("url", buildHelpUrl(pageId))
        // The current time in milliseconds is appended, for example "faq" becomes "faq_<millis>".
        // Two opens of the same page therefore carry different pageId values.
        this.putString("pageId", "${pageId}_${System.currentTimeMillis()}")
        this.putString("bridge_fragment_type", fragmentType)
        MethodTrace.exit(85944)
        return this
    }

    /**
     * Opens a SERVICE bridge page with no activity and no result.
     */
    @JvmStatic fun openServicePage(
        pageId: String,
        extras: Bundle = Bundle(),
    ) {
        MethodTrace.enter(85927)
        openBridgePageWithType(pageId, extras, BRIDGE_TYPE_SERVICE)
        MethodTrace.exit(85927)
    }

    /**
     * Inserts pageId into the help URL as given, followed by ".html", with no escaping. A pageId
     * containing '/' or spaces goes into the path unchanged.
     */
    fun buildHelpUrl(pageId: String): String {
        MethodTrace.enter(85942)
        val url = "https://help-pages.example/${pageId}.html"
        MethodTrace.exit(85942)
        return url
    }

    /**
     * Returns the path without ".mp4" and without any trailing "-digits" part. For example
     * "/d/clip-12.mp4" gives "/d/clip", "/d/clip-ab.mp4" gives "/d/clip-ab", and "clip.MP4" gives
     * "clip". Non-mp4 input gives "".
     */
    fun getMp4BaseName(path: String): String {
        MethodTrace.enter(85856)
        if (path.isEmpty() || !path.endsWith(".mp4",true)) {
            MethodTrace.exit(85856)
            return ""
        }

        // The path already ends with ".mp4", so the last dot is the extension's dot. An index of 0
        // means the path is exactly ".mp4", and then there is no base name.
        val dotIndex = path.lastIndexOf('.')
        if (dotIndex <= 0) {
            MethodTrace.exit(85856)
            return ""
        }

        var base = path.substring(0, dotIndex)

        // The last '-' may lie in a directory name, as in "/my-dir/clip". The suffix "dir/clip"
        // then fails the digit test and the base stays whole. A base ending in '-' has an empty
        // suffix and is also kept.
        val dashIndex = base.lastIndexOf('-')
        if (dashIndex > 0 && dashIndex < base.length) {
            val suffix = base.substring(dashIndex + 1)
            if (suffix.isNotEmpty() && suffix.all { it in '0'..'9' }) {
                base = base.substring(0, dashIndex)
            }
        }

        MethodTrace.exit(85856)
        return base
    }

    /**
     * Opens the system contact editor when checkIsContactExist reports a match with a positive id.
     * Otherwise it opens the insert screen pre-filled with contact.
     */
    fun openContactEditOrInsert(
        activity: Activity,
        contact: ContactsUtils.ContactBean
    ) {

        MethodTrace.enter(85872)

        val result =
            ContactsUtils.checkIsContactExist(activity, contact)

        // Both conditions must hold. A match with a null or non-positive id still leads to insert,
        // and the !! is only reached after the > 0 check.
        if (result.first && (result.second ?: 0) > 0) {
            ContactsUtils.startContactEditActivity(
                activity,
                result.second!!,
                null
            )
        } else {
            ContactsUtils.startContactInsertActivity(
                activity,
                contact
            )
        }

        MethodTrace.exit(85872)
    }

    /**
     * Passes straight through to IPCPlayerManager for this device and channel.
     */
    fun getRawDeviceCover(devID: String, chlSeq: Int): String {
        MethodTrace.enter(85769)
        val cover: String = IPCPlayerManager.getRawDeviceCover(devID, chlSeq)
        MethodTrace.exit(85769)
        return cover
    }

    /**
     * Maps a device event code to a device-type code through a fixed table. For example 9 maps to
     * 1, 20 to 1000 and 26 to 58. Any code not listed, such as 2, 8 or 11, maps to 0.
     */
    @JvmStatic fun toDeviceTypeCode(deviceEvent: Int): Int = when (deviceEvent) {
        0 -> 5
        1 -> 6
        3 -> 24
        4 -> 23
        5 -> 35
        6 -> 40
        7 -> 47
        9 -> 1
        10 -> 56
        12 -> 60
        14 -> 19
        15 -> 18
        18 -> 64
        19 -> 63
        20 -> 1000
        21 -> 65
        22 -> 1001
        23 -> 68
        24 -> 69
        25 -> 70
        26 -> 58
        else -> 0
    }

    /**
     * Both halves of the pair are always equal. For example 1 gives (9, 9), 19 gives (14, 14), and
     * every other code gives (-1, -1).
     */
    fun getNightVisionPair(eventType: Int): Pair<Int, Int> {
        MethodTrace.enter(85812)
        val value = when (eventType) {
            1 -> 9
            18 -> 15
            19 -> 14
            else -> -1
        }
        val ret = Pair(value, value)
        MethodTrace.exit(85812)
        return ret
    }

    /**
     * Matching is exact and case-sensitive. Null and unknown strings give -1.
     */
    fun nightVisionModeIndex(mode: String?): Int {
        MethodTrace.enter(85815)
        val ret = when (mode) {
            "inf_night_vision" -> 0
            "md_night_vision" -> 1
            "wtl_night_vision" -> 2
            else -> -1
        }
        MethodTrace.exit(85815)
        return ret
    }

    /**
     * Uses the same 0–2 indexes that nightVisionModeIndex returns. For index 1, isMdFull chooses
     * between two strings. Any other index, including -1, gives "".
     */
    @JvmStatic fun nightVisionText(indicator: Int, isMdFull: Boolean, isDark: Boolean): String {
        MethodTrace.enter(85818)
        val ctx = BaseApplication.instance
        val ret: String = when (indicator) {
            0 -> ctx.getString(ResourceIds2.nightVisionInf)
            1 -> ctx.getString(
                if (isMdFull) {
                    ResourceIds2.nightVisionMdFull
                } else {
                    ResourceIds2.nightVisionMdNotFull
                }
            )

            2 -> ctx.getString(ResourceIds2.nightVisionWtl)
            else -> ""
        }
        MethodTrace.exit(85818)
        return ret
    }

    /**
     * Maps an alarm type to an event type code. Values 5 through 17 pass through unchanged, and
     * the listed values are remapped, for example 3 to 18 and 31 or 32 to 51. The gaps, such as
     * 21–23, 26, 27, 29 and 30, and negative values give -1.
     */
    fun toEventTypeCode(alarmType: Int): Int = when (alarmType) {
        0 -> 1
        1 -> 2
        2 -> 4
        3 -> 18
        4 -> 3
        in 5..17 -> alarmType
        18 -> 19
        19 -> 31
        20 -> 35
        24 -> 46
        25 -> 38
        28 -> 26
        31, 32 -> 51
        else -> -1
    }

    /**
     * Appends the AI suffix string to description. setImageString then receives the icon span and
     * the suffix's resource id. The InsetDrawable has zero insets on every side, so it only wraps
     * the icon.
     */
    fun buildAiDescription(description: String): SpannableString {
        MethodTrace.enter(85975)
        val insetDrawable =
                InsetDrawable(
                    ContextCompat.getDrawable(
                        BaseApplication.instance,
                        ResourceIdTable.aiDescriptionIcon
                    ),
                    0,
                    0,
                    0,
                    0
                )
        // Bounds must be set before the drawable goes into an image span, which sizes itself from
        // them. Here the icon is iconSizePx square.
        insetDrawable.setBounds(Rect(0, 0, iconSizePx, iconSizePx))

        val ret = StringUtils.setImageString(
            BaseApplication.instance,
            VerticalImageSpan(insetDrawable),
            description + BaseApplication.instance.getString(ResourceIds2.aiDescriptionSuffix),
            ResourceIds2.aiDescriptionSuffix,
            null
        )
        MethodTrace.exit(85975)
        return ret
    }

    /**
     * Styles the status bar for title bars. Depending on titleStyle it sets dark or light icons,
     * and it can lay an overlay View with statusBarDrawable over the top of the decor view, one
     * status-bar height tall.
     */
    @SuppressLint("InternalInsetResource", "DiscouragedApi")
    fun applyStatusBarStyle(
        activity: Activity,
        statusBarDrawable: Drawable?,
        titleStyle: HardDiskFormatter
    ) {
        MethodTrace.enter(85893)
        // Looks up the system status_bar_height dimension by name. If it is missing (id 0), or the
        // decor view is not a ViewGroup, the method does nothing.
        val statusBarHeightId =
            activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        val window = activity.window
        val decorView = window.decorView

        // A CommonBaseActivity gets dark status-bar text for LIGHT through its own setter. Other
        // activities go through setStatusBarAppearance.
        if (statusBarHeightId > 0 && decorView is ViewGroup) {
            if (activity is CommonBaseActivity<*>) {
                activity.setupStatusBarDarkFont(titleStyle == HardDiskFormatter.LIGHT)
            } else {
                setStatusBarAppearance(decorView, titleStyle)
            }

            // Removing the previous overlay by id keeps repeated calls from stacking views. With a
            // null drawable the overlay is simply removed and the window color is left as it was.
            decorView.findViewById<View>(ResourceIds.statusBarView)?.let {
                decorView.removeView(it)
            }

            if (statusBarDrawable != null) {
                val statusBarHeight =
                    activity.resources.getDimensionPixelSize(statusBarHeightId)
                // The window is first given the statusBarColor resource, and the drawable view is
                // then drawn over it.
                window.statusBarColor =
                    ContextCompat.getColor(activity, ColorRes.statusBarColor)

                // The view is added last, so it sits above the decor view's content at the top
                // edge. It takes statusBarView as its id so the next call can find and remove it.
                val fakeView = View(activity)
                fakeView.id = ResourceIds.statusBarView
                val lp = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    statusBarHeight
                ).apply { gravity = Gravity.TOP }

                fakeView.layoutParams = lp
                fakeView.background = statusBarDrawable

                decorView.addView(fakeView, lp)
            }
        }
        MethodTrace.exit(85893)
    }

    /**
     * Ratios in (0.5625, 1] give CENTER_CROP, for example 0.75. Exactly 0.5625 gives FIT_XY.
     * Anything above 1 or below 0.5625, including 0 and negatives, gives FIT_CENTER.
     */
    @JvmStatic fun scaleTypeForRatio(aspectRatio: Float): ImageView.ScaleType = when {
        aspectRatio <= 1f && aspectRatio > 0.5625f -> ImageView.ScaleType.CENTER_CROP
        aspectRatio <= 1f && aspectRatio >= 0.5625f -> ImageView.ScaleType.FIT_XY
        else -> ImageView.ScaleType.FIT_CENTER
    }

    /**
     * Uses one drawable resource for both the title-bar background and the status-bar overlay.
     */
    @JvmStatic fun setTitleBarStyle(
        activity: Activity,
        titleBar: TitleBar?,
        titleStyle: HardDiskFormatter,
        @DrawableRes backgroundRes: Int
    ) {
        MethodTrace.enter(85878)
        applyTitleBarStyleRes(
            activity,
            titleBar,
            titleStyle,
            backgroundRes,
            backgroundRes
        )
        MethodTrace.exit(85878)
    }

    /**
     * Each resource id is resolved separately, so the two drawables are distinct instances even
     * when the ids are equal.
     */
    fun applyTitleBarStyleRes(
        activity: Activity,
        titleBar: TitleBar?,
        titleStyle: HardDiskFormatter,
        @DrawableRes titleBarBgRes: Int,
        @DrawableRes statusBarDrawableRes: Int
    ) {
        MethodTrace.enter(85882)
        applyTitleBarStyle(
            activity,
            titleBar,
            titleStyle,
            ContextCompat.getDrawable(activity, titleBarBgRes),
            ContextCompat.getDrawable(activity, statusBarDrawableRes)
        )
        MethodTrace.exit(85882)
    }

    /**
     * Passes the drawables straight to applyTitleBarStyle without change.
     */
    fun applyTitleBarStyleDrawable(
        activity: Activity,
        titleBar: TitleBar?,
        titleStyle: HardDiskFormatter,
        titleBarBg: Drawable?,
        statusBarDrawable: Drawable?
    ) {
        MethodTrace.enter(85884)
        applyTitleBarStyle(
            activity,
            titleBar,
            titleStyle,
            titleBarBg,
            statusBarDrawable
        )
        MethodTrace.exit(85884)
    }

    /**
     * SparseArray cannot tell a stored null from a missing key. If defaultValue returns null, it
     * is called again, and null stored again, on every lookup of that key.
     */
    fun <E> SparseArray<E>.getOrPut(key: Int, defaultValue: () -> E): E {
        MethodTrace.enter(85979)
        var value: E? = get(key)
        if (value == null) {
            value = defaultValue()
            put(key, value)
        }
        MethodTrace.exit(85979)
        @Suppress("UNCHECKED_CAST")
        return value as E
    }

    /**
     * Styles the status bar first and the title bar second. A null titleBar still gets the status
     * bar styled.
     */
    fun applyTitleBarStyle(
        activity: Activity,
        titleBar: TitleBar?,
        titleStyle: HardDiskFormatter,
        titleBarBg: Drawable?,
        statusBarDrawable: Drawable?
    ) {
        MethodTrace.enter(85890)
        // 状态栏
        applyStatusBarStyle(activity, statusBarDrawable, titleStyle)

        // 标题栏
        titleBar?.apply {
            // A null background falls back to plain white.
            setBackground(titleBarBg ?: ColorDrawable(Color.WHITE))

            // Only DARK picks the dark text color, dark back icon and dark right-text color.
            // LIGHT, and any other value, use the light variants, with the right text using
            // rightTextColor.
            val isDark = titleStyle == HardDiskFormatter.DARK
            updateCenterTextColor(
                ContextCompat.getColor(
                    activity,
                    if (isDark) ColorRes.darkTextColor else ColorRes.lightTextColor
                )
            )
            updateLeftImage(
                ContextCompat.getDrawable(
                    activity,
                    if (isDark) ResourceIdTable.titleBarBackDark else ResourceIdTable.titleBarBackLight
                )
            )
            updateRightText(
                ContextCompat.getColor(
                    activity,
                    if (isDark) ColorRes.darkTextColor else ColorRes.rightTextColor
                )
            )
        }
        MethodTrace.exit(85890)
    }

    // 解析 "宽:高" 形式的比例字符串，返回 高/宽，无效时返回 0.5625
    @JvmStatic fun parseAspectRatio(ratioStr: String): Float {
        MethodTrace.enter(85824)
        // Expects exactly one ':' separator. For example "16:9" gives 9/16 = 0.5625 and "4:3"
        // gives 0.75. Input such as "16:9:1" or "169" falls through to 0.5625.
        val parts = ratioStr.split(":")
        if (parts.size == 2) {
            val width = parts[0].toIntSafe()
            val height = parts[1].toIntSafe()
            // A zero on either side, including whatever toIntSafe returns for text it cannot
            // parse, gives 0.5625. Negative parts are not rejected, so "-4:3" gives -0.75.
            if (width != 0 && height != 0) {
                MethodTrace.exit(85824)
                return height.toFloat() / width
            }
        }
        MethodTrace.exit(85824)
        return 0.5625f
    }

    /**
     * Sets dark status-bar icons for LIGHT and light icons otherwise. From API 30 it uses
     * WindowInsetsController; on older versions it uses the deprecated systemUiVisibility flags.
     */
    fun setStatusBarAppearance(decorView: View, titleStyle: HardDiskFormatter) {
        MethodTrace.enter(85896)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            decorView.windowInsetsController?.apply {
                if (titleStyle == HardDiskFormatter.LIGHT) {
                    // The mask limits the change to the light-status-bar bit, so other appearance
                    // flags are kept. Passing 0 with the same mask clears only that bit.
                    setSystemBarsAppearance(
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                    )
                } else {
                    setSystemBarsAppearance(
                        0,
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                    )
                }
            }
        } else {
            // This assignment replaces every previous visibility flag. LIGHT leaves
            // LIGHT_STATUS_BAR|LAYOUT_FULLSCREEN, and any other style leaves
            // LAYOUT_STABLE|LAYOUT_FULLSCREEN.
            @Suppress("DEPRECATION")
            decorView.systemUiVisibility =
                (if (titleStyle == HardDiskFormatter.LIGHT) View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                else View.SYSTEM_UI_FLAG_LAYOUT_STABLE) or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        MethodTrace.exit(85896)
    }

    /**
     * Treats the host as an IP literal when SanityCheckUtilImpl reports error code 0 for it. Any
     * other code counts as a name.
     */
    private fun isIpAddress(host: String): Boolean {
        MethodTrace.enter(85970)

        return (SanityCheckUtilImpl
            .sanityCheckIP(host).errorCode == 0
                ).also {
                MethodTrace.exit(85970)
            }
    }

    /**
     * Turns a millisecond timestamp into "just now", "N minutes ago" or "N hours ago" for today,
     * then "yesterday" or "the day before", and a formatted date for anything older. Day
     * boundaries come from the calendars below.
     */
    fun formatRelativeTime(messageTime: Long): String {
        MethodTrace.enter(85863)
        val context = BaseApplication.instance
        var result = ""

        val todayCal = TPTimeUtils.getCalendarInGMTByTimeZone()
        val yesterdayCal = TPTimeUtils.getCalendarInGMTByTimeZone()
        val dayBeforeYesterdayCal = TPTimeUtils.getCalendarInGMTByTimeZone()
        // Each calendar is cut to the start of its day before shifting, so yesterdayCal and
        // dayBeforeYesterdayCal mark the starts of the two previous days.
        UiHelper.clearTimeOfDay(todayCal)
        UiHelper.clearTimeOfDay(yesterdayCal)
        UiHelper.clearTimeOfDay(dayBeforeYesterdayCal)
        yesterdayCal.add(Calendar.DATE, -1)
        dayBeforeYesterdayCal.add(Calendar.DATE, -2)

        val now = System.currentTimeMillis()
        // The interval is in whole seconds, with each side truncated separately. A future
        // timestamp gives a negative interval and so reads "just now".
        val interval = (now / 1000 - messageTime / 1000).toInt()

        result = when {
            messageTime >= todayCal.timeInMillis -> {
                when {
                    interval <= 60 -> context.getString(ResourceIds2.justNow)
                    // An exact multiple is reduced by one, so 120 s reads 1 minute, 150 s reads 2,
                    // and 3600 s reads 59.
                    interval <= 60 * 60 -> "${if (interval % 60 == 0) interval / 60 - 1 else interval / 60}${
                        context.getString(
                            ResourceIds2.minutesAgo
                        )
                    }"

                    // The same rounding applies to hours: 7200 s reads 1 hour and 7300 s reads 2.
                    // An interval above one day cannot reach this inner else while messageTime is
                    // today; if it did, the result would be "".
                    interval <= 60 * 60 * 24 -> "${if (interval % 3600 == 0) interval / 3600 - 1 else interval / 3600}${
                        context.getString(
                            ResourceIds2.hoursAgo
                        )
                    }"

                    else -> result
                }
            }

            messageTime >= yesterdayCal.timeInMillis && messageTime < todayCal.timeInMillis -> {
                context.getString(ResourceIds2.yesterday)
            }

            messageTime >= dayBeforeYesterdayCal.timeInMillis && messageTime < yesterdayCal.timeInMillis -> {
                context.getString(ResourceIds2.dayBeforeYesterday)
            }

            // Only this branch formats a date. It uses the olderDateFormat pattern in the default
            // locale, and a new SimpleDateFormat is created on every call.
            messageTime < dayBeforeYesterdayCal.timeInMillis -> {
                val formatStr = context.getString(ResourceIds2.olderDateFormat)
                val formatter = SimpleDateFormat(formatStr, Locale.getDefault())
                formatter.format(messageTime)
            }

            else -> result
        }
        MethodTrace.exit(85863)
        return result
    }

    /**
     * Registers a media file through TPMediaFileUtils. For mp4 files it first tries to register
     * every sibling video that shares the base name. Null or empty paths are ignored.
     */
    fun insertMediaFileIfNeeded(path: String?, forceOverwrite: Boolean = true) {
        MethodTrace.enter(85847)
        if (path.isNullOrEmpty()) {
            MethodTrace.exit(85847)
            return
        }

        // The single-file insert runs only when the related-file pass returns false. Otherwise the
        // path would be registered twice.
        if (path.endsWith(".mp4", ignoreCase = true)) {
            if (insertRelatedVideoFiles(path, forceOverwrite)) {
                MethodTrace.exit(85847)
                return
            }
        }

        TPMediaFileUtils.insertMediaFile(
            BaseApplication.instance,
            path,
            forceOverwrite
        )
        MethodTrace.exit(85847)
    }

    /**
     * Registers every .mp4 in the same folder whose full path starts with the base name from
     * getMp4BaseName. For example "/d/clip-2.mp4" picks up "/d/clip.mp4", "/d/clip-1.mp4" and also
     * "/d/clipX.mp4".
     */
    private fun insertRelatedVideoFiles(
        path: String,
        forceOverwrite: Boolean
    ): Boolean {
        MethodTrace.enter(85838)
        val baseName = getMp4BaseName(path)
        if (baseName.isEmpty()) {
            MethodTrace.exit(85838)
            return false
        }

        val inputFile = File(path)
        if (!inputFile.exists()) {
            return false.also { MethodTrace.exit(85838) }
        }

        val parentDir = inputFile.parentFile ?: return false.also { MethodTrace.exit(85838) }

        // The input file itself always passes this filter. So when the file exists and listFiles
        // succeeds, the result is non-empty and the method returns true.
        val files = parentDir.listFiles { file ->
            file.path.startsWith(baseName, ignoreCase = true) &&
                    file.path.endsWith(".mp4", ignoreCase = true)
        }

        files?.forEach {
            TPMediaFileUtils.insertMediaFile(
                BaseApplication.instance,
                it.path,
                forceOverwrite
            )
        }

        // listFiles returns null when the folder cannot be read. That case, and an empty result,
        // give false, which makes the caller insert the single path.
        return files?.isNotEmpty().also {
            MethodTrace.exit(85838)
        } ?: false
    }

    /**
     * Hands the whole insert, including the sibling scan, to TPThreadUtils.execute so that the
     * file listing stays off the calling thread.
     */
    @JvmStatic fun insertMediaFileAsync(path: String?, forceOverwrite: Boolean = true) {
        MethodTrace.enter(85841)
        TPThreadUtils.execute {
            insertMediaFileInternal(path, forceOverwrite)
        }
        MethodTrace.exit(85841)
    }

    /**
     * Only adds its own trace pair around insertMediaFileIfNeeded.
     */
    private fun insertMediaFileInternal(path: String?, forceOverwrite: Boolean) {
        MethodTrace.enter(85992)
        insertMediaFileIfNeeded(path, forceOverwrite)
        MethodTrace.exit(85992)
    }

    /** An AI event description as one line of a grid cell: its line breaks and runs of spaces as single spaces. */
    @JvmStatic fun formatText(text: String): String = text.trim().replace(Regex("\\s+"), " ")
}
