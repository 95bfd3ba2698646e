/*
 * Shows a card with the number of cloud call records for the current device on today's date, and
 * opens the call record list when its anchor view is tapped. loadDevice resolves the device and
 * starts the fetch. requestRingHistoryCount runs the fetch on a main-thread coroutine scope that
 * the card owns, and its callback turns the result into message text through
 * updateRecordCountText. Detaching cancels that scope and marks the request to be repeated on the
 * next attach. bindFragment looks up the views that the text and clicks go to, so it must run
 * before results arrive; in landscape those views stay null.
 */
package com.jaltatia.filelistplaybackimpl.card.callrecord

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.async.ResponseCallback
import app.track2.TrackProxy
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.filelistplaybackimpl.R
import com.jaltatia.filelistplaybackimpl.filelist.callrecord.CallRecordListActivity
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tpfilelistplaybackexport.bean.DeviceForCloudStorage
import com.jaltatia.tpfilelistplaybackexport.router.DeviceInfoServiceForCloudStorage
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpshareexportmodule.ShareService
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils
import java.text.DateFormat
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import briviza.CloudCallRecordManager
import briviza.VisitorContext

class CallRecordCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener {
    /**
     * Looked up once through the router path when the card is built, and reused by every
     * loadDevice call.
     */
    private val deviceInfoService: DeviceInfoServiceForCloudStorage =
        ARouter.getInstance().build("/DevInfoManager/DevInfoForCloudStorage")
            .navigation() as DeviceInfoServiceForCloudStorage
    private var fragment: CommonBaseFragment<*>? = null

    private var actionView: View? = null
    private var messageView: TextView? = null

