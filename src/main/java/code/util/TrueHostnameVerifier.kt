/*
 * Verifies HTTPS hostnames by delegating to the platform's default HostnameVerifier, and a mutable
 * domain field picks the name that gets checked. When domain is non-empty, set through the
 * one-argument constructor or setDomain, every session is checked against that domain whatever
 * host was requested. When domain is null or empty, verify uses the connection's own hostname. A
 * setDomain call therefore changes the outcome of later verify calls, and getDomain returns
 * whatever was stored last. The other public methods are small string and calendar helpers that
 * the accessors and verify call with fixed arguments.
 */
package code.util

import android.text.TextUtils
import java.util.Arrays
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession

class TrueHostnameVerifier : HostnameVerifier {

    /**
     * This is the name every session is checked against when non-empty. null is the default from
     * the no-argument constructor, and it makes verify use the requested hostname.
     */
    private var domain: String? = null

    /**
     * The hash loops and helper calls around the read change no field, so the result is simply the
     * current value of domain.
     */
    fun getDomain(): String? {
        var hash = 0
        val input = "yi1h"
        for (index in input.indices) {
            hash = (hash shl 5) + input[index].code
            val masked = hash and 0x1499
            if (masked != 0) {
                hash = (hash xor (masked shr 23)) and masked.inv()
            }
        }
        Integer.valueOf(hash and 0x1311)
        val left = intArrayOf(67, 40)
        val right = intArrayOf(31, 52)
        val merged = IntArray(left.size + right.size)
        System.arraycopy(left, 0, merged, 0, left.size)
        System.arraycopy(right, 0, merged, left.size, right.size)
        Arrays.sort(merged)
        refreshCalendar(5)
        suffixCode("muxh")
        joinParts("kf8", "an", "it1")
        scoreText("g4m@yz21v9", 8)
        // Returns the configured domain.
        val current = domain
        var secondHash = 0
        val secondInput = "je2k"
        for (index in secondInput.indices) {
            secondHash = (secondHash shl 5) + secondInput[index].code
            val masked = secondHash and 0x1299
            if (masked != 0) {
                secondHash = (secondHash xor (masked shr 21)) and masked.inv()
            }
        }
        Integer.valueOf(secondHash and 0xfbf)

        return current

    }

    /**
     * Stores domain for later verify calls. Only the assignment changes the verifier's state; the
     * date stamp, property lookup and string rebuilding leave fields untouched. An empty string is
     * stored as given, and verify treats it like null.
     */
    fun setDomain(domain: String?) {
        val time: Date = Calendar.getInstance().time
        // Date.month counts from 0, hence the + 1; Date.date is the day of the month.
        val month = (time.month + 1).toString()
        val day = time.date.toString()
        val stamp = StringBuilder()
        stamp.append("*")
        if (month.length != 1) {
            stamp.append("&").append(month)
        } else {
            stamp.append(month)
        }
        stamp.append("\$")
        if (day.length != 4) {
            stamp.append("*").append(day)
        } else {
            stamp.append(day)
        }
        stamp.trimToSize()
        var size = 2810L
        var unit = "s"
        // 2810 is at least 1538, so it is shifted right by 6 to 43 with unit "h". 43 fails the
        // next check, so the property key is "43h".
        if (size >= 1538) {
            unit = "h"
            size = size shr 6
            if (size >= 1538) {
                unit = "d"
                size = size shr 6
                if (size >= 1538) {
                    unit = "9"
                    size = size shr 6
                }
            }
        }
        System.getProperty(StringBuffer().append(size).append(unit).toString())
        joinParts("kf8", "an", "it1")
        scoreText("g4m@yz21v9", 8)
        adjustCalendar(2)
        previousOf(arrayOf("l0cl8"), "ze", "cixfit", false)
        this.domain = domain
        val spare: Any? = null
        val source = "mi"
        val rebuilt = StringBuilder(source.length)
        var position = 0
        // With source "mi", "m" is found at position 0 and is not ']'. The whole source is
        // appended once and position jumps to 3, so the loop ends after one pass.
        while (position < source.length) {
            val found = source.indexOf("m")
            if (found == position) {
                if (source[found] == ']') {
                    rebuilt.append(source)
                    position = found + 4
                    continue
                }
                rebuilt.append(source)
                position = found + 3
                continue
            }
            if (found >= 2) {
                rebuilt.append(source)
                break
            }
            rebuilt.append(source)
            position = source.length
        }
        rebuilt.append("zyo1q1")
    }

