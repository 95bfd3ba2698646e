package app.devicehelper

import android.app.Activity
import android.app.ActivityThread
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.StateListDrawable
import android.net.Uri
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.util.Patterns
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import app.devicelist.util.getDeviceTypeIconRes
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.tplibcomm.bean.DeviceForCover
import com.jaltatia.gson.TPGson
import com.jaltatia.ipc.R
import com.jaltatia.storage.SPUtils
import com.jaltatia.text.encrypt.TPEncryptUtils
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.util.TPTimeUtils
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.Calendar
import java.util.UUID

/**
 * Small shared helpers of the device, message, account and player screens: device sub-type
 * checks, message icons, the terminal uuid and its upload flags, version texts, agreement spans,
 * guide popups and the check-box icon updates of the player bars.
 */
object UiHelper {

    private const val KEY_TERMINAL_UUID = "terminal_uuid"
    private const val KEY_POST_TERM_INFO_UPLOADED = "post_term_info_uploaded"
    private const val KEY_USER_PROTOCOL_URL = "agreement_user_protocol_url_wl"
    private const val KEY_PRIVACY_POLICY_URL = "agreement_privacy_policy_url_wl"
    private const val USER_AGREEMENT_URL = "https://src.vendor-cloud.example/userAgreementForWL.html"
    private const val PRIVACY_POLICY_URL = "https://static.vendorcloud.example/privacyAgreementForWL.html"
    private const val READ_WEB_VIEW_ACTIVITY = "com.jaltatia.tplibcomm.ui.activity.ReadWebViewActivity"

    /** Day names in the order of the weekday flag bits (bit 0 is Sunday). */
    @JvmField
    val flagNames = arrayOf("Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat")

    /** The running application, for the helpers whose callers hand in no context. */
    private fun appContext(): Context = ActivityThread.currentApplication()

    // ---- device types -------------------------------------------------------------------

    @JvmStatic fun getSurveillanceCameraType() = "SURVEILLANCECAMERA"

    @JvmStatic fun getNvrType() = "NETWORKVIDEORECORDER"

    val nvrType: String @JvmName("nvrType") get() = getNvrType()

    @JvmStatic fun getSolarPowerType() = "VIDEO.SOLARPOWER"

    /** The types a terminal supports before the cloud tells it more: cameras and recorders. */
    @JvmStatic fun getDefaultTypeList() = arrayListOf(getSurveillanceCameraType(), getNvrType())

    @JvmStatic fun isTypeFour(subType: Int) = subType == 4

    @JvmStatic fun isTypeSeven(subType: Int) = subType == 7

    @JvmStatic fun isTypeEleven(subType: Int) = subType == 11

    @JvmStatic fun isTypeTwelve(subType: Int) = subType == 12

    @JvmStatic fun isTypeThirteen(subType: Int) = subType == 13

    @JvmStatic fun isTypeSixteen(subType: Int) = subType == 16

    @JvmStatic fun isTypeTwentySix(subType: Int) = subType == 26

    @JvmStatic fun isTypeTenOrSeven(subType: Int) = subType == 10 || subType == 7

    @JvmStatic fun isTypeNineOrFourteen(subType: Int) = subType == 9 || subType == 14

    /** Doorbells: the wired doorbell camera (4) and the battery doorbells (7, 10, 11). */
    @JvmStatic fun isDoorbellDevice(subType: Int) = subType == 4 || subType == 7 || subType == 10 || subType == 11

    @JvmStatic fun isSpecialType(subType: Int) = isDoorbellDevice(subType)

    /** Cameras and recorders (sub types 0 and 1), the ones a discovery by type lists. */
    @JvmStatic fun isSpecialSubType(subType: Int) = subType == 0 || subType == 1

    @JvmStatic fun isLedSubType(subType: Int) = subType == 9 || subType in 14..17

    /** Sub types that carry video besides the plain camera (0) and recorder (1). */
    @JvmStatic fun isVideoDeviceType(subType: Int) = subType in 3..7 || subType == 10 || subType == 11

