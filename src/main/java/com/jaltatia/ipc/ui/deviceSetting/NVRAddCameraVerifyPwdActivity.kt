/*
 * Collects a password for the cameras being added to an NVR, verifies it through a presenter, and
 * hands the outcome back to the screen that launched it. The start helper packs the device id,
 * list type and camera list into the intent, and initData unpacks them and builds the presenter
 * from them. The first camera's vender value decides how the password field is set up and whether
 * a tap on add needs a valid deviceInfo id. Once the add succeeds, onAddSuccess fetches the
 * results from the app context, and verifyResult either shows a failure message or returns the
 * uuid and finishes.
 */
package com.jaltatia.ipc.ui.deviceSetting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.widget.EditText
import android.widget.TextView
import com.jaltatia.foundation.input.TPCommonEditTextCombine
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.CameraDisplayProbeDeviceBean
import com.jaltatia.ipc.bean.IPCAppEvent
import com.jaltatia.ipc.bean.NVRAddMultiCamerasResult
import com.jaltatia.ipc.common.TitleBar
import com.jaltatia.ipc.ui.device.add.password.BaseEnterPwdActivity
import common.view.util.DisplayUtils

/**
 * @property deviceId 添加设备目标NVR
 * @property port 验证密码使用的端口值
 * @property cameraList 被添加设备列表
 * @property resultList 添加结果结果列表
 */

class NVRAddCameraVerifyPwdActivity : BaseEnterPwdActivity() {
    companion object {
        /**
         * The camera list travels inside a nested Bundle under "extra_bundle", and initData reads
         * it back from that same pair of keys; the request code 410 is what the caller sees in
         * onActivityResult.
         */
        fun start(activity: Activity, deviceId: Long, listType: Int, cameraList: ArrayList<CameraDisplayProbeDeviceBean>) {
            val intent = Intent(activity, NVRAddCameraVerifyPwdActivity::class.java)
            val bundle = Bundle()
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_list_type", listType)
            bundle.putParcelableArrayList("extra_camera_list", cameraList)
            intent.putExtra("extra_bundle", bundle)
            activity.startActivityForResult(intent, 410)
        }
    }

    /**
     * Stays -1 when the intent carries no "extra_device_id".
     */
    private var deviceId = -1L
    /**
     * Nothing in this class reassigns it, so verifyPassword is always given 80.
     */
    private var port = 80
    private var cameraList: ArrayList<CameraDisplayProbeDeviceBean> = arrayListOf()
    private var resultList = ArrayList<NVRAddMultiCamerasResult>()

    override fun initData() {
        super.initData()
        deviceId = intent.getLongExtra("extra_device_id", -1)
        listType = intent.getIntExtra("extra_list_type", 0)
        // The `!!` throws if "extra_bundle" is missing; if only the list key is absent, cameraList
        // stays empty.
        intent.getBundleExtra("extra_bundle")!!.getParcelableArrayList<CameraDisplayProbeDeviceBean>("extra_camera_list")?.let {
            cameraList = it
        }
        resultList.clear()
        // The presenter copies the values read above, so it has to be built after them.
        mPresenter = NVRAddCameraVerifyPwdPresenter(this, deviceId, listType, cameraList)
    }

    override fun initPwdEdt() {
        super.initPwdEdt()
        findViewById<TPCommonEditTextCombine>(R.id.device_add_password_enter_edt).setTitleAndIcon(this.getString(R.string.nvr_add_camera_verify_pwd_text), true, R.drawable.device_add_password_show_off)
        var ignoreWPA2Check = false
        // Only the first camera is checked: vender 3 sets the flag, vender 6 leaves it false, and
        // an empty list leaves it false.
        if (cameraList.isNotEmpty() && cameraList[0].vender != 1 && cameraList[0].vender != 6 && cameraList[0].vender != 7) {
            ignoreWPA2Check = true
        }
        if (ignoreWPA2Check) {
            pwdCombine.registerState(null, 2)
        }
    }

    override fun initView() {
        super.initView()
        // first() throws NoSuchElementException on an empty list, and the guide text names only
        // the first camera.
        val tip = getString(R.string.nvr_add_camera_verify_pwd_guide_text, cameraList.first().name)
        findViewById<EditText>(R.id.device_add_enter_password_guide_content_tv).text = Editable.Factory.getInstance().newEditable(tip)
        val adminNameTv = findViewById<TextView>(R.id.device_add_admin_name_tv)
        adminNameTv.text = getString(R.string.nvr_add_camera_verify_pwd_username_text)
    }

    override fun onAddClick() {
        DisplayUtils.setupTitleBar(findViewById<TitleBar>(R.id.device_enter_password_bar), this)
        // for venders 1, 6 and 7 the password is only verified with a valid device info id
        var requireDeviceInfo = false
        if (cameraList.isNotEmpty() && (cameraList[0].vender == 1 || cameraList[0].vender == 6 || cameraList[0].vender == 7)) {
            requireDeviceInfo = true
        }
        // Other venders always go on to verify; for 1, 6 and 7 a negative deviceInfo.id makes the
        // tap do nothing.
        if (!requireDeviceInfo || deviceInfo.id >= 0) {
            val pwd = findViewById<TPCommonEditTextCombine>(R.id.device_add_password_enter_edt)
            mPresenter.verifyPassword(pwd.text, port)
        }
    }

    private fun verifyResult(resultList: ArrayList<NVRAddMultiCamerasResult>) {
        // Only the first result is read, and first() throws if the fetched list is empty.
        resultList.first().apply {
            // On any nonzero errorCode the screen stays open, so the user can retry.
            if (errorCode != 0) {
                showMessage(getString(R.string.nvr_add_camera_verify_pwd_fail))
            } else {
                showMessage(getString(R.string.nvr_add_camera_verify_pwd_success))
                val intent = Intent()
                intent.putExtra("extra_uuid", uuid)
                // Result code 1 carries the first result's uuid under "extra_uuid" back to the
                // caller.
                setResult(1, intent)
                finish()
            }
        }
    }

    override fun onAddSuccess(event: IPCAppEvent.AppEvent) {
        // Uses the same deviceId and listType that were given to the presenter, and replaces the
        // field's list.
        resultList = mIPCAppContext.devGetNVRAddMutilDevsResult(deviceId, listType)
        verifyResult(resultList)
    }

    override fun loadingStart() {
        showLoading(getString(R.string.nvr_add_camera_verify_pwd_loading))
    }


}
