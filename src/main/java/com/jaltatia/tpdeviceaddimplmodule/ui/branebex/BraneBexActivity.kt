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

    override fun createBinding(): ViewBinding {
        MethodTrace.v(66779)
        val inflateViewBinding = inflateViewBinding()
        MethodTrace.y(66779)
        return inflateViewBinding
    }

    init {
        MethodTrace.v(66664)
        MethodTrace.y(66664)
    }

    // Resolved on first use, once the intent extras have been read
    private val mDeviceForAdd: Lazy<DeviceForDeviceAdd> = lazy {
        MethodTrace.v(66647)
        val deviceForDeviceAdd = DeviceAddRepository.getDeviceForAdd(mPairId, mAddType)
        MethodTrace.y(66647)
        deviceForDeviceAdd
    }

    fun getMDeviceForAdd(): DeviceForDeviceAdd {
        MethodTrace.v(66667)
        val deviceForDeviceAdd = mDeviceForAdd.value
        MethodTrace.y(66667)
        return deviceForDeviceAdd
    }

    override fun onDeviceIdReceived(deviceId: Long) {
        MethodTrace.v(66775)
        super.onDeviceIdReceived(deviceId)
        RealImgHelper.loadResImg(statusImageMain, DrawableIds.braneBexDeviceImage, false)
        if (NvrAddResultStore.probedDevices.size <= 0) {
            primaryLayout.setVisibility(8)
        }
        if (NvrAddResultStore.getSecondaryList().size <= 0) {
            secondaryLayout.setVisibility(8)
        }
        NvrAddResultStore.setConfigChannels(NvrAddResultStore.getConfigChannels())
        if (!getMDeviceForAdd().isSupportChannelActivation() && !NvrAddResultStore.getActivateChannels().isEmpty()) {
            pairingController.onSearchResult(
                TPTransformUtils.listToArrayInt(NvrAddResultStore.getActivateChannels()),
                NvrAddResultStore.password
            )
        }
        NvrAddResultStore.reset()
        BraneBexSuccessActivity.start(this, mAddType, mPairId)
        MethodTrace.y(66775)
    }

    override fun initTextConfig() {
        MethodTrace.v(66718)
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
        this.pairingController = NvrAddPresenter(
            this,
            mAddType,
            mPairId
        )
        MethodTrace.y(66718)
    }

    override fun initStatusImages() {
        MethodTrace.v(66723)
        super.initStatusImages()
        statusImageSecond.setVisibility(8)
        statusImageThird.setVisibility(8)
        statusImageFourth.setVisibility(8)
        MethodTrace.y(66723)
    }

    override fun showSuccess() {
        MethodTrace.v(66739)
        super.showSuccess()
        RealImgHelper.loadResImg(statusImageMain, DrawableIds.braneBexDeviceImage, false)
        if (NvrAddResultStore.probedDevices.size <= 0) {
            primaryLayout.setVisibility(8)
        }
        MethodTrace.y(66739)
    }

    companion object {
        init {
            MethodTrace.v(66783)
            MethodTrace.y(66783)
        }

        private val TAG = BraneBexActivity::class.java.simpleName

        private val REQ_BATCH_FORMAT_HD = TAG + "_reqBatchFormatHD"

        fun getReqBatchFormatHD(): String {
            MethodTrace.v(66642)
            val str = REQ_BATCH_FORMAT_HD
            MethodTrace.y(66642)
            return str
        }

        fun start(activity: Activity, deviceId: Long, listType: Int) {
            MethodTrace.v(66641)
            val intent: Intent = Intent(activity, BraneBexActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("list_type", listType)
            activity.startActivity(intent)
            MethodTrace.y(66641)
        }
    }

    override fun onAddStarted() {
        MethodTrace.v(66747)
        super.onAddStarted()
        RealImgHelper.loadResImg(statusImageMain, DrawableIds.braneBexDeviceImage, false)
        if (NvrAddResultStore.probedDevices.size <= 0) {
            primaryLayout.setVisibility(8)
        }
        if (NvrAddResultStore.getSecondaryList().size <= 0) {
            secondaryLayout.setVisibility(8)
        }
        MethodTrace.y(66747)
    }

    override fun showLoading() {
        MethodTrace.v(66732)
        super.showLoading()
        RealImgHelper.loadResImg(statusImageMain, DrawableIds.braneBexDeviceImage, false)
        if (NvrAddResultStore.probedDevices.size <= 0) {
            primaryLayout.setVisibility(8)
        }
        MethodTrace.y(66732)
    }

    override fun initView3() {
        MethodTrace.v(66686)
        this.pendingPermissions.add(REQ_BATCH_FORMAT_HD)
        MethodTrace.y(66686)
    }

    private var isRedirected = false

    fun inflateViewBinding(): ThreeItemBinding {
        MethodTrace.v(66672)
        val binding = ThreeItemBinding.inflate(layoutInflater)
        MethodTrace.y(66672)
        return binding
    }

    override fun onBackPressed() {
    }

    override fun onCreate(bundle: Bundle?) {
        MethodTrace.v(66678)
        // Stop here when the activity was finished for app recovery
        isRedirected = AppRecoveryUtils.recoverAndFinish(this)
        if (isRedirected) {
            MethodTrace.y(66678)
            return
        }
        super.onCreate(bundle)
        initTextConfig()
        initViews()
        pairingController.onStartAdd()
        MethodTrace.y(66678)
    }

    override fun onDestroy() {
        MethodTrace.v(66685)
        if (AppRecoveryUtils.restoreActivity(this, isRedirected)) {
            MethodTrace.y(66685)
            return
        }
        super.onDestroy()
        DeviceAddRepository.onEventNames(pendingPermissions)
        MethodTrace.y(66685)
    }
}
