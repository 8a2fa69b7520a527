/*
 * Shows a forgot-password form and sends the entered email for a password reset. When the view is
 * created, it reads the stored settings and builds a FormContent from them, with a fallback for
 * the layout and each colour, then hands it to a composable form. The fragment registers itself as
 * the form's listener, so the form calls back into goBack and submitEmail. submitEmail hides the
 * keyboard, shows the progress bar and asks the view model to send the request. An observer on
 * forgotPasswordResult hides the bar, shows a toast with the message and leaves the screen on
 * success.
 */
package app.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import com.obvomex.baselibrary.forgotPassword.FormActionListener
import com.obvomex.baselibrary.forgotPassword.FormComposable
import com.obvomex.baselibrary.forgotPassword.FormContent
import com.obvomex.custom.R
import com.obvomex.custom.network.response.settingsResponse.SettingsResponse
import com.obvomex.custom.ui.activities.HomeActivity
import app.util.AppConstants
import app.network.ApiClient
import app.network.ApiResult
import app.network.AppSession
import app.data.repository.LoginRepository
import app.viewmodel.LoginViewModel
import app.ui.base.BaseFragment
import app.databinding.FragmentForgotPasswordBinding

class ForgotPasswordFragment : BaseFragment<LoginViewModel, FragmentForgotPasswordBinding, LoginRepository>(), FormActionListener {

    private var settings: SettingsResponse? = null

    /**
     * Called by the form's back action. It makes the same choice as the system back callback in
     * onCreate: navigateBack when hosted in HomeActivity, otherwise pop the fragment back stack.
     */
    override fun goBack() {
        // Handle going back
        if (requireActivity() is HomeActivity) {
            (requireActivity() as HomeActivity).navigateBack(this)
        } else {
            requireActivity().supportFragmentManager.popBackStack()
        }
    }

    override fun submitEmail(email: String) {
        // Copies the nullable view property into a local so the null check holds inside the
        // lambda, since hiding the keyboard needs the view's window token.
        val view = view
        if (view != null) {
            activity?.let {
                val imm = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }

        // The bar stays visible until the observer in onViewCreated receives a non-null result and
        // sets it to GONE.
        binding.progressBar.visibility = View.VISIBLE
        viewModel.makeForgotPassword(email, AppConstants.masterToken)
    }

    override fun getViewModelClass() = LoginViewModel::class.java

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentForgotPasswordBinding.inflate(inflater, container, false)

    override fun createRepository(): LoginRepository {
        val api = ApiClient.createService()
        return LoginRepository(api)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Enabled from the start. Because it is added with the fragment as lifecycle owner, it
        // handles system back presses while the fragment is started and is removed when the
        // fragment is destroyed.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Handle in-app back navigation
                try {
                    if (requireActivity() is HomeActivity) {
                        (requireActivity() as HomeActivity).navigateBack(this@ForgotPasswordFragment)
                    } else {
                        requireActivity().supportFragmentManager.popBackStack()
                    }
                } catch (e: Exception) {
                    // Exceptions, such as requireActivity failing on a detached fragment, are only
                    // printed and not rethrown.
                    e.printStackTrace()
                }
            }
        }

