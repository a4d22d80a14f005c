package testing

import android.os.Looper
import androidx.fragment.app.Fragment
import com.alravik.android.news.EuclidApp
import com.alravik.android.news.R
import com.alravik.android.news.features.front.ActivityNavigation
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.StubServer

/**
 * The app as a reader starts it, for the screens' tests: Robolectric's EuclidApp (the manifest's,
 * with its Hilt component), the launcher, and the navigation shell it opens; the stand-in
 * config's generalConfig may take more settings first, before the app starts.
 */
class ReaderStart : ExternalResource() {
    val app get() = RuntimeEnvironment.getApplication() as EuclidApp
    private var shell: ActivityNavigation? = null

    /** The stand-in config as it was before [start] changed it. */
    private var bundledConfig: String? = null

    /**
     * Puts back the config that start changed, so the next test begins from the bundled one. A
     * test that changed nothing restores nothing.
     */
    override fun after() {
        bundledConfig?.let { StubServer.replace(CONFIG_HOST, CONFIG_PATH, it) }
    }

    /** A fresh start from the launcher ([launch]); the shell once its bottom bar is drawn. */
    fun start(generalConfig: String? = null, config: String? = null, beforeLaunch: () -> Unit = {}): ActivityNavigation {
        // the server's config as changed for this test, for as long as it runs
        val edit = if (generalConfig == null && config == null) null else { bundled: String ->
            bundledConfig = bundled
            // generalConfig's fields go first inside the first "generalConfig": { (the spacing
            // must match, else the text is left as it was). For example, "x": 1 gives
            // "generalConfig": {"x": 1, ...}. Then config's top-level keys replace or join the
            // object's own.
            bundled.let { c -> generalConfig?.let { c.replaceFirst("\"generalConfig\": {", "\"generalConfig\": {$it,") } ?: c }
                .let { c -> config?.let { org.json.JSONObject(c).apply { org.json.JSONObject("{$it}").let { add -> add.keys().forEach { k -> put(k, add.get(k)) } } }.toString() } ?: c }
        }
        val navigation = launch(edit, beforeLaunch)
        shell = navigation
        // The clock stays still here. The bar counts as drawn once its menu has an item.
        await(clock = false) { bottomBar(navigation).menu.takeIf { it.size() > 0 } }
        return navigation
    }

    fun bottomBar(navigation: ActivityNavigation): BottomNavigationView = navigation.findViewById(R.id.navigation_bar)

    /** The reader taps a tab of the bottom bar; the screen it shows. */
    fun tapTab(navigation: ActivityNavigation, tab: Int): Fragment {
        // Taken before the tap, so that the same screen still showing is not mistaken for the new
        // one.
        val before = shownScreen(navigation)
        // the tab's item in the bar, else the bar's own selection of it
        navigation.findViewById<android.view.View>(tab)?.performClick() ?: run { bottomBar(navigation).selectedItemId = tab }
        return await { shownScreen(navigation)?.takeIf { it !== before && it.view != null } }
    }

    /** The screen the shell's NavHostFragment shows. */
    fun shownScreen(navigation: ActivityNavigation): Fragment? {
        // Runs pending fragment transactions first, so the screen returned is the current one.
        shadowOf(Looper.getMainLooper()).idle()
        // Throws if the shell's layout has no my_nav_host_fragment.
        val host = navigation.supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment)!!
        return host.childFragmentManager.primaryNavigationFragment
    }

    /**
     * [awaitMain] (30 s at most) with the main looper's clock moving a frame at a time, unless
     * [clock] is false, so that the screens' layout passes (Choreographer frames) run as they do
     * on a device.
     */
    fun <T : Any> await(clock: Boolean = true, value: () -> T?): T {
        // Wall time, not the looper's clock, which this loop moves itself.
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            value()?.let { return it }
            check(System.currentTimeMillis() < end) { "timed out; the shell showed:\n" + shell?.let { dump(it.window.decorView) } }
            // 16 ms is about one frame. 0 runs only the tasks already due.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(if (clock) 16 else 0))
            Thread.sleep(10)
        }
    }

    /** The first shown view under [root] whose text is [text], as the reader sees it. */
    fun viewWithText(root: android.view.View, text: String): android.view.View? = when {
        // A view that is not shown hides its whole subtree.
        !root.isShown -> null
        root is android.widget.TextView && root.text?.toString() == text -> root
        root is android.view.ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { viewWithText(root.getChildAt(it), text) }
        else -> null
    }

    /**
     * Ids with no entry name throw, so they show as null.
     */
    fun dump(v: android.view.View, i: String = ""): String = i + v.javaClass.simpleName + " " + (if (v.id > 0) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else "") +
        " shown=" + v.isShown + " " + v.width + "x" + v.height + ((v as? android.widget.TextView)?.text?.let { " '" + it + "'" } ?: "") + "\n" +
        ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).joinToString("") { dump(g.getChildAt(it), "$i  ") } } ?: "")
}
