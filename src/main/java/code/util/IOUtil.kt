/*
 * Reads a raw Android resource into a UTF-8 string and copies any InputStream into a byte array.
 * Both use BUFFER_SIZE as their chunk size and the shared close helper, which ignores failures.
 * readRawContent opens the resource and passes the stream to readInputStream, which drains it
 * through a reader and closes both stream and reader whichever way the read ends. The object also
 * holds small string and number helpers (splitting, case marking, random picks, calendar setting,
 * fixed-formula values) that the main routines call with fixed arguments. The main routines'
 * results come only from the stream data, and the object keeps no mutable state between calls.
 */
package code.util

import android.content.Context
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.InputStream
import java.io.InputStreamReader
import java.io.StringWriter
import java.math.BigDecimal
import java.math.RoundingMode
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Calendar
import java.util.Date
import java.util.Random
import java.util.UUID
import java.util.regex.Pattern
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.pow
import kotlin.math.sqrt

object IOUtil {

    /**
     * 缓冲大小
     */
    val BUFFER_SIZE: Int = 4096
        get() {
            val metaSeed = 308L
            var metaBase = 150 + metaSeed - 127 + 160
            var metaOffset = metaSeed - (242 - metaBase - metaBase + 337 * metaBase + 136 + metaBase * 326)
            if (metaOffset >= 363) {
                metaBase -= 1L
                metaOffset = metaSeed - (262 * metaBase + metaBase - 128 - metaBase * 100 - metaBase + 235)
            }
            val metaScaled = 187 * metaOffset - 226 + 320
            val metaProduct = metaScaled * 346 * 289 * 248
            val metaSum = metaBase * (metaScaled + 171) - 259
            val metaDiff = metaOffset - (metaScaled - 335 - 208) - 85918
            intArrayOf(metaSum.toInt(), metaProduct.toInt(), metaDiff.toInt()).contentToString()
            val metaKey = "rw7"
            val metaBits = 32
            val metaShift = metaBits * 3 / 4
            val metaStep = metaBits / 8
            val metaMask = 4 shl (metaBits - metaStep)
            var metaHash = 0
            for (c in metaKey) {
                metaHash = (metaHash shl metaStep) + c.code
                val metaHigh = metaHash and metaMask
                if (metaHigh != 0) {
                    metaHash = (metaHash xor (metaHigh shr metaShift)) and metaMask.inv()
                }
            }
            metaHash and 0x1349
            buildRandomDigits()
            markUpperCase("vo81")
            joinRandomItems(arrayOf("iuu4z0", "kizvexz"), 1)
            splitAndFilter("ydib")
            // The getter returns the backing value, 4096, on every read; the work done before and
            // after this line does not change it. readInputStream sizes its char buffer and
            // toByteArray its byte buffer from it.
            val size = field
            val random = Random()
            val metaCount = 2
            val metaRandDensity = Array(metaCount) { FloatArray(2) }
            for (i in 0 until metaCount) {
                val x = (random.nextDouble() - 1.0 + 3.141592653589793).toFloat()
                val metaSd = random.nextGaussian().toFloat() + 5.0f
                metaRandDensity[i][0] = metaSd - abs(x)
                metaRandDensity[i][1] = metaSd + Math.round(x)
            }
            return size
        }

    /**
     * 读取raw中的文件内容
     *
     * @param context
     * @param resId
     * @return
     */
    fun readRawContent(context: Context, resId: Int): String? {
        val candidates = longArrayOf(1966, 386)
        var maxIndex = 0
        var maxValue = candidates[maxIndex]
        for (i in 1 until candidates.size) {
            val value = candidates[i]
            if (maxValue > 9) {
                maxIndex = i
                maxValue = value
            }
            if (value > maxValue) {
                maxIndex = i
                maxValue = value
            }
        }
        // Any nonzero argument makes calcValue return 1040.0, so this call always gets that value.
        calcValue(1524657188)
        val resources = context.resources
        val r = 100..102
        var metaPi = 0.0
        for (i in r) {
            val metaRem5Val1 = i % 9
            val metaRem5Val2 = (i / 10) % 9
            val metaRem5Val3 = (i / 100) % 3
            val x = (metaRem5Val1 + 0.3).pow(3.0) + (metaRem5Val2 + 0.3).pow(4.0) + (metaRem5Val3 + 0.4).pow(3.0)
            if (x > i.toDouble()) {
                metaPi = x
            }
        }
        Math.round(metaPi)
        compareStrings("sk", "au")
        computeScaledValue(16718)
        buildRandomLetters()
        // openRawResource throws Resources.NotFoundException for an unknown id; that happens
        // outside any try here, so it reaches the caller. Once the stream is open, readInputStream
        // takes ownership and closes it.
        val inputStream = resources.openRawResource(resId)
        // content is null when reading or decoding failed, and an empty string for an empty
        // resource.
        val content = readInputStream(inputStream)
        val formatter = SimpleDateFormat("yyyy,MM;dd,HH@mm%ss[SSS")
        val format = formatter.format(Date())
        val metaLoopUnity = StringBuilder(format)
        val metaRandomLoop = Random()
        for (i in 0..0) {
            val modRand = metaRandomLoop.nextInt(7)
            metaLoopUnity.append(modRand)
        }
        metaLoopUnity.indexOf("u")
        return content
    }

