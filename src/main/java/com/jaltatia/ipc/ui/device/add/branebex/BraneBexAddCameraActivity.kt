/*
 * Reuses the NVR camera discovery screen as the add-camera step of the setup flow, retitling it
 * and turning its add button into a next-step button. initVM supplies an NVRAddCameraViewModel.
 * When the add click succeeds, the selected cameras are handed to that model and the flow moves to
 * the format-HD screen with the model's device id and list type.
 */
package com.jaltatia.ipc.ui.device.add.branebex

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.ipc.R
import com.jaltatia.ipc.common.TitleBar
import com.jaltatia.ipc.ui.deviceSetting.NVRDiscoverCameraActivity
import com.jaltatia.ipc.ui.deviceSetting.NVRDiscoverCameraViewModel

class BraneBexAddCameraActivity : NVRDiscoverCameraActivity() {
    override fun initView() {
        super.initView()
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.apply {
            setDividerVisibility(View.GONE)
            setLeftBackIcon(0, null)
        }
        findViewById<TextView>(R.id.nvr_discover_camera_title_tv).text = getString(R.string.nvr_add_camera_title)
        findViewById<TextView>(R.id.nvr_add_camera_tv).text = getString(R.string.common_next_step)


    }

    override fun initVM(): NVRDiscoverCameraViewModel {
        // The cast in onAddBtnClickedSuccess depends on this returning an NVRAddCameraViewModel.
        return ViewModelProvider(this).get(NVRAddCameraViewModel::class.java)
    }

    override fun onAddBtnClickedSuccess() {
        (getViewModel() as NVRAddCameraViewModel).addCameras(getSelectedCameras())
        BraneBexFormatHDActivity.start(this, getViewModel().getDeviceId(), getViewModel().getListType())
    }

    override fun onSelectedStatusChanged(selectedStatus: Int){
        // The button is enabled for every selection status value, whatever is selected.
        findViewById<TextView>(R.id.nvr_add_camera_tv).isEnabled = true
    }

    override fun updateAddCameraTvText(){
        findViewById<TextView>(R.id.nvr_add_camera_tv).text = getString(R.string.common_next_step)
    }

    /**
     * Back is ignored; the next-step button is the way on.
     */
    override fun onBackPressed() {
        //do nothing
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity, deviceId: Long, listType: Int) {
            activity.startActivity(
                Intent(activity, BraneBexAddCameraActivity::class.java)
                    .apply {
                        // Uses the "extra_list_type" key, unlike the "list_type" key used by
                        // BraneBexActivity.start.
                        putExtra("extra_list_type", listType)
                        putExtra("extra_device_id", deviceId)
                    }
            )
        }
    }
}
