package theme

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.res.ResourcesCompat
import config.AppConfig
import model.AmsColorModel

/** Theme, layout direction and title-bar settings shared by every screen. */
object AmsGlobals {
    enum class ThemeMode {
        LIGHT, DEFAULT, DARK;

        /** An icon takes the theme's colour unless its entry names a colour of its own. */
        fun isThemeColor(colorKey: String?, fallbackColorKey: String?): Boolean =
            (colorKey ?: fallbackColorKey).isNullOrEmpty() || colorKey == "theme"
    }

    var themeMode: ThemeMode = ThemeMode.LIGHT

    /** Demo mode, kept in config.AppConfig. */
    var demoMode: Boolean
        get() = AppConfig.demoMode
        set(value) { AppConfig.demoMode = value }
    var isRtl: Boolean = false
    var statusBarHeight: Float = 0f
    var titleCentered: Boolean = false
    var offlineMode: Boolean = false
    var isShimmerEnabled: Boolean = false
    var useComposeProgress: Boolean = false
    var bottomBarHeight: Int = 0
    var fontName: String = ""
    var titleColorModel: AmsColorModel? = null
    var themeColorModel: AmsColorModel? = null
    var appColors: AmsColorModel? = null

    /** The buttons' colours, text size and font (-1 or null keeps the button's own font). */
    @get:JvmName("colorModelValue")
    val colorModel: AmsColorModel? get() = appColors
    var textSize: Float? = 14f
    var textFont: Int? = null

    /**
     * Each of these accessors returns appColors itself, so all of them see any change to it.
     */
    fun buildColorModel(): AmsColorModel? = appColors

    fun resolveColorModel(): AmsColorModel? = appColors

    fun requireAppColors(): AmsColorModel? = appColors

    val selectedColorModel: AmsColorModel? get() = appColors

    fun getColorModel(): AmsColorModel? = appColors

    fun loginButtonColors(): AmsColorModel? = appColors

    val loginButtonTextColors: AmsColorModel? get() = appColors

    val currentTheme: ThemeMode get() = themeMode
    val isRTL: Boolean get() = isRtl
    val useComposeLoader: Boolean get() = useComposeProgress

    /** Right-pointing arrows turn round in right-to-left layouts. */
    val rotateArrows: Boolean get() = isRtl

    fun defaultTextColor(): Int = ThemeColors.titleTextColor().toArgb()

    fun defaultColor(): Int = defaultTextColor()

    /**
     * Always null, so backgroundColor and the side menu's model are null too.
     */
    fun defaultBackground(): AmsColorModel? = null

    fun backgroundColor(): AmsColorModel? = defaultBackground()

    fun accentColor(): Int = defaultTextColor()

    fun getTextColor(): Int = defaultTextColor()

    fun getSideMenuColorModel(): AmsColorModel? = defaultBackground()

    /** A font resource of the app, or the default typeface when it cannot be loaded. */
    fun loadTypeface(fontId: Int, context: Context, resources: Resources): Typeface =
        try {
            // getFont may return null or throw for a missing resource, and both cases end in the
            // default typeface.
            ResourcesCompat.getFont(context, fontId) ?: Typeface.DEFAULT
        } catch (e: Exception) {
            Typeface.DEFAULT
        }

    /** The title bar's paint: a solid dark bar in the dark theme, else the configured model or a light bar. */
    fun getTitleBarColorModel(): AmsColorModel? =
        ThemeColors.resolveColorModel(ThemeColors.lightTitleBg, ThemeColors.darkTitleBg, titleColorModel)

    fun titleBarBackground(): AmsColorModel? = titleColorModel

    fun toColorInt(color: Color): Int = color.toArgb()

    /** The named font from the app's assets, or the default typeface when there is none. */
    fun loadTypeface(context: Context, fontName: String): Typeface =
        try {
            // createFromAsset throws for a missing or unreadable file, and that case falls back to
            // the default.
            Typeface.createFromAsset(context.assets, fontName)
        } catch (e: Exception) {
            Typeface.DEFAULT
        }
}
