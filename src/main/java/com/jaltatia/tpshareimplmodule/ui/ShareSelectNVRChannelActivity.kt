/*
 * Narrows the surveillance device selection screen to the single device whose ID arrives in the
 * intent, and drives the title bar from the adapter's selection count. The ID is stored before the
 * parent's initData runs. A recovery check in onCreate can skip normal creation, and the same flag
 * steers onDestroy.
 */
package com.jaltatia.tpshareimplmodule.ui

import android.os.Bundle
import androidx.core.content.ContextCompat
import app.devicehelper.AppRecoveryUtils
import com.jaltatia.tpshareexportmodule.bean.DeviceForShare
import shareres.DrawableResolver
import shareres.R
import tracelog.MethodTrace

class ShareSelectNVRChannelActivity : ShareSelectSurveillanceDeviceActivity() {
    private var selectedDeviceId = 0L
    private var isRedirected = false

    override fun loadAllDevices(): List<DeviceForShare> {
        MethodTrace.enter(23959)
        val devices = selectableDevices
        return devices.filter { it.getDeviceID() == selectedDeviceId }
            .also {
                MethodTrace.exit(23959)
            }
    }

    override fun initData() {
        MethodTrace.enter(22758)
        // Read before super.initData so that the parent's setup sees it. A missing extra gives -1,
        // which matches only a device with that ID.
        selectedDeviceId = intent.getLongExtra("share_device_id", -1)
        super.initData()
        MethodTrace.exit(22758)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(23964)
        // When recoverAndFinish returns true, super.onCreate is skipped; the flag is kept for
        // onDestroy.
        isRedirected = AppRecoveryUtils.recoverAndFinish(this)
        if (isRedirected) {
            MethodTrace.exit(23964)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(23964)
    }

    override fun onDestroy() {
        MethodTrace.enter(23969)
        if (AppRecoveryUtils.restoreActivity(this, isRedirected)) {
            MethodTrace.exit(23969)
            return
        }
        super.onDestroy()
        MethodTrace.exit(23969)
    }

    override fun onSelectionChanged() {
        MethodTrace.enter(23947)
        val titleBar = this.titleBar
        val context = this
        // With at least one selection, the confirm text uses the accent colour and a click
        // handler. With none, it uses the disabled colour, a null handler and a prompt title.
        if (adapter.getSelectedCount() > 0) {
            titleBar.updateRightText(
                context.getString(R.string.share_confirm),
                ContextCompat.getColor(context, DrawableResolver.colorAccent)
            ) {
                MethodTrace.enter(23962)
                handleRightButtonClick()
                MethodTrace.exit(23962)
            }

            titleBar.updateCenterText(context.getString(R.string.share_selected_devices_dynamic, adapter.getSelectedCount()))
        } else {
            titleBar.updateRightText(context.getString(R.string.share_confirm), ContextCompat.getColor(context, DrawableResolver.colorDisabled), null)
            titleBar.updateCenterText(context.getString(R.string.share_select_channel))
        }
        MethodTrace.exit(23947)
    }
}
