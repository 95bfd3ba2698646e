/*
 * Checks the account QR screen after putting a fixed account into CloudLoginContext. One test
 * decodes the displayed bitmap with ZXing and compares the text with the account. The other test
 * sends the title-bar save click and expects a TipsDialog while the screen stays open. The
 * tear-down clears the shared account again.
 */
package com.jaltatia.tpaccountimplmodule.ui

import account2.ViewIds
import android.view.View
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.jaltatia.devmanager.ui.devicelist.StartedTestApp
import com.jaltatia.tpaccountimplmodule.CloudLoginContext
import com.jaltatia.uifoundation.dialog.TipsDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The account QR screen: the QR it shows reads back as the signed-in account; saving it waits for the storage permission. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedTestApp::class)
class AccountQrcodeActivityTest {
    private val signedIn = "user@example.com"

    @After
    fun tearDown() {
        // currentAccount is shared across tests in the JVM, so it is cleared to keep the signed-in
        // value out of later tests.
        CloudLoginContext.currentAccount.account = ""
    }

    private fun screen(): AccountQrcodeActivity {
        // Set before the activity is built, because the QR and the text the test reads are
        // produced while the screen is created.
        CloudLoginContext.currentAccount.account = signedIn
        return Robolectric.buildActivity(AccountQrcodeActivity::class.java).setup().get()
    }

    @Test
    fun theQrCodeReadsBackAsTheAccount() {
        val activity = screen()
        val bitmap = activity.qrBitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        // Copies the ARGB pixels row by row, with the bitmap width as the stride, into the array
        // that RGBLuminanceSource reads.
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // decode throws if it finds no QR code, which fails the test before the comparison runs.
        val read = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))))
        assertEquals("user@example.com", read.text)
        assertEquals("user@example.com", activity.contentText.text.toString())
    }

    @Test
    fun savingWithoutTheStoragePermissionAsksFirstAndKeepsTheScreen() {
        val activity = screen()
        // A new View with the title-bar image's id sends the save branch to onClick without
        // touching the layout.
        activity.onClick(View(activity).apply { id = ViewIds.titleBarRightImage })
        ShadowLooper.idleMainLooper()
        // The dialog shows the permission request. A screen that went ahead without permission and
        // closed would fail here.
        assertTrue(activity.supportFragmentManager.fragments.any { it is TipsDialog })
        assertFalse(activity.isFinishing)
    }
}
