/*
 * Runs a local HTTP server on a free port and checks two URL checkers against it: a path returning
 * 200, a path returning 404, a closed port, bad syntax and null. With no active network,
 * UrlChecker only checks the syntax.
 */
package code.util

import android.content.Context
import android.net.ConnectivityManager
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class UrlCheckTest {

    private lateinit var server: HttpServer
    private lateinit var base: String

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val code = if (exchange.requestURI.path == "/ok") 200 else 404
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(code, -1)
            exchange.close()
        }
        server.start()
        base = "http://127.0.0.1:" + server.address.port
    }

    @After
    fun stopServer() = server.stop(0)

    /**
     * Binds a free port and closes it at once, giving a URL where no server should be listening.
     */
    private fun closedPortUrl() = "http://127.0.0.1:" + ServerSocket(0, 1, null).use { it.localPort } + "/ok"

    @Test
    fun bothCheckersAskTheServerWhenConnected() {
        for (isReachable in listOf<(String?) -> Boolean>(UrlChecker::isUrlAvailable, UrlUtil::isValidUrl)) {
            assertTrue(isReachable("$base/ok"))
            assertFalse(isReachable("$base/missing"))
            assertFalse(isReachable(closedPortUrl()))
            assertFalse(isReachable("not a url"))
            assertFalse(isReachable(null))
        }
    }

    @Test
    fun urlCheckerOfflineOnlyChecksTheSyntax() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        // Offline, a path that the server would answer with 404 still passes, because only the
        // syntax is checked.
        assertTrue(UrlChecker.isUrlAvailable("$base/missing"))
        assertFalse(UrlChecker.isUrlAvailable("not a url"))
    }
}
