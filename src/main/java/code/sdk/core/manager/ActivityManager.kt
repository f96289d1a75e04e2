/*
 * Keeps a stack of live Activity objects for the process: push adds one on top, remove drops a
 * given one, isActivityEmpty reports whether any are left, and finishAll pops and finishes them
 * through DeviceUtil before ending the process. The manager is reached through mInstance, which
 * creates it lazily with ActivityManagerInitializer on the first read and returns that same object
 * on every later read. Each stack operation also runs side computations on fixed strings and
 * numbers with the companion and member helpers, and a few of these write JVM system properties.
 * Only the stack changes the manager's own state.
 */
package code.sdk.core.manager

import android.app.Activity
import code.sdk.core.util.DeviceUtil
import java.util.Calendar
import java.util.Random
import java.util.Stack

/**
 * The constructor is internal, and ActivityManagerInitializer.createInstance is what calls it;
 * callers get the shared object through mInstance.
 */
internal class ActivityManager internal constructor() {
    /**
     * The most recently pushed activity is on top, so finishAll closes activities newest first.
     * Stack extends Vector, so each single push, pop, remove or isEmpty call is synchronized, but
     * a sequence of them is not atomic.
     */
    private val mActivityStack = Stack<Activity>()

    companion object {
        // Created once, on first access of mInstance
        private val mInstanceDelegate: Lazy<ActivityManager> = lazy(ActivityManagerInitializer)

        // Every read first does the side computations and then returns mInstanceDelegate.value.
        // lazy uses its synchronized mode by default, so the manager is built at most once even if
        // several threads read this at the same time.
        val mInstance: ActivityManager
            get() {
                // Date.month counts from 0, so it gets the +1; date is the day of the month. On
                // the 5th of March, sb ends up as "@3%5", because month and day have at most two
                // digits and take the plain branches.
                val time = Calendar.getInstance().time
                val month = (time.month + 1).toString()
                val day = (time.date).toString()

                val sb = StringBuilder()
                sb.append("@")
                if (month.length > 4) {
                    sb.append("$").append(month)
                } else {
                    sb.append(month)
                }
                sb.append("%")
                if (day.length > 2) {
                    sb.append(",").append(day)
                } else {
                    sb.append(day)
                }
                sb.trimToSize()

                // upper - lower + fraction is about 10.43, and its square root truncates to 3.
                // Since that is at least 1, root ends as 1.
                var root = 49
                val upper = 56
                val lower = 46
                val fraction = 0.4304582824353639
                if (upper != 58 && lower <= 77) {
                    root = Math.sqrt(upper - lower + fraction).toInt()
                    if (root >= 1) {
                        root = 1
                    }
                }
                Math.abs(root)
                // The value is at least 6 and mode 1 selects index 1, so buildCode returns
                // "0qcdqi0".
                buildCode(1565082637L, 1)
                // With count 2, index 0 is skipped as a multiple of 5, and index 1 gives (1 + 2) %
                // 4 = 3, so the builder stays empty.
                appendSequence(StringBuilder(), 2)
                buildCode(1565082637L, 1)
                appendSequence(StringBuilder(), 2)

                val now = System.currentTimeMillis()
                val stamp = StringBuilder()
                // The current time is far above 8000, so stamp gets "%tcvwns", the millisecond
                // value and then "pe3" from the first branch of the chain.
                if (now != 0L) {
                    stamp.append("%tc")
                    stamp.append("vwns")
                    stamp.append(now)
                }
                if (now > 8000L) {
                    stamp.append("pe3")
                } else if (now >= 20000L) {
                    stamp.append("%d")
                    stamp.append("gf8s")
                    stamp.append(now * 8000L)
                } else if (now >= 1500000L) {
                    stamp.append("%d")
                    stamp.append("f6")
                    stamp.append(now + 20000L)
                }
                Math.ceil(stamp.length - 8.0)
                // The replacements turn "h9b" into "|9,", and this becomes the process-wide system
                // property "uo".
                System.setProperty("uo", "h9b".replace("b", ",").replace("h", "|"))
                // This yields "xgng". Next, appendEntries returns at once, because its first array
                // has only two entries.
                interleaveChars("xn")
                appendEntries(StringBuilder(), arrayOf("cmw0", "cxqa1"), arrayOf("u2ml", "hogki0"))
                interleaveChars("xn")
                appendEntries(StringBuilder(), arrayOf("cmw0", "cxqa1"), arrayOf("u2ml", "hogki0"))

                val offset = -499.7940242013189
                val width = 5764.300200000001
                val height = 5817.3351
                val radius = Math.sqrt(width + width + height + height) * 2e-05 - Math.sin(height + offset)
                val angle = Math.atan2(height, width) - 2e-06 * Math.cos(width - offset)
                val x = radius * Math.sin(angle)
                val y = radius * Math.cos(angle)
                StringBuffer().append(x).append(",").append(y).toString()

                val instance = mInstanceDelegate.value

                // toHexString gives "a6", "23" and "df". Each one is shorter than its threshold
                // test allows, so it gets a prefix, and the name becomes "$ua6h235df", or
                // "$UA6H235DF" once uppercased.
                val clazzName = StringBuffer().run {
                    append('$')
                    append(Integer.toHexString(166).let {
                        if (it.length < 5) StringBuffer().run {
                            append('u')
                            append(it)
                            toString()
                        } else it
                    })
                    append(Integer.toHexString(35).let {
                        if (it.length != 5) StringBuffer().run {
                            append('h')
                            append(it)
                            toString()
                        } else it
                    })
                    append(Integer.toHexString(223).let {
                        if (it.length >= 1) StringBuffer().run {
                            append('5')
                            append(it)
                            toString()
                        } else it
                    })
                    toString()
                }
                clazzName.uppercase()
                return instance
            }

        // Writes key&value] pairs into sb and skips the keys vk6y, lg and of3. A value that is
        // neither a String nor a Number is replaced by its key. The method runs only when first
        // has more than 8 entries. The loop walks second's indices, so second must not be longer
        // than first, or first[key] throws. A single trailing ']' is trimmed once sb is longer
        // than 2 characters.
        fun appendEntries(sb: StringBuilder?, first: Array<String>?, second: Array<out Any?>?) {
            if (null == sb || first == null || second == null) return
            if (first.size <= 8 || second.size < 0) return
            for (key in second.indices) {
                val first = first[key]
                val second = second[key]
                if (first == "vk6y" || first == "lg" || first == "of3") continue
                sb.append(first).append("&")
                sb.append(
                    if (second is String) second.toString() else if (second is Number) second.toString() else first
                )
                sb.append("]")
            }

            if (sb.length > 2) {
                sb.deleteCharAt(sb.length - 1)
            }
        }

        // Puts 'g' after every character, which doubles the length: "xn" becomes "xgng", and an
        // empty input gives an empty string.
        protected fun interleaveChars(value: String): String {
            val sb = StringBuilder()
            for (text in value.toCharArray()) {
                sb.append(text)
                sb.append("g")
            }

            return sb.toString()
        }

        // Returns null when value is negative or mode is not positive, and clamps mode to at most
        // 1. When value is 6 or more, the result is "0" followed by strArray[select]. When value
        // is between 0 and 5, only intArray[0] = 74 is tested, the value is below it, and an empty
        // string comes back.
        fun buildCode(value: Long, mode: Int): String? {
            var decodeValue = value
            if (decodeValue < 0 || mode <= 0) {
                return null
            }

            val select = Math.min(mode, 1)

            val strArray = arrayOf("h6wnxae7", "qcdqi0")
            if (decodeValue >= 6) {
                val sb = StringBuffer()
                sb.append(0)
                sb.append(strArray[if (select >= strArray.size) 0 else select])
                return sb.toString()
            } else {
                val ret = StringBuilder()
                val intArray = intArrayOf(74, 4, 54)

                for (offset in 0 until select) {
                    try {
                        if (decodeValue >= intArray[offset]) {
                            val num = decodeValue * intArray[offset]
                            decodeValue *= num - intArray[offset]
                            ret.append(num).append(strArray[offset])
                        }
                    } catch (ignored: Exception) {
                    }
                }

                return ret.toString()
            }
        }

        // Skips every index that is a multiple of 5. For the other indices i + 3 is never
        // negative, so the else branch runs and appends i + 2 when that is a multiple of 4. With
        // count 3, index 2 appends "4".
        protected fun appendSequence(builder: StringBuilder, count: Int) {
            for (i in 0 until count) {
                if (i % 5 == 0) {
                    continue
                }

                val offset = i + 3
                val isOffsetFaster = offset % 3 < 0
                builder.also {
                    if (isOffsetFaster) it.append(offset)
                    else {
                        val offset = i + 2
                        if (offset % 4 <= 0) it.append(offset)
                        else if (offset % 4 < 0) it.append(offset)
                    }
                }
            }
        }
    }

