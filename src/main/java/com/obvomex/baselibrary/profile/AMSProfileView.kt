/*
 * Renders a profile screen: a RelativeLayout inflates an XML shell holding a title bar, a version
 * label and a ComposeView, and fixes its palette from the global theme mode when it is built. The
 * Compose content, built by the companion's setContent, reads that palette from the view and lays
 * out a scrolling column of bordered cards whose visibility comes from flags on the profile state.
 * A remembered boolean mirrors the login flag and decides whether the user card shows member data
 * and whether the account rows appear. That boolean is handed, together with the state, to the
 * action objects wired to the card and to the logout and delete rows. Each plain menu row is drawn
 * by DrawMenuItem, which forwards taps to a callback taken from the state.
 */
package com.obvomex.baselibrary.profile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.custom.R
import app.profile.ui.ProfileState as AMSProfileModel
import app.profile.ui.ShowDialogAction
import app.profile.ui.ShowSheetAction
import app.profile.ui.ToggleVisibilityAction
import theme.AmsGlobals
import theme.BottomBarDefaults
import theme.ThemeColors

/**
 * Its only constructor takes a non-null AttributeSet, which matches the two-argument constructor
 * that layout inflation calls.
 */
class AMSProfileView(context: Context, attrs: AttributeSet) :
    RelativeLayout(context, attrs) {

    /**
     * These three are assigned in init from the inflated layout, so the layout must contain
     * compose_view, title_bar_profile and tv_version_name.
     */
    var composeView: ComposeView
    var titleBar: AMSTitleBar
    var versionText: TextView

    /**
     * Each colour below is computed once from ThemeColors.themeMode while the view is constructed,
     * so a later theme change does not reach this view's background or its Compose content until a
     * new view is built. Any mode other than DARK gets the light values.
     */
    val backgroundColor =
        if (ThemeColors.themeMode == AmsGlobals.ThemeMode.DARK) ThemeColors.darkBackground else ThemeColors.lightBackground
    val cardColor =
        if (ThemeColors.themeMode == AmsGlobals.ThemeMode.DARK) ThemeColors.darkCard else ThemeColors.white
    val borderColor =
        if (ThemeColors.themeMode == AmsGlobals.ThemeMode.DARK) ThemeColors.darkBorder else ThemeColors.lightBorder
    val titleTextColor =
        if (ThemeColors.themeMode == AmsGlobals.ThemeMode.DARK) ThemeColors.white else ThemeColors.black
    val subtitleTextColor =
        if (ThemeColors.themeMode == AmsGlobals.ThemeMode.DARK) ThemeColors.darkSubtitle else ThemeColors.lightSubtitle
    val iconTint =
        if (ThemeColors.themeMode == AmsGlobals.ThemeMode.DARK) ThemeColors.darkIcon else ThemeColors.lightIcon
    val accentColor =
        if (ThemeColors.themeMode == AmsGlobals.ThemeMode.DARK) ThemeColors.white else ThemeColors.black
    /**
     * A drawable id rather than a colour: the card shows the dark avatar only in DARK mode.
     */
    val profileIconRes =
        if (ThemeColors.themeMode == AmsGlobals.ThemeMode.DARK) R.drawable.ic_profile_dark else R.drawable.ic_profile_default

    init {
        // Makes the root apply the system window insets as padding, so its content stays clear of
        // the system bars.
        setFitsSystemWindows(true)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is true, so the inflated children are added straight into this
        // RelativeLayout and the findViewById calls below search them.
        inflater.inflate(R.layout.ams_profile_view, this, true)
        composeView = findViewById(R.id.compose_view)
        titleBar = findViewById(R.id.title_bar_profile)
        versionText = findViewById(R.id.tv_version_name)
        // Property initialisers run in declaration order before this block, so backgroundColor is
        // already set here.
        setBackgroundColor(backgroundColor.toArgb())
    }

    companion object {
        const val DEFAULT_VALUE = 0

        /**
         * The host view is passed only for its palette and its DrawMenuItem; every label, flag and
         * click target comes from state.
         */
        @JvmStatic
        @Composable
        fun setContent(
            profileView: AMSProfileView,
            state: AMSProfileModel,
        ) {
            // The scroll state is remembered, so the scroll position survives recomposition.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .background(profileView.backgroundColor)
            ) {
                // remember has no key, so isLoggedIn is read only on the first composition; later
                // changes reach this value only through the sync block below.
                val cardState = remember {
                    mutableStateOf(state.isLoggedIn)
                }
                // Delegates to cardState, so writes here and writes made through cardState by the
                // action objects change the same value and trigger recomposition.
                var isCardExpanded by cardState

                // Keep the local state in step with the model
                if (!isCardExpanded && state.isLoggedIn) {
                    // Example: first composed with isLoggedIn false, the flag starts false; once
                    // the model reports true, the next composition sets it true and the card
                    // switches from guestTitle to userName.
                    isCardExpanded = true
                } else if (isCardExpanded && !state.isLoggedIn) {
                    isCardExpanded = false
                }

                // With isProfileEnabled false, the user card and the rows nested under it (rewards
                // through change password) are skipped, yet chat, settings, logout and delete
                // below still render, the last two whenever the synced flag is true.
                if (state.isProfileEnabled) {
                    // On a tap the flag is first set from isLoggedIn, then a new
                    // ToggleVisibilityAction is built and invoked at once with the same cardState
                    // and state.
                    Row(
                        modifier = Modifier
                            .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 0.dp)
                            .fillMaxWidth()
                            .border(
                                BorderStroke(1.dp, profileView.borderColor),
                                RoundedCornerShape(10.dp)
                            )
                            .clip(RoundedCornerShape(10.dp))
                            .background(profileView.cardColor)
                            // A tap opens the profile editor for a user and the login for a guest.
                            .clickable { isCardExpanded = state.isLoggedIn; ToggleVisibilityAction(cardState, state)() }
                    ) {
                        // Its 40 dp size plus 33.3 dp of padding above and below makes it 106.6 dp
                        // tall, so the card is at least that high.
                        Image(
                            painter = painterResource(
                                id = profileView.profileIconRes,
                            ), contentDescription = "",
                            modifier = Modifier
                                .padding(horizontal = 14.dp, vertical = 33.3.dp)
                                .size(40.dp)
                        )
                        Column(
                            modifier = Modifier
                                .padding(horizontal = 0.dp, vertical = 29.dp)
                                .weight(1f)
                        ) {
                            // Both text lines switch together on the synced flag: member name and
                            // subtitle when true, guest title and subtitle when false.
                            Text(
                                text = if (isCardExpanded) state.userName else state.guestTitle,
                                color = profileView.titleTextColor,
                                fontSize = 20.sp,
                                fontWeight = FontWeight.SemiBold,
                                fontFamily = BottomBarDefaults.primaryFontFamily
                            )

                            Text(
                                text = if (isCardExpanded) state.userSubtitle else state.guestSubtitle,
                                modifier = Modifier.padding(
                                    start = 0.dp,
                                    top = 4.dp,
                                    end = 0.dp,
                                    bottom = 0.dp
                                ),
                                color = profileView.subtitleTextColor,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = BottomBarDefaults.primaryFontFamily
                            )
                        }
                        // A trailing arrow only; the tap is handled by the whole row's clickable,
                        // not by this image.
                        Image(
                            painter = painterResource(
                                id = R.drawable.ic_more_profile,
                            ), contentDescription = "",
                            modifier = Modifier
                                .padding(horizontal = 14.dp, vertical = 47.3.dp),
                            colorFilter = ColorFilter.tint(
                                profileView.iconTint
                            )
                        )
                    }

                    // Each row inside is further gated by its own feature flag on the state.
                    if (isCardExpanded) {
                        if (state.isRewardsEnabled) {
                            Row(
                                modifier = Modifier
                                    .padding(start = 16.dp, top = 9.dp, end = 16.dp, bottom = 0.dp)
                                    .fillMaxWidth()
                                    .border(
                                        BorderStroke(1.dp, profileView.borderColor),
                                        RoundedCornerShape(10.dp)
                                    )
                                    .clip(RoundedCornerShape(10.dp))
                                    .background(profileView.cardColor),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Image(
                                    painter = painterResource(
                                        id = R.drawable.ic_rewards_new,
                                    ), contentDescription = "",
                                    modifier = Modifier
                                        .padding(start = 14.dp, top = 0.dp, end = 10.dp, bottom = 0.dp),
                                    colorFilter = ColorFilter.tint(profileView.accentColor)
                                )
                                // weight(1f) takes the width left after the icon and subtitle,
                                // pushing the subtitle to the right edge.
                                Text(
                                    text = state.rewardsTitle,
                                    modifier = Modifier.weight(1f),
                                    color = profileView.titleTextColor,
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Normal,
                                    fontFamily = BottomBarDefaults.primaryFontFamily
                                )
                                // Its 22.3 dp vertical padding, rather than a fixed height, sets
                                // the row's height, and it is coloured with the icon tint instead
                                // of the subtitle colour.
                                Text(
                                    text = state.rewardsSubtitle,
                                    modifier = Modifier
                                        .padding(horizontal = 14.dp, vertical = 22.3.dp),
                                    color = profileView.iconTint,
                                    fontSize = 11.sp,
                                    fontWeight = FontWeight.Normal,
                                    fontFamily = BottomBarDefaults.primaryFontFamily
                                )
                            }
                        }

                        if (state.isWishlistEnabled)
                            profileView.DrawMenuItem(
                                icon = R.drawable.ic_wishlist_profile, // wishlist
                                label = state.wishlistLabel,
                                onClick = { state.onWishlistClick() }
                            )

                        if (state.isOrdersEnabled)
                            profileView.DrawMenuItem(
                                icon = R.drawable.ic_orders_profile_new, // orders
                                label = state.ordersLabel,
                                onClick = { state.onOrdersClick() }
                            )

                        if (state.isOrdersEnabled)
                            profileView.DrawMenuItem(
                                icon = R.drawable.ic_address_profile, // address
                                label = state.addressLabel,
                                onClick = { state.onAddressClick() }
                            )

                        if (state.isChangePasswordEnabled) profileView.DrawMenuItem(
                            icon = R.drawable.ic_change_password_profile,
                            label = state.changePasswordLabel,
                            onClick = { state.onChangePasswordClick() }
                        )
                    }
                }

                // Passing chatIconUrl as contentDescription makes DrawMenuItem load that URL with
                // Coil when it is non-empty; an empty URL falls back to the local chat drawable.
                if (state.isChatEnabled) profileView.DrawMenuItem(
                    icon = R.drawable.ic_chat_profile_new, // chat
                    label = state.chatLabel,
                    contentDescription = state.chatIconUrl,
                    onClick = { state.onChatClick() }
                )
                // Settings is the only row with no flag, so it shows for guests and members alike.
                profileView.DrawMenuItem(icon = R.drawable.ic_setting_profile_new, // settings
                    label = state.settingsLabel,
                    onClick = { state.onSettingsClick() }
                )

                // The logout and delete rows hide the trailing arrow. Each opens its confirmation
                // sheet, and a confirmed sheet collapses the card.
                if (isCardExpanded) {
                    // The action object itself is passed as onClick, so ShowDialogAction must be
                    // usable as a () -> Unit; it receives the shared cardState along with the
                    // state.
                    profileView.DrawMenuItem(icon = R.drawable.ic_logout_profile_new, // logout
                        label = state.logoutLabel,
                        isVisible = false,
                        onClick = ShowDialogAction(cardState, state))

                        // Same pattern as logout, with ShowSheetAction as the handler.
                        profileView.DrawMenuItem(icon = R.drawable.ic_delete_account_new, // delete
                            label = state.deleteAccountLabel,
                            isVisible = false,
                            onClick = ShowSheetAction(cardState, state)
                        )

                }

            }
        }
    }

    /**
     * A member function, so it reads this view's palette directly; the 9 dp top padding spaces
     * consecutive rows, and the whole bordered row is the tap target.
     */
    @Composable
    fun DrawMenuItem(
        icon: Int,
        contentDescription: String = "",
        label: String,
        isVisible: Boolean = true,
        onClick: () -> Unit
    ) {
        Row(
            modifier = Modifier
                .padding(start = 16.dp, top = 9.dp, end = 16.dp, bottom = 0.dp)
                .fillMaxWidth()
                .border(
                    BorderStroke(1.dp, borderColor),
                    RoundedCornerShape(10.dp)
                )
                .clip(RoundedCornerShape(10.dp))
                .background(cardColor)
                .clickable { onClick() },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // An empty value shows the local icon, anything else is loaded as a remote image
            if (contentDescription.isEmpty()) {
                Image(
                    painter = painterResource(
                        id = icon,
                    ), contentDescription = "",
                    modifier = Modifier
                        .padding(
                            start = 14.dp,
                            top = 20.dp,
                            end = 10.dp,
                            bottom = 20.dp
                        ),
                    colorFilter = ColorFilter.tint(accentColor)
                )
            } else {

                // The remote image is fixed at 20 dp, so the row height does not depend on the
                // downloaded image's dimensions, while local drawables keep their intrinsic size.
                // The accent tint uses the default SrcIn blend, so a multicoloured remote icon
                // renders as a single-colour shape.
                AsyncImage(
                    model = contentDescription,
                    contentDescription = "",
                    modifier = Modifier
                        .padding(
                            start = 14.dp,
                            top = 20.dp,
                            end = 10.dp,
                            bottom = 20.dp
                        )
                        .size(20.dp),
                    colorFilter = ColorFilter.tint(accentColor)
                )
            }

            // Uses the secondary font family, while the profile and rewards cards use the primary
            // one.
            Text(
                text = label,
                modifier = Modifier.weight(1f),
                color = titleTextColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = BottomBarDefaults.secondaryFontFamily
            )

            // setContent passes false only for the logout and delete rows; every other call keeps
            // the default arrow.
            if (isVisible) {
                Image(
                    painter = painterResource(
                        id = R.drawable.ic_more_profile,
                    ), contentDescription = "",
                    modifier = Modifier
                        .padding(horizontal = 14.dp, vertical = 0.dp),
                    colorFilter = ColorFilter.tint(iconTint)
                )
            }
        }
    }
}
