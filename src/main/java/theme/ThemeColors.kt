/*
 * Maps the current theme mode, read from AmsGlobals on every call, to colours, colour models and
 * drawable ids. A palette of base colours comes first, and most of the other vals are aliases of
 * it. Callers pass a light colour, a dark colour and an optional configured ColorItem or
 * AmsColorModel. In the dark theme the dark colour wins outright; in the light theme a configured
 * value wins when it is present and can be parsed. Most functions are wrappers that lead into
 * resolveColor, resolveColorModel or titleTextColor, and they differ only in name and in whether
 * the dark or the light colour comes first.
 */
package theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.obvomex.custom.R
import model.AmsColorModel
import model.ColorItem

/** The app's colours and state images for the light and dark themes. */
object ThemeColors {
    /**
     * A getter, so a theme switch in AmsGlobals shows on the next call with nothing cached here.
     */
    val themeMode: AmsGlobals.ThemeMode get() = AmsGlobals.themeMode

    /**
     * The base palette: the literals are ARGB, and the leading FF makes each colour fully opaque.
     */
    val defaultColor = Color(0xFF3064F9)
    val lightText = Color(0xFF1A1A1A)
    val darkText = Color(0xFFFFFFFF)
    val lightHint = Color(0xFF8A8A8A)
    val darkHint = Color(0xFFB0B0B0)
    val lightSearchIcon = Color(0xFF5F5F5F)
    val darkSearchIcon = Color(0xFFCFCFCF)
    val lightTitleBg = Color(0xFFFFFFFF)
    val darkTitleBg = Color(0xFF1E1E1E)
    val lightBackground = Color(0xFFFFFFFF)
    val darkBackground = Color(0xFF121212)
    /**
     * From here most vals alias a base colour. Each one takes its base's value once, when the
     * object is initialised, so changing a base literal recolours every alias of it.
     */
    val backgroundLight = lightBackground
    val backgroundPrimary = lightBackground
    val backgroundDark = darkBackground
    val secondaryLight = Color(0xFFF4F6FB)
    val secondaryDark = Color(0xFF2A2A2A)
    val borderDefault = lightText
    val selectedLight = defaultColor
    val selectedDark = Color(0xFF8FB0FF)
    val neutralDark = Color(0xFF6B6B6B)
    val unselectedDark = Color(0xFFA0A0A0)
    val borderLight = Color(0xFFE3E3E3)
    val borderDark = Color(0xFF3A3A3A)
    val primaryColor = lightText
    val secondaryColor = darkText
    val dividerPrimary = Color(0xFFE3E3E3)
    val dividerSecondary = Color(0xFF3A3A3A)
    val dividerColor = dividerPrimary
    val dividerSecondaryColor = dividerSecondary
    val backgroundColor = lightBackground
    val accentColor = defaultColor
    val lightIconColor = lightSearchIcon
    val darkIconColor = darkSearchIcon
    val baseColor = Color(0xFFFFFFFF)
    val lightTitleColor = lightText
    val lightSubtitleColor = Color(0xFF5F5F5F)
    val lightSecondaryColor = lightHint
    val darkSecondaryColor = darkHint
    val lightDateColor = lightHint
    val darkDateColor = darkHint
    val lightBorderColor = borderLight
    val darkBorderColor = borderDark
    val darkContainerColor = darkTitleBg
    val imageBackgroundColor = Color(0xFFE3E3E3)
    val white = baseColor
    val lightBorder = borderLight
    val darkBorder = borderDark
    val lightTitle = lightText
    val darkSubtitle = darkHint
    val lightSecondaryText = lightSubtitleColor
    val lightIcon = lightIconColor
    val darkArrow = darkHint
    val darkRowBackground = secondaryDark
    val lightVersionText = lightHint
    val surfaceWhite = lightBackground
    val black = Color(0xFF000000)
    val contrastColor = lightText
    val lightColor = white
    val darkColor = lightText
    val darkSurfaceColor = darkBackground
    val secondaryDarkColor = darkHint
    val secondaryLightColor = lightHint
    val borderLightColor = borderLight
    val borderDarkColor = borderDark
    val lightPrimary = defaultColor
    val lightSecondary = selectedDark
    val cBgHex = lightBackground
    val cBgLight = lightBackground
    val cBgDark = darkBackground
    val defaultButtonText = lightText
    val darkCard = darkTitleBg
    val darkIcon = darkIconColor
    val lightSubtitle = lightSubtitleColor
    val surfaceWhiteAlt = secondaryLight
    val surfaceDarkVal = darkBackground
    val primaryLight = defaultColor
    val primaryDark = selectedDark
    val dividerStart = dividerPrimary
    val dividerEnd = dividerSecondary
    val borderAlternate = borderDark
    val foregroundDefault = lightText
    val foregroundAlternate = darkText
    val lightSurfaceColor = lightBackground
    val lightAccentColor = borderLight
    val darkAccentColor = borderDark
    val lightTextColor = lightText
    val lightBackgroundColor = lightBackground
    val darkBackgroundColor = darkBackground
    val darkStartColor = darkBackground
    val lightSecondaryTextColor = lightSubtitleColor
    val darkSecondaryTextColor = darkHint
    val buttonGradientStart = defaultColor
    val buttonGradientEnd = selectedDark
    val iconDark = darkIconColor
    val iconLight = lightIconColor
    val titleDark = darkText
    val dividerLight = dividerPrimary
    /**
     * Unlike the vals around them, these two are getters and follow the live theme mode.
     */
    val currentThemeMode get() = themeMode
    val currentTheme get() = themeMode
    val primary = defaultColor
    val darkThemeText = darkText
    val lightThemeText = lightText
    val darkSurface = secondaryDark
    val lightSurface = secondaryLight
    val lightPrimaryText = lightText
    val darkMuted = neutralDark
    val lightMuted = lightHint
    val darkDivider = selectedDark
    val lightDivider = defaultColor