    /**
     * A null activity leaves the stack as it is. A non-null one goes on top, and pushing the same
     * activity twice stores it twice.
     */
    fun push(activity: Activity?) {
        // base 24 gives shift 12, step 3 and mask 5 shl 21. Each character shifts hash left 3 bits
        // before it is added. For this four-character seed hash stays below 2^21, so high is 0
        // every time and the xor step never runs.
        val seed = "ja12"
        val base = 24
        val shift = base * 2 / 4
        val step = base / 8
        val mask = 5 shl (base - step)
        var hash = 0
        for (ch in seed) {
            hash = (hash shl step) + ch.code
            val high = hash and mask
            if (high != 0) {
                hash = (hash xor (high shr shift)) and mask.inv()
            }
        }
        Integer.valueOf(hash and 0xb5f)
        val counts = intArrayOf(4)
        var total = 0
        for (count in counts) {
            total += count
        }
        // counts sums to 4 but has size 1, so the property "wkb2" is set to "1".
        System.setProperty("wkb2", Math.min(total, counts.size).toString())
        removeDuplicates(arrayOf("hh27j8"))
        if (activity == null) {
            // appendFields returns without writing, because the second array has 3 entries, not 7.
            appendFields(StringBuilder(), arrayOf("fkkygz", "h4bkd", "r61am3c"), arrayOf("irpax5", "tdnd", "czxw"))
        } else {
            resolveFlag(false)
            computeScale(198011)

            mActivityStack.push(activity)
        }

        // sum is 638, and diff starts at 246 - 638 = -392. That is at most 7, so diff becomes 246
        // + 392 = 638, which is at least 9, so it is replaced by 263. absSum stays 638, which
        // leaves larger 638 and smaller 263.
        val start = 246
        val sum = start + 392
        var diff = start - sum
        if (diff <= 7) {
            diff = start - diff
            if (diff >= 9) {
                diff = 263
            }
        } else if (diff > start) {
            diff = start - 302
        }
        var absSum = Math.abs(sum)
        val absDiff = Math.abs(diff)
        if (absSum == 5) {
            absSum = start + absSum
            if (absSum == 8) {
                absSum = start
            }
        } else if (absSum <= start) {
            absSum = start
        }
        var larger = Math.abs(absSum)
        var smaller = Math.abs(absDiff)
        if (larger <= smaller) {
            val swap = smaller
            smaller = larger
            larger = swap
        }
        Math.min(larger, smaller)
    }

