package com.obvomex.custom

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.test.core.app.ApplicationProvider
import app.network.AppSession
import app.util.AppConstants
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Starts the API stand-in (stubs/api) once per test JVM, and prepares the Robolectric device. */
object ApiStandIn {
    const val CLIENT_ID = "demo-client"
    const val CLIENT_SECRET = "demo-secret"

    fun start(): String {
        // The URL is kept in a system property, so the server starts once per JVM and later calls
        // reuse it.
        System.getProperty("ams.baseUrl")?.let { return it }
        // Port 0 lets the OS choose a free port. The first line the server prints ends with its
        // URL after "listening on ". Its stderr goes to the test output.
        val process = ProcessBuilder("python3", "stubs/api/server.py", "--port", "0")
            .redirectError(ProcessBuilder.Redirect.INHERIT).start()
        // readLine blocks until that line arrives. Null means the process ended first.
        val url = process.inputStream.bufferedReader().readLine()?.substringAfter("listening on ")
            ?: error("the API stand-in did not start")
        // Stops the server when the JVM exits.
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        System.setProperty("ams.baseUrl", url)
        return url
    }

    /**
     * The device as a phone has it (an ANDROID_ID, which Robolectric leaves unset), and a fresh app
     * process: the app's global objects outlive a Robolectric test, its stored data does not.
     */
    fun prepareDevice() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device")
        // Clears what an earlier test in the same JVM left in the app's globals.
        AppConstants.masterToken = ""
        AppSession.instance = null
        core.AppLog.hasNotificationData = false
        core.AppLog.notificationHandler = null
        config.AppConfig.demoMode = false
        com.obvomex.custom.base.AppDatabase.instance = null
    }

    /** The intent that starts MainActivity, with the stand-in's credentials and [extras]. */
    fun intent(vararg extras: Pair<String, String>, credentials: Boolean = true): Intent {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
        // With credentials=false the intent carries none, so the app has to find them some other
        // way.
        if (credentials) {
            intent.putExtra("AmsClientID", CLIENT_ID).putExtra("AmsClientSecret", CLIENT_SECRET).putExtra("AMSEnvironment", "test")
        }
        // Extras are added after the credentials, so a same-named one replaces them, for example
        // "AMSEnvironment" to "demo".
        extras.forEach { (key, value) -> intent.putExtra(key, value) }
        return intent
    }

    /** MainActivity started as the launcher does. */
    fun launch(vararg extras: Pair<String, String>, credentials: Boolean = true): Activity =
        Robolectric.buildActivity(MainActivity::class.java, intent(*extras, credentials = credentials)).setup().get()

    /**
     * Follows the activities of the app that it starts from [start] until one of class [target] is
     * up; the system's screens (a permission request) are passed over.
     */
    fun <T : Activity> follow(start: Activity, target: Class<T>, timeoutMs: Long = 20_000): T {
        var current = start
        waitUntil(timeoutMs) {
            // nextStartedActivity removes the intent it returns, so each started activity is built
            // only once.
            val next = shadowOf(current).nextStartedActivity
            // Intents with no component, such as a permission request, are skipped.
            if (next?.component != null) {
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(next.component!!.className) as Class<Activity>
                current = Robolectric.buildActivity(cls, next).setup().get()
            }
            // Checked on every pass, including passes where nothing new started.
            target.isInstance(current)
        }
        return target.cast(current)!!
    }

    /** Lays [activity]'s screen out as a phone's, so that lists bind the rows they show. */
    fun layOut(activity: Activity) {
        val root = activity.window.decorView
        // Exactly 480 × 960 px, so the same rows are bound on every run.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 480, 960)
    }

    /** The shown views of [activity]'s screen whose text is [text]. */
    fun shownTexts(activity: Activity, text: String): List<TextView> {
        layOut(activity)
        fun find(view: View): List<TextView> = when {
            // A hidden view is skipped along with all of its children.
            !view.isShown -> emptyList()
            view is TextView -> listOfNotNull(view.takeIf { it.text.toString() == text })
            view is ViewGroup -> (0 until view.childCount).flatMap { find(view.getChildAt(it)) }
            else -> emptyList()
        }
        return find(activity.window.decorView)
    }

    /** Taps the shown view of [activity]'s screen whose text is [text], once it shows. */
    fun tap(activity: Activity, text: String) {
        waitUntil { shownTexts(activity, text).isNotEmpty() }
        // When several views match, the last one found is tapped, the one drawn over the rest.
        shownTexts(activity, text).last().performClick()
        // Runs what the click posted.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Opens the side menu as a user does, through the shown title bar's menu button. */
    fun openSideMenu(activity: Activity) {
        layOut(activity)
        fun find(view: View): List<View> = when {
            !view.isShown -> emptyList()
            // Each shown title bar can hold this button, and the last one found is tapped.
            view.id == R.id.relateHamburger1 -> listOf(view)
            view is ViewGroup -> (0 until view.childCount).flatMap { find(view.getChildAt(it)) }
            else -> emptyList()
        }
        find(activity.window.decorView).last().performClick()
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        // The drawer slides by animation. Frames are drawn until it reports open.
        waitUntil { drawFrames(activity, 50); drawer.isDrawerOpen(GravityCompat.START) }
    }

    /** Draws the screen frame by frame for [millis], as a drawer slides in or out. */
    private fun drawFrames(activity: Activity, millis: Long) {
        val canvas = Canvas(Bitmap.createBitmap(480, 960, Bitmap.Config.ARGB_8888))
        // 25 ms steps: 50 ms is 2 frames, 500 ms is 20.
        repeat((millis / 25).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
            layOut(activity)
            activity.window.decorView.draw(canvas)
        }
    }

    /** Opens the side menu and taps its entry [text]; the menu closes behind it unless the entry has sub-entries. */
    fun openFromSideMenu(activity: Activity, text: String) {
        openSideMenu(activity)
        tap(activity, text)
        // 500 ms lets the drawer finish closing.
        drawFrames(activity, 500)
    }

    /** Runs the main looper until [done] holds, while the network answers on other threads. */
    fun waitUntil(timeoutMs: Long = 15_000, done: () -> Boolean) {
        // Uses the wall clock, because network threads run in real time while the main looper's
        // clock only moves when driven.
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            // Gives the network threads time. When the time runs out, error throws
            // IllegalStateException.
            Thread.sleep(25)
        }
        error("timed out")
    }
}
