package com.jaltatia.deviceinfoliststorage

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceBeanTest {

    /** A single-sensor camera with the flip and rotate types the device reported (only the native layer sets them). */
    private fun camera(flipType: Int, rotateType: Int) = DeviceBean().apply {
        DeviceBean::class.java.getDeclaredField("imageSwitchFlipType").apply { isAccessible = true }.setInt(this, flipType)
        DeviceBean::class.java.getDeclaredField("imageSwitchRotateType").apply { isAccessible = true }.setInt(this, rotateType)
    }

    @Test
    fun aFlippedSingleSensorCameraHasItsImageSwitchOn() {
        // 3 is the flip's off value, as on each channel of a multi-sensor camera
        assertTrue(camera(0, 3).isImageSwitchOn())
        assertFalse(camera(3, 3).isImageSwitchOn())
    }
}
