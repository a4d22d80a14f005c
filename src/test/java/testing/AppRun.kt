package testing

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alravik.android.news.EuclidApp
import com.alravik.android.news.features.deeplinks.ActivityDeepLink
import com.alravik.android.news.features.notifications.airshipInitialized
import com.urbanairship.UAirship
import com.urbanairship.push.PushMessage
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.StubServer

/**
 * Starts the app as its host does, from the README:
 * `flock /tmp/port443.lock mvn -B -ntp test -Dtest=AppRun -Dsurefire.failIfNoSpecifiedTests=false`.
 * Robolectric creates EuclidApp, the stand-in servers answer, the launcher opens the navigation
 * shell; the texts on its screen are printed and the screen is saved to target/app-start.png.
 */
@RunWith(AppProcessRunner::class)
@Config(application = EuclidApp::class, qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppRun {
    @Test
    fun run() {
        val navigation = launch()
        val app = RuntimeEnvironment.getApplication()
        val root = navigation.window.decorView
        awaitMain { texts(root).takeIf { it.any { t -> t.startsWith("[tab]") } } }
        // a moment for the screen's own loads (the front's stories)
        repeat(50) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(20) }

        println("== ${navigation.javaClass.simpleName}")
        texts(root).forEach { println(it) }
        // Airship, taken off and set up by the app's own start on its config
        println("== airship channel tags: " + awaitMain { UAirship.shared().takeIf { airshipInitialized } }.channel.tags.sorted())
        // -Dapp.deepLink=<url> and -Dapp.push=<alert>|<key>=<value>|…: handed to the app as the system and Airship deliver them
        System.getProperty("app.deepLink")?.let { Robolectric.buildActivity(ActivityDeepLink::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(it))).setup() }
        System.getProperty("app.push")?.split('|')?.let { p -> UAirship.shared().pushManager.deliver(PushMessage(Bundle().apply { putString(PushMessage.EXTRA_ALERT, p[0]); p.drop(1).forEach { putString(it.substringBefore('='), it.substringAfter('=')) } })) }
        repeat(50) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(20) }
        shadowOf(app).nextStartedActivity?.let { println("== opened: ${it.component?.className} ${it.extras?.keySet()?.associateWith { k -> it.extras?.get(k) }}") }
        shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.forEach { println("== notification: ${it.extras.getString(Notification.EXTRA_TITLE)} ${it.actions?.map { a -> a.title }}") }
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/app-start.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screenshot: ${file.absolutePath}")
        StubServer.requests.map { it.requestLine }.distinct().forEach { println("served: $it") }
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is com.google.android.material.bottomnavigation.BottomNavigationView ->
            (0 until view.menu.size()).map { "[tab] " + view.menu.getItem(it).title + if (view.menu.getItem(it).itemId == view.selectedItemId) " (selected)" else "" }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
