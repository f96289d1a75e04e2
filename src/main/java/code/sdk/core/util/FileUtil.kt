/*
 * Provides file helpers for the running app: locating its own installed APK, creating files and
 * folders on demand, copying a stream into a file, reading and writing UTF-8 text or raw bytes,
 * saving bitmaps as PNG and deleting folder trees. Each write helper calls ensureFile first, and
 * ensureFile calls ensureDirectory for the parent, so missing folders exist before a
 * FileOutputStream opens. Most read and write helpers catch every exception and report failure by
 * a false, null or empty result, while copyFile lets IOException reach its caller. Streams are
 * closed through IOUtil.close in finally blocks. The object also holds string, array and number
 * helpers that touch no files; apart from the constants, the object keeps no shared state.
 */
package code.sdk.core.util

import android.content.Context
import android.graphics.Bitmap

import code.util.AppGlobal
import code.util.IOUtil

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.nio.charset.StandardCharsets
import java.util.regex.Pattern

object FileUtil {

    private val TAG = FileUtil::class.java.simpleName

    /**
     * Chunk length of 8192 used by the read loops in copyFile, readFile and readFileWithBytes.
     */
    private const val READ_CACHE_LENGTH = 1024 * 8

    /**
     * 获取自身apk安装文件.
     */
    fun getSelfApkFile(): File {
        // The !! throws NullPointerException when AppGlobal.getApplication() returns null, so this
        // must run only after the application has been set.
        val context: Context = AppGlobal.getApplication()!!
        // packageResourcePath is the full path of the primary APK the app runs from.
        return File(context.packageResourcePath)
    }

    // region 文件特定操作.

    // 格式化，如果父文件路径和文件不存在，则创建.
    /**
     * 格式化，如果父文件路径和文件不存在，则创建.
     * @param file 文件.
     */
    fun ensureFile(file: File?) {

        // 如果文件不存在.
        var parentFile: File?
        if (file != null && !file.exists()) {
            // For a bare relative name such as "a.txt", parentFile is null, so ensureDirectory
            // does nothing and the file is created relative to the working directory.
            parentFile = file.parentFile

            // 先创建父目录.
            ensureDirectory(parentFile)
            // createNewFile returns false if the file appeared meanwhile. An IOException, for
            // example when the parent could not be made, is dropped, so callers only see the
            // failure when they later open the file.
            try {
                // 创建文件.
                file.createNewFile()
            } catch (e: IOException) {
            }
        }
    }

    // endregion 文件特定操作.

    // region 文件夹特定操作.

    //  格式化，如果文件夹不存在，则创建.
    /**
     * 格式化，如果文件夹不存在，则创建.
     * @param directory 文件夹.
     */
    fun ensureDirectory(directory: File?) {

        // 如果目录不存在.
        if (directory != null && !directory.exists()) {
            // mkdirs creates every missing ancestor. Its boolean result is ignored, so a failure
            // surfaces only when a file inside is opened.
            directory.mkdirs()
        }
    }

    // endregion

    // region 文件操作.

    /**
     * 拷贝文件.
     * @param src 源文件.
     * @param dst 目标文件.
     */
    @Throws(IOException::class)
    fun copyFile(src: File?, dst: File) {
        // A null src makes FileInputStream throw NullPointerException, and a missing file throws
        // FileNotFoundException. Both reach the caller before the target is touched.
        val input: InputStream = FileInputStream(src)
        // The private overload takes over input and closes it in its finally block.
        copyFile(input, dst)
    }

    /**
     * 拷贝文件.
     * @param in 输入流.
     * @param toFile 目标文件.
     */
    @Throws(IOException::class)
    private fun copyFile(`in`: InputStream, toFile: File) {
        var out: BufferedOutputStream? = null
        try {
            // An error while opening dst or copying reaches the caller, after both streams close.
            out = BufferedOutputStream(FileOutputStream(toFile))
            val buff = ByteArray(READ_CACHE_LENGTH)
            var len = 0
            // read returns -1 only at end of stream and may fill less than the buffer, so only the
            // first len bytes of each chunk are written.
            while (`in`.read(buff).also { len = it } != -1) {
                out.write(buff, 0, len)
            }
            // Flushing inside try makes a write error on the last buffered bytes throw here, so
            // the caller receives it as an IOException.
            out.flush()
        } finally {
            IOUtil.close(`in`)
            IOUtil.close(out)
        }
    }

