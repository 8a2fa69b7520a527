package app.profile.ui

import app.network.AppSession
import com.obvomex.baselibrary.titlebar.AMSTitleBar

typealias ProfileUiState = ProfileState

/**
 * What the profile screen shows and whom it tells: ProfileFragment fills it, AMSProfileView draws
 * it under the names of its model. There are no rewards, wishlist, orders or addresses in this app.
 */
class ProfileState(
    val callbacks: ProfileCallbacks?,
    val leftButton: AMSTitleBar.LeftButton,
    val showLoginSignup: Boolean,
    val isLoggedIn: Boolean,
    val hasSession: Boolean,
    val isLoading: Boolean,
    val isDeleting: Boolean,
    val isUpdating: Boolean,
    val isEmailAccount: Boolean,
    val title: String,
    val guestLabel: String,
    val loginLabel: String,
    val fullName: String,
    val email: String,
    val rewardsLabel: String,
    val pointsText: String,
    val wishlistLabel: String,
    val ordersLabel: String,
    val addressLabel: String,
    val changePasswordLabel: String,
    val logoutLabel: String,
    val deleteAccountLabel: String,
    val settingsLabel: String,
    val chatWithUsLabel: String,
    val subtitle: String,
    val versionText: String,
) {
    var isOpen = true

    /**
     * The profile row shows exactly when login and sign-up do.
     */
    val isProfileEnabled get() = showLoginSignup
    /**
     * These are fixed at false: the view's model asks for these rows, but this app has none to
     * show.
     */
    val isRewardsEnabled = false
    val isWishlistEnabled = false
    val isOrdersEnabled = false
    /**
     * Only an email account has a password here to change.
     */
    val isChangePasswordEnabled get() = isEmailAccount
    /** Chat shows when the settings switch on a customer-support module, the one PostFragment opens. */
    val isChatEnabled = AppSession.getInstance().settings?.billing?.subscription_add_ons
        ?.customer_support_modules?.data?.any { it.module_status == 1 } == true
    /**
     * These map the view model's names onto the labels ProfileFragment fills.
     */
    val userName get() = fullName
    val userSubtitle get() = email
    val guestTitle get() = guestLabel
    val guestSubtitle get() = loginLabel
    val rewardsTitle get() = rewardsLabel
    val rewardsSubtitle get() = pointsText
    val chatLabel get() = chatWithUsLabel
    val chatIconUrl = ""

    /**
     * Change password runs OnSaveAction, chat runs OnShareAction and settings runs OnDeleteAction.
     * Each is built over this state and run at once.
     */
    fun onChangePasswordClick() = OnSaveAction(this)()
    fun onChatClick() = OnShareAction(this)()
    fun onSettingsClick() = OnDeleteAction(this)()
    /**
     * These do nothing, as the wishlist, orders and address rows never show.
     */
    fun onWishlistClick() = Unit
    fun onOrdersClick() = Unit
    fun onAddressClick() = Unit
}
