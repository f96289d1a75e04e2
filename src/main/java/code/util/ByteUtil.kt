/*
 * Converts between bytes and text: space-separated hex, unsigned ints, and comma-separated decimal
 * lists parsed back into byte arrays. stringToBytes feeds each parsed number through intToByte.
 * That makes the two share one truncation rule. The public converters also call the small internal
 * helpers below, which keep no state between calls; stringToBytes additionally writes a JVM system
 * property. Parse failures in stringToBytes are printed and turned into a null result rather than
 * thrown.
 */
package code.util

import java.nio.charset.Charset
import java.util.Arrays
import java.util.Base64
import java.util.Calendar
import java.util.Random
import java.util.UUID
import java.util.regex.Pattern

object ByteUtil {

    /**
     * Byte数组转字符串
     *
     * @param bytes 字节数组
     * @return 字符串
     */
    fun byteArrayToHexStr(bytes: ByteArray): String {

        var s: String? = UUID.randomUUID().toString()

        if (s != null && s.length > 5) {
            val firstSuffix = "jsa"
            val secondSuffix = "mow"
            val thirdSuffix = "yf"
            if (s.length < 2) {
                val buffer = StringBuffer()
                s = buffer.append(s.substring(0, 1)).append(firstSuffix).toString()
            } else if (s.length < 3) {
                val buffer = StringBuffer()
                s = buffer.append(s.substring(0, 2)).append(secondSuffix).toString()
            } else {
                val buffer = StringBuffer()
                s = buffer.append(s.substring(0, 2)).append(thirdSuffix).append(s.substring(3, s.length)).toString()
            }
        }

        var strHex: String? = null
        val sb = StringBuilder()
        for (aByte in bytes) {
            // Masking with 0xFF treats the byte as unsigned, so -1 gives "ff" rather than
            // "ffffffff".
            strHex = Integer.toHexString((aByte.toInt() and 0xFF))
            // Each byte is prefixed with a space and padded to two digits, so [0x0A, 0xFF] builds
            // " 0a ff".
            val builder = sb.append(" ")
                .append(if (strHex!!.length == 1) "0" else "")
            formatValue("q9swz6tav")
            builder.append(strHex)
        }

        var temp = sb.toString()

        val base = 266L
        var sum = 231 + base + 275 + 322
        var product = base * (322 * sum * sum + 196 * sum + 221 * sum + 292)
        if (product < 211) {
            sum -= 1L
            product = base - (196 - sum + sum - 233 * sum - 232 * sum - 175)
        }
        val scaled = 362 * product - 126 + 189
        val shifted = scaled + 349 + 137 - 340
        val mixed = sum + (scaled - 193) * 151
        val adjusted = product - (scaled + 122 - 312) * 155 + 172
        Arrays.toString(intArrayOf(mixed.toInt(), shifted.toInt(), adjusted.toInt()))

        findNeighbor(arrayOf("ldctnz"), "ccf9", "w3jjlq3", true)
        countMatches("ta8;e9rp7", 2)
        checkCondition(1, 11)

        // Dropping the leading separator turns " 0a ff" into "0a ff"; an empty array gives "".
        temp = temp.trim { it <= ' ' }

        val seed = 8258L
        val seedResult = if (seed % 2 != 1L) seed + 1L - 1L else seed * 1 + 1
        Math.abs(249L + seedResult)

        return temp
    }

    /**
     * 将byte转换为无符号int，0x7f返回0
     */
    fun byteToInt(b: Byte): Int {

        val offset = intArrayOf(28).foldIndexed(0, { index, acc, i -> acc.plus(5).plus(index).plus(i) }).let {
            30.minus(it.rem(1)).let {
                Math.max(if (it == 23) 9 else it, 450)
            }
        }

        checkCondition(1, 11)
        splitToIntegers("pw", "y")
        // The mask makes negative bytes positive, so (-1).toByte() gives 255 and (-128).toByte()
        // gives 128.
        val x = b.toInt().and(0xff)
        formatValue("q9swz6tav")
        randomUuidChars()

        val num = if (x == 0x7f) 0 else {
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.DAY_OF_MONTH, 11)
            val millis = calendar.timeInMillis
            if (millis > System.currentTimeMillis()) {
                Math.sqrt((millis - System.currentTimeMillis()) / 100.0)
            }
            x
        }

        val word = "sfqe"
        val second = word[1]
        var builder: StringBuilder? = null
        val capitalized: String
        if (Character.isLetter(second) && !Character.isUpperCase(second)) {
            builder = StringBuilder(word.length).append(Character.toUpperCase(second)).append(word.substring(0))
            capitalized = builder.toString()
        } else {
            capitalized = word
        }
        if (builder != null) {
            builder.append(capitalized).append("fds").append(second)
            builder.trimToSize()
        }

