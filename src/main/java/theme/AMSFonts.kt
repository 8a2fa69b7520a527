/*
 * Every font name here refers to the same single family, built from the app's poppinsregular font
 * resource.
 */
package theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import com.obvomex.custom.R

/** The app's text font for Compose views. */
object AMSFonts {
    val fontFamily = FontFamily(Font(R.font.poppinsregular))
    val axiforma = fontFamily
    val defaultFont = fontFamily
    val errorFont = fontFamily
    val userNameFont = fontFamily
    val primaryFont = fontFamily
    val secondaryFont = fontFamily
}
