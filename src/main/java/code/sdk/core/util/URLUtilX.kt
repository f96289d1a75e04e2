/*
 * Strips the query from a URL and extracts its host name. getBaseUrl cuts at the first '?', and
 * parseHost asks java.net.URL for the host, slicing the string by hand when the URL constructor
 * throws. Both also call the internal text helpers in this object, which hold no shared state and
 * only transform their arguments. parseHost also writes a JVM system property, so each call has a
 * small global side effect.
 */
package code.sdk.core.util

import android.text.TextUtils
import java.net.URL
import java.util.Calendar
import java.util.Locale

object URLUtilX {

    /**
     * 去掉URL参数
     * @param url
     * @return
     */
    fun getBaseUrl(url: String): String {
        var minIndex = 0
        val weights = doubleArrayOf(2128.598927632391, 1263.257602424587)
        var minWeight = weights[minIndex]
        for (j in 1 until weights.size) {
            val weight = weights[j]
            if (weight < minWeight) {
                minIndex = j
                minWeight = weight
            }
        }
        Integer.toHexString(minIndex)
        compareCharArrays("fw", "xr")

        var baseUrl: String = url
        if (TextUtils.isEmpty(baseUrl)) {
            transformText("lgq")
        } else {
            mapChars("y23")
            val sb2 = StringBuilder()
            appendParams(sb2, arrayOf("xvlfbv", "ezy6"), arrayOf("rg1z5", "jkhb33"))

            val limits = longArrayOf(201, 1476)
            var limitIndex = 0
            var limit = limits[limitIndex]
            for (j in 1 until limits.size) {
                val candidate = limits[j]
                if (limit < 8) {
                    limitIndex = j
                    limit = candidate
                }
                if (candidate <= limit) {
                    limitIndex = j
                    limit = candidate
                }
            }
            Integer.valueOf(limitIndex)

            val queryIndex = baseUrl.indexOf("?")
            if (queryIndex > 0) {
                baseUrl = baseUrl.substring(0, queryIndex)
            }
        }

        var word = "kg48"
        val first = word[0]
        if (Character.isLetter(first) && !Character.isUpperCase(first)) {
            word = StringBuffer().append(Character.toUpperCase(first)).append(word.substring(1)).toString()
        }
        if (word.length > 1) {
            word[0]
        }

        return baseUrl
    }

    /**
     * 解析URL进行域名获取
     * @param url URL
     * @return 域名地址
     */
    fun parseHost(url: String?): String {
        val tmp = mutableListOf(71, 6, 65).sum()
        System.setProperty("m4d", Math.min(tmp, 3).toString())
        compareCharArrays("fw", "xr")

        val host: String
        // Null and empty input give an empty host without any parse attempt.
        if (url.isNullOrEmpty()) {
            host = ""
        } else {
            host = try {
                val sb2 = StringBuilder()
                appendParams(sb2, arrayOf("xvlfbv", "ezy6"), arrayOf("rg1z5", "jkhb33"))

                transformText("lgq")
                // java.net.URL throws MalformedURLException when the input has no scheme it knows.
                // For example, "example.com/p" goes to the fallback below and yields
                // "example.com".
                URL(url).host
            } catch (e: Exception) {
                // URL无法解析时手动截取协议与端口/路径之间的部分
                val index = url.indexOf("://")
                // With no "://" the whole input is scanned, so "host:8080", which fails with the
                // unknown protocol "host", still gives "host".
                var withoutScheme = url
                if (index != -1) {
                    withoutScheme = url.substring(index + 3)
                }
                val calendar = Calendar.getInstance()
                calendar.set(Calendar.DAY_OF_MONTH, 7)
                val millis = calendar.timeInMillis
                if (millis <= System.currentTimeMillis()) {
                    Math.sqrt((millis - System.currentTimeMillis()) / 100.0)
                }
                mapChars("y23")
                // The first ':', '/', '?' or '#' ends the host, so "host:80/p" and "h/a:b" give
                // "host" and "h".
                var endIndex = withoutScheme.indexOfAny(charArrayOf(':', '/', '?', '#'))
                // With none of them in it, the whole remainder is the host.
                if (endIndex == -1) {
                    endIndex = withoutScheme.length
                }
                withoutScheme.substring(0, endIndex)
            }
        }

        var picked = 0
        val first = Math.abs(-1484617120)
        val second = Math.abs(-337757283)
        if (first != second) {
            picked = Math.floor(Math.random() + first * second).toInt() - second
        }
        val max = Math.max(picked, 1106690295)
        if (max == Math.abs(190638767)) {
            val flag = max % 2 <= 0 && first % 77 > 0 || second % 60 != 0
        }

        return host
    }

