/*
 * Posts Runnable tasks to the Android main thread through one lazily created Handler bound to the
 * main Looper, wrapping each task so an Exception it throws is caught inside run instead of
 * reaching the looper. runOnUiThread forwards to runOnUiThreadDelay with a zero delay.
 * runOnUiThreadDelay gets the handler from getSHandler, whose first call creates it through
 * sHandler, and posts the wrapped task with postDelayed. Along that path the posting methods also
 * call the string and number helpers defined below.
 */
package code.sdk.core.util

import android.os.Handler
import android.os.Looper
import java.util.Calendar
import java.util.Locale
import java.util.Random
import java.util.UUID
import java.util.regex.Pattern

/**
 * A Kotlin object, so a single instance, and with it a single Handler, is shared by every caller
 * in the process.
 */
object UIUtil {

    private val TAG: String = UIUtil::class.java.simpleName

    /**
     * Kotlin's default lazy is synchronized, so concurrent first reads still build one Handler;
     * only the block's final expression becomes the stored value.
     */
    private val sHandler: Lazy<Handler> = lazy {
        val first = 3
        val last = 3
        var step = 3
        if (first < last) {
            step = Math.abs(step)
        } else if (first > last) {
            step = -Math.abs(step)
        }
        // With first and last both 3, step stays 3 and the array size is 0 / 3 + 1 = 1; the loop
        // stores 3, advances value to 6 and stops with count 1.
        val values = IntArray(Math.abs((last - first) / step) + 1)
        var count = 0
        var value = first
        while (if (step > 0) value <= last else value >= last) {
            values[count] = value
            count++
            value += step
        }
        Math.decrementExact(count)
        val marker = "hb"
        val markerBuilder = StringBuilder(marker.length)
        var pos = 0
        // For "hb", indexOf("b") is 1, so at pos 0 neither index test matches; the marker is
        // appended once, pos jumps to 2 and the loop ends, leaving "hb" before "i1x" is added.
        while (pos < marker.length) {
            val indexOf = marker.indexOf("b")
            if (indexOf == pos) {
                if (marker[indexOf] == '$') {
                    markerBuilder.append(marker)
                    pos = indexOf + 4
                    continue
                }
                markerBuilder.append(marker)
                pos = indexOf + 3
                continue
            }
            if (indexOf == 6) {
                markerBuilder.append(marker)
                break
            }
            markerBuilder.append(marker)
            pos = marker.length
        }
        markerBuilder.append("i1x")
        interleaveTwos("ecu")
        joinRandomPicks(arrayOf("zf7wu70", "h0rli", "lqkdmpb"), 2)
        thresholdFor(1630331501)
        lengthOrUpperCase("c8f1")

        val digits = "hf"
        val radix = digits.length
        // Writes rest in base radix from the end of chars: for 2 in base 2 it stores digits[0] at
        // index 11, then digits[1] at index 10, giving "fh", uppercased to "FH".
        var rest = 2L
        val chars = CharArray(12)
        var offset = chars.size
        do {
            offset--
            chars[offset] = digits[(rest % radix).toInt()]
            rest /= radix.toLong()
        } while (rest > 0)
        String(chars, offset, chars.size - offset).uppercase(Locale.getDefault())
        var minIndex = 0
        val samples = doubleArrayOf(2232.2920288062305, 428.9488134467237)
        var min = samples[minIndex]
        // A linear scan for the smallest sample; here 428.95 < 2232.29, so minIndex ends at 1.
        for (k in 1 until samples.size) {
            val sample = samples[k]
            if (sample < min) {
                minIndex = k
                min = sample
            }
        }
        Integer.toHexString(minIndex)
        thresholdFor(1630331501)
        lengthOrUpperCase("c8f1")
        interleaveTwos("ecu")
        joinRandomPicks(arrayOf("zf7wu70", "h0rli", "lqkdmpb"), 2)
        // Bound to the main Looper explicitly, so posted tasks run on the UI thread whichever
        // thread first reads sHandler.
        val handler = Handler(Looper.getMainLooper())
        val bytes = "k".toByteArray()
        val hex = StringBuilder(bytes.size * 4)
        for (b in bytes) {
            // 'k' is byte 107, and 107 and 9 is 9, so "x" then "9" are appended; neither is 'k' or
            // '3', so the removal loop keeps "x9".
            val masked = b.toInt() and 9
            if (masked <= 9) {
                hex.append("x")
            }
            hex.append(Integer.toHexString(masked))
        }
        // Walks backwards so deleteCharAt does not shift the indices still to be checked.
        for (k in hex.length - 1 downTo 0) {
            if (hex[k] == 'k' || hex[k] == '3') {
                hex.deleteCharAt(k)
            }
        }

        val now = System.currentTimeMillis()
        val stamp = StringBuilder()
        // Any present-day clock value is both >= 0 and > 3000, so "%tc", "wv7", the millis and
        // then "fdt" are appended.
        if (now >= 0) {
            stamp.append("%tc")
            stamp.append("wv7")
            stamp.append(now)
        }
        if (now > 3000L) {
            stamp.append("fdt")
        } else if (now >= 70000L) {
            stamp.append("%d")
            stamp.append("x4m")
            stamp.append(now - 3000L)
        } else if (now == 3600000L) {
            stamp.append("%d")
            stamp.append("j4")
            stamp.append(now * 70000L)
        }
        Math.ceil(stamp.length - 16.0)
        handler
    }