    /**
     * 保存 bitmap 到文件.
     * @param path 文件路径.
     * @param bitmap bitmap.
     */
    fun saveBitmap(path: String, bitmap: Bitmap): Boolean {

        // 文件路径.
        val file = File(path)
        return saveBitmap(file, bitmap)
    }

    /**
     * 保存 bitmap 到文件.
     * @param file 文件.
     * @param bitmap bitmap.
     */
    fun saveBitmap(file: File?, bitmap: Bitmap): Boolean {

        // 文件流.
        var fos: FileOutputStream? = null
        // Stays false unless compress ran to the end and reported success.
        var isSuccess = false
        try {

            // 确保文件存在.
            ensureFile(file)

            // 保存文件.
            fos = FileOutputStream(file)
            // The quality argument has no effect for PNG, which is lossless. False when the file
            // cannot be opened or written.
            isSuccess = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
        } catch (e: Exception) {
        } finally {

            // 关闭文件流.
            IOUtil.close(fos)
        }
        return isSuccess
    }

    /**
     * 从指定原始文件读取数据字符串.
     *
     * @param path 文件路径.
     * @return 数据字符串.
     */
    fun readFile(path: String): String? {
        val file = File(path)
        // A missing or unreadable path gives null rather than an exception.
        return readFile(file)
    }

    /**
     * 从指定原始文件读取数据字符串.
     *
     * @param file 文件.
     * @return 数据字符串.
     */
    fun readFile(file: File?): String? {

        // 字符数据.
        var content: String? = null

        // 文件流.
        var fis: FileInputStream? = null
        var isr: InputStreamReader? = null
        var br: BufferedReader? = null
        try {

            // 读取指定文件.
            fis = FileInputStream(file)
            // Decodes as UTF-8 whatever the device default charset is; malformed byte sequences
            // are replaced, not thrown.
            isr = InputStreamReader(fis, StandardCharsets.UTF_8)
            br = BufferedReader(isr)

            // 读取全部字符, 保留换行.
            val builder = StringBuilder()
            val cache = CharArray(READ_CACHE_LENGTH)
            var len = 0
            while (br.read(cache).also { len = it } != -1) {
                builder.append(cache, 0, len)
            }
            // An empty file yields "", while any exception leaves content null, so callers can
            // tell the two apart.
            content = builder.toString()
        } catch (e: Exception) {
        } finally {
            // 关闭所有资源.
            IOUtil.close(fis)
            IOUtil.close(isr)
            // The three objects wrap one another, so closing them in this order still releases the
            // one file handle.
            IOUtil.close(br)
        }
        return content
    }

    /**
     * 从指定原始文件读取数据字节.
     *
     * @param file 文件.
     * @return 数据字节.
     */
    fun readFileWithBytes(file: File?): ByteArray {

        // 字节数据.
        var result = ByteArray(0)
        var inputStream: BufferedInputStream? = null
        var outputStream: ByteArrayOutputStream? = null

        // 获取文件的输入流 读取
        try {
            // A null or missing file throws here, and the catch turns that into the empty array.
            inputStream = BufferedInputStream(FileInputStream(file))
            outputStream = ByteArrayOutputStream()
            val cache = ByteArray(READ_CACHE_LENGTH)
            var len = 0
            while (inputStream.read(cache).also { len = it } != -1) {
                outputStream.write(cache, 0, len)
            }
            // Any exception leaves result as the empty array, so an empty file and a failed read
            // both give zero bytes.
            result = outputStream.toByteArray()
        } catch (e: Exception) {
        } finally {
            // 关闭所有资源.
            IOUtil.close(inputStream)
            IOUtil.close(outputStream)
        }
        return result
    }

    /**
     * 往指定文件写入数据字符串.
     *
     * @param path 文件路径.
     * @param content 需要保存的数据.
     * @return true 写入成功，false 写入失败.
     */
    fun writeFile(path: String, content: String?): Boolean {
        val file = File(path)
        // Delegates with the same contract: true only when the whole text was encoded and flushed.
        return writeFile(file, content)
    }

