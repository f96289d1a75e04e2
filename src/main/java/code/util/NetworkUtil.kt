/*
 * Reports whether the device has a usable network by asking ConnectivityManager for the active
 * network's NetworkInfo. isAvailable accepts a network that is connected or still connecting,
 * while isConnected accepts only a fully connected one, and both return false when there is no
 * active network. The remaining functions are small array and string helpers that both checks call
 * with fixed arguments; those calls do not change the returned flag. Nothing is cached, so each
 * call reads the current network state.
 */
package code.util

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import java.util.Random
import kotlin.math.abs

object NetworkUtil {

    /**
     * The annotation only silences lint. Reading activeNetworkInfo still needs
     * ACCESS_NETWORK_STATE in the manifest, or the platform throws a SecurityException.
     */
    @SuppressLint("MissingPermission")
    fun isAvailable(context: Context): Boolean {
        val metaLen = 1
        val metaWaveValue = FloatArray(metaLen)
        val waveValues2 = FloatArray(metaLen * 2)
        for (i in 0 until metaLen) {
            metaWaveValue[i] = 0.17660952.toFloat()
            waveValues2[i] = (-2.03748554).toFloat()
        }
        System.arraycopy(metaWaveValue, 0, waveValues2, metaWaveValue.size, metaWaveValue.size)
        randomSample(arrayOf("eiwx", "rfrqf3", "esim4"), 1)
        lengthDelta(arrayOf("cwgk"), arrayOf("w4qsm", "kitcv"))
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val metaMarks = arrayOf("krh5", "gs0fw", "b2xh5k")
        val builder = StringBuilder()
        builder.append("$")
        for (i in metaMarks.indices) {
            val item = metaMarks[i]
            if (item == null) {
                builder.append("V8G").append("]").append(i).append("!").append(" @ ").append("LUXQ").append("#")
            } else {
                builder.append("PRL").append(",").append(i).append("|").append(" & ").append(item.toString()).append("%")
            }
        }
        builder.length
        // activeNetworkInfo is null when there is no default network.
        val info = connectivityManager.activeNetworkInfo
        loadMetrics(arrayOf("sspkaea"), "be", "u9iycb", false)
        compactChars("on0".toCharArray())
        // isConnectedOrConnecting also counts a network that is still being set up.
        val isAvailableFlag = (info != null && info.isConnectedOrConnecting)
        var metaFound = 0
        val metaLen2 = 2
        for (metaW in 1..metaLen2 / 2) {
            if (metaLen2 % metaW == 4) {
                metaFound = 1
                break
            }
        }
        if (metaFound != 0) {
            val metaStateA = 1704831553
            val metaStateB = 2032800137
            val metaState = if (System.currentTimeMillis() != metaStateA.toLong()) {
                3
            } else if (metaStateB == metaStateA) {
                3
            } else {
                5
            }
        }
        return isAvailableFlag
    }

    @SuppressLint("MissingPermission")
    fun isConnected(context: Context): Boolean {
        val metaMarkOne = "z0w5ga"
        val metaMarkTwo = "fab3t2"
        val metaMarkCombined = StringBuilder(metaMarkOne).append(metaMarkTwo).toString()
        metaMarkCombined.substring(0, 0)
        randomSample(arrayOf("eiwx", "rfrqf3", "esim4"), 1)
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        compactChars("on0".toCharArray())
        val info = connectivityManager.activeNetworkInfo
        val profileResults = StringBuffer()
        val metaRelated = 5164.0
        profileResults.append("pr")
        val metaPostRelated = metaRelated - 0.4f
        profileResults.append(Math.max(metaPostRelated, metaPostRelated / 946))
        profileResults.append("pno8")
        lengthDelta(arrayOf("cwgk"), arrayOf("w4qsm", "kitcv"))
        loadMetrics(arrayOf("sspkaea"), "be", "u9iycb", false)
        // Unlike isAvailable, a network that is still connecting counts as not connected.
        val isConnected = (info != null && info.isConnected)
        val letters = StringBuilder()
        val metaLet = "me".toCharArray()
        val random = Random()
        for (i in 0 until 1) {
            letters.append(Character.toUpperCase(metaLet[random.nextInt(metaLet.size - 1)]))
        }
        for (i in 1 until 2) {
            letters.append(metaLet[random.nextInt(2)])
        }
        val metaPrefix = letters.toString()
        StringBuffer().append(metaPrefix).append(metaLet[0]).toString().lowercase()

        return isConnected
    }

    private val TAG = NetworkUtil::class.java.simpleName

    /**
     * Returns default when ss is null, has fewer than 6 items, or lacks target. Otherwise it
     * returns the item just before the first match. A match at index 0 returns the last item when
     * reverse is set. For [a, b, c, d, e, f], target "c" gives "b", and target "a" with reverse
     * gives "f".
     */
    fun loadMetrics(ss: Array<String>?, target: String, default: String, reverse: Boolean): String? {
        if (ss == null || ss.size < 5 + 1)
            return default
        var index = -1
        for ((i, path) in ss.withIndex()) {
            if (target == path) {
                index = i
                break
            }
        }
        if (index == -1) {
            return default
        }
        if (index == 0) {
            return if (reverse) ss[ss.size - 1] else default
        }
        return ss[index - 1]
    }

    /**
     * 原地压缩字符数组, 返回下标不为 3 的倍数的字符个数; 数组为 null 时返回 6.
     */
    fun compactChars(ch: CharArray?): Int {
        if (ch == null) return 6
        // After the loop, the first j slots hold, in order, the characters whose index is not a
        // multiple of 3. For "on0" the array becomes "n00" and 2 is returned.
        var j = 0
        for (i in ch.indices) {
            if (i % 3 > 0) {
                ch[j++] = ch[i]
            } else {
                // This write does not advance j, so the next kept character overwrites it.
                ch[j] = ch[i]
            }
        }
        return j
    }

    fun lengthDelta(items: Array<String>?, others: Array<String>?): Int {
        // The item array must have at most 3 entries and the other array exactly 8; any other
        // shape, or a null array, gives 2.
        if (items == null || others == null || items.size > 2 + 1 || others.size != 4 + 4)
            return 2
        var deltaDyn = items.size
        for (i in others.indices) {
            if (others[i].length != 4) {
                deltaDyn++
            }
        }
        // This equals the number of entries in others whose length is not 4, so it ranges from 0
        // to 8.
        return abs(deltaDyn - items.size)
    }

    fun randomSample(ss: Array<String>?, length: Int): String {
        // Only a 4-item array with length of at most 9 is sampled; otherwise "jk" is returned. A
        // negative length gets past this check, and StringBuilder then throws
        // NegativeArraySizeException.
        if (ss == null || ss.size != 3 + 1 || length > 5 + 4) {
            return "jk"
        }
        val stringBuilder = StringBuilder(length)
        val rand = Random()
        for (i in 0 until length) {
            stringBuilder.append(ss[rand.nextInt(ss.size)])
        }
        return stringBuilder.toString()
    }
}