    /** Defence (arm/disarm) settings are kept by cameras and recorders. */
    @JvmStatic fun isSupportedModel(type: Int, subType: Int) = (type == 0 || type == 1) && subType >= 0

    /**
     * The image switch as one code: a rotated image gives 0 (one way) or 1 (the other), the
     * vertical corridor layouts; an upright one gives 2 plus its flip index.
     */
    @JvmStatic
    fun mapStatusCode(flipType: Int, rotateType: Int): Int =
        if (rotateType == 1 || rotateType == 2) rotateType - 1 else 2 + flipType.coerceAtLeast(0)

    @JvmStatic fun getCorridorMode(flipType: Int, rotateType: Int) = mapStatusCode(flipType, rotateType)

    /** A device id with the sub type in front, the form a scanned code has. */
    @JvmStatic
    fun getFullQRCode(qrCode: String, subType: Int): String =
        if (qrCode.length > 19) qrCode else String.format("T%02d", subType.coerceIn(0, 99)) + qrCode

    @JvmStatic fun buildTpDeviceId(code: String, subType: Int) = getFullQRCode(code, subType)

    // ---- messages -----------------------------------------------------------------------

    @JvmStatic fun containsInt(values: IntArray?, value: Int) = values?.contains(value) == true

    @JvmStatic fun containsSubType(values: IntArray?, value: Int) = containsInt(values, value)

    @JvmStatic fun contains(values: IntArray?, value: Int) = containsInt(values, value)

    /** Device events (type 1) come with the recording of their channel. */
    @JvmStatic
    fun isSingleChannelType(messageType: Int, subTypes: IntArray?) = messageType == 1 && !(subTypes?.isEmpty() ?: true)

    /** ic_msg_t{type}_{subType}, its _dark form for any theme but 1, else the type's default. */
    @JvmStatic
    fun getMessageTypeIcon(messageType: Int, subTypes: IntArray?, theme: Int): Int {
        val suffix = if (theme == 1) "" else "_dark"
        val sub = subTypes?.firstOrNull()
        val names = listOfNotNull(
            sub?.let { "ic_msg_t${messageType}_$it$suffix" }, sub?.let { "ic_msg_t${messageType}_$it" },
            "ic_msg_t${messageType}_default$suffix"
        )
        val context = appContext()
        for (name in names) {
            val id = context.resources.getIdentifier(name, "drawable", context.packageName)
            if (id != 0) return id
        }
        return R.drawable.common_msg_nor
    }

    @JvmStatic
    fun getStatusResId(messageType: Int, subTypes: IntArray?, deviceType: Int) = getMessageTypeIcon(messageType, subTypes, 1)

    /** Push type 5 is a device message, shown with its message icon; other pushes get the push icon. */
    @JvmStatic
    fun getDeviceIconRes(pushType: Int, deviceMsgType: Int, subTypes: IntArray?): Int =
        if (pushType == 5) getMessageTypeIcon(deviceMsgType, subTypes, 1) else R.drawable.ic_message_push_new

    /** A device's icon in a device list: its type icon (NVR, multi-sensor), else the plain device cover. */
    @JvmStatic
    fun getDeviceIcon(device: DeviceForList): Int =
        getDeviceTypeIconRes(device, false).takeIf { it != 0 } ?: R.drawable.device_cover_default

    /** A device's big cover placeholder (device add, Mine's device covers): a listed device's type icon, else the plain device cover. */
    @JvmStatic
    fun getDeviceIconBig(device: DeviceForCover): Int = (device as? DeviceForList)?.let { getDeviceIcon(it) } ?: R.drawable.device_cover_default

    @JvmStatic
    fun getRelayIconResByModel(userIcon: String?, relayOn: Boolean, online: Boolean): Int {
        val on = relayOn && online
        if (!userIcon.isNullOrEmpty()) {
            val context = appContext()
            val id = context.resources.getIdentifier(userIcon + if (on) "_on" else "_off", "drawable", context.packageName)
            if (id != 0) return id
        }
        return if (on) R.drawable.device_cover_switch_on else R.drawable.device_cover_switch_off
    }

    // ---- text, time and versions --------------------------------------------------------

