/*
 * Exercises FileUtil against files in a temporary folder made for each test. It covers text and
 * byte round trips, copying, creating parents and directories, saving a bitmap and deleting a
 * tree, plus small string, array and number helpers. The tests pin down how each helper reports a
 * missing file or a failed write, which differs between helpers.
 */
package code.sdk.core.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class FileUtilTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun selfApkFileIsTheInstalledPackagePath() {
        assertEquals(File(RuntimeEnvironment.getApplication().packageResourcePath), FileUtil.getSelfApkFile())
    }

    @Test
    fun writeCreatesParentsAndReadsBack() {
        val file = File(folder.root, "a/b/note.txt")
        // Writing creates the missing a/b folders and keeps non-ASCII text intact through the
        // read.
        assertTrue(FileUtil.writeFile(file.path, "héllo 世界"))
        assertEquals("héllo 世界", FileUtil.readFile(file.path))
        FileUtil.writeFile(file, "one\r\ntwo\n\nthree\n")
        // Line endings, including \r\n and a trailing empty line, come back exactly as written.
        assertEquals("one\r\ntwo\n\nthree\n", FileUtil.readFile(file))
        // A null write reports false, and the file then reads back as empty instead of keeping the
        // old text.
        assertFalse(FileUtil.writeFile(file, null))
        assertEquals("", FileUtil.readFile(file))
        // A missing file reads as null, whereas readFileWithBytes below gives an empty array for
        // one.
        assertNull(FileUtil.readFile(File(folder.root, "missing.txt")))
    }

    @Test
    fun bytesCopyAndEnsure() {
        val src = File(folder.root, "src.bin")
        assertTrue(FileUtil.writeFileWithBytes(src, byteArrayOf(1, 2, 3)))
        val dst = File(folder.root, "dst.bin")
        FileUtil.copyFile(src, dst)
        assertArrayEquals(byteArrayOf(1, 2, 3), FileUtil.readFileWithBytes(dst))
        // copyFile throws IOException on failure instead of returning a result: once because the
        // parent folder does not exist, and once because writes to /dev/full fail for lack of
        // space.
        for (unwritable in listOf(File(folder.root, "missing/dst.bin"), File("/dev/full"))) {
            try {
                FileUtil.copyFile(src, unwritable)
                throw AssertionError("a failed copy to $unwritable reported success")
            } catch (expected: IOException) {
            }
        }
        val nested = File(folder.root, "new/dir/nested.bin")
        // Unlike copyFile, writeFileWithBytes creates the missing new/dir parents.
        assertTrue(FileUtil.writeFileWithBytes(nested, byteArrayOf(4, 5)))
        assertArrayEquals(byteArrayOf(4, 5), FileUtil.readFileWithBytes(nested))
        assertArrayEquals(ByteArray(0), FileUtil.readFileWithBytes(File(folder.root, "missing.bin")))

        val dir = File(folder.root, "x/y")
        FileUtil.ensureDirectory(dir)
        assertTrue(dir.isDirectory)
        val empty = File(folder.root, "p/q/empty.txt")
        FileUtil.ensureFile(empty)
        assertTrue(empty.isFile)
    }

    @Test
    fun saveBitmapWritesAPng() {
        val file = File(folder.root, "images/red.png")
        val bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888)
        FileUtil.saveBitmap(file.path, bitmap)
        // The first four bytes match the PNG signature's, and decoding the file gives back the
        // 3-pixel width.
        assertArrayEquals(byteArrayOf(-119, 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte()), file.readBytes().copyOf(4))
        assertEquals(3, BitmapFactory.decodeFile(file.path).width)
    }

    @Test
    fun textAndArrayHelpers() {
        assertFalse(FileUtil.arraysEqual(arrayOf("a"), arrayOf("b")))
        assertFalse(FileUtil.arraysEqual(arrayOf("a"), null))
        assertTrue(FileUtil.arraysEqual(arrayOf("a"), arrayOf("a")))
        assertTrue(FileUtil.areStringsDifferent("ab", "abc"))
        assertFalse(FileUtil.areStringsDifferent("ab", String(charArrayOf('a', 'b'))))
        assertEquals("fedcba", FileUtil.reverseString("abcdef"))
        assertEquals(2, FileUtil.shiftChars("ab").length)
        // 0xaf splits into its low nibble first, 0xf = 15, then its high nibble, 0xa = 10.
        assertArrayEquals(byteArrayOf(15, 10), FileUtil.toNibbleBytes(0xaf.toShort()))
    }

    @Test
    fun deleteFileRemovesANestedFolder() {
        val top = File(folder.root, "top")
        FileUtil.writeFile(File(top, "one/two/file.txt"), "x")
        FileUtil.ensureDirectory(File(top, "empty"))
        assertTrue(FileUtil.deleteFile(top))
        assertFalse(top.exists())
        // deleteFile removed the whole tree, empty folder included, and returns false once there
        // is nothing left to delete.
        assertFalse(FileUtil.deleteFile(top))
    }
}
