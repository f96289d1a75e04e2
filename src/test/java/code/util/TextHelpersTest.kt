/*
 * Pins down the results of the URL, byte, number and JSON helpers on ordinary, edge and malformed
 * input. Bad input there gives an empty string, zero or null, or the value is skipped.
 */
package code.util

import code.sdk.core.util.URLUtilX
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TextHelpersTest {

    @Test
    fun urlBaseAndHost() {
        // getBaseUrl drops the query string, and a URL without one comes back unchanged.
        assertEquals("https://example.test/a/b", URLUtilX.getBaseUrl("https://example.test/a/b?x=1&y=2"))
        assertEquals("https://example.test/a", URLUtilX.getBaseUrl("https://example.test/a"))
        assertEquals("", URLUtilX.getBaseUrl(""))
        assertEquals("example.test", URLUtilX.parseHost("https://example.test:8443/path"))
        assertEquals("example.test", URLUtilX.parseHost("example.test:8080/x"))
        assertEquals("example.test", URLUtilX.parseHost("example.test/x"))
        // Scheme, port, path and query are all cut away, so colons inside a query are not taken
        // for a port, and even an unknown scheme such as ftp2 is removed.
        assertEquals("example.test", URLUtilX.parseHost("example.test/p?at=10:30"))
        assertEquals("example.test", URLUtilX.parseHost("example.test?at=10:30"))
        assertEquals("example.test", URLUtilX.parseHost("ftp2://example.test"))
        assertEquals("", URLUtilX.parseHost(null))
    }

    @Test
    fun bytes() {
        assertEquals("0a ff", ByteUtil.byteArrayToHexStr(byteArrayOf(0x0A, -1)))
        assertEquals("", ByteUtil.byteArrayToHexStr(ByteArray(0)))
        assertEquals(255, ByteUtil.byteToInt(-1))
        assertEquals(0, ByteUtil.byteToInt(0x7f))
        // 300 does not fit in a byte and wraps to 300 - 256 = 44.
        assertEquals(44.toByte(), ByteUtil.intToByte(300))
        // A trailing comma adds no element.
        assertArrayEquals(byteArrayOf(1, 2), ByteUtil.stringToBytes("1,2,"))
        // Each number wraps into a signed byte: 255 becomes -1 and 256 becomes 0.
        assertArrayEquals(byteArrayOf(-1, 0), ByteUtil.stringToBytes("255,256"))
        assertNull(ByteUtil.stringToBytes("1,x,3"))
        assertNull(ByteUtil.stringToBytes(""))
        assertArrayEquals(intArrayOf(53), ByteUtil.pickRandomElements(intArrayOf(53), 1))
        // The picks come back in random order, so they are sorted before comparing.
        assertArrayEquals(intArrayOf(1, 2), ByteUtil.pickRandomElements(intArrayOf(1, 2), 2)!!.sortedArray())
    }

    @Test
    fun numbers() {
        assertEquals(-42, NumberUtil.parseInt("-42"))
        assertEquals(0, NumberUtil.parseInt("4x"))
        assertEquals(0, NumberUtil.parseInt(null))
        // 2147483648 is one past Int.MAX_VALUE, so it parses to 0 like any other bad text.
        assertEquals(0, NumberUtil.parseInt("2147483648"))
        assertEquals(9000000000L, NumberUtil.parseLong("9000000000"))
        assertEquals(0L, NumberUtil.parseLong("nine"))
        assertEquals(1.5f, NumberUtil.parseFloat("1.5"), 0f)
        assertEquals(0f, NumberUtil.parseFloat("one"), 0f)
    }

    @Test
    fun putJsonValueStoresAndSwallowsBadValues() {
        val json = JSONObject()
        JSONUtil.putJsonValue(json, "name", "value")
        JSONUtil.putJsonValue(json, "count", 3)
        // JSONObject rejects NaN, and putJsonValue swallows that, so the object keeps only the two
        // good keys.
        JSONUtil.putJsonValue(json, "bad", Double.NaN)
        assertEquals("""{"name":"value","count":3}""", json.toString())
    }
}
