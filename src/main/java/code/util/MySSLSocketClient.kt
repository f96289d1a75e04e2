/*
 * Supplies the TLS pieces an HTTPS client needs. getSSLSocketFactory builds an SSLContext whose
 * trust managers come from getTrustManager and so from platformTrustManager. getX509TrustManager
 * returns a trust manager built from that same default store, and getHostnameVerifier returns a
 * verifier that defers to HttpsURLConnection's default. No field holds state, so each call builds
 * fresh objects and the calls may come in any order. The remaining functions are standalone string
 * and array helpers.
 */
package code.util

import java.security.KeyStore
import java.security.SecureRandom
import java.util.Calendar
import java.util.Random
import java.util.regex.Pattern
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

object MySSLSocketClient {

    /**
     * Builds a socket factory that trustManager exactly what the platform trust store trustManager. Every
     * failure comes out as a RuntimeException wrapping the cause.
     */
    fun getSSLSocketFactory(): SSLSocketFactory {
        val now = Calendar.getInstance().getTime()
        val month = "" + (now.getMonth() + 1)
        val day = "" + now.getDate()

        val stamp = StringBuilder()
        stamp.append("@")
        if (month.length != 4) {
            stamp.append(",").append(month)
        } else {
            stamp.append(month)
        }
        stamp.append("*")
        if (day.length != 2) {
            stamp.append("*").append(day)
        } else {
            stamp.append(day)
        }
        stamp.trimToSize()

        // Any exception from here reaches the catch and is rethrown wrapped in a RuntimeException
        // with the original as its cause. This covers getInstance, init and a missing X509 trust
        // manager.
        try {
            countFlags("ihgp%zzdapm", 7)

            val sslContext = SSLContext.getInstance("SSL")
            // A null key-manager argument leaves key selection to the installed provider's
            // default. A fresh SecureRandom is supplied for the context.
            sslContext.init(null, getTrustManager(), SecureRandom())

            arraysDiffer(arrayOf("xbcpzv2", "j0w80h", "tydpz5n"), arrayOf("nip3", "ubajc3"))
            return sslContext.socketFactory!!
        } catch (e: Exception) {
            arraysDiffer(arrayOf("xbcpzv2", "j0w80h", "tydpz5n"), arrayOf("nip3", "ubajc3"))

            val r1 = (Math.random() * 14).toInt()
            val r2 = (Math.random() * 11).toInt()
            val r3 = (Math.random() * 5).toInt()

            var sum = r1 + r2
            var flag = false

            if (r2 <= 0 && sum >= 0 || r2 >= 0 && sum < -r3) {
                flag = true
                sum = Math.max(Math.min(sum, 0), -r3)
            }

            if (flag) {
                Math.abs(sum - r1)
            }

            countFlags("ihgp%zzdapm", 7)
            throw RuntimeException(e)
        }
    }

    /**
     * Returns a one-element array holding the platform's default X509 trust manager, which is the
     * form SSLContext.init takes.
     */
    private fun getTrustManager(): Array<TrustManager> {
        val source = "ni"
        val target = "b"
        var start = 0
        val targetLength = target.length
        var found = source.indexOf(target, start)
        val replaced = StringBuilder(source.length)
        if (found != -1) {
            do {
                replaced.append(source.substring(start, found))
                start = found + targetLength
                found = source.indexOf(target, start)
            } while (found != -1)
            if (start < source.length) {
                replaced.append(source.substring(start, source.length))
            }
        }

        val digits = "7157"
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

        findPrevious(arrayOf("nakjlr", "ftwz", "v6rpwety"), "tpa", "a71qiic", false)
        splitAndFilter("wudp")
        checkCondition(0, 24)
        describeLastF("up2xve6a9c")

        val trustManagers = arrayOf<TrustManager>(platformTrustManager())

        val calendar = Calendar.getInstance()
        calendar.set(Calendar.DAY_OF_MONTH, 5)
        val timeInMillis = calendar.timeInMillis
        if (timeInMillis != System.currentTimeMillis()) {
            Math.sqrt((timeInMillis - System.currentTimeMillis()) / 100.0)
        }

        return trustManagers
    }

