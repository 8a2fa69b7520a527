/*
 * Shows an editable profile form prefilled from stored session data, sends the edited values to
 * the view model and reacts to the result. onViewCreated reads the profile and login data from
 * AppSession, builds an EditProfileConfig with this fragment as its listener and hands it to the
 * form view. The view calls back into updateProfile, which shows the progress bar and passes the
 * fields, auth header and user id to ProfileViewModel. The observer on updateProfileResult hides
 * the progress bar, shows any message and either stores the new profile and closes the screen, or
 * handles the error.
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
import app.data.repository.ProfileRepository
import app.network.ApiClient
import app.network.ApiResult
import app.network.ApiService
import app.network.AppSession
import app.ui.base.BaseFragment
import app.ui.base.BaseRepository
import app.viewmodel.LoadingStateViewModel
import app.viewmodel.ProfileViewModel
import app.util.AppConstants
import app.editprofile.EditProfileCallbacks
import app.editprofile.EditProfileConfig
import app.databinding.EditProfileBinding
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.custom.R
import com.obvomex.custom.network.models.login.LoginData
import com.google.gson.Gson

class EditProfileFragment : BaseFragment<ProfileViewModel, EditProfileBinding, ProfileRepository>(),
    EditProfileCallbacks {

    /**
     * Scoped to the hosting activity, so the flags written here can be seen by other fragments of
     * the same activity.
     */
    private val loadingViewModel: LoadingStateViewModel by activityViewModels()
    /**
     * Loaded in onViewCreated; updateProfile builds the auth header from it, so it must be set
     * before the form can submit.
     */
    var loginData: LoginData? = null

    override fun getViewModelClass(): Class<ProfileViewModel> {
        return ProfileViewModel::class.java
    }

    override fun createRepository(): ProfileRepository {
        val apiService = ApiClient.createService()
        return ProfileRepository(apiService)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): EditProfileBinding {
        return EditProfileBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val userProfileData = AppSession.getUserProfileData(requireContext())
        loginData = AppSession.getLoginData(requireContext())
        binding.editProfileView.apply {
            // Each missing profile field falls back to an empty string, so the form opens blank
            // instead of failing when no profile is stored.
            val newData = EditProfileConfig().apply {
                // The form view reaches updateProfile and hideKeyboard through this listener.
                listener = this@EditProfileFragment
                heading = getString(R.string.profile)
                firstNameLabel = getString(R.string.fname_name)
                firstName = userProfileData?.user?.firstName?:""
                firstNameError = getString(R.string.first_name_empty_error)
                lastNameLabel = getString(R.string.lname_name)
                lastName = userProfileData?.user?.lastName?:""
                lastNameError = getString(R.string.last_name_empty_error)
                emailLabel = getString(R.string.email)
                email = userProfileData?.user?.email_address?:""
                saveLabel = getString(R.string.save)
            }
            setData(newData)
        }
        // Tied to viewLifecycleOwner, so results stop arriving once the view is destroyed and
        // binding is never touched after that.
        viewModel.updateProfileResult.observe(viewLifecycleOwner, Observer { result ->
            when (result) {
                is ApiResult.Success -> {
                    binding.progressBar.visibility = View.GONE
                    val profileResponse = result.data
                    profileResponse.message?.let { Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show() }
                    val gson = Gson()
                    // The whole response is serialised and saved, so the next onViewCreated
                    // prefills the form from this newer data.
                    val json = gson.toJson(profileResponse)
                    AppSession.saveUserProfileData(requireContext(), json)
                    // The shared flag is set before the fragment removes itself, so observers in
                    // the activity learn of the update.
                    loadingViewModel.isLoggedIn.value = true
                    removeFragment(this)
                }
                is ApiResult.Error -> {
                    binding.progressBar.visibility = View.GONE
                    val errorResponse = result.errorBody
                    errorResponse?.message?.let {  Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show() }
                    // 401: close this screen and notify the shared view model
                    if(result.code==401)
                    {
                        removeFragment(this)
                        loadingViewModel.isRegistered.value = true
                    }
                }
                else -> {
                    // Any result that is neither Success nor Error only hides the progress bar.
                    binding.progressBar.visibility = View.GONE
                }
            }
        })
    }

    override fun onTitleBarButton(buttonType: AMSTitleBar.LeftButton) {
        showTitleBarFragment(buttonType, this)
    }

    /**
     * Does nothing when the fragment has no view or is detached, because both the window token and
     * the activity are needed.
     */
    override fun hideKeyboard() {
        view?.let { view ->
            activity?.let { activity ->
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }
    }

    override fun updateProfile(firstName: String, lastName: String, email: String) {
        // Same keyboard dismissal as hideKeyboard, done before the request starts.
        view?.let { view ->
            activity?.let { activity ->
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }
        binding.progressBar.visibility = View.VISIBLE
        var user_id = AppConstants.user_id
        // Token type and access token are joined by one space, for example "Bearer" and "abc" give
        // "Bearer abc".
        val token_type = loginData?.token_type + " " + loginData?.access_token
        val params = hashMapOf<String, String>().apply {
            // Names are trimmed before sending; the email is sent exactly as typed.
            this["first_name"] = firstName.trim()
            this["last_name"] = lastName.trim()
            this["email_address"] = email
        }
        // The outcome comes back through updateProfileResult, which is observed in onViewCreated.
        viewModel.updateProfile(params,token_type,user_id)
    }
}
