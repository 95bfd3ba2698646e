package com.jaltatia.filelistplaybackimpl.dalrania

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * The cloud space's collection page (CloudStorageServiceImp.startCloudStorageManageActivity): the
 * devices that hold collected files (DalraNiaCollectionDeviceListFragment); a device's row opens that
 * device channel's collected files (DalraNiaGridListFragment) over the list, back returns to it.
 */
class DalraNiaCollectionActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, DalraNiaCollectionDeviceListFragment())
                .commit()
        }
    }

    /**
     * Opens one device channel's collected files; [pageType] 1 is the device's page, [name] and
     * [subName] its row's titles, [usedSize] the space its files take.
     */
    fun showDeviceCollectionPage(pageType: Int, deviceId: String, channelId: Int, name: String, subName: String, usedSize: String) {
        val fragment = DalraNiaGridListFragment().apply {
            arguments = Bundle().apply {
                putString("extra_device_id", deviceId)
                putInt("extra_channel_id", channelId)
            }
        }
        title = if (subName.isEmpty()) "$name ($usedSize)" else "$name $subName ($usedSize)"
        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, fragment)
            .addToBackStack(pageType.toString())
            .commit()
    }

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, DalraNiaCollectionActivity::class.java))
        }
    }
}