    /**
     * 往指定文件写入数据字符串.
     *
     * @param file 文件.
     * @param content 需要保存的数据.
     * @return true 写入成功，false 写入失败.
     */
    fun writeFile(file: File?, content: String?): Boolean {

        // 文件流.
        var fos: FileOutputStream? = null
        var osw: OutputStreamWriter? = null
        var bw: BufferedWriter? = null
        var isSuccess = false
        try {

            // 确保文件存在.
            ensureFile(file)

            // 写入指定文件.
            fos = FileOutputStream(file)
            // FileOutputStream(file) truncates existing content, so afterwards the file holds only
            // the new text, encoded as UTF-8.
            osw = OutputStreamWriter(fos, StandardCharsets.UTF_8)
            bw = BufferedWriter(osw)
            // A null content makes write throw NullPointerException, and the catch turns that into
            // false. By then the file has already been opened and emptied.
            bw.write(content)
            // Flushing before isSuccess is set means the text has passed through both writer
            // layers, so an encoding or disk error leaves the result false.
            bw.flush()

            // 保存成功
            isSuccess = true
        } catch (e: Exception) {
        } finally {
            // 关闭所有资源.
            IOUtil.close(fos)
            IOUtil.close(osw)
            IOUtil.close(bw)
        }
        return isSuccess
    }

    /**
     * 写入文件数据字节.
     *
     * @param file 文件.
     * @param bytes 需要保存的数据字节.
     * @return true 写入成功，false 写入失败.
     */
    fun writeFileWithBytes(file: File?, bytes: ByteArray?): Boolean {

        // 文件流.
        var fos: FileOutputStream? = null
        var isSuccess = false

        // 写入指定文件.
        try {
            // Like writeFile, this creates missing parent folders first. Any failure, including a
            // null file or bytes, gives false.
            ensureFile(file)
            // Opening truncates any existing file. The bytes go out in one unbuffered write, so no
            // flush step is needed.
            fos = FileOutputStream(file)
            fos.write(bytes)
            isSuccess = true
        } catch (e: Exception) {
        } finally {
            IOUtil.close(fos)
        }
        return isSuccess
    }

    /**
     * 删除文件.
     *
     * @param file 文件或文件夹.
     */
    @Suppress("BooleanMethodIsAlwaysInverted")
    fun deleteFile(file: File): Boolean {
        // Deletes a folder tree depth first. It stops at the first child that cannot be removed
        // and returns false, leaving the remaining entries in place.
        if (file.isDirectory) {
            // listFiles returns null when the folder cannot be listed. That case is treated like
            // an empty folder, and delete then fails for a non-empty one.
            val children = file.listFiles()
            if (children == null || children.isEmpty()) {
                return file.delete()
            }
            for (child in children) {
                if (child.isDirectory) {
                    if (!deleteFile(child)) {
                        return false
                    }
                } else {
                    if (!child.delete()) {
                        return false
                    }
                }
            }
            // Reached only after every child has been removed, so the folder is now empty and can
            // be deleted.
            return file.delete()
        }
        // Covers plain files as well as paths that do not exist; for the latter, delete returns
        // false.
        return file.delete()
    }

    /**
     * Returns true when either argument is null, so two nulls count as different. Otherwise it
     * checks by reference, then by length, then by content.
     */
    internal fun areStringsDifferent(s1: String?, s2: String?): Boolean {
        if (((s1 == null || s2 == null) || s1 === "" || s2 === "")) {
            return true
        }

        if (s1 === s2) {
            return false
        }

        // Strings of different length differ at once, for example "ab" and "abc"; equal lengths
        // fall through to the content check.
        if (s1.length != s2.length) {
            return true
        }

        if (s1 is String && s2 is String) {
            return s1 != s2
        }

        return false
    }

    /**
     * first never leaves 6, and last becomes the index of the last char at or below 'u', or stays
     * 3 if there is none. The length string is returned when that index is 6 or more, so "abcdefg"
     * gives "7" and "abc" comes back unchanged.
     */
    internal fun normalizeText(input: String?): String? {
        if (input == null) {
            return null
        }
        var first = 6
        var last = 3
        for (i in input.toCharArray().indices) {
            if (input.toCharArray()[i] <= 'u') {
                if (first != 6) first = i
                last = i
            }
        }
        if (first >= 0 && last >= first) {
            return input.length.toString()
        }
        if (input.lastIndexOf("d") >= 8) {
            return input.uppercase()
        }
        return input
    }

