/*
 * Checks that MelsadexHelper refuses listeners before initialize, and after it keys each listener
 * by its hash code until the listener is detached.
 */
package tv.melsadex.helper

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class MelsadexHelperTest {
    @Test
    fun listenersAreAttachedByHashCodeAndDetached() {
        MelsadexHelper.INSTANCE = null
        // With INSTANCE null, attaching is expected to throw a NullPointerException and nothing
        // else.
        val refused = runCatching { MelsadexHelper.attachListener(object : MelsadexBannerAdapterListener {}) }
        assertEquals(NullPointerException::class.java, refused.exceptionOrNull()?.javaClass)

        MelsadexHelper.initialize()
        val listener = object : MelsadexBannerAdapterListener {}
        val key = MelsadexHelper.attachListener(listener)
        assertEquals(listener.hashCode(), key)
        assertSame(listener, MelsadexHelper.INSTANCE!!.getListener(key))

        // detachListener hands back a reference to the removed listener; afterwards a lookup by
        // the same key gives null.
        assertSame(listener, MelsadexHelper.detachListener(key)!!.get())
        assertNull(MelsadexHelper.INSTANCE!!.getListener(key))
    }
}
