/*
 * Runs the mesh adding flow on top of SmartConfigAddingActivity: it turns intent extras into a
 * MeshAddingPresenter and can swap in a failure layout. start packs the device ID, list type, scan
 * type, MACs, router list type and Wi-Fi SSID into the Intent. initTextConfig reads them back
 * under the same keys and passes them to the presenter, stored as pairingController. showWifiError
 * draws the failure state with the device name and image from deviceInfo and shows labelSix and
 * labelFive. A retryBtn click hides those labels again and calls onRetry on the presenter.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui.mesh

import app.track2.TrackProxy
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.jaltatia.tpdeviceaddimplmodule.ui.SmartConfigAddingActivity
import com.jaltatia.tpdeviceaddimplmodule.ui.querystatus.DeviceAddByQrcodeActivity
import com.jaltatia.tpdeviceaddimplmodule.utils.RealImgHelper
import com.jaltatia.util.TPViewUtils
import app.loadstate.LoadingStateHelper
import addtype.AddType
import devadd.presenter.MeshAddingPresenter
import app.deviceadd.DrawableIds
import app.deviceadd.IdRes
import app.res.StringRes
import app.ui.binding5.MeshAddingBinding
import tracelog.MethodTrace

class MeshAddingActivity : SmartConfigAddingActivity<MeshAddingBinding>() {

    /**
     * The fields declared below are initialized in declaration order, between this block and the
     * next init block.
     */
    init {
        MethodTrace.enter(65948)
    }

    private var scanDeviceAddType = AddType.NONE.value
    private var deviceAddMac = ""
    private var deviceId = ""
    private var capAlMac = ""
    private var selectRouterListType = -1
    private var connectWifiSsid = ""

    init {
        MethodTrace.exit(65948)
    }

    private var isInterrupted = false

    /**
     * Set in initTextConfig and read by showWifiError, so a showWifiError call before
     * initTextConfig throws UninitializedPropertyAccessException.
     */
    private lateinit var deviceInfo: LoadingStateHelper.AddingDeviceInfo

    override fun createBinding() = MeshAddingBinding.inflate(layoutInflater)

    override fun initTextConfig() {
        MethodTrace.enter(65971)
        deviceInfo = LoadingStateHelper.getInstance().getAddingDeviceInfo()
        longDurationSeconds = 90
        shortDurationSeconds = 10
        mTag = LoadingStateHelper.getInstance().getDeviceInfo().tag
        // Missing extras fall back to -1 for the ints, AddType.NONE.value for the scan type and an
        // empty string for the strings, so none of these fields is null.
        mAddType = intent.getIntExtra("extra_list_type", -1)
        addState = LoadingStateHelper.getInstance().getDeviceInfo()
        // This key must match the one start writes letter for letter; otherwise the default is
        // read.
        scanDeviceAddType = intent.getIntExtra(
            "extra_sacn_device_add_type",
            AddType.NONE.value
        )
        deviceAddMac = intent.getStringExtra("extra_device_add_mac") ?: ""
        deviceId = intent.getStringExtra("extra_device_id") ?: ""
        capAlMac = intent.getStringExtra("extra_device_add_cap_al_mac") ?: ""
        selectRouterListType = intent.getIntExtra("extra_device_add_select_router_list_type", -1)
        connectWifiSsid = intent.getStringExtra("extra_device_add_connect_wifi_ssid") ?: ""
        // Every extra is read before this line, because the presenter receives their values as
        // they stand at construction. The coroutine scope comes from the base class.
        pairingController = MeshAddingPresenter(getCoroutineScope(), deviceId, mAddType, this, deviceAddMac, capAlMac, selectRouterListType, connectWifiSsid)
        MethodTrace.exit(65971)
    }

    override fun initViews() {
        MethodTrace.enter(65974)
        super.initViews()
        // Clicks on both labels reach onClick below, which acts only on the qrcodeAddBtn and
        // retryBtn IDs after passing the click to the base class.
        binding.labelSix.setOnClickListener(this)
        binding.labelFive.setOnClickListener(this)
        MethodTrace.exit(65974)
    }

    override fun initTitleText() {
        MethodTrace.enter(65975)
        TPViewUtils.setText(binding.header.titleTv, StringRes.meshAddingTitle)
        MethodTrace.exit(65975)
    }

    override fun showWifiError(errorCode: Int) {
        MethodTrace.enter(66016)
        // Once the activity is destroyed the error is ignored, and MethodTrace.exit is still
        // called on this early return.
        if (isDestroyed)
            return MethodTrace.exit(66016)
        longProgressAnimator?.end()
        progressBar.progressDrawable =
            ContextCompat.getDrawable(this, DrawableIds.progressFailDrawable)
        RealImgHelper.loadResImg(
            statusImageMain,
            DrawableIds.meshAddFailImg,
            false
        )
        statusImageSecond.setImageResource(DrawableIds.failStatusIcon)
        TPViewUtils.setVisibility(
            View.GONE,
            secondaryStatusText,
            primaryLeftIcon
        )
        TPViewUtils.setVisibility(
            View.VISIBLE,
            primaryRightIcon,
            statusImageSecond,
            primaryStatusText
        )
        primaryStatusText.text = deviceInfo.displayName
        RealImgHelper.loadImg(
            statusImageFourth,
            deviceInfo.imgUrl
        )
        // The list repeats resultLayout and smartConfigEntryView. Hiding them twice has no further
        // effect.
        TPViewUtils.setVisibility(
            View.GONE,
            resultLayout,
            smartConfigEntryView,
            retryView,
            resultLayout,
            smartConfigEntryView
        )
        // These two labels stay visible until a retryBtn click hides them in onClick.
        TPViewUtils.setVisibility(
            View.VISIBLE,
            binding.labelSix,
            binding.labelFive
        )
        MethodTrace.exit(66016)
    }

    override fun showLoading() {
        MethodTrace.enter(65980)
        super.showLoading()
        // Runs after the base class's showLoading, so smartConfigEntryView ends up gone whatever
        // the base class set.
        TPViewUtils.setVisibility(
            View.GONE,
            smartConfigEntryView
        )
        MethodTrace.exit(65980)
    }

    override fun onClick(v: View) {
        MethodTrace.enter(66026)
        // Every click is reported to TrackProxy and passed to the base class before the IDs below
        // are checked.
        TrackProxy.instance.onViewClicked(v)
        super.onClick(v)
        if (v.getId() == IdRes.qrcodeAddBtn) {
            // Opens the QR code add screen with the list type read from the intent.
            DeviceAddByQrcodeActivity.startNewTask(
                this,
                mAddType
            )
        } else if (v.getId() == IdRes.retryBtn) {
            TPViewUtils.setVisibility(
                View.GONE,
                binding.labelSix,
                binding.labelFive
            )
            // The labels that showWifiError made visible are hidden before the presenter's onRetry
            // runs.
            pairingController.onRetry()
        }
        MethodTrace.exit(66026)
    }

    companion object {
        @JvmField
        val TAG: String = MeshAddingActivity::class.java.name

        /**
         * Each extra is written under the key that initTextConfig reads, so a key renamed here
         * must be renamed there too.
         */
        fun start(
            activity: Activity,
            deviceID: String,
            listType: Int,
            scanDeviceAddType: Int,
            mac: String,
            capAlMac: String,
            selectRouterListType: Int,
            connectWifiSsid: String
        ) {
            MethodTrace.enter(65923)
            val intent = Intent(
                activity,
                MeshAddingActivity::class.java
            )
            intent.putExtra("extra_device_id", deviceID)
            intent.putExtra("extra_list_type", listType)
            intent.putExtra(
                "extra_sacn_device_add_type",
                scanDeviceAddType
            )
            intent.putExtra("extra_device_add_mac", mac)
            intent.putExtra(
                "extra_device_add_cap_al_mac",
                capAlMac
            )
            intent.putExtra(
                "extra_device_add_select_router_list_type",
                selectRouterListType
            )
            intent.putExtra(
                "extra_device_add_connect_wifi_ssid",
                connectWifiSsid
            )
            activity.startActivity(intent)
            MethodTrace.exit(65923)
        }

        /**
         * Static for Java callers. It forwards every argument to start in the same order.
         */
        @JvmStatic
        fun launch(
            activity: Activity,
            deviceID: String,
            listType: Int,
            scanDeviceAddType: Int,
            mac: String,
            capAlMac: String,
            selectRouterListType: Int,
            connectWifiSsid: String
        ) {
            MethodTrace.enter(66031)
            start(
                activity,
                deviceID,
                listType,
                scanDeviceAddType,
                mac,
                capAlMac,
                selectRouterListType,
                connectWifiSsid
            )
            MethodTrace.exit(66031)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(66039)
        // When recoverAndFinish returns true, super.onCreate is never called for this instance.
        isInterrupted = app.devicehelper.AppRecoveryUtils.recoverAndFinish(this)
        if (isInterrupted) {
            MethodTrace.exit(66039)
        } else {
            super.onCreate(savedInstanceState)
            MethodTrace.exit(66039)
        }
    }

    public override fun onDestroy() {
        MethodTrace.enter(66043)
        // super.onDestroy runs only when restoreActivity, given the flag saved in onCreate,
        // returns false.
        if (app.devicehelper.AppRecoveryUtils.restoreActivity(this, isInterrupted)) {
            MethodTrace.exit(66043)
        } else {
            super.onDestroy()
            MethodTrace.exit(66043)
        }
    }
}