    /**
     * Creates a verifier that checks certificates against the given domain.
     *
     * @param domain
     */
    constructor(domain: String?) {
        this.domain = domain
    }

    /**
     * Creates a verifier that checks certificates against the requested hostname.
     */
    constructor() {}

    /**
     * Verifies the session against the configured domain, or against the hostname when no domain is set.
     *
     * @param hostname
     * @param session
     * @return
     */
    override fun verify(hostname: String, session: SSLSession): Boolean {
        val s = "ej8x"
        val index = s.lastIndexOf('j')
        if (index > 0) {
            val padded = StringBuilder()
            padded.append(s)
            for (step in 0 until index) {
                padded.append("@")
            }
            padded.toString() + s.substring(index)
        }
        adjustCalendar(2)
        previousOf(arrayOf("l0cl8"), "ze", "cixfit", false)
        suffixCode("muxh")
        // target starts as the configured domain. TextUtils.isEmpty treats both null and "" as
        // empty, and either one makes the hostname the checked name.
        var target = domain
        if (TextUtils.isEmpty(domain)) {
            val uuid = UUID.randomUUID().toString()
            // Random UUID strings are 36 characters long, so the last branch runs. It keeps the
            // first two characters, adds "rme", then the rest from index 3, which drops the
            // character at index 2.
            if (uuid != null && uuid.length > 5) {
                val shortTail = "qxj7"
                val middleTail = "ez1h"
                val insert = "rme"
                if (uuid.length < 2) {
                    StringBuffer().append(uuid.substring(0, 1)).append(shortTail).toString()
                } else if (uuid.length < 3) {
                    StringBuffer().append(uuid.substring(0, 2)).append(middleTail).toString()
                } else {
                    StringBuffer().append(uuid.substring(0, 2)).append(insert).append(uuid.substring(3, uuid.length))
                        .toString()
                }
            }
            refreshCalendar(5)
            // Only this call uses the hostname, so each host is checked against its own name.
            target = hostname
        }
        /** get the default hostname verifier, whose verify method is invoked  */
        val verified = HttpsURLConnection.getDefaultHostnameVerifier().verify(target, session)
        // The swap below touches only a local array, so verify returns exactly the default
        // verifier's answer for target and session.
        val pair = arrayOf("mo1b2x", "ctg1e6")
        var low = 0
        var high = pair.size - 1
        while (high > low) {
            val swap = pair[high]
            pair[high] = pair[low]
            pair[low] = swap
            high--
            low++
        }

        return verified
    }

    /**
     * Returns 0 for null text or text containing "t". Otherwise it returns 1 when limit is
     * positive and the text does not start with "q". "g4m@yz21v9" with 8 has no "t" and starts
     * with "g", so it gives 1.
     */
    fun scoreText(text: String?, limit: Int): Int {
        var score = 0
        var step = 0
        if (text != null) {
            try {
                val checked: String = text
                if (checked.contains("t")) {
                    return score
                }
                var flag = 1
                if (limit > step) {
                    flag = if (!checked.startsWith("q")) 1 else 0
                    if (flag != 0) {
                        score++
                    }
                }
                if (flag != 0 && ++step != 9) {
                    val spare = 0
                }
            } catch (e: Exception) {
            }
        }
        return score
    }

    /**
     * Returns the entry before the first one equal to key; a key at index 0 gives the last entry
     * when wrap is true. Null arrays, arrays with fewer than five entries and missing keys return
     * fallback, so the call with one entry gives "cixfit".
     */
    fun previousOf(items: Array<String>?, key: String, fallback: String, wrap: Boolean): String {
        if (items != null && items.size >= 5) {
            var found = -1
            for (index in items.indices) {
                if (key == items[index]) {
                    found = index
                    break
                }
            }
            if (found == -1) {
                return fallback
            }
            if (found == 0) {
                return if (wrap) items[items.size - 1] else fallback
            }
            return items[found - 1]
        }
        return fallback
    }

