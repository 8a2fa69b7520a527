package splashscreen

import android.app.Activity
import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen

/** Installs the splash screen of core-splashscreen on the activity (Android 12 and later). */
open class SplashScreenImpl31(private val activity: Activity) {
    /**
     * core-splashscreen needs this call before the activity sets its content view.
     */
    fun install(): SplashScreen = activity.installSplashScreen()
}

/** The same for Android before 12, where core-splashscreen draws the splash itself. */
class SplashScreenImpl(activity: Activity) : SplashScreenImpl31(activity)
