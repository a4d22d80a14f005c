package testing

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alravik.android.news.R
import com.alravik.android.news.features.base.news.SectionNewsListFragment
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.news.features.splash.ActivityLoading
import com.alravik.android.news.features.standalone.ActivityStandaloneNews
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import stubs.BillingServiceStub
import org.robolectric.Shadows.shadowOf
import stubs.StubServer

/**
 * The app as a reader reaches its screens: [launch]ed with the served config as [editConfig] changes it (and the
 * reader's [beforeLaunch]),
 * the shell on its top stories tab; returns that tab's front once its stories are drawn.
 */
fun startOnTopStories(beforeLaunch: () -> Unit = {}, editConfig: (String) -> String = { it }): SectionNewsListFragment {
    val bundled = StubServer.dataFile(CONFIG_HOST, CONFIG_PATH).readText()
    try {
        val shell = launch(editConfig, beforeLaunch)
        return awaitMain {
            shadowOf(Looper.getMainLooper()).idle()
            shell.supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment)?.childFragmentManager?.primaryNavigationFragment
                ?.childFragmentManager?.fragments?.filterIsInstance<SectionNewsListFragment>()?.firstOrNull()
                ?.takeIf { it.adapter != null }
        }
    } finally {
        StubServer.replace(CONFIG_HOST, CONFIG_PATH, bundled)
    }
}

/**
 * The app started from its launcher under the manifest's EuclidApp: the stand-in server's config as [editConfig]
 * changes it, then the app's own start (EuclidApp created, unless this test's app is already up) with Play's
 * billing service (its stand-in), what the reader did before ([beforeLaunch]); then the navigation shell that the
 * launcher opens once the config is loaded. The launcher started again in the same process loads the config anew.
 */
fun launch(editConfig: ((String) -> String)? = null, beforeLaunch: () -> Unit = {}): ActivityNavigation {
    editConfig?.let { StubServer.replace(CONFIG_HOST, CONFIG_PATH, it(StubServer.dataFile(CONFIG_HOST, CONFIG_PATH).readText())) }
    val app = RuntimeEnvironment.getApplication()
    if (app === launched) freshStart(app) else {
        useOwnConfigurationRepository(app)
        BillingServiceStub.install(app)
        launched = app
    }
    beforeLaunch()
    Robolectric.buildActivity(ActivityLoading::class.java).setup()
    return Robolectric.buildActivity(ActivityNavigation::class.java, awaitMain { shadowOf(app).nextStartedActivity }).setup().get()
}

private var launched: Application? = null

const val CONFIG_HOST = "config.news-site.example"
const val CONFIG_PATH = "/dynamic_config.json"

/** The front's card with [headline] tapped: the article screen it opens, once the story is shown. */
fun tapStory(front: SectionNewsListFragment, headline: String): ActivityStandaloneNews {
    val list = front.requireView().findViewById<RecyclerView>(R.id.section_news_list_rv)
    val card = awaitMain { findText(list, headline) }
    generateSequence(card as View) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
    val screen = next(front.requireActivity().application, ActivityStandaloneNews::class.java)
    awaitMain { screen.findViewById<RecyclerView>(R.id.recycler_article)?.adapter }
    return screen
}

/** The row of the article's list that [find] finds, its rows laid out on a tall screen. */
fun <T : Any> articleRow(screen: Activity, find: (View) -> T?): T {
    val list = screen.findViewById<RecyclerView>(R.id.recycler_article)
    return awaitMain {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        (0 until list.childCount).firstNotNullOfOrNull { find(list.getChildAt(it)) }
    }
}

/** The activity the app started last, of [type], created and shown. */
fun <T : Activity> next(app: Application, type: Class<T>): T {
    val intent: Intent = awaitMain { shadowOf(app).nextStartedActivity }
    check(intent.component!!.className == type.name) { "opened ${intent.component}" }
    return Robolectric.buildActivity(type, intent).setup().get()
}

fun findText(view: View, text: String): TextView? = when (view) {
    is TextView -> view.takeIf { it.text.toString() == text }
    is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
    else -> null
}
