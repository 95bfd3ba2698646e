/*
 * Hosts a flow card service fragment under a title bar and passes results from other screens back
 * to it. The launchers put device, channel, cloud device, ICC ID, built-in card and refresh extras
 * into an intent. readIntentExtras copies them into fields during onCreate, and attachFragment
 * hands them to FlowCardServiceFragment.newInstance. The fragment is kept in a field so that
 * onNewIntent and onActivityResult can call its onExportResult with the cloud device ID read at
 * creation. Three launchers start for a result with request code 1608, which
 * FlowCardStatusListActivity handles.
 */
package com.jaltatia.tpserviceimplmodule.flowcard

import com.jaltatia.tpdatastatistics.DataRecordUtils
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.cloudservice.AppState
import app.res.StringRes
import app.res.ViewIds
import com.jaltatia.storage.SPUtils
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.tpserviceimplmodule.order.OrderActivity
import app.binding7.FrameTitleBinding
import app.devicehelper.AppRecoveryUtils

/**
 * 流量卡列表服务页
 */
class FlowCardServiceActivity : CommonBaseActivity<FrameTitleBinding>() {

    /**
     * Each launcher sets a different subset of extras, and anything a launcher leaves out falls
     * back to the defaults in readIntentExtras.
     */
    companion object Launcher {
        private val tag = FlowCardServiceActivity::class.java.simpleName

        /**
         * Starting through the fragment sends the 1608 result to that fragment. This launcher sets
         * the built-in card flag but no ICC ID, so iccId reads as an empty string.
         */
        fun startFromFragment(
            fragment: Fragment,
            deviceID: String,
            channelId: Int,
            cloudDeviceID: String,
            showBuiltinCard: Boolean,
            cloudRefresh: Boolean,
        ) {
            val intent = Intent(fragment.activity, FlowCardServiceActivity::class.java)
            intent.putExtra("extra_device_id", deviceID)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra("extra_cloud_device_id", cloudDeviceID)
            intent.putExtra("extra_show_builtin_card", showBuiltinCard)
            intent.putExtra("extra_cloud_refresh", cloudRefresh)
            fragment.startActivityForResult(intent, 1608)
        }

        /**
         * This launcher sets the ICC ID but not the built-in card flag, so that flag reads as
         * false.
         */
        fun start(
            activity: Activity,
            deviceID: String,
            channelId: Int,
            cloudDeviceID: String,
            iccId: String,
            cloudRefresh: Boolean,
        ) {
            val intent = Intent(activity, FlowCardServiceActivity::class.java)
            intent.putExtra("extra_device_id", deviceID)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra("extra_cloud_device_id", cloudDeviceID)
            intent.putExtra("extra_cloud_refresh", cloudRefresh)
            intent.putExtra("extra_icc_id", iccId)
            activity.startActivityForResult(intent, 1608)
        }

        fun startWithoutIccId(
            activity: Activity,
            deviceID: String,
            channelId: Int,
            cloudDeviceID: String,
            cloudRefresh: Boolean,
        ) {
            val intent = Intent(activity, FlowCardServiceActivity::class.java)
            intent.putExtra("extra_device_id", deviceID)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra("extra_cloud_device_id", cloudDeviceID)
            intent.putExtra("extra_cloud_refresh", cloudRefresh)
            activity.startActivityForResult(intent, 1608)
        }

        /**
         * With SINGLE_TOP and CLEAR_TOP, an instance already in the task comes to the top and
         * receives onNewIntent instead of being recreated. Only the refresh flag is sent, so a
         * fresh instance started this way has empty IDs and channel -1.
         */
        @JvmStatic
        fun startTop(
            activity: Activity,
            cloudRefresh: Boolean,
        ) {
            val intent = Intent(activity, FlowCardServiceActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra("extra_cloud_refresh", cloudRefresh)
            activity.startActivity(intent)
        }
    }

    override fun createBinding(): FrameTitleBinding {
        return inflateBinding()
    }

    private var deviceId = ""
    private var channelId = -1
    private var cloudDeviceId = ""
    private var cloudRefresh = false
    private var iccId = ""
    private var showBuiltinCard = false
    private var fragment: FlowCardServiceFragment? = null
    private var intercepted: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // This check runs before super.onCreate, so a true result skips the base setup, the
        // content view and the fragment. The fragment then stays null, and every later
        // onExportResult call does nothing.
        intercepted = AppRecoveryUtils.recoverAndFinish(this)
        if (intercepted) return
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        readIntentExtras()
        initLayout()
    }

