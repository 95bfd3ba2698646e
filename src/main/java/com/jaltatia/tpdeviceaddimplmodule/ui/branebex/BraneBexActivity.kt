/*
 * Drives the Brane Bex adding screen, which shows a loading image and hint text while an
 * NvrAddPresenter runs the add, then hands off to BraneBexSuccessActivity. onCreate calls
 * initTextConfig, which reads the intent extras and builds the text config and presenter; it then
 * lays out the views and calls onStartAdd. The presenter reports back through the overridden
 * onAddStarted, showLoading, showSuccess and onDeviceIdReceived hooks. Each hook loads the device
 * image and hides the primary or secondary layout when the matching list in the shared
 * NvrAddResultStore is empty.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui.branebex

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.viewbinding.ViewBinding
import app.devicehelper.AppRecoveryUtils
import app.deviceadd.DeviceAddRepository
import app.deviceadd.DrawableIds
import app.res.StringRes
import app.loadstate.LoadingStateHelper
import app.ui.binding5.ThreeItemBinding
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceForDeviceAdd
import com.jaltatia.tpdeviceaddimplmodule.ui.AddDeviceAddingActivity
import com.jaltatia.tpdeviceaddimplmodule.utils.RealImgHelper
import com.jaltatia.util.TPTransformUtils
import branebex.NvrAddResultStore
import branebex.NvrAddPresenter
import tracelog.MethodTrace

class BraneBexActivity : AddDeviceAddingActivity<ViewBinding>() {

    /**
     * Returns the ThreeItemBinding built by inflateViewBinding, typed as ViewBinding for the base
     * class.
     */
    override fun createBinding(): ViewBinding {
        MethodTrace.enter(66779)
        val inflateViewBinding = inflateViewBinding()
        MethodTrace.exit(66779)
        return inflateViewBinding
    }

    init {
        MethodTrace.enter(66664)
        MethodTrace.exit(66664)
    }

    // Resolved on first use, once the intent extras have been read
    private val mDeviceForAdd: Lazy<DeviceForDeviceAdd> = lazy {
        MethodTrace.enter(66647)
        // First evaluated in initTextConfig, right after mPairId and mAddType are assigned.
        // Because lazy caches its value, an earlier read would keep a lookup made with the ids
        // held before that assignment.
        val deviceForDeviceAdd = DeviceAddRepository.getDeviceForAdd(mPairId, mAddType)
        MethodTrace.exit(66647)
        deviceForDeviceAdd
    }

    fun getMDeviceForAdd(): DeviceForDeviceAdd {
        MethodTrace.enter(66667)
        val deviceForDeviceAdd = mDeviceForAdd.value
        MethodTrace.exit(66667)
        return deviceForDeviceAdd
    }

    /**
     * Final step of the add. It updates the view, may push activation channels to the presenter,
     * resets the shared store and opens the success screen. Every store value used here is read
     * before reset is called.
     */
    override fun onDeviceIdReceived(deviceId: Long) {
        MethodTrace.enter(66775)
        super.onDeviceIdReceived(deviceId)
        RealImgHelper.loadResImg(statusImageMain, DrawableIds.braneBexDeviceImage, false)
        // 8 is View.GONE, so the layout is hidden only when the store holds no probed devices.
        if (NvrAddResultStore.probedDevices.size <= 0) {
            primaryLayout.setVisibility(8)
        }
        if (NvrAddResultStore.getSecondaryList().size <= 0) {
            secondaryLayout.setVisibility(8)
        }
        NvrAddResultStore.setConfigChannels(NvrAddResultStore.getConfigChannels())
        // Channels go to the presenter only when the device does not support channel activation
        // and the store lists at least one channel to activate. They are passed as an int array
        // together with NvrAddResultStore.password.
        if (!getMDeviceForAdd().isSupportChannelActivation() && !NvrAddResultStore.getActivateChannels().isEmpty()) {
            pairingController.onSearchResult(
                TPTransformUtils.listToArrayInt(NvrAddResultStore.getActivateChannels()),
                NvrAddResultStore.password
            )
        }
        NvrAddResultStore.reset()
        BraneBexSuccessActivity.start(this, mAddType, mPairId)
        MethodTrace.exit(66775)
    }

    override fun initTextConfig() {
        MethodTrace.enter(66718)
        // These keys match start(): "list_type" defaults to -1 and "extra_device_id" to -1L, so a
        // missing extra yields -1.
        this.mAddType = getIntent().getIntExtra("list_type", -1)
        this.mPairId = getIntent().getLongExtra("extra_device_id", -1L)
        LoadingStateHelper.getInstance()
            .setDeviceInfo(getMDeviceForAdd().getQRCode(), false, mAddType)
        super.initTextConfig()
        this.textConfig.apply {
            this.mainImageRes = DrawableIds.braneBexLoadingImage
            this.subImageRes = 0
            this.titleRes = StringRes.braneBexTitle
            this.firstHintRes = StringRes.braneBexFirstHint
            // The alternate hint slots reuse the same strings as their primary slots. A value of 0
            // leaves the subimage and the fifth to eighth hints without a resource.
            this.firstHintAltRes = StringRes.braneBexFirstHint
            this.secondHintRes = StringRes.braneBexSecondHint
            this.thirdHintRes = StringRes.braneBexThirdHint
            this.thirdHintAltRes = StringRes.braneBexThirdHint
            this.fourthHintRes = StringRes.braneBexFourthHint
            this.fifthHintRes = 0
            this.sixthHintRes = 0
            this.seventhHintRes = 0
            this.eighthHintRes = 0
        }
        // The presenter is created here because onCreate calls pairingController.onStartAdd after
        // initTextConfig and initViews.
        this.pairingController = NvrAddPresenter(
            this,
            mAddType,
            mPairId
        )
        MethodTrace.exit(66718)
    }

    override fun initStatusImages() {
        MethodTrace.enter(66723)
        super.initStatusImages()
        // Only the main status image stays visible; the second to fourth are set to GONE.
        statusImageSecond.setVisibility(8)
        statusImageThird.setVisibility(8)
        statusImageFourth.setVisibility(8)
        MethodTrace.exit(66723)
    }

    override fun showSuccess() {
        MethodTrace.enter(66739)
        super.showSuccess()
        RealImgHelper.loadResImg(statusImageMain, DrawableIds.braneBexDeviceImage, false)
        if (NvrAddResultStore.probedDevices.size <= 0) {
            primaryLayout.setVisibility(8)
        }
        MethodTrace.exit(66739)
    }

    companion object {
        init {
            MethodTrace.enter(66783)
            MethodTrace.exit(66783)
        }

        private val TAG = BraneBexActivity::class.java.simpleName

        /**
         * Resolves to "BraneBexActivity_reqBatchFormatHD", since TAG is the class's simple name.
         */
        private val REQ_BATCH_FORMAT_HD = TAG + "_reqBatchFormatHD"

        fun getReqBatchFormatHD(): String {
            MethodTrace.enter(66642)
            val str = REQ_BATCH_FORMAT_HD
            MethodTrace.exit(66642)
            return str
        }

        /**
         * The extras written here are the ones initTextConfig reads back.
         */
        fun start(activity: Activity, deviceId: Long, listType: Int) {
            MethodTrace.enter(66641)
            val intent: Intent = Intent(activity, BraneBexActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("list_type", listType)
            activity.startActivity(intent)
            MethodTrace.exit(66641)
        }
    }

    override fun onAddStarted() {
        MethodTrace.enter(66747)
        super.onAddStarted()
        RealImgHelper.loadResImg(statusImageMain, DrawableIds.braneBexDeviceImage, false)
        if (NvrAddResultStore.probedDevices.size <= 0) {
            primaryLayout.setVisibility(8)
        }
        if (NvrAddResultStore.getSecondaryList().size <= 0) {
            secondaryLayout.setVisibility(8)
        }
        MethodTrace.exit(66747)
    }

    override fun showLoading() {
        MethodTrace.enter(66732)
        super.showLoading()
        RealImgHelper.loadResImg(statusImageMain, DrawableIds.braneBexDeviceImage, false)
        if (NvrAddResultStore.probedDevices.size <= 0) {
            primaryLayout.setVisibility(8)
        }
        MethodTrace.exit(66732)
    }

    override fun initView3() {
        MethodTrace.enter(66686)
        // This tag is passed to DeviceAddRepository.onEventNames in onDestroy, along with the rest
        // of pendingPermissions.
        this.pendingPermissions.add(REQ_BATCH_FORMAT_HD)
        MethodTrace.exit(66686)
    }

    private var isRedirected = false

    fun inflateViewBinding(): ThreeItemBinding {
        MethodTrace.enter(66672)
        val binding = ThreeItemBinding.inflate(layoutInflater)
        MethodTrace.exit(66672)
        return binding
    }

    /**
     * Empty override with no super call, so the system back press does nothing on this screen.
     */
    override fun onBackPressed() {
    }

    override fun onCreate(bundle: Bundle?) {
        MethodTrace.enter(66678)
        // Stop here when the activity was finished for app recovery
        isRedirected = AppRecoveryUtils.recoverAndFinish(this)
        if (isRedirected) {
            MethodTrace.exit(66678)
            return
        }
        super.onCreate(bundle)
        // initTextConfig must run first, because it sets the ids and creates pairingController,
        // which onStartAdd needs.
        initTextConfig()
        initViews()
        pairingController.onStartAdd()
        MethodTrace.exit(66678)
    }

    override fun onDestroy() {
        MethodTrace.enter(66685)
        // When restoreActivity returns true, both super.onDestroy and the onEventNames report are
        // skipped. isRedirected tells it whether onCreate returned early.
        if (AppRecoveryUtils.restoreActivity(this, isRedirected)) {
            MethodTrace.exit(66685)
            return
        }
        super.onDestroy()
        DeviceAddRepository.onEventNames(pendingPermissions)
        MethodTrace.exit(66685)
    }
}
