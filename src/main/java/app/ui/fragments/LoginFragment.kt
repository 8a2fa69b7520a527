/*
 * Shows the login screen and sends email, Google and Facebook sign-ins to LoginViewModel. Settings
 * loaded in onCreate decide which login sections, colours, layout and background the compose login
 * view gets in onViewCreated. The view calls back through LoginListener: each action hides the
 * keyboard, shows the progress bar and starts a view-model request. The result LiveData are
 * observed at the end of onViewCreated. Navigation depends on the host: inside HomeActivity the
 * screen is stepped back or added over, elsewhere it is added to R.id.container or HomeActivity is
 * started on a fresh task.
 */
package app.ui.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import util.TranslationHelper
import androidx.core.content.edit
import androidx.fragment.app.activityViewModels
import app.ui.base.BaseFragment
import app.ui.base.FacebookLoginCallback
import com.obvomex.custom.MainActivity
import com.obvomex.custom.R
import com.obvomex.custom.base.BaseActivity
import com.obvomex.custom.network.models.facebook.FacebookLogin
import com.obvomex.custom.network.models.login.LoginData
import com.obvomex.custom.network.response.settingsResponse.SettingsResponse
import com.obvomex.custom.ui.activities.HomeActivity
import com.facebook.CallbackManager
import com.facebook.FacebookSdk
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.gson.Gson
import config.AppConfig
import app.util.AppConstants
import app.databinding.FragmentLoginBinding
import auth.AuthListener
import loginview.LoginComposeState
import loginview.LoginListener
import app.data.repository.LoginRepository
import app.network.ApiClient
import app.network.AppSession
import app.util.StoreInitializer.initialize
import util.AppLog as NetworkUtils
import utils.hasItems
import utils.toBool
import app.viewmodel.LoadingStateViewModel
import app.viewmodel.LoginViewModel

/**
 * Gets its view model, binding and repository from BaseFragment through the three create/get
 * overrides below, and receives login-view and auth callbacks through the two listener interfaces.
 */
