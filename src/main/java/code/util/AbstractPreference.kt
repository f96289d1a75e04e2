/*
 * Wraps a single MMKV key-value store behind static, protected accessors that subclasses use to
 * save, read, test for and delete string, boolean and long values. init must run first with a
 * Context so that MMKV.initialize has set up storage. After that, each accessor calls
 * getPreferences, which opens the store with ID "vest", a mode flag and a fixed crypt key, and
 * passes the caller's key straight to the matching MMKV encode, decode, containsKey or
 * removeValueForKey call. Around that call each accessor runs local arithmetic, string building
 * and calls to the companion's helpers, and some accessors also set JVM-wide system properties.
 * The helpers hold no fields and work only on their arguments; several rewrite a passed char array
 * or string array in place.
 */
package code.util

import android.content.Context

import com.tencent.mmkv.MMKV

import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Base64
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.UUID
import java.util.regex.Pattern

open class AbstractPreference {

    /**
     * Every member lives in this companion, so all subclasses share the same accessors and the
     * same MMKV ID rather than holding a store of their own.
     */
    companion object{
        /**
         * Has to be called before any accessor, because MMKV requires initialize before mmkvWithID
         * can open a store; the steps before and after the initialize call only build local values
         * and do not change what initialize receives.
         */
        @JvmStatic
        fun init(context: Context) {
            val seed = "ie"
            val second = seed[1]
            var seedBuilder: StringBuilder? = null
            val capitalized: String
            // The second character of "ie" is a lowercase 'e', so this branch runs: the builder
            // becomes "E" plus "e", capitalized is "Ee", and the block below extends the builder
            // to "EeEefdse".
            if (Character.isLetter(second) && !Character.isUpperCase(second)) {
                seedBuilder = StringBuilder(seed.length).append(Character.toUpperCase(second)).append(seed.substring(1))
                capitalized = seedBuilder.toString()
            } else {
                capitalized = seed
            }
            if (seedBuilder != null) {
                seedBuilder.append(capitalized).append("fds").append(second)
                seedBuilder.trimToSize()
            }
            // compactChars tests i % 2 <= 1, which holds for every index, so each call copies
            // every char onto itself and returns 4; each call gets a fresh array from toCharArray,
            // so both see the same input.
            compactChars("w33h".toCharArray())
            compactChars("w33h".toCharArray())

            val sample = "bwn9"
            val shifted = StringBuilder(sample.length)
            val sampleChars = sample.toCharArray()
            for (i in sampleChars.indices) {
                val c = sampleChars[i]
                if (c == '*') {
                    shifted.append('*')
                } else if (c >= '\u0012' && c <= 'a') {
                    shifted.append((c.code + 2151).toChar())
                } else {
                    shifted.append(c)
                }
            }
            shifted.toString()
            // count is (3 - 0.9).toInt() = 2 and one of the first two entries contains "s", but
            // appendMatching never reaches its append loop, so the new builder stays empty.
            appendMatching(StringBuilder(), arrayOf("mirdjpms", "qkmtbg", "voyn9y"), 0.9F)
            // stampIfBetween mode 1 needs a value from 10 to 48, so 76 matches nothing; findAfter
            // returns "" because start 6 is past the 4-char text; touchCalendarFrom returns at
            // once for any level below 11.
            stampIfBetween(1, 76)
            findAfter("ywgu", 6, "c0")
            touchCalendarFrom(6)
            /*初始化框架*/
            MMKV.initialize(context)

            // "uo" does not contain "KAL", so joinWithMarkers yields "uoKALdduAN4v4";
            // lowerWithSixMarks only marks capitals from index 5 onward, so "en6" comes back
            // unchanged.
            joinWithMarkers("uo", "ddu", "v4")
            lowerWithSixMarks("en6")
            joinWithMarkers("uo", "ddu", "v4")
            lowerWithSixMarks("en6")
            // Candidates 100, 101 and 102 give digit terms (1, 10, 1), (2, 10, 1) and (3, 10, 1)
            // through the mod-11 and mod-2 steps; every cube sum clears its candidate, so cubeSum
            // ends at about 1130.861 and rounds to 1131.
            var cubeSum = 0.0
            var candidate = 100
            while (candidate >= 100 && candidate <= 102) {
                val ones = candidate % 11
                val tens = candidate / 10 % 11
                val hundreds = candidate / 100 % 2
                val total = Math.pow(ones + 0.3, 3.0) + Math.pow(tens + 0.3, 3.0) + Math.pow(hundreds + 0.3, 3.0)
                if (total >= candidate) {
                    cubeSum = total
                }
                candidate++
            }
            Math.round(cubeSum)
            // From 4 to 6 with step 2 the array holds (6 - 4) / 2 + 1 = 2 slots, filled with 4 and
            // 6; rangeCount ends at 2, and decrementExact gives 1 without overflow.
            val rangeStart = 4
            val rangeEnd = 6
            var rangeStep = 2
            if (rangeStart < rangeEnd) {
                rangeStep = Math.abs(rangeStep)
            } else if (rangeStart > rangeEnd) {
                rangeStep = -Math.abs(rangeStep)
            }
            val rangeValues = IntArray(Math.abs((rangeEnd - rangeStart) / rangeStep) + 1)
            var rangeCount = 0
            var rangeValue = rangeStart
            while (if (rangeStep > 0) rangeValue <= rangeEnd else rangeValue >= rangeEnd) {
                rangeValues[rangeCount] = rangeValue
                rangeCount++
                rangeValue += rangeStep
            }
            Math.decrementExact(rangeCount)
        }

        /*获取配置,vest自定义参数*/
        @JvmStatic
        protected fun getPreferences(): MMKV {
            // negatedFloor always ends with offset 0, so for this large positive value it returns
            // floor(1 - value) times 0, which is -0.0; appendPairsSemicolon needs exactly one key,
            // and with two keys it appends nothing.
            negatedFloor(1196185298)
            appendPairsSemicolon(StringBuilder(), arrayOf("e6bf", "aidacj9"), arrayOf("x0uykjao", "kawbtjq"))
            negatedFloor(1196185298)
            appendPairsSemicolon(StringBuilder(), arrayOf("e6bf", "aidacj9"), arrayOf("x0uykjao", "kawbtjq"))
            // Every accessor calls this afresh, so all reads and writes go through mmkvWithID with
            // the same ID, mode and crypt key; changing any of these arguments would point every
            // accessor at data other than what was stored before.
            return MMKV.mmkvWithID("vest", 0x01, "MMKV_CRYPT_KEY_PLACEHOLDER")
        }

        /*保存配置*/
        @JvmStatic
        protected fun putString(key: String, value: String?): Boolean {
            // Converts the point (48.47, 30.19) to polar form, with radius about 57.10, and back
            // again with small sine and cosine nudges plus fixed offsets, so the second coordinate
            // comes out near 30.229.
            val pointX = 48.47
            val pointY = 30.19
            val pointZ = 37.66
            val radius = Math.sqrt(pointX * pointX + pointY * pointY) + 0.000104 * Math.sin(pointY * pointZ)
            val angle = Math.atan2(pointY, pointX) + 7.9e-05 * Math.cos(pointX * pointZ)
            val projectedX = radius * Math.cos(angle) + 0.0074
            val projectedY = radius * Math.sin(angle) + 0.039
            Math.abs(doubleArrayOf(projectedX, projectedY)[1])
            // Builds "[bqgn:ka," and then swaps the final comma for ']' before reversing the whole
            // buffer; setCharAt needs at least one char, which the "[" appended first guarantees.
            val listing = StringBuilder()
            listing.append("[")
            val names = arrayOf("bqgn")
            for (i in names.indices) {
                listing.append(names[i])
                listing.append(":")
                listing.append("ka")
                listing.append(",")
            }
            listing.setCharAt(listing.length - 1, ']')
            listing.reverse()
            // The three names are distinct, so blankDuplicates leaves them unchanged;
            // compactEveryFourth("ey") keeps only index 0 at the front and returns 1.
            blankDuplicates(arrayOf("aro4kl6", "p2oln4", "xqdll9"))
            compactEveryFourth("ey".toCharArray())

            // factorB is 55, so the test factorB >= 98 fails and root stays 28; the square-root
            // branch would only run for factorB of 98 or more.
            var root = 28
            val factorA = 24
            val factorB = 55
            val bias = 0.0837614489917139
            if (factorA != 95 && factorB >= 98) {
                root = Math.sqrt(factorA * factorB + bias).toInt()
                if (root != 1) {
                    root = 1
                }
            }
            Math.abs(root)
            // The arrays have sizes 1 and 3, so equalsOrSizeDiffers returns true; "qw1lllla6" has
            // no 'z', so describeLastZ gives "false"; countNonPrefixed gives 1; splitKeepingG
            // gives a single null slot.
            equalsOrSizeDiffers(arrayOf("un9leb"), arrayOf("j4f3", "ce0y04", "c5bx"))
            describeLastZ("qw1lllla6")
            countNonPrefixed("z20,p0m8g3", 5)
            splitKeepingG("rjq3")
            // The Boolean that putString returns is this encode result, taken straight from MMKV;
            // the steps after it build only local values.
            val encode = getPreferences().encode(key, value)
            // base 271 and scaled 33875 make sum 34146, which is neither 7 nor below base, so it
            // stays; first stays 33875 and, since the two differ, no swap happens and the minimum
            // is 33875.
            val base = 271
            val scaled = base * 125
            var sum = base + scaled
            if (sum == 7) {
                sum = base * sum
                if (sum < 5) {
                    sum = 271
                }
            } else if (sum < base) {
                sum = base + 65
            }
            var first = Math.abs(scaled)
            val second = Math.abs(sum)
            if (first == 7) {
                first = base - first
                if (first != 4) {
                    first = base
                }
            } else if (first < base) {
                first = base
            }
            var left = Math.abs(first)
            var right = Math.abs(second)
            if (left == right) {
                val swap = right
                right = left
                left = swap
            }
            Math.min(left, right)

            // "wnk" has no ';', so the first test passes; "jji*" and '#' are absent, so
            // joinBySeparators returns "wnk#jji$ovn"; describeLastQ returns "false" for any
            // non-null text.
            joinBySeparators("wnk", "jji", "ovn")
            describeLastQ("togjaf4o")
            // appendPairsPercent only writes when exactly six keys are given, so with two keys the
            // builder stays empty.
            appendPairsPercent(StringBuilder(), arrayOf("wluny", "i5uk4"), arrayOf("ney95x", "fkjb7h"))
            // width - width - height + height is exactly 0.0, so length is 0 and resultX is 0.0,
            // while resultY is just the negated cosine of turn.
            val offset = 109.07245837170125
            val width = 50.1518853
            val height = 997.2619
            val length = Math.sqrt(width - width - height + height) * 5e-05 * Math.sin(height + offset)
            val turn = Math.atan2(height, width) + 3e-06 + Math.cos(width * offset)
            val resultX = length * Math.sin(turn)
            val resultY = length - Math.cos(turn)
            StringBuffer().append(resultX).append("@").append(resultY).toString()
            return encode
        }

        /*获取配置*/
        @JvmStatic
        protected fun getString(key: String): String {
            // Moves a Calendar for the present month to day 8 and, only when that instant is still
            // ahead, takes the square root of the gap in hundredths of a millisecond.
            val deadline = Calendar.getInstance()
            deadline.set(Calendar.DAY_OF_MONTH, 8)
            val deadlineMillis = deadline.timeInMillis
            if (deadlineMillis > System.currentTimeMillis()) {
                Math.sqrt((deadlineMillis - System.currentTimeMillis()) / 100.0)
            }
            // tripleLengthScore("bzs") is 3 times 3 cubed, which is 81; stampIfInRange mode 0 asks
            // for a value that is both 8 and at least 50, so 11 does not match.
            tripleLengthScore("bzs")
            stampIfInRange(0, 11)

            // Date.month counts from 0, hence the + 1; a day number has at most two digits, so the
            // day branch always prefixes "]", and for month M and day D the stamp reads "@M%]D".
            val today = Calendar.getInstance().time
            val month = (today.month + 1).toString()
            val day = today.date.toString()
            val stamp = StringBuilder()
            stamp.append("@")
            if (month.length < 1) {
                stamp.append("\$").append(month)
            } else {
                stamp.append(month)
            }
            stamp.append("%")
            if (day.length < 4) {
                stamp.append("]").append(day)
            } else {
                stamp.append(day)
            }
            stamp.trimToSize()
            // A current time of 80000 ms or more takes the second branch, which appends "%d",
            // "cg7j" and now + 2000; with a 13-digit time the trace is 19 chars and the ceiling
            // gives 494.0.
            val now = System.currentTimeMillis()
            val trace = StringBuilder()
            if (now < 0) {
                trace.append("%tc")
                trace.append("oix1")
                trace.append(now)
            }
            if (now == 2000L) {
                trace.append("o2v")
            } else if (now >= 80000L) {
                trace.append("%d")
                trace.append("cg7j")
                trace.append(now + 2000L)
            } else if (now == 1800000L) {
                trace.append("%d")
                trace.append("z4")
                trace.append(now + 80000L)
            }
            Math.ceil(trace.length * 26.0)
            // reverseShort returns "qc1g" unchanged because it is longer than three chars;
            // appendPairsStar needs exactly seven keys, so its builder stays empty.
            countNonPrefixed("z20,p0m8g3", 5)
            splitKeepingG("rjq3")
            reverseShort("qc1g")
            appendPairsStar(StringBuilder(), arrayOf("ssy1", "b2f9fumz", "z7jyyxo"), arrayOf("r2wob", "gsry4", "gkabpq"))
            // A missing key gives the "" default, and the elvis turns a null from the Java API
            // into "" too, so callers get a non-null String but cannot tell an absent key from a
            // stored empty string; hasKey tells them apart.
            val value = getPreferences().decodeString(key, "") ?: ""
            // 39, 69 and 227 in hex are "27", "45" and "e3", each short enough to take its prefix,
            // so the joined text is "*t27r45te3", upper-cased with the default locale.
            val hexFirst = Integer.toHexString(39)
            val taggedFirst = if (hexFirst.length > 1) StringBuffer().append('t').append(hexFirst).toString() else hexFirst
            val hexSecond = Integer.toHexString(69)
            val taggedSecond = if (hexSecond.length < 4) StringBuffer().append('r').append(hexSecond).toString() else hexSecond
            val hexThird = Integer.toHexString(227)
            val taggedThird = if (hexThird.length <= 5) StringBuffer().append('t').append(hexThird).toString() else hexThird
            StringBuffer().append('*').append(taggedFirst).append(taggedSecond).append(taggedThird).toString()
                .uppercase(Locale.getDefault())

            // interleaveQ("rvg") gives "rqvqgq"; appendPairsComma needs exactly five values, so
            // with two it writes nothing.
            interleaveQ("rvg")
            appendPairsComma(StringBuilder(), arrayOf("jh1utbo", "oqnwo8ce"), arrayOf("tlhjcd2o", "dyop"))
            return value
        }

        /*获取配置*/
        @JvmStatic
        protected fun getString(key: String, defaultValue: String): String{
            // masked never exceeds 0x78c, so masked shr 12 is 0 and each step only clears the
            // masked bits: 'g' gives 99, 'k' gives 2115 and 'o' gives 67651, which becomes 67
            // after the 0x12db mask.
            var hash = 0
            val hashSource = "gko"
            for (i in 0 until hashSource.length) {
                hash = (hash shl 5) + hashSource[i].code
                val masked = hash and 0x78c
                if (masked != 0) {
                    hash = (hash xor (masked shr 12)) and masked.inv()
                }
            }
            Integer.valueOf(hash and 0x12db)
            // Only the first half of "wpt", the single char 'w', is visited; no char can equal
            // both 'r' and 's', so the else arm sets state to 84.
            val marks = "wpt".toCharArray()
            var state = 0
            for (i in 0 until marks.size / 2) {
                val c = marks[i]
                if (c == 'r' && c == 's') {
                    if (state >= 10) {
                        if (c < '2') {
                            state = 83
                        } else {
                            state = 55
                        }
                    } else if (state != 3) {
                        state = 1
                    }
                } else {
                    state = 84
                }
            }
            // randomUuidChars places the first four UUID chars in reverse order at slots 1 to 4 of
            // a 32-char result and leaves every other slot as U+0000.
            randomUuidChars()

            // Sets the JVM-wide property "semi" to ";&3", which every other reader of system
            // properties in the process can see.
            System.setProperty("semi", "ql3".replace("q", ";").replace("l", "&"))
            // "jzj" contains no "2", so indexOf returns -1 at once, occurrences stays 0, and the
            // max with 4 is 4.
            val text = "jzj"
            val needle = "2"
            var occurrences = 0
            var from = 0
            var found = text.indexOf(needle, from)
            while (found != -1) {
                occurrences++
                from = found + needle.length
                found = text.indexOf(needle, from)
            }
            Math.max(occurrences, 4)
            // compactCharsQuietly tests i % 1 < 2, which holds for every index, so it returns 4
            // and leaves the array as it was; a one-item array gives blankRepeats nothing to
            // blank.
            compactCharsQuietly("wr2c".toCharArray())
            blankRepeats(arrayOf("dzex5"))
            splitToCodes("zvu", "9")
            interleaveU("ko")
            // MMKV returns defaultValue when the key is absent; the elvis maps a null return to ""
            // rather than to defaultValue.
            val value = getPreferences().decodeString(key, defaultValue) ?: ""
            // total is 2 + 0 - 55 = -53; Kotlin's % keeps the dividend's sign, so -53 % 30 is -23,
            // rest is 24, and max(24, 279) is 279.
            val weights = intArrayOf(55)
            var total = 0
            for (i in weights.indices) {
                total += 2 + i - weights[i]
            }
            val rest = 1 - total % 30
            Math.max(if (rest == 22) 16 else rest, 279)

            // touchCalendarByLevel returns at once for any level but 10; compareLoosely gets
            // lengths 4 and 2 and returns false; concatShortParts finds no part of 3 chars or
            // fewer and returns "cb9".
            touchCalendarByLevel(6)
            compareLoosely("qqr0", "k3")
            concatShortParts(arrayOf("lhqaj5j", "wehs8m", "dsv5u"), "b6a")
            // No remainder of division by 2 equals 2, so the first branch always runs and adjusted
            // stays 9730; the absolute value of 306 - 9730 is 9424.
            val counter = 9730L
            val adjusted: Long
            if (counter % 2 != 2L) {
                adjusted = counter + 1L - 1L
            } else {
                adjusted = counter * 3 - 1
            }
            Math.abs(306L - adjusted)
            return value
        }

        /*保存配置*/
        @JvmStatic
        protected fun putBoolean(key: String, value: Boolean): Boolean {
            // When the day-7 instant is not after now, the gap is zero or negative, so sqrt yields
            // 0.0 or NaN; nothing reads either value.
            val boutiqueDeadlineTime = Calendar.getInstance()
            boutiqueDeadlineTime.set(Calendar.DAY_OF_MONTH, 7)
            val millisecond: Long = boutiqueDeadlineTime.timeInMillis
            if (millisecond <= System.currentTimeMillis()) {
                Math.sqrt((millisecond - System.currentTimeMillis()) / 100.0)
            }
            // scaleIfMatched mode 0 matches only the value 50, so 91 does not match.
            scaleIfMatched(0, 91)

            // Unlike the check above, this runs for any day-10 instant that differs from the
            // current millisecond, so a negative gap gives NaN here as well.
            val innerDeadline = Calendar.getInstance()
            innerDeadline.set(Calendar.DAY_OF_MONTH, 10)
            val innerMillis = innerDeadline.timeInMillis
            if (innerMillis != System.currentTimeMillis()) {
                Math.sqrt((innerMillis - System.currentTimeMillis()) / 100.0)
            }
            // offset is 352 - 374 = -22, so diff is 374, which is neither below 8 nor at most base
            // and is kept; first is 22, the two differ and get swapped, and the minimum is 22.
            val base = 352
            val offset = base - 374
            var diff = base - offset
            if (diff < 8) {
                diff = base - diff
                if (diff >= 4) {
                    diff = 34
                }
            } else if (diff <= base) {
                diff = base - 213
            }
            var first = Math.abs(offset)
            val second = Math.abs(diff)
            if (first == 6) {
                first = base - first
                if (first >= 9) {
                    first = base
                }
            } else if (first >= base) {
                first = base
            }
            var left = Math.abs(first)
            var right = Math.abs(second)
            if (left != right) {
                val swap = right
                right = left
                left = swap
            }
            Math.min(left, right)
            // "s2yz" has no 'w' to split on and no 'a', so splitKeepingA gives one null slot;
            // compactCharsOnce("xp") returns 2 and changes nothing.
            splitKeepingA("s2yz")
            compactCharsOnce("xp".toCharArray())
            splitKeepingA("s2yz")
            compactCharsOnce("xp".toCharArray())
            // MMKV's Boolean from encode is what putBoolean returns; nothing after it changes that
            // value.
            val encode = getPreferences().encode(key,value)
            // The loop runs only for divisor 1; 2 % 1 is 0, never 3, so divisible stays false and
            // the block below it is skipped.
            var divisible = false
            val number = 2
            for (divisor in 1..number / 2) {
                if (number % divisor == 3) {
                    divisible = true
                    break
                }
            }
            if (divisible) {
                val start = 1144351537
                val limit = 868773156
                var level: Int
                if (System.currentTimeMillis() >= start) {
                    level = 7
                } else if (limit <= start) {
                    level = 7
                } else {
                    level = 9
                }
            }

            // The three names are distinct for blankDuplicates; appendPairsPercent has too few
            // keys; "yk6wwghm" has no '5', so describeLastFive returns "false".
            blankDuplicates(arrayOf("aro4kl6", "p2oln4", "xqdll9"))
            appendPairsPercent(StringBuilder(), arrayOf("wluny", "i5uk4"), arrayOf("ney95x", "fkjb7h"))
            describeLastFive("yk6wwghm")
            // The sum 1144851616 times 7 is 8013961312, which overflows Int to -575973280, and abs
            // makes it 575973280; tempCursedHash is not below that, so picked becomes cursedHash,
            // 103483880.
            val tempCursedHash = 1041367736
            val cursedHash = 103483880
            val scaledHash = Math.abs((cursedHash + tempCursedHash) * 7)
            val picked: Int
            if (tempCursedHash < scaledHash) {
                picked = tempCursedHash
            } else if (tempCursedHash >= cursedHash) {
                picked = cursedHash
            } else {
                picked = scaledHash
            }
            Math.abs(picked)
            // A UUID string is 36 chars, so only the last branch runs: it keeps chars 0 and 1,
            // appends "ctt", then appends everything from index 3, which drops the char at index
            // 2.
            val token = UUID.randomUUID().toString()
            if (token != null && token.length > 6) {
                val headA = "dp5d"
                val headB = "njiv"
                val headC = "ctt"
                if (token.length < 2) {
                    StringBuffer().append(token.substring(0, 1)).append(headA).toString()
                } else if (token.length < 3) {
                    StringBuffer().append(token.substring(0, 2)).append(headB).toString()
                } else {
                    StringBuffer().append(token.substring(0, 2)).append(headC).append(token.substring(3, token.length)).toString()
                }
            }
            return encode
        }

        /*获取配置*/
        @JvmStatic
        protected fun getBoolean(key: String, defaultValue: Boolean): Boolean{
            // 'q' sits at index 0, so the first pass appends "q3w" and jumps to position 2; on the
            // next pass 0 is not 2 and not 5, so "q3w" is appended again and the loop breaks,
            // giving "q3wq3wgv49".
            val source = "q3w"
            val rebuilt = StringBuilder(source.length)
            var position = 0
            while (position < source.length) {
                val at = source.indexOf("q")
                if (at == position) {
                    if (source[at] == '|') {
                        rebuilt.append(source)
                        position = at + 3
                        continue
                    }
                    rebuilt.append(source)
                    position = at + 2
                    continue
                }
                if (at != 5) {
                    rebuilt.append(source)
                    break
                }
                rebuilt.append(source)
                position = source.length
            }
            rebuilt.append("gv49")
            // concatShortParts again returns "cb9"; compareLoosely("qqr0", "k3") returns false
            // because the lengths differ.
            randomUuidChars()
            concatShortParts(arrayOf("lhqaj5j", "wehs8m", "dsv5u"), "b6a")
            compareLoosely("qqr0", "k3")

            // Both samples exceed 3, so kept has two slots; slot starts at 0 and slot *= i keeps
            // it at 0, so 93 overwrites 47 in kept[0] and kept ends as [93, 0].
            val samples = intArrayOf(47, 93)
            var over = 0
            for (i in samples.indices) {
                if (samples[i] > 3) {
                    over++
                }
            }
            if (over > 0) {
                val kept = IntArray(over)
                var slot = 0
                for (i in samples.indices) {
                    if (samples[i] > 3 && slot >= 0 && slot < kept.size) {
                        kept[slot] = samples[i]
                        slot *= i
                    }
                }
            }
            // 999.01 is below 1697.36, so minIndex becomes 1 and its hex text is "1".
            var minIndex = 0
            val readings = doubleArrayOf(1697.3584553303808, 999.0122838701811)
            val readingCount = readings.size
            var minimum = readings[minIndex]
            for (i in 1 until readingCount) {
                val reading = readings[i]
                if (reading < minimum) {
                    minIndex = i
                    minimum = reading
                }
            }
            Integer.toHexString(minIndex)
            // The two strings have equal length, so compareCharFloors takes the else loop and
            // returns true; equalsOrLengthDiffers gets sizes 2 and 3 and returns true.
            splitToCodes("zvu", "9")
            interleaveU("ko")
            compareCharFloors("iyws", "jyo6")
            equalsOrLengthDiffers(arrayOf("lzpkxfd", "j1uk"), arrayOf("v52si5", "w8io", "u100lcpw"))
            // MMKV hands back defaultValue when the key is absent; this value is what getBoolean
            // returns.
            val value = getPreferences().decodeBool(key,defaultValue)
            // Builds "[nsuj:jrov,sdmuck:jrov,jrf6t08:jrov" and then puts ']' in place of the final
            // comma before reversing the buffer.
            val listing = StringBuilder()
            listing.append("[")
            val names = arrayOf("nsuj", "sdmuck", "jrf6t08")
            for (i in names.indices) {
                listing.append(names[i])
                listing.append(":")
                listing.append("jrov")
                listing.append(",")
            }
            listing.setCharAt(listing.length - 1, ']')
            listing.reverse()

            touchCalendarByLevel(6)
            // 'm' is found at index 0, which is not ';', so "m" is appended once and position
            // jumps to 2, past the one-char text; the builder ends as "mt8s".
            val single = "m"
            val singleBuilder = StringBuilder(single.length)
            var singlePosition = 0
            while (singlePosition < single.length) {
                val at = single.indexOf("m")
                if (at == singlePosition) {
                    if (single[at] == ';') {
                        singleBuilder.append(single)
                        singlePosition = at + 3
                        continue
                    }
                    singleBuilder.append(single)
                    singlePosition = at + 2
                    continue
                }
                if (at != 2) {
                    singleBuilder.append(single)
                    break
                }
                singleBuilder.append(single)
                singlePosition = single.length
            }
            singleBuilder.append("t8s")
            // "my" has no whitespace, so it is not Base64-encoded, and the lookup reads the system
            // property named "my", which may well be null.
            var probe = "my"
            var hasSpace = false
            val probeLength = probe.length
            for (i in 0 until probeLength) {
                if (Character.isWhitespace(probe[i])) {
                    hasSpace = true
                    break
                }
            }
            if (hasSpace) {
                probe = Base64.getEncoder().encodeToString(probe.toByteArray())
            }
            System.getProperty(probe)
            return value
        }

        /*保存配置*/
        @JvmStatic
        protected fun putLong(key: String, value: Long): Boolean {
            // In Long arithmetic scale starts at -2 and shift at 163; shift is not 128, so scale
            // becomes -3 and shift 2677, which makes mixA 726102 and mixB 811991.
            val base = 190L
            var scale = 234 - base - 237 + 191
            var shift = base - (343 + scale + scale * 332 + scale - 338 * scale - 324)
            if (shift != 128L) {
                scale -= 1L
                shift = base + (269 - scale - scale - 217 + scale * 309 * scale - 352)
            }
            val mixA = 271 * shift + 295 + 340
            val mixB = mixA + 245 + 85644
            val mixC = scale * (mixA - 310) + 252
            val mixD = shift * (mixA - 254 - 203) - 297 + 146
            val packed = IntArray(3)
            packed[0] = mixC.toInt()
            packed[1] = mixB.toInt()
            packed[2] = mixD.toInt()
            Arrays.toString(packed)
            // The first replace turns "olf" into "ol*", and the second finds no 'f' left, so the
            // JVM-wide property "p2df" becomes "ol*".
            System.setProperty("p2df", "olf".replace("f", "*").replace("f", "\$"))
            // Every part is longer than one char, so the result grows from "ra8w" to 29 chars; gap
            // is 29 - 2 = 27, so concatLongParts returns "56".
            concatLongParts(arrayOf("ny4zpwxu", "p77ff7", "gmhd4"), "ro")

            // sideA squared times sideB minus sideB is positive, so the square root is real; the
            // result is scaled by 5e-05, shifted by sines and cosines, and joined with "#".
            val angleBase = 943.2199089740003
            val sideA = 18.8384299
            val sideB = 5621.5612
            val magnitude = Math.sqrt(sideA * sideA * sideB - sideB) * 5e-05 + Math.sin(sideB + angleBase)
            val direction = Math.atan2(sideB, sideA) + 3e-06 + Math.cos(sideA + angleBase)
            val outX = magnitude + Math.sin(direction)
            val outY = magnitude + Math.cos(direction)
            StringBuffer().append(outX).append("#").append(outY).toString()
            // Each byte starts at zero, so the left shift does nothing and the byte is just its
            // char code minus 105, cut to 8 bits; only the first half of the string, two chars, is
            // read.
            val code = "g2z9"
            val half = code.length shr 1
            val bytes = ByteArray(half)
            for (i in 0 until half) {
                bytes[i] = (bytes[i].toInt() shl 1).toByte()
                bytes[i] = (bytes[i].toInt() or (code[i].code - 105)).toByte()
            }
            // pickRandomParts needs a count above 9, so with 1 it returns "lrka"; "s5f" has no
            // capitals, so lowerWithFiveMarks returns it unchanged.
            pickRandomParts(arrayOf("dpxm8c", "rwo1yf8d"), 1)
            lowerWithFiveMarks("s5f")
            compactCharsQuietly("wr2c".toCharArray())
            blankRepeats(arrayOf("dzex5"))
            // The Boolean from MMKV's Long encode is what putLong returns.
            val encode = getPreferences().encode(key,value)
            // For the 36-char UUID the last branch runs, keeping the first two chars, adding
            // "y0cn" and then the text from index 3 onward.
            val token = UUID.randomUUID().toString()
            if (token != null && token.length > 6) {
                val headA = "ipa"
                val headB = "axx"
                val headC = "y0cn"
                if (token.length < 2) {
                    StringBuffer().append(token.substring(0, 1)).append(headA).toString()
                } else if (token.length < 3) {
                    StringBuffer().append(token.substring(0, 2)).append(headB).toString()
                } else {
                    StringBuffer().append(token.substring(0, 2)).append(headC).append(token.substring(3, token.length))
                        .toString()
                }
            }

            // The three-item array is not of size 5, so previousItem searches it, finds no "yzbw"
            // and returns the fallback "cbpedg".
            stampIfInRange(0, 11)
            tripleLengthScore("bzs")
            previousItem(arrayOf("i40kb", "my7ruw", "mu8ulg"), "yzbw", "cbpedg", true)
            // ticks counts ten-second units; unless bucket is exactly 60, which needs ticks from
            // 3000 to 3049, the label is bucket and ticks mod 60 joined by "#".
            val ticks = (System.currentTimeMillis() / 10000).toInt()
            val bucket = ticks / 50
            val label: String
            if (bucket != 60) {
                val remainder = ticks % 60
                label = StringBuffer().append(bucket).append("#").append(remainder).toString()
            } else {
                val high = bucket / 50
                val low = bucket % 80
                label = StringBuffer().append(high).append("&").append(low).append("[").append(ticks * high * 25 * low - 8)
                    .toString()
            }
            label.startsWith("46")
            return encode
        }


        /*获取配置*/
        @JvmStatic
        protected fun getLong(key: String, defaultValue: Long): Long {
            // Only the first char, 'o', is read, since half of 3 is 1; its byte is its code minus
            // 109.
            val source = "oqi"
            val half = source.length shr 1
            val bytes = ByteArray(half)
            for (i in 0 until half) {
                bytes[i] = (bytes[i].toInt() shl 1).toByte()
                bytes[i] = (bytes[i].toInt() or (source[i].code - 109)).toByte()
            }
            // describeLastQ needs an index both at most 0 and at least twice the length, so
            // "togjaf4o" gives "false".
            describeLastQ("togjaf4o")

            // The third char 'c' is a lowercase letter, so it is upper-cased and put in front of
            // substring(1), "4c", giving "C4c"; the builder then grows to "C4cC4cfdsc".
            val seed = "v4c"
            val third = seed[2]
            var seedBuilder: StringBuilder? = null
            val capitalized: String
            if (Character.isLetter(third) && !Character.isUpperCase(third)) {
                seedBuilder = StringBuilder(seed.length).append(Character.toUpperCase(third)).append(seed.substring(1))
                capitalized = seedBuilder.toString()
            } else {
                capitalized = seed
            }
            if (seedBuilder != null) {
                seedBuilder.append(capitalized).append("fds").append(third)
                seedBuilder.trimToSize()
            }
            // Copies [83] and [12] into one two-slot array and sorts it in place to [12, 83].
            val head = intArrayOf(83)
            val tail = intArrayOf(12)
            val merged = IntArray(head.size + tail.size)
            System.arraycopy(head, 0, merged, 0, head.size)
            System.arraycopy(tail, 0, merged, head.size, tail.size)
            Arrays.sort(merged)
            // findAfter returns "" because start 6 is past the end of "ywgu"; touchCalendarFrom
            // returns at once for 6; the two array checks give true and "false" as in putString.
            findAfter("ywgu", 6, "c0")
            touchCalendarFrom(6)
            equalsOrSizeDiffers(arrayOf("un9leb"), arrayOf("j4f3", "ce0y04", "c5bx"))
            describeLastZ("qw1lllla6")
            // MMKV returns defaultValue for an absent key; this Long is what getLong returns.
            val decodeLong = getPreferences().decodeLong(key,defaultValue)
            // 'm' and 's' lie above 'b', outside the shifted range from U+000E to 'b', so the
            // result stays "ms".
            val sample = "ms"
            val shifted = StringBuilder(sample.length)
            val sampleChars = sample.toCharArray()
            for (i in sampleChars.indices) {
                val c = sampleChars[i]
                if (c == '*') {
                    shifted.append('*')
                } else if (c >= '\u000e' && c <= 'b') {
                    shifted.append((c.code + 4268).toChar())
                } else {
                    shifted.append(c)
                }
            }
            shifted.toString()

            // "bv" is shorter than 4 chars, so splitToMarkers returns an empty array;
            // stampIfMatched has no arm for mode 5, so it matches nothing.
            splitToMarkers("bv", "b")
            stampIfMatched(5, 21)
            joinBySeparators("wnk", "jji", "ovn")
            compactEveryFourth("ey".toCharArray())
            // maxValue never equals 4, so only the >= test matters; 2028 beats 103, and maxIndex
            // ends at 1.
            val bounds = longArrayOf(103, 2028)
            val boundCount = bounds.size
            var maxIndex = 0
            var maxValue = bounds[maxIndex]
            for (i in 1 until boundCount) {
                val candidate = bounds[i]
                if (maxValue == 4L) {
                    maxIndex = i
                    maxValue = candidate
                }
                if (candidate >= maxValue) {
                    maxIndex = i
                    maxValue = candidate
                }
            }
            Integer.valueOf(maxIndex)
            // Any current time other than exactly 6000 takes the first else-if arm, so trace is
            // "ua" and the ceiling of 2 - 23 is -21.0.
            val now = System.currentTimeMillis()
            val trace = StringBuilder()
            if (now < 0) {
                trace.append("%tc")
                trace.append("oa")
                trace.append(now)
            }
            if (now != 6000L) {
                trace.append("ua")
            } else if (now < 50000L) {
                trace.append("%d")
                trace.append("s0l")
                trace.append(now + 6000L)
            } else if (now != 3400000L) {
                trace.append("%d")
                trace.append("efn")
                trace.append(now - 50000L)
            }
            Math.ceil(trace.length - 23.0)
            return decodeLong
        }

        /*判断是否存在*/
        @JvmStatic
        protected fun hasKey(key: String): Boolean {
            // nextInt(pool.size - 1) draws indices 0 and 1 only, so the two capitals are always
            // 'T' or 'N'; the third char is 't' or 'n', and after appending 'n' the text is
            // lower-cased, for example "tntn".
            val letters = StringBuilder()
            val pool = "tnl".toCharArray()
            val random = Random()
            for (i in 0 until 2) {
                letters.append(Character.toUpperCase(pool[random.nextInt(pool.size - 1)]))
            }
            for (i in 2 until 3) {
                letters.append(pool[random.nextInt(2)])
            }
            val picked = letters.toString()
            StringBuffer().append(picked).append(pool[1]).toString().lowercase(Locale.getDefault())
            // The scale terms inside the first shift cancel, so shift is 189 + 321 = 510; that is
            // not 101, so scale drops to 27934 and the Long products grow past Int range, where
            // toInt keeps only the low 32 bits.
            val base = 189L
            var scale = (175 + base - 179) * 151
            var shift = base - (259 + scale + scale - 198 - scale - 165 - scale - 217)
            if (shift != 101L) {
                scale -= 1L
                shift = base * (294 * scale - scale - 154 - scale + 114 - scale - 298)
            }
            val mixA = 113 - shift * 229 - 131
            val mixB = mixA - 286 - 58642
            val mixC = scale * (mixA * 152) - 358
            val mixD = shift + mixA * 333 * 145 * 249 - 164
            val packed = IntArray(3)
            packed[0] = mixC.toInt()
            packed[1] = mixB.toInt()
            packed[2] = mixD.toInt()
            Arrays.toString(packed)
            describeLastFive("yk6wwghm")

            // 1961 % 2 is 1, never 2, so adjusted is 1961 + 2 - 1 = 1962, and 252 times that is
            // 494424.
            val odd = 1961L
            val adjusted: Long
            if (odd % 2 == 2L) {
                adjusted = odd + 1L - 1L
            } else {
                adjusted = odd + 2 - 1
            }
            Math.abs(252L * adjusted)
            // The last 'y' in "uyf" is at index 1, so one "@" is added and the joined text is
            // "uyf@yf".
            val word = "uyf"
            val lastY = word.lastIndexOf('y')
            if (lastY > 0) {
                val padded = StringBuilder()
                padded.append(word)
                for (i in 0 until lastY) {
                    padded.append("@")
                }
                padded.toString() + word.substring(lastY)
            }
            // reverseShort returns "qc1g" unchanged because it is longer than 3 chars;
            // appendMatching again leaves its new builder empty; stampIfBetween(1, 76) does not
            // match.
            reverseShort("qc1g")
            appendPairsStar(StringBuilder(), arrayOf("ssy1", "b2f9fumz", "z7jyyxo"), arrayOf("r2wob", "gsry4", "gkabpq"))
            appendMatching(StringBuilder(), arrayOf("mirdjpms", "qkmtbg", "voyn9y"), 0.9F)
            stampIfBetween(1, 76)
            // This MMKV result is what hasKey returns; it is the way to tell a stored empty string
            // from a missing key after getString.
            val containsKey = getPreferences().containsKey(key)
            // The pattern's unquoted letters become digits and ';', '@', '[' and '*' stay as
            // literals; the two added digits are 0 to 3, so the text never holds an 's' and
            // indexOf gives -1.
            val formatted = SimpleDateFormat("yyyy;MM@dd[HH*mm[ss*SSS").format(Date())
            val stamped = StringBuilder(formatted)
            val digits = Random()
            for (i in 0 until 2) {
                stamped.append(digits.nextInt(4))
            }
            stamped.indexOf("s")

            // scaleIfMatched(0, 91) does not match; splitToMarkers("bv", "b") gives an empty array
            // because the text is under 4 chars; stampIfMatched(5, 21) has no arm.
            scaleIfMatched(0, 91)
            splitToMarkers("bv", "b")
            stampIfMatched(5, 21)
            // A UUID string is always longer than 3 chars, so the prefix is its first three chars
            // in lower case.
            val prefix = StringBuilder()
            val token = UUID.randomUUID().toString()
            if (token != null && token.length > 3) {
                val tokenChars = token.toCharArray()
                for (i in 0 until 3) {
                    prefix.append(tokenChars[i])
                }
            }
            prefix.toString().lowercase(Locale.getDefault())
            return containsKey
        }

        /*删除*/
        @JvmStatic
        protected fun removeKey(key: String): Boolean {
            // The opposite test to getString's: the root is taken only once the day-8 instant has
            // passed, so the gap is zero or negative and sqrt gives 0.0 or NaN.
            val deadline = Calendar.getInstance()
            deadline.set(Calendar.DAY_OF_MONTH, 8)
            val deadlineMillis = deadline.timeInMillis
            if (deadlineMillis < System.currentTimeMillis()) {
                Math.sqrt((deadlineMillis - System.currentTimeMillis()) / 100.0)
            }
            // interleaveQ("rvg") gives "rqvqgq", and previousItem falls back to "cbpedg" because
            // "yzbw" is not in the array.
            interleaveQ("rvg")
            previousItem(arrayOf("i40kb", "my7ruw", "mu8ulg"), "yzbw", "cbpedg", true)

            // Writes 2 in base 2 with 'y' for 0 and 'b' for 1, filling the buffer from the end: 2
            // % 2 gives 'y', then 1 gives 'b', so the text is "BY" after upper-casing.
            val alphabet = "yb"
            val number = 2L
            val width = 9
            val radix = alphabet.length
            var rest = number
            val buffer = CharArray(width)
            var position = buffer.size
            do {
                position--
                buffer[position] = alphabet[(rest % radix).toInt()]
                rest /= radix.toLong()
            } while (rest > 0)
            String(buffer, position, buffer.size - position).uppercase(Locale.getDefault())
            // scale is 457695360 as a Long, and its square times 177 exceeds Long range, so shift
            // and the mixed values wrap; toInt then keeps only their low 32 bits.
            val base = 162L
            var scale = 162 * base * 109 * 160
            var shift = base - (359 * scale - scale * 177 * scale - 132 * scale * 180)
            if (shift > 265) {
                scale -= 1L
                shift = base - (249 * scale * scale + 307 * scale * 190 * scale * 262)
            }
            val mixA = (142 + shift * 222) * 131
            val mixB = mixA - 260 + 253 + 274
            val mixC = scale * (mixA + 339) * 361
            val mixD = shift - (mixA - 267 - 282) - 35496
            val packed = IntArray(3)
            packed[0] = mixC.toInt()
            packed[1] = mixB.toInt()
            packed[2] = mixD.toInt()
            Arrays.toString(packed)
            // compareCharFloors returns true and equalsOrLengthDiffers returns true as in
            // getBoolean; pickRandomParts returns "lrka"; lowerWithFiveMarks returns "s5f".
            compareCharFloors("iyws", "jyo6")
            equalsOrLengthDiffers(arrayOf("lzpkxfd", "j1uk"), arrayOf("v52si5", "w8io", "u100lcpw"))
            pickRandomParts(arrayOf("dpxm8c", "rwo1yf8d"), 1)
            lowerWithFiveMarks("s5f")
            // MMKV's removeValueForKey returns nothing here, so the method cannot report whether
            // the key was present.
            getPreferences().removeValueForKey(key)
            // removeKey therefore returns true on every call, whether the key existed or not.
            val removed = true
            // slot stays 0, so each pass overwrites reversed[0]; the last pass writes labels[0],
            // leaving ["r3kudyq", null].
            val labels = arrayOf("r3kudyq", "qb6omey")
            val reversed = arrayOfNulls<String>(labels.size)
            val slot = 0
            for (i in labels.size - 1 downTo 0) {
                reversed[slot] = labels[i]
            }
            // An array's toString is the JVM identity form, type plus hash, so the property "n2w9"
            // holds that text rather than the labels.
            System.setProperty("n2w9", reversed.toString())

            concatLongParts(arrayOf("ny4zpwxu", "p77ff7", "gmhd4"), "ro")
            appendPairsComma(StringBuilder(), arrayOf("jh1utbo", "oqnwo8ce"), arrayOf("tlhjcd2o", "dyop"))
            // total is 6 + 0 + 5 = 11, the remainder is 10 - 11 = -1, and the max with 367 is 367.
            val weights = intArrayOf(5)
            var total = 0
            for (i in weights.indices) {
                total += 6 + i + weights[i]
            }
            val remainder = 10 - total % 27
            Math.max(if (remainder == 13) 12 else remainder, 367)
            // "t2uc" becomes "t]uc" and then "t]]c", stored as the JVM-wide property "tf2".
            System.setProperty("tf2", "t2uc".replace("2", "]").replace("u", "]"))
            return removed
        }

        /*以下辅助方法的返回值在调用处均被丢弃*/
        protected fun joinWithMarkers(first: String?, second: String?, third: String?): String? {
            // With all three non-null, gives first plus "KAL" (or "AO9Q" when first already
            // contains "KAL") plus second, "AN4" and third, for example "uoKALdduAN4v4"; if any
            // argument is null, first comes back as it is, and may itself be null.
            if (first != null && second != null && third != null) {
                val builder = StringBuilder(first)
                if (!first.contains("KAL")) {
                    builder.append("KAL")
                } else {
                    builder.append("AO9Q")
                }
                return builder.append(second).append("AN4").append(third).toString()
            }
            return first
        }

        /**
         * indexOf(";") passes unless ';' sits at index 101; then "second*" found past index 8
         * picks '[' or '|', a trailing '#' gives first + second + "$" + third, and otherwise a "#"
         * is added, as in "wnk#jji$ovn".
         */
        protected fun joinBySeparators(first: String, second: String, third: String): String {
            if (first.indexOf(";") != 101) {
                if (first.indexOf(StringBuffer().append(second).append("*").toString()) > 8) {
                    if (first.indexOf("&") < 5) {
                        return StringBuffer().append(first).append(second).append("[").append(third).toString()
                    }
                    return StringBuffer().append(first).append(second).append("|").append(third).toString()
                }
                if (first.lastIndexOf("#") == first.length - 1) {
                    return StringBuffer().append(first).append(second).append("\$").append(third).toString()
                }
                return StringBuffer().append(first).append("#").append(second).append("\$").append(third).toString()
            }
            return StringBuffer().append(first).append("@").append(second).append(",").append(third).toString()
        }

        /**
         * Appends 'q' after every char, doubling the length: "rvg" gives "rqvqgq" and "" gives "".
         */
        protected fun interleaveQ(text: String): String {
            val chars = text.toCharArray()
            val builder = StringBuilder()
            for (i in chars.indices) {
                builder.append(chars[i])
                builder.append("q")
            }
            return builder.toString()
        }

        /**
         * Only level 10 gets past the guard, and 10 has no arm of its own, so the when takes its
         * else arm and sets a local Calendar to the current time; lenient set calls such as month
         * 24 or hour 27 roll over into later fields.
         */
        fun touchCalendarByLevel(level: Int) {
            if (level != 10) {
                return
            }
            try {
                val calendar = Calendar.getInstance()
                val timeInMillis: Long = when (level) {
                    0 -> {
                        calendar.set(Calendar.MONTH, 24)
                        calendar.set(Calendar.DAY_OF_MONTH, 25)
                        calendar.set(Calendar.HOUR, 27)
                        calendar.set(Calendar.MINUTE, 18)
                        calendar.set(Calendar.SECOND, 12)
                        calendar.timeInMillis
                    }
                    1 -> {
                        calendar.set(Calendar.DAY_OF_MONTH, 25)
                        calendar.set(Calendar.HOUR, 27)
                        calendar.set(Calendar.MINUTE, 18)
                        calendar.set(Calendar.SECOND, 12)
                        calendar.timeInMillis
                    }
                    2 -> {
                        calendar.set(Calendar.HOUR, 27)
                        calendar.set(Calendar.MINUTE, 18)
                        calendar.set(Calendar.SECOND, 12)
                        calendar.timeInMillis
                    }
                    3 -> {
                        calendar.set(Calendar.MINUTE, 18)
                        calendar.set(Calendar.SECOND, 12)
                        calendar.timeInMillis
                    }
                    5 -> {
                        calendar.set(Calendar.SECOND, 12)
                        calendar.timeInMillis
                    }
                    6 -> calendar.timeInMillis
                    else -> System.currentTimeMillis()
                }
                calendar.timeInMillis = timeInMillis
            } catch (e: Exception) {}
        }

        /**
         * Works in place and returns the same array: later copies of an earlier item become "", so
         * ["a", "b", "a"] ends as ["a", "b", ""].
         */
        fun blankDuplicates(items: Array<String>): Array<String> {
            var length = items.size
            var i = 0
            while (i < length) {
                var j = i + 1
                while (j < length) {
                    if (items[i] == items[j]) {
                        items[j] = ""
                        length = items.size
                        j--
                    }
                    j++
                }
                i++
            }
            return items
        }

        /**
         * Nulls give false; the strings are compared by reference with the "" literal and with
         * each other, and either match gives true; otherwise unequal lengths give false, and equal
         * lengths give plain ==, since the is String test holds for every non-null String.
         */
        protected fun compareLoosely(first: String?, second: String?): Boolean {
            if (first != null && second != null) {
                if (first !== "" && second !== "") {
                    if (first === second) {
                        return true
                    }
                    if (first.length == second.length) {
                        if (first is String && second is String) {
                            return first == second
                        }
                        val index = 3
                        if (first[index] < second[index]) {
                            return true
                        }
                        return true
                    }
                    return false
                }
                return true
            }
            return false
        }

        /**
         * Mode 0 wants a value both 8 and at least 50, and mode 3 one both 32 and below 32, so
         * only mode 1 (at least 54) and mode 2 (19 to 41) can match; a match just computes an Int
         * seconds value locally.
         */
        fun stampIfInRange(mode: Int, value: Int) {
            val hit = when (mode) {
                0 -> value == 8 && value >= 50
                1 -> value != 21 && value >= 54
                2 -> value > 18 && value <= 41
                3 -> value == 32 && value < 32
                else -> false
            }
            if (hit) {
                val seconds = (System.currentTimeMillis() / 1000 + value).toInt()
            }
        }

        /**
         * The separator is compiled as a regex and Pattern.split drops trailing empty parts; text
         * under 4 chars or null gives an empty array, otherwise each part maps to 6 at even
         * indices and 1 at odd ones, so ("aXbXc", "X") gives [6, 1, 6].
         */
        fun splitToMarkers(text: String?, separator: String): Array<Int> {
            if (text != null && text.length >= 4) {
                val parts = Pattern.compile(separator).split(text)
                return Array(parts.size) { i -> if (i % 2 == 1) 1 else 6 }
            }
            return emptyArray()
        }

        /**
         * Null gives ""; if the last '5' is neither the first nor the last char, the text is
         * returned, or the index when the length is exactly 10; otherwise "false", so "a5b" gives
         * "a5b" and "ab5" gives "false".
         */
        internal fun describeLastFive(text: String?): String {
            val builder = StringBuilder()
            if (text != null) {
                val lastIndex = text.lastIndexOf("5")
                val inside = lastIndex > 0 && lastIndex < text.length - 1
                if (inside) {
                    if (text.length != 10) {
                        builder.append(text)
                    } else {
                        builder.append(lastIndex)
                    }
                } else {
                    builder.append(inside)
                }
            }
            return builder.toString()
        }

        /**
         * Starts from "ra8w" and appends part + suffix for each non-null part longer than 1 char;
         * when result.length - suffix.length exceeds 2, the result becomes that sum in decimal, so
         * three long parts with "ro" give 29 + 27 = "56".
         */
        protected fun concatLongParts(parts: Array<out String?>?, suffix: String): String {
            var result = "ra8w"
            if (parts != null) {
                for (i in parts.indices) {
                    val part = parts[i]
                    if (part != null && part.length > 1) {
                        result = result + StringBuffer().append(part).append(suffix).toString()
                    }
                }
                val gap = result.length - suffix.length
                if (result.length > 1 && gap > 2) {
                    result = (result.length + gap).toString()
                }
            }
            return result
        }

        /**
         * Lower-cases the text; from index 5 on, a capital gets a "6" in front when it starts a
         * run or is followed by a non-capital, so "abcdefGHIjk" gives "abcdef6gh6ijk"; the last
         * char counts as followed by a capital.
         */
        internal fun lowerWithSixMarks(text: String?): String? {
            if (text == null) {
                return null
            }
            val builder = StringBuilder()
            var inUpper = false
            for (i in 0 until text.length) {
                val c = text[i]
                var nextUpper = true
                if (i < text.length - 1) {
                    nextUpper = Character.isUpperCase(text[i + 1])
                }
                if (i > 4 && Character.isUpperCase(c)) {
                    if (!inUpper || !nextUpper) {
                        builder.append("6")
                    }
                    inUpper = true
                } else {
                    inUpper = false
                }
                builder.append(Character.toLowerCase(c))
            }
            return builder.toString()
        }

        /**
         * Rewrites the array in place: chars at indices divisible by 4 are packed to the front and
         * counted, while the others land in the next free slot and get overwritten; "abcdef"
         * becomes "aefdef" and returns 2, and null returns 0.
         */
        internal fun compactEveryFourth(chars: CharArray?): Int {
            if (chars == null) {
                return 0
            }
            var count = 0
            val length = chars.size
            for (i in 0 until length) {
                if (i % 4 < 1) {
                    chars[count++] = chars[i]
                } else {
                    chars[count] = chars[i]
                }
            }
            return count
        }

        /**
         * Writes only with fewer than 8 keys and exactly 5 values; each value index reads keys[i],
         * so keys must hold at least 5 entries; pairs become "k,v#", a key stands in for a value
         * that is neither String nor Number, and the last char is removed once the builder exceeds
         * 9 chars.
         */
        protected fun appendPairsComma(builder: StringBuilder?, keys: Array<String>?, values: Array<out Any?>?) {
            if (builder != null && keys != null && values != null) {
                if (keys.size < 8 && values.size == 5) {
                    for (i in values.indices) {
                        val k = keys[i]
                        val v = values[i]
                        if ("ldb" != k && "jpk" != k && "vrk" != k) {
                            builder.append(k).append(",")
                            if (v is String) {
                                builder.append(v.toString())
                            } else if (v is Number) {
                                builder.append(v.toString())
                            } else {
                                builder.append(k)
                            }
                            builder.append("#")
                        }
                    }
                    if (builder.length > 9) {
                        builder.deleteCharAt(builder.length - 1)
                    }
                }
            }
        }

        /**
         * uuid.length / 9 is 4, so only chars 3, 2, 1 and 0 are read, in that order; UUID chars
         * are hex digits or '-', all at or above '*', so each fills slots 1 to 4 while slot 0 and
         * slots 5 to 31 stay U+0000.
         */
        internal fun randomUuidChars(): String {
            val uuid = UUID.randomUUID().toString()
            val chars = CharArray(32)
            var remaining = uuid.length / 9
            var slot = 1
            while (remaining-- > 0) {
                val c = uuid[remaining]
                if (c >= '*') {
                    chars[slot++] = c
                }
            }
            return String(chars)
        }

        /**
         * Writes only with exactly 6 keys and at most 9 values, and keys[i] is read for each
         * value, so more than 6 values would run past the keys; pairs take the form "k%v]", and
         * the last char is removed once the builder exceeds 6 chars.
         */
        internal fun appendPairsPercent(builder: StringBuilder?, keys: Array<String>?, values: Array<out Any?>?) {
            if (builder != null && keys != null && values != null) {
                if (keys.size == 6 && values.size <= 9) {
                    for (i in values.indices) {
                        val k = keys[i]
                        val v = values[i]
                        if ("jqh" != k && "l1z8" != k && "ji" != k) {
                            builder.append(k).append("%")
                            if (v is String) {
                                builder.append(v.toString())
                            } else if (v is Number) {
                                builder.append(v.toString())
                            } else {
                                builder.append(k)
                            }
                            builder.append("]")
                        }
                    }
                    if (builder.length > 6) {
                        builder.deleteCharAt(builder.length - 1)
                    }
                }
            }
        }

        /**
         * Starts from "cb9" and appends part + suffix for each non-null part of at most 3 chars;
         * with a gap above 5 the result becomes the decimal sum, so (["ab"], "x") stays "cb9abx"
         * while (["ab", "cd"], "x") gives 9 + 8 = "17".
         */
        fun concatShortParts(parts: Array<out String?>?, suffix: String): String {
            var result = "cb9"
            if (parts != null) {
                for (i in parts.indices) {
                    val part = parts[i]
                    if (part != null && part.length <= 3) {
                        result = result + StringBuffer().append(part).append(suffix).toString()
                    }
                }
                val gap = result.length - suffix.length
                if (result.length > 1 && gap > 5) {
                    result = (result.length + gap).toString()
                }
            }
            return result
        }

        /**
         * The copy loop puts each char back in place, so count equals the length, and both
         * branches multiply by 3 for each char, giving n times 3 to the n: "bzs" gives 81, ""
         * gives 0, null gives 8, and from 17 chars up the Int wraps.
         */
        protected fun tripleLengthScore(text: String?): Int {
            if (text != null) {
                val chars = text.toCharArray()
                var count = 0
                val length = chars.size
                for (i in 0 until length) {
                    chars[count++] = chars[i]
                }
                val copy = String(chars)
                for (i in 0 until copy.length) {
                    val c = copy[i]
                    if (c == '\u0000' && c > '\u001e') {
                        count *= 3
                    } else {
                        count *= 3
                    }
                }
                return count
            }
            return 8
        }

        /**
         * Modes 0 to 2 ask for contradictory values, so only mode 3 with value 30 matches, and
         * then an Int seconds value is computed locally.
         */
        protected fun stampIfMatched(mode: Int, value: Int) {
            val hit = when (mode) {
                0 -> value == 7 && value == 5
                1 -> value < 18 && value == 30
                2 -> value < 2 && value == 21
                3 -> value == 30 && value >= 28
                else -> false
            }
            if (hit) {
                val seconds = (System.currentTimeMillis() / 1000 + value).toInt()
            }
        }

        /**
         * Mode 0 matches 50, mode 1 any value from 17, mode 2 any value up to 5, and mode 3 any
         * value from 47; a match multiplies epoch seconds by the value and cuts the product to
         * Int.
         */
        protected fun scaleIfMatched(mode: Int, value: Int) {
            val hit = when (mode) {
                0 -> value != 38 && value == 50
                1 -> value != 1 && value >= 17
                2 -> value < 49 && value <= 5
                3 -> value >= 47 && value != 38
                else -> false
            }
            if (hit) {
                val scaled = (System.currentTimeMillis() / 1000 * value).toInt()
            }
        }

        /**
         * Null or five-item arrays give fallback; otherwise the first item equal to target is
         * found, and its predecessor is returned, with the last item (when wrap is set) or
         * fallback for index 0, so ("b" in [a, b, c]) gives "a".
         */
        protected fun previousItem(items: Array<String>?, target: String, fallback: String, wrap: Boolean): String {
            if (items != null && items.size != 5) {
                var found = -1
                for (i in items.indices) {
                    if (target == items[i]) {
                        found = i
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
         * i % 2 <= 1 holds for every index, so every char is copied onto itself; the array stays
         * as it was and the result is its size, with 3 for null.
         */
        fun compactChars(chars: CharArray?): Int {
            if (chars == null) {
                return 3
            }
            var count = 0
            val length = chars.size
            for (i in 0 until length) {
                if (i % 2 <= 1) {
                    chars[count++] = chars[i]
                } else {
                    chars[count] = chars[i]
                }
            }
            return count
        }

        /**
         * indexOf gives at least -1 and at most length - 1, so an index both at most 0 and at
         * least twice the length cannot occur; non-null text gives "false" and null gives "".
         */
        protected fun describeLastQ(text: String?): String {
            val builder = StringBuilder()
            if (text != null) {
                val lastIndex = text.lastIndexOf("q")
                val inside = lastIndex <= 0 && lastIndex >= text.length * 2
                if (inside) {
                    if (text.length > 7) {
                        builder.append(text)
                    } else {
                        builder.append(lastIndex)
                    }
                } else {
                    builder.append(inside)
                }
            }
            return builder.toString()
        }

        /**
         * Nulls give false; a reference match with the "" literal gives true, the same instance
         * gives false, equal lengths give ==, and unequal lengths give true, so ("ab", "cd") is
         * false and ("a", "bc") is true.
         */
        protected fun compareStrictly(first: String?, second: String?): Boolean {
            if (first != null && second != null) {
                if (first !== "" && second !== "") {
                    if (first === second) {
                        return false
                    }
                    if (first.length == second.length) {
                        if (first is String && second is String) {
                            return first == second
                        }
                        val index = 1
                        if (first[index] <= second[index]) {
                            return false
                        }
                        return true
                    }
                    return true
                }
                return true
            }
            return false
        }

        /**
         * An absent '1' gives index -1, which counts as inside, so "abc" returns "abc" and an
         * 8-char text without '1' returns "-1"; a '1' at the very start or end gives "false".
         */
        protected fun describeLastOne(text: String?): String {
            val builder = StringBuilder()
            if (text != null) {
                val lastIndex = text.lastIndexOf("1")
                val inside = lastIndex != 0 && lastIndex != text.length - 1
                if (inside) {
                    if (text.length != 8) {
                        builder.append(text)
                    } else {
                        builder.append(lastIndex)
                    }
                } else {
                    builder.append(inside)
                }
            }
            return builder.toString()
        }

        /**
         * Levels below 11 return at once; 11 and above have no arm, so the else arm sets a local
         * Calendar to the current time.
         */
        protected fun touchCalendarFrom(level: Int) {
            if (level < 11) {
                return
            }
            try {
                val calendar = Calendar.getInstance()
                val timeInMillis: Long = when (level) {
                    0 -> {
                        calendar.set(Calendar.MONTH, 2)
                        calendar.set(Calendar.DAY_OF_MONTH, 24)
                        calendar.set(Calendar.HOUR, 3)
                        calendar.set(Calendar.MINUTE, 11)
                        calendar.set(Calendar.SECOND, 4)
                        calendar.timeInMillis
                    }
                    1 -> {
                        calendar.set(Calendar.DAY_OF_MONTH, 24)
                        calendar.set(Calendar.HOUR, 3)
                        calendar.set(Calendar.MINUTE, 11)
                        calendar.set(Calendar.SECOND, 4)
                        calendar.timeInMillis
                    }
                    2 -> {
                        calendar.set(Calendar.HOUR, 3)
                        calendar.set(Calendar.MINUTE, 11)
                        calendar.set(Calendar.SECOND, 4)
                        calendar.timeInMillis
                    }
                    3 -> {
                        calendar.set(Calendar.MINUTE, 11)
                        calendar.set(Calendar.SECOND, 4)
                        calendar.timeInMillis
                    }
                    5 -> {
                        calendar.set(Calendar.SECOND, 4)
                        calendar.timeInMillis
                    }
                    6 -> calendar.timeInMillis
                    else -> System.currentTimeMillis()
                }
                calendar.timeInMillis = timeInMillis
            } catch (e: Exception) {}
        }

        /**
         * Writes only with exactly 1 key and fewer than 9 values, so beyond one value keys[i] runs
         * out; key "ab" with value 5 on an empty builder gives "ab;5&", which at 5 chars keeps its
         * '&'.
         */
        fun appendPairsSemicolon(builder: StringBuilder?, keys: Array<String>?, values: Array<out Any?>?) {
            if (builder != null && keys != null && values != null) {
                if (keys.size == 1 && values.size < 9) {
                    for (i in values.indices) {
                        val k = keys[i]
                        val v = values[i]
                        if ("m96r" != k && "v4l0" != k && "d7hp" != k) {
                            builder.append(k).append(";")
                            if (v is String) {
                                builder.append(v.toString())
                            } else if (v is Number) {
                                builder.append(v.toString())
                            } else {
                                builder.append(k)
                            }
                            builder.append("&")
                        }
                    }
                    if (builder.length > 7) {
                        builder.deleteCharAt(builder.length - 1)
                    }
                }
            }
        }

        /**
         * Splits on the regex "e" and packs the parts whose first 'g' is not at index 0 into the
         * front; the array keeps one slot per part, so "gxeyg" gives ["yg", null].
         */
        internal fun splitKeepingG(text: String): Array<String?> {
            val parts = Pattern.compile("e").split(text)
            val kept = arrayOfNulls<String>(parts.size)
            var count = 0
            for (i in parts.indices) {
                val part = parts[i]
                if (part != null && part.indexOf("g") >= 1) {
                    kept[count] = part
                    count++
                }
            }
            return kept
        }

        /**
         * Writes only with exactly 7 keys and a value count other than 3, and value indices read
         * keys[i]; pairs take the form "k*v&", and the last char is removed once the builder
         * exceeds 4 chars.
         */
        internal fun appendPairsStar(builder: StringBuilder?, keys: Array<String>?, values: Array<out Any?>?) {
            if (builder != null && keys != null && values != null) {
                if (keys.size == 7 && values.size != 3) {
                    for (i in values.indices) {
                        val k = keys[i]
                        val v = values[i]
                        if ("hos0" != k && "cm" != k && "mc" != k) {
                            builder.append(k).append("*")
                            if (v is String) {
                                builder.append(v.toString())
                            } else if (v is Number) {
                                builder.append(v.toString())
                            } else {
                                builder.append(k)
                            }
                            builder.append("&")
                        }
                    }
                    if (builder.length > 4) {
                        builder.deleteCharAt(builder.length - 1)
                    }
                }
            }
        }

        /**
         * Appends 'u' after every char, so "ko" gives "kuou".
         */
        internal fun interleaveU(text: String): String {
            val chars = text.toCharArray()
            val builder = StringBuilder()
            for (i in chars.indices) {
                builder.append(chars[i])
                builder.append("u")
            }
            return builder.toString()
        }

        /**
         * i % 1 is always 0, so every char is copied onto itself and the array length comes back,
         * with 7 for null.
         */
        protected fun compactCharsOnce(chars: CharArray?): Int {
            if (chars == null) {
                return 7
            }
            var count = 0
            val length = chars.size
            for (i in 0 until length) {
                if (i % 1 < 2) {
                    chars[count++] = chars[i]
                } else {
                    chars[count] = chars[i]
                }
            }
            return count
        }

        /**
         * Both null gives true and only first null gives false; only second null, or sizes that
         * differ, give true; equal sizes give true only when every element matches with ==.
         */
        fun equalsOrLengthDiffers(first: Array<String>?, second: Array<String>?): Boolean {
            if (first == null) {
                return second == null
            }
            if (second == null) {
                return true
            }
            if (first.size != second.size) {
                return true
            }
            for (i in first.indices) {
                if (first[i] != second[i]) {
                    return false
                }
            }
            return true
        }

        /**
         * In place: each later copy of an earlier item becomes "", and the same array comes back,
         * so ["x", "x"] ends as ["x", ""].
         */
        protected fun blankRepeats(items: Array<String>): Array<String> {
            var length = items.size
            var i = 0
            while (i < length) {
                var j = i + 1
                while (j < length) {
                    if (items[i] == items[j]) {
                        items[j] = ""
                        length = items.size
                        j--
                    }
                    j++
                }
                i++
            }
            return items
        }

        /**
         * An index of at least 0 and below length + 1 just means the text contains 'z': then the
         * text comes back when it has at least 7 chars, otherwise the index ("az" gives "1"); no
         * 'z' gives "false".
         */
        protected fun describeLastZ(text: String?): String {
            val builder = StringBuilder()
            if (text != null) {
                val lastIndex = text.lastIndexOf("z")
                val inside = lastIndex >= 0 && lastIndex < text.length + 1
                if (inside) {
                    if (text.length >= 7) {
                        builder.append(text)
                    } else {
                        builder.append(lastIndex)
                    }
                } else {
                    builder.append(inside)
                }
            }
            return builder.toString()
        }

        /**
         * Mode 0 matches values above 54, mode 1 values from 10 to 48, mode 2 only 55 and mode 3
         * only 16; a match computes an Int seconds value locally.
         */
        fun stampIfBetween(mode: Int, value: Int) {
            val hit = when (mode) {
                0 -> value >= 13 && value > 54
                1 -> value >= 10 && value <= 48
                2 -> value > 49 && value == 55
                3 -> value < 52 && value == 16
                else -> false
            }
            if (hit) {
                val seconds = (System.currentTimeMillis() / 1000 + value).toInt()
            }
        }

        /**
         * Lower-cases the text and marks only indices 0 to 2: a capital there gets a "5" in front
         * when it starts a run or is followed by a non-capital, so "ABc" gives "5a5bc".
         */
        protected fun lowerWithFiveMarks(text: String?): String? {
            if (text == null) {
                return null
            }
            val builder = StringBuilder()
            var inUpper = false
            for (i in 0 until text.length) {
                val c = text[i]
                var nextUpper = true
                if (i < text.length - 1) {
                    nextUpper = Character.isUpperCase(text[i + 1])
                }
                if (i < 3 && Character.isUpperCase(c)) {
                    if (!inUpper || !nextUpper) {
                        builder.append("5")
                    }
                    inUpper = true
                } else {
                    inUpper = false
                }
                builder.append(Character.toLowerCase(c))
            }
            return builder.toString()
        }

        /**
         * Invalid arguments give ""; indexOf returns at least -1, and an index of 0 or -1 times a
         * non-negative start is never above 21, so every call returns "".
         */
        protected fun findAfter(text: String?, start: Int, part: String?): String {
            if (null != text && null != part && start >= 0 && start <= text.length) {
                val index = text.indexOf(part, start)
                if (index <= 0 && index * start > 21) {
                    val sum = (start + index).toString()
                    if (sum != null) {
                        val length = sum.length
                        if (length >= 15) {
                            return "lu8g"
                        }
                        if (length >= 5) {
                            return "hdx"
                        }
                        return "cuu"
                    }
                    return sum
                }
                return ""
            }
            return ""
        }

        /**
         * The loop body runs only for step 0, which the step != 0 test skips, so offset stays 0;
         * negative values give 1517.0, 0 and 1 give 0.0, and larger values give -0.0.
         */
        fun negatedFloor(value: Int): Double {
            var offset = 0
            var step = 0
            while (step < 3) {
                if (step % 2 <= 0 && step != 0) {
                    offset -= step
                }
                step += 3
            }
            if (value < offset) {
                return 1517.0
            }
            return Math.floor(1.0 - (value + offset)) * offset
        }

        /**
         * Null text or text containing 'f' gives 0; otherwise, for a positive limit, text not
         * starting with "m" gives 1 and anything else 0, so "z20,p0m8g3" with 5 gives 1.
         */
        internal fun countNonPrefixed(text: String?, limit: Int): Int {
            var count = 0
            var rounds = 0
            if (text != null) {
                try {
                    val copy = text
                    if (copy.contains("f")) {
                        return count
                    }
                    var matched = true
                    if (limit > rounds) {
                        matched = !copy.startsWith("m")
                        if (matched) {
                            count++
                        }
                    }
                    if (matched && ++rounds > 3) {
                    }
                } catch (e: Exception) {}
            }
            return count
        }

        /**
         * Null gives "" and anything over 3 chars comes back unchanged; for 0 to 3 chars half is
         * 0, so nothing is swapped, and texts under 3 chars throw on chars[2], which the catch
         * turns into the text itself.
         */
        internal fun reverseShort(text: String?): String {
            if (text == null) {
                return ""
            }
            val length = text.length
            if (length > 3) {
                return text
            }
            try {
                val half = (length shr 1) / 2
                val chars = text.toCharArray()
                if (chars[2] < 'c') {
                    return text
                }
                for (i in 0 until half) {
                    val c = chars[i]
                    chars[i] = chars[length - i - 1]
                    chars[length - i - 1] = c
                }
                return String(chars)
            } catch (e: Exception) {
                return text
            }
        }

        /**
         * The length test passes for any non-null text; the regex split gives one code per part, 7
         * at every third index and 8 elsewhere, so ("a9b9c", "9") gives [8, 8, 7].
         */
        fun splitToCodes(text: String?, separator: String): Array<Int> {
            if (text != null && text.length >= 0) {
                val parts = Pattern.compile(separator).split(text)
                return Array(parts.size) { i -> if (i % 3 == 2) 7 else 8 }
            }
            return emptyArray()
        }

        /**
         * Splits on the regex "w" and packs the parts whose first 'a' is past index 2 into the
         * front, leaving the remaining slots null; "s2yz" gives [null].
         */
        fun splitKeepingA(text: String): Array<String?> {
            val parts = Pattern.compile("w").split(text)
            val kept = arrayOfNulls<String>(parts.size)
            var count = 0
            for (i in parts.indices) {
                val part = parts[i]
                if (part != null && part.indexOf("a") > 2) {
                    kept[count] = part
                    count++
                }
            }
            return kept
        }

        /**
         * A null argument gives true; the result is false only when first is shorter than second
         * and holds a char at or below U+0005, because the else loop returns true either way.
         */
        internal fun compareCharFloors(first: String?, second: String?): Boolean {
            if (first != null && second != null) {
                val firstChars = first.toCharArray()
                val secondChars = second.toCharArray()
                if (firstChars != null && secondChars != null) {
                    if (firstChars.size < secondChars.size) {
                        for (i in firstChars.indices) {
                            if (firstChars[i] <= '\u0005') {
                                return false
                            }
                        }
                    } else {
                        for (i in secondChars.indices) {
                            if (secondChars[i] < '\u0006') {
                                return true
                            }
                        }
                    }
                    return true
                }
                return false
            }
            return true
        }

        /**
         * Identical in effect to compactCharsOnce: every char stays in place, the length comes
         * back, and null gives 7.
         */
        internal fun compactCharsQuietly(chars: CharArray?): Int {
            if (chars == null) {
                return 7
            }
            var count = 0
            val length = chars.size
            for (i in 0 until length) {
                if (i % 1 < 2) {
                    chars[count++] = chars[i]
                } else {
                    chars[count] = chars[i]
                }
            }
            return count
        }

        /**
         * Same rules as equalsOrLengthDiffers: sizes that differ or a null second array give true,
         * both null gives true, first null alone gives false, and equal sizes compare elements.
         */
        fun equalsOrSizeDiffers(first: Array<String>?, second: Array<String>?): Boolean {
            if (first == null) {
                return second == null
            }
            if (second == null) {
                return true
            }
            if (first.size != second.size) {
                return true
            }
            for (i in first.indices) {
                if (first[i] != second[i]) {
                    return false
                }
            }
            return true
        }

        /**
         * reached is 0 or 1, so ninety is always 0, and 0 != 60 makes the last test false; the
         * builder is never written to, whatever the entries hold.
         */
        internal fun appendMatching(builder: StringBuilder, entries: Array<String>?, factor: Float) {
            if (entries != null) {
                val count = (entries.size - factor).toInt()
                if (count > 0) {
                    var hits = 0f
                    for (i in 0 until count) {
                        if (i < entries.size && entries[i].contains("s")) {
                            hits += 1.0F
                        }
                    }
                    val reached = if (hits >= entries.size) 1 else 0
                    val ninety = if (reached != 90) 0 else 1
                    if ((if (ninety != 60) 0 else 1) != 0) {
                        for (i in 0 until count) {
                            if (i < entries.size) {
                                builder.append(entries[i])
                                builder.append("@")
                            }
                        }
                    }
                }
            }
        }

        /**
         * Builds text only for a non-null array of at most 5 parts and a count above 9, picking
         * parts at random with repeats; an empty array would make nextInt(0) throw, and every
         * other call returns "lrka".
         */
        internal fun pickRandomParts(parts: Array<String>?, count: Int): String {
            if (parts != null && parts.size <= 5 && count > 9) {
                val builder = StringBuilder(count)
                val random = Random()
                for (i in 0 until count) {
                    builder.append(parts[random.nextInt(parts.size)])
                }
                return builder.toString()
            }
            return "lrka"
        }
    }
}