    /**
     * Re-evaluated on each use; every theme-dependent function below branches on it.
     */
    private val isDark get() = themeMode == AmsGlobals.ThemeMode.DARK

    /**
     * darkText in the dark theme and lightText otherwise; the four functions below return the same
     * value.
     */
    fun titleTextColor(): Color = if (isDark) darkText else lightText

    fun textColor(): Color = titleTextColor()

    fun primaryTextColor(): Color = titleTextColor()

    fun primaryText(): Color = titleTextColor()

    fun titleColor(): Color = titleTextColor()

    /**
     * Delegates to backgroundColor(), so it follows the theme too.
     */
    fun cBG(): Color = backgroundColor()

    /** As resolveColor, with the dark theme's colour first. */
    fun colorFor(dark: Color, light: Color, item: ColorItem?): Color = resolveColor(light, dark, item)

    /**
     * Light colour first, in resolveColor's own order; colorFor takes the same arguments in the
     * opposite order.
     */
    fun contentColor(light: Color, dark: Color, item: ColorItem?): Color = resolveColor(light, dark, item)

    /** As resolveColorModel, with the dark theme's colour first. */
    fun gradientFor(dark: Color, light: Color, model: AmsColorModel?): AmsColorModel = resolveColorModel(light, dark, model)

    /**
     * Light colour first, as in resolveColorModel; gradientFor, resolveIconColor and
     * resolveGradient take the dark colour first.
     */
    fun gradientModel(light: Color, dark: Color, model: AmsColorModel?): AmsColorModel = resolveColorModel(light, dark, model)

    /** As resolveColorModel, with the dark theme's colour first. */
    fun resolveIconColor(dark: Color, light: Color, model: AmsColorModel?): AmsColorModel = resolveColorModel(light, dark, model)

    /** As resolveColorModel, with the dark theme's colour first. */
    fun resolveGradient(dark: Color, light: Color, model: AmsColorModel?): AmsColorModel = resolveColorModel(light, dark, model)

    /**
     * Unlike colorOf there is no fallback: a string that android.graphics.Color.parseColor rejects
     * throws IllegalArgumentException to the caller.
     */
    fun parseColor(hex: String): Color = Color(android.graphics.Color.parseColor(hex))

    fun getNoInternet(): Int = noInternetImage()

    /**
     * Light colour first; gives the same result as gradientModel.
     */
    fun getBaseColor(light: Color, dark: Color, model: AmsColorModel?): AmsColorModel = resolveColorModel(light, dark, model)

    fun getBaseHexColor(light: Color, dark: Color, item: ColorItem?): Color = resolveColor(light, dark, item)

    /**
     * Dark colour first and no configured colour, so the theme alone decides.
     */
    fun pickThemeColor(dark: Color, light: Color): Color = if (isDark) dark else light

    /** Secondary text on the page's surface, such as a list's sub-entries. */
    fun surfaceColor(): Color = if (isDark) darkHint else lightSubtitleColor

    /**
     * The text colour in the dark theme, and defaultColor in the light theme.
     */
    fun cursorColor(): Color = if (isDark) darkText else defaultColor

    fun backgroundColor(): Color = if (isDark) darkBackground else lightBackground

