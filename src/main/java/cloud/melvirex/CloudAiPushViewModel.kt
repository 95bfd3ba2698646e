/*
 * Holds the editable state of a push-reminder settings form for a batch of cloud AI devices and
 * saves it as one batch update. queryPushInfo loads settings for the pairs in deviceInfos and
 * fills the LiveData only when all devices agree. The toggles and setters then edit that state,
 * and each one ends in updateSaveEnabled. savePushSettings turns each selected event list into an
 * unsubscribe list of the events left out and reports the result through saveResult.
 */
package cloud.melvirex

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.base.BaseUiViewModel
import app.cloudstorage.CloudAIServiceManagerImpl
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceimplmodule.bean.CloudAIBatchPushInfoBean
import tracelog.MethodTrace

class CloudAiPushViewModel : BaseUiViewModel() {

    companion object {

        /**
         * Full set of subscribable event types; subscribed lists are filtered from it in this
         * order, and the unsubscribe arrays sent on save are its entries missing from the
         * selection.
         */
        private val SUBSCRIBE_EVENT_LIST =
            arrayListOf(2, 4, 5, 21)

    }

    /**
     * Device id and channel pairs used by every query and save here; nothing in this class adds to
     * it, so each call sends whatever it holds at that moment.
     */
    val deviceInfos = arrayListOf<Pair<String, Int>>()

    // region LiveData
    private val _phoneRemindOn = MutableLiveData(true)
    /**
     * Phone reminders start on and SMS push off; applyPushInfo never changes either switch, so
     * only the toggles do.
     */
    private val _shortMsgOn = MutableLiveData(false)
    private val _phoneInfo = MutableLiveData<PhoneNumberInfo>()
    private val _subPhoneInfo = MutableLiveData<PhoneNumberInfo>()
    private val _pushInfo = MutableLiveData<PhoneNumberInfo>()
    /**
     * Event types kept subscribed for phone and SMS; null means not loaded, which
     * buildUnsubscribeList treats as the full list.
     */
    private val _phoneEventList = MutableLiveData<List<Int>>()
    private val _smsEventList = MutableLiveData<List<Int>>()
    private val _saveEnabled = MutableLiveData<Boolean>()
    private val _cloudDeviceIds = MutableLiveData<List<String>>()
    private val _saveResult = MutableLiveData<Boolean>()

    val saveResult: LiveData<Boolean> get() = _saveResult
    val saveEnabled: LiveData<Boolean> get() = _saveEnabled
    val cloudDeviceIds: LiveData<List<String>> get() = _cloudDeviceIds
    val phoneInfo: LiveData<PhoneNumberInfo> get() = _phoneInfo
    val subPhoneInfo: LiveData<PhoneNumberInfo> get() = _subPhoneInfo
    val phoneEventList: LiveData<List<Int>> get() = _phoneEventList
    val smsEventList: LiveData<List<Int>> get() = _smsEventList
    val pushInfo: LiveData<PhoneNumberInfo> get() = _pushInfo
    val phoneRemindOn: LiveData<Boolean> get() = _phoneRemindOn
    val shortMsgOn: LiveData<Boolean> get() = _shortMsgOn

    /**
     * isSub only matters when isPhone is true; otherwise the SMS push number is returned, and an
     * unset slot or null number gives an empty string.
     */
    fun getSelectedNumber(isPhone: Boolean, isSub: Boolean): String {
        MethodTrace.traceBegin(26915)
        val selectedNumber = ((if (isPhone)
        {
            if (isSub) _subPhoneInfo.value
            else _phoneInfo.value
        } else _pushInfo.value)?.number).orEmpty()
        MethodTrace.traceEnd(26915)
        return selectedNumber
    }

    /**
     * Keeps the entries of SUBSCRIBE_EVENT_LIST that are absent from msgTypes, in that list's
     * order, so [21, 4] gives [2, 5]. Unknown types, duplicates and input order have no effect,
     * which lets queryPushInfo compare results with contentEquals.
     */
    fun subtractEvents(msgTypes: IntArray): List<Int> {
        MethodTrace.traceBegin(27085)
        val events = SUBSCRIBE_EVENT_LIST.filter { x -> !msgTypes.contains(x) }
        MethodTrace.traceEnd(27085)
        return events
    }

