package com.jaltatia.signcheck

import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SignCheckUtilsTest {
    @Test
    fun anUnknownCertificateDoesNotMatch() {
        val context = RuntimeEnvironment.getApplication()
        assertFalse(SignCheckUtils.checkCertificateMd5(context, "00:11:22:33"))
    }
}
