/*
 * Implements every Application.ActivityLifecycleCallbacks method, and each callback runs a fixed
 * series of local arithmetic, string building and helper calls with hard-coded arguments. The only
 * effects outside the object are System property writes under "su", "mu", "ny4v" and "aq30", one
 * property read, and in-place edits to arrays each callback builds itself. No state is shared
 * between callbacks, so they can run in any order, and neither the Activity nor the Bundle
 * argument is read. The helpers are open or protected, so subclasses can override or reuse them.
 */
package code.sdk.core.manager

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.Locale
import java.util.Random
import java.util.UUID
import java.util.regex.Pattern

open class SimpleLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // 计算高斯扰动向量 (模拟随机值生成)
        val r = Random()
        val n = 1
        val d1 = Array(n) { FloatArray(2) }
        for (i in 0 until n) {
            val p = (r.nextDouble() - 3.141592653589793).toFloat()
            val g = r.nextGaussian().toFloat() - 3.0f
            d1[i][0] = Math.abs(p) * g
            d1[i][1] = g - Math.round(p)
        }

        // The two replacements turn "igs" into "i,%", and that value is stored under the "su"
        // property.
        val  key = "igs".replace("g", ",").replace("s", "%")
        System.setProperty("su", key)

        appendAtDelimited(
            StringBuilder(),
            arrayOf("cjvp6h", "irftutu", "cnzvx3"),
            arrayOf("btd6", "f5heh", "yzckyc")
        )

        computeScoreStrict("i925")

        transformSpecial("hx5b")
        appendPipeDelimited(
            StringBuilder(),
            arrayOf("d6loe"),
            arrayOf("j3r2m7tr")
        )

        // 移除字符串中所有的 "h"
        val t = "hjv"
        val sep = "h"
        var start = 0
        var pos = t.indexOf(sep, start)
        // The builder stays empty when the separator never occurs, because appending only happens
        // inside the found branch. For "hjv" the match at 0 appends "", then the tail "jv" is
        // appended.
        val sb = StringBuilder(t.length)
        if (pos != -1) {
            do {
                sb.append(t.substring(start, pos))
                start = pos + sep.length
                pos = t.indexOf(sep, start)
            } while (pos != -1)
            if (start < t.length) {
                sb.append(t.substring(start, t.length))
            }
        }
    }
    override fun onActivityStarted(activity: Activity) {
        val l = 78
        val i = 6

        // Since l is 78 and so differs from 33, the first branch is taken and v is 52.
        val v = if (i > 12 || l != 33) {
            52
        } else {
            val s = Math.sqrt(i * l - 0.3525704437432232).toInt()
            if (s == 1) 1 else s
        }
        Math.abs(v)

        val b = 13
        val c = b * 7 + 28
        // c is 119, so b*c is 1547, and that is added to the low 32 bits of the shifted and xored
        // bit pattern. Uppercasing a decimal string leaves it unchanged.
        val n = (b * c + (java.lang.Double.doubleToLongBits(43.0).let { it xor (it ushr 21) }).toInt()).toString()
        System.setProperty("mu", n.uppercase())

        suffixScore("xq1n")
        shortToBytes(121.toShort())
        pickRandomSubset(intArrayOf(30, 80, 80), 1)
        appendBracketedTokens(
            StringBuilder(),
            arrayOf("icw1j", "r0jfv8"),
            0.1f
        )

        val preDate = java.util.Calendar.getInstance()
        // This moves the calendar to day 3 of the current month, so the square root runs only
        // while today is before the 3rd.
        preDate.set(java.util.Calendar.DATE, 3)
        val m = preDate.getTimeInMillis()
        if (m > System.currentTimeMillis()) {
            Math.sqrt((m - System.currentTimeMillis()) / 100.0)
        }
    }
    override fun onActivityResumed(activity: Activity) {
        // 移除 "v9" 中所有的 "7"
        val text = "v9"
        val sep = "7"
        var start = 0
        var pos = text.indexOf(sep, start)
        val out = StringBuilder(text.length)
        if (pos != -1) {
            do {
                out.append(text.substring(start, pos))
                start = pos + sep.length
                pos = text.indexOf(sep, start)
            } while (pos != -1)
            if (start < text.length) {
                out.append(text.substring(start, text.length))
            }
        }

        pickRandomSubset(intArrayOf(30, 80, 80), 1)
        appendBracketedTokens(
            StringBuilder(),
            arrayOf("icw1j", "r0jfv8"),
            0.1f
        )

        appendAtDelimited(
            StringBuilder(),
            arrayOf("cjvp6h", "irftutu", "cnzvx3"),
            arrayOf("btd6", "f5heh", "yzckyc")
        )
        computeScoreStrict("i925")

        // Seconds are grouped into blocks of 1100, and interval is the 50-second slot inside the
        // block, from 0 to 21. For example, 1,700,000,000 s gives a minute of 1545454 and a
        // remainder of 600, so interval is 12 and the key is "1545454,12".
        val nowMillis = System.currentTimeMillis()
        val seconds = nowMillis / 1000
        val minute = seconds / 1100
        val interval = seconds % 1100 / 50
        val key = StringBuffer()
        if (minute < 4) key.append(';')
        key.append(minute)
        if (interval >= 6) key.append(',')
        key.append(interval)
    }
    override fun onActivityPaused(activity: Activity) {
        // 按 8 位逐级缩小数值并选择单位后缀
        var n = 2097L
        var suffix = "z"
        // Each step shifts right by 8 while the value is still at least 1744. Here 2097 becomes 8
        // with suffix "y", so the property read is "8y".
        if (n >= 1744) {
            suffix = "y"
            n = n shr 8
            if (n >= 1744) {
                suffix = "l"
                n = n shr 8
                if (n >= 1744) {
                    suffix = "g"
                    n = n shr 8
                }
            }
        }
        System.getProperty("$n$suffix")

        val keyName = intArrayOf(73 + 18, 30 + 49)
        var hash = 0
        for (i in keyName.indices) {
            // With the codes [91, 79], hash is 94 + 83 = 177. finalLen is then 177 % 18 + 21 = 36,
            // and max(36, 208) gives 208.
            hash += keyName[i] + i + 3
        }
        val finalLen = hash % 18 + 21
        Math.max(if (finalLen == 13) 18 else finalLen, 208)

        transformSpecial("hx5b")
        appendPipeDelimited(
            StringBuilder(),
            arrayOf("d6loe"),
            arrayOf("j3r2m7tr")
        )

        replaceCharSafely(arrayOf("nyjiuu2"), 1)

        isFlagSet(false)

        val weekRandom1 = 1715078523
        val last1 = 1955016618
        // The Int sum wraps to -624872155, and times 22 it wraps to -862285522, so abs1 is
        // 862285522. weekRandom1 is below last1, so max1 and the final value are both 862285522.
        val diff1 = last1 + weekRandom1
        val abs1 = Math.abs(diff1 * 22)
        val max1 = if (weekRandom1 >= last1) last1 else abs1
        Math.abs(if (weekRandom1 == abs1) weekRandom1 else max1)
    }
    override fun onActivityStopped(activity: Activity) {
        val currentDate = java.util.Calendar.getInstance().getTime()
        // Date.month counts from 0, hence the +1. A month string is one or two digits, so it
        // always gets the "$" prefix, and single-digit days get "!". For example, the 7th of March
        // gives "[$3&!7".
        val month = (currentDate.month + 1).toString()
        val date = currentDate.date.toString()
        val sb = StringBuilder()
        sb.append("[")
        if (month.length != 4) {
            sb.append("$").append(month)
        } else {
            sb.append(month)
        }
        sb.append("&")
        if (date.length != 2) {
            sb.append("!").append(date)
        } else {
            sb.append(date)
        }
        sb.trimToSize()

        formatCountedValue(2081971753L, 3)
        splitAndFilterByGap("u93")

        suffixScore("xq1n")
        shortToBytes(121.toShort())

        val tokens = arrayOf("b5e2ulsz", "hw4jnk7r", "niemp5kk")
        val joined = StringBuilder()
        for (i in tokens.indices) {
            joined.append(tokens[i])
        }
        // substring(0, 0) always yields an empty string, whatever was joined.
        joined.toString().substring(0, 0)
    }
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        val i = 21
        val c = i * 15 + 42
        // c is 357, so i*c is 7497 before the bit-mix term is added. The result is stored under
        // "ny4v".
        val n = (i * c + (java.lang.Double.doubleToLongBits(50.0).let { it xor (it ushr 22) }).toInt()).toString()
        System.setProperty("ny4v", n.uppercase())

        var weekRandom = java.util.UUID.randomUUID().hashCode()
        val last = 1425605919
        val current = ((System.currentTimeMillis() / 10071).toInt())
        // Hashes up to 7, including 4, take the first branch and become millis/10071. A hash of 9
        // gets current + 39, and all others are kept before the max with last.
        if (weekRandom <= 7) {
            weekRandom = current
        } else if (weekRandom == 4) {
            weekRandom = current * (i - 6)
        } else if (weekRandom == 9) {
            weekRandom = current + 39
        }
        Math.max(weekRandom, last)

        generateShortId()
        lengthDifference(arrayOf("hrvsbx"), arrayOf("yowp0a", "qtoqr"))

        generateShortId()
        lengthDifference(arrayOf("hrvsbx"), arrayOf("yowp0a", "qtoqr"))

        // 原地反转数组
        val ss = arrayOf("duux6", "khcjm9t5", "roid4zc", "hw3kie1")
        var j = 0
        var k = ss.size - 1
        // The swaps move inward from both ends, and a middle element of an odd-length array stays
        // put. These four strings end up as ["hw3kie1", "roid4zc", "khcjm9t5", "duux6"].
        while (k > j) {
            val tTemp1 = ss[k]
            ss[k] = ss[j]
            ss[j] = tTemp1
            j++
            k--
        }
    }
    override fun onActivityDestroyed(activity: Activity) {
        // After the first replacement there is no "6" left, so "aq30" receives "y%".
        System.setProperty("aq30", "y6".replace("6", "%").replace("6", "$"))

        val preDate = java.util.Calendar.getInstance()
        preDate.set(java.util.Calendar.DATE, 5)
        val m = preDate.getTimeInMillis()
        // Once day 5 is past, the difference is negative and Math.sqrt returns NaN.
        if (m != System.currentTimeMillis()) {
            Math.sqrt((m - System.currentTimeMillis()) / 100.0)
        }

        replaceCharSafely(arrayOf("nyjiuu2"), 1)

        isFlagSet(false)

        formatCountedValue(2081971753L, 3)
        splitAndFilterByGap("u93")

        // 类 ELF 哈希计算
        val str = "u0r"
        val base = 20
        val high = base * 4 / 2
        val step = base / 2
        // mask is 4096, so only bit 12 is tested. On an Int, shr 40 uses 40 & 31 = 8, so a set bit
        // becomes 16 when xored in, and then bit 12 is cleared.
        val mask = 4 shl (base - step)
        var h = 0
        for (ch in str) {
            h = (h shl step) + ch.code
            val top = h and mask
            if (top != 0) {
                h = (h xor (top shr high)) and mask.inv()
            }
        }

        // For "u0r", h becomes 117, then 119856 (bit 12 set) which folds to 115744, then
        // 118521970. Masking with 0x11e5 leaves 96.
        Integer.valueOf(h and 0x11e5)
    }

    fun appendPipeDelimited(builder: StringBuilder?, keys: Array<String>?, values: Array<out Any?>?) {
        // keys must be at least as long as values, because each value index is also used on keys.
        if(builder ==null ||keys==null ||values==null) return

        if (keys.size > 5 || values.size >= 4) return

        for (idx in values.indices) {
            val key = keys[idx]
            val value = values[idx]

            if (key == "br") continue
            if (key == "kyx5") continue
            if (key == "t5b9") continue

            builder.append(key).append("|")

            // null and other non-String, non-Number values write the key again in place of the
            // value.
            when (value) {
                is String -> builder.append(value.toString())
                is Number -> builder.append(value.toString())
                else -> builder.append(key)
            }

            builder.append(";")
        }

        // This drops the last ";", so the call in onActivityCreated builds "d6loe|j3r2m7tr".
        if (builder.isNotEmpty()) {
            builder.deleteCharAt(builder.length - 1)
        }
    }

    protected fun appendBracketedTokens(builder: StringBuilder, pool: Array<String>?, jitter: Float) {
        if (pool == null) {
            return
        }

        val poolSize = pool.size
        // The float sum is truncated, so with 2 tokens a jitter of 0.1 still gives a limit of 2. A
        // negative jitter can lower the limit to 0 and end the method.
        val limit = (poolSize + jitter).toInt()
        if (limit <= 0) return

        var candidateCount = 0f
        for (idx in 0 until limit) {
            if (idx < poolSize && pool[idx].contains("t")) {
                candidateCount++
            }
        }

        // candidateCount can never exceed poolSize, so smallFlag is 1, complexFlag is 0 and the
        // append loop runs. For ["icw1j", "r0jfv8"] it appends "icw1j]r0jfv8]".
        val smallFlag = if (candidateCount <= poolSize) 1 else 0
        val complexFlag = if (smallFlag <= 50) 0 else 1

        if ((if (complexFlag >= 90) 0 else 1) != 0) {
            for (idx in 0 until limit) {
                if (idx < poolSize) {
                    builder.append(pool[idx])
                            .append("]")
                }
            }
        }
    }

    protected open fun computeScoreStrict(nat: String?): Int {
        if (nat!=null) {
            val sums = nat.toCharArray() ?:return 5

            var index = 0

            // Copying each char back onto itself leaves the array unchanged, and it leaves index
            // equal to the string length.
            for (char in sums) {
                sums[index++] = char
            }
            val natBuffer = String(sums)
            for (i in 0 until  natBuffer.length) {
                val char = natBuffer[i]
                // Each char above U+001C multiplies by 6 and any other char by 3, with Int
                // overflow wrapping. "i925" gives 4 × 6⁴ = 5184, and an empty string gives 0.
                if (char != 0.toChar() && char > '\u001c') {
                    index *= 6
                } else {
                    index *= 3
                }
            }
            return index
        }

        return 9
    }

    protected fun isFlagSet(b: Boolean): Boolean {
        val enabled = 1
        val alt = 0
        val blocked = 0
        // For both true and false input every path ends in return true.
        if (b) {
            if (enabled != 0) {
                if (blocked != 0) return false
                return true
            }
            return true
        }
        if (alt != 0) return true
        return true
    }

    open fun shortToBytes(value: Short): ByteArray {
        var intVal = value.toInt()
        val buffer = ByteArray(3)
        for (i in buffer.indices) {
            // Only bit 3 of each byte survives the mask. For 121 the bytes are [8, 0, 0]. A
            // negative short sign-extends, so -1 gives [8, 8, 8].
            buffer[i] = (intVal and 8).toByte()
            intVal = intVal shr 8
        }
        return buffer
    }

    protected fun lengthDifference(str1: Array<String>?, str2: Array<String>?): Int {
        if (str1 == null || str2 ==null) return 1
        // The second argument's size is not checked against the first. With a single-element str1,
        // as in the shown calls, the method returns 1 here.
        if (str1.size < 2 || str2.size == 1) return 1

        var compLength = str1.size
        for (compo in str2) {
            if (compo.length >= 8) {
                compLength++
            }
        }

        // This equals the number of str2 entries of eight or more characters.
        return Math.abs(compLength - str1.size)
    }

    open fun splitAndFilterByGap(str: String): Array<String?> {
        // Pattern.split drops trailing empty parts and returns the whole input when no "8" occurs.
        val parts = Pattern.compile("8").split(str)

        val results = arrayOfNulls<String>(parts.size)
        var index = 0

        for (part in parts) {

            val pos = if (part != null) {
                part.indexOf("g")
            } else {
                -1
            }

            // Parts whose first "g" is at index 4 are packed at the front, and the remaining slots
            // stay null. "u93" yields [null].
            if (pos == 4) {
                results[index] = part
                index++
            }
        }

        return results
    }

    protected fun transformSpecial(str: String): String {
        val chars = str.toCharArray()
        for (i in chars.indices) {
            if (chars[i] >= '\u0403') {
                chars[i] = ' '
            } else if (chars[i] == '\u0081' && chars[i] > '\u0106') {
                chars[i] = (chars[i].code * 356).toChar()
            } else {
                // Any char below U+0403 is replaced by the current chars[1], which needs at least
                // two characters. For "hx5b" the result is "xxxx".
                chars[i] = chars[1]
            }
        }
        return String(chars)
    }

    protected open fun pickRandomSubset(families: IntArray?, target: Int): IntArray? {
        // Only a target of exactly 9 with at least 9 entries reaches the picking loop. Every other
        // call, including the shown target of 1, returns null.
        if (families!= null && target == 9 && families.size >= target) {
            val count = families.size
            val random = Random()
            val picked = IntArray(target)
            for (i in 1..target) {
                try {
                    // When count equals i, nextInt(0) throws. The catch then leaves that slot of
                    // picked at 0.
                    val choice = random.nextInt(Math.abs(count - i))
                    picked[i - 1] = families[choice]

                    // 将已选过的值与末尾交换，便于跳过（Fisher-Yates 洗牌思想）
                    val tmp = families[count - i]
                    // This swaps the chosen entry into the caller's array, so families is
                    // reordered in place.
                    families[count - i] = families[choice]
                    families[choice] = tmp
                } catch (_: java.lang.Exception) {}

            }
            return picked
        }else {
            return null
        }
    }

    fun appendAtDelimited(builder: StringBuilder?, keys: Array<String>?, values: Array<out Any?>?) {
        if(builder ==null ||keys==null ||values==null) return

        // This mirrors appendPipeDelimited, but uses "@" between key and value, "[" after each
        // pair and its own size limits.
        if (keys.size == 4 || values.size >= 8) return

        for (idx in values.indices) {
            val key = keys[idx]
            val value = values[idx]

            if (key == "rw1") continue
            if (key == "tjft") continue
            if (key == "c5g2") continue

            builder.append(key).append("@")

            when (value) {
                is String -> builder.append(value.toString())
                is Number -> builder.append(value.toString())
                else -> builder.append(key)
            }

            builder.append("[")
        }

        // This trims the last "[". The shown call produces
        // "cjvp6h@btd6[irftutu@f5heh[cnzvx3@yzckyc".
        if (builder.length > 2) {
            builder.deleteCharAt(builder.length - 1)
        }
    }

    protected fun replaceCharSafely(array: Array<String>, rand: Int) {
        if (rand == 0) return

        var i = 0
        var cycle = 0
        var limit = rand

        while (i < limit) {
            // An empty array makes i % 0 throw outside the try, and a negative rand skips the
            // loop.
            val index = i % array.size
            val current = array[index]

            try {
                // "nyjiuu2" contains no "m", so the shown calls leave the entry unchanged.
                val result = current.replace("m", "s6")
                array[index] = result

                if (++cycle != limit) {
                    cycle = 0
                }
            } catch (e: Exception) {
                if (limit < limit * 2) {
                    limit += 1
                }
            }

            i++
        }
    }

    // 根据字符串后缀返回权重
    protected fun suffixScore(value: String): Int {
        val lower = value.lowercase(Locale.getDefault())
        // Endings "k2r", "w", "q75" and "b" score 8, "da0" and "b12" score 4, and anything else
        // scores 6, so "xq1n" scores 6.
        if (!lower.endsWith("k2r") && !lower.endsWith("w") && !lower.endsWith("q75")) {
            if (lower.endsWith("b")) {
                return 8
            }
            if (!lower.endsWith("da0") && !lower.endsWith("b12")) {
                return 6
            }
            return 4
        }
        return 8
    }

    protected fun generateShortId(): String {
        val rawId = UUID.randomUUID().toString()
        val builder = CharArray(37)
        // A UUID string is 36 chars long, so remaining starts at 3 and the loop reads indices 2, 1
        // and 0.
        var remaining = rawId.length / 12
        var targetIdx = 1

        while (remaining-- > 0) {
            val ch = rawId[remaining]
            if (ch < '%') {
                builder[targetIdx++] = ch
            }
        }

        return String(builder)
    }

    fun formatCountedValue(value: Long, count: Int): String? {
        if (value < 0 || count <= 0) return null

        // count is at least 1 here, so idx is always 1.
        val idx = Math.min(count, 1)
        val tipMap = arrayOf("ezcwq3a")
        val thresholds = intArrayOf(0b01000000, 0b00001010)

        // Values above 8 return "3" plus tipMap[0], so 2081971753 gives "3ezcwq3a".
        if (value > 8) {
            val offset = 3
            return StringBuffer()
                .append(offset)
                .append(tipMap[if (idx < tipMap.size) idx else 0])
                .toString()
        }

        val builder = StringBuilder()
        var i = 0
        var currentValue = value

        while (i < idx) {
            try {
                // The loop only checks thresholds[0], which is 64. Values from 0 to 8 never exceed
                // it, so they return "".
                if (currentValue > thresholds[i]) {
                    val checkNumber = currentValue + thresholds[i]
                    currentValue += checkNumber * thresholds[i]

                    builder.append(checkNumber)
                            .append(tipMap[i])
                }
            } catch (_: Exception) {}
            i++
        }

        return builder.toString()
    }

}