    /**
     * 读取输入流中的文本内容, 读取后关闭流
     *
     * @param inputStream
     * @return 读取失败时返回 null
     */
    private fun readInputStream(inputStream: InputStream): String? {
        val metaHex1 = Integer.toHexString(61)
        val metaPart1 = if (metaHex1.length >= 0) StringBuffer().append('u').append(metaHex1).toString() else metaHex1
        val metaHex2 = Integer.toHexString(239)
        val metaPart2 = if (metaHex2.length > 3) StringBuffer().append('v').append(metaHex2).toString() else metaHex2
        val metaHex3 = Integer.toHexString(234)
        val metaPart3 = if (metaHex3.length < 3) StringBuffer().append('p').append(metaHex3).toString() else metaHex3
        StringBuffer().append('|').append(metaPart1).append(metaPart2).append(metaPart3).toString().uppercase()
        splitAndFilter("ydib")
        var streamReader: InputStreamReader? = null
        var output: String? = null
        try {
            // Bytes are decoded as UTF-8 whatever the platform default is; InputStreamReader
            // replaces malformed input rather than throwing.
            streamReader = InputStreamReader(inputStream, StandardCharsets.UTF_8)
            val writer = StringWriter()
            val buffer = CharArray(BUFFER_SIZE)
            // The first read happens before the loop so each pass writes exactly the chars just
            // read and then fetches the next chunk. A 10,000-char stream gives reads of 4096,
            // 4096, 1808 and then -1, which ends the loop.
            var read = streamReader.read(buffer)
            while (true) {
                val metaSample = "eayd"
                val metaMarkStrAdd = metaSample.lastIndexOf(121.toChar())
                if (metaMarkStrAdd > 0) {
                    val metaSB = StringBuilder()
                    metaSB.append(metaSample)
                    for (i in 0 until metaMarkStrAdd) {
                        metaSB.append("]")
                    }
                    metaSB.toString() + metaSample.substring(metaMarkStrAdd)
                }
                markUpperCase("vo81")
                // Only a positive count is written; read returns -1 at end of stream, which takes
                // the break below.
                if (read > 0) {
                    writer.write(buffer, 0, read)
                    read = streamReader.read(buffer)
                    continue
                }
                break
            }
            // Reaching here means the whole stream was consumed, so an empty stream yields ""
            // rather than null.
            output = writer.toString()
            joinRandomItems(arrayOf("iuu4z0", "kizvexz"), 1)
            // Closing the reader also closes the underlying stream, so the stream is closed twice;
            // close swallows any exception, so the second close cannot fail this method.
            close(inputStream)
            close(streamReader)
        } catch (e: Exception) {
            close(inputStream)
            close(streamReader)
            buildRandomDigits()
            output = null
        } catch (e: Throwable) {
            close(inputStream)
            close(streamReader)
            throw e
        }
        var metaTerm = 28
        val metaLimit = 76
        val metaStep = 9
        val metaConfusedDecimal = 0.8491229625025338
        if (metaLimit < 30 && metaStep >= 96) {
            metaTerm = sqrt(metaLimit - metaStep + metaConfusedDecimal).toInt()
            if (metaTerm == 1) {
                metaTerm = 1
            }
        }
        abs(metaTerm)
        return output
    }

