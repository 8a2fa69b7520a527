package listeners

import app.ui.fragments.SplashFragment
import com.google.android.gms.tasks.OnFailureListener

/** The in-app update check failed: the start goes on to the app-open ads. */
class UpdateCheckFailureListener(private val splashFragment: SplashFragment) : OnFailureListener {
    override fun onFailure(exc: Exception) {
        // A failed check must not hold up the start, so the app goes on regardless.
        exc.printStackTrace()
        // A failure still moves on to the app-open ad after printing the trace.
        splashFragment.showAppOpenAds()
    }
}
