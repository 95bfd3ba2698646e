package com.jaltatia.tpdepositimplmodule

import app.res.attr.DepositManagerImpl
import com.jaltatia.tplibcomm.bean.DepositDeviceBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import com.sun.net.httpserver.HttpServer
import deposit.viewmodel.BindDepositDeviceViewModel
import deposit.viewmodel.DepositSelectDeviceViewModel
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Entrusting a device to an account that already holds it asks first: the owner list comes from a cloud on this machine. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class DepositRulesTest {
    private lateinit var server: HttpServer
    private val paths = mutableListOf<String>()
    private var answer = ""

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            paths += exchange.requestURI.path
            val bytes = answer.toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        TPNetworkContext.initNetWork()
        TPNetworkContext.updateServiceUrl(TPNetworkContext.BASIC_CLOUD, "http://127.0.0.1:${server.address.port}")
    }

    @After
    fun tearDown() {
        DepositManagerImpl.reset()
        TPNetworkContext.deInit()
        server.stop(0)
    }

    @Test
    fun aDeviceAlreadyEntrustedToTheEnteredAccountIsCountedBeforeEntrusting() {
        DepositManagerImpl.loadAccountDeposit("owner@x.com")
        // answer is set after loadAccountDeposit, and paths.single() below shows that exactly one
        // request was made, by getDepositTotal, so loading the account fetches nothing.
        answer = """{"error_code":0,"result":{"entrustList":[{"cloudDeviceId":"dev1",
            "deviceAlias":"Hall camera","depositAccount":"friend@x.com","isHasTrustee":true}]}}"""
        assertEquals(0, DepositManagerImpl.getDepositTotal())
        assertEquals("/biz/v1/getEntrustListAsOwner", paths.single())
        val select = DepositSelectDeviceViewModel().apply { setCloudDeviceId("friend@x.com") }
        assertEquals(1, select.countMatchingDevices(arrayListOf(DepositDeviceBean("dev1"), DepositDeviceBean("dev2"))))
        assertTrue(BindDepositDeviceViewModel().checkInputCode("dev1", "friend@x.com"))
        // The same device under another account does not match: the check needs both the ID and
        // the account.
        assertFalse(BindDepositDeviceViewModel().checkInputCode("dev1", "other@x.com"))
    }

    @Test
    fun aRefusedListGivesItsCodeAndLeavesNothingToMatch() {
        DepositManagerImpl.loadAccountDeposit("owner2@x.com")
        answer = """{"error_code":-20571,"msg":"refused"}"""
        // getDepositTotal returns the cloud's error_code unchanged.
        assertEquals(-20571, DepositManagerImpl.getDepositTotal())
        // After a refused list no device is known, so even the pair that matched in the other test
        // fails.
        assertFalse(BindDepositDeviceViewModel().checkInputCode("dev1", "friend@x.com"))
    }
}