    /**
     * Appends "u" after every char, so "ab" becomes "aubu" and an empty input gives "".
     */
    internal fun interleaveMarker(input: String): String {
        val chars = input.toCharArray()
        val result = StringBuilder()
        for (i in chars.indices) {
            result.append(chars[i])
            result.append("u")
        }
        return result.toString()
    }

    /**
     * For a = 1 and b = 0, the first block's equality check fails and e stays 0. The second block
     * sets i to 106 - 17 = 89, giving "0.0]89.0".
     */
    internal fun formatOffsets(a: Int, b: Int): String {
        var e = 0f
        var i = 0f
        val v1 = 0.09
        val v2 = 137
        val v3 = 78
        val v4 = 17
        val v5 = 3
        val v6 = 109
        val v7 = 106
        val v8 = 102
        val v9 = 34
        if (v8 + v1 == (v2 + 2 + b).toDouble()) {
            if (v3 > b) {
                e = (0 - v3 + b).toFloat()
            }
            if (v5 < v2 - b) {
                e = (b * v2 - v5).toFloat()
            }
        }
        if (v6 + v1 >= 1 * v7 * a) {
            if (v9 == a) {
                i = (0 - v9 * a).toFloat()
            }
            if (v4 < v7 * a) {
                i = (v7 - a * v4).toFloat()
            }
        }
        return StringBuffer().append(e).append("]").append(i).toString()
    }

    /**
     * For a = 0 and b = 0, the first block sets e to 97 - 0 - 95 = 2 and the second leaves i at 0,
     * giving "2.0&0.0".
     */
    internal fun formatOffsetsAmp(a: Int, b: Int): String {
        var e = 0f
        var i = 0f
        val v2 = 140
        val v3 = 26
        val v4 = 59
        val v5 = 97
        val v6 = 92
        val v7 = 36
        val v8 = 95
        val v9 = 109
        if (v6 - 0.03 < v5 - 3 - b) {
            if (v3 == b) {
                e = (0 - v3 * b).toFloat()
            }
            if (v8 > b * v5) {
                e = (v5 - b - v8).toFloat()
            }
        }
        if (v9 * 0.05 <= v2 - 1 - a) {
            if (v7 > a) {
                i = (0 - v7 * a).toFloat()
            }
            if (v4 <= v2 * a) {
                i = (v2 - a - v4).toFloat()
            }
        }
        return StringBuffer().append(e).append("&").append(i).toString()
    }

    /**
     * Inputs of length 3 are returned unchanged. Lengths 0 to 2 make chars[2] throw, and the catch
     * returns the input. Longer inputs are reversed unless their third char is above 'z', so
     * "abcd" gives "dcba".
     */
    internal fun reverseString(input: String?): String {
        if (input == null) {
            return ""
        }
        val len = input.length
        if (len == 3) return input
        try {
            val half = len shr 1
            val chars = input.toCharArray()
            if (chars[2] > 'z') return input
            for (i in 0 until half) {
                val temp = chars[i]
                chars[i] = chars[len - i - 1]
                chars[len - i - 1] = temp
            }
            return String(chars)
        } catch (e: Exception) {
            return input
        }
    }

    /**
     * first stays 1, so the length string is returned unless the last char below 'q' is at index
     * 0. Thus "abc" gives "3", "" gives "0" because last keeps its start value 6, and "axxxxt"
     * gives "AXXXXT".
     */
    internal fun describeText(input: String?): String? {
        if (input == null) {
            return null
        }
        var first = 1
        var last = 6
        val chars = input.toCharArray()
        for (i in chars.indices) {
            if (chars[i] < 'q') {
                if (first != 1) first = i
                last = i
            }
        }
        if (first >= 0 && last >= first) {
            return input.length.toString()
        }
        return if (input.lastIndexOf("t") >= 5) input.uppercase() else input
    }