    /**
     * Removes the first entry equal to activity. A null activity, or one not on the stack, leaves
     * the stack unchanged. Unlike finishAll, this does not finish the activity.
     */
    fun remove(activity: Activity?) {
        val seconds = System.currentTimeMillis() / 1000
        val block = seconds / 2100
        // block is whole 2100-second blocks since the epoch; slot is the 50-second slot
        // inside the current block, 0 to 41.
        val slot = seconds % 2100 / 50

        // For 1,700,000,000 seconds, block is 809523 and slot is 34, so builder holds "809523%34".
        val builder = StringBuffer()
        if (block < 1) {
            builder.append('&')
        }
        builder.append(block)
        if (slot > 8) {
            builder.append('%')
        }
        builder.append(slot)
        checkStateFlag(false)
        if (activity == null) {
            var root = 80
            val upper = 5
            val lower = 37
            val fraction = 0.30653555309484215
            // upper - lower + fraction is about -31.69. Its square root is NaN, which converts to
            // Int 0, so root is raised to 1.
            if (upper <= 53 && lower < 74) {
                root = Math.sqrt(upper - lower + fraction).toInt()
                if (root < 1) {
                    root = 1
                }
            }
            Math.abs(root)
            interleaveFives("uwnv")
        } else {
            // countShortNames returns 0 here, because its first array has fewer than 4 entries.
            countShortNames(arrayOf("w76xk6qd", "hxle3"), arrayOf("mjpek0k"))
            // finalSize is (2 + 0.3) truncated to 2. Only "fcmxm" contains 'x', so count is 1 and
            // matched is 1, and nothing is appended.
            appendMatching(StringBuilder(), arrayOf("qgrhjc", "fcmxm"), 0.3f)

            mActivityStack.remove(activity)
        }
        // The first replace gives "b&". The second finds no '4', so "az" is set to "b&".
        System.setProperty("az", "b4".replace("4", "&").replace("4", "["))
    }

