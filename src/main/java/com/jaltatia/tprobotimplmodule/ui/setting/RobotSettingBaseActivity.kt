/*
 * Hosts exactly one setting fragment, picked by a modify tag passed in the launch intent. The two
 * `start` helpers pack device id, list type, channel id, modify tag and an extras bundle, and use
 * the tag as the request code. `onCreate` runs a recovery check, reads the extras and loads the
 * device, then sets up the title bar, swipe refresh and fragment in that order. The fragment is
 * always found through `TAG`, and back presses, activity results and swipe refreshes are forwarded
 * to it when present.
 */
package com.jaltatia.tprobotimplmodule.ui.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.devicehelper.AppRecoveryUtils
import app.ui.binding2.RefreshPageBinding
import com.jaltatia.log.TPLog
import com.jaltatia.tprobotexportmodule.bean.DeviceForRobot
import com.jaltatia.tprobotimplmodule.ui.base.RobotBaseActivity
import com.jaltatia.uifoundation.view.TitleBar
import app.resid.ColorIds
import app.res.ViewIds
import app.robot.RobotControlManager
import tracelog.MethodTrace

class RobotSettingBaseActivity : RobotBaseActivity<RefreshPageBinding>() {

    companion object {
        private val TAG: String = RobotSettingBaseActivity::class.java.simpleName

        /**
         * `modifyTag` doubles as the request code, so the caller receives it as `requestCode` in
         * its own `onActivityResult`.
         */
        fun start(activity: Activity, deviceID: String, channelID: Int, type: Int, modifyTag: Int, extras: Bundle?) {
            MethodTrace.enter(70104)
            activity.startActivityForResult(Intent(activity, RobotSettingBaseActivity::class.java).apply {
                putExtra("extra_device_id", deviceID)
                putExtra("extra_list_type", type)
                putExtra("extra_channel_id", channelID)
                putExtra("setting_device_modify_tag", modifyTag)
                putExtra("setting_device_bundle", extras)
            }, modifyTag)
            MethodTrace.exit(70104)
        }

        /**
         * Builds the same intent as `start` but launches through the fragment, so the result comes
         * back to that fragment rather than to the activity.
         */
        fun startForResult(
            activity: Activity,
            fragment: Fragment,
            deviceID: String,
            channelID: Int,
            type: Int,
            modifyTag: Int,
            extras: Bundle?
        ) {
            MethodTrace.enter(70113)
            fragment.startActivityForResult(Intent(activity, RobotSettingBaseActivity::class.java).apply {
                putExtra("extra_device_id", deviceID)
                putExtra("extra_list_type", type)
                putExtra("extra_channel_id", channelID)
                putExtra("setting_device_modify_tag", modifyTag)
                putExtra("setting_device_bundle", extras)
            }, modifyTag)
            MethodTrace.exit(70113)
        }
    }

    /**
     * These defaults ("" and -1) remain whenever the matching extra is missing.
     * `parseIntentExtras` fills them.
     */
    var deviceId: String = ""
    var listType: Int = -1
    var channelId: Int = -1
    /**
     * Stays 0 until `loadSettingFragment` reads it from the intent.
     */
    private var modifyTag: Int = 0
    var deviceInfo: DeviceForRobot? = null
    private var titleBar: TitleBar? = null

    /**
     * True means `recoverAndFinish` took over creation. `onCreate` then returns before
     * `super.onCreate`, and `onDestroy` passes the flag to `restoreActivity`.
     */
    private var securityCheckPassed :Boolean = false

    override fun createBinding(): RefreshPageBinding {
        MethodTrace.enter(70297)
        val binding = inflateViewBinding()
        MethodTrace.exit(70297)
        return binding
    }

    /**
     * Despite its name, this only switches the pull-to-refresh gesture on or off.
     */
    fun setSubmitEnabled(isEnabled: Boolean) {
        MethodTrace.enter(70282)
        binding.swipeRefreshLayout.isEnabled = isEnabled
        MethodTrace.exit(70282)
    }

    fun getChannelID(): Int {
        return channelId
    }

    /**
     * Returns null both when no fragment is tagged `TAG` and when the tagged fragment has another
     * type. Every caller here handles that with a safe call.
     */
    fun getSettingFragment(): RobotSettingInfoFragment<*>? {
        MethodTrace.enter(70271)
        val robotSettingInfoFragment =
            supportFragmentManager.findFragmentByTag(TAG) as? RobotSettingInfoFragment<*>
        MethodTrace.exit(70271)


        return robotSettingInfoFragment
    }

    fun getDeviceID(): String {
        return deviceId
    }

    fun initTitleBar() {
        MethodTrace.enter(70245)
        titleBar = findViewById(ViewIds.titleBar)
        titleBar?.apply {
            updateLeftImage { onNavigationClicked(it) }
        }
        MethodTrace.exit(70245)
    }

    fun getTitleBar(): TitleBar? {
        return titleBar
    }

    fun inflateViewBinding(): RefreshPageBinding {
        MethodTrace.enter(70199)
        val act = this
        val inflate = RefreshPageBinding.inflate(act.layoutInflater)
        MethodTrace.exit(70199)
        return inflate
    }

    fun initSettingPage() {
        MethodTrace.enter(70239)

        // The title bar and refresh listener are set up before the fragment transaction is
        // committed.
        initTitleBar()
        initSwipeRefresh()
        loadSettingFragment()
        MethodTrace.exit(70239)
    }

