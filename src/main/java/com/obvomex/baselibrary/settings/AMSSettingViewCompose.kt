/*
 * Builds a settings screen that combines an inflated XML layout (title bar, version label and
 * container) with a list of setting rows drawn by Compose. The constructor inflates the layout and
 * looks up its views. updateSettings then sets up the title bar, recomputes the theme colors from
 * the global theme mode, installs renderContent into the ComposeView and fills in the version
 * label. renderContent reads an AMSSettingsValue to decide which rows appear, and it sends each
 * tap or switch change to that object's listener, so nothing appears in the list until
 * updateSettings has run. The color fields are shared by both paths and are plain fields, not
 * Compose state.
 */
package com.obvomex.baselibrary.settings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import util.TranslationHelper
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.custom.R
import com.obvomex.baselibrary.titlebar.TitleBarListener
import model.AMSSettingsValue
import theme.AMSFonts
import theme.AmsGlobals.ThemeMode as AMSTheme
import theme.ThemeColors as AMSThemeColors

/**
 * The only constructor takes a non-null AttributeSet, so code that creates this view directly must
 * supply one. The class keeps no reference to the last settings value; each updateSettings call
 * passes it straight into the composition.
 */
class AMSSettingViewCompose(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * Each color below is chosen from the global theme mode once, at construction, and any mode
     * other than DARK gets the light variant. updateSettings makes the same choices again, so a
     * theme change shows only after that method runs.
     */
    private var backgroundColor = if (AMSThemeColors.themeMode == AMSTheme.DARK) AMSThemeColors.darkBackground else AMSThemeColors.lightBackground
    private var borderColor = if (AMSThemeColors.themeMode == AMSTheme.DARK) AMSThemeColors.darkBorder else AMSThemeColors.lightBorder
    private var titleColor = if (AMSThemeColors.themeMode == AMSTheme.DARK) AMSThemeColors.white else AMSThemeColors.lightTitle
    private var subtitleColor = if (AMSThemeColors.themeMode == AMSTheme.DARK) AMSThemeColors.darkSubtitle else AMSThemeColors.lightSecondaryText
    private var iconTint = if (AMSThemeColors.themeMode == AMSTheme.DARK) AMSThemeColors.white else AMSThemeColors.lightIcon
    private var arrowTint = if (AMSThemeColors.themeMode == AMSTheme.DARK) AMSThemeColors.darkArrow else AMSThemeColors.lightSecondaryText
    private var rowBackgroundColor = if (AMSThemeColors.themeMode == AMSTheme.DARK) AMSThemeColors.darkRowBackground else AMSThemeColors.white
    /**
     * Only updateSettings reads this value, for the version TextView; renderContent never uses it.
     * In dark mode it uses the dark border color.
     */
    private var versionTextColor = if (AMSThemeColors.themeMode == AMSTheme.DARK) AMSThemeColors.darkBorder else AMSThemeColors.lightVersionText

    /**
     * The four views below are assigned in init right after inflation, so they are already set
     * when updateSettings first uses them.
     */
    private lateinit var amsTitleBar: AMSTitleBar
    private lateinit var tvVersion: TextView
    private lateinit var composeView: ComposeView
    private lateinit var settingsLayout: RelativeLayout

    init {
        // Asks the framework to pad this view by the system window insets when they are dispatched
        // to it.
        fitsSystemWindows = true
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is true, so the layout's views become children of this LinearLayout, and
        // the findViewById calls below search this view's own tree.
        inflater.inflate(R.layout.ams_setting_view_compose, this, true)
        composeView = findViewById(R.id.compose_view)
        amsTitleBar = findViewById(R.id.ams_title_bar)
        tvVersion = findViewById(R.id.tv_version_name)
        settingsLayout = findViewById(R.id.settings)
    }

    /**
     * Draws the whole settings list as one Column. Each section appears only when its show flag on
     * settings returns true, and each section reads the current color fields, so those fields must
     * already hold the wanted theme when this composes. Every action goes through
     * settings.listener with a safe call, so a null listener leaves all rows drawn but makes them
     * do nothing.
     */
    @Composable
    fun renderContent(settings: AMSSettingsValue) {
        // Built once per composition and shared by the trailing arrow images of the clickable
        // rows.
        val upArrowTint = ColorFilter.tint(arrowTint)

        // The outer background uses the screen color; each row draws its own rowBackgroundColor
        // over it.
        Column(
            modifier = Modifier.background(backgroundColor),
        ) {

            // Clicks arriving within this interval of the last handled click are ignored
            val cooldownMillis = 500L

            // The push notification row has no click handler of its own; only its switch responds.
            if (settings.showPushNotifications()) {
                // Every section uses this row layout: a 9dp gap above, 16dp side margins, and a
                // 1dp border with a clip of the same 10dp radius. The clip comes before the
                // background, so the row fill stays inside the rounded border.
                Row(
                    modifier = Modifier
                        .padding(16.dp, 9.dp, 16.dp, 0.dp)
                        .border(
                            1.dp,
                            borderColor,
                            shape = RoundedCornerShape(10.dp)
                        )
                        .clip(shape = RoundedCornerShape(10.dp))
                        .fillMaxWidth()
                        .background(rowBackgroundColor),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The icon has no size modifier here, so it is drawn at the drawable's own
                    // size, tinted with iconTint.
                    Image(
                        painter = painterResource(R.drawable.ic_push_notifications_settings),
                        contentDescription = "",
                        modifier = Modifier.padding(start = 14.dp),
                        colorFilter = ColorFilter.tint(iconTint)
                    )
                    // Starts empty and holds whatever TranslationHelper.translate passes to its
                    // callback. remember keeps the value across recompositions, and writing to it
                    // triggers the recomposition that shows the text.
                    val notificationText = remember { mutableStateOf("") }
                    // This call sits in the composable body, so it runs again on every
                    // recomposition of this row, and each run writes the callback's result into
                    // the state above.
                    TranslationHelper.translate(settings.pushNotificationTitle()) { notificationText.value = it }
                    // weight(1f) makes the title take all the width left after the icon and the
                    // switch, which pushes the switch to the end of the row.
                    Text(
                        text = notificationText.value,
                        modifier = Modifier
                            .padding(horizontal = 10.dp, vertical = 20.7f.dp)
                            .weight(1f),
                        color = titleColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AMSFonts.fontFamily,
                    )

                    // checked mirrors settings.pushNotificationsEnabled(), and the change handler
                    // never writes it. A tap only asks the listener to open notification settings,
                    // so the switch moves only when that method returns a different value in a
                    // later composition.
                    Switch(
                        modifier = TranslationHelper.trailingSwitchPadding(Modifier.padding(0.dp)),
                        checked = settings.pushNotificationsEnabled(),
                        onCheckedChange = {
                            settings.listener?.openNotificationSettings()
                        },
                        colors = SwitchDefaults.colors(

                            checkedThumbColor = Color.White,
                            checkedTrackColor = colorResource(id = R.color.black_four),
                            checkedBorderColor = colorResource(id = R.color.black_four),
                            uncheckedThumbColor = Color.White,
                            uncheckedTrackColor = colorResource(id = R.color.greyish),
                            uncheckedBorderColor = colorResource(id = R.color.greyish)

                        )
                    )

                }
            }

            // The appearance row is clickable as a whole and has a trailing arrow instead of a
            // switch.
            if (settings.showAppearance()) {

                // Holds the time of the last click this row handled. It starts at 0, so the first
                // click passes the check. Each clickable row keeps its own timestamp, so a tap on
                // one row does not block another.
                val clickCooldownTime = remember { mutableStateOf(0L) }
                Row(
                    modifier = Modifier
                        .padding(16.dp, 9.dp, 16.dp, 0.dp)
                        .border(
                            1.dp,
                            borderColor,
                            shape = RoundedCornerShape(10.dp)
                        )
                        .clip(shape = RoundedCornerShape(10.dp))
                        .fillMaxWidth()
                        .background(rowBackgroundColor)
                        .clickable {
                            // Wall-clock time in milliseconds, compared against the stored
                            // timestamp.
                            val currentClickTime = System.currentTimeMillis()
                            // The comparison is strict. With a click handled at 10000 ms, a click
                            // at 10300 (difference 300) or at 10500 (exactly 500) is dropped, and
                            // a click at 10501 is handled and becomes the new reference. Dropped
                            // clicks do not move the timestamp.
                            if (currentClickTime - clickCooldownTime.value > cooldownMillis) {
                                // Update the cooldown time
                                clickCooldownTime.value = currentClickTime
                                // The timestamp is stored before the listener is called, so even
                                // with a null listener a handled click still starts the cooldown.
                                settings.listener?.onAppearanceClick()
                            }
                        },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Fixed at 20dp, unlike the push, currency, language, terms and chat icons,
                    // which have no size modifier.
                    Image(
                        painter = painterResource(R.drawable.ic_appear_settings),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(start = 14.dp)
                            .size(20.dp),
                        colorFilter = ColorFilter.tint(iconTint)
                    )
                    // Same empty-start pattern as the push notification title; the text is blank
                    // until the translation callback fills it.
                    val appearanceText = remember { mutableStateOf("") }
                    // Unlike the other rows, the source text here is a fixed string, not a value
                    // read from settings.
                    TranslationHelper.translate("Appearance") { appearanceText.value = it }
                    // The same 20.7dp vertical padding as the other single-line titles gives these
                    // rows a matching height.
                    Text(
                        text = appearanceText.value,
                        modifier = Modifier
                            .padding(horizontal = 10.dp, vertical = 20.7f.dp)
                            .weight(1f),
                        color = titleColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AMSFonts.fontFamily,
                    )
                    // The trailing arrow is 15dp with 14dp side padding and uses the shared arrow
                    // tint.
                    Image(
                        modifier = Modifier
                            .padding(horizontal = 14.dp, vertical = 0.dp)
                            .size(15.dp),
                        painter = painterResource(R.drawable.ic_arrow_next),
                        contentDescription = "",
                        colorFilter = upArrowTint
                    )
                }
            }

            // The offline row has no click handler; only its switch responds.
            if (settings.showOfflineMode()) {

                // Same rounded, bordered row layout as the other sections.
                Row(
                    modifier = Modifier
                        .padding(16.dp, 9.dp, 16.dp, 0.dp)
                        .border(
                            1.dp,
                            borderColor,
                            shape = RoundedCornerShape(10.dp)
                        )
                        .clip(shape = RoundedCornerShape(10.dp))
                        .fillMaxWidth()
                        .background(rowBackgroundColor),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Sized to 20dp like the appearance icon.
                    Image(
                        painter = painterResource(R.drawable.ic_offline),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(start = 14.dp)
                            .size(20.dp),
                        colorFilter = ColorFilter.tint(iconTint)
                    )
                    // The title is shown as settings gives it, without going through
                    // TranslationHelper.
                    Text(
                        text = settings.offlineModeTitle(),
                        modifier = Modifier
                            .padding(horizontal = 10.dp, vertical = 20.7f.dp)
                            .weight(1f),
                        color = titleColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AMSFonts.fontFamily,
                    )

                    // The switch shows this remembered local value, remembered anew when the
                    // settings' offline mode changes.
                    val checked = remember(settings.offlineModeEnabled()) { mutableStateOf(settings.offlineModeEnabled()) }
                    // The listener receives the value the switch is moving to, which is the
                    // negation of the current local value, and only then is the local state
                    // flipped so the switch redraws. The argument Compose passes to the lambda is
                    // not used. Example: local value false, tap, updateNetworkStatus(true) is
                    // called, and the local value becomes true.
                    Switch(
                        modifier = TranslationHelper.trailingSwitchPadding(Modifier.padding(0.dp)),
                        checked = checked.value,
                        onCheckedChange = {
                            settings.listener?.updateNetworkStatus(!checked.value)
                            checked.value = !checked.value
                        },
                        colors = SwitchDefaults.colors(

                            checkedThumbColor = Color.White,
                            checkedTrackColor = colorResource(id = R.color.black_four),
                            checkedBorderColor = colorResource(id = R.color.black_four),
                            uncheckedThumbColor = Color.White,
                            uncheckedTrackColor = colorResource(id = R.color.greyish),
                            uncheckedBorderColor = colorResource(id = R.color.greyish)

                        )
                    )

                }
            }

            // The site settings row is clickable, can show a subtitle and has a trailing arrow.
            if (settings.showSiteSettings()) {

                // This row's own cooldown timestamp, separate from the other rows'.
                val clickCooldownTime = remember { mutableStateOf(0L) }
                // Same row layout, with a debounced click handler added.
                Row(
                    modifier = Modifier
                        .padding(16.dp, 9.dp, 16.dp, 0.dp)
                        .border(
                            1.dp,
                            borderColor,
                            shape = RoundedCornerShape(10.dp)
                        )
                        .clip(shape = RoundedCornerShape(10.dp))
                        .fillMaxWidth()
                        .background(rowBackgroundColor)
                        .clickable {
                          // The same 500 ms check as the appearance row, made against this row's
                          // own timestamp.
                          val currentClickTime = System.currentTimeMillis()
                          if(currentClickTime - clickCooldownTime.value > cooldownMillis) {
                              clickCooldownTime.value = currentClickTime
                              // Reached at most once in any window longer than 500 ms after the
                              // last handled click on this row.
                              settings.listener?.onSiteSettingsClick()
                          }
                        },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The 20dp top and bottom padding on the icon sets this row's minimum height,
                    // because the text column beside it has no vertical padding.
                    Image(
                        painter = painterResource(R.drawable.ic_site_settings),
                        contentDescription = "",
                        modifier = Modifier.padding(start = 14.dp, top = 20.dp, bottom = 20.dp),
                        colorFilter = ColorFilter.tint(iconTint)
                    )
                    // weight(1f) lets the text column fill the space between the icon and the
                    // arrow.
                    Column(modifier = Modifier
                        .padding(horizontal = 10.dp, vertical = 0.dp)
                        .weight(1f),) {

                        // Starts empty until the translation callback delivers the title.
                        val siteSettingsText = remember { mutableStateOf("") }
                        // Runs again on every recomposition, like the other translate calls in
                        // this method.
                        TranslationHelper.translate(settings.siteSettingsTitle()) { siteSettingsText.value = it }
                        Text(
                            text = siteSettingsText.value,
                            color = titleColor,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = AMSFonts.fontFamily,
                        )
                        // The subtitle is drawn only when it is not empty, and it is shown
                        // untranslated. An empty string removes the second line completely.
                        if (settings.siteSettingsSubtitle().isNotEmpty()) {
                            // Smaller 10sp text in subtitleColor, 3dp below the title.
                            Text(
                                text = settings.siteSettingsSubtitle(),
                                modifier = Modifier
                                    .padding(top = 3.dp),
                                color = subtitleColor,
                                fontSize = 10.sp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = AMSFonts.fontFamily,
                            )
                        }
                    }

                    // Same trailing arrow as the other clickable rows.
                    Image(
                        modifier = Modifier
                            .padding(horizontal = 14.dp, vertical = 0.dp)
                            .size(15.dp),
                        painter = painterResource(R.drawable.ic_arrow_next),
                        contentDescription = "",
                        colorFilter = upArrowTint
                    )
                }
            }

            // The currency row shows a title and a subtitle but has no click handler and no arrow.
            if (settings.showCurrency()) {

                // Same bordered row layout, without clickable.
                Row(
                    modifier = Modifier
                        .padding(16.dp, 9.dp, 16.dp, 0.dp)
                        .border(
                            1.dp,
                            borderColor,
                            shape = RoundedCornerShape(10.dp)
                        )
                        .clip(shape = RoundedCornerShape(10.dp))
                        .fillMaxWidth()
                        .background(rowBackgroundColor),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The icon is drawn at its drawable size with the shared icon tint.
                    Image(
                        painter = painterResource(R.drawable.ic_currency_settings),
                        contentDescription = "",
                        modifier = Modifier.padding(start = 14.dp),
                        colorFilter = ColorFilter.tint(iconTint)
                    )
                    // The title and subtitle stack in this column. Its 12.3dp vertical padding is
                    // smaller than the 20.7dp used on the single-line titles.
                    Column(modifier = Modifier
                        .padding(horizontal = 10.dp, vertical = 12.3f.dp)
                        .weight(1f),) {

                        // Starts empty until the translation callback delivers the title.
                        val currencyText = remember { mutableStateOf("") }
                        // The currency title comes from settings and goes through the translation
                        // helper before it is shown.
                        TranslationHelper.translate(settings.currencyTitle()) { currencyText.value = it }
                        // Title line of the two-line text block.
                        Text(
                            text = currencyText.value,
                            color = titleColor,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = AMSFonts.fontFamily,
                        )

                        // Unlike the titles, this state starts with the untranslated subtitle, so
                        // the raw text shows until the translation callback replaces it. remember
                        // has no key, so if currencySubtitle() changes between compositions the
                        // initial value is not reset; only the translate call below updates it.
                        val currencySubtitleText = remember { mutableStateOf(settings.currencySubtitle()) }
                        // Runs again on every recomposition and overwrites the state with the
                        // callback's result.
                        TranslationHelper.translate(settings.currencySubtitle()) { currencySubtitleText.value = it }
                        // Unlike the site settings subtitle, this one is always drawn, even when
                        // its text is empty.
                        Text(
                            text = currencySubtitleText.value,
                            modifier = Modifier
                                .padding(top = 3.dp),
                            color = subtitleColor,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = AMSFonts.fontFamily,
                        )
                    }
                }
            }

            // The language row combines a click handler, a two-line text block and a trailing
            // arrow.
            if (settings.showLanguage()) {

                // This row's own cooldown timestamp.
                val clickCooldownTime = remember { mutableStateOf(0L) }
                // Same row layout with a debounced click handler.
                Row(
                    modifier = Modifier
                        .padding(16.dp, 9.dp, 16.dp, 0.dp)
                        .border(
                            1.dp,
                            borderColor,
                            shape = RoundedCornerShape(10.dp)
                        )
                        .clip(shape = RoundedCornerShape(10.dp))
                        .fillMaxWidth()
                        .background(rowBackgroundColor)
                        .clickable {
                         // Current time, checked against this row's last handled click.
                         val currentClickTime = System.currentTimeMillis()
                            // A difference of exactly 500 ms or less drops the click.
                            if(currentClickTime - clickCooldownTime.value > cooldownMillis) {
                                // Recorded before the listener call, so the next 500 ms are
                                // blocked even if openLanguage does nothing.
                                clickCooldownTime.value = currentClickTime
                                // Opening the language screen is left entirely to the listener.
                                settings.listener?.openLanguage()
                            }
                        },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The icon is drawn at its drawable size.
                    Image(
                        painter = painterResource(R.drawable.ic_language_settings),
                        contentDescription = "",
                        modifier = Modifier.padding(start = 14.dp),
                        colorFilter = ColorFilter.tint(iconTint)
                    )
                    // Same 12.3dp padding and weight as the currency text column.
                    Column(modifier = Modifier
                        .padding(horizontal = 10.dp, vertical = 12.3f.dp)
                        .weight(1f),) {

                        // Starts empty until the translation callback delivers the title.
                        val languageText = remember { mutableStateOf("") }
                        // Translated on every recomposition.
                        TranslationHelper.translate(settings.languageTitle()) { languageText.value = it }
                        // Title line in titleColor at 14sp.
                        Text(
                            text = languageText.value,
                            color = titleColor,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = AMSFonts.fontFamily,
                        )

                        // Same pattern as the currency subtitle: it shows the raw subtitle first
                        // and keeps its initial value even if languageSubtitle() later changes.
                        val languageSubtitleText = remember { mutableStateOf(settings.languageSubtitle()) }
                        // Replaces the raw subtitle with the translated one when the callback
                        // runs.
                        TranslationHelper.translate(settings.languageSubtitle()) { languageSubtitleText.value = it }
                        // Always drawn, even when the subtitle text is empty.
                        Text(
                            text = languageSubtitleText.value,
                            modifier = Modifier
                                .padding(top = 3.dp),
                            color = subtitleColor,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = AMSFonts.fontFamily,
                        )
                    }

                    // Same trailing arrow as the other clickable rows.
                    Image(
                        modifier = Modifier
                            .padding(horizontal = 14.dp, vertical = 0.dp)
                            .size(15.dp),
                        painter = painterResource(R.drawable.ic_arrow_next),
                        contentDescription = "",
                        colorFilter = upArrowTint
                    )
                }
            }

            // The terms row is a single-line clickable row with an arrow.
            if (settings.showTerms()) {

                // This row's own cooldown timestamp.
                val clickCooldownTime = remember { mutableStateOf(0L) }
                // Same row layout with a debounced click handler.
                Row(
                    modifier = Modifier
                        .padding(16.dp, 9.dp, 16.dp, 0.dp)
                        .border(
                            1.dp,
                            borderColor,
                            shape = RoundedCornerShape(10.dp)
                        )
                        .clip(shape = RoundedCornerShape(10.dp))
                        .fillMaxWidth()
                        .background(rowBackgroundColor)
                        .clickable {
                        // Current time, checked against this row's last handled click.
                        val currentClickTime = System.currentTimeMillis()
                            // A strict 500 ms check, as in the other rows.
                            if(currentClickTime - clickCooldownTime.value > cooldownMillis) {
                                // Updated only when the click passes the check.
                                clickCooldownTime.value = currentClickTime
                                // Forwarded to the listener; nothing happens if it is null.
                                settings.listener?.openTerms()
                            }
                        },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The icon is drawn at its drawable size.
                    Image(
                        painter = painterResource(R.drawable.ic_tnc_settings),
                        contentDescription = "",
                        modifier = Modifier.padding(start = 14.dp),
                        colorFilter = ColorFilter.tint(iconTint)
                    )
                    // Starts empty until the translation callback delivers the title.
                    val tncText = remember { mutableStateOf("") }
                    // Translated on every recomposition.
                    TranslationHelper.translate(settings.termsTitle()) { tncText.value = it }
                    // Same single-line title layout as the appearance row.
                    Text(
                        text = tncText.value,
                        modifier = Modifier
                            .padding(horizontal = 10.dp, vertical = 20.7f.dp)
                            .weight(1f),
                        color = titleColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AMSFonts.fontFamily,
                    )
                    // Same trailing arrow as the other clickable rows.
                    Image(
                        modifier = Modifier
                            .padding(horizontal = 14.dp, vertical = 0.dp)
                            .size(15.dp),
                        painter = painterResource(R.drawable.ic_arrow_next),
                        contentDescription = "",
                        colorFilter = upArrowTint
                    )
                }
            }

            // The chat row is a single-line clickable row whose tap calls openPost on the
            // listener.
            if (settings.showChat()) {

                // This row's own cooldown timestamp.
                val clickCooldownTime = remember { mutableStateOf(0L) }
                // Same row layout with a debounced click handler.
                Row(
                    modifier = Modifier
                        .padding(16.dp, 9.dp, 16.dp, 0.dp)
                        .border(
                            1.dp,
                            borderColor,
                            shape = RoundedCornerShape(10.dp)
                        )
                        .clip(shape = RoundedCornerShape(10.dp))
                        .fillMaxWidth()
                        .background(rowBackgroundColor)
                        .clickable {
                            // Current time, checked against this row's last handled click.
                            val currentClickTime = System.currentTimeMillis()
                            // A strict 500 ms check, as in the other rows.
                            if(currentClickTime - clickCooldownTime.value > cooldownMillis) {
                                // Updated only when the click passes the check.
                                clickCooldownTime.value = currentClickTime
                                // Forwarded to the listener; nothing happens if it is null.
                                settings.listener?.openPost()
                            }
                        },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The icon is drawn at its drawable size.
                    Image(
                        painter = painterResource(R.drawable.ic_chat_settings),
                        contentDescription = "",
                        modifier = Modifier.padding(start = 14.dp),
                        colorFilter = ColorFilter.tint(iconTint)
                    )
                    // Starts empty until the translation callback delivers the title.
                    val chatText = remember { mutableStateOf("") }
                    // Translated on every recomposition.
                    TranslationHelper.translate(settings.chatTitle()) { chatText.value = it }
                    // Same single-line title layout as the terms row.
                    Text(
                        text = chatText.value,
                        modifier = Modifier
                            .padding(horizontal = 10.dp, vertical = 20.7f.dp)
                            .weight(1f),
                        color = titleColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AMSFonts.fontFamily,
                    )
                    // Same trailing arrow as the other clickable rows.
                    Image(
                        modifier = Modifier
                            .padding(horizontal = 14.dp, vertical = 0.dp)
                            .size(15.dp),
                        painter = painterResource(R.drawable.ic_arrow_next),
                        contentDescription = "",
                        colorFilter = upArrowTint
                    )
                }
            }

            // Shows a placeholder image when push notifications, appearance, site settings,
            // currency, language, terms and chat are all hidden. The image resource comes from
            // AMSThemeColors.noDataImage().
            if (!(settings.showPushNotifications() || settings.showSiteSettings() || settings.showCurrency() || settings.showLanguage() || settings.showTerms() || settings.showChat() || settings.showAppearance()))
                // fillMaxSize together with the centered arrangement and alignment places the
                // image in the middle of whatever space the outer Column gives it.
                Column(
                    modifier = Modifier.fillMaxSize(),
                    horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Center
                ) {
                    // Fixed at 167.7 by 101.1 dp, whatever the size of the drawable.
                    Image(
                        modifier = Modifier.size(167.7f.dp, 101.1f.dp),
                        painter = painterResource(AMSThemeColors.noDataImage()),
                        contentDescription = ""
                    )
                }

        }

    }

    /**
     * Applies one settings value to the whole view. The order matters: the colors are recomputed
     * before setContent, so the new composition reads them, and before the two toArgb calls at the
     * end. Each call replaces both the title bar listener and the Compose content, so calling it
     * again with new settings rebuilds the list from the new value.
     */
    fun updateSettings(amsSettingsValue: AMSSettingsValue) {

        // A null left button falls back to NONE.
        amsTitleBar.setLeftButton(amsSettingsValue.leftButton ?: AMSTitleBar.LeftButton.NONE)
        amsTitleBar.setTitleBarHeading(amsSettingsValue.heading)
        // Only left-button clicks reach the settings listener; search and right-button events are
        // ignored.
        amsTitleBar.setTitleBarListener(object : TitleBarListener {
            override fun onTitleBarLeftClick(leftButton: AMSTitleBar.LeftButton) {
                // The listener is read when the click happens, so a null listener turns the click
                // into a no-op.
                amsSettingsValue.listener?.onTitleBarAction(leftButton)
            }

            override fun onSearchTextChanged(text: String) {}

            override fun onTitleBarRightClick(rightButton: AMSTitleBar.RightButton) {}

            override fun onSearchClosed() {}
        })

        // The same choices as the field initializers, made again so that a change of
        // AMSThemeColors.themeMode since construction is picked up.
        backgroundColor = if (AMSThemeColors.themeMode == AMSTheme.DARK) AMSThemeColors.darkBackground else AMSThemeColors.lightBackground
        borderColor = if (AMSThemeColors.themeMode == AMSTheme.DARK) AMSThemeColors.darkBorder else AMSThemeColors.lightBorder
        titleColor = if (AMSThemeColors.themeMode == AMSTheme.DARK) AMSThemeColors.white else AMSThemeColors.lightTitle
        subtitleColor = if (AMSThemeColors.themeMode == AMSTheme.DARK) AMSThemeColors.darkSubtitle else AMSThemeColors.lightSecondaryText
        iconTint = if (AMSThemeColors.themeMode == AMSTheme.DARK) AMSThemeColors.white else AMSThemeColors.lightIcon
        arrowTint = if (AMSThemeColors.themeMode == AMSTheme.DARK) AMSThemeColors.darkArrow else AMSThemeColors.lightSecondaryText
        rowBackgroundColor = if (AMSThemeColors.themeMode == AMSTheme.DARK) AMSThemeColors.darkRowBackground else AMSThemeColors.white
        // Used below for the version label only.
        versionTextColor = if (AMSThemeColors.themeMode == AMSTheme.DARK) AMSThemeColors.darkBorder else AMSThemeColors.lightVersionText

        // The title bar re-reads its own theme colors; it does not use the fields set above.
        amsTitleBar.applyThemeColors()
        // setContent replaces any earlier composition. renderContent captures amsSettingsValue,
        // and the rows call its methods again on each recomposition.
        composeView.setContent {
            renderContent(amsSettingsValue)
        }

        // The label shows whatever text the translate callback delivers; it keeps its previous
        // text until then.
        TranslationHelper.translate(amsSettingsValue.versionName) {
            tvVersion.text = it
        }

        // Compose Color values are converted to ARGB ints for the classic View APIs.
        tvVersion.setTextColor(versionTextColor.toArgb())
        // Paints the XML container with the same background as the Compose column.
        settingsLayout.setBackgroundColor(backgroundColor.toArgb())

    }

}
