/*
 * Renders the user's profile screen and sends its actions to other fragments and bottom sheets.
 * createBinding checks the inflated layout. onViewCreated loads settings from the shared
 * AppSession, draws the screen once, then observes the view model's logout, delete and profile
 * results and the activity-scoped loading flags. Those observers either re-run bindProfileUi or
 * push a LoginFragment. bindProfileUi rebuilds a whole ProfileUiState from cached profile data,
 * preferences and those flags, and hands it to the title bar and the compose view.
 */
package app.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.obvomex.baselibrary.profile.AMSProfileView
import com.obvomex.baselibrary.titlebar.AMSTitleBar.LeftButton
import com.obvomex.custom.R
import com.obvomex.custom.network.response.settingsResponse.SettingsResponse
import com.obvomex.custom.ui.activities.HomeActivity
import com.google.gson.Gson
import util.TranslationHelper
import app.network.ApiClient
import app.network.ApiResult
import app.network.AppSession
import app.data.repository.ProfileRepository
import app.ui.base.BaseFragment
import app.ui.base.BaseRepository
import app.profile.ui.ProfileCallbacks
import app.profile.ui.ProfileTitleBarListener
import app.profile.ui.ProfileViewPreview
import app.profile.ui.SetVersionTextAction
import app.profile.ui.ProfileUiState
import app.sheet.AccountSheet
import app.sheet.SheetTexts
import app.viewmodel.LoadingStateViewModel
import app.viewmodel.ProfileViewModel
import app.ui.binding.ProgressBinding
import app.util.PrefsHelper
import app.util.SettingsUtils
import app.util.StoreInitializer

class ProfileFragment : BaseFragment<ProfileViewModel, ProgressBinding, ProfileRepository>(), ProfileCallbacks {

    /**
     * Filled in onViewCreated and read later by the observers and click handlers. While it is
     * null, every null-safe chain on it gives null, and null never equals 1.
     */
    var settingsResponse: SettingsResponse? = null
    /**
     * Scoped to the activity, so flags that other screens set (isRegistered, isLoggedIn,
     * isLoading) reach this fragment, and isLoggedOut set here reaches them.
     */
    private val loadingStateViewModel by activityViewModels<LoadingStateViewModel>()

    /**
     * Builds a fresh API service on every call and wraps it in the repository.
     */
    override fun createRepository(): ProfileRepository {
        val apiService = ApiClient.createService()
        return ProfileRepository(apiService)
    }

    override fun getViewModelClass(): Class<ProfileViewModel> = ProfileViewModel::class.java

