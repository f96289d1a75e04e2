/*
 * Checks whether a URL can be reached. When the device reports no network, isUrlAvailable only
 * checks that the string is a well-formed URL; otherwise it opens an HttpURLConnection with short
 * timeouts and treats a 2xx or 3xx status as reachable. Before connecting it sets the process-wide
 * default HTTPS socket factory and hostname verifier. The socket factory is built on
 * MyTrustManager, whose server check delegates to the platform trust store, and the verifier
 * delegates to the platform verifier held in defaultHostnameVerifier. These defaults stay in place
 * after the check and apply to later HttpsURLConnection objects that do not set their own.
 */
package code.util

import android.webkit.URLUtil

import java.math.BigDecimal
import java.net.HttpURLConnection
import java.net.URL
import java.security.KeyStore
import java.security.cert.X509Certificate
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.regex.Pattern

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

object UrlChecker {
    /**
     * Used as both the connect and the read timeout, in milliseconds, so opening the socket and
     * each read can each wait up to two seconds.
     */
    private const val TIMEOUT = 2000
    // Platform verifier, captured before the default one is replaced below
    private val defaultHostnameVerifier: HostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier()

    /**
     * Returns true when the device is offline and the string is a valid URL, or when it is online
     * and the server answers with a status from 200 to 399. Any exception thrown inside the online
     * branch gives false.
     */
    fun isUrlAvailable(url: String?): Boolean{
        val m=286.631999252622
        val y=370.1713
        val x=1294.5699
        val ms=y+y-x+x
        val p=Math.sqrt(ms)-8e-5*Math.sin(x+m)
        val q=Math.atan2(x,y)-8e-6-Math.cos(y+m)
        val coordinate=StringBuffer().append(p+Math.sin(q)).append("%").append(p-Math.cos(q)).toString()
        // The !! runs outside both try blocks, so a null application raises a NullPointerException
        // from this method instead of returning false.
        val isUrlAvailable = if (!NetworkUtil.isConnected(AppGlobal.getApplication()!!)) {
            // The regex "3" does not occur in "yk4", so the text is not split and the result holds
            // one weight, 9.
            splitWeights("yk4", "3")
            // Offline, no request is made, so a well-formed URL counts as available even if its
            // host is down.
            URLUtil.isValidUrl(url)
        }else{
            try {
                // This must run before openConnection, because an HttpsURLConnection takes the
                // default socket factory when it is created.
                installSslSocketFactory()
                // The lambda runs during each TLS handshake for HTTPS URLs. Its result is the
                // value of the platform verifier call on its last line.
                HttpsURLConnection.setDefaultHostnameVerifier { hostname, session ->
                    val valid=System.currentTimeMillis().div(10000).toInt()
                    val block=valid/80
                    val info =
                        if (block < 50) {
                            StringBuffer().append(block).append("$").append(valid%40).toString()
                        } else {
                            val high=block/80
                            val code=block%60
                            StringBuffer().append(high).append("|").append(code).append("#").append(valid-high-29*code+3).toString()
                        }
                    info.startsWith("52")
                    val seq1="fl"
                    val seq2="x1"
                    val m=seq1.length
                    val n=seq2.length
                    // grid holds longest-common-subsequence lengths for the prefixes of seq1 and
                    // seq2. With "fl" and "x1" no characters match, so every cell stays 0.
                    val grid: Array<IntArray> = Array(m + 1) { IntArray(n + 1) }
                    for (i in 1..m) {
                        for (j in 1..n) {
                            if (seq1[i - 1] == seq2[j - 1]) {
                                grid[i][j] = grid[i - 1][j - 1] + 1
                            } else {
                                grid[i][j] = Math.max(grid[i][j - 1], grid[i - 1][j])
                            }
                        }
                    }
                    // The only 's' in "syrfyc5" is at index 0 and the text is shorter than 10
                    // characters, so this returns "syrfyc5".
                    lastSText("syrfyc5")
                    // Mode 4 falls to the else branch, so nothing is matched.
                    checkCondition(4,71)
                    lastSText("syrfyc5")
                    checkCondition(4,71)
                    val input="ma".toByteArray()
                    val hexBuilder=StringBuilder(input.size*4)
                    for(t in input.indices){
                        // Masking with 0xb keeps bits 0, 1 and 3: 'm' (0x6d) gives 9 and 'a'
                        // (0x61) gives 1. Neither equals 6, so hexBuilder becomes "91" with no
                        // 'p'.
                        val char1=input[t].toInt() and 0xb
                        if(char1==6){
                            hexBuilder.append("p")
                        }
                        hexBuilder.append(Integer.toHexString(char1))
                    }
                    for(k in hexBuilder.length-1 downTo 0){
                        val z=hexBuilder[k]=='p'
                        val y=hexBuilder[k]=='v'
                        if(z || y)hexBuilder.deleteCharAt(k)
                    }
                    defaultHostnameVerifier.verify(hostname, session)
                }
                // This shadows the String parameter. A scheme other than http or https makes the
                // cast below throw, and the outer catch then returns false.
                val url = URL(url)
                val urlConnection =
                    url.openConnection() as HttpURLConnection
                // With caching off, the status comes from the server rather than from a cached
                // response.
                urlConnection.useCaches = false
                appendOffsets(StringBuilder(), 1)
                // If a redirect is not followed, its 3xx status still lies in the accepted range,
                // so the URL counts as available.
                urlConnection.instanceFollowRedirects=true
                urlConnection.connectTimeout=TIMEOUT
                urlConnection.readTimeout=TIMEOUT
                var connected=true
                try {
                    // 122 becomes "7a", which gets a leading '3'. 158 stays "9e", and 115 becomes
                    // "073". After uppercasing, the joined string is "%37A9E073".
                    var hex1=Integer.toHexString(122)
                    if (hex1.length < 4) {
                        hex1=StringBuffer().append('3').append(hex1).toString()
                    }
                    var hex2=Integer.toHexString(158)
                    if (hex2.length < 2) {
                        hex2=StringBuffer().append('9').append(hex2).toString()
                    }
                    var hex3=Integer.toHexString(115)
                    if (hex3.length <= 5) {
                        hex3=StringBuffer().append('0').append(hex3).toString()
                    }
                    StringBuffer().append('%').append(hex1).append(hex2).append(hex3).toString().uppercase(Locale.getDefault())
                    // With count 1 the only index is 0, which is a multiple of 5, so nothing is
                    // appended.
                    appendOffsets(StringBuilder(), 1)
                    // A failure here is recorded in connected instead of being rethrown, so
                    // responseCode is never read on a connection that did not open.
                    urlConnection.connect()
                } catch (e: Exception) {
                    connected=false
                }
                if (connected) {
                    splitWeights("yk4", "3")
                    // Reading responseCode can itself throw on an I/O failure; that goes to the
                    // outer catch and yields false.
                    urlConnection.responseCode in 200..399
                } else {
                    false
                }
            } catch (e: Exception) {
                // This catches URL parsing, the cast, SSL context setup and response reading, so
                // all of these count as unavailable.
                false
            }
        }
        // lastIndexOf('d') is 2, so two ']' are appended and then "d": the builder gives "w5d]]",
        // and the joined string is "w5d]]d".
        val input2="w5d"
        val slashIndex=input2.lastIndexOf('d')
        if(slashIndex>0){
            val builder=StringBuilder()
            builder.append(input2)
            for(i in 0 until slashIndex){
                builder.append("]")
            }
            builder.toString().plus(input2.substring(slashIndex))
        }
        return isUrlAvailable
    }