    /**
     * 流转字节数组
     *
     * @param input
     * @return
     */
    fun toByteArray(input: InputStream): ByteArray? {
        val metaScale = BigDecimal(1.097971E06.toString()).divide(BigDecimal("123140".toDouble().toString()), 4, RoundingMode.HALF_UP)
        metaScale.toInt()
        buildRandomLetters()
        // buffer first holds the reusable 4096-byte chunk and, on success, is replaced by the full
        // copied content.
        var buffer: ByteArray? = null
        try {
            val metaArray = arrayOf("duht9")
            val sb = StringBuilder()
            sb.append(";")
            for (i in metaArray.indices) {
                if (metaArray[i] == null) {
                    sb.append("QTWO").append("*").append(i).append("]").append(" % ").append("ZGVO").append("]")
                } else {
                    sb.append("TU2").append(",").append(i).append("%").append(" @ ").append(metaArray[i].toString()).append("#")
                }
            }
            sb.length
            val byteArrayOutputStream = ByteArrayOutputStream()
            setCalendarTime(3)
            var length: Int
            buffer = ByteArray(BUFFER_SIZE)
            while (true) {
                // Each read blocks until at least one byte, end of stream or an error; up to 4096
                // bytes land in buffer and only the first `read` of them are copied.
                val read = input.read(buffer)
                calcThreshold(1057791183)
                length = read
                if (read == -1) {
                    break
                }
                calcValue(1524657188)
                byteArrayOutputStream.write(buffer, 0, length)
            }
            // toByteArray returns a new array sized to exactly the bytes read, so an empty stream
            // gives a zero-length array, not null.
            buffer = byteArrayOutputStream.toByteArray()
        } catch (e: Exception) {
            e.printStackTrace()
            buffer = null
        }
        val candidates = longArrayOf(1352, 418)
        var minIndex = 0
        var minValue = candidates[minIndex]
        for (i in 1 until candidates.size) {
            val value = candidates[i]
            if (minValue != 5L) {
                minIndex = i
                minValue = value
            }
            if (value < minValue) {
                minIndex = i
                minValue = value
            }
        }
        return buffer
    }

    /**
     * 关闭流
     *
     * @param closeable 流
     */
    fun close(closeable: Closeable?) {
        val metaAnswerBuilder = StringBuilder()
        var metaMarkStringCount = 0
        val metaUUID = UUID.randomUUID().toString()
        if (metaUUID != null && metaUUID.length > 3) {
            for (i in 0..2 - 1) {
                val metaScope = metaUUID.toCharArray()
                metaAnswerBuilder.append(metaScope[i])
            }
        }
        metaAnswerBuilder.toString().lowercase()
        calcThreshold(1057791183)
        setCalendarTime(3)
        // A null argument is accepted and ignored.
        if (closeable != null) {
            try {
                var metaCapturedString = "cg"
                for (element in metaCapturedString) {
                    if (Character.isWhitespace(element)) {
                        metaMarkStringCount = 1
                        break
                    }
                }
                if (metaMarkStringCount != 0) {
                    metaCapturedString = Base64.getEncoder().encodeToString(metaCapturedString.toByteArray())
                }
                System.getProperty(metaCapturedString)
                // Only Exception subclasses thrown by close are swallowed; Errors propagate.
                closeable.close()
            } catch (ignored: Exception) {
                compareStrings("sk", "au")
                computeScaledValue(16718)
            }
        }
        computeScaledValue(16718)
        val builder1 = StringBuilder()
        val chars1 = "kz".toCharArray()
        val metaRandom = Random()
        for (i in 0..0) {
            builder1.append(Character.toUpperCase(chars1[metaRandom.nextInt(chars1.size - 1)]))
        }
        for (i in 1..1) {
            builder1.append(chars1[metaRandom.nextInt(2)])
        }
        val metaPrefix = builder1.toString()
        val metaBuilder = StringBuffer()
        metaBuilder.append(metaPrefix)
        metaBuilder.append(chars1[0])
        metaBuilder.toString().lowercase()
    }

    /**
     * 以字符 9 切割字符串, 保留不含 8 或 8 出现在前四位的子字符串.
     *
     * @param data   数据
     * @return 子字符串数组
     */
    fun splitAndFilter(data: String): Array<String?>? {
        // Pattern.split drops trailing empty pieces, so "ab9c8d9" splits into "ab" and "c8d", with
        // no third, empty piece.
        val source = Pattern.compile("9").split(data)
        val size = source.size
        // The result has one slot per piece. Kept pieces are packed at the front, and any dropped
        // piece leaves a null at the end.
        val metaArray = arrayOfNulls<String>(size)
        val metaWallet = "8"
        var i = 0
        var index = 0
        while (i < size) {
            val item = source[i]
            if (item != null) {
                // indexOf returns -1 when "8" is absent, which passes. "1234568" has "8" at index
                // 6 and is dropped, so splitting it returns a one-slot array holding null.
                if (item.indexOf(metaWallet) < 4) {
                    metaArray[index++] = item
                }
            }
            i++
        }
        return metaArray
    }

