/*
 * Shows a change-password form and sends the request. In onViewCreated it fills a
 * PasswordFormState with labels, error texts and an 8-character minimum, registers itself as the
 * callback and passes the state to the form view. When the form calls submitPasswordChange, the
 * keyboard is hidden, the progress bar is shown and the old and new passwords go to the
 * ProfileViewModel with the stored access token and API key. The changePasswordResult observer
 * then hides the progress bar and handles the result: on success it shows the message and closes;
 * on 401 it closes and sets the shared isRegistered flag; otherwise it shows the server's error
 * message.
 */
package app.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import app.changepassword.PasswordChangeCallback
import app.changepassword.PasswordFormState
import app.data.repository.ProfileRepository
import app.network.ApiClient
import app.network.ApiResult
import app.network.AppSession
import app.util.StoreInitializer
import app.ui.base.BaseFragment
import app.ui.base.BaseRepository
import app.util.AppConstants
import app.viewmodel.LoadingStateViewModel
import app.viewmodel.ProfileViewModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.custom.R
import app.databinding.ChangePasswordBinding
import java.util.HashMap

class ChangePasswordFragment :
    BaseFragment<ProfileViewModel, ChangePasswordBinding, ProfileRepository>() , PasswordChangeCallback  {

    /**
     * Scoped to the activity, so the isRegistered flag set below is seen by other fragments that
     * use the same activity's model.
     */
    private val loadingViewModel: LoadingStateViewModel by activityViewModels()

    override fun getViewModelClass(): Class<ProfileViewModel> {
        return ProfileViewModel::class.java
    }


    override fun createRepository(): ProfileRepository {
        val apiService = ApiClient.createService()
        return ProfileRepository(apiService)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ChangePasswordBinding {
        return ChangePasswordBinding.inflate(inflater, container, false)
    }

    override fun onTitleBarLeftButtonClick(buttonType: AMSTitleBar.LeftButton) {
        showTitleBarFragment(buttonType, this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val typedBinding = binding
        val config = PasswordFormState()
        config.callback = this
        config.title = getString(R.string.title_change_password)
        config.oldPasswordLabel = getString(R.string.old_password)
        config.oldPasswordError = getString(R.string.enter_old_password_error)
        config.newPasswordLabel = getString(R.string.new_password)
        config.newPasswordError = getString(R.string.new_password_error)
        // The 8 filled into the message must stay equal to minLength below, or the error text will
        // show the wrong limit.
        config.invalidLengthError = getString(R.string.invalid_password_length, 8)
        config.oldNewSameError = getString(R.string.old_new_same_password_error)
        config.reenterPasswordLabel = getString(R.string.re_enter_new_password)
        config.reenterPasswordError = getString(R.string.re_enter_password_error)
        config.mismatchError = getString(R.string.passwords_did_not_match)
        config.saveLabel = getString(R.string.save)
        config.minLength = 8

            val form = typedBinding.changePasswordView
            // Sets up the title bar and the password form
            form.initializeView(config)

        val profileViewModel = viewModel

        // Bound to viewLifecycleOwner, so results stop arriving once this view is destroyed and
        // the binding is no longer touched.
        profileViewModel.changePasswordResult.observe(
            viewLifecycleOwner,
            Observer { result ->
                // Hide loading indicator
                binding.progressBar.visibility = View.GONE
                when (result) {
                    is ApiResult.Success -> {
                        // The message is shown and the fragment removed only when the success body
                        // has a non-null message; otherwise the screen stays open with the
                        // progress bar hidden.
                        result.data.message?.let {
                            Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
                            removeFragment(this@ChangePasswordFragment)
                        }
                    }
                    is ApiResult.Error -> {
                      when {
                          (result.code == 401) -> {
                              // On 401 no message is shown; the fragment closes and the
                              // activity-scoped flag is set for other observers to act on.
                              removeFragment(this@ChangePasswordFragment)
                              loadingViewModel.isRegistered.value = true
                          }
                        else -> {
                            // The message is shown only if both the error body and its message are
                            // non-null; otherwise the error passes silently.
                            result.errorBody?.message?.let { message ->
                                Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
                            }
                        }
                      }
                    }
                    else -> {}
                }
            }
        )
    }

    override fun submitPasswordChange(currentPassword: String, newPassword: String, reenterNewPassword: String) {
        val view = getView()

        // Hide keyboard
        view?.let {
            // The keyboard is hidden only when both the view and the activity are present.
            activity?.let { activity ->
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(it.windowToken, 0)
            }
        }
        // Creates an AppSession if none exists before the login data is read.
        if(AppSession.instance == null) {
            AppSession.instance = AppSession()
        }
        if(AppSession.instance == null) {
            StoreInitializer.initialize()
        }
        // If no login data is stored, the token below falls back to an empty string.
        val initialData = AppSession.getLoginData(requireContext())

        val typedBinding = binding
        typedBinding.progressBar.visibility = View.VISIBLE

        val profileViewModel = viewModel
        // Only the current and new passwords go into the request body.
        val body = HashMap<String, String>()
        body["old_password"] = currentPassword
        body["new_password"] = newPassword
        // The reply arrives through the changePasswordResult observer set up in onViewCreated.
        profileViewModel.changePassword(
            body,
            initialData?.access_token ?: "", AppConstants.apiKey
        )
    }
}