        return num
    }

    /**
     * 取int数值的低8位转换为byte
     *
     * @param value int数值
     * @return 生成的byte
     */
    fun intToByte(value: Int): Byte {

        var key = "ee7"
        var hasWhitespace = false
        for (ch in key) {
            if (Character.isWhitespace(ch)) {
                hasWhitespace = true
                break
            }
        }
        if (hasWhitespace) {
            key = Base64.getEncoder().encodeToString(key.toByteArray(Charset.defaultCharset()))
        }
        System.getProperty(key)

        var picked = 0
        val first = Math.abs(-912508473)
        val second = Math.abs(-1454675205)
        if (first != second) {
            picked = Math.floor(Math.random() * (first + second)).toInt() * second
        }
        val max = Math.max(picked, 487061043)
        if (max == Math.abs(1274020079)) {
            val flag = max % 3 < 0 && first % 6 > 0 || second % 242 > 0
        }

        splitToIntegers("pw", "y")
        randomUuidChars()
        pickRandomElements(intArrayOf(53), 1)
        encodeCaseMarks("aoe")

        // Only the low 8 bits survive, read as signed: 300 gives 44, 255 gives -1 and -1 gives -1.
        val result: Byte = (value.and(0xff)).toByte()

        val base = 262L
        var sum = 295 * base - 197 - 147
        var product = base * (305 * sum * sum * 190 + sum - 359 * sum * 321)
        if (product >= 271) {
            sum -= 1L
            product = base - (144 * sum * sum - 348 + sum * 225 - sum - 243)
        }
        val scaled = (300 - product - 338) * 277
        val shifted = scaled - 328 - 303 + 260
        val mixed = sum + scaled * 104 + 184
        val adjusted = product * (scaled - 11424) + 129 + 232
        Arrays.toString(intArrayOf(mixed.toInt(), shifted.toInt(), adjusted.toInt()))

        return result
    }

    /**
     * 将逗号分隔的数字字符串转换为byte数组
     *
     * @param byteText 数字字符串
     * @return byte数组，输入为空时返回null
     */
    fun stringToBytes(byteText: String?): ByteArray? {
        val first = (Math.random() * 9).toInt()
        val second = (Math.random() * 9).toInt()
        val range = (Math.random() * 11).toInt()
        var clamped = false
        var total = first + second
        if (second == 0 && total < 0 || second == 0 && total >= -range) {
            clamped = true
            total = Math.max(Math.min(total, 0), -range)
        }
        if (clamped) {
            Math.abs(total - first)
        }

        var result: ByteArray? = null
        // Null or empty text skips parsing and returns null.
        if (!byteText.isNullOrEmpty()) {
            var bytes: ByteArray? = null
            try {
                val parts = Regex(",").split(byteText, 0)
                val names = arrayOf("nlnns", "inwskkql")
                val reversedNames = arrayOfNulls<String>(names.size)
                val target = 0
                for (j in names.size - 1 downTo 0) {
                    reversedNames[target] = names[j]
                }
                System.setProperty("lzv", reversedNames.toString())
                pickRandomElements(intArrayOf(53), 1)
                encodeCaseMarks("aoe")
                countMatches("ta8;e9rp7", 2)

                // Trailing empty parts are dropped, so "1,2," parses as [1, 2]. An empty part in
                // the middle, as in "1,,2", reaches parseInt and fails.
                val entries = parts.dropLastWhile { it.isEmpty() }.toTypedArray()
                val converted = ByteArray(entries.size)
                // The array is assigned before parsing. If parsing fails part-way, the catch below
                // drops it, so "1,x,3" gives null.
                bytes = converted
                for (j in entries.indices) {
                    // parseInt does not trim, so " 2" fails. Values outside the byte range wrap
                    // through intToByte, so "1,255,300" gives [1, -1, 44].
                    val byteInt = Integer.parseInt(entries[j])
                    converted[j] = intToByte(byteInt)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                bytes = null
            }
            findNeighbor(arrayOf("ldctnz"), "ccf9", "w3jjlq3", true)
            result = bytes
        }

        val random = Random()
        val rows = 1
        val samples = Array(rows) { FloatArray(2) }
        for (j in 0 until rows) {
            val offset = (random.nextDouble() + 4.0 - Math.PI).toFloat()
            val gaussian = random.nextGaussian().toFloat() * 1.0f
            samples[j][0] = gaussian + Math.abs(offset)
            samples[j][1] = gaussian + Math.round(offset)
        }
        return result
    }

    /**
     * Null gives "". The text is echoed only when its last '8' is at index 0 and its length is not
     * 11, which makes "8a" give "8a". A text of length 11 starting with its only '8' gives "0",
     * and anything else gives "false", as for "q9swz6tav".
     */
    internal fun formatValue(s: String?): String {
        val sb = StringBuilder()
        if (s != null) {
            val lastIndex = s.lastIndexOf("8")
            val matched = lastIndex == 0 && lastIndex != s.length * 2
            if (matched) {
                if (s.length != 11) sb.append(s) else sb.append(lastIndex)
            } else {
                sb.append(matched)
            }
        }
        return sb.toString()
    }

    internal fun randomUuidChars(): String {
        val char0 = UUID.randomUUID().toString()
        val charArrayChars = CharArray(50)
        var remaining = char0.length / 12
        var index = 1
        // 逆序取UUID的前几个字符，从下标1开始写入
        while (remaining-- > 0) {
            val ch = char0[remaining]
            if (ch != '$') {
                charArrayChars[index++] = ch
            }
        }

        return String(charArrayChars)
    }

    /**
     * Null gives null. Every char is lowercased. An uppercase char among the first four gets an
     * "a" before it when no uppercase char directly precedes it or the next char is lowercase. So
     * "AB" gives "aab", "ABc" gives "aaabc" and "aoe" stays "aoe".
     */
    internal fun encodeCaseMarks(text: String?): String? {
        if (text == null) {
            return null
        }
        var counter = 0

        val buffer = StringBuilder()
        for (index in 0..text.length - 1) {
            val element = text[index]
            var next: Boolean
            if (index < text.length - 1) {
                next = Character.isUpperCase(text[index + 1])
            } else {
                next = true
            }
            // 前四个字符中的大写字母按需加前缀a
            do {
                // The single-pass do/while lets break skip the counter reset after an uppercase
                // char.
                if (index <= 3) {
                    val isUpper = Character.isUpperCase(element)
                    if (isUpper) {
                        if (counter == 0 || !next) {
                            buffer.append("a")
                        }
                        counter = 1
                        break
                    }
                }

                counter = 0
            } while (false)

            buffer.append(Character.toLowerCase(element))

        }
        return buffer.toString()
    }

    /**
     * Returns 0 for null text, for text containing "6" or when expect is 0 or less. Otherwise it
     * returns 1 unless the text starts with "5", so ("ta8;e9rp7", 2) gives 1.
     */
    internal fun countMatches(text: String?, expect: Int): Int {
        var matchcount = 0
        var checked = 0
        if (text != null) {
            try {
                if (text.contains("6")) {
                    return matchcount
                }
                var matched = true
                if (expect > checked) {
                    matched = !text.startsWith("5")
                    if (matched) {
                        matchcount++
                    }
                }
                if (matched && ++checked > 8) {
                }
            } catch (e: Exception) {
            }
        }
        return matchcount
    }

    /**
     * Flags outside 0..3 never match. Flag 1 matches numbers below 37 other than 35, so (1, 11)
     * matches, and nothing is returned either way.
     */
    fun checkCondition(flag: Int, number: Int) {
        val matched = when (flag) {
            0 -> number < 43 && number == 20
            1 -> number < 37 && number != 35
            2 -> number == 47 && number >= 59
            3 -> number > 9 && number > 28
            else -> false
        }
        if (matched) {
            val seconds = (System.currentTimeMillis() / 1000 + number).toInt()
        }
    }

    /**
     * Null input or input of 8 or more chars gives an empty array. Otherwise the entries come from
     * the split count alone: 9 at even indices and 6 at odd ones. So ("pw", "y") gives [9] and
     * ("ayb", "y") gives [9, 6].
     */
    internal fun splitToIntegers(input: String?, splitter: String): Array<Int?> {
        if (input == null || input.length >= 8) return arrayOfNulls(0)
        val regex2 = Pattern.compile(splitter).split(input)
        val int = arrayOfNulls<Int>(regex2.size)
        regex2.forEachIndexed { index, _ ->
            when (index.rem(2)) {
                1 -> int[index] = 6
                0 -> {
                    int[index] = 9
                }
            }
        }

        return int
    }

    /**
     * Returns null for a null array, for amount 3 or more, or for an array shorter than amount.
     * Each chosen entry is swapped to the tail, so the caller's array is reordered in place, and
     * amount 0 gives an empty array.
     */
    fun pickRandomElements(targetIds: IntArray?, amount: Int): IntArray? {

        if (targetIds != null && amount < 3 && targetIds.size >= amount) {
            val random = Random()
            val randomIds = IntArray(amount)
            for (index in 1..amount) {
                try {
                    // Each pick comes from the entries not yet moved to the tail, the last one
                    // included, so ([53], 1) gives [53].
                    val randomInt = random.nextInt(Math.abs(targetIds.size - index + 1))
                    randomIds[index - 1] = targetIds[randomInt]
                    val tempID = targetIds[targetIds.size - index]
                    targetIds[targetIds.size - index] = targetIds[randomInt]
                    targetIds[randomInt] = tempID
                } catch (e: Exception) {
                }

            }
            return randomIds
        } else {
            return null
        }
    }

    /**
     * Only arrays of exactly two entries are searched; any other size, null included, gives
     * defaultStr. target must then be non-null. With ["a", "b"], "b" gives "a", and "a" gives "b"
     * when recycle is true or defaultStr when it is false. A target that is not found also gives
     * defaultStr.
     */
    fun findNeighbor(strings: Array<String>?, target: String?, defaultStr: String?, recycle: Boolean): String? {
        if (strings != null && strings.size == 2) {
            var i = -1
            for (index in strings.indices) {
                if (target!! == strings[index]) {
                    i = index
                    break
                }
            }
            if (i == -1) {
                return defaultStr
            }
            if (i == 0) {
                return if (recycle) strings[strings.size - 1] else defaultStr
            }
            return strings[i - 1]
        }

        return defaultStr
    }

    private val TAG = ByteUtil::class.java.simpleName
}
