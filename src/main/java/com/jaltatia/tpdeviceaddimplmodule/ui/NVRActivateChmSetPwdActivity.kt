/*
 * Password step of NVR channel activation, built on NVRAddCameraSetPwdActivity by overriding its
 * data, check and next-step hooks. initData reads the device id, list type and channel id extras
 * together with the selected channel beans, which travel inside a nested Bundle.
 * allCamerasActivated returns true only when every selected bean has isSupportActivate set.
 * goToNextStep forwards everything, along with the text from the name input, to
 * NVRActivateChmResultActivity. onCreate and onDestroy use the same AppRecoveryUtils guard as the
 * selection screen.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui

import app.devicehelper.AppRecoveryUtils
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.jaltatia.tpdeviceaddimplmodule.bean.NVRActivateChmBean
import tracelog.MethodTrace

class NVRActivateChmSetPwdActivity : NVRAddCameraSetPwdActivity() {

    companion object {
        /**
         * Key of the wrapping Bundle. The inner list key is the literal
         * "extra_nvr_activate_chm_list", which launch and initData must both use.
         */
        private const val EXTRA_NVR_ACTIVATE_CHM_LIST_BUNDLE = "extra_nvr_activate_chm_list_bundle"
        private const val EXTRA_DEVICE_ID = "extra_device_id"
        private const val EXTRA_LIST_TYPE = "extra_list_type"
        private const val EXTRA_CHANNEL_ID = "extra_channel_id"

        /**
         * @param deviceId  设备ID
         * @param listType  列表类型
         * @param channelId NVR上的通道编号
         */
        fun launch(
            activity: Activity,
            deviceId: Long,
            listType: Int,
            channelId: Int,
            selectedChmList: ArrayList<NVRActivateChmBean>
        ) {
            MethodTrace.enter(57699)
            val intent = Intent(activity, NVRActivateChmSetPwdActivity::class.java)
            // The list goes into its own Bundle, which is added as a single extra;
            // putParcelableArrayList requires the beans to be Parcelable.
            val bundle = Bundle()
            intent.putExtra(EXTRA_DEVICE_ID, deviceId)
            intent.putExtra(EXTRA_LIST_TYPE, listType)
            intent.putExtra(EXTRA_CHANNEL_ID, channelId)
            bundle.putParcelableArrayList(
                "extra_nvr_activate_chm_list",
                selectedChmList
            )
            intent.putExtra(
                EXTRA_NVR_ACTIVATE_CHM_LIST_BUNDLE,
                bundle
            )
            activity.startActivity(intent)
            MethodTrace.exit(57699)
        }
    }

    /**
     * Stays -1 until initData reads the extra, and is passed through unchanged to the result
     * screen.
     */
    private var channelId: Int = -1
    /**
     * Null only before initData, which falls back to an empty list.
     */
    private var selectedChmList: ArrayList<NVRActivateChmBean>? = null
    private var interceptedByHook = false

    override fun allCamerasActivated(): Boolean {
        MethodTrace.enter(57757)
        // Stops at the first bean without isSupportActivate; an empty or null list returns true.
        selectedChmList?.forEach {
            if (!it.isSupportActivate) {
                MethodTrace.exit(57757)
                return false
            }
        }
            MethodTrace.exit(57757)
        return true
    }

    override fun initData(bundle: Bundle?) {
        MethodTrace.enter(57729)
        viewModel.deviceId = intent.getLongExtra(EXTRA_DEVICE_ID, -1)
        // The list-type extra is stored in viewModel.channelIndex and forwarded from there.
        viewModel.channelIndex = intent.getIntExtra(EXTRA_LIST_TYPE, 0)
        channelId = intent.getIntExtra(EXTRA_CHANNEL_ID, -1)
        // A missing Bundle or list key leaves an empty list rather than null.
        val bundleList = intent.getBundleExtra(EXTRA_NVR_ACTIVATE_CHM_LIST_BUNDLE)
        selectedChmList =
            bundleList?.getParcelableArrayList("extra_nvr_activate_chm_list")
                ?: arrayListOf()
        MethodTrace.exit(57729)
    }

    override fun goToNextStep() {
        MethodTrace.enter(57738)
        selectedChmList?.let {
            // The selected beans, the ids and the raw name-input text are passed as they are.
            NVRActivateChmResultActivity.start(
                this,
                viewModel.deviceId,
                viewModel.channelIndex,
                channelId,
                it,
                binding.nameInput.text
            )
        }
        MethodTrace.exit(57738)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(57769)
        // When recovery takes over, super.onCreate is skipped.
        interceptedByHook = AppRecoveryUtils.recoverAndFinish(this)
        if (interceptedByHook) {
            MethodTrace.exit(57769)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(57769)
    }

    override fun onDestroy() {
        MethodTrace.enter(57773)
        // super.onDestroy runs only when restoreActivity returns false.
        if (AppRecoveryUtils.restoreActivity(this, interceptedByHook)) {
            MethodTrace.exit(57773)
            return
        }
        super.onDestroy()
        MethodTrace.exit(57773)
    }
}