    /** The parsed bean, null for no or malformed JSON (as TPGson gives it). */
    @JvmStatic
    fun <T> fromJson(json: String?, cls: Class<T>): T = TPGson.fromJson(json, cls)

    @JvmStatic fun formatDate(timeMillis: Long): String = TPTimeUtils.getFormatDateString(timeMillis)

    @JvmStatic fun formatTime(timeMillis: Long): String = TPTimeUtils.getTimeStringWithTimeZone("HH:mm:ss", timeMillis)

    @JvmStatic fun clearTimeOfDay(calendar: Calendar) = TPTimeUtils.setStartTimeInDay(calendar)

    @JvmStatic fun resetCalendarToDayStart(calendar: Calendar) = TPTimeUtils.setStartTimeInDay(calendar)

    @JvmStatic fun getCalendarInGMTByTimeZone(): Calendar = TPTimeUtils.getCalendarInGMTByTimeZone()

    @JvmStatic fun getTimeZoneCalendar(): Calendar = TPTimeUtils.getCalendarInGMTByTimeZone()

    /** "major.minor.patch" from the numbers in a version text, missing parts as 0: "15" -> "15.0.0". */
    @JvmStatic
    fun normalizeVersion(version: String?): String {
        val parts = Regex("\\d+").findAll(version ?: "").map { it.value.trimStart('0').ifEmpty { "0" } }.take(3).toMutableList()
        while (parts.size < 3) parts.add("0")
        return parts.joinToString(".")
    }

    @JvmStatic fun convertToCloudStandardVersion(version: String?) = normalizeVersion(version)

    @JvmStatic fun getOsVersionText() = "Android " + normalizeVersion(Build.VERSION.RELEASE)

    @JvmStatic fun getPlatformSystemVersion() = getOsVersionText()

    @JvmStatic
    fun getAppVersion(context: Context, standard: Boolean): String {
        val name = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        return if (standard) normalizeVersion(name) else name
    }

    @JvmStatic
    fun colorCodeToName(code: String?): String? {
        val key = code?.trim()?.removePrefix("#")?.lowercase() ?: return code
        return when (key) {
            "ff0000", "f00" -> "red"
            "00ff00", "0f0" -> "green"
            "0000ff", "00f" -> "blue"
            "ffff00", "ff0" -> "yellow"
            "ffffff", "fff" -> "white"
            "000000", "000" -> "black"
            "ffa500" -> "orange"
            "800080" -> "purple"
            else -> code
        }
    }

    /** The names of the share permission bits (preview 1, playback 2, events 4, talk 8, motor 0x10). */
    @JvmStatic
    fun getPermissionNames(permissions: Int): String {
        val context = appContext()
        return listOf(
            1 to R.string.share_setting_permission_vidio_pre, 2 to R.string.share_setting_permission_video_record,
            4 to R.string.share_setting_permission_msg_alarm, 8 to R.string.share_setting_permission_voice_talk,
            0x10 to R.string.share_setting_permission_holder_controll
        ).filter { permissions and it.first != 0 }.joinToString("、") { context.getString(it.second) }
    }

    @JvmStatic fun isValidEmail(text: String?) = !text.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(text).matches()

    @JvmStatic
    fun containsEmoji(text: String?): Boolean = text?.codePoints()?.anyMatch {
        Character.isSupplementaryCodePoint(it) || Character.getType(it) == Character.OTHER_SYMBOL.toInt()
    } == true

    @JvmStatic
    fun containsInvalidChar(text: String?) = containsEmoji(text) || text?.any { Character.isISOControl(it) } == true

    /** Outside XML 1.0's characters: #x9, #xA, #xD, #x20-#xD7FF, #xE000-#xFFFD. */
    @JvmStatic
    fun isInvalidXmlChar(ch: Char): Boolean {
        val c = ch.code
        return !(c == 0x9 || c == 0xA || c == 0xD || c in 0x20..0xD7FF || c in 0xE000..0xFFFD)
    }

    // ---- terminal uuid and upload flags -------------------------------------------------