    /** The colour of a stop, or the default colour when it has none or cannot be parsed. */
    fun colorOf(item: ColorItem?): Color =
        try {
            // A null item or colour reaches parseColor as null and throws; that exception lands in
            // the catch below, like a malformed hex string does.
            val color = Color(android.graphics.Color.parseColor(item?.color))
            // An opacity above 1 is read as a percentage, so 80 becomes 0.8. Values of 1 or less
            // are used as a 0..1 alpha, and a missing opacity gives full alpha.
            color.copy(alpha = item?.opacity?.let { if (it > 1) it / 100 else it } ?: 1f)
        } catch (e: Exception) {
            // Any failure falls back to defaultColor, not to the caller's light colour.
            defaultColor
        }

    /**
     * The model with its missing parts filled in: without stops it becomes a solid colour, the
     * light one or, in the dark theme, the dark one.
     */
    fun mergeColorModels(light: Color, dark: Color, model: AmsColorModel?): AmsColorModel {
        // Built fresh, so the caller's model object is not modified here; the stop list, when one
        // is present, is the same list instance.
        val merged = AmsColorModel()
        // A missing angle becomes 0 and a missing solidColor becomes 1.
        merged.angle = model?.angle ?: 0f
        merged.solidColor = model?.solidColor ?: 1
        // A null or empty stop list is replaced by a single stop built from the theme's colour.
        merged.colors = model?.colors?.takeIf { it.isNotEmpty() } ?: listOf(ColorItem().apply {
            // Masking with 0xFFFFFF drops the alpha before formatting, so an ARGB of 0x80123456
            // gives "#123456"; transparency is carried by opacity instead, which is set to 1.
            color = String.format("#%06X", 0xFFFFFF and (if (isDark) dark else light).toArgb())
            opacity = 1f
        })
        return merged
    }

    /**
     * The colour a view shows: in the dark theme the dark one; otherwise the configured colour, or
     * the light one when none is configured.
     */
    fun resolveColor(light: Color, dark: Color, item: ColorItem?): Color =
        if (isDark) dark else if (item?.color.isNullOrEmpty()) light else colorOf(item)

    /** As resolveColor, with the model's first stop as the configured colour. */
    fun resolveColor(light: Color, dark: Color, model: AmsColorModel): Color = resolveColor(light, dark, model.colors?.firstOrNull())

    /** The colour model a view paints: a solid dark colour in the dark theme, else as mergeColorModels. */
    fun resolveColorModel(light: Color, dark: Color, model: AmsColorModel?): AmsColorModel =
        if (isDark) mergeColorModels(dark, dark, null) else mergeColorModels(light, dark, model)

    fun gradientColors(light: Color, dark: Color, model: AmsColorModel?): AmsColorModel = resolveColorModel(light, dark, model)

    fun colorFromModel(item: ColorItem): Color = colorOf(item)

    /**
     * Formats all eight ARGB digits, alpha first: black gives "#FF000000", unlike the six-digit
     * stop strings that mergeColorModels writes.
     */
    fun toHexString(color: Color): String = String.format("#%08X", color.toArgb())

    /** Only the app's own (default) icons are tinted; an uploaded picture keeps its colours. */
    fun canTintIcon(isDefaultIcon: Boolean, iconType: String?): Boolean = isDefaultIcon && iconType != "image"

    /**
     * The dark timeout image regardless of theme; errorImage is the one that picks by theme.
     */
    fun timeoutImageDark(): Int = R.drawable.ic_timeout_dark

    /**
     * The same image in both themes, as are noDataImage and placeholderImage.
     */
    fun noInternetImage(): Int = R.drawable.ic_no_internet

    fun noDataImage(): Int = R.drawable.ic_no_data

    /** An empty grid of images. */
    fun emptyGridImage(): Int = R.drawable.ic_empty_grid

    fun noContentImage(): Int = noDataImage()

    /**
     * This function, networkErrorDrawable and errorImage all return the same theme-dependent
     * timeout image.
     */
    fun timeoutImage(): Int = errorImage()

    fun errorImage(): Int = if (isDark) R.drawable.ic_timeout_dark else R.drawable.ic_timeout

    fun networkErrorDrawable(): Int = errorImage()

    fun networkNoConnectionDrawable(): Int = noInternetImage()

    fun placeholderImage(): Int = R.drawable.ic_image_placeholder

    /**
     * Fixed text that is the same in both themes.
     */
    fun somethingWentWrong(): String = "Something went wrong. Pull down to try again."

    fun checkInternetConnection(): String = "Please check your internet connection."
}
