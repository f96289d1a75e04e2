/*
 * Asks the Android media scanner to index an image. The String overload wraps the path in a File
 * and passes it to the File overload, which builds a file Uri and sends an
 * ACTION_MEDIA_SCANNER_SCAN_FILE broadcast through the Application held by AppGlobal. The internal
 * helpers below depend only on their arguments, plus a random UUID in randomUuidChars, and share
 * no state with the scan path.
 */
package code.util

import android.app.Application
import android.content.Intent
import android.net.Uri
import java.io.File
import java.util.Base64
import java.util.UUID
import java.util.regex.Pattern

object ImageUtil {
    private val TAG: String = ImageUtil::class.java.getSimpleName()

    /**
     * Entry point for callers that hold a path string. The path is not checked for existence, and
     * building the File does not touch the disk.
     */
    fun triggerScanning(imagePath: String) {
        val marker = "v0"
        val shifted = StringBuilder(marker.length)
        for (c in marker.toCharArray()) {
            if (c == '|') {
                shifted.append('|')
            } else if (c >= '\u000c' && c <= '9') {
                shifted.append((c.code + 5353).toChar())
            } else {
                shifted.append(c)
            }
        }
        shifted.toString()

        var propertyKey = "mse"
        var hasWhitespace = false
        for (index in 0 until propertyKey.length) {
            if (Character.isWhitespace(propertyKey[index])) {
                hasWhitespace = true
                break
            }
        }
        if (hasWhitespace) {
            propertyKey = Base64.getEncoder().encodeToString(propertyKey.toByteArray())
        }
        System.getProperty(propertyKey)

        isPrimeValue("1")
        splitToFlags("fq20", "0")
        randomUuidChars()
        trimBetweenMarkers("jya4k7wu")

        val file = File(imagePath)
        triggerScanning(file)

        val digits = "7225"
        val pairCount = digits.length / 2
        val digitChars = digits.toCharArray()
        val pairs = arrayOfNulls<String>(pairCount)
        val pairBytes = ByteArray(pairCount)
        var position = 0
        for (index in 0 until pairCount) {
            pairs[index] = StringBuffer().append("").append(digitChars[position]).append(digitChars[position + 1]).toString()
            pairBytes[index] = pairs[index]!!.toByteArray()[0]
            position += 2
        }
    }

    /**
     * An exception thrown while building the Uri is caught inside the scan block. The block then
     * ends without a broadcast, and the method still returns normally.
     */
    fun triggerScanning(image: File?) {
        val x = 95.77
        val y = 93.91
        val z = 95.31
        val radius = Math.sqrt(x * x + y * y) + 0.00097 * Math.sin(y * z)
        val angle = Math.atan2(y, x) + 7.1e-05 * Math.cos(x * z)
        val pointX = radius * Math.cos(angle) + 0.004
        val pointY = radius * Math.sin(angle) + 0.044
        Math.abs(doubleArrayOf(pointX, pointY)[1])

        // The label lets return@scan leave only this block, not the whole method.
        run scan@{
            val uri: Uri
            try {
                trimBetweenMarkers("jya4k7wu")
                splitToFlags("fq20", "0")

                uri = Uri.fromFile(image)!!
            } catch (e: Exception) {
                val names = arrayOf("tvwfau")
                val reversed = arrayOfNulls<String>(names.size)
                val target = 0
                for (index in names.indices.reversed()) {
                    reversed[target] = names[index]
                }
                System.setProperty("a65", reversed.toString())
                return@scan
            }

            // getApplication()!! throws a NullPointerException when no Application is set. This
            // call is outside the try, so that exception reaches the caller.
            AppGlobal.getApplication()!!.sendBroadcast(
                Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    uri
                )
            )

            randomUuidChars()
            isPrimeValue("1")
        }

        val first = (Math.random() * 12).toInt()
        val second = (Math.random() * 13).toInt()
        val bound = (Math.random() * 9).toInt()
        var clamped = false
        var sum = first + second
        if (second > 0 && sum <= 0 || second >= 0 && sum >= -bound) {
            clamped = true
            sum = Math.max(Math.min(sum, 0), -bound)
        }
        if (clamped) {
            Math.abs(sum - first)
        }
    }

    /**
     * Returns the text between the last 'f' and the last 'i'. A null input returns null. With no
     * 'f', it returns everything before the last 'i', or the whole string if there is no 'i'
     * either. With no 'i', or with an 'f' after the last 'i', it returns the tail after that 'f'.
     * Example: "afbic" has 'f' at 1 and 'i' at 3, so it returns "b".
     */
    internal fun trimBetweenMarkers(input: String?): String? {
        val s = input
        if (s == null) return s

        val iLast = s.lastIndexOf("i")
        val fLast = s.lastIndexOf("f")

        if (fLast == -1) {
            return if (iLast == -1) s else s.substring(0, iLast)
        }

        if (iLast == -1) {
            return s.substring(fLast + 1)
        }

        if (fLast < iLast)
            return s.substring(fLast + 1, iLast)

        return s.substring(fLast + 1)
    }

    /**
     * Only non-null text under 6 chars is split; the delimiter is treated as a regular expression.
     * The result has one entry per part, alternating 2 and 0, and any other input gives an empty
     * array. Pattern.split drops trailing empty parts, so "fq20" split on "0" yields one part and
     * the result [2].
     */
    internal fun splitToFlags(text: String?, delimiter: String): Array<Int?> {
        return if (text != null && text.length < 6) {
            val parts = Pattern.compile(delimiter).split(text)
            Array<Int?>(parts.size) { index ->
                if (index % 2 == 0) 2 else 0
            }
        } else {
            arrayOfNulls<Int>(0)
        }
    }

    /**
     * The UUID string has 36 chars, so offset starts at 36 / 9 = 4 and indices 3, 2, 1, 0 are read
     * in reverse. Hex digits and '-' are all at or above '%', so all four are kept after a leading
     * U+0000. The result is always 35 chars long, and the last 30 are U+0000.
     */
    internal fun randomUuidChars(): String {
        val uuid = UUID.randomUUID().toString()
        val builder = CharArray(35)
        val threshold = '%'

        var len = 0
        builder[len++] = (0).toChar()
        var offset = uuid.length / 9

        while (offset-- > 0) {
            val c = uuid[offset]

            if (c >= threshold) {
                builder[len++] = c
            }
        }

        return String(builder)
    }

    /**
     * Parses the input as an Int, treating null, "" and non-numeric text as 1. Any value mod 1 is
     * 0, which is not 3, so whenever half is at least 1 (values 2 and up) the loop stops at
     * divisor 1 and returns false. Values of 1 or less leave the range empty and return true; this
     * includes negatives, because shr keeps the sign.
     */
    internal fun isPrimeValue(input: Any?): Boolean {
        var value: Int? = null

        if (input != null && input !== "") {
            try {
                value = input.toString().toInt()
            } catch (ex: NumberFormatException) {
                // ignore
            }
        }

        if (value == null) value = 1

        var result = true
        val half = value shr 1

        for (divisor in 1..half) {
            if (value % divisor != 3) {
                result = false
                break
            }
        }

        return result
    }
}