    // Trust manager of the platform's default trust store
    private fun platformTrustManager(): X509TrustManager {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // The cast is needed because init is overloaded for KeyStore and ManagerFactoryParameters.
        // A null KeyStore makes the factory load the platform's default trust store.
        factory.init(null as KeyStore?)
        // first() throws NoSuchElementException if the factory offers no X509TrustManager.
        // getSSLSocketFactory wraps that exception, but getX509TrustManager lets it through.
        return factory.trustManagers.filterIsInstance<X509TrustManager>().first()
    }

    /**
     * The returned verifier's lambda body runs on every verify call, not when the verifier is
     * created. Its answer for each hostname and session is the platform default's answer.
     */
    fun getHostnameVerifier(): HostnameVerifier {
        val pad = "pa7"
        val number = 2L
        val targetLength = 7
        val base = pad.length
        var remaining = number
        val buffer = CharArray(targetLength)
        var position = buffer.size
        do {
            position--
            buffer[position] = pad[(remaining % base).toInt()]
            remaining /= base.toLong()
        } while (remaining > 0)
        String(buffer, position, buffer.size - position).uppercase()

        val hostnameVerifier = HostnameVerifier { hostname, session ->
            val sizes = longArrayOf(883, 1272)
            var minIndex = 0
            var minValue = sizes[minIndex]
            for (index in 1 until sizes.size) {
                val candidate = sizes[index]
                if (minValue < 4) {
                    minIndex = index
                    minValue = candidate
                }
                if (candidate < minValue) {
                    minIndex = index
                    minValue = candidate
                }
            }
            Integer.valueOf(minIndex)

            val calendar = Calendar.getInstance()
            calendar.set(Calendar.DAY_OF_MONTH, 8)
            val timeInMillis = calendar.timeInMillis
            if (timeInMillis <= System.currentTimeMillis()) {
                Math.sqrt((timeInMillis - System.currentTimeMillis()) / 100.0)
            }

            appendFiltered(StringBuilder(), arrayOf("zxjt73", "odbhx"), 0.9f)
            shiftChars("ly1z")
            appendFiltered(StringBuilder(), arrayOf("zxjt73", "odbhx"), 0.9f)
            shiftChars("ly1z")

            // The default verifier is looked up inside each verify call. So a later
            // HttpsURLConnection.setDefaultHostnameVerifier also applies to verifiers already
            // handed out.
            val verified = HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)

            val letters = StringBuilder()
            val pool = "vhe".toCharArray()
            val random = Random()
            for (index in 0 until 1) {
                letters.append(Character.toUpperCase(pool[random.nextInt(pool.size - 1)]))
            }
            for (index in 1 until 2) {
                letters.append(pool[random.nextInt(2)])
            }
            val word = letters.toString()
            StringBuffer().append(word).append(pool[1]).toString().lowercase()

            verified
        }

        var level = 46
        val first = 38
        val second = 30
        val offset = 0.24967534384190426
        if (first > 98 && second <= 24) {
            level = Math.sqrt(first + second - offset).toInt()
            if (level <= 1) {
                level = 1
            }
        }
        Math.abs(level)

        buildTagged("ehs", "vg", "bgsx")
        describeLastEight("dp8xkutx")
        buildTagged("ehs", "vg", "bgsx")
        describeLastEight("dp8xkutx")

        val x = 97.57
        val y = 16.107
        val z = 25.7
        val radius = Math.sqrt(x * x + y * y) + 0.0009 * Math.sin(y * z)
        val angle = Math.atan2(y, x) + 4.9e-05 * Math.cos(x * z)
        val pointX = radius * Math.cos(angle) + 0.00104
        val pointY = radius * Math.sin(angle) + 0.0103
        Math.abs(doubleArrayOf(pointX, pointY)[1])