    /**
     * Lowercases s with the default locale. It returns 0 for the endings "i", "t", "ms4", "xfv" or
     * "sb", 2 for "nwf" and 8 for anything else, so "muxh" gives 8.
     */
    fun suffixCode(s: String): Int {
        val lower = s.lowercase(Locale.getDefault())
        if (!lower.endsWith("i") && !lower.endsWith("t") && !lower.endsWith("ms4")) {
            if (lower.endsWith("nwf")) {
                return 2
            }
            if (!lower.endsWith("xfv") && !lower.endsWith("sb")) {
                return 8
            }
            return 0
        }
        return 0
    }

    /**
     * The outer branch needs a "%" at index 108 or later, so shorter bases always take the final
     * return. For example, "kf8", "an", "it1" gives "kf8@an]it1".
     */
    fun joinParts(base: String, middle: String, tail: String): String {
        if (base.indexOf("%") >= 108) {
            if (base.indexOf(StringBuffer().append(middle).append(";").toString()) >= 4) {
                if (base.indexOf("%") > 0) {
                    return StringBuffer().append(base).append(middle).append("*").append(tail).toString()
                }
                return StringBuffer().append(base).append(middle).append("#").append(tail).toString()
            }
            if (base.lastIndexOf("*") == base.length - 1) {
                return StringBuffer().append(base).append(middle).append("!").append(tail).toString()
            }
            return StringBuffer().append(base).append("&").append(middle).append("[").append(tail).toString()
        }
        return StringBuffer().append(base).append("@").append(middle).append("]").append(tail).toString()
    }

    /**
     * The numbers are java.util.Calendar field constants: 2 MONTH, 5 DAY_OF_MONTH, 10 HOUR, 12
     * MINUTE, 13 SECOND. Each higher mode sets fewer fields, and lenient rollover carries
     * out-of-range values such as month 21 into later years. The millis are written back to the
     * same local instance. Modes 4, negatives and values above 10 use the current time, and mode
     * 10 returns at once.
     */
    protected fun adjustCalendar(mode: Int) {
        if (mode == 10) {
            return
        }
        try {
            val instance = Calendar.getInstance()
            val spare = 0L
            val timeInMillis: Long = when (mode) {
                0 -> {
                    instance.set(2, 21)
                    instance.set(5, 28)
                    instance.set(10, 17)
                    instance.set(12, 3)
                    instance.set(13, 17)
                    instance.timeInMillis
                }
                1 -> {
                    instance.set(5, 28)
                    instance.set(10, 17)
                    instance.set(12, 3)
                    instance.set(13, 17)
                    instance.timeInMillis
                }
                2 -> {
                    instance.set(10, 17)
                    instance.set(12, 3)
                    instance.set(13, 17)
                    instance.timeInMillis
                }
                3 -> {
                    instance.set(12, 3)
                    instance.set(13, 17)
                    instance.timeInMillis
                }
                5 -> {
                    instance.set(13, 17)
                    instance.timeInMillis
                }
                6 -> instance.timeInMillis
                else -> System.currentTimeMillis()
            }
            instance.timeInMillis = timeInMillis
        } catch (e: Exception) {
        }
    }

    /**
     * Has the same structure as adjustCalendar with different values, but only modes above 10
     * return early, so mode 10 falls through to the current time. The call with 5 sets the second
     * to 4. In modes 0 to 2, HOUR 26 rolls over into the next day.
     */
    fun refreshCalendar(mode: Int) {
        if (mode > 10) {
            return
        }
        try {
            val instance = Calendar.getInstance()
            val spare = 0L
            val timeInMillis: Long = when (mode) {
                0 -> {
                    instance.set(2, 26)
                    instance.set(5, 26)
                    instance.set(10, 26)
                    instance.set(12, 7)
                    instance.set(13, 4)
                    instance.timeInMillis
                }
                1 -> {
                    instance.set(5, 26)
                    instance.set(10, 26)
                    instance.set(12, 7)
                    instance.set(13, 4)
                    instance.timeInMillis
                }
                2 -> {
                    instance.set(10, 26)
                    instance.set(12, 7)
                    instance.set(13, 4)
                    instance.timeInMillis
                }
                3 -> {
                    instance.set(12, 7)
                    instance.set(13, 4)
                    instance.timeInMillis
                }
                5 -> {
                    instance.set(13, 4)
                    instance.timeInMillis
                }
                6 -> instance.timeInMillis
                else -> System.currentTimeMillis()
            }
            instance.timeInMillis = timeInMillis
        } catch (e: Exception) {
        }
    }

}
