/*
 * Opens a full-screen page for message playback that holds only the message list fragment. Its
 * launchers put the device, a calendar time, type filters and, from a fragment, a selected message
 * into the intent, and start it for a result. onCreate parses those extras into fields and then
 * builds the list fragment by ARouter path with them. The play flags are added and the fragment
 * replaces the container's content. When AppRecoveryUtils asks for an early finish, setup is
 * skipped, and the same flag goes to the recovery check in onDestroy.
 */
package com.jaltatia.tpmsgimplmodule.ui

import app.devicehelper.AppRecoveryUtils
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.ipc.bean.DeviceBeanForMessageSelect
import com.jaltatia.tplibcomm.bean.MessageForPlay
import com.jaltatia.tplibcomm.bean.PushMsgBean
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import app.binding5.FrameContainerBinding
import app.res.ViewIds
import tracelog.MethodTrace

class MessagePlaybackOperationActivity : CommonBaseActivity<FrameContainerBinding>() {
    private var deviceInfo: DeviceBeanForMessageSelect? = null
    private var calendarTimeInMillis: Long = 0
    private var shouldFinishEarly: Boolean = false
    /**
     * Both filters default to intArrayOf(0) from init. That value stays when the intent carries no
     * array.
     */
    private var filterTypes: IntArray
    private var filterSubtypes: IntArray
    private var selectedMessage: MessageForPlay? = null

    init {
        MethodTrace.enter(44451)
        filterTypes = intArrayOf(0)
        filterSubtypes = intArrayOf(0)
        MethodTrace.exit(44451)
    }

    /**
     * 伴生对象，用于静态方法启动Activity
     */
    companion object {
        /**
         * Unlike startFromFragment, this launcher puts no selected message into the intent.
         */
        fun startFromActivity(
            activity: Activity,
            deviceInfo: DeviceBeanForMessageSelect?,
            calendarTimeInMillis: Long,
            filterTypes: IntArray?,
            filterSubtypes: IntArray?
        ) {
            MethodTrace.enter(44409)
            val intent = Intent(activity, MessagePlaybackOperationActivity::class.java)
            // The extra keys must match the ones parseIntentExtras reads.
            intent.putExtra("message_device_info", deviceInfo)
            intent.putExtra("calendar_time_in_millis", calendarTimeInMillis)
            intent.putExtra("message_filter_type", filterTypes)
            intent.putExtra("message_filter_subtype", filterSubtypes)
            // The result comes back under request code 3902 to the launching activity.
            activity.startActivityForResult(intent, 3902)
            MethodTrace.exit(44409)
        }

        fun startFromFragment(
            fragment: Fragment,
            deviceInfo: DeviceBeanForMessageSelect?,
            calendarTimeInMillis: Long,
            filterTypes: IntArray?,
            filterSubtypes: IntArray?,
            selectedMessage: MessageForPlay?
        ) {
            MethodTrace.enter(44425)
            val intent = Intent(fragment.activity, MessagePlaybackOperationActivity::class.java)
            intent.putExtra("message_device_info", deviceInfo)
            intent.putExtra("calendar_time_in_millis", calendarTimeInMillis)
            intent.putExtra("message_filter_type", filterTypes)
            intent.putExtra("message_filter_subtype", filterSubtypes)
            // The key is spelled exactly as parseIntentExtras and createMessageListFragment use
            // it.
            intent.putExtra("message_selecetd_msg", selectedMessage)
            // Started from the fragment, so the fragment receives the 3902 result.
            fragment.startActivityForResult(intent, 3902)
            MethodTrace.exit(44425)
        }
    }

    override fun createBinding(): FrameContainerBinding {
        MethodTrace.enter(44454)
        val binding = FrameContainerBinding.inflate(layoutInflater)
        MethodTrace.exit(44454)
        return binding
    }

    /**
     * 添加消息列表Fragment到布局容器中
     */
    fun addMessageListFragment() {
        MethodTrace.enter(44522)
        val messageListFragment = createMessageListFragment()
        // When the route yields no Fragment, the container stays empty.
        if (messageListFragment != null) {
            val fragmentManager = supportFragmentManager
            fragmentManager.beginTransaction().replace(ViewIds.fragmentContainer, messageListFragment, "message_list_tag").commit()
            // Runs the replace at once, so the fragment is attached before onCreate returns.
            fragmentManager.executePendingTransactions()
        }
        MethodTrace.exit(44522)
    }

    override fun onCreate(bundle: Bundle?) {
        MethodTrace.enter(44462)
        // When this returns true, onCreate stops before super.onCreate and sets up no layout or
        // fragment. The flag is kept for onDestroy.
        shouldFinishEarly = AppRecoveryUtils.recoverAndFinish(this)
        if (shouldFinishEarly) {
            MethodTrace.exit(44462)
            return
        }
        super.onCreate(bundle)
        setContentView(binding.root)
        // Must run before addMessageListFragment, which reads the parsed fields.
        parseIntentExtras()
        addMessageListFragment()
        MethodTrace.exit(44462)
    }

    override fun onDestroy() {
        MethodTrace.enter(44571)
        // When the recovery check returns true, super.onDestroy is not called.
        if (AppRecoveryUtils.restoreActivity(this, shouldFinishEarly)) {
            MethodTrace.exit(44571)
            return
        }
        super.onDestroy()
        MethodTrace.exit(44571)
    }

    override fun handlePushMessage(pushInfoBean: PushMsgBean): Boolean {
        MethodTrace.enter(44466)
        MethodTrace.exit(44466)
        // Returns true without acting on the push.
        return true
    }

    fun createMessageListFragment(): Fragment? {
        MethodTrace.enter(44557)
        val postcard = ARouter.getInstance().build("/MessageManager/MessageListV2Fragment")
        postcard.extras.putSerializable("message_device_info", deviceInfo)
        // Opens the list in its beside-the-player mode.
        postcard.extras.putBoolean("message_event_list_for_play", true)
        postcard.extras.putBoolean("message_event_list_for_play_edit_mode", true)
        postcard.extras.putLong("message_event_list_timestamp", calendarTimeInMillis)
        postcard.extras.putIntArray("message_event_list_type", filterTypes)
        postcard.extras.putIntArray("message_event_list_subtype", filterSubtypes)
        postcard.extras.putSerializable("message_selecetd_msg", selectedMessage)
        // For a fragment route ARouter's navigation returns a new instance with the extras as its
        // arguments. Any other result becomes null.
        val obj = postcard.navigation()
        val fragment = obj as? Fragment
        MethodTrace.exit(44557)
        return fragment
    }

    override fun initView() {
    }

    fun parseIntentExtras() {
        MethodTrace.enter(44506)
        val bundle = intent.extras
        // With no extras, the fields keep their defaults: no device, time 0 and filters of
        // intArrayOf(0).
        if (bundle != null) {
            deviceInfo = bundle.get("message_device_info") as? DeviceBeanForMessageSelect
            calendarTimeInMillis = bundle.getLong("calendar_time_in_millis")
            filterTypes = bundle.getIntArray("message_filter_type") ?: intArrayOf(0)
            filterSubtypes = bundle.getIntArray("message_filter_subtype") ?: intArrayOf(0)
            val msg = bundle.getSerializable("message_selecetd_msg")
            selectedMessage = msg as? MessageForPlay
        }
        MethodTrace.exit(44506)
    }
}