    @JvmStatic
    fun getOrCreateUuid(context: Context?): String {
        val ctx = context ?: appContext()
        var uuid = SPUtils.getString(ctx, KEY_TERMINAL_UUID, "")
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString()
            SPUtils.putString(ctx, KEY_TERMINAL_UUID, uuid)
        }
        return uuid
    }

    @JvmStatic fun getTerminalUUID(context: Context?) = getOrCreateUuid(context)

    /** The uuid this terminal has recorded, "" while none was made. */
    @JvmStatic fun getRecordUuid(context: Context?): String = SPUtils.getString(context ?: appContext(), KEY_TERMINAL_UUID, "")

    @JvmStatic
    fun isAccountUuidUploaded(account: String?) = SPUtils.getBoolean(appContext(), "account_uuid_uploaded_$account", false)

    @JvmStatic
    fun setAccountUuidUploaded(account: String?, uploaded: Boolean) =
        SPUtils.putBoolean(appContext(), "account_uuid_uploaded_$account", uploaded)

    @JvmStatic fun isPostTermInfoUploaded() = SPUtils.getBoolean(appContext(), KEY_POST_TERM_INFO_UPLOADED, false)

    @JvmStatic fun setPostTermInfoUploaded(uploaded: Boolean) = SPUtils.putBoolean(appContext(), KEY_POST_TERM_INFO_UPLOADED, uploaded)

    @JvmStatic
    fun isChannelSortGuideShown(devId: String?, type: Int) = SPUtils.getBoolean(appContext(), "channel_sort_guide_${devId}_$type", false)

    @JvmStatic
    fun setChannelSortGuideShown(devId: String?, type: Int, shown: Boolean) =
        SPUtils.putBoolean(appContext(), "channel_sort_guide_${devId}_$type", shown)

    // ---- gif cache ----------------------------------------------------------------------

    private fun gifDir() = File(appContext().cacheDir, "GIF")

    /** The cached gif for the key (the md5 of its source path), null while there is none. */
    @JvmStatic
    fun getGifPathIfExists(key: String?): String? = File(gifDir(), "$key.gif").takeIf { key != null && it.isFile }?.path

    @JvmStatic fun getCachedGifPath(key: String?) = getGifPathIfExists(key)

    /** Writes the gif under the md5 of its source path; returns the file's path. */
    @JvmStatic
    fun saveGifToCache(originalPath: String, gif: ByteArrayOutputStream?, width: Int, height: Int): String {
        val file = File(gifDir().apply { mkdirs() }, TPEncryptUtils.getMD5Str(originalPath) + ".gif")
        FileOutputStream(file).use { out -> gif?.writeTo(out) }
        return file.path
    }

    // ---- links, agreements and dialogs --------------------------------------------------

    @JvmStatic fun isBluetoothEnabled(adapter: BluetoothAdapter?) = try { adapter?.isEnabled == true } catch (e: SecurityException) { false }

    @JvmStatic
    fun jumpToThirdPartyShop(context: Context?, url: String?) {
        if (context == null || url.isNullOrEmpty()) return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    @JvmStatic fun openShopLink(context: Context?, url: String?) = jumpToThirdPartyShop(context, url)

    @JvmStatic fun canLaunchMiniProgram() = WXAPIFactory.createWXAPI(appContext(), null).isWXAppInstalled

    @JvmStatic
    fun launchMiniProgram(context: Context?, userName: String, path: String, miniProgramType: Int) {
        val req = WXLaunchMiniProgram.Req()
        req.userName = userName
        req.path = path
        req.miniprogramType = miniProgramType
        WXAPIFactory.createWXAPI(context ?: appContext(), null).sendReq(req)
    }

    /**
     * The text with each name in 《》 made a link: the first to the user agreement, the second to
     * the privacy policy (the addresses the app saved, else the published ones).
     */
    @JvmStatic
    fun buildUserAgreementSpan(context: Context?, text: String?): SpannableString {
        val span = SpannableString(text ?: "")
        val ctx = context ?: return span
        val urls = listOf(
            SPUtils.getString(ctx, KEY_USER_PROTOCOL_URL, USER_AGREEMENT_URL).ifEmpty { USER_AGREEMENT_URL },
            SPUtils.getString(ctx, KEY_PRIVACY_POLICY_URL, PRIVACY_POLICY_URL).ifEmpty { PRIVACY_POLICY_URL }
        )
        Regex("《[^》]*》").findAll(span).take(urls.size).forEachIndexed { index, match ->
            span.setSpan(AgreementLink(urls[index]), match.range.first, match.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return span
    }

    @JvmStatic fun getAppProtocolSpannableString(context: Context?, text: String?) = buildUserAgreementSpan(context, text)

    @JvmStatic fun buildSpannableString(context: Context?, text: String?) = buildUserAgreementSpan(context, text)

    @JvmStatic fun buildStorageAgreementSpan(context: Context?, text: String?) = buildUserAgreementSpan(context, text)

    /** The pay-agreement hint naming the AI service (type 5) or the cloud storage agreement, the name in bold. */
    @JvmStatic
    fun buildAgreementSpan(context: Context, type: Int, showStorageName: Boolean): SpannableString {
        val name = context.getString(
            when {
                type == 5 -> R.string.ai_service_agreement
                showStorageName -> R.string.cloud_storage_agreement
                else -> R.string.cloud_service_agreement
            }
        )
        val text = context.getString(R.string.order_pay_agreement_hint, name)
        val span = SpannableString(text)
        val start = text.indexOf(name)
        if (start >= 0) span.setSpan(StyleSpan(Typeface.BOLD), start, start + name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    private class AgreementLink(private val url: String) : ClickableSpan() {
        override fun onClick(widget: View) {
            val intent = Intent().setClassName(widget.context, READ_WEB_VIEW_ACTIVITY).putExtra("extra_url", url)
            if (widget.context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            widget.context.startActivity(intent)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
            ds.color = ds.linkColor
        }
    }

    @JvmStatic
    fun showTipsDialog(context: Context?, fragmentManager: FragmentManager?, tips: CharSequence?) {
        if (context == null || fragmentManager == null || TextUtils.isEmpty(tips)) return
        TipsDialog.newInstance(null, tips, false, false)
            .addButton(2, context.getString(android.R.string.ok))
            .setOnClickListener { _, dialog -> dialog.dismiss() }
            .show(fragmentManager, "tips_dialog")
    }

    /** The result of a run over several disks: how many succeeded and how many failed. */
    @JvmStatic
    fun showCountDialog(successCount: Int, failCount: Int, finished: Boolean, context: Context, fragmentManager: FragmentManager, tag: String?) {
        val text = "$successCount succeeded, $failCount failed" + if (finished) "" else ", still running"
        TipsDialog.newInstance(null, text, false, false)
            .addButton(2, context.getString(android.R.string.ok))
            .setOnClickListener { _, dialog -> dialog.dismiss() }
            .show(fragmentManager, tag)
    }

    @JvmStatic
    fun showWifiDialog(activity: Activity?, tag: String?, ssid: String?) {
        val fm = (activity as? androidx.fragment.app.FragmentActivity)?.supportFragmentManager ?: return
        TipsDialog.newInstance(null, activity.getString(R.string.connect_target_wifi_failed_no_responsed, ssid ?: ""), false, false)
            .addButton(1, activity.getString(android.R.string.cancel))
            .addButton(2, activity.getString(R.string.camera_display_connect_wifi))
            .setOnClickListener { which, dialog ->
                dialog.dismiss()
                if (which == 2) activity.startActivity(Intent(android.provider.Settings.ACTION_WIFI_SETTINGS))
            }
            .show(fm, tag)
    }

    /** A guide image in a popup at the anchor; a tap closes it, then [onDismiss] runs. */
    @JvmStatic
    fun showImagePopup(activity: Activity?, anchor: View?, xOffset: Int, yOffset: Int, gravity: Int, imageRes: Int, onDismiss: Runnable?) {
        if (activity == null || anchor == null) return
        val image = ImageView(activity).apply { setImageResource(imageRes) }
        showPopup(image, onDismiss).showAsDropDown(anchor, xOffset, yOffset, gravity)
    }

    /** The linkage hint in a popup over the middle of the view; a tap closes it. */
    @JvmStatic
    fun showCenteredPopup(activity: Activity?, view: View?, xOffset: Int, yOffset: Int, onDismiss: Runnable?) {
        if (activity == null || view == null) return
        val text = TextView(activity).apply { setText(R.string.linkage_hint) }
        showPopup(text, onDismiss).showAtLocation(view, Gravity.CENTER, xOffset, yOffset)
    }

    private fun showPopup(content: View, onDismiss: Runnable?): PopupWindow {
        val popup = PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        content.setOnClickListener { popup.dismiss() }
        popup.setOnDismissListener { onDismiss?.run() }
        return popup
    }

    // ---- player bar icons ---------------------------------------------------------------

    /** A check box's icon: [normal] while enabled, else [checkedDisabled] or [disabled] by its state. */
    @JvmStatic
    fun updateCheckBoxes(enable: Boolean, checked: Boolean, normal: IntArray, disabled: IntArray, checkedDisabled: IntArray, view: ImageView?) {
        view ?: return
        view.setImageResource(if (enable) normal[0] else if (checked) checkedDisabled[0] else disabled[0])
        view.isEnabled = enable
        (view as? Checkable)?.isChecked = checked
    }

    /** A check box's icon with its pressed form, or the disabled icon. */
    @JvmStatic
    fun updateCheckBox(enable: Boolean, checked: Boolean, normal: IntArray, pressed: IntArray, disabled: IntArray, view: ImageView?) {
        view ?: return
        if (enable) {
            val states = StateListDrawable()
            states.addState(intArrayOf(android.R.attr.state_pressed), ContextCompat.getDrawable(view.context, pressed[0]))
            states.addState(intArrayOf(), ContextCompat.getDrawable(view.context, normal[0]))
            view.setImageDrawable(states)
        } else {
            view.setImageResource(disabled[0])
        }
        view.isEnabled = enable
        (view as? Checkable)?.isChecked = checked
    }

    @JvmStatic
    fun updateImageButton(enable: Boolean, normal: IntArray, disabled: IntArray, view: ImageView?) {
        view ?: return
        view.setImageResource(if (enable) normal[0] else disabled[0])
        view.isEnabled = enable
    }

    @JvmStatic
    fun updateImageSources(enable: Boolean, normal: IntArray, disabled: IntArray, view: ImageView?) =
        updateImageButton(enable, normal, disabled, view)

    @JvmStatic fun setCheckBoxIcons(icons: IntArray, view: ImageView?) = view?.setImageResource(icons[0])

    /** Shows the view's unavailable icon and takes the view off the bar. */
    @JvmStatic
    fun hideViews(icons: IntArray, view: ImageView?) {
        view ?: return
        view.setImageResource(icons[0])
        view.isEnabled = false
        view.visibility = View.GONE
    }

    /** The receive speed (bytes a second) and the traffic used so far (bytes). */
    @JvmStatic
    fun setSizeText(textView: TextView?, context: Context, speed: Double, usage: Long) {
        textView?.text = "${android.text.format.Formatter.formatShortFileSize(context, speed.toLong())}/s  " +
            android.text.format.Formatter.formatShortFileSize(context, usage)
    }

    @JvmStatic
    fun updateInfoText(textView: TextView?, context: Context, title: CharSequence?, content: CharSequence?) {
        textView ?: return
        textView.text = listOf(title, content).filter { !TextUtils.isEmpty(it) }.joinToString("\n")
        textView.visibility = if (TextUtils.isEmpty(textView.text)) View.GONE else View.VISIBLE
    }

    /** The storage label of the preview: the source's name, shown while there is one. */
    @JvmStatic
    fun bindDeviceLabel(textView: TextView?, context: Context, source: CharSequence?, type: Int) {
        textView ?: return
        textView.text = source
        textView.visibility = if (TextUtils.isEmpty(source) || type < 0) View.GONE else View.VISIBLE
    }
}