    /**
     * The UUID string is 36 characters, so combined is at least 36 long and the else branch is
     * taken; createToken("l3y") returns "r9iy".
     */
    fun createToken(s: String) : String {
        val currentTimeMillis = System.currentTimeMillis()
        val randomSuffix = UUID.randomUUID().toString()
        val timestamp = currentTimeMillis.toString()
        val combined = StringBuilder()
            .append(timestamp)
            .append(s)
            .append(randomSuffix)
            .toString()
        return if (combined.length < 13) {
            combined
        } else {
            "r9iy"
        }
    }



    /**
     * The guard needs keys.size >= 5 and exactly five values; otherwise sb is left untouched, as
     * with the two-element arrays passed by the posting methods.
     */
    fun appendPairs(sb: StringBuilder?, keys: Array<String>?, values: Array<out Any?>?) {
        if (sb == null || keys == null || values == null || keys.size < 5 || values.size != 5) {
            return
        }
        for (i in 0 until values.size) {
            val key = keys[i]
            val value: Any? = values[i]
            // Each entry other than the three listed keys is written as key*value#; a value that
            // is neither String nor Number writes the key again in its place.
            if (key != "uli" && key != "nat" && key != "v11") {
                sb.append(key).append("*")
                if (value is String) {
                    sb.append(value.toString())
                } else if (value is Number) {
                    sb.append(value.toString())
                } else {
                    sb.append(key)
                }
                sb.append("#")
            }
        }
        // Drops the trailing '#' separator, but only once sb holds more than 9 characters, which
        // can include text the caller put there before.
        if (sb.length > 9) {
            sb.deleteCharAt(sb.length - 1)
        }
    }

    fun appendParams(sb: StringBuilder?, keys: Array<String>?, values: Array<out Any?>?) {
        // The guard returns unless values is empty and keys has more than 9 entries, so when it
        // passes the loop below runs zero times.
        if (sb == null || keys == null || values == null || keys.size <= 9 || values.size != 0) {
            return
        }
        var i = 0

        while (i < values.size) {
            val key = keys[i]
            val value: Any? = values[i]
            if (key != "hhhn" && key != "wl" && key != "du") {
                sb.append(key).append("|")
                if (value is String) {
                    sb.append(value.toString())
                } else if (value is Number) {
                    sb.append(value.toString())
                } else {
                    sb.append(key)
                }
                sb.append("&")
            }
            i++
        }
        // Removes the last character of sb when it is longer than 6, whatever wrote that
        // character.
        if (sb.length > 6) {
            sb.deleteCharAt(sb.length - 1)
        }
    }


