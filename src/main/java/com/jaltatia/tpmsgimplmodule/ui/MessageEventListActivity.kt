/*
 * Shows one device's event message list by hosting a MessageListV2Fragment and passing it the
 * launch extras. initData2 copies the intent extras into fields, and initViews relies on those
 * fields when it builds a new fragment's arguments. Results for two request codes and back presses
 * are forwarded to that fragment. onCreate and onDestroy share the deviceWakeHandled flag, and
 * onResume and onPause set and remove the device sleep handler as a pair.
 */
package com.jaltatia.tpmsgimplmodule.ui

import app.devicehelper.AppRecoveryUtils
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.base.BaseUiViewModel
import app.binding5.SimpleLayoutBinding
import app.res.ViewIds
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.ipc.bean.DeviceBeanForMessageSelect
import com.jaltatia.tpdatastatistics.annotation.PageRecord
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.PushMsgBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.util.TPTimeUtils
import messagelist.MessageViewModel
import tracelog.MethodTrace

@PageRecord(name = "DeviceMsgList")
@Route(path = "/MessageManager/MessageEventListActivity")
class MessageEventListActivity : BaseMessageActivity<MessageViewModel>() {

    companion object {

        private val TAG = MessageEventListActivity::class.java.simpleName
        /**
         * The same tag is used both to find a restored fragment and to add a new one, so the two
         * uses must stay equal.
         */
        private val FRAGMENT_TAG = "${TAG}_messageListFragment"

        /**
         * Launches through the fragment's startActivityForResult with request code 3904, so the
         * result goes to that fragment; message_list_type is fixed at 2.
         */
        fun start(
            activity: Activity,
            fragment: Fragment,
            selectedDevice: DeviceBeanForMessageSelect,
        ) {
            MethodTrace.enter(28846)
            val intent = Intent(activity, MessageEventListActivity::class.java)
            intent.putExtra("message_device_info", selectedDevice)
            intent.putExtra("message_list_type", 2)
            fragment.startActivityForResult(intent, 3904)
            MethodTrace.exit(28846)
        }
    }

    /**
     * Null until initViews runs; afterwards it holds the restored or newly added fragment that
     * onActivityResult and onBackPressed forward to.
     */
    private var messageListFragment: MessageListV2Fragment? = null
    private var pushBean: PushMsgBean? = null
    /**
     * Kept unless the intent carries a DeviceBeanForMessageSelect under message_device_info;
     * onResume and onPause check its isDeviceWakeUpEnable.
     */
    private var selectedDevice: DeviceBeanForMessageSelect = DeviceBeanForMessageSelect("", -1, 0, "")
    private var messageListType = 0
    private var tempAllDeviceList: ArrayList<DeviceBeanForMessageSelect>? = null

    // 是否需要对宠物消息处理
    private var eventListForPet: Boolean = false

    // 是否需要对课程消息处理
    private var eventListForStudy: Boolean = false

    /**
     * True when recoverAndFinish handled onCreate; it is handed back to restoreActivity in
     * onDestroy.
     */
    private var deviceWakeHandled = false

    override fun createBinding(): ViewBinding {
        MethodTrace.enter(29009)
        val binding = inflateBinding()
        MethodTrace.exit(29009)
        return binding
    }

    override fun initData2(savedInstanceState: Bundle?) {
        MethodTrace.enter(29004)
        // Without any extras, every field keeps its default; a message_device_info value of
        // another type is ignored.
        intent.extras?.let { bundle ->
            bundle.get("message_device_info")?.let {
                if (it is DeviceBeanForMessageSelect) {
                    selectedDevice = it
                }
            }
            pushBean = intent.getSerializableExtra("push_bean") as? PushMsgBean
            messageListType = intent.getIntExtra("message_list_type", 0)
            // Only DeviceBeanForMessageSelect elements survive, so [device, "x"] becomes [device];
            // a missing or non-ArrayList extra leaves null.
            tempAllDeviceList =
                (intent.getSerializableExtra("message_temp_all_device_list") as? ArrayList<*>)
                    ?.filterIsInstance<DeviceBeanForMessageSelect>()
                    ?.let { ArrayList(it) }
            eventListForPet = intent.getBooleanExtra("message_event_list_for_pet", false)
            eventListForStudy = intent.getBooleanExtra("message_event_list_for_study", false)
        }
        MethodTrace.exit(29004)
    }

