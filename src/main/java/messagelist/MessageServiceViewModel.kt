/*
 * Backs the service-message list screen. It asks the inherited messageManager to count, mark,
 * delete or reload service messages, and asks services from ServiceLocator to refresh the device
 * list, deposit devices, share info and flow cards. Every message change goes through
 * operaCallback, which reloads the list through refreshCardState, so the screen learns of it
 * through cardLoaded rather than from each call. Results reach observers through three LiveData
 * fields set with postValue, and loading and toasts go through the inherited updateLoadingStatus.
 * resolveServiceType turns a message's first sub type into a row type for a given page index.
 */
package messagelist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.callback4.LoadingListener
import app.device3.DeviceInfo2
import app.devmsg.ops.MessageCallback
import app.devmsg.ops.ServiceLocator
import app.res.StringRes
import com.jaltatia.ipc.bean.ServiceMsgBean
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpmsgimplmodule.DevMsgOperaResult
import com.jaltatia.tpmsgimplmodule.ui.MessageServiceListActivity
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBean
import com.jaltatia.tpshareexportmodule.ShareReqCallback
import java.util.ArrayList
import tracelog.MethodTrace

class MessageServiceViewModel : MessageViewModel() {
    /**
     * Set to true each time refreshCardState finishes; it never receives false here, so observers
     * react to each post rather than to the value.
     */
    private val cardLoaded = MutableLiveData<Boolean>()
    /**
     * Carries the outcome of shareCloudDevice: true when its errCode is 0, false for any other
     * code.
     */
    private val shareResult = MutableLiveData<Boolean>()
    /**
     * Set to true when loadCardInfo's deposit fetch finishes, whatever error code that fetch
     * reports.
     */
    private val cloudShareResult = MutableLiveData<Boolean>()

    init {
        MethodTrace.enter(56610)
        MethodTrace.exit(56610)
    }

    /**
     * Shared completion handler for the mark-read and delete calls. It reads none of success,
     * message or errCode and always reloads the list, so a failed operation still triggers a
     * reload and its loading display.
     */
    private val operaCallback =
        object : DevMsgOperaResult {
            override fun onFinish(
                success: Boolean,
                message: String,
                errCode: Int,
            ) {
                MethodTrace.enter(56489)
                refreshCardState()
                MethodTrace.exit(56489)
            }
        }

    /**
     * The getters expose the mutable fields as read-only LiveData, so only this class can post to
     * them.
     */
    fun getCloudShareLiveData(): LiveData<Boolean> {
        return cloudShareResult
    }

    fun getShareLiveData(): LiveData<Boolean> {
        return shareResult
    }

    fun getCardLoadedLiveData(): LiveData<Boolean> {
        return cardLoaded
    }

    /**
     * Requests the unread count and, only when it is above zero, marks every message read, after
     * which operaCallback reloads the list. With zero or a negative count it only shows the
     * no-unread toast and reloads nothing. The choice rests on data alone; errCode and error are
     * not read.
     */
    fun fetchMessages() {
        MethodTrace.enter(56625)
        messageManager.reqUnreadCount(
            viewModelScope,
            true,
            object : ResponseCallback<Int> {
                override fun onRequest() {
                    MethodTrace.enter(56482)
                    super.onRequest()
                    MethodTrace.exit(56482)
                }

                override fun callback(
                    errCode: Int,
                    data: Int,
                    error: String,
                ) {
                    MethodTrace.enter(56478)
                    if (data > 0) {
                        messageManager.markAllMessagesRead(true, operaCallback)
                    } else {
                        updateLoadingStatus(
                            toastMsg =
                                BaseApplication
                                    .getInstance()
                                    .getString(StringRes.message_no_unread),
                        )
                    }
                    MethodTrace.exit(56478)
                }
            },
        )
        MethodTrace.exit(56625)
    }

    /**
     * Passes positions and the read flag straight to the manager; on completion operaCallback
     * reloads the list whether or not the change succeeded.
     */
    fun setMessagesRead(
        positions: IntArray,
        read: Boolean,
    ) {
        MethodTrace.enter(56631)
        messageManager.markMessagesRead(positions, read, operaCallback)
        MethodTrace.exit(56631)
    }

    /**
     * Deletes at the given positions through the manager; as with marking, the list is reloaded
     * afterwards regardless of the result.
     */
    fun removeMessages(positions: IntArray) {
        MethodTrace.enter(56621)
        messageManager.deleteMessages(positions, operaCallback)
        MethodTrace.exit(56621)
    }

