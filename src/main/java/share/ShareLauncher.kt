/*
 * Opens the NVR channel selection screen for sharing, passing the entry type, flags, channel id
 * and an optional contact list as intent extras; JvmName exposes it to Java as
 * ShareLauncher.startShareSelect.
 */
@file:JvmName("ShareLauncher")

package share

import android.app.Activity
import android.content.Intent
import com.jaltatia.tplibcomm.bean.ShareContactsBean
import com.jaltatia.tpshareimplmodule.ui.ShareSelectNVRChannelActivity
import shareentry.ShareEntryType

fun startShareSelect(activity: Activity, entryType: ShareEntryType,showContactsBeanList:ArrayList<ShareContactsBean>?,shareType:Boolean,selectTag:Boolean,channelId:Long) {
    val intent = Intent(activity, ShareSelectNVRChannelActivity::class.java)
    intent.putExtra("share_entry_type", entryType)
    intent.putExtra("share_type", shareType)
    intent.putExtra("share_select_is_add_device",selectTag)
    // The channel id travels under the device-id key as a Long.
    intent.putExtra("share_device_id", channelId)
    intent.putParcelableArrayListExtra("share_contacts_list", showContactsBeanList)
    activity.startActivity(intent)
}