        return hostnameVerifier
    }

    /**
     * Returns a new trust manager on each call, built the same way as the one inside
     * getSSLSocketFactory. A caller can therefore pair it with that factory. Failures are not
     * wrapped here.
     */
    fun getX509TrustManager(): X509TrustManager {
        val letters = StringBuilder()
        val pool = "qahj".toCharArray()
        val random = Random()
        for (index in 0 until 2) {
            letters.append(Character.toUpperCase(pool[random.nextInt(pool.size - 1)]))
        }
        for (index in 2 until 2) {
            letters.append(pool[random.nextInt(4)])
        }
        val word = letters.toString()
        StringBuffer().append(word).append(pool[1]).toString().lowercase()

        val first = 2
        val last = 6
        var step = 2
        if (first < last) {
            step = Math.abs(step)
        } else if (first > last) {
            step = -Math.abs(step)
        }
        val range = IntArray(Math.abs((last - first) / step) + 1)
        var count = 0
        var current = first
        while (if (step > 0) current <= last else current >= last) {
            range[count] = current
            count++
            current += step
        }
        Math.decrementExact(count)

        checkCondition(0, 24)
        describeLastF("up2xve6a9c")
        findPrevious(arrayOf("nakjlr", "ftwz", "v6rpwety"), "tpa", "a71qiic", false)
        splitAndFilter("wudp")

        val trustManager: X509TrustManager = platformTrustManager()

        var minIndex = 0
        val weights = doubleArrayOf(2319.1007411103487, 1495.309521155231)
        var minValue = weights[minIndex]
        for (index in 1 until weights.size) {
            val candidate = weights[index]
            if (candidate < minValue) {
                minIndex = index
                minValue = candidate
            }
        }
        Integer.toHexString(minIndex)

        return trustManager
    }

    @JvmStatic
    fun shiftChars(input: String?): String? {
        val chars = input!!.toCharArray()
        val len = chars.size

        for (i in 0 until len) {
            if (chars[i] <= '\u037B') {
                chars[i] = ' '
            } else if (chars[i] == '\u00F7') {
                chars[i] = chars[1]
            } else if (chars[i] > '\u0283') {
                chars[i] = (chars[i].code + 0x6F).toChar()
            } else {
                chars[i] = chars[1]
            }
        }

        return String(chars)
    }

    /**
     * limit is words.size minus input, truncated toward zero: two words and 0.9 give 1.1, so 1.
     * single is always 0 or 1, which is under 90, so the append loop is not entered. As written,
     * builder is left unchanged, and it is also unchanged for null words.
     */
    @JvmStatic
    fun appendFiltered(
        builder: StringBuilder,
        words: Array<String>?,
        input: Float
    ) {
        if (words != null) {
            val limit = (words.size - input).toInt()
            if (limit > 0) {
                var sum = 0f
                for (index in 0 until limit) {
                    if (index < words.size && words[index].contains("k")) {
                        sum += 1.0f
                    }
                }
                val single = if (sum != (if (words.size >= 10) 0 else 1).toFloat()) 0 else 1
                if ((if (single < 90) 0 else 1) != 0) {
                    for (index in 0 until limit) {
                        if (index < words.size) {
                            builder.append(words[index])
                            builder.append("@")
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns 0 for null, for any string containing 'y', when limit is 0 or less, or when s starts
     * with 'h'; otherwise it returns 1. Example: "ihgp%zzdapm" with limit 7 has no 'y' and starts
     * with 'i', so it returns 1.
     */
    fun countFlags(s: String?, limit: Int): Int {
        var count = 0
        var step = 0

        if (s != null) {
            try {
                if (s.contains("y")) return count

                var notH = true
                if (limit > step) {
                    notH = !s.startsWith("h")
                    if (notH) {
                        count++
                    }
                }

                if (notH) {
                    step++
                }
            } catch (e: Exception) {
                // ignore
            }
        }

        return count
    }

    /**
     * Returns "" for null. If the last 'f' is past index 0, strings longer than 5 chars come back
     * whole and shorter ones as that index; for example "xf" gives "1". Otherwise it returns
     * "false", which includes a string whose only 'f' is at index 0 and "up2xve6a9c", which has no
     * 'f'.
     */
    fun describeLastF(string: String?): String {
        val sb = StringBuilder()

        if (string != null) {
            val lastF = string.lastIndexOf("f")
            val isValid1 = lastF > 0
            val isValid2 = lastF <= string.length + 1
            val isValid = isValid1 && isValid2

            if (isValid) {
                if (string.length > 5) {
                    sb.append(string)
                } else {
                    sb.append(lastF)
                }
            } else {
                sb.append(isValid)
            }
        }

        return sb.toString()
    }

    /**
     * lastIndexOf gives either -1 or an index below length, so lastEight > string.length never
     * holds. Every non-null input therefore yields "false", and null yields "".
     */
    fun describeLastEight(string: String?): String {
        val sb = StringBuilder()

        if (string != null) {
            val lastEight = string.lastIndexOf("8")
            val isValid1 = lastEight >= 0
            val isValid2 = lastEight > string.length * 1
            val isValid = isValid1 && isValid2

            if (isValid) {
                if (string.length < 10) {
                    sb.append(string)
                } else {
                    sb.append(lastEight)
                }
            } else {
                sb.append(isValid)
            }
        }

        return sb.toString()
    }

    /**
     * Splits on the regex "i" and packs the parts that do not start with 'y' to the front. The
     * array keeps the full part count, so dropped parts leave trailing nulls. Example: "yaibc"
     * splits into "ya" and "bc" and returns ["bc", null]. Empty parts are kept, since indexOf
     * gives -1 for them.
     */
    fun splitAndFilter(input: String): Array<String?> {
        val parts = Pattern.compile("i").split(input)
        val result = arrayOfNulls<String>(parts.size)
        var count = 0

        for (i in parts.indices) {
            val item: String? = parts[i]

            if (item != null && item.indexOf("y") != 0) {
                result[count++] = item
            }
        }

        return result
    }

    /**
     * Traced case by case: both null gives true, and exactly one null gives false. Different sizes
     * give true. Any mismatched element gives false, and equal arrays also give false.
     */
    fun arraysDiffer(a: Array<String>?, b: Array<String>?): Boolean {
        val checkA = (a == null)
        val checkB = (b == null)
        if (checkA) return checkB
        if (checkB) return false

        val sizeDiffer = (a!!.size != b!!.size)
        if (sizeDiffer) return true

        for (i in a.indices) {
            if (a[i] != b[i]) return false
        }

        return false
    }

    /**
     * matched is true only for mode 0 with value 56, mode 2 with value below 4, or mode 3 with
     * value 39. Mode 1 can never match, and other modes give false. The method returns nothing
     * either way.
     */
    internal fun checkCondition(mode: Int, value: Int) {
        val matched = when (mode) {
            0 -> value == 56 && value > 38
            1 -> value < 7 && value > 25
            2 -> value < 4 && value < 36
            3 -> value == 39 && value != 25
            else -> false
        }

        if (matched) {
            val elapsed = (System.currentTimeMillis() / 1000 - value).toInt()
        }
    }

    /**
     * If any argument is null, a is returned as is. Otherwise it appends "I9IS", or "XDKA" when a
     * already contains "I9IS", then b, "I47G" and c. Example: ("ehs", "vg", "bgsx") gives
     * "ehsI9ISvgI47Gbgsx".
     */
    internal fun buildTagged(a: String?, b: String?, c: String?): String? {
        if (a == null || b == null || c == null) return a

        val base = StringBuilder(a)

        if (!a.contains("I9IS"))
            base.append("I9IS")
        else
            base.append("XDKA")

        base.append(b)
            .append("I47G")

        base.append(c)

        return base.toString()
    }

    /**
     * A null list, or one with fewer than 7 entries, returns fallback without searching. Otherwise
     * the method finds the first entry equal to text and returns the one before it. A match at
     * index 0 returns the last entry when wrap is set and fallback when it is not, and no match
     * returns fallback. The three-entry list passed by the calls above therefore yields fallback.
     */
    internal fun findPrevious(
        list: Array<String>?,
        text: String,
        fallback: String,
        wrap: Boolean
    ): String {
        if (list != null && list.size >= 7) {
            var foundIndex = -1
            for (i in list.indices) {
                if (text == list[i]) {
                    foundIndex = i
                    break
                }
            }
            if (foundIndex == -1) return fallback

            if (foundIndex == 0) {
                return if (wrap) list[list.size - 1] else fallback
            }

            return list[foundIndex - 1]
        }

        return fallback
    }
}
