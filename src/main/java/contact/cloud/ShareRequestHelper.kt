/*
 * Sends contact requests to a cloud service and reports each result back on the main thread. Every
 * public method follows the same path: it builds a ContactInfo holding only the fields that
 * request needs, serializes it with TPGson, and submits it under the "/biz/v1/" sub-URL with a
 * method name. It then switches to Dispatchers.Main to parse the reply and invoke the callback.
 * The submit call returns a pair: first is an integer code, where 0 is treated as success, and
 * second is a JSON body. The object keeps no fields, so the methods share no state and need no
 * call order.
 */
package contact.cloud

import android.text.TextUtils
import com.jaltatia.gson.TPGson
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpshareexportmodule.bean.ContactInfo
import com.jaltatia.tpshareexportmodule.bean.ContactListResp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

object ShareRequestHelper {
    /**
     * Runs once, when the object is first used, and only records trace entry and exit.
     */
    init {
        MethodTrace.enter(10413)
        MethodTrace.exit(10413)
    }

    /**
     * Sends the isOpen flag for an existing contact record. The callback receives the raw code
     * from the submit call, and the reply body is never parsed.
     */
    fun cloudReqAckContact(
        scope: CoroutineScope,
        contactRecordId: String,
        isOpen: Boolean,
        callback: (Int) -> Unit
    ) {
        MethodTrace.enter(10352)
        // The request runs on the IO dispatcher inside the caller's scope. If that scope is
        // cancelled, the switch back to Main can throw, and the callback is skipped.
        scope.launch(Dispatchers.IO) {
            val reqInfo = ContactInfo(
                isOpen = isOpen,
                contactRecordId = contactRecordId
            )
            // If serialization yields null, an empty string is sent as the request body.
            val reqJson = TPGson.toJson(reqInfo) ?: ""
            val result = TPNetworkContext.submitCloudRequestWithSubUrl(
                "/biz/v1/",
                "ackContact",
                reqJson
            )
            withContext(Dispatchers.Main) {
                callback(result.first)
            }
        }
        // Recorded right after the coroutine is launched, so the exit is logged before the request
        // has finished.
        MethodTrace.exit(10352)
    }

    /**
     * On success the callback gets (0, contactRecordId, ownerUserName), with any missing field
     * turned into an empty string. On failure both strings are empty.
     */
    fun cloudReqAddContact(
        scope: CoroutineScope,
        cloudDeviceID: String,
        type: Int,
        contactType: String,
        remark: String? = null,
        contactName: String? = null,
        contactPhone: String? = null,
        contactEmail: String? = null,
        callback: (Int, String, String) -> Unit
    ) {
        MethodTrace.enter(10364)
        scope.launch(Dispatchers.IO) {
            val reqInfo = ContactInfo(
                deviceId = cloudDeviceID,
                channelId = if (type == -1) null else type.toString(),
                contactType = contactType,
                contactName = contactName,
                contactPhone = contactPhone,
                contactEmail = contactEmail,
                remark = remark,
            )
            val reqJson = TPGson.toJson(reqInfo) ?: ""
            val result = TPNetworkContext.submitCloudRequestWithSubUrl(
                "/biz/v1/",
                "addContact",
                reqJson
            )
            withContext(Dispatchers.Main) {
                // A success code with a body that does not parse is reported as -1. Any nonzero
                // code is passed through unchanged, with empty strings.
                if (result.first == 0) {
                    val ret = TPGson.fromJson(result.second, ContactInfo::class.java)
                    if (ret != null) {
                        val contactRecordId = ret.contactRecordId ?: ""
                        val ownerUserName = ret.ownerUserName ?: ""
                        callback.invoke(0, contactRecordId, ownerUserName)
                    } else {
                        callback.invoke(-1, "", "")
                    }
                } else {
                    callback.invoke(result.first, "", "")
                }
            }
        }
        MethodTrace.exit(10364)
    }

    /**
     * Fetches the call configuration for a device and channel, using the same type -1 rule as the
     * other requests.
     */
    fun cloudReqCallConfig(
        scope: CoroutineScope,
        cloudDeviceID: String,
        type: Int,
        callback: (errCode: Int, isOpen: Boolean) -> Unit
    ) {
        MethodTrace.enter(10359)
        scope.launch(Dispatchers.IO) {
            val reqInfo = ContactInfo(
                deviceId = cloudDeviceID,
                channelId = if (type == -1) null else type.toString()
            )
            val reqJson = TPGson.toJson(reqInfo) ?: ""
            val result = TPNetworkContext.submitCloudRequestWithSubUrl(
                "/biz/v1/",
                "getCallConfig",
                reqJson
            )
            withContext(Dispatchers.Main) {
                if (result.first == 0) {
                    val ret = TPGson.fromJson(result.second, ContactInfo::class.java)
                    // isOpen is reported as true only when the body parses and its isOpen is
                    // exactly true. A null body or a missing flag gives false.
                    callback(0, ret?.isOpen == true)
                } else {
                    callback(result.first, false)
                }
            }
        }
        MethodTrace.exit(10359)
    }

