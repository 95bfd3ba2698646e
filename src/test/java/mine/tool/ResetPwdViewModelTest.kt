/*
 * Runs ResetPwdViewModel.resetPassword against a local HttpServer registered as
 * service.findPwdCloud. The server records each JSON request body in bodies and answers with the
 * test's answer string. reset pumps the main looper for at most ten seconds until uiState reports
 * resetRequested as false. The tests then check which of toastMessage and baseUiStateLiveData
 * carries the error message.
 */
package mine.tool

import android.os.Looper
import app.feedback.ErrorMessages
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

/** The password reset of the mine tools: where the cloud's answer shows (-19 as its own toast, other failures as the page's error). */
@RunWith(RobolectricTestRunner::class)
class ResetPwdViewModelTest {
    private lateinit var server: HttpServer
    private val bodies = mutableListOf<JSONObject>()
    /**
     * Each test sets this before reset, and the server reads it when the request arrives.
     */
    private var answer = ""

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            bodies += JSONObject(exchange.requestBody.readBytes().decodeToString())
            val bytes = answer.toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        TPNetworkContext.initNetWork()
        TPNetworkContext.updateServiceUrl("service.findPwdCloud", "http://127.0.0.1:${server.address.port}")
    }

    @After
    fun tearDown() {
        TPNetworkContext.deInit()
        server.stop(0)
    }

    private fun reset(): ResetPwdViewModel {
        val vm = ResetPwdViewModel()
        vm.resetPassword("13800000000", "safe-1")
        val end = System.currentTimeMillis() + 10_000
        // != false also keeps looping while uiState is still null, so the wait ends only on an
        // explicit false.
        while (vm.uiState.value?.resetRequested != false && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return vm
    }

    @Test
    fun minus19IsToastedAndTheResetFails() {
        answer = """{"error_code":-19,"msg":"too often"}"""
        val vm = reset()
        // single() requires exactly one request, and its method field must be resetPass.
        assertEquals("resetPass", bodies.single().getString("method"))
        assertTrue(vm.uiState.value!!.resetFail)
        assertEquals(ErrorMessages.getErrorMessage(-19), vm.toastMessage.value)
        // -19 goes only to toastMessage, and the page's error stays null.
        assertNull(vm.baseUiStateLiveData.value?.toastMessage)
    }

    @Test
    fun otherFailuresGoToThePageErrorNotTheToast() {
        answer = """{"error_code":-20,"msg":"bad code"}"""
        val vm = reset()
        assertTrue(vm.uiState.value!!.resetFail)
        assertNull(vm.toastMessage.value)
        // Any other failure, here -20, lands the opposite way: on the page's error, with no toast.
        assertEquals(ErrorMessages.getErrorMessage(-20), vm.baseUiStateLiveData.value?.toastMessage)
    }
}