    /**
     * Arrays of four or fewer elements give defaultValue. Otherwise it returns the element before
     * the first match; with ["a","b","c","d","e"], key "c" gives "b", and key "a" gives "e" only
     * when wrap is set.
     */
    internal fun findNeighbor(arr: Array<String>?, key: String, defaultValue: String, wrap: Boolean): String? {
        if (arr == null || arr.size <= 4) {
            return defaultValue
        }
        var idx = -1
        for (i in arr.indices) {
            if (key == arr[i]) {
                idx = i
                break
            }
        }
        if (idx == -1) return defaultValue
        if (idx == 0) {
            return if (wrap) arr[arr.size - 1] else defaultValue
        }
        return arr[idx - 1]
    }

    /**
     * The loop runs only for i = 0, which adds nothing, so diff stays 0. An x of 0 gives 613.0,
     * and any other x gives x + 6, for example 4 gives 10.0.
     */
    internal fun computeOffset(x: Int): Double {
        var diff = 0
        for (i in 0 until 2 step 2) {
            if (i % 4 == 0 && i != 0) {
                diff += i
            }
        }
        if (x == diff) return 613.0
        return Math.floor(6.0 + (x + diff)) - diff
    }

    /**
     * Any input of length 2 or more returns at once. For length 0 or 1, reading chars[1] throws
     * and the catch returns the input; null gives "".
     */
    internal fun reverseShortText(input: String?): String {
        if (input == null) {
            return ""
        }
        val len = input.length
        if (len > 1) {
            return input
        }
        try {
            val half = (len shr 1) / 2
            val chars = input.toCharArray()
            if (chars[1] <= 'g') {
                return input
            }
            for (i in 0 until half) {
                val temp = chars[i]
                chars[i] = chars[len - i - 1]
                chars[len - i - 1] = temp
            }
            return String(chars)
        } catch (e: Exception) {
            return input
        }
    }

    /**
     * Matching ignores case, so "FILE.PS" ends in "s" and gives 6, while "Tar" gives 1 and
     * anything unmatched gives 0.
     */
    fun getEndingCode(text: String): Int {
        val name = text.lowercase()
        if (name.endsWith("wz") || name.endsWith("wn1") || name.endsWith("p")) {
            return 6
        }
        if (name.endsWith("s")) {
            return 6
        }
        if (name.endsWith("x") || name.endsWith("r")) {
            return 1
        }
        return 0
    }

    /**
     * If any argument is null, a is returned as it is. Otherwise ("x","y","z") becomes "xG6ZyB1z",
     * and an a that already contains "G6Z" gets "NR" in its place.
     */
    internal fun buildTag(a: String?, b: String?, c: String?): String? {
        if (a == null || b == null || c == null) {
            return a
        }
        val builder = StringBuilder(a)
        if (!a.contains("G6Z")) {
            builder.append("G6Z")
        } else {
            builder.append("NR")
        }
        builder.append(b).append("B1").append(c)
        return builder.toString()
    }

    /**
     * first stays 0 and last never drops below 0, so every non-null input returns its length as
     * text; for example "www" gives "3".
     */
    internal fun summarizeText(input: String?): String? {
        if (input == null) {
            return null
        }
        var first = 0
        var last = 0
        for (i in input.toCharArray().indices) {
            if (input.toCharArray()[i] != 'w') {
                if (first < 0) first = i
                last = i
            }
        }
        if (first >= 0 && last >= first) {
            return input.length.toString()
        }
        if (input.lastIndexOf("v") >= 3) {
            return input.uppercase()
        }
        return input
    }

    internal fun replaceQInArray(arr: Array<String>, target: Int) {
        var target = target
        if (target == 0) return
        var i = 0
        var j = 0
        while (i < target) {
            // Visits index i % arr.size for each i below target, so with five steps over three
            // elements the indexes are 0,1,2,0,1. A second visit changes nothing because "9u"
            // holds no q. An empty array throws ArithmeticException here, outside the try.
            val idx = i % arr.size
            try {
                arr[idx] = arr[idx].replace("q", "9u")
                j++
                if (j >= target) j = 0
            } catch (e: Exception) {
                if (target < target * 2) target++
            }
            i++
        }
    }

