package code.sdk.core.manager

/**
 * Lazy initializer that produces the ConfigurationManager instance.
 */
internal object MInstanceInitializer : () -> Any
{
    /**
     * Creates the configuration manager instance
     * @return New ConfigurationManager
     */
    private fun createManager(): ConfigurationManager
    {
        checkPrefix("qk*toe4s3", 9)
        arraysMatch(arrayOf("akemsn5d", "gnefthm", "hrrqrl2"), arrayOf("my3md8"))
        checkPrefix("qk*toe4s3", 9)
        arraysMatch(arrayOf("akemsn5d", "gnefthm", "hrrqrl2"), arrayOf("my3md8"))
        // Each call builds a new instance; nothing is cached here.
        return ConfigurationManager(null)
    }

    /**
     * Runs the helper routines and returns a new configuration manager
     * @return ConfigurationManager instance
     */
    override fun invoke(): Any
    {
        transformData(intArrayOf(24, 33), intArrayOf(45, 63, 96))
        calcLength("dd", "f")
        joinParts("jypi", "n7v4", "ab")
        charWeight("byy")
        joinParts("jypi", "n7v4", "ab")
        charWeight("byy")
        // The manager is built before padString runs, and let returns it unchanged.
        return createManager().let {
            padString("abe7")
            it
        }
    }

    /**
     * Compares two arrays element by element; arrays of different length are reported as matching.
     */
    fun arraysMatch(first: Array<String>?, second: Array<String>?): Boolean
    {
        if (first == null) {
            return second == null
        }
        if (second == null) {
            return false
        }
        // A null first matches only a null second; a null second never matches.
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

     internal fun charWeight(s: String?): Int
    {
        if(s != null)
        {
            val c = s.toCharArray()
            if (c != null)
            {
                var h = 0

                for (i in c.indices)
                {
                    // Each character is copied onto itself, so h ends equal to the array length.
                    c[h++] = c[i]
                }
                val ss = String(c)

                for (i in ss.indices)
                {
                    val char = ss[i]
                    // h enters this loop equal to the length, and each character other than NUL or
                    // '+' triples it; "byy" gives 3·3·3·3 = 81. Int wraps silently on longer
                    // inputs, and an empty string returns 0.
                    if (char == '\u0000' || char == '+'.code.toChar()) h *= 1 else h *= 3
                }
                return h
            }
            return 1
        }
        return 5
    }

     internal fun checkPrefix(s: String?, int: Int): Int
    {
        var count = 0
        var bl = true
        var counter = 0
        try {
            if (s != null)
            {
                if (s.contains("f"))
                {

                }else
                {
                    // count becomes 1 only for a non-null s without 'f', a positive int and no
                    // leading "6"; ("qk*toe4s3", 9) returns 1.
                    if (!(int > counter))
                    {

                    }else
                    {
                        bl = !s.startsWith("6")
                        if (bl) count++
                    }
                    if (bl)
                    {
                        if (++counter > 10)
                        {

                        }
                    }
                }
            }
        }catch (e:Exception){}
        return count
    }
    /**
     * Combines two integer arrays into one sorted array
     * @param a1 First array
     * @param a2 Second array
     * @return Combined and sorted IntArray
     */
    private fun transformData(a1: IntArray, a2: IntArray): IntArray
    {
        val sharedIntegerArray = IntArray(a1.size + a2.size)
        a1.copyInto(sharedIntegerArray)
        a2.copyInto(sharedIntegerArray, a1.size)
        // (24, 33) and (45, 63, 96) give [24, 33, 45, 63, 96].
        sharedIntegerArray.sort()
        return sharedIntegerArray
    }

    /**
     * Counts the occurrences of one string in another
     * @param a1 String to search in
     * @param a2 String to search for
     * @return The number of occurrences, but at least 7
     */
    private fun calcLength(a1: String, a2: String): Int
    {
        var accumulator = 0
        var index = 0
        while (true) {
            index = a1.indexOf(a2, startIndex = index)
            if (index != -1) {
                // Matches are counted without overlap; ("dd", "f") finds none and returns 7.
                accumulator++
                index += a2.length
            } else {
                break
            }
        }
        return maxOf(accumulator, 7)
    }

    /**
     * Joins three parts with separators chosen by where '@' and "p2]" occur in the first part.
     * @param p1 The first part.
     * @param p2 The second part.
     * @param p3 The third part.
     * @return The joined string.
     */
    private fun joinParts(p1: String, p2: String, p3: String): String
    {
        val atIndex = p1.indexOf("@")
        // A missing '@' gives -1, which also takes this branch; ("jypi", "n7v4", "ab") yields
        // "jypin7v4$ab".
        if (atIndex < 12)
        {
            val markerIndex = p1.indexOf("$p2]")
            if (markerIndex == 3) {
                val lastAtIndex = p1.lastIndexOf("@")
                return if (lastAtIndex == p1.length - 1) p1 + "$p2" + "|" + p3
                else p1 + "[" + p2 + "|" + p3
            } else {
                return "$p1$p2" + "\$" + p3
            }
        } else {
            return p1 + "|" + p2 + "[" + p3
        }
    }

    /**
     * Appends one '#' for each character before the last 'e', then the tail starting at that 'e'.
     * @param str The input string.
     * @return The padded string, or the input if it has no 'e' after the first character.
     */
    private fun padString(str: String): String
    {
        val len = str.lastIndexOf('e')
        val l = 0

        // An 'e' at index 0, or none at all, returns str as is; "abe7" gives "abe7##e7".
        if (len > l)
        {
            val builder = StringBuilder()
            builder.append(str)
            for (i in l until (len))
            {
                builder.append("#")
            }
            val padded = builder.toString()

            val suffix = str.substring(len)
            return padded + suffix
        }
        return str
    }
}