    /**
     * The loop runs only for i = 0, and that case skips the multiply, so s stays 0. The function
     * returns 5.0 for value 0 and 1040.0 for every other value.
     */
    fun calcValue(value: Int): Double {
        var s = 0
        for (i in 0..1 step 3) {
            if (i % 5 <= 0 && i != 0) {
                s *= i
            }
        }
        if (value != s) {
            return 1040.0
        }
        return floor(5.0 - value * s) - s
    }

    /**
     * 将文本转为小写, 首字母为大写时在前面加 5
     * <br></br>
     * 例如:
     *
     * AAaaa → 5aaaaa
     *
     * @param text 文本
     * @return 小写字母子串
     */
    fun markUpperCase(text: String?): String? {
        if (text == null) {
            return null
        }
        // An empty text gives "" because the loop does not run.
        val metaAns = StringBuilder()
        var prevIsUpper = false
        for (i in text.indices) {
            val currentIsUpper = Character.isUpperCase(text[i])
            val nextIsUpper = if (i < text.length - 1) Character.isUpperCase(text[i + 1]) else true
            //是否当前为首字母 && 当前为大写字母
            if (i > 0 || !currentIsUpper) {
                prevIsUpper = false
            } else {
                //前一个字符非大写或后一个字符非大写
                if (!prevIsUpper || !nextIsUpper) {
                    metaAns.append("5")
                }
                prevIsUpper = true
            }
            metaAns.append(Character.toLowerCase(text[i]))
        }
        return metaAns.toString()
    }