    /**
     * Cancels the contact for a device and channel. The callback gets only the raw code.
     */
    fun cloudReqCancelContact(
        scope: CoroutineScope,
        cloudDeviceID: String,
        type: Int,
        callback: Function1<Int, Unit>
    ) {
        MethodTrace.enter(10341)
        scope.launch(Dispatchers.IO) {
            val reqInfo = ContactInfo(
                deviceId = cloudDeviceID,
                channelId = if (type == -1) null else type.toString()
            )
            val reqJson = TPGson.toJson(reqInfo) ?: ""
            val result = TPNetworkContext.submitCloudRequestWithSubUrl(
                "/biz/v1/",
                "cancelContact",
                reqJson
            )
            withContext(Dispatchers.Main) {
                callback(result.first)
            }
        }
        MethodTrace.exit(10341)
    }

    /**
     * The optional keyword is sent as key. A null keyword is passed on as null.
     */
    fun cloudReqGetContactList(
        scope: CoroutineScope,
        cloudDeviceID: String,
        type: Int,
        keyword: String?,
        callback: Function2<Int, ArrayList<ContactInfo>, Unit>
    ) {
        MethodTrace.enter(10381)
        scope.launch(Dispatchers.IO) {
            val reqInfo = ContactInfo(
                deviceId = cloudDeviceID,
                channelId = if (type == -1) null else type.toString(),
                key = keyword
            )
            val reqJson = TPGson.toJson(reqInfo) ?: ""
            val result = TPNetworkContext.submitCloudRequestWithSubUrl(
                "/biz/v1/",
                "getContactList",
                reqJson
            )
            withContext(Dispatchers.Main) {
                if (result.first == 0) {
                    val resp = TPGson.fromJson(result.second, ContactListResp::class.java)
                    val contactList = resp?.contactList
                    if (contactList != null) {
                        // Copies the parsed list into a new ArrayList, so the callback owns a list
                        // it can change without touching the parsed response.
                        callback(0, ArrayList(contactList))
                    } else {
                        // The callback never receives null. A success code whose reply has no
                        // contactList becomes -1 with an empty list.
                        callback(-1, arrayListOf())
                    }
                } else {
                    callback(result.first, arrayListOf())
                }
            }
        }
        MethodTrace.exit(10381)
    }

    /**
     * Calls getContactInfo but uses only the contactRecordId from the reply.
     */
    fun cloudReqGetContactRecordID(
        scope: CoroutineScope,
        cloudDeviceID: String,
        type: Int,
        callback: Function2<Int, String?, Unit>
    ) {
        MethodTrace.enter(10411)
        scope.launch(Dispatchers.IO) {
            val reqInfo = ContactInfo(
                deviceId = cloudDeviceID,
                channelId = if (type == -1) null else type.toString(),
            )
            val reqJson = TPGson.toJson(reqInfo) ?: ""
            val result = TPNetworkContext.submitCloudRequestWithSubUrl(
                "/biz/v1/",
                "getContactInfo",
                reqJson
            )
            withContext(Dispatchers.Main) {
                if (result.first == 0) {
                    val resp = TPGson.fromJson(result.second, ContactInfo::class.java)
                    val recordID = resp?.contactRecordId
                    // TextUtils.isEmpty treats null and "" the same way, so a reply with no usable
                    // ID is reported as -1 with a null ID.
                    if (!TextUtils.isEmpty(recordID)) {
                        callback(0, recordID)
                    } else {
                        callback(-1, null)
                    }
                } else {
                    callback(result.first, null)
                }
            }
        }
        MethodTrace.exit(10411)
    }

    /**
     * Looks up a record by its ID alone and hands the whole parsed ContactInfo to the callback.
     */
    fun cloudReqGetContactRecordStatus(
        scope: CoroutineScope,
        contactRecordId: String,
        callback: Function2<Int, ContactInfo?, Unit>
    ) {
        MethodTrace.enter(10345)
        scope.launch(Dispatchers.IO) {
            val reqInfo = ContactInfo(
                contactRecordId = contactRecordId
            )
            val reqJson = TPGson.toJson(reqInfo) ?: ""
            val result = TPNetworkContext.submitCloudRequestWithSubUrl(
                "/biz/v1/",
                "getContactRecordStatus",
                reqJson
            )
            withContext(Dispatchers.Main) {
                if (result.first == 0) {
                    val contactInfo = TPGson.fromJson(result.second, ContactInfo::class.java)
                    // A success code with a body that does not parse becomes -1 with null, the
                    // same way the other parsing methods handle it.
                    if (contactInfo != null ) {
                        callback(0, contactInfo)
                    } else {
                        callback(-1, null)
                    }
                } else {
                    callback(result.first, null)
                }
            }
        }
        MethodTrace.exit(10345)
    }
}