    override fun createViewModel(): MessageViewModel {
        MethodTrace.enter(29012)
        val viewModel = obtainViewModel()
        MethodTrace.exit(29012)
        return viewModel
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(28937)
        // After recreation the restored fragment is reused as is and gets no new arguments; adding
        // again would create a second instance.
        val restoredFragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) as? MessageListV2Fragment
        if (restoredFragment != null) {
            this.messageListFragment = restoredFragment
            MethodTrace.exit(28937)
            return
        }
        val messageListFragment = MessageListV2Fragment()
        messageListFragment.arguments = Bundle().apply {
            putSerializable("message_device_info", selectedDevice)
            putSerializable("push_bean", pushBean)
            // Captured once, when the fragment is first created; a restored fragment keeps its
            // earlier value.
            putLong("message_event_list_timestamp", TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis)
            putInt("message_list_type", messageListType)
            // Null or empty lists are left out, so the fragment finds no such key.
            if (!tempAllDeviceList.isNullOrEmpty()) {
                putSerializable("message_temp_all_device_list", tempAllDeviceList)
            }
            putBoolean("message_event_list_for_pet", eventListForPet)
            putBoolean("message_event_list_for_study", eventListForStudy)
        }
        // the list goes into the binding's list layout (no view of this screen's layout has the id tp_message_event_list_layout)
        supportFragmentManager.beginTransaction().apply {
            add(ViewIds.listLayout, messageListFragment, FRAGMENT_TAG)
            commit()
        }
        this.messageListFragment = messageListFragment
        MethodTrace.exit(28937)
    }

    fun inflateBinding(): SimpleLayoutBinding {
        MethodTrace.enter(28869)
        val binding = SimpleLayoutBinding.inflate(layoutInflater)
        MethodTrace.exit(28869)
        return binding
    }

    fun obtainViewModel(): MessageViewModel {
        MethodTrace.enter(28913)
        // ViewModelProvider scoped to this activity returns the same MessageViewModel instance on
        // repeated calls while the activity's store lives.
        val viewModel = ViewModelProvider(this)[MessageViewModel::class.java]
        MethodTrace.exit(28913)
        return viewModel
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(28909)
        super.onActivityResult(requestCode, resultCode, data)
        // Only request codes 3905 and 3906 are forwarded; other codes stop at super, and nothing
        // is forwarded while the fragment is null.
        if (requestCode == 3905 || requestCode == 3906) {
            messageListFragment?.onActivityResult(requestCode, resultCode, data)
        }
        MethodTrace.exit(28909)
    }

    /**
     * A null fragment or a false result both fall through to the default back handling.
     */
    override fun onBackPressed() {
        MethodTrace.enter(28902)
        // 当Fragment处理了返回事件时，不再处理
        if (messageListFragment?.onBackPressed() != true) {
            super.onBackPressed()
        }
        MethodTrace.exit(28902)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(29021)
        // When recovery handles the launch, super.onCreate is skipped and the flag is kept for
        // onDestroy.
        deviceWakeHandled = AppRecoveryUtils.recoverAndFinish(this)
        if (deviceWakeHandled) {
            MethodTrace.exit(29021)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(29021)
    }

    override fun onDestroy() {
        MethodTrace.enter(29023)
        if (AppRecoveryUtils.restoreActivity(this, deviceWakeHandled)) {
            MethodTrace.exit(29023)
            return
        }
        super.onDestroy()
        MethodTrace.exit(29023)
    }

    override fun onPause() {
        MethodTrace.enter(28895)
        super.onPause()
        // Removed under the same condition onResume used to set it, so the handler exists only
        // while the activity is resumed.
        if (selectedDevice.isDeviceWakeUpEnable) {
            TPNetworkContext.removeDeviceSleepHandler(this)
        }
        MethodTrace.exit(28895)
    }

    override fun onResume() {
        MethodTrace.enter(28889)
        super.onResume()
        if (selectedDevice.isDeviceWakeUpEnable) {
            TPNetworkContext.setDeviceSleepHandler(this)
        }
        MethodTrace.exit(28889)
    }

    override fun onPageChanged(pageID: String) {
        MethodTrace.enter(29006)
        super.onPageChanged(pageID)

        if (pageID == "petMessageList" || pageID == "studyMessageList") {
            finish()
        }
        MethodTrace.exit(29006)
    }

    override fun handlePushMessage(pushInfoBean: PushMsgBean): Boolean {
        MethodTrace.enter(28881)
        // Type-0 pushes without Wi-Fi bypass super and count as handled only when the activity is
        // both started and attached; for example, started but not attached gives false.
        val isPushHandled = if (pushInfoBean.mPushType == 0
            && !BaseApplication.getInstance().isWifiConnected
        ) {
            isStarted && isAttached
        } else {
            super.handlePushMessage(pushInfoBean)
        }
        MethodTrace.exit(28881)
        return isPushHandled
    }
}