    override fun onDestroy() {
        if (AppRecoveryUtils.restoreActivity(this, intercepted)) return
        super.onDestroy()
    }

    override fun initView() {

    }

    fun inflateBinding(): FrameTitleBinding {
        return FrameTitleBinding.inflate(layoutInflater)
    }

    /**
     * Missing extras become empty strings for the IDs, -1 for the channel and false for both
     * flags.
     */
    private fun readIntentExtras() {
        deviceId = intent.getStringExtra("extra_device_id").orEmpty()
        channelId = intent.getIntExtra("extra_channel_id", -1)
        cloudDeviceId = intent.getStringExtra("extra_cloud_device_id").orEmpty()
        cloudRefresh = intent.getBooleanExtra("extra_cloud_refresh", false)
        iccId = intent.getStringExtra("extra_icc_id").orEmpty()
        showBuiltinCard = intent.getBooleanExtra("extra_show_builtin_card", false)
    }

    private fun initLayout() {
        binding.titleBar.updateDividerVisibility(View.GONE)
        binding.titleBar.updateCenterText(getString(StringRes.flow_card_service_title))
        binding.titleBar.updateLeftImage {
            onBackClick()
        }
        binding.titleBar.updateRightText(getString(StringRes.order_list)) {
            onOrderClick()
        }
        attachFragment()
    }

    private fun attachFragment() {
        // A new fragment is created on each onCreate and replaces whatever is in
        // fragment_container, so this field refers to the fragment this instance committed.
        fragment = FlowCardServiceFragment.newInstance(
            deviceId,
            channelId,
            cloudDeviceId,
            cloudRefresh,
            false,
            iccId,
            showBuiltinCard
        )

        fragment?.let {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(ViewIds.fragment_container, it)
            transaction.commit()
        }
    }

    override fun onResume() {
        super.onResume()
        if (AppState.accountService.isLoggedIn()) {
            val args = hashMapOf(
                "dety" to DataRecordUtils.getPageName(this).orEmpty(),
                "enid" to SPUtils.getString(
                    this,
                    "flow_card_entrance_event",
                    ""
                )
            )
        }
    }

    /**
     * When startTop brings an existing instance forward, only the refresh flag is read and the
     * cloudDeviceId from creation is reused. For example, startTop(activity, true) leads to
     * onExportResult(true, cloudDeviceId), while false does nothing.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val refresh = intent?.getBooleanExtra("extra_cloud_refresh", false) == true
        if (refresh) {
            fragment?.onExportResult(true, cloudDeviceId)
        }
    }

    private fun onOrderClick() {
        OrderActivity.startOrder(this, 0, -2)
    }

    private fun onBackClick() {
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // If data is null, no result is set. Otherwise the fragment is refreshed only when
            // extra_to_finish is true, but result code 1 with extra_to_finish true is set either
            // way. FlowCardStatusListActivity answers that result by querying its cards again.
            1609 -> {
                if (data != null) {
                    val toFinish = data.getBooleanExtra("extra_to_finish", false)
                    if (toFinish) {
                        fragment?.onExportResult(true, cloudDeviceId)
                    }
                    val i = Intent().apply {
                        putExtra(
                            "extra_to_finish",
                            true
                        )
                    }
                    setResult(1, i)
                }
            }

            // The fragment is told with false, and neither the data nor the result code is
            // inspected.
            1610 -> {
                fragment?.onExportResult(false, cloudDeviceId)
            }
        }
    }

}