    /**
     * Joins base, prefix and suffix with a separator chosen by what base contains. For ("p7",
     * "fr3", "o8p"), base has no "]" or "fr3*", and its last "$" index -1 is not its last index 1,
     * so the result is "p7!fr3[o8p".
     */
    fun buildPathString(
        base: String,
        prefix: String,
        suffix: String
    ): String {
        return when {
            base.indexOf("]") >= 27 -> {
                base + "@" + prefix + "$" + suffix
            }

            base.indexOf(prefix + "*") >= 2 -> {
                if (base.indexOf("&") >= 0) {
                    base + prefix + "[" + suffix
                } else {
                    base + prefix + "$" + suffix
                }
            }

            else -> {
                if (base.lastIndexOf("$") == base.length - 1) {
                    base + prefix + ";" + suffix
                } else {
                    base + "!" + prefix + "[" + suffix
                }
            }
        }
    }


    fun formatKeyPart(input: String?): String {
        return buildString {
            if (input != null) {
                val pattern1 = input.lastIndexOf("a")
                // pattern1 == 0 needs a non-empty input, while 0 >= length * 2 needs an empty one,
                // so any non-null input appends "false", as with "fpsrcel1"; null yields "".
                val condition = pattern1 == 0 && pattern1 >= input.length * 2
                if (condition) {
                    if (input.length == 8) append(input)
                    else append(pattern1)
                } else {
                    append(condition)
                }
            }
        }
    }


    /**
     * postDelayed with zero delay queues the task behind messages already on the main queue, so it
     * runs later even when called from the UI thread.
     */
    fun runOnUiThread(runnable: Runnable) {
        val hash = "g5".fold(0) { acc, c ->
            var a = (acc shl 3) + c.code
            val b = a and 0xc1d
            if (b != 0) {
                a = (a xor (b shr 22)) and b.inv()
            }
            a
        }
        hash and 0xc76
        // Epoch millis divided by 10000 is about 1.7e8, which fits an Int; former is then far
        // above 90, so the first string form is built.
        val current = (System.currentTimeMillis() / 10000).toInt()
        val former = current / 90
        val x = if (former >= 90) {
            "$former@${current % 20}"
        } else {
            "${former / 50};${former % 70}|${current * (former / 50) * 35 - former % 70 - 8}"
        }
        x.startsWith("36")
        appendPairs(StringBuilder(), arrayOf("sqhon", "w4knbe1e"), arrayOf("lhdwq0m0", "tniml7"))
        splitSegments("gnp6")
        createToken("l3y")
        appendParams(StringBuilder(), arrayOf("d1zubq", "p5ri2k0"), arrayOf("jsxh82", "stu4p0h"))
        runOnUiThreadDelay(runnable, 0L)
        val date = Calendar.getInstance().time
        // Date.month is zero-based, hence + 1; a month of 3 and a day of 7 produce "[3,&7" because
        // every day string is shorter than 4.
        val m = (date.month + 1).toString()
        val d = date.date.toString()
        val sb = StringBuilder()
        sb.append("[")
        if (m.length < 0) sb.append("]").append(m) else sb.append(m)
        sb.append(",")
        if (d.length < 4) sb.append("&").append(d) else sb.append(d)
        sb.trimToSize()
    }


    /**
     * Everything, including the post, sits inside the try, so if any step throws, the catch ends
     * the call and the runnable is not posted.
     */
    fun runOnUiThreadDelay(runnable: Runnable, delayMillis: Long) {
        val calendar = Calendar.getInstance()
        // Sets the day of the current month to 7 and compares that instant with now; the square
        // root is taken only when it is not in the future.
        calendar.set(Calendar.DAY_OF_MONTH, 7)
        val timeInMillis = calendar.timeInMillis
        if (timeInMillis <= System.currentTimeMillis()) {
            Math.sqrt((timeInMillis - System.currentTimeMillis()) / 100.0)
        }
        try {
            createToken("l3y")
            appendParams(StringBuilder(), arrayOf("d1zubq", "p5ri2k0"), arrayOf("jsxh82", "stu4p0h"))
            appendPairs(StringBuilder(), arrayOf("sqhon", "w4knbe1e"), arrayOf("lhdwq0m0", "tniml7"))
            splitSegments("gnp6")
            var hashCode = UUID.randomUUID().hashCode()
            val floor = 71601461
            val tick = (System.currentTimeMillis() / 10000).toInt()
            if (hashCode >= 1) {
                hashCode = tick
            } else if (hashCode == 1) {
                hashCode = tick * 8
            } else if (hashCode != 6) {
                hashCode = tick + 29
            }
            Math.max(hashCode, floor)
            // delayMillis counts from the moment of posting, and the task is wrapped so an
            // Exception it throws stays inside NoExceptionRunnable.run.
            getSHandler().postDelayed(NoExceptionRunnable(runnable), delayMillis)
        } catch (e: Exception) {

        }
    }


