/*
 * Collects a password for the cameras picked in a previous screen, has a presenter verify it, then
 * counts how many cameras were added. start() packs the device ID, list type and camera list into
 * the intent. initData reads them back and builds the presenter. The first camera's vender then
 * decides how the password field is set up and whether a click verifies at all. After success,
 * per-camera results are fetched and counted to pick the message and whether to finish.
 */
package com.jaltatia.ipc.ui.device.add.branebex

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import base.common.util.DisplayUtils
import com.jaltatia.foundation.input.TPCommonEditTextCombine
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.CameraDisplayProbeDeviceBean
import com.jaltatia.ipc.bean.IPCAppEvent
import com.jaltatia.ipc.bean.NVRAddMultiCamerasResult
import com.jaltatia.ipc.common.TitleBar
import com.jaltatia.ipc.ui.device.add.password.DeviceAddEnterPasswordActivity
import java.util.ArrayList

class BraneBexAddDevEnterPwdActivity : DeviceAddEnterPasswordActivity() {

    /**
     * Stays -1 if the intent lacks "extra_device_id".
     */
    private var mDeviceID: Long = -1

    /**
     * Never changed here, so verifyPassword always receives port 80.
     */
    private var mPort = 80

    /**
     * Replaced only when the bundle holds a non-null list; if it stays empty, every vender check
     * below is skipped.
     */
    private var mCameraList = ArrayList<CameraDisplayProbeDeviceBean>()

    private var mResultList = ArrayList<NVRAddMultiCamerasResult>()

    override fun initView() {
        super.initView()

        findViewById<TextView>(R.id.device_add_admin_name_tv).text = getString(R.string.nvr_config_verify_pwd_username)
    }

    override fun initData() {
        super.initData()

        mDeviceID = intent.getLongExtra("extra_device_id", -1)
        mListType = intent.getIntExtra("extra_list_type", -1)
        val bundle = intent.getBundleExtra("extra_bundle")
        val list = bundle.getParcelableArrayList<CameraDisplayProbeDeviceBean>("extra_array_list")
        if (list != null) {
            mCameraList = list
        }

        mResultList.clear()
        // Built after the extras are read, so the presenter gets the intent values rather than the
        // defaults.
        presenter = BraneBexAddDevPasswordPresenter(this, mDeviceID, mListType, mCameraList)
    }

    override fun initPwdEdt() {
        super.initPwdEdt()
        enterPwdEdt.setTitleAndIcon(getString(R.string.nvr_config_verify_pwd_password),
                true, R.drawable.device_add_password_show_off)

        // 厂商不是1、6、7的摄像机
        if (mCameraList.size > 0 && mCameraList[0].vender != 1 && mCameraList[0].vender != 6 && mCameraList[0].vender != 7) {
            enterPwdEdt.registerState(null, 2)
        }
    }

    override fun onAddClick() {
        DisplayUtils.setupTitleBar(findViewById<TitleBar>(R.id.device_enter_password_bar), this)
        // With vender 1, 6 or 7 and a negative probeResult.status, the click returns without
        // verifying; every other case sends the field text and mPort.
        if ((mCameraList.size > 0 && (mCameraList[0].vender == 1 || mCameraList[0].vender == 6 || mCameraList[0].vender == 7))
                && probeResult.status < 0) {
            // 厂商为1、6、7的摄像机在probeResult.status小于0时不校验密码
            return
        } else {
            presenter.verifyPassword(findViewById<TPCommonEditTextCombine>(R.id.device_add_password_enter_edt).text, mPort)
        }
    }

    override fun loadingStart() {
        showLoading(getString(R.string.nvr_add_camera_verify_pwd_loading))
    }

    override fun onAddSuccess(event: IPCAppEvent.AppEvent?) {
        // Replaces the list with the results stored for this device and list type.
        mResultList = mIPCAppContext.devGetNVRAddMutilDevsResult(mDeviceID, mListType)

        verifyResult(mResultList)
    }

    // 校验结果
    private fun verifyResult(resultList: ArrayList<NVRAddMultiCamerasResult>) {
        // For error codes 0, -1 and 0, successCount is 2, so the success message shows 2 and the
        // screen closes with result 1. An empty list or all nonzero codes shows the failure
        // message and stays open.
        var successCount = 0
        for (result in resultList) {
            if (result.errorCode == 0) {
                // NVR 错误码为0时 添加成功
                successCount++
            }
        }
        if (successCount == 0) {
            showBottomError(getString(R.string.nvr_config_add_verify_pwd_fail))
        } else {
            showBottomError(getString(R.string.nvr_config_add_verify_pwd_success, successCount))
            setResult(1)
            finish()
        }
    }

    companion object {

        fun start(activity: Activity, deviceId: Long, listType: Int, selectedCameraList: ArrayList<CameraDisplayProbeDeviceBean>) {
            val intent = Intent(activity, BraneBexAddDevEnterPwdActivity::class.java)
            intent.putExtra("extra_list_type", listType)
            intent.putExtra("extra_device_id", deviceId)
            val bundle = Bundle()
            bundle.putParcelableArrayList("extra_array_list", selectedCameraList)
            intent.putExtra("extra_bundle", bundle)
            // Request code 511; verifyResult returns result code 1 to the caller when at least one
            // camera succeeds.
            activity.startActivityForResult(intent, 511)
        }
    }
}
