/*
 * Handles the result of a login-related request for LoginFragment and sends the user on to the
 * home screen. The progress bar is hidden first, and a null value stops there. A success result
 * also has its data turned into JSON and saved as the user profile in AppSession. Both success and
 * any other non-null result then navigate the same way, chosen by the fragment's directHomeLaunch
 * flag.
 */
package app.ui.fragments

import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import app.network.ApiResult
import app.network.AppSession
import app.util.StoreInitializer
import com.obvomex.custom.ui.activities.HomeActivity
import com.google.gson.Gson

class HomeNavigationObserver(private val fragment: LoginFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        fragment.binding.progressBar.visibility = View.GONE
        if (value == null) return
        if (value is ApiResult.Success<*>) {
            if (AppSession.instance == null) {
                AppSession.instance = AppSession()
            }
            if (AppSession.instance == null) {
                StoreInitializer.initialize()
            }
            val gson = Gson()
            // Gson writes whatever type the result holds as JSON, so the stored profile matches
            // the shape of the response data.
            val profileData = gson.toJson((value as ApiResult.Success<*>).data)
            AppSession.saveUserProfileData(fragment.requireContext(), profileData)

            if (!fragment.directHomeLaunch) {
                // Flags the shared loading-state view model before the fragment is removed, so
                // observers of loginSuccess learn of the login.
                fragment.loadingStateViewModel.loginSuccess.value = true
                (fragment.requireActivity() as HomeActivity).removeFragment(fragment)
            } else {
                // Direct launch: restart HomeActivity in a fresh task
                val activity = fragment.requireActivity()
                val intent = Intent(activity, HomeActivity::class.java).apply {
                    // NEW_TASK with CLEAR_TASK empties the back stack, so Back cannot return to
                    // the login screen.
                    flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                }

                activity.startActivity(intent)

                // Closes the current activity once the new HomeActivity has been started.
                activity.finish()
            }
        } else {
            // A non-success result navigates the same way as success, but no profile is saved.
            if (!fragment.directHomeLaunch) {
                fragment.loadingStateViewModel.loginSuccess.value = true
                (fragment.requireActivity() as HomeActivity).removeFragment(fragment)
            } else {
                // Direct launch: restart HomeActivity in a fresh task
                val activity = fragment.requireActivity()
                val intent = Intent(activity, HomeActivity::class.java).apply {
                    flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                }
                activity.startActivity(intent)
                activity.finish()
            }
        }
    }
}
