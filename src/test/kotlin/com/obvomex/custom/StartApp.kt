package com.obvomex.custom

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command (not part of the test run): the API stand-in, then MainActivity on the
 * Robolectric device with the stand-in's client id and secret, following every activity the app
 * starts; the screen it reaches is written to target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        ApiStandIn.start()
        ApiStandIn.prepareDevice()
        var activity: Activity = ApiStandIn.launch()
        // Follows activities for 20 seconds of wall time whatever happens, so the run always lasts
        // about that long.
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            ApiStandIn.waitUntil(1_000) { true }
            val next = shadowOf(activity).nextStartedActivity
            if (next != null) {
                // The component's class name is loaded and built with the started intent; setup
                // creates, starts and resumes it.
                activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
            } else {
                Thread.sleep(100)
            }
        }
        println("start reached ${activity.javaClass.name}")
        screenshot(activity, File("target/screenshots/start.png"))
    }

    private fun screenshot(activity: Activity, out: File) {
        val root: View = activity.window.decorView
        // 480×960 pixels, the same size TagsTest lays the screen out at.
        val w = 480
        val h = 960
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, w, h)
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The screenshot folder may not exist yet under target.
        out.parentFile.mkdirs()
        // PNG is lossless, so the quality of 100 has no effect.
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen written to $out")
    }
}