        // If activity is null at this point, the callback is never added and back presses get the
        // activity's default handling.
        activity?.onBackPressedDispatcher?.addCallback(this, callback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Load the stored app settings
        settings = AppSession.instance?.getSettings(requireContext())

        // Registers this fragment to receive the form's submitEmail and goBack calls.
        binding.amsForgotPassword.setListener(this)

        // Joins aws_url, user_id, app_id, the custom CMS directory and the background image name
        // with slashes. For example, aws_url "base", user_id "5", app_id "9", directory "cms" and
        // image "bg.png" give "base/5/9/cms/bg.png". Without settings the value is an empty
        // string.
        val background = if (settings != null)
            ((settings!!.aws_url + "/" +
                    settings!!.user_id + "/" +
                    settings!!.app_id +
                    "/") +
                    settings!!.aws_directory?.customCms?.customCms +"/"+
                    settings!!.appearance?.login_module?.login_screen_bg_image)
        else ""

        val layout = settings?.appearance?.login_module?.login_screen_layout

        val formContent = FormContent().apply {
            emailLabel = getString(R.string.email)
            title = getString(R.string._forgot_password)
            description = getString(R.string.resetPassInfo)
            buttonText = getString(R.string.continu)
            backgroundImage = background
            // Uses "center" when no login screen layout is configured.
            this.layout = layout ?: "center"

            // Builds the button brush from the configured colour object when one exists, otherwise
            // from a default brush.
            buttonBrush = settings?.appearance?.login_module?.login_screen_button_color_object?.app_data?.let {
                com.obvomex.custom.utils.AppConfig.toColorBrush(it)
            } ?: com.obvomex.custom.utils.AppConfig.defaultColorBrush("#000000", "1")

            // Each text colour takes the first colour of the configured brush. If that brush has
            // no colours, or no colour object is configured, the first colour of a default brush
            // is used, so both cases end in the same default.
            buttonTextColor = settings?.appearance?.login_module?.login_screen_button_text_color_object?.app_data?.let {
                val brush = com.obvomex.custom.utils.AppConfig.toColorBrush(it)
                if (!brush.colors.isNullOrEmpty()) {
                    brush.colors?.get(0)
                } else {
                     com.obvomex.custom.utils.AppConfig.defaultColorBrush("#FFFFFF", "1").colors?.get(0)
                }
            } ?: com.obvomex.custom.utils.AppConfig.defaultColorBrush("#FFFFFF", "1").colors?.get(0)

            primaryTextColor = settings?.appearance?.login_module?.login_screen_primary_text_color_object?.app_data?.let {
                val brush = com.obvomex.custom.utils.AppConfig.toColorBrush(it)
                if (!brush.colors.isNullOrEmpty()) {
                     brush.colors!!.first()
                } else {
                     com.obvomex.custom.utils.AppConfig.defaultColorBrush("#000000", "1F").colors?.get(0)
                }
            } ?: com.obvomex.custom.utils.AppConfig.defaultColorBrush("#000000", "1F").colors?.get(0)

            secondaryTextColor = settings?.appearance?.login_module?.login_screen_secondary_text_color_object?.app_data?.let {
                val brush = com.obvomex.custom.utils.AppConfig.toColorBrush(it)
                if (!brush.colors.isNullOrEmpty()) {
                     brush.colors!!.first()
                } else {
                     com.obvomex.custom.utils.AppConfig.defaultColorBrush("#A1A1A1", "1F").colors?.get(0)
                }
            } ?: com.obvomex.custom.utils.AppConfig.defaultColorBrush("#A1A1A1", "1F").colors?.get(0)
        }

        // If contentView is null, the form is not rendered.
        binding.amsForgotPassword.contentView?.setContent {
            val formContent = FormComposable(formContent = formContent)
            formContent.FormView()
        }

        // Bound to viewLifecycleOwner, so the observer is dropped when the view is destroyed. Null
        // results are skipped and leave the progress bar visible.
        viewModel.forgotPasswordResult.observe(viewLifecycleOwner) {
            mResult ->
            mResult?.let {
                binding.progressBar.visibility = View.GONE
                when (it) {
                    is ApiResult.Success -> {
                        val forgotPass = it.data
                        Toast.makeText(requireContext(), forgotPass.message, Toast.LENGTH_SHORT).show()
                        if (requireActivity() is HomeActivity) {
                            (requireActivity() as HomeActivity).navigateBack(this)
                        } else {
                            // Outside HomeActivity, dispatching back reaches the callback
                            // registered in onCreate, which pops the back stack.
                            requireActivity().onBackPressedDispatcher.onBackPressed()
                        }
                    }
                    is ApiResult.Error -> {
                        val errorBody = it.errorBody
                        // When errorBody or its message is null, the nullable toString yields the
                        // text "null", which is what the toast shows.
                        val errorMsg = errorBody?.message.toString()
                        Toast.makeText(requireContext(), errorMsg, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }
}