open class LoginFragment : BaseFragment<LoginViewModel, FragmentLoginBinding, LoginRepository>(), LoginListener,
    AuthListener {

    /**
     * Read from AppSession in onCreate, so it is already set when onViewCreated and the back
     * handler read it. It stays null if no settings are stored, and every read goes through safe
     * calls.
     */
    var settings: SettingsResponse? = null
    /**
     * Assigned in onViewCreated only when Google login is allowed; startGoogleSignIn reads it, so
     * that call must only be reachable while the same flag is on.
     */
    lateinit var mGoogleSignInClient: GoogleSignInClient
    /**
     * Receives every onActivityResult before the Google request code is checked.
     */
    var callbackManager: CallbackManager? = null


    /**
     * Activity-scoped, so the host activity and other fragments share this instance with the login
     * screen.
     */
    val loadingStateViewModel: LoadingStateViewModel by activityViewModels()
    /**
     * Stays true until isDirectHomeLaunch emits; navigateToHome uses it to choose between starting
     * HomeActivity and stepping back inside it.
     */
    var directHomeLaunch = true

    companion object {
        const val FLAG_NONE = 0

        /**
         * Needs an attached fragment, because requireContext throws otherwise. The login flag and
         * the Gson JSON of loginData go to the same preferences file in two separate edits. The
         * profile is then requested with an auth value of token type, a space and the access
         * token; for example "Bearer" and "abc" give "Bearer abc".
         */
        @JvmStatic
        fun persistLogin(fragment: LoginFragment, loginData: LoginData) {
            fragment.requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .edit {
                    putBoolean("isLoggedIn", true)
                }

            // Creates the session when none exists, so the check on the next line always finds an
            // instance.
            if (AppSession.instance == null) {
                AppSession.instance = AppSession()
            }
            AppSession.instance ?: initialize()

            val json = Gson().toJson(loginData)
            fragment.requireContext()
                .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit {
                    putString("login_data", json)
                }

            val viewModel = fragment.viewModel

            viewModel.profilee(AppConstants.masterToken, "${loginData.token_type} ${loginData.access_token}")
        }
    }

    /**
     * Inside HomeActivity the host's addFragment is used. Otherwise the forgot-password screen is
     * added over this one and put on the back stack, so Back removes it and shows the login screen
     * again.
     */
    override fun openNextScreen() {
        val args = Bundle()
        val fragment = ForgotPasswordFragment()
        fragment.arguments = args
        if (requireActivity() is HomeActivity) {
            addFragment(fragment)
        } else {
            val fm = requireActivity().supportFragmentManager
            fm.beginTransaction()
                .add(R.id.container, fragment)
                .addToBackStack(null)
                .commit()
        }
    }




    /**
     * Request code 102 must match the code checked in onActivityResult. When offline, only a
     * translated toast is shown and no intent is started.
     */
    override fun startGoogleSignIn() {
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            val signInIntent = mGoogleSignInClient.signInIntent
            startActivityForResult(signInIntent, 102)
        } else {
            TranslationHelper.translate(getString(R.string.network_offline)) {
                Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The keyboard is hidden only while both the view and the activity exist. The email login
     * sends login_type 0 with empty social fields.
     */
    override fun loginWithEmail(email: String, password: String) {
        view?.let { currentView ->
            activity?.let {
                (it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(currentView.windowToken, 0)
            }
        }

        binding.progressBar.visibility = View.VISIBLE

        val params = HashMap<String, Any?>()
        params["email_address"] = email
        params["password"] = password
        params["login_type"] = 0
        params["social_access_token"] = ""
        params["social_id"] = ""
        viewModel.performLogin(params, AppConstants.masterToken)
    }



    /**
     * Uses add, not replace, so the login screen stays underneath the sign-up screen and is shown
     * again on Back.
     */
    override fun openSignUpScreen() {
        view?.let { currentView ->
            activity?.let {
                (it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(currentView.windowToken, 0)
            }
        }

        val fragment = SignUpFragment()
        if (requireActivity() is HomeActivity) {
            addFragment(fragment)
        } else {
            val fm = requireActivity().supportFragmentManager
            fm.beginTransaction()
                .add(R.id.container, fragment)
                .addToBackStack(null)
                .commit()
        }
    }

    /**
     * Checked before requireActivity, which throws when the fragment is detached. The manager is
     * null until onViewCreated sets it, and in that case the safe call does nothing.
     */
    override fun startFacebookLogin() {
        if (!isAdded) return

        val baseActivity = requireActivity() as BaseActivity
        baseActivity.facebookLoginManager
            ?.logInWithReadPermissions(
                baseActivity,
                listOf("email", "public_profile")
            )
    }

    override fun validateAndLogin(email: String, password: String) {
        view?.let { currentView ->
            activity?.let {
                (it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(currentView.windowToken, 0)
            }
        }

        // Accepts eight or more characters with no whitespace. For example "abcdefgh" passes,
        // while "abc 12345" fails on the space and "abc123" fails on length. Passing passwords go
        // to performRegister; all others only get a toast.
        if (password.matches("^(?=\\S+$).{8,}$".toRegex())) {
            binding.progressBar.visibility = View.VISIBLE
            viewModel.performRegister(AppConstants.masterToken, email, password)
        } else {
            TranslationHelper.translate(resources.getString(R.string.password_eight_character)) {
                Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun navigateToHome() {
        view?.let { currentView ->
            activity?.let {
                (it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(currentView.windowToken, 0)
            }
        }

        // Set from isDirectHomeLaunch. When true, HomeActivity starts with NEW_TASK and
        // CLEAR_TASK, so Back cannot return to the login screen. Otherwise the host must be
        // HomeActivity, or the cast throws.
        if (directHomeLaunch) {
            requireActivity().apply {
                startActivity(Intent(this, HomeActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                })
            }
        } else {
            (requireActivity() as HomeActivity).onBackPress(this@LoginFragment)
        }
    }



    /**
     * Sends the forgot-password request for the given email with the master token after hiding the
     * keyboard.
     */
    override fun resetPassword(email: String) {
        view?.let { currentView ->
            activity?.let {
                (it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(currentView.windowToken, 0)
            }
        }

        binding.progressBar.visibility = View.VISIBLE
        viewModel.forgotPassword(email, AppConstants.masterToken)
    }

    /**
     * Asks the view model to verify the entered email before a password step.
     */
    override fun onContinueWithEmail(email: String) {
        view?.let { currentView ->
            activity?.let {
                (it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(currentView.windowToken, 0)
            }
        }

        binding.progressBar.visibility = View.VISIBLE
        viewModel.verifyUser(email, AppConstants.masterToken)
    }

    /**
     * The Facebook path sends the email under "username", login_type 3, an empty password, and the
     * token and id from the Facebook result.
     */
    override fun loginWithFacebookAccount(facebookLogin: FacebookLogin) {
        try {
            binding.progressBar.visibility = View.VISIBLE
            val params = HashMap<String, Any?>()
            params["username"] = facebookLogin.email
            params["password"] = ""
            params["login_type"] = 3
            params["social_access_token"] = facebookLogin.token
            params["social_id"] = facebookLogin.id
            viewModel.performLogin(params, AppConstants.masterToken)
        } catch (e: ApiException) {
            e.printStackTrace()
            AppConfig.log("Fb Issue", "signInResult:failed code=${e.statusCode}")
        }
    }

    /**
     * Inflated with attachToParent false, so the fragment machinery attaches the returned root
     * itself.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentLoginBinding {
        return FragmentLoginBinding.inflate(inflater, container, false)
    }

    override fun createRepository(): LoginRepository {
        return LoginRepository(ApiClient.createService())
    }

    override fun getViewModelClass(): Class<LoginViewModel> {
        return LoginViewModel::class.java
    }

    /**
     * The Facebook callback manager sees every result first. Only request code 102, from
     * startGoogleSignIn, is treated as Google.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 102) {
            val task: Task<GoogleSignInAccount> = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                // Throws ApiException when sign-in failed or was cancelled, so the catch below
                // runs and no login request is sent.
                val account = task.getResult(ApiException::class.java)

                binding.progressBar.visibility = View.VISIBLE
                val params = HashMap<String, Any?>()
                // Null account fields become empty strings. The Google path sends login_type 1 and
                // puts the account id under "google_social_id".
                params["email_address"] = account.email ?: ""
                params["password"] = ""
                params["login_type"] = 1
                params["social_access_token"] = account.idToken ?: ""
                params["google_social_id"] = account.id ?: ""
                viewModel.performLogin(params, AppConstants.masterToken)
            } catch (e: ApiException) {
                e.printStackTrace()
                AppConfig.log("Google Sign in Failure", "signInResult:failed code=${e.statusCode}")
            }
        }
    }


    /**
     * Settings are loaded here, before the view exists, so both the back handler and onViewCreated
     * can read them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (AppSession.instance == null) {
            AppSession.instance = AppSession()
        }
        settings = (AppSession.instance ?: AppSession()).getSettings(requireContext())

        // Registered with this fragment as owner, so the handler is removed when the fragment is
        // destroyed.
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    try {
                        val guestBrowsingAllowed =
                            settings?.general1?.login_settings?.guest_browsing_allowed_bool == 1
                        // Steps back inside HomeActivity only when guest browsing is allowed. In
                        // every other case finishAffinity closes this activity and those below it
                        // in the task.
                        if (requireActivity() is HomeActivity && guestBrowsingAllowed) {
                            (requireActivity() as HomeActivity).onBackPress(this@LoginFragment)
                        } else {
                            requireActivity().finishAffinity()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hides the MainActivity group while the login screen is shown.
        if (requireActivity() is MainActivity) (activity as MainActivity).getGroup().visibility = View.GONE
        if (requireActivity() is HomeActivity) {
            if (settings?.general1?.login_settings?.guest_browsing_allowed_bool == 1)
                (activity as HomeActivity).showBackIcon()
        }

        // Keeps directHomeLaunch in step with the shared view model for as long as the view lives.
        loadingStateViewModel.isDirectHomeLaunch.observe(viewLifecycleOwner) {
            directHomeLaunch = it
        }

        try {
            if (requireActivity() is BaseActivity) (requireActivity() as BaseActivity).settings =
                this
        } catch (e: Exception) {
            e.printStackTrace()
        }

        //appearance object
        var backgroundImage = ""
        // Adds a slash only when the directory part lacks one. For example, a base of "A/1/2/bg"
        // plus an image "img.png" gives "A/1/2/bg/img.png". With no settings, the background stays
        // an empty string.
        settings?.let {
            val baseUrl =
                "${it.aws_url}/${it.user_id}/${it.app_id}/${it.aws_directory?.login_screen?.background}"
            backgroundImage = (if (!baseUrl.endsWith("/")) "$baseUrl/" else baseUrl) +
                    it.appearance?.login_module?.login_screen_bg_image
            AppConfig.log("Base Library", "Url for loading image is -------$backgroundImage")
        }

        // 1 = top, 2 = middle, 3 = bottom
        val screenContentLayout =
            if (settings?.appearance?.login_module?.login_screen_layout.isNullOrEmpty()) {
                2
            } else {
                // A missing or empty value, or any unknown one, gives the middle layout. For
                // example, "down" gives 3 and "left" gives 2.
                when (settings?.appearance?.login_module?.login_screen_layout) {
                    "up" -> 1
                    "center" -> 2
                    "bottom", "down" -> 3
                    else -> 2
                }
            }


        //social login section
        // 1 = circle, 2 = square, 3 = oval, 4 = rectangle
        val socialLoginIconShape =
            if (settings?.appearance?.login_module?.login_screen_social_icons_shape.isNullOrEmpty()) {
                1
            } else {
                // Unknown strings fall back to the circle shape, just as a missing value does.
                when (settings?.appearance?.login_module?.login_screen_social_icons_shape.toString()) {
                    "circle" -> 1
                    "square" -> 2
                    "oval" -> 3
                    "rectangle" -> 4
                    else -> 1
                }
            }

        val enableSocialIconStack =
            settings?.appearance?.login_module?.login_screen_social_icons_stack_status.toBool()
        var hasTermsUrl: String

        var enableLoginWithFb = false
        var enableGoogleLogin = false
        var showTogglePassword = true
        var showSocialLogin = false
        var enableSeparator = false
        // Without login settings, both social logins stay off and email login stays on.
        settings?.general1?.login_settings?.let {

            enableGoogleLogin = it.social_login_google_allowed_bool.toBool()
            enableLoginWithFb = it.social_login_fb_allowed_bool.toBool()

            // Email login is shown when the layout value is null or empty, or when
            // enable_login_with_email is truthy.
            showTogglePassword =
                settings?.appearance?.login_module?.login_screen_layout.isNullOrEmpty() ||
                        it.enable_login_with_email.toBool()
            // Social login is hidden only when both flags are exactly 0. Any other value in either
            // flag shows it.
            showSocialLogin =
                !(it.social_login_fb_allowed_bool == 0 && it.social_login_google_allowed_bool == 0)
            // The separator appears only when both the email and the social sections are visible.
            enableSeparator = showTogglePassword && showSocialLogin
        }



        // Starts as the untranslated offline text. It is replaced only if the translate callback
        // has run by the time it is copied into the state below.
        hasTermsUrl = getString(R.string.network_offline)
        TranslationHelper.translate(getString(R.string.network_offline)) {
            hasTermsUrl = it
        }

        // When offline with offline mode disabled, this is false. In all other cases it follows
        // the guest-browsing flag, and true is used when that flag or its settings are absent.
        val hasPrivacyUrl = if (!NetworkUtils.isNetworkAvailable(requireContext())) {
            if (settings?.general1?.enable_offline_mode.toBool()) {
                settings?.general1?.login_settings?.guest_browsing_allowed_bool?.toBool() ?: true
            } else {
                false
            }
        } else {
            settings?.general1?.login_settings?.guest_browsing_allowed_bool?.toBool() ?: true
        }

        // The listener is set before the state, so callbacks from the view reach this fragment.
        binding.amsLoginView.setListener(this)
        val loginView = binding.amsLoginView

        val loginState = LoginComposeState()
        loginState.bgImageUrl = backgroundImage
        loginState.orConstantText = getString(R.string.and)
        loginState.logoutText = getString(R.string.continu)
        loginState.email = getString(R.string.email)
        loginState.forgotAccount = getString(R.string._forgot_password)
        loginState.enableLoginWithFb = enableLoginWithFb
        loginState.enableGoogleLogin = enableGoogleLogin
        loginState.enableEmailLogin = showTogglePassword
        loginState.enableSeparator = enableSeparator
        loginState.showSocialLogin = showSocialLogin
        loginState.enableTermsPrivacyAgreement = false
        loginState.showEnteredPassword = false
        loginState.screenContentLayout = screenContentLayout
        loginState.newPassword = getString(R.string.password)
        loginState.password = getString(R.string.password)
        loginState.privacy = getString(R.string.privacy)
        loginState.enableTermsPrivacyUrl = hasPrivacyUrl
        loginState.socialLoginIconShape = socialLoginIconShape
        loginState.enableSocialIconStack = enableSocialIconStack
        loginState.termsCondition = getString(R.string.terms_condition)
        loginState.byCreatingText = getString(R.string.byCreating)
        loginState.emailErrorText = getString(R.string.email_empty)
        loginState.invalidEmailErrorText = getString(R.string._valid_email)
        loginState.invalidPasswordErrorText = getString(R.string.empty_password)
        // These two lines overwrite the values set above, so newPassword ends as new_password and
        // password stays password.
        loginState.newPassword = getString(R.string.new_password)
        loginState.password = getString(R.string.password)
        loginState.offLineMessage = hasTermsUrl

        // The button background takes the whole parsed colour object. The text colours below take
        // only its first colour.
        if (settings?.appearance?.login_module?.login_screen_button_color_object?.app_data != null) {
            settings?.appearance?.login_module?.login_screen_button_color_object?.app_data?.let {
                loginState.btnBgColor = AppConfig.fromAppData(it)
            }
        } else {
            loginState.btnBgColor = AppConfig.fromHex("#000000", "1")
        }

        if (settings?.appearance?.login_module?.login_screen_button_text_color_object?.app_data != null) {
            settings?.appearance?.login_module?.login_screen_button_text_color_object?.app_data?.let {
                // The first parsed colour is used only when hasItems reports items; otherwise the
                // white default is used.
                loginState.btnTextColor = if (AppConfig.fromAppData(it).colors.hasItems()) {
                    AppConfig.fromAppData(it).colors?.get(0)
                } else {
                    AppConfig.fromHex("#FFFFFF", "1").colors?.get(0)
                }
            }
        } else {
            loginState.btnTextColor = AppConfig.fromHex("#FFFFFF", "1").colors?.get(0)
        }

        if (settings?.appearance?.login_module?.login_screen_primary_text_color_object?.app_data != null) {
            settings?.appearance?.login_module?.login_screen_primary_text_color_object?.app_data?.let {
                // The guarded check ensures the list has items before first() is called.
                loginState.primaryTextColor = if (AppConfig.fromAppData(it).colors.hasItems()) {
                    AppConfig.fromAppData(it).colors!!.first()
                } else {
                    AppConfig.fromHex("#000000", "1F").colors?.get(0)
                }
            }
        } else {
            loginState.primaryTextColor = AppConfig.fromHex("#000000", "1F").colors?.get(0)
        }

        if (settings?.appearance?.login_module?.login_screen_secondary_text_color_object?.app_data != null) {
            settings?.appearance?.login_module?.login_screen_secondary_text_color_object?.app_data?.let {
                loginState.secondaryTextColor = if (AppConfig.fromAppData(it).colors.hasItems()) {
                    AppConfig.fromAppData(it).colors!!.first()
                } else {
                    AppConfig.fromHex("#A1A1A1", "1F").colors?.get(0)
                }
            }
        } else {
            loginState.secondaryTextColor = AppConfig.fromHex("#A1A1A1", "1F").colors?.get(0)
        }

        // The resolved primary color is computed but not applied to the state
        if (settings?.appearance?.login_module?.login_screen_button_color_object?.app_data != null) {
            settings?.appearance?.login_module?.login_screen_button_color_object?.app_data?.let {
                if (AppConfig.fromAppData(it).colors.hasItems()) {
                    AppConfig.fromAppData(it).colors!!.first()
                } else {
                    AppConfig.fromHex("#A1A1A1", "1").colors?.first()
                }
            }
        } else {
            AppConfig.fromHex("#A1A1A1", "1").colors?.first()
        }

        // All fields are filled before the state is handed to the view.
        loginView.setState(loginState)

        // Google sign-in client, only when Google login is allowed
        if (settings?.general1?.login_settings?.social_login_google_allowed_bool.toBool()) {
            val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestServerAuthCode("YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build()
            // Bound to the activity, so the client's sign-in intent is started from this fragment
            // and its result comes back through onActivityResult.
            mGoogleSignInClient = GoogleSignIn.getClient(requireActivity(), gso)
        }

        // The SDK is initialised before either callback manager is created.
        FacebookSdk.sdkInitialize(requireActivity())
        callbackManager = CallbackManager.Factory.create()

        // isAdded is checked together with the host type. The manager and the callback are stored
        // on the activity, and startFacebookLogin later reads that manager.
        if (requireActivity() is BaseActivity && isAdded) {
            val baseActivity = requireActivity() as BaseActivity
            baseActivity.facebookLoginManager = LoginManager.getInstance()
            // The account the Facebook login hands back comes to this screen.
            baseActivity.settings = this
            baseActivity.facebookCallbackManager = CallbackManager.Factory.create()
            // The callback is registered on the activity's callback manager, which is not the
            // fragment's callbackManager.
            baseActivity.facebookLoginManager!!.registerCallback(
                baseActivity.facebookCallbackManager,
                FacebookLoginCallback(baseActivity)
            )
        }

        // Registered last, after the state and the sign-in clients are ready. They are tied to
        // viewLifecycleOwner, so they stop when the view is destroyed and are added again when it
        // is recreated.
        viewModel.isError.observe(viewLifecycleOwner, LoginStateObserver(this))
        viewModel.isLoggedIn.observe(viewLifecycleOwner, LoginToastObserver(this))
        viewModel.isVerified.observe(viewLifecycleOwner, LoginSnackbarObserver(this))
        viewModel.isRegistered.observe(viewLifecycleOwner, HomeNavigationObserver(this))
        loadingStateViewModel.googleSignOut.observe(viewLifecycleOwner, GoogleSignOutObserver(this))
    }


}
