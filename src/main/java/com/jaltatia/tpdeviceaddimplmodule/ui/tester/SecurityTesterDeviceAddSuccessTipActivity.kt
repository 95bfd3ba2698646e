/*
 * Shows a one-line success message, and tapping that message opens the tester IPC list for the
 * stored device. Callers start it through one of the two companion launchers, which put the device
 * id and list type into the intent. onCreate first asks AppRecoveryUtils whether to recover and
 * finish. Only when it does not, onCreate runs the base setup, reads the extras into pairId and
 * channelId, and then wires the click listener.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui.tester

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.devicehelper.AppRecoveryUtils
import app.ui.binding5.SingleTextBinding
import com.jaltatia.tpdeviceaddimplmodule.ui.BaseDeviceAddActivity
import tracelog.MethodTrace

class SecurityTesterDeviceAddSuccessTipActivity : BaseDeviceAddActivity<ViewBinding>() {

    /**
     * Stays -1 unless the launching intent carries extra_channel_id, and is passed to the IPC list
     * unchanged.
     */
    var channelId: Int = -1
    /**
     * Set in onCreate and handed to restoreActivity in onDestroy, so both lifecycle methods agree
     * on whether recovery took over.
     */
    var recovered = false

    companion object {
        fun launch(activity: Activity, deviceId: Long, listType: Int) {
            MethodTrace.enter(73539)
            val intent = Intent(activity, SecurityTesterDeviceAddSuccessTipActivity::class.java).apply {
                putExtra("extra_device_id", deviceId)
                putExtra("extra_list_type", listType)
            }
            activity.startActivity(intent)
            MethodTrace.exit(73539)
        }

        fun launchFromFragment(fragment: Fragment, deviceId: Long, listType: Int) {
            MethodTrace.enter(73547)
            val intent = Intent(fragment.activity, SecurityTesterDeviceAddSuccessTipActivity::class.java).apply {
                putExtra("extra_device_id", deviceId)
                putExtra("extra_list_type", listType)
            }
            // Request code 501 identifies this screen's result in the fragment's onActivityResult,
            // and passing 0, 0 turns off the open animation.
            fragment.startActivityForResult(intent, 501)
            fragment.activity?.overridePendingTransition(0, 0)
            MethodTrace.exit(73547)
        }
    }

    private fun onCloseClick(view: View?) {
        MethodTrace.enter(73592)
        openIpcList()
        MethodTrace.exit(73592)
    }

    override fun createBinding(): ViewBinding {
        MethodTrace.enter(73595)
        val binding = inflateBinding()
        MethodTrace.exit(73595)
        return binding
    }

    fun openIpcList() {
        MethodTrace.enter(73586)
        TesterIPCListActivity.launch(this, pairId, channelId, 5)
        MethodTrace.exit(73586)
    }

    fun readIntentExtras() {
        MethodTrace.enter(73578)
        // If an extra is missing, its value falls back to -1L or -1.
        pairId = intent.getLongExtra("extra_device_id", -1L)
        channelId = intent.getIntExtra("extra_channel_id", -1)
        MethodTrace.exit(73578)
    }

    fun inflateBinding(): SingleTextBinding {
        MethodTrace.enter(73564)
        val result = SingleTextBinding.inflate(layoutInflater)
        MethodTrace.exit(73564)
        return result
    }

    /**
     * The cast holds because createBinding returns the SingleTextBinding built by inflateBinding.
     */
    fun bindClickListeners() {
        MethodTrace.enter(73582)
        (binding as SingleTextBinding).messageText.setOnClickListener(::onCloseClick)
        MethodTrace.exit(73582)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(73572)
        // When recovery reports true, onCreate returns before super.onCreate, so no extras are
        // read and no listener is set.
        recovered = AppRecoveryUtils.recoverAndFinish(this)
        if (recovered) {
            MethodTrace.exit(73572)
            return
        }
        super.onCreate(savedInstanceState)
        readIntentExtras()
        bindClickListeners()
        MethodTrace.exit(73572)
    }

    override fun onDestroy() {
        MethodTrace.enter(73599)
        // If restoreActivity returns true, super.onDestroy is skipped.
        if (AppRecoveryUtils.restoreActivity(this, recovered)) {
            MethodTrace.exit(73599)
            return
        }
        super.onDestroy()
        MethodTrace.exit(73599)
    }
}