    /**
     * Null when the channel's switch is off, so nothing is sent for it; otherwise one pair keyed 1
     * holding the missing events. Phone selection [2, 5] gives [(1, [4, 21])], and an unloaded
     * selection gives an empty array.
     */
    fun buildUnsubscribeList(isPhone: Boolean): List<Pair<Int, IntArray>>? {
        MethodTrace.traceBegin(27074)
        var unsubscribeList: List<Pair<Int, IntArray>>? = null
        if (if (isPhone)
                _phoneRemindOn.value == true
            else
                _shortMsgOn.value == true
        ) {
            val currentList = (if (isPhone) _phoneEventList else _smsEventList).value ?: SUBSCRIBE_EVENT_LIST
            unsubscribeList = arrayListOf(
                Pair(1, SUBSCRIBE_EVENT_LIST
                    .filter { x -> !currentList.contains(x) }.toIntArray())
            )
        }
        MethodTrace.traceEnd(27074)
        return unsubscribeList
    }

    // endregion

    // region View Actions
    fun queryPushInfo() {
        // With two or more results, every item is compared with the first by the three numbers and
        // the subscribed SMS and phone sets, and one mismatch leaves the form unchanged. A single
        // result is applied directly, and an empty list changes nothing.
        MethodTrace.traceBegin(27119)
        updateBaseUIState(loadingMessage = "")
        CloudAIServiceManagerImpl.batchPushInfos(viewModelScope, deviceInfos) { code, infoList ->
            MethodTrace.traceBegin(26798)
            if (code == 0) {
                updateBaseUIState(dismissLoading = true)
                if (infoList.size > 1) {
                    val head = infoList.first()
                    var allTheSame = true // 只要有一个设备的信息和首个设备的信息不一致，就视为信息无效。
                    for (item in infoList) { // 如果有不一致的值，则认为所有设置都不一致。
                        if (item.phoneRemindMobile != head.phoneRemindMobile ||
                            item.subPhoneRemindMobile != head.subPhoneRemindMobile ||
                            item.pushMobile != head.pushMobile ||
                            !(subtractEvents(item.unsubscribeEventMsgTypesForSms).toIntArray() contentEquals
                                    subtractEvents(head.unsubscribeEventMsgTypesForSms).toIntArray()) ||
                            !(subtractEvents(item.unsubscribeEventMsgTypesForPhone).toIntArray() contentEquals
                                    subtractEvents(head.unsubscribeEventMsgTypesForPhone).toIntArray())
                        ) {
                            allTheSame = false
                            break
                        }
                    }
                    if (allTheSame) { // 所有云AI设备的信息都相同，可以做初始化。
                        applyPushInfo(head)
                    }
                } else if (infoList.isNotEmpty()) {
                    applyPushInfo(infoList.first())
                }
            } else {
                // On failure the code is mapped to a message by TPNetworkContext and shown as a
                // toast, and the form keeps its values.
                updateBaseUIState(
                    dismissLoading = true,
                    toastMessage =
                    TPNetworkContext.getErrorMessage(code)
                )
            }
            MethodTrace.traceEnd(26798)
        }
        MethodTrace.traceEnd(27119)
    }

    /**
     * A (number, verifyCode) pair is sent only when its switch is on and the info passes
     * isValid(), otherwise null. The secondary phone follows the phone-reminder switch. The SMS
     * unsubscribe list (false) goes before the phone one (true).
     */
    fun savePushSettings() {
        MethodTrace.traceBegin(27113)
        updateBaseUIState(loadingMessage = "")
        val isPhoneRemindOn = _phoneRemindOn.value
        val isShortMsgOn = _shortMsgOn.value
        val phone =
            _phoneInfo.value.takeIf { it != null && isPhoneRemindOn == true && it.isValid() }
                ?.run { Pair(number, verifyCode) }
        val subPhone = _subPhoneInfo.value.takeIf { it != null && isPhoneRemindOn == true && it.isValid() }
            ?.run { Pair(number, verifyCode) }
        val sms =
            _pushInfo.value.takeIf { it != null && isShortMsgOn == true && it.isValid() }
                ?.run { Pair(number, verifyCode) }

        CloudAIServiceManagerImpl.batchUpdatePush(
            viewModelScope,
            deviceInfos,
            isShortMsgOn == true,
            isPhoneRemindOn == true,
            buildUnsubscribeList(false),
            buildUnsubscribeList(true),
            phone,
            subPhone,
            sms
        ) { code ->
            MethodTrace.traceBegin(26824)
            // Each save publishes exactly one value: true on success, or false after the error
            // toast.
            if (code == 0) {
                updateBaseUIState(loadingMessage = "")
                _saveResult.value = true
            } else {
                updateBaseUIState(
                    dismissLoading = true,
                    toastMessage =
                    TPNetworkContext.getErrorMessage(code)
                )
                _saveResult.value = false
            }
            MethodTrace.traceEnd(26824)
        }
        MethodTrace.traceEnd(27113)
    }