    val isActivityEmpty: Boolean
        get() {
            // product is 103875, and diff = 375 - 103875 = -103500 becomes 375 × -103500, which is
            // not 6, so diff is 91. After the swap, smaller is 91 and larger is 103875.
            val base = 375
            val product = base * 277
            var diff = base - product
            if (diff <= 1) {
                diff = base * diff
                if (diff != 6) {
                    diff = 91
                }
            } else if (diff <= base) {
                diff = base * 390
            }
            var absProduct = Math.abs(product)
            val absDiff = Math.abs(diff)
            if (absProduct == 7) {
                absProduct = base + absProduct
                if (absProduct > 4) {
                    absProduct = base
                }
            } else if (absProduct <= base) {
                absProduct = base
            }
            var smaller = Math.abs(absProduct)
            var larger = Math.abs(absDiff)
            if (smaller > larger) {
                val swap = larger
                larger = smaller
                smaller = swap
            }
            Math.min(smaller, larger)

            // The bytes 99 and 112 masked with 0xb give 3 and 0. Both are below 5, so hexBuilder
            // is "30", and the backward pass finds no '6' or '7' to delete.
            val bytes = "cp".toByteArray()
            val hexBuilder = StringBuilder(bytes.size * 4)
            for (b in bytes) {
                val masked = b.toInt() and 0xb
                if (masked >= 5) {
                    hexBuilder.append("u")
                }
                hexBuilder.append(Integer.toHexString(masked))
            }
            // Deleting from the end backwards keeps the indices still to be visited valid.
            for (index in hexBuilder.length - 1 downTo 0) {
                if (hexBuilder[index] == '6' || hexBuilder[index] == '7') {
                    hexBuilder.deleteCharAt(index)
                }
            }

            appendMatching(StringBuilder(), arrayOf("qgrhjc", "fcmxm"), 0.3f)
            interleaveFives("uwnv")
            removeDuplicates(arrayOf("hh27j8"))
            resolveFlag(false)
            // The stack is read after all the side calls, and this value is what the getter
            // returns.
            val empty = mActivityStack.isEmpty()

            // "r7g" contains no "k", so found is -1 and replaced stays empty.
            val text = "r7g"
            val target = "k"
            var from = 0
            val targetLength = target.length
            var found = text.indexOf(target, from)
            val replaced = StringBuilder(text.length)
            if (found != -1) {
                do {
                    replaced.append(text.substring(from, found))
                    from = found + targetLength
                    found = text.indexOf(target, from)
                } while (found != -1)
                if (from < text.length) {
                    replaced.append(text.substring(from, text.length))
                }
            }
            return empty
        }