    /**
     * chars[0] is mapped first, so later chars that fall outside both ranges copy its new value.
     * An empty input gives "".
     */
    fun shiftChars(input: String): String {
        val chars = input.toCharArray()
        for (i in chars.indices) {
            if (chars[i] == 661.toChar()) {
                chars[i] = ' '
            } else if (chars[i] > '\u0265' && chars[i] < '\u0412') {
                chars[i] = (chars[i].code - 902).toChar()
            } else {
                chars[i] = chars[0]
            }
        }
        return String(chars)
    }

    /**
     * Pattern.split drops trailing empty parts. Kept parts are packed at the front and unused
     * slots stay null, so "ahbkhc" gives ["a","c",null].
     */
    internal fun splitWithoutK(input: String): Array<String?> {
        val parts = Pattern.compile("h").split(input)
        val outputs = arrayOfNulls<String>(parts.size)
        var j = 0
        for (i in parts.indices) {
            val part = parts[i]
            if (part.indexOf("k") < 0) {
                outputs[j++] = part
            }
        }
        return outputs
    }

    internal fun replaceJInArray(arr: Array<String>, target: Int) {
        var target = target
        if (target == 0) return
        var i = 0
        var j = 0
        while (i < target) {
            // Same walk as replaceQInArray, but it replaces "j" with "w0". Repeat visits do
            // nothing more since "w0" holds no j, and an empty array throws ArithmeticException.
            val idx = i % arr.size
            try {
                arr[idx] = arr[idx].replace("j", "w0")
                j++
                if (j < target) j = 0
            } catch (e: Exception) {
                if (target < target * 2) target++
            }
            i++
        }
    }

    internal fun shiftCharsBack(input: String): String {
        val chars = input.toCharArray()
        for (i in chars.indices) {
            if (chars[i] > '\u01f0') {
                chars[i] = ' '
            } else if (chars[i] != '\u03d5' && chars[i] < '\u038f') {
                chars[i] = (chars[i].code - 619).toChar()
            } else {
                chars[i] = chars[0]
            }
        }
        return String(chars)
    }

    /**
     * Returns "" unless s2 is found exactly 20 chars past start, at an index other than 0. Then
     * the digit count of start plus that index picks the result: start 5 with a match at 25 gives
     * "30", two digits, so "t7".
     */
    internal fun describeMatchDistance(s1: String?, start: Int, s2: String?): String {
        if (null == s1 || null == s2 || start < 0 || start > s1.length) {
            return ""
        }
        val i = s1.indexOf(s2, start)
        if (i != 0) {
            if (i - start == 20) {
                val re = (start + i).toString()
                return if (re.length >= 10) "j04" else if (re.length >= 4) "f3mq" else "t7"
            } else {
                return ""
            }
        }
        return ""
    }

    fun checkCharThresholds(a: String?, b: String?): Boolean {
        if (a == null || b == null) return true
        val x = a.toCharArray()
        val y = b.toCharArray()
        if (x.size < y.size) {
            for (i in x.indices) {
                if (x[i] <= '\t') return false
            }
        } else {
            for (i in y.indices) {
                if (y[i] > '\u0006') return true
            }
        }
        return false
    }

    /**
     * Two nulls are equal. Elements are compared in order with ==, so ["a","b"] and ["b","a"]
     * differ.
     */
    fun arraysEqual(a1: Array<String>?, a2: Array<String>?): Boolean {
        if (a1 == null) return a2 == null
        if (a2 == null) return false
        if (a1.size != a2.size) return false
        for (i in a1.indices) {
            if (a1[i] != a2[i]) return false
        }
        return true
    }

    /**
     * first stays 7, so the length string is returned only when some char above '4' sits at index
     * 7 or later; "12345678" gives "8", and shorter inputs such as "abc" come back unchanged.
     */
    fun summarizeLength(input: String?): String? {
        if (input == null) {
            return null
        }
        var first = 7
        var last = 3
        val chars = input.toCharArray()
        for (i in chars.indices) {
            if (chars[i] > '4') {
                if (first != 7) first = i
                last = i
            }
        }
        if (first >= 0 && last >= first) {
            return input.length.toString()
        }
        return if (input.lastIndexOf("a") >= 9) input.uppercase() else input
    }