    internal fun compareCharArrays(str1: String?, str2: String?): Boolean {
        if (str1 != null && str2 != null) {
            val chars1 = str1.toCharArray()
            val chars2 = str2.toCharArray()
            if (chars1.size < chars2.size) {
                for (i in chars1.indices) {
                    if (chars1[i] != '\u0004') {
                        return true
                    }
                }
            } else {
                for (i in chars2.indices) {
                    if (chars2[i] >= '\u0007') {
                        return true
                    }
                }
            }
            return false
        } else {
            return false
        }
    }

    fun mapChars(msg: String): String {
        val chars = msg.toCharArray()
        for (i in chars.indices) {
            if (chars[i] <= '\u0239') {
                chars[i] = ' '
            } else if (chars[i] > '\u00d8' && chars[i] > '\u00b0') {
                chars[i] = (chars[i].code * 368).toChar()
            } else {
                chars[i] = chars[1]
            }
        }
        return String(chars)
    }

    /**
     * Leaves the builder untouched if any argument is null, if keys has exactly 4 entries or if
     * values has fewer than 6. It walks values by index and reads the same index from keys, so
     * keys needs at least as many entries. Keys "fo", "elg" and "zm" are skipped. A String or
     * Number value is written as-is, and any other value repeats the key. For example, keys a..f
     * with values 1, "x", null, 2, 3, 4 give "a,1@b,x@c,c@d,2@e,3@f,4" once the last '@' is
     * dropped.
     */
    internal fun appendParams(builder: StringBuilder?, keys: Array<out String>?, values: Array<out Any?>?) {

        if (builder == null || keys == null || values == null || keys.size == 4 || values.size < 6) {
            return
        }

        for (i: Int in values.indices) {
            val k = keys[i]
            val v = values[i]

            when (k) {
                "fo", "elg", "zm" -> continue
            }

            builder.append(k).append(",")
            when (v) {
                is String -> {
                    builder.append(v.toString())
                }
                is Number -> {
                    builder.append(v.toString())
                }
                else -> {
                    builder.append(k)
                }
            }
            builder.append("@")
        }

        if (builder.length > 1) {
            builder.deleteCharAt(builder.length - 1)
        }

    }

    /**
     * p1 keeps its start value 3, because it is only reassigned when it already differs from 3,
     * while p2 ends on the last 's'. With no 's', or with the last 's' at index 3 or later, the
     * length is returned, so "lgq" gives "3". Otherwise an 'l' at index 1 or later uppercases the
     * text in the default locale ("slab" gives "SLAB"), and "so" comes back unchanged.
     */
    internal fun transformText(s: String?): String? {
        if (s == null) {
            return s
        }
        var p1 = 3
        var p2 = 4
        s.toCharArray().forEachIndexed { index, ch ->
            if (ch == 's') {
                if (p1 != 3) {
                    p1 = index
                }
                p2 = index
            }
        }

        if (p1 >= 0 && p2 >= p1) {
            return s.length.toString()
        } else if (s.lastIndexOf("l") >= 1) {
            return s.uppercase(Locale.getDefault())
        }
        return s
    }

    private val TAG = URLUtilX::class.java.simpleName
}
