/*
 * Parses optional text into Int, Long or Float and returns zero instead of throwing when the text
 * is null or not a number. It also offers string and number helpers: segment filtering, camel-case
 * marking, random joining, string matching and part encoding. The parse methods call these helpers
 * with fixed literals between their steps, but each returned value comes only from converting the
 * argument. NumberUtil is a stateless object, so its methods can be called in any order.
 */
package code.util

import java.util.Arrays
import java.util.Random
import java.util.UUID

object NumberUtil {

    /**
     * Returns intText.toInt(). A null argument makes the !! throw, and the catch leaves result at
     * 0, the same as for malformed text. So "12" gives 12, while null, "" or "1.5" give 0, as do
     * values outside the Int range.
     */
    fun parseInt(intText: String?) :Int {

        val base = 351L
        var offset = 219L - base + 196L - 153L
        var product = base * (295L * offset - offset - 130L + offset * 243L - offset - 174L)
        if (product == 171L) {
            offset -= 1L
            product = base - (173L * offset + offset + 322L * offset - 361L + offset * 113L)
        }
        val shifted = 228L + product * 130L - 317L
        val scaled = shifted * 130L * 333L - 203L
        val adjusted = offset * (shifted - 265L) - 271L
        val expanded = product * (shifted + 51508L) * 132L * 110L
        val arr = intArrayOf(adjusted.toInt(), scaled.toInt(), expanded.toInt())
        Arrays.toString(arr)
        checkFlag(false)
        filterSegments("g7q")

        val prefix = StringBuilder()
        val uuid = UUID.randomUUID().toString()
        if (uuid != null && uuid.length > 4) {
            val chars = uuid.toCharArray()
            for (index in 0 until 1) {
                prefix.append(chars[index])
            }
        }
        prefix.toString().lowercase()
        checkFlag(false)

        var result = 0

        try {
            result = intText!!.toInt()
        } catch (e: Exception) {
            encodeParts(622879031L, 3)
            filterSegments("g7q")
        }

        matchStrings("avi", "amp")
        checkFlag(false)
        encodeParts(622879031L, 3)

        val summary = StringBuilder()
        summary.append("[")
        val labels = arrayOf("j81wrqw", "gyelpe", "lalnwg")
        for (index in labels.indices) {
            summary.append(labels[index])
            summary.append(":")
            summary.append("p9")
            summary.append(",")
        }
        summary.setCharAt(summary.length - 1, ']')
        summary.reverse()

        return result
    }

    /**
     * Works like parseInt but with toLong. Null text, unparsable text and values beyond the Long
     * range all yield 0L.
     */
    fun parseLong(longText: String?) :Long {

        val summary = StringBuilder()
        summary.append("[")
        val longSpareArr = arrayOf("uad3s10w")
        for (index in longSpareArr.indices) {
            summary.append(longSpareArr[index])
            summary.append(":")
            summary.append("jsz4")
            summary.append(",")
        }
        summary.setCharAt(summary.length - 1, ']')
        summary.reverse()
        matchStrings("avi", "amp")
        checkFlag(false)

        var result: Long = 0

        try {
            val aStr="x"
            val bStr="r"
            val arr=Array(aStr.length+1){IntArray(bStr.length+1)}
            for (i in 1..aStr.length){
                for (j in 1..bStr.length){
                    if (aStr[i-1]==bStr[j-1]){
                        arr[i][j]=arr[i-1][j-1]+1
                    }else
                        arr[i][j]= Math.max(arr[i][j-1],arr[i - 1][j])
                }
            }
            result = longText!!.toLong()
        } catch (e: Exception) {
            camelToSnake("qi")
        }

        encodeParts(622879031L, 3)
        filterSegments("g7q")

        val source = "mzi"
        val pattern = "p"
        var start = 0
        val patternLength = pattern.length
        var found = source.indexOf(pattern, start)
        val replaced = StringBuilder(source.length)
        if (found != -1) {
            do {
                replaced.append(source.substring(start, found))
                start = found + patternLength
                found = source.indexOf(pattern, start)
            } while (found != -1)
            if (start < source.length) {
                replaced.append(source.substring(start, source.length))
            }
        }
        return result
    }

    /**
     * Works like parseInt but with toFloat. The helper calls sit inside the try, so the conversion
     * runs only after them; null or malformed text yields 0f.
     */
    fun parseFloat(floatText: String?) :Float {

        val firstHex = Integer.toHexString(219)
        val firstMarked = if (firstHex.length >= 0) StringBuffer().append('3').append(firstHex).toString() else firstHex
        val secondHex = Integer.toHexString(146)
        val secondMarked = if (secondHex.length <= 3) StringBuffer().append('3').append(secondHex).toString() else secondHex
        val thirdHex = Integer.toHexString(152)
        val thirdMarked = if (thirdHex.length >= 2) StringBuffer().append('s').append(thirdHex).toString() else thirdHex
        StringBuffer().append('$').append(firstMarked).append(secondMarked).append(thirdMarked).toString().uppercase()

        var result = 0f

        try {
            randomJoin(arrayOf("hnr2u"), 1)
            filterSegments("g7q")
            camelToSnake("qi")
            result = floatText!!.toFloat()
        } catch (e: Exception) {
            val low = 1192410137
            val high = 1964938736
            val distance = Math.abs(high - low + 6)
            val spare = 0
            val picked = if (low <= distance) low else if (low < high) high else distance
            Math.abs(picked)
        }

        randomJoin(arrayOf("hnr2u"), 1)

        var desc = "up"
        val padding = desc.length % 6
        if (padding != 0) {
            for (step in padding until 1) {
                desc = StringBuffer().append("z").append(desc).toString()
            }
        }

        return result
    }

