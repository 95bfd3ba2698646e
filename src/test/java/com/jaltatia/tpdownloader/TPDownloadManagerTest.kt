/*
 * Runs the download manager against a local HTTP server that serves "tone" only at /ring.g711.
 * setUp starts the server, then sets up the transfer context and file cache in the app's cache and
 * files directories. tearDown tears both down. download() turns the callback-based
 * downloadReqAnyFile into a future completed by its first callback, so a test blocks for up to 10
 * s on the code, size and path.
 */
package com.jaltatia.tpdownloader

import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class TPDownloadManagerTest {
    private lateinit var server: HttpServer

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Only this path has a handler. A request to /missing.g711 matches no context, so the
        // server itself answers 404.
        server.createContext("/ring.g711") { exchange ->
            val bytes = "tone".toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        // As the start's InitDownloadTransferContextTask does it.
        val app = RuntimeEnvironment.getApplication()
        TPDownloadManager.initDownloadTransferContext()
        TPDownloadManager.setupFileCache(app.cacheDir.absolutePath, app.filesDir.absolutePath)
    }

    @After
    fun tearDown() {
        TPDownloadManager.deInitDownloadTransferContext()
        server.stop(0)
    }

    private fun download(path: String): Triple<Int, Long, String> {
        val result = CompletableFuture<Triple<Int, Long, String>>()
        TPDownloadManager.downloadReqAnyFile("http://127.0.0.1:${server.address.port}$path", object : DownloadCallback {
            override fun onCallback(code: Int, progress: Int, size: Long, path: String) {
                // complete keeps only the first value, and the progress argument is dropped.
                result.complete(Triple(code, size, path))
            }
        })
        return result.get(10, TimeUnit.SECONDS)
    }

    @Test
    fun anyFileLandsAtTheReportedPathAndAFailedOneReportsItsError() {
        val (code, size, path) = download("/ring.g711")
        assertEquals(5, code)
        // 4 is the byte length of "tone".
        assertEquals(4L, size)
        assertEquals("tone", File(path).readText())

        val (failCode, error, failPath) = download("/missing.g711")
        assertEquals(6, failCode)
        // On failure the size slot carries -15 and the path is empty.
        assertEquals(-15L, error)
        assertEquals("", failPath)
    }
}
