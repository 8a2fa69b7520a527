/*
 * Builds a theme picker from an inflated XML layout that holds a title bar and a ComposeView. The
 * constructor inflates the layout and keeps both children. initializeView must be called next: it
 * fills in the title bar and hands the Compose content to showAppearance. showAppearance draws one
 * bordered radio row per theme, pairing themes and labels by index, and keeps the chosen theme in
 * remembered state so that taps move the mark. Colors are read from ThemeColors once, at
 * construction, while the radio icons check the theme mode again on each composition.
 */
package com.obvomex.baselibrary.appearance

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import util.TranslationHelper
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.custom.R
import app.appearance.AppearanceConfig as TitleBarConfig
import com.obvomex.baselibrary.titlebar.TitleBarListener
import theme.AMSFonts as AmsFonts
import theme.AmsGlobals.ThemeMode
import theme.ThemeColors

class AMSAppearanceView : LinearLayout {

    /**
     * Each color takes the dark or light palette entry according to ThemeColors.themeMode at
     * construction. These are plain fields, so changing one after the rows are composed does not
     * recompose them.
     */
    var surfaceColor = if (ThemeColors.themeMode == ThemeMode.DARK) ThemeColors.darkSurfaceColor else ThemeColors.lightSurfaceColor
    var accentColor = if (ThemeColors.themeMode == ThemeMode.DARK) ThemeColors.darkAccentColor else ThemeColors.lightAccentColor
    var textColor = if (ThemeColors.themeMode == ThemeMode.DARK) ThemeColors.lightColor else ThemeColors.lightTextColor
    var iconColor = if (ThemeColors.themeMode == ThemeMode.DARK) ThemeColors.darkIconColor else ThemeColors.lightColor
    var composeView: ComposeView
    /**
     * Although lateinit, it is set in the constructor, which relies on the layout having a view
     * with this id.
     */
    lateinit var titleBar: AMSTitleBar


    /**
     * The (Context, AttributeSet) form is the one the layout inflater calls when this view is
     * declared in XML.
     */
    constructor(
        context: Context,
        attrs : AttributeSet?,
    ) : super(context,attrs) {

        fitsSystemWindows = true
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With attachToRoot set to true, the layout's views become children of this LinearLayout,
        // which the findViewById calls below depend on.
        inflater.inflate(R.layout.ams_language_view, this, true)

        titleBar = findViewById(R.id.language_title_bar)
        composeView = findViewById(R.id.compose_view)

    }

    /**
     * The title bar (its heading and button, whose taps go to [onTitleBarClick]) over the list of
     * [themes] under their [labels], the chosen one marked; a tap goes to [onThemeSelected].
     */
    fun initializeView(
        config: TitleBarConfig,
        themes: List<ThemeMode>,
        labels: List<String>,
        onTitleBarClick: (AMSTitleBar.LeftButton?) -> Unit,
        onThemeSelected: (ThemeMode) -> Unit,
    ) {
        titleBar.setTitleBarHeading(config.heading)
        titleBar.setLeftButton(config.leftButton)
        titleBar.setTitleBarListener(object : TitleBarListener {
            // The listener always receives a button, even though onTitleBarClick also accepts
            // null.
            override fun onTitleBarLeftClick(leftButton: AMSTitleBar.LeftButton) = onTitleBarClick(leftButton)
        })
        // The list is composed only here, so the ComposeView stays empty until initializeView
        // runs.
        composeView.setContent { showAppearance(config, themes, labels, onThemeSelected) }
    }

    @Composable
    fun showAppearance(
        amsAppearanceValue : TitleBarConfig,
        colorThemeList: List<ThemeMode>,
        colorThemeStringList: List<String>,
        onAppearanceClicked: (ThemeMode) -> Unit){
        // remember keeps this state across recompositions: selectedTheme seeds it, taps overwrite
        // it, and each change recomposes the rows so the checked icon moves.
        val selectedOption = remember { mutableStateOf(amsAppearanceValue.selectedTheme) }

        // The bottom padding is 0 because each row adds its own 9dp gap below itself.
        LazyColumn(Modifier.padding(16.dp, 16.dp, 16.dp, 0.dp)
        ) {
            // Rows follow colorThemeList, so colorThemeStringList needs at least as many entries,
            // or the label lookup throws IndexOutOfBoundsException.
            items(colorThemeList.size) {index ->
                val isSelected = colorThemeList[index] == selectedOption.value

                // Each row position starts with its untranslated label, and the translation
                // callback below replaces it, which recomposes the Text.
                val value = remember { mutableStateOf(colorThemeStringList[index]) } // Initial value

                // For example, in dark mode with selectedOption equal to colorThemeList[1], row 1
                // gets ic_radio_checked_dark and every other row gets ic_radio_unchecked_dark.
                val iconRes = if (isSelected) {
                    if (ThemeColors.themeMode == ThemeMode.DARK) {
                        R.drawable.ic_radio_checked_dark
                    } else {
                        R.drawable.ic_radio_checked
                    }
                } else {
                    if (ThemeColors.themeMode == ThemeMode.DARK) {
                        R.drawable.ic_radio_unchecked_dark
                    } else {
                        R.drawable.ic_radio_unchecked
                    }
                }

                Row(
                    Modifier
                        .padding(0.dp, 0.dp, 0.dp, 9.dp)
                        .border(BorderStroke(1.dp, accentColor), RoundedCornerShape(10.dp))
                        .clip(RoundedCornerShape(10.dp))
                        .fillMaxWidth()
                        .background(iconColor)
                        .clickable { selectedOption.value = colorThemeList[index]; onAppearanceClicked(colorThemeList[index])},
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The icon has its own clickable that does the same as the row's, so a tap on
                    // the icon selects the theme once through the inner handler.
                    Image(
                        painter = painterResource(iconRes),
                        contentDescription = "",
                        modifier = Modifier
                            .clickable { selectedOption.value = colorThemeList[index]; onAppearanceClicked(colorThemeList[index]) }
                            .padding(horizontal = 10.dp,
                                vertical = 20.7.dp)
                            .size(20.dp)
                    )
                    // Updates the shown label when a new text for this entry is delivered
                    TranslationHelper.translate(colorThemeStringList[index]) { value.value = it }
                    Text(
                        text = value.value,
                        modifier = Modifier
                            .padding(horizontal = 10.dp,
                                vertical = 20.7.dp)
                            .weight(1f),
                        color = textColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AmsFonts.fontFamily
                    )
                }

            }
        }
    }
}
