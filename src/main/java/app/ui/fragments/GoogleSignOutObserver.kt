/*
 * Signs the login fragment's Google client out each time the observed value is true.
 */
package app.ui.fragments

import androidx.lifecycle.Observer

class GoogleSignOutObserver(private val fragment: LoginFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        if (value as Boolean) {
            fragment.mGoogleSignInClient.signOut()
        }
    }
}
