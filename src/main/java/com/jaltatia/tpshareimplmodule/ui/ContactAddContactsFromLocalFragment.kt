/*
 * Supplies the base contact list fragment with contacts read from the device, sends a cloud
 * add-contact request when a contact needs verification, and marks which contacts are already
 * accepted. onContactNeedVerify reads the cloud device and channel IDs from the host activity. Its
 * callback reports the outcome by toast and, on success, opens the contact-applied bridge page.
 */
package com.jaltatia.tpshareimplmodule.ui

import android.os.Bundle
import android.text.TextUtils
import app.devicehelper.AppUtils
import com.jaltatia.tplibcomm.bean.ShareContactsBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import app.res.ids3.DiscoverRes
import shareres.R
import contact.cloud.ShareRequestHelper
import tracelog.MethodTrace

class ContactAddContactsFromLocalFragment : BaseShareAddContactsListFragment() {
    override fun queryContacts(): ArrayList<ShareContactsBean> {
        MethodTrace.enter(18498)
        return DiscoverRes.readLocalContacts(activity).also {
            MethodTrace.exit(18498)
        }
    }

    override fun onContactAddDenied(bean: ShareContactsBean) {
        MethodTrace.enter(18501)
        super.onContactAddDenied(bean)
        MethodTrace.exit(18501)
    }

    override fun onContactNeedVerify(bean: ShareContactsBean) {
        MethodTrace.enter(18517)
        // Captured once so that the null check also covers the later use inside the request
        // callback.
        val activity = activity
        if (activity == null) {
            MethodTrace.exit(18517)
            return
        }
        val cloudDeviceID = activity.getCloudDeviceId()
        val channelId = activity.getChannelId()
        // A null or empty cloud device ID ends the method with no request and no feedback.
        if (cloudDeviceID == null || cloudDeviceID.isEmpty()) {
            MethodTrace.exit(18517)
            return
        }
        ShareRequestHelper.cloudReqAddContact(
            mainScope, cloudDeviceID, channelId, "account",
            bean.tpLinkID,
        ) { code, contactRecordId, _ ->
            MethodTrace.enter(18473)
            dismissLoading()
            // A negative code counts as failure, and its message comes from TPNetworkContext. Zero
            // or above shows success and passes the device, channel, contact name and returned
            // record ID to the bridge page.
            if (code < 0) {
                activity.showToast(TPNetworkContext.getErrorMessage(code))
            } else {
                activity.showToast(getString(R.string.share_add_contact_success))
                AppUtils.openBridgePage("contact-applied",
                    Bundle().apply {
                        putString("extra_cloud_device_id", cloudDeviceID)
                        putInt("extra_channel_id", channelId)
                        putString("extra_contact_name", bean.tpLinkID)
                        putString("extra_contact_record_id", contactRecordId)
                    }
                )
            }
            MethodTrace.exit(18473)
        }
        MethodTrace.exit(18517)
    }

    override fun updateIndexBar() {
        MethodTrace.enter(18542)
        // Each contact is first reset to 16, then set to 8 if any accepted entry's cloudUserName
        // equals its tpLinkID. For example, contact A with an accepted A ends at 8, while contact
        // B with only a pending B stays at 16.
        contacts.forEach { contact ->
            contact.addStatus = 16
            activity.contactInfos
                .filter { it.status == "accepted" }
                .forEach { addedContact ->
                    if (TextUtils.equals(contact.tpLinkID, addedContact.cloudUserName)) {
                        contact.addStatus = 8
                    }
                }
        }
        MethodTrace.exit(18542)
    }
}