    /**
     * id always holds the view being looked up, so the exception names the missing one. For
     * example, if profile_view exists but progress_bar does not, the message carries
     * progress_bar's resource name. The root is cast to RelativeLayout, so the layout root must be
     * that type.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ProgressBinding {
        val view = inflater.inflate(R.layout.fragment_profile, container, false)
        var id = R.id.profile_view
        val profileView = ViewBindings.findChildViewById<AMSProfileView>(view, id)
        if (profileView != null) {
            id = R.id.progress_bar
            val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, id)
            if (progressBar != null) {
                return ProgressBinding(view as RelativeLayout, profileView, progressBar)
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Makes sure a session exists before settings are read from it.
        if (AppSession.instance == null) {
            AppSession.instance = AppSession()
        }
        settingsResponse = (AppSession.instance ?: AppSession()).getSettings(requireContext())
        // First render, so the screen shows before any observer fires.
        bindProfileUi()
        viewModel.logoutResult.observe(viewLifecycleOwner) { result ->
            if (result is ApiResult.Success) {
                binding.progressBar.visibility = View.GONE
                // Tells the other screens sharing the activity model that the user has logged out.
                loadingStateViewModel.isLoggedOut.value = true
                // Only a value of exactly 1 keeps the user here in guest mode. 0, any other
                // number, or null (including when settings are missing) opens the login screen.
                val showLoginPage = settingsResponse?.general1?.login_settings?.guest_browsing_allowed_bool
                if(showLoginPage!=1){
                    addFragment(LoginFragment())
                } else {
                    bindProfileUi()
                }
            }
        }
        viewModel.deleteAccountResult.observe(viewLifecycleOwner) { result ->
            if (result is ApiResult.Success) {
                binding.progressBar.visibility = View.GONE
                bindProfileUi()
            }
        }
        // Only a Success carrying a non-null user is cached and redrawn; every other result is
        // ignored.
        viewModel.profileResult.observe(viewLifecycleOwner) { result ->
            when (result) {
                is ApiResult.Success -> {
                    val profileData = result.data
                    profileData.user?.let { user ->
                        if ( AppSession.instance == null) {
                            AppSession.instance = AppSession()
                        }
                        if ( AppSession.instance == null) {
                            StoreInitializer.initialize()
                        }
                        // ✅ Save cached profile data
                        AppSession.saveUserProfileData(
                            requireContext(),
                            Gson().toJson(profileData)
                        )
                        // ✅ Refresh UI with new data
                        bindProfileUi()
                    }
                }
                else -> {}
            }
        }
        // The emitted values are unused; any change only triggers a full redraw, which reads
        // isLoading itself.
        loadingStateViewModel.isLoggedIn.observe(viewLifecycleOwner) { isLoggedIn ->
            bindProfileUi()
        }
        loadingStateViewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            bindProfileUi()
        }
        loadingStateViewModel.isRegistered.observe(viewLifecycleOwner) { registrationStatus ->
            // Only a fresh true (a 401 on another screen) logs out; it is then consumed.
            if (registrationStatus != true) return@observe
            // Resetting to false stops LiveData from replaying the same true to a new observer
            // when the view is recreated, which would log out again.
            loadingStateViewModel.isRegistered.value = false
            // Clears the stored login flag, login data and cached profile before choosing between
            // the login screen and a guest redraw.
            PrefsHelper.remove(requireContext(), "isLoggedIn")
            PrefsHelper.remove(requireContext(), "login_data")
            PrefsHelper.remove(requireContext(), "user_profile_data")
            // Same rule as the logout observer: a value of 1 keeps guest browsing, anything else
            // opens login.
            val showLoginPage = settingsResponse?.general1?.login_settings?.guest_browsing_allowed_bool
            if(showLoginPage!=1){
                addFragment(LoginFragment())
            } else {
                bindProfileUi()
            }
        }

    }

        /**
         * Rebuilds the whole state on each call, with no diffing, so it can be called from any
         * observer in any order.
         */
        private fun bindProfileUi() {
            if ( AppSession.instance == null) {
                AppSession.instance = AppSession()
            }
            if ( AppSession.instance == null) {
                StoreInitializer.initialize()
            }
            // ✅ Fetch cached profile data
            val profileData = AppSession.getUserProfileData(requireContext())
            val user = profileData?.user

            // A missing argument counts as false. false gives a BACK button. true gives MENU when
            // the HomeActivity menu is enabled, otherwise NONE. In that case the host must be a
            // HomeActivity or the cast throws.
            val showInfo = arguments?.getBoolean("fromBottom") ?: false
            val leftButton = if (showInfo) {
                if ((requireActivity() as HomeActivity).isMenuEnabled()) LeftButton.MENU
                else LeftButton.NONE
            } else LeftButton.BACK

            (binding as ProgressBinding).apply {
                profileView.apply {
                    val showLoginSignupCondition =  (settingsResponse?.general1?.login_settings?.disable_login_signup_module)
                    // With no cached user, isEmailAccount is false, email is empty and fullName is
                    // a single space (" ").
                    val state = ProfileUiState(
                        callbacks = this@ProfileFragment,
                        leftButton = leftButton,
                        showLoginSignup = if(SettingsUtils.isLoginSignupDisabled(showLoginSignupCondition)) { false } else{true},
                        isLoggedIn = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", 0).getBoolean("isLoggedIn", false),
                        hasSession = SettingsUtils.hasSession(requireContext()),
                        isLoading = loadingStateViewModel.isLoading.value == true,
                        isDeleting = false,
                        isUpdating = false,
                        isEmailAccount = (user?.registerType == 0),
                        title = getString(R.string.profile_title_bar),
                        guestLabel = getString(R.string.guest),
                        loginLabel = getString(R.string.login),
                        fullName = (user?.firstName ?: "") + " " + (user?.lastName ?: ""),
                        email = (user?.email_address ?: ""),
                        rewardsLabel = getString(R.string.rewards),
                        pointsText = "250 pts",
                        wishlistLabel = getString(R.string.wishlist),
                        ordersLabel = getString(R.string.orders),
                        addressLabel = getString(R.string.address),
                        changePasswordLabel = getString(R.string.title_change_password),
                        logoutLabel = getString(R.string.logout),
                        deleteAccountLabel = getString(R.string._deleteAccount),
                        settingsLabel = getString(R.string.settings),
                        chatWithUsLabel = getString(R.string.chat_with_us),
                        subtitle = "",
                        versionText = "Version 1.1.21"
                    )

                    // The token is stored as token type, space, access token, for example "Bearer
                    // abc". It is empty when there is no login data. When the user is not logged
                    // in, the field keeps whatever value it had before.
                    if (state.isLoggedIn) viewModel.accessToken =
                        AppSession.getLoginData(requireContext())?.let { "${it.token_type} ${it.access_token}" }.orEmpty()

                    titleBar.apply {
                        setTitleBarHeading(state.title)
                        setLeftButton(state.leftButton)
                        // The listener gets this call's state snapshot; a later redraw installs a
                        // new one.
                        setTitleBarListener(ProfileTitleBarListener(state))
                    }

                    // Replaces the composable content with the new state on every redraw.
                    composeView.setContent {
                        ProfileViewPreview(
                            profileView = this,
                            state = state)
                    }
                    // The version text goes through the translation helper, with an action bound
                    // to this profile view.
                    TranslationHelper.translate(state.versionText, SetVersionTextAction(this))
                }
            }
        }
    override fun onBackClick() {    }