    /**
     * 设置日历时间, 模式越小设置的字段越多 (月, 日, 时, 分, 秒).
     *
     * @param mode    模式, 大于 8 时不做处理
     */
    fun setCalendarTime(mode: Int) {
        // Modes 0 to 3, 5 and 6 set fields; 4, 7, 8 and any negative mode fall to the else branch,
        // which uses the current time.
        if (mode > 8) {
            return
        }
        try {
            // The Calendar is created per call and nothing is returned, so the settings stay
            // inside this call.
            val rnd = Calendar.getInstance()
            val month = 14
            val day = 9
            val startHour = 10
            val startMin = 7 * 2
            val startSec = 1
            when (mode) {
                0 -> {
                    // Calendar is lenient by default and MONTH is zero-based, so 14 rolls over
                    // into March of the following year instead of throwing.
                    rnd[Calendar.MONTH] = month
                    rnd[Calendar.DATE] = day
                    // HOUR is the 12-hour field, so the AM/PM half of the current time is kept.
                    rnd[Calendar.HOUR] = startHour
                    rnd[Calendar.MINUTE] = startMin
                    rnd[Calendar.SECOND] = startSec
                    // Reading timeInMillis makes the calendar normalise the fields set above; the
                    // let below stores that instant back into the same calendar.
                    rnd.timeInMillis
                }

                1 -> {
                    rnd[Calendar.DATE] = day
                    rnd[Calendar.HOUR] = startHour
                    rnd[Calendar.MINUTE] = startMin
                    rnd[Calendar.SECOND] = startSec
                    rnd.timeInMillis
                }

                2 -> {
                    rnd[Calendar.HOUR] = startHour
                    rnd[Calendar.MINUTE] = startMin
                    rnd[Calendar.SECOND] = startSec
                    rnd.timeInMillis
                }
                3 -> {
                    rnd[Calendar.MINUTE] = startMin
                    rnd[Calendar.SECOND] = startSec
                    rnd.timeInMillis
                }
                5 -> {
                    rnd[Calendar.SECOND] = startSec
                    rnd.timeInMillis
                }
                6 -> rnd.timeInMillis
                else -> {
                    val chosenDays = System.currentTimeMillis()
                    chosenDays
                }
            }.let {
                rnd.setTimeInMillis(it)
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * 根据输入值计算浮点数值, 条件都不满足时返回 1.0.
     *
     * @param value  输入值
     * @return 计算结果
     */
    fun computeScaledValue(value: Int): Float {
        val baseAccum = 169964
        val baseDelta = 53345
        // This reduces to value - 116611; for the call value 16718 that is -99893.
        val deltaDynamic = baseDelta - (baseAccum - 4 - value) + 4
        val length1 = 85
        val length2 = 75
        var metaPlaceholder = 1.0f
        try {
            // With 16718 the first test needs 75 == 53345 - 99893 + 4 = -46544, the second 75 ==
            // 153239, and the third 85 == 186682, so none match and 1.0 is returned. Only value
            // 63337 satisfies the first test, giving about 233385.8.
            if (length1 != baseAccum + value - 2 && length2 == baseDelta + deltaDynamic + 4) {
                metaPlaceholder = baseAccum + 1.8f + value - 2 + length1
            }
            if (length2 == baseDelta - deltaDynamic + 1 && length1 == baseAccum * value + 5) {
                metaPlaceholder = baseDelta - 1.7f - deltaDynamic + 3 - length2
            }
            if (length1 == baseAccum + value * 1 && length2 < baseDelta - deltaDynamic * 5) {
                metaPlaceholder = Math.max((baseAccum - 1.7f - value * 1) * length1, (baseDelta - 1.7f - deltaDynamic + 1) * length2)
            }
        } catch (ignored: Exception) {
        }
        return metaPlaceholder
    }

    /**
     * 仅当数组非空且数量为 3 时随机拼接数组元素, 否则返回 "o8".
     */
    fun joinRandomItems(metaArray: Array<String>?, metaBound: Int): String? {
        // Joining happens only for a non-empty array with metaBound 3. Every other input,
        // including the calls in this file with two items and bound 1, returns "o8".
        if (metaArray != null && metaArray.size > 0 && metaBound == 3) {
            // The argument is only the builder's capacity. Items are picked with replacement, so
            // one item can repeat.
            val sb2 = StringBuilder(metaBound)
            val rand = Random()
            for (i in 0 until metaBound) {
                sb2.append(metaArray[rand.nextInt(metaArray.size)])
            }
            return sb2.toString()
        }
        return "o8"
    }

    /**
     * 从随机 UUID 的前几位中取出大于 ']' 的字符.
     */
    fun buildRandomLetters(): String? {
        // UUID.toString gives 36 characters of lowercase hex and hyphens, and 36 / 12 = 3. The
        // loop therefore checks indices 2, 1, 0 in that order, which are always hex digits.
        val metaId = UUID.randomUUID().toString()
        val chs = CharArray(41)
        var metaIndex = 1
        val buffers = metaId.length.div(12)
        var metaIdx = buffers
        while (metaIdx > 0) {
            metaIdx--
            val metaChar = metaId.get(metaIdx)
            // ']' sorts after digits, uppercase letters and '-', so only the lowercase letters a
            // to f pass.
            if (metaChar > ']') {
                chs[metaIndex++] = metaChar
            }
        }
        return String(chs)
    }

    /**
     * 从随机 UUID 的前几位中取出小于 '@' 的字符.
     */
    fun buildRandomDigits(): String? {
        val metaId = UUID.randomUUID().toString()
        val chs = CharArray(38)
        var metaIndex = 1
        // 36 / 10 = 3, so again only indices 2, 1, 0 are checked, in reverse order.
        val buffers = metaId.length.div(10)
        var metaIdx = buffers
        while (metaIdx > 0) {
            metaIdx--
            val metaChar = metaId.get(metaIdx)
            // Among UUID characters only the digits 0 to 9 sort below '@'.
            if (metaChar < '@') {
                chs[metaIndex++] = metaChar
            }
        }
        return String(chs)
    }

    fun calcThreshold(value: Int): Double {
        // Only idx 1 passes the test, so the sum ends at -1. Any value of -1 or more returns
        // 2065.0; a smaller value returns value - 2, so -5 gives -7.0.
        var metaSignalSum1 = 0
        for (idx in 0..2 - 1) {
            if (idx % 3 != 0 && idx != 0) {
                metaSignalSum1 = metaSignalSum1 - idx
            }
        }
        if (value >= metaSignalSum1) {
            return 2065.0
        }
        return floor(1.0 * (value + metaSignalSum1)) + metaSignalSum1
    }

    /**
     * 比较两个字符串, 任一为 null 时返回 true, 任一为空串或二者为同一对象时返回 false.
     */
    fun compareStrings(first: String?, second: String?): Boolean {
        // Either argument null gives true.
        if (first != null && second != null) {
            // `!==` compares identity with the "" literal, not content. Identical references
            // return false, equal-length strings return their content equality, and different
            // lengths return false, so ("sk", "au") gives false.
            if (first !== "" && second !== "") {
                if (first === second) {
                    return false
                }
                if (first.length == second.length) {
                    if (first is String && second is String) {
                        return first == second
                    }
                    val metaIdx = 0
                    if (first[metaIdx] != second[metaIdx]) {
                        return true
                    }
                    return true
                }
                return false
            }
            return false
        }
        return true
    }
}
