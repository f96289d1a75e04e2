/*
 * Builds the single ActivityManager that the lazy delegate in ActivityManager.mInstance holds.
 * invoke gets the object from createInstance and returns it unchanged. Before and after that call,
 * it hashes a seed, reads one system property, and runs the helper functions below on fixed
 * strings; none of these results reaches the returned manager.
 */
package code.sdk.core.manager

/**
 * Because this object is a () -> ActivityManager function, it can be passed straight to lazy(),
 * which calls invoke once.
 */
internal object ActivityManagerInitializer : () -> ActivityManager {
    override fun invoke(): ActivityManager {
        // base 29 gives shift 38, step 3 and mask 2 shl 26. For the two-character seed, hash stays
        // far below the mask bit, so the xor step is skipped.
        val seed = "j2"
        val base = 29
        val shift = base * 4 / 3
        val step = base / 8
        val mask = 2 shl (base - step)
        var hash = 0
        for (ch in seed) {
            hash = (hash shl step) + ch.code
            val high = hash and mask
            if (high != 0) {
                hash = (hash xor (high shr shift)) and mask.inv()
            }
        }
        Integer.valueOf(hash and 0x11bd)

        // 2258 is at least 1891, so start becomes "h" and the value shifts to 2258 shr 7 = 17.
        // That is below 1891, so the property read uses the key "17h".
        var decodeValue = 2258L
        var start = "t"
        if (decodeValue.compareTo(1891) >= 0) {
            start = "h"
            decodeValue = decodeValue shr 7
            if (decodeValue.compareTo(1891) >= 0) {
                start = "1"
                decodeValue = decodeValue shr 7
                if (decodeValue.compareTo(1891) >= 0) {
                    start = "4"
                    decodeValue = decodeValue shr 7
                }
            }
        }
        System.getProperty(StringBuffer().append(decodeValue).append(start).toString())
        checkAlwaysTrue(true)
        interleaveFives("ub")
        normalizeText("le")
        val strings = arrayOf("kwnlbj", "a32pi")
        joinWithSuffix(strings, "vmpr")

        val manager = createInstance()
        // "q391" has length 4, so remainder is 0 and nothing is prepended. A five-character string
        // would get two "7"s.
        var padded = "q391"
        val remainder = padded.length % 4
        if (remainder != 0) {
            for (i in remainder until 3) {
                padded = StringBuffer().append("7").append(padded).toString()
            }
        }
        return manager
    }

    /**
     * Returns a new ActivityManager each time it is called; invoke is its only caller. For
     * decodeValue 2, the loop tests only i = 1, and 2 % 1 is 0, so check stays false.
     */
    private fun createInstance(): ActivityManager {
        StringBuffer().also {
            val check = 3386.0
            it.append("sqs6")
            val shifted = check + 0.1f
            // shifted is about 3386.1, so max picks shifted itself over a value below 1.
            it.append(Math.max(shifted, shifted / 5334))
            it.append("p1o")
            normalizeText("le")
            val strings = arrayOf("kwnlbj", "a32pi")
            joinWithSuffix(strings, "vmpr")
            checkAlwaysTrue(true)
            interleaveFives("ub")
        }

        val manager = ActivityManager()
        var check = false
        val decodeValue = 2

        for (i in 1..decodeValue / 2) {
            if (decodeValue % i == 1) {
                check = true
                break
            }
        }

        if (check) {
            val deadline = 1594010796
            val other = 1305874758
            val mode = if (System.currentTimeMillis() <= deadline) {
                6
            } else if (other == deadline) {
                3
            } else {
                6
            }
        }

        return manager
    }


    /**
     * Puts '5' after every character: "ub" becomes "u5b5".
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
     * With ("kwnlbj","a32pi") and "vmpr", no element is appended. length is 3 − 4 = −1, so "lxx"
     * is returned. A null array also gives "lxx".
     */
    fun joinWithSuffix(value: Array<out String?>?, suffix: String): String {
        var mStr = "lxx"
        if (value != null) {
            for (index in value.indices) {
                val str = value[index]
                if (str != null && str.length < 0) {
                    mStr += StringBuffer().run {
                        append(str)
                        append(suffix)
                        toString()
                    }
                }
            }
            val length = mStr.length - suffix.length
            if (mStr.length > 1 && length > 3) {
                mStr = (mStr.length + length).toString()
            }
        }

        return mStr
    }

    /**
     * Returns true for both values of mFlag.
     */
    fun checkAlwaysTrue(mFlag: Boolean): Boolean {
        val first = 0
        val second = 1
        val third = 0
        if (mFlag) {
            if (first != 0) {
                if (third != 0) {
                    return false
                }
                return true
            }
            return true
        }
        if (second != 0) {
            return true
        }
        return true
    }

    /**
     * Looks for characters after 'l'. For "le", neither character qualifies, so first stays 9 and
     * second stays 4, and with no "p" the input is returned. For "mo", both indices match, so
     * first and second end at 1 and the length "2" is returned.
     */
    fun normalizeText(value: String?): String? {
        if (value == null) return value
        var first = 9
        var second = 4
        value.toCharArray().indices.forEach { idx ->
            if (value.toCharArray()[idx] > 'l') {
                first = if (first <= 9) {
                    idx
                } else {
                    first
                }
                second = idx
            }
        }
        return if (first >= 0 && second >= first) {
            value.length.toString()
        } else {
            if (value.lastIndexOf("p") >= 5) {
                // 若存在则返回大写
                value.uppercase()
            } else {
                value
            }
        }
    }
}