    override fun onShareClick() {
        addFragment(PostFragment())
    }

    override fun onDeleteClick() {
        addFragment(SettingsFragment())
    }

    override fun onEditClick() {
    }

    override fun onExpand() {
        addFragment(EditProfileFragment())
    }

    override fun onCollapse() {
        // This checks disable_login_signup_module, not the guest-browsing flag. Login opens unless
        // the value is 1, and null also opens it. isError is cleared first.
        val showLoginPage = settingsResponse?.general1?.login_settings?.disable_login_signup_module
        if(showLoginPage!=1){
            loadingStateViewModel.isError.value = false
            addFragment(LoginFragment())
        }
    }

    override fun onCloseClick() { }

    override fun onSaveClick() { addFragment(ChangePasswordFragment())
    }

    override fun showDialog(listener: () -> Unit) {
        val bottomSheetDialogFragment = AccountSheet()
        val bundle = Bundle()
        // This key tells AccountSheet which mode to show; "logout" here, "delete" in showSheet.
        bundle.putString("bottom_sheet", "logout")
        bottomSheetDialogFragment.arguments = bundle
        // show() only commits a fragment transaction, so the texts and dismiss listener assigned
        // just after are already on this instance when it is built.
        bottomSheetDialogFragment.show(
            requireActivity().supportFragmentManager,
            bottomSheetDialogFragment.tag
        )
        val texts = SheetTexts().apply {
            title = getString(R.string.logout_title)
            message = getString(R.string.want_to_logout)
            cancel = getString(R.string.cancel)
            confirm = getString(R.string.ok)
        }
        bottomSheetDialogFragment.texts = texts
        // The caller's listener is wrapped together with this fragment and runs through the
        // sheet's dismiss listener.
        bottomSheetDialogFragment.dismissListener =
            ProfileRefreshListener(
                this@ProfileFragment,
                listener
            )
    }

    override fun showSheet(listener: () -> Unit) {
        val bottomSheetDialogFragment = AccountSheet()
        val bundle = Bundle()
        // Same flow as showDialog, but with delete texts and a RetryClickHandler as the dismiss
        // listener.
        bundle.putString("bottom_sheet", "delete")
        bottomSheetDialogFragment.arguments = bundle
        bottomSheetDialogFragment.show(
            requireActivity().supportFragmentManager,
            bottomSheetDialogFragment.tag
        )
        val texts = SheetTexts().apply {
            title = getString(R.string._deleteAccount)
            message = getString(R.string._deletemessage)
            cancel = getString(R.string.cancel)
            confirm = getString(R.string.delete)
        }
        bottomSheetDialogFragment.texts = texts
        bottomSheetDialogFragment.dismissListener = RetryClickHandler(
            this@ProfileFragment,
            listener
        )

    }

    override fun onTitleBarAction(leftButton: LeftButton) {
        // Passes the pressed left button and this fragment to the base class's title bar handling.
        showTitleBarFragment(leftButton, this@ProfileFragment)
    }

}
