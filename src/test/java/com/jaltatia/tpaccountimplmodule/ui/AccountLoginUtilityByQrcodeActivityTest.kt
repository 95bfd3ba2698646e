/*
 * Checks that a scanned login code makes the QR screen ask a local HTTP server to check it, and
 * then start the confirm activity with the code's id. The server records every query that carries
 * qrcodeId and answers every request with error_code 0. The test hands the scan fragment a URL
 * directly, then polls until an activity start appears.
 */
package com.jaltatia.tpaccountimplmodule.ui

import android.content.Intent
import com.jaltatia.devmanager.ui.devicelist.StartedTestApp
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpnetworkutil.bean.ClientInfoBean
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** The QR-code login screen: it opens on its scan page, and a scanned login code is checked with the cloud before the confirm page opens. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartedTestApp::class)
class AccountLoginUtilityByQrcodeActivityTest {
    private lateinit var server: HttpServer
    private val checked = mutableListOf<String>()

    @Before
    fun setUp() {
        // Port 0 lets the system choose a free port. The real port is read back from
        // server.address when the URL is built.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            exchange.requestURI.rawQuery?.let { if (it.contains("qrcodeId=")) checked += it }
            // Every path gets the same success body, so the check always succeeds in this test.
            val bytes = """{"error_code":0}""".toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        TPNetworkContext.initNetWork()
        // The scanned text names another host. The request still reaches this server, which shows
        // the check goes to BASIC_CLOUD and not to the host inside the scanned text.
        TPNetworkContext.updateServiceUrl(TPNetworkContext.BASIC_CLOUD, "http://127.0.0.1:${server.address.port}")
        TPNetworkContext.clientInfo = ClientInfoBean(appType = "Android", terminalId = "term-1")
        // The scan page's beep reads a raw resource; Robolectric's player needs to be told it is media.
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo() }
    }

    @After
    fun tearDown() {
        TPNetworkContext.deInit()
        server.stop(0)
    }

    @Test
    fun aScannedLoginCodeIsCheckedAndOpensTheConfirmPage() {
        val activity = Robolectric.buildActivity(AccountLoginUtilityByQrcodeActivity::class.java).setup().get()
        // the scan page, under its tag (its camera permission tips share the tag)
        val scan = activity.supportFragmentManager.fragments.filterIsInstance<AccountLoginUtilityByQRCodeFragment>().single()
        // A 32-character id. The test expects it to come back unchanged both in the check's query
        // and in the started intent.
        val id = "0123456789abcdef0123456789abcdef"
        // The query lists qrcodeId before type. The assertion below expects the check's query to
        // start with that same pair, in that order.
        scan.onScanResult("https://account-qrcode-login.example:443/biz/v1/qrcode/login?qrcodeId=$id&type=qrcode_login")

        var next: Intent? = null
        val end = System.currentTimeMillis() + 5000
        // Sleeps before each idle so the network callback can post to the main thread. The
        // deadline is 5 s, after which next!! throws.
        while (next == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
            // nextStartedActivity removes the intent it returns, so each call sees a newer start,
            // if there is one.
            next = shadowOf(activity).nextStartedActivity
        }
        // single() also fails if the code was checked more than once.
        assertTrue(checked.single().startsWith("qrcodeId=$id&type=qrcode_login"))
        assertEquals(AccountLoginUtilityByQrcodeConfirmActivity::class.java.name, next!!.component!!.className)
        // The extra holds only the bare id taken out of the URL, not the whole scanned text.
        assertEquals(id, next.getStringExtra("extra_account_login_utility_qrcode_id"))
    }
}