    fun fetchCloudDeviceIds() {
        MethodTrace.traceBegin(27040)
        CloudAIServiceManagerImpl.fetchDeviceIdList(
            viewModelScope,
            object : ResponseCallback<ArrayList<String>?> {
                override fun onRequest() {
                    MethodTrace.traceBegin(26841)
                    updateBaseUIState(loadingMessage = "")
                    MethodTrace.traceEnd(26841)
                }

                override fun callback(errCode: Int, args: ArrayList<String>?, error: String) {
                    MethodTrace.traceBegin(26852)
                    // A null list on success leaves cloudDeviceIds unchanged; a failure shows the
                    // callback's own error text.
                    if (errCode == 0) {
                        updateBaseUIState(dismissLoading = true)
                        if (args != null) {
                            _cloudDeviceIds.value = args
                        }
                    } else {
                        updateBaseUIState(dismissLoading = true, toastMessage = error)
                    }
                    MethodTrace.traceEnd(26852)
                }
            }
        )
        MethodTrace.traceEnd(27040)
    }

    // endregion

    // region Actions
    fun togglePhoneRemind() {
        MethodTrace.traceBegin(26920)
        // Null counts as off, so toggling from null turns the switch on.
        val isOn = _phoneRemindOn.value == true
        _phoneRemindOn.value = !isOn
        updateSaveEnabled()
        MethodTrace.traceEnd(26920)
    }

    fun toggleShortMsg() {
        MethodTrace.traceBegin(26927)
        val isOn = _shortMsgOn.value == true
        _shortMsgOn.value = !isOn
        updateSaveEnabled()
        MethodTrace.traceEnd(26927)
    }

    /**
     * Both switches off allows saving; otherwise each switched-on channel needs a non-empty number
     * and event list. Verify codes and the secondary phone are not checked. Phone on with a number
     * but events [] gives false.
     */
    fun updateSaveEnabled() {
        MethodTrace.traceBegin(26964)
        val isPhoneRemindOn = _phoneRemindOn.value == true
        val isShortMsgOn = _shortMsgOn.value == true
        _saveEnabled.value =
            if (!isPhoneRemindOn && !isShortMsgOn) // 两个开关都关闭时无需校验。
                true
            else {
                (!isPhoneRemindOn ||
                        !_phoneInfo.value?.number.isNullOrEmpty() && !_phoneEventList.value.isNullOrEmpty()
                        ) &&
                        (!isShortMsgOn ||
                                !_pushInfo.value?.number.isNullOrEmpty() && !_smsEventList.value.isNullOrEmpty()
                                )
            }
        MethodTrace.traceEnd(26964)
    }

    /**
     * A null number leaves its slot untouched, and a new slot holds a number without a verify
     * code. An event list becomes the full list when unsubscribeEventListForPhone or ForSms is
     * null, otherwise the full list minus the matching MsgTypes array, so [5] gives [2, 4, 21].
     */
    fun applyPushInfo(deviceInfo: CloudAIBatchPushInfoBean) {
        MethodTrace.traceBegin(27035)
        deviceInfo.phoneRemindMobile?.let {
            _phoneInfo.value = PhoneNumberInfo(it)
        }
        deviceInfo.subPhoneRemindMobile?.let {
            _subPhoneInfo.value = PhoneNumberInfo(it)
        }
        deviceInfo.pushMobile?.let {
            _pushInfo.value = PhoneNumberInfo(it)
        }
        _phoneEventList.value = if (deviceInfo.unsubscribeEventListForPhone == null) {
            SUBSCRIBE_EVENT_LIST
        } else {
            subtractEvents(deviceInfo.unsubscribeEventMsgTypesForPhone)
        }
        _smsEventList.value = if (deviceInfo.unsubscribeEventListForSms == null) {
            SUBSCRIBE_EVENT_LIST
        } else {
            subtractEvents(deviceInfo.unsubscribeEventMsgTypesForSms)
        }
        updateSaveEnabled()
        MethodTrace.traceEnd(27035)
    }

    /**
     * Stores the list as given, without filtering against SUBSCRIBE_EVENT_LIST.
     */
    fun setEventList(events: List<Int>, isPhone: Boolean) {
        MethodTrace.traceBegin(26972)
        if (isPhone) {
            _phoneEventList.value = events
        } else {
            _smsEventList.value = events
        }
        updateSaveEnabled()
        MethodTrace.traceEnd(26972)
    }

    /**
     * Replaces the chosen slot, picked as in getSelectedNumber, with both number and verify code.
     */
    fun setVerifyInfo(number: String, verifyCode: String, isPhone: Boolean, isSub: Boolean) {
        MethodTrace.traceBegin(26984)
        (if (isPhone)
            if (isSub)
                _subPhoneInfo
            else
                _phoneInfo
        else _pushInfo)
            .value = PhoneNumberInfo(number = number, verifyCode = verifyCode)
        updateSaveEnabled()
        MethodTrace.traceEnd(26984)
    }

    // endregion

}
