/*
 * Pairs a probed camera with its add status and a selection flag.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean

import com.jaltatia.tplibcomm.bean.CameraDisplayProbeDeviceBean

data class NVRAddCameraBean(val cameraDisplayProbeDeviceBean: CameraDisplayProbeDeviceBean, var addStatus: Int, var isSelected: Boolean = false)
