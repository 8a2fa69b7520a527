package app.ui.fragments

import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import app.network.ApiResult
import com.obvomex.custom.R

/**
 * The email step's answer: a known address goes on to the password, an unknown one to sign-up
 * with a new password. A failed request only shows its message.
 */
class LoginStateObserver(private val fragment: LoginFragment) : Observer<ApiResult<*>?> {
    override fun onChanged(value: ApiResult<*>?) {
        // The progress hides on every answer, failed ones too.
        fragment.binding.progressBar.visibility = View.GONE
        val loginView = fragment.binding.amsLoginView
        when {
            // A known address goes to the password step with phoneMode off.
            value is ApiResult.Success -> loginView.phoneMode = false
            // A 404 means no account has this address, so it goes to sign-up with phoneMode on.
            value is ApiResult.Error && value.code == 404 -> loginView.phoneMode = true
            else -> {
                val message = (value as? ApiResult.Error)?.errorBody?.message ?: fragment.getString(R.string.some_error_occured)
                Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
                // On a failure the login view stays as it was.
                return
            }
        }
        // Reached only on success or a 404; both set signUpMode, and phoneMode tells them apart.
        loginView.signUpMode = true
        loginView.setComposeContent()
    }
}