    /**
     * With forceRefresh the device list is reloaded first and the share request follows according
     * to its result; without it the share request goes out at once. For example, a successful
     * reload with data 0 skips shareCloudDevice, so no shareResult is posted for that call.
     */
    fun refreshShareStatus(forceRefresh: Boolean) {
        MethodTrace.enter(56649)
        if (forceRefresh) {
            ServiceLocator.getDeviceListService().reqUpdateDeviceList(
                true,
                object : ResponseCallback<Int> {
                    override fun onRequest() {
                        MethodTrace.enter(56497)
                        updateLoadingStatus("")
                        MethodTrace.exit(56497)
                    }

                    override fun callback(
                        errCode: Int,
                        data: Int,
                        error: String,
                    ) {
                        MethodTrace.enter(56501)
                        // On success only a result of 1 triggers the share request; any failure still does
                        if (errCode == 0) {
                            if (data == 1) {
                                shareCloudDevice()
                            }
                        } else {
                            shareCloudDevice()
                        }
                        MethodTrace.exit(56501)
                    }
                },
            )
        } else {
            shareCloudDevice()
        }
        MethodTrace.exit(56649)
    }

    /**
     * Chains two requests: reload the device list, then fetch deposit devices, whatever errCode or
     * data the first returns. When the fetch finishes, loading is dismissed and cloudShareResult
     * posts true even on failure.
     */
    fun loadCardInfo() {
        MethodTrace.enter(56679)
        ServiceLocator.getDeviceListService().reqUpdateDeviceList(
            true,
            object : ResponseCallback<Int> {
                override fun onRequest() {
                    MethodTrace.enter(56528)
                    updateLoadingStatus("")
                    MethodTrace.exit(56528)
                }

                override fun callback(
                    errCode: Int,
                    data: Int,
                    error: String,
                ) {
                    MethodTrace.enter(56535)
                    ServiceLocator.getDepositService().fetchDepositDevices(
                        true,
                        object : LoadingListener {
                            // Loading was already shown by the outer onRequest, so nothing is done
                            // here.
                            override fun onLoading() {}

                            override fun onFinish(errCode: Int) {
                                MethodTrace.enter(56515)
                                updateLoadingStatus(dismissLoading = true)
                                cloudShareResult.postValue(true)
                                // Only a zero code also refreshes the deposit state; any other
                                // code ends after the dismiss and post above.
                                if (errCode == 0) {
                                    ServiceLocator.getDepositService().refreshDepositState()
                                }
                                MethodTrace.exit(56515)
                            }
                        },
                    )
                    MethodTrace.exit(56535)
                }
            },
        )
        MethodTrace.exit(56679)
    }

    /**
     * Requests share info, passing viewModelScope, which ties the request to this view model's
     * lifetime. On finish, loading is dismissed before the result is posted.
     */
    fun shareCloudDevice() {
        MethodTrace.enter(56656)
        ServiceLocator.getShareService().requestShareInfo(
            viewModelScope,
            object : ShareReqCallback {
                override fun onLoading() {
                    MethodTrace.enter(56544)
                    updateLoadingStatus("")
                    MethodTrace.exit(56544)
                }

                override fun onFinish(errCode: Int) {
                    MethodTrace.enter(56553)
                    updateLoadingStatus(dismissLoading = true)
                    if (errCode == 0) {
                        shareResult.postValue(true)
                    } else {
                        shareResult.postValue(false)
                        updateLoadingStatus(
                            toastMsg = TPNetworkContext.getErrorMessage(errCode),
                        )
                    }
                    MethodTrace.exit(56553)
                }
            },
        )
        MethodTrace.exit(56656)
    }

    /**
     * Shows loading, requests flow cards for the device's cloud ID, dismisses loading, then hands
     * errCode and the possibly null list to the caller unchanged. Errors are not shown here, so
     * the caller has to handle them.
     */
    fun queryFlowCards(
        deviceBean: DeviceInfo2,
        callback: (Int, ArrayList<FlowCardInfoBean>?) -> Unit,
    ) {
        MethodTrace.enter(56968)
        updateLoadingStatus("")
        ServiceLocator
            .getServiceService()
            .requestFlowCardInfo(viewModelScope, deviceBean.getCloudDeviceID()) { errCode, infoBeanList ->
                MethodTrace.enter(56565)
                updateLoadingStatus(dismissLoading = true)
                callback(errCode, infoBeanList)
                MethodTrace.exit(56565)
            }
        MethodTrace.exit(56968)
    }

    /**
     * Reads the count the manager already holds, synchronously; unlike fetchMessages it sends no
     * request.
     */
    fun getUnreadCount(): Int {
        MethodTrace.enter(56639)
        val count = messageManager.getServiceMsgCount()
        MethodTrace.exit(56639)
        return count
    }