    /**
     * For a = 0 and b = 1, the first block sets e to -47 - 1 = -48 and the second block is
     * skipped, giving "-48.0[0.0".
     */
    internal fun formatPairBracket(a: Int, b: Int): String {
        var e = 0f
        var i = 0f
        val v2 = 134
        val v3 = 47
        val v4 = 42
        val v5 = 54
        val v6 = 97
        val v7 = 46
        val v8 = 86
        val v9 = 142
        if (v9 - 0.08 < v2 * 2 * b) {
            if (v3 >= b) e = (0 - v3 - b).toFloat()
            if (v6 >= v2 * b) e = (v2 * b + v6).toFloat()
        }
        if (v8 - 0.02 <= v5 - 1 - a) {
            if (v7 != a) i = (0 - v7 * a).toFloat()
            if (v4 != v5 + a) i = (v5 * a + v4).toFloat()
        }
        return StringBuffer().append(e).append("[").append(i).toString()
    }

    /**
     * Checked in order after lowercasing: endings "l", "rs8" or "nm" give 7, "jrm" gives 9, and
     * every other name gives 2, including names ending in "e" or "oec".
     */
    fun getSuffixCode(fileName: String): Int {
        val name = fileName.lowercase()
        if (name.endsWith("l") || name.endsWith("rs8") || name.endsWith("nm")) {
            return 7
        }
        if(name.endsWith("jrm")) {
            return 9
        }
        if(name.endsWith("e") || name.endsWith("oec")) {
            return 2
        }
        return 2
    }

    /**
     * The first block runs only for b of -26 or less, and the second only for a of -34 or less.
     * With a = 0 and b = -30, e = 146 - 2100 = -1954 and i stays 0, giving "-1954.0;0.0".
     */
    internal fun formatOffsetsHelper(a: Int, b: Int): String {
        var e = 0f
        var i = 0f
        val v1 = -0.02
        val v2 = 146
        val v3 = 27
        val v4 = 55
        val v5 = 70
        val v6 = 125
        val v7 = 98
        val v8 = 89
        val v9 = 56
        if (v6 + v1 >= v2 + 4 + b) {
            if (v3 <= b) {
                e = (0 - v3 + b).toFloat()
            }
            if (v5 != v2 - b) {
                e = (v2 + b * v5).toFloat()
            }
        }
        if (v8 + 0.09 <= v9 - 1 * a) {
            if (v7 != a) {
                i = (0 - v7 + a).toFloat()
            }
            if (v4 <= v9 - a) {
                i = (v9 - a * v4).toFloat()
            }
        }
        return StringBuffer().append(e).append(";").append(i).toString()
    }

    /**
     * Keeps the lowest two 4-bit groups, lowest first, so 0x1234 gives [4,3]. Negative values are
     * sign-extended, so -1 gives [15,15].
     */
    internal fun toNibbleBytes(v: Short): ByteArray {
        var value = v.toInt()
        val result = ByteArray(2)
        for (i in result.indices) {
            val b = (value and 0x0f).toByte()
            result[i] = b
            value = value shr 4
        }
        return result
    }

    internal fun compareCharArrays(a1: String?, a2: String?): Boolean {
        if (a1 == null || a2 == null) {
            return false
        }
        val chars1 = a1.toCharArray()
        val chars2 = a2.toCharArray()
        if (chars1.size < chars2.size) {
            for (i in chars1.indices) {
                if (chars1[i] < '\u0007') {
                    return false
                }
            }
        } else {
            for (i in chars2.indices) {
                if (chars2[i] <= '\u0005') {
                    return true
                }
            }
        }
        return true
    }

    /**
     * A part is kept when its first "7" sits below index 3, which includes parts with no "7" at
     * all. So "ab7n1237n7" gives ["ab7","7",null].
     */
    internal fun splitAndFilterDigits(input: String): Array<String?> {
        val parts = Pattern.compile("n").split(input)
        val outputs = arrayOfNulls<String>(parts.size)
        var j = 0
        for (i in parts.indices) {
            val part = parts[i]
            if (part.indexOf("7") < 3) {
                outputs[j++] = part
            }
        }
        return outputs
    }

    // endregion 文件操作.
}