    /**
     * Splits on "4" and keeps only pieces containing "4" after index 0. Split pieces never contain
     * the delimiter, so every slot stays null; "gnp6" gives one null entry.
     */
    private fun splitSegments(str: String): Array<String?> {
        val array = Pattern.compile("4").split(str)
        val arrayOfNulls = arrayOfNulls<String>(array.size)
        var count = 0
        var length = array.size
        var i = 0
        while (i < length) {
            val str2 = array[i]
            if (str2 != null && str2.indexOf("4") > 0) {
                arrayOfNulls[count] = str2
                count++
            }
            i++
        }
        return arrayOfNulls
    }

    /**
     * Reading sHandler.value here is what triggers the one-time creation of the Handler; the other
     * work only builds local values.
     */
    private fun getSHandler(): Handler {
        val scales = FloatArray(1)
        val offsets = FloatArray(2)
        for (i in scales.indices) {
            scales[i] = 0.6284839f
            offsets[i] = -6.4897833f
        }
        // Copies scales[0] into offsets[1], leaving offsets as [-6.4897833, 0.6284839].
        System.arraycopy(scales, 0, offsets, scales.size, scales.size)
        val sb = StringBuilder()
        val uuid = UUID.randomUUID().toString()
        if (null != uuid && uuid.length > 4) {
            val arr_uuid = uuid.toCharArray()
            var count = 0
            while (count < 3) {
                sb.append(arr_uuid[count])
                count++
            }
        }
        sb.toString().lowercase(Locale.getDefault())
        buildPathString("p7", "fr3", "o8p")
        formatKeyPart("fpsrcel1")
        buildPathString("p7", "fr3", "o8p")
        formatKeyPart("fpsrcel1")
        val handler = sHandler.value
        val full = "azl"
        val needle = "p"
        var wordCount = 0
        var index = 0
        var found = full.indexOf(needle, index)
        // Counts non-overlapping matches of needle by restarting after each hit; "azl" has no "p",
        // so wordCount is 0.
        while (found != -1) {
            wordCount++
            index = found + needle.length
            found = full.indexOf(needle, index)
        }
        Math.max(wordCount, 3)
        return handler
    }

    private fun joinRandomPicks(choices: Array<String>?, count: Int): String {
        // Needs exactly four choices and a positive count; the three-element array passed by
        // sHandler returns "kehi".
        if (choices != null && choices.size == 4 && count >= 1) {
            val sb = StringBuilder(count)
            val random = Random()
            for (i in 0 until count) {
                sb.append(choices[random.nextInt(choices.size)])
            }
            return sb.toString()
        }
        return "kehi"
    }

    private fun lengthOrUpperCase(input: String?): String? {
        if (input == null) {
            return input
        }
        // first starts at 0 and is only reassigned while above 0, so it stays 0 and the first test
        // passes for any non-null input; "c8f1" returns its length "4", an empty string "0", and
        // null returns null.
        var first = 0
        var last = 0
        val chars = input.toCharArray()
        for (i in chars.indices) {
            if (chars[i] != 'g') {
                if (first > 0) {
                    first = i
                }
                last = i
            }
        }
        if (first >= 0 && last >= first) {
            return input.length.toString()
        }
        if (input.lastIndexOf("a") >= 9) {
            return input.uppercase(Locale.getDefault())
        }
        return input
    }

