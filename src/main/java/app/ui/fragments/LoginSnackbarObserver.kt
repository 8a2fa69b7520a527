/*
 * Reacts to a login result on LoginFragment. A success passes the LoginData to persistLogin. An
 * error shows its message as a Toast, not a Snackbar, and hides the progress bar. Any other value
 * is ignored.
 */
package app.ui.fragments

import android.view.View
import android.widget.Toast
import util.TranslationHelper
import androidx.lifecycle.Observer
import app.network.ApiResult
import com.obvomex.custom.R
import com.obvomex.custom.network.models.login.LoginData

/**
 * Like the toast observer, except the message is passed through TranslationHelper.translate before the toast is shown.
 */
class LoginSnackbarObserver(val fragment: LoginFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (value) {
            is ApiResult.Success<*> -> LoginFragment.persistLogin(fragment, (value as ApiResult.Success<LoginData>).data)
            is ApiResult.Error<*> -> {
                // Falls back to the generic error string when the error body or its message is
                // null.
                val errorMessage = value.errorBody?.message ?: fragment.getString(R.string.some_error_occured)
                TranslationHelper.translate(errorMessage) {
                    Toast.makeText(fragment.requireContext(), it, Toast.LENGTH_SHORT).show()
                }
                // Hidden only on error; the success path leaves the progress bar to persistLogin.
                fragment.binding.progressBar.visibility = View.GONE
            }
            else -> {}

        }
    }
}
