/*
 * Sets Robolectric's fingerprint shadows to report hardware and one enrolled fingerprint, then
 * checks that the manager reports both only once USE_FINGERPRINT is granted.
 */
package com.jaltatia.phone.fingerprint

import android.content.Context
import android.content.pm.PackageManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowFingerprintManager

@RunWith(RobolectricTestRunner::class)
class TPFingerprintManagerTest {
    @Test
    fun enrolledFingerprintsCountOnlyWithThePermission() {
        val app = RuntimeEnvironment.getApplication()
        // The feature flag and the hardware are on from the start, so only the permission changes
        // between the two checks.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true)
        val fingerprints = Shadow.extract<ShadowFingerprintManager>(app.getSystemService(Context.FINGERPRINT_SERVICE))
        fingerprints.setIsHardwareDetected(true)
        fingerprints.setDefaultFingerprints(1)
        // The same instance is asked before and after the grant, so it reads the permission on
        // each call, not once at creation.
        val manager = TPFingerprintManager.newInstance(app)
        // without the permission the phone reads as having neither sensor nor fingerprints
        assertFalse(manager.isHardwareSupport)
        assertFalse(manager.hasEnrollFingerPrints())
        shadowOf(app).grantPermissions(android.Manifest.permission.USE_FINGERPRINT)
        assertTrue(manager.isHardwareSupport)
        assertTrue(manager.hasEnrollFingerPrints())
    }
}