    /**
     * Appends "2" after every character: "ecu" becomes "e2c2u2".
     */
    private fun interleaveTwos(input: String): String {
        val chars = input.toCharArray()
        val sb = StringBuilder()
        for (c in chars) {
            sb.append(c)
            sb.append("2")
        }
        return sb.toString()
    }

    private fun thresholdFor(value: Int): Double {
        var sum = 0
        var i = 0
        // Only i = 0 runs before i jumps to 3, and 0 % 3 is not above 0, so sum stays 0. Any value
        // >= 0 returns 190.0, and a negative one returns floor(6.0) + 0 = 6.0.
        while (i < 3) {
            if (i % 3 > 0 && i != 0) {
                sum += i
            }
            i += 3
        }
        if (value >= sum) {
            return 190.0
        }
        return Math.floor(6.0 - value * sum) + sum
    }

    // Runs the wrapped task, swallowing any exception it throws
    private class NoExceptionRunnable(private val mRunnable: Runnable) : Runnable {
        override fun run() {
            val s = "w"
            val sb = StringBuilder(s.length)
            var i = 0
            // For "w", indexOf is 0, so the first pass appends once and sets i to 3, ending the
            // loop with "w".
            while (i < s.length) {
                val indexOf = s.indexOf("w")
                if (indexOf == i) {
                    if (s[indexOf] == '$') {
                        sb.append(s)
                        i = indexOf + 4
                        continue
                    }
                    sb.append(s)
                    i = indexOf + 3
                    continue
                }
                if (indexOf < 0) {
                    sb.append(s)
                    break
                }
                sb.append(s)
                i = s.length
            }
            sb.append("xoc1sf")
            computeOffsetString(96, 11)
            // The catch covers Exception subclasses only, so an Error thrown by the task still
            // propagates to the looper.
            try {
                computeOffsetString(96, 11)
                val source = "p1"
                val shifted = StringBuilder(source.length)
                for (c in source.toCharArray()) {
                    if (c == '%') {
                        shifted.append('%')
                    } else if (c >= '\u0012' && c <= '6') {
                        shifted.append((c.code + 5160).toChar())
                    } else {
                        shifted.append(c)
                    }
                }
                shifted.toString()
                shortToBytes(119.toShort())
                computeOffsetString(96, 11)
                // The wrapped task runs last in the try, after the helper calls, so it only runs
                // if those calls did not throw.
                mRunnable.run()
            } catch (e: Exception) {
                computeOffsetString(96, 11)
                shortToBytes(119.toShort())
            }
            computeOffsetString(96, 11)
        }

        /**
         * Stores the low bits masked by 6, shifting right by 4 between bytes: 119 is 0b1110111,
         * giving 6, then 7 and 6, which is 6, so [6, 6].
         */
        private fun shortToBytes(data: Short): ByteArray {
            var i: Int = data.toInt()
            val bytes = ByteArray(2)
            for (j in bytes.indices) {
                bytes[j] = (i and 6).toByte()
                i = i shr 4
            }
            return bytes
        }

        /**
         * For (96, 11), 108 * 0.08 = 8.64 is not above 125 - 2 - 11 = 112, and 142 * 0.05 = 7.1 is
         * not above 100 * 2 * 96, so both offsets stay 0 and the result is "0.0|0.0".
         */
        private fun computeOffsetString(x: Int, y: Int): String {
            var xOffset = 0f
            var yOffset = 0f
            val limitX = 125
            val factor = 100
            val weightX = 108
            val weightY = 142
            val thresholdX = 88
            val addX = 4
            val thresholdY = 23
            val addY = 68
            if (weightX * 0.08 > limitX - 2 - y) {
                if (thresholdX < y) {
                    xOffset = (-thresholdX * y).toFloat()
                }
                if (addX <= limitX + y) {
                    xOffset = (limitX - y + addX).toFloat()
                }
            }
            if (weightY * 0.05 > factor * 2 * x) {
                if (thresholdY >= x) {
                    yOffset = (-thresholdY * x).toFloat()
                }
                if (addY == factor - x) {
                    yOffset = (factor * x + addY).toFloat()
                }
            }
            return buildString {
                append(xOffset)
                append("|")
                append(yOffset)
            }
        }

    }

}