    fun initSwipeRefresh() {
        MethodTrace.enter(70251)
        binding.swipeRefreshLayout.apply {
            setColorSchemeResources(ColorIds.refreshIndicator)
            setOnRefreshListener {
                refreshSettingOnSwipe()
            }
        }
        MethodTrace.exit(70251)
    }

    fun loadDeviceInfo() {
        MethodTrace.enter(70274)
        deviceInfo = RobotControlManager.loadRobot(deviceId, channelId, listType)
        MethodTrace.exit(70274)
    }

    /**
     * If a fragment is already tagged, for example one restored by the FragmentManager after
     * recreation, it is kept rather than replaced.
     */
    fun loadSettingFragment() {
        MethodTrace.enter(70266)
        val fm = supportFragmentManager
        val settingFragment = getSettingFragment()
        if (settingFragment != null) {
            MethodTrace.exit(70266)
            return
        }


        // A missing extra yields -1, which matches no branch below and ends in the error path.
        modifyTag = intent.getIntExtra("setting_device_modify_tag", -1)

        // The bundle may be null and is passed to `createFragment` unchanged.
        val bundle = intent.getParcelableExtra<Bundle?>("setting_device_bundle")


        // Only these modify tags have a setting page hosted here
        when (modifyTag) {
            in 1..20,

            101,
            102,
            201,
            202,
            203,
            401,
            601,
            1301,
            1401 -> Unit

            else -> {
                // No fragment is added, so the container stays empty while the activity stays
                // open.
                TPLog.d(TAG, "load robot setting page error")
                MethodTrace.exit(70266)
                return
            }
        }

        // The `TAG` used here is what `getSettingFragment` later searches for.
        fm.beginTransaction()
            .replace(
                ViewIds.settingFragmentContainer,
                RobotSettingInfoFragment.createFragment(modifyTag, bundle),
                TAG
            )
            .commit()
        MethodTrace.exit(70266)
    }

    fun callHotLine(hotLine: String) {
        MethodTrace.enter(70290)
        callPhone(hotLine)
        MethodTrace.exit(70290)
    }

    /**
     * Stored as a function value and invoked on each swipe. It only forwards to
     * `refreshSettingFragment`.
     */
    private val refreshSettingOnSwipe: () -> Unit = {
        MethodTrace.enter(70295)
        refreshSettingFragment()
        MethodTrace.exit(70295)
    }

    fun refreshSettingFragment() {
        MethodTrace.enter(70287)
        // Does nothing without a fragment. Stopping the spinner is left to callers of
        // `setRefreshing`.
        getSettingFragment()?.reloadData()
        MethodTrace.exit(70287)
    }

    fun parseIntentExtras() {
        MethodTrace.enter(70235)
        deviceId = intent.getStringExtra("extra_device_id") ?: ""
        listType = intent.getIntExtra("extra_list_type", -1)
        channelId = intent.getIntExtra("extra_channel_id", -1)

        // Runs after the three fields are assigned, because `loadRobot` reads them. A failed
        // lookup can leave `deviceInfo` null.
        loadDeviceInfo()
        MethodTrace.exit(70235)
    }

    fun setRefreshing(isRefreshing: Boolean) {
        MethodTrace.enter(70277)
        binding.swipeRefreshLayout.isRefreshing = isRefreshing
        MethodTrace.exit(70277)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(70209)
        super.onActivityResult(requestCode, resultCode, data)
        // Results for requests started by this activity arrive here first and are passed on so the
        // hosted fragment can react.
        getSettingFragment()?.onActivityResult(requestCode, resultCode, data)
        MethodTrace.exit(70209)
    }

    override fun onBackPressed() {
        MethodTrace.enter(70228)
        // The fragment sets its result before the activity might finish, so the caller receives
        // it.
        getSettingFragment()?.finishWithRefresh()
        // The activity finishes when no fragment is hosted or the fragment returns true. Otherwise
        // the fragment handles back itself.
        if (getSettingFragment()?.onBackPressed() != false) finish()
        MethodTrace.exit(70228)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(70191)
        securityCheckPassed = AppRecoveryUtils.recoverAndFinish(this)
        if (securityCheckPassed) {
            MethodTrace.exit(70191)
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(binding.rootLayout)
        parseIntentExtras()
        initSettingPage()
        MethodTrace.exit(70191)
    }

    override fun onDestroy() {
        MethodTrace.enter(70305)
        // `restoreActivity` gets the flag from `onCreate`. When it returns true, `super.onDestroy`
        // is skipped.
        if (AppRecoveryUtils.restoreActivity(this, securityCheckPassed)) {
            MethodTrace.exit(70305)
            return
        }
        super.onDestroy()
        MethodTrace.exit(70305)
    }

    private fun onNavigationClicked(v: View?) {
        MethodTrace.enter(70293)
        onBackPressed()
        MethodTrace.exit(70293)
    }

    override fun getNavigationBarColor(): Int {
        MethodTrace.enter(70217)
        val bundle = intent.getBundleExtra("setting_device_bundle")
        // Falls back to `ColorIds.theme` when the bundle is absent or lacks the key.
        val color = bundle?.getInt("extra_status_bar_color", ColorIds.theme) ?: ColorIds.theme
        MethodTrace.exit(70217)
        return color
    }

    /**
     * Replaces the base status bar setup with nothing.
     */
    override fun setupStatusBar() {}
}