    /**
     * Reloads messages, showing loading on start and, on finish, dismissing it and posting true to
     * cardLoaded. onFinish carries no error, so true is posted whatever the reload's outcome.
     */
    fun refreshCardState() {
        MethodTrace.enter(56634)
        messageManager.reqRefreshMessages(
            viewModelScope,
            object : MessageCallback {
                override fun onStart() {
                    MethodTrace.enter(56578)
                    updateLoadingStatus("")
                    MethodTrace.exit(56578)
                }

                override fun onFinish() {
                    MethodTrace.enter(56581)
                    updateLoadingStatus(dismissLoading = true)
                    cardLoaded.postValue(true)
                    MethodTrace.exit(56581)
                }
            },
        )
        MethodTrace.exit(56634)
    }

    /**
     * Delegates to the manager; the result is nullable, so callers must handle a missing message.
     */
    fun getServiceMsg(index: Int): ServiceMsgBean? {
        MethodTrace.enter(56636)
        val bean = messageManager.getServiceMsg(index)
        MethodTrace.exit(56636)
        return bean
    }

    // Maps the first sub type of a message to the list item type of the given page
    fun resolveServiceType(
        pageIndex: Int,
        bean: ServiceMsgBean,
    ): MessageServiceListActivity.ServiceType {
        MethodTrace.enter(56956)
        val subTypes = bean.subType
        // A null or empty subType returns DEFAULT before the page lookup, so the getOrNull(0)
        // calls below never see an empty list.
        if (subTypes == null) {
            val type = MessageServiceListActivity.ServiceType.DEFAULT
            MethodTrace.exit(56956)
            return type
        }

        if (subTypes.size == 0) {
            val type = MessageServiceListActivity.ServiceType.DEFAULT
            MethodTrace.exit(56956)
            return type
        }

        // Only page indexes 0, 1 and 2 have tables; any other index gives DEFAULT. The same code
        // can map differently per page: 5 gives CLOUD on page 0 but CLOUD_RENEW on pages 1 and 2.
        val type: MessageServiceListActivity.ServiceType =
            when (pageIndex) {
                0 -> {
                    // Only the first entry decides, and later sub types are ignored. Codes not
                    // listed, such as 1, fall to DEFAULT.
                    when (subTypes.getOrNull(0)) {
                        2, 3, 4, 5, 6, 7, 25, 26, 27, 28, 29, 38, 40, 44, 46, 47 ->
                            MessageServiceListActivity.ServiceType.CLOUD

                        8, 9, 10, 11, 12, 13, 14, 15, 41 -> MessageServiceListActivity.ServiceType.SHARE
                        16, 17, 18, 19 -> MessageServiceListActivity.ServiceType.BUSINESS_SHARE
                        20, 21, 22, 23, 24, 42 -> MessageServiceListActivity.ServiceType.CLOUD_AI
                        30, 31, 32, 33, 43, 61 -> MessageServiceListActivity.ServiceType.FLOW_CARD
                        39, 56, 57, 58, 62 -> MessageServiceListActivity.ServiceType.CLOUD_SPACE
                        34, 35, 36, 37 -> MessageServiceListActivity.ServiceType.DEPOSIT
                        59, 60 -> MessageServiceListActivity.ServiceType.VOUCHER_TO_USE
                        63, 64, 65, 66, 67, 68 -> MessageServiceListActivity.ServiceType.CLOUD_REMINDER
                        80, 81, 82, 83, 84, 85 -> MessageServiceListActivity.ServiceType.AI_ANALYSIS
                        else -> MessageServiceListActivity.ServiceType.DEFAULT
                    }
                }

                // Page 1 has no plain CLOUD or SHARE row: 8 and 9 become TXT, while 10, 11 and 12
                // become SHARE_RENEW.
                1 -> {
                    when (subTypes.getOrNull(0)) {
                        2, 3, 4, 8, 9, 13, 14, 15, 16, 20, 21, 44, 46, 47 -> MessageServiceListActivity.ServiceType.TXT
                        5, 6, 7 -> MessageServiceListActivity.ServiceType.CLOUD_RENEW
                        10, 11, 12 -> MessageServiceListActivity.ServiceType.SHARE_RENEW
                        17, 18, 19 -> MessageServiceListActivity.ServiceType.BUSINESS_SHARE_RENEW
                        22, 23, 24 -> MessageServiceListActivity.ServiceType.CLOUD_AI_RENEW
                        39, 57, 58 -> MessageServiceListActivity.ServiceType.CLOUD_SPACE_RENEW
                        26 -> MessageServiceListActivity.ServiceType.COUPON_TO_USE
                        // 25 and 85 map to DIAL_SERVICE on pages 1 and 2, but on page 0 they map
                        // to CLOUD and AI_ANALYSIS.
                        25, 85 -> MessageServiceListActivity.ServiceType.DIAL_SERVICE
                        30, 31 -> MessageServiceListActivity.ServiceType.FLOW_CARD_ADD_TO_CARD
                        32 -> MessageServiceListActivity.ServiceType.FLOW_CARD_RECHARGE
                        34 -> MessageServiceListActivity.ServiceType.NVR_OVERVIEW
                        35, 36, 37 -> MessageServiceListActivity.ServiceType.DEPOSIT
                        40, 41, 42, 43 -> MessageServiceListActivity.ServiceType.ORDER_TO_PAY
                        59, 60 -> MessageServiceListActivity.ServiceType.VOUCHER_TO_USE
                        64, 65, 66, 67 -> MessageServiceListActivity.ServiceType.CLOUD_REMINDER_RENEW
                        68 -> MessageServiceListActivity.ServiceType.CLOUD_REMINDER_TO_PAY
                        82, 83, 84 -> MessageServiceListActivity.ServiceType.AI_ANALYSIS_RENEW
                        90, 91 -> MessageServiceListActivity.ServiceType.CONTACT_APPLY
                        else -> MessageServiceListActivity.ServiceType.DEFAULT
                    }
                }

                // Page 2 maps 39, 56, 57, 58 and 62 to CLOUD_SPACE. Page 1 maps 39, 57 and 58 to
                // CLOUD_SPACE_RENEW and leaves 56 and 62 as DEFAULT.
                2 -> {
                    when (subTypes.getOrNull(0)) {
                        13, 14, 15 -> MessageServiceListActivity.ServiceType.TXT
                        2, 4, 3, 5, 6, 7, 44, 46, 47 -> MessageServiceListActivity.ServiceType.CLOUD_RENEW
                        8, 9, 10, 11, 12 -> MessageServiceListActivity.ServiceType.SHARE_RENEW
                        16, 17, 18, 19 -> MessageServiceListActivity.ServiceType.BUSINESS_SHARE_RENEW
                        20, 21, 22, 23, 24 -> MessageServiceListActivity.ServiceType.CLOUD_AI_RENEW
                        39, 56, 57, 58, 62 -> MessageServiceListActivity.ServiceType.CLOUD_SPACE
                        26 -> MessageServiceListActivity.ServiceType.COUPON_TO_USE
                        25, 85 -> MessageServiceListActivity.ServiceType.DIAL_SERVICE
                        27 -> MessageServiceListActivity.ServiceType.COUPON_HISTORY
                        28, 38 -> MessageServiceListActivity.ServiceType.COUPON
                        29 -> MessageServiceListActivity.ServiceType.CLOUD_ORDER
                        33 -> MessageServiceListActivity.ServiceType.FLOW_CARD
                        32 -> MessageServiceListActivity.ServiceType.FLOW_CARD_RECHARGE
                        30, 31 -> MessageServiceListActivity.ServiceType.FLOW_CARD_ADD_TO_CARD
                        34 -> MessageServiceListActivity.ServiceType.NVR_OVERVIEW
                        35, 36, 37 -> MessageServiceListActivity.ServiceType.DEPOSIT
                        // 68 lands here as ORDER_TO_PAY. On page 1 it maps to
                        // CLOUD_REMINDER_TO_PAY and on page 0 to CLOUD_REMINDER.
                        40, 41, 43, 42, 68 -> MessageServiceListActivity.ServiceType.ORDER_TO_PAY
                        59, 60 -> MessageServiceListActivity.ServiceType.VOUCHER_TO_USE
                        63 -> MessageServiceListActivity.ServiceType.CLOUD_REMINDER
                        66, 67, 65, 64 -> MessageServiceListActivity.ServiceType.CLOUD_REMINDER_RENEW
                        80, 81, 82, 83, 84 -> MessageServiceListActivity.ServiceType.AI_ANALYSIS
                        else -> MessageServiceListActivity.ServiceType.DEFAULT
                    }
                }

                else -> MessageServiceListActivity.ServiceType.DEFAULT
            }
        MethodTrace.exit(56956)
        return type
    }

    /**
     * True only when the first sub type is 13, 14 or 15; a null message, null list, empty list or
     * any other first code gives false. Pages 1 and 2 of resolveServiceType map these same codes
     * to TXT, while page 0 maps them to SHARE.
     */
    fun isRenewalMessage(msg: ServiceMsgBean?): Boolean {
        MethodTrace.enter(56673)
        val subType = msg?.subType
        val isRenewal =
            if (subType != null && subType.getOrNull(0) != null) {
                when (subType.getOrNull(0)) {
                    13, 14, 15 -> {
                        true
                    }

                    else -> {
                        false
                    }
                }
            } else {
                false
            }
        MethodTrace.exit(56673)
        return isRenewal
    }
}
