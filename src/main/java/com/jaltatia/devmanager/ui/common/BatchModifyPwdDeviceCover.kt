/*
 * Draws a device's cover image for the batch password change list. It reuses BaseDeviceCover's
 * layout-driven binding, with one shared default picture for both cameras and recorders and fixed
 * pictures for some device kinds.
 */
package com.jaltatia.devmanager.ui.common

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.resources.R
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.tplibcomm.ui.view.devicecover.BaseDeviceCover
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

class BatchModifyPwdDeviceCover : BaseDeviceCover {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun getMergeLayoutResID(): Int {
        return R.layout.layout_batch_modify_pwd_device_cover
    }

    override fun getDefaultIPCCoverResID(): Int {
        return R.drawable.device_cover_default
    }

    override fun getDefaultNVRCoverResID(): Int {
        return R.drawable.device_cover_default
    }

    /**
     * Resets the views and shows the cover image, then picks a fixed drawable for robots, camera
     * displays and NVRs. The checks run in that order, so a device matching several flags gets the
     * first match. Any other device goes to the base class binding, and a null device leaves the
     * cover visible but sets no image.
     */
    fun bindDevice(device: DeviceForList?) {
        MethodTrace.enter(31455)
        resetViews()
        TPViewUtils.setVisibility(View.VISIBLE, coverImage)
        device?.let {
            when {
                device.isRobot -> {
                    TPViewUtils.setImageSource(coverImage, R.drawable.device_cover_robot)
                }

                device.isCameraDisplay -> {
                    TPViewUtils.setImageSource(coverImage, R.drawable.device_cover_camera_display)
                }
                device.isNVR -> {
                    TPViewUtils.setImageSource(coverImage, R.drawable.device_cover_nvr)
                }
                else -> {
                    super.bindDevice(it)
                }
            }
        }
        MethodTrace.exit(31455)
    }
}