    private var device: DeviceForCloudStorage? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.apps_call_record_card, this, true)
    }

    private var scope: CoroutineScope? = null
    /**
     * Set when a detach cancelled a live scope, so onAttachedToWindow reissues the request that
     * was cut off.
     */
    private var requestOnAttach = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (requestOnAttach) {
            requestOnAttach = false
            requestRingHistoryCount()
        }
    }

    /**
     * Only an existing scope is cancelled, so a card that never made a request is not marked for a
     * refetch.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        scope?.let {
            it.cancel()
            scope = null
            requestOnAttach = true
        }
    }

    /**
     * Creates the MainScope lazily, so after a detach has nulled it the next request gets a fresh
     * scope instead of a cancelled one.
     */
    private fun getMainScope(): CoroutineScope {
        scope = scope ?: MainScope()
        return scope!!
    }

    /**
     * In landscape the view references are cleared and no click listener is set, so later text
     * updates and clicks have no target; the fragment is kept only in portrait.
     */
    fun bindFragment(fragment: CommonBaseFragment<*>){
        if (TPScreenUtils.isLandscape(context)) {
            actionView = null
            messageView = null
            return
        }
        this.fragment = fragment
        actionView = findViewById<View>(R.id.apps_call_record_anchor_view)
        messageView = findViewById<TextView>(R.id.apps_call_record_message_tv)
        TPViewUtils.setOnClickListenerTo(this, actionView)

    }
    fun requestRingHistoryCount() {
        // Builds a tag such as "CallRecordCard:cloudReqGetRingHistoryCountOfDate". Jobs under the
        // same tag are cancelled first, so an older fetch cannot overwrite a newer count.
        val cancelTag = TAG + ":" + REQUEST_RING_HISTORY_COUNT
        VisitorContext.cancelJobs(listOf(cancelTag))
        // Formats today's date in GMT by the device time zone, using a pattern from string
        // resources; the count is requested for that date only.
        val dateFormat: DateFormat = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(context.getString(R.string.apps_cloud_call_record_event_count_of_date_format))
        val date = dateFormat.format(TPTimeUtils.getCalendarInGMTByTimeZone().time)

        val shareService: ShareService =ARouter.getInstance().build("/Share/ShareService").navigation() as ShareService
        val shareTitle = shareService.getShareTitle(
            device?.getCloudDeviceId() ?: "",
            device?.getCloudChannelId() ?: -1,
            false
        )
        // With no device loaded, the fetch still runs with an empty device id and channel 0.
        CloudCallRecordManager.fetchHistoryCount(
            getMainScope(),
            device?.getCloudDeviceId() ?: "",
            device?.getCloudChannelId() ?: 0,
            date,
            shareTitle,
            cancelTag,
            object : ResponseCallback<String> {
                private fun handleResult(errorCode: Int, result: String, errorMsg: String) {
                    if (errorCode == 0) {
                        // Non-numeric success bodies are ignored, leaving the previous text;
                        // isDigitsOnly is true for an empty string, so empty or out-of-range values are skipped too.
                        if (TextUtils.isDigitsOnly(result)) {
                            result.toIntOrNull()?.let { updateRecordCountText(true, it, false) }
                        }
                    } else if (errorCode == -82423) {
                        // Shared-account error: show the shared-account hint
                        updateRecordCountText(false, 0, true)
                    } else {
                        // Any other error shows a toast with the network error text and then the
                        // generic failure message.
                        showMessage(TPNetworkContext.getErrorMessage(errorCode))
                        updateRecordCountText(false, 0, false)
                    }
                }

                override fun callback(errorCode: Int, result: String, errorMsg: String) {
                    handleResult(errorCode, result, errorMsg)
                }
            })
    }

    /**
     * Nothing is shown if the card's context is not itself a CommonBaseActivity.
     */
    private fun showMessage(message:String){
        getHostActivity(this@CallRecordCard)?.showToast(message)
    }

    fun loadDevice(deviceId: String, channelId: Int) {
        // A null result leaves device null and skips the tag, but the request still goes out with
        // the defaults used in requestRingHistoryCount.
        device = deviceInfoService.getCloudStorageDevice(deviceId, channelId, 0)
        device?.run {
            val tag = HashMap<String?, String?>()
            tag["devId"] = this.getCloudDeviceId()
            // Tags the anchor view with a map that holds the cloud device id under
            // show_panel_visibility_duration; actionView is null before bindFragment and in
            // landscape.
            TPViewUtils.setTag(R.id.show_panel_visibility_duration, tag, actionView)
        }

        requestRingHistoryCount()
    }

    /**
     * Three outcomes: a success fills the count string; a failure shows the shared-account hint
     * only when isSharedAccount is set and the device reports isShareFromOthers; every other
     * failure shows the request-failed text.
     */
    fun updateRecordCountText(
        requestSuccessful: Boolean,
        callRecordCount: Int,
        isSharedAccount: Boolean = false
    ) {
        if (requestSuccessful) {
            val txt = context.getString(R.string.apps_cloud_call_record_count, callRecordCount)
            TPViewUtils.setText(messageView, txt)
        } else {
            if (device?.isShareFromOthers() == true && isSharedAccount) {
                TPViewUtils.setText(
                    messageView,
                    context.getString(R.string.apps_cloud_call_record_has_shared_account)
                )
            } else {
                TPViewUtils.setText(
                    messageView,
                    context.getString(R.string.apps_cloud_call_record_request_failed)
                )
            }
        }
    }

    /**
     * Only the anchor view opens CallRecordListActivity. It passes the cloud device id and
     * getChannelId, or "" and -1 when no device is loaded.
     */
    override fun onClick(v: View) {
        TrackProxy.onViewClicked(v)
        if (v?.id == R.id.apps_call_record_anchor_view)
            CallRecordListActivity.start(getHostActivity(this), device?.getCloudDeviceId() ?: "",device?.getChannelId() ?: -1,false)
    }

    /**
     * Returns the view's context only when that context is directly a CommonBaseActivity; a
     * wrapped context gives null.
     */
    fun getHostActivity(view: View): CommonBaseActivity<*>? {
        val context = view.context
        return if (context is CommonBaseActivity<*>) context else null
    }

    companion object {
        val TAG = CallRecordCard::class.simpleName
        private const val REQUEST_RING_HISTORY_COUNT = "cloudReqGetRingHistoryCountOfDate"
    }
}
