package theme

import android.content.Context
import android.graphics.Typeface
import model.AmsColorModel

/** Theme, layout direction and title-bar settings shared by every screen. */
object AmsGlobals {
    enum class ThemeMode { LIGHT, DEFAULT, DARK }

    var themeMode: ThemeMode = ThemeMode.LIGHT
    var isRtl: Boolean = false
    var statusBarHeight: Float = 0f
    var titleCentered: Boolean = false
    var offlineMode: Boolean = false
    var fontName: String = ""
    var titleColorModel: AmsColorModel? = null
    var themeColorModel: AmsColorModel? = null

    fun getTitleBarColorModel(): AmsColorModel? = titleColorModel

    /** The named font from the app's assets, or the default typeface when there is none. */
    fun loadTypeface(context: Context, fontName: String): Typeface =
        try {
            Typeface.createFromAsset(context.assets, fontName)
        } catch (e: Exception) {
            Typeface.DEFAULT
        }
}
