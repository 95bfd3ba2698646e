/*
 * Hosts a message list fragment for playback, opened through start() with startActivityForResult.
 * onCreate reads the launch extras into fields, then builds the fragment through an ARouter route
 * whose extras are copied from those fields, and adds it to the message list container.
 * PrivacyGuard can make onCreate return before any setup, and onDestroy passes the same flag back
 * to it.
 */
package com.jaltatia.filelistplaybackimpl.message

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.ipc.bean.DeviceBeanForMessageSelect
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import databinding.ActivityMessagePlaybackOperationBinding
import guard.PrivacyGuard
import app.res.ViewIds

class MessagePlaybackOperationActivity : CommonBaseActivity<ActivityMessagePlaybackOperationBinding>() {
    private var deviceInfo: DeviceBeanForMessageSelect? = null
    private var timeInMillis: Long = 0L
    /**
     * Holds a single zero entry by default, and readIntentExtras falls back to the same value when
     * the extra is absent, so the array given to the fragment is never null.
     */
    private var typeFilter = intArrayOf(0)
    private var subtypeFilter = intArrayOf(0)
    /**
     * Set in onCreate and handed back to PrivacyGuard in onDestroy, so both callbacks agree on
     * whether normal lifecycle work ran.
     */
    private var skipLifecycle = false

    override fun createBinding(): ActivityMessagePlaybackOperationBinding {
        return ActivityMessagePlaybackOperationBinding.inflate(layoutInflater)
    }

    override fun initView() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        skipLifecycle = PrivacyGuard.skipLifecycle(this)
        if (skipLifecycle)
            // Returns before super.onCreate, so neither the content view nor the fragment is set
            // up in this case.
            return
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Must run before addMessageListFragment, because the fragment's extras are copied from
        // these fields when it is created.
        readIntentExtras()
        addMessageListFragment()
    }

    override fun onDestroy() {
        if (PrivacyGuard.skipDestroy(this, skipLifecycle))
            return
        super.onDestroy()
    }

    private fun readIntentExtras() {
        // With no extras bundle, every field keeps its initial value; a device extra of another
        // type becomes null through the safe cast, and a missing timestamp reads as 0.
        intent.extras?.let { bundle ->
            deviceInfo = bundle["message_device_info"] as? DeviceBeanForMessageSelect
            timeInMillis = bundle.getLong("calendar_time_in_millis")
            typeFilter = bundle.getIntArray("message_filter_type") ?: intArrayOf(0)
            subtypeFilter = bundle.getIntArray("message_filter_subtype") ?: intArrayOf(0)
        }
    }

    private fun addMessageListFragment() {
        // If the navigation result is not a Fragment, nothing is added and the container stays
        // empty.
        createMessageListFragment()?.let { fragment ->
            val fragmentManager = supportFragmentManager
            fragmentManager.j().s(ViewIds.messageListContainer, fragment, TAG_MESSAGE_LIST_FRAGMENT).j()
            fragmentManager.V()
        }
    }

    private fun createMessageListFragment(): Fragment? {
        // Fills the route's extras from the fields read in readIntentExtras; the two boolean flags
        // are always true here, and the result is cast so a non-fragment target yields null.
        return (ARouter.getInstance()
            .build("/MessageManager/MessageListFragment")
            .also {
                it.extras.putSerializable("message_device_info", deviceInfo)
                it.extras.putBoolean("message_event_list_for_play", true)
                it.extras.putBoolean("message_event_list_for_play_edit_mode", true)
                it.extras.putLong("message_event_list_timestamp", timeInMillis)
                it.extras.putIntArray("message_event_list_type", typeFilter)
                it.extras.putIntArray("message_event_list_subtype", subtypeFilter)
            }.navigation() as? Fragment)
    }

    companion object {
        private const val TAG_MESSAGE_LIST_FRAGMENT = "message_list_tag"
        /**
         * Request code for startActivityForResult, so any result reaches the calling activity
         * under this code.
         */
        private const val REQUEST_CODE_MESSAGE_SELECT = 3902

        fun start(
            activity: Activity,
            deviceInfo: DeviceBeanForMessageSelect?,
            timeInMillis: Long,
            filterTypes: IntArray?,
            filterSubtypes: IntArray?
        ) {
            // These keys must match the ones read in readIntentExtras; null filter arrays are
            // stored as given and replaced there with the single-zero default.
            val intent = Intent(activity, MessagePlaybackOperationActivity::class.java).apply {
                putExtra("message_device_info", deviceInfo)
                putExtra("calendar_time_in_millis", timeInMillis)
                putExtra("message_filter_type", filterTypes)
                putExtra("message_filter_subtype", filterSubtypes)
            }
            activity.startActivityForResult(intent, REQUEST_CODE_MESSAGE_SELECT)
        }
    }
}
