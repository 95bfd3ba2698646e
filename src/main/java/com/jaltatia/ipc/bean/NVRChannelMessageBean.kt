/*
 * Holds one event message from a single channel of a device, together with that channel's device
 * details, and derives values from it. A secondary constructor fills the message fields from a
 * MessageBean plus a cloud device id and a channel number. getCloudResource joins baseUrl with
 * each cloud name into full paths. The boolean predicates classify the message by messageType and
 * by whether a code appears in messageSubType. equals, hashCode and toString are written by hand
 * so the IntArray messageSubType is compared, hashed and printed by content, and every method
 * brackets its body with a MethodTrace.enter/exit pair sharing one id.
 */
package com.jaltatia.ipc.bean

import android.text.TextUtils
import tracelog.MethodTrace
import java.util.Arrays

/**
 * Every field is a mutable var with a default, so the class also gets a no-argument constructor,
 * which the secondary constructor delegates to. The explicit equals, hashCode and toString replace
 * the generated ones, so any field added here must also be added to all three by hand.
 */
data class NVRChannelMessageBean(

    var deviceId: Long = 0,
    var cloudDeviceId: String = "",
    var channelID: Int = 0,
    var deviceType: Int = 0,
    var mac: String = "",
    var alias: String = "",
    var isSupportFishEye: Boolean = false,
    var isDualStitch: Boolean = false,
    var isSupportCorridor: Boolean = false,
    var isOnline: Boolean = false,

    var messageIndex: Long = 0,
    var messageId: String = "",
    var time: Long = 0,
    var devTime: Long = 0,
    var messageType: Int = 0,
    var messageSubType: IntArray = intArrayOf(),
    var isRead: Boolean = false,
    var isSelect: Boolean = false,
    var resources: List<String> = ArrayList(),
    var isSupportCloudStorage: Boolean = false,
    var isAIAssistantMsg: Boolean = false,
    var baseUrl: String? = null,
    var cloudNames: List<String> = ArrayList(),      //需要和baseUrl 拼凑起来
    var heightWidthRatio: Float = 0f,

    var messageExtend: MessageExtendBean = MessageExtendBean(),
    var deviceInfo: DeviceBeanForMessageSelect? = null
) {

    /**
     * Runs on every construction, including the this() call from the secondary constructor, before
     * that constructor's body.
     */
    init {
        MethodTrace.enter(26811)
        MethodTrace.exit(26811)
    }

    /**
     * Copies the message fields from messageBean and sets the two given identifiers. deviceId,
     * deviceType, mac, alias, the four capability flags, isOnline, cloudNames and heightWidthRatio
     * keep their defaults and must be set by the caller afterwards.
     */
    constructor(cloudDeviceId: String, channelID: Int, messageBean: MessageBean) : this() {
        MethodTrace.enter(26993)
        this.cloudDeviceId = cloudDeviceId
        this.channelID = channelID
        messageId = messageBean.messageId
        messageIndex = messageBean.messageIndex
        time = messageBean.time
        devTime = messageBean.devTime
        messageType = messageBean.messageType
        messageSubType = messageBean.messageSubType
        isRead = messageBean.isRead
        isSelect = messageBean.isSelect
        resources = messageBean.resources
        isSupportCloudStorage = messageBean.supportCloudStorage
        isAIAssistantMsg = messageBean.isAIAssistantMsg
        baseUrl = messageBean.baseUrl
        messageExtend = messageBean.getMessageExtend()
        deviceInfo = messageBean.getDeviceInfo()
        MethodTrace.exit(26993)
    }
    
    /**
     * Returns null, not an empty list, when baseUrl is null or empty. Otherwise it returns one
     * entry per cloud name, in order, so an empty cloudNames gives an empty list. For example,
     * baseUrl "a" with cloudNames ["x", "y"] gives ["a/x", "a/y"].
     */
    fun getCloudResource(): ArrayList<String>? {
        MethodTrace.enter(27002)
        if (!TextUtils.isEmpty(baseUrl)) {
            val list = ArrayList<String>()
            for (i in 0 until cloudNames.size) {
                // The !! holds because the isEmpty check above already ruled out a null baseUrl.
                list.add(baseUrl!! + "/" + cloudNames[i])
            }
            MethodTrace.exit(27002)
            return list
        }
        MethodTrace.exit(27002)
        return null
    }

    /**
     * Folds every field, in declaration order, with the 31 multiplier, matching the fields that
     * equals compares so equal beans hash alike. Booleans add 1 or 0, and nullable fields add 0
     * when null. For example, if deviceId is 2, result starts at 2, and the next step is 62 plus
     * the hash of cloudDeviceId.
     */
    override fun hashCode(): Int {
        MethodTrace.enter(27198)
        var result = deviceId.hashCode()
        result = 31 * result + cloudDeviceId.hashCode()
        result = 31 * result + channelID.hashCode()
        result = 31 * result + deviceType.hashCode()
        result = 31 * result + mac.hashCode()
        result = 31 * result + alias.hashCode()
        result = 31 * result + (if (isSupportFishEye) 1 else 0)
        result = 31 * result + (if (isDualStitch) 1 else 0)
        result = 31 * result + (if (isSupportCorridor) 1 else 0)
        result = 31 * result + (if (isOnline) 1 else 0)
        result = 31 * result + messageIndex.hashCode()
        result = 31 * result + messageId.hashCode()
        result = 31 * result + time.hashCode()
        result = 31 * result + devTime.hashCode()
        result = 31 * result + messageType.hashCode()
        // Arrays.hashCode hashes the elements, while IntArray.hashCode() would hash only the
        // array's identity.
        result = 31 * result + Arrays.hashCode(messageSubType)
        result = 31 * result + (if (isRead) 1 else 0)
        result = 31 * result + (if (isSelect) 1 else 0)
        result = 31 * result + resources.hashCode()
        result = 31 * result + (if (isSupportCloudStorage) 1 else 0)
        result = 31 * result + (if (isAIAssistantMsg) 1 else 0)
        result = 31 * result + (baseUrl?.hashCode() ?: 0)
        result = 31 * result + cloudNames.hashCode()
        result = 31 * result + heightWidthRatio.hashCode()
        result = 31 * result + messageExtend.hashCode()
        result = 31 * result + (deviceInfo?.hashCode() ?: 0)
        MethodTrace.exit(27198)
        return result
    }

    /**
     * Compares fields in declaration order and returns false at the first mismatch. Each return
     * path calls MethodTrace.exit first, so every enter stays paired with an exit.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(27245)
        if (this === other) {
            MethodTrace.exit(27245)
            return true;
        }
        if (other !is NVRChannelMessageBean) {
            MethodTrace.exit(27245)
            return false;
        }
        if (deviceId != other.deviceId) {
            MethodTrace.exit(27245)
            return false;
        }
        if (cloudDeviceId != other.cloudDeviceId) {
            MethodTrace.exit(27245)
            return false;
        }
        if (channelID != other.channelID) {
            MethodTrace.exit(27245)
            return false;
        }
        if (deviceType != other.deviceType) {
            MethodTrace.exit(27245)
            return false;
        }
        if (mac != other.mac) {
            MethodTrace.exit(27245)
            return false;
        }
        if (alias != other.alias) {
            MethodTrace.exit(27245)
            return false;
        }
        if (isSupportFishEye != other.isSupportFishEye) {
            MethodTrace.exit(27245)
            return false;
        }
        if (isDualStitch != other.isDualStitch) {
            MethodTrace.exit(27245)
            return false;
        }
        if (isSupportCorridor != other.isSupportCorridor) {
            MethodTrace.exit(27245)
            return false;
        }
        if (isOnline != other.isOnline) {
            MethodTrace.exit(27245)
            return false;
        }
        if (messageIndex != other.messageIndex) {
            MethodTrace.exit(27245)
            return false;
        }
        if (messageId != other.messageId) {
            MethodTrace.exit(27245)
            return false;
        }
        if (time != other.time) {
            MethodTrace.exit(27245)
            return false;
        }
        if (devTime != other.devTime) {
            MethodTrace.exit(27245)
            return false;
        }
        if (messageType != other.messageType) {
            MethodTrace.exit(27245)
            return false;
        }
        // Arrays.equals compares element by element, while != on two IntArrays would compare only
        // their references.
        if (!Arrays.equals(messageSubType, other.messageSubType)) {
            MethodTrace.exit(27245)
            return false;
        }
        if (isRead != other.isRead) {
            MethodTrace.exit(27245)
            return false;
        }
        if (isSelect != other.isSelect) {
            MethodTrace.exit(27245)
            return false;
        }
        if (resources != other.resources) {
            MethodTrace.exit(27245)
            return false;
        }
        if (isSupportCloudStorage != other.isSupportCloudStorage) {
            MethodTrace.exit(27245)
            return false;
        }
        if (isAIAssistantMsg != other.isAIAssistantMsg) {
            MethodTrace.exit(27245)
            return false;
        }
        if (baseUrl != other.baseUrl) {
            MethodTrace.exit(27245)
            return false;
        }
        if (cloudNames != other.cloudNames) {
            MethodTrace.exit(27245)
            return false;
        }
        // The floats are compared with compareTo, so NaN equals NaN and 0.0 differs from -0.0.
        // This matches the Float.hashCode used in hashCode.
        if (heightWidthRatio.compareTo(other.heightWidthRatio) != 0) {
            MethodTrace.exit(27245)
            return false;
        }
        if (messageExtend != other.messageExtend) {
            MethodTrace.exit(27245)
            return false;
        }
        if (deviceInfo != other.deviceInfo) {
            MethodTrace.exit(27245)
            return false;
        }
        MethodTrace.exit(27245)
        return true
    }

    /**
     * Delegates to messageExtend, so the answer depends only on that nested bean.
     */
    fun isLocalMessage(): Boolean {
        MethodTrace.enter(27008)
        val isLocalMessage = messageExtend.isLocalMessage()
        MethodTrace.exit(27008)
        return isLocalMessage
    }

    /**
     * The type and the subtype code must both match, and the code may be any element of the array.
     * For example, messageType 1 with messageSubType [3, 69] returns true.
     */
    fun isTimeMiniatureMessage(): Boolean {
        MethodTrace.enter(27022)
        val containsInt =
            messageType == 1 && messageSubType.contains(69)
        MethodTrace.exit(27022)
        return containsInt
    }

    /**
     * Same test as the one above with a different subtype code: messageType must be 1 and 41 must
     * appear anywhere in messageSubType.
     */
    fun isPetMessage(): Boolean {
        MethodTrace.enter(27018)
        val containsInt =
            messageType == 1 && messageSubType.contains(41)
        MethodTrace.exit(27018)
        return containsInt
    }

    /**
     * Unlike the other predicates, this one requires messageType 12, so a message with type 1
     * never passes even if it contains 169.
     */
    fun isStudyMiniatureMessage(): Boolean {
        MethodTrace.enter(27026)
        val containsInt =
            messageType == 12 && messageSubType.contains(169)
        MethodTrace.exit(27026)
        return containsInt
    }

    /**
     * Requires messageType 1 and the presence of 70. An empty messageSubType makes this and every
     * other subtype predicate false.
     */
    fun isSecurityBulletinMessage(): Boolean {
        MethodTrace.enter(27034)
        val containsInt =
            messageType == 1 && messageSubType.contains(70)
        MethodTrace.exit(27034)
        return containsInt
    }

    /**
     * True when either the security-bulletin or the pet predicate holds, so a highlighted message
     * always has messageType 1.
     */
    fun isHighLightMessage(): Boolean {
        MethodTrace.enter(27039)
        val highLightMessage = isSecurityBulletinMessage() || isPetMessage()
        MethodTrace.exit(27039)
        return highLightMessage
    }

    override fun toString(): String {
        MethodTrace.enter(27157)
        // Arrays.toString prints the subtype codes, such as [1, 2], instead of the array's
        // identity string.
        val nVRChannelMessageBean = "NVRChannelMessageBean(deviceId=$deviceId, cloudDeviceId=$cloudDeviceId, channelID=$channelID, deviceType=$deviceType, mac=$mac, alias=$alias, isSupportFishEye=$isSupportFishEye, isDualStitch=$isDualStitch, isSupportCorridor=$isSupportCorridor, isOnline=$isOnline, messageIndex=$messageIndex, messageId=$messageId, time=$time, devTime=$devTime, messageType=$messageType, messageSubType=${Arrays.toString(messageSubType)}, isRead=$isRead, isSelect=$isSelect, resources=$resources, isSupportCloudStorage=$isSupportCloudStorage, isAIAssistantMsg=$isAIAssistantMsg, baseUrl=$baseUrl, cloudNames=$cloudNames, heightWidthRatio=$heightWidthRatio, messageExtend=$messageExtend, deviceInfo=$deviceInfo)"
        MethodTrace.exit(27157)
        return nVRChannelMessageBean
    };

}