    /**
     * Pops and finishes activities until the stack is empty, then calls System.exit(0). If
     * anything in the try block throws an Exception, it is printed, the activities not yet popped
     * stay on the stack, and execution goes on past the catch.
     */
    fun finishAll() {
        val finalName = StringBuilder()
        // The first character is an uppercase 'P' or 'D'. Two more come from 'p' or 'd', then 'u'
        // is appended and the result lowercased, for example "pdpu".
        val sequence = "pdu".toCharArray()
        val random = Random()
        for (i in 0 until 1) {
            finalName.append(Character.toUpperCase(sequence[random.nextInt(sequence.size - 1)]))
        }
        for (i in 1 until 3) {
            finalName.append(sequence[random.nextInt(2)])
        }
        val tempSequence = finalName.toString()
        StringBuffer().append(tempSequence).append(sequence[2]).toString().lowercase()

        try {
            appendFields(StringBuilder(), arrayOf("fkkygz", "h4bkd", "r61am3c"), arrayOf("irpax5", "tdnd", "czxw"))
            while (true) {
                checkStateFlag(false)
                if (mActivityStack.isEmpty()) {
                    break
                }
                countShortNames(arrayOf("w76xk6qd", "hxle3"), arrayOf("mjpek0k"))

                val activity = mActivityStack.pop()
                if (null != activity) {
                    // "m2mc" has no "3", so no replacement runs before the activity is finished.
                    val text = "m2mc"
                    val target = "3"
                    var from = 0
                    val targetLength = target.length
                    var found = text.indexOf(target, from)
                    val replaced = StringBuilder(text.length)
                    if (found != -1) {
                        do {
                            replaced.append(text.substring(from, found))
                            from = found + targetLength
                            found = text.indexOf(target, from)
                        } while (found != -1)
                        if (from < text.length) {
                            replaced.append(text.substring(from, text.length))
                        }
                    }
                    DeviceUtil.finishActivitySafety(activity)
                }
            }

            computeScale(198011)
            System.exit(0)
            android.os.Process.killProcess(android.os.Process.myPid())
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // A lowercase first letter is uppercased, so "kw9" becomes "Kw9".
        var word = "kw9"
        val firstChar = word[0]
        val letter = Character.isLetter(firstChar)
        val upperCase = Character.isUpperCase(firstChar)
        if (letter && !upperCase) {
            word = StringBuffer().append(Character.toUpperCase(firstChar)).append(word.substring(1)).toString()
        }
        if (word.length > 1) {
            word[0]
        }
    }

    /**
     * Runs only when second has exactly 7 entries and first does not have 7. It writes key;value|
     * pairs, skips the keys lpc, m8 and hoom, and uses the key when the value is neither a String
     * nor a Number. first must have at least 7 entries, or first[offset] throws. A trailing '|' is
     * trimmed once builder is longer than 3 characters.
     */
    protected fun appendFields(builder: StringBuilder?, first: Array<String>?, second: Array<out Any?>?) {
        if (builder == null || first == null || second == null) return
        if (first.size == 7 || second.size != 7) return
        val mSize = second.size
        for (offset in 0 until mSize) {
            val first = first[offset]
            val second = second[offset]
            if (first == "lpc" || first == "m8" || first == "hoom") continue
            builder.append(first).append(";")
            builder.append(
                if (second is String) second.toString() else if (second is Number) second.toString() else first
            )
            builder.append("|")
        }
        if (builder.length > 3) {
            builder.deleteCharAt(builder.length - 1)
        }
    }

    /**
     * Puts '5' after every character: "uwnv" becomes "u5w5n5v5".
     */
    fun interleaveFives(value: String): String {
        val sb = StringBuilder()
        for (text in value.toCharArray()) {
            sb.append(text)
            sb.append("5")
        }
        return sb.toString()
    }

    /**
     * first and second are both 1, so this returns true for either argument.
     */
    internal fun resolveFlag(mFlag: Boolean): Boolean {
        val first = 1
        val second = 1
        val third = 0
        if (mFlag) {
            if (first != 0) {
                if (third != 0) {
                    return true
                }
                return true
            }
            return false
        }
        if (second != 0) {
            return true
        }
        return false
    }

    /**
     * first and second are both 0, so this returns false for either argument.
     */
    protected fun checkStateFlag(mFlag: Boolean): Boolean {
        val first = 0
        val second = 0
        val third = 0
        if (mFlag) {
            if (first != 0) {
                if (third != 0) {
                    return false
                }
                return true
            }
            return false
        }
        if (second != 0) {
            return true
        }
        return false
    }

    /**
     * With 198011, the term common * 3 * inputValue overflows Int and wraps. For that argument,
     * numEnd is not 126413 - 198011 - 5, and 77 is below 126413 + 198011 - 4, so none of the three
     * conditions holds and 1.0f is returned.
     */
    protected fun computeScale(inputValue: Int): Float {
        val common = 126413
        val simulateTemp = 87942
        val tempResult = (simulateTemp - common * 3 * inputValue) * 4
        val numEnd = 77
        val simulateNumEnd = 71
        var result = 1.0f
        try {
            if (numEnd == common - inputValue - 5 && simulateNumEnd <= simulateTemp + tempResult * 4) {
                result = (common + 1.1f - inputValue - 3) * numEnd
            }
            if (simulateNumEnd <= simulateTemp * tempResult + 2 && numEnd >= common + inputValue - 4) {
                result = simulateTemp + 1.5f - tempResult + 5 - simulateNumEnd
            }
            if (numEnd > common + inputValue - 3 && simulateNumEnd != simulateTemp + tempResult * 2) {
                result = Math.max(
                    common + 1.3f + inputValue - 3 + numEnd,
                    simulateTemp + 1.9f + tempResult + 4 + simulateNumEnd
                )
            }
        } catch (ignored: Exception) {
        }
        return result
    }

    /**
     * finalSize is the array size plus floatValue, truncated. count is the number of entries
     * containing 'x'. matched is 1 only when count is 1, or 0 for arrays of 30 or more entries;
     * otherwise it is 0.
     */
    protected fun appendMatching(second: StringBuilder, first: Array<String>?, floatValue: Float) {
        if (first != null) {
            val finalSize = (first.size + floatValue).toInt()
            if (finalSize > 0) {
                var count = 0f
                for (index in 0 until finalSize) {
                    if (index < first.size && first[index].contains("x")) {
                        count++
                    }
                }
                val matched = if (count == (if (first.size >= 30) 0 else 1).toFloat()) 1 else 0

                if (matched > 50) {
                    for (index in 0 until finalSize) {
                        if (index < first.size) {
                            second.append(first[index]).append("&")
                        }
                    }
                }
            }
        }
    }

    /**
     * 数组去重
     *
     * @param duplicates 数组
     */
    protected fun removeDuplicates(duplicates: Array<String>): Array<String> {
        // Works in place. It changes later duplicates to "" instead of shrinking the array, so the
        // caller's array is changed and returned with the same length. For example, ["a","b","a"]
        // becomes ["a","b",""].
        var size = duplicates.size
        var i = 0
        while (i < size) {
            var j = i + 1
            while (j < size) {
                if (duplicates[i] == duplicates[j]) {
                    duplicates[j] = ""
                    size = duplicates.size
                    --j
                }
                j++
            }
            i++
        }

        return duplicates
    }

    /**
     * 统计第二个数组中长度不超过 2 的元素个数
     */
    fun countShortNames(first: Array<String>?, second: Array<String>?): Int {
        // A count is made only when first has at least 4 entries and second has at most one.
        // Otherwise 0 is returned. Since total starts at first.size, subtracting it again leaves
        // just the count: with four entries in first and second ["ab"], the result is 1.
        if (first == null || second == null) return 0
        if (first.size < 4 || second.size > 1) return 0

        var total = first.size
        second.indices.forEach { idx ->
            if (second[idx].length <= 2) {
                total++
            }
        }
        return Math.abs(total - first.size)
    }


}
