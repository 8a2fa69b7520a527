/*
 * Reacts to a login result on LoginFragment. A success goes to persistLogin. An error shows its
 * message untranslated in a Toast and hides the progress bar. Other values do nothing.
 */
package app.ui.fragments

import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import app.network.ApiResult
import com.obvomex.custom.R
import com.obvomex.custom.network.models.login.LoginData

class LoginToastObserver(val fragment: LoginFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (value) {
            is ApiResult.Success<*> -> LoginFragment.persistLogin(fragment, (value as ApiResult.Success<LoginData>).data)

            is ApiResult.Error<*> -> {
                // Uses the generic error string when the body carries no message.
                val errorMessage = value.errorBody?.message ?: fragment.getString(R.string.some_error_occured)
                Toast.makeText(fragment.requireContext(), errorMessage, Toast.LENGTH_SHORT).show()
                fragment.binding.progressBar.visibility = View.GONE
            }
            else -> {}

        }
    }
}
