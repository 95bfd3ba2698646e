/*
 * Checks that the signing check compares an MD5 digest of the package's signing certificate, as
 * Robolectric's package manager reports it, against an expected hex string. Each test first
 * installs a certificate through signWith, then reads the uppercase digest and runs the
 * comparison, which the first test shows ignores letter case.
 */
package com.jaltatia.signcheck

import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.util.Base64
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SignCheckUtilsTest {
    private val context = RuntimeEnvironment.getApplication()

    /** Signs the package, as Robolectric's package manager reports it, with a test certificate. */
    private fun signWith(der: ByteArray) {
        val info = shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName)
        // Replaces the package's signing info with a single signature made of the given bytes, so
        // the utilities read exactly this certificate.
        info.signingInfo = SigningInfo().also { shadowOf(it).setSignatures(arrayOf(Signature(der))) }
    }

    @Test
    fun certificateDigestDecidesTheCheck() {
        signWith(Base64.decode(TEST_CERT, Base64.DEFAULT))
        assertEquals("C5376326988221A68982628CF9780E4E", SignCheckUtils.getCertificateMd5(context))
        assertTrue(SignCheckUtils.checkCertificateMd5(context, "c5376326988221a68982628cf9780e4e"))
        // the digest the app expects of its own signing certificate
        assertFalse(SignCheckUtils.checkCertificateMd5(context, "8c4084fb32a373fe4cf3cd308e0fc31c"))
    }

    @Test
    fun unreadableCertificateFailsTheCheck() {
        signWith(byteArrayOf(1, 2, 3))
        // Three bytes do not parse as a certificate, so the digest comes back empty instead of the
        // call throwing, and any expected value then fails the check.
        assertEquals("", SignCheckUtils.getCertificateMd5(context))
        assertFalse(SignCheckUtils.checkCertificateMd5(context, "c5376326988221a68982628cf9780e4e"))
    }

    companion object {
        /** A self-signed EC certificate made for this test (CN=Test); its DER's MD5 is C5376326... */
        const val TEST_CERT = "MIIBNTCB3aADAgECAggJUOyUnFrBkzAKBggqhkjOPQQDAjAPMQ0wCwYDVQQDEwRUZXN0MCAXDTI2MTIxMjE4MjkyNFoYDzIxMjYxMTE4MTgyOTI0WjAPMQ0wCwYDVQQDEwRUZXN0MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEsaHtprjUfOKR8kj4O7U8+MBzPJr9RE2Uny1u41B54837iBFWIhP4J29YPI285Zz6+8pVRkKzxRWO8c45ktdzF6MhMB8wHQYDVR0OBBYEFDk7NK2wLLVSerm6MIq3gZsLshlSMAoGCCqGSM49BAMCA0cAMEQCIDl8iWVX3bYgQ0dtY8AkyZK7iETO3GkqBM1BCqbRUONvAiAyinrp86obM/DDPQsvbaxAQ6QZxOKXDGYf1BeYwCBKxw=="
    }
}
