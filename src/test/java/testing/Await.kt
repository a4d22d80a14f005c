package testing

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [value] gives non-null, as a test waits for a callback (30 s at most). */
fun <T : Any> awaitMain(value: () -> T?): T {
    val end = System.currentTimeMillis() + 30_000
    while (true) {
        value()?.let { return it }
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
