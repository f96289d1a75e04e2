/*
 * Checks that UIUtil posts work to the main looper rather than running it at once, swallows a
 * task's exception, and keeps a delay to the millisecond.
 */
package code.sdk.core.util

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class UIUtilTest {

    @Test
    fun runOnUiThreadRunsQueuedOnTheMainLooper() {
        val ran = mutableListOf<Thread>()
        val poster = Thread { UIUtil.runOnUiThread { ran += Thread.currentThread() } }
        poster.start()
        poster.join()
        // The background thread has finished, yet nothing has run: the task waits in the paused
        // main looper until it idles.
        assertTrue(ran.isEmpty())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(Looper.getMainLooper().thread), ran)
    }

    @Test
    fun throwingTaskIsSwallowedAndDelayIsKept() {
        val ran = mutableListOf<String>()
        UIUtil.runOnUiThread { throw IllegalStateException("task failed") }
        UIUtil.runOnUiThreadDelay({ ran += "late" }, 1000)
        // At 999 ms the delayed task is still waiting; one more millisecond reaches the 1000 ms
        // delay and runs it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999))
        assertTrue(ran.isEmpty())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertEquals(listOf("late"), ran)
    }
}