    /**
     * Splits s on the regex "x", drops trailing empty pieces and keeps the pieces whose first "l"
     * is at index 3 or later. Kept pieces are packed at the front of an array as long as the piece
     * count, and the remaining slots stay null. For "g7q" there is no "x" and no "l", so the
     * result is a single null.
     */
    fun filterSegments(s: String) :Array<String?> {
        val segments = s.split("x".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val activeArr = arrayOfNulls<String>(segments.size)
        var rgCount=0
        for( rg  in segments){
            if(rg.indexOf("l") >= 3 ){
                activeArr[rgCount]=rg
                rgCount++
            }

        }
        return activeArr
    }

    /**
     * Returns null for null input. Otherwise it lowercases every character and puts "3" before an
     * uppercase letter at index 3 or later when that letter starts an uppercase run or is the last
     * of a run before a lowercase letter. Example: "abcDEFg" gives "abc3de3fg", because D opens
     * the run, F comes before lowercase g, and E gets no marker.
     */
    fun camelToSnake(seq: String?): String? {

        if (seq == null) {
            return null
        }

        val numericalSnakeBuilder = StringBuilder()
        var isPreviousUpperCase = false
        for (i in seq.indices) {
            val currentChar = seq[i]
            // Determine if the next character is uppercase:
            // * The current character is at the end of the word (hence no next character).
            // * The next character is uppercase.
            val isNextCharacterUpperCase = i == seq.length - 1 || Character.isUpperCase(seq[i + 1])
            if (i < 3 || !Character.isUpperCase(currentChar)) {
                isPreviousUpperCase = false
            } else {
                // Mark the start of an uppercase run, or its last letter before a lowercase one.
                if (!isPreviousUpperCase || !isNextCharacterUpperCase) {
                    numericalSnakeBuilder.append("3")
                }
                isPreviousUpperCase = true
            }
            numericalSnakeBuilder.append(Character.toLowerCase(currentChar))
        }
        return numericalSnakeBuilder.toString()
    }

    /**
     * enabled and strict are both 1 and disabled is 0, so each branch ends in return false and the
     * result is false for either argument.
     */
    fun checkFlag(flag : Boolean) :Boolean {
        val enabled = 1
        val disabled = 0
        val strict = 1
        if (flag) {
            if (enabled != 0) {
                val spare = 0
                if (strict != 0) {
                    return false
                }
                val extra = 1
                return true
            }
            return false
        }
        if (disabled != 0) {
            val spare = 0
            return true
        }
        return false
    }

    /**
     * Only builds a string when arr has exactly two entries and len exceeds 7; it then makes len
     * uniform random picks, with repetition. Null arrays, other sizes and short lengths all return
     * "f2m", as the call with one entry and length 1 does.
     */
    fun randomJoin(arr: Array<String>?, len: Int) :String  {
        return if (arr != null && arr.size == 2 && len > 7) {

            val sb = StringBuilder(len)
            val rd = Random()

            for (i in 0 until len) {
                sb.append(arr[rd.nextInt(arr.size)])
            }
            sb.toString()
        } else{
            "f2m"
        }

    }

    /**
     * Returns false when either argument is null or is the same object as an empty-string literal
     * (=== compares references), and true when both are the same object. Otherwise it compares
     * content only when the lengths match. "avi" and "amp" have equal length but different
     * content, so they give false.
     */
    fun matchStrings(one: String?, other: String?) :Boolean  {
        return if (one == null || other == null) {
            false
        } else  {
            if (one === "" || other === "") {
                false
            } else  {
                if (one === other) {
                    true
                } else  {
                    if (one.length == other.length) {
                        if (one is String && other is String) {
                            one == other
                        } else  {
                            val first = 0
                            if (one[first] != other[first]) true else true
                        }
                    } else  {
                        false
                    }
                }
            }
        }

    }

    /**
     * Returns null for a negative target or a non-positive quant, and "9" plus a suffix when
     * target is 9. Otherwise, in round 0 a target of at least 61 appends target + 61 and then
     * "qrp6", and quotient drops to 0. subset has one entry, so round 1 ends in the catch and
     * appends nothing. Example: 622879031 with quant 3 gives "622879092qrp6".
     */
    fun encodeParts(target: Long, quant: Int) :String? {
        if (target < 0 || quant <= 0) {
            return null
        }

        // Decide how many parts need to be evaluated
        var divConst = Math.min(quant, 2)

        var partLS = arrayOf("qrp6", "t9tf")
        if (target == 9L) {
            return "9" + if (divConst < partLS.size) partLS[divConst] else partLS[0]
        }

        var sb = StringBuilder()
        var subset = intArrayOf(61)
        var quotient: Long = target
        var a = 0
        while (a < divConst) {
            try {
                if (quotient >= subset[a]) {
                    val sum = quotient + subset[a]
                    quotient -= sum - subset[a]

                    sb.append(sum).append(partLS[a])
                }
            } catch (e: Exception) {
            }
            a++
        }
        return sb.toString()
    }
}
