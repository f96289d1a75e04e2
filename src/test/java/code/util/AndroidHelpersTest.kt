/*
 * Checks IOUtil, ImageUtil and NetworkUtil against Robolectric's shadows. It covers reading a
 * platform raw resource and streams, closing quietly, the media scan broadcast, and how the active
 * network's state maps to available and connected.
 */
package code.util

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import java.io.ByteArrayInputStream
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.io.InputStream

@RunWith(RobolectricTestRunner::class)
class AndroidHelpersTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun ioReadsRawAndStreamsAndClosesQuietly() {
        // loaderror is a raw resource shipped with the platform, so reading this HTML needs no
        // test asset.
        assertTrue(IOUtil.readRawContent(app, android.R.raw.loaderror)!!.startsWith("<html>"))
        val bytes = ByteArray(10000) { it.toByte() }
        // Ten thousand bytes, whose values wrap every 256, must come back whole and in order.
        assertArrayEquals(bytes, IOUtil.toByteArray(ByteArrayInputStream(bytes)))
        val failing = object : InputStream() {
            var left = 5000
            override fun read() = if (left-- > 0) 1 else throw IOException("read failed")
        }
        // A stream that fails after 5000 bytes yields null rather than the bytes read so far.
        assertNull(IOUtil.toByteArray(failing))
        var closed = false
        // close still calls close on the stream and swallows its IOException; a null argument is
        // ignored.
        IOUtil.close(Closeable { closed = true; throw IOException("close failed") })
        assertTrue(closed)
        IOUtil.close(null)
    }

    @Test
    fun triggerScanningBroadcastsTheFileUri() {
        ImageUtil.triggerScanning("/sdcard/Pictures/a.png")
        val intent = shadowOf(app).broadcastIntents.last()
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, intent.action)
        assertEquals(Uri.fromFile(File("/sdcard/Pictures/a.png")), intent.data)
        // A null path sends no broadcast, so the count stays at the one sent above.
        ImageUtil.triggerScanning(null)
        assertEquals(1, shadowOf(app).broadcastIntents.size)
    }

    @Test
    fun networkAvailableCountsConnectingButConnectedDoesNot() {
        val connectivity = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        assertTrue(NetworkUtil.isAvailable(app))
        assertTrue(NetworkUtil.isConnected(app))
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTING, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING))
        // CONNECTING counts as available but not as connected.
        assertTrue(NetworkUtil.isAvailable(app))
        assertFalse(NetworkUtil.isConnected(app))
        // With no active network, both checks return false.
        connectivity.setActiveNetworkInfo(null)
        assertFalse(NetworkUtil.isAvailable(app))
        assertFalse(NetworkUtil.isConnected(app))
    }
}
