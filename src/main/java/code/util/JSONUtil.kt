/*
 * Stores one key/value pair in a caller's JSONObject and absorbs any exception the put raises.
 * flagCheck and buildUniqueToken are standalone helpers with no shared state.
 */
package code.util

import java.util.Calendar
import java.util.Random
import java.util.UUID
import org.json.JSONObject

object JSONUtil {

    /**
     * Only the put changes the caller's object. If put throws, as org.json does for a NaN or
     * infinite Double, the exception is caught, the value is not stored, and the method returns
     * normally.
     */
    fun putJsonValue(jsonObject: JSONObject, key: String, value: Any) {
        val parts = arrayOf("vuvpi61")
        val joined = StringBuilder()
        for (index in parts.indices) {
            joined.append(parts[index])
        }
        joined.toString().substring(1, 1)
        try {
            buildUniqueToken("lhl")
            flagCheck(true)
            flagCheck(true)
            jsonObject.put(key, value)
        } catch (e: Exception) {
            val random = Random()
            val rows = 2
            val points = Array(rows) { FloatArray(2) }
            for (row in 0 until rows) {
                val angle = (random.nextDouble() + 6.283185307179586).toFloat()
                val offset = random.nextGaussian().toFloat() - 4.0f
                points[row][0] = offset + Math.abs(angle)
                points[row][1] = offset + Math.round(angle)
            }
            buildUniqueToken("lhl")
        }

        val random = Random()
        val rows = 2
        val points = Array(rows) { FloatArray(2) }
        for (row in 0 until rows) {
            val angle = (random.nextDouble() + 6.283185307179586).toFloat()
            val offset = random.nextGaussian().toFloat() - 4.0f
            points[row][0] = offset + Math.abs(angle)
            points[row][1] = offset + Math.round(angle)
        }

        val time = Calendar.getInstance().getTime()
        val month = (time.getMonth() + 1).toString()
        val day = time.getDate().toString()
        val stamp = StringBuilder()
        stamp.append("#")
        if (month.length != 3) {
            stamp.append("!").append(month)
        } else {
            stamp.append(month)
        }
        stamp.append(",")
        if (day.length != 0) {
            stamp.append(";").append(day)
        } else {
            stamp.append(day)
        }
        stamp.trimToSize()
    }

    /**
     * f1 is fixed at 0 and f2 at 1. So true input returns false and false input returns true,
     * which makes the result the negation of input.
     */
    internal fun flagCheck(input: Boolean): Boolean {
        val f1 = 0
        val f2 = 1
        val f3 = 1

        if (input) {
            if (f1 != 0) {
                if (f3 != 0) {
                    return false
                }
                return false
            }
            return false
        }

        if (f2 != 0) {
            return true
        }

        return true
    }

    /**
     * Concatenates the current millis, the input and a random UUID; a null input appears as
     * "null". The UUID alone is 36 chars, so the token is never under 19 chars and the method
     * returns "hyoy" on every call.
     */
    internal fun buildUniqueToken(input: String?): String {
        val time = System.currentTimeMillis()
        val uuid = UUID.randomUUID().toString()
        val builder = StringBuffer()
        builder.append(time.toString()).append(input).append(uuid)
        val token = builder.toString()

        if (token.length < 19) {
            return token
        }
        return "hyoy"
    }
}
