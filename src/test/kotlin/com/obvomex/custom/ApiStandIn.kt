package com.obvomex.custom

import android.content.Context
import android.os.Looper
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Shadows.shadowOf

/** Starts the API stand-in (stubs/api) once per test JVM, and prepares the Robolectric device. */
object ApiStandIn {
    const val CLIENT_ID = "demo-client"
    const val CLIENT_SECRET = "demo-secret"

    fun start(): String {
        System.getProperty("ams.baseUrl")?.let { return it }
        val process = ProcessBuilder("python3", "stubs/api/server.py", "--port", "0")
            .redirectError(ProcessBuilder.Redirect.INHERIT).start()
        val url = process.inputStream.bufferedReader().readLine()?.substringAfter("listening on ")
            ?: error("the API stand-in did not start")
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        System.setProperty("ams.baseUrl", url)
        return url
    }

    /** The device as a phone has it: an ANDROID_ID, which Robolectric leaves unset. */
    fun prepareDevice() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device")
    }

    /** Runs the main looper until [done] holds, while the network answers on other threads. */
    fun waitUntil(timeoutMs: Long = 15_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
        error("timed out")
    }
}