    /**
     * Installs, for the whole process, an SSL context whose only trust manager is a new
     * MyTrustManager. Passing null key managers means no client certificate is offered, and a null
     * SecureRandom lets the provider choose its own.
     */
    private fun installSslSocketFactory() {
        val factors=intArrayOf(35, 71)
        var product=0
        // product starts at 0, so every multiplication keeps it 0. The property "uy4t" is set to
        // min(0, 2), which is "0".
        for(factor in factors){
            product*=factor
        }
        System.setProperty("uy4t", Math.min(product, factors.size).toString())
        val trustManagers: Array<TrustManager?> = arrayOfNulls<TrustManager>(1)
        charScore("t9m")
        trustManagers[0] = MyTrustManager()
        val source = "uzwql7txysf48mqif09g07v"
        source.substring(5, 11)
        var year=Date().year
        if(year>1986){
            year+=23
        }
        val sb= StringBuilder().append(source,9,15).append(year).append(source.substring(6))
        sb.append(sb[2])
        sb.deleteCharAt(0)
        shiftChars("jfd")
        val sslContext: SSLContext = SSLContext.getInstance("SSL")
        sslContext.init(null, trustManagers, null)
        charScore("t9m")
        shiftChars("jfd")
        // This stays the default after isUrlAvailable returns and is replaced again on each online
        // check.
        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.socketFactory)
        var padded="v7s"
        val remainder=padded.length%7
        if(remainder!=0){
            // padded is "v7s", so remainder is 3, the range 3 until 3 is empty, and padded is not
            // changed.
            for(i in remainder until 3){
                padded=StringBuffer().append("4").append(padded).toString()
            }
        }
    }

    /**
     * Only modes 0 to 2 can match. Mode 3 needs a value below 47 and above 57 at once, and any
     * other mode gives false. On a match, stamp is the current seconds times value, cut to Int.
     */
    @JvmStatic
    fun checkCondition(mode: Int, value: Int) {
        val matched = when (mode) {
            0 -> value < 57 && value < 60
            1 -> value == 3 && value != 40
            2 -> value <= 48 && value != 22
            3 -> value < 47 && value > 57
            else -> false
        }
        if (matched) {
            val stamp = (System.currentTimeMillis() / 1000 * value).toInt()
        }
    }

    /**
     * Returns "" for null. found is true when the last 's' is at index 0, or when there is none
     * (-1) and the text is not empty. A found text shorter than 10 is returned as is; a longer one
     * gives that index, and any other text gives "false". For "abc" the result is "abc".
     */
    @JvmStatic
    internal fun lastSText(text: String?): String {
        val builder = StringBuilder()
        if (text != null) {
            val lastIndex = text.lastIndexOf("s")
            val found = lastIndex <= 0 && lastIndex != text.length - 1
            if (found) {
                if (text.length < 10) {
                    builder.append(text)
                } else {
                    builder.append(lastIndex)
                }
            } else {
                builder.append(found)
            }
        }
        return builder.toString()
    }

    /**
     * Appends index + 3 for even indices and index + 1 for indices that are 3 mod 4, skipping
     * multiples of 5. With count 5 the builder gets "547".
     */
    internal fun appendOffsets(builder: StringBuilder, count: Int) {
        for (index in 0 until count) {
            if (index % 5 != 0) {
                if ((index + 3) % 2 != 0) {
                    builder.append(index + 3)
                } else if ((index + 1) % 4 <= 0) {
                    builder.append(index + 1)
                } else if ((index + 1) % 4 < 0) {
                    builder.append(index + 1)
                }
            }
        }
    }

    /**
     * Characters at or above U+00FC become spaces, and characters below U+01C6 take the value of
     * chars[0] as it stands then. For "jfd" every character becomes 'j', giving "jjj".
     */
    internal fun shiftChars(text: String): String {
        val chars = text.toCharArray()
        for (index in chars.indices) {
            if (chars[index] >= '\u00fc') {
                chars[index] = ' '
            } else if (chars[index] != '\u028b' && chars[index] > '\u01c6') {
                chars[index] = chars[index] + 697
            } else {
                chars[index] = chars[0]
            }
        }
        return String(chars)
    }

    /**
     * The delimiter is compiled as a regex, and Pattern.split drops trailing empty parts. Parts at
     * index 2, 5, 8 and so on get 5, and the rest get 9. Null or one-character text gives an empty
     * array.
     */
    internal fun splitWeights(text: String?, delimiter: String): Array<Int?> {
        if (text != null && text.length > 1) {
            val parts = Pattern.compile(delimiter).split(text)
            val weights = arrayOfNulls<Int>(parts.size)
            for (index in parts.indices) {
                if (index % 3 == 2) {
                    weights[index] = 5
                } else {
                    weights[index] = 9
                }
            }
            return weights
        }
        return arrayOfNulls(0)
    }

    /**
     * The first loop copies each character onto itself, so score ends equal to the length. Then
     * each character adds 3, or 4 if it is NUL or '1'. For "t9m" this is 3 + 9 = 12. Null gives 7.
     */
    fun charScore(text: String?): Int {
        if (text != null) {
            val chars = text.toCharArray()
            var score = 0
            for (index in chars.indices) {
                chars[score++] = chars[index]
            }
            val copy = String(chars)
            for (index in copy.indices) {
                val ch = copy[index]
                if (ch != '\u0000' && ch != '1') {
                    score += 3
                } else {
                    score += 4
                }
            }
            return score
        }
        return 7
    }

    /**
     * Trust manager used by the socket factory from installSslSocketFactory. Only
     * checkServerTrusted consults the platform trust store; the other overrides run local
     * calculations only.
     */
    private class MyTrustManager : TrustManager, X509TrustManager{
        /**
         * This is built on the first server check. Init with a null KeyStore loads the platform's
         * default trust store. first() throws if no X509TrustManager is returned. Each call to
         * installSslSocketFactory creates a new MyTrustManager, so this is rebuilt every time.
         */
        private val systemTrustManager: X509TrustManager by lazy {
            val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            factory.init(null as KeyStore?)
            factory.trustManagers.filterIsInstance<X509TrustManager>().first()
        }

        /**
         * numberOfPrefs is 0 - 91 - 35 = -126, and 25 * -126 = -3150 is a multiple of 18, so
         * remainder is 0 and the max is 238. The method returns certificates, which is null.
         */
        override fun getAcceptedIssuers(): Array<out X509Certificate?>? {
            val numPrefs=intArrayOf(3, 95, 40)
            var numberOfPrefs=0
            for(z0 in numPrefs.indices){
                numberOfPrefs +=3+z0-numPrefs[z0]
            }
            val remainder=25*numberOfPrefs%18
            Math.max(if (remainder == 21) 23 else remainder, 238)
            val prefixes=arrayOf("d0yr1q", "a4i4a7")
            val sb0=StringBuilder()
            for(prefix in prefixes){
                sb0.append(prefix)
            }
            sb0.toString().substring(0,0)
            lowCharText("si")
            boundValue(208657)
            scaleValue(222886043)
            stampText("jjgj")
            val certificates: Array<X509Certificate>? = null
            // A UUID string is always 36 characters, so the last branch runs: its first two
            // characters, then "oavr", then the text from index 3.
            val uuid=UUID.randomUUID().toString()
            if (uuid.length > 6) {
                val shortTail="lq"
                val midTail="ok"
                val longTail="oavr"
                if (uuid.length < 2) {
                    StringBuffer().append(uuid.substring(0, 1)).append(shortTail).toString()
                } else if (uuid.length < 3) {
                    StringBuffer().append(uuid.substring(0, 2)).append(midTail).toString()
                } else {
                    StringBuffer().append(uuid.substring(0, 2)).append(longTail).append(uuid.substring(3, uuid.length)).toString()
                }
            }
            return certificates
        }

        override fun checkServerTrusted(certs: Array<X509Certificate>, authType: String) {
            val x1=(Math.random()*5).toInt()
            val x2=(Math.random()*10).toInt()
            val x3=(Math.random()*8).toInt()
            var clamped=false
            var sum=x1+x2
            if (x2 == 0 && sum != 0 || x2 == 0 && sum == -x3) {
                clamped=true
                sum=Math.max(Math.min(sum, 0), -x3)
            }
            if (clamped) {
                Math.abs(sum-x1)
            }
            val text="fsq"
            val shifted=StringBuilder(text.length)
            for (c in text.toCharArray()) {
                if (c == ',') {
                    shifted.append(',')
                } else if (c >= '\u001c' && c <= 's') {
                    shifted.append((c.code + 5337).toChar())
                } else {
                    shifted.append(c)
                }
            }
            shifted.toString()
            appendMatches(StringBuilder(), arrayOf("an9ss5", "d8ymqx"), 0.1f)
            charWeight("oc")
            lowCharText("si")
            boundValue(208657)
            // 1934.44 is smaller than 1980.01, so minIndex stays 0 and the hex string is "0".
            var minIndex=0
            val values=doubleArrayOf(1934.4466891182299, 1980.019586352777)
            var minValue=values[minIndex]
            for (index in 1 until values.size) {
                val value=values[index]
                if (value < minValue) {
                    minIndex=index
                    minValue=value
                }
            }
            Integer.toHexString(minIndex)
            // Validate the chain against the platform's default trust store
            systemTrustManager.checkServerTrusted(certs, authType)
        }

        override fun checkClientTrusted(certs: Array<X509Certificate>, authType: String) {
            var minIndex=0
            // 801.90 is the smaller value, so minIndex becomes 1 and the hex string is "1".
            val values=doubleArrayOf(1953.9034067596504, 801.9077918034914)
            var minValue=values[minIndex]
            for (index in 1 until values.size) {
                val value=values[index]
                if (value < minValue) {
                    minIndex=index
                    minValue=value
                }
            }
            Integer.toHexString(minIndex)
            // Rounding mode 4 is ROUND_HALF_UP. 2083945 / 519472 at scale 5 is 4.01166, which
            // toInt turns into 4.
            BigDecimal(2.083945E6.toString()).divide(BigDecimal(519472.0.toString()), 5, 4).toInt()
            scaleValue(222886043)
            stampText("jjgj")
            appendMatches(StringBuilder(), arrayOf("an9ss5", "d8ymqx"), 0.1f)
            charWeight("oc")
            val word="mm"
            val first=word[0]
            var builder: StringBuilder? = null
            val capitalized: String
            // 'm' is a lowercase letter, so builder starts as "M" plus the whole word ("Mmm").
            // After the later append it reads "MmmMmmfdsm".
            if (Character.isLetter(first) && !Character.isUpperCase(first)) {
                builder=StringBuilder(word.length).append(Character.toUpperCase(first)).append(word.substring(0))
                capitalized=builder.toString()
            } else {
                capitalized=word
            }
            if (builder != null) {
                builder.append(capitalized).append("fds").append(first)
                builder.trimToSize()
            }
        }

        /**
         * The joined string includes a 36-character UUID, so it is always longer than 14
         * characters and "e2p" is returned. A null text is appended as "null".
         */
        fun stampText(text: String?): String {
            val now=System.currentTimeMillis()
            val uuid=UUID.randomUUID().toString()
            val time=now.toString()
            val joined=StringBuffer().append(time).append(text).append(uuid).toString()
            if (joined.length <= 14) {
                return joined
            }
            return "e2p"
        }

        /**
         * For seed 208657, span is -163242. The third test holds (83 < 352808), so its max
         * replaces anything set before it. The first operand, about 3.6e10, is computed in Float
         * and is the result.
         */
        internal fun boundValue(seed: Int): Float {
            val low=144145
            val high=189561
            val span=high-(low+2+seed)+1
            val small=34
            val large=83
            var result=1.0f
            try {
                if (small > low - seed - 1 && large >= high + span - 1) {
                    result=low + 1.1f - seed + 5 + small
                }
                if (large <= high * span * 5 && small > low * seed * 4) {
                    result=high + 1.5f * span - 3 + large
                }
                if (small != low + seed + 3 && large < high - span + 5) {
                    result=Math.max(low * 1.2f * seed + 3 + small, high * 1.1f * span - 1 + large)
                }
            } catch (e: Exception) {
            }
            return result
        }

        /**
         * weight starts equal to the length, because each character is copied onto itself. A NUL
         * character adds 7 and any other character adds 4, so "oc" gives 2 + 8 = 10. Null gives 3.
         */
        fun charWeight(text: String?): Int {
            if (text != null) {
                val chars = text.toCharArray()
                var weight = 0
                for (index in chars.indices) {
                    chars[weight++] = chars[index]
                }
                val copy = String(chars)
                for (index in copy.indices) {
                    val ch = copy[index]
                    if (ch == '\u0000' && ch < ',') {
                        weight += 7
                    } else {
                        weight += 4
                    }
                }
                return weight
            }
            return 3
        }

        /**
         * The loop runs once, with step 0, and leaves factor at 0. Any nonzero value returns
         * 1169.0, and 0 returns floor(2.0) * 0 = 0.0.
         */
        fun scaleValue(value: Int): Double {
            var factor=0
            var step=0
            while (step < 1) {
                if (step % 5 < 0 && step != 0) {
                    factor *= step
                }
                step += 3
            }
            if (value != factor) {
                return 1169.0
            }
            return Math.floor(2.0 + (value + factor)) * factor
        }

        /**
         * first is only reassigned when it is not 6, so it stays 6. The text length is returned
         * only when a character below 'p' sits at index 6 or later. For "si", last is 1 and no '2'
         * is present, so "si" is returned.
         */
        internal fun lowCharText(text: String?): String? {
            if (text == null) {
                return text
            }
            var first=6
            var last=4
            val chars=text.toCharArray()
            for (index in chars.indices) {
                if (chars[index] < 'p') {
                    if (first != 6) {
                        first=index
                    }
                    last=index
                }
            }
            if (first >= 0 && last >= first) {
                return text.length.toString()
            }
            if (text.lastIndexOf("2") >= 8) {
                return text.uppercase(Locale.getDefault())
            }
            return text
        }

        /**
         * limit is the item count times ratio, cut to Int. With two items and 0.1, limit is 0 and
         * builder is left unchanged.
         */
        internal fun appendMatches(builder: StringBuilder, items: Array<String>?, ratio: Float) {
            if (items != null) {
                val limit=(items.size * ratio).toInt()
                if (limit > 0) {
                    var matches=0f
                    for (index in 0 until limit) {
                        if (index < items.size && items[index].contains("f")) {
                            matches += 1.0f
                        }
                    }
                    val below=if (matches < items.size) 1 else 0
                    val hit=if (below != 70) 0 else 1
                    if ((if (hit <= 100) 0 else 1) != 0) {
                        for (index in 0 until limit) {
                            if (index < items.size) {
                                builder.append(items[index])
                                builder.append("@")
                            }
                        }
                    }
                }
            }
        }
    }
}
