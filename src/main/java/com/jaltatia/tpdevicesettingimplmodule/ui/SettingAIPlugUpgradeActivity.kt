/*
 * Hosts SettingAIPlugUpgradeFragment under a title bar for one device named by the launch extras.
 * initViews reads the device ID and list type and resolves the cloud device ID through
 * DeviceSettingManagerImpl.getDeviceSetting. initData sets the title and back action and swaps the
 * fragment into the container. Two request tags are registered in initView and handed to
 * DeviceSettingManagerImpl.onEventNames in onDestroy, unless restoreActivity returns true first.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import app.devicehelper.AppRecoveryUtils
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.res.StringRes
import app.res.ViewIds
import devicesetting.DeviceSettingManagerImpl
import app.binding7.TitleFrameBinding2

/**
 * 名    称：SettingAIPlugUpgradeActivity
 * 功    能：AI智能插座升级页
 */
class SettingAIPlugUpgradeActivity : BaseSettingActivity<TitleFrameBinding2>() {
    private var recoveryHandled = false

    override fun createBinding() = TitleFrameBinding2.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        // When recovery handles the launch, super.onCreate is skipped, and this flag is later
        // passed to restoreActivity in onDestroy.
        recoveryHandled = AppRecoveryUtils.recoverAndFinish(this)
        if (recoveryHandled) {
            return
        }
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        if (AppRecoveryUtils.restoreActivity(this, recoveryHandled)) {
            return
        }
        super.onDestroy()
        DeviceSettingManagerImpl.onEventNames(pendingPermissions)
    }

    override fun initViews() {
        super.initViews()
        // deviceChannelId, channelId and cloudDeviceId are not declared in this class, so they are
        // inherited from BaseSettingActivity.
        deviceChannelId = intent.getLongExtra("extra_device_id", -1L)
        channelId = intent.getIntExtra("extra_list_type", -1)
        cloudDeviceId = DeviceSettingManagerImpl.getDeviceSetting(deviceChannelId, channelId).cloudDeviceID
    }

    override fun initData() {
        super.initViews()
        setupTitleBar()
        // replace removes any fragment already in fragment_container, and the new one is tagged
        // with LOG_TAG.
        supportFragmentManager.beginTransaction()
                .replace(
                        ViewIds.fragment_container,
                        SettingAIPlugUpgradeFragment.newInstance(null),
                        LOG_TAG
                )
                .commit()
    }

    private fun setupTitleBar() {
        binding.titleBar.updateCenterText(getString(StringRes.ai_plug_upgrade_title))
        // The back arrow goes through onBackPressed rather than finish, so it acts like the system
        // back key.
        binding.titleBar.updateLeftImage { _ -> onBackPressed() }
    }

    override fun initView() {
        pendingPermissions.add(CHECK_UPGRADE_REQUEST_TAG)
        pendingPermissions.add(UPGRADE_REQUEST_TAG)
    }

    companion object {
        private val LOG_TAG = SettingAIPlugUpgradeActivity::class.java.simpleName
        private val CHECK_UPGRADE_REQUEST_TAG: String = "${LOG_TAG}_devReqCheckPlugUpgrade"
        private val UPGRADE_REQUEST_TAG: String = "${LOG_TAG}_devReqUpgradePlug"

        /**
         * Started from a fragment, so the result for request code 409 is delivered to that
         * fragment's onActivityResult.
         */
        fun start(fragment: Fragment, deviceId: Long, listType: Int) {
            fragment.startActivityForResult(
                    Intent(fragment.activity, SettingAIPlugUpgradeActivity::class.java).apply {
                        putExtra("extra_device_id", deviceId)
                        putExtra("extra_list_type", listType)
                    },
                    409
            )
        }

        /**
         * Give other classes read access to the private tags that initView registers.
         */
        fun getCheckUpgradeRequestTag(): String {
            return CHECK_UPGRADE_REQUEST_TAG
        }

        fun getUpgradeRequestTag(): String {
            return UPGRADE_REQUEST_TAG
        }
    }
}
